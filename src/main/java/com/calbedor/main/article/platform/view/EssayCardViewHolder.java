/*
 * Shows a card with text and a grid of up to nine thumbnails in three columns. setCustomView
 * builds all nine square cells once and keeps them in mItemViews; each bindData shows, hides and
 * reloads those same cells instead of inflating new ones. For items without a publish id, it loads
 * remote thumbnails and gives video entries a play overlay that starts playback. Tapping a picture
 * opens the picture page at an index that skips earlier videos. For items with a publish id, it
 * loads local files, gathers them into imageList for the picture page, and fetches the author's
 * name and avatar.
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
 * 文章实体卡片视图
 *
 */
public class EssayCardViewHolder extends PlatformCardViewHolder {

	private GridLayout gridImg;
	private static final int MAX_COUNT = 9;
	private static final int COLUMN_COUNT = 3;
	/**
	 * Filled in cell order by initRecommendPicView during each publish-id bind, after being
	 * cleared, so entry i matches cell i.
	 */
	private ArrayList<ImageEntity> imageList = new ArrayList<ImageEntity>(MAX_COUNT);
	/**
	 * Keyed 0 to 8, in the same order as the grid cells.
	 */
	private SparseArray<ViewGroup> mItemViews;
	/**
	 * Side length in pixels of each square cell.
	 */
	private int width;
	private int sourceFrom;//传给图片页的来源标识
	
	public EssayCardViewHolder(Context context) {
		super(context);
	}
	
	@Override
	protected void setCustomView() {
		super.setCustomView();

		mItemViews = new SparseArray<ViewGroup>(MAX_COUNT);
		//内容
		ViewGroup contentView = (FrameLayout) findViewById(R.id.platform_card_content);
		View content = View.inflate(mContext, R.layout.platform_card_content_layout, null);
		gridImg = (GridLayout) content.findViewById(R.id.platform_card_content_grid);
		
		int temp = gridImg.getPaddingLeft() + gridImg.getPaddingRight();
		width = ScreenUtils.getScreenWidth(mContext) - temp;
		// width / COLUMN_COUNT is integer division done before adding 0.5. Example: 1080 px screen
		// with 30 px of padding gives 1050 / 3 = 350, and 1051 also gives 350.
		width = (int) (width / COLUMN_COUNT + 0.5);

		ViewGroup itemView = null;
		// All nine cells exist from the start; binding only toggles their visibility and content.
		for (int i = 0; i < MAX_COUNT; i++) {
			itemView = (ViewGroup) View.inflate(mContext, R.layout.platform_card_pic_item, null);
			gridImg.addView(itemView, width, width);
			mItemViews.put(i, itemView);
		}

		content.setBackgroundColor(mBgColor01);
		contentView.addView(content);
	}
	
	@Override
	public void bindData(Object... data) {
		super.bindData(data);
		TextView tvContent = (TextView) findViewById(R.id.platform_card_content_tv);
		
		PlatformCardEntity item = (PlatformCardEntity) data[0];
		// Unboxing cast, so data[1] must be a non-null Integer. The value 8 gives source 3 and
		// leaves the text uncapped.
		int from = (int)data[1];
		if (from == 8) {
			sourceFrom = 3;
		}else {
			sourceFrom = 1;
			// 内容最多显示5行
			tvContent.setMaxLines(5);
			tvContent.setEllipsize(TextUtils.TruncateAt.END);
		}

		// 显示
		if (item != null) {
			if (!TextUtils.isEmpty(item.getContent())) {
				tvContent.setText(item.getContent().trim());
				tvContent.setVisibility(View.VISIBLE);
			} else {
				tvContent.setVisibility(View.GONE);
			}
			generatePicsView(item);
		}
	}
	
