/*
 * Downloads each entry's resource on a shared thread pool, one task per entry, and writes it to
 * the app cache directory under the entry's key. A timestamp stored per key in SPUtil decides
 * whether to fetch: a missing value or one older than the entry's timestamp triggers a download,
 * and the new timestamp is saved only after the file is written. obtainFileTimestamp reads a
 * number from the text after a URL's last '?'.
 */
package com.calbedor.main.article.web.preload;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.bean.GrayControlItemEntity;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.FileUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class PreloadHelper
{
	private final static String TAG = PreloadHelper.class.getSimpleName();

	public static void downloadResource(List<GrayControlItemEntity> list)
	{
		// A null or empty list starts no tasks.
		if (!CollectionUtils.isEmpty(list))
		{
			for (GrayControlItemEntity entity : list)
			{
				downloadResource(entity);
			}
		}
	}

	private static void downloadResource(final GrayControlItemEntity entity)
	{
		ExecutorService exec = AHThreadPoolExecutor.getInstance();
		exec.execute(new Runnable()
		{
			public void run()
			{
				try
				{
					String key = entity.key;
					if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(entity.value))
					{
						// A stored 0 means never downloaded; stored 100 with entry timestamp 120
						// downloads, while stored 120 with 120 does not.
						long localTimestamp = SPUtil.getLong(key, 0);
						long netTimestamp = StringUtil.getLong(entity.timestamp, 0);
						if (localTimestamp == 0 || localTimestamp < netTimestamp)
						{ // 需要更新
							LogUtil.d(TAG, "update resource:" + entity.key);
							String response = FileUtil.download(entity.value);
							if (!TextUtils.isEmpty(response))
							{
								Context context = PluginContext.getInstance().getContext();
								if (FileUtil.isCssOrJsFileExist(context, key))
								{ // 存在老文件，先删除
									FileUtil.removeCssOrJs(context, key);
								}
								InputStream in = new ByteArrayInputStream(response.getBytes());
								String filePath = context.getCacheDir() + File.separator + key;
								File file = FileUtil.writeFileFromInput(filePath, in);
								// The timestamp is committed only when the file was written, so a
								// failed write keeps the old value and the entry is fetched again
								// next time.
								if (file != null)
								{ // 下载成功
									try
									{
										SPUtil.commitLong(key, netTimestamp);
									}
									catch (InternalError e)
									{
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
				catch (Exception e)
				{
					// Any exception ends only this entry's task.
					e.printStackTrace();
				}
			}

		});
	}

	@SuppressWarnings("unused")
	private static String obtainFileName(String entityUrl)
	{
		if (TextUtils.isEmpty(entityUrl)) return "";
		int slashIndex = entityUrl.lastIndexOf("/");
		int questionMarkIndex = entityUrl.indexOf("?");
		if (questionMarkIndex == -1) questionMarkIndex = entityUrl.length() - 1;
		String fileName = entityUrl.substring(slashIndex + 1, questionMarkIndex);
		return fileName;
	}

	public static long obtainFileTimestamp(String entityUrl)
	{
		// Returns -1 when the URL is empty, has no '?', ends with '?', or the text after it is not
		// a plain number: "a.js?123" gives 123 and "a.js?v=1" gives -1.
		long timestamp = -1;
		if (TextUtils.isEmpty(entityUrl)) return timestamp;
		if (entityUrl.lastIndexOf("?") == -1) return timestamp;
		int length = entityUrl.length();
		int questionMarkIndex = entityUrl.lastIndexOf("?");
		if (questionMarkIndex + 1 < length)
		{
			String timestampStr = entityUrl.substring(questionMarkIndex + 1);
			try
			{
				timestamp = Long.valueOf(timestampStr).longValue();
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		return timestamp;
	}
}
