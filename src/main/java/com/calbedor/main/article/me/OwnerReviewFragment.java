package com.calbedor.main.article.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.article.ArticleApplication;
import com.calbedor.main.article.R;
import com.calbedor.main.article.constant.AHConstant;
import com.calbedor.main.article.util.InputUtil;
import com.calbedor.main.article.util.PluginUtil;
import com.calbedor.main.article.util.SchemaInvokeUtil;
import com.calbedor.main.article.view.ArticleEditDrawer;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.ui.picture.bean.Comment;
import com.calbedor.mainlib.common.net.ServantUtils;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.List;

/**
 * 个人中心评论回复版块
 */
public class OwnerReviewFragment extends BaseFragment implements RefreshableView.OnRefreshListener, AdapterView.OnItemClickListener, AHUpDrawer.IUpDrawerListener {


    /**
     * Hidden in fillStaticUIData and shown only once the first response reaches onRefreshUI.
     */
    private AHRefreshableListView owner_review_list;
    private ListDataResult<MyNewsReplyEntity> listDataResult;

    /**
     * Taken from the analytics user in onCreate and used only for page-view parameters; requests
     * read the id from UserHelper instead.
     */
    private int userId = 0;

    private boolean isLoadData = false;

    /**
     * Holds the latest page from either request. onRefreshUI reads it as a full replacement and
     * onLoadMoreListDataComplete appends it.
     */
    public List temp = null;
    /**
     * One-based. A full reload resets it to 1 and each load-more raises it before sending.
     */
    public int page = 1;
    /**
     * Set to -1 after a failed request, so a later load-more completion returns without touching
     * the list.
     */
    public int totalNum;
    public int totalPage;
    private String bottomDataWords0 = " 共  ";
    private String bottomDataWords1 = " 条结果";
    /**
     * 设置结果size
     */
    public int PAGE_SIZE = 20;
    private ArticleEditDrawer drawer;


    private String currReplyType;
    private String currReplyId;
    private String currNewsId;
    private String currNewsTitle;

