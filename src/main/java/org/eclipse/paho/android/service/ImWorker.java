/*
 * Runs as a WorkManager task that holds a partial wake lock while the shared static ClientComms
 * checks for activity. It releases the lock when that check succeeds, fails or starts nothing. The
 * static comms must be set before WorkManager constructs the worker.
 */
package org.eclipse.paho.android.service;

import android.content.Context;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;

public class ImWorker extends Worker {

    /**
     * The client's comms this worker pings through. The served AlarmPingSender keeps its own
     * private comms and pings from its own alarm, so whoever schedules this worker sets it first.
     */
    static ClientComms comms;

    private PowerManager.WakeLock wakeLock;

   private final String wakeLockTag ;
    public ImWorker(@NonNull Context ctx, @NonNull WorkerParameters params) {
        super(ctx, params);
        // The constructor reads the client id from comms, so a null comms throws a
        // NullPointerException here.
        wakeLockTag = "MqttService.client." + comms.getClient().getClientId();
    }

    @NonNull
    @Override
    public Result doWork() {
        // 唤醒cpu
        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
        wakeLock.acquire();


        // The callbacks release the lock when the check completes, which can happen after doWork
        // has returned.
        final IMqttToken token = comms.checkForActivity(new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                wakeLock.release();
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable e) {
                wakeLock.release();
            }
        });
        // A null token means no check started and no callback will run; isHeld avoids releasing an
        // already released lock.
        if (token == null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Reports success whatever the check's later outcome.
        return Result.success();
    }
}
