/*
 * Abstract processor base that gives each instance its own single-thread executor when it is
 * constructed.
 */
package com.brirovio.im.mqtt.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class BaseMessageProcessor implements MessageProcessor {
    
    private final ExecutorService executor;
    
    BaseMessageProcessor() {
        this.executor = Executors.newSingleThreadExecutor();
    }
    
}
