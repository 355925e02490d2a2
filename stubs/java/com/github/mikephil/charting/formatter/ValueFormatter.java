// Stand-in for MPAndroidChart's ValueFormatter (a chart renderer, not served): only the members this app calls.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