	private void generatePicsView(PlatformCardEntity item) {
		List<ImageUnitEntity> thumbnailList = item.getThumbnailList();
		// A null list hides the grid; an empty list also hides it in both branches below.
		if (thumbnailList == null) {
			gridImg.setVisibility(View.GONE);
		} else {
			final int size = thumbnailList.size();
			if(TextUtils.isEmpty(item.getPublishId())) {
				if (size > 0) {
					gridImg.setVisibility(View.VISIBLE);
					// Entries beyond nine are ignored.
					int temp = (size > MAX_COUNT) ? MAX_COUNT : size;
					// Counts the video entries seen so far. Each cell's picture-page index is i -
					// videoNum. Example: for photo, video, photo, the third cell gets index 1 and
					// opens at position 2.
					int videoNum = 0;
					for (int i = 0; i < MAX_COUNT; i++) {
						ViewGroup itemView = mItemViews.get(i);
						AHImageView image =	(AHImageView)itemView.findViewById(R.id.card_img);
						final View videoFlow = itemView.findViewById(R.id.card_img_video);
						TextView view = (TextView)itemView.findViewById(R.id.platform_card_img_right);

						if (i < temp) {
							image.setBackgroundColor(mContext.getResources().getColor(R.color.bgcolor28));
							itemView.setVisibility(View.VISIBLE);
							// Clears the recycled cell's old bitmap before the new URL loads.
							image.setImageBitmap(null);

							if (thumbnailList.get(i).getImgType() == 1) {
								videoNum += 1;
								final String videoUrl = thumbnailList.get(i).getVideourl();
								videoFlow.setVisibility(View.VISIBLE);
								videoFlow.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										startPlayVideo(videoUrl);
									}
								});
							} else {
								videoFlow.setVisibility(View.GONE);
							}

							// initPicView sets the image's click first. For video cells the next
							// step replaces it, so a tap on the image fires the overlay's video
							// click instead.
							initPicView(itemView, image, thumbnailList.get(i).getThumbnailUrl(), item.getPicList(), i - videoNum, item.getSeriesid());
							if (thumbnailList.get(i).getImgType() == 1) {
								image.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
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
			} else {
				// Rebuilt from scratch so a reused holder does not keep the previous card's
				// entries.
				imageList.clear();
				setVUserIcon();
				if (size > 0) {
					gridImg.setVisibility(View.VISIBLE);
					int temp = (size > MAX_COUNT) ? MAX_COUNT : size;
					for (int i = 0; i < MAX_COUNT; i++) {
						ViewGroup itemView = mItemViews.get(i);
						AHImageView image =	(AHImageView)itemView.findViewById(R.id.card_img);
						if (i < temp) {
							image.setBackgroundColor(mContext.getResources().getColor(R.color.bgcolor28));
							itemView.setVisibility(View.VISIBLE);
							// Publish-id cells never show the video overlay, since the cell may
							// have shown one in an earlier bind.
							itemView.findViewById(R.id.card_img_video).setVisibility(View.GONE);
							initRecommendPicView(itemView, image, thumbnailList.get(i).getThumbnailUrl(), (int)item.getNewsid(), i);
						} else {
							itemView.setVisibility(View.GONE);
						}
					}
				} else {
					gridImg.setVisibility(View.GONE);
				}
			}
		}
	}

	private void initRecommendPicView(final ViewGroup itemView, AHImageView image, final String picurl, final int newsId, final int index) {
		if (itemView != null) {
			image.setImageBitmap(null);
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
			builder.imageSize(new ImageSize(image.getWidth(), image.getHeight()));
			builder.cacheInMemory(true);
			image.setLocalImagePath(picurl, builder.build());
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picture page takes a 1-based position as a string.
					int poisition = index + 1;
					Intent intent = new Intent(mContext, ArticlePictureActivity.class);
					intent.putExtra("platImgList", imageList);
					intent.putExtra("platImgIndex", String.valueOf(poisition));
					intent.putExtra("youChuangFrom", 1);
					intent.putExtra("objectId", newsId);
					intent.putExtra("isVisible", 1);
					mContext.startActivity(intent);
				}
			});

			// Each visible cell adds one entry in order, so index i points at this picture in
			// imageList.
			ImageEntity entity = new ImageEntity();
			entity.setSmallPic("file://"+picurl);
			imageList.add(entity);
		}
	}

	private void initPicView(final ViewGroup itemView, AHImageView image, final String picurl, final ArrayList<ImageEntity> picList, final int index, final String seriesIds) {
		if (itemView != null) {
			image.setImageUrl(picurl);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int poisition = index + 1;
					Intent intent = new Intent(mContext, ArticlePictureActivity.class);
					intent.putExtra("platImgList", picList);
					intent.putExtra("platImgIndex", String.valueOf(poisition));
					// sourceFrom is read when tapped, not captured at bind time.
					intent.putExtra("youChuangFrom", sourceFrom);
					intent.putExtra("seriesId", seriesIds);
					mContext.startActivity(intent);
				}
			});
		}
	}

	private void setVUserIcon() {
		new FetchVUserInfoServant().getVUser(new ResponseListener<VUserInfoEntity>() {
			@Override
			public void onReceiveData(VUserInfoEntity vUserInfoEntity, EDataFrom eDataFrom, Object o) {
				if (vUserInfoEntity != null) {
					tvName.setText(vUserInfoEntity.getUserName());
					ivheader.setImageUrl(vUserInfoEntity.getUserPic());
				}
			}
		});
	}

	private void startPlayVideo(final String videoUrl) {
		// A null or empty URL does nothing.
		if (!TextUtils.isEmpty(videoUrl)) {
			// If the helper returns false, playback starts at once below. Otherwise playback is
			// left to this listener, which also calls setVideo234GAlert(true). Both paths start
			// the same player and log the same analytics event.
			final boolean isShowMobileNetDialog = VideoPlayHelper.onHandleClickStartPlay(mContext, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonConstants.setVideo234GAlert(true);
					SchemaInvokeUtil.invokeVideoPlayer(mContext, videoUrl, "", "1", "", "", "");
					// 添加视频播放友盟统计
					UMengHelper.addUMengCount("v460_article_bulletinPage",
							"\u6587\u7ae0-\u5feb\u62a5\u6700\u7ec8\u9875-\u89c6\u9891\u64ad\u653e");
				}
			});
			if (!isShowMobileNetDialog) {
				SchemaInvokeUtil.invokeVideoPlayer(mContext, videoUrl, "", "1", "", "", "");
				// 添加视频播放友盟统计
				UMengHelper.addUMengCount("v460_article_bulletinPage",
						"\u6587\u7ae0-\u5feb\u62a5\u6700\u7ec8\u9875-\u89c6\u9891\u64ad\u653e");
			}
		}
	}
}
