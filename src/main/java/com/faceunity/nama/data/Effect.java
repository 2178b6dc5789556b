package com.faceunity.nama.data;

import android.text.TextUtils;

/**
 * A face effect (sticker bundle). Built-in effects (state 1) carry drawable and string resources;
 * the others carry an icon URL and a description, and their bundle is a remote URL (state 2), being
 * downloaded (state 4) or a local file (state 3). Two effects are equal when name and type match.
 */
public class Effect {

    private final String name;
    private String path;
    private final int maxFace;
    private final int type;
    private int state;
    private final String icon;
    private final String desc;
    private final int iconRes;
    private final int descRes;

    public Effect(String name, String path, int maxFace, int type, int state, String icon, String desc) {
        this(name, path, maxFace, type, state, icon, desc, 0, 0);
    }

    public Effect(String name, int iconRes, String path, int maxFace, int type, int descRes) {
        this(name, path, maxFace, type, 1, null, null, iconRes, descRes);
    }

    private Effect(String name, String path, int maxFace, int type, int state, String icon, String desc,
                   int iconRes, int descRes) {
        this.name = name;
        this.path = path;
        this.maxFace = maxFace;
        this.type = type;
        this.state = state;
        this.icon = icon;
        this.desc = desc;
        this.iconRes = iconRes;
        this.descRes = descRes;
    }

    public String getName() {
        return name;
    }

    /** The bundle: a remote URL or a local file path, empty for no effect. */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMaxFace() {
        return maxFace;
    }

    public int getType() {
        return type;
    }

    /** 1 built in, 2 remote, 3 local file, 4 downloading. */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** The icon URL of a downloaded effect. */
    public String getIcon() {
        return icon;
    }

    /** The icon drawable of a built-in effect. */
    public int getIconRes() {
        return iconRes;
    }

    /** The description of a downloaded effect. */
    public String getDesc() {
        return desc;
    }

    /** The description string of a built-in effect, 0 for none. */
    public int getDescRes() {
        return descRes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Effect)) return false;
        Effect other = (Effect) o;
        return type == other.type && TextUtils.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + type;
    }
}
