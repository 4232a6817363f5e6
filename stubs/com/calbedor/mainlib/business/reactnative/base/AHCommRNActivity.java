// Stand-in for the maker's mainlib RN page activity (autohome://rninsidebrowser?url=rn://Module/Page). RN can't run here: it
// hosts an AHCommRNFragment for the page URL, which reports that there is no bundle.
package com.calbedor.mainlib.business.reactnative.base;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

public class AHCommRNActivity extends FragmentActivity {
    private AHCommRNFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(android.R.id.content + 1);
        setContentView(root);
        if (savedInstanceState == null) {
            mFragment = new AHCommRNFragment();
            Bundle args = new Bundle();
            Uri data = getIntent() == null ? null : getIntent().getData();
            if (data != null && data.getQueryParameter("url") != null) {
                args.putString("rnUrl", data.getQueryParameter("url"));
            }
            mFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(root.getId(), mFragment).commitNow();
        }
    }

    public AHCommRNFragment getRNFragment() {
        return mFragment;
    }
}
