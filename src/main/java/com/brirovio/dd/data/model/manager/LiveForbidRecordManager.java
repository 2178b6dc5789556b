/*
 * Records which live sessions a user was forbidden from, through a LiveForbidRecordRepo. save and
 * deleteExpire queue their work, in order, on one private single-thread executor and return at
 * once; hadForbidden queries the repo directly on the calling thread, so a save still in the queue
 * is not yet visible to it.
 */
package com.brirovio.dd.data.model.manager;

import com.brirovio.dd.data.model.LiveForbidRecord;
import com.brirovio.dd.data.repository.LiveForbidRecordRepo;
import com.brirovio.dd.util.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiveForbidRecordManager {

    private static final String TAG = "LiveForbidRecordManager";

    private LiveForbidRecordRepo mRepo;

    private ExecutorService mExecutorService;

    public LiveForbidRecordManager() {
        mRepo = new LiveForbidRecordRepo();
        mExecutorService = Executors.newFixedThreadPool(1);
    }

    public void deleteExpire() {
        mExecutorService.submit(() -> {
            try {
                // The cutoff is now minus 259,200,000 ms (three days); deleteExpires receives that
                // timestamp, and any exception is logged rather than rethrown.
                long threeDays = 3 * 24 * 60 * 60 * 1000L;
                long threeDaysAgo = System.currentTimeMillis() - threeDays;
                mRepo.deleteExpires(threeDaysAgo);
            } catch (Exception e) {
                LogUtil.logError(TAG, e.getMessage());
            }
        });
    }

    public boolean hadForbidden(long uid, long lid) {
        return mRepo.load(uid, lid) != null;
    }

    public void save(long uid, long lid) {
        mExecutorService.submit(() -> {
            LiveForbidRecord record = new LiveForbidRecord();
            record.setUid(uid);
            record.setLiveId(lid);
            record.setTime(System.currentTimeMillis());
            mRepo.save(record);
        });
    }
}
