/*
 * Shows a post card with trimmed text and at most one picture, sized to fit inside a box. The box
 * width is the screen width minus the content padding, and its height is 0.75 of the screen width.
 * bindData sizes the image view from the first thumbnail's pixel size through setSingleImgSize. A
 * tap on the image opens ArticlePictureTextActivity at the first picture.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticlePictureTextActivity;
import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.bean.ImageUnitEntity;
import com.calbedor.main.article.bean.PlatformCardEntity;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单图样式
 *
 */
public class EssayCardSingleViewHolder extends PlatformCardViewHolder {

    private ArrayList<ImageEntity> imageList = new ArrayList<>(1);
    private int mSingleExpectMaxWidthViewSize;
    private int mSingleSrcWidth;
    private int mSingleSrcHeight;
    private View content;
    /**
     * Cap on image height as a fraction of screen width; e.g. a 1080 screen allows at most 810.
     */
    private float mSingleExpectMaxViewRatio = 0.75F;
    private int mSingleExpectMaxHeightViewSize;

    public EssayCardSingleViewHolder(Context context) {
        super(context);
        mSingleExpectMaxHeightViewSize = (int) (ScreenUtils.getScreenWidth(context) * mSingleExpectMaxViewRatio);

    }

    @Override
    public Integer getLayoutID() {
        return super.getLayoutID();
    }

    @Override
    protected void setCustomView() {
        super.setCustomView();
        // Clears whatever the base layout put in the content container before adding this card's
        // own layout.
        mContentView.removeAllViews();
        content = View.inflate(mContext, R.layout.platform_card_single_content_layout, null);
        // The padding is read from the freshly inflated layout; the result is the widest the image
        // may be drawn.
        mSingleExpectMaxWidthViewSize = ScreenUtils.getScreenWidth(mContext) - content.getPaddingLeft()
                - content.getPaddingRight();
        content.setBackgroundColor(mBgColor01);
        mContentView.addView(content);


    }

    @Override
    public void bindData(Object... object) {
        super.bindData(object);
        // The entity must not be null; its thumbnail list is read with no check.
        PlatformCardEntity entity = (PlatformCardEntity) object[0];
        TextView tvContent = (TextView) content.findViewById(R.id.platform_card_content_tv);
        RemoteImageView imgContent = (RemoteImageView) content.findViewById(R.id.platform_card_img);
        imgContent.setBackgroundColor(mContext.getResources().getColor(R.color.bgcolor28));

        // 设置图片
        List<ImageUnitEntity> pics = entity.getThumbnailList();
        if (pics != null && pics.size() > 0) {
            imgContent.setVisibility(View.VISIBLE);
            // Only the first thumbnail is used, and setSingleImgSize must run first because the
            // layout params read the fields it sets.
            setSingleImgSize(pics.get(0).getImgWidth(), pics.get(0)
                    .getImgHeight());
            // LinearLayout params require the image's parent to be a LinearLayout; a 4 dp top
            // margin is added.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    mSingleSrcWidth, mSingleSrcHeight);
            linearParams.setMargins(0, ScreenUtils.dpToPxInt(mContext, 4f), 0, 0);
            imgContent.setLayoutParams(linearParams);
            initPicView(imgContent, pics.get(0).getThumbnailUrl(), entity.getPicList(), entity.getSeriesid());
        } else {
            imgContent.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entity.getContent())) {
            tvContent.setText(entity.getContent().trim());
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }

    }

    private void initPicView(RemoteImageView image, String picurl, final ArrayList<ImageEntity> picList, String seriesIds) {
        // Drops the previous bitmap so an earlier card's picture does not flash while the new one
        // loads.
        image.setImageBitmap(null);
        image.setImageUrl(picurl);
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ArticlePictureTextActivity.class);
                intent.putExtra("key_page_type", 2);
                intent.putExtra("key_pic_list", picList);
                intent.putExtra("key_pic_index", 0);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Scales by the larger of the width and height overflow ratios, each at least 1, so an image
     * is only shrunk, never enlarged, and keeps its aspect. E.g. with bounds 1000 by 810, a 2000
     * by 1000 image gives ratios 2.0 and 1.23, so 2.0 is used and the result is 1000 by 500. A 400
     * by 300 image stays 400 by 300.
     */
    public void setSingleImgSize(int imgWidth, int imgHeight) {
        float ratio = 1.0f;
        float widthRatio = 1.0f;
        float heightRatio = 1.0f;
        if (imgWidth > mSingleExpectMaxWidthViewSize) {
            widthRatio = imgWidth * 1.0f / mSingleExpectMaxWidthViewSize;
        }
        if (imgHeight > mSingleExpectMaxHeightViewSize) {
            heightRatio = imgHeight * 1.0f / mSingleExpectMaxHeightViewSize;
        }
        if (heightRatio > widthRatio) {
            ratio = heightRatio;
        } else {
            ratio = widthRatio;
        }
        // The int casts truncate, so each side can be up to one pixel under the bound.
        mSingleSrcWidth = (int) (imgWidth / ratio);
        mSingleSrcHeight = (int) (imgHeight / ratio);
    }

}
