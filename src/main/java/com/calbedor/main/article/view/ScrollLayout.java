/*
 * Vertical layout that first scrolls its own content up to hide a header view and only then hands
 * upward drags to a nested list, and scrolls the header back in when the list is at its top.
 * onLayout finds the first AbsListView below it and measures the list's container to the layout's
 * full height, so once the header is scrolled away the list fills the viewport.
 * onInterceptTouchEvent decides when a vertical drag belongs to the layout, and onTouchEvent keeps
 * the scroll offset between zero and the header height, forwards further upward drags to the list
 * and sends broadcasts when such a drag starts and ends. mViewFlag is a bit set shared by these
 * handlers, and the header must be supplied through initHideView or setHideView before the first
 * drag, since the touch code reads it unguarded.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.calbedor.main.article.util.LogUtil;

public class ScrollLayout extends LinearLayout
{
    private final String TAG = "ScrollLayout";
    private AbsListView vListView;
    private Scroller mScroller;
    /**
     * Created on demand when a drag is intercepted or touched and recycled on up or cancel, so it
     * is null between gestures.
     */
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private float mLastY = 0;  //记录上次点击的Y坐标
    private int mViewFlag = 0; //标记要处理的事件列表
    private final int FLAG_DELIVERY_TO_LISTVIEW = 0x00000001; //事件传递至列表
    private final int FLAG_SCROLLING = 0x00000002; //正在滚动

    public ScrollLayout(Context context)
    {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Flags combine bitwise: with both set mViewFlag is 3, and
     * cleanViewFlag(FLAG_DELIVERY_TO_LISTVIEW) leaves 2, only FLAG_SCROLLING.
     */
    public void setViewFlag(int flag){
        mViewFlag |= flag;
    }
    public void cleanViewFlag(int flag){
        mViewFlag &= ~flag;
    }
    public boolean isFlaglive(int flag){
        return ((mViewFlag & flag) != 0);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The scroller and thresholds are created only here, so touch handling and fling depend on
        // the view having been inflated from XML.
        mScroller = new Scroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity(); // 最小可触发fling的速度
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Depth-first search in child order that returns the first AbsListView found, or null when the
     * subtree has none.
     */
    private AbsListView findListView(ViewGroup parent){
        AbsListView listView = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof AbsListView) {
                listView = (AbsListView)childView;
                break;
            }else if (childView instanceof ViewGroup) {
                listView = findListView((ViewGroup)childView);
                if (listView != null) {
                    break;
                }
            }
        }
        return listView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The list is searched again on each layout pass, so a list swapped into the hierarchy is
        // picked up on the next layout.
        vListView = findListView(this);
        if (vListView != null){
            View contentView = vListView;
    		// Walks up from the list to the ancestor whose parent is this layout, which is the
    		// direct child holding the list.
    		while (contentView.getParent() != null) {
    			if (!(contentView.getParent() instanceof ScrollLayout))
    				contentView = (View) contentView.getParent();
    			else
    				break;
    		}
    		// That child is re-measured with the list's width and this layout's full height, both
    		// exact, so after the header scrolls away by its own height the list area fills the
    		// view; super.onLayout then places children using this taller measure.
    		int widthSpc = MeasureSpec.makeMeasureSpec(vListView.getMeasuredWidth(), MeasureSpec.EXACTLY);
            int heightSpc = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(getMeasuredHeight()), MeasureSpec.EXACTLY);
            contentView.measure(widthSpc, heightSpc);
        }
        // A subclass overriding initHideView wins over setHideView on every layout pass; the
        // default null leaves a value from setHideView in place.
        if(initHideView()!=null)
        	vHideView = initHideView();
        super.onLayout(changed, l, t, r, b);
    }
    
    protected View initHideView(){
    	return null;
    }
    
    private View vHideView;
    
    public void setHideView(View v){
    	vHideView = v;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        float y = ev.getY();
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive diffY means the finger moved up: from mLastY 500 to y 470 gives 30.
                // mLastY is not updated on moves that are not intercepted, so the distance builds
                // up from the down position until it passes the slop.
                float diffY = mLastY - y;
                if (Math.abs(diffY) > mTouchSlop  && vListView!=null) {//大于最小的滑动距离
                        if (diffY > 0) {
                            // Upward drags are taken while the offset is still above the header's
                            // bottom, so the header is not yet fully hidden; returning true sends
                            // the rest of the gesture to onTouchEvent.
                            if(getScrollY()<vHideView.getBottom()) {	//控件没完全滚出去收起时
                                initVelocityTrackerIfNotExists();
                                mVelocityTracker.addMovement(ev);
                                mLastY = y;
                                LogUtil.i(TAG,"------>滑动开始--->隐藏");
                                setViewFlag(FLAG_SCROLLING);
                                Intent intent = new Intent("com.miravex.autohome.ACTION_FIRST_LIST_SCROLL_START");
                                intent.putExtra("type", 0);
                                getContext().sendBroadcast(intent);
                                return true;
                            }
                        }else {	//下滑时仅在列表位于最顶端时拦截
                    		View c;
                    		if(vListView.getChildCount() == 0){
                    			c = null;
                    		}else{
                    			c = vListView.getChildAt(vListView.getFirstVisiblePosition());
                    		}
                    		if(c!=null && c.getTop()-vListView.getPaddingTop()==0){//确保在最顶端
	                    		if(getScrollY()>vHideView.getTop()){//控件没完全滚进去时
		                            initVelocityTrackerIfNotExists();
		                            mVelocityTracker.addMovement(ev);
		                            mLastY = y;
		                            LogUtil.i(TAG,"------>滑动开始--->隐藏");
		                            setViewFlag(FLAG_SCROLLING);
		                            Intent intent = new Intent("com.miravex.autohome.ACTION_FIRST_LIST_SCROLL_START");
		                            intent.putExtra("type", 0);
		                            getContext().sendBroadcast(intent);
		                            return true;
	                    		}
                    		}               	
                        }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A gesture that ends without being intercepted releases the tracker here.
                recycleVelocityTracker();
                break;
        }
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Every event is fed to the tracker so the release velocity reflects the whole drag.
        initVelocityTrackerIfNotExists();
        mVelocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float diffY = mLastY - y;
                if (diffY > 0) {  //上滑
                    // Once the offset reaches the header height, upward moves go to the list
                    // instead; the first is sent as a synthetic down so the list starts its own
                    // gesture, and the flag keeps that from repeating.
                    if (getScrollY()>=vHideView.getHeight()) { //已经完全滑动至隐藏
                        if(!isFlaglive(FLAG_DELIVERY_TO_LISTVIEW)){ //事件未传递至列表
                            event.setAction(MotionEvent.ACTION_DOWN);
                            vListView.dispatchTouchEvent(event);
                            event.setAction(MotionEvent.ACTION_MOVE);
                            setViewFlag(FLAG_DELIVERY_TO_LISTVIEW);
                        }
                        vListView.dispatchTouchEvent(event);
                        return false;
                    }else if(getScrollY()+diffY>vHideView.getHeight()) {  //不可超出边界
                        diffY = vHideView.getHeight() - getScrollY();
                    }
                    ScrollLayout.this.scrollBy(0, (int)diffY);
                }else {
                    // Downward moves apply only while the header is partly hidden; with offset 15
                    // and diffY -40 the step becomes -15, landing at 0.
                    if (getScrollY()>0) {
                        if(getScrollY()+diffY<=0) {
                            diffY = 0 - getScrollY();//对齐边界
                        }
                        ScrollLayout.this.scrollBy(0, (int)diffY);
                    }
                }
                // mLastY follows each event, so diffY is the step since the previous move rather
                // than the total drag.
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The end broadcast is sent only when a start broadcast was sent for this gesture,
                // and clearing the flag keeps the two paired.
                if(isFlaglive(FLAG_SCROLLING)) {
                    LogUtil.i(TAG,"------>滑动结束--->展现\n               ");
                    Intent intent = new Intent("com.miravex.autohome.ACTION_FIRST_LIST_SCROLL_END");
                    intent.putExtra("type",0);
                    getContext().sendBroadcast(intent);
                    cleanViewFlag(FLAG_SCROLLING);
                }
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                if(isFlaglive(FLAG_DELIVERY_TO_LISTVIEW)){
                    cleanViewFlag(FLAG_DELIVERY_TO_LISTVIEW);
                }
                // Velocity is in pixels per second, capped at the system maximum; its sign is
                // flipped because a finger moving up reports negative velocity while the scroll
                // offset must grow.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityY = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(velocityY) > mMinimumVelocity) {
                    fling(-velocityY);
                }
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    public void fling(int velocityY)
    {
        // The fling range is fixed between offset 0 and the header height.
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, vHideView.getHeight());
    }
    private void initVelocityTrackerIfNotExists()
    {
        if (mVelocityTracker == null)
        {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker()
    {
        if (mVelocityTracker != null)
        {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void computeScroll()
    {
        if (!mScroller.computeScrollOffset()) {
        }
    }

    /**
     * Same top-of-list test that onInterceptTouchEvent applies before taking a downward drag.
     */
    private boolean isListViewTop(){
		View c;
		if(vListView.getChildCount() == 0){
			c = null;
		}else{
			c = vListView.getChildAt(vListView.getFirstVisiblePosition());
		}
		if(c!=null && c.getTop()-vListView.getPaddingTop()==0){//确保在最顶端
			return true;
		}
		return false;
    }
}
