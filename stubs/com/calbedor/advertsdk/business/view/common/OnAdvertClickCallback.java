// Stand-in for the maker's advertsdk OnAdvertClickCallback: hears clicks on a creative ad (ctype: which part).
package com.calbedor.advertsdk.business.view.common;

public interface OnAdvertClickCallback {
    void onAdvertClick(int ctype);
}
