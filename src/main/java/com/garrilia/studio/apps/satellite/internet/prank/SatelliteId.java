package com.garrilia.studio.apps.satellite.internet.prank;

/**
 * One entry of Main's lookup table: a GPS satellite's PRN and its name.
 */
public class SatelliteId {

    private final int prn;
    private final String name;

    public SatelliteId(int prn, String name) {
        this.prn = prn;
        this.name = name;
    }

    public int getPrn() {
        return prn;
    }

    public String getName() {
        return name;
    }
}
