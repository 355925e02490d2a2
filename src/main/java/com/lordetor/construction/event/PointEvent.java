/*
 * Wraps one mutable android.graphics.Point, storing the reference exactly as passed rather than a
 * copy.
 */
package com.lordetor.construction.event;

import android.graphics.Point;


public class PointEvent {

    private Point mPoint;

    public PointEvent(Point point) {
        this.mPoint = point;
    }

    public Point getmPoint() {
        return mPoint;
    }

    public void setmPoint(Point mPoint) {
        this.mPoint = mPoint;
    }
}
