/*
 * Stores small-video drafts in the drafts table through one shared DraftsDb instance, reading and
 * writing each row as the DraftsEntity held inside a SmallVideoEntity. Most writes use bound SQL
 * and report 0 on success or 1 after a caught SQLException. The exceptions are deleteByid, which
 * returns nothing, and the id-and-type deleteDrafts, which returns a row count. insert first
 * removes any stored copy through preInsertData and isExistData, and selectDraftsData checks
 * isExistData before it queries. Both read queries map the same 32 columns by position, the last
 * being a publish schema built in SQL.
 */
package com.calbedor.main.article.storage;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.main.article.bean.DraftsEntity;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class DraftsDb extends ArticleBaseDb {
	private static final String TAG = "DraftsDb";

	/**
	 * Creates the single instance lazily on the first call. The method is synchronized on the
	 * class, so two threads calling it at once cannot each build their own instance.
	 */
	public static synchronized DraftsDb getInstance() {
		if (null == sDraftsDbSingleton) {
			sDraftsDbSingleton = new DraftsDb();
		}
		return sDraftsDbSingleton;
	}

	/**
	 * Holds the shared instance; getInstance is the only place that assigns it.
	 */
	private static DraftsDb sDraftsDbSingleton = null;

	public int insert(SmallVideoEntity smallVideoEntity)
	{
		// Neither smallVideoEntity nor its draftsEntity is null-checked. A null here throws
		// NullPointerException outside the try block instead of returning 1.
		DraftsEntity draftsEntity = smallVideoEntity.draftsEntity;

		// The writable database comes from the ArticleBaseDb helper. Each method in this class
		// fetches it again and none of them closes it.
		SQLiteDatabase lSQLiteDatabase = getMyDbOpenHelperInstance().getWritableDatabase();
		// Starts as the failure code and becomes 0 only after execSQL returns, so any caught
		// exception leaves 1.
		int iResultCode = 1;

		// 插入前删除已存在的同一草稿
		preInsertData(draftsEntity);

		try
		{
			// _id is not in the column list, so the id carried by the entity is not written. The
			// 31 placeholders must stay in the same order as the 31 values in lObjSqls below.
			String sql = "insert into drafts(type,title,content,time,imagePath,seriesid,videoPath,seriesname,brandid,brandname," +
					"topicid,topicName,position,lvextrainfo,playtype,publishSchema," +
					"topicJson,mSaveNative,isVideoPrivate,source," +
					"detail_source,canChangeDuration,location,userId,curTopicId,curTopicName,musicid,musictitle,temp1,redenvelopeInfo,group_vid)"
					+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

			// 定义一个Object类型(可变类型的参数)
			Object lObjSqls[] = {
					draftsEntity.getType(),
					draftsEntity.getTitle(),
					draftsEntity.getContent(),
					draftsEntity.getTime(),
					draftsEntity.getImagePath(),
					draftsEntity.getSeriesid(),
					draftsEntity.getVideoPath(),
					draftsEntity.getSeriesname(),
					draftsEntity.getBrandid(),
					draftsEntity.getBrandname(),
					draftsEntity.getTopicid(),
					draftsEntity.getTopicName(),
					draftsEntity.getPosition(),
					draftsEntity.getLvextrainfo(),
					draftsEntity.getPlaytype(),
					draftsEntity.getPublishSchema(),
					draftsEntity.getTopicJson(),
					draftsEntity.getmSaveNative(),
					draftsEntity.getIsVideoPrivate(),
					draftsEntity.getSource(),
					draftsEntity.getDetail_source(),
					draftsEntity.getCanChangeDuration(),
					draftsEntity.getLocation(),
					draftsEntity.getUserId(),
					draftsEntity.getCurTopicId(),
					draftsEntity.getCurTopicName(),
					draftsEntity.getMusicId(),
					draftsEntity.getMusicTitle(),
					draftsEntity.getTemp1(),
					draftsEntity.getRedenvelopeInfo(),
					draftsEntity.getGroupVid()
			};

			// Binds each array element to the matching ? in order, and a null getter result is
			// stored as NULL.
			lSQLiteDatabase.execSQL(sql, lObjSqls);
			LogUtil.d(TAG, "insert:" + sql);
			// Logs every bound value, including title, content and userId.
			LogUtil.d(TAG, "insert datas:" + Arrays.toString(lObjSqls));
			iResultCode = 0;
		}
		catch (SQLException lSQLException)
		{
			// The failure is only logged; the caller sees the code 1.
			LogUtil.d(TAG, "message in insert:" + lSQLException.getMessage());
		}
		return iResultCode;
	}

	/**
	 * Clears the whole drafts table for every type and every user. Returns 0 on success or 1 after
	 * a caught SQLException.
	 */
	public int deleteDrafts()
	{
		int iResultCode = 1;
		SQLiteDatabase lSQLiteDatabase = getMyDbOpenHelperInstance().getWritableDatabase();
		try
		{
			String sql = "delete from drafts";
			lSQLiteDatabase.execSQL(sql);
			iResultCode = 0;
		}
		catch (SQLException lSQLException)
		{
			LogUtil.d(TAG, "message in deleteOldData:" + lSQLException.getMessage());
		}
		return iResultCode;
	}

	/**
	 * 更新草稿数据
	 * @param smallVideoEntity 更新数据
	 */
	public int updateSyncData(SmallVideoEntity smallVideoEntity)
	{
		// A missing entity or a missing inner draft returns the failure code 1 before the database
		// is opened.
		if (smallVideoEntity == null || smallVideoEntity.draftsEntity == null)
		{
			return 1;
		}

		DraftsEntity favoritesEntity = smallVideoEntity.draftsEntity;

		SQLiteDatabase lSQLiteDatabase = getMyDbOpenHelperInstance().getWritableDatabase();
		int iResultCode = 1;
		try
		{
			// Rows are matched on _id alone. type, imagePath, videoPath, topicJson, publishSchema,
			// curTopicId and curTopicName are not rewritten and keep their inserted values. If no
			// row has the id, nothing changes and the method still returns 0.
			String sql = "update "
					+ " drafts"
					+ " set title=?, content=?,time=?,seriesid=?,seriesname=?,brandid=? ,brandname=?,topicid=?," +
					"topicName=?,position=?,lvextrainfo=?,playtype=?,mSaveNative=?,isVideoPrivate=?,source=?," +
					"detail_source=?,canChangeDuration=?,location=?,userId=?,musicid=?,musictitle=?,temp1=?," +
					"redenvelopeInfo=?,group_vid=?"
					+ " where _id=?";

			// The first 24 elements line up with the set list, and the last one binds the where
			// _id=? clause.
			Object[] lObjSqls = {
					favoritesEntity.getTitle(),
					favoritesEntity.getContent(),
					favoritesEntity.getTime(),
					favoritesEntity.getSeriesid(),
					favoritesEntity.getSeriesname(),
					favoritesEntity.getBrandid(),
					favoritesEntity.getBrandname(),
					favoritesEntity.getTopicid(),
					favoritesEntity.getTopicName(),
					favoritesEntity.getPosition(),
					favoritesEntity.getLvextrainfo(),
					favoritesEntity.getPlaytype(),
					favoritesEntity.getmSaveNative(),
					favoritesEntity.getIsVideoPrivate(),
					favoritesEntity.getSource(),
					favoritesEntity.getDetail_source(),
					favoritesEntity.getCanChangeDuration(),
					favoritesEntity.getLocation(),
					favoritesEntity.getUserId(),
					favoritesEntity.getMusicId(),
					favoritesEntity.getMusicTitle(),
					favoritesEntity.getTemp1(),
					favoritesEntity.getRedenvelopeInfo(),
					favoritesEntity.getGroupVid(),
					favoritesEntity.getId()
			};
			lSQLiteDatabase.execSQL(sql, lObjSqls);
			LogUtil.d(TAG, "update:" + sql);
			LogUtil.d(TAG, "update datas:" + Arrays.toString(lObjSqls));
			iResultCode = 0;
		}
		catch (SQLException lSQLException)
		{
			LogUtil.d(TAG, "message in updateSyncData:" + lSQLException.getMessage());
		}
		return iResultCode;
	}

	/**
	 *type = 26小视频草稿，userId = 用户id
	 */
	public ArrayList<SmallVideoEntity> displayDraftsData(int type, String userId)
	{
		// Returns every draft of the given type owned by userId, highest _id first. For example,
		// matching rows with _id 3 and 5 come back as [5, 3]. The list is empty when nothing
		// matches or when an SQLException is caught.
		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();

		ArrayList<SmallVideoEntity> arrayList = new ArrayList<>();
		Cursor cursor = null;
		try
		{
			// Column 31 is not the stored publishSchema column but a schema string rebuilt from
			// the row's own fields. NULL fields are read as empty text, so the schema is still
			// built when an optional field is unset. The double-quoted pieces act as text only
			// because no column carries those names. The field values are joined in as stored,
			// with no encoding.
			String sql = "select _id,type,title,content,time,imagePath,seriesid,videoPath,seriesname,brandid,brandname,"
					+ "topicid,topicName,position,lvextrainfo,playtype,topicJson,mSaveNative,isVideoPrivate,source,"
					+ "detail_source,canChangeDuration,location,userId,curTopicId,curTopicName,temp1,musicid,"
					+ "musictitle,redenvelopeInfo,group_vid, \"autohomeinside://article/publishsmallvideo?imagepath=\" || ifnull(imagePath,'') || "
					+ "\"&videopath=\" || ifnull(videoPath,'') || \"&lvextrainfo=\" || ifnull(lvextrainfo,'') || "
					+ "\"&source=\" || ifnull(source,'') || \"&canChangeDuration=\" || ifnull(canChangeDuration,'') || "
					+ "\"&playtype=\" || ifnull(playtype,'') || \"&position=\" || ifnull(position,'') || "
					+ "\"&detail_source=\" || ifnull(detail_source,'') || "
					+ "\"&brandname=\" || ifnull(brandname,'') || "
					+ "\"&seriesname=\" || ifnull(seriesname,'') || "
					+ "\"&topicid=\" || ifnull(topicid,'') || "
					+ "\"&topicName=\" || ifnull(topicName,'') || "
					+ "\"&brandid=\" || ifnull(brandid,'') || "
					+ "\"&seriesid=\" || ifnull(seriesid,'') || "
					+ "\"&canChangeDuration=\" || ifnull(canChangeDuration,'') || "
					+ "\"&location=\" || ifnull(location,'') || "
					+ "\"&musicid=\" || ifnull(musicid,'') || "
					+ "\"&musictitle=\" || ifnull(musictitle,'') || "
					+ "\"&redenvelopeInfo=\" || ifnull(redenvelopeInfo,'') || "
					+ "\"&group_vid=\"  ||ifnull(group_vid,'') ||  "
					+ "\"&type=26\" || \"&_id=\" || _id from drafts where type =? and userId=? order by _id desc ";
			// Android rejects a null bind value with IllegalArgumentException. A null userId
			// therefore throws past the SQLException catch below.
			cursor = db.rawQuery(sql, new String[] { String.valueOf(type), userId });
			while (cursor.moveToNext())
			{
				SmallVideoEntity smallVideoEntity = new SmallVideoEntity();
				DraftsEntity draftsEntity = smallVideoEntity.draftsEntity;
				// Indexes follow the select list, not the insert order. temp1 sits at 26, before
				// musicid at 27 and musictitle at 28, and 31 is the computed schema column.
				draftsEntity.setId(cursor.getInt(0));
				draftsEntity.setType(cursor.getInt(1));
				draftsEntity.setTitle(cursor.getString(2));
				draftsEntity.setContent(cursor.getString(3));
				draftsEntity.setTime(cursor.getString(4));
				draftsEntity.setImagePath(cursor.getString(5));
				draftsEntity.setSeriesid(cursor.getString(6));
				draftsEntity.setVideoPath(cursor.getString(7));
				draftsEntity.setSeriesname(cursor.getString(8));
				draftsEntity.setBrandid(cursor.getString(9));
				draftsEntity.setBrandname(cursor.getString(10));
				draftsEntity.setTopicid(cursor.getString(11));
				draftsEntity.setTopicName(cursor.getString(12));
				draftsEntity.setPosition(cursor.getString(13));
				draftsEntity.setLvextrainfo(cursor.getString(14));
				draftsEntity.setPlaytype(cursor.getString(15));
				draftsEntity.setTopicJson(cursor.getString(16));
				draftsEntity.setmSaveNative(cursor.getString(17));
				draftsEntity.setIsVideoPrivate(cursor.getString(18));
				draftsEntity.setSource(cursor.getString(19));
				draftsEntity.setDetail_source(cursor.getString(20));
				draftsEntity.setCanChangeDuration(cursor.getString(21));
				draftsEntity.setLocation(cursor.getString(22));
				draftsEntity.setUserId(cursor.getString(23));
				draftsEntity.setCurTopicId(cursor.getString(24));
				draftsEntity.setCurTopicName(cursor.getString(25));
				draftsEntity.setTemp1(cursor.getString(26));
				draftsEntity.setMusicId(cursor.getString(27));
				draftsEntity.setMusicTitle(cursor.getString(28));
				draftsEntity.setRedenvelopeInfo(cursor.getString(29));
				// group_vid is read as an int even though it is joined as text into the schema.
				// getInt on a NULL value yields 0.
				draftsEntity.setGroupVid(cursor.getInt(30));
				// The rebuilt schema replaces whatever publishSchema insert stored. It always ends
				// with type=26 and this row's _id, whatever type argument was queried.
				draftsEntity.setPublishSchema(cursor.getString(31));
				arrayList.add(smallVideoEntity);
				LogUtil.d(TAG, "drafts ->\u3000" + draftsEntity.toString());
			}
			// Closes the cursor on the normal path. The finally block closes it when an exception
			// skips this line.
			cursor.close();
		}
		catch (SQLException lSQLException)
		{
			LogUtil.d(TAG, "message in displayDraftsData:" + lSQLException.getMessage());
		}
		finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
		}
		return arrayList;

	}

	/**
	 *
	 * @param type 草稿类型
	 * @param _id 草稿id
	 */
	public SmallVideoEntity selectDraftsData(int type, int _id)
	{

		// Returns null when no row has this _id and type, so callers can tell a missing draft from
		// a found one.
		SmallVideoEntity smallVideoEntity = null;
		if(!isExistData(_id, type)){
			return smallVideoEntity;
		}
		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		// The entity is created before the query. If the query then throws an SQLException, the
		// caller gets an entity with unset fields rather than null.
		smallVideoEntity = new SmallVideoEntity();
		Cursor cursor = null;
		try
		{
			// Uses the same select list and computed column 31 as displayDraftsData but filters on
			// _id instead of userId. The index reads below must stay in step with both queries.
			String sql = "select _id,type,title,content,time,imagePath,seriesid,videoPath,seriesname,brandid,brandname,"
					+ "topicid,topicName,position,lvextrainfo,playtype,topicJson,mSaveNative,isVideoPrivate,source,"
					+ "detail_source,canChangeDuration,location,userId,curTopicId,curTopicName,temp1,musicid,"
					+ "musictitle,redenvelopeInfo,group_vid, \"autohomeinside://article/publishsmallvideo?imagepath=\" || ifnull(imagePath,'') || "
					+ "\"&videopath=\" || ifnull(videoPath,'') || \"&lvextrainfo=\" || ifnull(lvextrainfo,'') || "
					+ "\"&source=\" || ifnull(source,'') || \"&canChangeDuration=\" || ifnull(canChangeDuration,'') || "
					+ "\"&playtype=\" || ifnull(playtype,'') || \"&position=\" || ifnull(position,'') || "
					+ "\"&detail_source=\" || ifnull(detail_source,'') || "
					+ "\"&brandname=\" || ifnull(brandname,'') || "
					+ "\"&seriesname=\" || ifnull(seriesname,'') || "
					+ "\"&topicid=\" || ifnull(topicid,'') || "
					+ "\"&topicName=\" || ifnull(topicName,'') || "
					+ "\"&brandid=\" || ifnull(brandid,'') || "
					+ "\"&seriesid=\" || ifnull(seriesid,'') || "
					+ "\"&canChangeDuration=\" || ifnull(canChangeDuration,'') || "
					+ "\"&location=\" || ifnull(location,'') || "
					+ "\"&musicid=\" || ifnull(musicid,'') || "
					+ "\"&musictitle=\" || ifnull(musictitle,'')  || "
					+ "\"&redenvelopeInfo=\" || ifnull(redenvelopeInfo,'') || "
					+ "\"&group_vid=\"  ||ifnull(group_vid,'') || "
					+ "\"&type=26\" || \"&_id=\" || _id from drafts where type =? and _id =?";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(type),String.valueOf(_id) });
			// Only the first matching row is read into the entity.
			if(cursor.getCount()>0 && cursor.moveToNext()){
				DraftsEntity draftsEntity = smallVideoEntity.draftsEntity;
				draftsEntity.setId(cursor.getInt(0));
				draftsEntity.setType(cursor.getInt(1));
				draftsEntity.setTitle(cursor.getString(2));
				draftsEntity.setContent(cursor.getString(3));
				draftsEntity.setTime(cursor.getString(4));
				draftsEntity.setImagePath(cursor.getString(5));
				draftsEntity.setSeriesid(cursor.getString(6));
				draftsEntity.setVideoPath(cursor.getString(7));
				draftsEntity.setSeriesname(cursor.getString(8));
				draftsEntity.setBrandid(cursor.getString(9));
				draftsEntity.setBrandname(cursor.getString(10));
				draftsEntity.setTopicid(cursor.getString(11));
				draftsEntity.setTopicName(cursor.getString(12));
				draftsEntity.setPosition(cursor.getString(13));
				draftsEntity.setLvextrainfo(cursor.getString(14));
				draftsEntity.setPlaytype(cursor.getString(15));
				draftsEntity.setTopicJson(cursor.getString(16));
				draftsEntity.setmSaveNative(cursor.getString(17));
				draftsEntity.setIsVideoPrivate(cursor.getString(18));
				draftsEntity.setSource(cursor.getString(19));
				draftsEntity.setDetail_source(cursor.getString(20));
				draftsEntity.setCanChangeDuration(cursor.getString(21));
				draftsEntity.setLocation(cursor.getString(22));
				draftsEntity.setUserId(cursor.getString(23));
				draftsEntity.setCurTopicId(cursor.getString(24));
				draftsEntity.setCurTopicName(cursor.getString(25));
				draftsEntity.setTemp1(cursor.getString(26));
				draftsEntity.setMusicId(cursor.getString(27));
				draftsEntity.setMusicTitle(cursor.getString(28));
				draftsEntity.setRedenvelopeInfo(cursor.getString(29));
				draftsEntity.setGroupVid(cursor.getInt(30));
				draftsEntity.setPublishSchema(cursor.getString(31));
				LogUtil.d(TAG, "\u663e\u793a\u8349\u7a3f\uff1a" + draftsEntity.toString());
			}

			cursor.close();
		}
		catch (SQLException lSQLException)
		{
			LogUtil.d(TAG, "message in displayDraftsData:" + lSQLException.getMessage());
		}
		finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
		}
		return smallVideoEntity;

	}

	/**
	 * 修改草箱
	 */
	public synchronized int updateContent(String content, String id, int typeid)
	{
		// Replaces only the content column of the row matching both _id and type. The method is
		// synchronized on this instance, so concurrent updateContent calls run one at a time. It
		// returns 0 even when no row matched.
		SQLiteDatabase lSQLiteDatabase = getMyDbOpenHelperInstance().getWritableDatabase();
		int iResultCode = 1;
		try
		{
			String sql = "update "
					+ " drafts"
					+ " set content=?"
					+ " where _id =? and type=?";

			// id is bound as the given text and typeid as an integer.
			lSQLiteDatabase.execSQL(sql, new Object[] { content, id, typeid });
			iResultCode = 0;
		}
		catch (SQLException lSQLException)
		{
			LogUtil.d(TAG, "message in updateSyncData:" + lSQLException.getMessage());
		}
		return iResultCode;
	}

	public boolean isExistData(int id, int type)
	{
		// Becomes true once any row has this _id and type. Any exception, not only SQLException,
		// is logged and reported as false.
		boolean flag = false;
		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		Cursor cursor = null;
		try
		{
			String sql = "select _id from drafts where _id=? and type = ?";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(id), String.valueOf(type) });
			while (cursor.moveToNext())
			{
				flag = true;
			}
			cursor.close();
		}
		catch (Exception e)
		{
			LogUtil.d(TAG, "message in isExistOldData:" + e.getMessage());
		}
		finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
		}
		return flag;
	}

	/**
	 * 根据id，typeid判断草稿是否存在
	 */
	public boolean isExistDraft(int id, int typeid)
	{

		// Runs the same _id and type lookup as isExistData and gives the same answer for the same
		// arguments.
		boolean flag = false;
		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		Cursor cursor = null;
		try
		{
			String sql = "select _id from drafts where _id=? and  type=?";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(id), String.valueOf(typeid) });
			while (cursor.moveToNext())
			{
				flag = true;
			}
			cursor.close();
		}
		catch (Exception e)
		{
			LogUtil.d(TAG, "message in isExist:" + e.getMessage());
		}
		finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
		}
		return flag;
	}



	/**
	 * 插入之前操作：删除已存在的同id同type草稿
	 */
	private void preInsertData(DraftsEntity draftsEntity)
	{
		// Removes the earlier copy of a draft so that insert writes a single fresh row. The
		// existence check uses both _id and type, while deleteByid then removes by _id only.
		int id;
		int type;
		id = draftsEntity.getId();
		type = draftsEntity.getType();
		if (isExistData(id, type))
		{
			deleteByid(String.valueOf(id));
		}
	}

	/**
	 * 获取草稿表数目
	 */
	private int getCount(String id)
	{
		// Counts rows with this _id and type 26. The result is 0 when none match or when any
		// exception is caught.
		int rowCount = 0;
		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
		Cursor cursor = null;
		try
		{
			String sql = "select count(1) from drafts" + " where _id =? and type=26 ";
			cursor = db.rawQuery(sql, new String[] { "" + id });
			while (cursor.moveToNext())
			{
				// count(1) always yields exactly one row, so the loop runs once and keeps that
				// value.
				rowCount = cursor.getInt(0);
			}
			cursor.close();
		}
		catch (Exception e)
		{
			LogUtil.d(TAG, "message in getCount:" + e.getMessage());
		}
		finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
		}
		return rowCount;
	}

	/**
	 * 根据id来删除草箱中的内容
	 */
	public void deleteByid(String id)
	{
		// Removes every row with this _id whatever its type. Nothing is returned and exceptions
		// are only logged, so callers cannot tell whether a row was deleted.
		SQLiteDatabase lSQLiteDatabase = getMyDbOpenHelperInstance().getWritableDatabase();
		try
		{
			String sql = "delete from drafts where _id=?";
			lSQLiteDatabase.execSQL(sql, new String[] { id });
		}
		catch (Exception lSQLException)
		{
			LogUtil.d(TAG, "message in deleteByid:" + lSQLException.getMessage());
		}
	}

	/**
	 * 根据 id & type 来删除草箱中的内容
	 */
	public int deleteDrafts(String id, String type)
	{
		SQLiteDatabase favoriteDb = getMyDbOpenHelperInstance().getWritableDatabase();
		// SQLiteDatabase.delete returns the number of rows removed, 0 when none match, instead of
		// the 0/1 code the other methods use. An SQLException is not caught here and reaches the
		// caller.
		int result = favoriteDb.delete("drafts", "_id=? and type=?", new String[] { id, type });
		return result;
	}

	public int dropFavoritesDb()
	{
		// Drops the table named history, not drafts. Returns 0 on success or 1 when execSQL
		// throws, as it does when that table does not exist.
		SQLiteDatabase lSQLiteDatabase = getMyDbOpenHelperInstance().getWritableDatabase();
		int iResultCode = 1;
		try
		{
			String sql = "drop table history";
			lSQLiteDatabase.execSQL(sql);
			iResultCode = 0;
		}
		catch (SQLException lSQLException)
		{
			LogUtil.d(TAG, "message in dropFavoritesDb:" + lSQLException.getMessage());
		}
		return iResultCode;
	}
}
