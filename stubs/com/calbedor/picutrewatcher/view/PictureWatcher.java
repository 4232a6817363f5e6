// Stand-in for the maker's picture-watcher library: a full-screen pager of pictures (PictureEntity: its big
// or HD picture, fetched through AHPictureView) followed by extra pages (recommendations, ads), with tap,
// long-press, page and load listeners.
package com.calbedor.picutrewatcher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.mainlib.business.ui.picture.adapter.PicturePagesAdapter;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.calbedor.picutrewatcher.listener.onLongClickListener;
import com.calbedor.picutrewatcher.listener.onSingleTapListener;

import java.util.ArrayList;
import java.util.List;

public class PictureWatcher<T> extends ViewPager {
    public interface ImageLayoutCreate {
        void onImageLayoutCreate(FrameLayout view, PictureEntity pictureEntity, int position);
    }

    public interface MobileNetAutoPlayController {
        boolean isAutoPlay();

        boolean setAutoPlay(boolean isAutoPlay);
    }

    public interface LoadCallback {
        void onResourceReady(int postion, String url, Bitmap resource);

        void onLoadFailed(int postion, String url);

        void onLoadStarted(int postion);
    }

    private final List<T> mPictures = new ArrayList<>();
    private final List<View> mItemViews = new ArrayList<>();
    private final List<LoadCallback> mLoadCallbacks = new ArrayList<>();
    private ImageLayoutCreate mLayoutCreate;
    private onSingleTapListener mSingleTap;
    private onLongClickListener mLongClick;
    private MobileNetAutoPlayController mAutoPlayController;
    private int mStatusBarHeight;
    private int[] mFirstDisplay;
    private boolean mResumed;
    private final GestureDetector mGestures;

    public PictureWatcher(Context context) {
        this(context, null);
    }

    public PictureWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mSingleTap != null) {
                    mSingleTap.onSingleTap(false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mSingleTap != null) {
                    mSingleTap.onSingleTap(true);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongClick != null && getCurrentItem() < mPictures.size()) {
                    mLongClick.onLongClick(getCurrentItem());
                }
            }
        });
        setAdapter(new Adapter());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestures.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** Shows these pictures (and the extra pages added so far), opening at index. */
    public void show(List<T> pictures, int index) {
        mPictures.clear();
        if (pictures != null) {
            mPictures.addAll(pictures);
        }
        notifyDataSetChanged();
        setCurrentItem(Math.max(0, Math.min(index, getAdapter().getCount() - 1)), false);
    }

    /** Adds a page after the pictures. */
    public void addItemView(View view) {
        if (view != null && !mItemViews.contains(view)) {
            mItemViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        getAdapter().notifyDataSetChanged();
    }

    public int getCurrentPosition() {
        return getCurrentItem();
    }

    /** The exit tap (back key, back arrow): told to the tap listener as a single tap. */
    public void onSingleTapConfirmed() {
        if (mSingleTap != null) {
            mSingleTap.onSingleTap(false);
        }
    }

    /** Where the first picture grows from (the tapped thumbnail's rect on the previous screen). */
    public void initFirstDisplayConfig(int width, int height, int left, int top) {
        mFirstDisplay = new int[]{width, height, left, top};
    }

    public void setTranslucentStatus(int statusBarHeight) {
        mStatusBarHeight = statusBarHeight;
    }

    public void onResume() {
        mResumed = true;
    }

    public void onPause() {
        mResumed = false;
    }

    public void setImageLayoutCreate(ImageLayoutCreate create) {
        mLayoutCreate = create;
    }

    public void setSingleTapListener(onSingleTapListener listener) {
        mSingleTap = listener;
    }

    public void setLongClickListener(onLongClickListener listener) {
        mLongClick = listener;
    }

    public void setMobileNetAutoPlayController(MobileNetAutoPlayController controller) {
        mAutoPlayController = controller;
    }

    public void addItemImageLoadListener(LoadCallback callback) {
        if (callback != null) {
            mLoadCallbacks.add(callback);
        }
    }

    private void loadInto(final AHPictureView image, final int position, final String url) {
        for (LoadCallback c : mLoadCallbacks) {
            c.onLoadStarted(position);
        }
        if (url == null || url.isEmpty()) {
            for (LoadCallback c : mLoadCallbacks) {
                c.onLoadFailed(position, url);
            }
            return;
        }
        AHPictureHelper.getInstance().loadBitmap(url, new BitmapLoadListener() {
            @Override
            public void onSuccess(String u, Bitmap bitmap) {
                image.setImageBitmap(bitmap);
                for (LoadCallback c : mLoadCallbacks) {
                    c.onResourceReady(position, url, bitmap);
                }
            }

            @Override
            public void onFailure(String u, Throwable throwable) {
                for (LoadCallback c : mLoadCallbacks) {
                    c.onLoadFailed(position, url);
                }
            }
        });
    }

    private class Adapter extends PicturePagesAdapter {
        @Override
        public int getCount() {
            return mPictures.size() + mItemViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page;
            if (position < mPictures.size()) {
                FrameLayout frame = new FrameLayout(container.getContext());
                AHPictureView image = new AHPictureView(container.getContext());
                frame.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                T item = mPictures.get(position);
                PictureEntity entity = item instanceof PictureEntity ? (PictureEntity) item : null;
                if (entity != null) {
                    loadInto(image, position, pictureUrl(entity));
                }
                if (mLayoutCreate != null) {
                    mLayoutCreate.onImageLayoutCreate(frame, entity, position);
                }
                page = frame;
            } else {
                page = detached(mItemViews.get(position - mPictures.size()));
            }
            container.addView(page);
            return page;
        }
    }
}
