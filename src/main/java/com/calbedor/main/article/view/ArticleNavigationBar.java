/*
 * Styles a shared navigation bar for article screens: init(type) picks the left icon, right icon
 * or right text styling, title colour and background for one TYPE_ constant, and then gives the
 * left icon, both right icons and the right text view fixed ids. Types 1 to 5, TYPE_BACK_MORE and
 * TYPE_BACK_ONLY use the c_b9 colour as background. The other 257-range types use white-suffixed
 * or immersive icons, set the title colour to c_b9, and use either a transparent or a
 * color16_alpha_80 background.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;

/**
 * @ClassName: ArticleNavigationBar
 * @Description: 文章模块使用的导航条UI
 */
public class ArticleNavigationBar extends AHCommonNavigationBar {

    /**
     * Values passed to init; a value matching no case applies no styling, but the ids are still
     * assigned.
     */
    public static final int TYPE_BACK = 1;  //BACK  黑色
    public static final int TYPE_CLOSE = 2;//CLOSE 黑色
    public static final int TYPE_BACK_SEARCH = 3;//返回+搜索  黑色
    public static final int TYPE_CLOSE_MORE = 4;//CLOSE+更多 黑色
    public static final int TYPE_CLOSE_BLUE_TEXT = 5;//CLOSE+右侧文字 黑色

    public static final int TYPE_WHITE_CLOSE = 257;//白色CLOSE 无右侧icon
    public static final int TYPE_WHITE_CLOSE_MORE = 258;//白色CLOSE+更多 白色icon
    public static final int TYPE_WHITE_CLOSE_TRANSPARENT_BG = 259;//白色CLOSE 无右侧icon 背景透明

    public static final int TYPE_IMMERSIVE = 260;
    public static final int TYPE_BACK_MORE = 261;//CLOSE+更多 黑色icon
    public static final int TYPE_WHITE_CLOSE_TRANSPARENT_BG_BACK = 262;//白色CLOSE 无右侧icon 背景透明
    public static final int TYPE_BACK_ONLY = 263; //返回


    public ArticleNavigationBar(Context context) {
        super(context);
    }

    public ArticleNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(int type) {
        // Each case sets only the items it names, so earlier settings on the same bar remain; for
        // example TYPE_CLOSE does not touch right icon 2 or the title colour.
        switch (type) {
            case TYPE_BACK:
                setLeftIcon(getResources().getDrawable(R.drawable.nav_icon_back));
                setBackgroundColor(getResources().getColor(R.color.c_b9));
                break;
            case TYPE_CLOSE:
                setLeftIcon(getResources().getDrawable(R.drawable.nav_icon_close));
                setBackgroundColor(getResources().getColor(R.color.c_b9));
                break;
            case TYPE_BACK_SEARCH:
                setLeftIcon(getResources().getDrawable(R.drawable.nav_icon_back));
                setRightIcon1(getResources().getDrawable(R.drawable.nav_icon_search));
                // Right item margin is 0 for the single-icon and text layouts, and 20 where right
                // icon 2 is used.
                setRightItemMargin(0);
                setBackgroundColor(getResources().getColor(R.color.c_b9));
                break;
            case TYPE_CLOSE_MORE:
                setLeftIcon(getResources().getDrawable(R.drawable.nav_icon_close));
                setRightIcon2(getResources().getDrawable(R.drawable.btn_more_black));
                setRightItemMargin(20);
                setBackgroundColor(getResources().getColor(R.color.c_b9));
                break;
            case TYPE_CLOSE_BLUE_TEXT:
                setLeftIcon(getResources().getDrawable(R.drawable.nav_icon_close));
                // Only the text colour selector is set here; the caller supplies the right text
                // itself.
                setRightTextColorStateList(getResources().getColorStateList(R.color.color_ca1_selector));
                setRightItemMargin(0);
                setBackgroundColor(getResources().getColor(R.color.c_b9));
                break;
            case TYPE_WHITE_CLOSE:
                setLeftIcon(getResources().getDrawable(R.drawable.nav_icon_close_w));
                // An explicit null clears any right icon 1 left by an earlier init.
                setRightIcon1(null);
                setTitleTextColor(getResources().getColor(R.color.c_b9));
                setBackgroundColor(getResources().getColor(R.color.color16_alpha_80));
                break;
            case TYPE_WHITE_CLOSE_TRANSPARENT_BG:
                setLeftIcon(getResources().getDrawable(R.drawable.nav_icon_close_w));
                setRightIcon1(null);
                setTitleTextColor(getResources().getColor(R.color.c_b9));
                // Transparent, so the content underneath shows through the bar.
                setBackgroundColor(Color.TRANSPARENT);
                break;
            case TYPE_WHITE_CLOSE_MORE:
                setLeftIcon(getResources().getDrawable(R.drawable.nav_icon_close_w));
                setRightIcon1(getResources().getDrawable(R.drawable.nav_icon_more_w));
                setTitleTextColor(getResources().getColor(R.color.c_b9));
                setBackgroundColor(Color.TRANSPARENT);
                break;
            // Uses a light immersive back icon over a transparent background, with no right icon
            // 1.
            case TYPE_IMMERSIVE:
                setLeftIcon(getResources().getDrawable(R.drawable.icon_immersive_back_light));
                setRightIcon1(null);
                setTitleTextColor(getResources().getColor(R.color.c_b9));
                setBackgroundColor(Color.TRANSPARENT);
                break;
            case TYPE_BACK_MORE:
                // Uses the nav_icon_close_new drawable as the left icon, the same drawable as
                // TYPE_BACK_ONLY.
                setLeftIcon(getResources().getDrawable(R.drawable.nav_icon_close_new));
                setRightIcon2(getResources().getDrawable(R.drawable.btn_more_black));
                setRightItemMargin(20);
                setBackgroundColor(getResources().getColor(R.color.c_b9));
                break;
            case TYPE_WHITE_CLOSE_TRANSPARENT_BG_BACK:
                setLeftIcon(getResources().getDrawable(R.drawable.nav_icon_close_w_new));
                setRightIcon1(null);
                setTitleTextColor(getResources().getColor(R.color.c_b9));
                setBackgroundColor(Color.TRANSPARENT);
                break;
            case TYPE_BACK_ONLY:
                setLeftIcon(getResources().getDrawable(R.drawable.nav_icon_close_new));
                setBackgroundColor(getResources().getColor(R.color.c_b9));
                break;
        }
        // Assigned after the switch for every type, so callers can find these item views by fixed
        // ids.
        getLeftIconView().setId(R.id.article_nav_left);
        getRightIconView1().setId(R.id.article_nav_right1);
        getRightIconView2().setId(R.id.article_nav_right2);
        getRightTextView1().setId(R.id.article_nav_right_text1);
    }

    /**
     * 调整左边间距
     */
    public void setLeftPadding() {
        // Takes 3dp off the current left padding, e.g. 30px at density 3 becomes 21px; each call
        // subtracts again, so two calls remove 6dp.
        View leftView = getLeftIconView();
        leftView.setPadding(leftView.getPaddingLeft() - ScreenUtils.dpToPxInt(getContext(), 3),
                leftView.getPaddingTop(),
                leftView.getPaddingRight(),
                leftView.getPaddingBottom());
    }
}
