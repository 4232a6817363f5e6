/*
 * Binds the rows of a bulletin page list, picking one of eight row layouts by each row's type and
 * reusing recycled views through holder objects kept in view tags. Article rows and related-series
 * rows are filled here, and a series row can fold and unfold its inner list. Message rows are
 * built by a card factory, then get their like count and icon from approvaledList. Like requests
 * are tracked so releaseServant can cancel them. setCardListener must be called before rows are
 * first created, because card holders receive the listener only then.
 */
package com.calbedor.main.article.bulletin.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.view.cardview.CardViewHolder;
import com.calbedor.main.article.advert.view.cardview.CardViewHolderFactory;
import com.calbedor.main.article.bean.PlatformCardEntity;
import com.calbedor.main.article.bulletin.BulletinPageAdapterViewData;
import com.calbedor.main.article.bulletin.bean.BulletinPageArticleCarSeriesList;
import com.calbedor.main.article.bulletin.bean.BulletinPageArticleModeEntity;
import com.calbedor.main.article.bulletin.servant.BulletinUpCountServant;
import com.calbedor.main.article.util.PluginUtil;
import com.calbedor.main.article.view.NoScrollListView;
import com.calbedor.main.article.view.cardview.PlatformCardViewHolder;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 快报最终页消息列表. Rows come from BulletinPageFragment as BulletinPageAdapterViewData:
 * 0 divider, 1 related article, 2 related series, 3 one picture, 4 four pictures, 5 text or other
 * pictures, 6 video, 7 the "相关" section title. Message rows (3-6) are platform cards whose reply,
 * share and avatar taps go to the CardAction; the like icon is handled here (once per message).
 */
public class BulletinMessageListAdapter extends ArrayListAdapter<BulletinPageAdapterViewData> {
    private static final String TAG = "BulletinMessageListAdapter";

    /**
     * ListView requires getItemViewType to stay within 0 to this count minus one, which is why
     * out-of-range types are mapped to 0.
     */
    private static final int VIEW_TYPE_COUNT = 8;

    /**
     * Messages shown as liked; lookups go through ApprovaledEntity.equals, so only the message id
     * matters, and each contains call scans the whole list.
     */
    ArrayList<ApprovaledEntity> approvaledList = new ArrayList<ApprovaledEntity>();

    /**
     * Handed to a card holder only when that holder is created, so replacing it later does not
     * reach rows already built.
     */
    private PlatformCardViewHolder.CardAction mCardListener;
    /**
     * One-shot flag consumed by the next series row bound in getSeriesView.
     */
    private boolean mInitSeriesView;
    /**
     * Only stored and returned here; the adapter's own logic never reads it.
     */
    private boolean mLoadMore;
    /**
     * Every like request is added here and kept until releaseServant, so the list grows by one per
     * like.
     */
    private final List<BulletinUpCountServant> mUpCountServants = new ArrayList<BulletinUpCountServant>();

    public BulletinMessageListAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Marks a message approved in this adapter's lifetime; equal by messageId alone.
     */
    static class ApprovaledEntity {
        private int messageId;

        ApprovaledEntity(int msgId) {
            messageId = msgId;
        }

        public int getMessageId() {
            return messageId;
        }

        @Override
        public boolean equals(Object o) {
            // Two entries are equal when their ids match, e.g. new ApprovaledEntity(7) equals any
            // other entry built with 7.
            return o instanceof ApprovaledEntity && ((ApprovaledEntity) o).messageId == messageId;
        }

        @Override
        public int hashCode() {
            // Returns the id itself, which keeps equal entries in the same hash bucket as equals
            // requires.
            return messageId;
        }
    }

    public void setCardListener(PlatformCardViewHolder.CardAction listener) {
        mCardListener = listener;
    }

    public void setInitSeriesView(boolean init) {
        mInitSeriesView = init;
    }

    public void setLoadMore(boolean loadMore) {
        mLoadMore = loadMore;
    }

    public boolean isLoadMore() {
        return mLoadMore;
    }

