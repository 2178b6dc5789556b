/*
 * Drives subscribe, unsubscribe and publish through MqttManager and reports each outcome through
 * abstract callbacks that subclasses implement. Each operation asks MqttManager for a completion
 * token. With no token it calls the failure callback at once on the calling thread with a null
 * cause; otherwise it hands a check task to a static pool of four threads that every instance
 * shares. That task waits on the token for the keep-alive interval from MqttOpts and then calls
 * the matching success or failure callback.
 */
package com.brirovio.im.mqtt.manager;

import android.os.Process;

import androidx.annotation.Nullable;

import com.google.common.base.Optional;
import com.brirovio.im.api.MqttOpts;
import com.brirovio.im.mqtt.Publication;
import com.brirovio.im.mqtt.Subscription;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Base module for topic subscribe/unsubscribe and message publish.
 */
abstract class ModuleManager {
    
    protected final MqttManager mqttManager;
    private final   MqttOpts    opts;
    /**
     * The pool is static, so every ModuleManager shares these four threads, and more than four
     * slow token waits queue behind one another.
     */
    private final static     ExecutorService executor = Executors.newFixedThreadPool(4);
    
    ModuleManager(MqttManager mqttManager, MqttOpts opts) {
        // Rejected early because every operation and every check task dereferences the manager.
        if (mqttManager == null) {
            throw new IllegalArgumentException("MQTT manager cannot be null");
        }
        
        this.mqttManager = mqttManager;
        this.opts = opts;
    }
    
    /**
     * Unsubscribe all current subscriptions.
     */
    public void unsubscribeAll() {
        Subscription[] subscriptions = mqttManager.getSubscriptions();
        // With nothing to remove, this returns without calling any callback, so no unsubscribe
        // event is posted.
        if (subscriptions == null || subscriptions.length == 0) {
            return;
        }
        
        // All current subscriptions go in one request, so they succeed or fail together and
        // produce a single callback.
        Optional<IMqttToken> token = this.mqttManager.unsubscribe(subscriptions);
        if (!token.isPresent()) {
            this.onUnsubscribeFailed(subscriptions, null);
            return;
        }
        
        // The keep-alive interval in milliseconds serves as the time limit for the token wait.
        ModuleManager.executor.submit(
                new CheckUnsubscribeOperation(
                        this, token.get(), this.opts.getKeepAliveMillis(), subscriptions));
    }
    
    /**
     * 取消主题订阅
     *
     * @param subscriptions 主题订阅
     */
    public void unsubscribe(Subscription[] subscriptions) {
        
        // There is no empty-array check here, as there is in unsubscribeAll; the array goes to
        // MqttManager as given.
        Optional<IMqttToken> token = this.mqttManager.unsubscribe(subscriptions);
        if (!token.isPresent()) {
            this.onUnsubscribeFailed(subscriptions, null);
            return;
        }
        
        ModuleManager.executor.submit(
                new CheckUnsubscribeOperation(
                        this, token.get(), this.opts.getKeepAliveMillis(), subscriptions));
    }
    
    /**
     *发布消息
     *
     * @param publication 新建的发布消息
     */
    public void publish(Publication publication) {
        
        Optional<IMqttToken> token = this.mqttManager.publish(publication);
        if (!token.isPresent()) {
            this.onPublishFailed(publication, null);
            return;
        }
        // The publication object travels with the task, so its callback reports the same instance.
        ModuleManager.executor.submit(
                new CheckPublishOperation(
                        this, token.get(), this.opts.getKeepAliveMillis(), publication));
    }
    
    /**
     * 订阅主题
     *
     * @param subscriptions 订阅
     */
    public void subscribe(Subscription[] subscriptions) {
        Optional<IMqttToken> token = this.mqttManager.subscribe(subscriptions);
        if (!token.isPresent()) {
            this.onSubscribeFailed(subscriptions, null);
            return;
        }
        ModuleManager.executor.submit(
                new CheckSubscribeOperation(
                        this, token.get(), this.opts.getKeepAliveMillis(), subscriptions));
    }
    
