/*
 * Shows the small-video specification list: entries come from a Firstlevels to Seclevels to
 * SmallVideoEntity hierarchy and are grouped by the flex adapter. setData flattens every entity
 * into one list and stores index, and setActivity supplies the host. Both must come before the
 * view is created, because initData reads them only once. onCreateView passes through
 * AHUIInjector's around advice and a closure to onCreateViewBody, which runs initView and then
 * initData. A tapped item is matched by id in the flat list and handed to the
 * SmallVideoPlayNewFragment found at position 0 or 1 of the activity's fragments. Becoming
 * visible, or building the list, scrolls it to the current entity.
 */
package com.calbedor.main.article.smallvideo.play.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.calbedor.framework.tools.CollectionUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.Firstlevels;
import com.calbedor.main.article.bean.Seclevels;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.smallvideo.newchannel.SmallVideoSpecificationFlexAdapter;
import com.calbedor.main.article.smallvideo.newchannel.SmallVideoSpecificationItemFlexAdapter;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity;
import com.calbedor.main.article.view.MagicRefreshableListView;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class SpecificationContainerFlexFragment extends BaseSpecificationFragment {

    /**
     * Static join point descriptions for the two advised methods; the static initializer fills
     * them before any instance exists.
     */
    private static JoinPoint.StaticPart onCreateViewJoinPoint = null;
    private static JoinPoint.StaticPart setUserVisibleHintJoinPoint = null;
    private Activity mActivity;
    private ParallaxListView vSpecificationContainerList;
    private AHErrorLayout vErrorLayout;
    private SmallVideoSpecificationFlexAdapter smallVideoSpecificationAdapter;
    // 选中元素的位置
    private int selectedPosition = -1;
    /**
     * Stored by setData and forwarded unchanged to getCurrentEntity and toPlayPosition; this class
     * never reads its meaning.
     */
    private int index;
    /**
     * The entity whose id decides which row setSelectPosition scrolls to, set by setCurrentEntity
     * or looked up in setUserVisibleHint.
     */
    private SmallVideoEntity mCurrentEntity;
    private ArrayList<Firstlevels> firstlevels = new ArrayList<>();
    /**
     * Every entity in first-level, then second-level, then item order; a position in this list is
     * what onItemClick passes to toPlayPosition.
     */
    private ArrayList<SmallVideoEntity> smallVideoEntities = new ArrayList<>();

    private static void initJoinPoints() {
        Factory factory = new Factory("SpecificationContainerFlexFragment.java", SpecificationContainerFlexFragment.class);
        onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.smallvideo.play.fragment.SpecificationContainerFlexFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 52);
        setUserVisibleHintJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setUserVisibleHint", "com.calbedor.main.article.smallvideo.play.fragment.SpecificationContainerFlexFragment", "boolean", "isVisibleToUser", "", "void"), 74);
    }

    /**
     * Inflates without attaching to container, because the returned view is attached by the
     * fragment framework; initView must run first since initData uses both views it finds.
     */
    static final View onCreateViewBody(SpecificationContainerFlexFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        View view = inflater.inflate(R.layout.small_video_play_fra_specification_container_flex, container, false);
        fragment.initView(view);
        fragment.initData();
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Packs fragment, inflater, container, saved state and join point in the order the
        // closure's run unpacks them, and returns whatever view the injector's around advice
        // returns.
        JoinPoint point = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] args = new Object[]{this, inflater, container, savedInstanceState, point};
        return (View) injector.aroundAllFragmentCreateView((new SpecificationContainerFlexFragmentOnCreateViewClosure(args)).linkClosureAndJoinPoint(69648));
    }

    private void initView(View view) {
        vSpecificationContainerList = (ParallaxListView) view.findViewById(R.id.list_specification_container);
        vErrorLayout = (AHErrorLayout) view.findViewById(R.id.small_video_container_aherrorlayout);
        // The list only shows what setData supplied, so pull refresh and load more are switched
        // off.
        vSpecificationContainerList.setPullRefreshEnabled(false);
        vSpecificationContainerList.setLoadMoreEnabled(false);
        vSpecificationContainerList.setDividerHeight(0);
        vSpecificationContainerList.setVerticalScrollBarEnabled(false);
        vSpecificationContainerList.setBackground(null);
        // Magic mode is turned on only when the concrete list is also a MagicRefreshableListView.
        if (vSpecificationContainerList instanceof MagicRefreshableListView) {
            vSpecificationContainerList.setMagic(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The injector is told about the call before super updates the hint that
        // getUserVisibleHint reads next.
        JoinPoint point = Factory.makeJP(setUserVisibleHintJoinPoint, this, this, Conversions.booleanObject(isVisibleToUser));
        AHUIInjector.aspectOf().onOtherFragmentSetUserVisibleHintBefore(point);
        super.setUserVisibleHint(isVisibleToUser);

        // Each link is checked before the next call, so a missing activity, manager or fragment
        // list skips the lookup instead of throwing.
        if (getUserVisibleHint()
                && mActivity != null
                && mActivity instanceof ImmersiveVideoListActivity
                && ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager() != null
                && ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments() != null
                && ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().size() > 0) {
            // The player is looked for at position 0, then at position 1; if neither is a
            // SmallVideoPlayNewFragment, mCurrentEntity keeps its earlier value.
            if (((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().get(0) != null
                    && ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().get(0) instanceof SmallVideoPlayNewFragment) {
                SmallVideoPlayNewFragment smallVideoPlayNewFragment = (SmallVideoPlayNewFragment) ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().get(0);
                mCurrentEntity = smallVideoPlayNewFragment.getCurrentEntity(index);
            } else if (((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().size() > 1
                    && ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().get(1) != null
                    && ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().get(1) instanceof SmallVideoPlayNewFragment) {
                SmallVideoPlayNewFragment smallVideoPlayNewFragment = (SmallVideoPlayNewFragment) ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().get(1);
                mCurrentEntity = smallVideoPlayNewFragment.getCurrentEntity(index);
            }
            // Before the view exists the adapter is null, so this call does nothing.
            setSelectPosition(mCurrentEntity);
        }
    }

    /**
     * Reads firstlevels and mActivity once; data set later is not shown by this view.
     */
    private void initData() {
        if (!CollectionUtils.isEmpty(firstlevels)) {
            smallVideoSpecificationAdapter = new SmallVideoSpecificationFlexAdapter(mActivity);
            smallVideoSpecificationAdapter.setList(firstlevels);
            smallVideoSpecificationAdapter.setOnclickItemListener(new SmallVideoSpecificationItemFlexAdapter.OnclickItemListener() {
                @Override
                public void onItemClick(View view, int videoId) {
                    // Linear search by id in the flat list; the first match wins if ids repeat,
                    // and no match does nothing.
                    for (int i = 0; i < smallVideoEntities.size(); i++) {
                        SmallVideoEntity smallVideoEntity = smallVideoEntities.get(i);
                        if (smallVideoEntity.id == videoId) {
                            // Same position 0 then 1 lookup as in setUserVisibleHint, but through
                            // getActivity rather than mActivity.
                            if (getActivity() != null && getActivity().getSupportFragmentManager().getFragments().size() != 0 &&
                                    getActivity().getSupportFragmentManager().getFragments().get(0) != null && getActivity().getSupportFragmentManager()
                                    .getFragments().get(0) instanceof SmallVideoPlayNewFragment) {
                                SmallVideoPlayNewFragment smallVideoPlayNewFragment = (SmallVideoPlayNewFragment) getActivity().getSupportFragmentManager().getFragments().get(0);
                                smallVideoPlayNewFragment.hidevSpecificationContainer();
                                smallVideoPlayNewFragment.toPlayPosition(true, i, index, smallVideoEntities);

                            } else if (getActivity() != null && getActivity().getSupportFragmentManager().getFragments().size() > 1 &&
                                    getActivity().getSupportFragmentManager().getFragments().get(1) != null && getActivity().getSupportFragmentManager()
                                    .getFragments().get(1) instanceof SmallVideoPlayNewFragment) {
                                SmallVideoPlayNewFragment smallVideoPlayNewFragment = (SmallVideoPlayNewFragment) getActivity().getSupportFragmentManager().getFragments().get(1);
                                smallVideoPlayNewFragment.hidevSpecificationContainer();
                                smallVideoPlayNewFragment.toPlayPosition(true, i, index, smallVideoEntities);
                            }
                            // Stops after the first matching id, whether or not a player fragment
                            // was found.
                            return;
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
                }
            });
            // Scrolls to an entity already given through setCurrentEntity.
            setSelectPosition(mCurrentEntity);
        } else {
            // With no groups, the no-data state is shown in place of the list, which is removed
            // from layout.
            vErrorLayout.setErrorType(3);
            vErrorLayout.setNoDataContent("暂无数据");
            vErrorLayout.setVisibility(View.VISIBLE);
            vErrorLayout.setBackground(null);
            vSpecificationContainerList.setVisibility(View.GONE);
        }
    }

    @Override
    public void setData(ArrayList<Firstlevels> firstlevels, int index) {
        // Null or empty input is ignored, so the previous data stays. Otherwise the caller's list
        // itself is kept, not a copy. Example: groups A (seclevels holding 2 and 1 entities) and B
        // (3 entities) flatten to positions 0 to 1, 2, then 3 to 5.
        if (!CollectionUtils.isEmpty(firstlevels)) {
            this.firstlevels.clear();
            // Cleared so that repeated calls do not append to the previous flattening.
            this.smallVideoEntities.clear();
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
     * 设置当前视频
     */
    @Override
    public void setCurrentEntity(SmallVideoEntity mCurrentEntity) {
        // Only stores the entity; scrolling waits for setSelectPosition from initData or
        // setUserVisibleHint.
        this.mCurrentEntity = mCurrentEntity;
    }

    @Override
    public void setActivity(Activity mActivity) {
        // Used by initData to build the adapter and by setUserVisibleHint to find the player
        // fragment.
        this.mActivity = mActivity;
    }

    static {
        // Runs once at class load, so both static join points are set before onCreateView or
        // setUserVisibleHint can run.
        initJoinPoints();
    }

    /**
     * 刷新进入时的位置
     */
    public void setSelectPosition(SmallVideoEntity mCurrentEntity) {
        // The adapter's initData runs on every call, even when the entity is null.
        if (smallVideoSpecificationAdapter != null) {
            smallVideoSpecificationAdapter.initData();
        }
        if (mCurrentEntity != null && smallVideoSpecificationAdapter != null) {
            // The adapter maps the entity id to a list row; a negative result means no match and
            // no scroll, otherwise for example row 4 leads to setSelection(4).
            selectedPosition = smallVideoSpecificationAdapter.setOnScrollToPosition(mCurrentEntity.id);
            if (selectedPosition < 0) return;
            if (vSpecificationContainerList != null) {
                vSpecificationContainerList.setSelection(selectedPosition);
            }
        }
    }

}
