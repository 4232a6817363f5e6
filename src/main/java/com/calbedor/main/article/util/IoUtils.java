/*
 * Stream helpers: one closes a stream without throwing, and one copies a stream while a progress
 * listener can stop the copy.
 */
package com.calbedor.main.article.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

    /** 复制进度回调；返回 false 时中止复制 */
    public interface CopyListener {
        boolean onBytesCopied(int current, int total);
    }

    /**
     * Every exception from close is swallowed, not only IOException.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** 复制完整返回 true，被 listener 中止返回 false */
    public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener, int bufferSize) throws IOException {
        // total is the available() estimate, taken once at the start. It can be smaller than the
        // number of bytes actually copied, even 0.
        int total = is.available();
        int current = 0;
        byte[] bytes = new byte[bufferSize];
        int count;
        // The listener first sees (0, total) before any read. A false return at any point stops
        // the copy without flushing os.
        if (listener != null && !listener.onBytesCopied(current, total)) {
            return false;
        }
        while ((count = is.read(bytes, 0, bufferSize)) != -1) {
            os.write(bytes, 0, count);
            current += count;
            if (listener != null && !listener.onBytesCopied(current, total)) {
                return false;
            }
        }
        os.flush();
        return true;
    }
}
