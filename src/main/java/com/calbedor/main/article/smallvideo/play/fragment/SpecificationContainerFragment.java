/*
 * Hosts a list of specification groups for the small-video player and jumps playback to the video
 * a user picks. Callers hand in the activity, the current entity and the groups through
 * setActivity, setCurrentEntity and setData before the view is built. setData also flattens each
 * group's nested video lists into one list whose order gives the play position. onCreateView hands
 * creation to AHUIInjector's around advice, whose closure inflates the layout, binds views and
 * fills the list or shows an empty state. Becoming visible or clicking an item talks to a
 * SmallVideoPlayNewFragment found at fragment slot 0 or 1 of the activity.
 */
package com.calbedor.main.article.smallvideo.play.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.calbedor.framework.tools.CollectionUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.Firstlevels;
import com.calbedor.main.article.bean.Seclevels;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.smallvideo.newchannel.SmallVideoSpecificationAdapter;
import com.calbedor.main.article.smallvideo.newchannel.SmallVideoSpecificationItemAdapter;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity;
import com.calbedor.main.article.view.MagicRefreshableListView;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 规格选择器的fragment
 */
public class SpecificationContainerFragment extends BaseSpecificationFragment {
    /**
     * Static join-point descriptions for onCreateView and setUserVisibleHint, filled once by
     * ajc$preClinit from the static initializer and reused by every call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private ParallaxListView vSpecificationContainerList;
    private TextView vSpecificationContainerListTitle;
    /**
     * Groups shown by the adapter; setData replaces this with the caller's list, so the fragment
     * shares that list rather than copying it.
     */
    private ArrayList<Firstlevels> firstlevels = new ArrayList<>();
    /**
     * Every video from all groups, flattened in group, subgroup, item order; an item's index here
     * is the position passed to toPlayPosition.
     */
    private ArrayList<SmallVideoEntity> smallVideoEntities = new ArrayList<>();
    private SmallVideoSpecificationAdapter smallVideoSpecificationAdapter;
    private SmallVideoEntity mCurrentEntity;
    private Activity mActivity;
    /**
     * Index from setData, forwarded unchanged to getCurrentEntity and toPlayPosition.
     */
    private int index;
    /**
     * Last row the adapter reported for the current entity; only values of 1 or more move the
     * list.
     */
    private int selectedPosition;
    private AHErrorLayout vErrorLayout;

    static {
        ajc$preClinit();
    }

