// Stand-in for the maker's advertsdk AbsVideoViewHolder: the video part of a creative ad (an ad holder that hears the creative's actions).
package com.calbedor.advertsdk.business.view.creative.subholder;

import android.content.Context;

import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;

public abstract class AbsVideoViewHolder extends AdvertItemLayoutBaseHolder {
    public AbsVideoViewHolder(Context context) {
        super(context);
    }

    /** An action of the creative (expand, collapse, close...). */
    public abstract void onAction(int action);
}
