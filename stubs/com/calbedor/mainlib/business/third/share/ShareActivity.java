// Stand-in for the maker's mainlib ShareActivity (Sina Weibo share screen): shows what would be shared and
// closes; there is no Weibo service here.
package com.calbedor.mainlib.business.third.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ShareActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText(String.valueOf(getIntent().getStringExtra("share_title_text")) + "\n"
                + String.valueOf(getIntent().getStringExtra("share_content_url")));
        setContentView(tv);
    }
}
