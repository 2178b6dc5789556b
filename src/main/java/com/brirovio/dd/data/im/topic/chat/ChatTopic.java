/*
 * Fixes the chat category, so every subclass's topic starts with dream/chat/.
 */
package com.brirovio.dd.data.im.topic.chat;

import com.brirovio.dd.data.im.topic.BaseTopic;

public abstract class ChatTopic extends BaseTopic {

    @Override
    protected String getCategory() {
        return "chat";
    }
}
