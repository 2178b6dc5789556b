/*
 * Builds an MQTT topic string by joining a fixed root, an optional category and a subclass's sub
 * path with slashes.
 */
package com.brirovio.dd.data.im.topic;

import android.text.TextUtils;

import com.brirovio.im.mqtt.protocol.topic.Topic;

public abstract class BaseTopic implements Topic {

    protected String root = "dream";

    protected abstract String getCategory();

    protected abstract String getSubPath();


    @Override
    public String getTopic() {
        // A null or empty category drops its segment, so GlobalTopic gives dream/bcast, while
        // category zoo with sub path 7/bcast gives dream/zoo/7/bcast.
        if (TextUtils.isEmpty(getCategory())) {
            return root + "/" + getSubPath();

        }else
            return root + "/" + getCategory() + "/" + getSubPath();

    }
}
