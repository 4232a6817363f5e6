/*
 * Shows a horizontally paging list of footstep entries, styled as a movie theme or a common theme,
 * and turns the entry in view into a shareable image. onCreateView goes through an around closure
 * so that the UI injector wraps view creation; the real work inflates the layout, wires the views,
 * then builds a presenter from the fragment arguments and hands it to the adapter. The presenter
 * then drives the screen through the FootstepContract.View callbacks: style, results, error
 * layout, toasts and sharing. For sharing, a separate card bound to the current entry is drawn to
 * a bitmap on a pool thread and saved to the SD card, and its path is passed to the share drawer
 * on the UI thread. Lifecycle callbacks are forwarded to ShareUtil and to page-view tracking.
 */
package com.calbedor.main.article.footstep;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.business.permission.Permission;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;
import com.calbedor.commontools.android.graphics.AHBitmap;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.fragment.BaseArticleFragment;
import com.calbedor.main.article.listener.ArticleContract;
import com.calbedor.main.article.pvpoint.PVGameUtil;
import com.calbedor.main.article.util.IoUtils;
import com.calbedor.main.article.util.PermissionHelper;
import com.calbedor.main.article.util.PermissionNewHelper;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.share.ShareParams;
import com.calbedor.main.article.util.share.ShareUtil;
import com.calbedor.main.article.view.snap.CusPagerSnapHelper;
import com.calbedor.main.article.view.snap.CusRecyclerView;
import com.calbedor.main.article.view.snap.OnSnapListener;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.uianalysis.AHUIInjector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class GameFootstepFragment extends BaseArticleFragment implements FootstepContract.View {

    /**
     * Filled once by the static initializer; onCreateView and onResume pass them to
     * Factory.makeJP, so they are set before any instance callback can run.
     */
    private static JoinPoint.StaticPart onCreateViewPart = null;
    private static JoinPoint.StaticPart onResumePart = null;

    /**
     * Horizontal pager of entries; the snap listener reads item positions from its layout manager.
     */
    private CusRecyclerView vFootstepLayout;
    private FootstepAdapter mAdapter;
    private AHShareDrawer vShareDrawer;
    /**
     * Root of the share card; its current width and height become the share image size.
     */
    private View vScreenshot;
    /**
     * Holder over vScreenshot, bound to mCurEntity by updateScreenshotView instead of by the
     * adapter's recycling.
     */
    private FootstepAdapter.FootstepHolder mHolder;
    private AHErrorLayout vErrorLayout;

    /**
     * True only when initStyle received type 1; it selects dark colours, the page-view tracking
     * flag and share PV id "53" instead of "52".
     */
    private boolean isMovie;
    private FootstepContract.Presenter mPresenter;
    /**
     * Entry last bound to the share card; its id goes into the share PV params, or 0 while it is
     * null.
     */
    private CarNewsEntity mCurEntity;

    static {
        initJoinPoints();
    }

    // Static join point descriptions used by the woven AspectJ advice
    private static void initJoinPoints() {
        Factory factory = new Factory("GameFootstepFragment.java", GameFootstepFragment.class);
        // The signature strings describe onCreateView's parameter types and names, so they need to
        // stay in step with its declaration.
        onCreateViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.footstep.GameFootstepFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 81);
        onResumePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.footstep.GameFootstepFragment", "",
                        "", "", "void"), 101);
    }

    /**
     * Static so that the closure can call it with the fragment passed explicitly. initView runs
     * first because it creates mAdapter, which the null check below then connects to the
     * presenter.
     */
    static final View onCreateViewImpl(GameFootstepFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint point) {
        View rootView = inflater.inflate(R.layout.footstep_layout, container, false);
        fragment.initView(rootView);
        // Created after initView, so callbacks such as initStyle, which use vFootstepLayout,
        // mAdapter and vErrorLayout without null checks, find them already set.
        fragment.mPresenter = new GameFootstepPresenter(fragment);
        fragment.mPresenter.init(fragment.getArguments());
        if (fragment.mAdapter != null) {
            fragment.mAdapter.setPresenter(fragment.mPresenter);
            fragment.mAdapter.setView(fragment);
        }
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View creation runs inside the UI injector's around advice
        JoinPoint point = Factory.makeJP(onCreateViewPart, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        // The order of this array is the contract with OnCreateViewClosure.run, which casts each
        // entry by index; reordering it breaks those casts.
        Object[] state = {this, inflater, container, savedInstanceState, point};
        // Whatever View the advice returns becomes the fragment's root; inflation happens only if
        // the advice runs the closure.
        return injector.aroundAllFragmentCreateView(((AroundClosure) new OnCreateViewClosure(state))
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ShareUtil.notifyOnNewIntent(vShareDrawer, intent);
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(onResumePart, this, this);
        // The visit path tracer is told of the resume before the base class handles it.
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();
        ShareUtil.notifyOnResume(vShareDrawer);
        // Paired with pvFootstepPageEnd in onPause; both take isMovie, so the style set in
        // initStyle decides which page is tracked.
        PVGameUtil.pvFootstepPageStart(isMovie);
    }

    @Override
    public void onPause() {
        super.onPause();
        ShareUtil.notifyOnPause(vShareDrawer);
        PVGameUtil.pvFootstepPageEnd(isMovie);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ShareUtil.notifyOnDestroy(vShareDrawer);
        // Dismisses a permission dialog that is still showing when the view goes away.
        PermissionHelper.dismissPermissionDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtil.notifyOnActivityResult(vShareDrawer, getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onSkinChangedFragment() {

    }

    @Override
    public void initStyle(int type) {
        // Only type 1 selects the movie style; any other value falls back to the common one.
        isMovie = type == 1;
        vFootstepLayout.setBackgroundResource(isMovie ? R.color.c_b1 : R.color.footstep_common_bg);

        mAdapter.setMovie(isMovie);

        vErrorLayout.setBlackMode(isMovie);
        vErrorLayout.setBackgroundResource(isMovie ? R.color.c_b1 : R.color.c_b9);
        // The loading text margin is adjusted only when its parent is a LinearLayout; 5dp is
        // converted with the activity's density, e.g. 10px at 2x.
        if (vErrorLayout.getLoadingTextView() != null && vErrorLayout.getLoadingTextView().getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams tipsLayoutParams = (LinearLayout.LayoutParams) vErrorLayout.getLoadingTextView().getLayoutParams();
            tipsLayoutParams.topMargin = ScreenUtils.dpToPxInt(getActivity(), 5);
        }
        vErrorLayout.getFailTextView().setTextColor(getResources().getColor(R.color.c_b9));
        vErrorLayout.getFailTextView().setBackgroundResource(R.drawable.immersive_try_btn_bg);
    }

    @Override
    public void showErrorLayout(int errorType, String msg) {
        if (vErrorLayout != null) {
            vErrorLayout.setVisibility(View.VISIBLE);
            vErrorLayout.setErrorType(errorType);
            // Any other type still shows the layout with that type set, but msg is not used; type
            // 4 is the only listed case that sets no icon.
            switch (errorType) {
                case 4:    //正在加载
                    vErrorLayout.setLoadingTipContent(msg);
                    break;
                case 2:
                    vErrorLayout.setNoNetworkTipContent(msg);
                    vErrorLayout.setIcon(R.drawable.icon_immersive_error);
                    break;
                case 1:
                    vErrorLayout.setErrorMessage(msg);
                    vErrorLayout.setIcon(R.drawable.icon_immersive_error);
                    break;
                case 3:
                    vErrorLayout.setNoDataContent(msg);
                    vErrorLayout.setIcon(R.drawable.icon_immersive_error);
                    break;
                case 6:
                    vErrorLayout.setFailActionContent(msg);
                    vErrorLayout.setIcon(R.drawable.icon_immersive_error);
                    break;
            }
        }
    }

    @Override
    public void hideErrorLayout() {
        if (vErrorLayout != null) {
            vErrorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setErrorLayoutListener(AHErrorLayout.LoadActionListener listener) {
        if (vErrorLayout != null) {
            vErrorLayout.setActionListener(listener);
        }
    }

    @Override
    public void showToast(int type, String msg, int length) {
        Activity activity = getActivity();
        if (activity != null) {
            AHCustomToast.makeTextShow(activity, type, msg, length);
        }
    }

    @Override
    public void setResult(List<CarNewsEntity> datas) {
        if (mAdapter != null) {
            mAdapter.setData(datas);
        }
        // The share card is rebound to position 0 after every new list, wherever the pager happens
        // to be scrolled.
        updateScreenshotView(0);
    }

    @Override
    public void openShareDrawer() {
        PermissionNewHelper.Callback callback = new PermissionNewHelper.Callback() {
            @Override
            public void onGranted(List<String> perms) {
                responseShareClick();
            }
        };
        // Storage permission is required because the share image is written to the SD card; this
        // callback handles only the grant, which continues to responseShareClick.
        PermissionNewHelper.requestPermission(getActivity(), "", callback, Permission.Group.STORAGE);
    }

    /**
     * Builds the image first and opens the drawer only after a non-empty path comes back; an empty
     * path shows the failure toast instead.
     */
    private void responseShareClick() {
        if (vShareDrawer != null) {
            generateShareBitmapAsync(new ArticleContract.CommonStringResponse() {
                @Override
                public void onResponse(boolean success, String path) {
                    if (!success) {
                        showToast(2, "分享失败", 0);
                    } else {
                        // Checked again because this runs later, on the UI thread, after the
                        // background bitmap task has finished.
                        if (vShareDrawer != null) {
                            HashSet<AHBaseShareDrawer.SharePlatform> plat = new HashSet<>();
                            plat.add(AHBaseShareDrawer.SharePlatform.Wechat);
                            plat.add(AHBaseShareDrawer.SharePlatform.Wechatfriends);
                            plat.add(AHBaseShareDrawer.SharePlatform.QQ);
                            plat.add(AHBaseShareDrawer.SharePlatform.Sina);
                            vShareDrawer.setPlatforms(plat);
                            vShareDrawer.openDrawer();

                            ShareParams shareParams = new ShareParams();
                            // Falls back to id 0 when no entry has been bound yet, e.g. when
                            // sharing happens before setResult.
                            int id = mCurEntity != null ? mCurEntity.getId() : 0;
                            shareParams.generatePvParams(isMovie ? "53" : "52",
                                    String.valueOf(id), "", "");
                            shareParams.source = 99;
                            // The shared image is the local file path returned by
                            // saveBitmap2SDCard.
                            shareParams.imageUrl = path;
                            ShareUtil.recordShareClickPV(shareParams.pvParams);
                            ShareUtil.bindShareLogic(vShareDrawer, shareParams);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets up two parts from one layout: a standalone card wrapped in a FootstepHolder for the
     * share image, and the paging RecyclerView. The card hides the read date and bottom bar and
     * shows the share info, background and QR code, so the exported image differs from the list
     * items.
     */
    private void initView(View rootView) {
        if (rootView != null) {
            vErrorLayout = rootView.findViewById(R.id.error_layout);
            vShareDrawer = rootView.findViewById(R.id.asd_share);

            vScreenshot = rootView.findViewById(R.id.rl_footstep_item);
            mHolder = new FootstepAdapter.FootstepHolder(vScreenshot);
            ViewGroup.LayoutParams params = mHolder.vContentLayout.getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams tempParams = (FrameLayout.LayoutParams) params;
                // Sets 40dp side margins on the card content, e.g. 120px each at 3x density; they
                // are applied only when the layout params are FrameLayout ones.
                tempParams.setMargins(ScreenUtils.dpToPxInt(getActivity(), 40), 0, ScreenUtils.dpToPxInt(getActivity(), 40), 0);
                mHolder.vContentLayout.setLayoutParams(params);
            }
            mHolder.vReadDate.setVisibility(View.GONE);
            mHolder.vBottomLayout.setVisibility(View.GONE);
            mHolder.vShareInfoLayout.setVisibility(View.VISIBLE);
            AHPictureView background = rootView.findViewById(R.id.aiv_background);
            background.setVisibility(View.VISIBLE);
            background.setPictureUrl(SPUtil.getFootstepShareBgUrl());
            mHolder.vQrCode.setPictureUrl(SPUtil.getFootstepQrCodeUr());


            vFootstepLayout = rootView.findViewById(R.id.vp_footstep);
            mAdapter = new FootstepAdapter(getActivity());
            vFootstepLayout.setAdapter(mAdapter);
            vFootstepLayout.setHasFixedSize(true);
            // Horizontal manager with vertical scrolling turned off, so swipes only move sideways.
            vFootstepLayout.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            vFootstepLayout.addItemDecoration(new FootstepItemDecoration());



            // Pages one item per fling; its listener keeps the card's opacity and the share card
            // in step with the snapped entry.
            CusPagerSnapHelper helper = new CusPagerSnapHelper();
            helper.setSingleItemScroll(true);
            helper.attachToRecyclerView(vFootstepLayout);
            helper.setOnPagerSnap(new OnSnapListener.OnPagerSnap() {
                @Override
                public void returnSelectedView(View selectedView, View preSelectedView) {
                    // The same view reported twice means no page change, so the alpha values and
                    // the share card stay as they are.
                    if (selectedView != preSelectedView) {
                        updateItemViewAlpha(selectedView);
                        // getPosition yields -1 when the view or the layout manager is missing,
                        // and that value is passed on to getItemData unchanged.
                        updateScreenshotView(getPosition(selectedView));
                    }
                }

                private void updateItemViewAlpha(View selected) {
                    if (selected != null && vFootstepLayout != null) {
                        RecyclerView.LayoutManager layoutManager = vFootstepLayout.getLayoutManager();
                        if (layoutManager != null) {
                            int childCount = layoutManager.getChildCount();
                            for (int i = 0; i < childCount; ++i) {
                                View child = layoutManager.getChildAt(i);
                                // The selected child is fully opaque and every other attached
                                // child is set to half alpha.
                                child.setAlpha(child == selected ? 1f : 0.5f);
                            }
                        }
                    }
                }

                private int getPosition(View view) {
                    if (view != null && vFootstepLayout != null) {
                        RecyclerView.LayoutManager layoutManager = vFootstepLayout.getLayoutManager();
                        if (layoutManager != null) {
                            return layoutManager.getPosition(view);
                        }
                    }
                    return -1;
                }
            });
        }
    }

    /**
     * Reuses the adapter's bindData so the card looks like the list item at curPosition, then
     * hides the read date again, since the card never shows it.
     */
    private void updateScreenshotView(int curPosition) {
        if (mAdapter != null) {
            mCurEntity = mAdapter.getItemData(curPosition);
            mAdapter.bindData(getActivity(), mHolder, mCurEntity);
            if (mHolder != null) {
                mHolder.vReadDate.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a progress dialog, draws and saves the image on the shared pool, then reports back on
     * the UI thread, where success means a non-empty path. With no activity or no response it only
     * shows the failure toast and never calls response.
     */
    private void generateShareBitmapAsync(final ArticleContract.CommonStringResponse response) {
        final Activity activity = getActivity();
        if (activity != null && response != null) {
            mProgressDialog = AHCustomProgressDialog.show(activity, "正在生成分享图片...");
            ExecutorService executorService = AHThreadPoolExecutor.getInstance();
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    final String picPath = generateShareBitmapSync();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            response.onResponse(!TextUtils.isEmpty(picPath), picPath);
                            // Runs after the callback, so the drawer is already open when the
                            // dialog is hidden.
                            hideProgressDialog();
                        }
                    });
                }
            });
        } else {
            showToast(2, "分享失败", 0);
        }
    }

    /**
     * 生成并保存分享图片到手机存储卡
     */
    private String generateShareBitmapSync() {
        // An empty string tells generateShareBitmapAsync that generation failed.
        String path = "";

        Activity activity = getActivity();
        if (activity != null && vScreenshot != null) {
            // Uses the card's current laid-out size; at ARGB_8888 each pixel takes 4 bytes, so
            // 1080x1920 is about 8.3 MB.
            Bitmap bitmap = AHBitmap.createBitmap(vScreenshot.getWidth(), vScreenshot.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            vScreenshot.draw(canvas);
            path = saveBitmap2SDCard(bitmap);
        }
        return path;
    }

    private String saveBitmap2SDCard(Bitmap bitmap) {
        String path = "";
        if (bitmap != null) {
            // The file name is fixed, so each share overwrites the previous image.
            File sdCardFile = new File(DiskUtil.SaveDir.getSDCARD(), "article_footstep_share.png");
            if (DiskUtil.sdCardHaveSpace()) {
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(sdCardFile);
                    // The path is set only when compress returns true; any caught exception leaves
                    // it empty.
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                        out.flush();
                        out.close();
                        path = sdCardFile.getPath();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeSilently(out);
                    // The bitmap is recycled on every path through the try, after the stream is
                    // closed.
                    bitmap.recycle();
                }
            } else {
                Activity activity = getActivity();
                if (activity != null) {
                    // This runs on the pool thread, so the toast is posted to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(2, "存储空间不足", 0);
                        }
                    });
                }
                bitmap.recycle();
            }
        }
        return path;
    }
}
