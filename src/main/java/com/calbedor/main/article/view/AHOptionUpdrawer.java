/*
 * A bottom drawer view that offers reading options (night mode, simplified mode, only-look switch,
 * font size, favorite) and a row of share targets. Callers first hand over the share data with
 * setShareInfo and attach listeners for the switches, font rows and favorite icon. A tap on a
 * share icon writes the share type into the event entity and, for most targets, builds mShareUrl
 * through setShareUrl. It then passes title, image and URL to ThirdController, ShareActivity or
 * the Alipay API, closes the drawer and records selection analytics. UMengListener callbacks show
 * toasts and post success events, and the view listens for skin changes while attached to a
 * window.
 */
package com.calbedor.main.article.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.calbedor.commonlib.view.AHSlipButton;
import com.calbedor.commonlib.view.AHSlipButton.OnChangedListener;
import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.main.article.R;
import com.calbedor.main.article.constant.UrlConstant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.third.login.IF.UMengListener;
import com.calbedor.mainlib.business.third.login.ThirdController;
import com.calbedor.mainlib.business.third.share.ShareActivity;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.skin.ISkinUIObserver;
import com.calbedor.mainlib.common.user.UserSettingHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.FileUtil;
import com.miravex.autohome.apshare.ShareEntryActivity;
import com.calbedor.main.article.common.util.ArticleUmsParam;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The Class AHOptionUpdrawer.
 * 
 */
public class AHOptionUpdrawer extends AHUpDrawer implements View.OnClickListener, UMengListener ,ISkinUIObserver {

	/**
	 * Log tag for the debug lines in setShareInfo and the image helpers, and for the error log in
	 * onError.
	 */
	private static final String TAG = "AHOptionUpdrawer";

	/**
	 * Source codes stored in mShareSource; every share, image and analytics method switches on
	 * them. Their values are not the "cont" codes sent in the tracking URL: setShareUrl maps them
	 * separately, e.g. SHARE_SOURCE_ARTICLE_PICTURE (4) becomes cont=11 and
	 * SHARE_SOURCE_NEWS_LIST_PICTURE (0) becomes cont=10.
	 */
	public static final int SHARE_SOURCE_NEWS_LIST_PICTURE = 0;//列表页面选中新闻分享
	public static final int SHARE_SOURCE_ARTICLE = 1;//文章页面分享
	public static final int SHARE_SOURCE_ARTICLE_SPEAKER = 2;//文章页面-->分享:某一说客的观点
	public static final int SHARE_SOURCE_ARTICLE_VIDEO = 3;//文章页面-->视频直播页面分享
	public static final int SHARE_SOURCE_ARTICLE_PICTURE = 4;//文章页图片分享
	public static final int SHARE_SOURCE_TOPIC = 5;//论坛页面分享
	public static final int SHARE_SOURCE_TOPIC_PICTURE = 6;//论坛页图片分享
	public static final int SHARE_SOURCE_CAR_SPEC_PICTURE = 7;//车款综述页面图片分享
	public static final int SHARE_SOURCE_CAR_SERIES_PICTURE = 8;//车系综述页面图片分享
	public static final int SHARE_SOURCE_CAR_KOUBEI_PICTURE = 9;//口碑页面图片分享
	public static final int SHARE_SOURCE_BULLETIN = 11;//快报页面的分享
	public static final int SHARE_SOURCE_BULLETIN_MESSAGE = 12;//快报页面的单条分享
	public static final int SHARE_SOURCE_CAR_SERIES_INFO = 13;//车系综述
	public static final int SHARE_SOURCE_CAR_SPEC_INFO = 14;//车款综述
	public static final int SHARE_SOURCE_CAR_USER_INFO = 15;//车主
	public static final int SHARE_SOURCE_ARTICLE_PICTEXT = 16;//图文资讯
	public static final int SHARE_SOURCE_ARTICLE_SUBJECT = 17;//专题汇总
	
	/**
	 * Names given to AHSlipButton.SetOnChangedListener for the night-mode, simplified-mode and
	 * only-look switches; setModeListener registers one listener under the first two names.
	 */
	public static final String NIGHT_MODE_NAME = "nightmode";
	public static final String SP_MODE_NAME = "spmode";
	public static final String ONLYLOOK_MODE_NAME = "onlylookmode";

	/** 内容标题,用于分享 */
	private String mContentTitle;
	/** 内容图片url,用于分享 */
	private String mImageUrl;
	/** 内容url,用于分享 */
	private String mContentUrl;
	/** 分享跳转的Url */
	private String mShareUrl;
	/**分享来源*/
	private int mShareSource;

	/**
	 * Divider lines between option rows; setColorMode paints them with mBgColor04, and the
	 * simplified and only-look dividers are shown or hidden together with their rows.
	 */
	private ImageView mOnlyLookLine;
	private ImageView mSpModeLine;
	private ImageView mNightModeLine;
	private ImageView mFontLine;
	private ImageView mCancelLine;
	/**
	 * Labels recolored by setColorMode. mTxtSizeBig, mTxtSizeMiddle and mTxtSizeSmall look up the
	 * same view ids as mTxtBig, mTxtMiddle and mTxtSmall, so both sets point at the same three
	 * TextViews.
	 */
	private TextView mTxtOnlyLook;
	private TextView mTxtSpmode;
	private TextView mTxtNightMode;
	private TextView mTxtFontSize;
	private TextView mTxtSizeBig;
	private TextView mTxtSizeMiddle;
	private TextView mTxtSizeSmall;
	/**
	 * Labels under the favorite and share icons; setColorMode gives all of them mTxtColor05, and
	 * mTxtCollection's text also changes with the favorite state.
	 */
	private TextView mTxtCollection;
	private TextView mTxtSinaweibo;
	private TextView mTxtWechatfriends;
	private TextView mTxtWechat;
	private TextView mTxtQQzone;
	private TextView mTxtTencentweibo;
	private TextView mTxtMessage;
	private TextView mTxtEmail;
	private TextView mTxtQQ;
	private TextView mTxtAlipay;

	/**
	 * Skin colors cached from ResUtil by name; changeColor refreshes them and setColorMode applies
	 * them. mTxtColor02 colors the cancel text.
	 */
	private int mTxtColor04;
	private int mTxtColor02;
	private int mBgColor01;
	private int mBgColor03;
	private int mBgColor04;
	private int mTxtColor05;

	/**
	 * optionLayout is the reading-options block that setPicDrawer hides; mOptionContainer receives
	 * the mBgColor01 background.
	 */
	private View optionLayout;
	private LinearLayout mOptionContainer;

	/**
	 * Switches driven by setNightMode, setSpMode and setOnlyLookMode, where 1 means checked and
	 * any other value unchecked.
	 */
	private AHSlipButton slipBtnNightMode;
	private AHSlipButton slipBtnSpMode;

	private AHSlipButton slipBtnOnlyLookMode;
	/**
	 * Row containers: the three font rows take caller click listeners, and the simplified and
	 * only-look rows are toggled together with their divider lines.
	 */
	private RelativeLayout mOnlylookLayout;
	private RelativeLayout mSpModeLayout;
	private LinearLayout mFontBigLayout;
	private LinearLayout mFontMiddleLayout;
	private LinearLayout mFontSmallLayout;
	private LinearLayout mfavoriteLayout;//收藏
	/**
	 * Horizontal strip holding the font-size options; setShowfs(false) hides it.
	 */
	private HorizontalScrollView fs_layout;



	/**
	 * Logo image URL that generateImage and generateImageUrl use instead of mImageUrl for the
	 * page-type sources; when it is empty those fall back to the bundled 180x180 logo drawable.
	 */
	public String getImageUrlLogo() {
		return mImageUrlLogo;
	}

	public void setImageUrlLogo(String mImageUrlLogo) {
		this.mImageUrlLogo = mImageUrlLogo;
	}

	/**
	 * Set through setImageUrlLogo and kept across shares until replaced.
	 */
	private String mImageUrlLogo;

	/**
	 * Favorite icon; setFavoritorBackGround and setUnFavoritorBackGround swap its background
	 * selector and the label text between the collected and uncollected states.
	 */
	private ImageView mFavoritor;
	/**
	 * Alipay share cell; openDrawer shows it only when the Alipay API reports the app installed.
	 */
	private View mAlipayLayout;

	/**
	 * Font-size labels; setSelectTextSize highlights one of them and resets the other two.
	 */
	private TextView mTxtBig;
	private TextView mTxtMiddle;
	private TextView mTxtSmall;
	/**
	 * 分享事件统计需要的实体
	 */
	private ShareEventEntity mShareEventEntity;
	
	//是否显示字体大小
	private boolean isShowfs = true;
	
	private Context ctx;

	/**
	 * Each constructor forwards to AHUpDrawer and then builds the option panel, so all child views
	 * and the Alipay API exist as soon as construction returns.
	 */
	public AHOptionUpdrawer(Context context) {
		super(context);
		ctx = context;
		addOptionsView();
	}

