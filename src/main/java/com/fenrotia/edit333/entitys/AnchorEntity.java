package com.fenrotia.edit333.entitys;

/**
 * One choice of a popup list: key is what the code uses, value is the text shown.
 */
public class AnchorEntity {
    private String key;
    private String value;
    private int iconRes;

    public AnchorEntity(String key, String value, int iconRes) {
        this.key = key;
        this.value = value;
        this.iconRes = iconRes;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getIconRes() {
        return iconRes;
    }
}
