/*
 * Card holder for a video bulletin. It adds a video row to the base card's content frame, fills
 * text and a 16:9 thumbnail from a PlatformCardEntity, and plays the video full screen on a tap.
 * Each override runs the base method first.
 */
package com.calbedor.main.article.bulletin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.ImageUnitEntity;
import com.calbedor.main.article.bean.PlatformCardEntity;
import com.calbedor.main.article.util.FullScreenVideoPlayUtil;
import com.calbedor.main.article.view.cardview.PlatformCardViewHolder;
import com.calbedor.mainlib.common.view.AHCustom16to9ImageView;

public class BulletinVideoCardViewHolder extends PlatformCardViewHolder {

    public BulletinVideoCardViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void setCustomView() {
        // The base setup runs first so the content frame exists before the row is added.
        super.setCustomView();
        ViewGroup frameLayout = (FrameLayout) findViewById(R.id.platform_card_content);
        View view = View.inflate(mContext, R.layout.bulletin_video_content_row, null);
        view.setBackgroundColor(mBgColor01);
        frameLayout.addView(view);
    }

    @Override
    public void bindData(Object... data) {
        // data[0] must be a PlatformCardEntity, or the cast throws; a null item leaves these views
        // as they were.
        super.bindData(data);

        TextView platformCardContentTv = (TextView) findViewById(R.id.platform_card_content_tv);
        final AHCustom16to9ImageView contentAttachmentImg = (AHCustom16to9ImageView) findViewById(R.id.bulletin_content_attachment_img);
        final PlatformCardEntity item = (PlatformCardEntity) data[0];
        if (item != null) {
            if (!TextUtils.isEmpty(item.getContent())) {
                platformCardContentTv.setText(item.getContent().trim());
                platformCardContentTv.setVisibility(View.VISIBLE);
            } else {
                platformCardContentTv.setVisibility(View.GONE);
            }
            // Only the first thumbnail is used; an empty list makes get(0) throw.
            final ImageUnitEntity unitEntity = item.getThumbnailList().get(0);
            // Clearing first keeps an image from an earlier binding off the view.
            contentAttachmentImg.setImageBitmap(null);
            contentAttachmentImg.setImageUrl(unitEntity.getThumbnailUrl());

            contentAttachmentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String videoUrl = unitEntity.getVideourl();
                    final String videoImg = unitEntity.getThumbnailUrl();
                    // Without a video URL the tap does nothing.
                    if (!TextUtils.isEmpty(videoUrl)) {
                        FullScreenVideoPlayUtil.startVideoFullScreenPlay(mContext, videoUrl, "", 1, "", videoImg);
                    }

                }
            });

        }
    }
}
