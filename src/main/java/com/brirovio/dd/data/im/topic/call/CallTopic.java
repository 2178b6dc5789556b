/*
 * Fixes the call category, so subclasses supply only the path after dream/call/.
 */
package com.brirovio.dd.data.im.topic.call;

import com.brirovio.dd.data.im.topic.BaseTopic;

public abstract class CallTopic extends BaseTopic {

    @Override
    protected String getCategory() {
        return "call";
    }
}
