/*
 * A horizontally scrolling filter bar built from an ordered map of label to click listener. In
 * default style each entry becomes a 1px divider followed by a TextView with an arrow icon, placed
 * in tabsContainer. In simple style each entry becomes a RadioButton in mRadioGroup, which
 * replaces tabsContainer on the first build. A 1px bottomView sits under the row. The position
 * accessors find tabs by child index, 2k+1 in default style and k in simple style. Skin colours
 * are reapplied on skin notifications while the view is attached. Call setSimplyStyle before
 * setTabsStrListener, because the style decides how the tabs are built.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.common.skin.ISkinUIObserver;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.AHBaseApplication;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map.Entry;

public class AHFilterView extends HorizontalScrollView implements ISkinUIObserver{
	
	/**
	 * Horizontal padding of each tab and top and bottom inset of each divider, in pixels (10dp).
	 */
	private int tabPadding = ScreenUtils.dpToPxInt(getContext(), 10);
	/**
	 * Passed to setMargins, which takes pixels, so this is 15px and not 15dp.
	 */
	private int tabMargins = 15;
	private int tabTextSize = 14;
	private ColorStateList tabTextColor = null;
	private LinearLayout.LayoutParams defaultTabLayoutParams;
	/**
	 * Labels in insertion order mapped to listeners; the map's order fixes tab positions, and
	 * equal labels share one key, so they give one tab.
	 */
	private LinkedHashMap<String, android.view.View.OnClickListener> tabsStrListener;
	private LinearLayout tabsContainer;
	private RadioGroup mRadioGroup;
	/**
	 * Tab views by position, rebuilt on every data change; dividers are not included, so index k
	 * is tab k.
	 */
	private View[] views;
	
	/**
	 * The only child of this scroll view: the tab row at index 0 and bottomView at index 1. The
	 * position accessors reach tabs through getChildAt(0).getChildAt(0).
	 */
	private LinearLayout _tabsContainer;
	private TextView bottomView;
	
	/**
	 * Changed only by setSimplyStyle; read by each rebuild, by changedSkin and by the accessors.
	 */
	private boolean isSimplyStyle;
	/**
	 * Together with isSimplyStyle, picks the background colour pair in changedSkin.
	 */
	private boolean isEnableSimplyStyleBackground;

	public AHFilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stretches the content to at least the viewport width, so the backgrounds fill the bar
		// even with few tabs.
		setFillViewport(true);
		
		// Lets onDraw run, which is what drives the scroll-stop listener.
		setWillNotDraw(false);

		_tabsContainer = new LinearLayout(context);
		_tabsContainer.setOrientation(LinearLayout.VERTICAL);
		_tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setGravity(Gravity.CENTER_VERTICAL);
		// Zero height with weight 1 gives the row all the height left over after the 1px
		// bottomView.
		tabsContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f));
		
		mRadioGroup = new RadioGroup(context);
		mRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
		mRadioGroup.setGravity(Gravity.CENTER_VERTICAL);
		
		bottomView = new TextView(context);
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		bottomView.setLayoutParams(params);
		
		_tabsContainer.addView(tabsContainer);
		_tabsContainer.addView(bottomView);
		
		addView(_tabsContainer);
		
		// One colour selector shared by every tab, so state colours such as the checked radio come
		// from this resource.
		tabTextColor = context.getResources().getColorStateList(R.color.dir_primarybar_txt);
		
		// This single LayoutParams instance is shared by all tabs, so changing it would affect
		// every tab.
		defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		defaultTabLayoutParams.setMargins(tabMargins, 0, tabMargins, 0);
		
		// Applies the background colours; no tabs exist yet, so the loop over children does
		// nothing.
		changedSkin();
	}
	
	public AHFilterView(Context context) {
		this(context, null);
	}
	
	public AHFilterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Rebuilds all tabs in the current style; tabsStrListener must already be set, or size() is
	 * called on null.
	 */
	public void notifyDataSetChanged(){
		if (isSimplyStyle){
			mRadioGroup.removeAllViews();
			// 仅在首次时将 tabsContainer 替换为 mRadioGroup
			if (mRadioGroup.getParent() == null) {
				// Inserting at index 0 keeps the row above bottomView, where the accessors look
				// for it.
				_tabsContainer.removeView(tabsContainer);
				_tabsContainer.addView(mRadioGroup,0);
			}
			notifyDataSetChanged(mRadioGroup);
		}
		else{
			tabsContainer.removeAllViews();
			notifyDataSetChanged(tabsContainer);
		}
	}
	
	/**
	 * For three entries in default style, the children are divider, tab, divider, tab, divider,
	 * tab, so tab 1 is child 3 and its divider is child 2. Simple style adds only the three
	 * radios.
	 */
	private void notifyDataSetChanged(ViewGroup viewGroup) {
		int i = 0;
		views = new View[tabsStrListener.size()];
		for (Iterator<Entry<String, android.view.View.OnClickListener>> iterator = tabsStrListener.entrySet().iterator(); iterator.hasNext();) {
			Entry<String, android.view.View.OnClickListener> tabsStrListenerEntry = iterator.next();
			View itemView;
			if (isSimplyStyle)
				itemView = initItemView(i, tabsStrListenerEntry);
			else{
				itemView = initItemViewDefault(i, tabsStrListenerEntry);
				// Dividers are coloured only by changedSkin, which setTabsStrListener calls after
				// the rebuild.
				ImageView tab_segment = new ImageView(getContext());
				LinearLayout.LayoutParams tab_segmentParams = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
				tab_segmentParams.setMargins(0, tabPadding, 0, tabPadding);
				viewGroup.addView(tab_segment, tab_segmentParams);
			}
			views[i] = itemView;
			viewGroup.addView(itemView, defaultTabLayoutParams);
			i++;
		}
	}

	private View initItemViewDefault(int i,Entry<String, android.view.View.OnClickListener> tabsStrListenerEntry) {
		TextView tab = new TextView(getContext());
		// The id equals the position, so a radio's check id is its 0-based index.
		tab.setId(i);
		tab.setGravity(Gravity.CENTER);
		// The trailing space separates the label from the arrow drawable on its right; setText
		// appends the same space.
		tab.setText(tabsStrListenerEntry.getKey() + " ");
		tab.setTextColor(tabTextColor);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
		tab.setOnClickListener(tabsStrListenerEntry.getValue());
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setFocusable(true);
		tab.setSingleLine(true);
		tab.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		tab.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtil.getDrawable(getContext(), "ahlib_main_filter_icon"), null);
		return tab;
	}
	
	private View initItemView(int i,Entry<String, android.view.View.OnClickListener> tabsStrListenerEntry) {
		RadioButton tab = new RadioButton(getContext());
		tab.setId(i);
		tab.setGravity(Gravity.CENTER);
		// A transparent button drawable hides the radio circle, so only the text shows.
		tab.setButtonDrawable(android.R.color.transparent);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(tabsStrListenerEntry.getValue());
		tab.setText(tabsStrListenerEntry.getKey());
		tab.setTextColor(tabTextColor);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		// The first radio starts checked, so the selector shows tab 0 as selected.
		if (i == 0)
			tab.setChecked(true);
		return tab;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (onScrollstopListner!=null) {
			onScrollstopListner.onScrollStoped();
		}
	}
	
	/**
	 * Indexes the views array, so it needs a prior build and 0 <= position < tab count. It hides
	 * only the tab, not its divider.
	 */
	public void setVisable(int position,int visable){
		views[position].setVisibility(visable);
	}
	
	public void setTabsStrListener(
			LinkedHashMap<String, android.view.View.OnClickListener> tabsStrListener) {
		this.tabsStrListener = tabsStrListener;
		notifyDataSetChanged();
		changedSkin();
	}
	
	public LinkedHashMap<String, android.view.View.OnClickListener> getTabsStrings(){
		return tabsStrListener;
	}

	private OnScrollStopListner onScrollstopListner;
	
	public interface OnScrollStopListner {
		void onScrollStoped();
	}
	
	public void setOnScrollStopListner(OnScrollStopListner listner) {
		this.onScrollstopListner = listner;
	}
	
	/**
	 * Finds the tab through the view tree, not through views. In simple style it assumes the
	 * RadioGroup has already been swapped in at index 0.
	 */
	public void setText(int position, String title) {
		
		LinearLayout _tAll = (LinearLayout) getChildAt(0);
		LinearLayout tAll;
		
		View t = null;
		
		if (isSimplyStyle){
			tAll = (RadioGroup) _tAll.getChildAt(0);
			t = tAll.getChildAt(position);
			if (t instanceof RadioButton) {
				RadioButton tv = (RadioButton) t;
				tv.setText(title + " ");
			}
		}
		else{
			tAll = (LinearLayout) _tAll.getChildAt(0);
			t = tAll.getChildAt(position * 2 + 1);
			if (t instanceof TextView) {
				TextView tv = (TextView) t;
				tv.setText(title + " ");
			}
		}
		
		// 重置 mRadioGroup 的 layoutparams
		mRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0,1.f));

		// This redraw also runs onDraw, so the scroll-stop listener fires after a title change.
		invalidate();
	}
	
	/**
	 * The returned text includes the trailing space added when the tab was built or renamed.
	 * RadioButton is a TextView, so both styles return text.
	 */
	public String getText(int position){
		LinearLayout _tAll = (LinearLayout) getChildAt(0);
		LinearLayout tAll = (LinearLayout) _tAll.getChildAt(0);
		View t = tAll.getChildAt(isSimplyStyle ? position : position * 2 + 1);
		if (t instanceof TextView) {
			TextView tv = (TextView) t;
			return tv.getText().toString();
		}
		return null;
	}
	
	/**
	 * Returns null when the index lands on a child that is not a TextView.
	 */
	public View getView(int position){
		LinearLayout _tAll = (LinearLayout) getChildAt(0);
		LinearLayout tAll = (LinearLayout) _tAll.getChildAt(0);
		View t = tAll.getChildAt(isSimplyStyle ? position : position * 2 + 1);
		if (t instanceof TextView) {
			return t;
		}
		return null;
	}
	
	/**
	 * Always uses default-style indices, hiding tab k at 2k+1 and its divider at 2k; for position
	 * 2 that is children 5 and 4.
	 */
	public void setViewGone(int position){
		LinearLayout _tAll = (LinearLayout) getChildAt(0);
		LinearLayout tAll = (LinearLayout) _tAll.getChildAt(0);
		View t = tAll.getChildAt(position * 2 + 1);
		t.setVisibility(View.GONE);
		View tSeg = tAll.getChildAt(position * 2);
		tSeg.setVisibility(View.GONE);
	}
	
	public void setViewVisible(int position){
		LinearLayout _tAll = (LinearLayout) getChildAt(0);
		LinearLayout tAll = (LinearLayout) _tAll.getChildAt(0);
		View t = tAll.getChildAt(position * 2 + 1);
		t.setVisibility(VISIBLE);
		View tSeg = tAll.getChildAt(position * 2);
		tSeg.setVisibility(VISIBLE);
	}
	
	/**
	 * Despite its name, tSeg is the tab itself and not the divider.
	 */
	public void setViewEnabled(int position,boolean isEnabled){
		LinearLayout _tAll = (LinearLayout) getChildAt(0);
		LinearLayout tAll = (LinearLayout) _tAll.getChildAt(0);
		View tSeg = tAll.getChildAt(isSimplyStyle ? position : position * 2 + 1);
		tSeg.setEnabled(isEnabled);
	}
	
	 /**
	  * Default style with the flag off uses the 05/02 colour pair for background and bottom line;
	  * any other combination uses 35/33. It then recolours dividers and tabs in the active row
	  * only.
	  */
	 public void changedSkin(){
		 
		// 风格背景颜色
		 if (!isSimplyStyle&&!isEnableSimplyStyleBackground){
			 _tabsContainer.setBackgroundColor(ResUtil.getColor(getContext(), "ahlib_bgcolor05"));
			 bottomView.setBackgroundColor(ResUtil.getColor(getContext(), "ahlib_bgcolor02"));
		 }
		 else{
			 _tabsContainer.setBackgroundColor(ResUtil.getColor(getContext(), "ahlib_bgcolor35"));
			 bottomView.setBackgroundColor(ResUtil.getColor(getContext(), "ahlib_bgcolor33"));
		 }

		ViewGroup group = isSimplyStyle?mRadioGroup:tabsContainer;
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof ImageView) {
				ImageView iv = (ImageView) group.getChildAt(i);
				iv.setBackgroundColor(ResUtil.getColor(getContext(), "ahlib_bgcolor04"));
			} else if (group.getChildAt(i) instanceof TextView) {
				TextView tv = (TextView) group.getChildAt(i);
				tv.setTextColor(tabTextColor);	
				// 箭头icon changedSkin
				if (!isSimplyStyle)
					tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtil.getDrawable(getContext(), "ahlib_main_filter_icon"), null);
			}
		}
	}
	
	 public void setEnableSimpleStyeBackgroundColor(boolean isEnable){
		 isEnableSimplyStyleBackground = isEnable;
	 }
	
	 @Override
	public void onSkinChanged() {
		 changedSkin();
	}

	@Override
 	public boolean onTouchEvent(MotionEvent ev) {
 		// Asks every ancestor not to intercept this gesture, so horizontal drags stay with this
 		// bar instead of an enclosing scroller.
 		getParent().requestDisallowInterceptTouchEvent(true);
 		return super.onTouchEvent(ev);
 	}
	
	@Override
 	public boolean onInterceptTouchEvent(MotionEvent ev) {
 		getParent().requestDisallowInterceptTouchEvent(true);
 		return super.onInterceptTouchEvent(ev);
 	}

	
	@Override
	protected void onAttachedToWindow() {
		// Registered only while attached and removed on detach, so skin changes reach only views
		// on screen.
		AHBaseApplication.getInstance().getAtSkinObserable().registered(this);
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		AHBaseApplication.getInstance().getAtSkinObserable().unregistered(this);
		super.onDetachedFromWindow();
	}
	/**
	 * Only stores the flag and redraws; existing tabs are not rebuilt until notifyDataSetChanged
	 * or setTabsStrListener runs.
	 */
	public void setSimplyStyle(boolean isSimplyStyle){
		this.isSimplyStyle = isSimplyStyle;
		invalidate();
	}
}
