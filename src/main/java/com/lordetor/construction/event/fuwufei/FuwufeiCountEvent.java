/*
 * Event pairing an int type with an int count, both set in the constructor and only readable
 * afterwards.
 */
package com.lordetor.construction.event.fuwufei;

public class FuwufeiCountEvent {

    private int type;
    private int count;

    public FuwufeiCountEvent(int type, int count) {
        this.type = type;
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
