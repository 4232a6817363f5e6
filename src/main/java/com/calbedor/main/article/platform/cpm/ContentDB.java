/*
 * Keeps publish drafts in a local SQLite file with two tables: t_content holds one piece of
 * picture-text or video content per row, keyed by a string cid, and t_upload holds video upload
 * progress by cid and videoid. Callers go through one lazily created instance. Each data method is
 * synchronized, opens the database, runs one statement and closes the database in finally. A
 * failure is reported as false, null or an empty list rather than thrown. CEntity and VProgress
 * are the row holders; CEntity also converts label lists to and from JSON and joins image paths.
 */
package com.calbedor.main.article.platform.cpm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.platform.bean.NewsLabelEntity;
import com.calbedor.mainlib.common.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentDB extends SQLiteOpenHelper {

    public static final String DB_NAME = "ahome_cp.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file when it opens it; a
     * higher value sends an existing file through onUpgrade instead of onCreate.
     */
    public static final int DB_VERSION = 1;
    /**
     * Shared helper, created on the first getInstance call and reused after that.
     */
    private static ContentDB instance;

    private ContentDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Every data method below reaches the database through this instance rather than through this,
     * so all calls share one helper built from the plugin's context.
     */
    public static ContentDB getInstance() {
        if (instance == null) {
            instance = new ContentDB(PluginContext.getInstance().getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; both tables are made here, and IF NOT
        // EXISTS keeps a repeated run harmless.
        db.execSQL(createContentTableSQL());
        db.execSQL(createProgressTableSQL());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * cid has no UNIQUE constraint, so a plain insert can duplicate a cid; the publish manager
     * deletes by cid before each insert to keep one row per cid.
     */
    private static String createContentTableSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS t_content (\n");
        sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,\n");
        sb.append("cid VARCHAR(100), \n");
        sb.append("title VARCHAR(100), \n");
        sb.append("content TEXT, \n");
        sb.append("type INTEGER DEFAULT(0), \n");
        sb.append("duration INTEGER DEFAULT(0), \n");//videoLength
        // tag stores the JSON array built by transLabelListToJson, and filepath stores the
        // comma-joined list built by getPaths.
        sb.append("tag VARCHAR(200), \n");
        sb.append("filepath VARCHAR(200), \n");
        // SQLite gives CHAR columns text affinity, so the integer status codes are stored as text;
        // getInt in the readers converts them back, and the integer comparison in
        // findContentByStatus still matches.
        sb.append("status CHAR(1), \n");
        sb.append("timestamp DOUABLE DEFAULT(0) \n");
        sb.append(");");
        return sb.toString();
    }

    /**
     * A cid can gain several rows here because addProgress always inserts; updateProgress matches
     * on videoid, while the find and delete methods match on cid.
     */
    private static String createProgressTableSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS t_upload (\n");
        sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,\n");
        sb.append("cid VARCHAR(50), \n");
        sb.append("videoid VARCHAR(50), \n");
        sb.append("uploadurl VARCHAR(100), \n");
        sb.append("token VARCHAR(100), \n");
        sb.append("step INTEGER DEFAULT(0) \n");
        sb.append(");");
        return sb.toString();
    }

    /**
     * 保存内容
     *
     * @param entity
     * @return
     */
    protected synchronized boolean addContent(CEntity entity) {

        boolean isSuccess = true;

        SQLiteDatabase db = null;

        try {
            db = getInstance().getWritableDatabase();
            // Binds the nine values in column order; _id comes from AUTOINCREMENT, so entity._id
            // is ignored, and filemd5, filesize and resultid are not stored.
            db.execSQL("insert into t_content(cid,title,content,type,duration,tag,filepath,status,timestamp) values(?,?,?,?,?,?,?,?,?)",
                    new Object[]{entity.cid, entity.title, entity.content, entity.type, entity.duration, entity.tag, entity.filepath, entity.status, entity.timestamp});
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            if (db != null) {
                // Closing after each call means the next call reopens the database through
                // getInstance.
                db.close();
            }
        }

        return isSuccess;
    }


    /**
     * 删除内容
     *
     * @param cid
     * @return
     */
    protected synchronized boolean deleteContentById(String cid) {

        boolean isSuccess = true;

        SQLiteDatabase db = null;

        try {
            db = getInstance().getWritableDatabase();
            // Removes every row with this cid; execSQL reports no row count, so the method still
            // returns true when nothing matched.
            db.execSQL("delete from t_content where cid=? ", new String[]{cid});
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return isSuccess;
    }

    /**
     * 更新内容状态
     *
     * @param cid
     * @param status
     * @return
     */
    protected synchronized boolean updateContentStatus(String cid, int status) {

        boolean isSuccess = true;

        SQLiteDatabase db = null;

        try {
            db = getInstance().getWritableDatabase();
            // The status is bound as a string, e.g. STATUS_FAILED 4 becomes "4"; a cid with no row
            // still returns true.
            db.execSQL("update t_content set status=? where cid=?", new String[]{String.valueOf(status), cid});
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return isSuccess;
    }


    /**
     * 通过cid查找视频草稿
     *
     * @param cid
     * @return
     */
    protected synchronized CEntity findContentByCid(String cid) {

        CEntity entity = null;

        SQLiteDatabase db = null;

        try {

            db = getInstance().getReadableDatabase();

            String sql = "select _id,cid,title,content,type,duration,tag,filepath,status,timestamp from t_content where cid = ?;";

            LogUtil.d("ContentDB", "findContentByCid, sql:" + sql);

            Cursor cursor = db.rawQuery(sql, new String[]{cid});
            // The break keeps only the first matching row; with no match the loop never runs and
            // null is returned.
            while (cursor.moveToNext()) {
                entity = new CEntity();
                entity._id = cursor.getInt(0);
                entity.cid = cursor.getString(1);
                entity.title = cursor.getString(2);
                entity.content = cursor.getString(3);
                entity.type = cursor.getInt(4);
                entity.duration = cursor.getInt(5);
                entity.tag = cursor.getString(6);
                entity.filepath = cursor.getString(7);
                entity.status = cursor.getInt(8);
                entity.timestamp = cursor.getInt(9);

                break;
            }
            cursor.close();

        } catch (Exception e) {

            // Reset so a partly filled entity is never returned after an exception.
            entity = null;
            e.printStackTrace();

        } finally {

            if (db != null) {
                db.close();
            }

        }

        return entity;
    }



    /**
     * 通过ContentStatus查找content
     *
     * @param status
     * @return
     */
    protected synchronized List<CEntity> findContentByStatus(int status, int type) {

        // Returns an empty list, never null, when nothing matches or the query fails; rows read
        // before a mid-loop exception are still returned.
        List<CEntity> data = new ArrayList<>();

        SQLiteDatabase db = null;

        try {

            db = getInstance().getReadableDatabase();

            // Both values are ints written straight into the text, e.g. status 2 and type 1 give
            // "... where type = 1 and status = 2;".
            String sql = "select _id,cid,title,content,type,duration,tag,filepath,status,timestamp from t_content where type = " + type + " and status = " + status + ";";

            LogUtil.d("ContentDB", "getContentByStatus, sql:" + sql);

            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                CEntity entity = new CEntity();
                entity._id = cursor.getInt(0);
                entity.cid = cursor.getString(1);
                entity.title = cursor.getString(2);
                entity.content = cursor.getString(3);
                entity.type = cursor.getInt(4);
                entity.duration = cursor.getInt(5);
                entity.tag = cursor.getString(6);
                entity.filepath = cursor.getString(7);
                entity.status = cursor.getInt(8);
                entity.timestamp = cursor.getInt(9);
                data.add(entity);
            }
            cursor.close();

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (db != null) {
                db.close();
            }

        }

        return data;
    }


    /**
     * 通过contentId查找进度
     *
     * @param cid
     * @return
     */
    protected synchronized VProgress findProgressByContentId(String cid) {

        VProgress entity = null;

        SQLiteDatabase db = null;

        try {

            db = getInstance().getReadableDatabase();

            String sql = "select _id,videoid,uploadurl,token,step from t_upload where cid = ?;";

            LogUtil.d("ContentDB", "findProgressByContentId, sql:" + sql);

            Cursor cursor = db.rawQuery(sql, new String[]{cid});
            // moveToLast jumps to the final row the cursor returns, so the progress row inserted
            // last for this cid normally wins; on an empty result it returns false and null is
            // returned.
            while (cursor.moveToLast()) {
                entity = new VProgress();

                entity._id = cursor.getInt(0);
                // cid is not in the select list, so it is copied from the argument.
                entity.cid = cid;
                entity.videoid = cursor.getString(1);
                entity.uploadurl = cursor.getString(2);
                entity.token = cursor.getString(3);
                entity.step = cursor.getInt(4);

                break;
            }
            cursor.close();

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (db != null) {
                db.close();
            }

        }

        return entity;
    }


    /**
     * 保存进度
     *
     * @param entity
     * @return
     */
    protected synchronized boolean addProgress(VProgress entity) {

        boolean isSuccess = true;

        SQLiteDatabase db = null;

        try {
            db = getInstance().getWritableDatabase();
            // Always adds a new row and never replaces earlier rows for the same cid.
            db.execSQL("insert into t_upload(cid,videoid,uploadurl,token,step) values(?,?,?,?,?)",
                    new Object[]{entity.cid, entity.videoid, entity.uploadurl, entity.token, entity.step});
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return isSuccess;
    }

    /**
     * 更新VideoUpload进度
     *
     * @param videoId
     * @param step
     * @return
     */
    protected synchronized boolean updateProgress(String videoId, int step) {

        boolean isSucc = true;

        SQLiteDatabase sqLiteDatabase = null;

        try {

            sqLiteDatabase = getInstance().getWritableDatabase();
            // Matches on videoid, not cid, and updates every row carrying that videoid.
            sqLiteDatabase.execSQL("update t_upload set step=? where videoid=?",
                    new String[]{String.valueOf(step), videoId});

        } catch (Exception e) {

            e.printStackTrace();
            isSucc = false;

        } finally {

            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }

        return isSucc;
    }

    /**
     * 通过 content id 删除记录
     *
     * @param cid 内容ID
     * @return
     */
    protected synchronized boolean deleteProgressByCId(String cid) {

        boolean isSuccess = true;

        SQLiteDatabase db = null;

        try {
            db = getInstance().getWritableDatabase();
            // Clears every progress row for this cid, however many addProgress created.
            db.execSQL("delete from t_upload where cid=?", new String[]{cid});
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return isSuccess;
    }

    /**
     * One t_content row, Serializable so it can be passed wherever Java serialization is used;
     * filemd5, filesize and resultid have no column and are lost after a save and reload.
     */
    public static class CEntity implements Serializable {

        public static final int CONTENT_TYPE_VIDEO = 0;
        /**
         * These type values are the filter the dump methods pass to findContentByStatus.
         */
        public static final int CONTENT_TYPE_PIC = 1;

        /**
         * 初始状态
         */
        public static final int STATUS_INIT = 1;


        /**
         * 发布中
         */
        public static final int STATUS_PUBLISHING = 2;//图文和视频

        /**
         * 失败
         */
        public static final int STATUS_FAILED = 4;

        /**
         * Filled only when the row is read back; inserts ignore it.
         */
        public int _id;

        /**
         * 内容ID
         */
        public String cid;

        /**
         * 内容标题
         */
        public String title;


        /**
         * 内容
         */
        public String content;

        /**
         * 内容类型 0 视频, 1 图文
         */
        public int type;

        /**
         * 视频的时长
         */
        public int duration;

        /**
         * Comma-joined image paths for picture-text content, as produced by getPaths.
         */
        public String filepath;

        /**
         * JSON label array, as produced by transLabelListToJson and read by
         * parseTagJsonToLabelList.
         */
        public String tag;

        /**
         * Set to STATUS_PUBLISHING when publishing starts; the manager's failure and dump paths
         * change it to STATUS_FAILED.
         */
        public int status;

        public long timestamp;

        public String filemd5;

        public String filesize;

        public int resultid;


        /**
         * List<NewsLabelEntity>转JsonString
         */
        public static String transLabelListToJson(List<NewsLabelEntity> labelList) {
            // A null list gives "[]", and each label becomes an object with "id" and "name", e.g.
            // two labels give [{"id":3,"name":"a"},{"id":5,"name":"b"}]; on an exception it falls
            // back to an empty string.
            String json = "";
            try {
                JSONArray jsonArray = new JSONArray();
                if (null != labelList) {
                    JSONObject jLable = null;
                    for (NewsLabelEntity label : labelList) {
                        jLable = new JSONObject();
                        jLable.put("id", label.id);
                        jLable.put("name", label.name);
                        jsonArray.put(jLable);
                    }
                }
                json = jsonArray.toString();
            } catch (Exception e) {
                json = "";
                e.printStackTrace();
            }
            return json;
        }


        /**
         * JsonString转List<NewsLabelEntity>
         */
        public static List<NewsLabelEntity> parseTagJsonToLabelList(String tagJson) {
            // Returns null rather than an empty list for "[]", unparseable text, or an element
            // missing "id" or "name"; so a null list written through transLabelListToJson comes
            // back as null.
            List<NewsLabelEntity> labelList = null;
            try {
                JSONArray jsonArray = new JSONArray(tagJson);
                if (jsonArray.length() != 0) {
                    labelList = new ArrayList<>();
                    JSONObject jLable = null;
                    NewsLabelEntity entity = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jLable = jsonArray.getJSONObject(i);
                        entity = new NewsLabelEntity();
                        entity.id = jLable.getInt("id");
                        entity.name = jLable.getString("name");
                        labelList.add(entity);
                    }
                }
            } catch (Exception e) {
                labelList = null;
                e.printStackTrace();
            }
            return labelList;
        }

        /**
         * 将list中的图片路径拼接起来，以“,”符号区分
         *
         * @param paths 图片路径
         * @return
         */
        public static String getPaths(List<String> paths) {
            // Puts a comma between entries but not after the last one, e.g. ["a.jpg","b.jpg"]
            // gives "a.jpg,b.jpg"; an empty list gives an empty string.
            StringBuffer sb = new StringBuffer();
            for (int x = 0; x < paths.size(); x++) {
                sb.append(paths.get(x));
                if (x != paths.size() - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
    }



    /**
     * One t_upload row for a video publish; step takes STEP_CREATED or STEP_UPLOADED.
     */
    public static class VProgress implements Serializable {

        /**
         * 创建视频实体成功
         */
        public static final int STEP_CREATED = 1;

        /**
         * 视频文件已经上传完毕
         */
        public static final int STEP_UPLOADED = 2;

        public int _id;

        public String cid;

        /**
         * 视频ID
         */
        public String videoid;

        /**
         * 文件上传地址
         */
        public String uploadurl;

        public String token;

        /**
         * 进度
         */
        public int step;

    }
}
