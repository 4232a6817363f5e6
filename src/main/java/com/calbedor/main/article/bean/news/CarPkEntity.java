/*
 * Extends the news card with comparison points read from data.points. The card is marked text-only
 * when there are exactly two points and neither has an image. parseJSON assumes the wrapper form,
 * since getJSONObject("data") throws when the key is missing.
 */
package com.calbedor.main.article.bean.news;

import android.text.TextUtils;

import com.calbedor.main.article.bean.CarPkPoint;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarPkEntity  extends BaseNewsEntity{
    public boolean isSimpleTextPK ;
    public ArrayList<CarPkPoint> pointers = new ArrayList<CarPkPoint>();

    @Override
    public void parseJSON(JSONObject json) throws Exception {
        super.parseJSON(json);

        JSONObject data = json.getJSONObject("data");
        if(data.has("points")){
            JSONArray array = data.optJSONArray("points");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                CarPkPoint entity = new CarPkPoint();
                entity.id = item.optInt("id");

                // Only the first image of the array is kept; the cast throws ClassCastException
                // when that element is not a string.
                JSONArray arry = item.optJSONArray("imgs");
                if(arry != null && arry.length() > 0){
                    entity.imgs = (String) arry.get(0);
                }

                entity.title = item.optString("title");
                entity.type = item.optInt("type");
                pointers.add(entity);
            }
        }
        // With any count other than two, isSimpleTextPK keeps its previous value, which is false
        // on a new object.
        if(pointers.size()==2){
            boolean first = TextUtils.isEmpty(pointers.get(0).imgs);
            boolean second =  TextUtils.isEmpty(pointers.get(1).imgs);
            isSimpleTextPK =  first && second ;
        }


    }

}
