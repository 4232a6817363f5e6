// Stand-in for the maker's mainlib SelectDirectoryActivity (the device's picture picker): lists the picture files
// of the device's Pictures and DCIM folders, lets the user tick up to "maxSelectNum" of them and returns their
// paths as the "selected_image_list" string list when "完成" is tapped.
package com.calbedor.mainlib.business.ui.selectimg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectDirectoryActivity extends Activity {
    public static final String EXTRA_MAX = "maxSelectNum";
    public static final String EXTRA_MAX_TOAST = "maxSelectNum_ToastMessage";
    public static final String RESULT_LIST = "selected_image_list";

    private final List<String> mPaths = new ArrayList<>();
    private ListView mList;
    private int mMax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMax = getIntent().getIntExtra(EXTRA_MAX, 9);
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            collect(Environment.getExternalStoragePublicDirectory(dir));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> finishWithSelection());
        root.addView(done);
        mList = new ListView(this);
        mList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        List<String> names = new ArrayList<>();
        for (String p : mPaths) {
            names.add(new File(p).getName());
        }
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        mList.setOnItemClickListener((parent, view, position, id) -> {
            if (mList.getCheckedItemCount() > mMax) {
                mList.setItemChecked(position, false);
                Toast.makeText(this, "您最多只能选择" + getIntent().getIntExtra(EXTRA_MAX_TOAST, mMax) + "张图片", Toast.LENGTH_SHORT).show();
            }
        });
        root.addView(mList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            String n = f.getName().toLowerCase();
            if (f.isFile() && (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".webp"))) {
                mPaths.add(f.getAbsolutePath());
            }
        }
    }

    /** The list view the picker shows (one row a picture). */
    public ListView getListView() {
        return mList;
    }

    private void finishWithSelection() {
        ArrayList<String> out = new ArrayList<>();
        SparseBooleanArray checked = mList.getCheckedItemPositions();
        for (int i = 0; i < mPaths.size(); i++) {
            if (checked.get(i)) {
                out.add(mPaths.get(i));
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(RESULT_LIST, out));
        finish();
    }
}
