// Stand-in for jzxiang's pickerview Type (a date/time picker, not served): only the members this app calls.
package com.jzxiang.pickerview.data;

public enum Type {
    /** Year, month, day, hour and minute. */
    ALL
}
