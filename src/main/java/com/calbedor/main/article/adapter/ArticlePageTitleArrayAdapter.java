/*
 * Lists string titles as AHSingleORMultipleView rows, reusing each row through a ViewHolder stored
 * as its tag. The row whose position matches the drawer's checked position is coloured with
 * ahlib_textcolor02, and every other row with ahlib_textcolor01.
 */
package com.calbedor.main.article.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.article.common.view.singleMultiple.AHSingleORMultipleView;
import com.calbedor.main.article.view.AHSummaryUpDrawer;
import com.calbedor.mainlib.common.util.ResUtil;

public class ArticlePageTitleArrayAdapter extends BaseListDataAdapter<String> {
    /**
     * The summary up drawer.
     */
    private AHSummaryUpDrawer mSummaryUpDrawer;

    /**
     * 构造器.
     * @param context
     */
    public ArticlePageTitleArrayAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row view itself serves as convertView, so the holder only needs a reference to
            // it.
            final AHSingleORMultipleView singleMultipleView = new AHSingleORMultipleView(mContext, false);
            holder.singleMultipleView = singleMultipleView;
            convertView = singleMultipleView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.singleMultipleView.setText(getList().get(position));
        // The background is reset on every bind, including for reused rows.
        holder.singleMultipleView.setChangeModeForBg(mContext);

        // setmSummaryUpDrawer must be called before rows are drawn, since the drawer is read here
        // without a null check. Both colours are set on every bind, so a recycled row never keeps
        // the highlight of an earlier position.
        if (mSummaryUpDrawer.getCheckItemPosition() == position) {
            holder.singleMultipleView.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor02"));
        } else {
            holder.singleMultipleView.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
        }

        return convertView;
    }

    class ViewHolder {
        AHSingleORMultipleView singleMultipleView;
    }

    public void setmSummaryUpDrawer(AHSummaryUpDrawer mSummaryUpDrawer) {
        this.mSummaryUpDrawer = mSummaryUpDrawer;
    }
}
