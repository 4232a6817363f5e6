/*
 * Plain serializable holder for one quick-index entry: an id, a name, an icon and a checked flag,
 * each read and written through getter and setter pairs.
 */
package com.calbedor.main.article.bean;

public class QuickIndexBaseEntity implements java.io.Serializable {
    private String baseId;
    private String baseName;
    private String baseIcon;
    /**
     * Starts false, and only setChecked changes it.
     */
    private boolean checked;

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public String getBaseName() {
        return baseName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public void setBaseIcon(String baseIcon) {
        this.baseIcon = baseIcon;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getBaseIcon() {
        return baseIcon;
    }

    public boolean isChecked() {
        return checked;
    }
}
