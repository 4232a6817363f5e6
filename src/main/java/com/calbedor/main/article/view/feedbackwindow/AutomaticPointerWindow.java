/*
 * Shows a popup of feedback tags for one news item, with a pointer arrow above or below the
 * content. The constructor sizes one check flag per tag. setContentView wraps the caller's view in
 * a vertical container of top arrow, padded content frame and bottom arrow, and picks up the
 * delete button and tip text. setContentView must run before showAsPointer, because fillData and
 * the tip updates use those views. showAsPointer fills the tag grid, works out a horizontal
 * offset, keeps it inside screen margins and chooses whether to open above or below the anchor.
 * Tag taps update the flags and the tip; onItemDelete reports the selection as a tag string.
 */
package com.calbedor.main.article.view.feedbackwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.AHCompatPopupWindow;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.FeedBackTagEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.pvpoint.PVType;

import java.util.List;

public class AutomaticPointerWindow extends AHCompatPopupWindow {

    /**
     * Gap in pixels kept between the popup and the left and right edges of the visible frame.
     */
    private int               mMarginScreen;
    private ImageView         mAnchorImage;
    private ImageView         mBottomAnchorImage;
    private LinearLayout      mContainer;
    private FrameLayout       mContent;
    /**
     * Nothing in this class changes the mode, so showAsPointer always takes the AUTO_OFFSET
     * branch.
     */
    private AlignMode         mAlignMode = AlignMode.AUTO_OFFSET;
    private BaseNewsEntity    mNewsEntity;
    private Button vDeleteButton;
    private TextView          vTipTextView;
    private Context          mContext;
    /**
     * Index-aligned with mNewsEntity.mFeedBackTagList; its length is fixed at construction, so the
     * list must not grow afterwards.
     */
    private boolean[]       mCheckState;
    private enum AlignMode {
        DEFAULT,
        CENTER_FIX,
        AUTO_OFFSET
    }


    /**
     * Width must be a real pixel size, since MATCH_PARENT and WRAP_CONTENT are negative constants;
     * the offset maths depends on getWidth.
     */
    private AutomaticPointerWindow(Context context, int width, int height) {
        super(width, height);
        if (width < 0) {
            throw new RuntimeException("必须指定一个宽度(不能使用WRAP_CONTENT MATCH_PARENT)!!!");
        }

        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);

        mAnchorImage = new ImageView(context);
        mBottomAnchorImage = new ImageView(context);
        mContent = new FrameLayout(context);

