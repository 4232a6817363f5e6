/*
 * Tells ImmersivePlayController's shared instance whether a finger is on this list. Down and move
 * events mark it as touching, and up and cancel clear it. Every event still goes on to ListView's
 * own handling, so scrolling is unchanged.
 */
package com.calbedor.main.article.video.immersive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.calbedor.main.article.video.immersive.ImmersivePlayController;

public class ImmersiveListView extends ListView {
    public ImmersiveListView(Context context) {
        super(context);
    }

    public ImmersiveListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmersiveListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Setting the flag on every move as well as on down keeps it true for the whole drag,
            // not just the first contact.
            ImmersivePlayController.getInstance().setTouching(true);
        }
        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            ImmersivePlayController.getInstance().setTouching(false);
        }
        // The flag is updated before super runs, so any scroll work triggered inside this same
        // event already sees the new value.
        return super.onTouchEvent(ev);
    }
}
