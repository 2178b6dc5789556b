/*
 * Supplies the category "live" to the live topics, so each subclass only has to give its sub-path.
 */
package com.brirovio.dd.data.im.topic.live;

import com.brirovio.dd.data.im.topic.BaseTopic;

public abstract class LiveTopic extends BaseTopic {
    @Override
    protected String getCategory() {
        return "live";
    }
}
