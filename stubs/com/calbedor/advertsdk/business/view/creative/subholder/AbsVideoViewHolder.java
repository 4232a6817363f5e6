// Stand-in for the maker's advertsdk AbsVideoViewHolder: the video part of a creative ad.
package com.calbedor.advertsdk.business.view.creative.subholder;

public abstract class AbsVideoViewHolder {
}
