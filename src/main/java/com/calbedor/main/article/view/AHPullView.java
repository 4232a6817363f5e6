/*
 * Pull-to-refresh container: an inflated header bar sits in child 0 above a list in child 1, and a
 * downward drag at the top of the list moves both by a shared offset, mPading, which is zero when
 * closed and negative when pulled. Touches enter through dispatchTouchEvent, which feeds a
 * GestureDetector; its onScroll passes halved drag distances to move, which clamps the offset and
 * steps a state machine through the STATE_ constants, and updateView then shifts both children to
 * match. On finger up, release starts a Flinger animation either back to closed or to the header
 * height, and the frames it drives through move fire UpdateHandle.onUpdate. endUpdate or
 * setDateForChineseFormat later animate the offset back to zero.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.AHOilView;
import com.calbedor.commonlib.view.AHRingAnimView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.skin.ISkinUIObserver;
import com.calbedor.mainlib.common.util.DateTimeUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.AHBaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AHPullView extends FrameLayout implements GestureDetector.OnGestureListener,ISkinUIObserver{
	/**
	 * SCROLLING marks a gesture whose horizontal travel passed the touch slop, so its moves skip
	 * the pull logic.
	 */
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	/**
	 * CLOSE has no offset; OPEN is pulled less than MAX_LENGHT and OPEN_MAX at least that far; the
	 * _RELEASE forms are set by release once the finger lifts; UPDATE follows onUpdate, and
	 * UPDATE_SCROLL marks a refresh being dragged or started through update().
	 */
	public final static int STATE_CLOSE = 1;
	public final static int STATE_OPEN = 2;
	public final static int STATE_OPEN_RELEASE = 3;
	public final static int STATE_OPEN_MAX = 4;
	public final static int STATE_OPEN_MAX_RELEASE = 5;
	public final static int STATE_UPDATE = 6;
	public final static int STATE_UPDATE_SCROLL = 7;

	/**
	 * Header height in pixels, and the pull distance past which a release triggers a refresh; it
	 * is static, so every instance reads the value set by the most recently constructed one.
	 */
	public static int MAX_LENGHT;
	/**
	 * Zero when closed, negative when pulled: -mPading is how many pixels the content is pushed
	 * down, and move never lets it rise above 0.
	 */
	private int mPading;

	private GestureDetector mDetector;
	private UpdateHandle mUpdateHandle;
	private Flinger mFlinger;
	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;
	private AHOilView mAnimView;
	/**
	 * True while a Flinger animation runs; touches then go straight to the children, bypassing the
	 * detector and release.
	 */
	private boolean mIsAutoScroller;
	private boolean canPullDown=true;
	private boolean mIsChineseDateFormat =true;
	private boolean mIsDisplayTime =true;

	/**
	 * Header titles applied by setUIForOpenRelease, setUIForOpenMaxRelease and
	 * setUIForUpdateScroll.
	 */
	private String txtTitleForOpenRelease="下拉刷新";
	private String txtContentForOpenRelease="上次刷新:";
	private String txtTitleForOpenMaxRelease="松开刷新";
	private String txtContentForOpenMaxRelease ="上次刷新:";
	private String txtTitleForUpdateScroll="刷新中\n";
	private String txtContentForUpdateScroll="上次刷新:";

	/**
	 * Starts as STATE_CLOSE.
	 */
	private int mState = 1;
	private Context mContext;
	private int mTouchSlop;
	private String mDate;
	private String mDateForChineseFormat;
	/**
	 * Relative "last refreshed" text computed by setletterdisplayDate.
	 */
	private String mDateDisplay="";
	private VelocityTracker mVelocityTracker;
	/**
	 * Set on each move to whether the finger is below the point where it went down.
	 */
	public boolean pullAction = false;
	/**
	 * Gates setletterdisplayDate to once per opening; each path that returns to STATE_CLOSE clears
	 * it.
	 */
	private boolean isOpenPullview = false;
	private int mTouchState = TOUCH_STATE_REST;

	public int getPullState() {
		return mState;
	}

	public AHPullView(Context context) {
		super(context);
		this.mContext = context;
		init();
		addUpdateBar();
		this.onSkinChanged();
	}

	/**
	 * The header is added before onSkinChanged runs, because onSkinChanged colours mTitle, which
	 * addUpdateBar looks up.
	 */
	public AHPullView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
		addUpdateBar();
		this.onSkinChanged();
	}

	/**
	 * When false, onScroll never calls move, so the header cannot be pulled open.
	 */
	public void setCanPullDown(boolean canPullDown) {
		this.canPullDown = canPullDown;
	}

	public boolean getChineseDateFormat() {
		return mIsChineseDateFormat;
	}

	public void setChineseDateFormat(boolean isChineseDateFormat) {
		this.mIsChineseDateFormat = isChineseDateFormat;
	}

	public void setIsDisplayTime(boolean isDisplayTime) {
		this.mIsDisplayTime = isDisplayTime;
	}

	private void init() {
		mFlinger = new Flinger();
		MAX_LENGHT = getResources().getDimensionPixelSize(R.dimen.updatebar_height);
		setDrawingCacheEnabled(false);
		setBackgroundDrawable(null);
		setClipChildren(false);
		mDetector = new GestureDetector(this);
		mDetector.setIsLongpressEnabled(true);
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		// 30dp threshold below which the progress figure in move is not computed.
		oilAnimOff = ScreenUtils.dpToPxInt(getContext(), 30);
	}

	public void setUpdateHandle(UpdateHandle updateHandle) {
		this.mUpdateHandle = updateHandle;
	}

	/**
	 * Called once, on the first animation frame after a release past MAX_LENGHT; the implementer
	 * finishes with endUpdate to scroll the header away.
	 */
	public interface UpdateHandle {
		public void onUpdate();
	}

	public String getDateForChineseFormat() {
		return this.mDateForChineseFormat;
	}

	/**
	 * If the header is still pulled, animate it closed; the last Flinger frame brings mPading to 0
	 * and move sets STATE_CLOSE. Otherwise reset the state directly.
	 */
	public void setDateForChineseFormat(String mDateForChineseFormat) {
		this.mDateForChineseFormat = mDateForChineseFormat;
		//返回当时如果在下滑状态，则自动滚动到contentview，否则不需要滚动
		if(mPading != 0){
			scrollToClose();
		}else{
			mState = 1;
			isOpenPullview = false;
		}
	}

	private void addUpdateBar() {
		// A half-turn about the view centre; linear, 70 ms, and fillAfter keeps the end angle
		// after it finishes. The second animation turns it back.
		mFlipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(70);
		mFlipAnimation.setFillAfter(true);

		mReverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(70);
		mReverseFlipAnimation.setFillAfter(true);
		// Inflated invisible and added first, so it becomes child 0; updateView, onLayout and
		// onScroll all assume the header at index 0 and the content at index 1.
		View child = LayoutInflater.from(getContext()).inflate(R.layout.vw_update_bar, null);
		child.setVisibility(View.INVISIBLE);
		addView(child);
		mArrow = (AHRingAnimView) child.findViewById(R.id.ic_pull_arrow);
		mProgressBar = (ProgressBar) child.findViewById(R.id.ic_load);
		mTitle = (TextView) child.findViewById(R.id.tv_title);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled=false;
		final int act = event.getAction();
		// Obtained lazily because onDetachedFromWindow recycles it and sets it to null.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		final float x = event.getX();
		final float y = event.getY();
		switch (act) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			downpointY = y;
			if (mArrow!=null) {
				// Starts the ring on touch down; isStartAnimation lets the first drag step in move
				// skip stopping it.
				mArrow.start();
				isStartAnimation = true;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				mTouchState = TOUCH_STATE_REST;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			pullAction = downpointY < y;
			final int xDiff = (int) Math.abs(x - mLastMotionX);
			final boolean xMoved = xDiff > mTouchSlop;
			// A horizontal move beyond the slop goes straight to the children and returns early,
			// so the detector never sees it and onScroll cannot open the header.
			if (xMoved) {
				mTouchState = TOUCH_STATE_SCROLLING;
			}
			if (mTouchState == TOUCH_STATE_SCROLLING && xMoved) {
				mLastMotionX = x;
				return super.dispatchTouchEvent(event);
			}

			break;
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		// During an automatic scroll, touches neither move the header nor end the animation.
		if (mIsAutoScroller) {
			handled =  super.dispatchTouchEvent(event);
		}else{
			if (mDetector==null) {
				handled = false;
			}else {
				boolean retValue = mDetector.onTouchEvent(event);
				final int action = event.getAction();
				// On UP or CANCEL the detector's result is replaced by release's, which is true
				// only when the header was pulled open.
				if (action == MotionEvent.ACTION_UP) {
					retValue = release();
				} else if(action == MotionEvent.ACTION_CANCEL) {
					retValue = release();
				}
				if (mState == STATE_UPDATE
						|| mState == STATE_UPDATE_SCROLL) {
					try {
						updateView();
					} catch (Exception e) {
						return false;
					}
					handled = super.dispatchTouchEvent(event);
				}else if (retValue || mState == STATE_OPEN
						|| mState == STATE_OPEN_MAX
						|| mState == STATE_OPEN_MAX_RELEASE
						|| mState == STATE_OPEN_RELEASE) {

					// Pulled states: if the content sits at its resting top, events still reach
					// the list; once it is displaced they are cancelled for the children.
					View child = getChildAt(1);
					if (child.getTop() == 0) {
						try {
							updateView();
							handled = super.dispatchTouchEvent(event);
						} catch (Exception e) {}
					}else {
						try {
							// The event is turned into CANCEL before forwarding so the list drops
							// its pending press or scroll while the drag moves the header; the
							// event object itself is changed.
							event.setAction(MotionEvent.ACTION_CANCEL);
							super.dispatchTouchEvent(event);
							if (!isOpenPullview) {
								isOpenPullview = true;
								setletterdisplayDate(new Date());
							}
							updateView();
							handled = true;
						} catch (Exception e) {}
					}
				}else {
					try {
						updateView();
						handled = super.dispatchTouchEvent(event);
					} catch (Exception e) {}
				}
			}
		}
		return handled;
	}

	private boolean release() {
		boolean retValue = false;
		// Nothing is pulled, so the lift is left to normal handling.
		if (mPading >= 0) {
			return retValue;
		} else {
			retValue = true;
			switch (mState) {
			case STATE_OPEN:
			case STATE_OPEN_RELEASE:
				if (Math.abs(mPading) < MAX_LENGHT) {
					mState = STATE_OPEN_RELEASE;
				}
				// Short of the header height the header collapses; from OPEN_MAX it settles at
				// exactly MAX_LENGHT and the refresh begins.
				scrollToClose();
				break;
			case STATE_OPEN_MAX:
			case STATE_OPEN_MAX_RELEASE:
				mState = STATE_OPEN_MAX_RELEASE;
				scrollToUpdate();
				break;
			default:
				break;
			}
		}
		return retValue;
	}

	private void scrollToUpdate() {
		// Example: mPading -150 and MAX_LENGHT 100 give a distance of 50, and the frames add 50 to
		// mPading, leaving it at -100.
		mFlinger.startUsingDistance(-mPading - MAX_LENGHT, 300);
	}

	private void scrollToClose() {
		// Example: mPading -150 gives 150, and the frames bring mPading to 0.
		mFlinger.startUsingDistance(-mPading, 300);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	float mLastMotionX;
	private int oilAnimOff;
	private AHRingAnimView mArrow;
	private ProgressBar mProgressBar;
	private TextView mTitle;
	private boolean mIsDisplayArrow=true;
	private boolean isStartAnimation = false;
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// distanceX and distanceY are previous minus current position, so a negative distanceY is
		// the finger moving down; a mainly horizontal step contributes no vertical pull.
		if((distanceX > 0 ? distanceX : -distanceX) >= (distanceY > 0 ? distanceY : -distanceY)){
			distanceY = 0;
		}
		// Halving gives resistance: a 40 px finger drag moves the header 20 px.
		distanceY *= 0.5;

		AdapterView v = (AdapterView) getChildAt(1);
		boolean consumed = false;
		if (v != null && 0 != v.getCount()) {
			// The list is at its top only when position 0 is first visible and its first row's top
			// is exactly 0.
			boolean start = v.getFirstVisiblePosition() == 0;
			if (start) {
				View child = v.getChildAt(0);
				if (child != null) {
					start = child.getTop() == 0;
				}
			}

			// Opening needs a downward drag at the top; once open (mPading below 0) drags either
			// way go to move, so pushing up closes it. An empty or missing adapter view never
			// consumes.
			if ((distanceY < 0 && start) || mPading < 0) {
				if (canPullDown) {
					if (!mIsDisplayArrow) {
						setUIForOpenRelease();
					}
					consumed = move(distanceY, true);
				}
			}
		}
		return consumed;
	}

	private boolean move(float distanceY, boolean isScroll) {

		// While refreshing, further pulling down is swallowed, and a drag upward switches to
		// UPDATE_SCROLL.
		if (mState == STATE_UPDATE) {
			if (distanceY < 0) {
				return true;
			} else if (isScroll) {
				mState = STATE_UPDATE_SCROLL;
			}
		}

		// In UPDATE_SCROLL the header cannot be pulled beyond MAX_LENGHT.
		if (mState == STATE_UPDATE_SCROLL && distanceY < 0
				&& -mPading >=MAX_LENGHT) {
			return true;
		}

		mPading += distanceY;
		if (mPading > 0)
			mPading = 0;

        //根据滑动距离计算刷新进度
		if (Math.abs(mPading) > oilAnimOff) {
            // Reduces to (|mPading| - oilAnimOff) / (MAX_LENGHT - oilAnimOff) * 100; with
            // MAX_LENGHT 150, oilAnimOff 90 and mPading -120 it gives 30 / 60 * 100 = 50.
            float fenmu = (MAX_LENGHT + 0.0f - oilAnimOff) / MAX_LENGHT;
            //当前进度(转动格数)=movingDistance/oilLenth*100:
            float progress = ((float)Math.abs(mPading) - oilAnimOff) / (MAX_LENGHT * fenmu) * 100;
            LogUtil.d("TEST", "progress:" + progress);
        }

		// Animation path from Flinger.run: fires the refresh on the first frame after a release
		// past MAX_LENGHT, and closes when the offset reaches 0.
		if (!isScroll) {
			if (mState == STATE_OPEN_MAX_RELEASE) {
				mState = STATE_UPDATE;
				if (mUpdateHandle != null) {
					mUpdateHandle.onUpdate();
				}
			} else if (mState == STATE_UPDATE && mPading == 0) {
				mState = STATE_CLOSE;
				isOpenPullview = false;
			} else if (mState == STATE_OPEN_RELEASE && mPading == 0) {
				mState = STATE_CLOSE;
				isOpenPullview = false;
			} else if (mState == STATE_UPDATE_SCROLL && mPading == 0) {
				mState = STATE_CLOSE;
				isOpenPullview = false;
			}
			invalidate();
		} else {
			// Drag path: reclassifies the state by how far the header is pulled relative to
			// MAX_LENGHT.
			switch (mState) {
			case STATE_CLOSE:
				// The first drag step after a touch down keeps the ring started in
				// dispatchTouchEvent running; a later step while still closed stops it.
				if (!isStartAnimation) {
					mArrow.stop();
				}
				isStartAnimation = false;
				if (mPading < 0) {
					mState = STATE_OPEN;
				}
				break;
			case STATE_OPEN:
				if (Math.abs(mPading) >= MAX_LENGHT) {
					mState = STATE_OPEN_MAX;
					updateArrowForDisplay(TurnPullState_For_Close2OpenMax);
					if (mIsDisplayArrow) {
						mArrow.setVisibility(INVISIBLE);
					}
				} else if (mPading == 0) {
					mState = STATE_CLOSE;
					isOpenPullview = false;
				}
				break;
			case STATE_OPEN_MAX:
				if (Math.abs(mPading) < MAX_LENGHT) {
					mState = STATE_OPEN;
					updateArrowForDisplay(TurnPullState_For_Close2OpenMax);
					if (mIsDisplayArrow) {
						mArrow.setVisibility(INVISIBLE);
					}
				}
				break;
			case STATE_OPEN_RELEASE:
			case STATE_OPEN_MAX_RELEASE:
				if (isScroll) {
					if (Math.abs(mPading) >= MAX_LENGHT) {
						mState = STATE_OPEN_MAX;
						updateArrowForDisplay(TurnPullState_For_Open2OpenMax);
						if (mIsDisplayArrow) {
							mArrow.setVisibility(INVISIBLE);
						}
					} else if (Math.abs(mPading) < MAX_LENGHT) {
						mState = STATE_OPEN;
						updateArrowForDisplay(TurnPullState_For_Open2OpenMax);
						if (mIsDisplayArrow) {
							mArrow.setVisibility(INVISIBLE);
						}
					}else if(mPading == 0){
						mState = STATE_CLOSE;
						isOpenPullview = false;
					}
				}else if(mPading == 0){
					mState = STATE_CLOSE;
					isOpenPullview = false;
				}
				invalidate();
				break;
			case STATE_UPDATE:
				if (mPading == 0) {
					mState = STATE_CLOSE;
					isOpenPullview = false;
				}
				invalidate();
				break;
			}
		}
		return true;
	}

	/**
	 * Moves each child by the difference from its current top, so the content's top ends at
	 * -mPading and the header's at -MAX_LENGHT - mPading. Example: MAX_LENGHT 100, mPading -40
	 * puts the content top at 40 and the header top at -60, its bottom edge meeting the content.
	 */
	private void updateView() {
		View up = getChildAt(0);
		View child = getChildAt(1);
		if (mDate == null)
			mDate = "";
		if (up != null) {
			switch (mState) {
			case STATE_CLOSE:
				if (up.getVisibility() != View.INVISIBLE) {
					up.setVisibility(View.INVISIBLE);
				}
				// Closed: header hidden and the content returned to top 0.
				child.offsetTopAndBottom(-child.getTop());
				break;
			case STATE_OPEN:
			case STATE_OPEN_RELEASE: {
				int l = child.getTop();
				child.offsetTopAndBottom(-mPading - l);
				if (up.getVisibility() != View.VISIBLE) {
					up.setVisibility(View.VISIBLE);
				}
				int ul = up.getTop();
				up.offsetTopAndBottom(-MAX_LENGHT - mPading - ul);
				setUIForOpenRelease();
			}
			break;
			case STATE_OPEN_MAX:
			case STATE_OPEN_MAX_RELEASE: {
				int l = child.getTop();
				child.offsetTopAndBottom(-mPading - l);
				if (up.getVisibility() != View.VISIBLE) {
					up.setVisibility(View.VISIBLE);
				}
				int ul = up.getTop();
				up.offsetTopAndBottom(-MAX_LENGHT - mPading - ul);
				setUIForOpenMaxRelease();
			}
			break;
			case STATE_UPDATE:
			case STATE_UPDATE_SCROLL: {
				int l = child.getTop();
				child.offsetTopAndBottom(-mPading - l);
				int ul = up.getTop();
				setUIForUpdateScroll();
				up.offsetTopAndBottom(-MAX_LENGHT - mPading - ul);
				if (up.getVisibility() != View.VISIBLE) {
					up.setVisibility(View.VISIBLE);
				}
			}
			break;
			}
			invalidate();
		}
	}

	/**
	 * @return the mIsDisplayArrow
	 */
	public boolean getIsdisplayArrow() {
		return mIsDisplayArrow;
	}
	/**
	 * @param isDisplayArrow the mIsDisplayArrow to set
	 */
	public void setDisplayArrow(boolean isDisplayArrow) {
		this.mIsDisplayArrow = isDisplayArrow;
	}
	/**
	 * Both values hide the arrow only when arrow display is off.
	 */
	private static final int TurnPullState_For_Open2OpenMax = 1;
	private static final int TurnPullState_For_Close2OpenMax = 2;

	private void updateArrowForDisplay(int pullState) {
		switch (pullState) {
		case TurnPullState_For_Open2OpenMax:
			if (!mIsDisplayArrow) {
				mArrow.setVisibility(INVISIBLE);
			}
			break;
		case TurnPullState_For_Close2OpenMax:
			if (!mIsDisplayArrow) {
				mArrow.setVisibility(INVISIBLE);
			}
			break;
		}
	}

	private void updateArrowUI() {
		if (mIsDisplayArrow) {
			mArrow.setVisibility(VISIBLE);
		} else {
			mArrow.setVisibility(INVISIBLE);
		}
	}

	/**
	 * @return the mTxtTitleForOpenRelease
	 */
	public String getTxtTitleForOpenRelease() {
		return txtTitleForOpenRelease;
	}
	/**
	 * @param mTxtTitleForOpenRelease the mTxtTitleForOpenRelease to set
	 */
	public void setTxtTitleForOpenRelease(String mTxtTitleForOpenRelease) {
		this.txtTitleForOpenRelease = mTxtTitleForOpenRelease;
	}
	/**
	 * @return the mTxtContentForOpenRelease
	 */
	public String getTxtContentForOpenRelease() {
		return txtContentForOpenRelease;
	}
	/**
	 * @param mTxtContentForOpenRelease the mTxtContentForOpenRelease to set
	 */
	public void setTxtContentForOpenRelease(String mTxtContentForOpenRelease) {
		this.txtContentForOpenRelease = mTxtContentForOpenRelease;
	}
	/**
	 * @return the mTxtTitleForOpenMaxRelease
	 */
	public String getTxtTitleForOpenMaxRelease() {
		return txtTitleForOpenMaxRelease;
	}
	/**
	 * @param mTxtTitleForOpenMaxRelease the mTxtTitleForOpenMaxRelease to set
	 */
	public void setTxtTitleForOpenMaxRelease(String mTxtTitleForOpenMaxRelease) {
		this.txtTitleForOpenMaxRelease = mTxtTitleForOpenMaxRelease;
	}
	/**
	 * @return the mTxtContentForOpenMaxRelease
	 */
	public String getTxtContentForOpenMaxRelease() {
		return txtContentForOpenMaxRelease;
	}
	/**
	 * @param mTxtContentForOpenMaxRelease the mTxtContentForOpenMaxRelease to set
	 */
	public void setTxtContentForOpenMaxRelease(String mTxtContentForOpenMaxRelease) {
		this.txtContentForOpenMaxRelease = mTxtContentForOpenMaxRelease;
	}
	/**
	 * @return the mTxtTitleForUpdateScroll
	 */
	public String getTxtTitleForUpdateScroll() {
		return txtTitleForUpdateScroll;
	}
	/**
	 * @param mTxtTitleForUpdateScroll the mTxtTitleForUpdateScroll to set
	 */
	public void setTxtTitleForUpdateScroll(String mTxtTitleForUpdateScroll) {
		this.txtTitleForUpdateScroll = mTxtTitleForUpdateScroll;
	}
	/**
	 * @return the mTxtContentForUpdateScroll
	 */
	public String getTxtContentForUpdateScroll() {
		return txtContentForUpdateScroll;
	}
	/**
	 * @param mTxtContentForUpdateScroll the mTxtContentForUpdateScroll to set
	 */
	public void setTxtContentForUpdateScroll(String mTxtContentForUpdateScroll) {
		this.txtContentForUpdateScroll = mTxtContentForUpdateScroll;
	}
	private void setUIForOpenRelease(){
		if (mIsDisplayArrow) {
			mArrow.setVisibility(VISIBLE);
		} else {
			mArrow.setVisibility(INVISIBLE);
		}
		mTitle.setText(txtTitleForOpenRelease);
	}
	private void setUIForOpenMaxRelease(){
		if (mIsDisplayArrow) {
			mArrow.setVisibility(VISIBLE);
		} else {
			mArrow.setVisibility(INVISIBLE);
		}
		mTitle.setText(txtTitleForOpenMaxRelease);
	}
	/**
	 * While refreshing, the ring animation runs if arrows are shown; otherwise the ring and
	 * progress bar are both hidden.
	 */
	private void setUIForUpdateScroll(){
		if (mIsDisplayArrow) {
			mArrow.start();
		} else {
			mProgressBar.setVisibility(INVISIBLE);
			mArrow.setVisibility(INVISIBLE);
		}
		mTitle.setText(txtTitleForUpdateScroll);
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		try {
			// Same positions as updateView, so a relayout keeps the current pulled offset.
			getChildAt(0).layout(0, -MAX_LENGHT - mPading, getMeasuredWidth(), -mPading);
			getChildAt(1).layout(0, -mPading, getMeasuredWidth(), getMeasuredHeight() - mPading);
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Uses a Scroller only as an eased timer along x; each frame turns the change in its position
	 * into a move call and relayout, reposting itself until the scroll completes.
	 */
	private class Flinger implements Runnable {
		private int mLastFlingX;
		private Scroller mScroller;

		public Flinger() {
			mScroller = new Scroller(getContext());
		}

		private void startCommon() {
			removeCallbacks(this);
		}

		public void startUsingDistance(int distance, int duration) {
			if (distance == 0)
				distance--;
			startCommon();
			mLastFlingX = 0;
			// The scroll runs from 0 to -distance; for distance 50, currX falls to -50 and the
			// per-frame deltas mLastFlingX - currX add up to +50 on mPading.
			mScroller.startScroll(0, 0, -distance, 0, duration);
			mIsAutoScroller = true;
			post(this);
		}

		@Override
		public void run() {
			boolean more;
			final Scroller scroller = mScroller;
			more = scroller.computeScrollOffset();
			final int x = scroller.getCurrX();
			final int delta = mLastFlingX - x;
			move(delta, false);
			updateView();
			if (more) {
				mLastFlingX = x;
				post(this);
			} else {
				mIsAutoScroller = false;
				AHPullView.this.removeCallbacks(this);
			}
		}
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	public void setUpdateDate(String date) {
		mDate = date;
	}

	public void endUpdate(String date) {
		// Same ending as setDateForChineseFormat, but stores the plain date string used by
		// updateView.
		mDate = date;
		//返回当时如果在下滑状态，则自动滚动到contentview，否则不需要滚动
		if (mPading != 0) {
			scrollToClose();
		}else {
			mState = 1;
			isOpenPullview = false;
		}
	}


	/**
	 * 设置日期显示形式。
	 * @param dtEnd displayTime
	 */
	private void setletterdisplayDate(Date dtEnd) {
		// Parses mDateForChineseFormat with this pattern and asks DateTimeUtil for its distance to
		// dtEnd, using the bulletin variant when isBulletin is set; an empty date clears the text,
		// and a parse failure keeps the previous text.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dtStart;
		try {
			if (!TextUtils.isEmpty(mDateForChineseFormat)) {
				dtStart = sdf.parse(mDateForChineseFormat);
				if (isBulletin) {
					mDateDisplay = DateTimeUtil.twoDateDistanceForBulletin(dtStart, dtEnd);
				}else{
					mDateDisplay = DateTimeUtil.twoDateDistance(dtStart, dtEnd);
				}
			} else {
				mDateDisplay ="";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the refreshing header at full height without calling UpdateHandle; the children are
	 * offset in a runnable posted 10 ms later, and endUpdate then scrolls it away because mPading
	 * is nonzero.
	 */
	public void update() {
		mPading = -MAX_LENGHT;
		mState = STATE_UPDATE_SCROLL;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				updateView();
			}
		}, 10);
	}

	/**
	 * Marks a refresh without moving anything; if mPading is 0, a later endUpdate resets to
	 * STATE_CLOSE without animation.
	 */
	public void updateWithoutOffset() {
		mState = STATE_UPDATE_SCROLL;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		return super.onTouchEvent(event);
	}

	private float downpointY=0;



	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Colours are applied before registering, so the view matches the current skin even if it
		// changed while detached.
		onSkinChanged();
	    AHBaseApplication.getInstance().getAtSkinObserable().registered(this);
	}

	@Override
	protected void onDetachedFromWindow() {
	    super.onDetachedFromWindow();
	    // Unregistering here stops the skin observable from calling a detached view; the velocity
	    // tracker is recycled and re-obtained on the next touch.
	    AHBaseApplication.getInstance().getAtSkinObserable().unregistered(this);
	    if (mVelocityTracker != null) {
	        mVelocityTracker.recycle();
	        mVelocityTracker = null;
	    }
	}

	@Override
	public void onSkinChanged() {
		setBackgroundColor(ResUtil.getColor(getContext(), "ahlib_bgcolor01"));
		mTitle.setTextColor(ResUtil.getColor(getContext(), "ahlib_textcolor01"));
	}

	public boolean isBulletin(){
		return isBulletin;
	}
	/**
	 * set is Bulletin-->refresh time format
	 * @param isBulletin
	 */
	public void setBulletin(boolean isBulletin) {
		this.isBulletin = isBulletin;
	}
	/**
	 * Selects the bulletin wording for the relative refresh time in setletterdisplayDate.
	 */
	private boolean isBulletin = false;

}
