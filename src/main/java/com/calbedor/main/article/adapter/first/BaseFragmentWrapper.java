/*
 * Builds and caches the single fragment for one page item of type T. Subclasses are asked, in a
 * fixed order, for a plugin, React Native or H5 scheme, and a default fragment is built when all
 * three come back empty. The synchronous create() and the callback-based create(Callback) share
 * the cached mFragment, so whichever produces a fragment first supplies what later calls return.
 * In the callback path, plugin fragments come from PluginFragmentGenerator behind a loading dialog
 * until it answers; the other kinds are built inline. Query parameters of the scheme become the
 * new fragment's arguments or load URL.
 */
package com.calbedor.main.article.adapter.first;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;

import com.calbedor.commonlib.tools.DES3Utils;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.mainlib.business.reactnative.base.AHCommRNFragment;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.common.location.LocationHelper;

import java.util.Set;

/**
 * T is the raw page data handed to the subclass checks, and create treats a null or empty string
 * from a check as "not this kind".
 */
public abstract class BaseFragmentWrapper<T> implements FragmentContract.Wrapper {

    /**
     * Holds the cached result of creation; obtain() returns it as is, so it stays null until a
     * create call has produced a fragment.
     */
    private Fragment  mFragment;
    private T         mT;                   // 真正数据
    private FragmentContract.View mView;
    /**
     * Created lazily by showLoading on first use and reused afterwards.
     */
    private AHCustomProgressDialog vProgressDialog;
    /**
     * Set while create(Callback) is in progress; a second call during that time returns at once,
     * and its callback is never invoked.
     */
    private volatile boolean      isCreating = false;

    public BaseFragmentWrapper(FragmentContract.View view, T t) {
        this.mView = view;
        this.mT = t;
    }

    @Override
    public Fragment obtain() {
        return mFragment;
    }

    @Override
    public Fragment create() {
        // Because the cached fragment is reused, the scheme checks run again only while every
        // earlier creation has yielded null.
        if (mFragment != null) {
            return mFragment;
        }
        // The checks run plugin, then RN, then H5, and the first non-empty scheme decides; for
        // example, a T for which both the plugin and H5 checks return schemes becomes a plugin
        // fragment.
        String scheme = isPluginFragment(mT);
        if (!TextUtils.isEmpty(scheme)) {
            // 插件Fragment解析
            mFragment = createPluginFragmentSync(mView, scheme);
        } else {
            scheme = isRNFragment(mT);
            if (!TextUtils.isEmpty(scheme)) {
                // RN Fragment解析
                mFragment = createRNFragment(scheme);
            } else {
                scheme = isH5Fragment(mT);
                if (!TextUtils.isEmpty(scheme)) {
                    // H5 Fragment解析
                    mFragment = createH5Fragment(scheme);
                } else {
                    // 其它,由于某种因素抹杀掉schema特征的解析
                    mFragment = createDefaultFragment(mT);
                }
            }
        }
        // 避免出现Fragment初始化时会提前调用到setUserVisibleHint(true)的问题
        resetUserHintToFalse(mFragment);
        return mFragment;
    }

    @Override
    public void create(FragmentContract.Callback callback) {
        if (isCreating) {
            return;
        }
        // A null callback ends the call here without creating anything.
        if (callback == null) {
            isCreating = false;
            return;
        }
        if (mFragment != null) {
            // A cached fragment is delivered synchronously, inside this call.
            callback.onCallback(true, mFragment);
            isCreating = false;
            return;
        }
        // The flag is set only once work actually starts, so the early returns above never leave
        // it stuck at true.
        isCreating = true;
        String scheme = isPluginFragment(mT);
        if (!TextUtils.isEmpty(scheme)) {
            // 插件Fragment解析
            createPluginFragmentAsync(mView, scheme, new FragmentContract.Callback() {
                @Override
                public void onCallback(boolean success, Fragment fragment) {
                    // This runs both for generator results and for the early failure inside
                    // createPluginFragmentAsync, so the dialog is hidden and the flag cleared
                    // either way.
                    hideLoading();
                    // 避免出现Fragment初始化时会提前调用到setUserVisibleHint(true)的问题
                    resetUserHintToFalse(fragment);
                    // 记录住之前创建过的fragment
                    mFragment = fragment;
                    // mFragment is assigned before the caller is told, so a null result on failure
                    // leaves the cache empty and a later create tries again.
                    callback.onCallback(success, fragment);
                    isCreating = false;
                }
            });
        } else {
            scheme = isRNFragment(mT);
            if (!TextUtils.isEmpty(scheme)) {
                // RN Fragment解析
                mFragment = createRNFragment(scheme);
                // RN没有异步,但是判空
                // 避免出现Fragment初始化时会提前调用到setUserVisibleHint(true)的问题
                resetUserHintToFalse(mFragment);
                // Success only means the builder returned non-null; createRNFragment returns null
                // only for an empty scheme, which the check above already excludes.
                callback.onCallback(mFragment != null, mFragment);
                isCreating = false;
            } else {
                scheme = isH5Fragment(mT);
                if (!TextUtils.isEmpty(scheme)) {
                    // H5 Fragment解析
                    mFragment = createH5Fragment(scheme);
                    // H5没有异步,但是判空
                    // 避免出现Fragment初始化时会提前调用到setUserVisibleHint(true)的问题
                    resetUserHintToFalse(mFragment);
                    callback.onCallback(mFragment != null, mFragment);
                    isCreating = false;
                } else {
                    // 其它,由于某种因素抹杀掉schema特征的解析
                    mFragment = createDefaultFragment(mT);
                    // 默认的也没有异步,但是判空
                    // 避免出现Fragment初始化时会提前调用到setUserVisibleHint(true)的问题
                    resetUserHintToFalse(mFragment);
                    // createDefaultFragment may return null; the callback then reports false and
                    // the cache stays empty.
                    callback.onCallback(mFragment != null, mFragment);
                    isCreating = false;
                }
            }
        }
    }

