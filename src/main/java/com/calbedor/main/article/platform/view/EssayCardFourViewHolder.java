/*
 * Shows a post's text and up to four thumbnails in a three-column grid. setCustomView builds four
 * square cells once, and bindData fills them on each bind. A post with no publishId loads network
 * thumbnails, marks video items with a play icon and opens the shared picture list; a post with a
 * publishId loads local files, fetches the user's name and avatar, and builds its own picture list
 * as cells are filled. A tap on a picture opens ArticlePictureActivity with the list and a
 * one-based index as a string.
 */
package com.calbedor.main.article.platform.view;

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
import com.calbedor.main.article.activitys.ArticlePictureActivity;
import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.bean.VUserInfoEntity;
import com.calbedor.main.article.platform.bean.ImageUnitEntity;
import com.calbedor.main.article.platform.bean.PlatformCardEntity;
import com.calbedor.main.article.platform.servant.FetchVUserInfoServant;
import com.calbedor.main.article.util.SchemaInvokeUtil;
import com.calbedor.main.article.util.VideoPlayHelper;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.common.constant.CommonConstants;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.miravex.autohome.common.view.image.core.DisplayImageOptions;
import com.miravex.autohome.common.view.image.core.assist.ImageScaleType;
import com.miravex.autohome.common.view.image.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

/**
 * 四图信息解析类
 */

public class EssayCardFourViewHolder extends PlatformCardViewHolder {

    /**
     * Largest number of cells shown; thumbnails past this are ignored.
     */
    private final static int MAX_COUNT = 4;
    private final static int COLUMN_COUNT = 3;

    private GridLayout gridImg;

    /**
     * Cells keyed 0 to MAX_COUNT - 1, created in setCustomView and reused for every bind.
     */
    private SparseArray<ViewGroup> mItemViews;

    public EssayCardFourViewHolder(Context context) {
        super(context);
    }
    @Override
    public Integer getLayoutID() {
        return super.getLayoutID();
    }

    /**
     * Set in bindData and sent as "youChuangFrom" only on the network-image path.
     */
    private int sourceFrom;
    /**
     * Filled only on the local-image path; cleared on each bind and appended in cell order, so
     * list indexes match the cells.
     */
    private ArrayList<ImageEntity> imageList = new ArrayList<ImageEntity>(4);

    @Override
    protected void setCustomView() {
        super.setCustomView();
        mItemViews = new SparseArray<ViewGroup>(MAX_COUNT);
        View content = View.inflate(mContext, R.layout.platform_card_four_content_layout, null);
        FrameLayout contentView = (FrameLayout) findViewById(R.id.platform_card_content);
        gridImg = (GridLayout) content.findViewById(R.id.platform_card_content_grid);
        // Each cell is a square whose side is the screen width minus the grid's horizontal
        // padding, divided by COLUMN_COUNT.
        int contentLeftRightPadding = gridImg.getPaddingLeft() + gridImg.getPaddingRight();
        int screenWidth = ScreenUtils.getScreenWidth(mContext) - contentLeftRightPadding;
        // The division is an int division, so for example 1060 / 3 = 353, and adding 0.5 before
        // the cast still gives 353.
        int singleImageWidth = (int) (screenWidth / COLUMN_COUNT + 0.5);//每行最多3图

        for (int idx = 0; idx < MAX_COUNT; idx ++) {
            ViewGroup item = (ViewGroup) View.inflate(mContext, R.layout.platform_card_pic_item, null);
            gridImg.addView(item, singleImageWidth, singleImageWidth);
            mItemViews.put(idx, item);
        }

        content.setBackgroundColor(mBgColor01);
        contentView.addView(content);
    }

