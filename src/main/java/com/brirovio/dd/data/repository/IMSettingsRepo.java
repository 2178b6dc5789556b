/*
 * Keeps at most one IMSettings row in the database, because save clears the table before
 * inserting. load returns the first row, or null when the table is empty or the DAO returns null.
 */
package com.brirovio.dd.data.repository;

import com.brirovio.dd.data.db.DatabaseFactory;
import com.brirovio.dd.data.db.dao.IMSettingsDao;
import com.brirovio.dd.data.model.IMSettings;

import java.util.List;

public class IMSettingsRepo {

    private IMSettingsDao mDao;

    public IMSettingsRepo() {
        mDao = DatabaseFactory.getDatabase().getIMSettingsDao();
    }

    public void deleteAll() {
        mDao.deleteAll();
    }

    public IMSettings load() {
        List<IMSettings> settings = mDao.getAll();
        if (settings != null && !settings.isEmpty()) {
            return settings.get(0);
        }
        return null;
    }

    public void save(IMSettings imSettings) {
        mDao.deleteAll();
        mDao.insertAll(imSettings);
    }

}
