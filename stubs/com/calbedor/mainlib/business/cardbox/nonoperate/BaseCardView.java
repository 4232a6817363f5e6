// Stand-in for the maker's mainlib BaseCardView: a feed card (vertical LinearLayout) made of a header, a body and a footer part
// that subclasses fill; helpers build the standard parts (title, intro, pictures, footer texts and tags) with Android's widgets.
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.mainlib.business.cardbox.nonoperate.view.TagView;

public class BaseCardView extends LinearLayout {
    public static class Styles {
        public static final int NORMAL = 0;
        public static final int NIGHT = 1;
    }

    public Context mContext;
    protected LinearLayout mHeaderView;
    protected LinearLayout mBodyView;
    protected LinearLayout mFooterView;
    private int mStyle;
    private int mListPosition;

    // the standard parts (null when a card does not build them)
    TextView vTitle;
    TextView vIntro;
    AHPictureView vThumb;
    AHPictureView vImage;
    AHPictureView[] vImages;
    ImageView vCenterMark;
    TextView vDuration;
    AHPictureView vIcon;
    TagView vTag1;
    TagView vTag2;
    TextView vSource;
    TextView vComment;
    TextView vMore;
    TextView vCategory;
    TextView vControll;
    TextView vPlayNum;
    LinearLayout vSummary;
    FrameLayout vExtend;
    View vBottomDivider;

    public BaseCardView(Context context) {
        this(context, null);
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setOrientation(VERTICAL);
        mHeaderView = part();
        mBodyView = part();
        mFooterView = part();
        initHeaderView(mHeaderView);
        initBodyView(mBodyView);
        initFooterView(mFooterView);
        assignPartIds();
    }

    /** Gives the standard parts the ids of the card layout, so holders can look them up by id. */
    private void assignPartIds() {
        setPartId(mHeaderView, "ahlib_common_header");
        setPartId(mFooterView, "linear_cardbox_common_footer_root");
        setPartId(vTitle, "tv_cardbox_title");
        setPartId(vIntro, "tv_cardbox_introduction");
        setPartId(vTag1, "tv_cardbox_placeholder1");
        setPartId(vTag2, "tv_cardbox_placeholder2");
        setPartId(vCategory, "tv_cardbox_placeholder3");
        setPartId(vComment, "tv_cardbox_placeholder4");
        setPartId(vPlayNum, "tv_cardbox_playNum");
        setPartId(vSource, "tv_cardbox_placeholder5");
        setPartId(vMore, "tv_cardbox_action");
        setPartId(vIcon, "tv_cardbox_icon");
    }

    private void setPartId(View v, String name) {
        if (v != null && v.getId() == View.NO_ID) {
            int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
            if (id != 0) {
                v.setId(id);
            }
        }
    }

    private LinearLayout part() {
        LinearLayout l = new LinearLayout(getContext());
        l.setOrientation(VERTICAL);
        addView(l, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return l;
    }

    public void initHeaderView(ViewGroup headerView) {
    }

    public void initBodyView(ViewGroup bodyView) {
    }

    public void initFooterView(ViewGroup footerView) {
    }

    public ViewGroup getHeaderView() {
        return mHeaderView;
    }

    public ViewGroup getBodyView() {
        return mBodyView;
    }

    public ViewGroup getFooterView() {
        return mFooterView;
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public int getStyle() {
        return mStyle;
    }

    public void setListPosition(int position) {
        mListPosition = position;
    }

    public int getListPosition() {
        return mListPosition;
    }

    public void updateInfoBrightness(boolean dark) {
        setAlpha(dark ? 0.6f : 1f);
    }

    // ---- builders of the standard parts ----

    protected int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    protected TextView text(float sizeSp, int color) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setTextColor(color);
        return tv;
    }

    protected void buildTitle(ViewGroup parent) {
        vTitle = text(17, 0xFF111111);
        vTitle.setMaxLines(2);
        vTitle.setEllipsize(TextUtils.TruncateAt.END);
        parent.addView(vTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        vIntro = text(14, 0xFF666666);
        vIntro.setVisibility(GONE);
        parent.addView(vIntro, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected AHPictureView picture(ViewGroup parent, float ratio, LayoutParams lp) {
        AHPictureView p = new AHPictureView(getContext());
        if (ratio > 0) {
            p.setAspectRatio(1f / ratio);
        }
        parent.addView(p, lp);
        return p;
    }

    /** A picture with the duration label and the centre mark laid over it. */
    protected FrameLayout buildBigPicture(ViewGroup parent, float ratio) {
        FrameLayout frame = new FrameLayout(getContext());
        vImage = new AHPictureView(getContext());
        vImage.setAspectRatio(1f / ratio);
        frame.addView(vImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        vCenterMark = new ImageView(getContext());
        vCenterMark.setVisibility(GONE);
        frame.addView(vCenterMark, new FrameLayout.LayoutParams(dp(40), dp(40), Gravity.CENTER));
        vDuration = text(11, 0xFFFFFFFF);
        vDuration.setVisibility(GONE);
        frame.addView(vDuration, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        parent.addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        vThumb = vImage;
        return frame;
    }

    protected void buildFooter(ViewGroup parent) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        vIcon = new AHPictureView(getContext());
        vIcon.setVisibility(GONE);
        row.addView(vIcon, new LayoutParams(dp(18), dp(18)));
        vTag1 = new TagView(getContext());
        vTag1.setVisibility(GONE);
        row.addView(vTag1);
        vTag2 = new TagView(getContext());
        vTag2.setVisibility(GONE);
        row.addView(vTag2);
        vCategory = text(12, 0xFF999999);
        vCategory.setVisibility(GONE);
        row.addView(vCategory);
        vSource = text(12, 0xFF999999);
        row.addView(vSource);
        vPlayNum = text(12, 0xFF999999);
        vPlayNum.setVisibility(GONE);
        row.addView(vPlayNum);
        vComment = text(12, 0xFF999999);
        row.addView(vComment);
        vControll = text(12, 0xFF999999);
        vControll.setVisibility(GONE);
        row.addView(vControll);
        View space = new View(getContext());
        row.addView(space, new LayoutParams(0, 1, 1));
        vMore = text(12, 0xFF999999);
        row.addView(vMore);
        parent.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        vSummary = new LinearLayout(getContext());
        vSummary.setVisibility(GONE);
        parent.addView(vSummary);
        vExtend = new FrameLayout(getContext());
        vExtend.setVisibility(GONE);
        parent.addView(vExtend);
        vBottomDivider = new View(getContext());
        vBottomDivider.setBackgroundColor(0xFFE5E5E5);
        parent.addView(vBottomDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        int pad = dp(12);
        setPadding(pad, pad, pad, 0);
    }
}
