// Stand-in for MPAndroidChart's LimitLine (a chart renderer, not served): the app only declares a field of this type.
package com.github.mikephil.charting.components;

public class LimitLine {
}
