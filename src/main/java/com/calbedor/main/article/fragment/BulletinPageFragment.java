/*
 * Shows a bulletin page inside ArticlePagerActivity: a list whose header holds the bulletin's
 * title, author, view count and state, followed by rows built from each message's header,
 * attachments, action bar and comment previews. A load runs from loadData or a list callback into
 * loadBulletinPageData, which blocks its caller on a lock while BulletinPageServant replies and,
 * while no series list is cached, BulletinPageSeriesServant too. onReceivePageData then flattens
 * the result into typed rows on mMessageListView.temp and hands them to loadDataComplete to
 * replace the rows or onLoadMoreListDataComplete to append them; mLastId and mSortOrder carry
 * paging and order between requests. A bound BulletinReminderService and a broadcast receiver show
 * a banner when new messages arrive, and run only while the fragment is resumed. Posting a comment
 * goes through CommentUploadAsyncTask, which uploads, fetches the user's profile and then inserts
 * the comment into the matching row's preview list.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.AHOilView;
import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.commonlib.view.toast.AHToast;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.main.article.activitys.BulletinCommentPageActivity;
import com.calbedor.main.article.activitys.BulletinReminderService;
import com.calbedor.main.article.adapter.BulletinMessageListAdapter;
import com.calbedor.main.article.bean.BulletinPageAdapterViewData;
import com.calbedor.main.article.bean.BulletinPageArticleCarSeriesEntity;
import com.calbedor.main.article.bean.BulletinPageArticleCarSeriesList;
import com.calbedor.main.article.bean.BulletinPageArticleModeEntity;
import com.calbedor.main.article.bean.BulletinPageAttachmentEntity;
import com.calbedor.main.article.bean.BulletinPageCommentEntity;
import com.calbedor.main.article.bean.BulletinPageCommentItemEntity;
import com.calbedor.main.article.bean.BulletinPageDataResult;
import com.calbedor.main.article.bean.BulletinPageListItemHeader;
import com.calbedor.main.article.bean.BulletinPageMessageEntity;
import com.calbedor.main.article.bean.BulletinPageNewsDataEntity;
import com.calbedor.main.article.bean.Comment;
import com.calbedor.main.article.bean.DBTypeEnum;
import com.calbedor.main.article.bean.FavoritesDBEntity;
import com.calbedor.main.article.bean.ListDataResult;
import com.calbedor.main.article.bean.News;
import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.main.article.servant.BulletinPageSeriesServant;
import com.calbedor.main.article.servant.BulletinPageServant;
import com.calbedor.main.article.servant.MyInfoServant;
import com.calbedor.main.article.servant.UpCommentServant;
import com.calbedor.main.article.util.DataSourceUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.PluginUtil;
import com.calbedor.main.article.util.SchemaInvokeUtil;
import com.calbedor.main.article.view.AHExListView;
import com.calbedor.main.article.view.AHOptionUpdrawer;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.ServantUtils;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DateTimeUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.drawerview.AHEditDrawer;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.webview.util.ToastUtils;
import com.miravex.autohome.common.util.ArticleUmsParam;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 快报最终页
 */
