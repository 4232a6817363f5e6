/*
 * Holds the views of one small-video grid card, looked up once from the item layout so the adapter
 * can bind them without searching again.
 */
package com.calbedor.main.article.smallvideo.play.fragment.carfriends;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.common.util.ScreenUtils;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.common.util.FontsUtil;

public class SmallVideoCarFriendsItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Declaring itemView here hides RecyclerView.ViewHolder's field of the same name; the
     * constructor points both at the same view.
     */
    View itemView;
    AHPictureView img;
    TextView des;
    LinearLayout additionalLayout;
    AHPictureView header;
    TextView name;
    TextView playCount;
    TextView vJingXuan;
    TextView vPlayTime;
    LinearLayout vPlayTimeLL;
    LinearLayout adLinearLayout;
    TextView vAd;

    /**
     * Besides looking up views, this sets fixed styling: 2.5 dp of extra line spacing with
     * multiplier 1 on the description, the additional row made visible, the avatar drawn as a
     * circle, and play time in the alternate bold font.
     */
    public SmallVideoCarFriendsItemViewHolder(View view) {
        super(view);
        itemView = view;
        img = (AHPictureView) view.findViewById(R.id.small_video_list_fra_recycler_item_img);
        des = (TextView) view.findViewById(R.id.small_video_list_fra_recycler_item_des);
        des.setLineSpacing(ScreenUtils.dpToPx(view.getContext(), 2.5f),1);
        additionalLayout = (LinearLayout) view.findViewById(R.id.ll_additional);
        additionalLayout.setVisibility(View.VISIBLE);
        header = (AHPictureView) view.findViewById(R.id.aiv_header);
        header.setDisplayOptions(AHDisplayOptions.newInstance(view.getContext().getResources()).setRoundingParams(AHRoundingParams.asCircle()));
        name = (TextView) view.findViewById(R.id.tv_name);
        playCount = (TextView) view.findViewById(R.id.tv_play_count);
        vJingXuan = (TextView) view.findViewById(R.id.small_video_list_jingxuan);
        vPlayTime = (TextView) view.findViewById(R.id.small_video_list_video_playtime);
        vPlayTimeLL = (LinearLayout) view.findViewById(R.id.small_video_list_video_playtime_ll);
        vPlayTime.setTypeface(FontsUtil.getAlternateBoldFont());
        adLinearLayout = (LinearLayout) view.findViewById(R.id.ll_additional_advert);
        vAd = (TextView) view.findViewById(R.id.tv_name_ad);
    }
}
