// Stand-in for the maker's advertsdk AdvertRichBaseBrowser: shows an H5 (zip) ad in a WebView.
package com.calbedor.advertsdk.business.rich;

public class AdvertRichBaseBrowser {
}
