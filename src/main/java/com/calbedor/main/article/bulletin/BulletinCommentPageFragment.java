/*
 * Shows a bulletin's comment page: a header row, its attachments, a divider row and a paged
 * comment list, with a bottom bar for commenting, liking and sharing. onCreate reads the bulletin
 * ids from the launching Intent, onCreateView inflates and binds views, and fillStaticUIData wires
 * the listeners and fires the first list request. Each list response goes through afterData (or
 * the load-more callback) into mCommentListView.temp, which onRefreshUI, loadBulletinDataFinish or
 * onLoadMoreComplete then copy into the adapter's list. mLastId carries the page cursor between
 * requests, and selectionPosition marks the first comment row that scrolling and newly sent
 * comments target.
 */
package com.calbedor.main.article.bulletin;

import org.aspectj.lang.JoinPoint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.BulletinCommentPageActivity;
import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.main.article.bulletin.adapter.BulletinCommentListAdapter;
import com.calbedor.main.article.bulletin.bean.BulletinCommentPageDataResult;
import com.calbedor.main.article.bulletin.bean.BulletinCommentPageHeaderEntity;
import com.calbedor.main.article.bulletin.bean.BulletinPageAttachmentEntity;
import com.calbedor.main.article.bulletin.servant.BulletinCommentListPageServant;
import com.calbedor.main.article.bulletin.servant.BulletinUpCountServant;
import com.calbedor.main.article.comment.CommentSendHelper;
import com.calbedor.main.article.comment.PublishCommentResult;
import com.calbedor.main.article.constant.AHConstant;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.InputUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.view.AHBulletinCommentUpDrawer;
import com.calbedor.main.article.view.AHCommonUnifiedComment;
import com.calbedor.main.article.view.AHListView;
import com.calbedor.main.article.view.AHPullView;
import com.calbedor.main.article.view.ArticleEditDrawer;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.main.article.view.CombinePinnedHeaderListView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.business.view.sharedrawer.AHShareDrawer;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHDirectVideoFullScreenUtils;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DateTimeUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;

/**
 * 快报评论页面
 */
