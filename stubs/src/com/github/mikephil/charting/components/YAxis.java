// Stand-in for MPAndroidChart's YAxis (working): a vertical axis, starting at zero or at the smallest value.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean startAtZero = true;

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public boolean isStartAtZero() {
        return startAtZero;
    }
}
