/*
 * Fetches operation-card data for the comment bar and parses the reply into a
 * CommentOperationInfoEntity. The request carries the client version and the current city and
 * province ids. obtainCommentBarOperationInfo builds the URL and passes it to the inherited
 * requestData. parseData records the request URL on the entity, then reads an image URL and a link
 * from the first item of the first card.
 */
package com.calbedor.main.article.comment;

import android.net.Uri;

import com.calbedor.main.article.bean.CommentOperationInfoEntity;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentBarOperationServant extends AbsBaseServant<CommentOperationInfoEntity> {

    public void  obtainCommentBarOperationInfo(){
        Uri uri = Uri.parse("https://public.app.example/common/card/getredpacketcard")
                .buildUpon()
                .appendQueryParameter("a", "2")
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("v" ,AHClientConfig.getInstance().getAhClientVersion())
                .appendQueryParameter("cid" , LocationHelper.getInstance().getCurrentCityId(false))
                .appendQueryParameter("pid" , LocationHelper.getInstance().getCurrentProvinceId(false))
                .appendQueryParameter("state","1")
                .appendQueryParameter("type","1")
                .build();
        String requestUrl = uri.toString();
        requestData(requestUrl);
    }

    @Override
    public CommentOperationInfoEntity parseData(String data) throws Exception {
        CommentOperationInfoEntity entity=new CommentOperationInfoEntity();
        // Set before any early return, so even an empty entity carries the URL its data came from.
        entity.sourceUrl=  getUrl();
        if (data==null){
            return entity;
        }
        JSONObject jsonObject=new JSONObject(data);
        // A missing returncode, or any value other than 0, ends parsing with only sourceUrl filled
        // in.
        if (!jsonObject.has("returncode")||jsonObject.getInt("returncode") != 0){
            return entity;
        }
        JSONObject result=jsonObject.getJSONObject("result");
        if (result==null){
            return entity;
        }
        // Without a cardlist key the entity is returned with imageurl and link left unset.
        if (result.has("cardlist")){
            JSONArray cardlist=result.getJSONArray("cardlist");
            if (cardlist==null||cardlist.length()<=0){
                return entity;
            }
            // Only the first card and its first data item are read. For three cards with two items
            // each, only cardlist[0].data[0] is used. getJSONArray and getJSONObject throw when
            // the key or index is missing.
            JSONArray temp=cardlist.getJSONObject(0).getJSONArray("data");
            if (temp==null){
                return entity;
            }
            JSONObject operationObject=temp.getJSONObject(0);
            if (operationObject==null){
                return entity;
            }
            // Both keys are required; if only one is present, neither field is assigned.
            if (operationObject.has("imageurl")&&operationObject.has("link")){
                entity.imageurl=operationObject.getString("imageurl");
                entity.link=operationObject.getString("link");
            }
        }
        return  entity;
    }
}
