/*
 * Holds the title view of a topic-shot row in a RecyclerView list, found by id once in the
 * constructor; photoView keeps the whole row view.
 */
package com.calbedor.main.article.smallvideo.newchannel;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.main.article.R;

public class SmallVideoListTopicShotHolder extends RecyclerView.ViewHolder {
    RelativeLayout vBackground;
    TextView vtopicTitle;
    public View photoView;

    public SmallVideoListTopicShotHolder(View itemView) {
        super(itemView);
        this.photoView = itemView;
        vtopicTitle = itemView.findViewById(R.id.small_video_list_recommend_topicTitle_shot);
    }

    /**
     * Null or empty titles are ignored, and any earlier text stays in place.
     */
    public void setTitle(String title) {
        if (vtopicTitle != null && !TextUtils.isEmpty(title)) {
            vtopicTitle.setText(title);
        }
    }
}
