/*
 * Shows a swipeable gallery of pictures inside a PictureFragment, with five category labels in a
 * bottom bar, and loads the picture data from the server 60 pictures at a time. onCreate adds the
 * fragment. Once the fragment reports it was created, the bottom bar is built, the per-spec price
 * buttons are fetched, and only after that is the first picture batch requested. That batch sets
 * the total count, sizes a list of placeholder slots and fills the slots it covers. Each page
 * change then refreshes the title, share info and category highlight, and asks checkposition to
 * request the 60-picture category page that holds any nearby unloaded position. These steps share
 * mOriginalImgList, mPicturesForViewPager, picCateList, pictotalCount, currentPage and the pending
 * request keys.
 */
package com.calbedor.main.article.activitys;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.commonlib.tools.NetUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.bean.ImgCate;
import com.calbedor.main.article.bean.NewsPicResultEntity;
import com.calbedor.main.article.bean.SpecInquiryPriceBean;
import com.calbedor.main.article.common.util.ArticleUmsParam;
import com.calbedor.main.article.servant.NewsPicServant;
import com.calbedor.main.article.servant.SpecInquiryPriceServant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.PluginUtil;
import com.calbedor.main.article.util.SchemaInvokeUtil;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.calbedor.mainlib.business.ui.picture.fragment.PictureFragment;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.RequestParams;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 图片列表页
 */
public class NewsListPictureActivity extends BaseFragmentActivity implements View.OnClickListener, PictureFragment.IOnErrorLayoutClickListener {
    /**
     * Adapter handed to the PictureFragment; getCount and getList both read the one list given to
     * the constructor.
     */
    public class CarPictureAdapter extends PictureFragment.PictureContentAdapter {

        private List<PictureEntity> mList = new ArrayList<PictureEntity>();

        /**
         * Stores the caller's list reference, replacing the empty initializer, so later set()
         * calls on that same list are visible through this adapter.
         */
        public CarPictureAdapter(List<PictureEntity> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public List<PictureEntity> getList() {
            return mList;
        }
    }

    /**
     * Last page-view parameter set built by createPvParamsForNewslistPic or
     * createPvParamsForSeries; endLastedBeginNext starts a new page view with it.
     */
    protected ArticleUmsParam mPvParams = null;
    /**
     * Each ImageEntity carries getIndex(), its 0-based position across all categories. Entries are
     * appended in arrival order, so getImageEntity scans for a matching index instead of using the
     * list position.
     */
    private List<ImageEntity> mOriginalImgList = new ArrayList<ImageEntity>();//原始图片的信息实体对象集合
    /**
     * One slot per picture, sized to pictotalCount by loadData. Every slot starts as the same
     * shared placeholder instance until updatePictureEntitiesDataSet replaces it.
     */
    private List<PictureEntity> mPicturesForViewPager = new ArrayList<PictureEntity>();//用于图片浏览的实体对象集合

    protected static final int GET_COMMENT_COUNT = 1;
    protected static final int LOAD_MORE_CAR_PIC = 0;
    protected static final int LOAD_PRE_CAR_PIC = 2;
    private static JoinPoint.StaticPart onCreateJoinPoint;
    private static JoinPoint.StaticPart onResumeJoinPoint;
    private int seriesId = 0;
    /**
     * Stays -1 until a response reports a positive row count. While it is -1 the title reads like
     * "3/-1", and the range checks in loadNewData and checkposition reject every position.
     */
    private int pictotalCount = -1;
    int pageCount;
    private List<ImgCate> picCateList;
    /**
     * Keys of the form "pageNo#categoryId" for category pages whose request has not yet returned.
     */
    private List<String> requestKeyList = new ArrayList<String>();
    /**
     * Price button data keyed by spec id as a decimal string, matching the String.valueOf(specId)
     * lookups in updateBtnState and onClick.
     */
    private Map<String, SpecInquiryPriceBean> specMap = new HashMap<String, SpecInquiryPriceBean>();
    private PictureFragment mPictureFragment;
    private NewsPicResultEntity picResultEntity;

    /**
     * 右侧一键询价按钮
     */
    private TextView tv_inquiry_price;

    /**
     * 图片高清按钮
     */
    private TextView tv_look_high;
    /**
     * Consulted on every rebuild in updatePictureEntitiesDataSet, so a picture switched to HD by
     * the user stays HD after new pages arrive.
     */
    private SparseArray<Boolean> mRecordHigh = new SparseArray<Boolean>();//记录点击了显示高清的图片的id

