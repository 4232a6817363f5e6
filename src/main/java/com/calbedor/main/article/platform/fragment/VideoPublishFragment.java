/*
 * Runs the screen for composing a local-video post with a title, a description, tags and a
 * preview, and either saves it as a draft or hands it to ContentPublishManager to publish.
 * newInstance stores the path, duration and cid. onCreateView then wires the views, lets initData
 * replace those values from a stored draft, and builds the preview from the result. The top-bar
 * buttons, the hardware back key and the dialog all end in goBack, which finishes the host
 * activity. SoftKeyBoardAction infers keyboard visibility from layout passes, and MaxTextWatcher
 * trims text and records where each field was left, which the keyboard button uses to restore
 * focus.
 */
package com.calbedor.main.article.platform.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.article.R;
import com.calbedor.main.article.common.bean.VideoPlayerEntity;
import com.calbedor.main.article.common.view.adv.AdVideoLayout;
import com.calbedor.main.article.platform.activity.PlatformStubActivity;
import com.calbedor.main.article.platform.activity.PlatformStubActivity.OnKeyListener;
import com.calbedor.main.article.platform.bean.NewsLabelEntity;
import com.calbedor.main.article.platform.cpm.ContentDB.CEntity;
import com.calbedor.main.article.platform.cpm.ContentPublishManager;
import com.calbedor.main.article.platform.view.ObservableScrollView;
import com.calbedor.main.article.platform.view.ObservableScrollView.ScrollViewListener;
import com.calbedor.main.article.platform.view.TagSelectedPopupWindow;
import com.calbedor.main.article.platform.view.TagSelectedPopupWindow.OnChoiceConfirmListener;
import com.calbedor.main.article.play.AdSmallMediaController.PlayStateObServe;
import com.calbedor.mainlib.common.view.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPublishFragment extends BaseFragment implements OnClickListener,
        OnKeyListener, ScrollViewListener, OnChoiceConfirmListener {
    public static final String KEY_DURATION = "video_duration";
    /**
     * Passed to invokeChooseVideo, and the only request code that onActivityResult acts on.
     */
    public static final int REQUEST_CODE_VIDEO_CHOSE = 1920;
    /**
     * Extras key read in onActivityResult for the chosen file's path; KEY_DURATION is read the
     * same way for its length.
     */
    public static final String KEY_VIDEO_PATH = "video_path";
    public static final int TO_PUBLISH_VIDEO = 1282;
    public static final String KEY_VIDEO_CID = "cid";
    private View root;

    private Activity mActivity;
    private RelativeLayout mTopbarLayout;
    private TextView mBackTextView;
    private TextView mSaveTextView;
    private TextView mTitleTextView;

    private FrameLayout mRootView;
    private RelativeLayout mKeyBoardLayout;
    private EditText mTitleEditText;
    private EditText mContentEditText;
    private AdVideoLayout mVideoLayout;
    private TextView mDurationTextView;
    private TextView mChangeView;

    private View mLine1;
    private View mLine2;
    private View mLine3;
    private View mLine4;
    private LinearLayout mLabelSelectLayout;
    private HorizontalScrollView mLabelScrollView;
    private ObservableScrollView mScrollView;
    private TextView mlabelAddBtn;
    private ImageButton mKeyBoard;

    /**
     * Set by newInstance, then replaced by a draft's values in initData or by a newly chosen video
     * in onActivityResult. getFormatTime treats mVideoDuration as milliseconds.
     */
    private String mVideoPath;
    private int mVideoDuration;

    //remember last edit time and position
    private MaxTextWatcher mTitleEditTextWatcher;
    private MaxTextWatcher mContentEditTextWatcher;

    private SoftKeyBoardAction mKeyBoardAction;
    private TagSelectedPopupWindow mTagSelectPopupWindow;

    /**
     * Replaced wholesale by onChoice and shrunk one entry per tag delete tap. It is serialized to
     * JSON by dumpToDraft and publish, and must be non-empty for validateInput to pass.
     */
    private List<NewsLabelEntity> mSelectedLabelList = new ArrayList<>();
    /**
     * True whenever a cid was given, even if no draft was found for it; the top-bar back button
     * then saves without asking.
     */
    private boolean isComeFromDraft;
    /**
     * Empty means a new post; dumpToDraft and publish then assign the current time in milliseconds
     * as the id.
     */
    private String mCid;


    /**
     * The values go straight into fields rather than an arguments Bundle; initData may still
     * overwrite path and duration when cid is non-empty.
     */
    public static final VideoPublishFragment newInstance(String path, int duration, String cid) {
        VideoPublishFragment f = new VideoPublishFragment();
        f.mVideoPath = path;
        f.mVideoDuration = duration;
        f.mCid = cid;
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        // Kept for toasts, dialogs, inflating tag items, the keyboard helper and finishing the
        // screen.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The order matters: initView must run first because initData writes into the edit texts
        // and calls onChoice, which needs the tag layout. fillVideoLayout runs last so the preview
        // uses any path and duration loaded from the draft.
        root = inflater.inflate(R.layout.platform_video_publish, null);
        initView();
        initData();
        fillVideoLayout();
        return root;
    }

    @Override
    public void onPause() {
        // Stops preview playback whenever the screen leaves the foreground.
        mVideoLayout.stopPlayVideo();
        super.onPause();
    }

    private void initData() {
        if (!TextUtils.isEmpty(mCid)) {
            isComeFromDraft = true;
            // If no draft exists for the cid, the values given to newInstance stay in place, but
            // the screen still behaves as a draft on back.
            CEntity entity = ContentPublishManager.getInstance().findVideoByCid(mCid);
            if (entity != null) {
                mTitleEditText.setText(entity.title);
                mContentEditText.setText(entity.content);
                mVideoPath = entity.filepath;
                mVideoDuration = entity.duration;
                // Goes through onChoice so the parsed tags both fill mSelectedLabelList and
                // rebuild the tag item views.
                onChoice(CEntity.parseTagJsonToLabelList(entity.tag));
            }
        } else {
            isComeFromDraft = false;
        }
    }

    /**
     * Looks up every view, labels the top bar, attaches the length watchers and keyboard helper,
     * and creates the tag popup once for reuse.
     */
    private void initView() {
        mTopbarLayout = (RelativeLayout) root
                .findViewById(R.id.platform_video_publish_topbar_layout);
        mBackTextView = (TextView) mTopbarLayout.findViewById(R.id.common_top_bar_back_first);
        mSaveTextView = (TextView) mTopbarLayout.findViewById(R.id.common_top_bar_right_first);
        mSaveTextView.setText("发布");
        mBackTextView.setOnClickListener(this);
        mSaveTextView.setOnClickListener(this);
        mTitleTextView = (TextView) mTopbarLayout.findViewById(R.id.common_top_bar_title);
        mTitleTextView.setText("发布视频");

        mRootView = (FrameLayout) root.findViewById(R.id.platform_video_publish_root);
        mKeyBoardLayout = (RelativeLayout) root.findViewById(R.id.platform_video_publish_key_board_layout);
        mTitleEditText = (EditText) root.findViewById(R.id.platform_video_publish_title);
        mContentEditText = (EditText) root.findViewById(R.id.platform_video_publish_content);

        mTitleEditTextWatcher = new MaxTextWatcher();
        // The title is capped at 30 characters with no callback, so over-long input is trimmed
        // without any message.
        mTitleEditTextWatcher.watch(mTitleEditText, 30, null);
        // The same watcher is also the focus listener, because lastEditTime and lastEditPosition
        // are only recorded on focus loss.
        mTitleEditText.setOnFocusChangeListener(mTitleEditTextWatcher);

        mContentEditTextWatcher = new MaxTextWatcher();
        // The description is capped at 300 characters, and a toast appears each time the watcher
        // reports an over-limit edit; calls reporting a legal length are ignored.
        mContentEditTextWatcher.watch(mContentEditText, 300, new MaxTextWatcher.WatchNotify() {

            @Override
            public void notify(boolean isLegal) {
                if (!isLegal) {
                    AHCustomToast.makeText(mActivity,
                            "文字描述不能超过300字", Toast.LENGTH_SHORT).show();

                }

            }
        });

        mContentEditText.setOnFocusChangeListener(mContentEditTextWatcher);

        mVideoLayout = (AdVideoLayout) root.findViewById(R.id.platform_video_publish_video);
        mDurationTextView = (TextView) root.findViewById(R.id.platform_video_publish_duration);
        mChangeView = (TextView) root.findViewById(R.id.platform_video_publish_change_video);
        mChangeView.setOnClickListener(this);
        mLine1 = root.findViewById(R.id.platform_video_publish_line1);
        mLine2 = root.findViewById(R.id.platform_video_publish_line2);
        mLine3 = root.findViewById(R.id.platform_video_publish_line3);
        mLine4 = root.findViewById(R.id.platform_video_publish_line4);

        mLabelSelectLayout = (LinearLayout) root.findViewById(R.id.platform_video_publish_tags_select_layout);
        mLabelScrollView = (HorizontalScrollView) root.findViewById(R.id.platform_video_publish_tags_layout);
        mScrollView = (ObservableScrollView) root.findViewById(R.id.platform_video_publish_scrollview);
        mScrollView.setOnScrollViewListener(this);
        mlabelAddBtn = (TextView) root.findViewById(R.id.platform_video_publish_tags_add);
        mlabelAddBtn.setOnClickListener(this);
        mKeyBoard = (ImageButton) root.findViewById(R.id.platform_video_publish_key_board);
        mKeyBoard.setOnClickListener(this);
        //init keyboard
        mKeyBoardAction = new SoftKeyBoardAction(mActivity);
        // Swaps the keyboard button icon: keyboard-up while the keyboard is hidden, pull-down
        // while it is shown. It fires only when SoftKeyBoardAction sees the state flip.
        mKeyBoardAction.setOnSoftKeyboardChangeListener( new SoftKeyBoardAction.OnSoftKeyboardChangeListener() {

            @Override
            public void onSoftKeyBoardChange(int keyBoardheight, boolean visiable) {
                if (!visiable) {
                    mKeyBoard.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.bar_btn_icon_keyboard_up));
                } else {
                    mKeyBoard.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.bar_btn_icon_pulldown));
                }
            }
        });

        // The popup reports the confirmed selection back through onChoice.
        mTagSelectPopupWindow = new TagSelectedPopupWindow(mActivity);
        mTagSelectPopupWindow.setOnChoiceConfirmListener(this);
    }

    private void fillVideoLayout() {
        // A null path becomes empty, so validateInput later rejects it with the "video deleted"
        // message instead of failing on the File check.
        if (mVideoPath == null) {
            mVideoPath = "";
        }
        //duration view
        mDurationTextView.setText(getFormatTime(mVideoDuration));
        //fill local video info
        VideoPlayerEntity vpEntity = new VideoPlayerEntity();
        // The local file path serves as both the thumbnail source and the video source.
        vpEntity.setImgUrl(mVideoPath);
        vpEntity.setAdVideo(false);
        vpEntity.setVideoUrl(mVideoPath);
        vpEntity.setLocalVideo(true);
        mVideoLayout.setData(vpEntity);
        mVideoLayout.setVisibility(View.VISIBLE);
        // Called again after a new video is chosen, so the data and observer are set anew each
        // time. Starting playback hides the duration label and the keyboard; reaching the end
        // shows the label again.
        mVideoLayout.setPlayStateObserve(new PlayStateObServe() {

            @Override
            public void startPlayState() {
                mDurationTextView.setVisibility(View.GONE);
                mKeyBoardAction.hideSoftInput();
            }

            @Override
            public void pauseState() {

            }

            @Override
            public void endPlayState() {
                mDurationTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void openLargeScreen() {

            }
        });

    }

    /**
     * Shared by the popup's confirm callback and initData. A null list acts like an empty one: the
     * selection and tag item views are cleared, while the container's visibility and scroll
     * position stay as they were.
     */
    @Override
    public void onChoice(final List<NewsLabelEntity> choiceList) {
        //成功选择标签返回回调.
        mSelectedLabelList.clear();
        if (choiceList != null) {
            mSelectedLabelList.addAll(choiceList);
        }
        if (mLabelSelectLayout.getChildCount() > 0) {
            mLabelSelectLayout.removeAllViews();
        }

        if (choiceList != null && !choiceList.isEmpty()) {
            for (final NewsLabelEntity selectedLabel : choiceList) {
                final RelativeLayout labelItem = (RelativeLayout)LayoutInflater.from(mActivity)
                        .inflate(R.layout.selected_lable_item, null);
                TextView nameTV = (TextView)labelItem.findViewById(R.id.selected_lable_item_name);
                ImageView delImg = (ImageView)labelItem.findViewById(R.id.selected_lable_item_delete);
                delImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_delete_gray));
                nameTV.setTextColor(getResources().getColor(R.color.textcolor010));
                nameTV.setText(selectedLabel.name);
                // The label id rides on the delete icon so its click handler can find the matching
                // list entry.
                delImg.setTag(selectedLabel.id);
                delImg.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        mLabelSelectLayout.removeView(labelItem);
                        // Removes only the first entry with a matching id. The tag view is removed
                        // before the search, so it disappears even if no entry matches.
                        for (int x=0; x<mSelectedLabelList.size(); x++) {
                            NewsLabelEntity labelEntity = mSelectedLabelList.get(x);
                            if (labelEntity.id == (Integer)v.getTag()) {
                                mSelectedLabelList.remove(x);
                                break;
                            }
                        }
                    }
                });
                mLabelSelectLayout.addView(labelItem);
            }
            if (mSelectedLabelList.isEmpty()) {
                mLabelSelectLayout.setVisibility(View.GONE);
            } else {
                mLabelSelectLayout.setVisibility(View.VISIBLE);
            }
            // Posted so it runs after the new tag items are laid out; scrolling fully right then
            // brings the last-added tag into view.
            mLabelScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mLabelScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            });
        }
    }

    public void onSkinChangedFragment() {
    }

    @Override
    public void onClick(View v) {
        // The top-bar back asks through the dialog for a new post but saves a draft silently.
        // Publish runs only if validateInput passes. Change video opens the picker, and the tag
        // button opens the popup preset with the current selection.
        switch (v.getId()) {
            case R.id.common_top_bar_back_first:
                if (!isComeFromDraft) {
                    confirmGoBack();
                } else {
                    dumpToDraft();
                    goBack();
                }
                break;
            case R.id.common_top_bar_right_first:
                if (validateInput()) {
                    publish();
                }
                break;
            case R.id.platform_video_publish_change_video:
                PlatformStubActivity.invokeChooseVideo(this, REQUEST_CODE_VIDEO_CHOSE);
                break;
            case R.id.platform_video_publish_tags_add:
                mTagSelectPopupWindow.showAtWindowBottom(mSelectedLabelList);
                break;
            case R.id.platform_video_publish_key_board:
                boolean currFocusViewIsEditText = mActivity.getCurrentFocus() instanceof EditText;
                // When no EditText has focus and the keyboard is hidden, the field that lost focus
                // most recently is focused and its cursor restored. On a tie, including both times
                // still 0 because neither field has lost focus yet, the title wins. Focusing first
                // matters because showSoftInput does nothing without a focused view.
                if (!currFocusViewIsEditText && !mKeyBoardAction.visiable) {
                    if (mTitleEditTextWatcher.lastEditTime >= mContentEditTextWatcher.lastEditTime) {
                        mTitleEditText.requestFocus();
                        mTitleEditText.setSelection(mTitleEditTextWatcher.lastEditPosition);
                    } else {
                        mContentEditText.requestFocus();
                        mContentEditText.setSelection(mContentEditTextWatcher.lastEditPosition);
                    }
                }

                mKeyBoardAction.toggleSoftInput();
                break;
        }
    }

    /**
     * Unlike the top-bar back, the hardware back key always shows the save dialog, drafts
     * included. It returns true so the host does not handle the key again.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmGoBack();
            handled = true;
        }
        return handled;
    }

    private void confirmGoBack() {
        // "保存" saves a draft and then leaves, and "取消" leaves without saving. Both paths reach
        // goBack, so the result is RESULT_OK either way.
        AHCustomDialog.showOKAndCancelDialog(mActivity, "温馨提示", "尚未发送，是否保存到草稿箱？",
                "保存", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dumpToDraft();
                        goBack();
                    }
                }, "取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
    }

    /**
     * Builds a draft from the current screen state and writes it through both saveVideoToDraft and
     * savePublishVideoToLocal. Only a new post gets status 1 and a timestamp cid; an existing
     * draft keeps its cid and leaves status at CEntity's default.
     */
    private void dumpToDraft() {
        CEntity cEntity = new CEntity();
        cEntity.content = mContentEditText.getText().toString();
        cEntity.title = mTitleEditText.getText().toString();
        cEntity.filepath = mVideoPath;
        cEntity.duration = mVideoDuration;
        cEntity.tag = CEntity.transLabelListToJson(mSelectedLabelList);
        if (TextUtils.isEmpty(mCid)) {
            mCid = String.valueOf(System.currentTimeMillis());
            cEntity.status = 1;
        }
        cEntity.cid = mCid;
        ContentPublishManager.getInstance().saveVideoToDraft(cEntity);
        ContentPublishManager.getInstance().savePublishVideoToLocal(cEntity);
    }

    /**
     * The checks run in order, and the first failure shows its toast and returns false: empty
     * title, whitespace-only title, fewer than 4 chars, no tags, and a missing path or missing
     * file. For example "abc" fails while "abcd" passes, because length counts chars, not bytes.
     * The description is never checked.
     */
    private boolean validateInput() {
        boolean valid = false;
        String title = mTitleEditText.getText().toString();
        if (TextUtils.isEmpty(title)) {
            AHCustomToast.makeText(mActivity,
                    "标题还空着哎~补上吧", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(title.trim())) {
            AHCustomToast.makeText(mActivity,
                    "标题为空格哦", Toast.LENGTH_SHORT).show();
        } else if (title.length() < 4) {
            AHCustomToast.makeText(mActivity,
                    "标题应大于4个字或8个英文字符", Toast.LENGTH_SHORT).show();
        } else if (mSelectedLabelList.isEmpty()) {
            AHCustomToast.makeText(mActivity,
                    "您还未选择标签", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mVideoPath) || !new File(mVideoPath).exists()) {
            AHCustomToast.makeText(mActivity,
                    "视频已被删除，请重新选择", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Hides the keyboard whenever the scroll view reports a downward scroll.
     */
    @Override
    public void onOrientation(final int orientation) {
        if (orientation == ObservableScrollView.SCROLL_VERTICAL_DOWN) {
            mKeyBoardAction.hideSoftInput();
        }
    }

    /**
     * Unlike dumpToDraft, no status is set here. An existing cid first has its draft deleted, so
     * the post does not remain among the drafts while it is published under the same id.
     */
    private void publish() {
        CEntity cEntity = new CEntity();
        cEntity.content = mContentEditText.getText().toString();
        cEntity.filepath = mVideoPath;
        cEntity.duration = mVideoDuration;
        cEntity.tag = CEntity.transLabelListToJson(mSelectedLabelList);
        if (TextUtils.isEmpty(mCid)) {
            mCid = String.valueOf(System.currentTimeMillis());
        } else {
            ContentPublishManager.getInstance().deleteVideoFromDraft(mCid);
        }
        cEntity.cid = mCid;
        cEntity.title = mTitleEditText.getText().toString();
        ContentPublishManager.getInstance().startPublishVideo(cEntity);
        goBack();
    }

    /**
     * Turns milliseconds into zero-padded minutes and seconds, and minutes are not wrapped into
     * hours. For example 125000 gives 2 min 5 s, so "02:05"; 3723000 gives 62 min 3 s, so "62:03".
     */
    private String getFormatTime(long duration) {
        StringBuilder builder = new StringBuilder();
        try {
            long minute = duration / 1000 / 60;
            long second = duration / 1000 % 60;
            if (minute < 10) {
                builder.append("0");
            }
            builder.append(minute);
            builder.append(":");
            if (second < 10) {
                builder.append("0");
            }
            builder.append(second);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a successful return from the video picker is handled. Title, description and tags
        // stay as they were, and only the path, duration and preview change.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_VIDEO_CHOSE:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        mVideoPath = bundle.getString(KEY_VIDEO_PATH);
                        mVideoDuration = bundle.getInt(KEY_DURATION);
                        fillVideoLayout();
                    }
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    private void goBack() {
        // RESULT_OK is set on every exit path, whether the post was published, saved or discarded.
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

    /**
     * 软键盘动作.
     */
    private static class SoftKeyBoardAction {
        /**
         * Starts at -1 so the first layout pass always counts as a change of keyboard height.
         */
        private int previousKeyboardHeight = -1;
        private OnSoftKeyboardChangeListener listener;
        private Activity activity;
        /**
         * True while the keyboard is judged to be shown. onClick and toggleSoftInput read it, and
         * only the layout listener updates it.
         */
        public boolean visiable;
        SoftKeyBoardAction(final Activity activity) {
            this.activity = activity;
            // The global layout listener is registered on the decor view and is not removed
            // anywhere in this class.
            final View decorView = activity.getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            Rect r = new Rect();
                            decorView.getWindowVisibleDisplayFrame(r);
                            // The keyboard height is taken as the decor view height minus the
                            // visible frame height, so system bars are counted in it too.
                            int displayHeight = (r.bottom - r.top);
                            int height = decorView.getHeight();
                            int keyboardHeight = height - displayHeight;
                            // first time keyBoardHeight = -1;
                            if (previousKeyboardHeight != keyboardHeight) {
                                // Despite its name, hide is true when the keyboard is judged
                                // shown, meaning the visible area is under 80% of the decor
                                // height. For example a 1920 decor with 1200 visible gives 0.625,
                                // so shown; 1850 visible gives about 0.96, so hidden.
                                boolean hide = (double) displayHeight / height < 0.8;
                                if (visiable != hide) {
                                    // The listener is called without a null check, so it has to be
                                    // set before the first layout pass; initView sets it right
                                    // after construction.
                                    listener.onSoftKeyBoardChange(keyboardHeight, hide);
                                    visiable = hide;
                                }
                            }
                            previousKeyboardHeight = keyboardHeight;
                        }
                    });
        }

        public void setOnSoftKeyboardChangeListener(final OnSoftKeyboardChangeListener listener) {
            this.listener = listener;
        }

        /**
         * 显示或者隐藏软键盘.
         */
        private void toggleSoftInput() {
            // Decides from the last state seen by the layout listener, not from a query to the
            // input method.
            if (visiable) {
                hideSoftInput();
            } else {
                showSoftInput();
            }
        }


        private void hideSoftInput() {
            // Does nothing when no view in the activity has focus, since the window token comes
            // from the focused view.
            if (activity != null && activity.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }

        private void showSoftInput() {
            if (activity != null && activity.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED asks for the keyboard explicitly. Like hideSoftInput, it does
                // nothing without a focused view.
                imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
            }
        }

        public interface OnSoftKeyboardChangeListener {
            /**
             * The boolean argument is true when the keyboard has become shown.
             */
            void onSoftKeyBoardChange(int keyBoardheight, boolean visiable);
        }
    }


    /**
     *
     * 添加字符长度限制的EditText装饰者
     *
     */
    private static class MaxTextWatcher implements TextWatcher, OnFocusChangeListener {
        private EditText editText;
        private int maxCharacterNums;
        private WatchNotify notify;
        /**
         * Time in milliseconds when the field last lost focus, and 0 until then. onClick compares
         * the two watchers' values to choose which field to refocus.
         */
        public long lastEditTime;
        /**
         * Cursor start at the last focus loss, restored by onClick through setSelection.
         */
        public int lastEditPosition;

        /**
         * 监听EditText.
         * @param editText 被监听的edittext
         * @param maxCharacterNums 允许的字符数量
         * @param notify 是否合法的回调，false表示编辑的字符数量超过了限制
         */
        public void watch(EditText editText, int maxCharacterNums, WatchNotify notify) {
            // Only the text listener is attached here; the caller must set this watcher as the
            // focus listener separately, as initView does.
            this.editText = editText;
            this.editText.addTextChangedListener(this);
            this.maxCharacterNums = maxCharacterNums;
            this.notify = notify;
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count,
                final int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
                final int count) {

        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // Reads the watched field instead of the editable argument, and an empty field
            // triggers no callback at all. Every edit within the limit calls notify(true).
            if (!TextUtils.isEmpty(editText.getText())) {
                String content = editText.getText().toString();
                if (content.length() > maxCharacterNums) {
                    // Keeps the first maxCharacterNums chars. For example pasting 320 chars into
                    // the description leaves 300 and shows the toast.
                    content = content.substring(0, maxCharacterNums);
                    if (notify != null) {
                        notify.notify(false);
                    }
                    // setText runs this callback again; the text is now exactly at the limit, so
                    // that pass only reports legal and stops without further trimming.
                    editText.setText(content);
                    // Moves the cursor to the end of the trimmed text.
                    editText.setSelection(maxCharacterNums);
                } else {
                    if (notify != null) {
                        notify.notify(true);
                    }
                }
            }
        }

        /**
         * 字符长度限制的回调.
         */
        public static interface WatchNotify {
            void notify(boolean isLegal);
        }

        @Override
        public void onFocusChange(final View v, final boolean hasFocus) {
            // Only focus loss is recorded, so the values reflect where editing stopped rather than
            // where it started.
            if (!hasFocus) {
                lastEditTime = System.currentTimeMillis();
                lastEditPosition = editText.getSelectionStart();
            }
        }
    }
}
