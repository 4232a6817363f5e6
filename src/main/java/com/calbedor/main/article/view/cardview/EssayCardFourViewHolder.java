/*
 * Shows a post card made of trimmed text plus up to four thumbnails in a three-column grid.
 * setCustomView builds the four square cells once, and each bindData refills or hides them for the
 * current entity. A video thumbnail gets a play overlay that opens the full-screen player. A
 * picture opens ArticlePictureTextActivity at that picture's place among the non-video items.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticlePictureTextActivity;
import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.bean.ImageUnitEntity;
import com.calbedor.main.article.bean.PlatformCardEntity;
import com.calbedor.main.article.util.FullScreenVideoPlayUtil;

import java.util.ArrayList;
import java.util.List;

public class EssayCardFourViewHolder extends PlatformCardViewHolder {

    /**
     * Maps a cell's index from 0 to 3 to its view, filled once in setCustomView and reused by
     * every bind.
     */
    private SparseArray<ViewGroup> mItemViews;
    private final static int MAX_COUNT = 4;
    private ArrayList<ImageEntity> imageList = new ArrayList<>(MAX_COUNT);
    private final static int COLUMN_COUNT = 3;
    private GridLayout gridImg;

    public EssayCardFourViewHolder(Context context) {
        super(context);
    }

    @Override
    public Integer getLayoutID() {
        return super.getLayoutID();
    }

    @Override
    protected void setCustomView() {
        super.setCustomView();

        mItemViews = new SparseArray<>(MAX_COUNT);
        View content = View.inflate(mContext, R.layout.platform_card_four_content_layout, null);
        FrameLayout contentView = (FrameLayout) this.findViewById(R.id.platform_card_content);
        gridImg = (GridLayout) content.findViewById(R.id.platform_card_content_grid);
        // Cell side is the screen width minus the grid's horizontal padding, split in three; e.g.
        // 1080 with 30 + 30 padding gives 1020 / 3 = 340.
        int space = gridImg.getPaddingLeft() + gridImg.getPaddingRight();
        int width = ScreenUtils.getScreenWidth(mContext) - space;
        width = (int) (width / 3 + 0.5);
        for (int i = 0; i < MAX_COUNT; i++) {
            ViewGroup itemView = (ViewGroup) View.inflate(mContext, R.layout.platform_card_pic_item, null);
            // Each cell is a square, width by width.
            gridImg.addView(itemView, width, width);
            mItemViews.put(i, itemView);
        }
        content.setBackgroundColor(mBgColor01);
        contentView.addView(content);
    }

    @Override
    public void bindData(Object... objects) {
        super.bindData(objects);
        // Callers must pass the entity first and an Integer second; the Integer cast unboxes, so a
        // null or missing second value throws.
        PlatformCardEntity entity = (PlatformCardEntity) objects[0];
        TextView tvContent = (TextView) findViewById(R.id.platform_card_content_tv);
        int position = (Integer) objects[1];
        // A null entity leaves the text and cells as the previous bind left them.
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getContent())) {
                tvContent.setText(entity.getContent().trim());
                tvContent.setVisibility(View.VISIBLE);
            } else {
                tvContent.setVisibility(View.GONE);
            }
            generatePicsView(entity);
        }
    }

    /**
     * A null or empty thumbnail list hides the whole grid. Otherwise the first min(size, 4) cells
     * are shown, and the remaining cells are hidden so leftovers from a longer earlier list
     * disappear.
     */
    private void generatePicsView(final PlatformCardEntity entity) {
        final List<ImageUnitEntity> thumbnailList = entity.getThumbnailList();
        if (thumbnailList == null) {
            gridImg.setVisibility(View.GONE);
            return;
        }

        int imgCount = thumbnailList.size();
        if (imgCount > 0) {
            gridImg.setVisibility(View.VISIBLE);
            if (imgCount > MAX_COUNT) {
                imgCount = MAX_COUNT;
            }
            int videoNum = 0;
            for (int i = 0; i < MAX_COUNT; i++) {
                final ViewGroup itemView = mItemViews.get(i);
                AHImageView image = (AHImageView) itemView.findViewById(R.id.card_img);
                final View videoFlow = itemView.findViewById(R.id.card_img_video);
                TextView view = (TextView) itemView.findViewById(R.id.platform_card_img_right);

                if (i < imgCount) {
                    image.setBackgroundColor(mContext.getResources().getColor(R.color.bgcolor28));
                    itemView.setVisibility(View.VISIBLE);
                    // Clears the bitmap from an earlier bind so it does not show while the new URL
                    // loads.
                    image.setImageBitmap(null);
                    if (thumbnailList.get(i).getImgType() == 1) { // 视频
                        // videoNum counts the videos up to and including this cell and is used to
                        // turn the cell index into a picture index.
                        videoNum++;
                        final String videoUrl = thumbnailList.get(i).getVideourl();
                        final String thumbNailUrl = thumbnailList.get(i).getPicUrl();
                        videoFlow.setVisibility(View.VISIBLE);
                        videoFlow.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                startPlayVideo(videoUrl, thumbNailUrl);
                            }
                        });
                    } else {
                        videoFlow.setVisibility(View.GONE);
                    }

                    // i - videoNum is the cell's place among pictures only; e.g. for [video, pic,
                    // pic] the two pictures get 0 and 1. A video cell's value is never used
                    // because its listener is replaced below.
                    initPicView(itemView, image, thumbnailList.get(i).getThumbnailUrl(),
                            entity.getPicList(), i - videoNum, entity.getSeriesid());
                    // This must run after initPicView, because it overwrites the picture-opening
                    // listener that initPicView just set.
                    if (thumbnailList.get(i).getImgType() == 1) {
                        image.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // A tap on a video thumbnail behaves like a tap on its play
                                // overlay.
                                videoFlow.performClick();
                            }
                        });
                    }
                } else {
                    itemView.setVisibility(View.GONE);
                }
            }
        } else {
            gridImg.setVisibility(View.GONE);
        }

    }

    private void initPicView(ViewGroup itemView, AHImageView image, String picurl,
                             final ArrayList<ImageEntity> picList, final int index, String seriesIds) {
        if (itemView != null) {
            image.setImageUrl(picurl);
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ArticlePictureTextActivity.class);
                    intent.putExtra("key_page_type", 2);
                    // An ArrayList goes through the Serializable overload of putExtra, so its
                    // elements must be serializable when the activity starts.
                    intent.putExtra("key_pic_list", picList);
                    intent.putExtra("key_pic_index", index);
                    mContext.startActivity(intent);
                }
            });
        }

    }

    private void startPlayVideo(String videoUrl, String thumbnailUrl) {
        // A null or empty video URL makes the tap do nothing.
        if (!TextUtils.isEmpty(videoUrl)) {
            FullScreenVideoPlayUtil.startVideoFullScreenPlay(mContext, videoUrl, "", 1, "",
                    thumbnailUrl);
        }
    }
}
