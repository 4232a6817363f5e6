/*
 * Builds and caches the single Fragment for one TabEntity. create(callback) builds it on the first
 * call and reports it, and later calls report the cached instance. obtain returns null until a
 * build has succeeded. Type 1 gives an article list that gets value and type as arguments, type 99
 * gives a browser page that loads the "url" query parameter of the tab's scheme, and any other
 * type gives no fragment.
 */
package com.calbedor.main.article.newenergy;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;

import com.calbedor.commonlib.tools.DES3Utils;
import com.calbedor.main.article.adapter.first.FragmentContract;
import com.calbedor.main.article.fragment.ArticleCommonBrowerFragment;
import com.calbedor.main.article.fragment.NewEnergyArticleListFragment;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.common.location.LocationHelper;

public class EnergyFragmentWrapper implements FragmentContract.Wrapper {
    private TabEntity mEntity;
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_VALUE = "value";

    private Fragment mFragment;

    private volatile boolean isCreating = false;

    public EnergyFragmentWrapper(TabEntity entity) {
        mEntity = entity;
    }

    @Override
    public Fragment obtain() {
        return mFragment;
    }

    @Override
    public Fragment create() {
        // Returns no fragment; fragments come only through the callback form.
        return null;
    }

    @Override
    public void create(FragmentContract.Callback callback) {

        if (isCreating) return;

        // With no callback nothing is built, so mFragment stays as it was.
        if (null == callback) {
            isCreating = false;
            return;
        } else if (null != mFragment) {
            // A built fragment is reused rather than rebuilt, so one wrapper always reports the
            // same instance.
            callback.onCallback(true, mFragment);
            isCreating = false;
            return;
        }

        mFragment = createOriginalFragment(mEntity);
        // Success is false for a null entity or a type other than 1 or 99; mFragment then stays
        // null and the next call tries again.
        callback.onCallback(null == mFragment ? false : true, mFragment);
        isCreating = false;
    }

    private Fragment createOriginalFragment(TabEntity entity) {
        if (null == entity) return null;

        Fragment f = null;

        if (entity.type == 1) {   // 文章列表
            f = new NewEnergyArticleListFragment();
            Bundle bundle = new Bundle();
            // 参数放在Bundle
            bundle.putString(PARAM_VALUE, entity.value);
            // The type goes in as text, so type 1 is stored as "1".
            bundle.putString(PARAM_TYPE, String.valueOf(entity.type));
            f.setArguments(bundle);

        } else if (entity.type == 99) { //外链
            f = new ArticleCommonBrowerFragment();
            ((ArticleCommonBrowerFragment) f).setBrowserTypeTag("", "", false);
            ((ArticleCommonBrowerFragment) f).setmCurrentCityId(LocationHelper.getInstance().getCurrentCityId())
                    .setmCurrentProvinceId(LocationHelper.getInstance().getCurrentProvinceId())
                    .setmCurrentCityName(LocationHelper.getInstance().getCurrentCityName());
            ((ArticleCommonBrowerFragment) f).setSecretImpl(new CommonBrowserFragment.SecretInterface() {
                @Override
                public String secret(String originValue) {
                    // Encrypts with DES3Utils, then Base64 without line breaks, then makes the
                    // text URL-safe: "+" becomes "-", "/" becomes "_", and "=" padding is dropped,
                    // so "ab+/==" would become "ab-_".
                    byte[] originValuebt = DES3Utils.encryptMode(originValue.getBytes());
                    // Stays empty when encryption returns null.
                    String mSecretStr = "";
                    if (originValuebt != null) {
                        mSecretStr = Base64.encodeToString(originValuebt, Base64.NO_WRAP);//2（NO_WRAP）
                        if (!TextUtils.isEmpty(mSecretStr)) {
                            mSecretStr = mSecretStr.replace("+", "-").replace("/", "_").replace("=", "");
                        }
                    }
                    return mSecretStr;
                }
            });
            Uri uri = Uri.parse(entity.scheme);
            // The page URL is taken from the scheme's "url" query parameter, e.g. a scheme ending
            // "?url=X" loads X; without that parameter loadUrl is null.
            String loadUrl = uri.getQueryParameter("url");
            LogUtil.d("energyweb", "loadurl:" + loadUrl);
            ((ArticleCommonBrowerFragment) f).setLoadUrl(loadUrl);
        }

        // Each new fragment starts hidden; the pager adapter sets it visible when its page becomes
        // primary.
        if (null != f)
            f.setUserVisibleHint(false);
        return f;
    }
}