    // AspectJ join points reported to AHUIInjector
    private static void ajc$preClinit() {
        Factory factory = new Factory("SpecificationContainerFragment.java", SpecificationContainerFragment.class);
        // The signature strings list parameter types and names separated by colons and must track
        // the real onCreateView signature if it changes.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.calbedor.main.article.smallvideo.play.fragment.SpecificationContainerFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 53);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUserVisibleHint",
                "com.calbedor.main.article.smallvideo.play.fragment.SpecificationContainerFragment", "boolean",
                "isVisibleToUser", "", "void"), 62);
    }

    /**
     * Static so the closure can call it with the fragment as an argument. initView must run before
     * initData because initData writes to the views it looks up; the join point is passed through
     * but not used here.
     */
    static final View onCreateViewBody(SpecificationContainerFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // attachToRoot is false, so the container does not receive the view here; the returned
        // view is what gets attached.
        View view = inflater.inflate(R.layout.small_video_play_fra_specification_container, container, false);
        fragment.initView(view);
        fragment.initData();
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The call's arguments are captured in the join point so the injector can see what
        // onCreateView received.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        // Order must match the state indices cast in OnCreateViewClosure.run (fragment, inflater,
        // container, saved state, join point); reordering breaks those casts.
        Object[] args = {this, inflater, container, savedInstanceState, joinPoint};
        // The returned view is whatever the around advice returns; the body runs only when the
        // advice proceeds into the closure.
        return injector.aroundAllFragmentCreateView((new OnCreateViewClosure(args))
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The injector's before hook runs ahead of the superclass call, with the boolean boxed
        // into the join point.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, Conversions.booleanObject(isVisibleToUser));
        AHUIInjector.aspectOf().onOtherFragmentSetUserVisibleHintBefore(joinPoint);
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes only when visible and hosted in an ImmersiveVideoListActivity with at least
        // one fragment; mActivity comes from setActivity, so if that was never called nothing
        // happens.
        if (getUserVisibleHint() && mActivity != null && mActivity instanceof ImmersiveVideoListActivity && ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager() != null
                && ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments() != null && ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().size() > 0) {
            // Slot 0 is preferred; slot 1 is tried only when slot 0 is not the player fragment and
            // a second fragment exists. If neither matches, mCurrentEntity keeps its previous
            // value.
            if (((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().get(0) != null && ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().get(0) instanceof SmallVideoPlayNewFragment) {
                SmallVideoPlayNewFragment smallVideoPlayNewFragment = (SmallVideoPlayNewFragment) ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().get(0);
                mCurrentEntity = smallVideoPlayNewFragment.getCurrentEntity(index);
            } else if (((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().size() > 1 && ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().get(1) != null && ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().get(1) instanceof SmallVideoPlayNewFragment) {
                SmallVideoPlayNewFragment smallVideoPlayNewFragment = (SmallVideoPlayNewFragment) ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().get(1);
                mCurrentEntity = smallVideoPlayNewFragment.getCurrentEntity(index);
            }
            // Runs even when no player was found, re-selecting the old entity; before the view
            // exists the adapter is null and this does nothing.
            setSelectPosition(mCurrentEntity);
        }

    }

    /**
     * Fills the list from firstlevels, so setData must come before view creation; an empty group
     * list shows the no-data layout and leaves the adapter null, so later setSelectPosition calls
     * do nothing.
     */
    private void initData() {

        if (!CollectionUtils.isEmpty(firstlevels)) {

            smallVideoSpecificationAdapter = new SmallVideoSpecificationAdapter(mActivity);
            smallVideoSpecificationAdapter.setList(firstlevels);

            // Clicks report a video id, which is matched against the flattened list so that its
            // index becomes the play position.
            smallVideoSpecificationAdapter.setOnclickItemListener(new SmallVideoSpecificationItemAdapter.OnclickItemListener() {

                @Override
                public void onItemClick(View v, int videoid) {

                    // Linear search: only the first entity with a matching id is used, and the
                    // loop stops there even if no player fragment is found. Example: an id
                    // matching the entity at index 4 sends 4 and the stored index to
                    // toPlayPosition.
                    for (int i = 0; i < smallVideoEntities.size(); i++) {
                        SmallVideoEntity smallVideoEntity = smallVideoEntities.get(i);
                        if (smallVideoEntity.id == videoid) {
                            // Unlike setUserVisibleHint, this uses getActivity(), so it works
                            // without setActivity but does nothing once the fragment has no
                            // activity.
                            if (getActivity() != null && getActivity().getSupportFragmentManager().getFragments().size() != 0 && getActivity().getSupportFragmentManager().getFragments().get(0) != null && getActivity().getSupportFragmentManager().getFragments().get(0) instanceof SmallVideoPlayNewFragment) {

                                SmallVideoPlayNewFragment smallVideoPlayNewFragment = (SmallVideoPlayNewFragment) getActivity().getSupportFragmentManager().getFragments().get(0);
                                // The specification panel is hidden before playback jumps to the
                                // chosen video.
                                smallVideoPlayNewFragment.hidevSpecificationContainer();
                                smallVideoPlayNewFragment.toPlayPosition(true, i, index, smallVideoEntities);

                            } else if (getActivity() != null && getActivity().getSupportFragmentManager().getFragments().size() > 1 && getActivity().getSupportFragmentManager().getFragments().get(1) != null && getActivity().getSupportFragmentManager().getFragments().get(1) instanceof SmallVideoPlayNewFragment) {

                                SmallVideoPlayNewFragment smallVideoPlayNewFragment = (SmallVideoPlayNewFragment) getActivity().getSupportFragmentManager().getFragments().get(1);
                                smallVideoPlayNewFragment.hidevSpecificationContainer();
                                smallVideoPlayNewFragment.toPlayPosition(true, i, index, smallVideoEntities);

                            }

                            break;

                        }

                    }

                }
            });
            vSpecificationContainerList.setAdapter(smallVideoSpecificationAdapter);
            vSpecificationContainerList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // firstVisibleItem is used directly as an index into firstlevels to pick the
                    // floating title; with no groups the title is hidden.
                    if (firstVisibleItem >= 0 && firstlevels.size() > 0 && firstlevels.get(firstVisibleItem) != null) {
                        vSpecificationContainerListTitle.setVisibility(View.VISIBLE);
                        vSpecificationContainerListTitle.setText(firstlevels.get(firstVisibleItem).levelname);
                    } else {
                        vSpecificationContainerListTitle.setVisibility(View.GONE);
                    }
                }

            });
            // The initial selection uses the entity from setCurrentEntity, because
            // setUserVisibleHint may have run before the adapter existed.
            setSelectPosition(mCurrentEntity);

        } else {
            // The error layout's background is cleared and the list hidden, so only the
            // empty-state message shows.
            vErrorLayout.setErrorType(3);
            vErrorLayout.setNoDataContent("暂无数据");
            vErrorLayout.setVisibility(View.VISIBLE);
            vErrorLayout.setBackground(null);
            vSpecificationContainerList.setVisibility(View.GONE);
        }

    }


    /**
     * Binds the title, list and error layout and turns the list into a plain list: no
     * pull-to-refresh, no load-more, no dividers and no scrollbar.
     */
    private void initView(View view) {
        vSpecificationContainerListTitle = (TextView) view.findViewById(R.id.list_specification_container_title);
        vSpecificationContainerList = (ParallaxListView) view.findViewById(R.id.list_specification_container);
        vErrorLayout = (AHErrorLayout) view.findViewById(R.id.small_video_container_aherrorlayout);
        vSpecificationContainerList.setPullRefreshEnabled(false);
        vSpecificationContainerList.setLoadMoreEnabled(false);
        vSpecificationContainerList.setDividerHeight(0);
        vSpecificationContainerList.setVerticalScrollBarEnabled(false);
        vSpecificationContainerList.setBackground(null);
        // setMagic is applied only when the list is a MagicRefreshableListView.
        if (vSpecificationContainerList instanceof MagicRefreshableListView) {
            vSpecificationContainerList.setMagic(true);
        }

    }


    /**
     * Empty input is ignored, leaving the previous groups, flattened list and index intact.
     * Otherwise the old list is cleared, replaced by the caller's list, and the flattened list is
     * rebuilt. Example: subgroups holding 2 and 3 videos give five entries, indices 0 to 4.
     */
    @Override
    public void setData(java.util.ArrayList<Firstlevels> firstlevels, int index) {
        if (!CollectionUtils.isEmpty(firstlevels)) {
            this.firstlevels.clear();
            smallVideoEntities.clear();
            this.index = index;
            this.firstlevels = firstlevels;

            for (int i = 0; i < firstlevels.size(); i++) {

                ArrayList<Seclevels> seclevels = firstlevels.get(i).seclevels;

                for (int j = 0; j < seclevels.size(); j++) {

                    ArrayList<SmallVideoEntity> list = seclevels.get(j).list;

                    for (int k = 0; k < list.size(); k++) {

                        smallVideoEntities.add(list.get(k));

                    }

                }

            }
        }
    }

    /**
     * Only stores the entity; the list scrolls to it when initData or setSelectPosition next runs.
     */
    @Override
    public void setCurrentEntity(SmallVideoEntity currentEntity) {
        this.mCurrentEntity = currentEntity;
    }

    /**
     * The stored activity is the adapter's context and is where the player fragment is looked up
     * when visibility changes.
     */
    @Override
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Asks the adapter for the row of the entity's id and scrolls there. Does nothing without an
     * adapter; with a null entity only the adapter's initData runs.
     */
    public void setSelectPosition(SmallVideoEntity currentEntity) {
        if (smallVideoSpecificationAdapter != null) {
            smallVideoSpecificationAdapter.initData();
        }

        if (currentEntity != null && smallVideoSpecificationAdapter != null) {
            selectedPosition = smallVideoSpecificationAdapter.setOnScrollToPosition(currentEntity.id);

            // Rows below 1 leave the scroll unchanged: a result of 3 scrolls to row 3, while 0 or
            // a negative result does not scroll.
            if (selectedPosition < 1 || vSpecificationContainerList == null) {
                return;

            }
            vSpecificationContainerList.setSelection(selectedPosition);

        }
    }

}
