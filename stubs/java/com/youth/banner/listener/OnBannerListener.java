// Stand-in for youth's Banner OnBannerListener (an image carousel, not served): only the members this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
