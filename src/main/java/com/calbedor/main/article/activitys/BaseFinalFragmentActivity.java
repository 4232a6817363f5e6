/*
 * Abstract activity base whose entry and exit animation hooks simply call the parent class, adding
 * nothing of their own.
 */
package com.calbedor.main.article.activitys;

import com.calbedor.mainlib.core.BaseCustomAnimFragmentActivity;

public abstract class BaseFinalFragmentActivity extends BaseCustomAnimFragmentActivity{
    @Override
    protected void onCreateAnim() {
        super.onCreateAnim();
    }
    @Override
    protected void finishAnim(){
        super.finishAnim();
    }

}
