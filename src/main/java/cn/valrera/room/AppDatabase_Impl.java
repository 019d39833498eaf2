package cn.valrera.room;

import android.content.Context;
import android.database.Cursor;

import c1.c_2;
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

import z0.e_2;
import z0.j_2;
import z0.m_2;

/**
 * Checks the SealAffix table on disk against the expected layout and hands out a single
 * SealAffixDao per instance.
 */
public final class AppDatabase_Impl extends AppDatabase {
    public volatile SealAffixDao _sealAffixDao;

    @Override
    public c_2 d(e_2 configuration) {
        // 5 is the same number migration4To5 ends at; raise both together when the schema changes.
        final m_2 openHelper = new m_2(configuration, new m_2.a_2(5) {
            @Override
            public m_2.b_2 a(c1.a_2 _db) {
                // Expected layout: 36 columns, the same set migration4To5 creates. Only
                // sealAffixId has primary-key position 1. Every other column has 0, and none is
                // NOT NULL, as in that CREATE TABLE.
                final HashMap<String, b1.e_2.a_2> _columnsSealAffix = new HashMap<String, b1.e_2.a_2>(36);
                _columnsSealAffix.put("sealAffixId", new b1.e_2.a_2("sealAffixId", "INTEGER", false, 1, null, 1));
                _columnsSealAffix.put("sealId", new b1.e_2.a_2("sealId", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("sealAuthorizeId", new b1.e_2.a_2("sealAuthorizeId", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("affixCode", new b1.e_2.a_2("affixCode", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("affixTime", new b1.e_2.a_2("affixTime", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("affixTimeClient", new b1.e_2.a_2("affixTimeClient", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("affixUserId", new b1.e_2.a_2("affixUserId", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("affixAddress", new b1.e_2.a_2("affixAddress", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("affixLongitude", new b1.e_2.a_2("affixLongitude", "REAL", false, 0, null, 1));
                _columnsSealAffix.put("affixLatitude", new b1.e_2.a_2("affixLatitude", "REAL", false, 0, null, 1));
                _columnsSealAffix.put("opUserId", new b1.e_2.a_2("opUserId", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("opTime", new b1.e_2.a_2("opTime", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("materialCode", new b1.e_2.a_2("materialCode", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("transCode", new b1.e_2.a_2("transCode", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("affixUserName", new b1.e_2.a_2("affixUserName", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("authorizeUserName", new b1.e_2.a_2("authorizeUserName", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("ownerUserName", new b1.e_2.a_2("ownerUserName", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("opUserName", new b1.e_2.a_2("opUserName", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("sealCode", new b1.e_2.a_2("sealCode", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("imageWhiteBase64", new b1.e_2.a_2("imageWhiteBase64", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("imageWhiteUrl", new b1.e_2.a_2("imageWhiteUrl", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("imageUvBase64", new b1.e_2.a_2("imageUvBase64", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("imageBeforeUrl", new b1.e_2.a_2("imageBeforeUrl", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("imageAfterUrl", new b1.e_2.a_2("imageAfterUrl", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("affixState", new b1.e_2.a_2("affixState", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("affixAbnormal", new b1.e_2.a_2("affixAbnormal", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("affixTimeBegin", new b1.e_2.a_2("affixTimeBegin", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("affixTimeEnd", new b1.e_2.a_2("affixTimeEnd", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("opTimeBegin", new b1.e_2.a_2("opTimeBegin", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("opTimeEnd", new b1.e_2.a_2("opTimeEnd", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("moveState", new b1.e_2.a_2("moveState", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("moveVideo", new b1.e_2.a_2("moveVideo", "TEXT", false, 0, null, 1));
                _columnsSealAffix.put("needRecord", new b1.e_2.a_2("needRecord", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("uploaded", new b1.e_2.a_2("uploaded", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("moved", new b1.e_2.a_2("moved", "INTEGER", false, 0, null, 1));
                _columnsSealAffix.put("videoState", new b1.e_2.a_2("videoState", "INTEGER", false, 0, null, 1));
                final HashSet<b1.e_2.b_2> _foreignKeysSealAffix = new HashSet<b1.e_2.b_2>(0);
                final HashSet<b1.e_2.d_2> _indicesSealAffix = new HashSet<b1.e_2.d_2>(0);
                final b1.e_2 _infoSealAffix = new b1.e_2("SealAffix", _columnsSealAffix, _foreignKeysSealAffix, _indicesSealAffix);

                // Read the columns of the table as it exists on disk
                final Cursor _columnsCursor = _db.j0("PRAGMA table_info(`SealAffix`)");
                final HashMap<String, b1.e_2.a_2> _existingColumns = new HashMap<>();
                try {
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
                            // SQLite reports the 1-based position within the primary key, or 0 for
                            // columns outside it. This is compared against the 1 and 0 given
                            // above.
                            final int _primaryKeyPosition = _columnsCursor.getInt(_pkIndex);
                            final String _defaultValue = _columnsCursor.getString(_defaultValueIndex);
                            _existingColumns.put(_name, new b1.e_2.a_2(_name, _type, _notNull, _primaryKeyPosition, _defaultValue, 2));
                        }
                    }
                } finally {
                    _columnsCursor.close();
                }

                // Read the foreign keys, grouping the column mappings of each key by its id
                final HashSet<b1.e_2.b_2> _existingForeignKeys = new HashSet<>();
                final Cursor _foreignKeysCursor = _db.j0("PRAGMA foreign_key_list(`SealAffix`)");
                try {
                    final int _idIndex = _foreignKeysCursor.getColumnIndex("id");
                    final int _seqIndex = _foreignKeysCursor.getColumnIndex("seq");
                    final int _tableIndex = _foreignKeysCursor.getColumnIndex("table");
                    final int _onDeleteIndex = _foreignKeysCursor.getColumnIndex("on_delete");
                    final int _onUpdateIndex = _foreignKeysCursor.getColumnIndex("on_update");
                    // The mappings are read before the loop. The loop then places the cursor
                    // itself with moveToPosition, so wherever that read leaves the cursor does not
                    // matter.
                    final List<b1.e_2.c_2> _mappings = b1.e_2.a(_foreignKeysCursor);
                    final int _count = _foreignKeysCursor.getCount();
                    for (int _i = 0; _i < _count; _i++) {
                        _foreignKeysCursor.moveToPosition(_i);
                        // A key over several columns has one row per column, all sharing an id,
                        // with seq counting from 0. Acting only on seq 0 builds each key once. For
                        // example, a two-column key with id 3 gives rows (3,0) and (3,1), which
                        // become one entry with two from and two to columns.
                        if (_foreignKeysCursor.getInt(_seqIndex) == 0) {
                            final int _id = _foreignKeysCursor.getInt(_idIndex);
                            final ArrayList<String> _fromColumns = new ArrayList<>();
                            final ArrayList<String> _toColumns = new ArrayList<>();
                            for (b1.e_2.c_2 _mapping : _mappings) {
                                if (_mapping.a == _id) {
                                    _fromColumns.add(_mapping.c);
                                    _toColumns.add(_mapping.d);
                                }
                            }
                            _existingForeignKeys.add(new b1.e_2.b_2(_foreignKeysCursor.getString(_tableIndex),
                                    _foreignKeysCursor.getString(_onDeleteIndex),
                                    _foreignKeysCursor.getString(_onUpdateIndex), _fromColumns, _toColumns));
                        }
                    }
                } finally {
                    _foreignKeysCursor.close();
                }

                // Read the explicitly created indices; null when they cannot be read
                final Cursor _indicesCursor = _db.j0("PRAGMA index_list(`SealAffix`)");
                HashSet<b1.e_2.d_2> _existingIndices;
                try {
                    final int _nameIndex = _indicesCursor.getColumnIndex("name");
                    final int _originIndex = _indicesCursor.getColumnIndex("origin");
                    final int _uniqueIndex = _indicesCursor.getColumnIndex("unique");
                    // Without any one of these three result columns the indices cannot be
                    // compared, so the set is left null.
                    if (_nameIndex == -1 || _originIndex == -1 || _uniqueIndex == -1) {
                        _existingIndices = null;
                    } else {
                        _existingIndices = new HashSet<>();
                        while (_indicesCursor.moveToNext()) {
                            // Only indices made with CREATE INDEX (origin "c") are compared. Those
                            // SQLite creates for UNIQUE or PRIMARY KEY constraints are skipped.
                            if (!"c".equals(_indicesCursor.getString(_originIndex))) {
                                continue;
                            }
                            final b1.e_2.d_2 _index = b1.e_2.b(_db, _indicesCursor.getString(_nameIndex),
                                    _indicesCursor.getInt(_uniqueIndex) == 1);
                            if (_index == null) {
                                // One index that cannot be read discards the whole set, rather
                                // than comparing a partial one.
                                _existingIndices = null;
                                break;
                            }
                            _existingIndices.add(_index);
                        }
                    }
                } finally {
                    _indicesCursor.close();
                }

                final b1.e_2 _existingSealAffix = new b1.e_2("SealAffix", _existingColumns, _existingForeignKeys, _existingIndices);
                // The open fails, with both layouts in the message, when the table on disk differs
                // from the expected one in any column, foreign key or index.
                if (! _infoSealAffix.equals(_existingSealAffix)) {
                    return new m_2.b_2(false, "SealAffix(cn.valrera.model.run.SealAffix).\n"
                            + " Expected:\n" + _infoSealAffix + "\n"
                            + " Found:\n" + _existingSealAffix);
                }
                return new m_2.b_2(true, null);
            }
        }, "1efd9df2739183c62f40ca61bf97b4c2", "1bfa3e52dcbaef3cd6b2951a910b60e2");
        final Context _context = configuration.b;
        final String _name = configuration.c;
        // Checked before the helper is built, so a null context fails here with a clear message.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The configured factory is expected to be the framework one
        final d1.c_2 _factory = (d1.c_2) configuration.a;
        return new d1.b_2(_context, _name, openHelper, false);
    }

    @Override
    public j_2 c() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // SealAffix is the only table named; no shadow tables or views are passed.
        return new j_2(this, _shadowTablesMap, _viewTables, "SealAffix");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> g() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // SealAffixDao is mapped to an empty list of converter classes.
        _typeConvertersMap.put(SealAffixDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends a1.a_2>> f() {
        // Returns a new empty set on each call.
        return new HashSet<Class<? extends a1.a_2>>();
    }

    @Override
    public List<a1.b_2> e(
            final Map<Class<? extends a1.a_2>, a1.a_2> autoMigrationSpecsMap) {
        // Called with no arguments, this returns an empty fixed-size list; adding to it throws
        // UnsupportedOperationException.
        return Arrays.asList();
    }

    @Override
    public SealAffixDao getSealAffixDao() {
        // Double-checked lazy creation. The volatile field lets the unlocked read see a fully
        // built instance, and the second check under the lock stops two threads from each creating
        // one.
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
}
