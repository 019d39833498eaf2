/*
 * Builds a version-1 cloud_seal.db by hand with raw SQLite, then opens it through the app's
 * database from CloudSeal.getDatabase(). Opening it must migrate the file. The DAO query for
 * not-uploaded rows then runs on the IO scheduler and hands its result back to the test thread
 * through a latch. The test passes only if the row written before the migration comes back with
 * its affix code and with no moved value.
 */
package cn.valrera.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.observer.ObserverBase;
import cn.valrera.CloudSeal;
import cn.valrera.model.run.SealAffix;
import rx.IoScheduler;

/** A version-1 SealAffix table is migrated to version 5, passes the schema check and keeps its rows. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseMigrationTest {

    @Test
    public void version1TableMigratesTo5() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("cloud_seal.db");
        // The databases directory may not exist yet in a fresh Robolectric app, and opening a
        // database file needs its parent directory.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // This column list is the old schema; the migration must turn it into what the current
        // entity expects, or opening the database fails the schema check.
        old.execSQL("CREATE TABLE SealAffix (sealAffixId INTEGER, sealId INTEGER, sealAuthorizeId INTEGER,"
                + " affixCode TEXT, affixTime INTEGER, affixTimeClient INTEGER, affixUserId INTEGER, affixAddress TEXT,"
                + " affixLongitude REAL, affixLatitude REAL, opUserId INTEGER, opTime INTEGER, materialCode TEXT,"
                + " transCode TEXT, affixUserName TEXT, authorizeUserName TEXT, ownerUserName TEXT, opUserName TEXT,"
                + " sealCode TEXT, imageWhiteBase64 TEXT, imageUvBase64 TEXT, affixState TEXT, affixAbnormal TEXT,"
                + " affixTimeBegin INTEGER, affixTimeEnd INTEGER, opTimeBegin INTEGER, opTimeEnd INTEGER,"
                + " moveState INTEGER, moveVideo TEXT, uploaded INTEGER, videoState INTEGER)");
        // Only four columns are filled; uploaded = 0 is what makes this row a result of
        // getNotUploaded.
        old.execSQL("INSERT INTO SealAffix (sealAffixId, sealId, affixCode, uploaded) VALUES (?, ?, ?, ?)",
                new Object[]{7L, 3L, "A-7", 0});
        // setVersion writes SQLite's user_version, which the app's opener compares with its own
        // version to decide that a migration is needed.
        old.setVersion(1);
        // Closing releases the file before the app's own connection opens it.
        old.close();

        // A one-element array lets the anonymous observer store its result, because it cannot
        // assign a local variable.
        final List<?>[] rows = new List<?>[1];
        final CountDownLatch done = new CountDownLatch(1);
        ((CloudSeal) context).getDatabase().getSealAffixDao().getNotUploaded()
                .subscribeOn(IoScheduler.IO)
                .subscribe(new ObserverBase<List<SealAffix>>() {
                    @Override
                    public void onSuccess(List<SealAffix> list) {
                        rows[0] = list;
                        done.countDown();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The latch is counted down on failure too, so the test does not sit out
                        // the full 20 s. rows[0] stays null and the size check then throws.
                        e.printStackTrace();
                        done.countDown();
                    }
                });
        // The await result is ignored; a timeout also leaves rows[0] null and fails at the size
        // check.
        done.await(20, TimeUnit.SECONDS);
        assertEquals(1, rows[0].size());
        SealAffix affix = (SealAffix) rows[0].get(0);
        assertEquals("A-7", affix.getAffixCode());
        // The version-1 table has nothing to fill the moved value from, so after migration it must
        // read back as null rather than a default.
        assertNull(affix.getMoved());
    }
}
