/*
 * Channel-editing screen: it requests the navigation data once at creation, shows the tabs in a
 * draggable grid and writes the edited order back when the screen ends. onResponse keeps a clone
 * of the received entity as the before-state. It then takes every tab with type 1 and value "0"
 * out of the list, so such a tab cannot be moved or removed, and hands the rest to the adapter.
 * Tapping a tab stores it in resultIntent and finishes. finish() always goes through
 * updateNavigation, which puts the held-back tab first again, sends an update request with the
 * before and after entities and sets RESULT_OK, but only once data has arrived.
 */
package com.calbedor.main.article.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.main.article.R;
import com.calbedor.main.article.navigation.NavigationPresenter;
import com.calbedor.main.article.navigation.NavigationRequest;
import com.calbedor.main.article.navigation.adapter.NavigationDragAdapter;
import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.main.article.view.dragview.DragRecyclerView;
import com.calbedor.main.article.view.dragview.interfaces.OnItemClickListener;
import com.calbedor.main.article.view.dragview.interfaces.OnItemRemovedListener;
import com.calbedor.main.article.view.dragview.interfaces.OnLongPressListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 频道的编辑页面
 */
public class ArticleMoreNavigationActivity extends BaseFinalFragmentActivity
        implements NavigationRequest.OnResponseListener {

    // 访问路径追踪使用的切点
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    private static JoinPoint.StaticPart onResumeStaticPart = null;

    /**
     * Carries the tapped tab under "key_selection_tab". It is returned only when updateNavigation
     * runs with data loaded; otherwise the caller gets the default RESULT_CANCELED.
     */
    private Intent resultIntent = new Intent();

    private NavigationDragAdapter mAdapter;
    private NavigationRequest mNavRequest = null;

    /**
     * If several tabs match isLatest, all are removed from the grid, but only the last one found
     * is kept here and restored.
     */
    private TabEntity mLatestTabEntity;
    private NavigationEntity mEntity;
    /**
     * Cloned from the response before the held-back tab is stripped, so it stands for the list as
     * received.
     */
    private NavigationEntity mPreEntity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ArticleMoreNavigationActivity.java", ArticleMoreNavigationActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate",
                        "com.calbedor.main.article.activitys.ArticleMoreNavigationActivity", "android.os.Bundle", "bundle", "",
                        "void"), 42);
        onResumeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume",
                        "com.calbedor.main.article.activitys.ArticleMoreNavigationActivity", "", "", "", "void"), 59);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, bundle);
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);
        super.onCreate(bundle);
        setContentView(R.layout.activity_more_navigation);

        initView();
        initData();
    }

    private void initData() {

        mNavRequest = new NavigationRequest();
        // The request is kept in a field so onDestroy can cancel it; its listener is this
        // activity, which receives onResponse.
        mNavRequest.action = 2;
        mNavRequest.type = 1;
        mNavRequest.listener = this;

        NavigationPresenter.obtainNavigation(mNavRequest);
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(onResumeStaticPart, this, this);
        VisitPathTracer.aspectOf().onActivityResumeBefore(point);
        super.onResume();
        if (mAdapter != null) {
            // Redraws the grid whenever the screen returns to the foreground.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNavRequest != null) {
            mNavRequest.cancel();
        }
    }

    @Override
    public void finish() {
        // updateNavigation must run before super.finish() so that setResult is in place when the
        // activity ends. The nav bar's back button, an item tap and, by default, the system back
        // key all arrive here.
        updateNavigation();
        super.finish();
    }

    private void initView() {
        ArticleNavigationBar vBar = (ArticleNavigationBar) findViewById(R.id.nav_bar);
        vBar.init(2);
        vBar.setTitleText("编辑频道");
        vBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        DragRecyclerView vDragView = (DragRecyclerView) findViewById(R.id.dragGridView);
        mAdapter = new NavigationDragAdapter();
        vDragView.adapter(mAdapter);
        vDragView.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // The position indexes the adapter's list, which lacks the held-back tab, so
                // position 0 is the first movable tab.
                TabEntity entity = mAdapter.getDatas().get(position);
                resultIntent.putExtra("key_selection_tab", entity);
                finish();
            }
        });

        vDragView.setLongPressListener(new OnLongPressListener() {
            @Override
            public void onLongPress(boolean isLongPress) {

            }
        });

        vDragView.setOnItemRemovedListener(new OnItemRemovedListener<TabEntity>() {
            @Override
            public void onItemRemoved(final int position, TabEntity removedItem) {

            }
        });
        vDragView.keepItemCount(0);
        vDragView.build();
    }

    public void onSkinChangedFragmentActivity() {

    }

    //保存编辑后的频道列表，并设置返回结果
    private void updateNavigation() {
        // Example: a response of [latest, A, B] is shown as [A, B]; after dragging to [B, A], the
        // saved list is [latest, B, A]. Without a held-back tab, the saved list is just the grid
        // order.
        if (mEntity != null) {
            List<TabEntity> tempList = new ArrayList<>();
            if (mLatestTabEntity != null) {
                tempList.add(mLatestTabEntity);//最新：0 添加到第一个位置
            }
            tempList.addAll(mAdapter.getDatas());
            mEntity.setList(tempList);

            // A fresh request with action 4 carries the before-state in preEntity and the edited
            // entity in curEntity.
            NavigationRequest request = new NavigationRequest();
            request.action = 4;
            request.type = 1;
            request.preEntity = mPreEntity;
            request.curEntity = mEntity;
            NavigationPresenter.updateNavigationFromMorePage(request);
            setResult(RESULT_OK, resultIntent);
        }
    }

    private boolean isLatest(TabEntity entity) {
        // The constant-first equals keeps a null value from throwing, and a null entity also
        // counts as not latest.
        return entity != null
                && 1 == entity.getType()
                && "0".equals(entity.getValue());
    }

    @Override
    public void onResponse(NavigationEntity entity, boolean isEqualPre) {

        // entity must be non-null here, since clone is called on it before anything else.
        mPreEntity = entity.clone();
        mEntity = entity;

        List<TabEntity> tabList = mEntity.getList();

        //这里处理了，原有数据中“最新”不被处理在item中，不可移动与删除
        Iterator<TabEntity> iterator = tabList.iterator();
        // Removing through the iterator avoids a ConcurrentModificationException during the scan;
        // the removal changes the list that mEntity.getList() returned.
        while (iterator.hasNext()) {
            TabEntity tempEntity = iterator.next();
            if (isLatest(tempEntity)) {
                mLatestTabEntity = tempEntity;
                iterator.remove();
            }
        }

        mAdapter.setDatas(tabList);
    }
}