    /**
     * 生成插件Fragment
     *
     * @param view
     * @param scheme
     */
    private Fragment createPluginFragmentSync(FragmentContract.View view, String scheme) {
        String _scheme = "";
        Bundle args = null;
        if (view == null || TextUtils.isEmpty(scheme)) {
            return null;
        }
        // The plugin id is the scheme without its query, while the arguments come from the full
        // scheme; for example, native-frag.com.a.B?aaa=bbb1 gives the id native-frag.com.a.B and a
        // Bundle with aaa=bbb1.
        _scheme = removeSchemeQueryParameters(scheme);
        try {
            args = getNativeFragmentArgs(scheme);
        } catch (Exception e) {
            // If parsing throws, args stays null and the plugin is still requested without
            // arguments.
            e.printStackTrace();
        }
        return view.createPluginFragment(_scheme, args);
    }

    /**
     * 异步生成插件Fragment
     *
     * @param view
     * @param scheme   完整的plugin的scheme，包含native-frag.com.autohome.main.user.AttentionFragment?aaa=bbb1&...
     * @param callback
     */
    private void createPluginFragmentAsync(FragmentContract.View view, String scheme, FragmentContract.Callback callback) {
        // With a null callback nothing is built and no dialog appears.
        if (callback == null) {
            return;
        }
        if (view == null || TextUtils.isEmpty(scheme)) {
            callback.onCallback(false, null);
            return;
        }
        // The dialog goes up before the request so it covers the whole asynchronous wait; the
        // wrapping callback in create(Callback) hides it.
        showLoading();
        PluginFragmentGenerator.CreateParams createParams = new PluginFragmentGenerator.CreateParams();
        createParams.view = view;
        createParams.callback = callback;
        createParams.scheme = removeSchemeQueryParameters(scheme);
        try {
            createParams.args = getNativeFragmentArgs(scheme);
        }catch (Exception e){
            e.printStackTrace();
        }

        PluginFragmentGenerator.getInstance().createPluginFragmentAsync(createParams);
    }

    /**
     * 先去除老的scheme中的参数信息
     */
    private static String removeSchemeQueryParameters(String scheme) {
        String newScheme = "";
        if (TextUtils.isEmpty(scheme)) {
            return newScheme;
        }
        newScheme = scheme;
        // Cuts at the first '?', so "a?b?c" gives "a". A scheme with no '?' is returned
        // unchanged.
        int queryIndex = scheme.indexOf("?");
        if (queryIndex != -1) {
            newScheme = scheme.substring(0, queryIndex);
        }
        return newScheme;
    }

    /**
     * 从新的插件的scheme中解析出参数
     */
    private static Bundle getNativeFragmentArgs(String scheme) {
        // 传递参数设置——私有scheme参数
        Bundle bundle = new Bundle();
        // An empty scheme yields an empty Bundle rather than null.
        if (TextUtils.isEmpty(scheme)) {
            return bundle;
        }
        Uri uri = Uri.parse(scheme);
        Set<String> paramNamesSet = uri.getQueryParameterNames();
        if (paramNamesSet != null && paramNamesSet.size() > 0) {
            for (String paramName : paramNamesSet) {
                // getQueryParameter returns the first decoded value, so for x=1&x=2 only "1" is
                // stored, and every value is put as a String.
                String paramValue = uri.getQueryParameter(paramName);
                bundle.putString(paramName, paramValue);
            }
        }
        return bundle;
    }

    /**
     * 生成RN Fragment
     *
     * @param scheme
     * @return
     */
    private AHCommRNFragment createRNFragment(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return null;
        }

