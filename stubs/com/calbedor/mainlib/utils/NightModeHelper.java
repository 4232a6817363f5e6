// Stand-in for the maker's mainlib NightModeHelper: wraps a list item view for night mode; in day mode the view is returned as it is.
package com.calbedor.mainlib.utils;

import android.content.Context;
import android.view.View;

public class NightModeHelper {

    public static View getNightView(View view, Context context) {
        return view;
    }
}
