/*
 * Shows one article subject: a header with an image, an introduction and a grid of label titles,
 * above a sectioned list of news items inside a pull-to-refresh view. onCreate takes the subject
 * id from a deep-link URI or the launching extras, builds the views, then requests the subject.
 * Each response is stored in result and drawn by fillUI. A failure shows a retry layout if no
 * response has arrived yet, and a short network tip otherwise. A grid tap scrolls the list to that
 * label's section, a list tap opens the item by its type, the share button fills a drawer from the
 * loaded subject, and pull-to-refresh reruns the same request.
 */
package com.calbedor.main.article.activitys;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.main.article.ArticleApplication;
import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.SubjectSectionedAdapter;
import com.calbedor.main.article.adapter.SubjectTagAdapter;
import com.calbedor.main.article.bean.AppRecommandEntity;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.SubjectEntity;
import com.calbedor.main.article.bean.SubjectLableEntity;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.servant.ArticleSubjectServant;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SysUtil;
import com.calbedor.main.article.view.AHDrawableLeftCenterTextView;
import com.calbedor.main.article.view.AHPullView;
import com.calbedor.main.article.view.CommonUsedGridView;
import com.calbedor.main.article.view.FixedScaleRemoteImageView;
import com.calbedor.main.article.view.PinnedHeaderListView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.third.login.ThirdController;
import com.calbedor.mainlib.business.view.sharedrawer.AHShareDrawer;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ArticleSubjectActivity extends BaseFinalFragmentActivity implements AHPullView.UpdateHandle, View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String ID_KEY = "id"; // 主题ID

    // 页面访问路径追踪使用的AspectJ连接点
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onResumeJoinPoint = null;

    private String subjectId; // 主题ID（从上个页面传入）
    private AHPullView pullview_club; // 列表控件
    private ArticleSubjectServant mSubjectServant; // 网络请求类
    private PinnedHeaderListView expandablelistview; // 置顶可展开列表控件
    private SubjectSectionedAdapter expandAdapter; // 置顶列表的适配器
    private SubjectTagAdapter adapter; // 标签的适配器


    private View listHeadView; // 集成header头使用的view
    private CommonUsedGridView subject_gridview; // header头标签
    private FixedScaleRemoteImageView subject_img; // 主题图片
    private TextView subject_content; // 主题简介
    private AHErrorLayout mErrorLayout; // 缺省页，网络不好或服务器故障的时候页面至灰，由缺省页显示用户信息
    private RelativeLayout subject_title_lay;

    /**
     * Last response from the server, read by fillUI; setting it to null and calling fillUI is how
     * the retry layout is shown.
     */
    private Result<SubjectEntity> result; // 数据结构体
    private SubjectEntity articleSubject;
    /**
     * One list instance is reused across loads and handed to the tag adapter each time, so every
     * load refills this same object.
     */
    private List<String> taglist = new ArrayList<String>();

    private boolean firstLoad = true; // 是否是第一次加载网络数据
    private boolean isFreshAction = false; // 是否是刷新动作
    private boolean isLoadDataSuccess = false; // 数据是否加载成功

    private AHDrawableLeftCenterTextView tv_back;
    private ImageView iv_share;
    private AHShareDrawer mMoreDrawr;
    private ArticleUmsParam mPvParams;

    /**
     * Message code compared with msg.what in handler; the response callback posts it during a
     * pull-to-refresh so refreshComplete runs from the message queue.
     */
    private int FRESH_DATA = 0; // 刷新数据

    /**
     * 刷新UI消息处理
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored; the no-argument Handler is bound to the looper of
            // the thread that builds the activity.
            if (FRESH_DATA == msg.what) {
                refreshComplete();
            }
        }
    };

    static {
        // Runs once when the class loads, so both join point descriptors exist before any onCreate
        // or onResume uses them.
        initJoinPoints();
    }

    /**
     * Builds the static descriptors of the onCreate and onResume executions that are handed to
     * VisitPathTracer, one per method, shared by all instances.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ArticleSubjectActivity.java", ArticleSubjectActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.calbedor.main.article.activitys.ArticleSubjectActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 103);
        onResumeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.activitys.ArticleSubjectActivity", "",
                "", "", "void"), 297);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports the visit to the tracer with this instance and the saved state before
        // super.onCreate runs, so the path is recorded ahead of any base-class setup.
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);
        super.onCreate(savedInstanceState);
        mSubjectServant = new ArticleSubjectServant();

        /** 处理Scheme协议 **/
        handleScheme();

        // handleScheme has already copied a deep link's subjectid into the extras, so this one
        // read covers both launch routes; with neither, subjectId stays null.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extra = intent.getExtras();
            if (null != extra && extra.containsKey(ID_KEY)) {
                subjectId = extra.getString(ID_KEY);
            }
        }
        // The layout must be set before initView looks up views, and the request starts only after
        // initView because its callbacks touch those views.
        setContentView(R.layout.article_subject);
        initView();
        requestSubjectNetData();
    }

    /**
     * 处理Scheme协议
     */
    private void handleScheme() {
        Intent intent = getIntent();
        if ((null != intent) && (null != intent.getData())) {
            Uri uri = intent.getData();
            if ((null != uri) && (null != uri.getHost())) {
                // A URI with a host but no subjectid parameter yields null here, which then
                // replaces any id already present under ID_KEY.
                String subjectid = uri.getQueryParameter("subjectid");
                intent.putExtra(ID_KEY, subjectid);
            }

        }
    }

    public void initView() {
        // 一定放在前面，否在expandAapter会出先空指针
        listHeadView = LayoutInflater.from(this).inflate(R.layout.article_subject_headview, null);
        mMoreDrawr = (AHShareDrawer) findViewById(R.id.more_drawer);
        subject_gridview = (CommonUsedGridView) listHeadView.findViewById(R.id.subejct_grid);
        subject_img = (FixedScaleRemoteImageView) listHeadView.findViewById(R.id.subject_img);
        subject_content = (TextView) listHeadView.findViewById(R.id.subject_content);
        subject_title_lay = (RelativeLayout) findViewById(R.id.subject_title_lay);
        mMoreDrawr = (AHShareDrawer) findViewById(R.id.more_drawer);
        tv_back = (AHDrawableLeftCenterTextView) findViewById(R.id.tv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        subject_gridview.setOnItemClickListener(this);

        iv_share.setOnClickListener(this);
        tv_back.setOnClickListener(this);

        // 列表
        pullview_club = (AHPullView) findViewById(R.id.pullview_club);
        expandablelistview = (PinnedHeaderListView) findViewById(R.id.expandablelistview);
        // Section headers scroll with the list instead of sticking to the top.
        expandablelistview.setPinHeaders(false);
        // The header becomes list position 0, which is why onItemClick adds 1 to its computed
        // index; it is added before setAdapter, the order older ListView versions require.
        expandablelistview.addHeaderView(listHeadView);
        pullview_club.setUpdateHandle(this);
        expandablelistview.setDivider(new ColorDrawable(ResUtil.getColor(this, "ahlib_bgcolor33")));
        expandablelistview.setSelector(getResources().getDrawable(R.drawable.article_list_item_selector));
        expandablelistview.setDividerHeight(1);

        mErrorLayout = (AHErrorLayout) findViewById(R.id.errorlayout);
        // Starts as a non-interactive loading state; fillUI or onFailure switch it to a clickable
        // retry state.
        mErrorLayout.setNoDataContent("正在加载...");
        mErrorLayout.setFocusable(false);
        mErrorLayout.setClickable(false);
        mErrorLayout.setEnabled(false);
        mErrorLayout.setErrorType(4);
        mErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {

            @Override
            public void onNoDataStatusAction(View v) {
            }

            @Override
            public void onFailStatusAction(View v) {
                // Tapping the retry state simply repeats the same request with the current
                // subjectId.
                requestSubjectNetData();
            }
        });

        tv_back = (AHDrawableLeftCenterTextView) findViewById(R.id.tv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        subject_gridview.setOnItemClickListener(this);
        iv_share.setOnClickListener(this);
        tv_back.setOnClickListener(this);

        expandAdapter = new SubjectSectionedAdapter(this);
        expandablelistview.setAdapter(expandAdapter);

        adapter = new SubjectTagAdapter(this);
        subject_gridview.setAdapter(adapter);

        // 下拉刷新View
        pullview_club = (AHPullView) findViewById(R.id.pullview_club);
        // 资讯列表View
        expandablelistview = (PinnedHeaderListView) findViewById(R.id.expandablelistview);

        pullview_club.setUpdateHandle(this);

        expandablelistview.setDivider(new ColorDrawable(ResUtil.getColor(this, "ahlib_bgcolor33")));
        expandablelistview.setSelector(getResources().getDrawable(R.drawable.article_list_item_selector));
        expandablelistview.setDividerHeight(1);
        // Section header taps do nothing; item taps carry the section index and the position
        // inside that section.
        expandablelistview.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {

            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                expandListViewOnItemClick(section, position);// 列表Item点击事件
            }
        });
        // Colors are looked up by resource name so they follow the current skin resources.
        subject_title_lay.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor01"));
        listHeadView.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor01"));
        subject_content.setTextColor(ResUtil.getColor(this, "ahlib_textcolor03"));
    }
    
    /**
     * Applies result to the screen. A null result shows the retry layout. A non-null result whose
     * entity is null or has no labels shows the retry layout too while nothing has loaded yet;
     * after a successful load it returns early and leaves the UI and isLoadDataSuccess unchanged.
     */
    public void fillUI(){
        if (result != null) {
            articleSubject = result.getResult();
            // An entity without labels counts as no data, since the grid and the section list are
            // both built from the label list.
            if (articleSubject == null || articleSubject.getLabelList().size() == 0) {
                if (!isLoadDataSuccess) {
                    result = null;
                    fillUI();
                }
                return;
            }
            isLoadDataSuccess = true;
            // The numeric user id becomes a string by concatenation; signed-out users send an
            // empty user id.
            if (null != UserHelper.getUser()) {
                createPvParams(subjectId, UserHelper.getUser().getUserId() + "", articleSubject.getSeriesIds());
            } else {
                // 未登录用户不取userId
                createPvParams(subjectId, "", articleSubject.getSeriesIds());
            }

            // Closes a running pull-to-refresh header; on a first load it only updates the stored
            // time text.
            refreshComplete();
            mErrorLayout.setVisibility(View.GONE);
            pullview_club.setVisibility(View.VISIBLE);
            mErrorLayout.setFocusable(false);
            mErrorLayout.setClickable(false);
            mErrorLayout.setEnabled(false);
            articleSubject = result.getResult();
            subject_img.setDefaultImage(R.drawable.logo_default_big);
            subject_img.setImageUrl(articleSubject.getSubjectImgurl());
            subject_img.setRatio(0.37f);
            subject_content.setText(articleSubject.getInfo());
            // Both adapters are fed from the same entity, so grid position N and list section N
            // refer to the same label.
            expandAdapter.initData(articleSubject);

            adapter.initData(getTagList(articleSubject));
        } else {
            // Marking the load as failed also disables the share button until a later load
            // succeeds.
            isLoadDataSuccess = false;
            mErrorLayout.setNoDataContent("点击重新加载");
            mErrorLayout.setFocusable(true);
            mErrorLayout.setClickable(true);
            mErrorLayout.setEnabled(true);
            mErrorLayout.setErrorType(1);
            mErrorLayout.setVisibility(View.VISIBLE);
            pullview_club.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the servant's request before the activity is torn down.
        RequestUtil.releaseRequest(mSubjectServant);
        super.onDestroy();
    }

    /**
     * 设置头部标签
     */
    private List<String> getTagList(SubjectEntity articleSubject) {
        // Empties the shared list before refilling it, so titles from an earlier load never
        // linger; the titles keep the label order.
        if (taglist != null && taglist.size() != 0) {
            taglist.clear();
        }
        List<SubjectLableEntity> lables = articleSubject.getLabelList();
        for (int x = 0; x < lables.size(); x++) {
            taglist.add(lables.get(x).getLableTitle());
        }
        return taglist;
    }

    /**
     * 请求网络数据
     */
    private void requestSubjectNetData() {
        // A failed request is not retried automatically; the retry layout or a later
        // pull-to-refresh issues a new one.
        mSubjectServant.setRetryPolicyEnable(false); // 网络失败时不自动重试
        mSubjectServant.getArticleSubjectList(subjectId, new ResponseListener<Result<SubjectEntity>>() {
            @Override
            public void onReceiveData(Result<SubjectEntity> data, EDataFrom from, Object reqInfo) {
                // After the first response, even an empty one, later failures keep the current
                // screen and show a tip instead of the retry layout.
                firstLoad = false;
                if (isFreshAction) {
                    // isFreshAction is set by onUpdate, so only requests started by a pull post
                    // the close-refresh message.
                    handler.sendEmptyMessage(FRESH_DATA);
                }
                result = data;

                fillUI();

            }

            @Override
            public void onFailure(AHError error, Object reqTag) {
                super.onFailure(error, reqTag);
                // With no response yet there is nothing to keep on screen, so the list is hidden
                // and the clickable retry layout is shown.
                if (firstLoad) {
                    isLoadDataSuccess = false;
                    mErrorLayout.setFocusable(true);
                    mErrorLayout.setClickable(true);
                    mErrorLayout.setEnabled(true);
                    mErrorLayout.setErrorType(1);
                    mErrorLayout.setVisibility(View.VISIBLE);
                    pullview_club.setVisibility(View.GONE);
                } else {
                    // Keeps already-loaded content visible and closes a pull-to-refresh header.
                    // The tip is anchored to the title bar for 2000 ms.
                    refreshComplete();
                    AHCustomSnackbar.createTextTip(ArticleApplication.getContext(),
                            getResources().getString(R.string.network_error_info), subject_title_lay, 2000);
                }
            }
        });
    }


    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(onResumeJoinPoint, this, this);
        VisitPathTracer.aspectOf().onActivityResumeBefore(point);
        super.onResume();
        if (expandAdapter != null) {
            expandAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUpdate() {
        // Marks the request as a pull-to-refresh so the response closes the pull header through
        // handler.
        isFreshAction = true;
        requestSubjectNetData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ThirdController.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 刷新结束
     */
    private void refreshComplete() {
        try {
            // The short pattern gives month, day, hour and minute, such as 03-05 14:07; the
            // Chinese-format branch stores the full year-to-second form instead.
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
            Date currentDate = new Date();
            String mLastRefreshTime = format.format(currentDate);
            if (pullview_club.getChineseDateFormat()) {
                SimpleDateFormat formatForChinese = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String mLastChineseRefreshTime = formatForChinese.format(currentDate);
                pullview_club.setDateForChineseFormat(mLastChineseRefreshTime);
            } else {
                pullview_club.endUpdate(mLastRefreshTime);
            }
        } catch (Exception e) {
            // Any formatting or view error is only printed, so ending a refresh never interrupts
            // loading.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:// 分享按钮
                // Only after a successful load is articleSubject guaranteed non-null with labels,
                // so taps before that are ignored.
                if (isLoadDataSuccess) {
                    mMoreDrawr.openDrawer();
                    // Records the share click and builds the event that travels with the share
                    // info; the subject id is the shared object.
                    ShareEventEntity shareEventEntity = RecordShareClickPV(13, subjectId, "", "");
                    mMoreDrawr.setImageUrlLogo(articleSubject.getImgurl());
                    mMoreDrawr.setShareInfo(articleSubject.getTitle(), // 分享标题
                            articleSubject.getShareDesc(), // 分享内容
                            articleSubject.getImgurl(), // 分享图片
                            articleSubject.getShareUrl(), // 分享链接
                            17, // 分享页面类型
                            shareEventEntity);
                }
                break;
            case R.id.tv_back://后退
                ArticleSubjectActivity.this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 统计相关 分享点击数据上报
     *
     * @param objecttypeid
     * @param objectid     分享对象id
     * @param seriesid     车型id
     * @param specid       车款id
     * @return
     */
    private ShareEventEntity RecordShareClickPV(int objecttypeid, String objectid, String seriesid, String specid) {
        ArticleUmsParam _PvParams = new ArticleUmsParam();

        // Each value is stored with its position as the third argument, 1 to 4 here.
        _PvParams.put("objecttypeid", objecttypeid + "", 1);

        _PvParams.put("objectid", objectid, 2);
        _PvParams.put("seriesid", seriesid + "", 3);
        _PvParams.put("specid", specid + "", 4);

        UmsAnalytics.postEventWithParams("share_event", _PvParams);
        // 封装分享事件信息
        ShareEventEntity mShareEntity = new ShareEventEntity();
        mShareEntity.objecttypeid = objecttypeid;
        // objectid must be a decimal integer string; anything else, including null, makes
        // Integer.valueOf throw NumberFormatException.
        mShareEntity.objectid = Integer.valueOf(objectid);
        mShareEntity.seriesid = seriesid;
        mShareEntity.specid = specid;

        return mShareEntity;

    }

    /**
     * Runs on every successful fillUI, including refreshes, so each load ends the current page
     * view and starts a new one with these values.
     */
    private void createPvParams(String id, String userId, String seriesIds) {
        ArticleUmsParam _PvParams = new ArticleUmsParam();
        _PvParams.put("specialid", id, 1);

        _PvParams.put("userid", userId, 2);

        _PvParams.put("seriesid", seriesIds, 3);
        mPvParams = _PvParams;

        // The label must be set before endCurrentDataBeginPv uses the parameters; mPvParams is
        // cleared right after, so it holds them only for that call.
        setPvLabel("article_latest_specialSum_page");
        endCurrentDataBeginPv(mPvParams);
        mPvParams = null;

    }

    // GridView页面Item事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each earlier label takes one header row plus its items. With label sizes 3 and 4 and
        // position 2, size is (3+1)+(4+1) = 9, and the list header view adds 1, giving index 10.
        int size = 0;
        List<SubjectLableEntity> list = articleSubject.getLabelList();
        for (int x = 0; x < position; x++) {
            SubjectLableEntity bean = list.get(x);
            int subSize = bean.getmLists().size();
            size = size + subSize + 1;
        }
        expandablelistview.setSelection(size + 1);
    }

    /**
     * 专题列表Item点击事件
     *
     * @param groupPosition
     * @param childPosition
     */
    public void expandListViewOnItemClick(int groupPosition, final int childPosition) {
        // Rapid repeat taps are dropped so one tap cannot open two pages.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }

        NewsEntity newsentity = (NewsEntity) expandAdapter.getItem(groupPosition, childPosition);
        // Items of data type 2 launch another app from the item's scheme instead of opening a page
        // here.
        if (newsentity.getDataType() == 2) {
            String packageName = newsentity.getAppScheme();
            AppRecommandEntity entity = new AppRecommandEntity(packageName, null);
            SysUtil.launchApp(ArticleSubjectActivity.this, entity);
        } else {
            // Media types other than 1, 2, 3, 7 and 10 open nothing; the adapter is still
            // refreshed below.
            switch (newsentity.getMediaType()) {
                case 1:// 新闻详情页跳转
                    ActivityUtils.startArticlePageActivity(ArticleSubjectActivity.this, newsentity, "5");
                    break;
                case 3:// 视频
                    ActivityUtils.startVideoPageActivity(ArticleSubjectActivity.this, newsentity, 0, false);
                    break;
                case 2:// 说客类型
                    ActivityUtils.startShuokePageAcitivty(ArticleSubjectActivity.this, newsentity, "5");
                    break;
                case 7:// 车客闻
                    ActivityUtils.startBulletinPageActivity(ArticleSubjectActivity.this, newsentity.getId(), newsentity.getBullentinState(),
                            "");
                    break;
                case 10: {// 图集详情页跳转
                    Intent intent = new Intent(ArticleSubjectActivity.this, ArticlePictureTextActivity.class);
                    intent.putExtra("key_page_type", 3);
                    intent.putExtra("newsinfo", newsentity);
                    intent.putExtra("newId", newsentity.getId());
                    // The part before the first separator character is used as the image URL;
                    // without a separator, split returns the whole string.
                    String url = newsentity.getIndexdetail().split("\u32a3")[0];
                    intent.putExtra("imageUrl", url);
                    intent.putExtra("title", newsentity.getTitle());
                    intent.putExtra("pvLabel", "");
                    startActivity(intent);
                }

                break;
            }
        }
        // Redraws the list after the tap so rows reflect any change the navigation made to item
        // state.
        expandAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSkinChangedFragmentActivity() {

    }

}