    /**
     * 订阅成功回调
     *
     * @param subscriptions subscriptions
     */
    abstract void onSubscribeSuccess(Subscription[] subscriptions);
    
    /**
     * 订阅失败回调
     *
     * @param subscriptions subscriptions
     */
    abstract void onSubscribeFailed(Subscription[] subscriptions, @Nullable Throwable t);
    
    /**
     * 发布成功回调
     *
     * @param publication publication
     */
    abstract void onPublishSuccess(Publication publication);
    
    /**
     * 发布失败回调
     *
     * @param publication publication
     */
    abstract void onPublishFailed(Publication publication, @Nullable Throwable t);
    
    /**
     * 取消订阅成功回调
     *
     * @param subscriptions subscriptions
     */
    abstract void onUnsubscribeSuccess(Subscription[] subscriptions);
    
    /**
     * 取消订阅失败回调
     *
     * @param subscriptions subscriptions
     */
    abstract void onUnsubscribeFailed(Subscription[] subscriptions, @Nullable Throwable t);
    
    /**
     * Routes the token outcome to the subscribe callbacks and carries the subscriptions array for
     * them.
     */
    static class CheckSubscribeOperation extends BaseCheckOperation {
        
        final Subscription[] subscriptions;
        
        CheckSubscribeOperation(ModuleManager manager, IMqttToken token, long timeout, Subscription[] subscriptions) {
            super(manager, token, timeout);
            this.subscriptions = subscriptions;
        }
        
        @Override
        void onSuccess() {
            this.manager.onSubscribeSuccess(subscriptions);
        }
        
        @Override
        void onError(Throwable t) {
            this.manager.onSubscribeFailed(this.subscriptions, t);
        }
    }
    
    /**
     * Reuses the subscriptions field of the subscribe check but overrides both callbacks; dropping
     * either override would report an unsubscribe as a subscribe.
     */
    static class CheckUnsubscribeOperation extends CheckSubscribeOperation {
        
        CheckUnsubscribeOperation(ModuleManager manager, IMqttToken token, long timeout, Subscription[] subscriptions) {
            super(manager, token, timeout, subscriptions);
        }
        
        @Override
        void onSuccess() {
            manager.onUnsubscribeSuccess(this.subscriptions);
        }
        
        @Override
        void onError(Throwable t) {
            manager.onUnsubscribeFailed(this.subscriptions, t);
        }
    }
    
    /**
     * Works like the subscribe check, but reports a single Publication.
     */
    static class CheckPublishOperation extends BaseCheckOperation {
        
        final Publication publication;
        
        CheckPublishOperation(ModuleManager manager, IMqttToken token, long timeout, Publication publication) {
            super(manager, token, timeout);
            this.publication = publication;
        }
        
        @Override
        void onSuccess() {
            this.manager.onPublishSuccess(this.publication);
        }
        
        @Override
        void onError(Throwable t) {
            this.manager.onPublishFailed(this.publication, t);
        }
    }
    
    /**
     * Runnable shared by the three checks: it holds the token, a wait limit in milliseconds and
     * the manager to call back.
     */
    abstract static class BaseCheckOperation implements Runnable {
        
        ModuleManager manager;
        private final IMqttToken token;
        private final long timeout;
        
        BaseCheckOperation(ModuleManager manager, IMqttToken token, long timeout) {
            this.manager = manager;
            this.token = token;
            this.timeout = timeout;
        }
        
        abstract void onError(Throwable t);

        abstract void onSuccess();
        
        @Override
        public void run() {
            // Lowers the priority of the pool thread, and the setting stays with that thread for
            // the tasks it runs later.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            
            try {
                this.token.waitForCompletion(this.timeout);
                // Success needs both completion and no stored exception; if the wait returns with
                // the token incomplete, onError receives getException(), which may be null.
                if (this.token.isComplete() && this.token.getException() == null) {
                    this.onSuccess();
                }
                else {
                    this.onError(this.token.getException());
                }
            }
            catch (Exception e) {
                // Exceptions thrown by the wait itself, or by a success callback, also end in
                // onError, so an onSuccess that throws is followed by the failure callback.
                onError(e);
            }
        }
        
    }
}
