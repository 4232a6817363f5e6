/*
 * Holds the views of a recommended-topic row with a background, a title and a button in a
 * RecyclerView list. It looks them up by id once in the constructor so that binding can reuse
 * them; collocateView keeps the whole row view.
 */
package com.calbedor.main.article.smallvideo.newchannel;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.main.article.R;

public class SmallVideoListTopicJoinSubjectHolder extends RecyclerView.ViewHolder {
    public View collocateView;
    LinearLayout vBackground;
    TextView vtopicTitle;
    TextView vtopicBtn;

    public SmallVideoListTopicJoinSubjectHolder(View itemView) {
        super(itemView);
        this.collocateView = itemView;
        vBackground = itemView.findViewById(R.id.small_video_list_recommend_topic_jion_subject_root_rl);
        vtopicTitle = itemView.findViewById(R.id.small_video_list_recommend_topic_jion_subject_title);
        vtopicBtn = itemView.findViewById(R.id.small_video_list_recommend_topic_jion_subject_btn);
    }

    /**
     * A null or empty title leaves the current text, so a recycled holder keeps its earlier title.
     */
    public void setTitle(String title) {
        if (vtopicTitle != null && !TextUtils.isEmpty(title)) {
            vtopicTitle.setText(title);
        }
    }
}
