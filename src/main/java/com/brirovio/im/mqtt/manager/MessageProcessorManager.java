/*
 * Single entry point for the whole process: it forwards each received MQTT message to one
 * GeneralMessageProcessor, and it logs any Exception the processor raises instead of rethrowing
 * it.
 */
package com.brirovio.im.mqtt.manager;

import android.util.Log;

import com.google.common.base.Predicate;

import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttMessage;

class MessageProcessorManager {
    
    private final static String                          logTag = MessageProcessorManager.class.getName();
    private static volatile  MessageProcessorManager          instance;
    private final            MessageProcessor processor;
    
    /**
     * 拉取 IM 消息队列
     *
     * @return 单例的队列消息
     */
    static MessageProcessorManager getInstance(List<Predicate<String>> filters) {
        // Double-checked locking on the volatile field builds the manager once; filters passed on
        // later calls are ignored, and building the manager starts the processor's worker thread.
        if (instance == null) {
            synchronized (MessageProcessorManager.class) {
                if (instance == null) {
                    instance = new MessageProcessorManager(filters);
                }
            }
        }
        return instance;
    }
    
    private MessageProcessorManager(List<Predicate<String>> filters) {
        this.processor = new GeneralMessageProcessor(filters) ;
    }
    
    /**
     * Dispatch消息到指定的mqtt处理器
     *
     * @param topic   topic
     * @param message message
     */
    void dispatch(String topic, MqttMessage message) {
        String.format("Receive message, topic: %s, message: %s, qos: %d",
                topic, new String(message.getPayload()), message.getQos());
        
        try {
            // process only enqueues the message, so this call returns quickly; filtering and
            // posting happen later on the worker thread.
            this.processor.process(topic, message);
        }
        catch (Exception e) {
            // Logs the topic and payload along with the exception; Errors are not caught here.
            Log.e(logTag,
                    String.format("Processor raised error while processing topic: %s, payload: %s",
                            topic, new String(message.getPayload())), e);
        }
    }
    
}
