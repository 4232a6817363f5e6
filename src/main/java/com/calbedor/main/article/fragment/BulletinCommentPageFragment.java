/*
 * Shows one bulletin with its comments in a pinned-header list, and lets the user approve it,
 * comment on it, reply to a comment, copy a comment and share the bulletin. onCreate reads the
 * intent extras and onCreateView binds the views. The public fillStaticUIData then wires the
 * listeners and asks for the first page. Each response is turned into rows and staged in
 * mCommentListView.temp. onRefreshUI, loadBulletinDataFinish and onLoadMoreComplete then copy the
 * staged rows into the adapter's list. The paging cursor mLastId, mIsLoadMore and
 * selectionPosition are shared between the first-page, load-more and comment-posting paths. A
 * posted comment is inserted locally at selectionPosition rather than reloaded.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.AHDrawableCenterTextView;
import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.BulletinCommentPageActivity;
import com.calbedor.main.article.adapter.BulletinCommentListAdapter;
import com.calbedor.main.article.bean.BulletinCommentPageDataResult;
import com.calbedor.main.article.bean.BulletinCommentPageHeaderEntity;
import com.calbedor.main.article.bean.BulletinPageAdapterViewData;
import com.calbedor.main.article.bean.BulletinPageAttachmentEntity;
import com.calbedor.main.article.bean.Comment;
import com.calbedor.main.article.bean.ListDataResult;
import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.main.article.servant.BulletinCommentListPageServant;
import com.calbedor.main.article.servant.BulletinUpCountServant;
import com.calbedor.main.article.servant.MyInfoServant;
import com.calbedor.main.article.servant.UpCommentServant;
import com.calbedor.main.article.util.DataSourceUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.PluginUtil;
import com.calbedor.main.article.view.AHBulletinCommentUpDrawer;
import com.calbedor.main.article.view.AHListView;
import com.calbedor.main.article.view.AHOptionUpdrawer;
import com.calbedor.main.article.view.AHPullView;
import com.calbedor.main.article.view.CombinePinnedHeaderListView;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.ServantUtils;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DateTimeUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.drawerview.AHEditDrawer;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.webview.util.ToastUtils;
import com.miravex.autohome.common.util.ArticleUmsParam;

import java.util.ArrayList;

/**
 * The fragment is its own listener for list refresh and load-more, view clicks, the edit drawer
 * callbacks, drawer open and close events, item taps and the adapter's header callback.
 */
