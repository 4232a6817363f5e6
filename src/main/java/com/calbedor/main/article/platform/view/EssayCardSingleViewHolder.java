/*
 * Fills a platform card with text and at most one picture, choosing how the picture loads by
 * whether the item has a publish id. The constructor sets the maximum picture height and
 * setCustomView sets the maximum width; bindData relies on setCustomView having run, because it
 * reads content and that width. Without a publish id, the first thumbnail is sized by
 * setSingleImgSize and loaded by URL. With one, it is loaded as a local file that sizes itself,
 * and the author's name and avatar are fetched. A tap on the picture opens ArticlePictureActivity
 * at picture 1.
 */
package com.calbedor.main.article.platform.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticlePictureActivity;
import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.bean.VUserInfoEntity;
import com.calbedor.main.article.platform.bean.ImageUnitEntity;
import com.calbedor.main.article.platform.bean.PlatformCardEntity;
import com.calbedor.main.article.platform.servant.FetchVUserInfoServant;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.miravex.autohome.common.view.image.core.DisplayImageOptions;
import com.miravex.autohome.common.view.image.core.assist.ImageScaleType;
import com.miravex.autohome.common.view.image.core.assist.ImageSize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文章实体单图视图
 */
public class EssayCardSingleViewHolder extends PlatformCardViewHolder {

	private View content;
	/**
	 * Rebuilt on each bind in the publish-id path: cleared, then given one entry for the local
	 * file; the click listener reads it at click time.
	 */
	private ArrayList<ImageEntity> imageList = new ArrayList<ImageEntity>(1);

	/* 资源宽、高、比例 */
	private float mSingleExpectMaxViewRatio = 0.75f; // 单图最大高度占屏幕宽的比例
	/**
	 * Despite the name, this and mSingleSrcHeight hold the scaled display size computed by
	 * setSingleImgSize, not the source size.
	 */
	private int mSingleSrcWidth;
	private int mSingleSrcHeight;
	/* 单图最大宽度 */
	private int mSingleExpectMaxWidthViewSize;
	/* 单图最大高度 */
	private int mSingleExpectMaxHeightViewSize;
	/**
	 * Set to 3 when data[1] is 8 and to 1 otherwise; the click listener reads it when tapped, so
	 * the most recent bind wins.
	 */
	private int sourceFrom;//传给图片页的来源标识
	
	public EssayCardSingleViewHolder(Context context) {
		super(context);
		// Example: a 1080 px wide screen gives 1080 * 0.75 = 810 px.
		mSingleExpectMaxHeightViewSize = (int) (ScreenUtils.getScreenWidth(context) * mSingleExpectMaxViewRatio);
	}
	
	@Override
	public Integer getLayoutID() {
		return super.getLayoutID();
	}
	
	@Override
	protected void setCustomView() {
		super.setCustomView();
		// Drops the base layout's content so only this card's single-picture layout is shown.
		mContentView.removeAllViews();
		content = View.inflate(mContext, R.layout.platform_card_single_content_layout, null);
		// The padding is only known after inflation, so the width is set here. Example: 1080 px
		// screen with 30 px padding on each side gives 1020 px.
		mSingleExpectMaxWidthViewSize = ScreenUtils.getScreenWidth(mContext) - content.getPaddingLeft() - content.getPaddingRight();

		content.setBackgroundColor(mBgColor01);
		mContentView.addView(content);
	}
	
