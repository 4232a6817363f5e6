/*
 * Lists the accounts the current user follows in a pull-to-refresh list and lets the user unfollow
 * them through the adapter's click callback. Every load goes through getVUsetList, which tags the
 * request with an action code and routes the response to the init, refresh or load-more handler.
 * All three handlers write the shared vUserInfos list that the adapter displays, while lastPageId
 * and isLoadMore from each response drive the next page request. errorLayout serves as the
 * loading, failure and empty-state view, so each handler sets its visibility alongside the list's.
 * The user token is read once in onCreate, and onResume reloads the first page each time the
 * screen returns.
 */
package com.calbedor.main.article.platform.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.tools.NetUtil;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.FilterConditionEntity;
import com.calbedor.main.article.bean.ListDataResult;
import com.calbedor.main.article.bean.VUserInfoEntity;
import com.calbedor.main.article.common.util.ArticleUmsParam;
import com.calbedor.main.article.platform.adapter.VUserListAdapter;
import com.calbedor.main.article.platform.bean.FellowOrUnFellowVUserReturnEntity;
import com.calbedor.main.article.platform.servant.FellowOrUnFellowVUserServant;
import com.calbedor.main.article.platform.servant.GetVUserListServant;
import com.calbedor.main.article.util.PluginUtil;
import com.calbedor.main.article.view.AHDrawableLeftCenterTextView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注列表
 */
public class FellowedVUserActivity extends BaseActivity implements View.OnClickListener,VUserListAdapter.OnClickCallBack,RefreshableView.OnRefreshListener{
    private final String TAG = "FellowedVUserActivity";
    /**
     * Action codes passed to getVUsetList and checked again in its callbacks to pick the
     * completion handler.
     */
    private static final int OPRATION_TYPE_INIT = 0; //初始化获取数据

    private static final int OPRATION_TYPE_REFRESH = 1; //刷新

    private static final int OPRATION_TYPE_LOAD_MORE = 2; //加载更多

    private AHErrorLayout errorLayout;

    protected AHErrorLayout getErrorLayout() {
        return errorLayout;
    }

    /**
     * Captured once in onCreate and reused by every list request; it is an empty string when
     * nobody is signed in.
     */
    private String userAuth;//用户身份认证

    private AHRefreshableListView vUserList;

    private VUserListAdapter adapter;

    /**
     * Backing list shared with the adapter. The handlers change it in place and then pass it back
     * through setEntities.
     */
    private List<VUserInfoEntity> vUserInfos = new ArrayList<>();



    private List<FilterConditionEntity> filterConditions = new ArrayList<>();

    private AHDrawableLeftCenterTextView commentBackTextView;

    /**
     * Last-item id from the most recent response, sent as pageId on load-more. Init and refresh
     * send "" instead.
     */
    private String lastPageId;

    /**
     * Flag from the most recent response; onLoadMore requests another page only while it is true.
     */
    private boolean isLoadMore;

    /**
     * Result codes of the unfollow response handled in onClickInfo. Any other code falls through
     * with no feedback.
     */
    private static final int FELLOW_STATUS_INVALId_USER = -1;

    private static final int FELLOW_STATUS_SUCCESS = 1;

    private TextView vTitle;

