package com.calbedor.main.article.bean;

/**
 * A recommended app in a list (data type 2): its name, icon, package (the app's scheme) and the
 * page to download it from.
 */
public class AppRecommandEntity {
    public String appName;
    public String iconUrl;
    public String packageName;
    public String downUrl;
    public String description;

    public AppRecommandEntity(String appName, String iconUrl, String packageName, String downUrl, String description) {
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.packageName = packageName;
        this.downUrl = downUrl;
        this.description = description;
    }

    /** Only the package is known (a special topic's app row). */
    public AppRecommandEntity(String packageName, String downUrl) {
        this(null, null, packageName, downUrl, null);
    }
}
