/*
 * A like button that pairs a thumb icon with an animated count view and records one like per item.
 * setData loads an IPraiseBean and sets the icon, the clickable state and the count. onClick then
 * requires a logged-in user, plays a scale animation, increments the count and notifies the
 * ClickListener. The custom interpolator both shapes the animation and swaps the icon to the
 * pressed image part-way through.
 */
package com.calbedor.main.article.view.switchnumber;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.mainlib.common.user.UserHelper;

public class PraiseButton extends RelativeLayout implements View.OnClickListener, CountSwitchView.OnFormatNumberCallback {
    private ImageView praiseIcon;
    private CountSwitchView praiseNumber;

    private ClickListener mClickListener;
    private IPraiseBean entity;
    private int textSize = 12;

    /**
     * True once the pressed icon is showing; setData sets it and the interpolator flips it so the
     * icon is swapped only once per animation.
     */
    private boolean isZan = false;
    private int textColor;
    private int praiseTextColor;
    private int praiseIconSize;
    private Context mContext;

    public PraiseButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs);
    }

    public PraiseButton(@NonNull Context context) {
        this(context, null);
    }

    public PraiseButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        textColor = context.getResources().getColor(R.color.color16);
        praiseTextColor = context.getResources().getColor(R.color.color16);
        int praiseIconSize = ScreenUtils.dpToPxInt(context, 25);
        int marginLeft = ScreenUtils.dpToPxInt(context, 1);
        int marginTop = ScreenUtils.dpToPxInt(context, 1);

        //初始化点赞的图标
        praiseIcon = new ImageView(context);
        praiseIcon.setId(R.id.praise_icon_id);
        praiseIcon.setImageResource(R.drawable.icon_hand_p);
        praiseIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(praiseIconSize, praiseIconSize);
        lp.topMargin = marginTop;
        addView(praiseIcon, lp);

        //初始化点赞数
        mContext = context;
        int height = ScreenUtils.dpToPxInt(context, 12);
        praiseNumber = new CountSwitchView(context);
        praiseNumber.setMaxDigit(10000);
        praiseNumber.setSelected(false);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
        lp.topMargin = marginLeft;
        // RIGHT_OF looks the anchor up by id, which is why the icon is given its id before being
        // added.
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.praise_icon_id);
        addView(praiseNumber, lp);

        setLayoutParams(createLayoutParams());
        setGravity(Gravity.FILL_HORIZONTAL);
        setOnClickListener(this);

    }

    /**
     * A null bean leaves the view untouched, and a null listener keeps the previous one. An
     * already-praised bean makes the whole button non-clickable so a second like cannot be sent.
     */
    public void setData(IPraiseBean data, ClickListener listener) {
        entity = data;
        if (entity == null) {
            return;
        }
        if (listener != null) {
            mClickListener = listener;
        }
        if (entity.isPraised()) {
            setClickable(false);
            praiseIcon.setImageResource(R.drawable.icon_hand_press);
            isZan = true;
        } else {
            setClickable(true);
            isZan = false;
            praiseIcon.setImageResource(R.drawable.icon_hand_p);
        }

        // Blanks the count without animation first so the new value animates in from empty rather
        // than from the previous item's number.
        praiseNumber.setSelected(false);
        praiseNumber.setDigitStr("", false);
        praiseNumber.setSelected(entity.isPraised());

        boolean isNormal;
        int likeNum = 0;
        // A count that fails to parse as an int is shown as formatted text without the numeric
        // animation path.
        try {
            likeNum = Integer.valueOf(entity.getLikeNumber());
            isNormal = true;
        } catch (Exception e) {
            isNormal = false;
        }
        if (isNormal) {
            praiseNumber.setDigit(likeNum, true, this);
        } else {
            praiseNumber.setDigitStr(formatCountNumber(entity.getLikeNumber()), true);
        }
    }

    private LinearLayout.LayoutParams createLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }

    @Override
    public void onClick(View view) {
        // Relies on setData having stored a non-null entity. Not logged in only opens login and
        // leaves the bean unpraised, so the user can tap again afterwards.
        if (!entity.isPraised()) {
            if (!UserHelper.isLogin()) {
                SchemaUtil.invokeLogin(mContext);
            } else {
                startAnimation();
                setLikeNum(true, entity);
                setClickable(false);
                if (mClickListener != null) {
                    // The listener runs before setIsPraised(true), so it still sees the bean as
                    // not yet praised but already holding the incremented count.
                    mClickListener.onClick(entity);
                }
                entity.setIsPraised(true);
            }
        }
    }

    /**
     * Only the like direction changes anything, and only for a parsable count; for example "41" is
     * stored back as 42 and shown without the animate flag.
     */
    protected void setLikeNum(boolean isLike, IPraiseBean entity) {
        int from = 0;
        boolean isNormal = true;
        try {
            from = Integer.valueOf(entity.getLikeNumber());
        } catch (Exception e) {
            isNormal = false;
        }
        if (isNormal) {
            if (isLike) {
                from++;
                entity.setLikeNumber(from);
                praiseNumber.setDigit(from, false, this);
            }
        }
    }

    private void startAnimation() {
        setPivotX(0.5f);
        setPivotY(0.5f);
        // Pulses the icon to 1.3 times its size and back over 350 ms, both axes together.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(praiseIcon, View.SCALE_X, 1, 1.3f, 1);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(praiseIcon, View.SCALE_Y, 1, 1.3f, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator2, animator3);
        animatorSet.setDuration(350);
        animatorSet.setInterpolator(new EaseBackInOutInterpolator());
        animatorSet.start();
    }

    /**
     * Ease-in-out-back curve: it dips slightly below 0 early and overshoots past 1 late. For
     * example, input 0.25 doubles to 0.5 and gives 0.5*(0.25*(3.5949*0.5-2.5949)) ≈ -0.037.
     */
    private class EaseBackInOutInterpolator implements Interpolator {

        public EaseBackInOutInterpolator() {
        }

        @Override
        public float getInterpolation(float input) {
            // switch to the pressed icon once the animation is past 65%
            if (!isZan && input != 1 && input > 0.65f) {
                isZan = true;
                praiseIcon.setImageResource(R.drawable.icon_hand_press);
            }

            // s2 ≈ 2.5949 sets how far the curve overshoots. Doubling the input splits it into an
            // ease-in half below 1 and an ease-out half shifted by 2.
            float s = 1.70158f;
            float s2 = s * 1.525f;
            if ((input = input * 2) < 1)
                return 0.5f * (input * input * ((s2 + 1) * input - s2));
            return 0.5f * ((input -= 2) * input * ((s2 + 1) * input + s2) + 2);
        }
    }

    @Override
    public String getFormatNumber(int digit) {
        return formatCountNumber(digit);
    }

    /**
     * Counts above 9999 are divided by 10000, given one decimal and a unit suffix, so 12345
     * becomes "1.2" plus the suffix; smaller counts stay plain, such as "9999".
     */
    private String formatCountNumber(int fansNumber) {
        String fans;
        if (fansNumber > 9999) {
            double number = fansNumber * 1.0 / 10000d;
            fans = String.format("%.1f", number);
            fans = fans.concat("万");
        } else {
            fans = String.valueOf(fansNumber);
        }
        return fans;
    }

    public interface ClickListener {
        void onClick(IPraiseBean entity);
    }
}
