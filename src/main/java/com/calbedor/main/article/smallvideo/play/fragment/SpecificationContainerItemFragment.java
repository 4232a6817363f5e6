/*
 * Shows the first-level groups of a small-video series as a static list, scrolls it to the video
 * now playing, and sends a tapped video to a SmallVideoPlayNewFragment for playback. setData
 * flattens every group's seclevels and their lists into one ordered entity list whose positions
 * are what the play fragment receives. onCreateView runs createViewBody through the AHUIInjector
 * aspect, which calls initView and then initData to bind the adapter or show the no-data layout.
 * setData must come before the view is created, since initData reads firstlevels only then. Each
 * time the page becomes visible, setUserVisibleHint fetches the current entity from the play
 * fragment and selects it again.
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
import com.calbedor.main.article.smallvideo.SmallVideoContainerItemAdapter;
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
 * 参数容器页
 *
 */
public class SpecificationContainerItemFragment extends BaseSpecificationFragment {
    private ParallaxListView vSpecificationContainerList;
    private TextView vSpecificationContainerListTitle;
    private int selectedPosition;
    private Activity mActivity;
    private SmallVideoEntity mCurrentEntity;
    private SmallVideoContainerItemAdapter smallVideoSpecificationAdapter;
    /**
     * Starts empty, so if the view is created before setData the no-data layout is shown.
     */
    private ArrayList<Firstlevels> firstlevels = new ArrayList<Firstlevels>();
    /**
     * All videos of all groups in firstlevels → seclevels → list order; an item's position here is
     * the position passed to toPlayPosition.
     */
    private ArrayList<SmallVideoEntity> smallVideoEntities = new ArrayList<SmallVideoEntity>();
    private AHErrorLayout vErrorLayout;
    /**
     * Set by setData and passed unchanged to getCurrentEntity and toPlayPosition.
     */
    private int index;

    @Override
    public void setCurrentEntity(SmallVideoEntity currentEntity) {
        this.mCurrentEntity = currentEntity;
    }

