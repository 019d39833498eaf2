/*
 * Declares the database's DAO accessor and four schema migrations for the single SealAffix table.
 * The first three migrations each add nullable columns with ALTER TABLE. The 4-to-5 migration
 * rebuilds the table by copying it, so that it ends with sealAffixId as its primary key and with
 * the same 36 columns that AppDatabase_Impl creates and validates. The migrations only work when
 * applied in order, because the 4-to-5 copy reads columns that the earlier steps add.
 */
package cn.valrera.room;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.seal.dao.SealAffixDao;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * AppDatabase_Impl implements this with a DAO that is created once and then cached, so this
     * accessor and sealAffixDao both return the same instance for a given database object.
     */
    public abstract SealAffixDao getSealAffixDao();

    /** The affix tasks' name for getSealAffixDao(). */
    public SealAffixDao sealAffixDao() {
        return getSealAffixDao();
    }

    /**
     * SQLite fills the new column with NULL for every existing row, so rows stored before version
     * 2 have no moved value and readers must allow for that.
     */
    public static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE SealAffix  ADD COLUMN moved INTEGER");
        }
    };

    /**
     * As in migration1To2, every row that existed at version 2 gets NULL in needRecord.
     */
    public static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE SealAffix  ADD COLUMN needRecord INTEGER");
        }
    };

    /**
     * Three statements are needed because SQLite's ALTER TABLE adds one column per statement. Rows
     * that existed before this step get NULL in all three URL columns.
     */
    public static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE SealAffix  ADD COLUMN imageWhiteUrl TEXT");
            db.execSQL("ALTER TABLE SealAffix  ADD COLUMN imageBeforeUrl TEXT");
            db.execSQL("ALTER TABLE SealAffix  ADD COLUMN imageAfterUrl TEXT");
        }
    };

    /**
     * SQLite's ALTER TABLE cannot change a table's primary key, so this migration creates a
     * replacement table, copies the rows into it, drops the original and renames the copy into its
     * place.
     */
    public static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Column names, types and the sealAffixId primary key here must match createAllTables
            // and onValidateSchema in AppDatabase_Impl column for column. Any difference makes
            // schema validation fail after the upgrade.
            db.execSQL("CREATE TABLE SealAffixTemp (" +
                    "    sealAffixId         INTEGER," +
                    "    sealId              INTEGER," +
                    "    sealAuthorizeId     INTEGER," +
                    "    affixCode           TEXT," +
                    "    affixTime           INTEGER," +
                    "    affixTimeClient     INTEGER," +
                    "    affixUserId         INTEGER," +
                    "    affixAddress        TEXT," +
                    "    affixLongitude      REAL," +
                    "    affixLatitude       REAL," +
                    "    opUserId            INTEGER," +
                    "    opTime              INTEGER," +
                    "    materialCode        TEXT," +
                    "    transCode           TEXT," +
                    "    affixUserName       TEXT," +
                    "    authorizeUserName   TEXT," +
                    "    ownerUserName       TEXT," +
                    "    opUserName          TEXT," +
                    "    sealCode            TEXT," +
                    "    imageWhiteBase64    TEXT," +
                    "    imageUvBase64       TEXT," +
                    "    affixState          TEXT," +
                    "    affixAbnormal       TEXT," +
                    "    affixTimeBegin      INTEGER," +
                    "    affixTimeEnd        INTEGER," +
                    "    opTimeBegin         INTEGER," +
                    "    opTimeEnd           INTEGER," +
                    "    moveState           INTEGER," +
                    "    moveVideo           TEXT," +
                    "    needRecord          INTEGER," +
                    "    uploaded            INTEGER," +
                    "    moved               INTEGER," +
                    "    videoState          INTEGER," +
                    "    imageWhiteUrl       TEXT," +
                    "    imageBeforeUrl      TEXT," +
                    "    imageAfterUrl       TEXT," +
                    "    PRIMARY KEY (" +
                    "        sealAffixId" +
                    "    )" +
                    ")");

            // The INSERT and SELECT lists are paired by position, so both must keep the same
            // order. The SELECT needs all 36 columns to exist at version 4, including moved,
            // needRecord and the URL columns added by the earlier migrations. Because a
            // single-column INTEGER primary key aliases the rowid, a NULL sealAffixId gets a fresh
            // rowid, and a repeated id aborts the copy with a constraint error.
            db.execSQL(
                    "INSERT INTO SealAffixTemp (" +
                            "    sealAffixId         ," +
                            "    sealId              ," +
                            "    sealAuthorizeId     ," +
                            "    affixCode           ," +
                            "    affixTime           ," +
                            "    affixTimeClient     ," +
                            "    affixUserId         ," +
                            "    affixAddress        ," +
                            "    affixLongitude      ," +
                            "    affixLatitude       ," +
                            "    opUserId            ," +
                            "    opTime              ," +
                            "    materialCode        ," +
                            "    transCode           ," +
                            "    affixUserName       ," +
                            "    authorizeUserName   ," +
                            "    ownerUserName       ," +
                            "    opUserName          ," +
                            "    sealCode            ," +
                            "    imageWhiteBase64    ," +
                            "    imageUvBase64       ," +
                            "    affixState          ," +
                            "    affixAbnormal       ," +
                            "    affixTimeBegin      ," +
                            "    affixTimeEnd        ," +
                            "    opTimeBegin         ," +
                            "    opTimeEnd           ," +
                            "    moveState           ," +
                            "    moveVideo           ," +
                            "    needRecord          ," +
                            "    uploaded            ," +
                            "    moved               ," +
                            "    videoState          ," +
                            "    imageWhiteUrl       ," +
                            "    imageBeforeUrl      ," +
                            "    imageAfterUrl       " +
                            ")" +
                            "SELECT " +
                            "    sealAffixId         ," +
                            "    sealId              ," +
                            "    sealAuthorizeId     ," +
                            "    affixCode           ," +
                            "    affixTime           ," +
                            "    affixTimeClient     ," +
                            "    affixUserId         ," +
                            "    affixAddress        ," +
                            "    affixLongitude      ," +
                            "    affixLatitude       ," +
                            "    opUserId            ," +
                            "    opTime              ," +
                            "    materialCode        ," +
                            "    transCode           ," +
                            "    affixUserName       ," +
                            "    authorizeUserName   ," +
                            "    ownerUserName       ," +
                            "    opUserName          ," +
                            "    sealCode            ," +
                            "    imageWhiteBase64    ," +
                            "    imageUvBase64       ," +
                            "    affixState          ," +
                            "    affixAbnormal       ," +
                            "    affixTimeBegin      ," +
                            "    affixTimeEnd        ," +
                            "    opTimeBegin         ," +
                            "    opTimeEnd           ," +
                            "    moveState           ," +
                            "    moveVideo           ," +
                            "    needRecord          ," +
                            "    uploaded            ," +
                            "    moved               ," +
                            "    videoState          ," +
                            "    imageWhiteUrl       ," +
                            "    imageBeforeUrl      ," +
                            "    imageAfterUrl       " +
                            "  FROM SealAffix " +
                            "");
            // The drop must come after the copy and before the rename, because the name SealAffix
            // only becomes free once the old table is gone.
            db.execSQL("DROP TABLE SealAffix");
            db.execSQL("ALTER TABLE SealAffixTemp  RENAME TO SealAffix");
        }
    };
}
