/*
 * Holds one beauty adjustment as a type key, an index and a level; only the level can change after
 * construction, through setLevel.
 */
package com.brirovio.dd.filter;

public class Beauty {

    /**
     * The key that BeautyFilter.applyBeauty matches, such as "blur".
     */
    private String type;
    private int index;
    private float level;

    public void setLevel(float level) {
        this.level = level;
    }

    public int getIndex() {
        return index;
    }

    public float getLevel() {
        return level;
    }

    public String getType() {
        return type;
    }

    public Beauty(String type, int index, float level) {
        this.type = type;
        this.index = index;
        this.level = level;
    }

    public Beauty() {

    }
}
