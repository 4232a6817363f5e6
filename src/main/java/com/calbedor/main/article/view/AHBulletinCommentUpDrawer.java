/*
 * Builds the pop-up sheet shown when a bulletin comment item is tapped, with reply, copy and
 * cancel items separated by two lines. Both constructors run initViews, which inflates the layout,
 * adds it to the drawer, wires all three items to one shared click listener and applies colours. A
 * click is first passed to the caller's listener, if one is set, and then closes the drawer.
 * Colours are resolved by resource name through ResUtil and applied again on each skin change. The
 * view registers with the application's skin observable while attached and unregisters when
 * detached.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.common.skin.ISkinUIObserver;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.AHBaseApplication;

/**
 * 快报评论item点击后弹出的展开弹出层
 */
public class AHBulletinCommentUpDrawer extends AHUpDrawer implements ISkinUIObserver {

    /**
     * Optional caller listener. While it is null, tapping an item only closes the drawer.
     */
    private View.OnClickListener   mOutsideOnClickListener;
    private int              mBgColor01;
    private int              mBgColor03;
    private int              mTxtColor06;
    private int              mTxtColor02;
    private LinearLayout mContainer;
    private TextView reply;
    private TextView copy;
    private TextView cancel;
    private View              line1;
    private View              line2;
    /**
     * Shared by reply, copy and cancel. The clicked view is passed through unchanged, so the
     * caller can tell the items apart by that view. The caller's listener runs before closeDrawer,
     * so it still sees the drawer open.
     */
    private View.OnClickListener   mInsideOnClickListener = new View.OnClickListener() {
                                                      public void onClick(View view) {
                                                          if (mOutsideOnClickListener != null) {
                                                              mOutsideOnClickListener.onClick(view);
                                                          }

                                                          if (isOpenDrawer()) {
                                                              closeDrawer();
                                                          }
                                                      }

                                                  };
    /**
     * Kept so that onSkinChanged, which receives no context, can resolve the colours again with
     * the constructor's context.
     */
    private Context ctx;
    public AHBulletinCommentUpDrawer(Context context) {
        super(context);
        ctx = context;
        initViews(context);
    }

    public AHBulletinCommentUpDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        initViews(context);
    }

    /**
     * The background drawables set here on reply and copy are set again by changeColor. The one on
     * cancel is replaced by a solid colour there.
     */
    private void initViews(Context context) {
        setCancelButtonEnable(false);
        // The layout is inflated with a null parent, so its root gets its layout params only when
        // addDrawerChildView attaches it.
        View rootView = View.inflate(context, R.layout.ah_bulletin_comment_up_drawer, null);

        addDrawerChildView(rootView);

        mContainer = (LinearLayout) rootView.findViewById(R.id.bulletin_comment_up_container);
        reply = (TextView)rootView.findViewById(R.id.ah_bulletin_comment_up_drawer_reply);
        reply.setBackgroundDrawable(ResUtil.getDrawable(context, "ahlib_bg_list_item"));
        reply.setOnClickListener(mInsideOnClickListener);
        
        copy = (TextView)rootView.findViewById(R.id.ah_bulletin_comment_up_drawer_copy);
        copy.setBackgroundDrawable(ResUtil.getDrawable(context, "ahlib_bg_list_item"));
        copy.setOnClickListener(mInsideOnClickListener);
        
        cancel = (TextView)rootView.findViewById(R.id.ah_bulletin_comment_up_drawer_cancel);
        cancel.setBackgroundDrawable(ResUtil.getDrawable(context, "ahlib_bg_list_item"));
        cancel.setOnClickListener(mInsideOnClickListener);
       
        line1 = rootView.findViewById(R.id.ah_bulletin_comment_up_drawer_line1);
        line2 = rootView.findViewById(R.id.ah_bulletin_comment_up_drawer_line2);
        
        // 颜色定义
        mBgColor01 = ResUtil.getColor(context, "ahlib_bgcolor01");
        mBgColor03 = ResUtil.getColor(context, "ahlib_bgcolor03");
        mTxtColor06 = ResUtil.getColor(context, "ahlib_textcolor06");
        mTxtColor02 = ResUtil.getColor(context, "ahlib_textcolor02");
        // This must stay last in initViews: changeColor touches mContainer, both lines and all
        // three items, and refreshes the four cached colors.
        changeColor(ctx);
    }

    /**
     * The four m* colors, cancel's background and the two list-item drawables are looked up again
     * on each call.
     */
    public void changeColor(Context context){
        mBgColor01 = ResUtil.getColor(context, "ahlib_bgcolor01");
        mBgColor03 = ResUtil.getColor(context, "ahlib_bgcolor03");
        mTxtColor06 = ResUtil.getColor(context, "ahlib_textcolor06");
        mTxtColor02 = ResUtil.getColor(context, "ahlib_textcolor02");
        mContainer.setBackgroundColor(mBgColor01);
        line1.setBackgroundColor(mBgColor03);
        line2.setBackgroundColor(mBgColor03);
        cancel.setTextColor(mTxtColor06);
        // setBackgroundColor replaces the list-item drawable that initViews gave cancel, so after
        // this cancel has a plain colour background, unlike copy and reply.
        cancel.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor03"));
        
        copy.setTextColor(mTxtColor06);
        copy.setBackgroundDrawable(ResUtil.getDrawable(context, "ahlib_bg_list_item"));
        
        reply.setTextColor(mTxtColor06);
        reply.setBackgroundDrawable(ResUtil.getDrawable(context, "ahlib_bg_list_item"));
    }

    /**
     * Replaces any earlier listener. Passing null brings back close-only behaviour.
     */
    public void setOutsideOnClickListener(View.OnClickListener outsideOnClickListener) {

        mOutsideOnClickListener = outsideOnClickListener;
    }

    @Override
    public void onSkinChanged() {
        // Always uses the context captured in the constructor, so the colours follow whatever that
        // context resolves at the moment of the call.
        changeColor(ctx);
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Colours are applied again right after registering, so a skin change made while the view
        // was detached shows up when it attaches.
        AHBaseApplication.getInstance().getAtSkinObserable().registered(this);
        onSkinChanged();
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow, so each attach and detach cycle
        // registers and unregisters exactly once.
        AHBaseApplication.getInstance().getAtSkinObserable().unregistered(this);
    }

}
