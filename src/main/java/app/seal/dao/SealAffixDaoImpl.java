/*
 * Keeps SealAffix rows in a SQLite table through Room and returns every operation as a Single
 * built from a Callable. Three read methods run select queries and turn each cursor row into a new
 * SealAffix field by field, converting date columns through Converters and integer flags into
 * Booleans; countBySealId reads a single count. Writes go either through the two entity adapters,
 * which bind all 36 columns of a SealAffix, or through five shared statements that change or
 * delete rows by a fixed rule. Every write runs inside a transaction on the shared __db: it is
 * opened after assertNotSuspendingTransaction() and closed by endTransaction() whether the write
 * succeeds or fails.
 */
package app.seal.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.valrera.model.run.SealAffix;

import converter.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import app.rx.Single;


/**
 * All fields are final and are assigned only in the constructor. The methods below only read them,
 * so each method's behaviour is fixed by the SQL text set up there.
 */
public final class SealAffixDaoImpl implements SealAffixDao {
    /**
     * Every query, shared statement and transaction in this class goes through this database. The
     * constructor also passes it to both adapters and to all five shared statements, so they all
     * work on the same connection setup.
     */
    public final RoomDatabase __db;
    /**
     * Runs the INSERT OR REPLACE written in the constructor. insertAffix uses it through
     * insertAndReturnId inside its own transaction.
     */
    public final EntityInsertionAdapter<SealAffix> __insertionAdapterOfSealAffix;
    /**
     * Runs the UPDATE OR ABORT keyed on sealAffixId that is written in the constructor.
     * updateAffix uses it through handle(), which returns the number of rows changed.
     */
    public final EntityDeletionOrUpdateAdapter<SealAffix> __updateAdapterOfSealAffix;
    /**
     * Holds the delete by sealAffixId. deleteById binds the id at index 1, acquires the statement
     * for each call and releases it afterwards.
     */
    public final SharedSQLiteStatement deleteByIdStatement;
    /**
     * Holds the parameterless delete of rows with uploaded = 1 and either moved = 0 or videoState
     * = 2. deleteUploaded runs it with no bindings.
     */
    public final SharedSQLiteStatement deleteUploadedStatement;
    /**
     * Sets uploaded to the literal 1 for one sealAffixId. markUploaded binds the id at index 1.
     */
    public final SharedSQLiteStatement markUploadedStatement;
    /**
     * Sets moved to a caller-given integer for one sealAffixId. updateMoved binds the value at
     * index 1 and the id at index 2.
     */
    public final SharedSQLiteStatement updateMovedStatement;
    /**
     * Sets videoState to a caller-given integer for one sealAffixId. updateVideoState binds the
     * value at index 1 and the id at index 2.
     */
    public final SharedSQLiteStatement updateVideoStateStatement;

