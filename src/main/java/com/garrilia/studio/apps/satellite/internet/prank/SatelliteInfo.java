/*
 * A plain holder for one satellite's readings: prn, name, azimuth, elevation, snr and the fix,
 * almanac and ephemeris flags. Each field has a getter and a setter with no checks on range or
 * null. These are the same eight values that SatelliteDetails reads from its intent extras.
 */
package com.garrilia.studio.apps.satellite.internet.prank;

/**
 * No constructor takes values, so the fields stay at zero, false or null until their setters are
 * called.
 */
public class SatelliteInfo {
    private float azimuth;
    private int prn;
    private float snr;
    private boolean fix;
    private String name;
    private boolean almanac;
    private float elevation;
    private boolean ephemeris;

    public float getAzimuth() {
        return azimuth;
    }

    public void setAzimuth(float azimuth) {
        this.azimuth = azimuth;
    }

    public void setPrn(int prn) {
        this.prn = prn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAlmanac(boolean almanac) {
        this.almanac = almanac;
    }

    public float getElevation() {
        return elevation;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
    }

    public void setEphemeris(boolean ephemeris) {
        this.ephemeris = ephemeris;
    }

    public int getPrn() {
        return prn;
    }

    public void setSnr(float snr) {
        this.snr = snr;
    }

    public void setFix(boolean fix) {
        this.fix = fix;
    }

    public String getName() {
        return name;
    }

    public float getSnr() {
        return snr;
    }

    public boolean isAlmanac() {
        return almanac;
    }

    public boolean isEphemeris() {
        return ephemeris;
    }

    public boolean isFix() {
        return fix;
    }
}
