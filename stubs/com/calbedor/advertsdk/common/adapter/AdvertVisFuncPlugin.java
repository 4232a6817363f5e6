// Stand-in for the maker's advertsdk AdvertVisFuncPlugin: ad exposure bookkeeping.
package com.calbedor.advertsdk.common.adapter;

public class AdvertVisFuncPlugin {
}
