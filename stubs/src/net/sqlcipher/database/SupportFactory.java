/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SupportFactory (its native library can't load
 * under Robolectric): opens the database through the framework SQLite (androidx.sqlite's
 * FrameworkSQLiteOpenHelperFactory), which Robolectric runs. The passphrase is not used, so the
 * file is not encrypted.
 */
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {
    private final SupportSQLiteOpenHelper.Factory delegate = new FrameworkSQLiteOpenHelperFactory();

    public SupportFactory(byte[] passphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return delegate.create(configuration);
    }
}
