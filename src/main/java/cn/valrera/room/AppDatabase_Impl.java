package cn.valrera.room;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.seal.dao.SealAffixDao;
import app.seal.dao.SealAffixDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;


public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile, so that the unlocked read in getSealAffixDao sees a fully constructed DAO once
     * another thread has published it.
     */
    public volatile SealAffixDao _sealAffixDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 5 passed to the delegate is the schema version. The two strings passed after the
        // delegate are identity hashes that RoomOpenHelper checks against the hash stored in
        // room_master_table; the first must equal the one written in createAllTables.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs only for a brand-new file. The column list must stay identical to
                // migration4To5 and to the map in onValidateSchema, so that new and upgraded
                // databases pass the same validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SealAffix` (`sealAffixId` INTEGER, `sealId` INTEGER, `sealAuthorizeId` INTEGER, `affixCode` TEXT, `affixTime` INTEGER, `affixTimeClient` INTEGER, `affixUserId` INTEGER, `affixAddress` TEXT, `affixLongitude` REAL, `affixLatitude` REAL, `opUserId` INTEGER, `opTime` INTEGER, `materialCode` TEXT, `transCode` TEXT, `affixUserName` TEXT, `authorizeUserName` TEXT, `ownerUserName` TEXT, `opUserName` TEXT, `sealCode` TEXT, `imageWhiteBase64` TEXT, `imageUvBase64` TEXT, `affixState` TEXT, `affixAbnormal` TEXT, `affixTimeBegin` INTEGER, `affixTimeEnd` INTEGER, `opTimeBegin` INTEGER, `opTimeEnd` INTEGER, `moveState` INTEGER, `moveVideo` TEXT, `needRecord` INTEGER, `uploaded` INTEGER, `moved` INTEGER, `videoState` INTEGER, `imageWhiteUrl` TEXT, `imageBeforeUrl` TEXT, `imageAfterUrl` TEXT, PRIMARY KEY(`sealAffixId`))");
                _db.execSQL(RoomMasterTable.CREATE_QUERY);
                // Storing the identity hash lets later opens detect that the file's schema no
                // longer matches this code.
                _db.execSQL(RoomMasterTable.createInsertQuery("1efd9df2739183c62f40ca61bf97b4c2"));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used for a destructive migration: the table is dropped first, then each
                // registered callback is told, in list order.
                _db.execSQL("DROP TABLE IF EXISTS `SealAffix`");
                if (mCallbacks != null) {
                    for (int _i = 0; _i < mCallbacks.size(); _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0; _i < mCallbacks.size(); _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before the invalidation tracker and the callbacks run,
                // because both may use the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0; _i < mCallbacks.size(); _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes FTS sync triggers before migrations run; this schema declares no FTS
                // table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The capacity of 36 equals the column count. Each Column takes a name, type,
                // not-null flag, primary-key position, default value and origin marker. Only
                // sealAffixId has position 1; every column is nullable and none has a default. The
                // order of the put calls has no effect on the comparison.
                final HashMap<String, TableInfo.Column> _columnsSealAffix = new HashMap<String, TableInfo.Column>(36);
                _columnsSealAffix.put("sealAffixId", new TableInfo.Column("sealAffixId", "INTEGER", false, 1, null, 1));
                _columnsSealAffix.put("sealId", new TableInfo.Column("sealId", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("sealAuthorizeId", new TableInfo.Column("sealAuthorizeId", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("affixCode", new TableInfo.Column("affixCode", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("affixTime", new TableInfo.Column("affixTime", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("affixTimeClient", new TableInfo.Column("affixTimeClient", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("affixUserId", new TableInfo.Column("affixUserId", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("affixAddress", new TableInfo.Column("affixAddress", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("affixLongitude", new TableInfo.Column("affixLongitude", "REAL", false, 0, null, 1));
                _columnsSealAffix.put("affixLatitude", new TableInfo.Column("affixLatitude", "REAL", false, 0, null, 1));
                _columnsSealAffix.put("opUserId", new TableInfo.Column("opUserId", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("opTime", new TableInfo.Column("opTime", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("materialCode", new TableInfo.Column("materialCode", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("transCode", new TableInfo.Column("transCode", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("affixUserName", new TableInfo.Column("affixUserName", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("authorizeUserName", new TableInfo.Column("authorizeUserName", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("ownerUserName", new TableInfo.Column("ownerUserName", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("opUserName", new TableInfo.Column("opUserName", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("sealCode", new TableInfo.Column("sealCode", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("imageWhiteBase64", new TableInfo.Column("imageWhiteBase64", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("imageWhiteUrl", new TableInfo.Column("imageWhiteUrl", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("imageUvBase64", new TableInfo.Column("imageUvBase64", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("imageBeforeUrl", new TableInfo.Column("imageBeforeUrl", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("imageAfterUrl", new TableInfo.Column("imageAfterUrl", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("affixState", new TableInfo.Column("affixState", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("affixAbnormal", new TableInfo.Column("affixAbnormal", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("affixTimeBegin", new TableInfo.Column("affixTimeBegin", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("affixTimeEnd", new TableInfo.Column("affixTimeEnd", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("opTimeBegin", new TableInfo.Column("opTimeBegin", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("opTimeEnd", new TableInfo.Column("opTimeEnd", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("moveState", new TableInfo.Column("moveState", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("moveVideo", new TableInfo.Column("moveVideo", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("needRecord", new TableInfo.Column("needRecord", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("moved", new TableInfo.Column("moved", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("videoState", new TableInfo.Column("videoState", "INTEGER", false, 0, null, 1));
                // Both sets are empty: the expected schema has no foreign keys and no explicit
                // indices, so any extra index created on disk makes validation fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysSealAffix = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSealAffix = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSealAffix = new TableInfo("SealAffix", _columnsSealAffix, _foreignKeysSealAffix, _indicesSealAffix);

                // Read the columns of the table as it exists on disk
                final Cursor _columnsCursor = _db.query("PRAGMA table_info(`SealAffix`)");
                final HashMap<String, TableInfo.Column> _existingColumns = new HashMap<>();
                try {
                    // A missing table yields no rows, and possibly no columns at all, which this
                    // guard handles. Either way the map stays empty, so validation reports a
                    // mismatch instead of throwing.
                    if (_columnsCursor.getColumnCount() > 0) {
                        final int _nameIndex = _columnsCursor.getColumnIndex("name");
                        final int _typeIndex = _columnsCursor.getColumnIndex("type");
                        final int _notNullIndex = _columnsCursor.getColumnIndex("notnull");
                        final int _pkIndex = _columnsCursor.getColumnIndex("pk");
                        final int _defaultValueIndex = _columnsCursor.getColumnIndex("dflt_value");
                        while (_columnsCursor.moveToNext()) {
                            final String _name = _columnsCursor.getString(_nameIndex);
                            final String _type = _columnsCursor.getString(_typeIndex);
                            final boolean _notNull = _columnsCursor.getInt(_notNullIndex) != 0;
                            // pk is 0 for columns outside the primary key and the 1-based key
                            // position otherwise, which matches the 1 given to sealAffixId in the
                            // expected map.
                            final int _primaryKeyPosition = _columnsCursor.getInt(_pkIndex);
                            final String _defaultValue = _columnsCursor.getString(_defaultValueIndex);
                            // The last argument, 2, marks the column as read from the database;
                            // the expected columns use 1.
                            _existingColumns.put(_name, new TableInfo.Column(_name, _type, _notNull, _primaryKeyPosition, _defaultValue, 2));
                        }
                    }
                } finally {
                    _columnsCursor.close();
                }

                // Read the foreign keys, grouping the column mappings of each key by its id
                final HashSet<TableInfo.ForeignKey> _existingForeignKeys = new HashSet<>();
                final Cursor _foreignKeysCursor = _db.query("PRAGMA foreign_key_list(`SealAffix`)");
                try {
                    final int _idIndex = _foreignKeysCursor.getColumnIndex("id");
                    final int _seqIndex = _foreignKeysCursor.getColumnIndex("seq");
                    final int _tableIndex = _foreignKeysCursor.getColumnIndex("table");
                    final int _onDeleteIndex = _foreignKeysCursor.getColumnIndex("on_delete");
                    final int _onUpdateIndex = _foreignKeysCursor.getColumnIndex("on_update");
                    // The helper rewinds and walks the whole cursor, so the loop below positions
                    // the cursor explicitly with moveToPosition rather than relying on where the
                    // helper left it.
                    final List<FkMapping> _mappings = readForeignKeyFieldMappings(_foreignKeysCursor);
                    final int _count = _foreignKeysCursor.getCount();
                    for (int _i = 0; _i < _count; _i++) {
                        _foreignKeysCursor.moveToPosition(_i);
                        if (_foreignKeysCursor.getInt(_seqIndex) == 0) {
                            final int _id = _foreignKeysCursor.getInt(_idIndex);
                            final ArrayList<String> _fromColumns = new ArrayList<>();
                            final ArrayList<String> _toColumns = new ArrayList<>();
                            for (FkMapping _mapping : _mappings) {
                                if (_mapping.a == _id) {
                                    _fromColumns.add(_mapping.c);
                                    _toColumns.add(_mapping.d);
                                }
                            }
                            _existingForeignKeys.add(new TableInfo.ForeignKey(_foreignKeysCursor.getString(_tableIndex),
                                    _foreignKeysCursor.getString(_onDeleteIndex),
                                    _foreignKeysCursor.getString(_onUpdateIndex), _fromColumns, _toColumns));
                        }
                    }
                } finally {
                    _foreignKeysCursor.close();
                }

                // Read the explicitly created indices; null when they cannot be read
                final Cursor _indicesCursor = _db.query("PRAGMA index_list(`SealAffix`)");
                HashSet<TableInfo.Index> _existingIndices;
                try {
                    final int _nameIndex = _indicesCursor.getColumnIndex("name");
                    final int _originIndex = _indicesCursor.getColumnIndex("origin");
                    final int _uniqueIndex = _indicesCursor.getColumnIndex("unique");
                    if (_nameIndex == -1 || _originIndex == -1 || _uniqueIndex == -1) {
                        _existingIndices = null;
                    } else {
                        _existingIndices = new HashSet<>();
                        while (_indicesCursor.moveToNext()) {
                            // Only origin c, meaning indices made by CREATE INDEX, is compared; u
                            // and pk entries come from UNIQUE and PRIMARY KEY constraints.
                            if (!"c".equals(_indicesCursor.getString(_originIndex))) {
                                continue;
                            }
                            final TableInfo.Index _index = readIndex(_db, _indicesCursor.getString(_nameIndex),
                                    _indicesCursor.getInt(_uniqueIndex) == 1);
                            // A single unreadable index discards the whole set, which turns off
                            // the index comparison rather than comparing a partial set.
                            if (_index == null) {
                                _existingIndices = null;
                                break;
                            }
                            _existingIndices.add(_index);
                        }
                    }
                } finally {
                    _indicesCursor.close();
                }

                final TableInfo _existingSealAffix = new TableInfo("SealAffix", _existingColumns, _existingForeignKeys, _existingIndices);
                // On a mismatch, the message carries both schemas in full so the differing column
                // can be found. RoomOpenHelper receives the false result and throws with this
                // message instead of opening.
                if (! _infoSealAffix.equals(_existingSealAffix)) {
                    return new RoomOpenHelper.ValidationResult(false, "SealAffix(cn.valrera.model.run.SealAffix).\n"
                            + " Expected:\n" + _infoSealAffix + "\n"
                            + " Found:\n" + _existingSealAffix);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1efd9df2739183c62f40ca61bf97b4c2", "1bfa3e52dcbaef3cd6b2951a910b60e2");
        final Context _context = configuration.context;
        final String _name = configuration.name;
        // Checked before the helper configuration is built, because building it needs a context.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The configured factory is expected to be the framework one
        final SupportSQLiteOpenHelper.Factory _factory = configuration.sqliteOpenHelperFactory;
        // Passing openHelper as the callback routes the create, upgrade, downgrade and open events
        // to the delegate above.
        return _factory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(openHelper).build());
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views, so changes are tracked only under the SealAffix
        // table name.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SealAffix");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO needs no type converters, so it maps to an empty list.
        _typeConvertersMap.put(SealAffixDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto migrations are declared, so there are no specs to supply, and getAutoMigrations
        // also returns an empty list.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    @Override
    public SealAffixDao getSealAffixDao() {
        // Double-checked locking: the first check avoids taking the lock once the DAO exists, and
        // the second check, inside the lock, stops two racing threads from each creating a DAO.
        if (_sealAffixDao != null) {
            return _sealAffixDao;
        } else {
            synchronized(this) {
                if(_sealAffixDao == null) {
                    _sealAffixDao = new SealAffixDaoImpl(AppDatabase_Impl.this);
                }
                return _sealAffixDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // The delete runs on the calling thread, so this fails on the main thread unless the
        // database allows main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // endTransaction in the finally block commits only if setTransactionSuccessful was
            // reached; otherwise it rolls back the delete.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `SealAffix`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full checkpoint moves WAL pages into the main file so the following VACUUM can
            // shrink it. The cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer
            // transaction is still open after endTransaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /** One row of PRAGMA foreign_key_list: key id (a), seq (b), from column (c), to column (d). */
    static final class FkMapping {
        final int a;
        final int b;
        final String c;
        final String d;

        FkMapping(int a, int b, String c, String d) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.d = d;
        }
    }

    static List<FkMapping> readForeignKeyFieldMappings(Cursor cursor) {
        final int idIndex = cursor.getColumnIndex("id");
        final int seqIndex = cursor.getColumnIndex("seq");
        final int fromIndex = cursor.getColumnIndex("from");
        final int toIndex = cursor.getColumnIndex("to");
        final List<FkMapping> result = new ArrayList<>();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            result.add(new FkMapping(cursor.getInt(idIndex), cursor.getInt(seqIndex),
                    cursor.getString(fromIndex), cursor.getString(toIndex)));
        }
        // Integer.compare avoids the overflow that subtracting ids could produce.
        Collections.sort(result, (x, y) -> x.a != y.a ? Integer.compare(x.a, y.a) : Integer.compare(x.b, y.b));
        return result;
    }

    /** Columns and orders of one index (PRAGMA index_xinfo), or null when they cannot be read. */
    static TableInfo.Index readIndex(SupportSQLiteDatabase db, String name, boolean unique) {
        // index_xinfo also lists auxiliary entries, such as the rowid, alongside the key columns.
        final Cursor cursor = db.query("PRAGMA index_xinfo(`" + name + "`)");
        try {
            final int seqnoIndex = cursor.getColumnIndex("seqno");
            final int cidIndex = cursor.getColumnIndex("cid");
            final int nameIndex = cursor.getColumnIndex("name");
            final int descIndex = cursor.getColumnIndex("desc");
            // Null tells the caller that this index cannot be described, which turns off index
            // comparison for the whole table.
            if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1 || descIndex == -1) {
                return null;
            }
            // Both maps are keyed by seqno, so columns and orders come out in index order,
            // whatever order the rows arrive in, and the two lists stay aligned position by
            // position.
            final TreeMap<Integer, String> columns = new TreeMap<>();
            final TreeMap<Integer, String> orders = new TreeMap<>();
            while (cursor.moveToNext()) {
                // A negative cid marks the rowid (-1) or an expression (-2), neither of which is a
                // named table column.
                if (cursor.getInt(cidIndex) < 0) {
                    continue;
                }
                final int seqno = cursor.getInt(seqnoIndex);
                columns.put(seqno, cursor.getString(nameIndex));
                // desc is 1 for descending key columns, and anything above 0 is read as DESC.
                // Example: an index on (a ASC, b DESC) gives columns [a, b] and orders [ASC,
                // DESC].
                orders.put(seqno, cursor.getInt(descIndex) > 0 ? "DESC" : "ASC");
            }
            return new TableInfo.Index(name, unique, new ArrayList<>(columns.values()),
                    new ArrayList<>(orders.values()));
        } finally {
            cursor.close();
        }
    }
}
