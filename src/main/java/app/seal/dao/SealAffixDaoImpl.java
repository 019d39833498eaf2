package app.seal.dao;

import android.database.Cursor;

import c1.f_2;

import cn.valrera.model.run.SealAffix;

import converter.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import app.rx.c_2;

import z0.g_2;
import z0.h_2;
import z0.l_2;
import z0.n_2;
import z0.o_2;

/**
 * Reads and writes rows of the sealaffix table as SealAffix objects. Every adapter and statement
 * is built once in the constructor and used by all later calls, so the SQL text each c() returns
 * is fixed for the life of this object. Each public method puts its database work inside a
 * Callable and captures its arguments when the method is called.
 */
public final class SealAffixDaoImpl implements SealAffixDao {
    public final l_2 __db;
    public final h_2<SealAffix> __insertionAdapterOfSealAffix;
    public final g_2<SealAffix> __updateAdapterOfSealAffix;
    /**
     * Each o_2 holds one fixed SQL string from its c(). Parameters are bound on every run inside
     * the Callable that uses it.
     */
    public final o_2 deleteByIdStatement;
    public final o_2 deleteUploadedStatement;
    public final o_2 markUploadedStatement;
    public final o_2 updateMovedStatement;
    public final o_2 updateVideoStateStatement;

    /**
     * Returns rows whose moved is NULL, or whose moved is 1 while videoState is not 2. Under SQL
     * three-valued logic, a row with moved = 1 and videoState NULL gives NULL for `videoState <>
     * 2` and is left out. Any row whose moved is neither NULL nor 1, such as 0 or 2, is also left
     * out. An empty table gives an empty list, never null.
     */
    @Override
    public c_2<List<SealAffix>> getPendingAffixes() {
        // The query has no parameters and is created once per call of this method. query.e() runs
        // only from finalize, so it happens when the Callable is collected, not after each run.
        final n_2 query = n_2.c("select * from sealaffix where moved is null or (moved = 1 and videoState <> 2)", 0);
        return new h7.b_2<>(new Callable<List<SealAffix>>() {
            @Override
            public List<SealAffix> call() throws Exception {
                Boolean uploaded;
                Boolean moved;
                // The cursor is closed in the finally block even when mapping a row throws, so a
                // failed read leaves it closed.
                Cursor cursor = b1.c_2.a(SealAffixDaoImpl.this.__db, query, false, null);
                try {
                    int sealAffixIdIndex = b1.b_2.a(cursor, "sealAffixId");
                    int sealIdIndex = b1.b_2.a(cursor, "sealId");
                    int sealAuthorizeIdIndex = b1.b_2.a(cursor, "sealAuthorizeId");
                    int affixCodeIndex = b1.b_2.a(cursor, "affixCode");
                    int affixTimeIndex = b1.b_2.a(cursor, "affixTime");
                    int affixTimeClientIndex = b1.b_2.a(cursor, "affixTimeClient");
                    int affixUserIdIndex = b1.b_2.a(cursor, "affixUserId");
                    int affixAddressIndex = b1.b_2.a(cursor, "affixAddress");
                    int affixLongitudeIndex = b1.b_2.a(cursor, "affixLongitude");
                    int affixLatitudeIndex = b1.b_2.a(cursor, "affixLatitude");
                    int opUserIdIndex = b1.b_2.a(cursor, "opUserId");
                    int opTimeIndex = b1.b_2.a(cursor, "opTime");
                    int materialCodeIndex = b1.b_2.a(cursor, "materialCode");
                    int transCodeIndex = b1.b_2.a(cursor, "transCode");
                    int affixUserNameIndex = b1.b_2.a(cursor, "affixUserName");
                    int authorizeUserNameIndex = b1.b_2.a(cursor, "authorizeUserName");
                    int ownerUserNameIndex = b1.b_2.a(cursor, "ownerUserName");
                    int opUserNameIndex = b1.b_2.a(cursor, "opUserName");
                    int sealCodeIndex = b1.b_2.a(cursor, "sealCode");
                    int imageWhiteBase64Index = b1.b_2.a(cursor, "imageWhiteBase64");
                    int imageWhiteUrlIndex = b1.b_2.a(cursor, "imageWhiteUrl");
                    int imageUvBase64Index = b1.b_2.a(cursor, "imageUvBase64");
                    int imageBeforeUrlIndex = b1.b_2.a(cursor, "imageBeforeUrl");
                    int imageAfterUrlIndex = b1.b_2.a(cursor, "imageAfterUrl");
                    int affixStateIndex = b1.b_2.a(cursor, "affixState");
                    int affixAbnormalIndex = b1.b_2.a(cursor, "affixAbnormal");
                    int affixTimeBeginIndex = b1.b_2.a(cursor, "affixTimeBegin");
                    int affixTimeEndIndex = b1.b_2.a(cursor, "affixTimeEnd");
                    int opTimeBeginIndex = b1.b_2.a(cursor, "opTimeBegin");
                    int opTimeEndIndex = b1.b_2.a(cursor, "opTimeEnd");
                    int moveStateIndex = b1.b_2.a(cursor, "moveState");
                    int moveVideoIndex = b1.b_2.a(cursor, "moveVideo");
                    int needRecordIndex = b1.b_2.a(cursor, "needRecord");
                    int uploadedIndex = b1.b_2.a(cursor, "uploaded");
                    int movedIndex = b1.b_2.a(cursor, "moved");
                    int videoStateIndex = b1.b_2.a(cursor, "videoState");
                    // getCount() only sizes the list. Rows are added one by one as moveToNext()
                    // walks the cursor.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        SealAffix sealAffix = new SealAffix();
                        // Every column checks isNull before it is read, because a numeric getter
                        // on a SQL NULL can return 0. Without the check, a missing id or
                        // coordinate would come back as 0 instead of null.
                        sealAffix.setSealAffixId(cursor.isNull(sealAffixIdIndex) ? null : Long.valueOf(cursor.getLong(sealAffixIdIndex)));
                        sealAffix.setSealId(cursor.isNull(sealIdIndex) ? null : Long.valueOf(cursor.getLong(sealIdIndex)));
                        sealAffix.setSealAuthorizeId(cursor.isNull(sealAuthorizeIdIndex) ? null : Long.valueOf(cursor.getLong(sealAuthorizeIdIndex)));
                        sealAffix.setAffixCode(cursor.isNull(affixCodeIndex) ? null : cursor.getString(affixCodeIndex));
                        // Timestamps are read as a nullable Long and handed to
                        // Converters.fromTimestamp, so a NULL column reaches it as null. A stored
                        // value is whatever Converters.toTimestamp produced when the row was
                        // written.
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
                        // uploaded is stored as an integer. NULL reads as null, 0 reads as false
                        // and any other value reads as true.
                        Integer uploadedValue = cursor.isNull(uploadedIndex) ? null : Integer.valueOf(cursor.getInt(uploadedIndex));
                        Boolean movedFlag = true;
                        if (uploadedValue == null) {
                            uploaded = null;
                        } else {
                            uploaded = Boolean.valueOf(uploadedValue.intValue() != 0);
                        }
                        sealAffix.setUploaded(uploaded);
                        // movedFlag starts true and turns false only for a stored 0, so both 1 and
                        // 2 read as true. The SQL filters in this class compare moved with exactly
                        // 1 or 0, so a row holding 2 reads as moved yet matches neither `moved =
                        // 1` nor `moved = 0`.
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

            // Runs only when the Callable is collected. Until then the query object stays alive
            // together with its bindings.
            @Override
            public void finalize() {
                query.e();
            }
        });
    }

    /**
     * The same database is stored in __db and passed to every adapter and statement, so all of
     * them act on one instance.
     */
    public SealAffixDaoImpl(l_2 database) {
        this.__db = database;
        // Insert adapter. The 36 column names, the 36 placeholders and the indexes 1..36 bound in
        // e() must stay in the same order. Adding a column means changing all three together.
        this.__insertionAdapterOfSealAffix = new h_2<SealAffix>(database) {
            @Override
            public String c() {
                // With OR REPLACE, if the new row conflicts with an existing row on a unique or
                // primary key, SQLite deletes the old row and inserts the new one whole. Fields
                // left null on the SealAffix therefore overwrite stored values with NULL instead
                // of keeping them.
                return "INSERT OR REPLACE INTO `SealAffix` (`sealAffixId`,`sealId`,`sealAuthorizeId`,`affixCode`,`affixTime`,`affixTimeClient`,`affixUserId`,`affixAddress`,`affixLongitude`,`affixLatitude`,`opUserId`,`opTime`,`materialCode`,`transCode`,`affixUserName`,`authorizeUserName`,`ownerUserName`,`opUserName`,`sealCode`,`imageWhiteBase64`,`imageWhiteUrl`,`imageUvBase64`,`imageBeforeUrl`,`imageAfterUrl`,`affixState`,`affixAbnormal`,`affixTimeBegin`,`affixTimeEnd`,`opTimeBegin`,`opTimeEnd`,`moveState`,`moveVideo`,`needRecord`,`uploaded`,`moved`,`videoState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds one SealAffix into the insert statement. Every nullable field binds NULL when
            // it is null, so nothing defaults to 0 or to an empty string.
            @Override
            public void e(f_2 statement, SealAffix sealAffix) {
                if (sealAffix.getSealAffixId() == null) {
                    statement.i(1);
                } else {
                    statement.X(1, sealAffix.getSealAffixId().longValue());
                }
                if (sealAffix.getSealId() == null) {
                    statement.i(2);
                } else {
                    statement.X(2, sealAffix.getSealId().longValue());
                }
                if (sealAffix.getSealAuthorizeId() == null) {
                    statement.i(3);
                } else {
                    statement.X(3, sealAffix.getSealAuthorizeId().longValue());
                }
                if (sealAffix.getAffixCode() == null) {
                    statement.i(4);
                } else {
                    statement.f(4, sealAffix.getAffixCode());
                }
                // The result of Converters.toTimestamp is what gets bound, and a null result binds
                // NULL.
                Long affixTime = Converters.toTimestamp(sealAffix.getAffixTime());
                if (affixTime == null) {
                    statement.i(5);
                } else {
                    statement.X(5, affixTime.longValue());
                }
                Long affixTimeClient = Converters.toTimestamp(sealAffix.getAffixTimeClient());
                if (affixTimeClient == null) {
                    statement.i(6);
                } else {
                    statement.X(6, affixTimeClient.longValue());
                }
                if (sealAffix.getAffixUserId() == null) {
                    statement.i(7);
                } else {
                    statement.X(7, sealAffix.getAffixUserId().longValue());
                }
                if (sealAffix.getAffixAddress() == null) {
                    statement.i(8);
                } else {
                    statement.f(8, sealAffix.getAffixAddress());
                }
                if (sealAffix.getAffixLongitude() == null) {
                    statement.i(9);
                } else {
                    statement.j(9, sealAffix.getAffixLongitude().doubleValue());
                }
                if (sealAffix.getAffixLatitude() == null) {
                    statement.i(10);
                } else {
                    statement.j(10, sealAffix.getAffixLatitude().doubleValue());
                }
                if (sealAffix.getOpUserId() == null) {
                    statement.i(11);
                } else {
                    statement.X(11, sealAffix.getOpUserId().longValue());
                }
                Long opTime = Converters.toTimestamp(sealAffix.getOpTime());
                if (opTime == null) {
                    statement.i(12);
                } else {
                    statement.X(12, opTime.longValue());
                }
                if (sealAffix.getMaterialCode() == null) {
                    statement.i(13);
                } else {
                    statement.f(13, sealAffix.getMaterialCode());
                }
                if (sealAffix.getTransCode() == null) {
                    statement.i(14);
                } else {
                    statement.f(14, sealAffix.getTransCode());
                }
                if (sealAffix.getAffixUserName() == null) {
                    statement.i(15);
                } else {
                    statement.f(15, sealAffix.getAffixUserName());
                }
                if (sealAffix.getAuthorizeUserName() == null) {
                    statement.i(16);
                } else {
                    statement.f(16, sealAffix.getAuthorizeUserName());
                }
                if (sealAffix.getOwnerUserName() == null) {
                    statement.i(17);
                } else {
                    statement.f(17, sealAffix.getOwnerUserName());
                }
                if (sealAffix.getOpUserName() == null) {
                    statement.i(18);
                } else {
                    statement.f(18, sealAffix.getOpUserName());
                }
                if (sealAffix.getSealCode() == null) {
                    statement.i(19);
                } else {
                    statement.f(19, sealAffix.getSealCode());
                }
                if (sealAffix.getImageWhiteBase64() == null) {
                    statement.i(20);
                } else {
                    statement.f(20, sealAffix.getImageWhiteBase64());
                }
                if (sealAffix.getImageWhiteUrl() == null) {
                    statement.i(21);
                } else {
                    statement.f(21, sealAffix.getImageWhiteUrl());
                }
                if (sealAffix.getImageUvBase64() == null) {
                    statement.i(22);
                } else {
                    statement.f(22, sealAffix.getImageUvBase64());
                }
                if (sealAffix.getImageBeforeUrl() == null) {
                    statement.i(23);
                } else {
                    statement.f(23, sealAffix.getImageBeforeUrl());
                }
                if (sealAffix.getImageAfterUrl() == null) {
                    statement.i(24);
                } else {
                    statement.f(24, sealAffix.getImageAfterUrl());
                }
                if (sealAffix.getAffixState() == null) {
                    statement.i(25);
                } else {
                    statement.f(25, sealAffix.getAffixState());
                }
                if (sealAffix.getAffixAbnormal() == null) {
                    statement.i(26);
                } else {
                    statement.f(26, sealAffix.getAffixAbnormal());
                }
                Long affixTimeBegin = Converters.toTimestamp(sealAffix.getAffixTimeBegin());
                if (affixTimeBegin == null) {
                    statement.i(27);
                } else {
                    statement.X(27, affixTimeBegin.longValue());
                }
                Long affixTimeEnd = Converters.toTimestamp(sealAffix.getAffixTimeEnd());
                if (affixTimeEnd == null) {
                    statement.i(28);
                } else {
                    statement.X(28, affixTimeEnd.longValue());
                }
                Long opTimeBegin = Converters.toTimestamp(sealAffix.getOpTimeBegin());
                if (opTimeBegin == null) {
                    statement.i(29);
                } else {
                    statement.X(29, opTimeBegin.longValue());
                }
                Long opTimeEnd = Converters.toTimestamp(sealAffix.getOpTimeEnd());
                if (opTimeEnd == null) {
                    statement.i(30);
                } else {
                    statement.X(30, opTimeEnd.longValue());
                }
                if (sealAffix.getMoveState() == null) {
                    statement.i(31);
                } else {
                    statement.X(31, sealAffix.getMoveState().intValue());
                }
                if (sealAffix.getMoveVideo() == null) {
                    statement.i(32);
                } else {
                    statement.f(32, sealAffix.getMoveVideo());
                }
                if (sealAffix.getNeedRecord() == null) {
                    statement.i(33);
                } else {
                    statement.X(33, sealAffix.getNeedRecord().shortValue());
                }
                // Flags are stored as 1 for true and 0 for false, and NULL stays NULL. The readers
                // turn any nonzero value back into true.
                Integer uploadedValue = sealAffix.getUploaded() == null ? null : Integer.valueOf(sealAffix.getUploaded().booleanValue() ? 1 : 0);
                if (uploadedValue == null) {
                    statement.i(34);
                } else {
                    statement.X(34, uploadedValue.intValue());
                }
                // moved written here is always 0, 1 or NULL, which are the values the pending and
                // delete queries test for. In this class, only updateMoved can store any other
                // value.
                Integer movedValue = sealAffix.getMoved() != null ? Integer.valueOf(sealAffix.getMoved().booleanValue() ? 1 : 0) : null;
                if (movedValue == null) {
                    statement.i(35);
                } else {
                    statement.X(35, movedValue.intValue());
                }
                if (sealAffix.getVideoState() == null) {
                    statement.i(36);
                } else {
                    statement.X(36, sealAffix.getVideoState().intValue());
                }
            }
        };
        new AtomicBoolean(false);
        // Update adapter, keyed by sealAffixId. Placeholders 1..36 follow the SET list in order
        // and placeholder 37 is the WHERE key, so the statement needs 37 bindings.
        this.__updateAdapterOfSealAffix = new g_2<SealAffix>(database) {
            @Override
            public String c() {
                // With OR ABORT, a constraint failure stops this statement, backs out its changes
                // and passes the error to the caller. SET writes sealAffixId back with the same
                // value used to match the row, so the key never changes through this path.
                return "UPDATE OR ABORT `SealAffix` SET `sealAffixId` = ?,`sealId` = ?,`sealAuthorizeId` = ?,`affixCode` = ?,`affixTime` = ?,`affixTimeClient` = ?,`affixUserId` = ?,`affixAddress` = ?,`affixLongitude` = ?,`affixLatitude` = ?,`opUserId` = ?,`opTime` = ?,`materialCode` = ?,`transCode` = ?,`affixUserName` = ?,`authorizeUserName` = ?,`ownerUserName` = ?,`opUserName` = ?,`sealCode` = ?,`imageWhiteBase64` = ?,`imageWhiteUrl` = ?,`imageUvBase64` = ?,`imageBeforeUrl` = ?,`imageAfterUrl` = ?,`affixState` = ?,`affixAbnormal` = ?,`affixTimeBegin` = ?,`affixTimeEnd` = ?,`opTimeBegin` = ?,`opTimeEnd` = ?,`moveState` = ?,`moveVideo` = ?,`needRecord` = ?,`uploaded` = ?,`moved` = ?,`videoState` = ? WHERE `sealAffixId` = ?";
            }

            // Binds the full row, then binds the key again at 37. A null sealAffixId binds NULL
            // into the WHERE clause. Since `sealAffixId = NULL` is never true in SQL, the update
            // touches no row and reports 0.
            @Override
            public void e(f_2 statement, SealAffix sealAffix) {
                if (sealAffix.getSealAffixId() == null) {
                    statement.i(1);
                } else {
                    statement.X(1, sealAffix.getSealAffixId().longValue());
                }
                if (sealAffix.getSealId() == null) {
                    statement.i(2);
                } else {
                    statement.X(2, sealAffix.getSealId().longValue());
                }
                if (sealAffix.getSealAuthorizeId() == null) {
                    statement.i(3);
                } else {
                    statement.X(3, sealAffix.getSealAuthorizeId().longValue());
                }
                if (sealAffix.getAffixCode() == null) {
                    statement.i(4);
                } else {
                    statement.f(4, sealAffix.getAffixCode());
                }
                Long affixTime = Converters.toTimestamp(sealAffix.getAffixTime());
                if (affixTime == null) {
                    statement.i(5);
                } else {
                    statement.X(5, affixTime.longValue());
                }
                Long affixTimeClient = Converters.toTimestamp(sealAffix.getAffixTimeClient());
                if (affixTimeClient == null) {
                    statement.i(6);
                } else {
                    statement.X(6, affixTimeClient.longValue());
                }
                if (sealAffix.getAffixUserId() == null) {
                    statement.i(7);
                } else {
                    statement.X(7, sealAffix.getAffixUserId().longValue());
                }
                if (sealAffix.getAffixAddress() == null) {
                    statement.i(8);
                } else {
                    statement.f(8, sealAffix.getAffixAddress());
                }
                if (sealAffix.getAffixLongitude() == null) {
                    statement.i(9);
                } else {
                    statement.j(9, sealAffix.getAffixLongitude().doubleValue());
                }
                if (sealAffix.getAffixLatitude() == null) {
                    statement.i(10);
                } else {
                    statement.j(10, sealAffix.getAffixLatitude().doubleValue());
                }
                if (sealAffix.getOpUserId() == null) {
                    statement.i(11);
                } else {
                    statement.X(11, sealAffix.getOpUserId().longValue());
                }
                Long opTime = Converters.toTimestamp(sealAffix.getOpTime());
                if (opTime == null) {
                    statement.i(12);
                } else {
                    statement.X(12, opTime.longValue());
                }
                if (sealAffix.getMaterialCode() == null) {
                    statement.i(13);
                } else {
                    statement.f(13, sealAffix.getMaterialCode());
                }
                if (sealAffix.getTransCode() == null) {
                    statement.i(14);
                } else {
                    statement.f(14, sealAffix.getTransCode());
                }
                if (sealAffix.getAffixUserName() == null) {
                    statement.i(15);
                } else {
                    statement.f(15, sealAffix.getAffixUserName());
                }
                if (sealAffix.getAuthorizeUserName() == null) {
                    statement.i(16);
                } else {
                    statement.f(16, sealAffix.getAuthorizeUserName());
                }
                if (sealAffix.getOwnerUserName() == null) {
                    statement.i(17);
                } else {
                    statement.f(17, sealAffix.getOwnerUserName());
                }
                if (sealAffix.getOpUserName() == null) {
                    statement.i(18);
                } else {
                    statement.f(18, sealAffix.getOpUserName());
                }
                if (sealAffix.getSealCode() == null) {
                    statement.i(19);
                } else {
                    statement.f(19, sealAffix.getSealCode());
                }
                if (sealAffix.getImageWhiteBase64() == null) {
                    statement.i(20);
                } else {
                    statement.f(20, sealAffix.getImageWhiteBase64());
                }
                if (sealAffix.getImageWhiteUrl() == null) {
                    statement.i(21);
                } else {
                    statement.f(21, sealAffix.getImageWhiteUrl());
                }
                if (sealAffix.getImageUvBase64() == null) {
                    statement.i(22);
                } else {
                    statement.f(22, sealAffix.getImageUvBase64());
                }
                if (sealAffix.getImageBeforeUrl() == null) {
                    statement.i(23);
                } else {
                    statement.f(23, sealAffix.getImageBeforeUrl());
                }
                if (sealAffix.getImageAfterUrl() == null) {
                    statement.i(24);
                } else {
                    statement.f(24, sealAffix.getImageAfterUrl());
                }
                if (sealAffix.getAffixState() == null) {
                    statement.i(25);
                } else {
                    statement.f(25, sealAffix.getAffixState());
                }
                if (sealAffix.getAffixAbnormal() == null) {
                    statement.i(26);
                } else {
                    statement.f(26, sealAffix.getAffixAbnormal());
                }
                Long affixTimeBegin = Converters.toTimestamp(sealAffix.getAffixTimeBegin());
                if (affixTimeBegin == null) {
                    statement.i(27);
                } else {
                    statement.X(27, affixTimeBegin.longValue());
                }
                Long affixTimeEnd = Converters.toTimestamp(sealAffix.getAffixTimeEnd());
                if (affixTimeEnd == null) {
                    statement.i(28);
                } else {
                    statement.X(28, affixTimeEnd.longValue());
                }
                Long opTimeBegin = Converters.toTimestamp(sealAffix.getOpTimeBegin());
                if (opTimeBegin == null) {
                    statement.i(29);
                } else {
                    statement.X(29, opTimeBegin.longValue());
                }
                Long opTimeEnd = Converters.toTimestamp(sealAffix.getOpTimeEnd());
                if (opTimeEnd == null) {
                    statement.i(30);
                } else {
                    statement.X(30, opTimeEnd.longValue());
                }
                if (sealAffix.getMoveState() == null) {
                    statement.i(31);
                } else {
                    statement.X(31, sealAffix.getMoveState().intValue());
                }
                if (sealAffix.getMoveVideo() == null) {
                    statement.i(32);
                } else {
                    statement.f(32, sealAffix.getMoveVideo());
                }
                if (sealAffix.getNeedRecord() == null) {
                    statement.i(33);
                } else {
                    statement.X(33, sealAffix.getNeedRecord().shortValue());
                }
                Integer uploadedValue = sealAffix.getUploaded() == null ? null : Integer.valueOf(sealAffix.getUploaded().booleanValue() ? 1 : 0);
                if (uploadedValue == null) {
                    statement.i(34);
                } else {
                    statement.X(34, uploadedValue.intValue());
                }
                Integer movedValue = sealAffix.getMoved() != null ? Integer.valueOf(sealAffix.getMoved().booleanValue() ? 1 : 0) : null;
                if (movedValue == null) {
                    statement.i(35);
                } else {
                    statement.X(35, movedValue.intValue());
                }
                if (sealAffix.getVideoState() == null) {
                    statement.i(36);
                } else {
                    statement.X(36, sealAffix.getVideoState().intValue());
                }
                // WHERE clause key
                if (sealAffix.getSealAffixId() == null) {
                    statement.i(37);
                } else {
                    statement.X(37, sealAffix.getSealAffixId().longValue());
                }
            }
        };
        // Sets only uploaded, and only to 1, for one id. All other columns are untouched.
        this.markUploadedStatement = new o_2(database) {
            @Override
            public String c() {
                return "update sealaffix set uploaded = 1 where sealAffixId = ?";
            }
        };
        // Binding order is videoState at 1, then the id at 2.
        this.updateVideoStateStatement = new o_2(database) {
            @Override
            public String c() {
                return "update sealaffix set videoState = ? where sealAffixId = ?";
            }
        };
        // Binding order is moved at 1, then the id at 2. The value is written as given and is not
        // limited to 0 or 1.
        this.updateMovedStatement = new o_2(database) {
            @Override
            public String c() {
                return "update sealaffix set moved = ? where sealAffixId = ?";
            }
        };
        this.deleteByIdStatement = new o_2(database) {
            @Override
            public String c() {
                return "delete from sealaffix where sealAffixId = ?";
            }
        };
        // Takes no parameters. Removes rows with uploaded = 1 that are either not moved (moved =
        // 0) or have videoState 2. Rows whose uploaded is NULL or 0 always stay. An uploaded row
        // with moved NULL stays unless its videoState is 2. An uploaded row with moved = 1 and
        // videoState NULL also stays, because neither test is true.
        this.deleteUploadedStatement = new o_2(database) {
            @Override
            public String c() {
                return "delete from sealaffix where uploaded = 1 and (moved = 0 or videoState = 2)";
            }
        };
    }

    /**
     * Writes every column of the given SealAffix over the row with the same sealAffixId and
     * returns the number of rows changed. The result is 0 when no row has that id or when the id
     * is null.
     */
    @Override
    public c_2<Integer> updateAffix(final SealAffix sealAffix) {
        return new h7.b_2<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The calls on __db run in a fixed order. a() and then i() come before the
                // statement, and m() comes only after the statement has returned its count. j()
                // runs in the finally block on every exit. Keep m() after the last step that can
                // throw, so a failure never reaches it.
                SealAffixDaoImpl.this.__db.a();
                SealAffixDaoImpl.this.__db.i();
                try {
                    g_2<SealAffix> adapter = SealAffixDaoImpl.this.__updateAdapterOfSealAffix;
                    f_2 statement = adapter.a();
                    int updated;
                    try {
                        adapter.e(statement, sealAffix);
                        updated = statement.z();
                    } catch (Throwable t) {
                        // On a throw, the statement is passed to d() before the error is rethrown,
                        // and the flag reset below is skipped.
                        adapter.d(statement);
                        throw t;
                    }
                    // The flag a is cleared only when the statement in hand is the adapter's c.
                    // Any other statement leaves a unchanged.
                    if (statement == adapter.c) {
                        adapter.a.set(false);
                    }
                    int total = updated + 0;
                    SealAffixDaoImpl.this.__db.m();
                    return Integer.valueOf(total);
                } finally {
                    SealAffixDaoImpl.this.__db.j();
                }
            }
        });
    }

