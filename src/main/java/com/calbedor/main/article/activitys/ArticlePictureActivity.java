/*
 * Shows a swipeable full-screen gallery of article images, with commenting, sharing, saving to
 * storage and page-view statistics. onCreate reads the launch extras and picks one data source: an
 * image list passed directly in the intent (when platImgIndex is set), a lobbyists or news-image
 * request, or a JSON string parsed locally. Every source ends in updateUIData, which appends to
 * imgList, builds the pager adapter and moves the pager to the start image. From then on, page
 * selection drives pageChanged and bitmapChanged. These keep the 1-based currentPage, the title
 * counter, the comment bar, the share drawer and the statistics parameters in step with the
 * visible image.
 */
package com.calbedor.main.article.activitys;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Images;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.commonlib.tools.NetUtil;
import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.NewsImageEntity;
import com.calbedor.main.article.bean.result.NewsImageDataResult;
import com.calbedor.main.article.comment.CommentSendHelper;
import com.calbedor.main.article.comment.PublishCommentResult;
import com.calbedor.main.article.constant.AHConstant;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.pvpoint.PVArticlePictureUtil;
import com.calbedor.main.article.servant.LobbyistsImageServant;
import com.calbedor.main.article.servant.NewsImageServant;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.InputUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.view.AHCommonUnifiedComment;
import com.calbedor.main.article.view.ArticleEditDrawer;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.main.article.view.SaveBottomSheetDialog;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.third.login.ThirdController;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.calbedor.mainlib.business.view.sharedrawer.AHShareDrawer;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.constant.CommonConstants;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.AHPictureViewPage;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.miravex.autohome.common.view.image.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticlePictureActivity extends BaseFinalFragmentActivity implements OnClickListener {

    public static final String TAG = ArticlePictureActivity.class.getSimpleName();
    /**
     * Extra keys; onCreate reads the same keys as string literals, so a change here must be
     * repeated there.
     */
    public static final String KEY_IMAGE_LIST_JSON = "imagelistjson";
    public static final String KEY_PAGE_TYPE = "pagetype";
    /**
     * Page types come from the "pagetype" extra. They decide which loader onCreate calls, and only
     * PAGE_TYPE_IDLE adds serial, seriesid and specid to the statistics params.
     */
    public static final int PAGE_TYPE_IDLE = 1;
    public static final int PAGE_TYPE_LOBBYISTS = 2;
    public static final int PAGE_TYPE_THIRD_SOURCE = 3;
	public static final int PAGE_TYPE_WECHAT_SHUOKE_SOURCE = 4;
    public static final int PAGE_TYPE_TOPIC_ARTICLE_SOURCE = 5;//话题帖子有关的图片--从帖子进来的
    /**
     * Images of the current set in pager order, so pager position p reads imgList.get(p);
     * updateUIData only ever appends to it.
     */
    private List<ImageEntity> imgList = new ArrayList<ImageEntity>();
    /**
     * Assigned only by setAdapter, so it stays null until data has arrived; share, download and
     * setCurrentPage do nothing while it is null.
     */
    private PictureContentAdapter mAdapter;
    private AHErrorLayout mErrorLayout;
    private String titleName = "";

    /**
     * Base image URL of the current page, copied in pageChanged. It is the comment target when
     * posting and the picUrl extra for the comment list, and an empty value hides the comment bar.
     */
    private String commentUrl = "";

    private int newsId;
    private String imageUrl;
    private String shareUrl;
    private String pvLabel;

    /**
     * 1-based index of the shown image, so page 1 is pager position 0; it survives recreation
     * through onSaveInstanceState, and totalPage is the number shown after the slash in the nav
     * bar.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    private NewsEntity newsEntity;

    private int userId = 0;//当前用户id，用于统计

    private int serial = 0;

    /**
     * Non-empty only when the caller passed the image list directly. It holds the 1-based start
     * index as text and switches the whole activity to the platform path.
     */
    private String platImgIndex = "";

	/**
	 * Small-picture URL of the current image, refreshed by pageChanged and by every loader.
	 */
	private String imgurl;

    private String mImgListStr;

    /**
     * Assigned only in the platform branch of onCreate, to -1 when the extra is absent. On every
     * other path it stays 0, so the typeId-specific share and statistics branches are skipped.
     */
    private int typeId;

    private int objectId;

    private String seriesId = "";

    private String specid = "";

    private String shareContent;

    /**
     * Share source number chosen in onCreate from typeId and the share type, then passed to the
     * share drawer.
     */
    private int youChuangShareSource;

    private String youChuangShareUrl;

    private boolean isShowShareButton;

    /**
     * Lets one single tap hide or show the nav bar and the bottom bar together.
     */
    private boolean mIsTitleBarShowing = true;

    private int mPageType = PAGE_TYPE_IDLE;

    private NewsImageEntity newsImageEntity;

    // =============================drawer=============================
    private ArticleEditDrawer mCommentDrawer;

    // ============================view======================
    /** 标题栏 **/
    private ArticleNavigationBar vNavBar;

    /**
     * 分享抽屉
     **/
    private AHShareDrawer mPicShareDrawer;

    private LinearLayout mBottomLayout;
    private TextView tvTitle;

    // ==============================\view====================
    private LobbyistsImageServant mCommentRequest;

    private NewsImageServant mNewsImageServant = null;

    private AHPictureViewPage mImagePager;

    /**
     * True until the first onResume has run.
     */
    private boolean isFirst = true;

    private CommentSendHelper mCommentSendHelper = null;
    private CommentSendHelper.OnSendListener mOnSendListener = null;

	private boolean isShowCache = true;//是否显示缓存按钮
    /** 缓存弹出页面 **/
    private SaveBottomSheetDialog vSaveDialog = null;

	private AHCommonUnifiedComment vUnifiedComment;//评论模式的 bottom bar

	/**
	 * Builds the pager entries from the small-picture URL, which becomes each entry's big-image
	 * URL; a null or empty input gives an empty list. Entities with imgType 1 also get their video
	 * address as video id and keep the small picture as the small URL, while all others get an
	 * empty small URL.
	 */
	public static List<PictureEntity> translatePictureEntities(List<ImageEntity> imgList){
		List<PictureEntity> resultEntities = new ArrayList<>();
		if(!ListUtils.equalsNull(imgList)){
			for(ImageEntity entity : imgList){
				PictureEntity pictureEntity = new PictureEntity();
				pictureEntity.setBigImageUrl(entity.getSmallPic());
				pictureEntity.setSmallImageUrl("");
				// The entry is added before its video fields are set; the list holds the same
				// object, so the later setters still appear in the result.
				resultEntities.add(pictureEntity);
				// 图片转视频
				if (entity.getImgType() == 1) {
					pictureEntity.setVideoId(entity.getVideoaddress());
					pictureEntity.setSmallImageUrl(entity.getSmallPic());
				}
			}
		}
		return resultEntities;
	}
    
    // ===============================live cycle===========================================
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.article_picture_content);
        LogUtil.d(TAG, "---------------PictureActivity onCreate");
        // Restores the 1-based page after recreation; the platform path and the loaders later
        // overwrite it with the start index of their data.
        if (bundle != null) {
            currentPage = bundle.getInt("currentPage");
        }

        mPageType = getIntent().getIntExtra("pagetype", PAGE_TYPE_IDLE);
        mImgListStr = getIntent().getStringExtra("imagelistjson");
        userId = UmsAnalytics.getUserId();
        newsId = getIntent().getIntExtra("newId", 0);
        imageUrl = getIntent().getStringExtra("imageUrl");
        titleName = getIntent().getStringExtra("title");
        shareUrl = getIntent().getStringExtra("shareUrl");
        pvLabel = getIntent().getStringExtra("pvLabel");
        newsEntity = (NewsEntity) getIntent().getSerializableExtra("newsinfo");
        platImgIndex = getIntent().getStringExtra("platImgIndex");
        
    	// Platform path: the caller supplies the images ("platImgList") and the 1-based start
    	// index, so no request is made.
    	if (!TextUtils.isEmpty(platImgIndex)) {
    		seriesId = getIntent().getStringExtra("seriesId");
        	if (TextUtils.isEmpty(seriesId)) {
        		seriesId = "";
			}
    		// For example "3" opens at the third image; a non-numeric string throws here.
    		currentPage = Integer.valueOf(platImgIndex);
    		newsImageEntity = new NewsImageEntity();
    		newsImageEntity.imageEnties = (List<ImageEntity>) getIntent().getSerializableExtra("platImgList");
    		typeId = getIntent().getIntExtra("youChuangFrom", -1);
    		
    		// typeId 1: the share button is visible unless the "isVisible" extra is non-zero, and
    		// the object id and share text come from the first supplied image.
    		if (typeId == 1) {//摄影作品详情
    			List<ImageEntity> imageEnties = newsImageEntity.imageEnties;
    			isShowShareButton = (getIntent().getIntExtra("isVisible", 0) == 0);
    			if(imageEnties != null && imageEnties.size() > 0){
    				objectId = imageEnties.get(0).getId();
    				shareContent = imageEnties.get(0).getImgTitle();
    			}
    			youChuangShareSource = 30;
    		} else if (typeId == 2) {
    			// typeId 2: the object id, share text and share URL come from extras, and share
    			// types 0 to 3 map to sources 21, 20, 23 and 22; any other type leaves the source
    			// at 0.
    			objectId = getIntent().getIntExtra("objectId", -1);
    			shareContent = getIntent().getStringExtra("shareContent");
    			youChuangShareUrl = getIntent().getStringExtra("youChuangShareUrl");
    			int youChuangShareType = getIntent().getIntExtra("youChuangShareType", -1);
    			switch (youChuangShareType) {
				case 0:
					youChuangShareSource = 21;
					break;
				case 1:
					youChuangShareSource = 20;
					break;
				case 2:
					youChuangShareSource = 23;
					break;
				case 3:
					youChuangShareSource = 22;
					break;
				default:
					break;
				}
    		} else if(typeId == 3) {//商家公告
				// typeId 3 hides the share button; initData4Platform applies this because it
				// toggles the button for types 1 and 3.
				isShowShareButton = false;
        		List<ImageEntity> imageEnties = newsImageEntity.imageEnties;
        		if(imageEnties != null && imageEnties.size() > 0){
        			objectId = imageEnties.get(0).getId();
        			shareContent = imageEnties.get(0).getImgTitle();
        		}
    		}
    		
        	// totalPage is the number of supplied images, so with 8 images the third one shows "3
        	// / 8".
        	totalPage = newsImageEntity.imageEnties.size();
    	}
        
        if (!TextUtils.isEmpty(pvLabel)) {
            setPvLabel(pvLabel);
        }

        // The views must exist before any loader runs, because every loader ends in updateUIData,
        // which writes to them.
        initView();

        if (!TextUtils.isEmpty(platImgIndex)) {
        	initData4Platform();
    	} else {
            // Lobbyists pages hide the share button and fetch from LobbyistsImageServant. The
            // three JSON page types parse the "imagelistjson" extra locally with no request, and
            // every other type requests news images.
            if (mPageType == PAGE_TYPE_LOBBYISTS) {
                showShareButton(false);
                loadLobbyistsData();
			} else if (mPageType == PAGE_TYPE_THIRD_SOURCE || mPageType == PAGE_TYPE_WECHAT_SHUOKE_SOURCE || mPageType == PAGE_TYPE_TOPIC_ARTICLE_SOURCE) {
                parserThirdSourceData(mImgListStr);
            } else {
                loadData();
            }
    	}
    }

    @Override
    public void onResume() {
        // Keeps isPvEnabled false only while the first super.onResume runs, then turns it on;
        // later resumes run super.onResume with the flag true.
        if (isFirst) {
            isPvEnabled = false;
        }
        super.onResume();
        if (isFirst) {
            isPvEnabled = true;
            isFirst = false;
        }
        mImagePager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mImagePager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the image requests kept by loadLobbyistsData and loadData.
        RequestUtil.releaseRequest(mCommentRequest);
        RequestUtil.releaseRequest(mNewsImageServant);
        
        if (mCommentSendHelper != null) {
            mCommentSendHelper.release();
        }

        // Dismisses the save dialog if it is still open, so its window does not outlive the
        // activity.
        if (vSaveDialog != null && vSaveDialog.isShowing()) {
            vSaveDialog.dismiss();
        }
        
        if (mImagePager != null) {
			mImagePager.setAdapter(null);
		}
        ImageLoader.getInstance().clearMemoryCache();// 退出图片界面时，清除内存缓存
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also forwards every activity result to ThirdController.
        ThirdController.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    // ===============================initialization===========================================
    /**
     * 初始化view
     */
    private void initView() {
        vNavBar = (ArticleNavigationBar) findViewById(R.id.nav_bar);
        vNavBar.init(257);
        vNavBar.setLeftOnClickListener(this);

        vUnifiedComment = (AHCommonUnifiedComment) findViewById(R.id.article_bottom_bar);
        vUnifiedComment.initView(3);
        vUnifiedComment.setCommentText("发表评论...");

        // All four bottom-bar controls route to this activity's onClick, which dispatches on view
        // id.
        vUnifiedComment.vDownload.setOnClickListener(this);
        vUnifiedComment.vShare.setOnClickListener(this);
        vUnifiedComment.vComment.setOnClickListener(this);
        vUnifiedComment.vCommentLabel.setOnClickListener(this);

        mImagePager = (AHPictureViewPage) findViewById(R.id.pager);
        mErrorLayout = (AHErrorLayout) findViewById(R.id.loadingLayout);
        mErrorLayout.setPhoto(true);
        mErrorLayout.setBlackMode(true);
        mErrorLayout.setOnLayoutClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Without a network connection, a retry shows error type 1 again instead of hiding
                // the layout.
                if (!NetUtil.CheckNetState(ArticlePictureActivity.this)) {
                    showErrorLayout(1);
                    return;
                }
                
        		hideErrorLayout();
                // Retry goes through initData4Platform when platImgIndex is set, through
                // loadLobbyistsData for lobbyists pages and through loadData in every other case.
                if (!TextUtils.isEmpty(platImgIndex)) {
                	initData4Platform();
                } else if (mPageType == PAGE_TYPE_LOBBYISTS) {
                    loadLobbyistsData();
                } else {
                    loadData();
                }
            }
        });
        
        mBottomLayout = (LinearLayout) findViewById(R.id.ll_menu_bar_bottom);

        mPicShareDrawer = (AHShareDrawer) findViewById(R.id.picShareDrawer);

        // A single tap toggles the nav bar and bottom bar; a long press opens the save dialog.
        mImagePager.setOnSingleTapListener(new AHPictureViewPage.onSingleTapListener() {
            @Override
            public void onSingleTap() {
                changeTitleAndBottomBarState();
            }
        });
        mImagePager.setOnLongClickListener(new AHPictureViewPage.onLongClickListener() {
            @Override
            public void onLongClick() {
                showSaveBottomDialog();
            }
        });

        mImagePager.setOnFirstPagerRightScrollListener(new AHPictureViewPage.OnFirstPagerRightScrollListener() {
            @Override
            public void onXScroll(float distanceX) {
            }
        });


        // The mobile-network auto-play choice is read from and written to CommonConstants' video
        // alert setting; setAutoPlay returns the value it stored.
        mImagePager.setMobileNetAutoPlayController(new AHPictureViewPage.MobileNetAutoPlayController() {
            @Override
            public boolean isAutoPlay() {
                return CommonConstants.getVideo234GAlert();
            }
            @Override
            public boolean setAutoPlay(boolean isAutoPlay) {
                CommonConstants.setVideo234GAlert(isAutoPlay);
                return isAutoPlay;
            }
        });

        mCommentDrawer = (ArticleEditDrawer) findViewById(R.id.upDrawer);
        mCommentDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

                    @Override
                    public void onDrawerClosed() {
                        // Lets the system choose the orientation again once the comment drawer
                        // closes.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                });
        mCommentDrawer.setOnFinishClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ArticleEditDrawer mAHEditDrawer = getAHEditDrawer();
                        // Posts the typed text with app id 1 and reply target "0" against the
                        // current page's commentUrl, then closes the drawer.
                        getUpComment(1, String.valueOf(newsId), mAHEditDrawer.getEditContent(), "0", commentUrl);
                        InputUtil.closeCommentDrawer(mCommentDrawer, true);
                    }
                });

        mImagePager.setOnDoubleClickListener(new AHPictureViewPage.onAHDoubleClickListener() {

            @Override
            public void onDoubleClick() {
            }
        });

        mImagePager.setOnAHPageChangeListener(new AHPictureViewPage.OnAHPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                LogUtil.d(TAG, "position = " + position + "; imgList.size() = " + imgList.size());
                // Order matters here. pageChanged sets currentPage and commentUrl before
                // bitmapChanged refreshes the caption and share info, and only then are the
                // statistics params for the new page built and passed to endCurrentDataBeginPv.
                pageChanged(position);
                bitmapChanged(position);
                if (!TextUtils.isEmpty(platImgIndex)) {
                	// Type 3 builds bulletin params and types 1 and 2 build typed params; for any
                	// other typeId, mBaseParams keeps whatever it held before.
                	if (typeId == 3) {
                		 createPVParamsForBulletin(String.valueOf(objectId), String.valueOf(UmsAnalytics.getUserId()));
					} else if (typeId == 1 || typeId == 2) {
						createPVParams(typeId, objectId, seriesId);
					}
                	endCurrentDataBeginPv(mBaseParams);
                } else {
                    // Article images rebuild the article params and re-apply the caller's pvLabel
                    // before the record is passed on.
                    createPvParamsForArticle();

                    if (!TextUtils.isEmpty(pvLabel)) {
                        setPvLabel(pvLabel);
                    }
                    endCurrentDataBeginPv(mBaseParams);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Applies the orientation-specific caption layout for the starting configuration.
        updateBottomHover(getResources().getConfiguration());
    }

	/**
	 * Fills the pager from the intent-supplied images, then sets the caption and share info for
	 * the start image. It is called from onCreate and from the error-layout retry.
	 */
	private void initData4Platform() {
		updateUIData(newsImageEntity.imageEnties, newsEntity, currentPage, totalPage,
				typeId, objectId);
        hideErrorLayout();
		String platImgIndex = getIntent().getStringExtra("platImgIndex");
		if(!TextUtils.isEmpty(platImgIndex) && imgList != null && imgList.size() > 0){
			int position = Integer.parseInt(platImgIndex);
			// Converts the 1-based index to a list position, so "2" selects imgList.get(1).
			ImageEntity entity = imgList.get(position-1);
            String des = entity.getImgDescription();
            if (!TextUtils.isEmpty(des)) {
                tvTitle.setText(des);
            }
			String smallPic = TextUtils.isEmpty(entity.getSmallPic()) ? "" : entity.getSmallPic();
			// typeId 1 uses the image URL as both the picture and the link, while typeId 2 links
			// to youChuangShareUrl; other types set no share info here.
			if(typeId == 1){
				setShareInfo(shareContent, smallPic, smallPic, youChuangShareSource, getShareEventEntity(30, ""+objectId, "0", "0"));
			}else if(typeId == 2){
				setShareInfo(shareContent, smallPic, youChuangShareUrl, youChuangShareSource, getShareEventEntity(30, ""+objectId, "0", "0"));
			}
        }
        // Only types 1 and 3 touch the share button; type 2 leaves it as initView set it.
        if (typeId == 1 || typeId == 3) {
            if (isShowShareButton) {
                showShareButton(true);
            } else {
                showShareButton(false);
            }
        }
	}

    /**
     * 显示或隐藏标题 title 和 bottombar (标题栏和bottombar出现/消失 是连动的)
     */
    public void changeTitleAndBottomBarState() {
		// clearAnimation cancels a running slide before the opposite one starts, so rapid taps do
		// not stack animations.
		if (mIsTitleBarShowing) {
			vNavBar.setVisibility(View.GONE);
			vNavBar.clearAnimation();
			vNavBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.drop_up_channel));

			mBottomLayout.setVisibility(View.GONE);
			mBottomLayout.clearAnimation();
			mBottomLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.drop_down_menu));

			mIsTitleBarShowing = false;
		} else {
			vNavBar.setVisibility(View.VISIBLE);
			vNavBar.clearAnimation();
			vNavBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.drop_down_channel));

			mBottomLayout.setVisibility(View.VISIBLE);
			mBottomLayout.clearAnimation();
			mBottomLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.drop_up_menu));

			mIsTitleBarShowing = true;
		}
	}

    /**
     * The helper and listener are built once and then reused, and the listener keeps the newsId of
     * the call that created it. On success it raises the reply count of the current image locally
     * and reruns pageChanged, so the bar shows the new count without a reload.
     */
    private void getUpComment(int appId, final String newsId, String content, String targetReplyId, String commentUrl) {
        if (mCommentSendHelper == null || mOnSendListener == null) {
            mOnSendListener = new CommentSendHelper.OnSendListener() {

                @Override
                public void onSuccess(PublishCommentResult result) {
                    PVArticlePageUtils.recordCommentClickPV("2", "1", String.valueOf(newsId));
                    // currentPage is 1-based, so page 4 updates imgList.get(3).
                    ImageEntity entity = imgList.get(currentPage - 1);
                    entity.setReplyCount(entity.getReplyCount() + 1);
                    pageChanged(currentPage - 1);
                    InputUtil.closeCommentDrawer(mCommentDrawer);
                }
            };
            mCommentSendHelper = new CommentSendHelper();
        }

        mCommentSendHelper.sendComment(this, appId, newsId, content, targetReplyId, commentUrl, false, mOnSendListener);
    }

    /**
     * 更新view数据
     * 
     * @param list
     *            ImageEntity list
     */
    public void updateUIData(List<ImageEntity> list, NewsEntity newsEntity, int currentPage,
            int totalPage, int typeId, int objectId) {
        // Appends rather than replaces, so imgList holds every list passed in so far.
        imgList.addAll(list);

        if (totalPage == 0) {
            tvTitle.setVisibility(View.GONE);
            vNavBar.setTitleText("");
        }

        // A notallowcomment value of 0 shows the comment bar and any other value hides it;
        // pageChanged can hide it again for images without a base URL or in landscape.
        if (newsEntity != null) {
			int isVisible = newsEntity.getNotallowcomment();

            if (isVisible == 0) {
				vUnifiedComment.setCommentVisibility(View.VISIBLE);
			} else {
				vUnifiedComment.setCommentVisibility(View.GONE);
            }// 1 false, 0 true
        }

        setTitleAndBottomBarInfo();

        // Start pages 0 and 1 both mean pager position 0, so caption, share info, counter and
        // statistics are prepared directly here; other start pages rely on the page-change
        // listener after setCurrentPage.
        if (currentPage == 0 || (currentPage - 1) == 0) {
            bitmapChanged(0);
            pageChanged(0);

            // The article params built first are replaced by typed or bulletin params when typeId
            // is 1, 2 or 3.
            createPvParamsForArticle();
            if (typeId == 3) {
                createPVParamsForBulletin(String.valueOf(objectId), String.valueOf(UmsAnalytics.getUserId()));
			} else if (typeId == 1 || typeId == 2) {
                createPVParams(typeId, objectId, seriesId);
            }
            endCurrentDataBeginPv(mBaseParams);
        }
		// The adapter wraps the whole accumulated imgList, not just the list passed in.
		List<PictureEntity> pictures = translatePictureEntities(imgList);
		ArticlePictureAdapter adapter = new ArticlePictureAdapter(pictures);
        setAdapter(adapter);
        notifyDataChanged();
        // Converts to a 0-based position; currentPage 0 gives -1, which setCurrentPage ignores, as
        // it ignores positions at or beyond the adapter count.
        setCurrentPage(currentPage - 1);
    }

	/**
	 * Refreshes the caption and share drawer content for the image at position; positions beyond
	 * imgList are ignored.
	 */
	private void bitmapChanged(int position) {
        LogUtil.d(TAG, "bitmapChanged, position: " + position);
        if (imgList.size() > position) {
			ImageEntity entity = imgList.get(position);
			if(!TextUtils.isEmpty(platImgIndex)){
                hideErrorLayout();
                String des = entity.getImgDescription();
                if (!TextUtils.isEmpty(des)) {
                    tvTitle.setText(des);
                }
				String picTextUrl = entity.getSmallPic();
				String shareUrl = TextUtils.isEmpty(picTextUrl) ? "" : picTextUrl;
				// These share branches match initData4Platform: typeId 1 uses the image URL for
				// both picture and link, typeId 2 links to youChuangShareUrl.
				if(typeId == 1){
					setShareInfo(shareContent, shareUrl, shareUrl, youChuangShareSource, getShareEventEntity(30, ""+objectId, "0", "0"));
				}else if(typeId == 2){
					setShareInfo(shareContent, shareUrl, youChuangShareUrl, youChuangShareSource, getShareEventEntity(30, ""+objectId, "0", "0"));
				}
            } else {
				// Article images share their own URL when it is set, otherwise the activity's
				// shareUrl extra, together with the small picture and source 4.
				String picTextUrl = entity.getShareUrl();
				LogUtil.d("dev", "文章读图分享：" + picTextUrl);
                String shareUrl = TextUtils.isEmpty(picTextUrl) ? this.shareUrl : picTextUrl;
				setShareInfo(titleName, entity.getSmallPic(), shareUrl, 4, getShareEventEntity(6, ""+newsId, "0", "0"));
            }

        }

	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved value is 1-based, matching what onCreate reads back.
        outState.putInt("currentPage", currentPage);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-lays out the caption, the save dialog window and the counter for the new orientation.
        // pageChanged is rerun after 700 ms so that comment-bar visibility is checked again
        // against isPortrait.
        super.onConfigurationChanged(newConfig);
        updateBottomHover(newConfig);
        if (vSaveDialog != null) {
            vSaveDialog.invalidateCustomWindowAttributes();
        }

        setTitleAndBottomBarInfo();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pageChanged(currentPage - 1);
            }
        }, 700);

        notifyDataChanged();
    }


    /**
     * 更新底部描述栏布局
     * <p>
     * 横竖屏分别设置布局参数
     * 
     * @param config
     */
    private void updateBottomHover(Configuration config) {
        // Landscape wraps the caption with 15 dp left padding and 10 dp elsewhere. Portrait uses a
        // fixed height from resources with 15 dp on the sides and top and 10 dp at the bottom. Any
        // other orientation value leaves the caption unchanged.
        int paddingA = ScreenUtils.dpToPxInt(this, 10);
        int paddingB = ScreenUtils.dpToPxInt(this, 15);
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tvTitle.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvTitle.setPadding(paddingB, paddingA, paddingA, paddingA);
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            tvTitle.getLayoutParams().height = getResources().getDimensionPixelSize(
                    R.dimen.picture_bottom_hover_height);
            tvTitle.setPadding(paddingB, paddingB, paddingB, paddingA);
        }
    }

    private void pageChanged(int position) {
        LogUtil.d(TAG, "pageChanged, position = " + position);
        // Stores the 1-based page even when position lies outside imgList, so position 2 gives
        // currentPage 3; only in-range positions update the bars, commentUrl and imgurl.
        currentPage = position + 1;
        if (imgList.size() > position) {
            ImageEntity entity = imgList.get(position);
            setTitleAndBottomBarInfo();
            commentUrl = entity.getBaseImageUrl();
            // Images without a base image URL cannot be commented on, so the bar is hidden; with
            // one, the reply count and the bar are shown only in portrait.
            if (commentUrl.equals("")) {
				vUnifiedComment.setCommentVisibility(View.GONE);
            } else {
                if (isPortrait()) {
					vUnifiedComment.setReplyCount(String.valueOf(entity.getReplyCount()));
					vUnifiedComment.setCommentVisibility(View.VISIBLE);
                } else {
					vUnifiedComment.setCommentVisibility(View.GONE);
                }
            }

            imgurl = entity.getSmallPic();
        }
    }
    
    private void setTitleAndBottomBarInfo(){
        if (TextUtils.isEmpty(titleName)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(titleName);
        }
        // e.g. page 3 of 12 shows "3 / 12"; a single-page or empty set shows no counter. tvTitle
        // is only hidden here, never made visible again.
        if (totalPage <= 1) {
            vNavBar.setTitleText("");
        } else {
            vNavBar.setTitleText(currentPage + " / " + totalPage);
        }
    }
    
    private boolean isPortrait() {
        return (getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * 三方数据源请求
     */
    public void parserThirdSourceData(String jsonStr) {
        // Expects an object with "shareurl", "serializeorders" and an array of objects carrying
        // "img", "baseimg" and "replycount".
        LogUtil.d(TAG, "parserThirdSourceData start !");
        try {
            NewsImageEntity imageList = new NewsImageEntity();
            JSONObject imgJSONObject = new JSONObject(jsonStr);
            String shareUrl = imgJSONObject.optString("shareurl");
            imageList.serializeOrders = imgJSONObject.optInt("serializeorders");
            // The array is looked up under "imageulr" first and under "imageurl" only when the
            // first key is absent.
            JSONArray imgUrlJSONArray = imgJSONObject.optJSONArray("imageulr");
            if (imgUrlJSONArray == null) {
                imgUrlJSONArray = imgJSONObject.optJSONArray("imageurl");
            }
            int len = imgUrlJSONArray.length();
            for (int i = 0; i < len; i++) {
                ImageEntity imageEntity = new ImageEntity();
                String tempImgUrl = imgUrlJSONArray.getJSONObject(i).optString("img");
                imageEntity.setSmallPic(tempImgUrl);
                // The start index is the position whose "img" equals the imageUrl extra; if
                // several match, the last one wins, and with no match index keeps its default.
                if (!TextUtils.isEmpty(tempImgUrl) && tempImgUrl.equals(imageUrl)) {
                    imageList.index = i;
                }
                imageEntity.setBaseImageUrl(imgUrlJSONArray.getJSONObject(i).optString("baseimg"));
                // getInt throws when "replycount" is missing or not a number; parsing then ends at
                // the catch below and nothing is shown.
                imageEntity.setReplyCount(imgUrlJSONArray.getJSONObject(i).getInt("replycount"));
                imageEntity.setShareUrl(shareUrl);
                imageList.imageEnties.add(imageEntity);
            }

            imageList.total = len;
            newsImageEntity = imageList;

            // For example, index 2 gives currentPage 3 and location 2.
            currentPage = newsImageEntity.index + 1;
            totalPage = newsImageEntity.total;
            serial = newsImageEntity.serializeOrders;

            int location = 0;
            // A non-positive page is clamped to location 0, so the imgurl lookup never uses a
            // negative index.
            if (currentPage > 0) {
                location = currentPage - 1;
            } else {
                location = 0;
            }

            if (newsImageEntity.imageEnties != null && newsImageEntity.imageEnties.size() > location) {
                imgurl = newsImageEntity.imageEnties.get(location).getSmallPic();
            }

            // typeId and objectId are still 0 here, since onCreate sets them only on the platform
            // path.
            updateUIData(newsImageEntity.imageEnties, newsEntity, currentPage, totalPage,
                    typeId, objectId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 进入发图速递详情页发起 图片数据请求
     */
    public void loadLobbyistsData() {
        LogUtil.d(TAG, "loadLobbyistsData start !");
        // Shows error type 4 while waiting. Success copies index, total and serial the same way as
        // parserThirdSourceData, builds the UI and hides the layout. Failure shows error type 1,
        // whose retry calls this method again.
        mErrorLayout.setErrorType(4);
        mErrorLayout.show();
        mCommentRequest = new LobbyistsImageServant();
        mCommentRequest.getLobbyistsImage(newsId, imageUrl, new ResponseListener<NewsImageDataResult>() {
			@Override
			public void onReceiveData(NewsImageDataResult data, EDataFrom dataFrom, Object tag) {
					newsImageEntity = data.newsImageEntity;
				currentPage = newsImageEntity.index + 1;
				totalPage = newsImageEntity.total;
				serial = newsImageEntity.serializeOrders;

				int location = 0;
				if (currentPage > 0) {
					location = currentPage - 1;
				} else {
					location = 0;
				}

				if (newsImageEntity.imageEnties != null && newsImageEntity.imageEnties.size() > location) {
					imgurl = newsImageEntity.imageEnties.get(location).getSmallPic();
				}

                updateUIData(newsImageEntity.imageEnties, newsEntity, currentPage, totalPage,
						typeId, objectId);
				hideErrorLayout();
			};

			@Override
			public void onFailure(AHError error, Object tag) {
				super.onFailure(error, tag);
				showErrorLayout(1);
			}
		});
    }

    /**
     * 进入文章详情页发起 图片数据请求
     */
    public void loadData() {
        LogUtil.d(TAG, "loadData start !");
        // Same flow as loadLobbyistsData but for news images; the servant is kept in a field so
        // onDestroy can release it.
        mErrorLayout.setErrorType(4);
        mErrorLayout.show();
        mNewsImageServant = new NewsImageServant();
        mNewsImageServant.getNewsImages(newsId, imageUrl, new ResponseListener<NewsImageDataResult>() {

            @Override
            public void onReceiveData(NewsImageDataResult data, EDataFrom dataFrom, Object tag) {
                newsImageEntity = data.newsImageEntity;

                currentPage = newsImageEntity.index + 1;
                totalPage = newsImageEntity.total;
                serial = newsImageEntity.serializeOrders;

                int location = 0;
                if (currentPage > 0) {
                    location = currentPage - 1;
                } else {
                    location = 0;
                }

                if (newsImageEntity.imageEnties != null && newsImageEntity.imageEnties.size() > location) {
                    imgurl = newsImageEntity.imageEnties.get(location).getSmallPic();
                }
                
                LogUtil.d(TAG, "loadData img url: " + imgurl);
                LogUtil.d(TAG, "loadData success ! ");

                updateUIData(newsImageEntity.imageEnties, newsEntity, currentPage, totalPage,
						typeId, objectId);

                hideErrorLayout();
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                LogUtil.d(TAG, "loadData error: " + error);
                showErrorLayout(1);
            }

        });
    }

    /**
     * 点击事件
     * 
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.article_nav_left:
                finish();
                break;
			case R.id.unified_comment_label:
				// The click is recorded before the login check, so it counts even when the user is
				// sent to log in.
				PVArticlePageUtils.recordCommentClickPV("1", "1", String.valueOf(newsId));
                boolean isHaveLogin = UserHelper.isLogin();
                if (!isHaveLogin) {
                    ActivityUtils.startLoginActivityForResult(this, AHConstant.ARTICLE_LOGIN);
                    return;
                }

                // Logged-in users without a bound phone are asked to bind one instead of getting
                // the drawer.
                if (UserHelper.getPhoneAuth()) {
                    InputUtil.openCommentDrawer(mCommentDrawer);
                } else {
                    UserHelper.invokeBindPhone();
                }
                break;
            case R.id.iv_comment:
                // Opens the comment list for this article, with the current image's commentUrl as
                // picUrl and from set to 55.
                Intent intent = new Intent();
                intent.putExtra("newsinfo", newsEntity);
                intent.putExtra("from", 55);
                intent.putExtra("picUrl", commentUrl);
                intent.setClass(this, ArticleSubActivity.class);

                startActivity(intent);
                break;

            case R.id.iv_download:
                onClickDownload();
                break;
			case R.id.iv_share:
				onClickShare();
				// The share click is recorded with type 30 and objectId on the platform path and
				// with type 6 and newsId otherwise, the same pairs bitmapChanged uses for share
				// events.
				if(!TextUtils.isEmpty(platImgIndex)){
					PVArticlePictureUtil.recordShareClickPV(30, ""+objectId, "", "");
				}else{
					PVArticlePictureUtil.recordShareClickPV(6, ""+newsId, "", "");
				}
                break;
            case R.id.tv_cache:
				// Closes the save dialog first, then saves the current image.
				vSaveDialog.dismiss();
				onClickDownload();
                break;
            default:
                break;

        }

    }

    public void onSkinChangedFragmentActivity() {
    }

    /**
     * 设置当前actity统计参数基础值
     */
    private void createPvParamsForArticle() {
        // Numbered fields go into the params; serial, seriesid and specid are added only for
        // PAGE_TYPE_IDLE. The result replaces mBaseParams, which is what endCurrentDataBeginPv
        // receives.
        ArticleUmsParam params = new ArticleUmsParam();
        /** ums 统计字段 **/
        /** 文章ID */
        params.put("objectid", String.valueOf(newsId), 1);
        /** 用户ID */
        params.put("userid", String.valueOf(userId), 2);

        switch (mPageType) {
            case PAGE_TYPE_IDLE:
                params.put("serial", String.valueOf(serial), 3);
                params.put("seriesid", String.valueOf(seriesId), 4);
                params.put("specid", String.valueOf(specid), 5);
                break;

            default:
                break;
        }

        mBaseParams = params;
    }
    
    private ShareEventEntity getShareEventEntity(int objecttypeid, String objectid, String seriesid, String specid){
		ShareEventEntity mShareEntity = new ShareEventEntity();
		mShareEntity.objecttypeid = objecttypeid;
		// parseInt throws on non-numeric text; every caller here passes an int turned into a
		// string.
		mShareEntity.objectid = Integer.parseInt(objectid);
		mShareEntity.seriesid = seriesid;
		mShareEntity.specid = specid;
		return mShareEntity;
	}
    
    private void createPVParams(int typeId, int objectId, String seriesId){
    	// Builds the photo statistics params with typeId and seriesId and sets the read-picture
    	// label; the result replaces mBaseParams.
    	ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("typeid", String.valueOf(typeId), 2);//类型
        params.put("objectid", String.valueOf(objectId), 3);//图片id
        params.put("seriesid", seriesId, 4);//车系id
        mBaseParams = params;
        setPvLabel("articleinfo_read_pic_mode");
    }
    
    private void createPVParamsForBulletin(String objectId, String userId){//商家公告
    	// Bulletin statistics carry only objectid and userid, under their own label.
    	ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", objectId, 1);
        params.put("userid", userId, 2);
        mBaseParams = params;
        setPvLabel("aritlce_express_read_pic_mode");
    }

    /**
     * 显示异常提示
     * 
     * @param errorType
     *            see {@link AHErrorLayout#setErrorType(int)}
     */
    public void showErrorLayout(int errorType) {
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setErrorType(errorType);
    }

    /**
     * 隐藏异常提示
     * 
     */
    public void hideErrorLayout() {
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * 设置当前页
     * 
     */
    public void setCurrentPage(int position) {

        // Ignores calls before any adapter is set and out-of-range positions, including the -1
        // that updateUIData passes for page 0.
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        mImagePager.setCurrentItem(position);
    }
    
    /**
     * 设置分享信息
     * 
     * @param contentTitle
     *            title
     * @param imageUrl
     * @param contentUrl
     *            click address
     */
    public void setShareInfo(String contentTitle, String imageUrl, String contentUrl, int shareSource, ShareEventEntity shareEventEntity) {
        mPicShareDrawer.setShareInfo(contentTitle, imageUrl, contentUrl, shareSource, shareEventEntity);
    }
    
    /**
     * 点击分享
     */
    private void onClickShare() {
        // Share opens only after data has loaded and an adapter exists.
        if (mAdapter != null) {
            mPicShareDrawer.openDrawer();
        }
    }
    
    /**
     * 保存图片
     */
    private void onClickDownload() {
        // The download click is recorded before any check, even when nothing is saved.
        PVArticlePictureUtil.recordPicDownloadClickPV();
        if (mAdapter != null) {
            if (DataCache.getIsHaveSDCARD() == 1) {
                String imgurl = "";
                List<PictureEntity> pictureList = mAdapter.getList();
                // The adapter list is read at currentPage - 1; an out-of-range page leaves imgurl
                // empty and nothing is saved.
                int currentPosition = currentPage - 1;
                if (currentPosition >= 0 && currentPosition < pictureList.size()) {
                    PictureEntity pictureEntity = pictureList.get(currentPosition);
                    // HD entries save the high-resolution URL and others the big-image URL, which
                    // translatePictureEntities fills with the small picture.
                    if (pictureEntity.isEnableHD()) {
                        imgurl = pictureEntity.getHighPic();
                    } else {
                        imgurl = pictureEntity.getBigImageUrl();
                    }
                }

                if (!TextUtils.isEmpty(imgurl)) {
                    String filename;
                    // The file name is the last path segment with the query removed, so
                    // ".../img/a1.jpg?w=400" becomes "a1.jpg".
                    if (imgurl.contains("?")) {
                        String realImgUrl = imgurl.substring(0, imgurl.indexOf("?"));
                        filename = realImgUrl.substring(realImgUrl.lastIndexOf('/') + 1);
                    } else {
                        filename = imgurl.substring(imgurl.lastIndexOf('/') + 1);
                    }

                    // Only images already in the image loader's disk cache are saved, by decoding
                    // the cached file and encoding it again. An uncached or undecodable image
                    // produces no toast.
                    File file = ImageLoader.getInstance().getDiskCache().get(imgurl);
                    if (file != null && file.exists()) {
                        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (bmp != null) {
							String path = saveBitmap(bmp, filename);
                            // An empty path means failure and shows toast type 2 with the failure
                            // text; otherwise type 1 with the success text.
                            AHCustomToast.makeTextShow(this, (TextUtils.isEmpty(path) ? 2 : 1),
                                    TextUtils.isEmpty(path) ? "保存失败" : "保存成功");
                        }
                    }
                }
            } else {
                AHCustomToast.makeTextShow(this, 0, "未检测到SD卡");
            }
        }
    }
    
	/**
	 * 保存图片到SDCARD
	 */
	private String saveBitmap(Bitmap bitmap, String filename) {
		// Writes the file first and then registers it with the media store; the path returned is
		// the one from the write.
		String filepath = saveBitmap2SDCard(bitmap, filename);
		insertImageToContentProvider(filepath);
		return filepath;
	}
	
	/**
	 * 将图片保存到系统数据库
	 * 
	 * @param filepath
	 */
	private String insertImageToContentProvider(String filepath) {
		// Registers the JPEG in external media images with a fixed title and display name, its
		// modification time as date taken, and its path and size. A missing file, a non-file path
		// or any exception gives "".
		try {
			File file = new File(filepath);
			if (file.exists() && file.isFile()) {
				Uri STORAGE_URI = Images.Media.EXTERNAL_CONTENT_URI;
				// The capacity of 7 matches the seven columns put below.
				ContentValues values = new ContentValues(7);
				values.put(Images.Media.TITLE, "示例应用");
				values.put(Images.Media.DISPLAY_NAME, "示例应用");
				values.put(Images.Media.DATE_TAKEN, file.lastModified());
				values.put(Images.Media.MIME_TYPE, "image/jpeg");
				values.put(Images.Media.ORIENTATION, 0);
				values.put(Images.Media.DATA, filepath);
				values.put(Images.Media.SIZE, file.length());
				ContentResolver cr = getContentResolver();
				if (cr != null) {
					cr.insert(STORAGE_URI, values);
				}
			} else {
				filepath = "";
			}
		} catch (Exception e) {
			filepath = "";
		}
		return filepath;
	}
	
	/**
	 * 保存图片到SDCARD路径
	 */
	private String saveBitmap2SDCard(Bitmap bitmap, String filename) {
		File file = null;
		// Finds a free name by prefixing the loop counter to the previous name, so prefixes pile
		// up: if "a.jpg" exists, it tries "0_a.jpg", then "1_0_a.jpg".
		for (int i = 0; i < Integer.MAX_VALUE; i++) {
			file = new File(DiskUtil.SaveDir.getSDCARD(), filename);
			if (!file.exists()) {
				break;
			} else {
				filename = i + "_" + filename;
			}
		}

		boolean saved = false;
		// Without free space, a toast is shown, nothing is written and "" is returned.
		if (DiskUtil.sdCardHaveSpace()) {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// Saves as JPEG at quality 100. saved becomes true only when compress succeeds and
				// flush does not throw, and a failing close clears it again.
				if (bitmap.compress(CompressFormat.JPEG, 100, out)) {
					out.flush();
					saved = true;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
						saved = false;
					}
				}
			}
		} else {
			AHCustomToast.makeTextShow(this, 0, "SD卡空间不足，可能会影响使用，请清理SD卡！");
		}
		// The bitmap is recycled in every case, so callers must not use it after this call.
		bitmap.recycle();
		// The path is returned only when the write succeeded; otherwise an empty string.
		return saved ? file.getPath() : "";
	}

    
    /**
     * 
     * 设置数据源
     */
	public void setAdapter(PictureContentAdapter adapter) {
		// An adapter with no list is ignored and the previous mAdapter kept; otherwise its list is
		// handed to the pager.
		if (adapter == null || adapter.getList() == null) {
			return;
		}
		mAdapter = adapter;
		LogUtil.d(TAG, "setAdapter----list.size==" + mAdapter.getList().size());
		mImagePager.setData(mAdapter.getList(), false);
	}

    /**
     * 更新数据源
     */
    public void notifyDataChanged() {
        // Does nothing until the pager has an adapter.
        if (mImagePager != null && mImagePager.getAdapter() != null) {
            mImagePager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 获取 附带评论输入的抽屉
     * 
     * @return
     */
    public ArticleEditDrawer getAHEditDrawer() {
        return mCommentDrawer;
    }
    
	/**
	 * 控制 分享按钮的隐藏和显示
	 * 
	 * @param show
	 */
	public void showShareButton(boolean show) {
		if (show) {
			vUnifiedComment.vShare.setVisibility(View.VISIBLE);
		} else {
			vUnifiedComment.vShare.setVisibility(View.GONE);
		}
	}

    /**
     * 图片保存弹窗
     */
    private void showSaveBottomDialog() {
        // The dialog is created once and reused, with its cache and favorite views routed to
        // onClick. On each long press, the favorite view is hidden and the cache view follows
        // isShowCache.
        if (vSaveDialog == null) {
            vSaveDialog = new SaveBottomSheetDialog(this);
            vSaveDialog.vCache.setText("保存图片");
            vSaveDialog.vCache.setOnClickListener(this);
            vSaveDialog.vFavorite.setOnClickListener(this);
        }
        vSaveDialog.vCache.setVisibility(isShowCache ? View.VISIBLE : View.GONE);
        vSaveDialog.vFavorite.setVisibility(View.GONE);

        // Shows the dialog only if it is not already open, so repeated long presses do not stack
        // calls.
        if (!vSaveDialog.isShowing()) {
            vSaveDialog.show();
        }
    }

    /**
     * 
     * 数据适配器
     * 
     */
    static public abstract class PictureContentAdapter {
        /**
         * getList supplies the pager data and the image to download; getCount bounds the positions
         * setCurrentPage accepts.
         */
        abstract public List<PictureEntity> getList();

        abstract public int getCount();
    }

	/**
	 * Keeps the given list itself rather than a copy, so getCount follows any later change to that
	 * list.
	 */
	public class ArticlePictureAdapter extends PictureContentAdapter {
        private List<PictureEntity> mList = new ArrayList<PictureEntity>();

		public ArticlePictureAdapter(List<PictureEntity> list) {
            mList = list;
        }

        public int getCount() {
            return mList.size();
        }

        public List<PictureEntity> getList() {
            return mList;
        }
    }
}