    /**
     * Top bar view, used as the anchor for every snackbar tip on this screen.
     */
    private View vTopLayout;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fellowed_vuser);
        // initView must run first, because it assigns vTitle, vUserList and errorLayout, which the
        // following lines use.
        initView();
        vTitle.setText(getResources().getString(R.string.article_platform_select_attention));
        adapter = new VUserListAdapter(this,vUserInfos);
        vUserList.setAdapter(adapter);
        vUserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VUserInfoEntity vUserInfoEntity = (VUserInfoEntity) parent.getAdapter().getItem(position);
                // Records the tap with the viewer's id (empty when signed out) and the tapped
                // account's id, then opens that account's profile.
                createVUserClickPV(UserHelper.getUser() == null ? "" : String.valueOf(UserHelper.getUser().getUserId()), String.valueOf(vUserInfoEntity.getUserId()));
                PluginUtil.gotoPlatformUserInfo(FellowedVUserActivity.this, String.valueOf(vUserInfoEntity.getUserId()));

            }
        });
        vUserList.setOnRefreshListener(this);

        adapter.setOnClickCallBack(this);

        // Set in onCreate, so it is already available when onResume runs afterwards and sends the
        // first request.
        userAuth = UserHelper.getUser() == null ? "" : UserHelper.getUser().getUserToken();
    }

    @Override
    public void onResume() {
        // isPvEnabled is off only for the duration of super.onResume. It is restored before this
        // method builds its own page parameters and passes them to endLastedBeginNext.
        isPvEnabled = false;
        super.onResume();
        isPvEnabled = true;
        //获取我的关注的V用户列表
        createPVParams();
        endLastedBeginNext(mPvParams);
        // Reloads the first page, 30 rows with an empty page id, on every resume. When offline,
        // checkNetState shows the error layout instead and no request is sent.
        if(checkNetState(this)){
            getVUsetList(OPRATION_TYPE_INIT, 1, userAuth, "", 30, 0);
        }



    }

    /**
     * action is final so the anonymous listener can read it. The other arguments are passed
     * unchanged to the servant.
     */
    private void getVUsetList(final int action,int dt,String userAuth,String pageId,int pageSize,int oType){

        GetVUserListServant getVUserInfoServant = new GetVUserListServant();
        getVUserInfoServant.getRequestParams(dt,userAuth,pageId,pageSize,oType,new ResponseListener<ListDataResult<VUserInfoEntity>>(){

            @Override
            public void onReceiveData(ListDataResult<VUserInfoEntity> listDataResult, EDataFrom eDataFrom,
                                      Object o) {
                // Paging state is updated before dispatching, for every action, so a refresh also
                // resets lastPageId to the last id of the first page.
                lastPageId = listDataResult.getLastid();
                isLoadMore = listDataResult.isLoadMore;

                if(action == OPRATION_TYPE_INIT){
                    onInitFinished(listDataResult);
                }
                else if (action == OPRATION_TYPE_REFRESH) {

                    onRefreshFinished(listDataResult);

                } else if (action == OPRATION_TYPE_LOAD_MORE) {

                    onLoadMoreFinished(listDataResult);

                }


            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                super.onFailure(ahError, o);


                // A failed initial load replaces the screen with the error layout. Refresh and
                // load-more failures keep the current rows, show a 2000 ms snackbar and end the
                // matching list animation.
                if (action == OPRATION_TYPE_INIT) {

                    onInitError(ahError);

                } else {
                    AHCustomSnackbar.createTextTip(FellowedVUserActivity.this, getResources().getString(R.string.network_error_info), vTopLayout, 2000);
                    if (action == OPRATION_TYPE_REFRESH) {
                        vUserList.onRefreshComplete();
                    } else {
                        vUserList.onLoadMoreComplete();
                    }
                }


            }
        });
    }

    private void onInitFinished(ListDataResult<VUserInfoEntity> listDataResult){
        List<VUserInfoEntity> list = listDataResult.getResourceList();
        // The list is cleared before the response is checked, so an empty first page discards rows
        // from an earlier load and shows the empty view.
        vUserInfos.clear();
        if(list == null || list.size() == 0){
            vUserList.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            showEmptyView();
        }
        else{
            errorLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            vUserList.setVisibility(View.VISIBLE);
            vUserInfos.addAll(list);
            adapter.setEntities(vUserInfos);
        }
    }

    private void onRefreshFinished(ListDataResult<VUserInfoEntity> listDataResult){
        List<VUserInfoEntity> list = listDataResult.getResourceList();
        // An empty refresh keeps the existing rows; only a non-empty page replaces them. The
        // refresh indicator is stopped in either case.
        if(list != null && list.size() > 0){
            errorLayout.setVisibility(View.GONE);
            vUserInfos.clear();
            vUserInfos.addAll(list);
            adapter.setEntities(vUserInfos);
        }
        vUserList.onRefreshComplete();
    }

    private void onLoadMoreFinished(ListDataResult<VUserInfoEntity> listDataResult){
        List<VUserInfoEntity> list = listDataResult.getResourceList();
        // Appends the new page after the current rows. An empty page leaves the rows untouched but
        // still ends the footer animation.
        if(list != null && list.size() > 0){
            vUserInfos.addAll(list);
            adapter.setEntities(vUserInfos);
            errorLayout.setVisibility(View.GONE);

        }
        vUserList.onLoadMoreComplete();
    }

    private void onInitError(AHError ahError){
        errorLayout.setVisibility(View.VISIBLE);
        // Same error type that checkNetState sets when offline. A retry from this state goes
        // through onFailStatusAction.
        errorLayout.setErrorType(1);
    }

    private void initView() {
        errorLayout = (AHErrorLayout)findViewById(R.id.errorLayout);
        vUserList = (AHRefreshableListView) findViewById(R.id.attention_vuser_list);
        vTopLayout = findViewById(R.id.common_topbar_layout);
        vTitle = (TextView)findViewById(R.id.navigation_title_TextView);
        commentBackTextView = (AHDrawableLeftCenterTextView) findViewById(R.id.comment_back_TextView);
        commentBackTextView.setOnClickListener(this);
        // Starts in error type 4, the type onFailStatusAction sets again just before it retries.
        // checkNetState hides the layout once a request is about to go out.
        errorLayout.setErrorType(4);
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View v) {
                errorLayout.setErrorType(4);
                // Retries the first page without checking connectivity first. If it fails again,
                // onInitError brings back the failure state.
                getVUsetList(OPRATION_TYPE_INIT, 1, userAuth, "", 30, 0);
            }

            @Override
            public void onNoDataStatusAction(View v) {
                // The empty-state action closes the screen rather than reloading.
                finish();
            }
        });
        onSkinChangedActivity();
    }

    public void onSkinChangedActivity() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.comment_back_TextView:
                finish();
                break;
            default:
                break;
        }
    }

    private void showEmptyView(){
        errorLayout.setErrorMessage(getResources().getString(R.string.article_platform_card_empty));
        errorLayout.setNoDataActionContent(getResources().getString(R.string.article_platform_card_click_tv));
        // Error type 6 is shown with the empty message and action text set just above. Its action
        // is handled by onNoDataStatusAction, which finishes the activity.
        errorLayout.setErrorType(6);
        errorLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClickInfo(final int position, VUserInfoEntity entity) {
        // Network and a signed-in user are both checked before anything is sent. A null user
        // returns silently, with no tip.
        if (!NetUtil.CheckNetState(FellowedVUserActivity.this)) {
            AHCustomSnackbar.createTextTip(FellowedVUserActivity.this, getResources().getString(R.string.network_error_info), vTopLayout, 2000);
            return;
        }

        final User mUser = UserHelper.getUser();
        if (mUser == null) {
            return;
        }

        // typeId 2 marks an unfollow in the click statistics, matching the request sent below.
        createFellowOrUnfellowClickPV(String.valueOf(mUser.getUserId()), 2, entity.getUserId());

        FellowOrUnFellowVUserServant fellowOrUnFellowVUserServant = new FellowOrUnFellowVUserServant();
        fellowOrUnFellowVUserServant.getRequestParams(1, mUser.getUserToken(), entity.getUserId(), new ResponseListener<FellowOrUnFellowVUserReturnEntity>() {
            @Override
            public void onReceiveData(FellowOrUnFellowVUserReturnEntity fellowOrUnFellowVUserReturnEntity, EDataFrom eDataFrom, Object o) {
                // A null response body is ignored, with no tip and no change to the list.
                if (fellowOrUnFellowVUserReturnEntity != null) {
                    switch(fellowOrUnFellowVUserReturnEntity.getResult()){

                        case FELLOW_STATUS_INVALId_USER:
                            AHCustomToast.makeText(FellowedVUserActivity.this,"非法用户",Toast.LENGTH_SHORT).show();
                            break;
                        case FELLOW_STATUS_SUCCESS:
                            AHCustomToast.makeTextShow(FellowedVUserActivity.this, 1, "取消关注成功");
                            // A refresh may have replaced the list while the request ran, so the
                            // row is found by the user's id, not by the position, before removing.
                            int index = -1;
                            // The loop does not stop early, so if the id appears more than once,
                            // the last match is the one removed.
                            for (int i = 0; i < vUserInfos.size(); i++) {
                                if (vUserInfos.get(i).getUserId() == entity.getUserId()) {
                                    index = i;
                                }
                            }
                            // If no row matches, only the toast is shown. Removing the last row
                            // swaps the list for the empty view; otherwise the list stays visible
                            // and the error layout is hidden.
                            if(index >= 0){
                                vUserInfos.remove(index);
                                adapter.notifyDataSetChanged();
                                if(vUserInfos.size() == 0){
                                    showEmptyView();
                                    vUserList.setVisibility(View.GONE);
                                }
                                else{
                                    errorLayout.setVisibility(View.GONE);
                                    vUserList.setVisibility(View.VISIBLE);
                                }

                            }

                            break;
                    }

                }
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                super.onFailure(ahError, o);
                AHCustomSnackbar.createTextTip(FellowedVUserActivity.this, getResources().getString(R.string.network_error_info), vTopLayout, 2000);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Each pull starts a new page-view record before the data request, whether or not the
        // network is up.
        createPVParams();
        endLastedBeginNext(mPvParams);

        if (NetUtil.CheckNetState(FellowedVUserActivity.this)) {
            getVUsetList(OPRATION_TYPE_REFRESH, 1, userAuth, "", 30, 0);

        } else {
            AHCustomSnackbar.createTextTip(FellowedVUserActivity.this, getResources().getString(R.string.network_error_info), vTopLayout, 2000);
            // When offline, the indicator is stopped at once so the list does not stay in the
            // refreshing state.
            vUserList.onRefreshComplete();
        }
    }



    @Override
    public void onLoadMore() {
        createPVParams();
        endLastedBeginNext(mPvParams);

        if (NetUtil.CheckNetState(FellowedVUserActivity.this)) {
            // When the last response reported no more pages, the footer is hidden instead of
            // sending a request.
            if(isLoadMore) {
                getVUsetList(OPRATION_TYPE_LOAD_MORE, 1, userAuth, lastPageId, 30, 0);
            }
            else{
                vUserList.showFooter(false);
            }

        } else {
            AHCustomSnackbar.createTextTip(FellowedVUserActivity.this, getResources().getString(R.string.network_error_info), vTopLayout, 2000);
            vUserList.onLoadMoreComplete();
        }
    }

    /**
     * Returns true when online. When offline it shows error type 1 and returns false. When online
     * it hides the layout only if it was visible, resetting it to type 4 for the next time it is
     * shown.
     */
    private boolean checkNetState(Context context){
        boolean flag = false;
        if(!NetUtil.CheckNetState(context)){

            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setErrorType(1);

        }
        else{
            flag = true;
            if(errorLayout.getVisibility() == View.VISIBLE){
                errorLayout.setVisibility(View.GONE);
                errorLayout.setErrorType(4);
            }
        }
        return flag;
    }

    /**
     * 关注/取消关注点击统计
     * @param userId 1 关注人userid
     * @param typeId 2：关注类型，1：关注 2：取消关注
     * @param shopId 3 被关注人userid
     */
    private void createFellowOrUnfellowClickPV(String userId, int typeId,int shopId){
        // Posts the follower id, the action type and the followed account's id under
        // articleinfo_cancelorattention. Here shopId carries the followed account's user id.
        UmsParams params = new ArticleUmsParam();
        params.put("userid", userId, 1);
        params.put("typeid", String.valueOf(typeId), 2);
        params.put("userid2", String.valueOf(shopId), 3);
        params.put("typeid", "1", 4);
        UmsAnalytics.postEventWithParams("articleinfo_cancelorattention", params);
    }

    private void createVUserClickPV(String userid1,String userid2){
        UmsParams params = new ArticleUmsParam();
        params.put("userid1",userid1,1);
        params.put("userid2",userid2,2);
        UmsAnalytics.postEventWithParams("articleinfo_list_bigvuser",params);
    }

    /**
     * Builds fresh page parameters with the analytics user id and sets the page label. Callers
     * pass mPvParams to endLastedBeginNext right after, so this must run first.
     */
    private void createPVParams(){
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("userid",String.valueOf(UmsAnalytics.getUserId()),1);
        mPvParams = params;
        setPvLabel("articleinfo_myattention_page");
    }
}