    private OwnerReviewAdapter ownerReviewAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = UmsAnalytics.getUserId();
    }
    View  mainView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.owner_review, null);
        openThread = false;
        isShowErrorLayout = true;
        _handler.sendEmptyMessage(4);
        return mainView;
    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This is the first load. init is true, so no pull-to-refresh spinner is closed.
        super.onActivityCreated(savedInstanceState);
        //获取我的评论／回复信息
        MyReplyActivity(true, owner_review_list, false, true);
    }

    public void onSkinChangedFragment() {
    }

    protected AHErrorLayout getErrorLayout() {
        return mErrorLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPvParams == null && isLoadData)
            addPV();
    }

    @Override
    public void fillStaticUIData() {
        // The host activity's layout must contain upDrawer, ownersub_main_bottom and
        // ownersub_main_bottom_seg, or the casts below fail on null.
        mErrorLayout = (AHErrorLayout) mainView.findViewById(R.id.owner_review_errorlayout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyReplyActivity(true, owner_review_list, true, false);
            }
        });
        owner_review_list = (AHRefreshableListView) mainView
                .findViewById(R.id.owner_review_list);
        owner_review_list.setVisibility(View.GONE);
        ownerReviewAdapter = new OwnerReviewAdapter(getActivity(), this);
        owner_review_list.setAdapter(ownerReviewAdapter);
        owner_review_list.setOnRefreshListener(this);
        owner_review_list.setOnItemClickListener(this);
        drawer = (ArticleEditDrawer) getActivity().findViewById(
                R.id.upDrawer);
        drawer.setOnDrawerListener(this);
        RelativeLayout ownersub_main_bottom = (RelativeLayout) getActivity().findViewById(R.id.ownersub_main_bottom);
        TextView ownersub_main_bottom_seg = (TextView) getActivity().findViewById(R.id.ownersub_main_bottom_seg);
        ownersub_main_bottom.setVisibility(View.GONE);
        ownersub_main_bottom_seg.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshUI(boolean init) {
        owner_review_list.setVisibility(View.VISIBLE);
        //列表请求response
        if (temp != null && temp.size() > 0) {
            if (ownerReviewAdapter.getList() == null) {
                ownerReviewAdapter.setList(temp);

            } else {
                ownerReviewAdapter.getList().clear();
                ownerReviewAdapter.getList().addAll(temp);
                ownerReviewAdapter.notifyDataSetChanged();
            }
            // Footer is shown with true once the last page is reached. For example, page 1 of
            // totalPage 3 gives false, and page 3 of 3 gives true.
            if (page >= totalPage) {
                owner_review_list.showFooter(true);
            } else {
                owner_review_list.showFooter(false);
            }
            //更新小红点状态
            refreshMessageCount();
            _handler.sendEmptyMessage(5);
        } else {
            _handler.sendEmptyMessage(3);
        }
        // isLoadData becomes true only on the initial load, which lets onResume send a page view
        // again afterwards.
        if (init) {
            isLoadData = true;
        }
        addPV();

    }


    @Override
    public void onLoadMoreListData() {
        UMengHelper.addUMengCount("v400_userCenter", "个人中心-评论回复-上拉加载");
        loadMoreOwnerReviewList();
    }

    public void onLoadMoreListDataComplete() {
        if (totalNum == -1) {
            return;
        }

        // Appends rather than replaces, so items from earlier pages stay in place.
        if ((temp != null) && (temp.size() > 0)) {

            ownerReviewAdapter.mList.addAll(temp);
            ownerReviewAdapter.notifyDataSetChanged();
            addPV();

        } else {
            owner_review_list.showFooter(false);
            owner_review_list.onRefreshComplete();
        }
    }

    /**
     * 列表点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        MyNewsReplyEntity entity = (MyNewsReplyEntity) ownerReviewAdapter
                .getItem(position);
        // Maps the reply type to the "from" code: 1→"2", 4→"4", 7→"1", 19→"19", 5→"7", 21→"21".
        // Any other type opens nothing but is still counted.
        if (entity.getReplyType() == 1) {
            jumpToCommentPage(entity, "2");
        } else if (entity.getReplyType() == 4) {
            jumpToCommentPage(entity, "4");
        } else if (entity.getReplyType() == 7) {
            jumpToCommentPage(entity, "1");
        } else if (entity.getReplyType() == 19) {
            jumpToCommentPage(entity, "19");
        } else if (entity.getReplyType() == 5) {
            jumpToCommentPage(entity, "7");
        } else if (entity.getReplyType() == 21) {
            jumpToCommentPage(entity, "21");
        }
        UMengHelper.addUMengCount("v400_userCenter", "个人中心-评论回复-进评论回复列表");

    }




    //进入评论列表
    private void jumpToCommentPage(MyNewsReplyEntity entity, String from) {
        String uriString = "";
        // "19" and "21" have their own entry points. The rest go through a scheme URI and pass
        // the reply's type, which the comment pages read as their replytype.
        if (from.equals("19")) {
            SchemaInvokeUtil.invokeRadioComment(getActivity(), entity.getNewsId(), "1");
        } else if (from.equals("21")) {
            SchemaInvokeUtil.invokePlatFormFinalPage(getActivity(), String.valueOf(entity.getNewsId()), entity.getNewsTitle(), "1", "1", "13");
        } else {
            if (from.equals("1")) {
                uriString = "autohome://shuokecomment";
            } else if (from.equals("2")) {
                uriString = "autohome://articlecomment";
            } else if (from.equals("4")) {
                uriString = "autohome://videocomment";
            } else if (from.equals("7")) {
                uriString = "autohome://koubeicomment";
            }
            SchemaInvokeUtil.invokeActionView(getActivity(), uriString, entity.getNewsId(), entity.getNewsTitle(), String.valueOf(entity.getReplyType()));
        }
    }


    // 获取我的评论／回复信息
    private void MyReplyActivity(boolean init, AHRefreshableListView lv,
                                 boolean readCache, boolean addCache) {
        boolean islogined = UserHelper.isLogin();
        if (!islogined) {
            PluginUtil.launchLoginAndRegistPlugin(getActivity(), AHConstant.ARTICLE_LOGIN);

        } else {
            int userId = UserHelper.getUser().getUserId();
            String auth = UserHelper.getUser().getUserToken();
            // A full reload always starts again from the first page, whatever was loaded before.
            page = 1;
            OwnerReviewListServant ownerReviewListServant = new OwnerReviewListServant();
            ownerReviewListServant.getReviewList(userId, auth, page, PAGE_SIZE, false, false, new ResponseListener<ListDataResult<MyNewsReplyEntity>>() {

                @Override
                public void onReceiveData(ListDataResult<MyNewsReplyEntity> data, EDataFrom dataFrom, Object tag) {
                    // The response can arrive after the fragment has detached; the result is then
                    // dropped.
                    if (getActivity() != null) {
                        // init is false only for pull-to-refresh, which has a spinner to close.
                        if (!init) {
                            owner_review_list.onRefreshComplete();
                        }
                        listDataResult = data;
                        temp = listDataResult.resourceList;
                        totalNum = listDataResult.Total;
                        totalPage = listDataResult.pageCount;
                        onRefreshUI(init);
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    if (!isAdded() || isRemoving())
                        return;
                    if (!init) {
                        owner_review_list.onRefreshComplete();
                    }
                    //更新小红点状态
                    refreshMessageCount();
                    // Marks the failure for onLoadMoreListDataComplete.
                    totalNum = -1;
                    _handler.sendEmptyMessage(1);
                    // Error 10001 asks the user to log in again; every other error shows the
                    // common failure tip.
                    if (error.errorcode == 10001) {
                        UserHelper.showRelogin();
                    } else {
                        ServantUtils.commmonFailedTips(error);
                    }
                }
            });
        }
    }


    // 加载更多 获取我的评论／回复信息
    private void loadMoreOwnerReviewList() {
        if (UserHelper.getUser() != null) {
            // The page advances before the response arrives, so onLoadMore compares against the
            // page being requested.
            page = page + 1;
            int userId = UserHelper.getUser().getUserId();
            String auth = UserHelper.getUser().getUserToken();

            OwnerReviewListServant ownerReviewListServant = new OwnerReviewListServant();
            ownerReviewListServant.getReviewList(userId, auth, page, PAGE_SIZE, false, false, new ResponseListener<ListDataResult<MyNewsReplyEntity>>() {

                @Override
                public void onReceiveData(ListDataResult<MyNewsReplyEntity> data, EDataFrom dataFrom, Object tag) {
                    ListDataResult<MyNewsReplyEntity> result = data;
                    temp = result.resourceList;
                    _handler.sendEmptyMessage(5);
                    onLoadMoreListDataComplete();
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    totalNum = -1;
                    if (!isAdded() || isRemoving())
                        return;
                    _handler.sendEmptyMessage(1);
                    if (error.errorcode == 10001) {
                        UserHelper.showRelogin();
                    } else {
                        ServantUtils.commmonFailedTips(error);
                    }
                    super.onFailure(error, tag);
                }
            });

            fillUI();
        }
    }

    public void publish() { // 打开弹出输入框
        InputUtil.openCommentDrawer(drawer);
    }

    /**
     * 创建完成按钮点击事件
     */
    public void setOnFinishClickListener(final MyNewsReplyEntity entity) {
        drawer.setOnFinishClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast, and no request is sent.
                if (TextUtils.isEmpty(drawer.getEdit().getText().toString())) {
                    AHCustomToast.makeTextShow(ArticleApplication.getContext(), 0,
                            "内容为空");
                } else {
                    // Kept as strings in fields. The reply type is parsed back to an int for the
                    // request.
                    currReplyType = ("" + entity.getReplyType());
                    currReplyId = ("" + entity.getReplyId());
                    currNewsId = ("" + entity.getNewsId());
                    currNewsTitle = ("" + entity.getNewsTitle());
                    UMengHelper.addUMengCount("v400_userCenter", "个人中心-评论回复-回复发送");

                    UpCommentServant upCommentServant = new UpCommentServant();
                    upCommentServant.publishCommment(Integer.valueOf(currReplyType), entity.getNewsId() + "", drawer.getEdit().getText().toString(), entity.getReplyId() + "", "", new ResponseListener<ListDataResult<Comment>>() {
                        @Override
                        public void onStart(Object tag) {
                            DialogUtils.showProgressDialog(getActivity(), "正在发表", false, new UpCommentServant());

                        }

                        @Override
                        public void onReceiveData(ListDataResult<Comment> data, EDataFrom dataFrom, Object tag) {
                            PvAnalyticsUtil.createPvParamsForUserBehavior(16, entity.getReplyUserId(), 0, 0, entity.getNewsId());
                            DialogUtils.dismissDialog();
                            // A null result counts as failure and offers to save the text as a
                            // draft.
                            if (data != null) {
                                AHCustomToast.makeTextShow(ArticleApplication.getContext(), 1,
                                        "发送成功");
                                drawer.getEdit().setText("");
                                InputUtil.closeCommentDrawer(drawer);
                            } else {
                                showAlertDialog();
                                AHCustomToast.makeTextShow(ArticleApplication.getContext(), 2,
                                        "发送失败");
                            }
                        }

                        @Override
                        public void onFailure(AHError error, Object tag) {
                            if (error.errorcode == 2030101) {   //强制重新登录
                                UserHelper.showRelogin();
                            } else if (error.errorcode == 124) {   //暂时不做处理
                            } else {
                                DialogUtils.dismissDialog();
                                showAlertDialog();
                                AHCustomToast.makeTextShow(ArticleApplication.getContext(), 2,
                                        "发送失败");
                                ServantUtils.commmonFailedTips(error);

                            }
                        }
                    });
                }
            }
        });
    }

    private void showAlertDialog() { // 打开弹出草稿箱弹框
        AHCustomDialog.showOKAndCancelDialog(getActivity(),
                "",
                "存入草稿箱吗？",
                "确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        addReplyDB();
                        AHCustomToast.makeTextShow(
                                ArticleApplication.getContext(), 0, "您输入的内容已经存入草稿箱!");
                    }
                }, "取消", null);

    }

    private void addReplyDB() {
        String content = drawer.getEdit().getText().toString();
        if (TextUtils.isEmpty(content)) {
        }
        //发送广播，告诉下个页面有未读的草稿量
        Intent intent = new Intent("com.cublic.autohome.msgcount.action");
        // Always reports one new draft, then empties the editor.
        intent.putExtra("unread_draft_count", 1);
        getActivity().sendBroadcast(intent);
        LogUtil.d("reviewdev", "OwnerReviewFragment send broadcast");

        drawer.setEditText("");

    }

    /**
     * 添加PVUM
     */
    private void addPV() {
        // mPvParams is cleared once the view ends, so onResume's null check only passes after a
        // send.
        createPvParams(userId);
        endCurrentDataBeginPv(mPvParams);
        mPvParams = null;
    }

    private void createPvParams(int userIdPv) {
        OwnerUmsParam params = new OwnerUmsParam();
        params.put("userid", String.valueOf(userIdPv), 1);
        mPvParams = params;
        setPvLabel("owner_club_comment_list");
    }


    @Override
    public void endPvInDrawer() {
    }


    @Override
    public void beginPvInDrawer() {

    }

    @Override
    public void onRefresh() {
        UMengHelper.addUMengCount("v400_userCenter", "个人中心-评论回复-下拉刷新");
        MyReplyActivity(false, owner_review_list, false, true);
    }


    @Override
    public void onLoadMore() {
        // Loads more only while pages remain; otherwise the footer is set with false.
        if (page < totalPage) {
            onLoadMoreListData();
        } else {
            owner_review_list.showFooter(false);
        }
    }


    //更新小红点状态
    private void refreshMessageCount() {
        // Removes this section's unread count from the overall badge, clamped at zero. For
        // example, total 8 with 5 comments gives 3, and total 3 with 5 gives 0.
        if (GexinMessageData.getCommentMsgCount() > 0) {//有评论小红点，请求后去掉自己
            int count = GexinMessageData.getMsgAllCount() - GexinMessageData.getCommentMsgCount();
            if (count < 0) {
                count = 0;
            }
            GexinMessageData.writeMsgAllCount(count);
            GexinMessageData.writeCommentMsgCount(0);
            // Sent after both stored counts are written, so receivers read the updated values.
            Intent intent = new Intent("com.cublic.autohome.msgcount.action");
            intent.putExtra("type", "comment");
            getActivity().sendBroadcast(intent);
        }
    }


}
