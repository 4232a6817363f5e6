/*
 * Base fragment with empty skin-change and new-intent hooks that subclasses may override.
 */
package com.calbedor.main.article.fragment;

import android.content.Intent;

import com.calbedor.mainlib.common.view.BaseFragment;

public class BaseArticleFragment extends BaseFragment {

    public void onSkinChangedFragment() {
    }

    public void onNewIntent(Intent intent) {
    }

}
