/*
 * Shows a sortable, pageable list of VUserInfoEntity rows with pull-to-refresh, load-more and a
 * follow/unfollow button on each row. onResume reads the signed-in user's token and id, checks the
 * network and starts the list's refresh. Refresh, load-more, the sort dropdown and the error-page
 * retry all go through getVUsetList, whose callback hands the result to onInitFinished,
 * onRefreshFinished or onLoadMoreFinished. Those three mutate the shared vUserInfos list and push
 * it to the adapter. The static selectEntity holds the chosen sort id, and lastPageId and
 * isLoadMore from the latest response drive the next page. Analytics events are posted next to
 * each of these user actions.
 */
package com.calbedor.main.article.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calbedor.commonlib.tools.NetUtil;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.ListDataResult;
import com.calbedor.main.article.bean.VUserInfoEntity;
import com.calbedor.main.article.common.util.ArticleUmsParam;
import com.calbedor.main.article.platform.adapter.VUserListAdapter;
import com.calbedor.main.article.platform.bean.FellowOrUnFellowVUserReturnEntity;
import com.calbedor.main.article.platform.servant.FellowOrUnFellowVUserServant;
import com.calbedor.main.article.platform.servant.GetVUserListServant;
import com.calbedor.main.article.util.PluginUtil;
import com.calbedor.main.article.util.SchemaInvokeUtil;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.net.ServantUtils;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.dropdownselector.AHDropDownSelectorGroupView;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.List;

/**
 * onClickInfo receives the row's follow-button taps from the adapter, and onRefresh and onLoadMore
 * come from the refreshable list view.
 */