    /** Cancels the like requests still running. */
    public void releaseServant() {
        // Cancels each tracked request and then empties the list; likes started afterwards are
        // tracked again in the emptied list.
        for (BulletinUpCountServant servant : mUpCountServants) {
            servant.cancel();
        }
        mUpCountServants.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // A null row or a type outside 0 to 7, e.g. -1 or 9, falls back to 0 and is shown as a
        // divider.
        BulletinPageAdapterViewData item = mList.get(position);
        if (item == null || item.getType() < 0 || item.getType() >= VIEW_TYPE_COUNT) {
            return 0;
        }
        return item.getType();
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BulletinPageAdapterViewData item = mList.get(position);
        // Switching on the mapped type rather than the raw one keeps every row on a layout that
        // ListView will recycle correctly.
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                return getArticleView(item, convertView);
            case 2:
                return getSeriesView(item, convertView);
            case 3:
            case 4:
            case 5:
            case 6:
                return getCardView(item, position, type, convertView);
            case 7:
                if (convertView == null) {
                    // Inflating with a null parent drops the layout attributes on the XML root.
                    convertView = mContext.getLayoutInflater().inflate(R.layout.bulletin_page_relate_title_row, null);
                }
                return convertView;
            case 0:
            default:
                if (convertView == null) {
                    convertView = mContext.getLayoutInflater().inflate(R.layout.bulletin_page_divider_row, null);
                }
                return convertView;
        }
    }

    private View getArticleView(BulletinPageAdapterViewData item, View v) {
        ArticleViewHolder holder;
        // ListView passes back only views of the same type, so the tag of a recycled view always
        // holds the matching holder class.
        if (v == null) {
            v = mContext.getLayoutInflater().inflate(R.layout.bulletin_page_article_item, null);
            holder = new ArticleViewHolder();
            holder.articleImage = (RemoteImageView) v.findViewById(R.id.bulletin_article_list_item_image);
            holder.title = (TextView) v.findViewById(R.id.bulletin_article_list_item_title);
            holder.txtDate = (TextView) v.findViewById(R.id.bulletin_article_list_item_date);
            holder.txtCount = (TextView) v.findViewById(R.id.bulletin_article_list_item_count);
            v.setTag(holder);
        } else {
            holder = (ArticleViewHolder) v.getTag();
        }
        // Any other object leaves the views as they were, which for a recycled view means the
        // content of the row it showed before.
        Object articleObj = item.getListItem();
        if (articleObj instanceof BulletinPageArticleModeEntity) {
            BulletinPageArticleModeEntity article = (BulletinPageArticleModeEntity) articleObj;
            // Resets the image to the placeholder before setting the new url, so a recycled view
            // does not keep showing the previous row's picture.
            holder.articleImage.setImageDrawable(ResUtil.getDrawable(mContext, "ahlib_logo_180_136"));
            holder.articleImage.setImageUrl(article.getImg());
            holder.title.setText(article.getTitle());
            // Concatenation turns the creation time into text whatever its type.
            holder.txtDate.setText(article.getCreateTime() + "");
            // Appends "评" to the reply count, e.g. 12 becomes "12评".
            holder.txtCount.setText(article.getReplyCount() + "评");
        }
        return v;
    }

    private View getSeriesView(BulletinPageAdapterViewData item, View v) {
        final ArticleSeriesViewHolder holder;
        if (v == null) {
            v = mContext.getLayoutInflater().inflate(R.layout.bulletin_page_article_series_row, null);
            holder = new ArticleSeriesViewHolder();
            holder.seriesListView = (NoScrollListView) v.findViewById(R.id.bulletin_page_serieslist_container);
            // Each series row holder builds its inner adapter once and reuses it whenever the view
            // is recycled.
            holder.seriesAdapter = new BulletinPageSeriesAdapter(mContext);
            holder.seriesListView.setAdapter(holder.seriesAdapter);
            holder.llSeriesBrowseLayout = (LinearLayout) v.findViewById(R.id.bulletin_article_series_browse_content);
            holder.tvSeriesBrowse = (TextView) v.findViewById(R.id.bulletin_article_series_browse);
            v.setTag(holder);
        } else {
            holder = (ArticleSeriesViewHolder) v.getTag();
        }
        Object seriesObj = item.getListItem();
        if (seriesObj instanceof BulletinPageArticleCarSeriesList) {
            final BulletinPageArticleCarSeriesList seriesList = (BulletinPageArticleCarSeriesList) seriesObj;
            // Reloads the inner adapter with this row's series on every bind.
            holder.seriesAdapter.initData(seriesList.list);
            // One-shot: the first series row bound after setInitSeriesView(true) starts collapsed.
            if (mInitSeriesView) {
                holder.seriesAdapter.setSingleCount(true);
                mInitSeriesView = false;
            }
            if (seriesList.isShowFootView) {
                holder.llSeriesBrowseLayout.setVisibility(View.VISIBLE);
                // The footer text comes from the data object, so it survives rebinding and
                // redraws.
                holder.tvSeriesBrowse.setText(seriesList.title);
                // A new listener is set on every bind, so a recycled footer always toggles the
                // series list it currently shows.
                holder.llSeriesBrowseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles between folded and unfolded: folding sets the title to "查看更多",
                        // and unfolding sets it to "收起更多相关车系".
                        if (holder.seriesAdapter.isSingleCount) {
                            seriesList.title = "收起更多相关车系";
                            holder.seriesAdapter.setSingleCount(false);
                        } else {
                            seriesList.title = "查看更多";
                            holder.seriesAdapter.setSingleCount(true);
                        }
                        // Rebinds every row, which redraws the footer with the title just stored
                        // on seriesList.
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.llSeriesBrowseLayout.setVisibility(View.GONE);
            }
        }
        return v;
    }

    private View getCardView(BulletinPageAdapterViewData item, int position, int type, View v) {
        CardViewHolder holder;
        if (v == null) {
            CardViewHolderFactory.CardType cardType;
            // Maps the row type to a card kind: 3 single picture, 4 four pictures, 6 video, and 5
            // (the only other type routed here) the plain essay card.
            switch (type) {
                case 3:
                    cardType = CardViewHolderFactory.CardType.PLATFORM_ESSAY_CARD_SINGLE;
                    break;
                case 4:
                    cardType = CardViewHolderFactory.CardType.PLATFORM_ESSAY_CARD_FOUR;
                    break;
                case 6:
                    cardType = CardViewHolderFactory.CardType.BULLETIN_VIDEO_CARD;
                    break;
                default:
                    cardType = CardViewHolderFactory.CardType.PLATFORM_ESSAY_CARD;
                    break;
            }
            holder = CardViewHolderFactory.createCardViewHolder(mContext, cardType);
            // Only platform cards take the card listener, and they take it once, at creation.
            if (holder instanceof PlatformCardViewHolder) {
                ((PlatformCardViewHolder) holder).setCardListener(mCardListener);
            }
            // The holder's own view becomes the row, and the tag lets later binds find the holder
            // again.
            v = holder.getCardView();
            v.setTag(holder);
        } else {
            holder = (CardViewHolder) v.getTag();
        }
        Object obj = item.getListItem();
        if (obj instanceof PlatformCardEntity) {
            PlatformCardEntity entity = (PlatformCardEntity) obj;
            // Binding comes first, so the like count and icon set below are what the row ends up
            // showing.
            holder.bindData(entity, position, type);
            // The long news id is narrowed to int, so an id above Integer.MAX_VALUE wraps; e.g.
            // 2147483648 becomes -2147483648.
            int messageId = (int) entity.getNewsid();
            // Card layouts that lack these ids give null here, which is why each widget is checked
            // before use.
            ImageView imgApproval = (ImageView) holder.findViewById(R.id.platform_card_reply_imgapproval);
            TextView tvApprovalCount = (TextView) holder.findViewById(R.id.platform_card_reply_approval_count);
            View approvalView = holder.findViewById(R.id.platform_card_reply_approval);
            // Builds a probe entry just for the lookup, matched by message id.
            boolean approved = approvaledList.contains(new ApprovaledEntity(messageId));
            if (tvApprovalCount != null) {
                // A liked message shows one more than the server count, e.g. praisenum 10 is shown
                // as "11".
                tvApprovalCount.setText(String.valueOf(approved ? entity.getPraisenum() + 1 : entity.getPraisenum()));
            }
            if (imgApproval != null) {
                imgApproval.setImageResource(approved ? R.drawable.button_good_p : R.drawable.icon_good);
            }
            if (approvalView != null) {
                // A fresh listener per bind carries this row's id, widgets and entity, so a
                // recycled view never acts on the message it showed before.
                approvalView.setOnClickListener(new ApprovalClickListener(this, messageId, imgApproval, tvApprovalCount, entity));
            }
        }
        return v;
    }

    /**
     * Sends the like to the server; nothing waits for the answer.
     */
    void bulletinUpCount(int messageId) {
        BulletinUpCountServant servant = new BulletinUpCountServant();
        // The request is tracked before it starts, so releaseServant can cancel it while it is
        // still running.
        mUpCountServants.add(servant);
        servant.getRequestParams(messageId);
    }

    /**
     * Plays the scale animation on the like icon, then shows upCount plus one and the filled icon.
     */
    void approvalClick(final ImageView listenerView, final TextView approvalNumTv, final int upCount) {
        // Each call loads a new animation object, so separate likes do not share animation state.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_big);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The count and icon change only when the animation ends, e.g. upCount 10 then
                // shows "11".
                if (approvalNumTv != null) {
                    approvalNumTv.setText(Integer.toString(upCount + 1));
                }
                if (listenerView != null) {
                    listenerView.setImageResource(R.drawable.button_good_p);
                    listenerView.setTag("1");
                }
            }
        });
        // Without an icon no animation starts, and because the update runs only in onAnimationEnd,
        // the count is not changed either.
        if (listenerView != null) {
            listenerView.startAnimation(animation);
        }
    }

    /**
     * Whether the user is logged in; if not, opens the login screen and returns false.
     */
    boolean checkLogin() {
        // When the user is not logged in, this opens the login screen and records the login-source
        // event before returning false to the caller.
        boolean isHaveLogin = UserHelper.isLogin();
        if (!isHaveLogin) {
            PluginUtil.launchLoginAndRegistPlugin(mContext);
            UMengHelper.addUMengCount("v400_other_login_register", "登录注册来源-快报评论点赞");
        }
        return isHaveLogin;
    }

    /**
     * Caches the subviews of an article row so they are looked up once per inflated view.
     */
    static class ArticleViewHolder {
        RemoteImageView articleImage;
        TextView title;
        TextView txtDate;
        TextView txtCount;
    }

    /**
     * Besides its subviews, the series row holder keeps the inner adapter, so the adapter's folded
     * state lives with the recycled view.
     */
    static class ArticleSeriesViewHolder {
        NoScrollListView seriesListView;
        BulletinPageSeriesAdapter seriesAdapter;
        LinearLayout llSeriesBrowseLayout;
        TextView tvSeriesBrowse;
    }
}
