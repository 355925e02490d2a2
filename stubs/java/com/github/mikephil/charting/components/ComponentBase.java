// Stand-in for MPAndroidChart's ComponentBase (a chart renderer, not served): only the members this app calls.
// Nothing is drawn, so the settings are accepted and not kept.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    public void setEnabled(boolean enabled) {
    }
}
