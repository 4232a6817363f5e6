/*
 * A TextSwitcher that rotates through a list of strings, showing the next one every 5000 ms with
 * slide animations. A static handler drives the rotation through two messages: message 2 resets to
 * the first item, and message 1 advances the index and reschedules itself. Rotation only advances
 * while isScroll is true, and init leaves that false until startVerticleScroll is called. Each
 * shown item is reported to the show listener, and taps report the current index to the click
 * listener.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.calbedor.main.article.R;
import com.calbedor.main.article.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 广告TextSwitch
 * 
 */
public class AHTextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory{
	/**
	 * Holds the view only through a weak reference, so queued messages do not keep the view alive.
	 * Once the view is collected, every message is dropped.
	 */
	private AHSwitchHandler mAhSwitchHandler;
	/**
	 * Delay in milliseconds between two ticks of message 1.
	 */
	private static final int DURATION_TIME = 5000;
	/**
	 * Stays -1 until the first item is shown, and taps are ignored while it is -1.
	 */
	private int index = -1;// 当前轮播的index
	private ArrayList<String> resources;
	private Context context;
	private OnItemClickListener itemClickListener;// item点击
	private OnOnPvShowListener itemPVSHowListener;// PV统计
	/**
	 * Set back to false in init, so ticks keep arriving but do not advance until
	 * startVerticleScroll.
	 */
	private boolean isScroll = true;
	// 参数
	private float mTextSize = 14;
	private int mPadding = 5;
	private int textColor = Color.BLACK;

	/** 设置字体大小 */
	public void setText(float textSize, int padding, int textColor) {
		// These are stored for TextViews that makeView creates later. The loop below updates the
		// ones that already exist.
		this.mTextSize = textSize;
		this.mPadding = padding;
		this.textColor = textColor;
		// makeView已在构造时建好两个TextView，这里同步到它们上
		for (int i = 0; i < getChildCount(); i++) {
			TextView tv = (TextView) getChildAt(i);
			tv.setTextSize(textSize);
			tv.setPadding(padding, padding, padding, padding);
			tv.setTextColor(textColor);
		}
	}

	public AHTextSwitchView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public AHTextSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		setFactory(this);
		setInAnimation(AnimationUtils.loadAnimation(context,R.anim.bulletin_in_anim));
		setOutAnimation(AnimationUtils.loadAnimation(context,R.anim.bulletin_out_anim));
		
		isScroll = false;
		mAhSwitchHandler = new AHSwitchHandler(this);
	}

	public void setResources(ArrayList resources) {
		this.resources = resources;
		if (resources != null && resources.size() > 0) {
			// Pending ticks are dropped first, so a new list restarts at item 0 instead of running
			// two loops. A null or empty list is only stored, and an existing loop keeps ticking
			// but updateText then shows nothing.
			mAhSwitchHandler.removeCallbacksAndMessages(null);// 清空
			// Message 2 shows item 0 at once and schedules the first advance 5000 ms later.
			mAhSwitchHandler.sendEmptyMessage(2);
		}
	}
	/**获取有多少item*/
	public int getItem(){
		return resources != null ? resources.size() : 0;
	}

	/** 启动轮播 */
	public void setTextStillTime(long time) {
		// Starts the self-repeating tick after 100 ms unless one is already queued, so only one
		// loop runs. setResources clears queued ticks before starting its own.
		mAhSwitchHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!mAhSwitchHandler.hasMessages(1)) {
					mAhSwitchHandler.sendEmptyMessage(1);
				}
			}
		}, 100L);
	}

	private static class AHSwitchHandler extends Handler {
		private final WeakReference<AHTextSwitchView> mAHTextViewWeakRe;

		private AHSwitchHandler(AHTextSwitchView mAHTextView) {
			this.mAHTextViewWeakRe = new WeakReference<AHTextSwitchView>(mAHTextView);
		}

		@Override
		public void handleMessage(Message msg) {
			AHTextSwitchView mAHTextView = mAHTextViewWeakRe.get();
			if (mAHTextView == null){
				return;
			}
			switch (msg.what) {
			// The tick reschedules itself even while paused, so after startVerticleScroll the next
			// item appears within 5000 ms.
			case 1:
				if (mAHTextView.isScroll) {
					mAHTextView.index = mAHTextView.next();
					mAHTextView.updateText();
				}
				sendEmptyMessageDelayed(1, DURATION_TIME);
				break;
			case 2:
				mAHTextView.index = 0;
				mAHTextView.updateText();
				sendEmptyMessageDelayed(1, DURATION_TIME);
				break;
			default:
				break;
			}
		}
	}
	/** 下一条的位置 */
	private int next() {
		// Wraps past the end: with 3 items and index 2, flag 3 > 2 becomes 3 - 3 = 0. From -1 the
		// result is 0, and with a single item it is always 0.
		int flag = index + 1;
		if (resources != null && flag > resources.size() - 1) {// 如果向下一个已经到底,则从0重新开始
			flag = flag - resources.size();
		}
		if (resources != null && resources.size() == 1) {
			flag = 0;
		}
		return flag;
	}

	private void updateText() {
		// Skips when there is no list or the index is past its end, for example after setIndex
		// with a large value. Otherwise the show listener fires on every display, repeats
		// included.
		if (!(resources != null && resources.size() >= 0 && index < resources.size()))
			return;
		setText(resources.get(index));
		if (itemPVSHowListener != null) {
			itemPVSHowListener.onOnPvShow(index);
		}
	}

	@Override
	public View makeView() {
		// Called by TextSwitcher through setFactory. It reads the padding and size current at that
		// moment, which is why setText(float, int, int) also updates existing children.
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tv.setLines(1);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setPadding(mPadding, mPadding, mPadding, mPadding);
		tv.setTextColor(Color.parseColor("#111E36"));
		tv.setTextSize(mTextSize);
		tv.setClickable(true);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					if (resources.size() > 0) {
						if (index != -1) {
							// The modulo keeps the reported position inside the list range.
							itemClickListener.onItemClick(index % resources.size());
						}
					}
				}
			}
		});
		return tv;
	}

	public interface OnItemClickListener {
		public void onItemClick(int index);
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnOnPvShowListener {
		public void onOnPvShow(int index);

	}

	public void setOnPvShow(OnOnPvShowListener itemPVSHowListener) {
		this.itemPVSHowListener = itemPVSHowListener;
	}

	public void onDestroy() {
		// After this the handler field is null, and setResources and setTextStillTime both use it.
		mAhSwitchHandler.removeCallbacksAndMessages(null);// 清空
		mAhSwitchHandler = null;
	}

	public void startVerticleScroll() {
		LogUtil.d("VerticleScroll===true");
		// Only flips the flag, and the next queued tick picks it up.
		isScroll = true;
	}

	public void stopVerticleScroll() {
		LogUtil.d("VerticleScroll===false");
		isScroll = false;
	}
	
	public boolean isScroll(){
		return isScroll;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Sets the position that the next tick advances from.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

}
