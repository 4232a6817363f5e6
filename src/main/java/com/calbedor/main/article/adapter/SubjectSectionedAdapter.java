/*
 * Feeds a sectioned list with topic content: each section is one label of a subject and each row
 * is a news item inside that label. initData swaps in the subject's label list, and every count,
 * item and view lookup indexes into that list, so all of them see the new data after
 * notifyDataSetChanged. Each row's media type picks one of three row layouts. getItemView builds
 * or reuses a ViewHolder for that layout, then fills it, greying titles the user has already read
 * according to history lookups in ProviderUtil. Section headers are inflated separately with the
 * label title and a coloured index.
 */
package com.calbedor.main.article.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.SubjectEntity;
import com.calbedor.main.article.bean.SubjectLableEntity;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.view.AHDrawableLeftCenterTextView;
import com.calbedor.main.article.view.FixedScaleRemoteImageView;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SectionedBaseAdapter, so section counts, row counts and the two view callbacks below are
 * supplied per section and per row.
 */
public class SubjectSectionedAdapter extends SectionedBaseAdapter {
	
	private Context context;
    /**
     * The row view type values in use are 0, 3 and 4. getItemView only sets up layouts for these
     * three.
     */
    private static final int ARTICLE_VIEW_TYPE = 0;
    private static final int LASTED_BULLETIN_VIEW_TYPE = 3;
    private static final int PIC_TEXT_TYPE = 4;
    /**
     * Placeholder shown in every image view until its remote URL loads. It is set by
     * resetDrawbleAndColor.
     */
    private Drawable mDefaultImage;
    private String TAG = "SubjectSectionedAdapter";
	/**
	 * Each entry is one section; its getmLists() gives that section's rows.
	 */
	private List<SubjectLableEntity> list = new ArrayList<SubjectLableEntity>();
	public SubjectSectionedAdapter(Context context) {
		this.context = context;
		// Loads the placeholder drawable at construction, so the context must already be usable
		// here.
		resetDrawbleAndColor();
	}

	/**
	 * A null subject leaves the current sections untouched. Otherwise the adapter takes the
	 * subject's label list as its own by reference and redraws.
	 */
	public void initData(SubjectEntity articleSubject) {
		if (articleSubject != null) {
			if (!list.isEmpty()) {
				list = new ArrayList<SubjectLableEntity>();
			}
			list = articleSubject.getLabelList();
			notifyDataSetChanged();
		}
	}
	/**
	 * Reloads the placeholder from resources. Rows drawn after this call use the new drawable.
	 */
	public void resetDrawbleAndColor()
    {
        mDefaultImage = context.getResources().getDrawable(R.drawable.logo_default_small);
    }

	/**
	 * Maps media type 7 to the bulletin layout and 10 to the picture-text layout; 0 and every
	 * other value use the article layout. For example, media type 2 gives type 0 and media type 10
	 * gives type 4.
	 */
	@Override
	public int getItemViewType(int section, int position) {
		NewsEntity entity = list.get(section).getmLists().get(position);
        int type = ARTICLE_VIEW_TYPE;
        if (entity.getMediaType() != 0) {
            if (entity.getMediaType() == 7) {
                type = LASTED_BULLETIN_VIEW_TYPE;
            } else if (entity.getMediaType() == 10) {
                type = PIC_TEXT_TYPE;
            }
        }
        return type;
	}

	@Override
	public int getItemViewTypeCount() {
		return 5;
	}

	@Override
	public Object getItem(int section, int position) {
		return list.get(section).getmLists().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		return list.size();
	}

