// Stand-in for the maker's mainlib PictureFragment: a full-screen picture gallery (a pager of PictureEntity pictures) with a title bar (back, page number, share, download), an optional bottom view and an error cover; taps toggle the bars.
package com.calbedor.mainlib.business.ui.picture.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.AHPictureViewPage;

import java.util.List;

public class PictureFragment extends com.calbedor.mainlib.common.view.BaseFragment {

    /** The pictures the gallery shows. */
    public abstract static class PictureContentAdapter {
        public abstract List<PictureEntity> getList();

        public abstract int getCount();
    }

    public interface IOnErrorLayoutClickListener {
        void onClick();
    }

    public interface IOnTitleBottomBarListener {
        void onShowTitleBottomBar(boolean isShow);
    }

    public interface IOnFragmentCreatedListener {
        void onFragmentCreated(Fragment fragment);
    }

    public interface IOnTopBarItemClickListener {
        void onClickShare();

        void onClickFinish();

        void onClickDownLoad();
    }

    public interface IPresenterListener {
        void onScrollPrePage();

        void onScrollNextPage();

        void onPageSelected(int position);

        void onFirstPageSelected();

        void onLastPageSelected();

        void onDoubleClick();
    }

    private AHPictureViewPage<PictureEntity> vPager;
    private LinearLayout vTitleBar;
    private TextView vTitle;
    private FrameLayout vBottom;
    private AHErrorLayout vError;
    private PictureContentAdapter mAdapter;
    private IOnErrorLayoutClickListener mErrorListener;
    private IOnTitleBottomBarListener mBarListener;
    private IOnFragmentCreatedListener mCreatedListener;
    private IOnTopBarItemClickListener mTopBarListener;
    private IPresenterListener mPresenterListener;
    private boolean mBarsShowing = true;
    private int mCurrent;
    private View mPendingBottom;
    private int mPendingPage = -1;
    private String mShareTitle;
    private String mShareUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        root.setBackgroundColor(Color.BLACK);
        vPager = new AHPictureViewPage<>(getActivity());
        root.addView(vPager, new FrameLayout.LayoutParams(-1, -1));
        vTitleBar = new LinearLayout(getActivity());
        vTitleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = button("返回");
        back.setOnClickListener(v -> { if (mTopBarListener != null) mTopBarListener.onClickFinish(); });
        vTitle = new TextView(getActivity());
        vTitle.setTextColor(Color.WHITE);
        vTitle.setGravity(Gravity.CENTER);
        TextView share = button("分享");
        share.setOnClickListener(v -> { if (mTopBarListener != null) mTopBarListener.onClickShare(); });
        TextView download = button("下载");
        download.setOnClickListener(v -> { if (mTopBarListener != null) mTopBarListener.onClickDownLoad(); });
        vTitleBar.addView(back);
        vTitleBar.addView(vTitle, new LinearLayout.LayoutParams(0, -2, 1));
        vTitleBar.addView(share);
        vTitleBar.addView(download);
        root.addView(vTitleBar, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
        vBottom = new FrameLayout(getActivity());
        root.addView(vBottom, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        vError = new AHErrorLayout(getActivity());
        vError.setVisibility(View.GONE);
        vError.setOnClickListener(v -> { if (mErrorListener != null) mErrorListener.onClick(); });
        root.addView(vError, new FrameLayout.LayoutParams(-1, -1));
        vPager.setOnSingleTapListener(() -> setBarsShowing(!mBarsShowing));
        vPager.setOnDoubleClickListener(() -> { if (mPresenterListener != null) mPresenterListener.onDoubleClick(); });
        vPager.setOnAHPageChangeListener(new AHPictureViewPage.OnAHPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int old = mCurrent;
                mCurrent = position;
                if (mPresenterListener == null) {
                    return;
                }
                mPresenterListener.onPageSelected(position);
                if (position == 0) {
                    mPresenterListener.onFirstPageSelected();
                } else if (mAdapter != null && position == mAdapter.getCount() - 1) {
                    mPresenterListener.onLastPageSelected();
                }
                if (position > old) {
                    mPresenterListener.onScrollNextPage();
                } else if (position < old) {
                    mPresenterListener.onScrollPrePage();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (mPendingBottom != null) {
            vBottom.addView(mPendingBottom);
            mPendingBottom = null;
        }
        if (mAdapter != null) {
            vPager.setData(mAdapter.getList());
        }
        if (mPendingPage >= 0) {
            vPager.setCurrentItem(mPendingPage, false);
            mPendingPage = -1;
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mCreatedListener != null) {
            mCreatedListener.onFragmentCreated(this);
        }
    }

    private TextView button(String text) {
        TextView b = new TextView(getActivity());
        b.setText(text);
        b.setTextColor(Color.WHITE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, pad);
        return b;
    }

    private void setBarsShowing(boolean show) {
        mBarsShowing = show;
        if (vTitleBar != null) {
            vTitleBar.setVisibility(show ? View.VISIBLE : View.GONE);
            vBottom.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (mBarListener != null) {
            mBarListener.onShowTitleBottomBar(show);
        }
    }

    public boolean isTitleBarShowing() {
        return mBarsShowing;
    }

    public void setAdapter(PictureContentAdapter adapter) {
        if (adapter == null || adapter.getList() == null) {
            return;
        }
        mAdapter = adapter;
        mCurrent = 0;
        if (vPager != null) {
            vPager.setData(adapter.getList());
        }
    }

    public void notifyDataChanged() {
        if (vPager != null && vPager.getAdapter() != null) {
            vPager.getAdapter().notifyDataSetChanged();
        }
    }

    public int getCurrentPosition() {
        return mCurrent;
    }

    public void setCurrentPage(int page) {
        mCurrent = page;
        if (vPager != null) {
            vPager.setCurrentItem(page, false);
        } else {
            mPendingPage = page;
        }
    }

    public void setTitleText(String text) {
        if (vTitle != null) {
            vTitle.setText(text);
        }
    }

    public void addBottomView(View view) {
        if (vBottom != null) {
            vBottom.addView(view);
        } else {
            mPendingBottom = view;
        }
    }

    public void showErrorLayout(int type) {
        if (vError != null) {
            vError.setErrorType(type);
            vError.setVisibility(View.VISIBLE);
        }
    }

    public void hideErrorLayout() {
        if (vError != null) {
            vError.setVisibility(View.GONE);
        }
    }

    /** What the share button shares. */
    public void setShareInfo(String title, String imageUrl, String url, int source, ShareEventEntity entity) {
        mShareTitle = title;
        mShareUrl = url;
    }

    public void setOnErrorLayoutClickListener(IOnErrorLayoutClickListener l) {
        mErrorListener = l;
    }

    public void setOnTitleBottomBarListener(IOnTitleBottomBarListener l) {
        mBarListener = l;
    }

    public void setOnFragmentCreatedListener(IOnFragmentCreatedListener l) {
        mCreatedListener = l;
    }

    public void setOnTopBarItemClickListener(IOnTopBarItemClickListener l) {
        mTopBarListener = l;
    }

    public void setPresenterListener(IPresenterListener l) {
        mPresenterListener = l;
    }
}
