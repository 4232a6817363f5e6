/*
 * A swipeable banner in which each page holds a List of RecommendEntity, shown as a vertical stack
 * of rows, with a footer holding a circle indicator and a replay label. onCreateIndicator syncs
 * the indicator with the inherited page count and sets isScrollable, which onInterceptTouchEvent
 * reads to block drags when there is at most one page. Row taps and replay taps both go to the
 * VideoShadeOnClickListener given to setmListener; while none is set, those taps do nothing.
 * Auto-scroll is switched off at construction.
 */
package com.calbedor.main.article.view.banner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.commonlib.view.AHCircleFlowIndicator;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.video.RecommendEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.inteface.video.VideoShadeOnClickListener;

import java.util.List;

public class VideoDetailBanner extends BaseBanner<List<RecommendEntity>>implements View.OnClickListener{
    private RelativeLayout mIndicatorLayout;
    private AHCircleFlowIndicator mIndicator;
    private static final float PAGE_SCALE = 0.5f;
    private VideoShadeOnClickListener mListener;
    private boolean isScrollable = true;
    /**
     * Touch-down coordinates recorded on ACTION_DOWN, used to measure drag distance on later
     * ACTION_MOVE events.
     */
    private float mTouchDownX , mTouchDownY;
    /**
     * Holds the platform's scaled touch slop in pixels, the distance a finger may move before the
     * gesture counts as a drag.
     */
    private float SLOPE_K;

    private TextView vLabel;
    public void setmListener(VideoShadeOnClickListener listener) {
        this.mListener = listener;
    }
    public VideoDetailBanner(Context context) {
        this(context, null);
    }

    public VideoDetailBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context is cast to Activity, so any other Context throws ClassCastException here;
        // the footer is inflated unattached because onCreateIndicator returns it to the base
        // banner.
        mIndicatorLayout = (RelativeLayout)((Activity) context).getLayoutInflater().inflate(R.layout.video_detail_banner_bottom, this, false);
        mIndicator = (AHCircleFlowIndicator)mIndicatorLayout.findViewById(R.id.banner_indicator);
        vLabel = (TextView) mIndicatorLayout.findViewById(R.id.replay_tv);
        vLabel.setOnClickListener(this);
        mIndicator.setRadius(2.5f);
        setAutoScrollEnable(false);
        SLOPE_K = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        //设置ViewPager的缓存
        setDefaultViewPagerOffscreenPageLimit(true);
    }

    //有多少个banner, count就是多少
    @Override
    public View onCreateIndicator() {
        // The old count is read before setCount so that a forced relayout happens only when the
        // number of dots actually changes.
        int oldCount = mIndicator.getCount();
        mIndicator.setCount(count);
        if(oldCount != count) {
            mIndicator.forceLayout();
        }
        // With zero or one page the indicator is hidden but keeps its space, and drags are
        // blocked; e.g. count 3 shows it and re-enables scrolling.
        if(count <= 1) {
            mIndicator.setVisibility(INVISIBLE);
            isScrollable = false;
        } else {
            mIndicator.setVisibility(VISIBLE);
            isScrollable = true;
        }

        // Marks the real current page after a rebuild so the highlighted dot matches the visible
        // page.
        setCurrentIndicator(getRealCurrentItem());
        return mIndicatorLayout;
    }

    @Override
    public void setCurrentIndicator(int position) {
        mIndicator.setCurrentIndex(position);
    }

    @Override
    public float getPageScale() {
        return PAGE_SCALE;
    }

    @Override
    public long getInterval() {
        // Interval reported to the base banner even though the constructor turns auto-scroll off.
        return 5000;
    }

    @Override
    public int getBarPaddingBottom() {
        return 0;
    }

    @Override
    public int getBarPaddingRight() {
        return 0;
    }

    @Override
    public View onCreateItemView(Object item, final int position) {
        LinearLayout layout = null;
        // Any item that is not a List yields a null view; each element is cast to RecommendEntity
        // and would throw if it were another type.
        if(item != null && item instanceof List<?>) {
            //添加和显示数据
            layout = new LinearLayout(context);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            layout.setOrientation(LinearLayout.VERTICAL);

            for(int i=0 ; i<((List<?>)item).size() ; ++i) {
                // One-based row number within the page, captured by the click listener below.
                final int finalIndex = i+1;
                final RecommendEntity entry = (RecommendEntity) ((List<?>)item).get(i);
                View itemView = ((Activity) context).getLayoutInflater().inflate(R.layout.video_detail_banner_item_in_item, layout, false);
                TextView label = (TextView) itemView.findViewById(R.id.item_label);
                TextView time = (TextView) itemView.findViewById(R.id.time);
                time.setText(entry.getDuration());

                label.setText(entry.getTitle());
                AHPictureView vIcon = (AHPictureView) itemView.findViewById(R.id.icon);
                // Default logo background with the bitmap cleared, set before setPictureUrl
                // receives the cover URL and the image info built from sourceUrl.
                vIcon.setBackgroundResource(R.drawable.logo_default_small);
                vIcon.setImageBitmap(null);
                ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entry.sourceUrl);
                vIcon.setPictureUrl(entry.getCoverimg(), imageInfo);
                // Example of the ordinal passed on: page position 1, second row gives 2*1+2 = 4,
                // and page 0, first row gives 1.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 每页两条，换算成整体序号
                        if(mListener != null)
                        mListener.onItemClick((2* position +finalIndex), "" + entry.getId(), entry.getMediaType(), entry.getDuration(), entry.seriesids);
                    }
                });
                layout.addView(itemView);
            }
        }
        return layout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {

                mTouchDownX = ev.getX();
                mTouchDownY = ev.getY();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float yDiff = Math.abs(ev.getY() - mTouchDownY);
                float xDiff = Math.abs(ev.getX() - mTouchDownX);
                // A move past the slop on either axis counts as a drag; when scrolling is off,
                // returning true takes the gesture from the child rows so the drag does not end as
                // a row tap.
                if (yDiff > SLOPE_K || xDiff > SLOPE_K) {
                    if(!isScrollable)
                        return true;
                }
            }
        }

        // When scrolling is off, smaller moves and other events are not intercepted, so taps still
        // reach the rows while super never gets the event to start a page swipe.
        if(!isScrollable)
            return false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        if(mListener != null){
            mListener.replayClick();
        }
    }
}
