/*
 * Connects platform publishing to the draft store and to the video platform credentials, all
 * through PluginDataHelper.getData on content URIs. The draft helpers send a query URI and count a
 * JSON reply whose returncode is 0 as success; an empty reply or a parse failure yields false. The
 * two static credential fields start empty and are filled lazily. Each getter calls getak, which
 * uses a fixed key in debug and otherwise asks a content provider and extracts the key with
 * parsek. setAKey then splits that key into app key and user id.
 */
package com.calbedor.main.article.platform.cpm;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.article.bean.PublishNewEntity;
import com.calbedor.main.article.platform.bean.NewsLabelEntity;
import com.calbedor.main.article.util.DataSourceUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPCaller {
    /**
     * Shared by both getters and written only by setAKey, which always sets the two together.
     */
    private static String videoPlatformAppKey;
    private static String videoPlatformUserId;

    protected static boolean isExistedInDraft(String cid) {
        boolean isExist = false;
        String jsonData = PluginDataHelper.getData(Uri.parse("content://com.calbedor.main.me.data.roughdraft/queryyouchuang?draftid=" + cid));
        LogUtil.d("CPCaller,isExistedInDraft,return:" + jsonData);
        // An empty reply skips parsing and leaves the result false.
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject object = new JSONObject(jsonData);
                int returncode = object.getInt("returncode");
                if (returncode == 0) {
                    isExist = true;
                } else {
                    isExist = false;
                }
            } catch (JSONException e) {
                isExist = false;
                e.printStackTrace();
            }
        }
        return isExist;
    }

    protected static boolean addVideoContent(ContentDB.CEntity cEntity) {
        boolean isSuccess=false;
        // 视频数据
        JSONObject videoContent=null;
        String cchange=null;
        try {
            videoContent = new JSONObject();
            JSONArray jPaths=new JSONArray();
            // Only the single filepath goes into the paths array, whereas addPicText2Draft splits
            // its filepath on commas.
            jPaths.put(cEntity.filepath);
            videoContent.put("paths", jPaths);
            videoContent.put("content", cEntity.content);
            videoContent.put("type", "2");
            cchange=videoContent.toString();
        } catch (JSONException e) {
            cchange=null;
            e.printStackTrace();
        }
        // The draft is written only if the JSON was built; a JSONException leaves cchange null,
        // and the method returns false.
        if (!TextUtils.isEmpty(cchange)) {
            // Title and content are URI-encoded because they travel as query parameters. The draft
            // is stored with type 14 and a month-day hour:minute timestamp from the device clock.
            String jsonData = PluginDataHelper.getData(Uri.parse("content://com.calbedor.main.me.data.roughdraft/addyouchuang?draftid="+cEntity.cid+"&title="+Uri.encode(cEntity.title)+"&type="+14+"&content="+Uri.encode(cchange)+"&time="+new SimpleDateFormat("MM-dd HH:mm").format(new Date())));
            LogUtil.d("CPCaller,addVideoContent,return:"+jsonData);
            if (!TextUtils.isEmpty(jsonData)) {
                try {
                    JSONObject object = new JSONObject(jsonData);
                    int returncode = object.getInt("returncode");
                    if (returncode == 0) {
                        isSuccess=true;
                    } else {
                        isSuccess=false;
                    }
                } catch (JSONException e) {
                    isSuccess=false;
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }
    
    /**
     * Builds a PublishNewEntity of type 1 and stores it as a Gson JSON draft, unless a draft with
     * this id already exists; in that case it returns true without writing. A malformed tag array
     * propagates a JSONException, and a cid that is not a decimal long throws
     * NumberFormatException.
     */
    public static boolean addPicText2Draft(ContentDB.CEntity cEntity) throws JSONException{
        PublishNewEntity entity = new PublishNewEntity();
        entity.setType(1);
        entity.setContent(cEntity.content);
        if(!TextUtils.isEmpty(cEntity.filepath)){
            // Comma-separated paths become a list in order; for example, "a.jpg,b.jpg" gives two
            // paths. An empty filepath leaves paths unset.
            String[] paths = cEntity.filepath.split(",");
            List<String> pathList = new ArrayList<>();
            for(String path : paths){
                pathList.add(path);
            }
            entity.setPaths(pathList);
        }
        JSONArray array = new JSONArray(cEntity.tag);
        List<NewsLabelEntity> entiList = new ArrayList<>();
        // Each tag object becomes a label. Through optInt and optString, a missing id reads as 0
        // and a missing name as an empty string.
        for (int x = 0; x < array.length(); x++) {
            NewsLabelEntity e = new NewsLabelEntity();
            JSONObject obj = array.getJSONObject(x);
            e.id = obj.optInt("id");
            e.name = obj.optString("name");
            entiList.add(e);
        }
        entity.setLabels(entiList);
        entity.id = Long.parseLong(cEntity.cid);
        entity.publishTime = entity.id;
        boolean isSucc = false;
        // The existence check keeps an existing draft from being overwritten, and that case still
        // counts as success.
        if(!DataSourceUtil.isExistRoughdraft(entity.id+"")){
            Gson gson = new Gson();
            isSucc = DataSourceUtil.addArticle2Draft(entity.id+"", gson.toJson(entity));
        }
        else{
            isSucc = true;
        }
        return isSucc;
    }

    protected static boolean deleteContentFromDraft(String cid) {
        boolean isSucc = false;
        // Deletion reports success only on returncode 0; an empty reply or bad JSON returns false.
        String jsonData = PluginDataHelper.getData(Uri.parse("content://com.calbedor.main.me.data.roughdraft/deletebydraftid?draftid="+cid));
        LogUtil.d("CPCaller,syncVioCarToGarage,return:"+jsonData);
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject object = new JSONObject(jsonData);
                int returncode = object.getInt("returncode");
                if (returncode == 0) {
                    isSucc=true;
                } else {
                    isSucc=false;
                }
            } catch (JSONException e) {
                isSucc=false;
                e.printStackTrace();
            }
        }
        return isSucc;
    
    }

    protected static String getVideoPlatformUserId() {
        // When setAKey rejects the fetched key, the field stays null or empty. The getter then
        // returns that value, and the next call fetches again.
        if (TextUtils.isEmpty(videoPlatformUserId)) {
            String k = getak();
            setAKey(k);
            return videoPlatformUserId;
        } else {
            return videoPlatformUserId;
        }
    }

    protected static String getVideoPlatformAppKey() {
        if (TextUtils.isEmpty(videoPlatformAppKey)) {
            String k = getak();
            setAKey(k);
            return videoPlatformAppKey;
        } else {
            return videoPlatformAppKey;
        }
    }
    
    // key 格式为 appKey_userId，总长 49
    public static void setAKey(String key) {
        LogUtil.v("api8k");
        // Any other input, including null or empty, leaves the previous values untouched. For
        // example, a 32-character app key, an underscore and a 16-character id total 49
        // characters, giving keys[0] as the app key and keys[1] as the user id.
        if (!TextUtils.isEmpty(key) && key.length() == 49) {
            String[] keys = key.split("_");
            videoPlatformAppKey = keys[0];
            videoPlatformUserId = keys[1];
        }
    }

    protected static String getak() {
        String ak = "";
        if (AHClientConfig.getInstance().isDebug()) {
            // Debug builds skip the provider entirely.
            ak = "DEBUGAPPKEYPLACEHOLDER0000000000_USERID0000000000";
        } else {
            String jsonData = PluginDataHelper.getData(Uri.parse("content://com.calbedor.plugin.main.data.sk/getak"));
            LogUtil.d("CPCaller,getak,returned");
            // parsek yields an empty string on failure, and setAKey then ignores it.
            ak = parsek(jsonData);
        }
        return ak;
    }

    private static String parsek(String data) {
        // Returns result.sk only for returncode 0. A non-zero code throws inside the try and is
        // caught along with every other failure, including null or malformed data, so callers get
        // an empty string rather than an exception.
        String sk = "";
        try {
            JSONObject jroot = new JSONObject(data);
            int returncode = jroot.getInt("returncode");
            JSONObject jresult = jroot.getJSONObject("result");
            if (returncode == 0) {
                sk = jresult.optString("sk");
            } else {
                throw new RuntimeException("main.data.sk call error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sk;
    }

}
