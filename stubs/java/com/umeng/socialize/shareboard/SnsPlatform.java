// Stand-in for Umeng's SnsPlatform (a share service, not served): only the members this app calls.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    /** The keyword of the board item: a custom button's keyword, or the platform's name. */
    public String mKeyword;

    public SnsPlatform(String keyword) {
        mKeyword = keyword;
    }
}
