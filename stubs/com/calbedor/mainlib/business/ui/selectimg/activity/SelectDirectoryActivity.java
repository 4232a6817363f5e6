// Stand-in for the maker's mainlib SelectDirectoryActivity: picks a picture folder.
package com.calbedor.mainlib.business.ui.selectimg.activity;

public class SelectDirectoryActivity extends android.app.Activity {
}