    private String titleName = "";
    public View mParentView;
    private boolean isLoadData = false;
    private TextView tvTitlePic;
    private TextView[] pic_downtv;
    private String shareUrl;
    /**
     * Intent extra key for the activity-wide share URL, used when a picture has no share URL of
     * its own.
     */
    public static final String SHARE_URL = "SHARE_URL";

    private String picSeriesId;
    private String picSpecId;
    private int picImgId;
    private boolean isShowHighState;
    public static final String TAG = NewsListPictureActivity.class.getSimpleName();

    /**
     * 1-based index of the shown picture; pageChanged(p) sets it to p + 1. It is saved in
     * onSaveInstanceState and restored in onCreate.
     */
    private int currentPage = 1;
    private int lastPage = 1;
    private int userId = 0;

    static {
        initJoinPoints();
    }

    /**
     * Builds the static join point descriptors that onCreate and onResume hand to VisitPathTracer
     * before their own work runs.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("NewsListPictureActivity.java", NewsListPictureActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.calbedor.main.article.activitys.NewsListPictureActivity", "android.os.Bundle", "bundle", "", "void"), 105);
        onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.activitys.NewsListPictureActivity", "", "", "", "void"), 283);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, bundle);
        // The tracer is notified before super.onCreate, so the visit is recorded even if the rest
        // of creation fails.
        VisitPathTracer.aspectOf().onActivityCreateBefore(joinPoint);
        super.onCreate(bundle);
        setContentView(R.layout.picture_main_content);
        LogUtil.d(TAG, "---------------PictureActivity onCreate");
        // Restores the 1-based position after recreation. updateUIData re-runs pageChanged(0) only
        // when this is 0 or 1.
        if (bundle != null) {
            currentPage = bundle.getInt("currentPage");
        }
        userId = UmsAnalytics.getUserId();

        titleName = getIntent().getStringExtra("title");
        shareUrl = getIntent().getStringExtra(SHARE_URL);
        LogUtil.d(TAG, "picture share url : " + shareUrl);
        picSeriesId = getIntent().getStringExtra("picssid");
        picSpecId = getIntent().getStringExtra("picspid");
        picImgId = getIntent().getIntExtra("picimgid", 0);
        // Computed once per creation; a later change of network or setting has no effect until the
        // activity is recreated.
        isShowHighState = getShowHighState();

        mPictureFragment = new PictureFragment();
        // When the fragment shows or hides its bars, the HD and price buttons follow, with the
        // slide-in animation (fromOnTouch true).
        mPictureFragment.setOnTitleBottomBarListener(new PictureFragment.IOnTitleBottomBarListener() {
            @Override
            public void onShowTitleBottomBar(boolean istShow) {
                updateBtnState(mPictureFragment.getCurrentPosition(), istShow, true);
            }
        });

        // Fired after the fragment exists. initBottomView must run before any data arrives,
        // because updateUIData and loadNewData write into pic_downtv, tv_look_high and
        // tv_inquiry_price; loading is therefore started from here rather than from onCreate.
        mPictureFragment.setOnFragmentCreatedListener(new PictureFragment.IOnFragmentCreatedListener() {

            @Override
            public void onFragmentCreated(Fragment fragment) {
                NewsListPictureActivity.this.onFragment();
                loadSpecInquiryPrice();
            }
        });
        // The commit is asynchronous, so the fragment's views are not ready at this point; setup
        // that needs them waits for onFragmentCreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mPictureFragment).commit();

        mPictureFragment.setOnErrorLayoutClickListener(this);

        mPictureFragment.setOnTopBarItemClickListener(new PictureFragment.IOnTopBarItemClickListener() {

            @Override
            public void onClickShare() {
                RecordShareClickPV(11, "" + picImgId, picSeriesId, picSpecId);
                UMengHelper.addUMengCount("v410_article_pictureGroup", "文章-最新推荐图库-读图模式-分享");
            }

            @Override
            public void onClickFinish() {

            }

            @Override
            public void onClickDownLoad() {
                UMengHelper.addUMengCount("v410_article_pictureGroup", "文章-最新推荐图库-读图模式-下载");
            }
        });
    }

    /**
     * Applies the first batch from loadData. When the result is missing or has a nonzero return
     * code, the fragment's error layout is shown and nothing else changes.
     */
    public void updateUIData() {
        if (picResultEntity != null && picResultEntity.getReturnCode() == 0) {
            if (picResultEntity != null && picResultEntity.getReturnCode() == 0) {
                mPictureFragment.hideErrorLayout();
                mOriginalImgList = picResultEntity.getImgList();
                // A start position of 0 gets its title, category highlight and share info set
                // directly by calling pageChanged(0).
                if (picResultEntity.getJumpTo() == 0) {
                    pageChanged(0);
                }
                // Labels are indexed by category position in pic_downtv, which initBottomView
                // sizes to five. Empty categories are greyed out and disabled so they cannot be
                // tapped.
                for (int i = 0; i < picCateList.size(); i++) {
                    pic_downtv[i].setText(picCateList.get(i).getName());
                    if (picCateList.get(i).getCount() == 0) {
                        pic_downtv[i].setTextColor(getResources().getColor(R.color.news_picture_textcolor_disable));
                        pic_downtv[i].setEnabled(false);
                    }
                }
            }
            // True for a fresh start (currentPage 1) or a restored value of 0.
            if (currentPage == 0 || currentPage - 1 == 0) {
                pageChanged(0);
            }
            // Fills the placeholder slots from the images just received, then installs a fresh
            // adapter over the slot list and jumps to the server's start position.
            updatePictureEntitiesDataSet();
            CarPictureAdapter adapter = new CarPictureAdapter(mPicturesForViewPager);
            mPictureFragment.setAdapter(adapter);
            mPictureFragment.notifyDataChanged();
            mPictureFragment.setCurrentPage(picResultEntity.getJumpTo());
            // Uses the fragment's position after the jump and animates the buttons in, because the
            // bars are treated as shown.
            updateBtnState(mPictureFragment.getCurrentPosition(), true, true);
        } else {
            mPictureFragment.showErrorLayout(1);
        }
    }

