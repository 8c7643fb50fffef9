/*
 * Holds one app's display label, icon and network byte count. The usage loaders fill it in and
 * collect it into the list that is passed to the data usage adapter.
 */
package com.garrilia.studio.apps.satellite.internet.prank;

import android.graphics.drawable.Drawable;

public class AppUsageInfo {

    long bytes;
    String label;
    Drawable icon;

    public AppUsageInfo() {
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public String getLabel() {
        return label;
    }

    public long getBytes() {
        return bytes;
    }

    public void setPackageName(String packageName) {
    }
}