public class BulletinCommentPageFragment extends BaseFragment implements
        AHListView.IRefeshListData,
        View.OnClickListener,
        AHEditDrawer.EditDrawerCallBack,
        AHUpDrawer.IUpDrawerListener,
        AdapterView.OnItemClickListener,
        BulletinCommentListAdapter.HeaderListener {

    /**
     * Sent as the first argument of UpCommentServant.getUpCommentData in
     * CommentUploadAsyncTask.execute.
     */
    private static final int BULLETIN_TYPE_APPID = 17;

    /**
     * Extra keys read from the host activity's intent in onCreate.
     */
    public static final String BULLETIN_ID = "bulletinId";
    public static final String BULLETIN_TYPE_NAME = "bulletinTypeName";
    public static final String BULLETIN_TYPE_ID = "bulletinTypeId";
    public static final String BULLETIN_POSITION = "bulletin_position";
    public static final String MESSAGE_ID = "messageId";
    public static final String LAST_ID = "lastId";
    public static final String BULLETIN_TITLE = "bulletinTitle";
    public static final String BULLETIN_IMAGE_URL = "bulletin_image_url";

    /**
     * Page size for the first-page request, the pull-to-refresh request and the load-more request.
     */
    private static final int PAGE_SIZE = 20;

    private CombinePinnedHeaderListView mCommentListView;
    private AHOptionUpdrawer mShareDrawer;

    private BulletinCommentPageActivity mActivity;
    private BulletinCommentListAdapter mBulletinMessageListAdapter;

    /**
     * Most recent response from any request path; each first-page and load-more response
     * overwrites it.
     */
    private BulletinCommentPageDataResult mDataResult;
    /**
     * 0 means a top-level comment; any other value is the id of the comment being replied to. The
     * comment and reply clicks set it, and the send button and saveDraftDb read it.
     */
    private int mReplayCommentId = 0;
    private String mCommentText = "";
    /**
     * Saved in onStop and read in onResume, so a drawer that was open when the page stopped is
     * reopened with the saved text.
     */
    private boolean isCommentDrawerOpen = false;
    private static final String TAG = "BulletinCommentPageFragment";
    private String mReplyName;
    private String mCommentTitle = "";
    private AHBulletinCommentUpDrawer mFactionDrawer;
    private AHPullView mPullView;
    /**
     * The list given to the adapter in fillStaticUIData; updateApprovalData and resetResourceList
     * change it in place and then call notifyDataSetChanged.
     */
    private ArrayList<BulletinPageAdapterViewData> mAdapterData = new ArrayList<>();
    /**
     * Copied from each response; setIsEnd(!mIsLoadMore) tells the list whether more pages exist.
     */
    private boolean mIsLoadMore = false;
    /**
     * Only ever set to true, so approving works once per fragment instance and later taps on the
     * label do nothing.
     */
    private boolean mIsApprovaled = false;
    private int mMessageId;
    /**
     * onCreate replaces this default with getStringExtra, which yields null when the extra is
     * absent.
     */
    private String mBulletinId = "0";
    private String mBulletinTypeName = "";
    private String mBulletinTitle = "";
    /**
     * Paging cursor sent by onLoadMoreListData; each response replaces it with its page id.
     */
    private String mLastId;
    /**
     * Comment in the last tapped comment row; the reply and copy buttons of the action drawer act
     * on it.
     */
    private Comment mItemComment;
    /**
     * A nonzero value makes the next onRefreshUI jump to the first comment row once, after which
     * it is reset to 0.
     */
    private int mBulletinPostion;
    private int mBulletinTypeId;
    private AHEditDrawer mCommentDrawer;
    private View fragmentRoot;
    private AHDrawableCenterTextView mBackBtn;
    private String mBulletinImageUrl = "";
    private TextView approvalLabel;
    private TextView commentLabel;
    private TextView shareLabel;
    private View actionContainer;
    private RelativeLayout mTopLayout;
    private View mTopLine;
    private View mBottomLine;
    private LinearLayout mBottomLayout;
    private View mBottomPageSpace1;
    private View mBottomPageSpace2;
    private View space1;
    private View space2;
    private AHErrorLayout mAHErrorLayout;
    /**
     * Share link taken from the response header; when it is empty the share click builds one with
     * generateShareUrl.
     */
    private String mShareUrl = "";
    private UserInfo myInfoEntity;
    private int userId = 0;
    /**
     * Index of the first comment row, set in afterData to 2 plus the attachment count. A new
     * comment is inserted at this index, and the list scrolls to it after posting.
     */
    private int selectionPosition = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once and used only as the userid value in createPvParams.
        userId = UmsAnalytics.getUserId();
        Intent intent = getActivity().getIntent();
        mMessageId = intent.getIntExtra(MESSAGE_ID, 0);
        mBulletinId = intent.getStringExtra(BULLETIN_ID);
        mBulletinTypeName = intent.getStringExtra(BULLETIN_TYPE_NAME);
        mBulletinTypeId = intent.getIntExtra(BULLETIN_TYPE_ID, 0);
        mBulletinTitle = intent.getStringExtra(BULLETIN_TITLE);
        mBulletinImageUrl = intent.getStringExtra(BULLETIN_IMAGE_URL);
        mLastId = intent.getStringExtra(LAST_ID);
        mBulletinPostion = intent.getIntExtra(BULLETIN_POSITION, 0);
        mCommentTitle = mBulletinTitle;
    }

    /**
     * Inflates the layout with no parent, binds the views and builds the page-view parameters.
     * isShowErrorLayout and openThread are inherited flags from BaseFragment. fillStaticUIData has
     * to run after this, because it uses the views bound here.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        fragmentRoot = inflater.inflate(R.layout.bulletin_comment_page, null);
        initView();
        isShowErrorLayout = true;
        openThread = false;
        addPv();
        return fragmentRoot;

    }

    protected AHErrorLayout getErrorLayout() {
        return mAHErrorLayout;
    }


    /**
     * Binds every view by id. space1 and mBottomPageSpace1 look up the same id, and so do space2
     * and mBottomPageSpace2, so each pair holds the same view.
     */
    private void initView() {
        mBackBtn = (AHDrawableCenterTextView)fragmentRoot.findViewById(R.id.bulletin_comment_page_return);
        actionContainer = fragmentRoot.findViewById(R.id.bulletin_comment_page_action_container);
        approvalLabel = (TextView)fragmentRoot.findViewById(R.id.bulletin_comment_page_approval_Label);
        commentLabel = (TextView)fragmentRoot.findViewById(R.id.bulletin_comment_page_comment_Label);
        shareLabel = (TextView)fragmentRoot.findViewById(R.id.bulletin_comment_page_share_Label);
        space1 = fragmentRoot.findViewById(R.id.bulletin_comment_page_space_1);
        space2 = fragmentRoot.findViewById(R.id.bulletin_comment_page_space_2);
        mCommentListView = (CombinePinnedHeaderListView)fragmentRoot.findViewById(R.id.bulletin_comment_page_list_ahlistview);
        mPullView = (AHPullView)fragmentRoot.findViewById(R.id.bulletin_comment_page_list_ahpullview);
        mCommentDrawer = (AHEditDrawer)fragmentRoot.findViewById(R.id.comment_drawer);
        mShareDrawer = (AHOptionUpdrawer) fragmentRoot.findViewById(R.id.bulletin_comment_page_share_drawer);
        mFactionDrawer = (AHBulletinCommentUpDrawer)fragmentRoot.findViewById(R.id.bulletin_comment_page_faction_drawer);
        mAHErrorLayout = (AHErrorLayout)fragmentRoot.findViewById(R.id.bulletin_comment_page_aherrorlayout);
        mTopLayout = (RelativeLayout)fragmentRoot.findViewById(R.id.bulletin_comment_page_topLayout);
        mTopLine = fragmentRoot.findViewById(R.id.bulletin_comment_page_top_line);
        mBottomLine  = fragmentRoot.findViewById(R.id.bulletin_comment_page_bottom_line);
        mBottomLayout = (LinearLayout)fragmentRoot.findViewById(R.id.bulletin_comment_page_bottom_layout);
        mBottomPageSpace1 = fragmentRoot.findViewById(R.id.bulletin_comment_page_space_1);
        mBottomPageSpace2 = fragmentRoot.findViewById(R.id.bulletin_comment_page_space_2);
        mCommentListView.setmIsBulletin(true);
        // changeSkin uses mActivity, which onAttach has already set because onAttach runs before
        // onCreateView.
        this.changeSkin();
    }

    /**
     * Resolves named colors through ResUtil for the bars, lines and spacers; onSkinChangedFragment
     * calls it again so a skin change repaints the same views.
     */
    private void changeSkin() {
        mTopLayout.setBackgroundColor(ResUtil.getColor(mActivity, "ahlib_bgcolor01"));
        mTopLine.setBackgroundColor(ResUtil.getColor(mActivity, "ahlib_bgcolor03"));
        mBottomLine.setBackgroundColor(ResUtil.getColor(mActivity, "ahlib_bgcolor33"));
        mBottomLayout.setBackgroundColor(ResUtil.getColor(mActivity, "ahlib_bgcolor34"));
        mBottomPageSpace1.setBackgroundColor(ResUtil.getColor(mActivity, "ahlib_bgcolor33"));
        mBottomPageSpace2.setBackgroundColor(ResUtil.getColor(mActivity, "ahlib_bgcolor33"));

    }

    /**
     * Builds the adapter over mAdapterData, attaches the pinned header and the listeners, and
     * issues the first-page request with cursor "0" and init set to true. The action bar stays
     * invisible until a response arrives and one of the finish methods shows it.
     */
    public void fillStaticUIData() {
        actionContainer.setVisibility(View.INVISIBLE);
        mBulletinMessageListAdapter = new BulletinCommentListAdapter(mActivity,this);
        mBulletinMessageListAdapter.setList(mAdapterData);
        mBulletinMessageListAdapter.setHeaderListener(this);
        // init head view
        mCommentListView.setAdapter(mBulletinMessageListAdapter);
        // Inflating with the list as parent but attachToRoot false gives the header the list's
        // layout params without adding it as a child.
        mCommentListView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.bulletin_comment_page_pinned_header, mCommentListView, false));
        // Registers this fragment as the IRefeshListData listener, so pull-to-refresh calls
        // onRefreshListData and reaching the end calls onLoadMoreListData.
        mCommentListView.setRefeshListListener(this, 0, mPullView);
        mCommentListView.setOnItemClickListener(this);
        mCommentListView.setAutoLoadData(true);
        mBackBtn.setOnClickListener(this);
        approvalLabel.setOnClickListener(this);
        commentLabel.setOnClickListener(this);
        shareLabel.setOnClickListener(this);
        mCommentDrawer.setCallBack(this);
        mCommentDrawer.setOnDrawerListener(this);
        mCommentDrawer.setCommentTitleTip();
        mCommentDrawer.setEditorHint("输入评论内容");
        mCommentDrawer.setOnFinishClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the drawer text with the current message id and reply id, then logs a
                // different analytics label for a reply than for a new comment.
                onClickUpload(mCommentDrawer.getEditContent(), mMessageId, mReplayCommentId);
                if (mReplayCommentId == 0)
                    UMengHelper.addUMengCount("v460_article_bulletinComment", "文章-快报评论页-发送评论");
                else
                    UMengHelper.addUMengCount("v460_article_bulletinComment", "文章-快报评论页-回复某楼-发送");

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
        mFactionDrawer.setOutsideOnClickListener(this);
        mAHErrorLayout.setNoDataContent("留下评论，你就是楼主...");
        mAHErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reLoadData is inherited; tapping the error or no-data layout retries through it.
                reLoadData();
            }
        });
        // Message 2 goes to the inherited handler before the request. Later code sends message 3
        // when the header or the rows are missing and message 4 after rows are shown or after a
        // failure.
        _handler.sendEmptyMessage(2);
        getBulletinCommentPageData(true, mMessageId, mBulletinId, PAGE_SIZE, "0");
    }

    public int getMessageId() {
        return mMessageId;
    }

    @Override
    public void onAttach(Activity activity) {
        mActivity = (BulletinCommentPageActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void loadData() throws ApiException {
    }


    /**
     * With init set to true a response goes to onRefreshUI, which also handles the one-time jump
     * to the comments. With init false, as pull-to-refresh uses it, the response goes to
     * onRefreshListDataComplete and then message 4.
     */
    public void getBulletinCommentPageData(final boolean init, final int messageId, final String bulletinId, final int pageSize, final String lastId) {
        // Snapshot of the cursor, so a failed request can restore the value that onStart
        // overwrote.
        final String lastIdBeforeRequest = mLastId;
        BulletinCommentListPageServant mBulletinCommentListPageServant = new BulletinCommentListPageServant();
        mBulletinCommentListPageServant.getRequestParams(messageId, bulletinId, pageSize, lastId, new ResponseListener<BulletinCommentPageDataResult>() {


            @Override
            public void onStart(Object arg0) {
                super.onStart(arg0);
                LogUtil.d("dbg", "---onStart---");
                // Resets the paging cursor as soon as a first-page request starts. afterData sets
                // it again from the response's page id; a failed request puts the previous one back.
                mLastId = "0";
            }

            @Override
            public void onReceiveData(BulletinCommentPageDataResult data, EDataFrom arg1, Object arg2) {
                // Once the fragment is detached, a response is dropped without touching any view.
                if (getActivity() != null) {
                    // Ends the pull indicator first, so it also stops when the response body is
                    // null.
                    mCommentListView.refreshComplete();
                    LogUtil.d("dbg", "---onReceiveData---");
                    mDataResult = data;
                    // A null body leaves the list as it was and sends no handler message.
                    if (mDataResult != null) {
                        afterData();
                        if (init) {
                            onRefreshUI();
                        } else {
                            onRefreshListDataComplete();
                            _handler.sendEmptyMessage(4);
                        }
                    }
                }
            }

            @Override
            public void onFailure(AHError arg0, Object arg1) {
                super.onFailure(arg0, arg1);
                // The cursor is restored even when the fragment is detached; only the view updates
                // need the activity.
                mLastId = lastIdBeforeRequest;
                if (getActivity() != null) {
                    mCommentListView.refreshComplete();
                    _handler.sendEmptyMessage(4);
                }
            }
        });
    }

    /**
     * Turns a first-page response into the full row list. Row types are 0 for the header, 2 for
     * each attachment, 3 for a row backed by a bare Object, and 1 for each comment. The rows are
     * staged in mCommentListView.temp, and the caller's finish method copies them into the
     * adapter.
     */
    private void afterData() {
        // The next load-more continues from this page id.
        mLastId = mDataResult.getPageId();
        mIsLoadMore = mDataResult.isLoadMore();
        ArrayList<BulletinPageAdapterViewData> adapterData = new ArrayList<BulletinPageAdapterViewData>();

        BulletinCommentPageHeaderEntity headerEntity = mDataResult.getHeaderEntity();
        if (headerEntity != null) {
            mShareUrl = headerEntity.getShareUrl();
            // Later requests, sharing, approving and comment posting all use this id from the
            // header in place of the one from the intent.
            mMessageId = headerEntity.getMessageId();
            adapterData.add(new BulletinPageAdapterViewData(0, headerEntity));
            ArrayList<BulletinPageAttachmentEntity> attachmentList = headerEntity.getAttachmentList();
            // The header is row 0. With three attachments they take rows 1 to 3, the type 3 row
            // takes row 4, and the first comment lands at 5, which is 2 + 3.
            selectionPosition = 2;
            if (attachmentList != null) {
                int attachmentSize = attachmentList.size();
                selectionPosition += attachmentSize;
                for (int j = 0; j < attachmentSize; ++j) {
                    adapterData.add(new BulletinPageAdapterViewData(2,
                            attachmentList.get(j)));
                }
            }
            adapterData.add(new BulletinPageAdapterViewData(3, new Object()));
            ArrayList<Comment> bulletinCommentList = mDataResult.getBulletinCommentList();
            // A null comment list adds no comment rows. An empty list adds one row holding a blank
            // Comment, which resetResourceList later removes when it has id 0.
            if (bulletinCommentList != null) {
                final int msgEntitySize = bulletinCommentList.size();
                if (msgEntitySize == 0) {
                    adapterData.add(new BulletinPageAdapterViewData(1, new Comment()));
                } else {
                    for (int i = 0; i < msgEntitySize; i++) {
                        Comment msgEntity = bulletinCommentList.get(i);
                        adapterData.add(new BulletinPageAdapterViewData(1, msgEntity));
                    }
                }
            }
            // Labels and the header entity reach the adapter only when a header is present.
            mBulletinMessageListAdapter.setLabelPositionList(mDataResult.labelPositionList);
            mBulletinMessageListAdapter.setTextList(mDataResult.labelTextList);
            mBulletinMessageListAdapter.setHeaderEntity(headerEntity);
            mCommentListView.temp = adapterData;
        } else {
            // Without a header, temp keeps whatever it held before, the no-data text is taken from
            // resources and message 3 is sent.
            mAHErrorLayout.setNoDataContent(getResources().getText(R.string.bulletin_comment_no_content).toString());
            _handler.sendEmptyMessage(3);
        }
    }

    /**
     * Replaces the adapter's rows with the staged ones and sends message 4. Empty staged rows send
     * message 3 instead, and null staged rows change nothing. After that it handles the one-time
     * jump and updates the end-of-list flag.
     */
    public void onRefreshUI() {
        mCommentListView.setVisibility(View.VISIBLE);
        if (mDataResult != null) {
            actionContainer.setVisibility(View.VISIBLE);
        }
        if (mCommentListView.temp != null) {
            // The adapter is cast to ArrayListAdapter to reach its mList, so the adapter set in
            // fillStaticUIData must be of that type.
            if (mCommentListView.temp.size() > 0) {
                ((ArrayListAdapter<BulletinPageAdapterViewData>) mCommentListView.adapter).mList.clear();
                ((ArrayListAdapter<BulletinPageAdapterViewData>) mCommentListView.adapter).mList.addAll(mCommentListView.temp);
                mCommentListView.adapter.notifyDataSetChanged();
                _handler.obtainMessage(4).sendToTarget();
            } else {
                _handler.obtainMessage(3).sendToTarget();
            }

        }
        // Taken only on the first refresh after launch with a nonzero position; resetting it keeps
        // later refreshes from scrolling.
        if (mBulletinPostion != 0) {
            mCommentListView.setSelection(selectionPosition);
            // Re-pins the header for the new position; without this the pinned header would show
            // the state from before the jump.
            mCommentListView.configureHeaderView(selectionPosition);
            mBulletinPostion = 0;
            }
        mCommentListView.setIsEnd(!mIsLoadMore);
    }

    /**
     * Same row replacement as onRefreshUI, but with no handler messages and no jump, and empty
     * staged rows leave the current list untouched.
     */
    private void loadBulletinDataFinish() {
        mCommentListView.setVisibility(View.VISIBLE);
        if (mDataResult != null) {
            actionContainer.setVisibility(View.VISIBLE);
        }
        if (mCommentListView.temp != null && mCommentListView.temp.size() > 0) {
            ((ArrayListAdapter<BulletinPageAdapterViewData>) mCommentListView.adapter).mList.clear();
            ((ArrayListAdapter<BulletinPageAdapterViewData>) mCommentListView.adapter).mList.addAll(mCommentListView.temp);
            mCommentListView.adapter.notifyDataSetChanged();
        }
        mCommentListView.setIsEnd(!mIsLoadMore);
    }

    public void onSkinChangedFragment() {
        changeSkin();
    }


    @Override
    public void beginListData(AHListView lv) {

    }

    /**
     * Pull-to-refresh asks for the first page again with cursor "0", rebuilds the page-view params
     * and hands them to the inherited endCurrentDataBeginPv.
     */
    @Override
    public void onRefreshListData(AHListView lv) {
        LogUtil.d("dbg", "---onRefreshListData---");
        getBulletinCommentPageData(false, mMessageId, mBulletinId, PAGE_SIZE, "0");
        addPv();
        endCurrentDataBeginPv(mPvParams);
    }

    @Override
    public void onRefreshListDataComplete(AHListView lv) {}

    /**
     * Runs after a pull-to-refresh response. It shows the rows, then sets the approval icon to
     * match mIsApprovaled. isAdded guards getResources, which needs an attached fragment.
     */
    public void onRefreshListDataComplete() {
        loadBulletinDataFinish();
        if (isAdded()) {
            if (!mIsApprovaled) {
                Drawable drawable = getResources().getDrawable(R.drawable.btn_icon_approval);
                // setCompoundDrawables draws the drawable at its own bounds, which start at zero
                // size, so they are set to the minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                approvalLabel.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable dianzan = getResources().getDrawable(R.drawable.button_good_p);
                dianzan.setBounds(0, 0, dianzan.getMinimumWidth(),
                        dianzan.getMinimumHeight());
                approvalLabel.setCompoundDrawables(dianzan, null, null, null);
            }
        }
    }

    @Override
    public void onLoadMoreListData(final AHListView lv) {
        BulletinCommentListPageServant mBulletinCommentListPageServant = new BulletinCommentListPageServant();
        mBulletinCommentListPageServant.getRequestParams(mMessageId, mBulletinId, PAGE_SIZE, mLastId, new ResponseListener<BulletinCommentPageDataResult>() {

            @Override
            public void onReceiveData(BulletinCommentPageDataResult data, EDataFrom arg1, Object arg2) {
                if (getActivity() != null) {
                    mDataResult = data;
                    // Cleared first, so a null body leaves nothing for onLoadMoreComplete to
                    // append.
                    mCommentListView.temp = null;
                    if (mDataResult != null) {
                        mLastId = mDataResult.getPageId();
                        mIsLoadMore = mDataResult.isLoadMore();
                        ArrayList<BulletinPageAdapterViewData> adapterData = new ArrayList<BulletinPageAdapterViewData>();
                        ArrayList<Comment> bulletinCommentList = mDataResult.getBulletinCommentList();
                        if (bulletinCommentList != null) {
                            int msgEntitySize = bulletinCommentList.size();
                            for (int i = 0; i < msgEntitySize; i++) {
                                Comment msgEntity = bulletinCommentList.get(i);
                                adapterData.add(new BulletinPageAdapterViewData(1, msgEntity));
                            }
                        }
                        // A page without label positions keeps the ones already shown.
                        if (mDataResult.labelPositionList.size() > 0)
                            mBulletinMessageListAdapter.setLabelPositionList(mDataResult.labelPositionList);
                        mBulletinMessageListAdapter.setTextList(mDataResult.labelTextList);
                        mCommentListView.temp = adapterData;
                    }
                    // Runs even for a null body, so the list always leaves its loading state and
                    // gets the end flag.
                    onLoadMoreComplete();
                }
            }

            @Override
            public void onFailure(AHError arg0, Object arg1) {
                super.onFailure(arg0, arg1);
                if (getActivity() != null) {
                    // On failure the staged rows are dropped, the error message is shown and
                    // loading still completes.
                    lv.temp = null;
                    LogUtil.e(TAG, arg0.errorMsg);
                    showException(arg0.errorMsg);
                    onLoadMoreComplete();
                }
            }
        });
    }

    /**
     * Appends the staged rows instead of replacing them. With 25 rows shown and 20 staged, the
     * list grows to 45. The end flag is refreshed from mIsLoadMore either way.
     */
    private void onLoadMoreComplete() {
        mCommentListView.setVisibility(View.VISIBLE);
        if (mCommentListView.temp != null) {
            actionContainer.setVisibility(View.VISIBLE);
        }
        if (mCommentListView.temp != null && mCommentListView.temp.size() > 0) {
            ((ArrayListAdapter<BulletinPageAdapterViewData>) mCommentListView.adapter).mList.addAll(mCommentListView.temp);
            mCommentListView.adapter.notifyDataSetChanged();
        }
        mCommentListView.setIsEnd(!mIsLoadMore);
    }

    @Override
    public void onLoadMoreListDataComplete(AHListView lv) {}

    /**
     * Handles the page's back, approval, comment and share labels as well as the reply and copy
     * buttons of the comment action drawer, dispatching by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ah_bulletin_comment_up_drawer_reply:
                if (mItemComment != null) {
                    // Replying targets the tapped comment; the draft title is reset to the
                    // bulletin title before the drawer opens.
                    mReplayCommentId = mItemComment.getId();
                    mCommentTitle = mBulletinTitle;
                    commentClick();
                    UMengHelper.addUMengCount("v460_article_bulletinComment", "文章-快报评论页-回复某楼");
                }
                break;
            case R.id.ah_bulletin_comment_up_drawer_copy:
                copyContent();
                UMengHelper.addUMengCount("v460_article_bulletinComment", "文章-快报评论页-评论-复制");
                break;
            case R.id.bulletin_comment_page_return:
                getActivity().finish();
                break;
            case R.id.bulletin_comment_page_approval_Label:
                // mIsApprovaled is checked first, so checkLogin, and with it the login screen,
                // only runs while the bulletin is not yet approved. The local count is bumped and
                // animated before the server request.
                if(!mIsApprovaled && checkLogin()){
                    mIsApprovaled = true;
                    updateApprovalData();
                    approvalClick(approvalLabel);
                    bulletinUpCount(mMessageId);
                    UMengHelper.addUMengCount("v460_article_bulletinComment", "文章-快报评论页-点赞");
                }
                break;
            case R.id.bulletin_comment_page_comment_Label:
                // A top-level comment clears any reply target left from an earlier reply.
                mReplayCommentId = 0;
                commentClick();
                UMengHelper.addUMengCount("v460_article_bulletinComment", "文章-快报评论页-评论");
                break;
            case R.id.bulletin_comment_page_share_Label:
                // Records the share event for the current message id and passes the same entity to
                // the share drawer.
                ShareEventEntity mShareEventEntity = RecordShareClickPV(5, mMessageId);
                String shareUrl = mShareUrl;
                // Falls back to a link built from the bulletin and message ids when the header
                // gave none.
                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = generateShareUrl();
                }
                mShareDrawer.openDrawer();
                mShareDrawer.setShareInfo(mBulletinTypeName + " " + mBulletinTitle,
                        mBulletinImageUrl, shareUrl, 12,
                        mShareEventEntity);
                mShareDrawer.setImageUrlLogo("http://img.example/autoapp/dis/logo180.png");
                break;
            default:
                break;
        }
    }

    /**
     * Fire-and-forget request: no listener is passed, so its result never reaches the page.
     */
    private void bulletinUpCount(int messageid)
    {
        BulletinUpCountServant bulletinUpCountRequest = new BulletinUpCountServant();
        bulletinUpCountRequest.getRequestParams(messageid);
    }

    /**
     * Posts share_event with the type and id as ordered parameters, and returns an entity with the
     * same ids and empty series and spec ids.
     */
    private ShareEventEntity RecordShareClickPV(int objecttypeid, int objectid) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objecttypeid", objecttypeid + "", 1);
        params.put("objectid", objectid + "", 2);
        UmsAnalytics.postEventWithParams("share_event", params);
        ShareEventEntity mShareEntity = new ShareEventEntity();
        mShareEntity.objecttypeid = objecttypeid;
        mShareEntity.objectid = objectid;
        mShareEntity.seriesid = "";
        mShareEntity.specid = "";
        return mShareEntity;
    }

    /**
     * 如果没有登录就跳到登录页并返回false，否则返回true
     */
    private boolean checkLogin() {
        // When the user is not logged in it also records the login source and returns false at
        // once. The caller then does nothing, so the approval has to be tapped again after logging
        // in.
        boolean isHaveLogin = UserHelper.isLogin();
        if (!isHaveLogin) {
            UMengHelper.addUMengCount("v400_other_login_register", "登录注册来源-快报评论点赞");
            PluginUtil.launchLoginAndRegistPlugin(getActivity());
        }
        return isHaveLogin;
    }

    /**
     * 复制到剪切板
     */
    private void copyContent() {
        // Does nothing until a comment row has been tapped. The original comment is appended only
        // when its text is non-empty, and a null reply content is concatenated as the text null.
        if (mItemComment != null) {
            ClipboardManager clip = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            String sourceText = mItemComment.getSourcecontent();
            String replycontent = "评论：" + mItemComment.getReplycontent();
            String copyContent;
            if (!TextUtils.isEmpty(sourceText)) {
                copyContent = replycontent + " 原评论：" + sourceText;
            } else {
                copyContent = replycontent;
            }
            clip.setText(copyContent);
        }
    }


    /**
     * Appends -n with the bulletin id and -m with the message id to a fixed path and ends with
     * .html. For bulletin id 8 and message id 42 the result ends in -n8-m42.html.
     */
    private String generateShareUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append("http://cont.app.example/autov5.6.0/content");
        sb.append("/news/fastnewsdetailshared");
        sb.append("-n").append(mBulletinId);
        sb.append("-m").append(mMessageId);
        sb.append(".html");
        return sb.toString();
    }

    /**
     * The negative button only dismisses. The positive one saves the draft, clears both the field
     * and the editor, shows a toast and closes the drawer if it is open.
     */
    public void showAlertDialog() {
        new AlertDialog.Builder(getActivity()).setMessage("存入草稿箱吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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
        }).show();
    }

    /**
     * Empty text is ignored, so the previously saved text is kept.
     */
    public void getEditText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mCommentText = text;
        }
    }

    public void beginPvInDrawer() {
    }

    public void endPvInDrawer() {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Records whether the comment drawer was open, for onResumeForCommentDrawer.
        onStopForCommendDrawer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the fragment also finishes the host activity.
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.setPvEnabled(true);
        setPvEnabled(true);
        // Reopens the comment drawer with its saved text if it was open when the page stopped.
        onResumeForCommentDrawer();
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

    private void onResumeForCommentDrawer() {
        if (isCommentDrawerOpen && mCommentDrawer != null) {
            mCommentDrawer.openDrawer();
            if (mCommentDrawer.getEdit() != null) {
                // Restores mCommentText, which holds the last non-empty text saved through
                // getEditText or the text left by a draft or post.
                mCommentDrawer.getEdit().setText(mCommentText);
            }
        }
    }

    /**
     * Below API 21 the keyboard is requested first and the drawer opens 100 ms later. From API 21
     * on, the drawer opens first and the keyboard follows. setSelection with the text length puts
     * the caret at the end.
     */
    private void gotoCommentDrawer() {

        if (Build.VERSION.SDK_INT < 21) {
            openInputMethod();

            // A Handler created with no arguments uses the looper of the calling thread, here the
            // UI thread of the click, so the delayed drawer work runs on it.
            new Handler().postDelayed(new Runnable() {
                @Override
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
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the keyboard for the editor and then toggles it with SHOW_FORCED.
        imm.showSoftInput(mCommentDrawer.getEdit(), InputMethodManager.SHOW_FORCED);

        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void onClickUpload(String text, int messageId, int replyCommentId) {
        // A new task is created for every send, so its ids are fixed at the moment of sending.
        new CommentUploadAsyncTask(text, messageId, replyCommentId).execute();
    }

    /**
     * Fills in placeholder reply name and text when they are empty, sends a broadcast and stores
     * the draft with reply type 5.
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
        saveDraftDb(mReplayCommentId, 5);
    }

    private void saveDraftDb(int tagId, int replyType) {
        // The current time in milliseconds, as a string, is the first value stored with the draft;
        // the editor is cleared afterwards.
        DataSourceUtil.addArticleReply(System.currentTimeMillis() + "", String.valueOf(mMessageId), String.valueOf(tagId), mCommentText, mCommentTitle,
                DateTimeUtil.getCurrentTime("MM-dd HH:mm"), String.valueOf(replyType), mReplyName, "");
        mCommentDrawer.getEdit().setText("");
    }

    /**
     * Not logged in opens login with request code 1239. Logged in without phone authentication
     * opens phone binding. The drawer opens only when both checks pass.
     */
    private void commentClick() {
        boolean isHaveLogin = UserHelper.isLogin();
        if (!isHaveLogin) {
            PluginUtil.launchLoginAndRegistPlugin(getActivity(), 1239);
            UMengHelper.addUMengCount("v400_other_login_register", "登录注册来源-文章最终页评论");
        } else {
            // 是否已认证手机
            if (UserHelper.getPhoneAuth()) {
                gotoCommentDrawer();
            } else {
                //跳转到绑定手机页面
                UserHelper.invokeBindPhone();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only type 1 comment rows open the action drawer. The drawer opens before mItemComment is
        // updated, and an item that is not a Comment keeps the previous one.
        int type = mBulletinMessageListAdapter.getItemViewType(position);
        if (type == 1) {
            mFactionDrawer.openDrawer();
            Object o = mBulletinMessageListAdapter.getItem(position);
            if (o != null && o instanceof BulletinPageAdapterViewData) {
                Object obj = ((BulletinPageAdapterViewData) o).getListItem();
                if (obj != null && obj instanceof Comment) {
                    mItemComment = (Comment) obj;
                }
            }
        }
    }

    public boolean onBackPressed() {
        // Closes the action drawer first, then the share drawer, one per press. It returns true
        // when it closed one, and false so the host handles the press otherwise.
        if (mFactionDrawer != null && mFactionDrawer.isOpenDrawer()) {
            mFactionDrawer.closeDrawer();
            return true;
        } else if (mShareDrawer != null && mShareDrawer.isOpenDrawer()) {
            mShareDrawer.closeDrawer();
            return true;
        } else {
            return false;
        }

    }

    /**
     * Plays the scale animation on the label and swaps in the approved icon only when the
     * animation ends.
     */
    private void approvalClick(final TextView listenerView) {
        final Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.scale_big);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation aninmation) {
            }

            @Override
            public void onAnimationRepeat(Animation aninmation) {
            }

            @Override
            public void onAnimationEnd(Animation aninmation) {
                Drawable dianzan = getResources().getDrawable(R.drawable.button_good_p);
                dianzan.setBounds(0, 0, dianzan.getMinimumWidth(),
                        dianzan.getMinimumHeight());
                listenerView.setCompoundDrawables(dianzan, null, null, null);
            }
        });
        listenerView.startAnimation(animation);
    }

    /**
     * Finds the first header row in mAdapterData, adds 1 to its up count, wraps it again as a type
     * 0 row in the same slot and refreshes the adapter. With no header row only the refresh
     * happens.
     */
    private void updateApprovalData(){
        int size = mAdapterData.size();
        BulletinCommentPageHeaderEntity headerItem = null;
        int index = 0;
        for(int i = 0 ; i < size; i++)
        {
            Object entity = mAdapterData.get(i);
            if(entity != null)
            {
                BulletinPageAdapterViewData viewData = (BulletinPageAdapterViewData)entity;
                Object itemObject = viewData.getListItem();
                if(viewData != null && viewData.getListItem() instanceof BulletinCommentPageHeaderEntity)
                {
                    headerItem = (BulletinCommentPageHeaderEntity)itemObject;
                    headerItem.setUpCount(headerItem.getUpCount()+1);
                    index = i;
                    break;
                }

            }

        }
        if(headerItem != null)
        {
            mAdapterData.set(index, new BulletinPageAdapterViewData(0, headerItem));
        }
        mBulletinMessageListAdapter.notifyDataSetChanged();
    }


    @Override
    public void refreshHeaderInfo(int position) {
        mCommentListView.configureHeaderView(position);
    }

    /**
     * Plain class, not an Android AsyncTask. execute shows progress and posts the comment. On
     * success the current user's info is fetched, and on either outcome of that fetch the returned
     * comment is inserted into the list. The message and reply ids are copied back into the
     * fragment only when that second response arrives.
     */
    public class CommentUploadAsyncTask {
        private int mTaskMessageId;
        private int mTaskReplyCommentId;
        private String mText;
        /**
         * Set when the post succeeds and read by resetResourceList once the user-info request
         * finishes.
         */
        private ListDataResult<Comment> resultEntity;


        public CommentUploadAsyncTask(String text, int messageId, int replymsgId) {
            mTaskMessageId = messageId;
            mTaskReplyCommentId = replymsgId;
            mText = text;
        }

        protected void onPreExecute() {
            showProgressDialog();
        }

        private ResponseListener<UserInfo> mMyInfoResponseListener = new ResponseListener<UserInfo>() {

            @Override
            public void onReceiveData(UserInfo data, EDataFrom arg1, Object arg2) {
                // On success the user info fills in the author fields of the new comment before it
                // is inserted.
                myInfoEntity = data;
                hideProgressDialog();
                // Restores the ids the task was created with, since the fragment fields may have
                // changed while the requests ran.
                mMessageId = mTaskMessageId;
                mReplayCommentId = mTaskReplyCommentId;
                resetResourceList();
                mCommentText = "";
                mCommentDrawer.setEditText(mCommentText);
                mCommentDrawer.closeDrawer();
                // Scrolls to the slot where resetResourceList inserted the new comment.
                mCommentListView.setSelection(selectionPosition);
                ToastUtils.showMessage(getActivity(), "评论成功", true);
            }

            @Override
            public void onFailure(AHError arg0, Object arg1) {
                super.onFailure(arg0, arg1);
                myInfoEntity = null;
                hideProgressDialog();
                mMessageId = mTaskMessageId;
                mReplayCommentId = mTaskReplyCommentId;
                // The comment was already accepted, so it is shown with the server values.
                resetResourceList();
                mCommentText = "";
                mCommentDrawer.setEditText(mCommentText);
                mCommentDrawer.closeDrawer();
                mCommentListView.setSelection(selectionPosition);
                ToastUtils.showMessage(getActivity(), "评论成功", true);
            }
        };


        private ResponseListener<ListDataResult<Comment>> mCommentResponser = new ResponseListener<ListDataResult<Comment>>() {

            @Override
            public void onReceiveData(ListDataResult<Comment> resData, EDataFrom arg1, Object arg2) {
                // Stores the posted result, then asks for the current user's info. Any exception
                // while building that request is printed and swallowed, and
                // mMyInfoResponseListener then never runs.
                CommentUploadAsyncTask.this.resultEntity = resData;
                try {
                    new MyInfoServant().getUserInfo(UserHelper.getUser() != null ? UserHelper.getUser().getUserId() : 0,
                            0, UserHelper.getUser().getUserToken(),
                            1, 4, mMyInfoResponseListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(AHError arg0, Object arg1) {
                super.onFailure(arg0, arg1);
                hideProgressDialog();
                // Invalid-login and bind-phone codes get their own flows and other errors get the
                // common tips. The failure toast is shown in every case.
                if (arg0.errorcode == 2030101) { // 用户失效
                    UserHelper.showRelogin();
                } else if (arg0.errorcode == 124) {
                    UserHelper.invokeBindPhone();
                } else {
                    ServantUtils.commmonFailedTips(arg0);
                }
                ToastUtils.showMessage(getActivity(), "评论失败", true);
            }
        };

        /**
         * Takes the first returned comment and, when user info arrived, copies the author fields
         * into it. It removes the first Comment row with id 0 only if the loop stopped on one,
         * then inserts the new comment at selectionPosition. Example: with selectionPosition 5 and
         * 6 rows, the placeholder at 5 is removed, 5 < 6 holds, and the comment is added at 5.
         */
        private void resetResourceList() {
            // No returned comment means the list is left as it is and the adapter is not
            // refreshed.
            if (resultEntity.resourceList.size() == 0) {
                return;
            }
            // 刷新主楼的列表
            Comment commentEntity = resultEntity.resourceList.get(0);
            if (myInfoEntity != null) {
                commentEntity.setUserId(myInfoEntity.userid);
                commentEntity.setIsCarAuth(myInfoEntity.iscarowner);
                commentEntity.setCarName(myInfoEntity.mycarname);
                commentEntity.setUserHead(myInfoEntity.maxpic);
                commentEntity.setIsBusinessAuth(myInfoEntity.isbusinessauth);
            }
            if (commentEntity != null) {
                Comment comment = null;
                int deleteDataIndex = 0;
                for (int i = 0; i < mAdapterData.size(); i++) {
                    BulletinPageAdapterViewData data = mAdapterData.get(i);
                    if (data != null && data.getListItem() instanceof Comment) {
                        comment = (Comment) data.getListItem();
                        if (comment.getId() == 0) {
                            deleteDataIndex = i;
                            break;
                        }
                    }
                }

                int dataSize = mAdapterData.size();
                if (comment != null && comment.getId() == 0 && deleteDataIndex < dataSize) {
                    mAdapterData.remove(deleteDataIndex);
                }
                // dataSize was taken before any removal, so inserting at the old last index still
                // works after the placeholder is gone.
                if(selectionPosition < dataSize)
                    mAdapterData.add(selectionPosition, new BulletinPageAdapterViewData(1, commentEntity));
            }

            mBulletinMessageListAdapter.notifyDataSetChanged();
        }

        /**
         * Shows progress, then posts the text for the task's message id and reply id, both sent as
         * strings, with an empty fifth argument.
         */
        protected void execute() {
            onPreExecute();
            UpCommentServant servant = new UpCommentServant();
            servant.getUpCommentData(BULLETIN_TYPE_APPID, String.valueOf(mTaskMessageId), mText, String.valueOf(mTaskReplyCommentId),
                    "", mCommentResponser);
        }

    }

    /**
     * Builds the ordered page-view parameters from the bulletin id, the user id captured in
     * onCreate and the type id, stores them in the inherited mPvParams and sets the label.
     */
    private void createPvParams() {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", String.valueOf(mBulletinId), 1);
        params.put("userid", String.valueOf(userId), 2);
        params.put("seriesid", "0", 3);
        params.put("specid", "0", 4);
        params.put("typeid", String.valueOf(mBulletinTypeId), 5);
        this.mPvParams = params;
        setPvLabel("bulletin_page");
    }
    /**
     * Only rebuilds the page-view parameters; callers that also start a page view call
     * endCurrentDataBeginPv themselves.
     */
    private void addPv() {
        createPvParams();
    }

}
