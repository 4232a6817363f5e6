/*
 * Renders a card with a title, an optional "more" link and a horizontal list of recommended
 * editors, each with avatar, name, view count, a follow button and a tap target. The card view
 * creates one EditorRecommendCardViewHolder and caches it in its tag. bindData passes the entity
 * to EditorRecommendAdapter, which binds each EditorRecommendItem into an
 * EditorRecommendItemViewHolder. Tapping follow runs attentionRequest, which checks network and
 * login, shows a progress dialog held in vProgressDialog, and sends the follow request. While
 * attached to a window, the card listens for the ACTION_REFRESH local broadcast and redraws the
 * list.
 */
package com.calbedor.main.article.view.cardview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.author.bean.AttentionAddResult;
import com.calbedor.main.article.author.servant.AttentionAddServant;
import com.calbedor.main.article.autoshow.PVAutoShowUtil;
import com.calbedor.main.article.bean.EditorRecommendEntity;
import com.calbedor.main.article.bean.EditorRecommendItem;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.List;

public class EditorRecommendView extends BaseCardView implements ICardViewHolder_V2<EditorRecommendView.EditorRecommendCardViewHolder> {

    /**
     * Progress dialog shown during a follow request, kept in a field so later requests, the
     * response listener and the 3-second timer can all dismiss it; null until the first request.
     */
    private AHCustomProgressDialog vProgressDialog = null;

    public EditorRecommendView(Context context) {
        super(context);
    }

    /**
     * Header and footer inflate the same spacer line layout around the editor list body.
     */
    public void initHeaderView(ViewGroup headerView) {
        inflate(getContext(), R.layout.space_line, headerView);
    }

    public void initBodyView(ViewGroup bodyView) {
        inflate(getContext(), R.layout.original_editor_recommend_layout, bodyView);
    }

    public void initFooterView(ViewGroup viewGroup) {
        inflate(getContext(), R.layout.space_line, viewGroup);
    }

    @Override
    public EditorRecommendCardViewHolder getViewHolder() {
        // The holder is cached in the view's tag under view_holder_key, so repeated calls return
        // the same holder and adapter; it is created on the first call, so this never returns
        // null.
        EditorRecommendCardViewHolder viewHolder = (EditorRecommendCardViewHolder) getTag(R.id.view_holder_key);
        if (viewHolder == null) {
            viewHolder = new EditorRecommendCardViewHolder(this);
            setTag(R.id.view_holder_key, viewHolder);
        }
        return viewHolder;
    }

