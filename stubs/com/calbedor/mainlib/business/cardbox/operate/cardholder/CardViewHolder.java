// Stand-in for the maker's mainlib CardViewHolder: the holder of an operation card view; shows the card's items as rows of text that open their link when tapped.
package com.calbedor.mainlib.business.cardbox.operate.cardholder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.mainlib.business.cardbox.operate.bean.CardData;
import com.calbedor.mainlib.business.cardbox.operate.model.BaseCardEntity;

public class CardViewHolder {
    protected final Context mContext;
    protected final LinearLayout mCardView;
    protected BaseCardEntity mCardEntity;

    public CardViewHolder(Context context) {
        mContext = context;
        mCardView = new LinearLayout(context);
        mCardView.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (context.getResources().getDisplayMetrics().density * 12);
        mCardView.setPadding(pad, pad / 2, pad, pad / 2);
    }

    public View getCardView() {
        return mCardView;
    }

    public BaseCardEntity getCardEntity() {
        return mCardEntity;
    }

    public void bindData(BaseCardEntity entity) {
        mCardEntity = entity;
        mCardView.removeAllViews();
        if (entity == null) {
            return;
        }
        if (!TextUtils.isEmpty(entity.title)) {
            TextView title = new TextView(mContext);
            title.setText(entity.title);
            mCardView.addView(title);
        }
        if (entity.data != null) {
            for (final CardData item : entity.data) {
                TextView row = new TextView(mContext);
                row.setText(item.title);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(item);
                    }
                });
                mCardView.addView(row);
            }
        }
    }

    /** Opens the item's link. */
    protected void onItemClick(CardData item) {
        if (item == null || TextUtils.isEmpty(item.scheme)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.scheme));
        if (!(mContext instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no screen takes this link
        }
    }
}
