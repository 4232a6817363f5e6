/*
 * A list row that stacks a tappable refresh bar above an optional card view. Tapping the bar marks
 * the refresh as a history refresh and sends a tab double-click broadcast for the Article tab,
 * limited to the app's own package. While the row is GONE it measures to zero height.
 * tryObtainVideoView lets list code reach the video player inside a row that holds a video card.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

public class FirstItemView extends LinearLayout implements View.OnClickListener {
    public View mRefreshView;


    public BaseCardView mBaseCardView;

    public FirstItemView(Context ctx) {
        this(ctx, null);
    }

    public FirstItemView(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public FirstItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.VERTICAL);

        setBackgroundResource(R.drawable.article_list_item_selector);

        // Inflated with attachToRoot false so the XML layout params are built for this
        // LinearLayout, then added as the first child.
        mRefreshView = LayoutInflater.from(getContext()).inflate(R.layout.intell_article_fresh_item, this, false);
        mRefreshView.setOnClickListener(this);
        addView(mRefreshView);

    }

    /**
     * A null card is ignored. Each non-null card is appended below the refresh bar at full width
     * and content height, and becomes the card that tryObtainVideoView checks.
     */
    public void setBaseCardView(BaseCardView baseCardView) {

        if (baseCardView != null) {
            mBaseCardView = baseCardView;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            addView(mBaseCardView, params);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //       不显示（GONE）的时候把高度一起弄0
        if (getVisibility() == View.GONE) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);

        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        ViewParent viewParent = this.getParent();
        do {

            if (viewParent instanceof AHRefreshableListView) {
                break;

            } else {

                if (viewParent != null) {
                    viewParent = viewParent.getParent();
                }

            }
        } while (viewParent != null);

        if (viewParent != null) {
            final AHRefreshableListView listView = (AHRefreshableListView) viewParent;
        }

        // The static history flag is set before the broadcast goes out; setPackage keeps the
        // intent inside this app, and the intent carries type "Article".
        PVNewDataHomeUtil.RefreshType.isHistoryRefresh = true;
        Intent intent = new Intent("com.miravex.autohome.ACTION_MAINACTIVITY_TAB_DOUBLECLICK");
        intent.setPackage(getContext().getPackageName());
        intent.putExtra("type", "Article");
        getContext().sendBroadcast(intent);
    }

    /**
     * Returns the card's video view only when the view is a FirstItemView whose card is a
     * VideoBizCardView_V2; in every other case, null included, it returns null.
     */
    public static AHVideoBizView tryObtainVideoView(View view) {
        if (view instanceof FirstItemView) {
            FirstItemView itemView = (FirstItemView) view;
            if (itemView.mBaseCardView instanceof VideoBizCardView_V2) {

                return ((VideoBizCardView_V2) itemView.mBaseCardView).getVideoView();

            }
        }
        return null;
    }


}
