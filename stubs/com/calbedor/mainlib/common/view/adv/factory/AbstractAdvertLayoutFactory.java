// Stand-in for the maker's mainlib AbstractAdvertLayoutFactory: builds the banner view of a creative ad.
package com.calbedor.mainlib.common.view.adv.factory;

import android.content.Context;

import com.calbedor.mainlib.common.bean.BaseAdvertEntity;
import com.calbedor.mainlib.common.view.adv.AdvertBaseLayout;

public abstract class AbstractAdvertLayoutFactory {
    public abstract AdvertBaseLayout getAdvertLayout(Context context, BaseAdvertEntity advertEntity);
}
