/*
 * Runs one Runnable on AsyncTask's shared thread pool and, when a listener is given, calls it back
 * after the work finishes.
 */
package com.calbedor.main.article.storage.util;

import android.os.AsyncTask;

public class ArticleAsyncTask extends AsyncTask<Runnable, Void, Void> {

    private OnCompleteListener mListener;

    public static void executeOnExecutor(Runnable runnable) {
        new ArticleAsyncTask().executeOnExecutor(THREAD_POOL_EXECUTOR, runnable);
    }

    public static void executeOnExecutor(Runnable runnable, OnCompleteListener listener) {
        new ArticleAsyncTask(listener).executeOnExecutor(THREAD_POOL_EXECUTOR, runnable);
    }

    public ArticleAsyncTask() {

    }

    public ArticleAsyncTask(OnCompleteListener listener) {
        this.mListener = listener;
    }

    @Override
    protected Void doInBackground(Runnable... params) {
        if (params != null) {
            // Only the first Runnable is run; both static helpers pass exactly one.
            Runnable runnable = params[0];
            if (runnable != null) {
                runnable.run();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // onPostExecute runs on the main thread, so the listener may update the UI.
        if (mListener != null) {
            mListener.onComplete();
        }
        super.onPostExecute(aVoid);
    }

    public interface OnCompleteListener {
        void onComplete();
    }
}
