/*
 * Shows up to three tappable rows, each an icon and a text, filled from the first three entries of
 * the card's theme list. setData first hides every row and the root container. It then reveals
 * each row whose entry has non-empty text, and shows the container once any row is visible. Each
 * visible row stores the entity and the card position as tags and routes taps back to this view.
 * onClick reads those tags, opens the scheme of the matching list entry through SchemaUtil and
 * reports the click through PVNewDataHomeUtil. Rows get their listener only inside setData, so
 * taps do nothing until it has run.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.SchemaUtil;

public class MultipleImageBottomNewView extends FrameLayout implements View.OnClickListener{
    private Context mContext;
    private LinearLayout mButton;
    private TextView mTitle,mContent;

    /**
     * Holds this view itself, assigned in the constructor; every row shares it, and onClick tells
     * rows apart by view id.
     */
    private View.OnClickListener OnClickListener;
    private LinearLayout mLayout, mLayout1, mLayout2, mLayout3;
    private AHPictureView mIcon1, mIcon2, mIcon3;
    private TextView mContent1, mContent2, mContent3;

    public MultipleImageBottomNewView(Context context) {
        super(context);
        mContext = context;
        OnClickListener = this;
        initView();
    }

    public void initView() {
        // inflate attaches the layout straight into this FrameLayout, so the returned root is this
        // view and all lookups search its children.
        View mRoot = inflate(getContext(), R.layout.releative_car_new_bottom, this);
        mLayout = (LinearLayout) mRoot.findViewById(R.id.car_releative_root);
        mLayout1 = (LinearLayout) mRoot.findViewById(R.id.releative_car_bottom_item1);
        mLayout2 = (LinearLayout) mRoot.findViewById(R.id.releative_car_bottom_item2);
        mLayout3 = (LinearLayout) mRoot.findViewById(R.id.releative_car_bottom_item3);

        mIcon1 = (AHPictureView) mRoot.findViewById(R.id.releative_car_bottom_item_icon1);
        mIcon2 = (AHPictureView) mRoot.findViewById(R.id.releative_car_bottom_item_icon2);
        mIcon3 = (AHPictureView) mRoot.findViewById(R.id.releative_car_bottom_item_icon3);

        mContent1 = (TextView) mRoot.findViewById(R.id.releative_car_bottom_item_tv1);
        mContent2 = (TextView) mRoot.findViewById(R.id.releative_car_bottom_item_tv2);
        mContent3 = (TextView) mRoot.findViewById(R.id.releative_car_bottom_item_tv3);

        mTitle = (TextView) mRoot.findViewById(R.id.releative_car_bottom_item_tv1);
        mContent = (TextView) mRoot.findViewById(R.id.releative_car_bottom_item_tv2);
    }

    public void setData(final ArticleCardEntity entity, final int position) {
        // Resets every row and the container on each bind, so a view reused for another entity
        // never keeps rows from the previous one.
        mLayout1.setVisibility(View.GONE);
        mLayout2.setVisibility(View.GONE);
        mLayout3.setVisibility(View.GONE);
        mLayout.setVisibility(View.GONE);

        // Leaves the whole block hidden when the entity, its data, its cardinfo or the theme list
        // is missing or empty; the cast assumes entity.data is a CommonCardData and throws
        // ClassCastException for any other type.
        if (entity == null || entity.data == null || ((CommonCardData) entity.data).cardinfo == null || CollectionUtils.isEmpty(((CommonCardData) entity.data).cardinfo.mCardViewThemeList)) {
            return;
        }
        // Walks the whole list, but only indices 0, 1 and 2 match a branch. For a four-entry list
        // whose entry 1 has empty text, rows 1 and 3 show, row 2 stays GONE and entry 3 is
        // ignored.
        for (int i = 0; i < ((CommonCardData) entity.data).cardinfo.mCardViewThemeList.size(); i++) {
            if (i == 0 && !TextUtils.isEmpty(((CommonCardData) entity.data).cardinfo.mCardViewThemeList.get(i).rcmtext)) {
                mLayout1.setVisibility(View.VISIBLE);
                mLayout.setVisibility(View.VISIBLE);
                mIcon1.setPictureUrl(((CommonCardData) entity.data).cardinfo.mCardViewThemeList.get(i).iconurl);
                mContent1.setText(((CommonCardData) entity.data).cardinfo.mCardViewThemeList.get(i).rcmtext);
                // The plain tag carries the entity and the keyed tag carries the adapter position;
                // onClick reads both back from the tapped row.
                mLayout1.setTag(entity);
                mLayout1.setTag(R.id.card_more_position,position);
                mLayout1.setOnClickListener(OnClickListener);

            } else if (i == 1 && !TextUtils.isEmpty(((CommonCardData) entity.data).cardinfo.mCardViewThemeList.get(i).rcmtext)) {
                mLayout2.setVisibility(View.VISIBLE);
                mLayout.setVisibility(View.VISIBLE);
                mIcon2.setPictureUrl(((CommonCardData) entity.data).cardinfo.mCardViewThemeList.get(i).iconurl);
                mContent2.setText(((CommonCardData) entity.data).cardinfo.mCardViewThemeList.get(i).rcmtext);
                mLayout2.setTag(entity);
                mLayout2.setTag(R.id.card_more_position,position);
                mLayout2.setOnClickListener(OnClickListener);

            } else if(i == 2 && !TextUtils.isEmpty(((CommonCardData) entity.data).cardinfo.mCardViewThemeList.get(i).rcmtext)){
                mLayout3.setVisibility(View.VISIBLE);
                mLayout.setVisibility(View.VISIBLE);
                mIcon3.setPictureUrl(((CommonCardData) entity.data).cardinfo.mCardViewThemeList.get(i).iconurl);
                mContent3.setText(((CommonCardData) entity.data).cardinfo.mCardViewThemeList.get(i).rcmtext);
                mLayout3.setTag(entity);
                mLayout3.setTag(R.id.card_more_position,position);

                mLayout3.setOnClickListener(OnClickListener);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Each row id maps to a fixed list index: item1 to 0, item2 to 1, item3 to 2. This matches
        // the order setData fills the rows in.
        switch (view.getId()) {
            case R.id.releative_car_bottom_item1:
                // instanceof is false for null, so this check also rejects untagged rows.
                if (view.getTag() != null && view.getTag() instanceof ArticleCardEntity) {
                    ArticleCardEntity entity = (ArticleCardEntity) view.getTag();
                    SchemaUtil.startActivity(mContext, ((CommonCardData) entity.data).cardinfo.mCardViewThemeList.get(0).scheme);

                    // The click is reported only when a position tag was stored. String
                    // concatenation turns position 3 into "3" before it is passed along with the
                    // card's objinfo.type.
                    if (view.getTag(R.id.card_more_position) != null && view.getTag(R.id.card_more_position) instanceof Integer) {
                        int position = (int) view.getTag(R.id.card_more_position);
                        PVNewDataHomeUtil.pvListItemClick(entity, position + "", true, ((CommonCardData) entity.data).objinfo.type, "1");
                    }
                }

                break;
            case R.id.releative_car_bottom_item2:
                if (view.getTag() != null && view.getTag() instanceof ArticleCardEntity) {
                    ArticleCardEntity entity = (ArticleCardEntity) view.getTag();
                    SchemaUtil.startActivity(mContext, ((CommonCardData) entity.data).cardinfo.mCardViewThemeList.get(1).scheme);

                    if (view.getTag(R.id.card_more_position) != null && view.getTag(R.id.card_more_position) instanceof Integer) {
                        int position = (int) view.getTag(R.id.card_more_position);
                        PVNewDataHomeUtil.pvListItemClick(entity, position + "", true, ((CommonCardData) entity.data).objinfo.type, "1");
                    }
                }

                break;
            case R.id.releative_car_bottom_item3:
                if (view.getTag() != null && view.getTag() instanceof ArticleCardEntity) {
                    ArticleCardEntity entity = (ArticleCardEntity) view.getTag();
                    SchemaUtil.startActivity(mContext, ((CommonCardData) entity.data).cardinfo.mCardViewThemeList.get(2).scheme);


                    if (view.getTag(R.id.card_more_position) != null && view.getTag(R.id.card_more_position) instanceof Integer) {
                        int position = (int) view.getTag(R.id.card_more_position);
                        PVNewDataHomeUtil.pvListItemClick(entity, position + "", true, ((CommonCardData) entity.data).objinfo.type, "1");
                    }
                }

                break;
        }
    }

}
