package com.faceunity.nama.data;

/**
 * One colour filter of the beauty panel: the renderer's filter name, its label and sample image,
 * its strength and whether it is the chosen one.
 */
public class BeautyBean {

    private final String name;
    private final int nameRes;
    private final int iconRes;
    private float level;
    private boolean selected;

    public BeautyBean(String name, int nameRes, int iconRes, float level) {
        this.name = name;
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.level = level;
    }

    /** The filter name the renderer knows. */
    public String o0O() {
        return name;
    }

    /** The label's string resource. */
    public int O0o() {
        return nameRes;
    }

    /** The sample image's drawable resource. */
    public int o0() {
        return iconRes;
    }

    /** The strength, 0 to 1. */
    public float oO0() {
        return level;
    }

    public void oO0O(float level) {
        this.level = level;
    }

    public boolean Oo0() {
        return selected;
    }

    public void o0OO(boolean selected) {
        this.selected = selected;
    }
}