    @Override
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Wraps the argument as a boxed Boolean in a join point so the aspect is notified before
        // the framework state changes.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, Conversions.booleanObject(isVisibleToUser));
        AHUIInjector.aspectOf().onOtherFragmentSetUserVisibleHintBefore(joinPoint);
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes only when the page is visible, the host is an ImmersiveVideoListActivity, and
        // its fragment manager holds at least one fragment.
        if (getUserVisibleHint() && mActivity != null && mActivity instanceof ImmersiveVideoListActivity &&
                ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager() != null
                && ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments() != null
                && ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().size() > 0) {
            // The play fragment is looked for at fragment position 0, then at position 1 if more
            // than one fragment exists; if neither matches, mCurrentEntity keeps its previous
            // value.
            if (((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().get(0) != null && ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().get(0) instanceof SmallVideoPlayNewFragment) {
                SmallVideoPlayNewFragment playNewFragmentFragment = (SmallVideoPlayNewFragment) ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().get(0);
                mCurrentEntity = playNewFragmentFragment.getCurrentEntity(index);
            } else if (((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().size() > 1 && ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().get(1) != null && ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().get(1) instanceof SmallVideoPlayNewFragment) {
                SmallVideoPlayNewFragment playNewFragmentFragment = (SmallVideoPlayNewFragment) ((ImmersiveVideoListActivity) mActivity).getSupportFragmentManager().getFragments().get(1);
                mCurrentEntity = playNewFragmentFragment.getCurrentEntity(index);
            }
            // Before the view exists the adapter is null, so this call then does nothing.
            setSelectPosition(mCurrentEntity);
        }
    }

    /**
     * Runs once per view creation, after initView, so the list and error views are already bound.
     */
    private void initData() {
        if (!CollectionUtils.isEmpty(firstlevels)) {
            smallVideoSpecificationAdapter = new SmallVideoContainerItemAdapter(mActivity);
            smallVideoSpecificationAdapter.setList(firstlevels);
            smallVideoSpecificationAdapter.setOnclickItemListener(new SmallVideoSpecificationItemAdapter.OnclickItemListener() {
                @Override
                public void onItemClick(View v, int videoId) {
                    // Linear search by id; the first match wins and its position in the flattened
                    // list is sent. For example, with groups holding 2 and 3 videos, tapping the
                    // fourth video sends position 3. If no id matches, the tap does nothing.
                    for (int i = 0; i < smallVideoEntities.size(); i++) {
                        SmallVideoEntity item = smallVideoEntities.get(i);
                        if (item.id == videoId) {
                            // Uses the same position-0-then-1 lookup as setUserVisibleHint but
                            // through getActivity(), and hides the container before jumping so the
                            // player is uncovered.
                            if (getActivity() != null && getActivity().getSupportFragmentManager().getFragments().size() != 0 && getActivity().getSupportFragmentManager().getFragments().get(0) != null && getActivity().getSupportFragmentManager().getFragments().get(0) instanceof SmallVideoPlayNewFragment) {
                                SmallVideoPlayNewFragment playNewFragmentFragment = (SmallVideoPlayNewFragment) getActivity().getSupportFragmentManager().getFragments().get(0);
                                playNewFragmentFragment.hidevSpecificationContainer();
                                playNewFragmentFragment.toPlayPosition(true, i, index, smallVideoEntities);
                            } else if (getActivity() != null && getActivity().getSupportFragmentManager().getFragments().size() > 1 && getActivity().getSupportFragmentManager().getFragments().get(1) != null && getActivity().getSupportFragmentManager().getFragments().get(1) instanceof SmallVideoPlayNewFragment) {
                                SmallVideoPlayNewFragment playNewFragmentFragment = (SmallVideoPlayNewFragment) getActivity().getSupportFragmentManager().getFragments().get(1);
                                playNewFragmentFragment.hidevSpecificationContainer();
                                playNewFragmentFragment.toPlayPosition(true, i, index, smallVideoEntities);
                            }
                            // Stops after the first entity with this id, so duplicate ids resolve
                            // to the earliest position.
                            break;
                        }
                    }
                }
            });
            vSpecificationContainerList.setAdapter(smallVideoSpecificationAdapter);
            vSpecificationContainerList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            // Selects the playing video only after the adapter is attached, since
            // setSelectPosition skips work while the adapter is null.
            setSelectPosition(mCurrentEntity);
        } else {
            // Reached when no groups were supplied: the error layout with its no-data text
            // replaces the list.
            vErrorLayout.setErrorType(3);
            vErrorLayout.setNoDataContent("暂无数据");
            vErrorLayout.setVisibility(View.VISIBLE);
            vErrorLayout.setBackground(null);
            vSpecificationContainerList.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化视图
     *
     * @param view fragment视图
     */
    private void initView(View view) {
        vSpecificationContainerListTitle = (TextView) view.findViewById(R.id.list_specification_container_title);
        // The title row is never shown by this fragment.
        vSpecificationContainerListTitle.setVisibility(View.GONE);
        vSpecificationContainerList = (ParallaxListView) view.findViewById(R.id.list_specification_container);
        vErrorLayout = (AHErrorLayout) view.findViewById(R.id.small_video_container_aherrorlayout);
        // Pull-to-refresh and load-more are both turned off, so the list only ever shows the data
        // given through setData.
        vSpecificationContainerList.setPullRefreshEnabled(false);
        vSpecificationContainerList.setLoadMoreEnabled(false);
        vSpecificationContainerList.setDividerHeight(0);
        vSpecificationContainerList.setVerticalScrollBarEnabled(false);
        vSpecificationContainerList.setBackground(null);
        // setMagic is applied only when the concrete list view also is a MagicRefreshableListView.
        if (vSpecificationContainerList instanceof MagicRefreshableListView) {
            vSpecificationContainerList.setMagic(true);
        }
    }

    @Override
    public void setData(ArrayList<Firstlevels> firstlevels, int index) {
        // When CollectionUtils.isEmpty reports the new list empty, nothing changes, not even
        // index, so earlier data stays in place.
        if (!CollectionUtils.isEmpty(firstlevels)) {
            this.firstlevels.clear();
            smallVideoEntities.clear();
            this.index = index;
            // The caller's list is kept by reference after the old one is cleared, so later
            // changes the caller makes to it show up here.
            this.firstlevels = firstlevels;
            // Flattens three levels into smallVideoEntities. For example, two groups with seclevel
            // lists of sizes 2 and 1 in the first and 3 in the second give 6 entities at positions
            // 0 to 5.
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
     * Resets the adapter's state, then asks it for the row of the entity's id and moves the list
     * there; with a null entity only the reset happens.
     */
    public void setSelectPosition(SmallVideoEntity mCurrentEntity) {
        // 根据视频id 在列表中显示播放的当前项
        if (smallVideoSpecificationAdapter != null) {
            smallVideoSpecificationAdapter.initData();
        }
        if (mCurrentEntity != null && smallVideoSpecificationAdapter != null) {
            selectedPosition = smallVideoSpecificationAdapter.setOnScrollToPosition(mCurrentEntity.id);
            if (vSpecificationContainerList != null) {
                vSpecificationContainerList.setSelection(selectedPosition);
            }
        }
    }

    /**
     * Static join point descriptions, filled once by the static initializer: the first for
     * onCreateView, the second for setUserVisibleHint.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    /**
     * Body of onCreateView, run from inside the aspect's around-advice. The layout is inflated
     * without attaching to the container, and initView must run before initData because initData
     * uses the views it binds.
     */
    static final View createViewBody(SpecificationContainerItemFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        View view = inflater.inflate(R.layout.small_video_play_fra_specification_item_container, container, false);
        fragment.initView(view);
        fragment.initData();
        return view;
    }

    static {
        ajc$preClinit();
    }

    /**
     * Builds each static part from a method-execution kind and a signature given as strings of
     * declaring type, parameter types and names, and return type.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("SpecificationContainerItemFragment.java", SpecificationContainerItemFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.smallvideo.play.fragment.SpecificationContainerItemFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 54);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setUserVisibleHint", "com.calbedor.main.article.smallvideo.play.fragment.SpecificationContainerItemFragment", "boolean", "isVisibleToUser", "", "void"), 63);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built by createViewBody, run through the UI analysis aspect
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
        // createViewBody runs inside the aspect's around-advice through the closure. The order of
        // the state array must match the casts in SpecificationContainerItemFragmentOnCreateViewClosure.run.
        return injector.aroundAllFragmentCreateView(new SpecificationContainerItemFragmentOnCreateViewClosure(state).linkClosureAndJoinPoint(69648));
    }
}