	@Override
	public int getCountForSection(int section) {
		return list.get(section).getmLists().size();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		List<NewsEntity> itemList = list.get(section).getmLists();
		NewsEntity entity = itemList.get(position);
		int type = getChildType(section, position);
		ViewHolder holder = null;
		LogUtil.e(TAG, "section=="+section+"----position="+position);
        if (convertView == null) {
            switch (type) {
                case ARTICLE_VIEW_TYPE:
                    LogUtil.e(TAG, "文章");
                    convertView = LayoutInflater.from(context).inflate(R.layout.subject_list_row, null);
                    holder = new ViewHolder();
                    holder.image = (FixedScaleRemoteImageView) convertView.findViewById(R.id.article_list_item_image);
                    holder.title = (TextView) convertView.findViewById(R.id.article_list_item_title);
                    holder.date = (TextView) convertView.findViewById(R.id.article_list_item_date);
                    holder.label = (TextView) convertView.findViewById(R.id.subject_list_item_label);
                    holder.count = (TextView) convertView.findViewById(R.id.article_list_item_count);
                    convertView.setTag(holder);
                    break;
                case LASTED_BULLETIN_VIEW_TYPE:
                    LogUtil.e(TAG, "快报");
                    convertView = LayoutInflater.from(context).inflate(R.layout.subject_bulletin_lasted_list_row, null);
                    holder = new ViewHolder();
                    holder.image = (FixedScaleRemoteImageView) convertView.findViewById(R.id.bulletin_lasted_list_item_image);
                    holder.title = (TextView) convertView.findViewById(R.id.bulletin_lasted_list_item_title);
                    holder.date = (TextView) convertView.findViewById(R.id.bulletin_lasted_list_item_date);
                    holder.label = (TextView) convertView.findViewById(R.id.bulletin_lasted_list_item_label);
                    holder.count = (TextView) convertView.findViewById(R.id.bulletin_lasted_list_item_type);
                    convertView.setTag(holder);
                    break;
                case PIC_TEXT_TYPE:
                    LogUtil.e(TAG, "图文");
                    convertView = LayoutInflater.from(context).inflate(R.layout.article_list_pic_text, null);
                    // Unlike the other two cases, this helper sets the tag on the view itself.
                    holder = getCommonListItem(convertView);
                    break;
                default:
                    break;
            }
        } else {
        	holder = (ViewHolder)convertView.getTag();
        }
        // Any NullPointerException thrown while binding is printed and swallowed, and the view is
        // still returned.
        try {
            convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.article_list_item_selector));
            switch (type) {
                case ARTICLE_VIEW_TYPE:
                	// The history table is chosen from the media type: 1 gives News, 2 ShuoKe, 3
                	// Video, 5 Topic and -1 Quotation. Other values, 11 included, keep the News
                	// default.
                	DBTypeEnum mDBTypeEnum = DBTypeEnum.News;
                    switch (entity.getMediaType()) {
                        case 1:
                            mDBTypeEnum = DBTypeEnum.News;
                            break;
                        case 2:
                            mDBTypeEnum = DBTypeEnum.ShuoKe;
                            break;
                        case 3:
                            mDBTypeEnum = DBTypeEnum.Video;
                            break;
                        case 5:
                            mDBTypeEnum = DBTypeEnum.Topic;
                            break;
                        case -1:
                            mDBTypeEnum = DBTypeEnum.Quotation;
                            break;
                        default:
                            break;
                    }
                    // 口碑
                    if (entity.getMediaType() == 11) {
                        boolean isKoubeiRead = ProviderUtil.isKoubeiHistoryExist(mDBTypeEnum.value(), entity.getId());
                        holder.title.setTextColor(ResUtil.getColor(context, isKoubeiRead ? "ahlib_textcolor01"
                                : "ahlib_textcolor04"));
                    } else if (entity.getMediaType() == 5) { // 帖子
                        boolean isTieZiRead = ProviderUtil.isTieZiHistoryExist(mDBTypeEnum.value(),
                                entity.getId());
                        holder.title.setTextColor(ResUtil.getColor(context, isTieZiRead ? "ahlib_textcolor01"
                                : "ahlib_textcolor04"));
                    } else {// 其他
                        boolean isHistroyExist = ProviderUtil
                                .isHistoryExist(mDBTypeEnum.value(), entity.getId());
                        holder.title.setTextColor(ResUtil.getColor(context, isHistroyExist ? "ahlib_textcolor01"
                                : "ahlib_textcolor04"));
                    }

                    holder.image.setVisibility(View.VISIBLE);
                    // The placeholder is set before the URL so that a recycled row does not show
                    // the previous item's picture while the new one loads.
                    holder.image.setImageDrawable(mDefaultImage);
                    holder.image.setImageUrl(entity.getSmallpic());
                    if (entity.getTitle() != null) {
                        holder.title.setText(entity.getTitle().trim());
                    } else {
                        holder.title.setText("");
                    }
                    holder.date.setText(entity.getTime());
                    
                    holder.date.setTextColor(ResUtil.getColor(context, "ahlib_textcolor01"));
                    holder.count.setTextColor(ResUtil.getColor(context, "ahlib_textcolor01"));
                    
					// Video rows show the reply count as plays, with "0 播放" when it is empty.
					// Media type 5 shows it as replies, and all other rows show it as comments.
					if (entity.isVideo()) {
						if (TextUtils.isEmpty(entity.getReplycount())) {
							holder.count.setText("0 播放");
						} else {
                        holder.count.setText(entity.getReplycount() + "播放");
						}
					} else if (entity.getMediaType() == 5) {
                        holder.count.setText(entity.getReplycount() + "回帖");
                    } else {
                        holder.count.setVisibility(View.VISIBLE);
						holder.count.setText(entity.getReplycount() + "评论");
                    }
                    // Only media type 2 gets the orange "说客" label. Every other row hides the
                    // label and shows the count, unless comments are turned off below.
                    try {
                        if (entity.getMediaType() == 2) {
                            holder.label.setText("说客");
                            setItemLableBorderOrange(holder.label);
                            holder.label.setVisibility(View.VISIBLE);
                            holder.count.setVisibility(View.VISIBLE);
                        } else {
                            holder.label.setVisibility(View.GONE);
                            holder.count.setVisibility(View.VISIBLE);
                        }
                        // 不显示评论
                        if (entity.getNotallowcomment() == 1) {
                            holder.count.setVisibility(View.GONE);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case LASTED_BULLETIN_VIEW_TYPE:
                    holder.image.setVisibility(View.VISIBLE);
                    holder.image.setImageDrawable(mDefaultImage);
                    holder.image.setImageUrl(entity.getSmallpic());
                    if (entity.getTitle() != null) {
                        holder.title.setText(entity.getTitle().trim());
                    } else {
                        holder.title.setText("");
                    }
                    holder.title.setTextColor(ResUtil.getColor(context, ProviderUtil.isHistoryExist(DBTypeEnum.LastedBulletin.value(),entity.getId()) ? "ahlib_textcolor01"
                            : "ahlib_textcolor04"));

                    holder.date.setText(entity.getTime());
                    
                    holder.date.setTextColor(ResUtil.getColor(context, "ahlib_textcolor01"));
                    holder.count.setTextColor(ResUtil.getColor(context, "ahlib_textcolor01"));
                    // In bulletin rows the count view shows the entity's type text, not a number.
                    holder.count.setText(entity.getType());
                    // 直播状态保存在回复数字段中
                    int bulletinState = -1;
                    // Text that cannot be parsed leaves the state at -1. That falls to the default
                    // case, which leaves the label as it already is.
                    try {
                        bulletinState = Integer.parseInt(entity.getReplycount());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // State 0 gives a green "图文直播" label, 1 a blue one, and 2 a grey "直播结束" label.
                    switch (bulletinState) {
                        case 0:
                            holder.label.setText("图文直播");
                            setItemLableBorderGreen(holder.label);
                            break;
                        case 1:
                            holder.label.setText("图文直播");
                            setItemLableBorderBlue(holder.label);
                            break;
                        case 2: // 结束状态
                            holder.label.setText("直播结束");
                            setItemLableBorderGray(holder.label);
                            break;
                        default:
                            break;
                    }
                    break;
                case PIC_TEXT_TYPE:
                    setPicText(holder, entity, type);
                    break;
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.article_subject_group_item, null);
	
			LinearLayout group_lay = (LinearLayout)convertView.findViewById(R.id.group_lay);
			View null_view = convertView.findViewById(R.id.null_view);
			View line = convertView.findViewById(R.id.group_line);
			TextView index = (TextView) convertView.findViewById(R.id.group_index);
			TextView title = (TextView) convertView.findViewById(R.id.group_title);
			
			SubjectLableEntity lable = list.get(section);
			title.setText(lable.getLableTitle());

			group_lay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.article_list_item_selector));
			null_view.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor28"));
			line.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor33"));		
			index.setTextColor(ResUtil.getColor(context, "ahlib_textcolor03"));
			title.setTextColor(ResUtil.getColor(context, "ahlib_textcolor03"));			
			
			// Colours only the first character of the index, so the index must have at least one
			// character. The flag value 0x21 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
			SpannableStringBuilder style = new SpannableStringBuilder(lable.getIndex());
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor02)),0,1,0x21); 
			index.setText(style);
		return convertView;
	}

	/**
	 * One holder type serves all three layouts. Article and bulletin rows fill image, title, date,
	 * label and count. Picture-text rows fill the three images, pic_text_type, title, date and
	 * count, so label stays null for them.
	 */
	class ViewHolder {
        public TextView title;
        public TextView count;
        public TextView date;
        public RemoteImageView image;
        public FixedScaleRemoteImageView image1;
        public FixedScaleRemoteImageView image2;
        public TextView label;
        public TextView type;
        public AHDrawableLeftCenterTextView pic_text_type;
    }

	/**
	 * Each setItemLableBorder helper pairs a text colour with the bordered background drawable of
	 * the matching colour.
	 */
	private void setItemLableBorderBlue(TextView lable) {
        lable.setTextColor(context.getResources().getColor(
                R.color.textcolor02));
        lable.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.article_list_item_label_border_blue));
    }
    
	private void setItemLableBorderOrange(TextView lable) {
        lable.setTextColor(context.getResources().getColor(
                R.color.textcolor08));
        lable.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.article_list_item_label_border_orange));
    }
	
	private void setItemLableBorderGreen(TextView lable) {
        lable.setTextColor(context.getResources().getColor(
                R.color.textcolor11));
        lable.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.article_list_item_label_border_green));
    }
	
	private void setItemLableBorderGray(TextView lable) {
        lable.setTextColor(context.getResources().getColor(
                R.color.textcolor23));
        lable.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.article_list_item_label_border_gray));
    }
    
    /**
     * Gives the same result as getItemViewType. getItemView calls this one.
     */
    public int getChildType(int groupPosition, int childPosition) {
		NewsEntity entity = list.get(groupPosition).getmLists().get(childPosition);
        int type = ARTICLE_VIEW_TYPE;
        if (entity.getMediaType() == 7) {
            type = LASTED_BULLETIN_VIEW_TYPE;
        } else if (entity.getMediaType() == 10) {
            type = PIC_TEXT_TYPE;
        }
        return type;
	}
    
    /**
     * Binds the picture-text layout, whose first image view is newslist_img1, and tags the view so
     * it can be reused later.
     */
    private ViewHolder getCommonListItem(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) convertView.findViewById(R.id.article_list_item_title);
        holder.image = (FixedScaleRemoteImageView) convertView.findViewById(R.id.newslist_img1);
        holder.image1 = (FixedScaleRemoteImageView) convertView.findViewById(R.id.newslist_img2);
        holder.image2 = (FixedScaleRemoteImageView) convertView.findViewById(R.id.newslist_img3);
        holder.pic_text_type = (AHDrawableLeftCenterTextView) convertView.findViewById(R.id.pic_text_type);
        holder.date = (TextView) convertView.findViewById(R.id.article_list_item_date);
        holder.count = (TextView) convertView.findViewById(R.id.article_list_item_count);
        convertView.setTag(holder);
        return holder;
    }

    /**
     * The type parameter is not read here. Title colour is fixed to textcolor04, with no history
     * lookup.
     */
    private void setPicText(ViewHolder holder, NewsEntity entity, int type) {
        holder.date.setTextColor(ResUtil.getColor(context, "ahlib_textcolor01"));
        holder.count.setTextColor(ResUtil.getColor(context, "ahlib_textcolor01"));
        holder.title.setTextColor(ResUtil.getColor(context, "ahlib_textcolor04"));

        holder.image.setImageDrawable(mDefaultImage);
        holder.image1.setImageDrawable(mDefaultImage);
        holder.image2.setImageDrawable(mDefaultImage);

        // indexdetail holds the image URLs joined by "㊣". For example, "a㊣b㊣c" splits into three
        // URLs. A null indexdetail throws here, and the exception is caught in getItemView.
        String[] data = entity.getIndexdetail().split("㊣");
        if (entity.getTitle() != null) {
            holder.title.setText(entity.getTitle().trim());
        } else {
            holder.title.setText("");
        }
        holder.date.setText(entity.getTime());
        holder.pic_text_type.setVisibility(View.VISIBLE);
        // 不显示评论
        if (entity.getNotallowcomment() == 1) {
            holder.count.setText("");
            holder.count.setPadding(0, 0, 0, 0);
            holder.count.setVisibility(View.INVISIBLE);
        } else {
            holder.count.setText(entity.getReplycount() + "评论");
            holder.count.setPadding(16, 0, 0, 0);
            holder.count.setVisibility(View.VISIBLE);
        }
        // Only exactly three parts load remote images. Any other count leaves all three views on
        // the placeholder.
        if (data.length == 3) {
            holder.image.setImageUrl(data[0]);
            holder.image1.setImageUrl(data[1]);
            holder.image2.setImageUrl(data[2]);
        }
    }

}