    /**
     * Builds a share link by appending ss, sp, t and imgid, in that order, through
     * RequestParams.RegroupHtmlParams_PM.
     */
    public String makeReadImagePageShareUrl(String ss, String sp, String t, String imgid) {
        StringBuffer sburl = new StringBuffer();
        sburl.append("http://share.app.example/cars/dutusharedcontent");

        List<NameValuePair> list = new LinkedList<NameValuePair>();
        list.add(new BasicNameValuePair("ss", ss));
        list.add(new BasicNameValuePair("sp", sp));
        list.add(new BasicNameValuePair("t", t));
        list.add(new BasicNameValuePair("imgid", imgid));

        sburl.append(RequestParams.RegroupHtmlParams_PM(list));
        // String.replace swaps every occurrence of "pm2" in the whole URL for "pm1", not only the
        // first.
        String shareurl = sburl.toString().replace("pm2", "pm1");
        LogUtil.d("ALEX", "PersuaderPageShareUrl :" + shareurl);
        return shareurl;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore the position after the activity is recreated.
        outState.putInt("currentPage", currentPage);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Handler mHandler = new Handler();
        // After a 700 ms delay, pageChanged is re-run for the current 0-based position to refresh
        // the title, highlight and share info. The delay gives the layout time to settle after the
        // configuration change.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageChanged(currentPage - 1);
            }
        }, 700);
        mPictureFragment.notifyDataChanged();
    }

    /**
     * Linear search by getIndex(). Returns null when the list is null or empty, or when that
     * position's page has not arrived yet.
     */
    private ImageEntity getImageEntity(int position) {

        if (!ListUtils.equalsNull(mOriginalImgList)) {
            for (ImageEntity item : mOriginalImgList) {
                if (item != null && item.getIndex() == position) {
                    return item;
                }
            }
            return null;
        } else
            return null;
    }

    /**
     * Central handler for a newly shown 0-based position. It updates currentPage, triggers loading
     * around the position, and sets the title "position+1/total". Page-view tracking and share
     * info are updated only when that position's image is already loaded.
     */
    private void pageChanged(int position) {
        LogUtil.d(TAG, "pageChanged, position = " + position);
        currentPage = position + 1;
        loadNewData(position);
        ImageEntity picentity = getImageEntity(position);
        if (picentity == null) {
            mPictureFragment.setTitleText((position + 1) + "/" + pictotalCount);
        } else {
            if (pictotalCount == -1) {
                mPictureFragment.setTitleText((position + 1) + "/" + pictotalCount);
            } else {
                mPictureFragment.setTitleText((position + 1) + "/" + pictotalCount);
            }
            // Rebuilds the spec-level page-view parameters, then closes the previous page view and
            // opens a new one with them.
            createPvParamsForNewslistPic();
            endLastedBeginNext(mPvParams);
        }
        if (null != picentity) {
            String picShareUrl = picentity.getShareUrl();
            LogUtil.d("xyz", "图库读图分享：" + picShareUrl);
            // Falls back to the activity's SHARE_URL extra when the picture has no share URL of
            // its own.
            if (TextUtils.isEmpty(picShareUrl)) {
                picShareUrl = shareUrl;
            }
            // The share event always reports the intent's picimgid, not the id of the picture
            // being shown.
            mPictureFragment.setShareInfo(titleName, picentity.getSmallPic(), picShareUrl, 0, generateShareEventEntity(11, "" + picImgId, picSeriesId, picSpecId));
        }
    }

    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(onResumeJoinPoint, this, this);
        VisitPathTracer.aspectOf().onActivityResumeBefore(joinPoint);
        super.onResume();
        Intent intent = new Intent();
        // Sends this broadcast on every resume, including the first.
        intent.setAction("com.calbedor.article.update.ite.isread");
        sendBroadcast(intent);
        if (isLoadData) {
            createPvParamsForSeries(seriesId, userId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecordHigh != null) {
            mRecordHigh.clear();
            mRecordHigh = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Does nothing until the inherited isViewCreated flag is set. With null params it does
     * nothing, so the current page view stays open.
     */
    public void endLastedBeginNext(ArticleUmsParam params) {
        if (!isViewCreated) {
            return;
        }
        if (params != null) {
            this.endPv();
            beginPv(params);
        }
    }

    private void createPvParamsForNewslistPic() {
        ArticleUmsParam params = new ArticleUmsParam();
        // picSeriesId and picSpecId are Strings, so a missing intent extra becomes the literal
        // text "null" here.
        params.put("seriesid", String.valueOf(picSeriesId), 1);
        params.put("specid", String.valueOf(picSpecId), 2);
        params.put("userid", String.valueOf(userId), 3);
        mPvParams = params;
        // The label names the page view started next by endLastedBeginNext.
        setPvLabel("car_spec_channel_pic_page");
    }

    private void createPvParamsForSeries(int seriesId, int userId) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("seriesid", String.valueOf(seriesId), 1);
        params.put("userid", String.valueOf(userId), 2);
        mPvParams = params;
        setPvLabel("car_series_channel_pic_page");
    }

    /**
     * Builds the bottom bar, then routes page selections from the fragment to pageChanged and
     * updateBtnState. The other presenter callbacks are left empty.
     */
    private void onFragment() {
        initBottomView();
        mPictureFragment.setPresenterListener(new PictureFragment.IPresenterListener() {
            @Override
            public void onScrollPrePage() {

            }

            @Override
            public void onScrollNextPage() {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.d(TAG, "position = " + position + "; imgList.size() = " + mOriginalImgList.size());
                pageChanged(position);
                // No animation on swipe; buttons are shown only if the title bar is currently
                // visible.
                updateBtnState(position, mPictureFragment.isTitleBarShowing(), false);
            }

            @Override
            public void onFirstPageSelected() {

            }

            @Override
            public void onLastPageSelected() {

            }

            @Override
            public void onDoubleClick() {

            }

        });
    }

    /**
     * 初始化高清按钮 和询价按钮
     */
    private void updateBtnState(int position, boolean isShowBar, boolean fromOnTouch) {
        // An index out of range gives null and leaves both buttons untouched. A not-yet-loaded
        // position still yields the shared placeholder, which is then treated like a loaded
        // picture.
        PictureEntity entity = getCurrentData(position);
        if (entity != null) {
            if (isShowBar) {
                // The HD button is offered only for pictures not already in HD.
                if (entity.isEnableHD()) {// 高清按钮
                    tv_look_high.setVisibility(View.GONE);
                } else {
                    tv_look_high.setVisibility(View.VISIBLE);
                    if (fromOnTouch) {
                        tv_look_high.startAnimation(AnimationUtils.loadAnimation(this, R.anim.drop_up_menu));
                    }
                }

                int specid = entity.getSpecId();
                // A spec with no price entry leaves the price button in whatever visibility it
                // already had.
                SpecInquiryPriceBean specInquiryBean = specMap.get(String.valueOf(specid));

                if (specInquiryBean != null) {// 询价按钮
                    // Type 0 means no price action for this spec; any other type shows the button
                    // with the server-provided title.
                    if (specInquiryBean.getType() == 0) {
                        tv_inquiry_price.setVisibility(View.GONE);
                    } else {
                        tv_inquiry_price.setText(specInquiryBean.getTitle());
                        tv_inquiry_price.setVisibility(View.VISIBLE);
                        if (fromOnTouch) {
                            tv_inquiry_price.startAnimation(AnimationUtils.loadAnimation(this, R.anim.drop_up_menu));
                        }
                    }
                }
            } else {
                // With the bars hidden, both buttons are hidden as well.
                tv_look_high.setVisibility(View.GONE);
                tv_inquiry_price.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 做了防止溢出
     */
    private PictureEntity getCurrentData(int page) {
        // Swallows the IndexOutOfBoundsException for a position outside the slot list and returns
        // null, so callers only need a null check.
        PictureEntity entity = null;
        try {
            entity = mPicturesForViewPager.get(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Rebuilds a PictureEntity for every loaded image and writes it into the slot given by its
     * index. Slots are replaced, not edited in place, so HD state is restored from isShowHighState
     * and mRecordHigh each time.
     */
    private void updatePictureEntitiesDataSet() {
        if (!ListUtils.equalsNull(mOriginalImgList)) {
            int size = mOriginalImgList.size();
            for (int i = 0; i < size; i++) {
                ImageEntity item = mOriginalImgList.get(i);
                if (item != null) {
                    PictureEntity pictureEntity = new PictureEntity();
                    // The small image URL is used as the big image, and the small URL is left
                    // empty.
                    pictureEntity.setBigImageUrl(item.getSmallPic());
                    pictureEntity.setSmallImageUrl("");
                    pictureEntity.setHighPic(item.getHighPic());
                    pictureEntity.setId(item.getId());
                    pictureEntity.setSpecId(item.getSpecId());
                    pictureEntity.setEnableHD(isShowHighState);
                    // A user choice recorded in mRecordHigh overrides the default taken from
                    // isShowHighState.
                    if (mRecordHigh.get(pictureEntity.getId()) != null && mRecordHigh.get(pictureEntity.getId())) {
                        pictureEntity.setEnableHD(true);
                    }
                    int index = item.getIndex();
                    // Images whose index is at or beyond the slot count are dropped, for example
                    // when pictotalCount was never set and the slot list is still empty.
                    if (index < mPicturesForViewPager.size()) {
                        mPicturesForViewPager.set(index, pictureEntity);
                    }
                }
            }
        }
    }

    /**
     * Requests page 1 with 60 items and category 0 for the intent's picture id. On success it
     * stores the result, sizes the slots and applies it through updateUIData. It runs after the
     * price lookup completes and again from the error layout retry.
     */
    public void loadData() {
        LogUtil.d(TAG, "loadData start !");
        NewsPicServant mServant = new NewsPicServant();
        mServant.getNewsPic(this, picSeriesId, picSpecId, "" + picImgId, 1, 60, 0, null, new ResponseListener<NewsPicResultEntity>() {
            @Override
            public void onReceiveData(NewsPicResultEntity data, EDataFrom dataFrom, Object tag) {
                NewsListPictureActivity.this.picResultEntity = data;
                // The category list is taken from the first response only; a retry keeps the
                // existing list.
                if (picCateList == null) {
                    picCateList = picResultEntity.getCategoryList();
                }
                if (picResultEntity.getRowCount() > 0) {// 处理totalCount不确定的情况
                    pictotalCount = picResultEntity.getRowCount();
                    // Collections.nCopies repeats one PictureEntity instance, so every unfilled
                    // slot refers to the same object until replaced.
                    mPicturesForViewPager = new ArrayList<PictureEntity>(Collections.nCopies(pictotalCount, new PictureEntity()));
                }
                // Skips the UI update when the activity is already finishing, because the fragment
                // views may be gone.
                if (!isFinishing()) {
                    updateUIData();
                    LogUtil.d(TAG, "loadData result entity: " + picResultEntity);
                    LogUtil.d(TAG, "loadData success ! ");
                    mPictureFragment.hideErrorLayout();
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                LogUtil.d(TAG, "loadData error: " + error);
                // Shows the error layout whose retry calls onClick(), and adds a toast only when
                // the device reports no network.
                mPictureFragment.showErrorLayout(1);
                if (!NetUtil.CheckNetState(NewsListPictureActivity.this)) {
                    AHCustomToast.makeTextShow(NewsListPictureActivity.this, 2, getString(R.string.network_error_info));
                }
            }
        });
    }

    /**
     * Recolors the category labels for the given 0-based position, then requests missing pages
     * near it.
     */
    private void loadNewData(int position) {
        // 获取当前图片所在类别的位置
        int typeIndex = getPositionTypeIndex(position);
        if (picCateList != null) {
            // Resets every label to normal, or to disabled for empty categories, before the
            // current category is highlighted.
            for (int i = 0; i < picCateList.size(); i++) {
                if (picCateList.get(i).getCount() == 0) {
                    pic_downtv[i].setTextColor(getResources().getColor(R.color.news_picture_textcolor_disable));
                    pic_downtv[i].setEnabled(false);
                } else {
                    pic_downtv[i].setTextColor(getResources().getColor(R.color.news_picture_textcolor_normal));
                }
            }
        }
        // 高亮显示当前图片所在类别
        if (typeIndex != -1) {
            pic_downtv[typeIndex].setTextColor(getResources().getColor(R.color.news_picture_textcolor_high_light));
        }

        // Position 0 and positions at or beyond pictotalCount are skipped, and so is everything
        // while picCateList is null.
        if ((picCateList != null) && ((position + 1) <= pictotalCount) && (position > 0)) {
            // 当前图片未加载时只加载当前这页
            ImageEntity entity = getImageEntity(position);
            if (entity == null) {
                checkposition(position);
            } else {
                // For a loaded position, the window from position-4 to position+4 is checked. For
                // example, at position 10 that covers 6 through 14; out-of-range and
                // already-loaded positions are ignored by checkposition.
                for (int i = position; i < position + 5; i++) {
                    checkposition(i);
                }
                for (int i = position; i > position - 5; i--) {
                    checkposition(i);
                }
            }
        }
    }

    /**
     * 判断当前图片所在类别的位置
     */
    private int getPositionTypeIndex(int page) {
        // Walks cumulative category counts to find which category holds a 0-based page. With
        // counts 10, 5, 8 and page 12: 13 <= 10 fails, the running count becomes 10, then 13 <= 15
        // succeeds, giving 1. Returns -1 past the last category or without a list.
        if (picCateList != null) {
            int count = 0;
            for (int i = 0; i < picCateList.size(); i++) {
                ImgCate cate = picCateList.get(i);
                if ((page + 1) <= cate.getCount() + count) {
                    return i;
                } else {
                    count = count + cate.getCount();
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * For an unloaded position, finds its category and the 60-item page within that category, then
     * requests that page unless a request for it is already pending.
     */
    private void checkposition(int position) {
        if (!ListUtils.equalsNull(mOriginalImgList) && ((position + 1) <= pictotalCount) && (position > 0)) {
            ImageEntity entity = getImageEntity(position);
            if (entity == null) {
                int count = 0;
                for (int i = 0; i < picCateList.size(); i++) {
                    ImgCate cate = picCateList.get(i);
                    if ((position + 1) <= cate.getCount() + count) {
                        int type = cate.getId();
                        // catePos is the 1-based position inside the category and pageNo is
                        // ceil(catePos / 60). For example, with 100 pictures in earlier categories
                        // and position 220: catePos = 221 - 100 = 121, and 121 % 60 = 1, so pageNo
                        // = 121 / 60 + 1 = 3.
                        int catePos = (position + 1) - count;
                        final int pageNo = catePos % 60 == 0 ? catePos / 60 : catePos / 60 + 1;
                        final String key = pageNo + "#" + type;
                        // The "page#type" key keeps the same page of a category from being
                        // requested twice while a request is pending. loadNewsPic removes the key
                        // when a response or a failure arrives.
                        if (!requestKeyList.contains(key)) {
                            requestKeyList.add(key);
                            loadNewsPic(pageNo, type);
                        }
                        // Only the first matching category is used; later categories cannot
                        // contain the position.
                        break;
                    } else {
                        count = count + cate.getCount();
                    }
                }
            }
        }
    }

    /**
     * Looks up the price button data for the series in the chosen city, falling back to the
     * current city when none is chosen.
     */
    private void loadSpecInquiryPrice() {
        String cityId = LocationHelper.getInstance().getChoseCityId();
        // An empty id or "0" counts as no chosen city.
        if (TextUtils.isEmpty(cityId) || "0".equals(cityId)) {
            cityId = LocationHelper.getInstance().getCurrentCityId();
        }
        SpecInquiryPriceServant mSpecInquiryPriceServant = new SpecInquiryPriceServant();
        mSpecInquiryPriceServant.getSpecInquiryPriceData(picSeriesId, cityId,
                new ResponseListener<Map<String, SpecInquiryPriceBean>>() {

                    @Override
                    public void onReceiveData(Map<String, SpecInquiryPriceBean> specInquiryPriceBeanMap, EDataFrom eDataFrom, Object o) {
                        // A null or empty reply keeps the existing specMap, which starts out
                        // empty.
                        if (specInquiryPriceBeanMap != null && !specInquiryPriceBeanMap.isEmpty()) {
                            specMap = specInquiryPriceBeanMap;
                        }
                        // Picture loading always follows, on success and on failure, so the first
                        // updateBtnState call already sees the price data.
                        loadData();
                    }

                    @Override
                    public void onFailure(AHError error, Object o) {
                        super.onFailure(error, o);
                        loadData();
                    }
                }
        );
    }

    /**
     * Fetches one 60-item page of the given category, passing image id "0". On success it appends
     * the images, rebuilds the slots and reinstalls the adapter.
     */
    private void loadNewsPic(int pageIndex, int picType) {
        final String key = pageIndex + "#" + picType;
        NewsPicServant mShareServant = new NewsPicServant();
        mShareServant.getNewsPic(this, picSeriesId, picSpecId, "0", pageIndex, 60, picType, picCateList, new ResponseListener<NewsPicResultEntity>() {
            @Override
            public void onReceiveData(NewsPicResultEntity data, EDataFrom dataFrom, Object tag) {
                if (!isFinishing()) {
                    NewsPicResultEntity resultEntity = data;
                    // The key is cleared before the result is checked, so an empty or failed reply
                    // lets a later checkposition ask again.
                    requestKeyList.remove(key);
                    if (resultEntity != null && resultEntity.getReturnCode() == 0 && !ListUtils.equalsNull(resultEntity.getImgList())) {
                        // New images are appended. Their getIndex values place them in the right
                        // slots, whatever order the pages arrive in.
                        mOriginalImgList.addAll(resultEntity.getImgList());
                        updatePictureEntitiesDataSet();
                        CarPictureAdapter adapter = new CarPictureAdapter(mPicturesForViewPager);
                        mPictureFragment.setAdapter(adapter);
                        // Reinstalling the adapter could move the pager, so it is sent back to the
                        // position the user is on.
                        mPictureFragment.setCurrentPage(currentPage - 1);
                        lastPage = currentPage;
                    }
                    LogUtil.d(TAG, "loadData result entity: " + resultEntity);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                // Clearing the key on failure allows a retry the next time a nearby page is shown.
                requestKeyList.remove(key);
                LogUtil.d(TAG, "loadData error: " + error);
            }
        });
    }

    /**
     * 初始化底部
     */
    private void initBottomView() {
        // Inflates the bottom bar into the fragment and wires the HD button, the price button and
        // the five category labels to this activity's onClick.
        View bottomView = getLayoutInflater().inflate(R.layout.news_picture_bottom_content, null);
        mPictureFragment.addBottomView(bottomView);
        tvTitlePic = (TextView) bottomView.findViewById(R.id.tv_title_pic);
        tv_look_high = (TextView) bottomView.findViewById(R.id.tv_look_high);
        tv_look_high.setOnClickListener(this);
        tv_inquiry_price = (TextView) bottomView.findViewById(R.id.tv_inquiry_price);
        tv_inquiry_price.setOnClickListener(this);
        tvTitlePic.setVisibility(View.GONE);
        // Fixed at five labels; code that indexes it by category position depends on this length.
        pic_downtv = new TextView[5];
        pic_downtv[0] = (TextView) bottomView.findViewById(R.id.pic_downtv1);
        pic_downtv[1] = (TextView) bottomView.findViewById(R.id.pic_downtv2);
        pic_downtv[2] = (TextView) bottomView.findViewById(R.id.pic_downtv3);
        pic_downtv[3] = (TextView) bottomView.findViewById(R.id.pic_downtv4);
        pic_downtv[4] = (TextView) bottomView.findViewById(R.id.pic_downtv5);
        pic_downtv[0].setOnClickListener(this);
        pic_downtv[1].setOnClickListener(this);
        pic_downtv[2].setOnClickListener(this);
        pic_downtv[3].setOnClickListener(this);
        pic_downtv[4].setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches bottom bar taps: HD switch, price action, or jump to the first picture of a
        // category.
        switch (view.getId()) {
            case R.id.tv_look_high:
                PictureEntity entity = getCurrentData(mPictureFragment.getCurrentPosition());
                if (entity != null) {
                    entity.setEnableHD(true);
                    // Recorded by id so the next slot rebuild keeps this picture in HD.
                    mRecordHigh.put(entity.getId(), true);
                    mPictureFragment.notifyDataChanged();
                    tv_look_high.setVisibility(View.GONE);
                }
                // The HD click event is posted even when no entity exists at the current position.
                recordLookHighClickPV();
                break;
            case R.id.tv_inquiry_price:
                PictureEntity imageEntity = getCurrentData(mPictureFragment.getCurrentPosition());
                if (imageEntity != null) {
                    int specid = imageEntity.getSpecId();
                    SpecInquiryPriceBean specInquiryPriceBean = specMap.get(String.valueOf(specid));
                    if (specInquiryPriceBean != null) {
                        int type = specInquiryPriceBean.getType();
                        String url = specInquiryPriceBean.getUrl();

                        // Type 0 hides the button. Any other type opens the bean's URL in the
                        // in-app browser if it has one, and otherwise opens the sale inquiry for
                        // this series and spec.
                        switch (type) {
                            case 0:
                                tv_inquiry_price.setVisibility(View.GONE);
                                break;
                            default:
                                tv_inquiry_price.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(url)) {
                                    SchemaInvokeUtil.invokeInsideBrowser(this, url, false);
                                } else {
                                    SchemaInvokeUtil.invokeSaleInquiry(this, picSeriesId, "", "" + specid, "", "", "2", "17");
                                }
                                UmsAnalytics.postEventWithUserIdParams("market_clue_enquiry_root_pic_reader");
                                break;
                        }
                    }
                }
                break;
            // Each label logs its own visible text as a category name before jumping to that
            // category.
            case R.id.pic_downtv1:
                addNewsPicUmeng(pic_downtv[0].getText().toString().trim());
                picBottomClick(0);
                break;
            case R.id.pic_downtv2:
                addNewsPicUmeng(pic_downtv[1].getText().toString().trim());
                picBottomClick(1);
                break;
            case R.id.pic_downtv3:
                addNewsPicUmeng(pic_downtv[2].getText().toString().trim());
                picBottomClick(2);
                break;
            case R.id.pic_downtv4:
                addNewsPicUmeng(pic_downtv[3].getText().toString().trim());
                picBottomClick(3);
                break;
            case R.id.pic_downtv5:
                addNewsPicUmeng(pic_downtv[4].getText().toString().trim());
                picBottomClick(4);
                break;
        }
    }

    /**
     * 点击高清图按钮帖子浏览统计
     *
     */
    private void recordLookHighClickPV() {
        // Posts a single event carrying the user id when the HD button is tapped.
        UmsParams params = new ArticleUmsParam(); // 文章pv统计
        params.put("userid", String.valueOf(userId), 1);
        UmsAnalytics.postEventWithParams("car_picbrowser_highimage", params);

    }

    /**
     * Only the five listed label texts produce a count; any other text posts nothing.
     */
    private void addNewsPicUmeng(String text) {
        if (text.equals("外观")) {
            UMengHelper.addUMengCount("v410_article_pictureGroup", "文章-最新推荐图库-读图模式-外观");
        } else if (text.equals("中控")) {
            UMengHelper.addUMengCount("v410_article_pictureGroup", "文章-最新推荐图库-读图模式-中控");
        } else if (text.equals("座椅")) {
            UMengHelper.addUMengCount("v410_article_pictureGroup", "文章-最新推荐图库-读图模式-座椅");
        } else if (text.equals("细节")) {
            UMengHelper.addUMengCount("v410_article_pictureGroup", "文章-最新推荐图库-读图模式-细节");
        } else if (text.equals("改装")) {
            UMengHelper.addUMengCount("v410_article_pictureGroup", "文章-最新推荐图库-读图模式-改装");
        }
    }

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    /**
     * Jumps to the first 0-based position of category index by summing the counts of the
     * categories before it. For example, with counts 10, 5, 8 and index 2 the target is 15.
     * Without a category list the tap is ignored.
     */
    private void picBottomClick(int index) {
        if (picCateList != null) {
            if (index == 0) {
                mPictureFragment.setCurrentPage(0);
            } else {
                int count = 0;
                for (int i = 0; i < index; i++) {
                    count = picCateList.get(i).getCount() + count;
                }
                mPictureFragment.setCurrentPage(count);
            }
        }
    }

    @Override
    public void onClick() {
        // Retry from the fragment's error layout; only the picture list is reloaded, not the price
        // data.
        loadData();
    }

    /**
     * Posts a share event with the four values in the order given, under positions 1 to 4.
     */
    private void RecordShareClickPV(int objecttypeid, String objectid, String seriesid, String specid) {

        ArticleUmsParam params = new ArticleUmsParam(); // 文章pv统计
        params.put("objecttypeid", objecttypeid + "", 1);
        params.put("objectid", objectid, 2);
        params.put("seriesid", seriesid, 3);
        params.put("specid", specid, 4);
        UmsAnalytics.postEventWithParams("share_event", params);
    }

    private ShareEventEntity generateShareEventEntity(int objecttypeid, String objectid, String seriesid, String specid) {
        ShareEventEntity mShareEntity = new ShareEventEntity();
        mShareEntity.objecttypeid = objecttypeid;
        // objectid must be a decimal integer string, or parseInt throws NumberFormatException; the
        // caller passes "" + picImgId.
        mShareEntity.objectid = Integer.parseInt(objectid);
        mShareEntity.seriesid = seriesid;
        mShareEntity.specid = specid;
        return mShareEntity;
    }

    private boolean getShowHighState() {
        // HD is on by default on Wi-Fi; otherwise the user's high-picture setting decides.
        boolean flag = false;
        if (com.calbedor.mainlib.utils.NetUtil.isWifi()) {
            flag = true;
        } else {
            if (PluginUtil.getSettingHighPicture()) {
                flag = true;
            }
        }
        return flag;
    }
}
