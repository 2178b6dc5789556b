// Stand-in for the Aliyun player (not served; its native decoder cannot run here): a stream given by its URL.
package com.aliyun.player.source;

public class UrlSource {
    private String uri;

    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
}
