// Stand-in for the maker's commonlib AHNightModeDialog: a Dialog that dims itself in night mode.
package com.calbedor.commonlib.view.alert;

import android.app.Dialog;
import android.content.Context;

public class AHNightModeDialog extends Dialog {
    public AHNightModeDialog(Context context) {
        super(context);
    }

    public AHNightModeDialog(Context context, int theme) {
        super(context, theme);
    }
}
