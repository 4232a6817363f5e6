// Stand-in for a fragment that another program's plugin would supply: shows which plugin page belongs here.
package com.calbedor.framework.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PluginPlaceholderFragment extends Fragment {
    public static final String KEY_PLUGIN_URL = "plugin_placeholder_url";

    public static PluginPlaceholderFragment newInstance(String url, Bundle arguments) {
        PluginPlaceholderFragment fragment = new PluginPlaceholderFragment();
        Bundle args = arguments != null ? new Bundle(arguments) : new Bundle();
        args.putString(KEY_PLUGIN_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public String getPluginUrl() {
        return getArguments() != null ? getArguments().getString(KEY_PLUGIN_URL) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        text.setText("插件页面 " + getPluginUrl());
        return text;
    }
}
