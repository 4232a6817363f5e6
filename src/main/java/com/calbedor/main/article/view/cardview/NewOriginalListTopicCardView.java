/*
 * Shows a card whose body is a horizontal strip of topic items, with an empty header and footer.
 * getViewHolder builds one holder per card and caches it in the view's tag. The holder sets up the
 * RecyclerView with a horizontal layout manager, edge spacing and a TopicRecyclerAdapter.
 * setRecyclerData hands the adapter its entities and the page-view position. Tapping an item
 * records a page view, caches the entity in a static map keyed by its id, and opens the article
 * page. Tapping the "more" area records a page view and, inside ArticleHomeActivity, switches
 * fragments.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.storage.util.ArticleCommonStaticCache;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;

import java.util.ArrayList;
import java.util.List;

public class NewOriginalListTopicCardView extends BaseCardView implements  ICardViewHolder_V2<NewOriginalListTopicCardView.OriginalListTopicCardViewHolder> {
	/**
	 * The constructor's context, kept for launching article pages and for the ArticleHomeActivity
	 * check in the "more" click handler.
	 */
	private Context mContext;

	public NewOriginalListTopicCardView(Context context) {
		super(context);
        this.mContext = context;
	}
	
	@Override
	public void initHeaderView(ViewGroup vParent) {
	}
	
	@Override
	public void initBodyView(ViewGroup viewGroup) {
		// The holder looks up its views by ids from this body layout, so the layout must contain
		// all of them.
		inflate(getContext(), R.layout.topic_orig_list_card, viewGroup);
	}
	
	@Override
	public void initFooterView(ViewGroup viewGroup) {
	}
	
	@Override
	public OriginalListTopicCardViewHolder getViewHolder() {
		// The holder is stored under view_holder_key, so the view lookups and RecyclerView setup
		// run only once per card view; later calls return the same holder.
		OriginalListTopicCardViewHolder holder = (OriginalListTopicCardViewHolder)getTag(R.id.view_holder_key);
		if(null == holder){
			holder = new OriginalListTopicCardViewHolder(this);
    	    setTag(R.id.view_holder_key, holder);
		}
    	return holder;
	}
	
	/**
	 * Backs the horizontal list. pvPosition is shared by every item's click report and is set
	 * through setRecyclerData.
	 */
	public class TopicRecyclerAdapter extends RecyclerView.Adapter<TopicRecyclerViewHolder>{

		List<AbsCardEntity> lists = new ArrayList<>();
		public int pvPosition;

		/**
		 * A null list is ignored and the current items stay. Otherwise the caller's list object
		 * itself is kept and the whole strip is redrawn.
		 */
		public void setLists(List<AbsCardEntity> lists) {
			if(null != lists){
				this.lists = lists;
				notifyDataSetChanged();
			}
		}

		@Override
		public TopicRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.topic_orig_card_item,null);
			return new TopicRecyclerViewHolder(view);
		}

		@Override
		public void onBindViewHolder(TopicRecyclerViewHolder topicRecyclerViewHolder, final int i) {
			 // Each entry must be an ArticleCardEntity whose data is a CommonCardData; any other
			 // type fails the cast.
			 final ArticleCardEntity entity = (ArticleCardEntity) lists.get(i);
			if(null != entity){
				topicRecyclerViewHolder.vTopicItemTitle.setText(((CommonCardData)entity.data).cardinfo.title);

				// The reply count is rewritten in place on the shared entity: empty becomes "0人参与"
				// and "12" becomes "12人参与". The contains check stops the suffix from being added
				// again when the same entity is bound later.
				if(TextUtils.isEmpty(((CommonCardData)entity.data).objinfo.replycount)){
					((CommonCardData)entity.data).objinfo.replycount = "0人参与";
				}else if(!((CommonCardData)entity.data).objinfo.replycount.contains("人参与")){
					((CommonCardData)entity.data).objinfo.replycount += "人参与";
				}
				topicRecyclerViewHolder.vTopicItemNum.setText(((CommonCardData)entity.data).objinfo.replycount);

				topicRecyclerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Rapid repeated taps are dropped, so only one page view is recorded and
						// one page opened.
						if (!ClickUtil.isFastDoubleClick()) {
							PVHomeUtil.pvArticleOriginalChannelListItemClick(pvPosition, 0, "0");
							// The entity is cached by its object id before the page opens, so it
							// is already in the map when the page starts.
							ArticleCommonStaticCache.mReadTopicPkMap.put(((CommonCardData)entity.data).objinfo.id, entity);
							SchemaUtil.startArticlePageActivity(mContext, ((CommonCardData)entity.data).objinfo.id+"",
									String.valueOf(((CommonCardData) entity.data).mediatype), entity.pvid, ((CommonCardData)entity.data).objinfo.lastupdatetime, "", "8");
						}
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			return lists.size();
		}
	}

	/**
	 * Holds the title and participant-count labels of one item in the strip.
	 */
	public class TopicRecyclerViewHolder extends RecyclerView.ViewHolder{
         
        public TextView vTopicItemTitle;
		public TextView vTopicItemNum;
		public TopicRecyclerViewHolder(View itemView) {
			super(itemView);
			vTopicItemTitle = (TextView)itemView.findViewById(R.id.topic_orig_card_item_title);
			vTopicItemNum = (TextView)itemView.findViewById(R.id.topic_orig_card_item_num);
		}
	}

    public class OriginalListTopicCardViewHolder extends ArticleBaseCardViewHolder{
    	public TextView vTopicTitle;
    	public TextView vTopicMore;
    	public View vTopicMoreLay;//扩大触摸区域;
		public View vTopicIcon;
    	private TopicRecyclerAdapter adapter;
		private RecyclerView vTopicRecycler;
    	
    	public OriginalListTopicCardViewHolder(View vParent) {
    		super(vParent);
     		vTopicTitle = (TextView)vParent.findViewById(R.id.topic_orig_list_card_title);
     		vTopicMore = (TextView)vParent.findViewById(R.id.topic_orig_list_card_more);
     		vTopicMoreLay = vParent.findViewById(R.id.topic_orig_list_card_more_lay);
     		vTopicIcon = vParent.findViewById(R.id.topic_orig_list_card_more_icon);
     		vTopicRecycler = (RecyclerView)vParent.findViewById(R.id.topic_orig_list_card_recycler);
     		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewOriginalListTopicCardView.this.mContext);
     	    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
     		// Both spacings are integer resources in dp, converted here to pixels for the item
     		// decoration.
     		int columnSpace = NewOriginalListTopicCardView.this.getContext().getResources().getInteger(R.integer.ori_topic_recycler_item_columnSpace);
			final int space = ScreenUtils.dpToPxInt(NewOriginalListTopicCardView.this.getContext(), columnSpace);
			int paddingOutSide = NewOriginalListTopicCardView.this.getContext().getResources().getInteger(R.integer.ori_topic_recycler_outside_padding);
			final int marginOutSide = ScreenUtils.dpToPxInt(NewOriginalListTopicCardView.this.getContext(), paddingOutSide);
			// Every item gets a right gap of space. The last item's right gap is replaced by the
			// outer margin, and the first item gets the outer margin on its left. With three
			// items: item 0 gets left=margin and right=space, item 1 gets right=space, item 2 gets
			// right=margin. A single item gets the margin on both sides.
			vTopicRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
				@Override
				public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
					outRect.right = space;
					if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1){
						outRect.right = marginOutSide;
					}
					if(parent.getChildLayoutPosition(view) == 0){
						outRect.left = marginOutSide;
					}
				}
			});
     		vTopicRecycler.setLayoutManager(linearLayoutManager);
     		adapter = new TopicRecyclerAdapter();
     		vTopicRecycler.setAdapter(adapter);
			// The page view is always recorded. The fragment switch happens only when the card's
			// context is an ArticleHomeActivity; otherwise the tap does nothing more.
			vTopicMoreLay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PVArticleListUtil.recordOriginalListHotCardMoreClickPV();
					if(NewOriginalListTopicCardView.this.mContext  instanceof ArticleHomeActivity){
						((ArticleHomeActivity)NewOriginalListTopicCardView.this.mContext).goFragment(null,"220");
					}
				}
			});
    	}
		/**
		 * The list is set first and pvPosition afterwards. Click handlers read pvPosition only
		 * when tapped, so they use the latest value.
		 */
		public void setRecyclerData(List<AbsCardEntity> cardEntityList,int pvPostion) {
			adapter.setLists(cardEntityList);
			adapter.pvPosition = pvPostion;
		 }

	}


}