    /**
     * Returns the rows where moved is NULL, plus the rows where moved = 1 and videoState is not 2.
     * Under SQL three-valued logic, a row with moved = 1 and videoState NULL is left out, because
     * NULL <> 2 is not true. A row with moved = 0 is also left out, and so is a moved of 2 written
     * through updateMoved, because the SQL tests moved = 1. For example, (moved NULL, videoState
     * 2) is returned, (moved 1, videoState 0) is returned, and (moved 1, videoState 2) is not.
     */
    @Override
    public Single<List<SealAffix>> getPendingAffixes() {
        // The query has no parameters and is created once per call of this method. query.release()
        // runs only from finalize, so it happens when the Callable is collected, not after each run.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from sealaffix where moved is null or (moved = 1 and videoState <> 2)", 0);
        // The Callable does all the cursor work. It builds a new ArrayList on each run of call(),
        // so two runs never share a list, although both read through the same captured query.
        return Single.fromCallable(new Callable<List<SealAffix>>() {
            // Reads every matching row into a new SealAffix and returns them in the order SQLite
            // yields them. The SQL has no ORDER BY, so callers should not rely on any particular
            // order.
            @Override
            public List<SealAffix> call() throws Exception {
                // These two locals are declared outside the loop, but both branches of each if
                // assign them for every row before they are used. A value from one row therefore
                // never carries into the next.
                Boolean uploaded;
                Boolean moved;
                // DBUtil.query is given false, so the cursor is not copied, and null, so no
                // cancellation signal is used. The returned cursor must be closed, which the
                // finally below does.
                Cursor cursor = DBUtil.query(SealAffixDaoImpl.this.__db, query, false, null);
                // Every path out of this block goes through finally, including an exception from a
                // missing column or a failed getter. The cursor is therefore always closed before
                // call() returns or throws.
                try {
                    // Column positions are looked up by name once per query, not once per row.
                    // getColumnIndexOrThrow throws when a name is missing from the result. If a
                    // column is renamed in the table but not here, every read fails instead of
                    // filling a field from the wrong column.
                    int sealAffixIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sealAffixId");
                    int sealIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sealId");
                    int sealAuthorizeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sealAuthorizeId");
                    int affixCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixCode");
                    int affixTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixTime");
                    int affixTimeClientIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixTimeClient");
                    int affixUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixUserId");
                    int affixAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixAddress");
                    int affixLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixLongitude");
                    int affixLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixLatitude");
                    int opUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opUserId");
                    int opTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opTime");
                    int materialCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "materialCode");
                    int transCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transCode");
                    int affixUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixUserName");
                    int authorizeUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authorizeUserName");
                    int ownerUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserName");
                    int opUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opUserName");
                    int sealCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sealCode");
                    int imageWhiteBase64Index = CursorUtil.getColumnIndexOrThrow(cursor, "imageWhiteBase64");
                    int imageWhiteUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageWhiteUrl");
                    int imageUvBase64Index = CursorUtil.getColumnIndexOrThrow(cursor, "imageUvBase64");
                    int imageBeforeUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageBeforeUrl");
                    int imageAfterUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageAfterUrl");
                    int affixStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixState");
                    int affixAbnormalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixAbnormal");
                    int affixTimeBeginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixTimeBegin");
                    int affixTimeEndIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixTimeEnd");
                    int opTimeBeginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opTimeBegin");
                    int opTimeEndIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opTimeEnd");
                    int moveStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "moveState");
                    int moveVideoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "moveVideo");
                    int needRecordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needRecord");
                    int uploadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploaded");
                    int movedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "moved");
                    int videoStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoState");
                    // cursor.getCount() only sets the list's starting capacity. A query that
                    // matches nothing gives an empty list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    // moveToNext() starts before the first row and returns false after the last
                    // one, so each result row is visited exactly once.
                    while (cursor.moveToNext()) {
                        // One new SealAffix is made per row, and each of the 36 columns is set on
                        // it, with null wherever the column is NULL.
                        SealAffix sealAffix = new SealAffix();
                        // Each column is checked with isNull before its typed getter is called. A
                        // NULL column therefore becomes null instead of whatever getLong or
                        // getString would return for it, which matters for ids because null and 0
                        // are different values.
                        sealAffix.setSealAffixId(cursor.isNull(sealAffixIdIndex) ? null : Long.valueOf(cursor.getLong(sealAffixIdIndex)));
                        sealAffix.setSealId(cursor.isNull(sealIdIndex) ? null : Long.valueOf(cursor.getLong(sealIdIndex)));
                        sealAffix.setSealAuthorizeId(cursor.isNull(sealAuthorizeIdIndex) ? null : Long.valueOf(cursor.getLong(sealAuthorizeIdIndex)));
                        sealAffix.setAffixCode(cursor.isNull(affixCodeIndex) ? null : cursor.getString(affixCodeIndex));
                        // Date columns are stored as longs. The NULL check comes first, and the
                        // Long, which may be null, is then handed to Converters.fromTimestamp;
                        // whatever it returns is stored on the entity as is.
                        sealAffix.setAffixTime(Converters.fromTimestamp(cursor.isNull(affixTimeIndex) ? null : Long.valueOf(cursor.getLong(affixTimeIndex))));
                        sealAffix.setAffixTimeClient(Converters.fromTimestamp(cursor.isNull(affixTimeClientIndex) ? null : Long.valueOf(cursor.getLong(affixTimeClientIndex))));
                        sealAffix.setAffixUserId(cursor.isNull(affixUserIdIndex) ? null : Long.valueOf(cursor.getLong(affixUserIdIndex)));
                        sealAffix.setAffixAddress(cursor.isNull(affixAddressIndex) ? null : cursor.getString(affixAddressIndex));
                        // Longitude and latitude are read with getDouble, so they keep their
                        // fractional part. A NULL coordinate stays null instead of becoming a
                        // number.
                        sealAffix.setAffixLongitude(cursor.isNull(affixLongitudeIndex) ? null : Double.valueOf(cursor.getDouble(affixLongitudeIndex)));
                        sealAffix.setAffixLatitude(cursor.isNull(affixLatitudeIndex) ? null : Double.valueOf(cursor.getDouble(affixLatitudeIndex)));
                        sealAffix.setOpUserId(cursor.isNull(opUserIdIndex) ? null : Long.valueOf(cursor.getLong(opUserIdIndex)));
                        sealAffix.setOpTime(Converters.fromTimestamp(cursor.isNull(opTimeIndex) ? null : Long.valueOf(cursor.getLong(opTimeIndex))));
                        sealAffix.setMaterialCode(cursor.isNull(materialCodeIndex) ? null : cursor.getString(materialCodeIndex));
                        sealAffix.setTransCode(cursor.isNull(transCodeIndex) ? null : cursor.getString(transCodeIndex));
                        sealAffix.setAffixUserName(cursor.isNull(affixUserNameIndex) ? null : cursor.getString(affixUserNameIndex));
                        sealAffix.setAuthorizeUserName(cursor.isNull(authorizeUserNameIndex) ? null : cursor.getString(authorizeUserNameIndex));
                        sealAffix.setOwnerUserName(cursor.isNull(ownerUserNameIndex) ? null : cursor.getString(ownerUserNameIndex));
                        sealAffix.setOpUserName(cursor.isNull(opUserNameIndex) ? null : cursor.getString(opUserNameIndex));
                        sealAffix.setSealCode(cursor.isNull(sealCodeIndex) ? null : cursor.getString(sealCodeIndex));
                        sealAffix.setImageWhiteBase64(cursor.isNull(imageWhiteBase64Index) ? null : cursor.getString(imageWhiteBase64Index));
                        sealAffix.setImageWhiteUrl(cursor.isNull(imageWhiteUrlIndex) ? null : cursor.getString(imageWhiteUrlIndex));
                        sealAffix.setImageUvBase64(cursor.isNull(imageUvBase64Index) ? null : cursor.getString(imageUvBase64Index));
                        sealAffix.setImageBeforeUrl(cursor.isNull(imageBeforeUrlIndex) ? null : cursor.getString(imageBeforeUrlIndex));
                        sealAffix.setImageAfterUrl(cursor.isNull(imageAfterUrlIndex) ? null : cursor.getString(imageAfterUrlIndex));
                        sealAffix.setAffixState(cursor.isNull(affixStateIndex) ? null : cursor.getString(affixStateIndex));
                        sealAffix.setAffixAbnormal(cursor.isNull(affixAbnormalIndex) ? null : cursor.getString(affixAbnormalIndex));
                        sealAffix.setAffixTimeBegin(Converters.fromTimestamp(cursor.isNull(affixTimeBeginIndex) ? null : Long.valueOf(cursor.getLong(affixTimeBeginIndex))));
                        sealAffix.setAffixTimeEnd(Converters.fromTimestamp(cursor.isNull(affixTimeEndIndex) ? null : Long.valueOf(cursor.getLong(affixTimeEndIndex))));
                        sealAffix.setOpTimeBegin(Converters.fromTimestamp(cursor.isNull(opTimeBeginIndex) ? null : Long.valueOf(cursor.getLong(opTimeBeginIndex))));
                        sealAffix.setOpTimeEnd(Converters.fromTimestamp(cursor.isNull(opTimeEndIndex) ? null : Long.valueOf(cursor.getLong(opTimeEndIndex))));
                        // moveState is kept as a plain Integer with no mapping, unlike the moved
                        // column further down, which is turned into a Boolean.
                        sealAffix.setMoveState(cursor.isNull(moveStateIndex) ? null : Integer.valueOf(cursor.getInt(moveStateIndex)));
                        sealAffix.setMoveVideo(cursor.isNull(moveVideoIndex) ? null : cursor.getString(moveVideoIndex));
                        // needRecord is read as a Short, which matches the shortValue() it is
                        // written with in both bind() methods.
                        sealAffix.setNeedRecord(cursor.isNull(needRecordIndex) ? null : Short.valueOf(cursor.getShort(needRecordIndex)));
                        // uploaded is stored as an integer: NULL maps to null, 0 to false and any
                        // other value to true. For example, a stored 1 gives true, and a stored 5
                        // would also give true.
                        Integer uploadedValue = cursor.isNull(uploadedIndex) ? null : Integer.valueOf(cursor.getInt(uploadedIndex));
                        // movedFlag starts as true and is cleared only when moved is 0, so any
                        // non-zero moved, such as 1 or 2, reads back as true. It is created again
                        // for each row, so a false from one row cannot leak into the next.
                        Boolean movedFlag = true;
                        if (uploadedValue == null) {
                            uploaded = null;
                        } else {
                            uploaded = Boolean.valueOf(uploadedValue.intValue() != 0);
                        }
                        sealAffix.setUploaded(uploaded);
                        // A NULL moved stays null instead of becoming false. This keeps the state
                        // that the pending query selects on with "moved is null" visible to
                        // callers.
                        Integer movedValue = cursor.isNull(movedIndex) ? null : Integer.valueOf(cursor.getInt(movedIndex));
                        if (movedValue == null) {
                            moved = null;
                        } else {
                            if (movedValue.intValue() == 0) {
                                movedFlag = false;
                            }
                            moved = Boolean.valueOf(movedFlag);
                        }
                        sealAffix.setMoved(moved);
                        // videoState keeps its raw integer. The 2 that the queries compare against
                        // is stored and returned here unchanged.
                        sealAffix.setVideoState(cursor.isNull(videoStateIndex) ? null : Integer.valueOf(cursor.getInt(videoStateIndex)));
                        arrayList.add(sealAffix);
                    }
                    // The list is returned after every row has been read into entities, so nothing
                    // in it refers back to the cursor that the finally closes.
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * Creates both entity adapters and all five shared statements against the same database, each
     * with its own SQL text. The statements run only when the DAO methods below call them.
     */
    public SealAffixDaoImpl(RoomDatabase database) {
        this.__db = database;
        // Insert adapter. The 36 column names, the 36 placeholders and the indexes 1..36 bound in
        // bind() must stay in the same order. Adding a column means changing all three together.
        this.__insertionAdapterOfSealAffix = new EntityInsertionAdapter<SealAffix>(database) {
            // With INSERT OR REPLACE, a row that would break a unique or primary key constraint
            // makes SQLite delete the clashing row and insert this one. Inserting a SealAffix that
            // clashes on such a column therefore overwrites the stored row completely instead of
            // failing.
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `SealAffix` (`sealAffixId`,`sealId`,`sealAuthorizeId`,`affixCode`,`affixTime`,`affixTimeClient`,`affixUserId`,`affixAddress`,`affixLongitude`,`affixLatitude`,`opUserId`,`opTime`,`materialCode`,`transCode`,`affixUserName`,`authorizeUserName`,`ownerUserName`,`opUserName`,`sealCode`,`imageWhiteBase64`,`imageWhiteUrl`,`imageUvBase64`,`imageBeforeUrl`,`imageAfterUrl`,`affixState`,`affixAbnormal`,`affixTimeBegin`,`affixTimeEnd`,`opTimeBegin`,`opTimeEnd`,`moveState`,`moveVideo`,`needRecord`,`uploaded`,`moved`,`videoState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills placeholders 1 to 36 in column order. Every index is bound on every call,
            // using bindNull for a null field, so no index keeps a value from an earlier bind of
            // the same statement.
            @Override
            public void bind(SupportSQLiteStatement statement, SealAffix sealAffix) {
                if (sealAffix.getSealAffixId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, sealAffix.getSealAffixId().longValue());
                }
                if (sealAffix.getSealId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, sealAffix.getSealId().longValue());
                }
                if (sealAffix.getSealAuthorizeId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, sealAffix.getSealAuthorizeId().longValue());
                }
                if (sealAffix.getAffixCode() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, sealAffix.getAffixCode());
                }
                // Dates go through Converters.toTimestamp first. The Long it returns, not the
                // field itself, decides between bindNull and bindLong.
                Long affixTime = Converters.toTimestamp(sealAffix.getAffixTime());
                if (affixTime == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, affixTime.longValue());
                }
                Long affixTimeClient = Converters.toTimestamp(sealAffix.getAffixTimeClient());
                if (affixTimeClient == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, affixTimeClient.longValue());
                }
                if (sealAffix.getAffixUserId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, sealAffix.getAffixUserId().longValue());
                }
                if (sealAffix.getAffixAddress() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, sealAffix.getAffixAddress());
                }
                // Coordinates are bound with bindDouble, which keeps the fraction that the read
                // side gets back with getDouble. Binding them as longs would cut a value such as
                // 116.4 down to 116.
                if (sealAffix.getAffixLongitude() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindDouble(9, sealAffix.getAffixLongitude().doubleValue());
                }
                if (sealAffix.getAffixLatitude() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindDouble(10, sealAffix.getAffixLatitude().doubleValue());
                }
                if (sealAffix.getOpUserId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, sealAffix.getOpUserId().longValue());
                }
                Long opTime = Converters.toTimestamp(sealAffix.getOpTime());
                if (opTime == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, opTime.longValue());
                }
                if (sealAffix.getMaterialCode() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, sealAffix.getMaterialCode());
                }
                if (sealAffix.getTransCode() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, sealAffix.getTransCode());
                }
                if (sealAffix.getAffixUserName() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, sealAffix.getAffixUserName());
                }
                if (sealAffix.getAuthorizeUserName() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, sealAffix.getAuthorizeUserName());
                }
                if (sealAffix.getOwnerUserName() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, sealAffix.getOwnerUserName());
                }
                if (sealAffix.getOpUserName() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, sealAffix.getOpUserName());
                }
                if (sealAffix.getSealCode() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, sealAffix.getSealCode());
                }
                if (sealAffix.getImageWhiteBase64() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, sealAffix.getImageWhiteBase64());
                }
                if (sealAffix.getImageWhiteUrl() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, sealAffix.getImageWhiteUrl());
                }
                if (sealAffix.getImageUvBase64() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, sealAffix.getImageUvBase64());
                }
                if (sealAffix.getImageBeforeUrl() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, sealAffix.getImageBeforeUrl());
                }
                if (sealAffix.getImageAfterUrl() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, sealAffix.getImageAfterUrl());
                }
                if (sealAffix.getAffixState() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, sealAffix.getAffixState());
                }
                if (sealAffix.getAffixAbnormal() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, sealAffix.getAffixAbnormal());
                }
                Long affixTimeBegin = Converters.toTimestamp(sealAffix.getAffixTimeBegin());
                if (affixTimeBegin == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindLong(27, affixTimeBegin.longValue());
                }
                Long affixTimeEnd = Converters.toTimestamp(sealAffix.getAffixTimeEnd());
                if (affixTimeEnd == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, affixTimeEnd.longValue());
                }
                Long opTimeBegin = Converters.toTimestamp(sealAffix.getOpTimeBegin());
                if (opTimeBegin == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, opTimeBegin.longValue());
                }
                Long opTimeEnd = Converters.toTimestamp(sealAffix.getOpTimeEnd());
                if (opTimeEnd == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindLong(30, opTimeEnd.longValue());
                }
                if (sealAffix.getMoveState() == null) {
                    statement.bindNull(31);
                } else {
                    // moveState, needRecord and videoState are bound through bindLong. This widens
                    // int and short values to long without changing them, and the read side
                    // narrows them back with getInt and getShort.
                    statement.bindLong(31, sealAffix.getMoveState().intValue());
                }
                if (sealAffix.getMoveVideo() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, sealAffix.getMoveVideo());
                }
                if (sealAffix.getNeedRecord() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindLong(33, sealAffix.getNeedRecord().shortValue());
                }
                // Booleans are written as 1 for true and 0 for false, and null stays NULL. The
                // read side turns any non-zero value into true, so true, false and null all come
                // back unchanged after a write and a read.
                Integer uploadedValue = sealAffix.getUploaded() == null ? null : Integer.valueOf(sealAffix.getUploaded().booleanValue() ? 1 : 0);
                if (uploadedValue == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindLong(34, uploadedValue.intValue());
                }
                // Uses the same 1/0/NULL mapping as uploaded, written with the condition reversed;
                // each input gives the same result.
                Integer movedValue = sealAffix.getMoved() != null ? Integer.valueOf(sealAffix.getMoved().booleanValue() ? 1 : 0) : null;
                if (movedValue == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindLong(35, movedValue.intValue());
                }
                if (sealAffix.getVideoState() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindLong(36, sealAffix.getVideoState().intValue());
                }
            }
        };
        new AtomicBoolean(false);
        // This adapter backs updateAffix. It writes the entity's values into the row that has the
        // entity's sealAffixId, and it sets every column, including sealAffixId itself.
        this.__updateAdapterOfSealAffix = new EntityDeletionOrUpdateAdapter<SealAffix>(database) {
            // Placeholders 1 to 36 are the SET values in column order, and 37 is the WHERE key.
            // Adding a column therefore also means shifting the key's index. OR ABORT makes a
            // constraint failure throw and undo this statement's changes.
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `SealAffix` SET `sealAffixId` = ?,`sealId` = ?,`sealAuthorizeId` = ?,`affixCode` = ?,`affixTime` = ?,`affixTimeClient` = ?,`affixUserId` = ?,`affixAddress` = ?,`affixLongitude` = ?,`affixLatitude` = ?,`opUserId` = ?,`opTime` = ?,`materialCode` = ?,`transCode` = ?,`affixUserName` = ?,`authorizeUserName` = ?,`ownerUserName` = ?,`opUserName` = ?,`sealCode` = ?,`imageWhiteBase64` = ?,`imageWhiteUrl` = ?,`imageUvBase64` = ?,`imageBeforeUrl` = ?,`imageAfterUrl` = ?,`affixState` = ?,`affixAbnormal` = ?,`affixTimeBegin` = ?,`affixTimeEnd` = ?,`opTimeBegin` = ?,`opTimeEnd` = ?,`moveState` = ?,`moveVideo` = ?,`needRecord` = ?,`uploaded` = ?,`moved` = ?,`videoState` = ? WHERE `sealAffixId` = ?";
            }

            // The 36 SET bindings match the insertion adapter's bind() line for line. A column or
            // conversion change must be made in both, or an insert and an update of the same
            // entity will store different values.
            @Override
            public void bind(SupportSQLiteStatement statement, SealAffix sealAffix) {
                if (sealAffix.getSealAffixId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, sealAffix.getSealAffixId().longValue());
                }
                if (sealAffix.getSealId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, sealAffix.getSealId().longValue());
                }
                if (sealAffix.getSealAuthorizeId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, sealAffix.getSealAuthorizeId().longValue());
                }
                if (sealAffix.getAffixCode() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, sealAffix.getAffixCode());
                }
                Long affixTime = Converters.toTimestamp(sealAffix.getAffixTime());
                if (affixTime == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, affixTime.longValue());
                }
                Long affixTimeClient = Converters.toTimestamp(sealAffix.getAffixTimeClient());
                if (affixTimeClient == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, affixTimeClient.longValue());
                }
                if (sealAffix.getAffixUserId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, sealAffix.getAffixUserId().longValue());
                }
                if (sealAffix.getAffixAddress() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, sealAffix.getAffixAddress());
                }
                if (sealAffix.getAffixLongitude() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindDouble(9, sealAffix.getAffixLongitude().doubleValue());
                }
                if (sealAffix.getAffixLatitude() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindDouble(10, sealAffix.getAffixLatitude().doubleValue());
                }
                if (sealAffix.getOpUserId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, sealAffix.getOpUserId().longValue());
                }
                Long opTime = Converters.toTimestamp(sealAffix.getOpTime());
                if (opTime == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, opTime.longValue());
                }
                if (sealAffix.getMaterialCode() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, sealAffix.getMaterialCode());
                }
                if (sealAffix.getTransCode() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, sealAffix.getTransCode());
                }
                if (sealAffix.getAffixUserName() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, sealAffix.getAffixUserName());
                }
                if (sealAffix.getAuthorizeUserName() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, sealAffix.getAuthorizeUserName());
                }
                if (sealAffix.getOwnerUserName() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, sealAffix.getOwnerUserName());
                }
                if (sealAffix.getOpUserName() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, sealAffix.getOpUserName());
                }
                if (sealAffix.getSealCode() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, sealAffix.getSealCode());
                }
                if (sealAffix.getImageWhiteBase64() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, sealAffix.getImageWhiteBase64());
                }
                if (sealAffix.getImageWhiteUrl() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, sealAffix.getImageWhiteUrl());
                }
                if (sealAffix.getImageUvBase64() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, sealAffix.getImageUvBase64());
                }
                if (sealAffix.getImageBeforeUrl() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, sealAffix.getImageBeforeUrl());
                }
                if (sealAffix.getImageAfterUrl() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, sealAffix.getImageAfterUrl());
                }
                if (sealAffix.getAffixState() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, sealAffix.getAffixState());
                }
                if (sealAffix.getAffixAbnormal() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, sealAffix.getAffixAbnormal());
                }
                Long affixTimeBegin = Converters.toTimestamp(sealAffix.getAffixTimeBegin());
                if (affixTimeBegin == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindLong(27, affixTimeBegin.longValue());
                }
                Long affixTimeEnd = Converters.toTimestamp(sealAffix.getAffixTimeEnd());
                if (affixTimeEnd == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, affixTimeEnd.longValue());
                }
                Long opTimeBegin = Converters.toTimestamp(sealAffix.getOpTimeBegin());
                if (opTimeBegin == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, opTimeBegin.longValue());
                }
                Long opTimeEnd = Converters.toTimestamp(sealAffix.getOpTimeEnd());
                if (opTimeEnd == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindLong(30, opTimeEnd.longValue());
                }
                if (sealAffix.getMoveState() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindLong(31, sealAffix.getMoveState().intValue());
                }
                if (sealAffix.getMoveVideo() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, sealAffix.getMoveVideo());
                }
                if (sealAffix.getNeedRecord() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindLong(33, sealAffix.getNeedRecord().shortValue());
                }
                Integer uploadedValue = sealAffix.getUploaded() == null ? null : Integer.valueOf(sealAffix.getUploaded().booleanValue() ? 1 : 0);
                if (uploadedValue == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindLong(34, uploadedValue.intValue());
                }
                Integer movedValue = sealAffix.getMoved() != null ? Integer.valueOf(sealAffix.getMoved().booleanValue() ? 1 : 0) : null;
                if (movedValue == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindLong(35, movedValue.intValue());
                }
                if (sealAffix.getVideoState() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindLong(36, sealAffix.getVideoState().intValue());
                }
                // WHERE clause key
                if (sealAffix.getSealAffixId() == null) {
                    // Index 37 gets the same id as index 1, so the matched row keeps its id. A
                    // null id makes the WHERE compare with NULL, which matches no row, so handle()
                    // reports 0.
                    statement.bindNull(37);
                } else {
                    statement.bindLong(37, sealAffix.getSealAffixId().longValue());
                }
            }
        };
        // Writes the literal 1, which is what the Boolean mapping uses for true. A row changed
        // here reads back with uploaded true, drops out of getNotUploaded, and meets the uploaded
        // = 1 test in deleteUploaded.
        this.markUploadedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "update sealaffix set uploaded = 1 where sealAffixId = ?";
            }
        };
        // Stores the bound integer in videoState unchanged. The videoState = 2 and videoState <> 2
        // tests elsewhere see exactly the value passed to updateVideoState.
        this.updateVideoStateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "update sealaffix set videoState = ? where sealAffixId = ?";
            }
        };
        // moved gets the caller's raw Integer, not a Boolean. A value such as 2 reads back as
        // true, because only 0 maps to false, but getPendingAffixes does not select it, because
        // its SQL tests moved = 1.
        this.updateMovedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "update sealaffix set moved = ? where sealAffixId = ?";
            }
        };
        // Deletes only by sealAffixId, without testing any other column. A row is removed whatever
        // its uploaded, moved or videoState values are.
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from sealaffix where sealAffixId = ?";
            }
        };
        // Takes no parameters and removes every row with uploaded = 1 where moved = 0 or
        // videoState = 2. A row with moved NULL and videoState NULL is kept even when it is
        // uploaded, because neither test is true for NULL. For example, (uploaded 1, moved 1,
        // videoState 2) is deleted and (uploaded 1, moved 1, videoState 1) is kept.
        this.deleteUploadedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from sealaffix where uploaded = 1 and (moved = 0 or videoState = 2)";
            }
        };
    }

    /**
     * Overwrites the stored row whose sealAffixId matches the given entity and emits the number of
     * rows changed. That number is 1 on a match, and 0 when no row has that id or when the id is
     * null.
     */
    @Override
    public Single<Integer> updateAffix(final SealAffix sealAffix) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The calls on __db run in a fixed order. assertNotSuspendingTransaction() and then
                // beginTransaction() come before the statement, and setTransactionSuccessful()
                // comes only after the statement has returned its count. endTransaction() runs in
                // the finally block on every exit. Keep setTransactionSuccessful() after the last
                // step that can throw, so a failure never reaches it.
                SealAffixDaoImpl.this.__db.assertNotSuspendingTransaction();
                SealAffixDaoImpl.this.__db.beginTransaction();
                try {
                    // handle() binds the entity through the update adapter and runs it. A
                    // constraint failure under OR ABORT throws here, before
                    // setTransactionSuccessful(), so endTransaction() ends the transaction without
                    // committing it.
                    EntityDeletionOrUpdateAdapter<SealAffix> adapter = SealAffixDaoImpl.this.__updateAdapterOfSealAffix;
                    int updated = adapter.handle(sealAffix);
                    SealAffixDaoImpl.this.__db.setTransactionSuccessful();
                    // The return value is worked out first, but the finally still runs
                    // endTransaction() before the count reaches the caller. The update is
                    // committed by the time the Single has a result.
                    return Integer.valueOf(updated);
                } finally {
                    SealAffixDaoImpl.this.__db.endTransaction();
                }
            }
        });
    }

    /**
     * Removes the rows described by deleteUploadedStatement and emits how many were deleted. The
     * result is 0 when no row matches.
     */
    @Override
    public Single<Integer> deleteUploaded() {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Here the statement is fetched before assertNotSuspendingTransaction() and
                // beginTransaction(). In updateAffix and insertAffix it is fetched after them.
                SupportSQLiteStatement statement = SealAffixDaoImpl.this.deleteUploadedStatement.acquire();
                SealAffixDaoImpl.this.__db.assertNotSuspendingTransaction();
                SealAffixDaoImpl.this.__db.beginTransaction();
                int count;
                try {
                    // executeUpdateDelete() returns the number of rows this delete removed, which
                    // becomes the emitted count.
                    count = statement.executeUpdateDelete();
                    SealAffixDaoImpl.this.__db.setTransactionSuccessful();
                } catch (Throwable t) {
                    // On failure, endTransaction() runs first, then release() receives the
                    // statement, then the error is rethrown. setTransactionSuccessful() is reached
                    // only when executeUpdateDelete() has returned.
                    SealAffixDaoImpl.this.__db.endTransaction();
                    SealAffixDaoImpl.this.deleteUploadedStatement.release(statement);
                    throw t;
                }
                // On success the same two steps run in the same order as on failure:
                // endTransaction() first, then release(). Each path releases the statement exactly
                // once, after the transaction has been closed.
                SealAffixDaoImpl.this.__db.endTransaction();
                SealAffixDaoImpl.this.deleteUploadedStatement.release(statement);
                return Integer.valueOf(count);
            }
        });
    }

    /**
     * Returns a list, not a single entity. It is empty when no row has the id, and also empty for
     * a null id, because the SQL uses = and NULL equals nothing. The id is bound here, once for
     * each call of this method, before the Callable is created.
     */
    @Override
    public Single<List<SealAffix>> findBySealAffixId(Long sealAffixId) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from sealaffix where sealAffixId = ?", 1);
        if (sealAffixId == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, sealAffixId.longValue());
        }
        // Maps rows exactly as getPendingAffixes does; only the SQL and its bound id are
        // different. A change to the column mapping has to be made in all three entity read
        // methods.
        return Single.fromCallable(new Callable<List<SealAffix>>() {
            @Override
            public List<SealAffix> call() throws Exception {
                Boolean uploaded;
                Boolean moved;
                Cursor cursor = DBUtil.query(SealAffixDaoImpl.this.__db, query, false, null);
                try {
                    int sealAffixIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sealAffixId");
                    int sealIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sealId");
                    int sealAuthorizeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sealAuthorizeId");
                    int affixCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixCode");
                    int affixTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixTime");
                    int affixTimeClientIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixTimeClient");
                    int affixUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixUserId");
                    int affixAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixAddress");
                    int affixLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixLongitude");
                    int affixLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixLatitude");
                    int opUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opUserId");
                    int opTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opTime");
                    int materialCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "materialCode");
                    int transCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transCode");
                    int affixUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixUserName");
                    int authorizeUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authorizeUserName");
                    int ownerUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserName");
                    int opUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opUserName");
                    int sealCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sealCode");
                    int imageWhiteBase64Index = CursorUtil.getColumnIndexOrThrow(cursor, "imageWhiteBase64");
                    int imageWhiteUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageWhiteUrl");
                    int imageUvBase64Index = CursorUtil.getColumnIndexOrThrow(cursor, "imageUvBase64");
                    int imageBeforeUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageBeforeUrl");
                    int imageAfterUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageAfterUrl");
                    int affixStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixState");
                    int affixAbnormalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixAbnormal");
                    int affixTimeBeginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixTimeBegin");
                    int affixTimeEndIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixTimeEnd");
                    int opTimeBeginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opTimeBegin");
                    int opTimeEndIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opTimeEnd");
                    int moveStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "moveState");
                    int moveVideoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "moveVideo");
                    int needRecordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needRecord");
                    int uploadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploaded");
                    int movedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "moved");
                    int videoStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoState");
                    // The list is sized from the number of matching rows. It can hold more than
                    // one entity only if several rows share this sealAffixId.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        SealAffix sealAffix = new SealAffix();
                        sealAffix.setSealAffixId(cursor.isNull(sealAffixIdIndex) ? null : Long.valueOf(cursor.getLong(sealAffixIdIndex)));
                        sealAffix.setSealId(cursor.isNull(sealIdIndex) ? null : Long.valueOf(cursor.getLong(sealIdIndex)));
                        sealAffix.setSealAuthorizeId(cursor.isNull(sealAuthorizeIdIndex) ? null : Long.valueOf(cursor.getLong(sealAuthorizeIdIndex)));
                        sealAffix.setAffixCode(cursor.isNull(affixCodeIndex) ? null : cursor.getString(affixCodeIndex));
                        sealAffix.setAffixTime(Converters.fromTimestamp(cursor.isNull(affixTimeIndex) ? null : Long.valueOf(cursor.getLong(affixTimeIndex))));
                        sealAffix.setAffixTimeClient(Converters.fromTimestamp(cursor.isNull(affixTimeClientIndex) ? null : Long.valueOf(cursor.getLong(affixTimeClientIndex))));
                        sealAffix.setAffixUserId(cursor.isNull(affixUserIdIndex) ? null : Long.valueOf(cursor.getLong(affixUserIdIndex)));
                        sealAffix.setAffixAddress(cursor.isNull(affixAddressIndex) ? null : cursor.getString(affixAddressIndex));
                        sealAffix.setAffixLongitude(cursor.isNull(affixLongitudeIndex) ? null : Double.valueOf(cursor.getDouble(affixLongitudeIndex)));
                        sealAffix.setAffixLatitude(cursor.isNull(affixLatitudeIndex) ? null : Double.valueOf(cursor.getDouble(affixLatitudeIndex)));
                        sealAffix.setOpUserId(cursor.isNull(opUserIdIndex) ? null : Long.valueOf(cursor.getLong(opUserIdIndex)));
                        sealAffix.setOpTime(Converters.fromTimestamp(cursor.isNull(opTimeIndex) ? null : Long.valueOf(cursor.getLong(opTimeIndex))));
                        sealAffix.setMaterialCode(cursor.isNull(materialCodeIndex) ? null : cursor.getString(materialCodeIndex));
                        sealAffix.setTransCode(cursor.isNull(transCodeIndex) ? null : cursor.getString(transCodeIndex));
                        sealAffix.setAffixUserName(cursor.isNull(affixUserNameIndex) ? null : cursor.getString(affixUserNameIndex));
                        sealAffix.setAuthorizeUserName(cursor.isNull(authorizeUserNameIndex) ? null : cursor.getString(authorizeUserNameIndex));
                        sealAffix.setOwnerUserName(cursor.isNull(ownerUserNameIndex) ? null : cursor.getString(ownerUserNameIndex));
                        sealAffix.setOpUserName(cursor.isNull(opUserNameIndex) ? null : cursor.getString(opUserNameIndex));
                        sealAffix.setSealCode(cursor.isNull(sealCodeIndex) ? null : cursor.getString(sealCodeIndex));
                        sealAffix.setImageWhiteBase64(cursor.isNull(imageWhiteBase64Index) ? null : cursor.getString(imageWhiteBase64Index));
                        sealAffix.setImageWhiteUrl(cursor.isNull(imageWhiteUrlIndex) ? null : cursor.getString(imageWhiteUrlIndex));
                        sealAffix.setImageUvBase64(cursor.isNull(imageUvBase64Index) ? null : cursor.getString(imageUvBase64Index));
                        sealAffix.setImageBeforeUrl(cursor.isNull(imageBeforeUrlIndex) ? null : cursor.getString(imageBeforeUrlIndex));
                        sealAffix.setImageAfterUrl(cursor.isNull(imageAfterUrlIndex) ? null : cursor.getString(imageAfterUrlIndex));
                        sealAffix.setAffixState(cursor.isNull(affixStateIndex) ? null : cursor.getString(affixStateIndex));
                        sealAffix.setAffixAbnormal(cursor.isNull(affixAbnormalIndex) ? null : cursor.getString(affixAbnormalIndex));
                        sealAffix.setAffixTimeBegin(Converters.fromTimestamp(cursor.isNull(affixTimeBeginIndex) ? null : Long.valueOf(cursor.getLong(affixTimeBeginIndex))));
                        sealAffix.setAffixTimeEnd(Converters.fromTimestamp(cursor.isNull(affixTimeEndIndex) ? null : Long.valueOf(cursor.getLong(affixTimeEndIndex))));
                        sealAffix.setOpTimeBegin(Converters.fromTimestamp(cursor.isNull(opTimeBeginIndex) ? null : Long.valueOf(cursor.getLong(opTimeBeginIndex))));
                        sealAffix.setOpTimeEnd(Converters.fromTimestamp(cursor.isNull(opTimeEndIndex) ? null : Long.valueOf(cursor.getLong(opTimeEndIndex))));
                        sealAffix.setMoveState(cursor.isNull(moveStateIndex) ? null : Integer.valueOf(cursor.getInt(moveStateIndex)));
                        sealAffix.setMoveVideo(cursor.isNull(moveVideoIndex) ? null : cursor.getString(moveVideoIndex));
                        sealAffix.setNeedRecord(cursor.isNull(needRecordIndex) ? null : Short.valueOf(cursor.getShort(needRecordIndex)));
                        // Uses the same Boolean mapping as getPendingAffixes: NULL becomes null, 0
                        // becomes false and any other integer becomes true, with movedFlag created
                        // fresh for each row.
                        Integer uploadedValue = cursor.isNull(uploadedIndex) ? null : Integer.valueOf(cursor.getInt(uploadedIndex));
                        Boolean movedFlag = true;
                        if (uploadedValue == null) {
                            uploaded = null;
                        } else {
                            uploaded = Boolean.valueOf(uploadedValue.intValue() != 0);
                        }
                        sealAffix.setUploaded(uploaded);
                        Integer movedValue = cursor.isNull(movedIndex) ? null : Integer.valueOf(cursor.getInt(movedIndex));
                        if (movedValue == null) {
                            moved = null;
                        } else {
                            if (movedValue.intValue() == 0) {
                                movedFlag = false;
                            }
                            moved = Boolean.valueOf(movedFlag);
                        }
                        sealAffix.setMoved(moved);
                        sealAffix.setVideoState(cursor.isNull(videoStateIndex) ? null : Integer.valueOf(cursor.getInt(videoStateIndex)));
                        arrayList.add(sealAffix);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * Inserts or replaces the entity and emits the SQLite row id that insertAndReturnId returns.
     */
    @Override
    public Single<Long> insertAffix(final SealAffix sealAffix) {
        return Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                SealAffixDaoImpl.this.__db.assertNotSuspendingTransaction();
                SealAffixDaoImpl.this.__db.beginTransaction();
                try {
                    // insertAndReturnId binds all 36 columns through the insertion adapter and
                    // returns the row id of the new row. When REPLACE removes a clashing row, the
                    // id returned is the id of the row just inserted.
                    EntityInsertionAdapter<SealAffix> adapter = SealAffixDaoImpl.this.__insertionAdapterOfSealAffix;
                    long rowId = adapter.insertAndReturnId(sealAffix);
                    // setTransactionSuccessful() comes after the insert. endTransaction() in
                    // finally runs whether or not it was reached.
                    SealAffixDaoImpl.this.__db.setTransactionSuccessful();
                    return Long.valueOf(rowId);
                } finally {
                    SealAffixDaoImpl.this.__db.endTransaction();
                }
            }
        });
    }

    /**
     * Returns rows whose uploaded is not 1. Rows with uploaded NULL are not returned, because NULL
     * <> 1 is not true in SQL, but rows with uploaded 0 are. For example, of three rows with
     * uploaded 0, 1 and NULL, only the first comes back.
     */
    @Override
    public Single<List<SealAffix>> getNotUploaded() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from sealaffix where uploaded <> 1", 0);
        // Uses the same row mapping as getPendingAffixes; only the SQL is different.
        return Single.fromCallable(new Callable<List<SealAffix>>() {
            @Override
            public List<SealAffix> call() throws Exception {
                Boolean uploaded;
                Boolean moved;
                Cursor cursor = DBUtil.query(SealAffixDaoImpl.this.__db, query, false, null);
                try {
                    int sealAffixIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sealAffixId");
                    int sealIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sealId");
                    int sealAuthorizeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sealAuthorizeId");
                    int affixCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixCode");
                    int affixTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixTime");
                    int affixTimeClientIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixTimeClient");
                    int affixUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixUserId");
                    int affixAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixAddress");
                    int affixLongitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixLongitude");
                    int affixLatitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixLatitude");
                    int opUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opUserId");
                    int opTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opTime");
                    int materialCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "materialCode");
                    int transCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transCode");
                    int affixUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixUserName");
                    int authorizeUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authorizeUserName");
                    int ownerUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ownerUserName");
                    int opUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opUserName");
                    int sealCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sealCode");
                    int imageWhiteBase64Index = CursorUtil.getColumnIndexOrThrow(cursor, "imageWhiteBase64");
                    int imageWhiteUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageWhiteUrl");
                    int imageUvBase64Index = CursorUtil.getColumnIndexOrThrow(cursor, "imageUvBase64");
                    int imageBeforeUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageBeforeUrl");
                    int imageAfterUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageAfterUrl");
                    int affixStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixState");
                    int affixAbnormalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixAbnormal");
                    int affixTimeBeginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixTimeBegin");
                    int affixTimeEndIndex = CursorUtil.getColumnIndexOrThrow(cursor, "affixTimeEnd");
                    int opTimeBeginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opTimeBegin");
                    int opTimeEndIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opTimeEnd");
                    int moveStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "moveState");
                    int moveVideoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "moveVideo");
                    int needRecordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needRecord");
                    int uploadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploaded");
                    int movedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "moved");
                    int videoStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoState");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        SealAffix sealAffix = new SealAffix();
                        sealAffix.setSealAffixId(cursor.isNull(sealAffixIdIndex) ? null : Long.valueOf(cursor.getLong(sealAffixIdIndex)));
                        sealAffix.setSealId(cursor.isNull(sealIdIndex) ? null : Long.valueOf(cursor.getLong(sealIdIndex)));
                        sealAffix.setSealAuthorizeId(cursor.isNull(sealAuthorizeIdIndex) ? null : Long.valueOf(cursor.getLong(sealAuthorizeIdIndex)));
                        sealAffix.setAffixCode(cursor.isNull(affixCodeIndex) ? null : cursor.getString(affixCodeIndex));
                        sealAffix.setAffixTime(Converters.fromTimestamp(cursor.isNull(affixTimeIndex) ? null : Long.valueOf(cursor.getLong(affixTimeIndex))));
                        sealAffix.setAffixTimeClient(Converters.fromTimestamp(cursor.isNull(affixTimeClientIndex) ? null : Long.valueOf(cursor.getLong(affixTimeClientIndex))));
                        sealAffix.setAffixUserId(cursor.isNull(affixUserIdIndex) ? null : Long.valueOf(cursor.getLong(affixUserIdIndex)));
                        sealAffix.setAffixAddress(cursor.isNull(affixAddressIndex) ? null : cursor.getString(affixAddressIndex));
                        sealAffix.setAffixLongitude(cursor.isNull(affixLongitudeIndex) ? null : Double.valueOf(cursor.getDouble(affixLongitudeIndex)));
                        sealAffix.setAffixLatitude(cursor.isNull(affixLatitudeIndex) ? null : Double.valueOf(cursor.getDouble(affixLatitudeIndex)));
                        sealAffix.setOpUserId(cursor.isNull(opUserIdIndex) ? null : Long.valueOf(cursor.getLong(opUserIdIndex)));
                        sealAffix.setOpTime(Converters.fromTimestamp(cursor.isNull(opTimeIndex) ? null : Long.valueOf(cursor.getLong(opTimeIndex))));
                        sealAffix.setMaterialCode(cursor.isNull(materialCodeIndex) ? null : cursor.getString(materialCodeIndex));
                        sealAffix.setTransCode(cursor.isNull(transCodeIndex) ? null : cursor.getString(transCodeIndex));
                        sealAffix.setAffixUserName(cursor.isNull(affixUserNameIndex) ? null : cursor.getString(affixUserNameIndex));
                        sealAffix.setAuthorizeUserName(cursor.isNull(authorizeUserNameIndex) ? null : cursor.getString(authorizeUserNameIndex));
                        sealAffix.setOwnerUserName(cursor.isNull(ownerUserNameIndex) ? null : cursor.getString(ownerUserNameIndex));
                        sealAffix.setOpUserName(cursor.isNull(opUserNameIndex) ? null : cursor.getString(opUserNameIndex));
                        sealAffix.setSealCode(cursor.isNull(sealCodeIndex) ? null : cursor.getString(sealCodeIndex));
                        sealAffix.setImageWhiteBase64(cursor.isNull(imageWhiteBase64Index) ? null : cursor.getString(imageWhiteBase64Index));
                        sealAffix.setImageWhiteUrl(cursor.isNull(imageWhiteUrlIndex) ? null : cursor.getString(imageWhiteUrlIndex));
                        sealAffix.setImageUvBase64(cursor.isNull(imageUvBase64Index) ? null : cursor.getString(imageUvBase64Index));
                        sealAffix.setImageBeforeUrl(cursor.isNull(imageBeforeUrlIndex) ? null : cursor.getString(imageBeforeUrlIndex));
                        sealAffix.setImageAfterUrl(cursor.isNull(imageAfterUrlIndex) ? null : cursor.getString(imageAfterUrlIndex));
                        sealAffix.setAffixState(cursor.isNull(affixStateIndex) ? null : cursor.getString(affixStateIndex));
                        sealAffix.setAffixAbnormal(cursor.isNull(affixAbnormalIndex) ? null : cursor.getString(affixAbnormalIndex));
                        sealAffix.setAffixTimeBegin(Converters.fromTimestamp(cursor.isNull(affixTimeBeginIndex) ? null : Long.valueOf(cursor.getLong(affixTimeBeginIndex))));
                        sealAffix.setAffixTimeEnd(Converters.fromTimestamp(cursor.isNull(affixTimeEndIndex) ? null : Long.valueOf(cursor.getLong(affixTimeEndIndex))));
                        sealAffix.setOpTimeBegin(Converters.fromTimestamp(cursor.isNull(opTimeBeginIndex) ? null : Long.valueOf(cursor.getLong(opTimeBeginIndex))));
                        sealAffix.setOpTimeEnd(Converters.fromTimestamp(cursor.isNull(opTimeEndIndex) ? null : Long.valueOf(cursor.getLong(opTimeEndIndex))));
                        sealAffix.setMoveState(cursor.isNull(moveStateIndex) ? null : Integer.valueOf(cursor.getInt(moveStateIndex)));
                        sealAffix.setMoveVideo(cursor.isNull(moveVideoIndex) ? null : cursor.getString(moveVideoIndex));
                        sealAffix.setNeedRecord(cursor.isNull(needRecordIndex) ? null : Short.valueOf(cursor.getShort(needRecordIndex)));
                        // Rows stored only through bind() or markUploaded hold 0, 1 or NULL in
                        // uploaded, and this query filters out 1 and NULL. For those rows the
                        // value mapped here is always false.
                        Integer uploadedValue = cursor.isNull(uploadedIndex) ? null : Integer.valueOf(cursor.getInt(uploadedIndex));
                        Boolean movedFlag = true;
                        if (uploadedValue == null) {
                            uploaded = null;
                        } else {
                            uploaded = Boolean.valueOf(uploadedValue.intValue() != 0);
                        }
                        sealAffix.setUploaded(uploaded);
                        Integer movedValue = cursor.isNull(movedIndex) ? null : Integer.valueOf(cursor.getInt(movedIndex));
                        if (movedValue == null) {
                            moved = null;
                        } else {
                            if (movedValue.intValue() == 0) {
                                movedFlag = false;
                            }
                            moved = Boolean.valueOf(movedFlag);
                        }
                        sealAffix.setMoved(moved);
                        sealAffix.setVideoState(cursor.isNull(videoStateIndex) ? null : Integer.valueOf(cursor.getInt(videoStateIndex)));
                        arrayList.add(sealAffix);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * Sets videoState on the row with the given id and emits the number of rows changed. The
     * result is 0 when the id matches nothing or is null.
     */
    @Override
    public Single<Integer> updateVideoState(final Long sealAffixId, final Integer videoState) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                SupportSQLiteStatement statement = SealAffixDaoImpl.this.updateVideoStateStatement.acquire();
                // Parameters are bound before the transaction begins, in the order the SQL names them: the
                // value first, then the id.
                Integer state = videoState;
                if (state == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, state.intValue());
                }
                Long id = sealAffixId;
                if (id == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, id.longValue());
                }
                // Binding happens outside the try block, so the catch covers only
                // executeUpdateDelete() and setTransactionSuccessful(), which both run inside the
                // transaction.
                SealAffixDaoImpl.this.__db.assertNotSuspendingTransaction();
                SealAffixDaoImpl.this.__db.beginTransaction();
                int count;
                try {
                    count = statement.executeUpdateDelete();
                    SealAffixDaoImpl.this.__db.setTransactionSuccessful();
                } catch (Throwable t) {
                    SealAffixDaoImpl.this.__db.endTransaction();
                    SealAffixDaoImpl.this.updateVideoStateStatement.release(statement);
                    throw t;
                }
                // Runs only after setTransactionSuccessful(), so this endTransaction() commits the
                // update before the count is returned.
                SealAffixDaoImpl.this.__db.endTransaction();
                SealAffixDaoImpl.this.updateVideoStateStatement.release(statement);
                return Integer.valueOf(count);
            }
        });
    }

    /**
     * Sets uploaded to 1 for one id and emits the number of rows changed. After this, the row
     * drops out of getNotUploaded, and deleteUploaded removes it once moved is 0 or videoState is
     * 2.
     */
    @Override
    public Single<Integer> markUploaded(final Long sealAffixId) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                SupportSQLiteStatement statement = SealAffixDaoImpl.this.markUploadedStatement.acquire();
                // The id is bound before the transaction starts. A null id matches no row, so the
                // emitted count is 0 and nothing changes.
                Long id = sealAffixId;
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, id.longValue());
                }
                SealAffixDaoImpl.this.__db.assertNotSuspendingTransaction();
                SealAffixDaoImpl.this.__db.beginTransaction();
                int count;
                try {
                    count = statement.executeUpdateDelete();
                    SealAffixDaoImpl.this.__db.setTransactionSuccessful();
                } catch (Throwable t) {
                    SealAffixDaoImpl.this.__db.endTransaction();
                    SealAffixDaoImpl.this.markUploadedStatement.release(statement);
                    throw t;
                }
                SealAffixDaoImpl.this.__db.endTransaction();
                SealAffixDaoImpl.this.markUploadedStatement.release(statement);
                return Integer.valueOf(count);
            }
        });
    }

    /**
     * Stores the given integer in moved for one id and emits the number of rows changed. A null
     * moved writes NULL, which puts the row back into getPendingAffixes.
     */
    @Override
    public Single<Integer> updateMoved(final Long sealAffixId, final Integer moved) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                SupportSQLiteStatement statement = SealAffixDaoImpl.this.updateMovedStatement.acquire();
                // Parameters are bound before the transaction begins: the moved value at 1, then the id at 2.
                Integer movedValue = moved;
                if (movedValue == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, movedValue.intValue());
                }
                Long id = sealAffixId;
                if (id == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, id.longValue());
                }
                SealAffixDaoImpl.this.__db.assertNotSuspendingTransaction();
                SealAffixDaoImpl.this.__db.beginTransaction();
                int count;
                try {
                    count = statement.executeUpdateDelete();
                    SealAffixDaoImpl.this.__db.setTransactionSuccessful();
                } catch (Throwable t) {
                    SealAffixDaoImpl.this.__db.endTransaction();
                    SealAffixDaoImpl.this.updateMovedStatement.release(statement);
                    throw t;
                }
                SealAffixDaoImpl.this.__db.endTransaction();
                SealAffixDaoImpl.this.updateMovedStatement.release(statement);
                return Integer.valueOf(count);
            }
        });
    }

    /**
     * Deletes the row with the given id and emits how many rows were removed. The result is 0 for
     * an unknown or null id.
     */
    @Override
    public Single<Integer> deleteById(final Long sealAffixId) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                SupportSQLiteStatement statement = SealAffixDaoImpl.this.deleteByIdStatement.acquire();
                Long id = sealAffixId;
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, id.longValue());
                }
                SealAffixDaoImpl.this.__db.assertNotSuspendingTransaction();
                SealAffixDaoImpl.this.__db.beginTransaction();
                int count;
                try {
                    count = statement.executeUpdateDelete();
                    SealAffixDaoImpl.this.__db.setTransactionSuccessful();
                } catch (Throwable t) {
                    SealAffixDaoImpl.this.__db.endTransaction();
                    SealAffixDaoImpl.this.deleteByIdStatement.release(statement);
                    throw t;
                }
                SealAffixDaoImpl.this.__db.endTransaction();
                SealAffixDaoImpl.this.deleteByIdStatement.release(statement);
                return Integer.valueOf(count);
            }
        });
    }

    /**
     * Counts rows whose sealAffixId equals the parameter and emits that count. The query goes
     * straight through __db.query with a SimpleSQLiteQuery, unlike the other reads, which use
     * DBUtil.query with a RoomSQLiteQuery, and no transaction is opened.
     */
    @Override
    public Single<Integer> countBySealId(final Long sealAffixId) {
        // The Callable captures the parameter and binds it only when call() runs, so each run
        // counts the rows as they are at that moment.
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // SimpleSQLiteQuery binds each element of the array by its type. A null parameter
                // is bound as NULL, so the = comparison matches nothing and the count is 0.
                Cursor cursor = __db.query(new androidx.sqlite.db.SimpleSQLiteQuery(
                        "select count(*) from sealaffix where sealAffixId = ?", new Object[]{sealAffixId}));
                try {
                    // count(*) yields exactly one row even when nothing matches, so moveToFirst()
                    // is true and column 0 holds the count. The 0 fallback applies only if the
                    // cursor has no rows at all.
                    return cursor.moveToFirst() ? cursor.getInt(0) : 0;
                } finally {
                    // Closes the cursor on every path, including when moveToFirst() or getInt()
                    // throws.
                    cursor.close();
                }
            }
        });
    }
}
