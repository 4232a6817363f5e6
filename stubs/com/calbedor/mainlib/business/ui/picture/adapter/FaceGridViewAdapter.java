// Stand-in for the maker's mainlib FaceGridViewAdapter: the grid of emoji faces of the comment input (each shown by its code text).
package com.calbedor.mainlib.business.ui.picture.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.mainlib.business.ui.picture.bean.FaceEntity;

public class FaceGridViewAdapter extends BaseAdapter {
    private static final String[] CODES = {"[微笑]", "[大笑]", "[赞]", "[鼓掌]", "[可爱]", "[得意]", "[流泪]", "[发怒]",
            "[惊讶]", "[疑问]", "[晕]", "[再见]", "[握手]", "[胜利]", "[爱心]", "[玫瑰]", "[汽车]", "[加油]", "[OK]", "[强]", "[弱]"};

    public final FaceEntity[] faces;
    private final Context mContext;

    public FaceGridViewAdapter(Context context) {
        mContext = context;
        faces = new FaceEntity[CODES.length];
        for (int i = 0; i < CODES.length; i++) {
            faces[i] = new FaceEntity(CODES[i]);
        }
    }

    @Override
    public int getCount() {
        return faces.length;
    }

    @Override
    public Object getItem(int position) {
        return faces[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setText(faces[position].faceCode);
        return tv;
    }
}
