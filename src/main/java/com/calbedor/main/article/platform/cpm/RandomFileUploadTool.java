/*
 * Streams part of a local file to a URL as one multipart POST, so that an upload can resume from a
 * byte position. A caller builds the tool with a URL and user agent, calls setData and then calls
 * post once. post wraps the file in RandomAccessFileBody, which seeks to the start position and
 * copies bytes up to the maxOffset cap into the request. It then maps the outcome to a
 * ResponseBody status and text. cancel may run on another thread and sets flags on both the tool
 * and the body, and post shuts the client down in its finally block, so an instance serves one
 * request.
 */
package com.calbedor.main.article.platform.cpm;

import android.text.TextUtils;

import com.calbedor.mainlib.common.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MIME;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 
 * 断点续传文件上传
 * 
 */
public class RandomFileUploadTool {
	/**
	 * Connection and socket read timeouts in milliseconds, 30 seconds each.
	 */
	private static final int TIMEOUT = 30000;

	private HttpPost post;
	/**
	 * Volatile because cancel runs on a different thread from post; it is set only once post
	 * builds the body, so a cancel before then relies on isCancel instead.
	 */
	private volatile RandomAccessFileBody fileContentBody;
	private volatile boolean isCancel = false;
	private String keyName;
	private String filePath;
	private int startPosition;
	private int maxOffset;
	
	private HttpClient httpClient = new DefaultHttpClient();

	public RandomFileUploadTool(String urlStr, String userAgent) {
		post = new HttpPost(urlStr);

		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		HttpClientParams.setRedirecting(params, true);
		HttpProtocolParams.setUserAgent(params, userAgent);
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);

		post.setParams(params);
	}

	/**
	 * startPosition is the byte offset the file is seeked to, and maxOffset caps the bytes
	 * streamed from there; post reads these fields, so this must be called first.
	 */
	public void setData(String keyName, String filePath, int startPosition,int maxOffset) {
		this.keyName = keyName;
		this.filePath = filePath;
		this.startPosition = startPosition;
		this.maxOffset = maxOffset;
	}

	public void cancel() {
		LogUtil.v("CPMLOG", "#9 cancelPublish ");	
		isCancel = true;
		if (fileContentBody != null) {
			fileContentBody.cancel();
		}
	}

	public ResponseBody post() {
		try {
			MultipartEntity entry = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE, null,
					Charset.forName("UTF-8"));
			fileContentBody = new RandomAccessFileBody(filePath, startPosition,maxOffset);
			entry.addPart(keyName, fileContentBody);
			post.setEntity(entry);
			// Checked after the body is built, so a cancel that came before the body existed still
			// stops the request; a cancel during streaming is handled inside the body.
			if (!isCancel) {
				HttpResponse response = httpClient.execute(post);
				return new ResponseBody(response.getStatusLine()
						.getStatusCode(), EntityUtils.toString(response
						.getEntity()));
			}
			else {
				LogUtil.v("CPMLOG", "#10 cancelPublish ");	
				// A cancel before sending is reported as status 200 with a fixed message, not as
				// an error code.
				return new ResponseBody(200, "request is canceled");
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Any IOException maps to 504, including a failure to open the file and the timeouts
			// set in the constructor.
			return new ResponseBody(504, "request-time-out");
		} catch (Exception e) {
			e.printStackTrace();
			// Other exceptions, such as the IllegalArgumentException for an empty file path, map
			// to 400.
			return new ResponseBody(400, "bad-request-no-file");
		} finally {
			if (fileContentBody != null) {
				try {
					// Closing here covers paths where writeTo never ran, such as a cancel before
					// execute or a failed connection.
					fileContentBody.file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Shutting down the connection manager leaves this client unusable, so another upload
			// needs a new tool.
			endSend();
		}
	}

	public void endSend() {
		if (httpClient != null)
			httpClient.getConnectionManager().shutdown();
	}

	/**
	 * Content body that reads from a RandomAccessFile positioned at the start offset, honoring a
	 * byte cap and a cancel flag.
	 */
	private static class RandomAccessFileBody extends AbstractContentBody {
		private volatile boolean isCanceled;
		private RandomAccessFile file;
		private int maxOffset;
		private String fileName;

		public void cancel() {
			LogUtil.v("CPMLOG", "#11 cancelPublish ");	
			isCanceled = true;
		}

		public RandomAccessFileBody(final String filePath, int startPosition, int maxOffset,
				final String mimeType) throws Exception {
			super(mimeType);
			this.maxOffset = maxOffset;
			this.isCanceled = false;
			if (TextUtils.isEmpty(filePath)) {
				throw new IllegalArgumentException("filePath may not be null");
			}

			// Opening read-only and seeking here makes writeTo start at startPosition; a seek past
			// the end makes the first read return -1, so nothing is written.
			file = new RandomAccessFile(new File(filePath), "r");
			file.seek((long) startPosition);
			// Keeps the text after the last slash, e.g. "/sdcard/v/a.mp4" gives "a.mp4"; a path
			// with no slash stays whole because lastIndexOf returns -1.
			this.fileName = filePath.substring(filePath.lastIndexOf("/") + 1,
					filePath.length());
		}

		public RandomAccessFileBody(final String filePath, int startPosition, int maxOffset)
				throws Exception {
			this(filePath, startPosition,maxOffset, "application/octet-stream");
		}

		public void writeTo(final OutputStream out) throws IOException {

			if (out == null) {
				throw new IllegalArgumentException("Output stream may not be null");
			}

			try {
				byte[] tmp = new byte[4096];
				int len;
				int allBytes = 0;
				// The cap is tested before each write, so whole chunks go out until the total
				// reaches maxOffset; with full 4096-byte reads and maxOffset 524288000 it stops
				// after 128000 chunks. A cancel stops the loop after the current chunk, leaving a
				// shortened body.
				while ((len = file.read(tmp)) != -1) {
					if(allBytes >= maxOffset) {
						break;
					}
					if(isCanceled) {
						break;
					}
					out.write(tmp, 0, len);
					allBytes += len;
				}
				out.flush();
			} finally {
				// The file is closed after one pass, so the body cannot be written twice.
				file.close();
			}
		}

		public String getTransferEncoding() {
			return MIME.ENC_BINARY;
		}

		public String getCharset() {
			return null;
		}

		public long getContentLength() {
			// Returning -1 marks the length as unknown, so the request is streamed rather than
			// sized in advance; the amount sent depends on the cap, the file end and cancellation.
			return -1;
		}

		public String getFilename() {
			return fileName;
		}

	}

	/**
	 * Inner non-static class, so instances are created through a tool instance.
	 */
	public class ResponseBody implements Serializable {
		private static final long serialVersionUID = 4587967945345898967L;
		/** response code */
		public int responseCode = 200;
		/** response body */
		public String responseMsg = null;

		public ResponseBody(int responseCode, String responseBody) {
			this.responseCode = responseCode;
			this.responseMsg = responseBody;
		}

		@Override
		public String toString() {
			return "ResponseBody [responseCode=" + responseCode
					+ ", responseMsg=" + responseMsg + "]";
		}
	}
}
