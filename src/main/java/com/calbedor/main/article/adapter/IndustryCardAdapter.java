/*
 * Reuses the parent list adapter's rows and then rewrites the source line of two card kinds with a
 * label built from thirdsource and tagName2. The label is thirdsource, a colored separator, then
 * tagName2, or just tagName2 when thirdsource is empty. Nothing changes when the entity is null or
 * tagName2 is empty.
 */
package com.calbedor.main.article.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.view.FirstItemView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.MultiImageCardView_V2;

public class IndustryCardAdapter extends FirstListAdapter {

    public IndustryCardAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseNewsEntity entity = (BaseNewsEntity) mList.get(position);
        // Relies on the parent returning a FirstItemView for every row; any other view makes this
        // cast throw.
        FirstItemView item = (FirstItemView) super.getView(position, convertView, parent);
        if(!(entity == null || TextUtils.isEmpty(entity.tagName2))){//标签
            String tagName2 = entity.tagName2;
            String thirdsource = entity.thirdsource;//品牌
            SpannableString tagSpStr;
            if(TextUtils.isEmpty(thirdsource)){
                tagSpStr = new SpannableString(tagName2);
            }else{
                tagSpStr = new SpannableString(thirdsource + "  /  " + tagName2);
                // The color span covers only the separator: with thirdsource "ABC", start is 3 and
                // end is 3 + 5 = 8.
                int start = thirdsource.length();
                int end = start + "  /  ".length();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#C5CAD4"));
                tagSpStr.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // Cardtype 10200 on a multi-image view gets the styled text, while 10100 on an article
            // view gets only the plain string without the colored separator. Any other pairing
            // keeps the parent's text.
            if(entity.cardtype == 10200 && item.mBaseCardView instanceof MultiImageCardView_V2) {
                MultiImageCardView_V2.MultiImageCardViewHolder_V2 viewHolder = ((MultiImageCardView_V2) item.mBaseCardView).getViewHolder();
                if(viewHolder != null){
                    viewHolder.getSource().setText(tagSpStr);
                }
            } else if(entity.cardtype == 10100 && item.mBaseCardView instanceof ArticleCardView_V2) {
                ArticleCardView_V2.ArticleCardViewHolder_V2 viewHolder = ((ArticleCardView_V2) item.mBaseCardView).getViewHolder();
                if(viewHolder != null){
                    viewHolder.setSource(tagSpStr.toString());
                }
            }
        }
        return item;
    }


}