    /**
     * Runs deleteUploadedStatement and returns the number of rows removed, or 0 when no row
     * qualifies.
     */
    @Override
    public c_2<Integer> deleteUploaded() {
        return new h7.b_2<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Here the statement is fetched before a() and i(). In updateAffix and insertAffix
                // it is fetched after them.
                f_2 statement = SealAffixDaoImpl.this.deleteUploadedStatement.a();
                SealAffixDaoImpl.this.__db.a();
                SealAffixDaoImpl.this.__db.i();
                int count;
                try {
                    count = statement.z();
                    SealAffixDaoImpl.this.__db.m();
                } catch (Throwable t) {
                    // On failure, j() runs first, then d() receives the statement, then the error
                    // is rethrown. m() is reached only when z() has returned.
                    SealAffixDaoImpl.this.__db.j();
                    SealAffixDaoImpl.this.deleteUploadedStatement.d(statement);
                    throw t;
                }
                SealAffixDaoImpl.this.__db.j();
                o_2 sharedStatement = SealAffixDaoImpl.this.deleteUploadedStatement;
                // As in updateAffix, a is cleared only when this statement is the c of
                // deleteUploadedStatement.
                if (statement == sharedStatement.c) {
                    sharedStatement.a.set(false);
                }
                return Integer.valueOf(count);
            }
        });
    }

    /**
     * Returns every row whose sealAffixId equals the argument, as a list. No match gives an empty
     * list.
     */
    @Override
    public c_2<List<SealAffix>> findBySealAffixId(Long sealAffixId) {
        final n_2 query = n_2.c("select * from sealaffix where sealAffixId = ?", 1);
        // The id is bound once, when this method is called, not on each run of the Callable. A
        // null id binds NULL, which never satisfies `= ?`, so the result is an empty list.
        if (sealAffixId == null) {
            query.i(1);
        } else {
            query.X(1, sealAffixId.longValue());
        }
        return new h7.b_2<>(new Callable<List<SealAffix>>() {
            @Override
            public List<SealAffix> call() throws Exception {
                Boolean uploaded;
                Boolean moved;
                // Rows are mapped as in getPendingAffixes. isNull checks keep NULL distinct from
                // 0, and moved reads true for any nonzero value.
                Cursor cursor = b1.c_2.a(SealAffixDaoImpl.this.__db, query, false, null);
                try {
                    int sealAffixIdIndex = b1.b_2.a(cursor, "sealAffixId");
                    int sealIdIndex = b1.b_2.a(cursor, "sealId");
                    int sealAuthorizeIdIndex = b1.b_2.a(cursor, "sealAuthorizeId");
                    int affixCodeIndex = b1.b_2.a(cursor, "affixCode");
                    int affixTimeIndex = b1.b_2.a(cursor, "affixTime");
                    int affixTimeClientIndex = b1.b_2.a(cursor, "affixTimeClient");
                    int affixUserIdIndex = b1.b_2.a(cursor, "affixUserId");
                    int affixAddressIndex = b1.b_2.a(cursor, "affixAddress");
                    int affixLongitudeIndex = b1.b_2.a(cursor, "affixLongitude");
                    int affixLatitudeIndex = b1.b_2.a(cursor, "affixLatitude");
                    int opUserIdIndex = b1.b_2.a(cursor, "opUserId");
                    int opTimeIndex = b1.b_2.a(cursor, "opTime");
                    int materialCodeIndex = b1.b_2.a(cursor, "materialCode");
                    int transCodeIndex = b1.b_2.a(cursor, "transCode");
                    int affixUserNameIndex = b1.b_2.a(cursor, "affixUserName");
                    int authorizeUserNameIndex = b1.b_2.a(cursor, "authorizeUserName");
                    int ownerUserNameIndex = b1.b_2.a(cursor, "ownerUserName");
                    int opUserNameIndex = b1.b_2.a(cursor, "opUserName");
                    int sealCodeIndex = b1.b_2.a(cursor, "sealCode");
                    int imageWhiteBase64Index = b1.b_2.a(cursor, "imageWhiteBase64");
                    int imageWhiteUrlIndex = b1.b_2.a(cursor, "imageWhiteUrl");
                    int imageUvBase64Index = b1.b_2.a(cursor, "imageUvBase64");
                    int imageBeforeUrlIndex = b1.b_2.a(cursor, "imageBeforeUrl");
                    int imageAfterUrlIndex = b1.b_2.a(cursor, "imageAfterUrl");
                    int affixStateIndex = b1.b_2.a(cursor, "affixState");
                    int affixAbnormalIndex = b1.b_2.a(cursor, "affixAbnormal");
                    int affixTimeBeginIndex = b1.b_2.a(cursor, "affixTimeBegin");
                    int affixTimeEndIndex = b1.b_2.a(cursor, "affixTimeEnd");
                    int opTimeBeginIndex = b1.b_2.a(cursor, "opTimeBegin");
                    int opTimeEndIndex = b1.b_2.a(cursor, "opTimeEnd");
                    int moveStateIndex = b1.b_2.a(cursor, "moveState");
                    int moveVideoIndex = b1.b_2.a(cursor, "moveVideo");
                    int needRecordIndex = b1.b_2.a(cursor, "needRecord");
                    int uploadedIndex = b1.b_2.a(cursor, "uploaded");
                    int movedIndex = b1.b_2.a(cursor, "moved");
                    int videoStateIndex = b1.b_2.a(cursor, "videoState");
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
                query.e();
            }
        });
    }

    /**
     * Inserts the row, or replaces a conflicting one, and returns the Long built from h0() on the
     * statement.
     */
    @Override
    public c_2<Long> insertAffix(final SealAffix sealAffix) {
        return new h7.b_2<>(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                SealAffixDaoImpl.this.__db.a();
                SealAffixDaoImpl.this.__db.i();
                try {
                    h_2<SealAffix> adapter = SealAffixDaoImpl.this.__insertionAdapterOfSealAffix;
                    f_2 statement = adapter.a();
                    long rowId;
                    try {
                        adapter.e(statement, sealAffix);
                        // The steps follow updateAffix: bind, execute, and on a throw pass the
                        // statement to d() before rethrowing.
                        rowId = statement.h0();
                    } catch (Throwable t) {
                        adapter.d(statement);
                        throw t;
                    }
                    if (statement == adapter.c) {
                        adapter.a.set(false);
                    }
                    // m() comes after the insert and the flag reset. j() in finally runs whether
                    // or not m() was reached.
                    SealAffixDaoImpl.this.__db.m();
                    return Long.valueOf(rowId);
                } finally {
                    SealAffixDaoImpl.this.__db.j();
                }
            }
        });
    }

    /**
     * Returns rows whose uploaded is not 1. A row with uploaded NULL gives NULL for `uploaded <>
     * 1` and is not returned. Any value other than 1, such as 0 or 2, is returned. A stored 2 is
     * mapped to uploaded = true, so such a row comes back with getUploaded() true.
     */
    @Override
    public c_2<List<SealAffix>> getNotUploaded() {
        final n_2 query = n_2.c("select * from sealaffix where uploaded <> 1", 0);
        return new h7.b_2<>(new Callable<List<SealAffix>>() {
            @Override
            public List<SealAffix> call() throws Exception {
                Boolean uploaded;
                Boolean moved;
                Cursor cursor = b1.c_2.a(SealAffixDaoImpl.this.__db, query, false, null);
                try {
                    int sealAffixIdIndex = b1.b_2.a(cursor, "sealAffixId");
                    int sealIdIndex = b1.b_2.a(cursor, "sealId");
                    int sealAuthorizeIdIndex = b1.b_2.a(cursor, "sealAuthorizeId");
                    int affixCodeIndex = b1.b_2.a(cursor, "affixCode");
                    int affixTimeIndex = b1.b_2.a(cursor, "affixTime");
                    int affixTimeClientIndex = b1.b_2.a(cursor, "affixTimeClient");
                    int affixUserIdIndex = b1.b_2.a(cursor, "affixUserId");
                    int affixAddressIndex = b1.b_2.a(cursor, "affixAddress");
                    int affixLongitudeIndex = b1.b_2.a(cursor, "affixLongitude");
                    int affixLatitudeIndex = b1.b_2.a(cursor, "affixLatitude");
                    int opUserIdIndex = b1.b_2.a(cursor, "opUserId");
                    int opTimeIndex = b1.b_2.a(cursor, "opTime");
                    int materialCodeIndex = b1.b_2.a(cursor, "materialCode");
                    int transCodeIndex = b1.b_2.a(cursor, "transCode");
                    int affixUserNameIndex = b1.b_2.a(cursor, "affixUserName");
                    int authorizeUserNameIndex = b1.b_2.a(cursor, "authorizeUserName");
                    int ownerUserNameIndex = b1.b_2.a(cursor, "ownerUserName");
                    int opUserNameIndex = b1.b_2.a(cursor, "opUserName");
                    int sealCodeIndex = b1.b_2.a(cursor, "sealCode");
                    int imageWhiteBase64Index = b1.b_2.a(cursor, "imageWhiteBase64");
                    int imageWhiteUrlIndex = b1.b_2.a(cursor, "imageWhiteUrl");
                    int imageUvBase64Index = b1.b_2.a(cursor, "imageUvBase64");
                    int imageBeforeUrlIndex = b1.b_2.a(cursor, "imageBeforeUrl");
                    int imageAfterUrlIndex = b1.b_2.a(cursor, "imageAfterUrl");
                    int affixStateIndex = b1.b_2.a(cursor, "affixState");
                    int affixAbnormalIndex = b1.b_2.a(cursor, "affixAbnormal");
                    int affixTimeBeginIndex = b1.b_2.a(cursor, "affixTimeBegin");
                    int affixTimeEndIndex = b1.b_2.a(cursor, "affixTimeEnd");
                    int opTimeBeginIndex = b1.b_2.a(cursor, "opTimeBegin");
                    int opTimeEndIndex = b1.b_2.a(cursor, "opTimeEnd");
                    int moveStateIndex = b1.b_2.a(cursor, "moveState");
                    int moveVideoIndex = b1.b_2.a(cursor, "moveVideo");
                    int needRecordIndex = b1.b_2.a(cursor, "needRecord");
                    int uploadedIndex = b1.b_2.a(cursor, "uploaded");
                    int movedIndex = b1.b_2.a(cursor, "moved");
                    int videoStateIndex = b1.b_2.a(cursor, "videoState");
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
                query.e();
            }
        });
    }

    /**
     * Sets videoState for one id and returns the number of rows changed. A null videoState stores
     * NULL, which fails both `videoState <> 2` in getPendingAffixes and `videoState = 2` in
     * deleteUploaded. A null id matches no row and returns 0.
     */
    @Override
    public c_2<Integer> updateVideoState(final Long sealAffixId, final Integer videoState) {
        return new h7.b_2<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                f_2 statement = SealAffixDaoImpl.this.updateVideoStateStatement.a();
                // Parameters are bound before a() and i(), in the order the SQL names them: the
                // value first, then the id.
                Integer state = videoState;
                if (state == null) {
                    statement.i(1);
                } else {
                    statement.X(1, state.intValue());
                }
                Long id = sealAffixId;
                if (id == null) {
                    statement.i(2);
                } else {
                    statement.X(2, id.longValue());
                }
                SealAffixDaoImpl.this.__db.a();
                SealAffixDaoImpl.this.__db.i();
                int count;
                try {
                    count = statement.z();
                    SealAffixDaoImpl.this.__db.m();
                } catch (Throwable t) {
                    SealAffixDaoImpl.this.__db.j();
                    SealAffixDaoImpl.this.updateVideoStateStatement.d(statement);
                    throw t;
                }
                SealAffixDaoImpl.this.__db.j();
                o_2 sharedStatement = SealAffixDaoImpl.this.updateVideoStateStatement;
                if (statement == sharedStatement.c) {
                    sharedStatement.a.set(false);
                }
                return Integer.valueOf(count);
            }
        });
    }

    /**
     * Sets uploaded = 1 for one id and returns the number of rows changed. A null id matches
     * nothing and returns 0. After this call, getNotUploaded no longer returns the row, and
     * deleteUploaded can remove it if its moved and videoState qualify.
     */
    @Override
    public c_2<Integer> markUploaded(final Long sealAffixId) {
        return new h7.b_2<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                f_2 statement = SealAffixDaoImpl.this.markUploadedStatement.a();
                Long id = sealAffixId;
                if (id == null) {
                    statement.i(1);
                } else {
                    statement.X(1, id.longValue());
                }
                SealAffixDaoImpl.this.__db.a();
                SealAffixDaoImpl.this.__db.i();
                int count;
                try {
                    count = statement.z();
                    SealAffixDaoImpl.this.__db.m();
                } catch (Throwable t) {
                    SealAffixDaoImpl.this.__db.j();
                    SealAffixDaoImpl.this.markUploadedStatement.d(statement);
                    throw t;
                }
                SealAffixDaoImpl.this.__db.j();
                o_2 sharedStatement = SealAffixDaoImpl.this.markUploadedStatement;
                if (statement == sharedStatement.c) {
                    sharedStatement.a.set(false);
                }
                return Integer.valueOf(count);
            }
        });
    }

    /**
     * Writes moved exactly as given. Only 0 and 1 match the filters in this class. NULL puts the
     * row back into getPendingAffixes. Any other value, such as 2, reads back as true yet matches
     * neither `moved = 1` nor `moved = 0`.
     */
    @Override
    public c_2<Integer> updateMoved(final Long sealAffixId, final Integer moved) {
        return new h7.b_2<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                f_2 statement = SealAffixDaoImpl.this.updateMovedStatement.a();
                // Parameters are bound before a() and i(): the moved value at 1, then the id at 2.
                Integer movedValue = moved;
                if (movedValue == null) {
                    statement.i(1);
                } else {
                    statement.X(1, movedValue.intValue());
                }
                Long id = sealAffixId;
                if (id == null) {
                    statement.i(2);
                } else {
                    statement.X(2, id.longValue());
                }
                SealAffixDaoImpl.this.__db.a();
                SealAffixDaoImpl.this.__db.i();
                int count;
                try {
                    count = statement.z();
                    SealAffixDaoImpl.this.__db.m();
                } catch (Throwable t) {
                    SealAffixDaoImpl.this.__db.j();
                    SealAffixDaoImpl.this.updateMovedStatement.d(statement);
                    throw t;
                }
                SealAffixDaoImpl.this.__db.j();
                o_2 sharedStatement = SealAffixDaoImpl.this.updateMovedStatement;
                if (statement == sharedStatement.c) {
                    sharedStatement.a.set(false);
                }
                return Integer.valueOf(count);
            }
        });
    }

    /**
     * Deletes the row with this id and returns the number of rows removed. A null id removes
     * nothing and returns 0.
     */
    @Override
    public c_2<Integer> deleteById(final Long sealAffixId) {
        return new h7.b_2<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                f_2 statement = SealAffixDaoImpl.this.deleteByIdStatement.a();
                Long id = sealAffixId;
                if (id == null) {
                    statement.i(1);
                } else {
                    statement.X(1, id.longValue());
                }
                SealAffixDaoImpl.this.__db.a();
                SealAffixDaoImpl.this.__db.i();
                int count;
                try {
                    count = statement.z();
                    SealAffixDaoImpl.this.__db.m();
                } catch (Throwable t) {
                    SealAffixDaoImpl.this.__db.j();
                    SealAffixDaoImpl.this.deleteByIdStatement.d(statement);
                    throw t;
                }
                SealAffixDaoImpl.this.__db.j();
                o_2 sharedStatement = SealAffixDaoImpl.this.deleteByIdStatement;
                if (statement == sharedStatement.c) {
                    sharedStatement.a.set(false);
                }
                return Integer.valueOf(count);
            }
        });
    }
}