        // Goes through the overridden setBackgroundDrawable, which needs mContent, so mContent
        // must be created before this line.
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.Advert_PopupAnimation);

        setOutsideTouchable(true);
        setFocusable(true);
        setClippingEnabled(true);
    }

    /**
     * mNewsEntity must be non-null, since getFeedbackTagSize reads its tag list.
     */
    public AutomaticPointerWindow(Context context, int width, BaseNewsEntity newsEntity){
        this(context, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = context;
        mNewsEntity = newsEntity;
        int size = getFeedbackTagSize(newsEntity);
        mCheckState = new boolean[size];
    }

    public void setMarginScreen(int marginScreen) {
        mMarginScreen = marginScreen;
    }

    /**
     * Sets both arrows; showAsPointer reads their drawables' intrinsic widths, so this must be
     * called before showing.
     */
    public void setPointerImageRes(int imgRes) {
        mAnchorImage.setImageResource(imgRes);
        addBottomPointerImageRes();
    }

    private void addBottomPointerImageRes() {
        mBottomAnchorImage.setImageResource(R.drawable.bottom_corner);
    }

    @Override
    public void setContentView(View contentView) {
        if (contentView != null) {
            // Clears the container so repeated calls do not stack the three parts twice.
            mContainer.removeAllViews();

            // 装载透出部分
            mContainer.addView(mAnchorImage,
                               ViewGroup.LayoutParams.WRAP_CONTENT,
                               ViewGroup.LayoutParams.WRAP_CONTENT);
            // 装载内容
            mContainer.addView(mContent,
                               ViewGroup.LayoutParams.MATCH_PARENT,
                               ViewGroup.LayoutParams.MATCH_PARENT);

            // 装载对称透出
            mContainer.addView(mBottomAnchorImage,
                               ViewGroup.LayoutParams.WRAP_CONTENT,
                               ViewGroup.LayoutParams.WRAP_CONTENT);

            mContent.addView(contentView,
                             ViewGroup.LayoutParams.MATCH_PARENT,
                             ViewGroup.LayoutParams.MATCH_PARENT);
            // The content view must contain these ids, since updateTipText writes to both.
            vDeleteButton = (Button) contentView.findViewById(R.id.not_interested);
            vTipTextView = (TextView) contentView.findViewById(R.id.select_text);

            int padding = (int) ScreenUtils.dpToPx(mContext, 14);
            mContent.setPadding(padding, 0, padding ,0);

            super.setContentView(mContainer);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The given drawable goes on the content frame only, so the arrows stay outside it; the
        // window itself keeps an empty ColorDrawable.
        mContent.setBackgroundDrawable(background);
        super.setBackgroundDrawable(new ColorDrawable());
    }

    public void showAsPointer(View anchor) {
        this.showAsPointer(anchor, 0);
    }

    private void showAsPointer(View anchor, int yoffset) {
        this.showAsPointer(anchor, 0, yoffset);
    }

    private void showAsPointer(View anchor, int xoffset, int yoffset) {
        // Builds a fresh adapter on each show; checked state survives because it lives in
        // mCheckState.
        fillData();
        Rect rc = new Rect();
        anchor.getWindowVisibleDisplayFrame(rc);
        int screenWidth = rc.right - rc.left;

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // 设置居中对齐
        if (mAlignMode == AlignMode.AUTO_OFFSET) {
            // 根据当前Anchor在屏幕中水平位置自动调整
            float interval = (float) (rc.centerX() - location[0]) / screenWidth;
            // 根据interval决定居中向左或向右进行偏移多少
            xoffset = (int) ((anchor.getWidth() - getWidth()) / 2 + (getWidth() * interval) / 2);

        } else if (mAlignMode == AlignMode.CENTER_FIX) {
            // 固定居中
            xoffset = (anchor.getWidth() - getWidth()) / 2;
        }
        // AUTO_OFFSET centres the popup on the anchor, then shifts it by half the anchor's
        // relative distance from the screen centre. With screen 1080, anchor x 900, width 60 and
        // popup 600: interval = (540-900)/1080 ≈ -0.333, xoffset = -270 + (-100) = -370.
        int x = location[0] + xoffset;
        int rightSide = x + getWidth();

        // Both clamps test the x computed before either adjustment. In the example, with margin
        // 30: 530+600 = 1130 > 1050, so xoffset = 1050-600-900 = -450.
        if (rightSide > screenWidth - mMarginScreen) {
            xoffset = screenWidth - mMarginScreen - getWidth() - location[0];
        }
        if (x < rc.left + mMarginScreen) {
            xoffset = rc.left + mMarginScreen - location[0];
        }
        int y;
        int height = ScreenUtils.getScreenHeight(mContext);
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the container's
        // natural height.
        mContainer.measure(0, 0);
        boolean isNeedShowUp;
        RectF rect = calculateRectInWindow(anchor);
        // Opens upward when the space below the anchor, less 50dp, is smaller than the popup. With
        // screen 1920, anchor top 1500, height 100 and 50dp = 150px: 170 < 400 means up.
        isNeedShowUp = height - location[1] - anchor.getHeight() - ScreenUtils.dpToPx(mContext, 50) <  mContainer.getMeasuredHeight();
        if (isNeedShowUp) { // 需要向上弹出
            int anchorHeight = mContainer.getMeasuredHeight();
            y = (int) (rect.top - anchorHeight + anchor.getPaddingTop());
            // INVISIBLE, not GONE, so both arrows keep their space and the measured height stays
            // valid.
            mAnchorImage.setVisibility(View.INVISIBLE);
            mBottomAnchorImage.setVisibility(View.VISIBLE);
            int imageWidth = mBottomAnchorImage.getDrawable().getIntrinsicWidth();
            int viewWidth = anchor.getWidth();
            // Left padding puts the arrow under the anchor's centre relative to the popup's left
            // edge: (60-20)/2 + 450 = 470 for a 20px arrow in the example.
            mBottomAnchorImage.setPadding((viewWidth - imageWidth) / 2 - xoffset, 0, 0, 0);
        } else {
            y = location[1] + anchor.getHeight() - anchor.getPaddingBottom();
            mBottomAnchorImage.setVisibility(View.INVISIBLE);
            mAnchorImage.setVisibility(View.VISIBLE);
            int imageWidth = mAnchorImage.getDrawable().getIntrinsicWidth();
            int viewWidth = anchor.getWidth();
            mAnchorImage.setPadding((viewWidth - imageWidth) / 2 - xoffset, 0, 0, 0);
        }

        super.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + xoffset, y);
    }

    private void fillData() {
        // The content view must contain a GridView with id gv_tag.
        GridView vGridView = (GridView) getContentView().findViewById(R.id.gv_tag);
        MyAdapter mAdapter = new MyAdapter(mContext);
        vGridView.setAdapter(mAdapter);
    }

    /**
     * A null tag list counts as zero tags.
     */
    private int getFeedbackTagSize(BaseNewsEntity newsEntity) {
        if (newsEntity.mFeedBackTagList == null) {
            return 0;
        } else {
            return newsEntity.mFeedBackTagList.size();
        }
    }

    private class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return getFeedbackTagSize(mNewsEntity);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard holder reuse: inflate once, then read the holder back from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.feedback_item, null);
                holder = new ViewHolder();
                holder.title = (CheckableButton) convertView.findViewById(R.id.my_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(getTagTitle(position));
            // Restores the saved state, because a recycled button may still show another row's
            // check.
            holder.title.setChecked(mCheckState[position]);
            final ViewHolder finalHolder = holder;
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the button's checked state as read at click time, then refreshes the
                    // tip.
                    mCheckState[position] = finalHolder.title.isChecked();
                    updateTipText();
                }
            });
            return convertView;
        }
    }

    private void updateTipText() {
        if (getCheckedCount() == 0) {
            vDeleteButton.setText("不感兴趣");
            vTipTextView.setText("选择屏蔽理由");
        } else if (getCheckedCount() > 0) {
            vDeleteButton.setText("确定");
            vTipTextView.setText("已选" + getCheckedCount() + "个理由");
            changeCountColor(vTipTextView);
        }
    }

    private void changeCountColor(TextView tipTextView) {
        SpannableStringBuilder builder = new SpannableStringBuilder(tipTextView.getText().toString());
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#2873ff"));
        // Colours only the character at index 2, the first character after the two-character
        // prefix, which is the count.
        builder.setSpan(redSpan, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(builder);
    }

    /**
     * Null or empty state gives 0.
     */
    private int getCheckedCount() {
        int count = 0;
        if (mCheckState == null || mCheckState.length == 0) {
            return count;
        }
        for (boolean item: mCheckState) {
            if (item) {
                count ++;
            }
        }
        return count;
    }



    /**
     * Uses measured size, not laid-out size, together with window coordinates.
     */
    private static RectF calculateRectInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new RectF(location[0], location[1], location[0] + view.getMeasuredWidth(),
                location[1] + view.getMeasuredHeight());
    }

    @Override
    public void setClippingEnabled(boolean enabled) {
        super.setClippingEnabled(enabled);
    }

    /**
     * Each tag adds "dimid-", then its tagid only if checked, then "@"; the last "@" is dropped.
     * Tags (1, 5, checked) and (2, 7, unchecked) give "1-5@2-".
     */
    private String getTagContent() {
        if (isFeedBackTagListEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < getFeedBackTag().size(); i++) {
            stringBuilder.append(getFeedBackTag().get(i).dimid).append("-");
            if (mCheckState[i]) {
                stringBuilder.append(getFeedBackTag().get(i).tagid);
            }
            stringBuilder.append("@");
        }
        stringBuilder = new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 1));
        return stringBuilder.toString();
    }


    private boolean isFeedBackTagListEmpty() {
        return mNewsEntity.mFeedBackTagList == null || mNewsEntity.mFeedBackTagList
                .isEmpty();
    }

    private List<FeedBackTagEntity> getFeedBackTag() {
        return mNewsEntity.mFeedBackTagList;
    }

    /**
     * Returns an empty title when there are no tags.
     */
    private String getTagTitle(int inedex) {
        return isFeedBackTagListEmpty() ? "" : mNewsEntity.mFeedBackTagList.get(inedex).tagtitle;
    }

    public final class ViewHolder {
        public CheckableButton title;
    }

    /**
     * Reports the negative feedback with the item's media type, id, jump URL, the given position
     * and the selected tag string.
     */
    public void onItemDelete(int position) {
        PVHomeUtil.pvNegativeFeedBack(mNewsEntity,PVType.mediaTypeToPvType(mNewsEntity.getMediaType()),
                                      mNewsEntity.getId(), position, mNewsEntity.getJumpUrl(),
                                      true, getTagContent());
    }
}
