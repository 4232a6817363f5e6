// Stand-in for the maker's mainlib AHPictureViewPage: a pager of full-screen pictures (PictureEntity: the big or HD picture) and custom pages (CustomItemView), with tap, double tap, long press and page listeners.
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.mainlib.business.ui.picture.adapter.PicturePagesAdapter;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;

import java.util.ArrayList;
import java.util.List;

public class AHPictureViewPage<T> extends ViewPager {
    public interface onSingleTapListener {
        void onSingleTap();
    }

    public interface onLongClickListener {
        void onLongClick();
    }

    public interface onAHDoubleClickListener {
        void onDoubleClick();
    }

    public interface OnFirstPagerRightScrollListener {
        void onXScroll(float distanceX);
    }

    public interface MobileNetAutoPlayController {
        boolean isAutoPlay();

        boolean setAutoPlay(boolean isShowVideo234GAlert);
    }

    public interface OnAHPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    /** A page of the gallery that draws itself (an ad, a recommendation page...). */
    public abstract static class CustomItemView extends PictureEntity {
        public abstract View getView();
    }

    private final List<T> mData = new ArrayList<>();
    private onSingleTapListener mSingleTap;
    private onLongClickListener mLongClick;
    private onAHDoubleClickListener mDoubleClick;
    private OnFirstPagerRightScrollListener mFirstPagerRightScroll;
    private MobileNetAutoPlayController mAutoPlayController;
    private OnAHPageChangeListener mPageChange;
    private GestureDetector mGestures;
    private float mDownX;

    public AHPictureViewPage(Context context) {
        super(context);
        init(context);
    }

    public AHPictureViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mSingleTap != null) {
                    mSingleTap.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mDoubleClick != null) {
                    mDoubleClick.onDoubleClick();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongClick != null) {
                    mLongClick.onLongClick();
                }
            }
        });
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mPageChange != null) {
                    mPageChange.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mPageChange != null) {
                    mPageChange.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPageChange != null) {
                    mPageChange.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setData(List<T> data) {
        setData(data, true);
    }

    /** resetPosition: start again at the first page. */
    public void setData(List<T> data, boolean resetPosition) {
        int current = getCurrentItem();
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        setAdapter(new PicturePagerAdapter());
        if (!resetPosition && current < mData.size()) {
            setCurrentItem(current, false);
        }
    }

    public List<T> getData() {
        return mData;
    }

    public void setOnSingleTapListener(onSingleTapListener l) {
        mSingleTap = l;
    }

    public void setOnLongClickListener(onLongClickListener l) {
        mLongClick = l;
    }

    public void setOnDoubleClickListener(onAHDoubleClickListener l) {
        mDoubleClick = l;
    }

    public void setOnFirstPagerRightScrollListener(OnFirstPagerRightScrollListener l) {
        mFirstPagerRightScroll = l;
    }

    public void setMobileNetAutoPlayController(MobileNetAutoPlayController c) {
        mAutoPlayController = c;
    }

    public MobileNetAutoPlayController getMobileNetAutoPlayController() {
        return mAutoPlayController;
    }

    public void setOnAHPageChangeListener(OnAHPageChangeListener l) {
        mPageChange = l;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestures.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getCurrentItem() == 0
                && mFirstPagerRightScroll != null && ev.getX() > mDownX) {
            mFirstPagerRightScroll.onXScroll(ev.getX() - mDownX);
        }
        return super.dispatchTouchEvent(ev);
    }

    private class PicturePagerAdapter extends PicturePagesAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            T item = mData.get(position);
            View page;
            if (item instanceof CustomItemView) {
                page = detached(((CustomItemView) item).getView());
            } else {
                AHPictureView picture = new AHPictureView(getContext());
                picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (item instanceof PictureEntity) {
                    picture.setPictureUrl(pictureUrl((PictureEntity) item));
                }
                page = picture;
            }
            container.addView(page, new LayoutParams());
            return page;
        }
    }
}
