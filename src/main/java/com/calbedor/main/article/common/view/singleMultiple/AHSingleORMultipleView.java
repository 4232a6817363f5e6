package com.calbedor.main.article.common.view.singleMultiple;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.mainlib.common.util.ResUtil;

/**
 * One row of a single- or multiple-choice list: a line of text whose background follows the
 * day/night colours.
 */
public class AHSingleORMultipleView extends TextView {

    private boolean isMultiple;

    public AHSingleORMultipleView(Context context, boolean isMultiple) {
        super(context);
        this.isMultiple = isMultiple;
        int padding = ScreenUtils.dpToPxInt(context, 15);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPxInt(context, 48)));
    }

    public boolean isMultiple() {
        return isMultiple;
    }

    /** Background and text take the current skin's list colours. */
    public void setChangeModeForBg(Context context) {
        setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor01"));
        setTextColor(ResUtil.getColor(context, "ahlib_textcolor01"));
    }
}