	public AHOptionUpdrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		addOptionsView();
	}

	public AHOptionUpdrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ctx = context;
		addOptionsView();
	}

	/**
	 * Sets the share info.
	 * 
	 * @param contentTitle
	 *            the title
	 * @param imageUrl
	 *            分享时候显示的图片url
	 * @param contentUrl
	 *            the content url
	 * @param shareSource
	 *            分享来源
	 * @param shareEntity
	 *            分享事件统计实体
	 */
	public void setShareInfo(String contentTitle, String imageUrl,String contentUrl, int shareSource,ShareEventEntity shareEntity){
		// Stores the data every share method reads. It must run before a share icon is tapped,
		// because setShareUrl encodes mContentUrl and each share method branches on mShareSource.
		// A null shareEntity skips the sharetype updates and the selection and success analytics.
		mContentTitle = contentTitle;
		mImageUrl = imageUrl;
		mContentUrl = contentUrl;
		mShareSource = shareSource;
		mShareEventEntity = shareEntity;
		
		LogUtil.d(TAG, "mContentTitle:" + mContentTitle + " mImageUri:" + mImageUrl + " mContentUrl:" + mContentUrl + " mShareSource:" + mShareSource);
	}

	/**
	 * Adds the options view.
	 */
	private void addOptionsView() {
		// Turns off the drawer's own cancel button; this panel supplies the canceloption view,
		// whose click reaches onClick.
		setCancelButtonEnable(false);
		// Creates the Alipay share API once; openDrawer asks it whether Alipay is installed, and
		// the two Alipay send methods post requests through it.
		api = new ShareEntryActivity(context).getIAPApi();
		// Inflates the options layout and adds it as the drawer's child; every findViewById below
		// searches inside that inflated view.
		View view = View.inflate(context, R.layout.ah_options_up_drawer, null);
		addDrawerChildView(view);
		fs_layout = ((HorizontalScrollView)view.findViewById(R.id.fs_layout));
		if(!isShowfs){
			fs_layout.setVisibility(View.GONE);
		}
		optionLayout = view.findViewById(R.id.optionLayout);
		mOptionContainer = (LinearLayout) view.findViewById(R.id.option_container);
		slipBtnNightMode = (AHSlipButton) view.findViewById(R.id.option_nightmode);
		slipBtnSpMode = (AHSlipButton) view.findViewById(R.id.option_spmode);
		mFontSmallLayout = (LinearLayout) view.findViewById(R.id.fontSmallLayout);
		mFontMiddleLayout = (LinearLayout) view.findViewById(R.id.fontMiddleLayout);
		mFontBigLayout = (LinearLayout) view.findViewById(R.id.fontBigLayout);
		mTxtBig = (TextView) view.findViewById(R.id.textsize_big_tv);
		mTxtMiddle = (TextView) view.findViewById(R.id.textsize_middle_tv);
		mTxtSmall = (TextView) view.findViewById(R.id.textsize_small_tv);
		mSpModeLayout = (RelativeLayout) view.findViewById(R.id.lv_spmode);
		mSpModeLine = (ImageView) view.findViewById(R.id.spmode_line);

		mNightModeLine = (ImageView) view.findViewById(R.id.nightMode_line);
		mFontLine = (ImageView) view.findViewById(R.id.fontLine);
		mCancelLine = (ImageView) view.findViewById(R.id.cancel_line);

		mTxtOnlyLook = (TextView) view.findViewById(R.id.txtOnlyLook);
		mTxtSpmode = (TextView) view.findViewById(R.id.txtSpmode);
		mTxtNightMode = (TextView) view.findViewById(R.id.txtNightMode);
		mTxtFontSize = (TextView) view.findViewById(R.id.txtFontSize);
		mTxtSizeBig = (TextView) view.findViewById(R.id.textsize_big_tv);
		mTxtSizeMiddle = (TextView) view.findViewById(R.id.textsize_middle_tv);
		mTxtSizeSmall = (TextView) view.findViewById(R.id.textsize_small_tv);
		mTxtCollection = (TextView) view.findViewById(R.id.txtCollection);
		mTxtSinaweibo = (TextView) view.findViewById(R.id.txtSinaweibo);
		mTxtWechatfriends = (TextView) view.findViewById(R.id.txtWechatfriends);
		mTxtWechat = (TextView) view.findViewById(R.id.txtWechat);
		mTxtQQ = (TextView) view.findViewById(R.id.txtQQ);
		mTxtQQzone = (TextView) view.findViewById(R.id.txtQQzone);
		mTxtTencentweibo = (TextView) view.findViewById(R.id.txtTencentweibo);
		mTxtMessage = (TextView) view.findViewById(R.id.txtMessage);
		mTxtEmail = (TextView) view.findViewById(R.id.txtEmail);
		mTxtAlipay = (TextView) view.findViewById(R.id.txtAlipay);

		mOnlylookLayout = (RelativeLayout) view.findViewById(R.id.lv_onlylook);
		mOnlyLookLine = (ImageView) view.findViewById(R.id.onlylookline);

		slipBtnOnlyLookMode = (AHSlipButton) view.findViewById(R.id.option_onlylooklouzhu);
		mfavoriteLayout = (LinearLayout) view.findViewById(R.id.favoritorLayout);
		mFavoritor = (ImageView) view.findViewById(R.id.favoritor);

		mAlipayLayout = view.findViewById(R.id.alipayLayout);

		// Every share icon and the cancel view use this class as click listener, so onClick
		// dispatches them by view id.
		mAlipay = (ImageView) view.findViewById(R.id.share_alipay);
		mAlipay.setOnClickListener(this);

		mSinaweibo = (ImageView) view.findViewById(R.id.share_sinaweibo);
		mSinaweibo.setOnClickListener(this);
		mShareqq = (ImageView) view.findViewById(R.id.share_qq);
		mShareqq.setOnClickListener(this);
		mwechat = (ImageView) view.findViewById(R.id.share_wechat);
		mwechat.setOnClickListener(this);
		mwechatFriends = (ImageView) view.findViewById(R.id.share_wechatfriends);
		mwechatFriends.setOnClickListener(this);
		mTencentweibo = (ImageView) view.findViewById(R.id.share_tencentweibo);
		mTencentweibo.setOnClickListener(this);
		mQQzone = (ImageView) view.findViewById(R.id.share_qqzone);
		mQQzone.setOnClickListener(this);
		mMessage = (ImageView) view.findViewById(R.id.share_message);
		mMessage.setOnClickListener(this);
		mEmail = (ImageView) view.findViewById(R.id.share_email);
		mEmail.setOnClickListener(this);
		mCancelView = (TextView) view.findViewById(R.id.canceloption);
		mCancelView.setOnClickListener(this);
		// The empty listener makes the option panel clickable, so taps on its blank area are
		// consumed there instead of reaching parent views.
		optionLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// do nothing
			}
		});

		// Colors are read from the current skin here, and changeColor reads them again on each
		// skin change. setColorMode applies the stored values.
		mTxtColor04 = ResUtil.getColor(context, "ahlib_textcolor04");
		mTxtColor02 = ResUtil.getColor(context,"ahlib_textcolor02");
		mBgColor01 = ResUtil.getColor(context, "ahlib_bgcolor01");
		mTxtColor05 = ResUtil.getColor(context, "ahlib_textcolor05");
		mBgColor03 = ResUtil.getColor(context, "ahlib_bgcolor03");
		mBgColor04 = ResUtil.getColor(context, "ahlib_bgcolor04");
		// changeColor reads the same six colors again and then paints the container, the cancel
		// text and background, and the cancel divider.
		changeColor();
	}

	/**
	 * Applies the cached skin colors to the container, dividers, option labels, share labels and
	 * cancel background, and re-selects the font size stored in user settings.
	 */
	public void setColorMode(Context context) {
		mOptionContainer.setBackgroundColor(mBgColor01);
		mOnlyLookLine.setBackgroundColor(mBgColor04);
		mSpModeLine.setBackgroundColor(mBgColor04);
		mNightModeLine.setBackgroundColor(mBgColor04);
		mFontLine.setBackgroundColor(mBgColor04);
		mCancelLine.setBackgroundColor(mBgColor04);

		mTxtOnlyLook.setTextColor(mTxtColor04);
		mTxtSpmode.setTextColor(mTxtColor04);
		mTxtNightMode.setTextColor(mTxtColor04);
		mTxtFontSize.setTextColor(mTxtColor04);
	

		// The stored font size is a string; when non-empty it is parsed with Integer.valueOf and
		// passed to setSelectTextSize, so "1" highlights the big label. An empty value leaves the
		// current highlight as it is.
		String size = UserSettingHelper.getSettingFontSize();
		if (!TextUtils.isEmpty(size)) {
			setSelectTextSize(Integer.valueOf(size));
		}
		mTxtCollection.setTextColor(mTxtColor05);
		mTxtSinaweibo.setTextColor(mTxtColor05);
		mTxtWechatfriends.setTextColor(mTxtColor05);
		mTxtWechat.setTextColor(mTxtColor05);
		mTxtQQ.setTextColor(mTxtColor05);
		mTxtQQzone.setTextColor(mTxtColor05);
		mTxtTencentweibo.setTextColor(mTxtColor05);
		mTxtMessage.setTextColor(mTxtColor05);
		mTxtEmail.setTextColor(mTxtColor05);
		mTxtAlipay.setTextColor(mTxtColor05);
		mCancelView.setBackgroundColor(mBgColor03);
	}

	/**
	 * 选中某个字体.
	 * 
	 * @param fontSize
	 *            需要选中的字体：0 中，1 大，2 小.
	 */
	public void setSelectTextSize(int fontSize) {
		// The chosen label gets the circle_corners drawable and textcolor09, and the other two get
		// the skin's textcolor04 over a transparent background, so one label looks selected. For
		// example fontSize 2 highlights small and resets big and middle; values other than 0, 1
		// and 2 change nothing.
		switch (fontSize) {
		case 1:
			mTxtBig.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_corners));
			mTxtBig.setTextColor(getResources().getColor(R.color.textcolor09));
			mTxtMiddle.setTextColor(ResUtil.getColor(context, "ahlib_textcolor04"));
			mTxtSmall.setTextColor(ResUtil.getColor(context, "ahlib_textcolor04"));
			mTxtMiddle.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			mTxtSmall.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			break;
		case 0:
			mTxtMiddle.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_corners));
			mTxtMiddle.setTextColor(getResources().getColor(R.color.textcolor09));
			mTxtBig.setTextColor(ResUtil.getColor(context, "ahlib_textcolor04"));
			mTxtSmall.setTextColor(ResUtil.getColor(context, "ahlib_textcolor04"));
			mTxtBig.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			mTxtSmall.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			break;
		case 2:
			mTxtSmall.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_corners));
			mTxtSmall.setTextColor(getResources().getColor(R.color.textcolor09));
			mTxtBig.setTextColor(ResUtil.getColor(context, "ahlib_textcolor04"));
			mTxtMiddle.setTextColor(ResUtil.getColor(context, "ahlib_textcolor04"));
			mTxtBig.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			mTxtMiddle.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the big size listener.
	 * 
	 * @param clickListener
	 *            the new big size listener
	 */
	public void setBigSizeListener(View.OnClickListener clickListener) {
		// The three font-size setters bind the caller's listener to the whole row layout, not just
		// the label. Highlighting the new size is left to the caller through setFontSize.
		mFontBigLayout.setOnClickListener(clickListener);
	}

	/**
	 * Sets the small size listener.
	 * 
	 * @param clickListener
	 *            the new small size listener
	 */
	public void setSmallSizeListener(View.OnClickListener clickListener) {
		mFontSmallLayout.setOnClickListener(clickListener);
	}

	/**
	 * Sets the middle size listener.
	 * 
	 * @param clickListener
	 *            the new middle size listener
	 */
	public void setMiddleSizeListener(View.OnClickListener clickListener) {
		mFontMiddleLayout.setOnClickListener(clickListener);
	}
	//设置夜间模式
	public void setNightMode(int NightModeValue) {
		// 1 checks the switch; any other value, including 0 or a negative number, unchecks it.
		if (NightModeValue == 1) {
			slipBtnNightMode.setChecked(true);
		} else {
			slipBtnNightMode.setChecked(false);
		}
	}

	public void setFontSize(int fontSizeValue) {
		setSelectTextSize(fontSizeValue);
	}

	public void setSpMode(int SpModeValue) {
		if (SpModeValue == 1) {
			slipBtnSpMode.setChecked(true);
		} else {
			slipBtnSpMode.setChecked(false);
		}
	}

	public void setOnlyLookMode(int isOnlyLookMode) {
		if (isOnlyLookMode == 1) {
			slipBtnOnlyLookMode.setChecked(true);
		} else {
			slipBtnOnlyLookMode.setChecked(false);
		}
	}

	/**
	 * The simplified-mode row and its divider always change visibility together, so no orphan
	 * divider remains when the row is hidden.
	 */
	public void showSpMode(boolean isShowSpMode) {
		if (isShowSpMode) {
			mSpModeLayout.setVisibility(View.VISIBLE);
			mSpModeLine.setVisibility(View.VISIBLE);
		} else {
			mSpModeLayout.setVisibility(View.GONE);
			mSpModeLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Same paired toggle as showSpMode, for the only-look row and its divider.
	 */
	public void showOnlyLook(boolean isShowOnlyLook) {
		if (isShowOnlyLook) {
			mOnlylookLayout.setVisibility(View.VISIBLE);
			mOnlyLookLine.setVisibility(View.VISIBLE);
		} else {
			mOnlylookLayout.setVisibility(View.GONE);
			mOnlyLookLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Registers one listener on the night-mode and simplified-mode switches under their two names;
	 * the only-look switch is wired separately through setOnlyLookListener.
	 */
	public void setModeListener(OnChangedListener listener) {
		setNightModeListener(listener);
		setSpModeListener(listener);
		
	}

	/**
	 * Sets the night mode listener.
	 * 
	 * @param changedListener
	 *            the new night mode listener
	 */
	public void setNightModeListener(OnChangedListener changedListener) {
		slipBtnNightMode.SetOnChangedListener(NIGHT_MODE_NAME, changedListener);
	}

	/**
	 * Sets the night-mode switch to the opposite of old. listenerWithNo is installed with no name
	 * while the state is set, and changedListener is reattached under NIGHT_MODE_NAME only
	 * afterwards, so changedListener is not the registered listener during this change. For
	 * example old=true leaves the switch unchecked.
	 */
	public void revertNightMode(OnChangedListener changedListener, OnChangedListener listenerWithNo, boolean old) {
		slipBtnNightMode.SetOnChangedListener(null, listenerWithNo);
		slipBtnNightMode.setChecked(!old);// 还原

		// 设置listener
		slipBtnNightMode.SetOnChangedListener(AHOptionUpdrawer.NIGHT_MODE_NAME, changedListener);
	}

	/**
	 * Same swap, set and reattach order as revertNightMode, but the switch is set to old itself
	 * rather than to its opposite.
	 */
	public void setNightMode(OnChangedListener changedListener, OnChangedListener listenerWithNo, boolean old) {
		// 清空所有的监听时间
		slipBtnNightMode.SetOnChangedListener(null, listenerWithNo);

		slipBtnNightMode.setChecked(old);// 将状态设置成之前的

		// 设置listener
		slipBtnNightMode.SetOnChangedListener(AHOptionUpdrawer.NIGHT_MODE_NAME, changedListener);
	}

	/**
	 * 设置精简模式监听事件.
	 * 
	 * @param changedListener
	 *            the changed listener
	 */
	public void setSpModeListener(OnChangedListener changedListener) {
		slipBtnSpMode.SetOnChangedListener(SP_MODE_NAME, changedListener);
	}

	/**
	 * Sets the only look listener. 只看楼主改变监听事件
	 * 
	 * @param changedListener
	 *            the new only look listener
	 */
	public void setOnlyLookListener(OnChangedListener changedListener) {
		slipBtnOnlyLookMode.SetOnChangedListener(ONLYLOOK_MODE_NAME, changedListener);
	}

	/** 新浪微博按钮. */
	private ImageView mSinaweibo;

	/** 支付宝按钮. */
	private ImageView mAlipay;

	/** QQ按钮. */
	private ImageView mShareqq;

	/** 微信朋友. */
	private ImageView mwechatFriends;

	/** 微信按钮. */
	private ImageView mwechat;

	/** 腾讯微博按钮. */
	private ImageView mTencentweibo;

	/** 腾讯空间按钮. */
	private ImageView mQQzone;

	/** 信息按钮. */
	private ImageView mMessage;

	/** 邮箱按钮. */
	private ImageView mEmail;

	/** 取消按钮. */
	private TextView mCancelView;

	/**
	 * Sets the favoritor.
	 * 
	 * @param clickListener
	 *            the new favoritor
	 */
	public void setFavoritor(View.OnClickListener clickListener) {
		// The favorite click goes straight to the caller's listener rather than to onClick, so it
		// neither closes the drawer nor posts share analytics.
		mFavoritor.setOnClickListener(clickListener);
	}

	/**
	 * Sets the favoritor.
	 */
	public void setFavoritorBackGround() {
		// Shows the collected state: the icon switches to the collect selector and the label
		// offers to remove the favorite.
		mFavoritor.setBackgroundResource(R.drawable.share_icon_collect_selector);
		mTxtCollection.setText("取消收藏");
	}

	/**
	 * Sets the unfavoritor.
	 */
	public void setUnFavoritorBackGround() {
		mFavoritor.setBackgroundResource(R.drawable.share_icon_uncollect_selector);
		// Uncollected state: the label is the favorite text with a full-width space on each side.
		mTxtCollection.setText("　收藏　");
	}

	/**
	 * 显示收藏.
	 * 
	 * @param isShow
	 *            the is show
	 */
	public void showFavoritor(boolean isShow) {
		// showFavoritor and setShowFavorite perform the same visibility toggle on the favorite
		// cell.
		if (isShow) {
			mfavoriteLayout.setVisibility(LinearLayout.VISIBLE);
		} else {
			mfavoriteLayout.setVisibility(LinearLayout.GONE);
		}
	}

	/**
	 * 显示支付宝.
	 * 
	 * @param isShow
	 *            whether to show Alipay
	 */
	public void showAlipayView(boolean isShow) {
		// Hides the whole Alipay cell, icon and label together, with GONE so the remaining share
		// cells close up.
		if (isShow) {
			mAlipayLayout.setVisibility(LinearLayout.VISIBLE);
		} else {
			mAlipayLayout.setVisibility(LinearLayout.GONE);
		}
	}

	@Override
	public void openDrawer() {// 打开时根据是否安装支付宝显示支付宝分享
		super.openDrawer();
		// Visibility is re-evaluated on every open, so an Alipay install or removal between two
		// opens is picked up at the next open.
		boolean isZFBInstalled = api.isZFBAppInstalled();
		if (!isZFBInstalled) {
			showAlipayView(false);
		} else {
			showAlipayView(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Each share branch writes the analytics sharetype, then builds mShareUrl with a platform
		// position, then shares. Positions are 1 WeChat, 2 Moments, 3 QQ, 4 Qzone, 5 Sina Weibo
		// and 6 Alipay, while sharetype uses 2, 3, 1, 5, 0 and 8 for the same targets, plus 4
		// Tencent Weibo, 6 SMS and 7 email. The SMS, email and Tencent Weibo branches do not call
		// setShareUrl.
		switch (v.getId()) {
		case R.id.share_wechat:
			if (mShareEventEntity != null)
				mShareEventEntity.sharetype = 2;
			setShareUrl(1);
			shareToWechat();// 微信
			break;
		case R.id.share_wechatfriends:
			if (mShareEventEntity != null)
				mShareEventEntity.sharetype = 3;
			setShareUrl(2);
			shareToWechatfriends();// 微信朋友圈
			break;
		case R.id.share_qq:
			if (mShareEventEntity != null)
				mShareEventEntity.sharetype = 1;
			setShareUrl(3);
			shareToQQ();// QQ
			break;
		case R.id.share_qqzone:
			if (mShareEventEntity != null)
				mShareEventEntity.sharetype = 5;
			setShareUrl(4);
			shareToQzone();// QQ空间
			break;
		case R.id.share_sinaweibo:
			if (mShareEventEntity != null)
				mShareEventEntity.sharetype = 0;
			setShareUrl(5);
			shareToPlatform(1);// 分享新浪
			break;
		case R.id.share_tencentweibo:
			if (mShareEventEntity != null)
				mShareEventEntity.sharetype = 4;
			shareToPlatform(2);// 分享腾讯
			break;
		case R.id.share_alipay:
			if (mShareEventEntity != null)
				mShareEventEntity.sharetype = 8;
			setShareUrl(6);
			// The Alipay share is sent through the Alipay API rather than UMeng, so onComplete
			// never sees it; the success record is written right after the request is sent
			// instead.
			shareToAlipay();// 分享支付宝
			// 保存分享成功数据
			saveShareSuccessPVData();
			break;
		case R.id.share_message:
			if (mShareEventEntity != null)
				mShareEventEntity.sharetype = 6;
			shareToSMS();		// 信息
			break;
		case R.id.share_email:
			if (mShareEventEntity != null)
				mShareEventEntity.sharetype = 7;
			shareToEmail();	
			break;
		default:
			break;
		}
		// Runs for every click handled here, including the cancel view, which takes the default
		// branch. The drawer closes; except for the cancel view, the selection PV is posted with
		// the current sharetype and the UMeng count for the source is added.
		if (isOpenDrawer()) {
			closeDrawer();
		}
		if (v.getId() != R.id.canceloption) {
			if (mShareEventEntity != null) {
				RecordShareSelectedPV(mShareEventEntity.objecttypeid, mShareEventEntity.objectid, mShareEventEntity.seriesid, mShareEventEntity.specid, mShareEventEntity.sharetype);
			}
			doUMengEvent();
		}
		// Passes the click to AHUpDrawer's handler after this class has closed the drawer and
		// posted its analytics.
		super.onClick(v);
	}

	/**
	 * 设置分享Url和统计.
	 */
	private void setShareUrl(int position) {
		// Tracked sources get BASEURL_SHARE + "&go=" + position + "&cont=" + code + "&ourl=" + the
		// UTF-8 encoded mContentUrl. The koubei picture source and any unlisted value keep
		// mContentUrl unchanged. Example: position 3 (QQ) with SHARE_SOURCE_TOPIC gives
		// "...&go=3&cont=4&ourl=" followed by the encoded content URL, where ':' and '/' appear as
		// %3A and %2F.
		Boolean useOriginalUrl = true;
		StringBuffer countBuf = new StringBuffer();
		countBuf.append(UrlConstant.BASEURL_SHARE);
		countBuf.append("&go=" + position);
		switch (mShareSource) {
		case SHARE_SOURCE_ARTICLE:
			countBuf.append("&cont=1");// 文章页面-->分享
			useOriginalUrl = false;
			break;
		case SHARE_SOURCE_ARTICLE_SPEAKER:
			countBuf.append("&cont=2");// 文章页面-->分享:某一说客的观点
			useOriginalUrl = false;
			break;
		case SHARE_SOURCE_ARTICLE_VIDEO:
			countBuf.append("&cont=3");// 文章页面-->视频直播页面分享
			useOriginalUrl = false;
			break;
		case SHARE_SOURCE_ARTICLE_PICTURE:
			countBuf.append("&cont=11");// 文章页图片分享
			useOriginalUrl = false;
			break;
		case SHARE_SOURCE_TOPIC:
			countBuf.append("&cont=4");// 论坛页面分享-->分享
			useOriginalUrl = false;
			break;
		case SHARE_SOURCE_TOPIC_PICTURE:
			countBuf.append("&cont=12");// 论坛页图片分享-->分享
			useOriginalUrl = false;
			break;
		case SHARE_SOURCE_CAR_SPEC_PICTURE:
			countBuf.append("&cont=14");// 图片分享--车款综述
			useOriginalUrl = false;
			break;
		case SHARE_SOURCE_CAR_SERIES_PICTURE:
			countBuf.append("&cont=13");// 图片分享--车系综述
			useOriginalUrl = false;
			break;
		case SHARE_SOURCE_CAR_KOUBEI_PICTURE:
			// 口碑图片分享：使用原始的分享url
			break;
		case SHARE_SOURCE_BULLETIN:
			countBuf.append("&cont=8");// 分享:整篇快报
			useOriginalUrl = false;
			break;
		case SHARE_SOURCE_BULLETIN_MESSAGE:
			countBuf.append("&cont=9");// 分享:单条快报
			useOriginalUrl = false;
			break;
		case SHARE_SOURCE_CAR_SERIES_INFO:
			countBuf.append("&cont=5");// 车系综述
			useOriginalUrl = false;
			break;
		case SHARE_SOURCE_CAR_SPEC_INFO:
			countBuf.append("&cont=6");// 车款综述
			useOriginalUrl = false;
			break;
		case SHARE_SOURCE_CAR_USER_INFO:
			countBuf.append("&cont=7");// 车主
			useOriginalUrl = false;
			break;
		case SHARE_SOURCE_ARTICLE_PICTEXT:
			countBuf.append("&cont=15");// 图文资讯
			useOriginalUrl = false;
			break;
		case SHARE_SOURCE_ARTICLE_SUBJECT:
			countBuf.append("&cont=16");// 专题汇总
			useOriginalUrl = false;
			break;
		case SHARE_SOURCE_NEWS_LIST_PICTURE:
			countBuf.append("&cont=10");// 列表页选中分享
			useOriginalUrl = false;
			break;

		default:
			break;
		}
		if (useOriginalUrl) {// 原始的Share url
			mShareUrl = mContentUrl;
		} else {// 带统计的Share url
			// Encoding turns the content URL into one query value, so its own '&' and '=' become
			// %26 and %3D and are not read as extra tracking parameters. Every Java platform
			// supports UTF-8, so the catch is not reached in practice.
			try {
				countBuf.append("&ourl=" + URLEncoder.encode(mContentUrl, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			mShareUrl = countBuf.toString();
		}
	}

	/**
	 * 生成分享分享时候显示的图片资源.
	 * 
	 * @return UMImage
	 */
	private UMImage generateImage() {
		// Picks the UMImage for the ThirdController shares. Page-type sources use mImageUrlLogo:
		// the cached file from FileUtil.getBitmapFile when it exists, otherwise the bundled logo.
		// The remaining sources, the picture shares, use mImageUrl the same way but fall back to
		// the remote URL itself when no cached file exists.
		LogUtil.d(TAG, "generateImage");
		UMImage umImage = null;
		File file = null;
		switch (mShareSource) {
		case SHARE_SOURCE_NEWS_LIST_PICTURE:
		case SHARE_SOURCE_ARTICLE:
		case SHARE_SOURCE_ARTICLE_SPEAKER:
		case SHARE_SOURCE_ARTICLE_VIDEO:
		case SHARE_SOURCE_BULLETIN:
		case SHARE_SOURCE_BULLETIN_MESSAGE:
		case SHARE_SOURCE_CAR_SERIES_INFO:
		case SHARE_SOURCE_CAR_SPEC_INFO:
		case SHARE_SOURCE_CAR_USER_INFO:
		case SHARE_SOURCE_ARTICLE_PICTEXT:
		case SHARE_SOURCE_ARTICLE_SUBJECT:
		case SHARE_SOURCE_TOPIC:
			if (!TextUtils.isEmpty(mImageUrlLogo)) {
				file = FileUtil.getBitmapFile(mImageUrlLogo);
				if (file != null && file.exists()) {
					umImage = new UMImage(context, file);
				} else {
					umImage = new UMImage(context, R.drawable.logo_180_180);
				}
			} else {
				umImage = new UMImage(context, R.drawable.logo_180_180);
			}
			break;

		default:
			if (!TextUtils.isEmpty(mImageUrl)) {
				file = FileUtil.getBitmapFile(mImageUrl);
				if (file != null && file.exists()) {
					umImage = new UMImage(context, file);
				} else {
					// For forum picture shares without a cached file the result is null, so no
					// remote image is handed over; an empty mImageUrl still yields the bundled
					// logo through the outer else.
					if (mShareSource == SHARE_SOURCE_TOPIC_PICTURE){ //论坛页图片分享时不使用网络图片
						umImage = null;
					}else{
						umImage = new UMImage(context,mImageUrl);
					}
				}
			} else {
				umImage = new UMImage(context, R.drawable.logo_180_180);
			}
			break;
		}
		return umImage;
	}

	/**
	 * Returns the image URL used by the Alipay messages: mImageUrlLogo for page sources, "" for
	 * both bulletin sources, and mImageUrl otherwise. An empty result makes the caller fall back
	 * to the bundled logo. Unlike generateImage, it never looks at the local file cache.
	 */
	private String generateImageUrl() {
		LogUtil.d(TAG, "generateImageUrl");
		String returnImageUrl = "";
		switch (mShareSource) {
		case SHARE_SOURCE_NEWS_LIST_PICTURE:
		case SHARE_SOURCE_ARTICLE:
		case SHARE_SOURCE_ARTICLE_SPEAKER:
		case SHARE_SOURCE_ARTICLE_VIDEO:
		case SHARE_SOURCE_TOPIC:
		case SHARE_SOURCE_CAR_SERIES_INFO:
		case SHARE_SOURCE_CAR_SPEC_INFO:
		case SHARE_SOURCE_CAR_USER_INFO:
		case SHARE_SOURCE_ARTICLE_PICTEXT:
		case SHARE_SOURCE_ARTICLE_SUBJECT:
			if (!TextUtils.isEmpty(mImageUrlLogo)) {
				returnImageUrl = mImageUrlLogo;
			}
			break;
		case SHARE_SOURCE_BULLETIN:
		case SHARE_SOURCE_BULLETIN_MESSAGE:
			returnImageUrl = "";
			break;
		default:
			if (!TextUtils.isEmpty(mImageUrl)) {
				returnImageUrl = mImageUrl;
			}
			break;
		}
		return returnImageUrl;
	}

	/**
	 * 分享到QQ.
	 */
	private void shareToQQ() {
		// Page-type sources send the title as both title and summary, with mShareUrl as the link.
		// Picture sources (article, forum, spec, series and koubei pictures) send only the image,
		// with null title and URL. Unlisted source values share nothing, and context must be an
		// Activity for the cast.
		switch (mShareSource) {
		case SHARE_SOURCE_NEWS_LIST_PICTURE:
			ThirdController.getInstance().directShareToQQ((Activity) context, mContentTitle, mContentTitle, generateImage(), mShareUrl, this);
			break;
		case SHARE_SOURCE_ARTICLE:// 文章页面-->分享
		case SHARE_SOURCE_ARTICLE_SPEAKER:// 文章页面-->分享:某一说客的观点
		case SHARE_SOURCE_ARTICLE_VIDEO:// 文章页面-->视频直播页面分享
			ThirdController.getInstance().directShareToQQ((Activity) context, mContentTitle, mContentTitle, generateImage(), mShareUrl, this);
			break;
		case SHARE_SOURCE_ARTICLE_PICTURE:// 文章页图片分享
			ThirdController.getInstance().directShareToQQ((Activity) context, null, null, generateImage(), null, this);
			break;
		case SHARE_SOURCE_ARTICLE_PICTEXT:// 图文资讯页
			ThirdController.getInstance().directShareToQQ((Activity) context,mContentTitle, mContentTitle, generateImage(), mShareUrl, this);
			break;
		case SHARE_SOURCE_ARTICLE_SUBJECT://专题汇总页
			ThirdController.getInstance().directShareToQQ((Activity) context,mContentTitle, mContentTitle, generateImage(), mShareUrl, this);
			break;
		case SHARE_SOURCE_TOPIC:// 论坛页面分享-->分享
			ThirdController.getInstance().directShareToQQ((Activity) context, mContentTitle, mContentTitle, generateImage(), mShareUrl, this);
			break;
		case SHARE_SOURCE_TOPIC_PICTURE:// 论坛页图片分享-->分享
			ThirdController.getInstance().directShareToQQ((Activity) context, null, null, generateImage(), null, this);
			break;
		case SHARE_SOURCE_CAR_SPEC_PICTURE:// 图片分享--车款综述
		case SHARE_SOURCE_CAR_SERIES_PICTURE:// 图片分享-车系综述
		case SHARE_SOURCE_CAR_KOUBEI_PICTURE:// 口碑图片分享
			ThirdController.getInstance().directShareToQQ((Activity) context, null, null, generateImage(), null, this);
			break;
		case SHARE_SOURCE_BULLETIN:// 分享:整篇快报
		case SHARE_SOURCE_BULLETIN_MESSAGE:// 分享:单条快报
		case SHARE_SOURCE_CAR_SERIES_INFO:// 车系综述
		case SHARE_SOURCE_CAR_SPEC_INFO:// 车款综述
		case SHARE_SOURCE_CAR_USER_INFO:// 车主「新」
			ThirdController.getInstance().directShareToQQ((Activity) context, mContentTitle, mContentTitle, generateImage(), mShareUrl, this);
			break;
		default:
			break;
		}
	}

	/**
	 * 分享到微信.
	 */
	private void shareToWechat() {
		// Same split as shareToQQ for WeChat, except that bulletin sources always send the bundled
		// logo instead of calling generateImage. A NullPointerException from the call is printed
		// and swallowed, so onClick still closes the drawer and posts the selection PV.
		try {
			switch (mShareSource) {
			case SHARE_SOURCE_NEWS_LIST_PICTURE:
				ThirdController.getInstance().directShareToWX((Activity) context,mContentTitle, mContentTitle, generateImage(), mShareUrl, this);
				break;
			case SHARE_SOURCE_ARTICLE:// 文章页面-->分享
			case SHARE_SOURCE_ARTICLE_SPEAKER:// 文章页面-->分享:某一说客的观点
			case SHARE_SOURCE_ARTICLE_VIDEO:// 文章页面-->视频直播页面分享
			case SHARE_SOURCE_ARTICLE_PICTEXT:// 文章页面-->图文资讯
			case SHARE_SOURCE_ARTICLE_SUBJECT://文章页面-->专题汇总
			case SHARE_SOURCE_CAR_SERIES_INFO:// 车系综述
			case SHARE_SOURCE_CAR_SPEC_INFO:// 车款综述
			case SHARE_SOURCE_CAR_USER_INFO:// 车主「新」
				ThirdController.getInstance().directShareToWX((Activity) context, mContentTitle, mContentTitle, generateImage(), mShareUrl, this);
				break;
			case SHARE_SOURCE_TOPIC:// 论坛页面分享-->分享
				ThirdController.getInstance().directShareToWX((Activity) context, mContentTitle, mContentTitle, generateImage(), mShareUrl, this);
				break;
			case SHARE_SOURCE_CAR_SPEC_PICTURE:// 图片分享--车款综述
			case SHARE_SOURCE_CAR_SERIES_PICTURE:// 图片分享--车系综述
			case SHARE_SOURCE_CAR_KOUBEI_PICTURE:// 口碑图片分享
			case SHARE_SOURCE_TOPIC_PICTURE:// 论坛页图片分享-->分享
			case SHARE_SOURCE_ARTICLE_PICTURE:// 图片分享-文章
				ThirdController.getInstance().directShareToWX((Activity) context, null, null, generateImage(), null, this);
				break;
			case SHARE_SOURCE_BULLETIN:// 分享:整篇快报
			case SHARE_SOURCE_BULLETIN_MESSAGE:// 分享:单条快报
				ThirdController.getInstance().directShareToWX((Activity) context, mContentTitle, mContentTitle, new UMImage(context, R.drawable.logo_180_180), mShareUrl, this);
				break;
			default:
				break;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享到微信朋友圈.
	 */
	private void shareToWechatfriends() {
		// Moments variant of shareToWechat; the one difference is that forum picture shares pass
		// mShareUrl along with the image, while the other picture sources pass null.
		try {
			switch (mShareSource) {
			case SHARE_SOURCE_NEWS_LIST_PICTURE:
				ThirdController.getInstance().directShareToWXCircle((Activity) context, mContentTitle, mContentTitle, generateImage(), mShareUrl, this);
				break;
			case SHARE_SOURCE_ARTICLE:// 文章页面-->分享
			case SHARE_SOURCE_ARTICLE_SPEAKER:// 文章页面-->分享:某一说客的观点
			case SHARE_SOURCE_ARTICLE_VIDEO:// 文章页面-->视频直播页面分享
			case SHARE_SOURCE_ARTICLE_PICTEXT://文章页面-->图文资讯
			case SHARE_SOURCE_ARTICLE_SUBJECT://文章页面-->专题汇总
			case SHARE_SOURCE_CAR_SERIES_INFO:// 车系综述
			case SHARE_SOURCE_CAR_SPEC_INFO:// 车款综述
			case SHARE_SOURCE_CAR_USER_INFO:// 车主「新」
				ThirdController.getInstance().directShareToWXCircle((Activity) context, mContentTitle, mContentTitle, generateImage(), mShareUrl, this);
				break;
			case SHARE_SOURCE_TOPIC:// 论坛页面分享--分享
				ThirdController.getInstance().directShareToWXCircle((Activity) context, mContentTitle, mContentTitle, generateImage(), mShareUrl, this);
				break;
			case SHARE_SOURCE_TOPIC_PICTURE:// 论坛页图片分享--分享
				ThirdController.getInstance().directShareToWXCircle((Activity) context, null, null, generateImage(), mShareUrl, this);
				break;
			case SHARE_SOURCE_CAR_SPEC_PICTURE:// 图片分享--车款综述
			case SHARE_SOURCE_CAR_SERIES_PICTURE:// 图片分享--车系综述
			case SHARE_SOURCE_CAR_KOUBEI_PICTURE:// 口碑图片分享
			case SHARE_SOURCE_ARTICLE_PICTURE:// 图片分享-文章
				ThirdController.getInstance().directShareToWXCircle((Activity) context, null, null, generateImage(), null, this);
				break;
			case SHARE_SOURCE_BULLETIN:// 分享:整篇快报
			case SHARE_SOURCE_BULLETIN_MESSAGE:// 分享:单条快报
				ThirdController.getInstance().directShareToWXCircle((Activity) context, mContentTitle, mContentTitle, new UMImage(context, R.drawable.logo_180_180), mShareUrl, this);
				break;
			default:
				break;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享到QQ空间.
	 */
	private void shareToQzone() {
		// Every Qzone branch builds the title from a fixed prefix, adding "：" and mContentTitle
		// when the title is non-empty, and replaces an empty mShareUrl with a fixed download page
		// address. Bulletin sources send the bundled logo; all other listed sources use
		// generateImage. With an empty title, for example, the title is just the prefix.
		try {
			switch (mShareSource) {
			case SHARE_SOURCE_NEWS_LIST_PICTURE:
				ThirdController.getInstance().directShareToQZone((Activity) context, TextUtils.isEmpty(mContentTitle) ? "汽车之家分享" : "汽车之家分享：" + mContentTitle, mContentTitle,
						generateImage(), TextUtils.isEmpty(mShareUrl) ? "http://app.example/apps/1.html" : mShareUrl, this);
				break;
			case SHARE_SOURCE_ARTICLE:// 文章页面-->分享
			case SHARE_SOURCE_ARTICLE_SPEAKER:// 文章页面-->分享:某一说客的观点
			case SHARE_SOURCE_ARTICLE_VIDEO:// 文章页面-->视频直播页面分享
			case SHARE_SOURCE_ARTICLE_PICTEXT://文章页面-->图文资讯
			case SHARE_SOURCE_CAR_SERIES_INFO:// 车系综述
			case SHARE_SOURCE_CAR_SPEC_INFO:// 车款综述
			case SHARE_SOURCE_CAR_USER_INFO:// 车主「新」
			case SHARE_SOURCE_ARTICLE_SUBJECT://文章页面-->专题汇总
				ThirdController.getInstance().directShareToQZone((Activity) context, TextUtils.isEmpty(mContentTitle) ? "汽车之家分享" : "汽车之家分享：" + mContentTitle, mContentTitle,
						generateImage(), TextUtils.isEmpty(mShareUrl) ? "http://app.example/apps/1.html" : mShareUrl, this);
				break;
			case SHARE_SOURCE_ARTICLE_PICTURE:// 图片分享-文章
			case SHARE_SOURCE_TOPIC_PICTURE:// 论坛页图片分享
			case SHARE_SOURCE_CAR_SPEC_PICTURE:// 图片分享--车款综述
			case SHARE_SOURCE_CAR_SERIES_PICTURE:// 图片分享--车系综述
			case SHARE_SOURCE_CAR_KOUBEI_PICTURE:// 口碑图片分享
				ThirdController.getInstance().directShareToQZone((Activity) context, TextUtils.isEmpty(mContentTitle) ? "汽车之家分享" : "汽车之家分享：" + mContentTitle, mContentTitle,
						generateImage(), TextUtils.isEmpty(mShareUrl) ? "http://app.example/apps/1.html" : mShareUrl, this);
				break;
			case SHARE_SOURCE_TOPIC:// 论坛页面分享-->分享
				ThirdController.getInstance().directShareToQZone((Activity) context, TextUtils.isEmpty(mContentTitle) ? "汽车之家分享" : "汽车之家分享：" + mContentTitle, mContentTitle,
						generateImage(), TextUtils.isEmpty(mShareUrl) ? "http://app.example/apps/1.html" : mShareUrl, this);
				break;
			case SHARE_SOURCE_BULLETIN:// 分享:整篇快报
				ThirdController.getInstance().directShareToQZone((Activity) context, TextUtils.isEmpty(mContentTitle) ? "汽车之家分享" : "汽车之家分享：" + mContentTitle, mContentTitle,
						new UMImage(context, R.drawable.logo_180_180), TextUtils.isEmpty(mShareUrl) ? "http://app.example/apps/1.html" : mShareUrl, this);
				break;
			case SHARE_SOURCE_BULLETIN_MESSAGE:// 分享:单条快报
				ThirdController.getInstance().directShareToQZone((Activity) context, TextUtils.isEmpty(mContentTitle) ? "汽车之家分享" : "汽车之家分享：" + mContentTitle, mContentTitle,
						new UMImage(context, R.drawable.logo_180_180), TextUtils.isEmpty(mShareUrl) ? "http://app.example/apps/1.html" : mShareUrl, this);
				break;
			default:
				break;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享到平台.
	 * 
	 * @param share_media
	 *            the share_media
	 */
	private void shareToPlatform(int share_media) {
		// Sina Weibo (1) and Tencent Weibo (2) go through ShareActivity via Intent extras instead
		// of ThirdController. The raw mImageUrl is passed rather than a generated image, and the
		// share_media int tells that activity which platform to use.
		try {
			Intent intent = new Intent(context, ShareActivity.class);
			intent.putExtra("share_title_text", mContentTitle);
			intent.putExtra("share_image_uri", mImageUrl);
			intent.putExtra("share_content_url", mShareUrl);
			intent.putExtra("share_media", share_media);
			intent.putExtra("share_source", mShareSource);
			intent.putExtra("share_event_entity", mShareEventEntity);
			context.startActivity(intent);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享到支付宝.
	 */
	private void shareToAlipay() {
		// Picture sources are sent as an image message through sendImgeToAlipay. Every other
		// listed source sends a web page whose title and description are both mContentTitle and
		// whose link is mShareUrl.
		try {
			switch (mShareSource) {
			case SHARE_SOURCE_NEWS_LIST_PICTURE:
				sendWebPageToAlipay(mContentTitle, mContentTitle, mShareUrl);
				break;
			case SHARE_SOURCE_ARTICLE:// 文章页面-->分享
			case SHARE_SOURCE_ARTICLE_SPEAKER:// 文章页面-->分享:某一说客的观点
			case SHARE_SOURCE_ARTICLE_VIDEO:// 文章页面-->视频直播页面分享
			case SHARE_SOURCE_ARTICLE_PICTEXT://文章页面-->图文资讯
			case SHARE_SOURCE_ARTICLE_SUBJECT: //文章页面-->专题汇总
			case SHARE_SOURCE_CAR_SERIES_INFO:// 车系综述
			case SHARE_SOURCE_CAR_SPEC_INFO:// 车款综述
			case SHARE_SOURCE_CAR_USER_INFO:// 车主「新」
				sendWebPageToAlipay(mContentTitle, mContentTitle, mShareUrl);
				break;
			case SHARE_SOURCE_ARTICLE_PICTURE:// 图片分享-文章
			case SHARE_SOURCE_TOPIC_PICTURE:// 论坛页图片分享--分享
			case SHARE_SOURCE_CAR_SPEC_PICTURE:// 图片分享--车款综述
			case SHARE_SOURCE_CAR_SERIES_PICTURE:// 图片分享--车系综述
			case SHARE_SOURCE_CAR_KOUBEI_PICTURE:// 口碑图片分享
				sendImgeToAlipay();
				break;
			case SHARE_SOURCE_TOPIC:// 论坛页面分享-->分享
				sendWebPageToAlipay(mContentTitle, mContentTitle, mShareUrl);
				break;
			case SHARE_SOURCE_BULLETIN:// 分享:整篇快报
				sendWebPageToAlipay(mContentTitle, mContentTitle, mShareUrl);
				break;
			case SHARE_SOURCE_BULLETIN_MESSAGE:// 分享:单条快报
				sendWebPageToAlipay(mContentTitle, mContentTitle, mShareUrl);
				break;
			default:
				break;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 向支付宝发送网页.
	 *
	 * @param title
	 *            the title
	 * @param content
	 *            the content
	 * @param url
	 *            the url
	 */
	private void sendWebPageToAlipay(String title, String content, String url) {
		// 1. 初始化一个APWebPageObject对象
		APWebPageObject webPageObj = new APWebPageObject();
		// 2. 设置网页
		webPageObj.webpageUrl = url;
		// 3. 用APWebPageObject对象初始化一个APMediaMessage对象
		APMediaMessage msg = new APMediaMessage();
		// The web page object carries the link, and the message adds title and description around
		// it before the thumbnail is chosen.
		msg.mediaObject = webPageObj;
		msg.title = title;
		msg.description = content;
		// 4. 填充缩略图,点击链接时缩略图的链接
		String thumbUrl = generateImageUrl();
		// A non-empty URL from generateImageUrl is sent as the thumbnail URL; otherwise the
		// bundled logo is decoded and attached as a bitmap, which is always the case for bulletin
		// shares.
		if (!TextUtils.isEmpty(thumbUrl)) {
			msg.thumbUrl = thumbUrl;
		} else {
			msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.logo_180_180));
		}
		// 5. 构造一个Req
		SendMessageToZFB.Req req = new SendMessageToZFB.Req();
		req.message = msg;
		req.transaction = buildTransaction("webpage"); // transaction字段用与唯一标示一个请求
		// 6. 调用api接口发送数据到支付宝
		api.sendReq(req);
	}

	/**
	 * Send imge to alipay.
	 */
	private void sendImgeToAlipay() {
		// A non-empty image URL is sent by reference; only when it is empty is the bundled logo
		// decoded and wrapped in an APImageObject.
		String imageUrl = generateImageUrl();
		APImageObject imageObj;
		if (!TextUtils.isEmpty(imageUrl)) {
			imageObj = new APImageObject();
			imageObj.imageUrl = imageUrl;
		} else {
			// 初始化一个APImageObject对象
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo_180_180);
			imageObj = new APImageObject(bmp);
			if (bmp != null)
				bmp.recycle();
		}
		APMediaMessage msg = new APMediaMessage();
		msg.mediaObject = imageObj;
		// 构造一个Req
		SendMessageToZFB.Req req = new SendMessageToZFB.Req();
		req.message = msg;
		req.transaction = buildTransaction("image");
		// 调用api接口发送数据到支付宝
		api.sendReq(req);
	}

	/**
	 * Build transaction.
	 * 
	 * @param type
	 *            the type
	 * @return the string
	 */
	private String buildTransaction(final String type) {
		// Produces the type followed by the current time in milliseconds, e.g. "image" then the
		// millisecond digits, and just the digits when type is null. Two calls with the same type
		// in the same millisecond return the same value.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/** The api. */
	private IAPApi api;

	/**
	 * 分享到信息.
	 */
	private void shareToSMS() {
		// The SMS text is a fixed prefix, the title, " - " and a link. The link is mContentUrl for
		// page and forum sources and mImageUrl for picture sources. Bulletin, series info, spec
		// info, owner and subject sources are not listed and send nothing. StringBuffer appends a
		// null field as the text "null".
		try {
			switch (mShareSource) {
			// 分享标题+链接
			case SHARE_SOURCE_NEWS_LIST_PICTURE:
			case SHARE_SOURCE_ARTICLE:// 文章页面-->分享
			case SHARE_SOURCE_ARTICLE_SPEAKER:// 文章页面-->分享:某一说客的观点
			case SHARE_SOURCE_ARTICLE_VIDEO:// 文章页面-->视频直播页面分享
			case SHARE_SOURCE_ARTICLE_PICTEXT://文章页面-->图文资讯
			case SHARE_SOURCE_TOPIC:// 论坛页面分享-->分享
			case SHARE_SOURCE_TOPIC_PICTURE:// 论坛页图片分享
				ThirdController.getInstance().directShareToSMS(context, new StringBuffer("汽车之家分享：").append(mContentTitle).append(" - ").append(mContentUrl).toString(), null);
				break;
			case SHARE_SOURCE_ARTICLE_PICTURE:// 文章页图片分享
			case SHARE_SOURCE_CAR_SPEC_PICTURE:// 图片分享--车款综述
			case SHARE_SOURCE_CAR_SERIES_PICTURE:// 图片分享--车系综述
			case SHARE_SOURCE_CAR_KOUBEI_PICTURE:// 口碑图片分享
				ThirdController.getInstance().directShareToSMS(context, new StringBuffer("汽车之家分享：").append(mContentTitle).append(" - ").append(mImageUrl).toString(), null);
				break;
			default:
				break;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享邮箱.
	 */
	private void shareToEmail() {
		// The subject is always the prefix plus the title, and the body depends on the source.
		// Article, list and forum bodies end with a download line. Article pictures add the image
		// link before it, and the car picture sources send only the title and the image URL.
		// Unlisted sources send nothing.
		try {
			switch (mShareSource) {
			case SHARE_SOURCE_NEWS_LIST_PICTURE:
				ThirdController.getInstance().directShareToEmail(context, new StringBuffer("汽车之家分享：").append(mContentTitle).toString(),
						new StringBuffer("我在汽车之家客户端发现好图：").append(mContentTitle).append(" - ").append(mContentUrl).append(" \n\n").append("下载汽车之家客户端：").append("http://app.example/apps/1.html").toString(), null);
				break;
			case SHARE_SOURCE_ARTICLE:// 文章页面-->分享
			case SHARE_SOURCE_ARTICLE_SPEAKER:// 文章页面-->分享:某一说客的观点
			case SHARE_SOURCE_ARTICLE_VIDEO:// 文章页面-->视频直播页面分享
			case SHARE_SOURCE_ARTICLE_PICTEXT://文章页面-->图文资讯
				ThirdController.getInstance().directShareToEmail(context, new StringBuffer("汽车之家分享：").append(mContentTitle).toString(),
						new StringBuffer("我在汽车之家客户端发现好文：").append(mContentTitle).append(" - ").append(mContentUrl).append(" \n\n").append("下载汽车之家客户端：").append("http://app.example/apps/1.html").toString(), null);
				break;
			case SHARE_SOURCE_TOPIC:// 论坛页面分享--分享
				ThirdController.getInstance().directShareToEmail(context, new StringBuffer("汽车之家分享：").append(mContentTitle).toString(),
						new StringBuffer().append(mContentTitle).append(" - ").append(mContentUrl).append(" \n\n").append("下载汽车之家客户端：").append("http://app.example/apps/1.html").toString(), null);
				break;
			case SHARE_SOURCE_TOPIC_PICTURE:// 论坛页图片分享--分享
				ThirdController.getInstance().directShareToEmail(context, new StringBuffer("汽车之家分享：").append(mContentTitle).toString(),
						new StringBuffer("我在汽车之家客户端发现好文：").append(mContentTitle).append(" - ").append(mContentUrl).append(" \n\n").append("下载汽车之家客户端：").append("http://app.example/apps/1.html").toString(), null);
				break;
			case SHARE_SOURCE_ARTICLE_PICTURE:// 文章页图片分享
				ThirdController.getInstance().directShareToEmail(
						context,
						new StringBuffer("汽车之家分享：").append(mContentTitle).toString(),
						new StringBuffer().append(mContentTitle).append(" - ").append(mContentUrl).append(" \n\n").append("图片链接：").append(mImageUrl).append(" \n\n").append("下载汽车之家客户端：")
								.append("http://app.example/apps/1.html").toString(), null);
				break;
			case SHARE_SOURCE_CAR_SPEC_PICTURE:// 图片分享--车款综述
			case SHARE_SOURCE_CAR_SERIES_PICTURE:// 图片分享--车系综述
			case SHARE_SOURCE_CAR_KOUBEI_PICTURE:// 口碑图片分享
				ThirdController.getInstance().directShareToEmail(context, new StringBuffer("汽车之家分享：").append(mContentTitle).toString(),
						new StringBuffer().append(mContentTitle).append(" - ").append(mImageUrl).toString(), null);
				break;

			default:
				break;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int requestCode, int status, SHARE_MEDIA media) {
		LogUtil.i(TAG, "Article#AHOptionUpdrawer#onErrorrequestCode:" + requestCode + " status:" + status + " media:" + media);
		// Because || binds looser than &&, any Qzone error is only logged whatever its status,
		// while QQ errors are only logged for status 40000.
		if ((status == 40000 && media == SHARE_MEDIA.QQ) || media == SHARE_MEDIA.QZONE) {
			LogUtil.i(TAG, "return");
		} else if (status == 40002 && media == SHARE_MEDIA.QQ) {
			// QQ with status 40002 gets a message that image-only QQ sharing needs the client;
			// every other failure gets a generic failure toast.
			Toast.makeText(context, "QQ不支持无客户端情况下纯图片分享", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onComplete(Bundle requestCode, SHARE_MEDIA media) {
		// Only Sina, WeChat, Moments, QQ and Qzone completions count. Each shows a success toast
		// and, when an event entity exists, posts the success PV with the sharetype onClick wrote
		// before sharing.
		if (media == SHARE_MEDIA.SINA || media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE || media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) {
			Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			if (mShareEventEntity != null)
				RecordShareSuccessPV(mShareEventEntity.objecttypeid, mShareEventEntity.objectid, mShareEventEntity.seriesid, mShareEventEntity.specid, mShareEventEntity.sharetype);
		}
	}

	/**
	 * 保存成功数据到缓存.
	 */
	private void saveShareSuccessPVData() {
		// Joins the five entity fields with ';' and stores the text through SpHelper under
		// SHARE_ALIPAY_SUCCESS_KEY. For example objecttypeid 3, objectid 1024, seriesid "66",
		// specid "0" and sharetype 8 give "3;1024;66;0;8". Nothing is stored when no entity was
		// set.
		if (mShareEventEntity != null) {
			StringBuffer dataSb = new StringBuffer();
			dataSb.append(mShareEventEntity.objecttypeid).append(";").append(mShareEventEntity.objectid).append(";").append(mShareEventEntity.seriesid).append(";").append(mShareEventEntity.specid)
					.append(";").append(mShareEventEntity.sharetype);
			SpHelper.commitString("SHARE_ALIPAY_SUCCESS_KEY", dataSb.toString());
		}
	}

	/**
	 * A cancelled share needs no toast or analytics, so this callback does nothing.
	 */
	@Override
	public void onCancel(SHARE_MEDIA media) {
	}

	
	/**图片的属性框 */
	public void setPicDrawer(){
		// Hides the reading-options block, leaving the share targets and cancel view for picture
		// viewers.
		optionLayout.setVisibility(View.GONE);
	}
	@Override
	protected void onDetachedFromWindow() {
		// Leaving the window ends the skin-observer registration made in onAttachedToWindow, so
		// skin changes stop reaching this view.
		super.onDetachedFromWindow();
		AHBaseApplication.getInstance().getAtSkinObserable().unregistered(this);
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registers for skin changes and recolors at once, so colors match the skin that is
		// current at attach time, even if it changed while detached.
		AHBaseApplication.getInstance().getAtSkinObserable().registered(this);		
		onSkinChanged();
	}
	
	/**
	 * UMeng打点统计
	 */
	private void doUMengEvent(){
		// Adds one UMeng count under v400_other_share with a label per source; the list, series
		// info, spec info and owner sources add nothing. onClick calls this for every non-cancel
		// click, before the share result is known.
		switch (mShareSource) {
		case SHARE_SOURCE_NEWS_LIST_PICTURE:// 列表页选中分享
			break;
		case SHARE_SOURCE_ARTICLE:// 文章页面-->分享
			UMengHelper.addUMengCount("v400_other_share", "文章-文章最终页-总分享");
			break;
		case SHARE_SOURCE_ARTICLE_SPEAKER:// 文章页面-->分享:某一说客的观点
			UMengHelper.addUMengCount("v400_other_share", "文章-说客最终页-总分享");
			break;
		case SHARE_SOURCE_ARTICLE_VIDEO:// 文章页面-->视频直播页面分享
			UMengHelper.addUMengCount("v400_other_share", "文章-视频最终页-总分享");
			break;
		case SHARE_SOURCE_ARTICLE_PICTURE:// 文章页图片分享
			UMengHelper.addUMengCount("v400_other_share", "文章-文章最终页-读图模式-总分享");
			break;
		case SHARE_SOURCE_TOPIC:// 论坛页面分享
			UMengHelper.addUMengCount("v400_other_share", "论坛-帖子最终页-总分享");
			break;
		case SHARE_SOURCE_TOPIC_PICTURE:// 论坛页图片分享
			UMengHelper.addUMengCount("v400_other_share", "论坛-帖子最终页-读图模式-总分享");
			break;
		case SHARE_SOURCE_CAR_SPEC_PICTURE:// 车款综述页面图片分享
			UMengHelper.addUMengCount("v400_other_share", "找车-车型综述-图片-读图模式-总分享");
			break;
		case SHARE_SOURCE_CAR_SERIES_PICTURE:// 车系综述页面图片分享
			UMengHelper.addUMengCount("v400_other_share", "找车-车系综述-图片-读图模式-总分享");
			break;
		case SHARE_SOURCE_CAR_KOUBEI_PICTURE:// 口碑页面图片分享
			UMengHelper.addUMengCount("v400_other_share", "找车-口碑-口碑详情-读图模式-总分享");
			break;
		case SHARE_SOURCE_BULLETIN:// 快报页面的分享
			UMengHelper.addUMengCount("v400_other_share", "文章-整篇快报-总分享");
			break;
		case SHARE_SOURCE_BULLETIN_MESSAGE:// 快报页面的单条分享
			UMengHelper.addUMengCount("v400_other_share", "文章-单条快报-总分享");
			break;
		case SHARE_SOURCE_CAR_SERIES_INFO:// 车系综述
			break;
		case SHARE_SOURCE_CAR_SPEC_INFO:// 车款综述
			break;
		case SHARE_SOURCE_CAR_USER_INFO:// 车主
			break;
		case SHARE_SOURCE_ARTICLE_PICTEXT: //图文资讯页
				UMengHelper.addUMengCount("v400_other_share", "文章-图文资讯-总分享");
			break;
		case SHARE_SOURCE_ARTICLE_SUBJECT://专题汇总页
				UMengHelper.addUMengCount("v400_other_share", "文章-专题汇总-总分享");
			break;
		default:
			break;
		}
	}

	
	/**
	 * Returns the flag only; it does not read the strip's actual visibility.
	 */
	public boolean isShowfs() {
		return isShowfs;
	}

	/***
	 * 设置是否显示字体大小
	 * @param is
	 */
	public void setShowfs(boolean is) {
		// Hiding is one-way here: setShowfs(true) updates the flag but leaves a hidden strip
		// hidden.
		this.isShowfs = is;
		if(!is){
			fs_layout.setVisibility(View.GONE);
		}
	}
	/**
	 * 是否显示收藏
	 * @param is
	 */
	public void setShowFavorite(boolean is) {
		// Same visibility toggle as showFavoritor.
		if (is) {
			mfavoriteLayout.setVisibility(LinearLayout.VISIBLE);
		} else {
			mfavoriteLayout.setVisibility(LinearLayout.GONE);
		}
	}
	
	/**
	 * Re-reads the six skin colors so a skin switch is picked up, but repaints only the container,
	 * the cancel view and the cancel divider; labels and other dividers change when setColorMode
	 * runs.
	 */
	private void changeColor() {
		mTxtColor04 = ResUtil.getColor(context, "ahlib_textcolor04");
		mTxtColor02 = ResUtil.getColor(context, "ahlib_textcolor02");
		mBgColor01 = ResUtil.getColor(context, "ahlib_bgcolor01");
		mTxtColor05 = ResUtil.getColor(context, "ahlib_textcolor05");
		mBgColor03 = ResUtil.getColor(context, "ahlib_bgcolor03");
		mBgColor04 = ResUtil.getColor(context, "ahlib_bgcolor04");
		mOptionContainer.setBackgroundColor(mBgColor01);
		mCancelView.setTextColor(mTxtColor02);
		mCancelView.setBackgroundColor(mBgColor03);
		mCancelLine.setBackgroundColor(mBgColor04);
	}


	/**
	 * Called by the skin observable while this view is registered, and once from
	 * onAttachedToWindow.
	 */
	@Override
	public void onSkinChanged() {
		changeColor();
	}
	
	/**分享成功PV*/
	private void RecordShareSuccessPV(int objecttypeid, int objectid, String seriesid, String specid,
			int sharetype) {
		// Success PV: the five fields go into ArticleUmsParam as strings at positions 1 to 5, with
		// the int ids turned into strings by "" concatenation, and are posted as
		// share_return_state.
		ArticleUmsParam mArticleUmsParam=new ArticleUmsParam();
		mArticleUmsParam.put("objecttypeid", ""+objecttypeid,1);
		mArticleUmsParam.put("objectid", ""+objectid,2);
		mArticleUmsParam.put("seriesid", seriesid,3);
		mArticleUmsParam.put("specid", specid,4);
		mArticleUmsParam.put("sharetype", ""+sharetype,5);
		UmsAnalytics.postEventWithSuccessParams("share_return_state", mArticleUmsParam);
	}

	 /**分享选择PV*/
	private void RecordShareSelectedPV(int objecttypeid, int objectid, String seriesid, String specid,
			int sharetype) {
		// Selection PV: same five-field layout as the success PV, posted as share_type from
		// onClick for every non-cancel tap while an event entity is set.
		UmsParams mArticleUmsParam=new ArticleUmsParam();
		mArticleUmsParam.put("objecttypeid", ""+objecttypeid,1);
		mArticleUmsParam.put("objectid", ""+objectid,2);
		mArticleUmsParam.put("seriesid", seriesid,3);
		mArticleUmsParam.put("specid", specid,4);
		mArticleUmsParam.put("sharetype", ""+sharetype,5);
		UmsAnalytics.postEventSelectWithParams("share_type", mArticleUmsParam);
	}
}
