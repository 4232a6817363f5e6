/*
 * Holds the views of one item in the small-video list so they are looked up once when the holder
 * is created. The constructor finds each child view by id and applies the fixed styling at that
 * point: extra line spacing on the description, a circular crop on the header picture, a bold font
 * on the duration text, and a visible extra-info row.
 */
package com.calbedor.main.article.smallvideo.newchannel;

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

public class SmallVideoListViewHolder extends RecyclerView.ViewHolder {

    /**
     * This field has the same name as the public itemView of RecyclerView.ViewHolder and hides it
     * inside this class; both refer to the same view passed to the constructor.
     */
    View itemView;
    AHPictureView img;
    TextView des;

    LinearLayout additionalLayout;
    AHPictureView header;
    TextView name;
    TextView playCount;
    /**
     * 精选
     */
    TextView vJingXuan;
    /**
     * 视频时长
     */
    TextView vPlayTime;
    /**
     * 视频时长父布局
     */
    LinearLayout vPlayTimeLL;
    //版头的康康推广
    LinearLayout adLinearLayout;
    TextView vAd;



    public SmallVideoListViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;

        img = (AHPictureView) itemView.findViewById(R.id.small_video_list_fra_recycler_item_img);
        des = (TextView) itemView.findViewById(R.id.small_video_list_fra_recycler_item_des);
        // Adds 2.5dp, converted to pixels for this screen, between description lines; the
        // multiplier of 1 keeps the normal line height.
        des.setLineSpacing(ScreenUtils.dpToPx(itemView.getContext(), 2.5f), 1);

        additionalLayout = (LinearLayout) itemView.findViewById(R.id.ll_additional);
        // The extra-info row is made visible here whatever visibility the layout file gives it.
        additionalLayout.setVisibility(View.VISIBLE);

        header = (AHPictureView) itemView.findViewById(R.id.aiv_header);

        // Header pictures are shown cropped to a circle.
        header.setDisplayOptions(AHDisplayOptions.newInstance(itemView.getContext().getResources()).setRoundingParams(AHRoundingParams.asCircle()));

        name = (TextView) itemView.findViewById(R.id.tv_name);
        playCount = (TextView) itemView.findViewById(R.id.tv_play_count);
        //精选
        vJingXuan = (TextView) itemView.findViewById(R.id.small_video_list_jingxuan);
        //视频时长
        vPlayTime = (TextView) itemView.findViewById(R.id.small_video_list_video_playtime);
        //视频时长父布局
        vPlayTimeLL = (LinearLayout) itemView.findViewById(R.id.small_video_list_video_playtime_ll);
        // Only the duration text gets this font; the other text views keep the layout's font.
        vPlayTime.setTypeface(FontsUtil.getAlternateBoldFont());
        //康康推广
        adLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_additional_advert);
        vAd = (TextView) itemView.findViewById(R.id.tv_name_ad);
    }
}
