package com.garrilia.studio.apps.satellite.internet.prank;

/**
 * Receives the state of a satellite row's toggle from SatelliteAdapter.
 */
public interface ToggleListener {

    void onToggle(boolean isChecked);
}