public class BulletinPageFragment extends BaseFragment implements AHExListView.IRefreshListDataForImageUI,
        AdapterView.OnItemClickListener, AHExListView.RefreshImageUIListener, View.OnClickListener,
        AHEditDrawer.EditDrawerCallBack, AHUpDrawer.IUpDrawerListener, BulletinMessageListAdapter.BulletinMessageAction {

    /**
     * Action the receiver registered in bindService listens for; intents with any other action are
     * ignored in onReceive.
     */
    public static final String ACTION_BULLETIN_REMINDER_NEW = "action_bulletin_reminder_new";
    /**
     * Intent extra read in onCreate as an int with default 0, then turned into the string bulletin
     * id used in every request, share link and history entry.
     */
    public static final String BULLETINID_NAME = "bulletinId";
    /**
     * Intent extra holding the state flag; a value of 2 makes the page start in ascending order,
     * any other value in descending order.
     */
    public static final String BULLETINID_STATE = "newsState";
    /**
     * Passed as the first argument to UpCommentServant when a comment is uploaded.
     */
    private static final int BULLETIN_TYPE_APPID = 17;
    /**
     * Extras of the reminder broadcast: the count of new messages and the latest update time,
     * which onReceive compares as integers with mIpTime.
     */
    public static final String BUNDLE_BULLETIN_REMINDER_COUNT = "bundle_bulletin_reminder_count";
    public static final String BUNDLE_BULLETIN_REMINDER_LAST_UPDATE_TIME = "bundle_bulletin_reminder_last_update_time";
    public static final String LASTID_NAME = "lastId";

    private static final String TAG = "BulletinPageFragment";

    private ArticlePagerActivity mContext = null;
    private RelativeLayout mPageContainer;

    private View fragmentRoot;

    /**
     * 快报消息列表
     */
    private AHExListView mMessageListView;

    /**
     * 快报消息适配器
     */
    private BulletinMessageListAdapter mMessageListAdapter;

    /**
     * 快报消息数据类集合
     */
    private ArrayList<BulletinPageAdapterViewData> mAdapterData = new ArrayList<BulletinPageAdapterViewData>();

    /**
     * ErrorLayout
     */
    private AHErrorLayout mAHErrorLayout;

    /**
     * ListView ContainerView（HeaderView）
     */
    private RelativeLayout mHeaderContainer;
    private ImageView mHeaderBgView;
    private TextView mHeaderTitle;
    private TextView mHeaderEditor;
    private TextView mHeaderReviewCount;
    private TextView mHeaderState;

    private RemoteImageView mHeaderImage;
    private AHOilView mOilViewProgress;
    private TextView mProgressTxt;

    /**
     * 头View浮层上的三个按钮
     */
    private ImageView mHeaderBackBtn;
    private ImageView mHeaderShareBtn;
    private ImageView mHeaderSortBtn;

    /**
     * 快报页详情
     */
    private BulletinPageDataResult mBulletinPageDataResult;
    /**
     * Message list of the latest page result; its resourceList is what onReceivePageData turns
     * into rows.
     */
    private ListDataResult<BulletinPageMessageEntity> mMessageList = null;
    /**
     * Whether the server reports more pages; after every load it drives setIsEnd and the footer.
     */
    private boolean mIsLoadMore = false;
    /**
     * Paging cursor: "0" requests from the start, and after each reply it takes the result's last
     * id so the next load-more continues from there.
     */
    private String mLastId;
    private String mBulletinId;
    /**
     * Sent with every page request, flipped by the sort button and read by updateSortState to pick
     * the icon.
     */
    private String mSortOrder = "1"; // 1:正序 0:倒序

    /**
     * Type id, type name, title, share url and image are copied from the news data in bindNewsData
     * and reused for sharing, the comment page and the PV params.
     */
    private int mBulletinTypeId;
    private String mBulletinTypeName;
    private String mBulletinTitle;
    private String mBulletinUrl;
    private String mBulletinImg;

    /**
     * mMessageId：留言Id，用来保存信息。回复信息时候，上传到服务器
     */
    private int mMessageId;
    /**
     * Copy of mMessageId taken after a successful post or when a draft is saved; saveDraftDb
     * writes it as the draft's message id.
     */
    private int mPageMessageId;

    /**
     * 一级评论或二级评论Id ，默认是一级评论
     */
    private int mReplayCommentId = 0;

    /**
     * Reply target id recorded after a successful post and used as the draft's target id by
     * addReplyDB.
     */
    private int mPageTargetId;

    /**
     * Draft text of the comment editor; restored into the editor when the drawer opens and cleared
     * after a post or a saved draft.
     */
    private String mCommentText = "";
    private String mCommentTitle = "";

    /**
     * 是否显示评论面板
     */
    private boolean isCommentDrawerOpen = false;

    private AHEditDrawer mCommentDrawer;

    /**
     * 分享面板
     */
    private AHOptionUpdrawer mShareDrawer;

    /**
     * Profile returned after a comment post; when non-null its fields replace the user fields of
     * the inserted comment.
     */
    private UserInfo myInfoEntity;

    /**
     * Set from the intent in onCreate and replaced by the news data's state in bindNewsData, where
     * 0, 1 and 2 pick the label and colours.
     */
    private int mNewsStateFlag;

    /**
     * 提示更多留言文字
     */
    private TextView mNewMessageFrameLayout;

    /**
     * Last publish time known to the page, kept as a numeric string; it starts at "0", is set from
     * the news data on each load, can only be raised by the reminder broadcast, and is what the
     * reminder service is started with.
     */
    private String mIpTime = "0";

    /**
     * True between onResume and onPause; launchReminder returns early while it is false.
     */
    private boolean isResumed = false;
    private String mReplyName;
    private int userId = 0;
    /**
     * Header height captured at the end of loadDataComplete.
     */
    private int mHeadViewHeight;
    /**
     * Stays 1 unless a loaded result reports a show state of 0, which switches the page to the
     * no-content layout; reset to 1 before each request.
     */
    private int showState = 1;

    /**
     * 摘要作者信息
     */
    private int AuthorIdForSummary = 0;

    private String AuthorNameForSummary = "";

    /**
     * Author blog link from the news data; when non-empty the editor name is recoloured and a
     * click on it opens this link.
     */
    private String mBlogUrl = "";

    public BulletinPageFragment() {

    }

    /**
     * Returns the list view, which is null until initView has run.
     */
    public AHExListView getExListView() {
        return mMessageListView;
    }

    /**
     * Related car series cached on this instance; null means not fetched yet or the last request
     * failed, in which case the next load asks again, while a filled list is reused by every later
     * load and sort change.
     */
    private List<BulletinPageArticleCarSeriesEntity> mSeriesModeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fragment lifecycle runs onAttach before onCreate, so mContext is already set when
        // bindService uses it at the end of this method.
        super.onCreate(savedInstanceState);
        userId = UmsAnalytics.getUserId();

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // A missing extra gives 0, so the id becomes "0" rather than null.
            mBulletinId = String.valueOf(intent.getIntExtra(BULLETINID_NAME, 0));
            //后台配置未开始、进行中、已结束
            mNewsStateFlag = intent.getIntExtra(BULLETINID_STATE, 0);
            LogUtil.d(TAG, "mNewsStateFlag:" + mNewsStateFlag);

            //根据是否已结束设置排序顺序
            if (mNewsStateFlag == 2) {
                // Example: a flag of 2 gives "1" (ascending), while 0 or 1 gives "0" (descending),
                // overriding the field default.
                mSortOrder = "1";
            } else {
                mSortOrder = "0";
            }
        }
        //以下为广播拉取更新
        bindService();
    }

    @Override
    public void onAttach(Activity activity) {
        // The host has to be an ArticlePagerActivity or this cast throws; mContext is used for
        // binding, resources and navigation throughout.
        mContext = (ArticlePagerActivity)activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh row list each time the view is created.
        mAdapterData = new ArrayList<BulletinPageAdapterViewData>();
        // Inflated without a parent; initView later finds the page views in this root.
        fragmentRoot = inflater.inflate(R.layout.bulletin_page, null);
        mPageContainer = (RelativeLayout) fragmentRoot.findViewById(R.id.relative_bulletin_page);
        mPageContainer.setBackgroundColor(ResUtil.getColor(mContext, "ahlib_bgcolor29"));

        // Flags inherited from BaseFragment, set before the root view is returned.
        isShowErrorLayout = true;
        openThread = true;

        return fragmentRoot;
    }

    /**
     * Wires views, adapter and listeners; initView has to run first because every view used below
     * is assigned there.
     */
    public void fillStaticUIData() {

        initView();

        mMessageListAdapter = new BulletinMessageListAdapter(mContext);
        // The adapter is handed mAdapterData, the same list resetResourceList later scans for the
        // row of a posted comment.
        mMessageListAdapter.setList(mAdapterData); // 消息列表
        mMessageListAdapter.setBulletinMessageActionListener(this);

        // 设置显示FootView
        mMessageListView.setLoadActionFootView();
        mMessageListView.setAdapter(mMessageListAdapter);
        mMessageListView.setRefeshListListener(BulletinPageFragment.this, 0);
        mMessageListView.setOnItemClickListener(this);
        mMessageListView.setRefreshListener(BulletinPageFragment.this);
        // Starts marked as ended; loadDataComplete and onLoadMoreListDataComplete reset this from
        // mIsLoadMore once data arrives.
        mMessageListView.setIsEnd(true);

        //初始化事件
        mHeaderBackBtn.setOnClickListener(this);
        mHeaderShareBtn.setOnClickListener(this);
        mHeaderSortBtn.setOnClickListener(this);

        //评论面板
        mCommentDrawer.setCallBack(this);
        mCommentDrawer.setOnDrawerListener(this);
        mCommentDrawer.setCommentTitleTip();
        mCommentDrawer.setEditorHint("输入评论内容");
        mCommentDrawer.setOnFinishClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the editor text for the message chosen last in commentAction or
                // onItemClick, always with reply comment id 0.
                onClickUpload(mCommentDrawer.getEditContent(), mMessageId, 0);
                UMengHelper.addUMengCount("v460_article_bulletinPage", "文章-快报最终页-发送评论 ");
            }
        });
        mCommentDrawer.setOnCancelClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UMengHelper.addUMengCount("v460_article_bulletinComment", "文章-快报评论页-评论-取消");
            }
        });
        mShareDrawer.setPicDrawer();
        mShareDrawer.setShowFavorite(false);

        //点击重新加载
        mAHErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reLoadData();
            }
        });
    }

    protected AHErrorLayout getErrorLayout() {
        return mAHErrorLayout;
    }

    @Override
    public void onResume() {
        // Set before launchReminder, whose isResumed guard would otherwise return early and leave
        // the reminder stopped.
        isResumed = true;
        launchReminder(mIpTime);
        super.onResume();
        // Turns PV tracking back on for both the activity and the fragment, after attachClick
        // turned it off before playing a video.
        mContext.setPvEnabled(true);
        setPvEnabled(true);
    }

    @Override
    public void onPause() {
        // Stops the reminder loop while the page is not visible; onResume starts it again with the
        // latest mIpTime.
        isResumed = false;
        cancelReminder();
        super.onPause();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //浮层的按钮
        mHeaderBackBtn = (ImageView)fragmentRoot.findViewById(R.id.bulletin_page_back);
        mHeaderShareBtn = (ImageView)fragmentRoot.findViewById(R.id.bulletin_page_share);
        mHeaderSortBtn = (ImageView)fragmentRoot.findViewById(R.id.bulletin_page_sort);

        //ListView 头 包含消息
        mHeaderContainer = (RelativeLayout)LayoutInflater.from(mContext)
                .inflate(R.layout.bulletin_page_news_item, null);
        // The header is a separate layout added to the list as a header view, so its views are
        // looked up in mHeaderContainer, not in fragmentRoot.
        mHeaderBgView = (ImageView) mHeaderContainer.findViewById(R.id.header_half_background);
        // Stays hidden until bindNewsData finds a non-empty image url.
        mHeaderBgView.setVisibility(View.INVISIBLE);
        mHeaderContainer.setBackgroundColor(ResUtil.getColor(mContext, "ahlib_bgcolor28"));

        mHeaderImage = (RemoteImageView)mHeaderContainer.findViewById(R.id.bulletin_page_header_headimage);
        mHeaderTitle = (TextView)mHeaderContainer.findViewById(R.id.bulletin_page_title);
        mHeaderEditor = (TextView)mHeaderContainer.findViewById(R.id.bulletin_page_editor);
        // Clicks on the editor name reach onClick, which opens mBlogUrl only when it is set.
        mHeaderEditor.setOnClickListener(this);
        mHeaderReviewCount = (TextView)mHeaderContainer.findViewById(R.id.bulletin_page_reviewCount);
        mHeaderState = (TextView)mHeaderContainer.findViewById(R.id.bulletin_page_state);
        mOilViewProgress = (AHOilView)mHeaderContainer.findViewById(R.id.bulletin_page_oil_progressor);
        mProgressTxt = (TextView)mHeaderContainer.findViewById(R.id.bulletin_page_progressor_text);

        // 新消息提示
        mNewMessageFrameLayout = (TextView)fragmentRoot.findViewById(R.id.hint_more_message);
        mNewMessageFrameLayout.setOnClickListener(this);

        //消息列表
        mMessageListView = (AHExListView)fragmentRoot.findViewById(R.id.bulletin_message_list_ahlistview);
        // The header image, the oil progress view and its text are handed to the list view for its
        // parallax handling.
        mMessageListView.setParallaxImageView(mHeaderImage);
        mMessageListView.setParallaxOilView(mOilViewProgress);
        mMessageListView.setParallaxOilText(mProgressTxt);

        // Added here, before fillStaticUIData sets the adapter on the list.
        mMessageListView.addHeaderView(mHeaderContainer);

        //评论面板
        mCommentDrawer = (AHEditDrawer)fragmentRoot.findViewById(R.id.comment_drawer);
        //分享面板
        mShareDrawer = (AHOptionUpdrawer)fragmentRoot.findViewById(R.id.bulletin_page_share_drawer);
        //ErrorLayout
        mAHErrorLayout = (AHErrorLayout)fragmentRoot.findViewById(R.id.bulletin_page_aherrorlayout);

        //设置Sort按钮状态
        updateSortState();
    }

    @Override
    public void loadData() throws ApiException {
        // Without a network only a toast is shown; the request below is still made and its failure
        // path reports the error.
        if (!NetUtil.CheckNetState()) {
            AHToast.showBottomToast(mContext, R.string.network_error_info);
        }
        // A full load always starts again from the first page.
        mLastId = "0";
        loadBulletinPageData(true);

        // Runs after the blocking load has returned, so history is written once per loadData call
        // that completes without an exception.
        addHistory();
    }

    /**
     * Second step of a page load: fetches related series only while mSeriesModeList is null, then
     * continues to onReceivePageData with the same lock and init flag in every branch.
     */
    private void loadBulletinSeriesData(final Object lock, final boolean init) throws ApiException {
        //由于加载数据是异步的接口，所以判断界面是否还存在
        if (getActivity() == null) {
            // Every early return notifies the lock, because the caller of loadBulletinPageData
            // waits on it.
            notifyLock(lock);
            return;
        }
        if (mSeriesModeList == null) {
            BulletinPageSeriesServant bulletinPageSeriesServant = new BulletinPageSeriesServant();
            bulletinPageSeriesServant.getRequestParams(mBulletinId, new ResponseListener<List<BulletinPageArticleCarSeriesEntity>>() {
                @Override
                public void onReceiveData(List<BulletinPageArticleCarSeriesEntity> data, EDataFrom dataFrom, Object tag) {
                    if (getActivity() == null) {
                        notifyLock(lock);
                        return;
                    }
                    // A null reply is kept as null, so the next load requests the series again.
                    mSeriesModeList = data;
                    onReceivePageData(lock, init);
                    LogUtil.d(TAG, "mSeriesModeList size:" + (mSeriesModeList == null ? 0 : mSeriesModeList.size()));
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    if (getActivity() == null) {
                        notifyLock(lock);
                        return;
                    }
                    // A failed series request does not stop the page; it is rendered without the
                    // series row.
                    onReceivePageData(lock, init);
                }
            });
        } else {
            onReceivePageData(lock, init);
        }
    }

    /**
     * First step of a page load. init true loads a first page that replaces the rows; false loads
     * the page after mLastId and appends it. The calling thread blocks on a private lock until a
     * callback path calls notify, so the rows are already applied when this returns.
     */
    private void loadBulletinPageData(final boolean init) throws ApiException {
        // In descending order a load-more first drops the last entry of the adapter list, which
        // therefore has to hold at least one row.
        if (!init && mSortOrder.equals("0")) {
            mMessageListAdapter.mList.remove(mMessageListAdapter.mList.size() - 1);
        }
        showState = 1;

        // A new lock for each request, so a reply wakes only the caller that sent it.
        final Object lock = new Object();
        BulletinPageServant bulletinPageServant = new BulletinPageServant();
        bulletinPageServant.getRequestParams(mBulletinId, mLastId, mSortOrder, new ResponseListener<BulletinPageDataResult>() {

            @Override
            public void onReceiveData(BulletinPageDataResult data, EDataFrom dataFrom, Object tag) {
                if (getActivity() == null) {
                    notifyLock(lock);
                    return;
                }
                // Stored before the series step, because onReceivePageData reads it from this
                // field.
                mBulletinPageDataResult = data;
                try {
                    loadBulletinSeriesData(lock, init);
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                if (getActivity() == null) {
                    notifyLock(lock);
                    return;
                }
                // A failed page request posts message 1 to the base class handler and wakes the
                // waiting caller without touching the rows.
                _handler.sendEmptyMessage(1);
                synchronized (lock) {
                    lock.notify();
                }
            }
        });

        // Waits until one of the callback paths calls notify; an interrupt is only logged and the
        // method then returns.
        synchronized (lock) {
            try {
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wakes the thread blocked in loadBulletinPageData; notify needs the lock's monitor, hence the
     * synchronized block.
     */
    private void notifyLock(Object lock) {
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Last step of a page load: turns the page result into adapter rows, hands them to a
     * completion method and wakes the waiting caller.
     */
    private void onReceivePageData(Object lock, boolean init) {
        if (getActivity() == null) {
            notifyLock(lock);
            return;
        }
        if (mBulletinPageDataResult != null) {
            // The series are merged into the result and a show event is posted only when at least
            // one series came back.
            if (mSeriesModeList != null && mSeriesModeList.size() > 0) {
                UmsAnalytics.postEventWithShowParams("bulletin_series_car", new ArticleUmsParam());
                mBulletinPageDataResult.setSeriesList(mSeriesModeList);
            }
            // Moves the paging cursor on for the next load-more.
            mLastId = mBulletinPageDataResult.getLastId();
            BulletinPageNewsDataEntity newsData = mBulletinPageDataResult.getNewsData();
            if (newsData != null) {
                mIpTime = newsData.getPublishtiptime();
                // A show state of 0 swaps the page for the no-content text through message 3 and
                // stops here without touching the rows.
                if (newsData.getShowState() == 0) {
                    showState = 0;
                    mAHErrorLayout.setNoDataContent(getResources().getText(R.string.bulletin_page_no_content).toString());
                    _handler.sendEmptyMessage(3);

                    notifyLock(lock);
                    return;
                }
            }
        }
        // A null result leaves the current rows untouched.
        if (mBulletinPageDataResult == null) {
            notifyLock(lock);
            return;
        }
        // From here on the page result's msgList is dereferenced without null checks.
        // msgList.resourceList must be non-null, and each message must carry a comment entity.
        mIsLoadMore = mBulletinPageDataResult.isLoadMore();
        mMessageList = mBulletinPageDataResult.msgList;
        LogUtil.d(TAG, "mIsLoadMore:" + mIsLoadMore);
        ArrayList<BulletinPageMessageEntity> msgList = mMessageList.resourceList;
        // Rows are built in a new list and only swapped in or appended by the completion methods.
        ArrayList<BulletinPageAdapterViewData> adapterData = new ArrayList<>();

        // On a first page the article mode row (type 0) and the series block (type 5) come before
        // any message row; load-more pages add neither.
        if (init) {
            if (mBulletinPageDataResult.getArticleMode() != null) {
                BulletinPageArticleModeEntity articleModel = mBulletinPageDataResult.getArticleMode();
                adapterData.add(new BulletinPageAdapterViewData(0, articleModel));
            }
            if (mSeriesModeList != null && mSeriesModeList.size() > 0) {
                BulletinPageArticleCarSeriesList bulletinSeriesList = new BulletinPageArticleCarSeriesList();
                bulletinSeriesList.list = mSeriesModeList;
                // Example: three series show the footer with the more-series title; a single
                // series shows no footer.
                if (mSeriesModeList.size() > 1) {
                    bulletinSeriesList.isShowFootView = true;
                    bulletinSeriesList.title = "更多相关车系";
                } else {
                    bulletinSeriesList.isShowFootView = false;
                }
                adapterData.add(new BulletinPageAdapterViewData(5, bulletinSeriesList));
            }
        }
        int msgEntitySize = msgList.size();
        // Each message adds, in order, a type 1 header row if present, one type 2 row per
        // attachment, a type 3 action row and a type 4 comment row. Example: a message with a
        // header and two attachments adds five rows.
        for (int i = 0; i < msgEntitySize; i++) {
            BulletinPageMessageEntity msgEntity = msgList.get(i);

            if (msgEntity.getHeader() != null) {
                BulletinPageListItemHeader bulletinHeader = msgEntity.getHeader();
                // Only the first message's header on a first page is marked to show the head view;
                // load-more pages never set it.
                if (i == 0 && init) {
                    bulletinHeader.setShowHeadView(true);
                }
                adapterData.add(new BulletinPageAdapterViewData(1, bulletinHeader));
            }

            ArrayList<BulletinPageAttachmentEntity> attachmentList = msgEntity.getAttachmentList();
            if (attachmentList != null) {
                int attachmentSize = attachmentList.size();
                for (int j = 0; j < attachmentSize; j++) {
                    adapterData.add(new BulletinPageAdapterViewData(2, attachmentList.get(j)));
                }
            }
            adapterData.add(new BulletinPageAdapterViewData(3, msgEntity.getViewAction()));

            BulletinPageCommentItemEntity commentItemEntity = msgEntity.getCommentEntity();
            //正序时，最后一条点评不显示分隔线
            if (mSortOrder.equals("1")) {
                // The index counts this page only, so in ascending order the flag is cleared on
                // the last message of each loaded page.
                if (i == msgEntitySize - 1) {
                    commentItemEntity.isShowDevierView = false;
                }
            }
            adapterData.add(new BulletinPageAdapterViewData(4, commentItemEntity));
        }

        // Rows are staged on the list view; both completion methods read temp.
        mMessageListView.temp = adapterData;
        // A first page replaces the rows, a later page appends them.
        if (init) {
            if (showState == 1) {
                loadDataComplete();
            }
        } else {
            onLoadMoreListDataComplete();
        }

        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Fills the header from the news data and copies the fields that sharing and the comment page
     * reuse; does nothing without an activity or a result.
     */
    private void bindNewsData() {
        if (getActivity() == null) {
            return;
        }
        if (mBulletinPageDataResult == null) {
            return;
        }

        BulletinPageNewsDataEntity newsData = mBulletinPageDataResult.getNewsData();
        if (newsData != null) {
            mBulletinTypeName = newsData.getNewsTypeName();
            mBulletinTypeId = newsData.getNewsTypeId();
            mBulletinTitle = newsData.getTitle();
            mCommentTitle = mBulletinTitle;
            mBulletinUrl = newsData.getShareUrl();
            mBulletinImg = newsData.getImg();

            // Example: type name "A" and title "B" are shown as "A B".
            String title = newsData.getNewsTypeName() + " " + newsData.getTitle();
            mHeaderTitle.setText(title);
            mHeaderEditor.setText(newsData.getNewsAuthor());
            mBlogUrl = newsData.getBlogUrl();
            if (!TextUtils.isEmpty(mBlogUrl)) {
                mHeaderEditor.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor02"));
            }
            mHeaderReviewCount.setText(newsData.getReviewCount() + "人浏览");

            // The state string has to be numeric, or parseInt throws here.
            mNewsStateFlag = Integer.parseInt(newsData.getNewsState());

            int textColorPrepare;
            int textColorPlaying;
            int textColorEnd;

            int backGroudColorPrepare;
            int backGroudColorPlaying;
            int backGroudColorEnd;
            // 0, 1 and 2 show the prepare, playing and end labels, each with its own background
            // colour; any other value leaves the label as it was.
            switch (mNewsStateFlag) {
                case 0:
                    String prepareState = getResources().getText(R.string.bulletin_state_prepare).toString();
                    mHeaderState.setText(prepareState);
                    textColorPrepare = ResUtil.getColor(mContext, "ahlib_textcolor09");
                    backGroudColorPrepare = ResUtil.getColor(mContext, "ahlib_bgcolor21");
                    mHeaderState.setTextColor(textColorPrepare);
                    mHeaderState.setBackgroundColor(backGroudColorPrepare);
                    break;
                case 1:
                    String playing = getResources().getText(R.string.bulletin_state_playing).toString();
                    mHeaderState.setText(playing);
                    textColorPlaying = ResUtil.getColor(mContext, "ahlib_textcolor09");
                    backGroudColorPlaying = ResUtil.getColor(mContext, "ahlib_bgcolor12");
                    mHeaderState.setTextColor(textColorPlaying);
                    mHeaderState.setBackgroundColor(backGroudColorPlaying);
                    break;
                case 2:
                    String bulletinEnd = getResources().getText(R.string.bulletin_state_end).toString();
                    mHeaderState.setText(bulletinEnd);
                    textColorEnd = ResUtil.getColor(mContext, "ahlib_textcolor09");
                    backGroudColorEnd = ResUtil.getColor(mContext, "ahlib_bgcolor40");
                    mHeaderState.setTextColor(textColorEnd);
                    mHeaderState.setBackgroundColor(backGroudColorEnd);
                    break;

                default:
                    break;
            }
            // Errors while setting the image are only logged, so the header keeps the values set
            // above.
            try {
                String imageUrl = newsData.getImg();
                if (!TextUtils.isEmpty(imageUrl)) {
                    mHeaderBgView.setVisibility(View.VISIBLE);
                    // 设置快报头标题的图片
                    mHeaderImage.setImageUrl(newsData.getImg());
                } else {
                    mHeaderBgView.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Completes a first-page load: binds the header, starts PV, then replaces every row with temp.
     */
    private void loadDataComplete() {
        bindNewsData();

        // Follows bindNewsData because createPvParams reads mBulletinTypeId, which is set there.
        createPvParams();
        endCurrentDataBeginPv(mPvParams);

        mMessageListView.setVisibility(View.VISIBLE);

        // A null or empty temp keeps the previous rows and leaves the new-message banner as it
        // was.
        if (mMessageListView.temp != null && mMessageListView.temp.size() > 0) {
            mMessageListAdapter.mList.clear();

            mMessageListAdapter.mList.addAll(mMessageListView.temp);
            mMessageListView.adapter.notifyDataSetChanged();
            /** 隐藏刷新消息 */
            if (mNewMessageFrameLayout.getVisibility() == View.VISIBLE) {
                mNewMessageFrameLayout.setVisibility(View.GONE);
            }

            // Message 4 goes to the base class handler after the rows have changed.
            _handler.sendEmptyMessage(4);
        }

        // With no more pages the list is marked as ended and the footer hidden; otherwise the
        // footer stays for load-more.
        mMessageListView.setIsEnd(!mIsLoadMore);

        if (!mIsLoadMore) {
            mMessageListView.isShowFooterView(false);
        } else {
            mMessageListView.isShowFooterView(true);
        }

        // mIpTime was just refreshed from the news data, so the reminder starts from the latest
        // publish time.
        launchReminder(mIpTime);
        mHeadViewHeight = mHeaderContainer.getHeight();
    }

    /**
     * 开启快报刷新提醒
     *
     * @param lastDateTime 上次更新时间
     */
    private void launchReminder(String lastDateTime) {
        // Called from onResume, loadDataComplete and onServiceConnected; whichever call finds data
        // loaded, the page resumed and the service bound starts the loop, and isLooped keeps a
        // later call from starting it again.
        if (mBulletinPageDataResult == null || mBulletinPageDataResult.getNewsData() == null) {
            return;
        }

        if (!isResumed) {
            return;
        }

        if (mBulletinReminderService == null) {
            return;
        }

        if (mBulletinReminderService.isLooped()) {
            return;
        }

        // The reminder is keyed by the news id from the loaded data, not by mBulletinId.
        String newsId = String.valueOf(mBulletinPageDataResult.getNewsData().getNewsId());
        mBulletinReminderService.launchReminder(newsId, lastDateTime);
    }

    private void cancelReminder() {
        // Does nothing until the service has connected.
        if (mBulletinReminderService == null) {
            return;
        }

        mBulletinReminderService.cancelReminder();
    }

    private BulletinReminderService mBulletinReminderService;

    /**
     * Holds the service binding; the service reference is null until connected and again after a
     * disconnect.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBulletinReminderService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's own BulletinReminderBinder, which the local
            // service returns for this bind.
            BulletinReminderService.BulletinReminderBinder binder = (BulletinReminderService.BulletinReminderBinder)service;
            mBulletinReminderService = binder.getService();
            // Data may already be loaded when the connection arrives, so the reminder is tried
            // again here.
            launchReminder(mIpTime);
        }
    };

    /**
     * Called from onCreate; unbindService, called from onDestroy, undoes both the binding and the
     * receiver together.
     */
    private void bindService() {
        mContext.bindService(new Intent(mContext, BulletinReminderService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        mContext.registerReceiver(mBroadcastReceiver, new IntentFilter(ACTION_BULLETIN_REMINDER_NEW));
    }

    private void unbindService() {
        mContext.unbindService(mServiceConnection);
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Receives reminder broadcasts, keeps mIpTime at the newest time and shows the new-message
     * banner when the count is positive.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (!ACTION_BULLETIN_REMINDER_NEW.equals(intent.getAction())) {
                return;
            }

            // A missing count reads as 0, which shows no banner.
            int count = intent.getIntExtra(BUNDLE_BULLETIN_REMINDER_COUNT, 0);
            final String datetime = intent.getStringExtra(BUNDLE_BULLETIN_REMINDER_LAST_UPDATE_TIME);
            if (!TextUtils.isEmpty(datetime)) {
                int beforeLasttime = 0;
                int afterLasttime = 0;
                try {
                    // Example: mIpTime "100" and datetime "120" move mIpTime to "120", while "130"
                    // then "120" leaves "130". A value that is not an int, including a null
                    // mIpTime, ends the call before the banner check; an empty datetime skips the
                    // comparison and still reaches it.
                    beforeLasttime = Integer.parseInt(mIpTime);
                    afterLasttime = Integer.parseInt(datetime);
                    if (beforeLasttime < afterLasttime) {
                        mIpTime = datetime;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
            }

            // The banner is only shown here; clicking it in onClick hides it and reloads the list.
            if (count > 0) {
                LogUtil.d(TAG, "onReceive count:" + count);
                // 显示更多新留言提醒栏
                if (mNewMessageFrameLayout.getVisibility() != View.VISIBLE) {
                    mNewMessageFrameLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unbinds and unregisters the receiver, then finishes the host activity, so destroying
        // this fragment closes the page.
        super.onDestroy();
        unbindService();
        if (mContext != null) {
            mContext.finish();
        }
    }

    public void onSkinChangedFragment() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        LogUtil.d(TAG, "onItemClick......");

        // Position 0 is ignored; the item is taken from the list's own adapter, so positions count
        // any header views.
        if (position == 0) {
            return;
        }

        BulletinPageAdapterViewData item = (BulletinPageAdapterViewData)parent.getAdapter().getItem(position);
        if (item == null) {
            return;
        }

        int type = item.getType();

        // Rows are handled by the type given in onReceivePageData: 0 opens the recommended
        // article, 1 opens the comment page for that message, 4 starts a comment when the message
        // has none yet, and other types do nothing more.
        switch (type) {
            case 0:
                Object articleObj = item.getListItem();
                if (articleObj == null || !(articleObj instanceof BulletinPageArticleModeEntity)) {
                    break;
                }

                BulletinPageArticleModeEntity articleItem = (BulletinPageArticleModeEntity)item.getListItem();
                ArticlePagerActivity.invoke(mContext, ArticlePagerActivity.PAGE_ATTRIBUTE.COMMON, articleItem.getId() + "",
                        articleItem.getJumpPage());
                UMengHelper.addUMengCount("v460_article_bulletinComment", "文章-快报最终页-最终成文推荐");
                break;

            case 1:
                Object headerObj = item.getListItem();
                if (headerObj == null || !(headerObj instanceof BulletinPageListItemHeader)) {
                    break;
                }
                BulletinPageListItemHeader msgHeaderItem = (BulletinPageListItemHeader)item.getListItem();
                String strMessageId = String.valueOf(msgHeaderItem.getMsgId());

                // Card clicks and attachments pass 0 as the last argument, while the comment-count
                // and comment-area callbacks pass 1.
                BulletinCommentPageActivity.invokeForBulletinCommentPage(mContext, mBulletinId, strMessageId, mBulletinTypeName, mBulletinTypeId,
                        mBulletinTitle, mBulletinImg, mLastId, 0);
                RecordClickPV(strMessageId, mBulletinId, userId + "");
                UMengHelper.addUMengCount("v460_article_bulletinComment", "文章-快报评论页-来源-最终页卡片区");
                break;

            case 2:
                Object attachmentObj = item.getListItem();
                if (attachmentObj == null || !(attachmentObj instanceof BulletinPageAttachmentEntity)) {
                    break;
                }

                BulletinPageAttachmentEntity listItem = (BulletinPageAttachmentEntity)item.getListItem();
                break;

            case 4:
                Object commentListObj = item.getListItem();
                if (commentListObj == null || !(commentListObj instanceof BulletinPageCommentItemEntity)) {
                    break;
                }

                BulletinPageCommentItemEntity commentItemEntity = (BulletinPageCommentItemEntity)commentListObj;

                ArrayList<BulletinPageCommentEntity> commentList = commentItemEntity.getCommentList();

                // Only a non-null, empty preview list starts a comment; a null list or any
                // existing comment does nothing.
                if (commentList != null && commentList.size() == 0) {

                    int messageId = commentItemEntity.getMessageId();

                    // Stored for the drawer's finish button, which posts with mMessageId.
                    mMessageId = messageId;
                    commentClick();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Posts a click event with message, bulletin and user ids in slots 1 to 3.
     */
    private void RecordClickPV(String messageId, String expressid, String userid) {
        UmsParams params = new ArticleUmsParam();
        params.put("expressmessageid", messageId, 1);
        params.put("expressid", expressid, 2);
        params.put("userid", userid, 3);
        UmsAnalytics.postEventWithParams("article_event_bulletinpage", params);
    }

    @Override
    public void refreshImageUI() {

    }

    @Override
    public void beginListData(AHExListView lv) {

    }

    @Override
    public void unRefreshImageUI() {

    }

    @Override
    public void onRefreshListData(AHExListView lv) {
        LogUtil.d(TAG, "-----------onRefreshListData------------");
        // A pull refresh restarts from the first page like loadData; an ApiException clears temp
        // so no stale rows are applied.
        try {
            mLastId = "0";
            loadBulletinPageData(true);
        } catch (ApiException e) {
            lv.temp = null;
            showException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onRefreshListDataComplete(AHExListView lv) {
        LogUtil.d(TAG, "-----------onRefreshListDataComplete------------");
    }

    @Override
    public void onLoadMoreListData(AHExListView lv) {
        LogUtil.d(TAG, "-----------onLoadMoreListData------------");
        // Continues from mLastId through the same blocking page load, with init false so the rows
        // are appended.
        try {
            loadBulletinPageData(false);
        } catch (ApiException e) {
            lv.temp = null;
            showException(e);
        }
    }

    /**
     * Completes a load-more: appends temp to the adapter list instead of replacing it, then sets
     * the end flag and footer the same way as loadDataComplete.
     */
    public void onLoadMoreListDataComplete() {
        mMessageListView.setVisibility(View.VISIBLE);
        if (mMessageListView.temp != null && mMessageListView.temp.size() > 0) {
            // The cast requires the list view's adapter to be an ArrayListAdapter of view data.
            ArrayListAdapter<BulletinPageAdapterViewData> adp = (ArrayListAdapter<BulletinPageAdapterViewData>)mMessageListView.adapter;

            adp.mList.addAll(mMessageListView.temp);
            mMessageListView.adapter.notifyDataSetChanged();
        }
        mMessageListView.setIsEnd(!mIsLoadMore);

        if (!mIsLoadMore) {
            mMessageListView.isShowFooterView(false);
        } else {
            mMessageListView.isShowFooterView(true);
        }
    }

    @Override
    public void onLoadMoreListDataComplete(AHExListView lv) {
        LogUtil.d(TAG, "-----------onLoadMoreListDataComplete------------");
    }

    //==============================起始Header监听事件==============================

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //头View里的作者
            case R.id.bulletin_editor_item_user_img:
            case R.id.bulletin_editor_item_username:
                gotoOtherInfo(AuthorIdForSummary, AuthorNameForSummary);
                break;

            //头View里的返回
            case R.id.bulletin_page_back:
                getActivity().finish();

                break;

            //头View里的分享
            case R.id.bulletin_page_share:

                // Sharing the whole bulletin uses object type 4 and share type 11, while a single
                // message uses 5 and 12 in shareActin; mBulletinId comes from an int extra, so
                // valueOf parses it.
                ShareEventEntity mShareEventEntity = RecordShareClickPV(4, Integer.valueOf(mBulletinId));

                mShareDrawer.openDrawer();
                String shareUrl = mBulletinUrl;

                LogUtil.d("bulletin_share", "快报最终页总分享：" + shareUrl);
                // Falls back to a generated link when the news data gave no share url.
                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = generateBulletinShareUrl();
                }
                mShareDrawer.setShareInfo(mBulletinTypeName + " " + mBulletinTitle, mBulletinImg, shareUrl, 11, mShareEventEntity);
                mShareDrawer.setImageUrlLogo("http://img.share.example/app/dis/logo180.png");
                break;

            //头View里的排序
            case R.id.bulletin_page_sort:

                // Changing the order restarts paging from the first page before the reload.
                mLastId = "0";
                if (mSortOrder.equals("0")) {
                    mSortOrder = "1";
                } else {
                    mSortOrder = "0";
                }
                updateSortState();

                //重置车系菜单布局，避免反复排序后出现重复数据
                mMessageListAdapter.setInitSeriesView(true);
                // Without a network only a toast is shown; the reload still runs.
                if (!NetUtil.CheckNetState()) {
                    AHToast.showBottomToast(getActivity(), getString(R.string.network_error_info));
                }
                mMessageListView.reload();
                mMessageListView.setSelection(0);

                UMengHelper.addUMengCount("v460_article_bulletinPage", "文章-快报最终页-排序");
                break;

            // 新消息提示
            case R.id.hint_more_message:
                // Hidden before the reload so a later broadcast can show it again.
                mNewMessageFrameLayout.setVisibility(View.GONE);

                mMessageListView.reload();

                UMengHelper.addUMengCount("v460_article_bulletinPage", "文章-快报最终页-新内容提醒");
                break;

            //编者名点击
            case R.id.bulletin_page_editor:
                // Opens the browser only when the news data supplied a blog url.
                if (!TextUtils.isEmpty(mBlogUrl)) {
                    CommBrowserActivity.invoke(mContext, mBlogUrl);
                }
                break;
        }
    }

    /**
     * Posts a share event with the type and id, then returns the same pair as a ShareEventEntity
     * with empty series and spec ids for the share drawer.
     */
    private ShareEventEntity RecordShareClickPV(int objecttypeid, int objectid) {

        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objecttypeid", "" + objecttypeid, 1);
        params.put("objectid", "" + objectid, 2);

        UmsAnalytics.postEventWithParams("share_event", params);

        ShareEventEntity mShareEntity = new ShareEventEntity();
        mShareEntity.objecttypeid = objecttypeid;
        mShareEntity.objectid = objectid;
        mShareEntity.seriesid = "";
        mShareEntity.specid = "";
        return mShareEntity;
    }

    /**
     * "0" (descending) shows the down icon, anything else the up icon.
     */
    private void updateSortState() {
        if (mSortOrder.equals("0")) {
            mHeaderSortBtn.setImageResource(R.drawable.btn_time_down);
        } else {
            mHeaderSortBtn.setImageResource(R.drawable.btn_time_up);
        }
    }

    /**
     * Opens the user page with the id as a string and a fixed source value.
     */
    private void gotoOtherInfo(int userId, String userName) {
        PluginUtil.viewUserDetailInfo(mContext, String.valueOf(userId), userName, "6");
    }

    //快报分享url
    private String generateBulletinShareUrl() {
        // Appends a fixed base path, then "-pm2", "-n" with the bulletin id and ".html"; example:
        // bulletin 42 gives a link ending in "-pm2-n42.html".
        StringBuffer sb = new StringBuffer();
        sb.append("http://cont.app.share.example/appv5.6.0/content");
        sb.append("/news/fastnewsshared");
        sb.append("-pm2");
        sb.append("-n").append(mBulletinId);
        sb.append(".html");
        return sb.toString();
    }

    //快报评论页面分享url
    private String generateBulletinCommentShareUrl(int messageId) {
        // Same base path with a detail segment and the message id added; example: bulletin 42 and
        // message 7 give a link ending in "-n42-m7.html".
        StringBuffer sb = new StringBuffer();
        sb.append("http://cont.app.share.example/appv5.6.0/content");
        sb.append("/news/fastnewsdetailshared");

        sb.append("-n").append(mBulletinId);
        sb.append("-m").append(messageId);
        sb.append(".html");
        return sb.toString();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Records in isCommentDrawerOpen whether the comment drawer was open when the page
        // stopped.
        onStopForCommendDrawer();
    }

    private void onStopForCommendDrawer() {
        if (mCommentDrawer != null) {
            if (mCommentDrawer.isOpenDrawer()) {
                isCommentDrawerOpen = true;
            } else {
                isCommentDrawerOpen = false;
            }
        }
    }

    /**
     * Opens the comment drawer with the saved draft, puts the caret at its end and shows the
     * keyboard.
     */
    private void gotoCommentDrawer() {
        //在5.0以下输入框无法自动弹出键盘的兼容处理
        if (Build.VERSION.SDK_INT < 21) {
            // Below API 21 the keyboard is requested first and the drawer opened 100 ms later on
            // the current thread's looper; from 21 on the drawer opens first and the keyboard
            // follows.
            openInputMethod();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mCommentDrawer.openDrawer();
                    mCommentDrawer.getEdit().setText(mCommentText);
                    mCommentDrawer.getEdit().setSelection(mCommentText.length());
                }
            }, 100);
        } else {
            mCommentDrawer.openDrawer();
            mCommentDrawer.getEdit().setText(mCommentText);
            mCommentDrawer.getEdit().setSelection(mCommentText.length());
            openInputMethod();
        }
    }

    private void openInputMethod() {
        // Requires an attached activity for the system service lookup.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //强制开启键盘
        imm.showSoftInput(mCommentDrawer.getEdit(), InputMethodManager.SHOW_FORCED);
        // Both calls are made: showSoftInput targets the editor, and toggleSoftInput forces the
        // keyboard for the window.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Posts one comment and then updates its row. Not an Android AsyncTask: execute runs on the
     * calling thread and the work happens in the servant callbacks, in the order upload, fetch the
     * user's profile, insert the comment into the list.
     */
    public class CommentUploadAsyncTask {
        private int mTaskMessageId;
        private int mTaskReplyCommentId;
        private ListDataResult<Comment> resultEntity;
        private String mText;

        /**
         * On success keeps the result and asks for the user's profile; on failure clears the
         * result, hides the progress dialog and acts by error code.
         */
        private ResponseListener<ListDataResult<Comment>> mCommentResponser = new ResponseListener<ListDataResult<Comment>>() {

            @Override
            public void onReceiveData(ListDataResult<Comment> data, EDataFrom dataFrom, Object tag) {
                resultEntity = data;

                try {
                    MyInfoServant mServant = new MyInfoServant();
                    // The ternary covers a missing user only for the id; if building this request
                    // throws, the catch below still completes the post with a null profile.
                    mServant.getUserInfo(UserHelper.getUser() != null ? UserHelper.getUser()
                            .getUserId() : 0, 0, UserHelper.getUser().getUserToken(), 1, 4, mMyInfoResponseListener);

                } catch (Exception e) {
                    e.printStackTrace();
                    mMyInfoResponseListener.onReceiveData(null, null, null);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                resultEntity = null;
                hideProgressDialog();
                // 2030101 starts the re-login flow and 124 the phone binding flow; any other code
                // shows the common failure tip.
                if (error.errorcode == 2030101) {
                    UserHelper.showRelogin();
                } else if (error.errorcode == 124) {
                    UserHelper.invokeBindPhone();
                } else {
                    ServantUtils.commmonFailedTips(error);
                }
            }
        };

        public CommentUploadAsyncTask(String text, int messageId, int replymsgId) {
            mTaskMessageId = messageId;
            mTaskReplyCommentId = replymsgId;
            mText = text;
        }

        protected void onPreExecute() {
            showProgressDialog();
        }

        /**
         * Inserts the first returned comment at the top of the preview list of the row whose
         * message id equals mMessageId. Needs a non-null result, and an empty resourceList changes
         * nothing.
         */
        private void resetResourceList() {
            if (resultEntity.resourceList.size() == 0) {
                return;
            }
            Comment commentEntity = resultEntity.resourceList.get(0);

            // A null profile keeps the server's user fields on the comment.
            if (myInfoEntity != null) {
                commentEntity.setUserId(myInfoEntity.userid);
                commentEntity.setIsCarAuth(myInfoEntity.iscarowner);
                commentEntity.setCarName(myInfoEntity.mycarname);
                commentEntity.setUserHead(myInfoEntity.maxpic);
            }
            //构建评论回复实体
            BulletinPageCommentEntity commentRevert = new BulletinPageCommentEntity();
            commentRevert.setUserId(commentEntity.getUserId());
            commentRevert.setUserName(commentEntity.getUsername());
            commentRevert.setHeadPic(commentEntity.getUserHead());
            commentRevert.setContent(commentEntity.getReplycontent());

            // Scans mAdapterData, skipping null rows and rows that are not comment items, and
            // stops at the first row for the message.
            int size = mAdapterData.size();
            for (int i = 0; i < size; i++) {
                Object entity = mAdapterData.get(i);
                if (entity == null) {
                    continue;
                }

                BulletinPageAdapterViewData viewData = (BulletinPageAdapterViewData)entity;
                Object itemObject = viewData.getListItem();
                if (viewData == null || !(viewData.getListItem() instanceof BulletinPageCommentItemEntity)) {
                    continue;
                }

                BulletinPageCommentItemEntity commentItem = (BulletinPageCommentItemEntity)itemObject;
                if (commentItem.getMessageId() != mMessageId) {
                    continue;
                }

                ArrayList<BulletinPageCommentEntity> commentItemList = commentItem.getCommentList();
                // At most three previews are kept: example [a, b, c] becomes [new, a, b], and [a]
                // becomes [new, a]; the preview list has to be non-null here.
                if (commentItemList.size() == 3) {
                    commentItemList.remove(2);
                }
                commentItemList.add(0, commentRevert);

                commentItem.setCommentList(commentItemList);
                break;
            }

            // The adapter is refreshed even when no row matched.
            mMessageListAdapter.notifyDataSetChanged();
        }

        /**
         * Shows the progress dialog before sending; the callback that ends the flow hides it.
         */
        protected void execute() {
            onPreExecute();

            UpCommentServant servant = new UpCommentServant();

            servant.getUpCommentData(BULLETIN_TYPE_APPID, mTaskMessageId + "", mText, mTaskReplyCommentId + "", "", mCommentResponser);

        }

        /**
         * Final step after a successful upload: records the ids used by drafts, hides the dialog,
         * inserts the comment, clears and closes the editor and shows a success toast.
         */
        private ResponseListener<UserInfo> mMyInfoResponseListener = new ResponseListener<UserInfo>() {
            @Override
            public void onReceiveData(UserInfo data, EDataFrom dataFrom, Object tag) {
                myInfoEntity = data;
                // Copies of mMessageId and the reply id, read later by addReplyDB and saveDraftDb.
                mPageMessageId = mMessageId;
                mPageTargetId = mTaskReplyCommentId;

                hideProgressDialog();

                resetResourceList();

                mCommentText = "";
                mCommentDrawer.setEditText(mCommentText);
                mCommentDrawer.closeDrawer();

                ToastUtils.showMessage(getActivity(), "评论成功", true);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                // The comment itself was posted; it is shown without the user info.
                onReceiveData(null, null, null);
            }
        };
    }

    /**
     * Creates one task per post; the task reads fragment fields such as mMessageId when its
     * callbacks run, not when it is created.
     */
    public void onClickUpload(String text, int messageId, int replyCommentId) {
        CommentUploadAsyncTask task = new CommentUploadAsyncTask(text, messageId, replyCommentId);
        task.execute();
    }

    /**
     * Saves the editor text as a draft of type 5 and sends a broadcast with a fixed action; an
     * empty reply name and empty text are replaced by fixed placeholders before saving.
     */
    private void addReplyDB() {
        if (TextUtils.isEmpty(mReplyName)) {
            mReplyName = "楼主";
        }
        mCommentText = mCommentDrawer.getEditContent();

        if (TextUtils.isEmpty(mCommentText)) {
            mCommentText = "无数据";
        }
        getActivity().sendBroadcast(new Intent("com.cublic.autohome.msgcount.action"));

        // Takes the current message id, while the target id stays whatever the last successful
        // post recorded, or 0 if there was none.
        mPageMessageId = mMessageId;
        saveDraftDb(mPageTargetId, 5);

    }

    private void saveDraftDb(int targId, int type) {
        // The current time in milliseconds serves as the draft id. The display time uses the
        // "MM-dd HH:mm" pattern. The message id is the one currently being commented on, and the
        // target id is the one recorded after the last post attempt.
        DataSourceUtil.addArticleReply(System.currentTimeMillis() + "", String.valueOf(mPageMessageId), String.valueOf(targId),
                mCommentText, mCommentTitle, DateTimeUtil.getCurrentTime("MM-dd HH:mm"), String.valueOf(type), mReplyName, "");
        // Clears the editor after the draft is written.
        mCommentDrawer.getEdit().setText("");
    }

    /**
     * Gate for commenting: when not logged in, login starts with request code 1239; when logged in
     * without phone verification, phone binding starts; only otherwise does the drawer open.
     */
    private void commentClick() {
        if (!UserHelper.isLogin()) {
            PluginUtil.launchLoginAndRegistPlugin(getActivity(), 1239);
            UMengHelper.addUMengCount("v400_other_login_register", "登录注册来源-文章最终页评论");

        } else {
            if (UserHelper.getPhoneAuth()) {
                gotoCommentDrawer();
            } else {
                UserHelper.invokeBindPhone();
            }
        }
    }

    @Override
    public void upCountAction(int messageId) {
    }

    @Override
    public void commentAction(int messageId) {
        // Set before commentClick so that the drawer's finish button posts to this message.
        mMessageId = messageId;

        commentClick();
    }

    @Override
    public void shareActin(int messageId, String shareUrl) {
        // Message shares use object type 5 and share type 12, with the bulletin's title and image.
        ShareEventEntity mShareEventEntity = RecordShareClickPV(5, messageId);

        LogUtil.d("bulletin_share", "快报最终页评论分享：" + shareUrl);
        // Falls back to a generated per-message link when the adapter passes an empty url.
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = generateBulletinCommentShareUrl(messageId);
        }

        mShareDrawer.openDrawer();
        mShareDrawer.setShareInfo(mBulletinTypeName + " " + mBulletinTitle, mBulletinImg, shareUrl, 12, mShareEventEntity);
        mShareDrawer.setImageUrlLogo("http://img.share.example/app/dis/logo180.png");

    }

    @Override
    public void commentBtnJump(int messageId) {
        // Opens the comment page with last argument 1, as commentListLayoutOnclick does; only the
        // logged event differs.
        BulletinCommentPageActivity.invokeForBulletinCommentPage(mContext, mBulletinId, String.valueOf(messageId), mBulletinTypeName, mBulletinTypeId,
                mBulletinTitle, mBulletinImg, mLastId, 1);
        UMengHelper.addUMengCount("v460_article_bulletinComment", "文章-快报评论页-来源-最终页评论数");
    }

    @Override
    public void commentListLayoutOnclick(int messageId) {
        BulletinCommentPageActivity.invokeForBulletinCommentPage(mContext, mBulletinId, String.valueOf(messageId), mBulletinTypeName, mBulletinTypeId,
                mBulletinTitle, mBulletinImg, mLastId, 1);
        UMengHelper.addUMengCount("v460_article_bulletinComment", "文章-快报评论页-来源-最终页卡片区");
    }

    public void endPvInDrawer() {
    }

    public void beginPvInDrawer() {
    }

    /**
     * Asks whether to keep the draft; confirming saves it, clears the editor, shows a toast and
     * closes the drawer, while cancel leaves everything unchanged.
     */
    public void showAlertDialog() {
        new AlertDialog.Builder(getActivity()).setMessage("存入草稿箱吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved before mCommentText is cleared, because addReplyDB reads the
                        // editor content.
                        addReplyDB();

                        mCommentText = "";
                        if (mCommentDrawer != null) {
                            mCommentDrawer.setEditText(mCommentText);
                        }

                        ToastUtils.showMessage(getActivity(), "您输入的内容已经存入草稿箱!", true);

                        if (mCommentDrawer != null && mCommentDrawer.isOpenDrawer()) {
                            mCommentDrawer.closeDrawer();
                        }

                    }
                })
                .show();
    }

    /**
     * Keeps the latest non-empty editor text; an empty value does not erase an earlier draft.
     */
    public void getEditText(String content) {
        if (!TextUtils.isEmpty(content)) {
            mCommentText = content;
        }
    }

    /**
     * 图片或者视频点击后逻辑
     */
    @Override
    public void attachClick(BulletinPageAttachmentEntity mAttachment) {
        if (mAttachment == null) {
            return;
        }

        String videoUrl = mAttachment.getVideoPageUrl();
        String picUrl = mAttachment.getPicUrl();

        // Type 1 with a video page url plays the video and pauses PV tracking until onResume turns
        // it back on; type 0 with a picture url opens the comment page for the attachment's
        // message. The two checks are independent of each other.
        if (!TextUtils.isEmpty(videoUrl) && mAttachment.getType() == 1) {
            setPvEnabled(false);

            mContext.setPvEnabled(false);
            // 播放视频
            SchemaInvokeUtil.invokeVideoPlayer(getActivity(), videoUrl, "", "1", "", "", "");
            UMengHelper.addUMengCount("v460_article_bulletinPage", "文章-快报最终页-视频播放");
        }

        if (!TextUtils.isEmpty(picUrl) && mAttachment.getType() == 0) {

            BulletinCommentPageActivity.invokeForBulletinCommentPage(mContext, mBulletinId, String.valueOf(mAttachment.getMessageId()), mBulletinTypeName,
                    mBulletinTypeId, mBulletinTitle, mBulletinImg, mLastId, 0);
            UMengHelper.addUMengCount("v460_article_bulletinComment", "文章-快报评论页-来源-最终页卡片区");
        }

    }

    /**
     * Builds the page's PV params; called from loadDataComplete after bindNewsData, so typeid
     * holds the loaded type id, while series and spec are fixed at "0".
     */
    public void createPvParams() {
        ArticleUmsParam params = new ArticleUmsParam();

        params.put("objectid", String.valueOf(mBulletinId), 1);
        params.put("userid", String.valueOf(userId), 2);
        params.put("seriesid", "0", 3);
        params.put("specid", "0", 4);
        params.put("typeid", String.valueOf(mBulletinTypeId), 5);
        mPvParams = params;
        setPvLabel("aritlce_bulletin_article_page");
    }

    /**
     * 添加历史记录
     */
    public void addHistory() {
        // Records the bulletin in history only once: an existing entry for this type and id ends
        // the call.
        DBTypeEnum mDBTypeEnum = DBTypeEnum.LastedBulletin;

        // mBulletinId has to be a decimal int string, as onCreate sets it, or parseInt throws.
        int contentId = Integer.parseInt(mBulletinId);
        if (DataSourceUtil.isHistoryExist(mDBTypeEnum.value(), contentId)) {
            return;
        }

        FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
        fadbEntity.setTypeId(mDBTypeEnum.value());
        fadbEntity.setAction(0);
        fadbEntity.setContentId(contentId);

        // Only the id is set, so the stored JSON is a News object carrying just its id.
        News news = new News();
        news.setId(contentId);

        Gson gson = new Gson();
        fadbEntity.setContent(gson.toJson(news));

        DataSourceUtil.insertHistoryData("" + mDBTypeEnum.value(), "" + contentId, fadbEntity.getContent());
    }

    /**
     * 回到顶部
     */
    @Override
    public void onGoBackTop(int topIndex) {
        LogUtil.d(TAG, "onGoBackTop topIndex:" + topIndex);
        // Scrolls the list to the given index; nothing happens before initView has created the
        // list.
        if (mMessageListView != null) {
            mMessageListView.setSelection(topIndex);

        }
    }


}
