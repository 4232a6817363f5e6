/*
 * Shows the user's browsing history, either news or video depending on the "fromFlag" argument.
 * Entries are read from HistoryDb, decoded from JSON into CarNewsEntity and rebuilt on every
 * resume. The host screen drives edit mode through broadcasts: a receiver registered in onCreate
 * handles commands such as changeEditState, selectAll and collectDelete, and the fragment replies
 * with ACTION_PLUGIN_COMMUNICATION broadcasts carrying the edit-button state and selection counts.
 * Page-view begin and end events from onResume, onPause and setUserVisibleHint are kept strictly
 * alternating through pvPreType. onCreate, onCreateView and onResume build AspectJ join points and
 * pass them to tracing or UI aspects before their own work.
 */
package com.calbedor.main.article.own;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.storage.HistoryDb;
import com.calbedor.main.article.storage.bean.HistoriesDBEntity;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.uianalysis.AHUIInjector;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OwnerHistoryArticleFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    //AspectJ织入所用的连接点
    private static JoinPoint.StaticPart sCreatePart;
    private static JoinPoint.StaticPart sCreateViewPart;
    private static JoinPoint.StaticPart sResumePart;

    private static final String TAG = OwnerHistoryArticleFragment.class.getSimpleName();

    static {
        // The static parts must exist before any instance method calls Factory.makeJP with them,
        // so they are built once when the class loads.
        initStaticParts();
    }

    private OwnerArticleAdapter mAdapter;

    /**
     * Rebuilt from the database by each initData call and handed to the adapter. Deletions in edit
     * mode remove entries from the adapter's list, not from this one.
     */
    private ArrayList<CarNewsEntity> mList = new ArrayList<>();

    private ListView vList;
    private AHErrorLayout vErrorLayout;

    /**
     * Only the News and Video values are recognised. Any other value gets the news action and tip
     * texts, and no analytics label in PvOwnerUtil.
     */
    private int mFrom = DBTypeEnum.News.value();//用于区分传递进来的数据类型:新闻或视频

    /**
     * Read in onCreate and used in initView, so the argument must be set before the view is
     * created.
     */
    private boolean banAddEmptyFooter;//不增加空白底部

    private final int PV_TYPE_BEGIN = 1;
    private final int PV_TYPE_END = 2;
    /**
     * Starts as END so that the first visible resume sends a begin. Because every begin or end
     * first checks this field, a resume and a visibility change arriving together still produce
     * only one begin.
     */
    private int pvPreType = PV_TYPE_END;//上次pv的类型

    /**
     * Describes the onCreate, onCreateView and onResume executions by name, declaring class,
     * parameter types and return type, for the join points built in those methods.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("OwnerHistoryArticleFragment.java", OwnerHistoryArticleFragment.class);
        sCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.calbedor.main.article.own.OwnerHistoryArticleFragment",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 66);
        sCreateViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.own.OwnerHistoryArticleFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 105);
        sResumePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.own.OwnerHistoryArticleFragment", "",
                        "", "", "void"), 144);
    }

    /**
     * The trace runs before super.onCreate. The arguments are read before registerUIReceiver
     * because the receiver's action is chosen from mFrom.
     */
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(sCreatePart, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);
        // With no arguments the fragment keeps the news type and still adds the footer.
        if (getArguments() != null) {
            mFrom = getArguments().getInt("fromFlag", DBTypeEnum.News.value());
            banAddEmptyFooter = getArguments().getBoolean("ban_add_empty_footer", false);
        }

        registerUIReceiver();
    }

    /**
     * If the fragment is not attached to an activity, nothing is registered. onDestroy likewise
     * unregisters only when it can get the activity.
     */
    private void registerUIReceiver() {
        Activity context = getActivity();
        if (context != null) {
            IntentFilter popupFilter = new IntentFilter();
            popupFilter.addAction(obtainUIReceiverAction());
            popupFilter.addCategory(Intent.CATEGORY_DEFAULT);
            context.registerReceiver(mBroadcastReceiver, popupFilter);
        }
    }

    /**
     * Example: with mFrom equal to the Video value, the action is ..._VIDEO, so this fragment only
     * hears broadcasts meant for the video history page.
     */
    private String obtainUIReceiverAction() {
        String action = "com.calbedor.main.article.ACTION_PLUGIN_HISTORY_ARTICLE_NEWS";
        if (mFrom == DBTypeEnum.News.value()) {
            action = "com.calbedor.main.article.ACTION_PLUGIN_HISTORY_ARTICLE_NEWS";
        } else if (mFrom == DBTypeEnum.Video.value()) {
            action = "com.calbedor.main.article.ACTION_PLUGIN_HISTORY_ARTICLE_VIDEO";
        }

        return action;
    }

    /**
     * Returns whatever the AHUIInjector around advice returns. The closure is how that advice
     * reaches onCreateViewAroundBody with the original arguments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        //由AHUIInjector环绕执行onCreateViewAroundBody
        JoinPoint point = Factory.makeJP(sCreateViewPart, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        // The order here (fragment, inflater, container, bundle, join point) must match the
        // indices the closure reads.
        Object[] state = {this, inflater, container, savedInstanceState, point};
        return injector.aroundAllFragmentCreateView(new OwnerHistoryArticleCreateViewClosure(state)
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * Inflates with attachToRoot false because the fragment's container adds the returned view
     * itself. It then wires the view on the given fragment instance, since the method is static.
     */
    static final View onCreateViewAroundBody(OwnerHistoryArticleFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        View mBaseFrameLayout = inflater.inflate(R.layout.owner_history_article, container,
                false);

        fragment.initView(mBaseFrameLayout);

        return mBaseFrameLayout;
    }

    /**
     * Sets up the empty-state tip, the adapter and the click listener. Unless banned, it adds a
     * footer with isSelectable false; that footer takes the list position just after the last
     * adapter item.
     */
    private void initView(View root) {
        vErrorLayout = (AHErrorLayout) root.findViewById(R.id.owner_history_article_errorlayout);
        String noDataTips = obtainNoContentTips();
        vErrorLayout.setNoDataContent(noDataTips);

        vList = (ListView) root.findViewById(R.id.owner_history_article_list);

        mAdapter = new OwnerArticleAdapter(getActivity());
        vList.setAdapter(mAdapter);
        vList.setOnItemClickListener(this);

        if (!banAddEmptyFooter) {
            View vListFoot = View.inflate(getActivity(), R.layout.history_list_foot_layout, null);
            vList.addFooterView(vListFoot, null, false);
        }
    }

    /**
     * Example: for video history the empty page reads "暂无视频浏览历史". Unknown types fall back to the
     * article text.
     */
    private String obtainNoContentTips() {
        String str = "暂无文章浏览历史";
        if (mFrom == DBTypeEnum.News.value()) {
            str = "暂无文章浏览历史";
        } else if (mFrom == DBTypeEnum.Video.value()) {
            str = "暂无视频浏览历史";
        }

        return str;
    }

    /**
     * Data is reloaded on every resume, so the list matches the database each time the page
     * returns.
     */
    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(sResumePart, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();
        initData();

        // Begins a page view only if the page is visible and the last event was an end.
        if (getUserVisibleHint() && pvPreType != PV_TYPE_BEGIN) {//当前页面数据的可见性
            PvOwnerUtil.beginPvHistoryFragmentPV(mFrom);
            pvPreType = PV_TYPE_BEGIN;
        }
    }

    public void onSkinChangedFragment() {

    }

    /**
     * The matching end is sent only while visible and only after a begin, so a pause on a hidden
     * page sends nothing.
     */
    @Override
    public void onPause() {
        super.onPause();


        if (getUserVisibleHint() && pvPreType != PV_TYPE_END) {//当前页面数据的可见性
            PvOwnerUtil.endPvHistoryFragmentPV(mFrom);
            pvPreType = PV_TYPE_END;
        }
    }

    /**
     * Unregisters the receiver registered in onCreate, using the activity available at this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Activity context = getActivity();
        if (context != null) {
            context.unregisterReceiver(mBroadcastReceiver);
        }
    }

    protected AHErrorLayout getErrorLayout() {
        return vErrorLayout;
    }

    /**
     * For each stored row: a row whose JSON fails to parse, or parses to null, is skipped. A row
     * with an empty title is deleted from the database and skipped. Otherwise its publish time is
     * normalised and it is added. The list is then pushed to the UI.
     */
    public void initData() {
        mList.clear();

        CarNewsEntity entity = null;
        HistoryDb db = HistoryDb.getInstance();
        Gson gson = new Gson();
        List<HistoriesDBEntity> constList = db.displayHistoryData(mFrom);
        for (HistoriesDBEntity item : constList) {
            String content = item.getContent();
            try {
                entity = gson.fromJson(content, CarNewsEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
                // Reset so that a failed parse is not mistaken for the entity decoded from the
                // previous row.
                entity = null;
            }
            if (entity != null) {
                // Rows with no title are removed for good by content id, not just hidden.
                if (TextUtils.isEmpty(entity.getTitle())) {
                    db.deleteContent(item.getContentId());
                    continue;
                }
                entity.setPublishtime(StringUtil.checkoutPublishTime(entity.getPublishtime()));
                mList.add(entity);
            }
        }

        updateList();
    }

    /**
     * Needs the views from onCreateView. The edit button is shown or hidden only while the
     * fragment is added and visible. An empty result shows the error layout instead of the list.
     */
    private void updateList() {
        boolean flag = ListUtils.equalsNull(mList);

        if (isAdded() && getUserVisibleHint()) {
            setEditVisibility(!flag);
        }

        if (flag) {
            vErrorLayout.setErrorType(6);
            vErrorLayout.setVisibility(View.VISIBLE);
            vList.setVisibility(View.GONE);
        } else {
            mAdapter.setList(mList);
            vList.setVisibility(View.VISIBLE);
            vErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This can run before the view exists, so mAdapter may still be null. The page-view events
     * here only fire once the fragment is added, and they share pvPreType with onResume and
     * onPause.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            setEditVisibility(mAdapter != null && mAdapter.getCount() > 0);
        }

        //setUserVisibleHint实际是要比onCreateView或onPause要先调用的
        if (isAdded()) {
            if (isVisibleToUser) {
                if (pvPreType != PV_TYPE_BEGIN) {
                    PvOwnerUtil.beginPvHistoryFragmentPV(mFrom);
                    pvPreType = PV_TYPE_BEGIN;
                }
            } else {
                if (pvPreType != PV_TYPE_END) {
                    PvOwnerUtil.endPvHistoryFragmentPV(mFrom);
                    pvPreType = PV_TYPE_END;
                }
            }
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        addPvForMenuVisible(mPvParams);
    }

    /**
     * Leaves edit mode: clears the selection, hides the radio buttons and redraws the rows.
     */
    private void collectCancel() {
        if (mAdapter != null) {
            mAdapter.clearSelect();
            mAdapter.setShowRadio(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns false for an empty list, so the receiver does not tell the host to enter edit mode.
     * mAdapter must already exist.
     */
    private boolean collectEdit() {
        boolean flag = true;

        if (mAdapter.mList.size() > 0) {
            mAdapter.setShowRadio(true);
            mAdapter.notifyDataSetChanged();
        } else {
            flag = false;
        }

        return flag;
    }

    /**
     * With nothing selected it shows a type-specific toast and returns false. Otherwise each
     * selected non-null entry is deleted from storage through ProviderUtil and removed from the
     * adapter's list. Edit mode is then closed, a success toast is shown, and when the list ends
     * up empty a message is sent to _handler. Returns true.
     */
    private boolean collectDelete() {
        boolean flag = false;

        if (mAdapter.getSelectedCount() == 0) {
            AHCustomToast.makeTextShow(getActivity(), 0, obtainNoDeleteTips());
        } else {
            List<CarNewsEntity> tempNews = mAdapter.getIsSelected();
            int size = tempNews.size();
            for (int i = 0; i < size; i++) {
                CarNewsEntity temp = tempNews.get(i);
                if (temp != null) {
                    ProviderUtil.deleteHistoryData(mFrom, temp.getId());
                    mAdapter.mList.remove(temp);
                }
            }

            updateUINewsForDelData();

            AHCustomToast.makeTextShow(getActivity(), 1, "删除成功", 1);
            if (mAdapter.mList.size() == 0) {
                _handler.sendEmptyMessage(6);
            }
            flag = true;
        }

        return flag;
    }

    /**
     * Example: for video history the toast asks the user to pick videos; unknown types use the
     * article text.
     */
    private String obtainNoDeleteTips() {
        String tips = "请选择需要删除的文章";
        if (mFrom == DBTypeEnum.News.value()) {
            tips = "请选择需要删除的文章";
        } else if (mFrom == DBTypeEnum.Video.value()) {
            tips = "请选择需要删除的视频";
        }
        return tips;
    }

    /**
     * Unlike the ACTION_PLUGIN_COMMUNICATION senders, this does not check getActivity for null, so
     * it must run while the fragment is attached. Here that holds because only the receiver calls
     * it.
     */
    private void selectAll() {
        if (mAdapter != null) {
            mAdapter.setSelectAll();
        }

        Intent intent = new Intent("com.calbedor.main.me.collectdelete");
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
    }

    private void unSelectAll() {
        if (mAdapter != null) {
            mAdapter.setUnSelectAll();
        }

        Intent intent = new Intent("com.calbedor.main.me.collectdelete");
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
    }

    /**
     * Returns 0 before the view is built. The footer is not counted, because it belongs to the
     * ListView and not to the adapter.
     */
    private int getTotalCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    /**
     * Used after a deletion, so the list leaves selection mode with no stale selections.
     */
    private void updateUINewsForDelData() {
        mAdapter.setShowRadio(false);
        mAdapter.clearSelect();

        mAdapter.notifyDataSetChanged();
    }

    /**
     * The position check skips the footer, whose position equals the adapter count. In edit mode a
     * tap records the entry as selected and reports the new counts. Otherwise a news entry opens a
     * page chosen by its type id, for example type 64 goes to startAHArticlePageActivity, and a
     * video entry opens the video page.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < mAdapter.getCount()) {
            CarNewsEntity entity = (CarNewsEntity) mAdapter.getItem(position);
            if (mAdapter.isShowRadio()) {
                mAdapter.setSelectedRecord(entity);
                updateSelectedUi();
            } else {
                if (mFrom == DBTypeEnum.News.value()) {
                    if (entity.getTypeId() == 2) {//跳转图加文
                        SchemaUtil.startPictureTextPageActivity(getActivity(), entity.getId(), entity.getImgURL(),
                                entity.getTitle(), entity.getPublishtime(), entity.getNewstype(), "" + entity.getReplyCount());
                    } else if (entity.getTypeId() == 64) {
                        ActivityUtils.startAHArticlePageActivity(getContext(), entity.getId(),"9");
                    } else {//跳转新闻详情
                        ActivityUtils.startArticlePageActivity(getContext(), entity.getId(),"9");
                    }
                } else if (mFrom == DBTypeEnum.Video.value()) {
                    ActivityUtils.startVideoPageActivity(getContext(), entity.getId(),9);
                }
            }
        }
    }

    /**
     * This and the three senders below share the action, category, "from" extra (mFrom as a
     * string) and package limit. They differ only in the "type" extra and its payload.
     */
    private void setEditEnable() {
        Activity context = getActivity();
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("from", String.valueOf(mFrom));
            intent.putExtra("type", "performanceEditState");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /**
     * Tells the host whether to show the edit button, for example false when the history is empty.
     */
    private void setEditVisibility(boolean isShow) {
        Activity context = getActivity();
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("from", String.valueOf(mFrom));
            intent.putExtra("type", "editButtonState");
            intent.putExtra("isShow", isShow);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /**
     * Sent after selectAll so the host learns how many entries are now selected.
     */
    private void updateSelectedAllUi() {
        Activity context = getActivity();
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("from", String.valueOf(mFrom));
            intent.putExtra("type", "selectAllState");
            intent.putExtra("selectCount", mAdapter == null ? 0 : mAdapter.getSelectedCount());
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /**
     * Sent after each tap in edit mode, with the selected and total counts.
     */
    private void updateSelectedUi() {
        Activity context = getActivity();
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("from", String.valueOf(mFrom));
            intent.putExtra("type", "setDeleteBtnText");
            intent.putExtra("selectCount", mAdapter == null ? 0 : mAdapter.getSelectedCount());
            intent.putExtra("totalCount", getTotalCount());
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /**
     * Commands are acted on only while the page is visible to the user. The "type" extra chooses
     * the action.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (getUserVisibleHint()) {
                String type = intent.getStringExtra("type");
                LogUtil.v(TAG, "==club===PluginCommunicationBroadcast===type=" + type);
                if (type.equals("collectCancel")) {
                    collectCancel();
                } else if (type.equals("changeEditState")) {
                    boolean flag = collectEdit();
                    if (flag) {
                        setEditEnable();
                    }
                } else if (type.equals("getTotalCount")) {
                    // Answers a host query by reporting whether there is anything to edit.
                    boolean flag = getTotalCount() > 0;
                    setEditVisibility(flag);
                } else if (type.equals("selectAll")) {
                    selectAll();
                    updateSelectedAllUi();
                } else if (type.equals("unSelectAll")) {
                    unSelectAll();
                } else if (type.equals("collectDelete")) {
                    collectDelete();
                }
            }
        }
    };

}
