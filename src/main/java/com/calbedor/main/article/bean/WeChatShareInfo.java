/*
 * Builds the data behind a share card for a video, either from a JSON object or from a PlayItem.
 * parseJSON copies nine keys one-to-one into public string fields. convertToWeChatShareInfo maps
 * PlayItem getters onto the same fields and fills in defaults: a background image falls back
 * through a stored setting to a fixed URL, and a play count is kept only in one format.
 */
package com.calbedor.main.article.bean;

import android.text.TextUtils;

import com.calbedor.main.article.bean.iterface.IEntity;
import com.calbedor.main.article.bean.video.PlayItem;
import com.calbedor.main.article.util.SPUtil;

import org.json.JSONObject;

public class WeChatShareInfo implements IEntity {

    public String backgroundimage; //背景图片地址
    public String coverimage;
    public String editorname;
    public String editoravatar;
    public String editorposition;
    public String viewcount;
    public String title;
    public String desc;
    public String qrcode;

    @Override
    public void parseJSON(JSONObject json) throws Exception {
        backgroundimage = json.optString("backgroundimage");
        coverimage = json.optString("coverimage");
        editorname = json.optString("editorname");
        editoravatar = json.optString("editoravatar");
        editorposition = json.optString("editorposition");
        viewcount = json.optString("viewcount");
        title = json.optString("title");
        desc = json.optString("desc");
        qrcode = json.optString("qrcode");
    }


    /**
     * Returns null for a null item. Otherwise it returns a new instance whose desc is never set.
     */
    public static WeChatShareInfo convertToWeChatShareInfo(PlayItem entity){
        WeChatShareInfo shareInfo;
        if (entity == null)
            shareInfo = null;
        else {
            shareInfo = new WeChatShareInfo();
            shareInfo.backgroundimage = entity.getBackgroundimage();
            // The background falls back twice: first to the value from SPUtil, and if that is
            // empty too, to the hard-coded image URL below.
            if (TextUtils.isEmpty(shareInfo.backgroundimage)){
                shareInfo.backgroundimage = SPUtil.getShareVideoDefaultBg();
                if (TextUtils.isEmpty(shareInfo.backgroundimage)){
                    shareInfo.backgroundimage = "https://img.cdn.example/zrjcpk10/wxbgimg_video@3x.png";
                }
            }
            shareInfo.coverimage = entity.getImgurl4x3();
            shareInfo.editorname = entity.getMembername();
            shareInfo.editoravatar = entity.getHeadimg();
            shareInfo.editorposition = "";
            shareInfo.qrcode = entity.getQrcode();

            // viewcount is set only when the play count contains "万". For example, "12万" becomes
            // "12万播放", while "12万播放" is kept as is. A count such as "3000", or an empty count,
            // leaves viewcount null.
            String viewcount = entity.getPlaycount();
            if (!TextUtils.isEmpty(viewcount)&& viewcount.contains("万")){
                if (!viewcount.contains("播放"))
                    shareInfo.viewcount = viewcount + "播放";
                else
                    shareInfo.viewcount = viewcount;
            }
            shareInfo.title = entity.getTitle();

        }

        return shareInfo;
    }
}
