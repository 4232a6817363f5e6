/*
 * An upward drawer that holds a comment editor with a text field, send and cancel buttons, a tip
 * counter, an emoji grid and a forward toggle. Opening clears the text, resets the tip to "0/300",
 * focuses the field and shows the keyboard, either at once or after 300 ms depending on platform
 * version and device. A text watcher enables the finish button only while the trimmed text is
 * non-empty. Closing hides the keyboard and emoji grid, then passes the current text to the
 * callback and notifies the close listener. Callers attach click listeners and read the text
 * through getEditContent, which rewrites quotes and a trailing backslash.
 */
package com.calbedor.main.article.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.main.article.R;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.mainlib.business.ui.picture.adapter.FaceGridViewAdapter;
import com.calbedor.mainlib.business.ui.picture.bean.FaceEntity;
import com.calbedor.mainlib.common.util.ResUtil;

public class ArticleEditDrawer extends AHUpDrawer {
	private View viewface;
	private View faceLayout;
	private OnClickListener mOnFinishClickListener, mCancelOnClickListener;
	/**
	 * 0 hides the emoji row, and 1 shows it and relabels the finish button.
	 */
	private int fromtype = 0;// 互动
	/**
	 * Set true when the emoji grid is opened, and reset to false on every open.
	 */
	private boolean flag = false;
	private EditTextPreIme edit;
	private TextView tvFinish, tvCancel, tvTip, tvTitleTip;
	private Context ctx;
	private FaceGridViewAdapter faceGridViewAdapter;
	private GridView faceGrid;
	/**
	 * True from the start of an open until the field has been focused and the keyboard requested.
	 */
	private boolean flagOpen = false;// 弹框是否弹出标识
	/**
	 * Changed only through setOpening; nothing in this class sets it.
	 */
	private boolean isOpening = false;// 弹框是否弹出标识
	private OnEditDrawerCloseListener onEditDrawerCloseListener;//关闭监听
	
	/*
	 * 转发的布局
	 */
	public LinearLayout vForwardMoveContainer;
	public ImageView vForwardMoveImg;
	/**
	 * Flipped by each accepted tap on the forward image, and callers read it when sending.
	 */
	public boolean isForwardMove = false;
	
	
	public boolean isOpening() {
		return isOpening;
	}

	public void setOpening(boolean isOpening) {
		this.isOpening = isOpening;
	}
	
	/**
	 * Any type other than 0 or 1 only records fromtype and leaves the layout unchanged.
	 */
	public void setFromtype(int type) {
		this.fromtype = type;
		switch (type) {
			case 0:
				faceLayout.setVisibility(View.GONE);
				break;
			case 1:
				faceLayout.setVisibility(View.VISIBLE);
				// Replaces the default "发送" label that initdrawer sets.
				tvFinish.setText("完成");
				break;
		}
	}
	
	public EditText getEdit() {
		return edit;
	}
	
	public TextView getTip() {
		return tvTip;
	}
	
	public TextView getTitleTip() {
		return tvTitleTip;
	}
	
	public void setCommentTitleTip() {
		tvTitleTip.setVisibility(View.VISIBLE);
		tvTitleTip.setText("评论");
		tvTitleTip.setTextColor(ResUtil.getColor(context, "ahlib_textcolor03"));
	}
	
	public void setCommentTitleTip(String title) {
		tvTitleTip.setVisibility(View.VISIBLE);
		tvTitleTip.setText(title);
		tvTitleTip.setTextColor(ResUtil.getColor(context, "ahlib_textcolor03"));
	}

	public void setEditorHint(String hintText){
		edit.setHint(hintText);
		edit.setTextColor(ResUtil.getColor(context, "ahlib_textcolor05"));
	}
	
	public TextView getFinish() {
		return tvFinish;
	}
	
	public ArticleEditDrawer(Context context) {
		super(context);
		ctx = context;
		initdrawer();
	}
	
	public ArticleEditDrawer(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		ctx = context;
		initdrawer();
	}
	
