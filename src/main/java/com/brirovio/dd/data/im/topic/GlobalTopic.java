/*
 * Returns no category, so getTopic skips that segment and yields dream/bcast.
 */
package com.brirovio.dd.data.im.topic;

public class GlobalTopic extends BaseTopic {


    public GlobalTopic() {

    }

    @Override
    protected String getCategory() {
        return null;
    }

    @Override
    protected String getSubPath() {
        return "bcast";
    }
}
