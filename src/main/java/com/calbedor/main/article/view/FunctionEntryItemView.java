/*
 * Renders one function-entry tile (icon, title, short title and badge) from an Rcmscenes item and
 * decides whether its text badge shows. setData stores the item as the view's tag, runs the badge
 * rules, loads the icon and installs a click handler that reads the tag back. The badge rules
 * compare the item's "tagmode_tagtext" value with the value and last-shown time saved through
 * SPUtil for the same slot index, 0 to 3. They save the new value and the current time whenever
 * the value changed, or when a mode 1 or 2 rule shows the badge again. Clicking opens the item's
 * scheme and, for modes 1 and 2, hides the badge 200 ms later.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.AHBadgeView;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.Rcmscenes;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.SchemaUtil;

public class FunctionEntryItemView extends FrameLayout {

    private AHPictureView mFirstImage;
    private TextView mFirstTitle;
    private TextView mSecoundTitle;
    private AHBadgeView mBadgeView;
    private View mRootLayout;

    /**
     * Width in dp that setLayout adds to the card beyond the image width.
     */
    private static final int FUNCTION_ENTRY_ITEM_PADDING = 4;
    /**
     * Height in dp that setLayout adds to the card beyond the image width.
     */
    private static final int FUNCTION_ENTRY_ITEM_PADDING_TOP = 10;

    public FunctionEntryItemView(@NonNull Context context) {
        this(context, null, 0);
    }

    public FunctionEntryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionEntryItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with this view as root, so the item layout's views become children of this
        // FrameLayout.
        View layoutView = View.inflate(getContext(), R.layout.layout_function_entry_item_view, this);
        initView(layoutView);
    }

    private void initView(View layoutView) {
        mFirstImage = (AHPictureView) layoutView.findViewById(R.id.function_layout_first_img);
        mFirstTitle = (TextView) layoutView.findViewById(R.id.function_layout_first_title);
        mRootLayout = layoutView.findViewById(R.id.function_layout_first_card);
        mSecoundTitle = (TextView) layoutView.findViewById(R.id.function_layout_secound_title);
        mBadgeView = (AHBadgeView) layoutView.findViewById(R.id.function_layout_badge);
        mBadgeView.setTargetShowInCenterHorizontal(true);
        mBadgeView.setTargetShowInCenter(true);
    }

    public void setDefaultImg(Drawable drawable) {
        if (mFirstImage != null) {
            mFirstImage.setBackground(drawable);
        }
    }

    /**
     * Sizes the icon in pixels. The card is the image width plus 4dp across and the image width
     * plus 10dp tall, so imageHeight affects only the icon.
     */
    public void setLayout(int imageWidth, int imageHeight) {
        mFirstImage.getLayoutParams().width = imageWidth;
        mFirstImage.getLayoutParams().height = imageHeight;
        mRootLayout.getLayoutParams().width = imageWidth + ScreenUtils.dpToPxInt(getContext(), FUNCTION_ENTRY_ITEM_PADDING);
        mRootLayout.getLayoutParams().height = imageWidth + ScreenUtils.dpToPxInt(getContext(), FUNCTION_ENTRY_ITEM_PADDING_TOP);
    }

    /**
     * A null item leaves the tile untouched. index selects the saved badge slot; values outside 0
     * to 3 skip the badge logic completely.
     */
    public void setData(final Rcmscenes rcm, int imageWidth, int imageHeight, int index) {
        if (rcm != null) {
            setTag(rcm);
            setRedPoint(rcm, index);
            mFirstImage.setPictureUrl(rcm.iconurl, imageWidth, imageHeight);
            mFirstTitle.setText(rcm.title);
            mSecoundTitle.setText(rcm.shorttitle);
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while ClickUtil reports a rapid repeat. The item is read
                    // from the tag, so the handler acts on the item most recently bound.
                    if (!ClickUtil.isFastDoubleClick2()) {
                        if (v.getTag() != null) {
                            if (v.getTag() instanceof Rcmscenes) {
                                Rcmscenes rcmscenes = (Rcmscenes) v.getTag();
                                PVNewDataHomeUtil.pvFunctionClick(rcmscenes.title, rcmscenes.postion, rcmscenes.scheme);
                                SchemaUtil.startActivity(getContext(), rcmscenes.scheme);
                                // Only modes 1 and 2 hide the badge after a tap, 200 ms later; a
                                // mode 3 badge stays visible.
                                if (rcmscenes.tagmode == 1 || rcmscenes.tagmode == 2) {
                                    v.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setBadgeVisibleHint(false);
                                        }
                                    }, 200);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Each case runs the same steps against its own SPUtil slot. If the value is unchanged,
     * setRedPoint(int, String, long) decides, and the value and current time are saved only when
     * it returns true. If the value changed, the badge is shown for modes 1 to 3 that have text,
     * and the value and time are always saved. Example: slot 0 holds "1_Hot", last shown 30 hours
     * ago, and the new item has mode 1 with text "Hot". The values match, 30 h exceeds ONE_DAY, so
     * the badge shows and the saved time moves to now.
     */
    private void setRedPoint(Rcmscenes rcm, int index) {
        String lastValue;
        String newValue = getRedPointValue(rcm);
        switch (index) {
            case 0:
                lastValue = SPUtil.getFristFuntionFeatureContent();
                if (newValue.equals(lastValue)) {
                    if (setRedPoint(rcm.tagmode, rcm.tagtext, SPUtil.getFristFunctionFeatureShowLastTime())) {
                        SPUtil.setFristFunctionFeatureContent(getRedPointValue(rcm));
                        SPUtil.setFristFunctionFeatureShowLastTime(System.currentTimeMillis());
                    }
                } else {
                    setChangeRedPoint(rcm.tagmode, rcm.tagtext);
                    SPUtil.setFristFunctionFeatureContent(getRedPointValue(rcm));
                    SPUtil.setFristFunctionFeatureShowLastTime(System.currentTimeMillis());
                }
                break;
            case 1:
                lastValue = SPUtil.getSecoundFuntionFeatureContent();
                if (newValue.equals(lastValue)) {
                    if (setRedPoint(rcm.tagmode, rcm.tagtext, SPUtil.getSecoundFunctionFeatureShowLastTime())) {
                        SPUtil.setSecoundFunctionFeatureContent(getRedPointValue(rcm));
                        SPUtil.setSecoundFunctionFeatureShowLastTime(System.currentTimeMillis());
                    }
                } else {
                    setChangeRedPoint(rcm.tagmode, rcm.tagtext);
                    SPUtil.setSecoundFunctionFeatureContent(getRedPointValue(rcm));
                    SPUtil.setSecoundFunctionFeatureShowLastTime(System.currentTimeMillis());
                }
                break;
            case 2:
                lastValue = SPUtil.getThirdFuntionFeatureContent();
                if (newValue.equals(lastValue)) {
                    if (setRedPoint(rcm.tagmode, rcm.tagtext, SPUtil.getThirdFunctionFeatureShowLastTime())) {
                        SPUtil.setThirdFunctionFeatureContent(getRedPointValue(rcm));
                        SPUtil.setThirdFunctionFeatureShowLastTime(System.currentTimeMillis());
                    }
                } else {
                    setChangeRedPoint(rcm.tagmode, rcm.tagtext);
                    SPUtil.setThirdFunctionFeatureContent(getRedPointValue(rcm));
                    SPUtil.setThirdFunctionFeatureShowLastTime(System.currentTimeMillis());
                }
                break;
            case 3:
                lastValue = SPUtil.getFourthFuntionFeatureContent();
                if (newValue.equals(lastValue)) {
                    if (setRedPoint(rcm.tagmode, rcm.tagtext, SPUtil.getFourthFunctionFeatureShowLastTime())) {
                        SPUtil.setFourthFunctionFeatureContent(getRedPointValue(rcm));
                        SPUtil.setFourthFunctionFeatureShowLastTime(System.currentTimeMillis());
                    }
                } else {
                    setChangeRedPoint(rcm.tagmode, rcm.tagtext);
                    SPUtil.setFourthFunctionFeatureContent(getRedPointValue(rcm));
                    SPUtil.setFourthFunctionFeatureShowLastTime(System.currentTimeMillis());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Joins tagmode and tagtext with an underscore; for example, mode 2 with text "New" gives
     * "2_New". A null text becomes "null" through StringBuilder.append.
     */
    private String getRedPointValue(Rcmscenes rcms) {
        StringBuilder sb = new StringBuilder()
                .append(rcms.tagmode)
                .append("_")
                .append(rcms.tagtext);
        return sb.toString();
    }

    private void setBadgeVisibleHint(boolean visible) {
        if (mBadgeView != null) {
            mBadgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 24 hours in milliseconds, which is 86,400,000 and fits in an int.
     */
    public static final int ONE_DAY = 24 * 60 * 60 * 1000;

    /**
     * Returns true only when mode 1 or 2 shows the badge, which tells the caller to save the time.
     * Mode 1 needs more than ONE_DAY since lastShow, and mode 2 needs a lastShow of 0 or less;
     * both also need non-empty text. Mode 3 shows any non-empty text but returns false, so this
     * path never moves its saved time. A false result leaves the badge's visibility as it was.
     */
    private boolean setRedPoint(int type, String value, long lastShow) {
        boolean status = false;
        switch (type) {
            case 1:
                status = System.currentTimeMillis() - lastShow > ONE_DAY && !TextUtils.isEmpty(value);
                if (status) {
                    mBadgeView.setVisibility(View.VISIBLE);
                    mBadgeView.showTextBadge(value, true);
                }
                break;
            case 2:
                status = lastShow <= 0 && !TextUtils.isEmpty(value);
                if (status) {
                    mBadgeView.setVisibility(View.VISIBLE);
                    mBadgeView.showTextBadge(value, true);
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(value)) {
                    mBadgeView.setVisibility(View.VISIBLE);
                    mBadgeView.showTextBadge(value, true);
                }
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * Hides the badge first, then shows it again for modes 1 to 3 with non-empty text; any other
     * mode, or empty text, leaves it hidden.
     */
    private void setChangeRedPoint(int type, String value) {
        mBadgeView.setVisibility(View.GONE);
        switch (type) {
            case 1:
            case 2:
            case 3:
                if (!TextUtils.isEmpty(value)) {
                    mBadgeView.setVisibility(View.VISIBLE);
                    mBadgeView.showTextBadge(value, true);
                }
                break;
            default:
                break;
        }
    }
}
