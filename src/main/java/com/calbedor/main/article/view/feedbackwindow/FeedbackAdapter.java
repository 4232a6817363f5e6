/*
 * Feeds a RecyclerView with negative-feedback entries and reports taps back through
 * OnFeedBackClickListener. getItemViewType picks one of three row layouts per entry from its
 * classid, type and child list, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder then dispatches on the holder class to fill text, icons, visibility and
 * margins. Each bound root view carries its entry as a tag and this adapter as its click listener,
 * so onClick can recover the entry and tell the listener which row kind was tapped. setData swaps
 * in the entry list and triggers a full rebind.
 */
package com.calbedor.main.article.view.feedbackwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.entity.card.property.view.NewFeedbackNegativeElement;
import com.calbedor.main.article.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {
    // 反馈页面的内容
    public static final int FEED_BACK_VIEW_TYPE = 0;
    public static final int NORMAL_FIRST_VIEW_TYPE = 1;
    public static final int NORMAL_SECOND_VIEW_TYPE = 2;
    /**
     * Entry type marking the no-interest option, which setFirstType draws with a fixed local icon
     * and an empty title.
     */
    public static final int FEED_BACK_NONE_DATA = 102;
    public static final int BACK_CLASS_PAGE = 101;
    /**
     * Starts empty so getItemCount is 0 before setData; setData then keeps a reference to the
     * caller's own list rather than a copy.
     */
    private List<NewFeedbackNegativeElement> mList = new ArrayList<>();
    /**
     * Stays null until setOnclickListener is called; until then onClick drops every tap.
     */
    private OnFeedBackClickListener mOnFeedBackClickListener;
    private Context mContext;

    public FeedbackAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Any viewType other than 0 or 1 falls through to the second-level layout, matching the
        // default at the end of getItemViewType.
        if (viewType == FEED_BACK_VIEW_TYPE) {
            view = getView(R.layout.feedback_item_normal_feed, parent);
            holder = new FeedbackViewHolder(view);
        } else if (viewType == NORMAL_FIRST_VIEW_TYPE) {
            view = getView(R.layout.feedback_item_first, parent);
            holder = new NormalFirstViewHolder(view);
        } else {
            view = getView(R.layout.feedback_item_second, parent);
            holder = new NormalSecondViewHolder(view);
        }
        return holder;
    }

    private View getView(int itemId, ViewGroup parent) {
        // Passing parent lets the layout's root get layout params from the RecyclerView;
        // attachToRoot stays false because RecyclerView adds the view itself.
        return LayoutInflater.from(mContext).inflate(itemId, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the view type, so each setter receives the
        // holder built for its layout.
        if (holder instanceof FeedbackViewHolder) {
            setFeedback((FeedbackViewHolder) holder, position);
        } else if (holder instanceof NormalFirstViewHolder) {
            setFirstType((NormalFirstViewHolder) holder, position);
        } else if (holder instanceof NormalSecondViewHolder) {
            setSecondType((NormalSecondViewHolder) holder, position);
        }
    }

    /**
     * 设置没有排序的反馈原因
     *
     * @param feedbackViewHolder
     * @param position
     */
    private void setFeedback(FeedbackViewHolder feedbackViewHolder, int position) {

        feedbackViewHolder.mTitle.setText(mList.get(position).title);
        // The entry rides on the root view as a tag so the shared onClick can hand it to the
        // listener.
        feedbackViewHolder.mRootView.setTag(mList.get(position));
        feedbackViewHolder.mRootView.setOnClickListener(this);

    }

    /**
     * 设置一级界面
     *
     * @param normalFirstViewHolder
     * @param position
     */
    private void setFirstType(NormalFirstViewHolder normalFirstViewHolder, int position) {
        //设置没有后面兴趣的条件
        if (mList.get(position).type == FEED_BACK_NONE_DATA) {
            // Holders are recycled, so this branch resets title, description, arrow and line
            // instead of relying on the layout's defaults.
            normalFirstViewHolder.mTitle.setText("");
            normalFirstViewHolder.mDes.setVisibility(View.GONE);
            normalFirstViewHolder.mArrow.setVisibility(View.GONE);
            normalFirstViewHolder.mLine.setVisibility(View.GONE);
            normalFirstViewHolder.mRootView.setOnClickListener(this);
            normalFirstViewHolder.mRootView.setTag(mList.get(position));
            normalFirstViewHolder.mIcon.setBackgroundResource(R.drawable.new_feedback_no_interesting);
        } else {
            //设置icon
            normalFirstViewHolder.mTitle.setText(mList.get(position).title);
            normalFirstViewHolder.mArrow.setVisibility(CollectionUtils.isEmpty(mList.get
                    (position)
                    .list) ? View.GONE : View.VISIBLE);
            normalFirstViewHolder.mIcon.setPictureUrl(mList.get(position).iconurl);
            //设置描述
            if (!TextUtils.isEmpty(mList.get(position).summary)) {
                normalFirstViewHolder.mDes.setText(mList.get(position).summary);
                normalFirstViewHolder.mDes.setVisibility(View.VISIBLE);
            } else {
                normalFirstViewHolder.mDes.setVisibility(View.GONE);
            }
            normalFirstViewHolder.mLine.setVisibility(View.GONE);
            normalFirstViewHolder.mRootView.setTag(mList.get(position));
            normalFirstViewHolder.mRootView.setOnClickListener(this);
        }
        // Margins are set on every bind because a recycled holder keeps its old ones; with a
        // single entry, position 0 wins and only the top margin applies. Example at density 3:
        // 10dp becomes 30px, so row 0 gets a 30px top margin, the last row a 30px bottom margin
        // and every other row 0.
        if (position == 0) { //第一个有一个距离上面10dp
            ((ViewGroup.MarginLayoutParams) normalFirstViewHolder.mRootView.getLayoutParams())
                    .setMargins(0, (int) ScreenUtils.dpToPx(mContext, 10), 0, 0);
        } else if (position == mList.size() - 1) { //最后一个有一个距离下面10dp
            ((ViewGroup.MarginLayoutParams) normalFirstViewHolder.mRootView.getLayoutParams())
                    .setMargins(0, 0, 0, (int) ScreenUtils.dpToPx(mContext, 10));
        } else { //其他的没有内部距离
            ((ViewGroup.MarginLayoutParams) normalFirstViewHolder.mRootView.getLayoutParams())
                    .setMargins(0, 0, 0, 0);
        }
    }

    /**
     * 设置二级页面
     *
     * @param normalSecondViewHolder
     * @param position
     */
    private void setSecondType(NormalSecondViewHolder normalSecondViewHolder, int position) {
        normalSecondViewHolder.mTitle.setText(mList.get(position).title);
        normalSecondViewHolder.mArrow.setVisibility(CollectionUtils.isEmpty(mList.get(position)
                .list) ? View.GONE : View.VISIBLE);
        normalSecondViewHolder.mLine.setVisibility(View.GONE);
        normalSecondViewHolder.mRootView.setTag(mList.get(position));
        normalSecondViewHolder.mRootView.setOnClickListener(this);
        // Only the last row gets the rounded-bottom drawable; other rows get back the background
        // captured when the holder was built, otherwise a recycled former last row would keep its
        // rounded bottom.
        if (position == mList.size() - 1) { //最后条目设置圆角
            normalSecondViewHolder.mRootView.setBackground(mContext.getResources()
                    .getDrawable(R.drawable.feed_back_bottom_bg));
        } else {
            normalSecondViewHolder.mRootView.setBackground(normalSecondViewHolder.mDefaultBg);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Tests run in order: classid 0 with type not 1 gives first level; else an empty child
        // list with type not 1 gives second level; else type 1 gives the plain reason row; else
        // type 102 gives first level; anything else is second level. Example: classid 3, type 102
        // and a non-empty list reaches the fourth test and becomes first level, while the same
        // entry with an empty list stops at the second test as second level.
        return mList.get(position).classid == 0 && mList.get(position).type != 1 ?
                NORMAL_FIRST_VIEW_TYPE :
                CollectionUtils.isEmpty(mList.get(position)
                        .list) && mList.get(position).type != 1 ?
                        NORMAL_SECOND_VIEW_TYPE
                        : mList.get(position).type == 1 ? FEED_BACK_VIEW_TYPE :
                        mList.get(position).type == FEED_BACK_NONE_DATA ? NORMAL_FIRST_VIEW_TYPE :
                                NORMAL_SECOND_VIEW_TYPE;
    }

    public void setOnclickListener(OnFeedBackClickListener onFeedBackClickListener) {
        this.mOnFeedBackClickListener = onFeedBackClickListener;
    }

    public void setData(List<NewFeedbackNegativeElement> list) {
        // A null list is ignored and the current rows stay; an empty list clears the view.
        if (list != null) {
            this.mList = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // The tag cast relies on each bind having set the entry as the root's tag; the int passed
        // on is 1 for first-level, 2 for second-level and 0 for plain reason rows.
        switch (view.getId()) {
            case R.id.feedback_item_first_rootview:
                if (mOnFeedBackClickListener != null) {
                    mOnFeedBackClickListener.onClickListener((NewFeedbackNegativeElement) view
                            .getTag(), 1);
                }
                break;
            case R.id.feedback_item_second_rootview:
                if (mOnFeedBackClickListener != null) {
                    mOnFeedBackClickListener.onClickListener((NewFeedbackNegativeElement) view
                            .getTag(), 2);
                }
                break;
            case R.id.feedback_item_normal_rootview: // 没有排序的反馈原因
                if (mOnFeedBackClickListener != null) {
                    mOnFeedBackClickListener.onClickListener((NewFeedbackNegativeElement) view
                            .getTag(), 0);
                }
                break;

        }
    }

    class FeedbackViewHolder extends RecyclerView.ViewHolder {
        View mRootView;
        TextView mTitle;
        AHPictureView mIcon;

        public FeedbackViewHolder(View view) {
            super(view);
            mRootView = view.findViewById(R.id.feedback_item_normal_rootview);
            mTitle = (TextView) view.findViewById(R.id.feedback_content);
            mIcon = (AHPictureView) view.findViewById(R.id.feedback_back_icon);
        }
    }

    class NormalFirstViewHolder extends RecyclerView.ViewHolder {
        AHPictureView mIcon;
        TextView mTitle;
        TextView mDes;
        ImageView mArrow;
        View mLine;
        View mRootView;

        public NormalFirstViewHolder(View view) {
            super(view);
            mIcon = (AHPictureView) view.findViewById(R.id.feedback_back_first_icon);
            mRootView = view.findViewById(R.id.feedback_item_first_rootview);
            mTitle = (TextView) view.findViewById(R.id.feedback_first_title);
            mDes = (TextView) view.findViewById(R.id.feedback_first_des);
            mArrow = (ImageView) view.findViewById(R.id.feedback_back_first_arrow);
            mLine = view.findViewById(R.id.feedback_first_line);
        }
    }

    class NormalSecondViewHolder extends RecyclerView.ViewHolder {
        Drawable mDefaultBg;
        TextView mTitle;
        ImageView mArrow;
        View mLine;
        View mRootView;

        public NormalSecondViewHolder(View view) {
            super(view);
            mRootView = view.findViewById(R.id.feedback_item_second_rootview);
            // Captured once from the inflated layout so setSecondType can restore it after the row
            // stops being the last one.
            mDefaultBg = mRootView.getBackground();
            mTitle = (TextView) view.findViewById(R.id.feedback_second_title);
            mArrow = (ImageView) view.findViewById(R.id.feedback_back_second_arrow);
            mLine = view.findViewById(R.id.feedback_second_line);
        }
    }

    public interface OnFeedBackClickListener {
        void onClickListener(NewFeedbackNegativeElement newFeedbackNegativeElement, int type);
    }
}