    @Override
    public void bindData(Object... params) {
        super.bindData(params);
        // params[0] must be a PlatformCardEntity and params[1] a boxed int module id; any other
        // type fails the cast.
        PlatformCardEntity entity = (PlatformCardEntity) params[0];
        TextView contentTextView = (TextView) findViewById(R.id.platform_card_content_tv);
        int moduleId = (int) params[1];
        // Module 8 sets source 3 and leaves the text's line limit alone; every other module sets
        // source 1 and cuts the text at five lines with an ellipsis.
        if (moduleId == 8) {
            sourceFrom = 3;
        } else {
            sourceFrom = 1;
            contentTextView.setMaxLines(5);
            contentTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getContent())) {
                contentTextView.setText(entity.getContent().trim());
                contentTextView.setVisibility(View.VISIBLE);
            } else {
                contentTextView.setVisibility(View.GONE);
            }
            generatePicsView(entity);
        }
    }

    private void generatePicsView(final PlatformCardEntity item) {
        List<ImageUnitEntity> picsFullUrl = item.getThumbnailList();
        // With a null thumbnail list, the grid and cells keep whatever the previous bind left.
        if (picsFullUrl != null) {
            int size = picsFullUrl.size();
        	if (TextUtils.isEmpty(item.getPublishId())) {// 无publishId：加载网络图片
	            if (size > 0) {
	                gridImg.setVisibility(View.VISIBLE);
	                if (size > MAX_COUNT) {
	                    size = MAX_COUNT;
	                }
	                // 视频项不计入图片浏览的索引
	                int videoNum = 0;
	                for (int idx = 0; idx < MAX_COUNT; idx ++) {
	                    ViewGroup item_img = mItemViews.get(idx);
	                    AHImageView image = (AHImageView) item_img.findViewById(R.id.card_img);
	                    final View imageIcon = item_img.findViewById(R.id.card_img_video);
	                    TextView textView = (TextView) item_img.findViewById(R.id.platform_card_img_right);
	
	                    if (idx < size) {
                            image.setBackgroundColor(mContext.getResources().getColor(R.color.bgcolor28));
	                        item_img.setVisibility(View.VISIBLE);
	                        // Clears the reused cell's old bitmap before the new URL loads.
	                        image.setImageBitmap(null);
	                        if (picsFullUrl.get(idx).getImgType() == 1) {
	                            videoNum++;
	                            final String videoUrl = picsFullUrl.get(idx).getVideourl();
	                            imageIcon.setVisibility(View.VISIBLE);
	                            imageIcon.setOnClickListener(new View.OnClickListener() {
	                                @Override
	                                public void onClick(View view) {
	                                    startPlayVideo(videoUrl);
	                                }
	                            });
	                        } else {
	                            imageIcon.setVisibility(View.GONE);
	                        }
	
	                        initPicView(item_img, image, picsFullUrl.get(idx).getThumbnailUrl(), item.getPicList(), idx - videoNum, item.getSeriesid());
	                        // This must come after initPicView, which sets a picture-viewer click
	                        // listener; for a video cell this replaces it, so tapping the image
	                        // plays the video through the icon's listener.
	                        if (picsFullUrl.get(idx).getImgType() == 1) {
	                            image.setOnClickListener(new View.OnClickListener() {
	                                @Override
	                                public void onClick(View view) {
	                                    imageIcon.performClick();
	                                }
	                            });
	                        }
	                    } else {
	                        // Unused cells are hidden, so a post with two thumbnails shows two
	                        // cells.
	                        item_img.setVisibility(View.GONE);
	                    }
	                }
	            } else {
	                gridImg.setVisibility(View.GONE);
	            }
        	} else {// 有publishId：加载本地图片
        		// Cleared before the cells are rebuilt, because initRecommendPicView appends one
        		// entry per filled cell.
        		imageList.clear();
        		setVUserIcon();//设置用户昵称和头像
        		if (size > 0) {
	                gridImg.setVisibility(View.VISIBLE);
	                if (size > MAX_COUNT) {
	                    size = MAX_COUNT;
	                }
	                for (int idx = 0; idx < MAX_COUNT; idx ++) {
	                    ViewGroup item_img = mItemViews.get(idx);
	                    AHImageView image = (AHImageView) item_img.findViewById(R.id.card_img);

	                    if (idx < size) {
                            image.setBackgroundColor(mContext.getResources().getColor(R.color.bgcolor28));
	                        item_img.setVisibility(View.VISIBLE);
	                        item_img.findViewById(R.id.card_img_video).setVisibility(View.GONE);
	                        // getNewsid() is cast to int here, and that value is sent as the
	                        // "objectId" extra.
	                        initRecommendPicView(item_img, image, picsFullUrl.get(idx).getThumbnailUrl(), (int)item.getNewsid(), idx);
	                    } else {
	                        item_img.setVisibility(View.GONE);
	                    }
	                }
	            } else {
	                gridImg.setVisibility(View.GONE);
	            }
        	}
        }
    }
    //推荐文章点击进去图片浏览
    private void initRecommendPicView(ViewGroup v, AHImageView img, String picurl, final int newsId, final int index) {
        if (null != v) {
            img.setImageBitmap(null);
            final DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
            options.cacheInMemory(true);
            options.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
            // The decode size is taken from the image view's current width and height.
            options.imageSize(new ImageSize(img.getWidth(), img.getHeight()));
            img.setLocalImagePath(picurl, options.build());
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer expects a one-based index, sent as a string; the local path
                    // always sends source 1 and the news id with visibility 1.
                    int poisition = index + 1;

                    Intent mIntent = new Intent(mContext, ArticlePictureActivity.class);
                    // The list is read when the tap happens, so it holds every entry added during
                    // this bind, not only those added up to this cell.
                    mIntent.putExtra("platImgList", imageList);
                    mIntent.putExtra("platImgIndex", poisition + "");
                    mIntent.putExtra("youChuangFrom", 1);

                    mIntent.putExtra("objectId", newsId);
                    mIntent.putExtra("isVisible", 1);

                    mContext.startActivity(mIntent);
                }
            });
            ImageEntity imageEntity = new ImageEntity();
            imageEntity.setSmallPic("file://" + picurl);
            imageList.add(imageEntity);
        }
    }

    private void initPicView(ViewGroup v, AHImageView img, String picurl, final ArrayList<ImageEntity> picList, final int index, final String seriesIds) {
        if (null != v) {
            img.setImageUrl(picurl);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index already has videos removed, so the viewer opens the right picture
                    // within picList.
                    int poisition = index + 1;

                    Intent mIntent = new Intent(mContext, ArticlePictureActivity.class);
                    mIntent.putExtra("platImgList", picList);
                    mIntent.putExtra("platImgIndex", poisition + "");
                    mIntent.putExtra("youChuangFrom", sourceFrom);
                    mIntent.putExtra("seriesId", seriesIds);
                    mContext.startActivity(mIntent);
                }
            });
        }
    }
    private void setVUserIcon() {//设置v用户的昵称和头像
    	FetchVUserInfoServant servant = new FetchVUserInfoServant();
        // The request is asynchronous; the name and avatar from the parent holder are set only
        // when a non-null result arrives.
        servant.getVUser(new ResponseListener<VUserInfoEntity>() {
            @Override
            public void onReceiveData(VUserInfoEntity result, EDataFrom dataFrom, Object tag) {
                if (result != null) {
                	tvName.setText(result.getUserName());
                	ivheader.setImageUrl(result.getUserPic());
                }
            }
        });
	}
    private void startPlayVideo(final String videoUrl) {
        // An empty or null URL does nothing.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        boolean isShow = VideoPlayHelper.onHandleClickStartPlay(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonConstants.setVideo234GAlert(true);
                SchemaInvokeUtil.invokeVideoPlayer(mContext, videoUrl, "", "1", "", "", "");
                UMengHelper.addUMengCount("v460_article_bulletinPage", "文章-快报最终页-视频播放");
            }
        });
        // If the helper returns false, the player starts right away; otherwise playback waits for
        // the listener passed to it, which also sets the 234G alert flag first.
        if (!isShow) {
            SchemaInvokeUtil.invokeVideoPlayer(mContext, videoUrl, "", "1", "", "", "");
            UMengHelper.addUMengCount("v460_article_bulletinPage", "文章-快报最终页-视频播放");
        }
    }
}