    /**
     * 编辑推荐页面开始界面刷新广播
     */
    public static final String ACTION_REFRESH = "EDITOR_RECOMMEND_VIEW_ACTION_REFRESH";
    /**
     * Redraws the editor list whenever ACTION_REFRESH arrives; getViewHolder creates the holder if
     * none exists, so the adapter is always present and notifyDataSetChanged rebinds every row
     * from the current entities.
     */
    private BroadcastReceiver attentionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EditorRecommendCardViewHolder vh = getViewHolder();
            if (vh != null && vh.mEditorRecommendAdapter != null) {
                vh.mEditorRecommendAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is registered only while the card is attached; the matching unregister in
        // onDetachedFromWindow keeps it from outliving the window.
        LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).registerReceiver(attentionReceiver,
                new IntentFilter(ACTION_REFRESH));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).unregisterReceiver(attentionReceiver);
    }

    /**
     * Holds the title, the more link and the horizontal editor list; entity remembers the last
     * bound entity so binding the same instance again does nothing.
     */
    public class EditorRecommendCardViewHolder extends ArticleBaseCardViewHolder {

        private EditorRecommendEntity entity;

        private TextView vTitle;
        private TextView vMore;
        private RecyclerView vEditorRecommendList;
        private EditorRecommendAdapter mEditorRecommendAdapter;

        EditorRecommendCardViewHolder(View view) {
            super(view);
            vTitle = (TextView) view.findViewById(R.id.tv_title);
            vMore = (TextView) view.findViewById(R.id.tv_more);
            vEditorRecommendList = (RecyclerView) view.findViewById(R.id.original_recommend_editor_item);

            // Horizontal layout so the editors scroll sideways inside the card.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            vEditorRecommendList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds 10dp before the first item and after the last; with a single item both
                    // insets apply to it, and middle items get no extra offset.
                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.left = ScreenUtils.dpToPxInt(mContext, 10);
                    }
                    if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                        outRect.right = ScreenUtils.dpToPxInt(mContext, 10);
                    }
                }
            });
            vEditorRecommendList.setLayoutManager(linearLayoutManager);
            mEditorRecommendAdapter = new EditorRecommendAdapter();
            vEditorRecommendList.setAdapter(mEditorRecommendAdapter);
        }

        public void bindData(EditorRecommendEntity item) {
            // Skips the bind when the same instance comes again (identity, not equality), or when
            // the entity is null or has no editors; in those cases the previous title, link and
            // list stay on screen.
            if (this.entity == item || item == null || CollectionUtils.isEmpty(item.recommendEditors)) {
                return;
            }
            this.entity = item;
            String title = item.title;
            if (TextUtils.isEmpty(title)) {
                title = "编辑推荐";
            }
            vTitle.setText(title);
            // Copied into finals so the click listener keeps the values from this bind.
            final String moreTitle = item.moreTitle;
            final String moreScheme = item.moreScheme;
            final int pageSource = item.source;
            // The more link is hidden when it has no text; with text but no scheme, a tap opens
            // nothing and only records the tracking event when source is 2.
            if (TextUtils.isEmpty(moreTitle)) {
                vMore.setVisibility(View.GONE);
            } else {
                vMore.setVisibility(View.VISIBLE);
                vMore.setText(moreTitle);
                vMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(moreScheme)) {
                            SchemaUtil.startActivity(mContext, moreScheme);
                        }
                        if (pageSource == 2) {
                            //资讯列表pv
                            PVAutoShowUtil.pvAutoShowListItemClick(22, "", "-1", 1, "0", "1");
                        }
                    }
                });
            }
            mEditorRecommendAdapter.setData(item);
            // Resets the horizontal scroll so a recycled card does not keep the scroll position of
            // its previous entity.
            vEditorRecommendList.scrollToPosition(0);
        }
    }

    /**
     * Follows an editor, with the checks in this order: null guard, network check that shows a
     * toast, login check that opens login instead of requesting, then the dialog and the request.
     * memberid is turned into a string, e.g. 1024 becomes "1024", and that string is used for both
     * the request and the broadcast.
     */
    private void attentionRequest(final EditorRecommendItem entity) {
        if (mContext == null || entity == null) {
            return;
        }
        if (!NetUtils.isAvailable()) {
            AHCustomToast.makeTextShow(mContext, 2, "当前网络不可用，请检查网络设置");
            return;
        }
        if (!UserHelper.isLogin()) {
            SchemaUtil.invokeLogin(mContext);
            return;
        }
        showProgressDialog();
        final String authorId = entity.memberid + "";
        AttentionAddServant servant = new AttentionAddServant();
        servant.add(authorId);
        servant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {
            @Override
            public void onResponse(int majorKey, Object response, EDataFrom eDataFrom, Object tag) {
                // Success needs an AttentionAddResult whose returnCode is 0; any other response
                // type or code only closes the dialog.
                boolean isSuccess = (response instanceof AttentionAddResult
                        && ((AttentionAddResult) response).returnCode == 0);
                dismissProgressDialog();
                // Even on success, no toast or broadcast is sent once the card is no longer shown.
                if (!isSuccess || !isShown() || mContext == null) {
                    return;
                }
                AHCustomToast.makeTextShow(mContext, 0, "关注成功");
                // App-scoped broadcast, with the package set to this app, telling receivers of
                // this action that the author with this userId is now followed.
                Intent intent1=new Intent("article_authordetail_followstatus");
                intent1.setPackage(mContext.getPackageName());
                intent1.putExtra("userId", authorId);
                intent1.putExtra("isFollow", true);
                mContext.sendBroadcast(intent1);
            }

            @Override
            public void onFailed(int majorKey, AHError error, Object tag) {
                dismissProgressDialog();
            }
        });

        // Closes the dialog after 3000 ms even if no response has come; dismissProgressDialog does
        // nothing for a dialog already closed, so a later response dismissing again has no effect.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        }, 3000);


    }

    private void showProgressDialog() {
        // Closes any dialog still showing before the field is replaced, so an earlier dialog is
        // not left open without a reference.
        dismissProgressDialog();
        vProgressDialog = AHCustomProgressDialog.show(mContext, "关注中...");
    }

    private void dismissProgressDialog() {
        if (vProgressDialog != null && vProgressDialog.isShowing()) {
            vProgressDialog.dismiss();
        }
    }

    //编辑推荐列表
    public class EditorRecommendAdapter extends RecyclerView.Adapter<EditorRecommendItemViewHolder> {

        /**
         * Replaced by reference with the entity's list in setData; starts empty, so getItemCount
         * is 0 before any data.
         */
        public List<EditorRecommendItem> entities = new ArrayList<EditorRecommendItem>();
        /**
         * Taken from the entity; values 1 and 2 pick which tracking calls the click handlers make,
         * and 2 also changes the text shown for an empty view count.
         */
        private int source = 0;

        public void setData(EditorRecommendEntity item) {
            // Null or empty input leaves the previous list and source in place.
            if (item == null || CollectionUtils.isEmpty(item.recommendEditors)) {
                return;
            }
            entities = item.recommendEditors;
            source = item.source;
            notifyDataSetChanged();
        }

        @Override
        public EditorRecommendItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.original_editor_recommend_item,
                    null);
            return new EditorRecommendItemViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(EditorRecommendItemViewHolder editorRecommendItemViewHolder, int position) {
            final EditorRecommendItem entity = entities.get(position);

            // The recycled holder is cleared and its text views hidden first; each getter below
            // makes its view visible again, so only the views used in this bind end up shown.
            editorRecommendItemViewHolder.resetViewState();
            AHPictureView vHeaderImg = editorRecommendItemViewHolder.getEditorHeader();
            vHeaderImg.setImageDrawable(null);
            // The default avatar background shows while no image is set; a picture is requested
            // only when headimg is non-empty, with ImageInfo built from sourceUrl.
            vHeaderImg.setBackgroundResource(R.drawable.userpic_man_default2);
            if (!TextUtils.isEmpty(entity.headimg)) {
                ImageInfo imageInfo = NewsEntityFactory
                        .generateImageInfo(entity.sourceUrl);
                vHeaderImg.setPictureUrl(entity.headimg, imageInfo);

            }
            if (!TextUtils.isEmpty(entity.membername)) {
                editorRecommendItemViewHolder.getEditorName().setText(entity.membername);
            } else {
                editorRecommendItemViewHolder.getEditorName().setText("");
            }
            // A numeric count gets a suffix, e.g. "356" becomes "356浏览"; non-numeric text is shown
            // unchanged; an empty count becomes "" when source is 2 and "0浏览" otherwise.
            if (!TextUtils.isEmpty(entity.viewcount)) {
                String content = entity.viewcount;
                if (StringUtil.isNumericStr(entity.viewcount)) {
                    content = entity.viewcount + "浏览";
                }
                editorRecommendItemViewHolder.getEditorNumber().setText(content);
            } else {
                if (source == 2) {
                    editorRecommendItemViewHolder.getEditorNumber().setText("");
                } else {
                    editorRecommendItemViewHolder.getEditorNumber().setText("0浏览");
                }
            }
            // Position captured for the listeners and reported 1-based, so position 0 is sent as
            // 1.
            final int index=position;
            editorRecommendItemViewHolder.vtv_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow request runs before tracking, and tracking is still sent when
                    // attentionRequest returns early for no network or no login.
                    attentionRequest(entity);
                    if (source == 1) {
                        PVHomeUtil.pvArticleOriginalAuthorClick(entity.editid, index+1, 0);
                    } else if (source == 2) {
                        PVAutoShowUtil.PVAUtoShowEditorRecommend("0", entity.membertype + "");
                        PVAutoShowUtil.pvAutoShowListItemClick(20, entity.memberid + "", (index + 1)+ "", 1, "0", "2");
                    }
                }
            });
            editorRecommendItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the item's scheme when it has one; otherwise opens the author detail
                    // page built from editid and memberid.
                    if (!TextUtils.isEmpty(entity.scheme)) {
                        SchemaUtil.startActivity(mContext, entity.scheme);
                    } else {
                        SchemaUtil.startAuthorDetailActivity(mContext,
                                entity.editid + "",
                                entity.memberid + "",
                                0);
                    }
                    if (source == 1) {
                        PVHomeUtil.pvArticleOriginalAuthorClick(entity.editid, index+1, 1);
                    } else if (source == 2) {
                        PVAutoShowUtil.PVAUtoShowEditorRecommend("1", entity.membertype + "");
                        PVAutoShowUtil.pvAutoShowListItemClick(21, entity.memberid + "",(index+1) + "", 1, "0");
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return entities.size();
        }
    }

    //编辑详情
    public class EditorRecommendItemViewHolder extends RecyclerView.ViewHolder {

        private AHPictureView vHeader;
        private TextView vName;
        private TextView vNumber;
        private TextView vAttention;
        private LinearLayout vtv_attention;

        /**
         * The avatar is drawn as a circle through rounding params set once per holder, not on each
         * bind.
         */
        EditorRecommendItemViewHolder(View view) {
            super(view);
            vHeader = (AHPictureView) view.findViewById(R.id.editor_recommend_item_header);
            vHeader.setDisplayOptions(AHDisplayOptions.newInstance(itemView.getContext().getResources())
                    .setRoundingParams(AHRoundingParams.asCircle()));
            vName = (TextView) view.findViewById(R.id.editor_recommend_item_name);
            vNumber = (TextView) view.findViewById(R.id.editor_recommend_item_number);
            vAttention = (TextView) view.findViewById(R.id.tv_attention);
            vtv_attention = (LinearLayout) view.findViewById(R.id.ll_tv_attention);

        }

        /**
         * Clears and hides the name and count and drops the avatar drawable, so nothing from the
         * previous row stays visible.
         */
        public void resetViewState() {
            if (vName != null) {
                vName.setText(null);
                vName.setVisibility(View.GONE);
            }
            if (vNumber != null) {
                vNumber.setText(null);
                vNumber.setVisibility(View.GONE);
            }
            if (vHeader != null) {
                vHeader.setImageDrawable(null);
            }
        }

        public AHPictureView getEditorHeader() {
            showView(vHeader);
            return vHeader;
        }

        public TextView getEditorName() {
            showView(vName);
            return vName;
        }

        public TextView getEditorNumber() {
            showView(vNumber);
            return vNumber;
        }

        /**
         * Visibility is set directly on the main thread; from any other thread it is posted to the
         * view's queue and applied later on the UI thread.
         */
        private void showView(final View view) {
            if (view != null) {
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }

    }

}
