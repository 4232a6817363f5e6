/*
 * Shows each CarNewsEntity as a fixed-width card with a thumbnail, read date, title, author and
 * count lines, and sends taps on the card, favorite and share buttons to the presenter or view.
 * setData copies the list and refreshes everything. setMovie picks the card background and title
 * color when a holder is created, so it must be called before the list first creates its holders.
 * Every card starts half transparent, and position 0 is made fully opaque on its first bind only.
 * bindData is public, so it can fill a holder outside the list.
 */
package com.calbedor.main.article.footstep;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.mainlib.common.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class FootstepAdapter extends RecyclerView.Adapter<FootstepAdapter.FootstepHolder> {
    /**
     * The adapter owns this list. setData changes its contents in place and never replaces the
     * list object.
     */
    private List<CarNewsEntity> data = new ArrayList<>();
    /**
     * This is read only in onCreateViewHolder, so changing it later leaves holders that already
     * exist in their old style.
     */
    private boolean isMovie = false;
    /**
     * This flag is cleared on the first bind of position 0, so later rebinds of that position
     * leave its alpha as it is.
     */
    private boolean isFirstFlag = true;//首次点亮
    private Activity activity;
    private FootstepContract.Presenter presenter;
    private FootstepContract.View view;

    public FootstepAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setMovie(boolean movie) {
        isMovie = movie;
    }

    /**
     * Passing null leaves the list empty. Any other list replaces the contents fully, followed by
     * a full refresh.
     */
    public void setData(List<CarNewsEntity> data) {
        this.data.clear();

        if (data != null) {
            this.data.addAll(data);
        }

        notifyDataSetChanged();
    }

    /**
     * The position is bounds-checked instead of throwing. With 3 items, position 3 or -1 returns
     * null.
     */
    public CarNewsEntity getItemData(int position) {
        int count = data.size();
        return position >= 0 && position < count ? data.get(position) : null;
    }

    public void setPresenter(FootstepContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setView(FootstepContract.View view) {
        this.view = view;
    }

    @Override
    public FootstepHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.footstep_item_layout, viewGroup, false);
        // Each new card is dimmed. onBindViewHolder raises only position 0, and only once.
        view.setAlpha(0.5f);

        // The card width is the screen width minus 64dp. On a 1080px screen at density 3 that is
        // 1080 - 192 = 888px. FootstepItemDecoration uses the same width to center a single card.
        int width = ScreenUtils.getScreenWidth(activity) - ScreenUtils.dpToPxInt(activity, 64);
        final RecyclerView.LayoutParams layoutParam = new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParam);
        FootstepHolder footstepHolder = new FootstepHolder(view);

        // The style is applied once per holder, not on each bind, so rebinding never changes it.
        footstepHolder.vContentLayout.setBackgroundResource(isMovie ? R.drawable.footstep_item_black_bg : R.drawable.footstep_item_white_bg);
        footstepHolder.vTitle.setTextColor(activity.getResources().getColor(isMovie ? R.color.c_b4 : R.color.c_b2));

        return footstepHolder;
    }

    @Override
    public void onBindViewHolder(FootstepHolder footstepHolder, int i) {
        final CarNewsEntity entity = data.get(i);
        bindData(activity, footstepHolder, entity);
        addClickListener(footstepHolder, entity);

        //第一次加载后点亮第一个
        if (i == 0 && isFirstFlag) {
            isFirstFlag = false;
            footstepHolder.itemView.setAlpha(1);
        }
    }

    /**
     * If any argument is null, it returns without touching the holder.
     */
    public void bindData(Activity activity, FootstepHolder footstepHolder, CarNewsEntity entity) {
        if (activity == null || footstepHolder == null || entity == null) {
            return;
        }

        String imgUrl = entity.getImgURL();
        // When the URL holds the separator character, only the part before the first one is kept.
        // If the string holds nothing but separators, split returns an empty array and the whole
        // string stays.
        if (imgUrl != null && imgUrl.contains("\u32a3")) {
            String[] urls = imgUrl.split("\u32a3");
            if (urls.length > 0) {
                imgUrl = urls[0];
            }
        }
        //重用图片懒加载使用默认背景图，需先暂时图片
        footstepHolder.vThumb.setImageDrawable(null);
        // Recycled holders first lose their old image, and the background chosen by type shows
        // until the new picture loads.
        footstepHolder.vThumb.setBackgroundResource(isCheJiaHao(entity) ? R.drawable.icon_footstep_chejiahao : R.drawable.footstep_default_bg);
        footstepHolder.vThumb.setPictureUrl(imgUrl);

        String timestampStr = entity.getTime();
        if (TextUtils.isEmpty(timestampStr)) {
            footstepHolder.vReadDate.setVisibility(View.GONE);
        } else {
            // A string that doesn't parse falls back to -1 and hides the date, as an empty string
            // does. A stored value of exactly -1 is hidden as well.
            long timestamp = StringUtil.getLong(timestampStr, -1L);
            if (timestamp == -1) {
                footstepHolder.vReadDate.setVisibility(View.GONE);
            } else {
                footstepHolder.vReadDate.setVisibility(View.VISIBLE);
                String tempStr = DateTimeUtil.getCurrentTime(timestamp, "yyyy-MM-dd");
                tempStr = tempStr + "浏览";
                footstepHolder.vReadDate.setText(tempStr);
            }
        }

        footstepHolder.vTitle.setText(entity.getTitle());
        updateAuthorView(entity, footstepHolder);

        // Types 3 and 5 are checked before isCheJiaHao. Type 3 takes its play count from the reply
        // count, while type 5 takes it from the read count and also shows praise.
        if (entity.getTypeId() == 3) {
            //视频
            footstepHolder.vDurationLayout.setVisibility(TextUtils.isEmpty(entity.getDuration()) ? View.GONE : View.VISIBLE);
            footstepHolder.vDuration.setText(entity.getDuration());
            footstepHolder.vReadNum.setVisibility(View.GONE);
            footstepHolder.vPraiseNum.setVisibility(View.GONE);
            footstepHolder.vPlayNum.setVisibility(View.VISIBLE);
            fillText(footstepHolder.vPlayNum, entity.getReplyCount(), " 位车友播放");
        } else if (entity.getTypeId() == 5) {
            footstepHolder.vDurationLayout.setVisibility(TextUtils.isEmpty(entity.getDuration()) ? View.GONE : View.VISIBLE);
            footstepHolder.vDuration.setText(entity.getDuration());
            footstepHolder.vReadNum.setVisibility(View.GONE);
            footstepHolder.vPraiseNum.setVisibility(View.VISIBLE);
            footstepHolder.vPlayNum.setVisibility(View.VISIBLE);
            fillText(footstepHolder.vPlayNum, entity.getReadCount(), " 位车友播放");
            fillText(footstepHolder.vPraiseNum, String.valueOf(entity.getPraiseNum()), " 位车友觉得很赞");
        } else if (isCheJiaHao(entity)) {
            //车家号
            footstepHolder.vDurationLayout.setVisibility(View.GONE);
            footstepHolder.vPlayNum.setVisibility(View.GONE);
            footstepHolder.vReadNum.setVisibility(View.VISIBLE);
            footstepHolder.vPraiseNum.setVisibility(View.VISIBLE);
            // Within the isCheJiaHao types, 8 and 10 show the reply count as the browse number,
            // and 6 and 7 show the read count.
            boolean isUAudioOrUVideo = (entity.getTypeId() == 10 || entity.getTypeId() == 8);
            String s = (isUAudioOrUVideo) ? entity.getReplyCount() : entity.getReadCount();

            fillText(footstepHolder.vReadNum, s, " 位车友浏览");
            fillText(footstepHolder.vPraiseNum, String.valueOf(entity.getPraiseNum()), " 位车友觉得很赞");
        } else {
            //其它情况
            footstepHolder.vDurationLayout.setVisibility(View.GONE);
            footstepHolder.vPlayNum.setVisibility(View.GONE);
            footstepHolder.vPraiseNum.setVisibility(View.GONE);

            footstepHolder.vReadNum.setVisibility(View.VISIBLE);
            fillText(footstepHolder.vReadNum, entity.getReadCount(), " 位车友浏览");
        }
    }

    private void addClickListener(final FootstepHolder holder, final CarNewsEntity entity) {
        // The favorite button is hidden for type 5. Its selected state is set on each bind so a
        // recycled holder never keeps another entity's state.
        holder.vFavorite.setVisibility(entity.getTypeId() == 5 ? View.GONE : View.VISIBLE);
        holder.vFavorite.setSelected(entity.isFavorite());

        // One listener serves all three buttons and dispatches by view id. Fast repeated taps are
        // dropped, and when the presenter or view has not been set the tap does nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }

                switch (v.getId()) {
                    case R.id.rl_content:
                        if (presenter != null) {
                            presenter.onItemClick(activity, entity);
                        }
                        break;
                    case R.id.aiv_favorite:
                        if (presenter != null) {
                            presenter.onItemFavoriteClick(holder, entity);
                        }
                        break;
                    case R.id.aiv_share:
                        if (view != null) {
                            view.openShareDrawer();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // The listeners are attached again on each bind so the closure holds the entity now shown.
        // Recycled holders would otherwise act on an earlier item.
        holder.vContentLayout.setOnClickListener(listener);
        holder.vFavorite.setOnClickListener(listener);
        holder.vShare.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * If either part is empty, the view is hidden. Otherwise only the number is colored: for "12"
     * plus " 位车友浏览", the span covers characters 0 to 2.
     */
    private static void fillText(TextView tv, String number, String adjunct) {
        if (tv == null) {
            return;
        }

        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(adjunct)) {
            tv.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder(number + adjunct);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#5871FF"));
            builder.setSpan(blueSpan, 0, number.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(builder);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Whether an author name exists decides the visibility of both the name and the icon. The icon
     * URL itself is not checked.
     */
    private void updateAuthorView(CarNewsEntity entity, FootstepHolder holder) {
        if (entity == null || holder == null) {
            return;
        }

        if (TextUtils.isEmpty(entity.getAuthor())) {
            holder.vAuthor.setVisibility(View.GONE);
            holder.vAuthorIcon.setVisibility(View.GONE);
        } else {
            holder.vAuthor.setVisibility(View.VISIBLE);
            holder.vAuthorIcon.setVisibility(View.VISIBLE);
            holder.vAuthor.setText(entity.getAuthor());
            holder.vAuthorIcon.setPictureUrl(entity.getAuthorhead());
        }
    }

    private boolean isCheJiaHao(CarNewsEntity entity) {
        // This returns true for type ids 6, 7, 8 and 10, and false for a null entity.
        return entity != null && (entity.getTypeId() == 6 || entity.getTypeId() == 7 || entity.getTypeId() == 10 || entity.getTypeId() == 8);
    }

    /**
     * The holder looks up its child views once per created card. It fixes the thumbnail at a 16:9
     * aspect ratio and crops the author icon to a circle.
     */
    public static class FootstepHolder extends RecyclerView.ViewHolder {
        public View vContentLayout;
        public AHPictureView vThumb;
        public FrameLayout vDurationLayout;
        public TextView vDuration;
        public TextView vReadDate;
        public TextView vTitle;
        public AHPictureView vAuthorIcon;
        public TextView vAuthor;
        public TextView vReadNum;
        public TextView vPraiseNum;
        public TextView vPlayNum;

        public LinearLayout vBottomLayout;
        public AHPictureView vFavorite;
        public AHPictureView vShare;
        public LinearLayout vShareInfoLayout;
        public AHPictureView vQrCode;


        public FootstepHolder(View itemView) {
            super(itemView);

            vContentLayout = itemView.findViewById(R.id.rl_content);
            vThumb = itemView.findViewById(R.id.ariv_thumb);
            vThumb.setAspectRatio(16f / 9);
            vDurationLayout = itemView.findViewById(R.id.fl_duration);
            vDuration = itemView.findViewById(R.id.tv_duration);
            vReadDate = itemView.findViewById(R.id.tv_read_date);
            vTitle = itemView.findViewById(R.id.tv_title);
            vAuthorIcon = itemView.findViewById(R.id.aiv_author_header);
            vAuthorIcon.setDisplayOptions(AHDisplayOptions.newInstance(itemView.getContext().getResources()).setRoundingParams(AHRoundingParams.asCircle()));
            vAuthor = itemView.findViewById(R.id.tv_author);
            vReadNum = itemView.findViewById(R.id.tv_read_num);
            vPraiseNum = itemView.findViewById(R.id.tv_praise_num);
            vPlayNum = itemView.findViewById(R.id.tv_play_num);

            vBottomLayout = itemView.findViewById(R.id.ll_favorite_and_share);
            vFavorite = itemView.findViewById(R.id.aiv_favorite);
            vShare = itemView.findViewById(R.id.aiv_share);
            vShareInfoLayout = itemView.findViewById(R.id.ll_share_info);
            vQrCode = itemView.findViewById(R.id.aiv_qr_code);
        }
    }
}
