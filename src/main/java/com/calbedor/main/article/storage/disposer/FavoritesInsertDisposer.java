/*
 * Builds a favorite record from six query values, inserts it, and on success asks the servant
 * manager to sync that type through the stored Handler. Each parameter is checked in order, and
 * the first failure returns its own code: typeid -2, issync -3, action -4, timestamp -5, contentid
 * -6, content -5. All results come back as DisposerResult JSON strings.
 */
package com.calbedor.main.article.storage.disposer;

import android.net.Uri;
import android.os.Handler;

import com.calbedor.main.article.bean.DBFavoritesEntity;
import com.calbedor.main.article.storage.FavoritesDb;
import com.calbedor.main.article.storage.servant.FavoritiesServantManager;

public class FavoritesInsertDisposer extends AbsDisposer {
	
	private Handler mHandler;
	
	public FavoritesInsertDisposer(Handler handler) {
		mHandler = handler;
	}
	
	@Override
	public String execute(Uri uri) {
		String typeidStr = uri.getQueryParameter("typeid");
		int typeid;
		try {
			typeid = Integer.parseInt(typeidStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-2, "typeid参数错误").format();
		}
		String issyncStr = uri.getQueryParameter("issync");
		int issync;
		try {
			issync = Integer.parseInt(issyncStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-3, "issync参数错误").format();
		}
		String actionStr = uri.getQueryParameter("action");
		int action;
		try {
			action = Integer.parseInt(actionStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-4, "action参数错误").format();
		}
		String timestamp = uri.getQueryParameter("timestamp");
		// timestamp and content are kept as strings, so only their absence is rejected and an
		// empty value passes.
		if (timestamp == null) {
			return new DisposerResult(-5, "timestamp参数错误").format();
		}
		String contentidStr = uri.getQueryParameter("contentid");
		int contentid;
		try {
			contentid = Integer.parseInt(contentidStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-6, "contentid参数错误").format();
		}
		String content = uri.getQueryParameter("content");
		if (content == null) {
			return new DisposerResult(-5, "content参数错误").format();
		}
		
		FavoritesDb db = FavoritesDb.getInstance();
		DBFavoritesEntity fadbEntity = new DBFavoritesEntity();
		fadbEntity.setTypeId(typeid);
		fadbEntity.setIsSync(issync);
		fadbEntity.setAction(action);
		fadbEntity.setTimestamp(timestamp);
		fadbEntity.setContentId(contentid);
		fadbEntity.setContent(content);
		int rowId = db.insert(fadbEntity);
		String resultStr;
		// A return of 0 from insert counts as success: it syncs the type and gives code 0. Any
		// other value skips the sync and gives -1.
		if (rowId == 0){
			FavoritiesServantManager.getInstance().syncFavoritesRequest(typeid, mHandler);
			resultStr = new DisposerResult(0, "插入成功").format();
		} else {
			resultStr = new DisposerResult(-1, "插入失败").format();
		}
		return resultStr;
	}

}
