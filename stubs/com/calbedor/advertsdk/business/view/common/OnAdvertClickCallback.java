// Stand-in for the maker's advertsdk OnAdvertClickCallback: hears clicks on a creative ad.
package com.calbedor.advertsdk.business.view.common;

public interface OnAdvertClickCallback {
}
