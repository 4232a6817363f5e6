// Stand-in for the maker's advertsdk AdvertVisFuncRecyclerViewAdapter: ad exposure bookkeeping of a RecyclerView adapter.
package com.calbedor.advertsdk.common.adapter;

public class AdvertVisFuncRecyclerViewAdapter {
}
