// Stand-in for MPAndroidChart's Legend (a chart renderer, not served): only the members this app calls.
// Nothing is drawn, so the settings are accepted and not kept.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public void setForm(LegendForm shape) {
    }

    public void setTextSize(float size) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
    }

    public void setOrientation(LegendOrientation value) {
    }

    public void setDrawInside(boolean value) {
    }

    public enum LegendForm {
        SQUARE
    }

    public enum LegendVerticalAlignment {
        TOP
    }

    public enum LegendHorizontalAlignment {
        LEFT
    }

    public enum LegendOrientation {
        HORIZONTAL
    }
}
