/*
 * Wraps the shared pull-to-refresh list so that its inner list is an ImmersiveListView, which
 * reports touch state, with over-scroll turned off. It also clears the play controller's manual
 * flag when a down event is dispatched and handled by this view or one of its children.
 */
package com.calbedor.main.article.video.immersive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.article.video.immersive.ImmersivePlayController;

public class ImmersiveRefreshableListView extends AHRefreshableListView {

    public ImmersiveRefreshableListView(Context context) {
        super(context);
    }

    public ImmersiveRefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmersiveRefreshableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        // The attributes from this view's inflation are passed through, so XML settings reach the
        // inner list as well.
        ListView listView = new ImmersiveListView(context, attrs);
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        return listView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The dispatch result is only known after super has run. A down that nothing handled
        // leaves the manual flag as it was.
        boolean dispatchResult = super.dispatchTouchEvent(ev);
        if (dispatchResult && ev.getAction() == MotionEvent.ACTION_DOWN) {
            ImmersivePlayController.getInstance().setManual(false);
        }
        return dispatchResult;
    }
}
