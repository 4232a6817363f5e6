package com.calbedor.main.article.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.mainlib.common.view.BottomSheetDialog;

/**
 * The long-press sheet of the picture screens: "save picture" (vCache, id tv_cache) and
 * "favourite" (vFavorite, id tv_favorite). The screen sets their labels, visibility and click
 * listener; the sheet's own cancel button closes it.
 */
public class SaveBottomSheetDialog extends BottomSheetDialog {
    public TextView vCache;
    public TextView vFavorite;

    public SaveBottomSheetDialog(Activity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        vCache = newRow(activity, R.id.tv_cache);
        vFavorite = newRow(activity, R.id.tv_favorite);
        content.addView(vCache);
        content.addView(vFavorite);
        setCustomeView(content);
    }

    private static TextView newRow(Activity activity, int id) {
        TextView row = new TextView(activity);
        row.setId(id);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(0, pad, 0, pad);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** Lays the sheet out again along the bottom at full width (after a rotation). */
    public void invalidateCustomWindowAttributes() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }
}
