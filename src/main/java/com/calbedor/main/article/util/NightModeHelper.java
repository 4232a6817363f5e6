/*
 * Recolors a view tree for the current skin. getNightView sets the root background from a named
 * drawable resource, then getSkin walks every nested ViewGroup. For each non-group view whose tag
 * is a numeric string, it passes the parsed number to SkinChange. SkinChange maps tag values 101
 * to 109 to named text-color resources, but only for TextViews; other values and other views are
 * left unchanged.
 */
package com.calbedor.main.article.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.mainlib.common.util.ResUtil;

public class NightModeHelper {
     public static View getNightView(View mContentView,Context mContext){
        // mContentView must be non-null; the same view is returned so the call can be used inline.
        mContentView.setBackgroundDrawable(ResUtil.getDrawable(mContext, "ahlib_bg_list_item"));
        getSkin(mContentView,mContext);
        return mContentView;
    }
    /*
     *
     * 获得皮肤
     */
    private static void getSkin(View mView,Context mContext) {

        // A root that is not a ViewGroup gets only the background change.
        if (mView instanceof ViewGroup) {

            ViewGroup mLayout = (ViewGroup) mView;
            for (int i = 0; i < mLayout.getChildCount(); i++) {
                View vv = mLayout.getChildAt(i);

                // Recursion handles any nesting depth, but only non-group views are checked for a
                // tag, never the groups themselves.
                if (vv instanceof ViewGroup) {
                    getSkin(vv,mContext);
                } else {
                    if (vv.getTag() != null && vv.getTag() instanceof java.lang.String) {
                        String oldValue = (String) vv.getTag();
                        // A non-numeric tag throws NumberFormatException, which is caught so the
                        // walk goes on with the next child.
                        try {
                            int newValue = Integer.parseInt(oldValue);
                            SkinChange(vv, newValue,mContext);
                        } catch (NumberFormatException e) {

                        }
                    }
                }
            }
        }

    }

    /*
     * 夜间模式换肤
     */
    private static void SkinChange(View v, int newValue,Context mContext) {
        // Values outside 101 to 109 match no case and change nothing; e.g. the tag "105" sets the
        // color resource ahlib_textcolor05.
        switch (newValue) {
            case 101:
                // A non-TextView with a matching tag is left unchanged.
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
                }
                break;
            case 102:
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor02"));
                }
                break;
            case 103:
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor03"));
                }
                break;
            case 104:
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor04"));
                }
                break;
            case 105:
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor05"));
                }
                break;
            case 106:
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor06"));
                }
                break;
            case 107:
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor07"));
                }
                break;
            case 108:
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor08"));
                }
                break;
            case 109:
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor09"));
                }
                break;
        }

    }
}
