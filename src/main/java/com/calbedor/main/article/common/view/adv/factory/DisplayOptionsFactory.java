package com.calbedor.main.article.common.view.adv.factory;

import android.graphics.drawable.Drawable;

import com.miravex.autohome.common.view.image.core.DisplayImageOptions;

/**
 * The picture-loading options of the creative ad views: kept in memory and on disk, with an
 * optional default picture shown while loading, for an empty url and on failure.
 */
public class DisplayOptionsFactory {

    public static DisplayImageOptions createDefultOptions() {
        return createDefultOptions(null);
    }

    public static DisplayImageOptions createDefultOptions(Drawable defaultDrawable) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true);
        if (defaultDrawable != null) {
            builder.showImageOnLoading(defaultDrawable)
                    .showImageForEmptyUri(defaultDrawable)
                    .showImageOnFail(defaultDrawable);
        }
        return builder.build();
    }
}
