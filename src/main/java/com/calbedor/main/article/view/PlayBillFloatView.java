/*
 * Shows a vertical panel with a title row, a thin divider and a list of play items, with a close
 * button that hides it. initData sets the title and a fresh adapter; show scrolls to and
 * highlights the current index and makes the panel visible; updateIndex moves the highlight and
 * scrolls only when needed; dismiss hides it. Item taps, scroll-state changes and dismissal go to
 * the PlayBillListener when one is set. show and updateIndex use the adapter created in initData,
 * so initData has to run first.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.VideoDetailPlayBillAdapter;
import com.calbedor.main.article.bean.video.PlayItem;

import java.util.List;

public class PlayBillFloatView extends LinearLayout{
    private Context mContext;
    private TextView vTitle;
    private VideoDetailPlayBillAdapter mAdapter;
    private ListView mListView;
    /**
     * Highlighted play index; -1 means none and is restored by dismiss.
     */
    private int mCurrent = -1;
    private PlayBillListener listener;
    /**
     * The shorter constructors delegate here, so init runs exactly once per instance.
     */
    public PlayBillFloatView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        init(context);
    }

    public PlayBillFloatView(@NonNull Context context) {
        this(context,null);
    }

    public PlayBillFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public void setPlayBillListener(PlayBillListener listener){
        this.listener = listener;
    }

    private void init(Context context) {
        // Inflating with this view as the root attaches the title layout as children and returns
        // this view, so the lookups search the panel itself.
        View titleLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_paly_bill_title, this);
        vTitle = (TextView)titleLayout.findViewById(R.id.bill_name);
        View close = titleLayout.findViewById(R.id.close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View spaceLine = new View(context);
        spaceLine.setBackgroundResource(R.color.c_b7);

        // Divider below the title, 0.5 dp tall converted to pixels.
        addView(spaceLine, LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(context, 0.5f));
        mListView = new ListView(context);
        mListView.setDividerHeight(1);
        Drawable dividerDrawable = new ColorDrawable(getResources().getColor(R.color.color07));
        mListView.setDivider(dividerDrawable);
        mListView.setCacheColorHint(Color.WHITE);
        // A transparent selector means a pressed row shows no highlight.
        mListView.setSelector(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        addView(mListView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listener != null) {
                    // Taps inside this list always report isFromHotPoint as false.
                    listener.onItemClick(position,false);
                }
            }
        });
        // Only scroll-state changes are forwarded; per-frame onScroll calls are ignored.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(listener != null){
                    listener.onScrolled(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Each call builds a new adapter, replacing whatever the list showed before.
     */
    public void initData(String name, List<PlayItem> datas){
        vTitle.setText(name);
        mAdapter = new VideoDetailPlayBillAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mAdapter.initData(datas);
    }

    public void dismiss(){
        mCurrent = -1;
        setVisibility(GONE);
        if(listener != null){
            listener.onDismiss();
        }
    }

    /**
     * Selecting one row before the current index puts the previous item at the top; for index 5,
     * row 4 is at the top and the current item is second.
     */
    public void show(int currentPlayindex){
        mListView.setSelection(currentPlayindex-1);
        mCurrent = currentPlayindex;
        mAdapter.setIndex(mCurrent);
        setVisibility(VISIBLE);
    }

    /**
     * Updates the highlight, then reads the visible range after a 10 ms delay. Examples with rows
     * 3..8 visible: current 5 is in range, so nothing scrolls; current 9 has 8 in range, so row 9
     * goes to the top; current 12 or 2 has its previous row off screen, so that previous row goes
     * to the top.
     */
    private void setStartIndex() {
        mAdapter.setIndex(mCurrent);
        mListView.postDelayed(new Runnable() {

            @Override
            public void run() {
                int startIndex = mListView.getFirstVisiblePosition();
                int endIndex = mListView.getLastVisiblePosition();
                if (mCurrent <= endIndex && mCurrent >= startIndex) {
                    return;
                } else {
                    if ((mCurrent - 1) <= endIndex && (mCurrent - 1) >= startIndex) {
                        mListView.setSelection(mCurrent);
                    } else {
                        mListView.setSelection(mCurrent - 1);
                    }

                }
            }
        }, 10);
    }

    /**
     * Unlike show, this neither changes visibility nor scrolls when the current item is already
     * visible.
     */
    public void updateIndex(int currentPlayindex){
        mCurrent = currentPlayindex;
        setStartIndex();
    }

    public interface PlayBillListener{
        void onItemClick(int position,boolean isFromHotPoint);
        void onDismiss();
        void onScrolled(AbsListView view, int scrollState);
    }
}