        // The RN fragment is returned even when argument parsing throws; it then has no arguments.
        AHCommRNFragment rnFragment = new AHCommRNFragment();
        Bundle bundle = null;
        try {
            bundle = getRnFragmentArgs(scheme);
            if (bundle != null) {
                rnFragment.setArguments(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rnFragment;
    }

    /**
     * 从RN的scheme中解析出参数
     */
    private static Bundle getRnFragmentArgs(String scheme) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(scheme)) {
            return bundle;
        }
        Uri uri = Uri.parse(scheme);
        if (uri != null) {
            // Only the url parameter is used; for example, url=x%2Fp becomes
            // "x/p?hideStatusBar=0&hideNavigation=1", stored under rnUrl. Without url, the Bundle
            // is empty but is still attached by createRNFragment.
            String rnUrl = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(rnUrl)) {
                rnUrl = Uri.parse(rnUrl).buildUpon()
                        .appendQueryParameter("hideStatusBar", "0")
                        .appendQueryParameter("hideNavigation", "1")
                        .build().toString();
                bundle.putString("rnUrl", rnUrl);
            }
        }
        return bundle;
    }

    /**
     * 生成H5 Fragment
     *
     * @param scheme
     * @return
     */
    private CommonBrowserFragment createH5Fragment(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return null;
        }
        // 默认所有的h5都接入CommonBrowserFragment这个框架
        CommonBrowserFragment browserFragment = new CommonBrowserFragment();
        // 处理主管城市ID和定位城市ID
        browserFragment.setmCurrentCityId(LocationHelper.getInstance().getCurrentCityId())
                .setmCurrentProvinceId(LocationHelper.getInstance().getCurrentProvinceId())
                .setmCurrentCityName(LocationHelper.getInstance().getCurrentCityName()
                );
        // 加密
        browserFragment.setSecretImpl(new CommonBrowserFragment.SecretInterface() {
            @Override
            public String secret(String originValue) {
                // Encrypts the bytes of the value in the default charset with DES3Utils and
                // Base64-encodes them without line breaks. The result is then made URL-safe: +
                // becomes -, / becomes _, and = padding is dropped, so ab+/== becomes ab-_. A null
                // cipher result gives an empty string.
                byte[] originValuebt = DES3Utils.encryptMode(originValue.getBytes());
                String mSecretStr = "";
                if (originValuebt != null) {
                    mSecretStr = Base64.encodeToString(originValuebt, Base64.NO_WRAP);
                    if (!TextUtils.isEmpty(mSecretStr)) {
                        mSecretStr = mSecretStr.replace("+", "-")
                                .replace("/", "_")
                                .replace("=", "");
                    }
                }
                return mSecretStr;
            }
        });
        // loadurl
        Uri uri = Uri.parse(scheme);
        // A scheme with no url parameter passes null to setLoadUrl.
        String loadUrl = uri.getQueryParameter("url");
        browserFragment.setLoadUrl(loadUrl);
        return browserFragment;
    }

    /**
     * 插件Fragment创建提示
     */
    private void showLoading() {
        if (mView == null) {
            return;
        }
        // The first call creates the dialog through the view and makes it non-cancelable so the
        // user cannot dismiss it while the plugin loads; later calls only show it again if it is
        // hidden.
        if (vProgressDialog == null) {
            vProgressDialog = mView.showLoading("正在加载...");
            vProgressDialog.setCancelable(false);
            vProgressDialog.setCanceledOnTouchOutside(false);
        } else {
            if (!vProgressDialog.isShowing()) {
                vProgressDialog.show();
            }
        }
    }

    /**
     * 插件Fragment创建隐藏提示
     */
    private void hideLoading() {
        // Only dismisses the dialog, keeping the instance for the next showLoading to reuse.
        if (vProgressDialog != null && vProgressDialog.isShowing()) {
            vProgressDialog.dismiss();
        }
    }

    /**
     * 避免出现Fragment初始化时会提前调用到setUserVisibleHint(true)的问题
     *
     * @param fragment
     */
    private void resetUserHintToFalse(Fragment fragment) {
        if (fragment != null) {
            fragment.setUserVisibleHint(false);
        }
    }

    /**
     * 插件scheme不一定有specific characteristics
     *
     * @param t
     * @return
     */
    protected abstract String isPluginFragment(T t);

    /**
     * RN scheme一定有characteristics
     *
     * @param t
     * @return
     */
    protected abstract String isRNFragment(T t);

    /**
     * H5 scheme一定有characteristics
     *
     * @param t
     * @return
     */
    protected abstract String isH5Fragment(T t);

    /**
     * 其他杂
     *
     * @param t
     * @return
     */
    protected abstract Fragment createDefaultFragment(T t);
}