	@Override
	public void bindData(Object... data) {
		super.bindData(data);
		final PlatformCardEntity item = (PlatformCardEntity) data[0];

		TextView tvContent = (TextView) content.findViewById(R.id.platform_card_content_tv);
		RemoteImageView imgContent = (RemoteImageView) content.findViewById(R.id.platform_card_img);
		imgContent.setBackgroundColor(mContext.getResources().getColor(R.color.bgcolor28));
		// data[1] must be a non-null Integer. The value 8 leaves the text uncapped; any other
		// value caps it at 5 lines with an end ellipsis.
		if (((Integer) data[1]).intValue() == 8) {
			sourceFrom = 3;
		}else {
			sourceFrom = 1;
			// 内容最多显示5行
			tvContent.setMaxLines(5);
			tvContent.setEllipsize(TextUtils.TruncateAt.END);
		}
		List<ImageUnitEntity> pics = item.getThumbnailList();
		// An empty or null publish id selects the remote-thumbnail path.
		if(TextUtils.isEmpty(item.getPublishId())){
			if (pics != null && pics.size() > 0) {
				imgContent.setVisibility(View.VISIBLE);
				setSingleImgSize(pics.get(0).getImgWidth(), pics.get(0).getImgHeight());
				// Fixed pixel size from setSingleImgSize, so the view keeps the picture's aspect
				// ratio within both limits.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mSingleSrcWidth, mSingleSrcHeight);
				lp.setMargins(0, ScreenUtils.dpToPxInt(mContext, 4), 0, 0);
				imgContent.setLayoutParams(lp);
				initPicView(imgContent, pics.get(0).getThumbnailUrl(), item.getPicList(), item.getSeriesid());
			} else {
				imgContent.setVisibility(View.GONE);
			}

		} else {//开放平台一张配图，读取本地文件
			// Clearing first keeps a reused holder from piling up entries across binds.
			imageList.clear();
			setVUserIcon();
			if (pics != null && pics.size() > 0) {
				// FIT_START, a max height and adjustViewBounds under wrap_content let the view
				// take the bitmap's shape, capped at mSingleExpectMaxHeightViewSize.
				imgContent.setScaleType(ImageView.ScaleType.FIT_START);
				imgContent.setMaxHeight(mSingleExpectMaxHeightViewSize);
				imgContent.setAdjustViewBounds(true);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, ScreenUtils.dpToPxInt(mContext, 4), 0, 0);
				imgContent.setLayoutParams(lp);
				// Clears the bitmap so a reused view does not show the previous card's picture
				// while the new one loads.
				imgContent.setImageBitmap(null);
				// The thumbnail URL is treated as a local file path. fromFile percent-encodes it
				// into a file URI, and decode turns the escapes back into the raw characters
				// before loading.
				String picurl = Uri.fromFile(new File(pics.get(0).getThumbnailUrl())).toString();
				String decodeUrl = Uri.decode(picurl);
				DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
				builder.cacheInMemory(true);
				builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
				builder.imageSize(new ImageSize(imgContent.getWidth(), imgContent.getHeight()));
				imgContent.setImageUrl(decodeUrl, builder.build());

				imgContent.setVisibility(View.VISIBLE);
				imgContent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, ArticlePictureActivity.class);
						intent.putExtra("platImgList", imageList);
						intent.putExtra("platImgIndex", String.valueOf(0 + 1));
						intent.putExtra("youChuangFrom", 1);
						intent.putExtra("objectId",item.getNewsid());
						intent.putExtra("isVisible", 1);
						mContext.startActivity(intent);
					}
				});
				// Added after the listener is set, which works because the listener reads
				// imageList only when clicked.
				ImageEntity entity = new ImageEntity();
				entity.setSmallPic("file://" + pics.get(0).getThumbnailUrl());
				imageList.add(entity);
			}else {
				imgContent.setVisibility(View.GONE);
			}
		}

		// 显示
		if (!TextUtils.isEmpty(item.getContent())) {
			tvContent.setText(item.getContent().trim());
			tvContent.setVisibility(View.VISIBLE);
		} else {
			tvContent.setVisibility(View.GONE);
		}
	}

	private void initPicView(RemoteImageView image, final String picurl, final ArrayList<ImageEntity> picList, final String seriesIds) {
		image.setImageBitmap(null);
		image.setImageUrl(picurl);
		image.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, ArticlePictureActivity.class);
			intent.putExtra("platImgList", picList);
			intent.putExtra("platImgIndex", String.valueOf(0 + 1));
			intent.putExtra("youChuangFrom", sourceFrom);
			intent.putExtra("seriesId", seriesIds);
			mContext.startActivity(intent);
		}
		});
	}

	private void setVUserIcon() {
		// Asynchronous. On a non-null result it writes the base card's name and avatar views; a
		// null result leaves them as they were.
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

	/**
	 * 根据资源本身宽高和最大显示图片的区域计算图片的实际高宽
	 *
	 * @param srcWidth
	 * @param srcHeight
	 */
	public void setSingleImgSize(int srcWidth, int srcHeight) {

		// Uses the larger of the width and height overflow ratios, never below 1, so pictures only
		// shrink. Example: 2040x1020 with limits 1020 and 810 gives ratios 2.0 and 1.26; 2.0 wins,
		// so the result is 1020x510. A 300x200 picture stays 300x200.
		float singleScaleRatio = 1.0f;
		if (srcWidth > mSingleExpectMaxWidthViewSize) {
			singleScaleRatio = srcWidth * 1.0f / mSingleExpectMaxWidthViewSize;
		}

		float tempRatio = 1.0f;
		if (srcHeight > mSingleExpectMaxHeightViewSize) {
			tempRatio = srcHeight * 1.0f / mSingleExpectMaxHeightViewSize;

		}

		if (tempRatio > singleScaleRatio) {
			singleScaleRatio = tempRatio;
		}

		mSingleSrcWidth = (int) (srcWidth / singleScaleRatio);
		mSingleSrcHeight = (int) (srcHeight / singleScaleRatio);
	}
}
