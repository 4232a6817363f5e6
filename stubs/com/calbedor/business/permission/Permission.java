// Stand-in for the maker's permission library: dangerous permission groups and their display names.
package com.calbedor.business.permission;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Permission {

    public static final class Group {
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
        public static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};
        public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};
    }

    /** 权限的中文名称(同组只出现一次) */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        if (permissions == null) {
            return names;
        }
        for (String p : permissions) {
            String name;
            if (p.contains("STORAGE")) {
                name = "存储";
            } else if (p.contains("LOCATION")) {
                name = "位置";
            } else if (p.contains("CAMERA")) {
                name = "相机";
            } else if (p.contains("RECORD_AUDIO")) {
                name = "麦克风";
            } else if (p.contains("PHONE")) {
                name = "电话";
            } else {
                name = p;
            }
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }
}
