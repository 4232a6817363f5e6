/*
 * Lays out a flat list of small-video entries as a three-column grid on top of a single-column
 * list adapter, where each list row holds three tiles. getCount and getItem turn entry indices
 * into row indices, and getView inflates or reuses a row before bindData fills its tiles. Drafts
 * of type 26 reopen the publish screen through a schema URL and close this activity. Other entries
 * open the immersive player, using the shared-data key and draft count set by the caller. Tile
 * width comes from the screen width and is recomputed whenever the screen width changes.
 */
package com.calbedor.main.article.car.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.DraftsEntity;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class VideoReleaseAdapter extends ArrayListAdapter<SmallVideoEntity> {
    /**
     * Subtracted from a tile's flat position to get the player index, so the caller must set it to
     * the number of draft entries that come before the published ones.
     */
    private int draftCount = 0;
    private static final int COLUMN_COUNT = 3;
    private int itemWidth;
    private int gap;
    private Activity activity;
    /**
     * Sent to the player as "share_data" and not read anywhere else here, so the caller should set
     * it before any tile is tapped.
     */
    private int dataShareKey;

    /**
     * Works out the tile width right away, because getView compares it with the current screen
     * width to decide whether a recycled row can be reused.
     */
    public VideoReleaseAdapter(Activity context) {
        super(context);
        activity = context;
        setItemWidth();
    }

    public void setDataShareKey(int dataShareKey) {
        this.dataShareKey = dataShareKey;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Collects up to three entries for the row, starting at position * 3. For example, with 7
        // entries, row 2 starts at index 6 and gets a group of one. A row past the end returns
        // null, and bindData then does nothing.
        int realPosition = position * COLUMN_COUNT;
        SmallVideoGroup smallVideoGroup = null;
        for (int i = 0; i < COLUMN_COUNT; ++i) {
            if (realPosition + i < mList.size()) {
                if (smallVideoGroup == null) {
                    smallVideoGroup = new SmallVideoGroup();
                }
                smallVideoGroup.entities.add(mList.get(realPosition + i));
            }
        }
        return smallVideoGroup;
    }


    @Override
    public int getCount() {
        // Rounds the row count up so a partly filled last row is still shown. For example, 7
        // entries give 7 / 3 = 2 with a remainder, so 3 rows.
        int realCount = super.getCount();
        return realCount / COLUMN_COUNT + (realCount % COLUMN_COUNT == 0 ? 0 : 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderGroup viewHolderGroup;
        if (convertView == null || itemWidth != ScreenUtils.getScreenWidth(activity)) {
            // rebuild the row unless the view can be reused with the current item width
            setItemWidth();
            viewHolderGroup = new ViewHolderGroup();
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.layout_small_video_list_item, parent, false);
            LinearLayout containerLayout = (LinearLayout) convertView.findViewById(R.id.ll_container);
            for (int i = 0; i < COLUMN_COUNT; ++i) {
                View item = layoutInflater.inflate(R.layout.video_release_gv_item_, containerLayout, false);
                containerLayout.addView(item);
                setLayoutWidth(item, itemWidth, i == 0 ? 0 : gap);
                ViewHolder viewHolder = buildViewHolder(item);
                viewHolderGroup.viewHolderList.add(viewHolder);
            }
            convertView.setTag(viewHolderGroup);
        } else {
            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }

        // Rows are tied to positions only here, so a recycled row is always re-bound in full.
        SmallVideoGroup smallVideoGroup = (SmallVideoGroup) getItem(position);
        bindData(viewHolderGroup, smallVideoGroup, position);
        return convertView;
    }

    /**
     * Goes through all three tile slots, even when the group has fewer entries. A missing entry
     * comes back as null and hides its tile in renderViewHolder.
     */
    private void bindData(ViewHolderGroup viewHolderGroup, SmallVideoGroup smallVideoGroup, int position) {
        if (viewHolderGroup != null && smallVideoGroup != null) {
            for (int i = 0; i < COLUMN_COUNT; i++) {
                ViewHolder viewHolder = viewHolderGroup.obtain(i);
                if (viewHolder != null) {
                    SmallVideoEntity entity = smallVideoGroup.obtain(i);
                    renderViewHolder(viewHolder, entity);
                    // Gives the tile its flat index in the entry list. For example, column 1 of
                    // row 2 gets 2 * 3 + 1 = 7.
                    addClickListener(viewHolder.itemView, entity, position * COLUMN_COUNT + i);
                }
            }
        }

    }

    /**
     * Empty tiles get no new listener, but they are hidden, so an old listener left on a recycled
     * view cannot be reached. The flat position is kept in the view tag, and onClick reads it back
     * from there.
     */
    private void addClickListener(View view, final SmallVideoEntity entity, int position) {
        if (view != null && entity != null) {
            view.setTag(position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Drafts go back to the publish screen with their saved fields as query
                        // parameters. Only location is URL-encoded, with null turned into an empty
                        // string, and every other value is appended as it is.
                        if (entity.draftsEntity != null && entity.draftsEntity.getType() == 26) {
                            DraftsEntity draftsEntity = entity.draftsEntity;
                            StringBuffer publishSchema = new StringBuffer(
                                    "autohomeinside://article/publishsmallvideo?");
                            StringBuffer publishSchemaValue = new StringBuffer();
                            // 图片地址1
                            publishSchemaValue.append("imagepath=")
                                    .append(draftsEntity.getImagePath()).append("&videopath=")
                                    .append(draftsEntity.getVideoPath())
                                    .append("&lvextrainfo=")
                                    .append(draftsEntity.getLvextrainfo())
                                    .append("&source=").append(draftsEntity.getSource())
                                    .append("&canChangeDuration=")
                                    .append(draftsEntity.getCanChangeDuration())
                                    .append("&playtype=")
                                    .append(draftsEntity.getPlaytype()).append("&position=")
                                    .append(draftsEntity.getPosition())
                                    .append("&detail_source=")
                                    .append(draftsEntity.getDetail_source())
                                    .append("&brandname=")
                                    .append(draftsEntity.getBranchName())
                                    .append("&seriesname=")
                                    .append(draftsEntity.getSeriesname())
                                    .append("&topicid=")
                                    .append(draftsEntity.getTopicid()).append("&topicName=")
                                    .append(draftsEntity.getTopicName())
                                    .append("&brandid=")
                                    .append(draftsEntity.getBrandid()).append("&seriesid=")
                                    .append(draftsEntity.getSeriesid()).append("&canChangeDuration=")
                                    .append(draftsEntity.getCanChangeDuration())
                                    .append("&location=")
                                    .append(URLEncoder.encode(draftsEntity.getLocation() == null ? "" : draftsEntity.getLocation()))
                                    .append("&type=").append(26)
                                    .append("&_id=").append(draftsEntity.getId())
                                    .append("&musicid=")
                                    .append(draftsEntity.getMusicId())
                                    .append("&musictitle=")
                                    .append(draftsEntity.getMusicTitle())
                                    .append("&isVideoRelease=").append("1")
                                    .append("&selectedCover=").append(draftsEntity.getTemp1())
                                    .append("&redenvelopeInfo=")
                                    .append(draftsEntity.getRedenvelopeInfo())
                                    .append("&group_vid=").append(draftsEntity.getGroupVid())
                                    .append("");
                            publishSchema.append(publishSchemaValue.toString());
                            SchemaUtil.startActivity(activity, publishSchema.toString());
                            // Closing the current activity after starting the publish screen keeps
                            // this list from staying under it.
                            activity.finish();
                        } else {
                            openVideoPage(entity, (Integer) view.getTag());
                            // The recorded position is 1-based, so the first tile is reported as
                            // "1".
                            PVArticlePageUtils.recorMyReleaseVideoClickPV("" + entity.id, "" + ((Integer) view.getTag() + 1));
                        }
                    } catch (Exception e) {
                        // Any failure, such as a bad cast of the tag or a failed start, is only
                        // logged, and the tap does nothing.
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    private void setLayoutWidth(View view, int itemWidth, int leftMargin) {
        // Height is width × 1.3333334, a 3:4 portrait tile. For example, 358px wide gives (int)
        // 477.33 = 477px tall. Only tiles after the first get the left gap, so the gaps total
        // exactly what setItemWidth took off.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, (int) (itemWidth * 1.3333334F));
        if (leftMargin > 0) {
            params.leftMargin = leftMargin;
        }
        view.setLayoutParams(params);
    }

    private void renderViewHolder(ViewHolder viewHolder, SmallVideoEntity entity) {
        // Views are recycled, so every branch below sets visibility both ways, so state left over
        // from the previous entry does not show.
        if (entity == null) {
            viewHolder.itemView.setVisibility(View.GONE);
        } else {
            if (viewHolder.itemView.getVisibility() != View.VISIBLE) {
                viewHolder.itemView.setVisibility(View.VISIBLE);
            }
            // Resets the placeholder on every bind, so a recycled tile does not keep the previous
            // entry's look while the new image loads.
            viewHolder.img.setBackgroundResource(R.drawable.logo_default_small);
            if (entity.draftsEntity != null && entity.draftsEntity.getType() == 26) {
                viewHolder.des.setText("本地草稿箱");
                viewHolder.red_heart_draft.setVisibility(View.VISIBLE);
                viewHolder.red_heart.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(entity.draftsEntity.getImagePath())) {
                    try {
                        // Draft covers are decoded from a local file on the calling thread. A
                        // decode error is only logged, and the tile keeps its placeholder.
                        Bitmap bitmap = AHBitmapFactory.decodeFile(entity.draftsEntity.getImagePath());
                        viewHolder.img.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (!TextUtils.isEmpty(entity.playcount)) {
                    viewHolder.des.setText(entity.playcount);
                } else {
                    viewHolder.des.setText("");
                }
                if (!TextUtils.isEmpty(entity.imgurl4x3)) {
                    viewHolder.img.setPictureUrl(entity.imgurl4x3);
                }
                viewHolder.red_heart.setVisibility(View.VISIBLE);
                viewHolder.red_heart_draft.setVisibility(View.GONE);

                // State 1 swaps the play count and heart for the status label. Any other state
                // shows the count again.
                if (entity.state == 1) {
                    viewHolder.red_heart.setVisibility(View.GONE);
                    viewHolder.checkstatu.setVisibility(View.VISIBLE);
                    viewHolder.des.setVisibility(View.GONE);
                } else {
                    viewHolder.checkstatu.setVisibility(View.GONE);
                    viewHolder.des.setVisibility(View.VISIBLE);
                }
            }

            // length() is the character count of the text just set. Text of 10 characters or fewer
            // gets a 5dp top margin, applied again with requestLayout.
            if (viewHolder.des.length() <= 10) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.des.getLayoutParams();
                layoutParams.topMargin = ScreenUtils.dpToPxInt(mContext, 5);
                viewHolder.des.requestLayout();
            }
        }
    }

    /**
     * Looks up each child once, so binding does not repeat findViewById on every scroll.
     */
    private ViewHolder buildViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.itemView = view;
        viewHolder.img = (AHPictureView) view.findViewById(R.id.video_release_image);
        viewHolder.des = (TextView) view.findViewById(R.id.video_release_like_number);
        viewHolder.red_heart = (ImageView) view.findViewById(R.id.video_release_red_heart);
        viewHolder.red_heart_draft = (ImageView) view.findViewById(R.id.video_release_red_heart_draft);
        viewHolder.checkstatu = (TextView) view.findViewById(R.id.video_release_like_number_checkstatu);
        return viewHolder;
    }

    /**
     * The request code 101 lets the activity tell this player's result apart in onActivityResult.
     */
    private void openVideoPage(SmallVideoEntity data, int position) {
        // 进入视频页面播放
        try {
            Intent intent = new Intent(activity, ImmersiveVideoListActivity.class);
            intent.putExtra("share_data", dataShareKey);
            // The player list is assumed to hold only published entries. For example, with 2
            // drafts first, flat position 6 becomes index 4.
            intent.putExtra("share_index", position - draftCount);
            intent.putExtra("showdefaultanimation", "1");
            intent.putExtra("carfriends", 1);
            intent.putExtra("source", 23);
            activity.startActivityForResult(intent, 101);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDraftCount(int draftCount) {
        this.draftCount = draftCount;
    }

    private void setItemWidth() {
        // Recomputes the 1dp gap as well, since it is derived from the same display values as the
        // width.
        gap = ScreenUtils.dpToPxInt(activity, 1);
        // One gap per space between tiles is subtracted before dividing. For example, a 1080px
        // screen with a 3px gap gives 1074 / 3 = 358px per tile.
        int availableWidth = ScreenUtils.getScreenWidth(activity) - gap * (COLUMN_COUNT - 1);
        itemWidth = availableWidth / COLUMN_COUNT;
    }

    /**
     * Stored as the row's view tag, holding one holder per column in left-to-right order. obtain
     * returns null for an index out of range instead of throwing.
     */
    public class ViewHolderGroup {
        List<ViewHolder> viewHolderList = new ArrayList<>(COLUMN_COUNT);

        private ViewHolder obtain(int index) {
            return viewHolderList != null && index >= 0 && viewHolderList.size() > index ?
                    viewHolderList.get(index) : null;
        }
    }

    /**
     * Caches one tile's child views. itemView is the tile root, which renderViewHolder hides or
     * shows and which holds the click listener.
     */
    public class ViewHolder {
        View itemView;
        AHPictureView img;
        TextView des;
        TextView checkstatu;
        ImageView red_heart;
        ImageView red_heart_draft;
    }

    /**
     * Holds one row's entries in the same column order as ViewHolderGroup. The last row can have
     * fewer than three entries, and obtain then returns null.
     */
    private class SmallVideoGroup {
        List<SmallVideoEntity> entities = new ArrayList<>(COLUMN_COUNT);

        private SmallVideoEntity obtain(int index) {
            return entities != null && index >= 0 && entities.size() > index ? entities.get(index) : null;
        }
    }

}
