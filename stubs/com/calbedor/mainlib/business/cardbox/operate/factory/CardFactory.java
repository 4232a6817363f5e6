// Stand-in for the maker's mainlib CardFactory: parses the operation cards of a feed (card types 1..getCardTypeCount()) and builds their views.
package com.calbedor.mainlib.business.cardbox.operate.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.calbedor.mainlib.business.cardbox.operate.bean.CardData;
import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.mainlib.business.cardbox.operate.cardviews.base.BaseCardView;
import com.calbedor.mainlib.business.cardbox.operate.cardviews.base.CardViewWrapper;
import com.calbedor.mainlib.business.cardbox.operate.cardviews.common.Card17View;
import com.calbedor.mainlib.business.cardbox.operate.cardviews.flexview.FlexCardView;
import com.calbedor.mainlib.business.cardbox.operate.cardviews.flexview.FlexCardWrapper;
import com.calbedor.mainlib.business.cardbox.operate.model.BaseCardEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class CardFactory {
    /** The operation card types this factory knows: 1 .. 18. */
    private static final int CARD_TYPE_COUNT = 18;
    private static CardFactory sInstance;

    public static synchronized CardFactory getInstance() {
        if (sInstance == null) {
            sInstance = new CardFactory();
        }
        return sInstance;
    }

    public static int getCardTypeCount() {
        return CARD_TYPE_COUNT;
    }

    /** The card of one feed item {"cardtype","scaling","title","data":[...] or {"list":[...]}}, or null when it is none. */
    public BaseCardEntity parseJsonNode(String json) {
        try {
            JSONObject o = new JSONObject(json);
            int type = Integer.parseInt(o.optString("cardtype", "0"));
            if (type < 1 || type > CARD_TYPE_COUNT) {
                return null;
            }
            BaseCardEntity card = new BaseCardEntity();
            card.cardtype = String.valueOf(type);
            card.scaling = o.optString("scaling", null);
            card.title = o.optString("title", null);
            JSONArray items = o.optJSONArray("data");
            if (items == null && o.optJSONObject("data") != null) {
                items = o.optJSONObject("data").optJSONArray("list");
            }
            card.data = new ArrayList<>();
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (item != null) {
                        card.data.add(parseItem(item, card.cardtype));
                    }
                }
            }
            return card;
        } catch (Exception e) {
            return null;
        }
    }

    /** The sugar-bar card (type 18) item, or null when the text is no card. */
    public CardData parseCard18Json(String json) {
        try {
            return parseItem(new JSONObject(json), "18");
        } catch (Exception e) {
            return null;
        }
    }

    private static CardData parseItem(JSONObject item, String cardtype) {
        CardData d = new CardData();
        d.cardtype = cardtype;
        d.title = item.optString("title", null);
        d.subtitle = item.optString("subtitle", null);
        d.imgurl = item.optString("imgurl", item.optString("img", null));
        d.scheme = item.optString("scheme", item.optString("url", null));
        return d;
    }

    public BaseCardView getCardView(Context context, String cardtype, int size) {
        CardViewHolder holder = "17".equals(cardtype) ? new Card17View(context) : new CardViewHolder(context);
        return new CardViewWrapper(context, holder);
    }

    /** Lets the card view fill the list's width. */
    public void setParamsForListItem(View cardView, String cardtype) {
        if (cardView != null) {
            cardView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public FlexCardWrapper getFlexCardView(Context context, int columns, int rows, float ratio) {
        return new FlexCardWrapper(context, new FlexCardView(context, columns, rows, ratio));
    }
}
