// Stand-in for the maker's advertsdk AdvertVisFuncAdapter: ad exposure bookkeeping of a list adapter.
package com.calbedor.advertsdk.common.adapter;

public class AdvertVisFuncAdapter {
}
