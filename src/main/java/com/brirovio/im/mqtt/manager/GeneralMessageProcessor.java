/*
 * Moves received MQTT messages off the calling thread. process wraps each payload in an
 * InstantMessage and puts it on an unbounded queue, and one pool thread running run() takes the
 * messages in order. That thread drops any message whose payload matches an app filter and posts
 * the rest to EventBus. The queue is the only state shared by the two sides, and the worker starts
 * as soon as the object is built.
 */
package com.brirovio.im.mqtt.manager;

import android.os.Process;

import com.google.common.base.Predicate;
import com.brirovio.im.api.events.biz.InstantMessage;
import com.brirovio.im.util.EventBusUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;

import org.eclipse.paho.client.mqttv3.MqttMessage;

class GeneralMessageProcessor implements MessageProcessor, Runnable {

    private final ScheduledExecutorService executor;
    private final LinkedBlockingQueue<InstantMessage> queue;
    private final List<Predicate<String>> filters;
    
    GeneralMessageProcessor(List<Predicate<String>> filters) {
        this.filters = filters;
        this.queue = new LinkedBlockingQueue<>();
        // Three pool threads; one is held for good by run().
        this.executor = Executors.newScheduledThreadPool(3);
        this.executor.execute(this);
    }
    
    private void enqueue(String topic, MqttMessage message) {
        try {
            // Payload bytes are decoded with the platform default charset; put never waits for
            // space on this unbounded queue.
            this.queue.put(new InstantMessage(topic, new String(message.getPayload())));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void process(String topic, MqttMessage message) {
        // Enqueueing happens on the calling thread, so messages enter the queue in arrival order.
        enqueue(topic, message);
    }
    
    @Override
    public void run() {
        try {
            messages:
            while (true) {
                final InstantMessage message = this.queue.take();
                if (message == null) {
                    continue;
                }
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    // APP层过滤接口，命中的消息不再分发
                    for (Predicate<String> filter : this.filters) {
                        // The first filter that returns true ends the checks and skips posting;
                        // with an empty filter list every message is posted.
                        if (filter.apply(message.getPayload())) {
                            String.format("Apply filter to payload: %s", message.getPayload());
                            continue messages;
                        }
                    }

                    EventBusUtils.postMessage(message);
                }
                catch (RuntimeException e) {
                    // A runtime failure in a filter or in posting drops only that message, and the
                    // loop goes on with the next one.
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e) {
            // Reached when take is interrupted, which returns from run and ends the worker, since
            // nothing restarts it.
            e.printStackTrace();
        }
    }
}
