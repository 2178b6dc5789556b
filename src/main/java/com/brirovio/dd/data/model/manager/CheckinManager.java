/*
 * Forwards both calls to a CheckinRepo it creates itself, so each manager instance owns its own
 * repository.
 */
package com.brirovio.dd.data.model.manager;

import com.brirovio.dd.data.repository.CheckinRepo;

public class CheckinManager {

    private CheckinRepo mRepo;

    public CheckinManager() {
        mRepo = new CheckinRepo();
    }

    public void setHaveShowCheckinDialog() {
        mRepo.setHaveShowCheckinDialog();
    }

    public boolean shouldShowCheckinDialog() {
        return mRepo.shouldShowCheckinDialog();
    }
}
