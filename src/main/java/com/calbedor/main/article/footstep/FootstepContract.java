/*
 * Defines the model, presenter and view roles of the footstep screen and the objects passed
 * between them. The adapter calls the presenter for item and favorite taps and the view for share.
 * RequestParams carries the source type and a callback that receives the loaded list.
 */
package com.calbedor.main.article.footstep;

import android.app.Activity;
import android.os.Bundle;

import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.mainlib.common.view.AHErrorLayout;

import java.util.List;

public interface FootstepContract {
    String KEY_SOURCE = "key_source";
    int KEY_SOURCE_NEWS = 0;//图文
    int KEY_SOURCE_MOVIE = 1;//视频

    class RequestParams {
        /**
         * The source defaults to the movie value. The callback stays null until the caller sets
         * it.
         */
        public int source = KEY_SOURCE_MOVIE;
        public Response<List<CarNewsEntity>> queryResponse = null;

        /**
         * Subclasses must handle success. onFailure does nothing by default, so overriding it is
         * optional.
         */
        public static abstract class Response<T> {
            public abstract void onSuccess(T data);

            public void onFailure() {
            }
        }
    }

    interface Model {
        void loadData(RequestParams params);

        void release();
    }

    interface Presenter {
        void init(Bundle bundle);

        void release();

        void onItemClick(Activity activity, CarNewsEntity entity);

        void onItemFavoriteClick(FootstepAdapter.FootstepHolder holder, CarNewsEntity entity);
    }

    interface View {
        void setResult(List<CarNewsEntity> result);

        void showErrorLayout(int errType, String errMsg);

        void setErrorLayoutListener(AHErrorLayout.LoadActionListener listener);

        void hideErrorLayout();

        void showToast(int type, String message, int duration);

        void initStyle(int source);

        void openShareDrawer();
    }
}