	@Override
	public void openDrawerNoAnim() {
		super.openDrawerNoAnim();
		Log.i("oylog", "opennoanim");
		flag = false;
		flagOpen = true;
		// Clearing the text fires the text watcher, which disables the finish button.
		edit.setText("");
		tvTip.setText("0/300");
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (edit != null) {
					edit.setFocusable(true);
					edit.setFocusableInTouchMode(true);
					edit.requestFocus();
					flagOpen = false;
					showKeyboard(edit);
				}
			}
		}, 300);
	}
	
	@Override
	public void openDrawer() {
		super.openDrawer();
		Log.i("oylog", "open");
		flag = false;
		flagOpen = true;
		edit.setText("");
		tvTip.setText("0/300");
		// On Lollipop and later, except on Flyme devices, focus and keyboard are requested
		// immediately. Otherwise they run after the same 300 ms delay as openDrawerNoAnim.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
				&& !isFlyme()) {
			if (edit != null) {
				edit.setFocusable(true);
				edit.setFocusableInTouchMode(true);
				edit.requestFocus();
				flagOpen = false;
				showKeyboard(edit);
			}
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (edit != null) {
						edit.setFocusable(true);
						edit.setFocusableInTouchMode(true);
						edit.requestFocus();
						flagOpen = false;
						showKeyboard(edit);
					}
				}
			}, 300);
		}
		
	}
	
	/**
	 * True when the brand is "meizu" in any letter case, or when the display string contains
	 * "Flyme" or "flyme".
	 */
	public boolean isFlyme() {
		String display = Build.DISPLAY;
		String brand = Build.BRAND;
		return ("meizu".equalsIgnoreCase(brand) || (display != null && (display.contains("Flyme") || display.contains("flyme"))));
	}
	
	private void initdrawer() {
		setCancelButtonEnable(false);
		// Inflated without a parent and attached to the drawer's content container further down.
		View view = LayoutInflater.from(context).inflate(R.layout.article_comment_drawer, null);
		view.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor01"));
		/*
		 * 转发容器
		 */
		vForwardMoveContainer = (LinearLayout) view.findViewById(R.id.forword_move_container);
		vForwardMoveImg = (ImageView) view.findViewById(R.id.forword_move);
		// The empty listeners make these areas clickable, so taps on them are consumed instead of
		// reaching views beneath.
		vForwardMoveContainer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		vForwardMoveImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps that ClickUtil reports as fast repeats are ignored, so one double tap does
				// not flip the toggle twice.
				if (ClickUtil.isFastDoubleClick()) {
					return;
				}
				isForwardMove = !isForwardMove;
				vForwardMoveImg.setImageResource(isForwardMove ?
						R.drawable.forword_move_checked :
						R.drawable.forword_move_unchecked);
			}
		});
		ImageView line = (ImageView) view.findViewById(R.id.ah_comment_line);
		ImageView linebefore = (ImageView) view.findViewById(R.id.ah_comment_before_line);
		line.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor02"));
		linebefore.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor02"));
		View operationLayout = view.findViewById(R.id.operationlayout);
		operationLayout.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor05"));
		operationLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		viewface = view.findViewById(R.id.img_face);
		faceLayout = view.findViewById(R.id.faceLayout);
		faceLayout.setVisibility(View.GONE);
		viewface.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles between the emoji grid and the keyboard, and the icon swaps to show
				// which one a tap will bring back.
				if (faceGrid.getVisibility() == View.VISIBLE) {
					faceGrid.setVisibility(View.GONE);
					viewface.setBackgroundResource(R.drawable.article_bar_btn_icon_phiz);
					// 显示软键盘
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				} else {
					viewface.setBackgroundResource(R.drawable.article_bar_btn_icon_keyboard);
					// 隐藏键盘
					InputMethodManager imm1 = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm1.hideSoftInputFromWindow(edit.getWindowToken(), 0);
					flag = true;
					// The grid appears 300 ms after the keyboard hide request, and only if the
					// grid still exists.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (faceGrid != null) {
								faceGrid.setVisibility(View.VISIBLE);
							}
						}
					}, 300);
				}
				invalidate();
			}
		});
		content.addView(view);
		tvFinish = (TextView) view.findViewById(R.id.unifiedcomment_submit);
		tvCancel = (TextView) view.findViewById(R.id.unifiedcomment_cancel);
		tvTip = (TextView) view.findViewById(R.id.unifiedcomment_tip);
		tvTitleTip = (TextView) view.findViewById(R.id.title_tip);
		edit = (EditTextPreIme) view.findViewById(R.id.unifiedcomment_edit);
		edit.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor01"));
		edit.setTextColor(ResUtil.getColor(context, "ahlib_textcolor04"));
		edit.setOnKeyPreImeListener(new EditTextPreIme.OnKeyPreImeListener() {
			
			@Override
			public boolean onKey(View v, KeyEvent event) {
				// Back while typing closes the drawer and consumes the key, so it does not also
				// reach the activity.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					closeDrawer();
					return true;
					
				}
				return false;
			}
		});
		edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Text is trimmed first, so whitespace-only input such as "   " counts as empty
				// and keeps finish disabled.
				String content = s.toString().trim();
				if (!TextUtils.isEmpty(content) && content.length() > 0) {
					edit.setTextColor(ResUtil.getColor(ctx, "ahlib_textcolor04"));
					tvFinish.setEnabled(true);
					tvFinish.setTextColor(ResUtil.getColor(context, "ahlib_textcolor02"));
				} else {
					edit.setTextColor(ResUtil.getColor(ctx, "ahlib_textcolor05"));
					tvFinish.setEnabled(false);
					tvFinish.setTextColor(ResUtil.getColor(context, "ahlib_textcolor05"));
				}
			}
		});
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity act = (Activity) context;
		faceGrid = (GridView) view.findViewById(R.id.face_icon);
		faceGridViewAdapter = new FaceGridViewAdapter(act);
		faceGrid.setAdapter(faceGridViewAdapter);
		faceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FaceEntity face = faceGridViewAdapter.faces[position];
				// The face code is inserted at the cursor, and then the cursor jumps to the end of
				// the text.
				edit.getText().insert(edit.getSelectionStart(), face.faceCode);
				edit.setSelection(edit.getText().toString().length());
			}
		});
		tvFinish.setText("发送");
		tvFinish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnFinishClickListener != null) {
					// The listener receives the inflated layout view, not the button that was
					// tapped.
					mOnFinishClickListener.onClick(view);
				}
			}
		});
		tvCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cancel listener runs first, and the drawer closes whether or not one is set.
				if (mCancelOnClickListener != null) {
					mCancelOnClickListener.onClick(view);
				}
				closeDrawer();
			}
		});
	}
	
	public void setEditText(String txt) {
		edit.setText(txt);
		// Puts the cursor after the last character.
		if (!TextUtils.isEmpty(txt)) {
			edit.setSelection(txt.length());
		}
	}
	
	public void setEditSelection(int index) {
		edit.setSelection(index);
	}
	
	public String getEditContent() {
		return getContent();
	}
	
	public String getEditString() {
		return edit.getText().toString();
	}
	
	private String getContent() {
		// Replaces every ASCII double quote with “ and a single trailing backslash with ＼. For
		// example, say "hi"\ becomes say “hi“＼, while a\\ becomes a\＼.
		String replyContent = edit.getText().toString().replace("\"", "“");
		if (replyContent.lastIndexOf("\\") != -1 && replyContent.lastIndexOf("\\") == (replyContent.length() - 1)) {
			replyContent = replyContent.substring(0, replyContent.length() - 1);
			replyContent = replyContent + "＼";
		}
		return replyContent;
	}
	
	public void setOnFinishClickListener(OnClickListener listener) {
		mOnFinishClickListener = listener;
	}
	
	public void setOnCancelClickListener(OnClickListener listener) {
		mCancelOnClickListener = listener;
	}
	
	@Override
	public void closeDrawer() {
		// The text is not cleared here, so the callback gets what the user typed, and the next
		// open clears it instead.
		super.closeDrawer();
		Log.i("oylog", "close");
		hideKeyboard(edit);
		faceGrid.setVisibility(View.GONE);
		viewface.setBackgroundResource(R.drawable.article_bar_btn_icon_phiz);
		if(null != mCallBack){
			mCallBack.getEditText(edit.getText().toString());
		}
		if (null != onEditDrawerCloseListener) {
			onEditDrawerCloseListener.onClose();
		}
	}

	private void hideKeyboard(final View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
	}
	
	public void showKeyboard(final View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);// 强制显示
	}
	private EditDrawerCallBack mCallBack = null;
	
	public interface EditDrawerCallBack {
		void showAlertDialog();
		void getEditText(String inputinfo);
	}
	
	public void showDraftDialog() {
		// Empty text returns at once, so the dialog is only requested when there is something to
		// keep.
		if (TextUtils.isEmpty(edit.getText())) {
			return;
		}
		if(null != mCallBack){
			mCallBack.showAlertDialog();
		}
	}
	public void setCallBack(EditDrawerCallBack callBack) {
		mCallBack = callBack;
	}

	public interface OnEditDrawerCloseListener {
		public void onClose();
	}
	public void setOnEditDrawerCloseListener(OnEditDrawerCloseListener listener){
		onEditDrawerCloseListener = listener;
	}

	public void setForwardMoveContainerVisible(boolean isVisible){
		// Null check before changing visibility; the container is assigned in initdrawer.
		if(vForwardMoveContainer != null){
			vForwardMoveContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}
}
