/*
 * Inflates the mobile-game layout into itself and fills an image, a title and a description from a
 * news entity. The text and image view references are looked up in processGameView rather than at
 * inflation, so they stay null until it has first run with a non-null view.
 */
package com.calbedor.main.article.finalpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;

/**
 * Mobile Game View
 */
public class MobileGameView extends LinearLayout {

    /**
     * Image View
     */
    private AHPictureView vImageView;

    /**
     * Title
     */
    private TextView vTitle;

    /**
     * Content
     */
    private TextView vContent;

    public MobileGameView(Context context) {
        super(context);
        init();
    }

    public MobileGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MobileGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化布局文件
     */
    private void init() {

        // Inflating with this as root attaches the layout's views directly to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.final_page_mobile_game, this);

    }

    /**
     * 设置手游入口数据
     */
    public void processGameView(BaseNewsEntity entity, MobileGameView mobileGameView) {

        // Views are looked up in the passed view, not necessarily this one; when it is null, the
        // references from an earlier call are reused.
        if (mobileGameView != null) {

            vImageView = (AHPictureView) mobileGameView.findViewById(R.id.mobile_game_iv);
            vTitle = (TextView) mobileGameView.findViewById(R.id.mobile_game_tv);
            vContent = (TextView) mobileGameView.findViewById(R.id.mobile_game_des);

        }
        // The plain imgurl is used, with image info taken from the entity.
        ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
        vImageView.setPictureUrl(entity.imgurl, imageInfo);
        vTitle.setText(entity.title);
        vContent.setText(entity.content);

    }

}