public class VUserListActivity extends BaseActivity implements
        VUserListAdapter.OnClickCallBack, RefreshableView.OnRefreshListener {

    /**
     * Used only for the debug log written when a follow or unfollow request fails.
     */
    private final String TAG = "lee";
    /**
     * Static, so the chosen sort outlives this instance and is reused by the next one. Null is
     * treated as sort id 0. The left top-bar button is the only place it is reset.
     */
    private static ChooseEntity selectEntity;
    //大V列表
    private AHRefreshableListView vUserList;
    //列表适配器
    private VUserListAdapter adapter;
    //大V数据列表
    private List<VUserInfoEntity> vUserInfos = new ArrayList<VUserInfoEntity>();
    //空错页
    private AHErrorLayout errorLayout;
    //下拉框
    private AHDropDownSelectorGroupView vFilterView;
    //顶部
    private ArticleNavigationBar mTopLayout;
    //分页使用的最后id
    private String lastPageId;
    //大V服务
    private GetVUserListServant mGetVUserInfoServant;
    //关注或者取消关注大V服务的返回状态
    private static final int FELLOW_STATUS_SUCCESS = 1;
    /**
     * Compared against getResult() of the follow response; -1 is handled for both follow and
     * unfollow.
     */
    private static final int FELLOW_STATUS_INVALId_USER = -1;
    /**
     * Only the follow branch reacts to this code; an unfollow returning it shows nothing.
     */
    private static final int FELLOW_STATUS_VUSER_NOT_EXIST = -2;

    /**
     * Re-read on every onResume; empty string when no user is signed in. It is passed to every
     * list request.
     */
    private String userAuth;

    //当前操作类型 初始化0 刷新加载1 加载更多2
    private static final int OPRATION_TYPE_INIT = 0;
    /**
     * Refresh and sort changes both use this action, so both replace the whole list and scroll to
     * the top.
     */
    private static final int OPRATION_TYPE_REFRESH = 1;
    /**
     * A load more is the only action dropped rather than queued while another list request is
     * running.
     */
    private static final int OPRATION_TYPE_LOAD_MORE = 2;
    /**
     * Copied from each successful list response. It stays false until the first response arrives,
     * so load-more does nothing before then.
     */
    private boolean isLoadMore;
    /**
     * Analytics only: "0" when signed out, otherwise the signed-in user's id as text.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vuser_list);
        // Must run before the adapter is attached, because it assigns vUserList and errorLayout.
        initView();
        adapter = new VUserListAdapter(this, vUserInfos);
        vUserList.setAdapter(adapter);
        // The row is read from the list view's own adapter by the clicked position. It logs the
        // click, then opens that user's page.
        vUserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VUserInfoEntity entity = (VUserInfoEntity) adapterView.getAdapter()
                        .getItem(i);

                // 点击大V统计
                createVUserClickPV(userId, String.valueOf(entity.getUserId()));

                PluginUtil.gotoPlatformUserInfo(VUserListActivity.this,
                        String.valueOf(entity.getUserId()));

            }
        });
        adapter.setOnClickCallBack(this);
        // Relies on vFilterView having been found in initView.
        initFilterTop(this);
        vUserList.setOnRefreshListener(this);
        onSkinChangedActivity();
    }

    /**
     * 获取大V列表
     *
     * @param oType    查询类型
     * @param pageId   分页使用的最后id
     * @param pageSize 每页条数
     */
    private void getVUsetList(final int action, int dt, String userAuth, String pageId, int pageSize, int oType) {

        // Only one list request runs at a time. While the servant is non-null, a further load more
        // is dropped and its footer ended; any other call cancels the running request (ending its
        // footer, if it was a load more) and takes its place. Both callbacks null the field again.
        if (mGetVUserInfoServant != null) {
            vUserList.onLoadMoreComplete();
            if (action == OPRATION_TYPE_LOAD_MORE) {
                return;
            }
            mGetVUserInfoServant.cancel();
            mGetVUserInfoServant = null;
        }
        // Always true here: either no request existed or the running one was just cancelled and
        // cleared.
        if (mGetVUserInfoServant == null) {
            mGetVUserInfoServant = new GetVUserListServant();
            // Every caller passes dt 0 and pageSize 30, and pageId "" for anything but load more.
            // The listener captures action, so each response is routed by the action that started
            // it.
            mGetVUserInfoServant.getRequestParams(dt, userAuth, pageId, pageSize, oType, new ResponseListener<ListDataResult<VUserInfoEntity>>() {

                @Override
                public void onReceiveData(ListDataResult<VUserInfoEntity> dataResult, EDataFrom eDataFrom, Object o) {
                    // Overwritten on every success, including init and refresh, so a sort change
                    // also resets the paging cursor and the more-pages flag.
                    lastPageId = dataResult.getLastid();
                    isLoadMore = dataResult.isLoadMore;
                    if (action == OPRATION_TYPE_INIT) {
                        onInitFinished(dataResult);
                    } else if (action == OPRATION_TYPE_REFRESH) {
                        onRefreshFinished(dataResult);
                    } else if (action == OPRATION_TYPE_LOAD_MORE) {
                        onLoadMoreFinished(dataResult);
                    }
                    // Cleared only after the result is handled, so getVUsetList sees no running
                    // request from then on.
                    mGetVUserInfoServant = null;
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    // A failed init shows the full error page. Refresh and load-more failures keep
                    // the current rows, show a snackbar only when the error page is hidden, and
                    // stop the matching spinner or footer.
                    if (action == OPRATION_TYPE_INIT) {
                        onInitError(error);
                    } else {
                        if (errorLayout.getVisibility() != View.VISIBLE) {
                            AHCustomSnackbar.createTextTip(VUserListActivity.this,
                                    getResources().getString(R.string.network_error_info),
                                    vFilterView, 2000);
                        }
                        if (action == OPRATION_TYPE_REFRESH) {
                            vUserList.onRefreshComplete();
                        } else {
                            vUserList.onLoadMoreComplete();
                        }
                    }
                    mGetVUserInfoServant = null;
                }
            });
        }
    }

    /**
     * An empty or null result shows the no-data page (type 3) but leaves any existing rows in
     * vUserInfos. A non-empty result replaces them.
     */
    private void onInitFinished(ListDataResult<VUserInfoEntity> data) {

        List<VUserInfoEntity> infos = data.getResourceList();
        if (infos == null || infos.size() == 0) {
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setNoDataContent("暂无大V数据");
            errorLayout.setErrorType(3);
        } else {
            vUserInfos.clear();
            errorLayout.setVisibility(View.GONE);
            vUserInfos.addAll(infos);
            adapter.setEntities(vUserInfos);
        }
    }

    /**
     * Same split as init, plus a scroll to the top. In either case the pull-down spinner is
     * stopped at the end.
     */
    private void onRefreshFinished(ListDataResult<VUserInfoEntity> data) {
        List<VUserInfoEntity> infos = data.getResourceList();
        if (infos != null && infos.size() > 0) {
            errorLayout.setVisibility(View.GONE);
            vUserInfos.clear();
            vUserInfos.addAll(infos);
            adapter.setEntities(vUserInfos);
            vUserList.setSelection(0);
        } else {
            errorLayout.setNoDataContent("暂无大V数据");
            errorLayout.setErrorType(3);
            errorLayout.setVisibility(View.VISIBLE);
        }
        vUserList.onRefreshComplete();
    }

    /**
     * Appends the page as is, with no duplicate check. An empty page adds nothing but still ends
     * the footer.
     */
    private void onLoadMoreFinished(ListDataResult<VUserInfoEntity> data) {
        List<VUserInfoEntity> infos = data.getResourceList();
        if (infos != null && infos.size() > 0) {
            errorLayout.setVisibility(View.GONE);
            vUserInfos.addAll(infos);
            adapter.setEntities(vUserInfos);
        }
        vUserList.onLoadMoreComplete();
    }

    /**
     * Type 1 is the same error type checkNetState shows when there is no network.
     */
    private void onInitError(AHError error) {
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setErrorType(1);
    }

    /**
     * 下拉框条件
     */
    private List<ChooseEntity> initFilterConditions() {
        // The id of each entry is sent as the list request's oType: 0 for "最新", 2 for "粉丝数", 1 for
        // "作品数". List order differs from id order, and only the first entry starts checked.
        List<ChooseEntity> data = new ArrayList<ChooseEntity>();

        ChooseEntity allCondition = new ChooseEntity();
        allCondition.setName("最新");
        allCondition.setChecked(true);
        allCondition.setId(0);
        data.add(allCondition);

        ChooseEntity fanCondition = new ChooseEntity();
        fanCondition.setName("粉丝数");
        fanCondition.setChecked(false);
        fanCondition.setId(2);
        data.add(fanCondition);

        ChooseEntity publishCondition = new ChooseEntity();
        publishCondition.setName("作品数");
        publishCondition.setChecked(false);
        publishCondition.setId(1);
        data.add(publishCondition);
        return data;
    }

    /**
     * 初始化界面组件
     */
    private void initView() {
        errorLayout = (AHErrorLayout) findViewById(R.id.errorLayout);
        vUserList = (AHRefreshableListView) findViewById(R.id.vuser_list);
        vFilterView = (AHDropDownSelectorGroupView) findViewById(R.id.vuser_filter);
        mTopLayout = (ArticleNavigationBar) findViewById(R.id.common_topbar_layout);
        mTopLayout.init(1);
        mTopLayout.setTitleText("全部优创家");
        mTopLayout.setRightText("我的关注");
        mTopLayout.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the static sort so the next opening of this screen starts with sort id 0.
                selectEntity = null;
                finish();
            }
        });
        mTopLayout.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "我的关注" needs a signed-in user; otherwise the login flow is started instead.
                if (UserHelper.getUser() != null) {
                    Intent intent = new Intent(VUserListActivity.this, FellowedVUserActivity.class);
                    startActivity(intent);
                } else {
                    SchemaInvokeUtil.invokeLogin(VUserListActivity.this);
                }
            }
        });
        errorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the error page switches it to type 4 and reloads the first 30 rows with
                // the INIT action, using the stored sort or 0.
                errorLayout.setErrorType(4);
                if (selectEntity != null) {
                    getVUsetList(OPRATION_TYPE_INIT, 0, userAuth, "", 30, selectEntity.getId());
                } else {
                    getVUsetList(OPRATION_TYPE_INIT, 0, userAuth, "", 30, 0);
                }
            }
        });
        // The page starts with the error layout visible at type 4. checkNetState hides it once the
        // network is found up.
        errorLayout.setErrorType(4);
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void initFilterTop(Context context) {
        // Holds one group only, so groupPosition in the click listener is always 0.
        final List<List<ChooseEntity>> dataList = new ArrayList<List<ChooseEntity>>();
        dataList.add(initFilterConditions());
        vFilterView.setDataList(dataList);
        vFilterView.setEdgedType(true);
        vFilterView.notifyDataSetChanged();
        vFilterView.setOnItemClickListener(new AHDropDownSelectorGroupView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int groupPosition, int itemPosition, long id) {
                ChooseEntity data = dataList.get(groupPosition).get(itemPosition);
                selectEntity = data;
                // A sort change cancels any running list request and reloads from the first page
                // with the new id.
                getVUsetList(OPRATION_TYPE_REFRESH, 0, userAuth, "", 30, data.getId());

                //列表切换排序PV
                createPVParams(data.getId());
                // createPVParams must run first, because it sets the mPvParams passed here.
                endLastedBeginNext(mPvParams);
            }
        });
    }

    @Override
    public void onSkinChangedActivity() {
    }

    @Override
    public void onClickInfo(final int position, final VUserInfoEntity entity) {
        // Without a network, only a two-second snackbar is shown and no request or analytics event
        // is made.
        if (NetUtil.CheckNetState(this)) {
            final User user = UserHelper.getUser();
            int oType;
            if (user != null) {
                // An already followed row sends oType 1, which unfollows; otherwise 0, which
                // follows.
                if (entity.isAttention()) {
                    oType = 1;
                } else {
                    oType = 0;
                }
                final int type = oType;
                FellowOrUnFellowVUserServant fellowOrUnFellowVUserServant = new FellowOrUnFellowVUserServant();
                fellowOrUnFellowVUserServant.getRequestParams(type, user.getUserToken(), entity.getUserId(), new ResponseListener<FellowOrUnFellowVUserReturnEntity>() {
                    @Override
                    public void onReceiveData(FellowOrUnFellowVUserReturnEntity fellowOrUnFellowVUserReturnEntity, EDataFrom eDataFrom, Object o) {
                        // A null response is ignored, and result codes other than the listed ones
                        // show no message.
                        if (fellowOrUnFellowVUserReturnEntity != null) {
                            if (type == 0) {
                                switch (fellowOrUnFellowVUserReturnEntity.getResult()) {
                                    case FELLOW_STATUS_SUCCESS: {
                                        //关注成功
                                        AHCustomToast.makeTextShow(VUserListActivity.this, Toast.LENGTH_LONG, "关注成功");
                                        // A refresh may have replaced the list since the tap, so
                                        // the row is found by the user's id, not by the position.
                                        for (VUserInfoEntity item : vUserInfos) {
                                            if (item.getUserId() == entity.getUserId()) {
                                                item.setAttention(true);
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                    case FELLOW_STATUS_INVALId_USER:
                                        AHCustomToast.makeText(VUserListActivity.this, "非法用户", Toast.LENGTH_SHORT).show();
                                        break;
                                    case FELLOW_STATUS_VUSER_NOT_EXIST:
                                        AHCustomToast.makeText(VUserListActivity.this, "被关注的用户不存在", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            } else if (type == 1) {
                                switch (fellowOrUnFellowVUserReturnEntity.getResult()) {
                                    case FELLOW_STATUS_SUCCESS: {
                                        //取消关注成功
                                        AHCustomToast.makeTextShow(VUserListActivity.this, Toast.LENGTH_LONG, "取消关注成功");
                                        for (VUserInfoEntity item : vUserInfos) {
                                            if (item.getUserId() == entity.getUserId()) {
                                                item.setAttention(false);
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                    case FELLOW_STATUS_INVALId_USER:
                                        AHCustomToast.makeText(VUserListActivity.this, "非法用户", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(AHError ahError, Object o) {
                        super.onFailure(ahError, o);
                        LogUtil.d(TAG, ahError.errorMsg);
                        // These two error codes prompt a new login; every other failure gets the
                        // shared failure tip.
                        if (ahError.errorcode == 10001 || ahError.errorcode == 10002) {
                            UserHelper.showRelogin();
                        } else {
                            ServantUtils.commmonFailedTips(ahError);
                        }
                    }
                });

            } else {
                SchemaInvokeUtil.invokeLogin(this);
            }

            //点击关注或者取消关注统计
            if (entity.isAttention()) {
                createFellowOrUnfellowClickPV(userId, 2, entity.getUserId());
            } else {
                createFellowOrUnfellowClickPV(userId, 1, entity.getUserId());
            }

        } else {
            AHCustomSnackbar.createTextTip(VUserListActivity.this,
                    getResources().getString(R.string.network_error_info),
                    vFilterView, 2000);
        }
    }

    @Override
    public void onRefresh() {
        //下拉刷新PV

        if (null != selectEntity) {
            // Logs a page view with the current sort id, or 0 if none was chosen, before
            // refreshing.
            createPVParams(selectEntity.getId());
        } else {
            createPVParams(0);
        }
        endLastedBeginNext(mPvParams);

        // Without a network the spinner is stopped here, since no request callback will do it.
        if (NetUtil.CheckNetState(VUserListActivity.this)) {
            if (selectEntity != null) {
                getVUsetList(OPRATION_TYPE_REFRESH, 0, userAuth, "", 30, selectEntity.getId());
            } else {
                getVUsetList(OPRATION_TYPE_REFRESH, 0, userAuth, "", 30, 0);
            }
        } else {
            AHCustomSnackbar.createTextTip(VUserListActivity.this,
                    getResources().getString(R.string.network_error_info), vFilterView,
                    2000);
            vUserList.onRefreshComplete();
        }
    }

    @Override
    public void onLoadMore() {

        //加载更多PV

        if (null != selectEntity) {
            createPVParams(selectEntity.getId());
        } else {
            createPVParams(0);
        }
        endLastedBeginNext(mPvParams);

        if (NetUtil.CheckNetState(VUserListActivity.this)) {
            // When the last response said there are no more pages, the footer is hidden and no
            // request is made.
            if (isLoadMore) {
                if (selectEntity != null) {
                    getVUsetList(OPRATION_TYPE_LOAD_MORE, 0, userAuth, lastPageId, 30, selectEntity.getId());
                } else {
                    getVUsetList(OPRATION_TYPE_LOAD_MORE, 0, userAuth, lastPageId, 30, 0);
                }
            } else {
                vUserList.showFooter(false);
            }
        } else {
            AHCustomSnackbar.createTextTip(VUserListActivity.this,
                    getResources().getString(R.string.network_error_info), vFilterView,
                    2000);
            // Ends the footer so load-more can fire again once the network is back.
            vUserList.onLoadMoreComplete();
        }
    }

    @Override
    public void onResume() {
        // isPvEnabled is off only while super.onResume() runs and is switched back on right after
        // it.
        isPvEnabled = false;
        super.onResume();
        isPvEnabled = true;
        // Read again on each resume, so a login done on another screen applies to the next
        // request.
        userAuth = (UserHelper.getUser() == null ? "" : UserHelper.getUser().getUserToken());
        userId = UserHelper.getUser() == null ? "0" : String.valueOf(UserHelper.getUser().getUserId());

        // checkNetState also updates the error page: it shows type 1 when offline, or hides it
        // when online.
        if (checkNetState(this) && vUserList != null) {
            vUserList.startRefreshing();
        }
    }

    public AHErrorLayout getErrorLayout() {
        return errorLayout;
    }

    /**
     * 判断网络
     *
     * @param context 上下文
     */
    private boolean checkNetState(Context context) {
        // Returns false and shows the type 1 error page when offline. Online, it returns true and,
        // if the error page is showing, hides it and resets it to type 4.
        boolean flag;
        flag = false;
        if (!NetUtil.CheckNetState(context)) {
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setErrorType(1);
        } else {
            flag = true;
            if (errorLayout.getVisibility() == View.VISIBLE) {
                errorLayout.setVisibility(View.GONE);
                errorLayout.setErrorType(4);
            }
        }
        return flag;
    }

    /**
     * typeid is put twice: at slot 2 it carries the follow type (1 for follow, 2 for unfollow),
     * and at slot 4 it carries the constant "1".
     */
    private void createFellowOrUnfellowClickPV(String userid, int type, int userid2) {
        UmsParams params = new ArticleUmsParam();
        params.put("userid", userid, 1);
        params.put("typeid", String.valueOf(type), 2);
        params.put("userid2", String.valueOf(userid2), 3);
        params.put("typeid", "1", 4);
        UmsAnalytics.postEventWithParams("articleinfo_cancelorattention", params);
    }

    /**
     * userid1 is the viewer's id ("0" when signed out) and userid2 the tapped row's user id.
     */
    private void createVUserClickPV(String userid, String userid2) {
        UmsParams params = new ArticleUmsParam();
        params.put("userid1", userid, 1);
        params.put("userid2", userid2, 2);
        UmsAnalytics.postEventWithParams("articleinfo_list_bigvuser", params);
    }

    private void createPVParams(int typeId) {
        //列表切换排序PV
        int type = 0;
        // Maps sort ids to analytics types: 0 gives 1, 1 gives 4, 2 gives 2, and any other id
        // leaves 0. For example, "作品数" (id 1) is logged as type 4.
        switch (typeId) {
            case 0:
                type = 1;
                break;
            case 1:
                type = 4;
                break;
            case 2:
                type = 2;
                break;
            default:
                break;
        }
        ArticleUmsParam param = new ArticleUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("typeid", String.valueOf(type), 2);
        // Stored in the inherited mPvParams; each caller passes it to endLastedBeginNext right
        // after this call.
        mPvParams = param;
        setPvLabel("articleinfo_allbigvlist_page");
    }
}
