/*
 * Holds one navigation configuration in two forms that are kept in step: parsed fields (key,
 * timestamp, sort flag, list of TabEntity) and the raw JSON text in json. parseJson fills the
 * fields from a string. setTabList and setSorted write their change into the existing json by
 * re-parsing it, so json must already hold an object text before they are called. Any parse
 * failure is printed and swallowed, and a field already changed keeps its new value. clone builds
 * a new entity whose list is a new ArrayList holding the same TabEntity objects.
 */
package com.calbedor.main.article.navigation.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 顶部导航的实体类<p>
 */
public class NavigationEntity implements Serializable, Cloneable {

    public String key;

    public long timestamp;

    public String json;
    /**
     * 是否使用了排序后的本地结构模型
     */
    private boolean isSorted;

    /**
     * Starts empty, so isLegal is false until tabs are parsed or set.
     */
    private List<TabEntity> list = new ArrayList<TabEntity>();

    public void setTabList(List<TabEntity> list) {
        // The list is replaced before the JSON rewrite, so it keeps the new value even when the
        // rewrite below throws.
        this.list = list;
        try {
            // Throws when json is null or not an object; json then keeps its old "list" while the
            // field already holds the new tabs.
            JSONObject jsonRoot = new JSONObject(json);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                // Each tab's own json must be an object text; one bad tab aborts the whole rewrite
                // and leaves json unchanged.
                JSONObject childJson = new JSONObject(list.get(i).json);
                jsonArray.put(i, childJson);
            }
            // Overwrites the whole "list" array, so json lists exactly the tabs in the new order.
            jsonRoot.put("list", jsonArray);
            json = jsonRoot.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<TabEntity> getTabList() {
        return list;
    }

    public List<TabEntity> getList() {
        return getTabList();
    }

    public void setList(List<TabEntity> list) {
        setTabList(list);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSorted(boolean isSorted) {
        try {
            this.isSorted = isSorted;
            JSONObject obj = new JSONObject(json);
            // Adds or replaces the "isSorted" key, so later parses of json restore the flag.
            obj.put("isSorted", this.isSorted);
            json = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getSorted() {
        return isSorted;
    }

    public boolean isLegal() {
        if (list != null && !list.isEmpty())
            return true;
        else
            return false;
    }

    public void parseJson(String data) {
        try {
            // Stored before parsing, so even input that fails to parse replaces json.
            json = data;
            JSONObject jsonEntity = new JSONObject(json);
            if (jsonEntity != null) {
                // getString and getLong throw when "key" or "timestamp" is missing; nothing after
                // the missing field is read.
                key = jsonEntity.getString("key");

                timestamp = jsonEntity.getLong("timestamp");

                // Optional; when absent, isSorted keeps whatever value it already had.
                if (jsonEntity.has("isSorted"))
                    isSorted = jsonEntity.getBoolean("isSorted");

                JSONArray jsonArray = jsonEntity.getJSONArray("list");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject object = jsonArray.getJSONObject(j);
                    TabEntity entity = new TabEntity();
                    entity.pars(object);

                    // Appends to the current list, so parsing twice into one entity holds the tabs
                    // of both calls; a failing element leaves the tabs before it in place.
                    list.add(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public NavigationEntity clone() {
        NavigationEntity entity = new NavigationEntity();
        entity.key = key;
        entity.timestamp = timestamp;
        entity.json = json;
        // Goes through setSorted so the copied json also gets the "isSorted" key; with a null json
        // only the flag is copied.
        entity.setSorted(isSorted);

        if (list != null) {
            // Only the list is new, so adding or removing tabs on the clone leaves the original's
            // list alone, while edits to a TabEntity show in both.
            List<TabEntity> tempList = new ArrayList<TabEntity>();
            Iterator<TabEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                TabEntity tabEntity = iterator.next();
                tempList.add(tabEntity);
            }

            entity.list = tempList;
        }
        return entity;
    }
}
