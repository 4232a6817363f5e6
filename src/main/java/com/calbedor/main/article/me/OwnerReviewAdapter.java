/*
 * Binds each MyNewsReplyEntity in the adapter's list to a recycled row, showing the replier's
 * avatar, name and time, the reply text, the user's own comment and where it was posted. Tapping a
 * row's reply button hands that entry to the owning OwnerReviewFragment and then calls its
 * publish, so the fragment, not the adapter, keeps track of which entry is being answered.
 */
package com.calbedor.main.article.me;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHCircularImageView;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

/**
 * 评论回复列表: who replied, when, what they said, the comment it answers and where it was made.
 * The reply button opens the fragment's comment drawer for that entry.
 */
public class OwnerReviewAdapter extends ArrayListAdapter<MyNewsReplyEntity> {
    /**
     * Receives the tapped entry. The adapter opens nothing itself.
     */
    private final OwnerReviewFragment mFragment;

    public OwnerReviewAdapter(Activity activity, OwnerReviewFragment fragment) {
        super(activity);
        mFragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null root, the layout params on the item layout's root element are not
            // applied from a parent.
            convertView = mContext.getLayoutInflater().inflate(R.layout.owner_review_item, null);
            holder = new ViewHolder();
            holder.userImg = (AHCircularImageView) convertView.findViewById(R.id.owner_review_item_userimg);
            holder.userName = (TextView) convertView.findViewById(R.id.owner_review_item_username);
            holder.time = (TextView) convertView.findViewById(R.id.owner_review_item_time);
            holder.replyContent = (TextView) convertView.findViewById(R.id.owner_review_item_replycontent);
            holder.myComment = (TextView) convertView.findViewById(R.id.owner_review_item_mycomment);
            holder.from = (TextView) convertView.findViewById(R.id.owner_review_item_from);
            holder.reply = (TextView) convertView.findViewById(R.id.owner_review_item_reply);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyNewsReplyEntity entity = mList.get(position);
        // Clears the old bitmap first because the row may be recycled. Without this, an entry with
        // no avatar url would show the previous entry's picture.
        holder.userImg.setImageBitmap(null);
        if (!TextUtils.isEmpty(entity.getReplyUserImg())) {
            holder.userImg.setImageUrl(entity.getReplyUserImg());
        }
        holder.userName.setText(entity.getReplyUserName());
        holder.time.setText(entity.getReplyTime());
        holder.replyContent.setText(entity.getReplyContent());
        holder.myComment.setText("我的评论：" + entity.getMyComment());
        // Prefers the source title and falls back to the news title when fromtitle is empty. A
        // null title then shows as nothing after the type name: type "文章" with no title gives
        // "文章：".
        String title = TextUtils.isEmpty(entity.getFromtitle()) ? entity.getNewsTitle() : entity.getFromtitle();
        holder.from.setText(entity.getReplyTypeName() + "：" + (title == null ? "" : title));
        // Set on every bind so a recycled button always refers to the entry now at this position,
        // which the final local captures.
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is handed over before publish() runs, so publish works with the entry
                // just tapped.
                mFragment.setOnFinishClickListener(entity);
                mFragment.publish();
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views and is stored as the view tag, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        AHCircularImageView userImg;
        TextView userName;
        TextView time;
        TextView replyContent;
        TextView myComment;
        TextView from;
        TextView reply;
    }
}
