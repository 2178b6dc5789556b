package com.brirovio.dd.ui.widget.sortlayout;

/**
 * The data of one cover slot: its image url, empty for a free slot.
 */
public class ItemData {
    private String url;

    public ItemData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
