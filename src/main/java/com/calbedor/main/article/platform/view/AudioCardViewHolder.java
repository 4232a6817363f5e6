/*
 * Binds a platform card whose content is an audio item: a square thumbnail with a play button and
 * duration, plus an optional title and text. Play state is shared across cards through the map
 * from media id to play button that the AudioPlayerController singleton holds, so a player event
 * for an id can clear the button on whichever card registered it. A play tap installs a new player
 * listener, then either pauses or starts this audio; starting also stops the video ad player and
 * sends a pause request to a radio content provider. Player callbacks update button selection, the
 * shared map and page-view statistics.
 */
package com.calbedor.main.article.platform.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.common.view.adv.EqualRatioImageView;
import com.calbedor.main.article.platform.bean.PlatformCardEntity;
import com.calbedor.main.article.play.AudioPlayerController;
import com.calbedor.main.article.pvpoint.PVPlatformUtil;
import com.calbedor.main.article.util.VideoPlayHelper;
import com.calbedor.mainlib.common.constant.CommonConstants;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHLabelView;
import com.calbedor.videoplayer.widget.adview.util.VideoADUtil;

import java.util.Map;

public class AudioCardViewHolder extends PlatformCardViewHolder {

    private FrameLayout vAudioLayout;
    private TextView tvContent;
    private View imgPlay;
    private EqualRatioImageView imgContent;
    private AHLabelView tvPlayTime;
    private int mWidth;
    private static final String TAG = "AudioCardViewHolder";
    private AudioPlayerController audioController = AudioPlayerController.getInstance();
    /**
     * This field points at the controller's own audioTags map rather than a copy, so entries added
     * or removed here are visible to every card.
     */
    private Map<String, View> mAudioTags = audioController.audioTags;

    public AudioCardViewHolder(Context context) {
        super(context);
    }

    @Override
    public Integer getLayoutID() {
        return super.getLayoutID();
    }