public class BulletinCommentPageFragment extends BaseFragment implements AHListView.IRefeshListData,
        View.OnClickListener,
        ArticleEditDrawer.EditDrawerCallBack,
        AdapterView.OnItemClickListener,
        BulletinCommentListAdapter.HeaderListener
{

	/**
	 * Root view inflated in onCreateView; initView looks every child view up from it, so it must
	 * be set first.
	 */
	private View fragmentRoot;
    private static final String TAG = "BulletinCommentPageFragment";

    private AHErrorLayout mAHErrorLayout;

    /**
     * Set in onAttach only when the host is a BulletinCommentPageActivity; onResume and the dialog
     * and clipboard code call through it, so the fragment relies on that host.
     */
    private BulletinCommentPageActivity mActivity;

    /**
     * Row list handed to the adapter through setList; resetResourceList, updateApprovalData and
     * updateCommentData edit it in place and then notify the adapter.
     */
    private ArrayList<BulletinPageAdapterViewData> mAdapterData = new ArrayList<BulletinPageAdapterViewData>();

    /*消息中心页ID*/
    public static final String MESSAGE_ID = "messageId";

    /*快报Id*/
    public static final String BULLETIN_ID   = "bulletinId";

    /**
     * Intent key for the starting page cursor; onCreate copies it into mLastId.
     */
    public static final String LAST_ID       = "lastId";

    public static final String BULLETIN_TYPE_ID      = "bulletinTypeId";

    public static final String BULLETIN_TITLE = "bulletinTitle";

    public static final String BULLETIN_SHARE_DESC = "bulletin_share_desc";

    public static final String BULLETIN_SHARE_IMG  = "bulletin_share_img";

    public static final String BULLETIN_IMAGE_URL = "bulletin_image_url";

    /**
     * Intent key for a non-zero flag that makes the first full refresh scroll straight to the
     * comment rows.
     */
    public static final String BULLETIN_POSITION = "bulletin_position";

    private BulletinCommentListAdapter mBulletinMessageListAdapter;

    private CombinePinnedHeaderListView mCommentListView;

    private AHShareDrawer mShareDrawer;

    private AHBulletinCommentUpDrawer mFactionDrawer;

    private CommentEntity mItemCommentEntity;

    private ArticleNavigationBar mTopLayout;

    private ArticleEditDrawer mCommentDrawer;

    private AHCommonUnifiedComment mUnifiedComment;

    private AHPullView mPullView;

    /**
     * Replaced only when a response carries a non-empty position list, so an empty list from the
     * server keeps the positions already shown.
     */
    public ArrayList<Integer> mLabelPositionList = new ArrayList<Integer>();

    private String mReplayUserName;
    /**
     * Comment being replied to; 0 means a top-level comment. The bottom-bar comment button resets
     * it to 0, and the drawer's reply action sets it from the tapped comment.
     */
    private int mReplayCommentId = 0;
    /**
     * Title stored with each saved draft; it starts as the bulletin title, and replies set it to
     * that title again.
     */
    private String mCommentTitle = "";

    /**
     * Kept only for this fragment instance: set once the like is sent, it blocks further likes and
     * decides whether the like button is re-enabled after a pull refresh.
     */
    private boolean mIsApprovaled = false;

    private int mMessageId;
    /**
     * Overwritten in onCreate, and getStringExtra gives null if the Intent lacks the key, so this
     * default does not survive onCreate.
     */
    private String mBulletinId         = "0";

    private int    mBulletinTypeId;
    private String mBulletinTitle      = "";
    private String mBulletinImageUrl   = "";
    private String mShareUrl           = "";
    private String mShareDesc         = "";
    private String mShareImg        = "";

    private int userId = 0;

    /**
     * Page cursor sent by load-more. afterData and the load-more callback set it from the
     * response's page id.
     */
    private String mLastId;
    /**
     * Adapter index of the first comment row, worked out in afterData as 2 plus the attachment
     * count. With 3 attachments: header at 0, attachments at 1 to 3, the divider row at 4, so the
     * first comment sits at 5.
     */
    private int selectionPosition = 0;

    //每页数量
    private static final int PAGE_SIZE = 20;
    /**
     * True while the server reports more pages; onLoadMoreListData checks it and setIsEnd receives
     * its negation.
     */
    private boolean mIsLoadMore = false;
    //加载更多默认状态(防止重复加载和请求失败,重新加载返回错误)
    private boolean mIsLoadSuccess = true;

    //点赞
    private BulletinUpCountServant mUpCountServant=null;
    //请求列表
    private BulletinCommentListPageServant mCommentServant=null;
    /**
     * Separate servant for load-more, so a pull refresh and a load-more each use their own request
     * object; onDestroy releases both.
     */
    private BulletinCommentListPageServant mCommentLoadMoreServant=null;
    //评论
    private CommentSendHelper mCommentSendHelper=null;

    /**
     * Holds the last response from either the refresh or the load-more path; afterData reads it.
     */
    private BulletinCommentPageDataResult mDataResult;

    /**
     * App id passed as the first id to CommentSendHelper.sendComment.
     */
    private static final int BULLETIN_TYPE_APPID = 17;

	/**
	 * Non-zero only until the first onRefreshUI has scrolled to the comments; it is then cleared
	 * so later refreshes keep the scroll position.
	 */
	private int mBulletinPostion;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Captured once; createPvParams sends it as the userid parameter on every page view.
        userId = UmsAnalytics.getUserId();
        Intent intent = getActivity().getIntent();
        mMessageId = intent.getIntExtra(MESSAGE_ID, 0);
        mBulletinId = intent.getStringExtra(BULLETIN_ID);
        mBulletinTypeId = intent.getIntExtra(BULLETIN_TYPE_ID, 0);
        mBulletinTitle = intent.getStringExtra(BULLETIN_TITLE);
        mShareDesc = intent.getStringExtra(BULLETIN_SHARE_DESC);
        mShareImg = intent.getStringExtra(BULLETIN_SHARE_IMG);
        mBulletinImageUrl = intent.getStringExtra(BULLETIN_IMAGE_URL);
        mLastId = intent.getStringExtra(LAST_ID);
        mBulletinPostion = intent.getIntExtra(BULLETIN_POSITION, 0);
        // Drafts start with the bulletin title; the reply action sets it to the same value.
        mCommentTitle = mBulletinTitle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates to a static helper that takes the fragment instance explicitly; the join point
        // argument passed here is null.
        return onCreateView_aroundBody0(this, inflater, container, savedInstanceState, null);
    }

    static final View onCreateView_aroundBody0(BulletinCommentPageFragment ajc$this, LayoutInflater inflater, ViewGroup container,
                                               Bundle savedInstanceState, JoinPoint joinPoint) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ajc$this.fragmentRoot =  inflater.inflate(R.layout.bulletin_comment_page, container,false);

        ajc$this.initView();

        // Base-class flags are set after the views exist and before the page-view parameters are
        // built.
        ajc$this.isShowErrorLayout = true;
        ajc$this.openThread = false;

        // Builds the page-view parameters from the ids onCreate has already read.
        ajc$this.addPv();

        return ajc$this.fragmentRoot;
    }

    /**
     * 初始化view
     */
    private void initView()
    {
        mCommentListView = (CombinePinnedHeaderListView) fragmentRoot.findViewById(R.id.bulletin_comment_page_list_ahlistview);
        mPullView = (AHPullView) fragmentRoot.findViewById(R.id.bulletin_comment_page_list_ahpullview);
        mCommentDrawer = (ArticleEditDrawer) fragmentRoot.findViewById(R.id.comment_drawer);
        mShareDrawer = (AHShareDrawer) fragmentRoot.findViewById(R.id.bulletin_comment_page_share_drawer);
        mFactionDrawer = (AHBulletinCommentUpDrawer) fragmentRoot.findViewById(R.id.bulletin_comment_page_faction_drawer);
        mAHErrorLayout = (AHErrorLayout) fragmentRoot.findViewById(R.id.bulletin_comment_page_aherrorlayout);

        // Turns on the list view's bulletin mode before any adapter is set in fillStaticUIData.
        mCommentListView.setmIsBulletin(true);

        mUnifiedComment = (AHCommonUnifiedComment)fragmentRoot.findViewById(R.id.bulletin_bottombar);
        mUnifiedComment.initView(4);

        mTopLayout = (ArticleNavigationBar) fragmentRoot.findViewById(R.id.nav_bar);
        mTopLayout.init(2);
        mTopLayout.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }
        });

    }

    @Override
    public void fillStaticUIData()
    {
        // The bottom bar stays hidden until a response arrives; onRefreshUI,
        // loadBulletinDataFinish and onLoadMoreComplete make it visible.
        mUnifiedComment.setVisibility(View.INVISIBLE);
        mUnifiedComment.setCommentText("发表评论...");
        mUnifiedComment.setCommentListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Clearing the reply target makes the bottom-bar button always start a top-level
            	// comment, even after a reply was opened from the drawer.
            	mReplayCommentId = 0;
                commentClick();
            }
        });
        // The like, comment and share icons are routed to this fragment's onClick, which switches
        // on their view ids.
        mUnifiedComment.vHand.setOnClickListener(this);
        mUnifiedComment.vComment.setOnClickListener(this);
        mUnifiedComment.vShare.setOnClickListener(this);

        mBulletinMessageListAdapter = new BulletinCommentListAdapter(mActivity, this);
        mBulletinMessageListAdapter.setList(mAdapterData);
        mBulletinMessageListAdapter.setHeaderListener(this);
        mCommentListView.setAdapter(mBulletinMessageListAdapter);
        mCommentListView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.bulletin_comment_page_pinned_header, mCommentListView, false));
        // Registers this fragment for refresh and load-more callbacks, with mPullView as the
        // pull-to-refresh view.
        mCommentListView.setRefeshListListener(this, 0, mPullView);
        mCommentListView.setOnItemClickListener(this);
        mCommentListView.setAutoLoadData(true);

        //评论抽屉
        mCommentDrawer.setCallBack(this);
        mCommentDrawer.setCommentTitleTip();
        mCommentDrawer.setEditorHint("输入评论内容");
        //提交评论
        mCommentDrawer.setOnFinishClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Sends with the message id and reply target current at tap time; onClickUpload
                // captures them as finals for its callbacks.
                onClickUpload(mCommentDrawer.getEditContent(),mMessageId,mReplayCommentId);
                InputUtil.hideKeyboard(mCommentDrawer.getEdit());
                InputUtil.closeCommentDrawer(mCommentDrawer,true);
            }
        });

        // Taps outside the reply/copy drawer also go to onClick.
        mFactionDrawer.setOutsideOnClickListener(this);

        mAHErrorLayout.setNoDataContent("留下评论，你就是楼主...");
        mAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            public void onFailStatusAction(View view) {
                // The retry on the error layout repeats the first full load (init true, page "0"),
                // so the list is rebuilt through onRefreshUI.
                getBulletinCommentPageData(true, mMessageId, mBulletinId, PAGE_SIZE, "0");
            }

            public void onNoDataStatusAction(View view)
            {
            }
        });

        //加载快报详情页面信息
        _handler.sendEmptyMessage(4);
        // First full load: init is true, so the response is handled by onRefreshUI instead of the
        // pull-refresh path.
        getBulletinCommentPageData(true, mMessageId, mBulletinId, PAGE_SIZE, "0");
    }

    protected AHErrorLayout getErrorLayout()
    {
        return mAHErrorLayout;
    }

    public int getMessageId()
    {
        return mMessageId;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves mActivity null.
        if (activity instanceof BulletinCommentPageActivity) {
            mActivity = (BulletinCommentPageActivity) activity;
        }
    }

    /**
     * Fetches one page. With init true the response replaces the list through onRefreshUI; with
     * init false (pull refresh) it goes through onRefreshListDataComplete and hides the error
     * layout. pageId "0" asks for the first page.
     */
    public  void getBulletinCommentPageData(final boolean init,int messageId,String bulletinId,int pageSize,String pageId)
    {
        // Saved before the request so onFailure can restore the cursor that onStart clears.
        final String lastIdBeforeRequest = mLastId;
        if(mCommentServant==null)
        {
            mCommentServant=new BulletinCommentListPageServant();
        }
        mCommentServant.getRequestParams(messageId, bulletinId, pageSize, pageId, new ResponseListener<BulletinCommentPageDataResult>()
        {
            @Override
            public void onStart(Object tag) {
                super.onStart(tag);
                LogUtil.d("hyp", "---onStart---");
                // Every list request resets the page cursor to "0" when it starts. afterData then
                // sets it to the page id returned by the server, and load-more sends that value
                // back. A failed request puts the previous cursor back.
                mLastId = "0";
            }

            @Override
            public void onReceiveData(BulletinCommentPageDataResult data, EDataFrom dataFrom, Object tag) {

                // Callbacks can arrive after the fragment has left its activity; in that case the
                // response is dropped and the list view is not touched.
                if(getActivity() != null) {

                    mCommentListView.refreshComplete();

                    LogUtil.d("hyp", "---onReceiveData---");

                    // A null result still ends the pull animation but leaves the list and cursor
                    // state as they were.
                    mDataResult=data;

                    if(mDataResult!=null)
                    {
                        afterData();
                        if (init) {
                            onRefreshUI();
                        } else {
                            onRefreshListDataComplete();
                            mAHErrorLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }


            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                // Restored even when detached, so a later load-more still has the cursor from
                // before this request.
                mLastId = lastIdBeforeRequest;
                if (getActivity() != null) {
                    mAHErrorLayout.setErrorType(1);
                    mCommentListView.refreshComplete();
                }
            }
        });
    }

    /**
     * Turns mDataResult into adapter rows in mCommentListView.temp, in this order: header (type
     * 2), attachments (type 1), a divider row (type 0), then comments (type 3), or a single empty
     * CommentEntity row when the server returns none. When the header is missing only the no-data
     * text changes, and temp keeps whatever it held.
     */
    private void afterData()
    {
        //处理解析数据
        mLastId = mDataResult.getPageId();
        mIsLoadMore = mDataResult.isLoadMore();
        ArrayList<BulletinPageAdapterViewData> adapterData = new ArrayList<BulletinPageAdapterViewData>();
        BulletinCommentPageHeaderEntity headerEntity = mDataResult.getHeaderEntity();
        if (headerEntity != null) {
            //取得分享URL
            mShareUrl = headerEntity.getShareUrl();
            // Later requests, likes, shares and drafts use the message id reported by the server,
            // not the one from the Intent.
            mMessageId = headerEntity.getMessageId();
            mUnifiedComment.setReplyCount(headerEntity.getCommentCount());
            // 头部布局默认总是第0条加入
            adapterData.add(new BulletinPageAdapterViewData(2, headerEntity));
            ArrayList<BulletinPageAttachmentEntity> attachmentList = headerEntity.getAttachmentList();
            // Set here and not before, so a response without a header leaves the previous comment
            // start position.
            selectionPosition = 2;
            if (attachmentList != null) {
                int attachmentSize = attachmentList.size();
                selectionPosition += attachmentSize;
                for (int j = 0; j < attachmentSize; j++) {
                    adapterData.add(new BulletinPageAdapterViewData(1, attachmentList.get(j)));
                }
            }
            adapterData.add(new BulletinPageAdapterViewData(0, new Object()));
            ArrayList<CommentEntity> bulletinCommentEntityList = mDataResult.getBulletinCommentEntityList();
            if (bulletinCommentEntityList != null) {
                int msgEntitySize = bulletinCommentEntityList.size();
                // An empty comment list still gets one comment row, so the comment section is
                // drawn; resetResourceList later removes a row whose id is 0 before inserting a
                // new comment.
                if (msgEntitySize == 0) {
                    adapterData.add(new BulletinPageAdapterViewData(3, new CommentEntity()));
                } else {
                    for (int i = 0; i < msgEntitySize; i++) {
                        CommentEntity msgEntity = bulletinCommentEntityList.get(i);
                        adapterData.add(new BulletinPageAdapterViewData(3, msgEntity));
                    }
                }
            }

            if (mDataResult.labelPositionList.size() > 0)
                mLabelPositionList = mDataResult.labelPositionList;

            mBulletinMessageListAdapter.setLabelPositionList(mLabelPositionList);
            mBulletinMessageListAdapter.setTextList(mDataResult.labelTextList);
            mBulletinMessageListAdapter.setHeaderEntity(headerEntity);
            mBulletinMessageListAdapter.setSelectionPosition(selectionPosition);
            // The rows are only staged here; the caller decides whether they replace or extend the
            // adapter's list.
            mCommentListView.temp = adapterData;
        } else {
            // Only the no-data text changes here; the adapter and temp are left untouched.
            mAHErrorLayout.setNoDataContent(getResources().getText(R.string.bulletin_comment_no_content).toString());
        }
    }
    /**
     * 通过数据刷新UI,清列表
     */
    public void onRefreshUI()
    {
        mCommentListView.setVisibility(View.VISIBLE);
        if (mDataResult!=null) {
            mUnifiedComment.setVisibility(View.VISIBLE);
        }

        if (mCommentListView.temp != null)
        {
            if (mCommentListView.temp.size() > 0)
            {
                // The cast relies on the adapter set in fillStaticUIData being an ArrayListAdapter
                // of these rows.
                ArrayListAdapter<BulletinPageAdapterViewData> adp = (ArrayListAdapter<BulletinPageAdapterViewData>) mCommentListView.adapter;
                adp.mList.clear();
                adp.mList.addAll(mCommentListView.temp);
                mCommentListView.adapter.notifyDataSetChanged();
                mAHErrorLayout.setVisibility(View.GONE);
            }
            else
            {
                mAHErrorLayout.setErrorType(3);
            }
        }

		if (mBulletinPostion != 0) {
			mCommentListView.setSelection(selectionPosition);
			mCommentListView.configureHeaderView(selectionPosition);
			mBulletinPostion = 0;
		}
        // Tells the list view there are no more pages when the server says so, which stops
        // load-more.
        mCommentListView.setIsEnd(!mIsLoadMore);
    }

    /**
     * 通过数据刷新UI,负责完成加载
     */
    private void loadBulletinDataFinish()
    {
        mCommentListView.setVisibility(View.VISIBLE);
        if (mDataResult!=null) {
            mUnifiedComment.setVisibility(View.VISIBLE);
        }
        if (mCommentListView.temp != null && mCommentListView.temp.size() > 0)
        {
            ArrayListAdapter<BulletinPageAdapterViewData> adp = (ArrayListAdapter<BulletinPageAdapterViewData>) mCommentListView.adapter;
            adp.mList.clear();
            adp.mList.addAll(mCommentListView.temp);
            mCommentListView.adapter.notifyDataSetChanged();
        }
        mCommentListView.setIsEnd(!mIsLoadMore);
    }

    @Override
    public void onSkinChangedFragment() {

    }

    @Override
    public void beginListData(AHListView lv) 
    {
        // Only warns when offline; the refresh itself is not blocked here.
        if (!NetUtils.isAvailable())
        {
            AHCustomSnackbar.createTextTip(mActivity, getResources().getString(R.string.network_error_info), mTopLayout, 2000);
        }
    }

    @Override
    public void onRefreshListData(AHListView lv)
    {
        LogUtil.d("hyp", "---onRefreshListData---");
        // A pull refresh always restarts from the first page and replaces the whole list.
        getBulletinCommentPageData(false, mMessageId, mBulletinId, PAGE_SIZE, "0");
        addPv();
	 	// The page-view parameters are rebuilt before a new page view starts, so they carry the
	 	// current mMessageId.
	 	endCurrentDataBeginPv(mPvParams);
    }

    @Override
    public void onRefreshListDataComplete(AHListView lv) {

    }

    /**
     * Finishes a pull refresh and re-applies the like button state, since mIsApprovaled is not
     * reset by a refresh.
     */
    public void onRefreshListDataComplete()
    {
        loadBulletinDataFinish();
        //底部评论、点赞、分享
        if (isAdded())
        {
            if (!mIsApprovaled)
            {
                mUnifiedComment.vHand.setEnabled(true);
            }
            else
            {
                mUnifiedComment.vHand.setEnabled(false);
            }
        }
    }

    @Override
    public void onLoadMoreListData(final AHListView lv)
    {
        // mIsLoadSuccess works as an in-flight flag: it is cleared before the request and set back
        // in onLoadMoreComplete after success or failure, so repeated scroll events send only one
        // request.
        if (mIsLoadMore&&mIsLoadSuccess)
        {
            mIsLoadSuccess=false;
            if (mCommentLoadMoreServant==null)
            {
                mCommentLoadMoreServant=new BulletinCommentListPageServant();
            }
            // Requests the page after mLastId. Unlike the first load, only comment rows are built,
            // and an empty page adds no placeholder.
            mCommentLoadMoreServant.getRequestParams(mMessageId, mBulletinId, PAGE_SIZE, mLastId, new ResponseListener<BulletinCommentPageDataResult>()
            {
                @Override
                public void onReceiveData(BulletinCommentPageDataResult data, EDataFrom dataFrom, Object tag)
                {
                    if (getActivity() != null) {
                        mDataResult=data;
                        if(mDataResult!=null)
                        {
                            //处理解析数据
                            mLastId = mDataResult.getPageId();
                            mIsLoadMore = mDataResult.isLoadMore();
                            ArrayList<BulletinPageAdapterViewData> adapterData = new ArrayList<BulletinPageAdapterViewData>();
                            ArrayList<CommentEntity> bulletinCommentEntityList = mDataResult.getBulletinCommentEntityList();
                            if(bulletinCommentEntityList != null)
                            {
                                int msgEntitySize = bulletinCommentEntityList.size();
                                for(int i = 0; i < msgEntitySize; i++)
                                {
                                    CommentEntity msgEntity = bulletinCommentEntityList.get(i);
                                    adapterData.add(new BulletinPageAdapterViewData(3, msgEntity));
                                }
                            }

                            // The label data from the newest page is passed to the adapter. As
                            // on the first load, an empty position list keeps the previous one.
                            if (mDataResult.labelPositionList.size() > 0)
                                mLabelPositionList = mDataResult.labelPositionList;
                            mBulletinMessageListAdapter.setLabelPositionList(mLabelPositionList);
                            mBulletinMessageListAdapter.setTextList(mDataResult.labelTextList);
                            mCommentListView.temp = adapterData;
                        }
                        // Called for a null result too; temp then keeps its earlier rows, which
                        // would be appended again.
                        onLoadMoreComplete();
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag)
                {
                    super.onFailure(error, tag);
                    if (getActivity() != null) {
                        // Clearing temp makes onLoadMoreComplete append nothing, while it still
                        // resets the in-flight flag.
                        lv.temp = null;
                        LogUtil.e(TAG, error.errorMsg);
                        mAHErrorLayout.setErrorType(1);
                        onLoadMoreComplete();
                    }
                }
            });
            // A page view is recorded when each load-more request is sent, not when it finishes.
            addPv();
            endCurrentDataBeginPv(mPvParams);
        }
    }
    /**
     * Ends a load-more: appends temp to the existing rows (no clear, unlike the refresh paths),
     * hides the footer and lets the next load-more run.
     */
    private void onLoadMoreComplete()
    {
        if (!NetUtils.isAvailable())
        {
            AHCustomSnackbar.createTextTip(mActivity, getResources().getString(R.string.network_error_info), mTopLayout, 2000);
        }
        mCommentListView.setVisibility(View.VISIBLE);
        if (mCommentListView.temp!=null) {
            mUnifiedComment.setVisibility(View.VISIBLE);
        }
        if (mCommentListView.temp != null && mCommentListView.temp.size() > 0)
        {
            ArrayListAdapter<BulletinPageAdapterViewData> adp = (ArrayListAdapter<BulletinPageAdapterViewData>) mCommentListView.adapter;
            adp.mList.addAll(mCommentListView.temp);
            mCommentListView.adapter.notifyDataSetChanged();
        }
        mCommentListView.setIsEnd(!mIsLoadMore);
        mCommentListView.showFooterView(false);
        mIsLoadSuccess=true;
    }

    @Override
    public void onLoadMoreListDataComplete(AHListView lv) {

    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.ah_bulletin_comment_up_drawer_reply:
                //回复
                if (mItemCommentEntity!=null)
                {
                    mReplayCommentId = mItemCommentEntity.getId();
                    mCommentTitle = mBulletinTitle;
                    commentClick();
                }
                break;
            case R.id.ah_bulletin_comment_up_drawer_copy:
                //复制
                copyContent();
                break;
            case R.id.iv_comment:
                // Toggle between the comment section and the top. Example: with the first comment
                // at 5, a first visible position of 0 gives 1 < 5, so it jumps to 5; at 4 it gives
                // 5 < 5, false, so it scrolls back to 0. At the last row it always goes back to
                // the top.
                int lastPosition = mCommentListView.getAdapter().getCount() - 1;
                if(mCommentListView.getFirstVisiblePosition() + 1 < selectionPosition && mCommentListView.getLastVisiblePosition() != lastPosition) {
                    //跳到评论区
                    mCommentListView.setSelection(selectionPosition);
                } else {
                    //回到顶部
                    mCommentListView.setSelection(0);
                }
                break;
            case R.id.iv_hand:
                // checkLogin opens the login screen when needed, so a logged-out tap sends nothing
                // and leaves the flag unset.
                if (!mIsApprovaled&&checkLogin())
                {
                    // Set before the request, with no reset on failure, so a second tap cannot
                    // send a second like.
                    mIsApprovaled = true;
                    updateApprovalData();
                    approvalClick(mUnifiedComment.vHand);
                    bulletinUpCount(mMessageId);
                }
                break;
            case R.id.iv_share:
                // The share event is posted before the drawer opens, with object type 5 and the
                // current message id.
                ShareEventEntity mShareEventEntity=RecordShareClickPV(5,mMessageId);
                String shareUrl=mShareUrl;
                // The server's share URL wins; the built link from generateShareUrl is used only
                // when the header gave none.
                if (TextUtils.isEmpty(shareUrl))
                {
                    shareUrl=generateShareUrl();
                }
                mShareDrawer.openDrawer();
                mShareDrawer.setImageUrlLogo(mShareImg);
                mShareDrawer.setShareInfo(mBulletinTitle, mShareDesc,mBulletinImageUrl, shareUrl, 12, mShareEventEntity);
                break;
        }
    }

    /**
     * 提交点赞
     * @param messageId
     */
    private void bulletinUpCount(int messageId)
    {
        // Created lazily and reused; onDestroy releases it. The response is not read.
        if (mUpCountServant==null)
        {
            mUpCountServant=new BulletinUpCountServant();
        }
        mUpCountServant.getRequestParams(messageId);
    }

    /**
     * 分享统计
     * @param objecttypeid
     * @param objectid
     * @return
     */
    private ShareEventEntity RecordShareClickPV(int objecttypeid, int objectid)
    {
        ArticleUmsParam params = new ArticleUmsParam();
        // The third argument is the parameter's position, 1 and 2 here, as in createPvParams.
        params.put("objecttypeid", objecttypeid+"", 1);
        params.put("objectid", objectid+"", 2);
        UmsAnalytics.postEventWithParams("share_event", params);
        ShareEventEntity mShareEntity = new ShareEventEntity();
        mShareEntity.objecttypeid = objecttypeid;
        mShareEntity.objectid = objectid;
        mShareEntity.seriesid = "";
        mShareEntity.specid = "";
        return mShareEntity;
    }
    /**
     * 判断用户是否登陆
     *
     * @return true:登陆,false:未登陆
     */
    private boolean checkLogin()
    {
        boolean isHaveLogin = UserHelper.isLogin();
        if (!isHaveLogin)
        {
            SchemaUtil.invokeLogin(getActivity());
        }
        return isHaveLogin;
    }
    /**
     * 拷贝文字
     */
    private void copyContent()
    {
        // Acts on the comment last tapped in onItemClick; nothing is copied if none was set.
        if (mItemCommentEntity!=null)
        {
            ClipboardManager clip = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            String sourceText = mItemCommentEntity.getSourcecontent();
            String replycontent="评论："+mItemCommentEntity.getReplycontent();

            String copyContent="";
            // The original comment is appended only when the tapped item is a reply with non-empty
            // source text.
            if (!TextUtils.isEmpty(sourceText))
            {
                copyContent=replycontent+" 原评论："+sourceText;
            }
            else
            {
                copyContent=replycontent;
            }
            clip.setText(copyContent);
        }
    }
    /**
     * 生成分享链接
     * @return
     */
    private String generateShareUrl() {
        StringBuffer sb = new StringBuffer();
        // Built from the bulletin id and message id; only used when the server sent no share URL.
        sb.append("https://cont.app.example/cont_v8.2.0/content/news/fastnewsdetailshared-n").append(mBulletinId).append("-m").append(mMessageId).append(".html");
        return sb.toString();
    }

    /**
     * 评论弹层的back事件
     */
    @Override
    public void showAlertDialog()
    {
        // Back in the comment drawer asks whether to keep the text as a draft; the cancel button
        // has no listener and just closes the dialog.
        AHCustomDialog.showOKAndCancelDialog(mActivity, "", "存入草稿箱吗？", "确定", new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                addReplyDB();
                AHCustomToast.makeTextShow(getActivity(), 0, "您输入的内容已经存入草稿箱!");
                // The drawer is closed after the draft is saved, because saveDraftDb reads and
                // then clears the editor.
                InputUtil.closeCommentDrawer(mCommentDrawer);
            }
        }, "取消", null);
    }

    @Override
    public void getEditText(String str) {

    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Destroying the fragment also finishes its host activity.
        getActivity().finish();
        mActivity = null;
        // Each servant and the send helper is released so its request does not call back into a
        // destroyed fragment.
        RequestUtil.releaseRequest(mUpCountServant);
        RequestUtil.releaseRequest(mCommentServant);
        RequestUtil.releaseRequest(mCommentLoadMoreServant);
        if(null!=mCommentSendHelper){
            mCommentSendHelper.release();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // mActivity must be set by onAttach before this runs.
        mActivity.setPvEnabled(true);
        setPvEnabled(true);
        // Passes the lifecycle to the shared full-screen video helper, which onBackPressed also
        // asks.
        AHDirectVideoFullScreenUtils.getInstance().onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        AHDirectVideoFullScreenUtils.getInstance().onPause();
    }

    /**
     * 打开评论输入框
     */
    private void gotoCommentDrawer() 
    {
        InputUtil.openCommentDrawer(mCommentDrawer);
    }

    /**
     *  发布评论
     */
    public void onClickUpload(String content, final int messageId, final int replyCommentId)
    {
        // Created once and reused for every send; onDestroy releases it.
        if (null==mCommentSendHelper){
            mCommentSendHelper = new CommentSendHelper();
        }
        mCommentSendHelper.sendComment(getActivity(),
                BULLETIN_TYPE_APPID,
                messageId+"",
                content,
                replyCommentId+"",
                "",
                true,
                new CommentSendHelper.OnSendListener() {
                    @Override
                    public void onSuccess(PublishCommentResult publishCommentResult, UserInfo userInfo) {
                        // The message id used for this send is written back in both callbacks.
                        // The reply target is left as other clicks may have set it while the
                        // request ran.
                        mMessageId = messageId;
                        
                        // Inserts the new row at selectionPosition and the next line scrolls
                        // there, so the user sees the comment at the top of the section.
                        resetResourceList(publishCommentResult,userInfo);
                        mCommentListView.setSelection(selectionPosition);
                        PVArticlePageUtils.recordCommentClickPV("2", "4", mBulletinId);
                    }

                    @Override
                    public void onFailure() {
                        mMessageId = messageId;
                    }
                }
        );
    }

    /**
     * 重置评论列表数据
     */
    private void resetResourceList(PublishCommentResult publishCommentResult,UserInfo userInfo)
    {
        if (publishCommentResult==null||userInfo==null) {
            return;
        }
        CommentEntity replyEntity = new CommentEntity();

        replyEntity.setFloor(publishCommentResult.floor);
        replyEntity.setId(publishCommentResult.id);
        replyEntity.setReplytime((publishCommentResult.replyTime));
        replyEntity.setReplycontent(publishCommentResult.replyContent);
        replyEntity.setSourcecontent(publishCommentResult.sourceContent);
        replyEntity.setSourcename(publishCommentResult.sourceName);
        replyEntity.setSmallPicUrl(publishCommentResult.smallPicUrl);
        replyEntity.setUserId(publishCommentResult.userId);
        replyEntity.setUsername(publishCommentResult.userName);
        replyEntity.setIsCarAuth(userInfo.iscarowner);
        replyEntity.setCarName(userInfo.mycarname);
        replyEntity.setUserHead(userInfo.maxpic);
        replyEntity.setIsBusinessAuth(userInfo.isbusinessauth);

        //查找id为0的占位评论
        CommentEntity mEntity = null;
        int deleteDataIndex = 0;
        for(int i = 0; i < mAdapterData.size(); i++) {
            BulletinPageAdapterViewData adapterViewData = mAdapterData.get(i);
            if(adapterViewData!=null && adapterViewData.getListItem() instanceof CommentEntity) {
                mEntity = (CommentEntity)adapterViewData.getListItem();
                if(null!=mEntity && mEntity.getId() == 0) {
                    deleteDataIndex = i;
                    break;
                }
            }
        }

        // Measured before the removal below. Example with no attachments and one empty row: size
        // 3, selectionPosition 2; after removal size is 2, and inserting at 2 appends at the end,
        // which add allows.
        int dataSize = mAdapterData.size();
        if(null!= mEntity && mEntity.getId() == 0 && deleteDataIndex < dataSize) {
            //删除占位评论
            mAdapterData.remove(deleteDataIndex);
        }

        // Guards the insert; when it is skipped the comment counts are not bumped either.
        if(selectionPosition < dataSize) {
            //防止越界
            mAdapterData.add(selectionPosition, new BulletinPageAdapterViewData(3, replyEntity));
            // Bumps the header and bottom-bar comment counts; the adapter is notified on the
            // following line.
            updateCommentData();
        }
        mBulletinMessageListAdapter.notifyDataSetChanged();
    }
    /**
     * Saves the drawer text as a draft: the reply name falls back to "楼主" and empty text to "无数据",
     * so a draft is never stored empty.
     */
    private void addReplyDB()
    {
        if (TextUtils.isEmpty(mReplayUserName))
        {
            mReplayUserName = "楼主";
        }
        String commentText=mCommentDrawer.getEditContent();
        if(TextUtils.isEmpty(commentText))
        {
            commentText = "无数据";
        }
        // The broadcast goes out before the draft row is written.
        getActivity().sendBroadcast(new Intent("com.cublic.autohome.msgcount.action"));
        saveDraftDb(mReplayCommentId, 5, commentText);
    }

    /**
     * Stores one draft through ProviderUtil, keyed by the current time in milliseconds, with the
     * message id, reply target, title, a "MM-dd HH:mm" time stamp, type and reply name. The editor
     * is cleared after the insert.
     */
    private void saveDraftDb(int targId, int commentType, String content)
    {
        ProviderUtil.addArticleReply(
                System.currentTimeMillis() + "",
                String.valueOf(mMessageId),
                String.valueOf(targId), content,
                mCommentTitle,
                DateTimeUtil.getCurrentTime("MM-dd HH:mm"),
                String.valueOf(commentType),
                mReplayUserName,
                "");
        mCommentDrawer.getEdit().setText("");
    }

	/**
	 * The click is recorded before any checks. Then it opens the login screen, or the phone
	 * binding when the phone is not verified, and only opens the drawer for a logged-in,
	 * phone-verified user.
	 */
	private void commentClick() 
	{
        PVArticlePageUtils.recordCommentClickPV("1", "4", mBulletinId);
        if (!UserHelper.isLogin()) 
		{
            ActivityUtils.startLoginActivityForResult(getActivity(), AHConstant.ARTICLE_LOGIN);
        } 
        else 
        {
            if (!UserHelper.getPhoneAuth()) 
            {
                UserHelper.invokeBindPhone();
            }
            else
            {
            	gotoCommentDrawer();
            }
        }
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{
        // Only comment rows (type 3) open the reply/copy drawer; header, attachment and divider
        // rows ignore taps.
        if (mBulletinMessageListAdapter.getItemViewType(position) == 3)
        {
            // The drawer opens before the entity is read, so a row without a CommentEntity leaves
            // the earlier mItemCommentEntity in place for reply and copy.
            mFactionDrawer.openDrawer();
            Object o = mBulletinMessageListAdapter.getItem(position);
            if(o !=null && o instanceof BulletinPageAdapterViewData) {
                Object obj = ((BulletinPageAdapterViewData) o).getListItem();
                if(obj != null && obj instanceof CommentEntity) {
                    mItemCommentEntity=(CommentEntity)obj;
                }
            }
        }
	}

    /**
     * 用于处理返回事件
     *
     * @return
     */
    public boolean onBackPressed() {
        // Back is consumed by the first of these in order: full-screen video, the reply/copy
        // drawer, the share drawer. The comment drawer is not checked here.
        boolean isConsume = false;

        if (null != AHDirectVideoFullScreenUtils.getInstance().getAHVideoView()) {
            AHDirectVideoFullScreenUtils.getInstance().onBackPressed();
            isConsume = true;
        } else if (null != mFactionDrawer && mFactionDrawer.isOpenDrawer()) {
            mFactionDrawer.closeDrawer();
            isConsume = true;
        } else if(mShareDrawer != null && mShareDrawer.isOpenDrawer()){
            mShareDrawer.closeDrawer();
            isConsume = true;

        }
        return isConsume;
    }

    /**
     * 点赞向上动画，点击以后不可点击
     * @param listenerView
     */
    private void approvalClick(final ImageView listenerView)
    {
        // The icon is disabled only when the animation ends; mIsApprovaled already blocks repeat
        // taps before that.
        Animation animation=AnimationUtils.loadAnimation(mActivity, R.anim.scale_big);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim)
            {
            }
            @Override
            public void onAnimationRepeat(Animation anim)
            {
            }
            @Override
            public void onAnimationEnd(Animation anim)
            {
                listenerView.setEnabled(false);
            }
        });
        listenerView.startAnimation(animation);
    }
    /**
     * 更新UP数量
     */
    private void updateApprovalData() {
        // Adds one to the up count of the first header row, in place, then puts a new type-2
        // wrapper at the same index and notifies the adapter.
        int size = mAdapterData.size();
        BulletinCommentPageHeaderEntity headerItem = null;
        int index = 0;
        for(int i = 0; i < size; i++ ) {
            Object entity = mAdapterData.get(i);
            if(entity != null) {
                BulletinPageAdapterViewData viewData = (BulletinPageAdapterViewData)entity;
                Object itemObject = viewData.getListItem();
                if(viewData.getListItem() instanceof BulletinCommentPageHeaderEntity) {
                    headerItem = (BulletinCommentPageHeaderEntity)itemObject;
                    headerItem.setUpCount(headerItem.getUpCount() + 1);
                    index= i;
                    break;
                }
            }
        }
        if(headerItem != null) {
            mAdapterData.set(index, new BulletinPageAdapterViewData(2, headerItem));
        }
        mBulletinMessageListAdapter.notifyDataSetChanged();
    }

    /**
     * 更新评论数量
     */
    private void updateCommentData() {
        // Same search as updateApprovalData, but raises the header's comment count by one and
        // copies it to the bottom bar. It does not notify the adapter, because resetResourceList
        // does that afterwards.
        int size = mAdapterData.size();
        BulletinCommentPageHeaderEntity headerItem = null;
        int index = 0;
        for(int i = 0; i < size; i++ ) {
            Object entity = mAdapterData.get(i);
            if(entity != null) {
                BulletinPageAdapterViewData viewData = (BulletinPageAdapterViewData)entity;
                Object itemObject = viewData.getListItem();
                if(viewData.getListItem() instanceof BulletinCommentPageHeaderEntity) {
                    headerItem = (BulletinCommentPageHeaderEntity)itemObject;
                    // The count is kept as a string, so it is parsed, raised and written back as a
                    // string. Example: "9" becomes "10".
                    int count = Integer.parseInt(headerItem.getCommentCount());
                    count ++;
                    headerItem.setCommentCount(String.valueOf(count));
                    mUnifiedComment.setReplyCount(String.valueOf(count));
                    index= i;
                    break;
                }
            }
        }
        if(headerItem != null) {
            mAdapterData.set(index, new BulletinPageAdapterViewData(2, headerItem));
        }
    }

    @Override
    public void refreshHeaderInfo(int position) {
        // Called by the adapter's header listener so the pinned header is redrawn for the given
        // row.
        mCommentListView.configureHeaderView(position);
    }

    /**
     * 创建PV参数
     */
    private void createPvParams()
    {
        // Parameter positions 1 to 5 are fixed; seriesid and specid are always "0" for this page.
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", String.valueOf(mMessageId), 1);
        params.put("userid", String.valueOf(userId), 2);
        params.put("seriesid", "0", 3);
        params.put("specid", "0", 4);
        params.put("typeid", String.valueOf(mBulletinTypeId), 5);
        // Stored on the base class, which the load paths hand to endCurrentDataBeginPv.
        super.mPvParams = params;
        super.setPvLabel("bulletin_page");
    }

    private void addPv() 
    {
        // Rebuilt on each call so the parameters carry the current mMessageId, which afterData can
        // change.
        createPvParams();
    }
}
