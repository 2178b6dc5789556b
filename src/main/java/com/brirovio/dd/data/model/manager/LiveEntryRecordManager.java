/*
 * Records which live session each user has entered, through a LiveEntryRecordRepo. Writes and the
 * expiry purge run one at a time on a private single-thread executor, so they keep submission
 * order, while hadEntered reads synchronously on the caller's thread and may not yet see a record
 * whose save is still queued.
 */
package com.brirovio.dd.data.model.manager;

import com.brirovio.dd.data.model.LiveEntryRecord;
import com.brirovio.dd.data.repository.LiveEntryRecordRepo;
import com.brirovio.dd.util.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiveEntryRecordManager {

    private static final String TAG = "LiveEntryRecordManager";

    private LiveEntryRecordRepo mRepo;

    private ExecutorService mExecutorService;

    public LiveEntryRecordManager() {
        mRepo = new LiveEntryRecordRepo();
        mExecutorService = Executors.newFixedThreadPool(1);
    }

    public void deleteExpire() {
        mExecutorService.submit(() -> {
            try {
                // Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000, subtracted
                // from now to give the cutoff.
                long threeDays = 3 * 24 * 60 * 60 * 1000L;
                long threeDaysAgo = System.currentTimeMillis() - threeDays;
                mRepo.deleteExpires(threeDaysAgo);
            } catch (Exception e) {
                LogUtil.logError(TAG, e.getMessage());
            }
        });
    }

    public boolean hadEntered(long uid, long lid) {
        return mRepo.load(uid, lid) != null;
    }

    public void save(long uid, long lid) {
        mExecutorService.submit(() -> {
            LiveEntryRecord record = new LiveEntryRecord();
            record.setUid(uid);
            record.setLiveId(lid);
            record.setTime(System.currentTimeMillis());
            mRepo.save(record);
        });
    }
}
