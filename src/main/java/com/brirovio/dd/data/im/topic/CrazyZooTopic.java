/*
 * Names one zoo's broadcast topic under the zoo category, so zooId 42 gives dream/zoo/42/bcast.
 */
package com.brirovio.dd.data.im.topic;

public class CrazyZooTopic extends BaseTopic {
    private long zooId;

    public CrazyZooTopic(long zooId) {
        this.zooId = zooId;
    }

    @Override
    protected String getCategory() {
        return "zoo";
    }

    @Override
    protected String getSubPath() {
        return zooId + "/bcast";
    }
}