    @Override
    public void bindData(Object... objects) {
        super.bindData(objects);
        // Content is re-inflated on every bind, so a reused holder drops the previous card's views
        // before adding new ones.
        mContentView.removeAllViews();
        final View content = View.inflate(mContext, R.layout.platform_card_audio_content_layout, null);
        mContentView.addView(content);
        vAudioLayout = (FrameLayout) content
                .findViewById(R.id.platform_card_content_audio_layout);
        int widthPixPadding = ScreenUtils.dpToPxInt(mContext, 89);
        mWidth = ScreenUtils.getScreenWidth(mContext) - widthPixPadding;
        // The integer division runs before 0.5 is added, so the cast truncates. For example, a
        // 1080 px screen at density 3 loses 267 px of padding, leaving 813 px; 813 / 3 = 271, plus
        // 0.5 is 271.5, and the cast gives 271.
        mWidth = (int) (mWidth / 3+0.5);
        // Equal width and height make the audio box square.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                mWidth, mWidth);
        layoutParams.setMargins(0, ScreenUtils.dpToPxInt(mContext, 5), 0, 0);
        vAudioLayout.setLayoutParams(layoutParams);
        TextView tvTitle = (TextView) content
                .findViewById(R.id.platform_card_title_tv);
        tvContent = (TextView) content
                .findViewById(R.id.platform_card_content_tv);
        imgContent = (EqualRatioImageView) content
                .findViewById(R.id.platform_card_img);
        imgPlay = content.findViewById(R.id.platform_card_audio_play);
        tvPlayTime = (AHLabelView) content
                .findViewById(R.id.platform_card_audio_time);
        tvPlayTime.setStyle(11);
        // objects[0] must be the PlatformCardEntity and objects[1] an Integer source value;
        // unboxing throws if it is null or of another type.
        final int from = (int) objects[1];
        final PlatformCardEntity item = (PlatformCardEntity) objects[0];
        if (!TextUtils.isEmpty(item.getContent())) {
            tvContent.setText(item.getContent());
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setTextColor(mTextColor05);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            tvTitle.setText(item.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
            // Without a title, the content text switches from mTextColor05 to mTextColor02,
            // overriding the color set just above.
            tvContent.setTextColor(mTextColor02);
        }
        // Only the first thumbnail is shown. An empty list leaves the image unset and keeps only
        // the background color.
        if (item.getThumbnailList().size() > 0) {
            imgContent.setImageUrl(item.getThumbnailList().get(0)
                    .getThumbnailUrl());
        }
        tvPlayTime.setText(item.getPlaytime());
        imgContent.setBackgroundColor(mContext.getResources().getColor(R.color.bgcolor28));

        // The play button gets a listener only when the source is not 7 or the item's status is 1.
        // Because bindData re-inflates, a source-7 card with another status is left with a button
        // that has no listener.
        if (from != 7 || item.getStatus() == 1) {
            // The button starts selected only if the shared map already holds this card's video
            // id.
            if (mAudioTags == null || !mAudioTags.containsKey(item.getVideoid())) {
                imgPlay.setSelected(false);
            } else {
                imgPlay.setSelected(true);
            }
            imgPlay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each tap builds a new listener around this card's item, source and button,
                    // so the statistics sent from the callbacks describe this card.
                    audioController.setAudioPlayerListener(new AudioPlayerController.AudioPlayerListener() {
                        @Override
                        public void onPrepared(String mediaId) {

                        }

                        @Override
                        public void onCompletion(String mediaId) {
                            imgPlay.setSelected(false);
                            // Completion clears every entry in the shared map, not only this media
                            // id.
                            mAudioTags.clear();
                            PVPlatformUtil.pvAudioStopSpecial(String.valueOf(item.getNewsid()), from, item.getSessionid());
                            LogUtil.d(TAG, "onCompletion");
                        }

                        @Override
                        public boolean onError(String mediaId, String msg) {
                            imgPlay.setSelected(false);
                            LogUtil.d(TAG, "onError---" + msg);
                            // Clears the button stored for the failing id, which may sit on
                            // another card; this card's button was already cleared just above.
                            if (mAudioTags.containsKey(mediaId)) {
                                mAudioTags.get(mediaId).setSelected(false);
                                mAudioTags.remove(mediaId);
                                LogUtil.d(TAG, "onError");
                            }
                            return false;
                        }

                        @Override
                        public void onBufferingUpdate(String mediaId, int percent) {

                        }

                        @Override
                        public void onPause(String mediaId) {
                            // The stop statistic is sent only when the paused id was tracked; the
                            // button cleared is the one registered under that id.
                            if (mAudioTags.containsKey(mediaId)) {
                                mAudioTags.get(mediaId).setSelected(false);
                                mAudioTags.remove(mediaId);
                                PVPlatformUtil.pvAudioStopSpecial(String.valueOf(item.getNewsid()), from, item.getSessionid());
                                LogUtil.d(TAG, "onPause");
                            }
                        }

                        @Override
                        public void onResume(String mediaId) {
                            LogUtil.d(TAG, "onResume");
                            imgPlay.setSelected(true);
                            mAudioTags.put(mediaId, imgPlay);
                            PVPlatformUtil.pvAudioPlayClick(String.valueOf(item.getNewsid()), from, item.getSeriesid(), item.getSessionid());

                        }

                        @Override
                        public void onPlay(String mediaId) {
                            imgPlay.setSelected(true);
                            mAudioTags.put(mediaId, imgPlay);
                            PVPlatformUtil.pvAudioPlayClick(String.valueOf(item.getNewsid()), from, item.getSeriesid(), item.getSessionid());
                            LogUtil.d(TAG, "onPlay");
                        }

                        @Override
                        public void onStop(String mediaId) {
                            LogUtil.d(TAG, "onStop(mediaId)" + mediaId);
                            if (mAudioTags.containsKey(mediaId)) {
                                mAudioTags.get(mediaId).setSelected(false);
                                mAudioTags.remove(mediaId);
                                PVPlatformUtil.pvAudioStopSpecial(String.valueOf(item.getNewsid()), from, item.getSessionid());
                                LogUtil.d(TAG, "onStop");
                            } else {
                                // When the id was never tracked, only this card's button is reset.
                                imgPlay.setSelected(false);
                            }
                        }

                        @Override
                        public void onCancel(String mediaId) {
                            LogUtil.d(TAG, "onCancel(mediaId)--------" + mediaId);
                            if (mAudioTags.containsKey(mediaId)) {
                                mAudioTags.get(mediaId).setSelected(false);
                                mAudioTags.remove(mediaId);
                                LogUtil.d(TAG, "onCancel");
                            } else {
                                imgPlay.setSelected(false);
                            }
                            // Unlike onPause and onStop, cancel sends the stop statistic whether
                            // or not the id was tracked.
                            PVPlatformUtil.pvAudioStopSpecial(String.valueOf(item.getNewsid()), from, item.getSessionid());
                        }
                    });

                    String videoId = item.getVideoid();
                    // The selected state doubles as the playing flag: a tap on a selected button
                    // pauses, and any other tap starts playback.
                    if (imgPlay.isSelected()) {
                        imgPlay.setSelected(false);
                        audioController.pause();
                    } else {
                        startPlayAudio(mContext, videoId);
                        // Starting this audio also stops the video ad player and the radio, so the
                        // card's audio plays alone.
                        VideoADUtil.stopPlayer();
                        stopRadio();
                    }
                }
            });
        }
    }

    private void startPlayAudio(final Context context, final String videoId) {
        // If the helper returns true, playback is left to the listener passed in, which sets the
        // mobile-network alert flag and then starts the same audio. If it returns false, playback
        // starts right away below.
        boolean isShowMobileNetDialog = VideoPlayHelper.onHandleClickStartPlay(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonConstants.setVideo234GAlert(true);
                imgPlay.setSelected(true);
                mAudioTags.put(videoId, imgPlay);
                audioController.playById(videoId);
            }
        });
        if (!isShowMobileNetDialog) {
            imgPlay.setSelected(true);
            mAudioTags.put(videoId, imgPlay);
            audioController.playById(videoId);
        }
    }

    private void stopRadio() {
        String uriStartAuth = "content://com.calbedor.main.radio.data.messages/pausemessage";
        // buildUpon().build() yields a URI equal to the parsed one.
        Uri uri = Uri.parse(uriStartAuth).buildUpon().build();
        // The MIME type returned is ignored; making this call on the radio data URI is the whole
        // pause request this method sends.
        mContext.getContentResolver().getType(uri);
    }

}
