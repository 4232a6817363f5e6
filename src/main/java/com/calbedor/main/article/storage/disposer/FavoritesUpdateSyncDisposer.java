/*
 * Updates a favorite's action and timestamp, located by typeid and contentid, through
 * updateSyncData, and optionally triggers a favorites sync afterwards. Parameter errors map to
 * typeid -5, contentid -6, action -3 and timestamp -4, and the outcome is a DisposerResult JSON
 * string.
 */
package com.calbedor.main.article.storage.disposer;

import android.net.Uri;
import android.os.Handler;

import com.calbedor.main.article.bean.DBFavoritesEntity;
import com.calbedor.main.article.storage.FavoritesDb;
import com.calbedor.main.article.storage.servant.FavoritiesServantManager;

public class FavoritesUpdateSyncDisposer extends AbsDisposer {

	private Handler mHandler;
	/**
	 * Defaults to true, so an instance built with the one-argument constructor syncs after every
	 * successful update; passing false skips the sync.
	 */
	private boolean isSync = true;
	
	public FavoritesUpdateSyncDisposer(Handler handler) {
		mHandler = handler;
	}
	
	public FavoritesUpdateSyncDisposer(Handler handler, boolean isSync) {
		mHandler = handler;
		this.isSync = isSync;
	}
	
	@Override
	public String execute(Uri uri) {
		String typeidStr = uri.getQueryParameter("typeid");
		int typeid;
		try {
			typeid = Integer.parseInt(typeidStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-5, "typeid参数错误").format();
		}
		String contentidStr = uri.getQueryParameter("contentid");
		int contentid;
		try {
			contentid = Integer.parseInt(contentidStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-6, "contentid参数错误").format();
		}
		String actionStr = uri.getQueryParameter("action");
		int action;
		try {
			action = Integer.parseInt(actionStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-3, "issync参数错误").format();
		}
		String timestamp = uri.getQueryParameter("timestamp");
		if (timestamp == null) {
			return new DisposerResult(-4, "timestamp参数错误").format();
		}
		
		FavoritesDb db = FavoritesDb.getInstance();
		// Only the type, content id, action and timestamp are set; issync and content stay at
		// whatever the entity defaults to.
		DBFavoritesEntity faDbEntity = new DBFavoritesEntity();
		faDbEntity.setTypeId(typeid);
		faDbEntity.setContentId(contentid);
		faDbEntity.setAction(action);
		faDbEntity.setTimestamp(timestamp);
		int rowId = db.updateSyncData(faDbEntity);
		String resultStr;
		// Zero from updateSyncData is success. With isSync false the result is still code 0, but
		// no sync request is sent.
		if (rowId == 0){
			if (isSync) {
				FavoritiesServantManager.getInstance().syncFavoritesRequest(typeid, mHandler);
			}
			resultStr = new DisposerResult(0, "更新成功").format();
		} else {
			resultStr = new DisposerResult(-1, "更新失败").format();
		}
		return resultStr;
	}

}
