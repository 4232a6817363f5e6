// Stand-in for the maker's PV log system: keeps the identity it is initialised with (cuid, user
// agent, device, province, city, ...); there is no log server to upload to.
package com.miravex.autohome.logsystem;

import android.content.Context;

import java.util.Map;

public class AHLogSystem {
    private static final AHLogSystem INSTANCE = new AHLogSystem();

    private Context context;
    private String cuid;
    private String userAgent;
    private String deviceId;
    private String provinceId;
    private String cityId;
    private String userId;
    private int platform;
    private Map<String, String> extras;
    private String channel;

    public static AHLogSystem getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String cuid, String userAgent, String deviceId, String provinceId,
                     String cityId, String userId, int platform, Map<String, String> extras, String channel) {
        this.context = context;
        this.cuid = cuid;
        this.userAgent = userAgent;
        this.deviceId = deviceId;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.userId = userId;
        this.platform = platform;
        this.extras = extras;
        this.channel = channel;
    }

    public boolean isInitialized() {
        return context != null;
    }

    public String getCityId() {
        return cityId;
    }

    public String getProvinceId() {
        return provinceId;
    }
}
