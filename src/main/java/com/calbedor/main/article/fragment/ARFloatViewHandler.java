/*
 * Shows a view loaded from the AR tool plugin as a floating card over the top of the current
 * activity's layout. If the plugin is not installed, it starts an activity through SchemaUtil
 * instead. The constructor picks the parent container once. showARView loads the view through
 * PluginViewFactory and adds it with size and margins computed from the screen width. onPause
 * removes it again. Attach and detach events of the card are forwarded to whatever listener is set
 * at the moment they fire, so setAttachStateChangeListener may be called before or after
 * showARView.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calbedor.commontools.android.AppUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginsInfo;
import com.calbedor.framework.ui.PluginViewFactory;
import com.calbedor.main.article.util.SchemaUtil;

/** 
 * <p>Description: AR浮层接入
 */
public class ARFloatViewHandler {
    /**
     * Must be an Activity: the constructor casts it to reach the window.
     */
    private Context mContext;
    /**
     * Null until showARView loads a view, and set back to null by removeARView, so the next show
     * builds a new one.
     */
    private View mARFloatView;
    /**
     * First child of the activity's content frame; stays null when that child is missing or is not
     * a ViewGroup, and then showARView adds nothing.
     */
    private ViewGroup mParentView;
    private View.OnAttachStateChangeListener mAttachStateChangeListener;
    private static final String ARPackageName = "com.calbedor.plugin.artool";

    public ARFloatViewHandler(Context context) {
        mContext = context;
        // Takes the root of the layout set by the activity, so the card is drawn above its
        // content.
        ViewGroup decorView = (ViewGroup) ((Activity)mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        if (decorView!=null && decorView.getChildAt(0)!=null && decorView.getChildAt(0) instanceof ViewGroup){
            mParentView = (ViewGroup) decorView.getChildAt(0);
        }
    }

    public void showARView(int seriesid, int specid) {
        if (!PluginsInfo.getInstance().isPluginInstalled(ARPackageName)){ //未安装 AR插件
            SchemaUtil.startActivity(mContext, "autohome://ar/main");
            return;
        }

        // Skips the work when the current card is already a child of the parent, so repeated calls
        // do not add it twice.
        if (mParentView!=null && mParentView.indexOfChild(mARFloatView)==-1) {
            try {
                // Source id 2 and background alpha "0.15" are fixed for this entry point.
                initARView(seriesid, specid, 2, "0.15");
            }catch (Exception e){

            }

            // A null result from loading, or a view that already has a parent, is not added.
            if (mARFloatView!=null && mARFloatView.getParent()==null) {
                mARFloatView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // The field is read when the event fires, not when this listener is
                        // created.
                        if (mAttachStateChangeListener!=null) {
                            mAttachStateChangeListener.onViewAttachedToWindow(v);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        if (mAttachStateChangeListener!=null) {
                            mAttachStateChangeListener.onViewDetachedFromWindow(v);
                        }
                    }
                });

                try {
                    // Example at density 3 on a 1080 px wide screen: padding 45, width 1080 - 90 =
                    // 990, height 990*3/4 = 742 by integer division, and top margin 45 + 132 =
                    // 177.
                    int padding = ScreenUtils.dpToPxInt(mContext, 15f);
                    int width = ScreenUtils.getScreenWidth(mContext) - 2 * padding;

                    // Only RelativeLayout and FrameLayout parents are handled; with any other
                    // parent type the card is not added.
                    if (mParentView instanceof RelativeLayout) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width *3/4);
                        params.topMargin = padding + ScreenUtils.dpToPxInt(mContext, 44f);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        mParentView.addView(mARFloatView, params);
                    }else if (mParentView instanceof FrameLayout){
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width *3/4);
                        params.topMargin = padding + ScreenUtils.dpToPxInt(mContext, 44f);
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        mParentView.addView(mARFloatView, params);
                    }
                }catch (Exception e){

                }
            }
        }
    }

    public void onPause() {
        removeARView();
    }

    /**
     * Clearing the reference after removal lets showARView pass its indexOfChild check and load a
     * fresh view.
     */
    private void removeARView() {
        if (mARFloatView!=null && mParentView!=null){
            mParentView.removeView(mARFloatView);
            mARFloatView = null;
        }
    }

    private void initARView(int seriesid, int specid, int sourceid, String alpha) {
        Intent intent = new Intent();
        // Targets the container activity class by name inside the host app's package. The ids are
        // passed as strings.
        intent.setClassName(AppUtils.getAppPackageName(mContext), "com.calbedor.plugin.artool.activity.PluginViewContainer");
        intent.putExtra("carSeriesCode", seriesid+"");
        intent.putExtra("carSpecCode", specid+"");
        intent.putExtra("bgAlpha", alpha); //透明度
        intent.putExtra("sourceid", sourceid+"");
        mARFloatView = PluginViewFactory.loadView(mContext, intent);
    }


    public void setAttachStateChangeListener(View.OnAttachStateChangeListener attachStateChangeListener) {
        mAttachStateChangeListener = attachStateChangeListener;
    }
}
