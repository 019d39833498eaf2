/*
 * Wraps an Android SQLiteDatabase behind the a_2 interface and forwards each call to the framework
 * object held in database. Statements are compiled into FrameworkSqliteStatement instances, and
 * transactions map directly onto the framework's begin, end and setTransactionSuccessful calls.
 * Queries go through rawQueryWithFactory with a custom cursor factory. The query's SQL comes from
 * a(), and the framework's SQLiteQuery is handed, wrapped in k_2, to the query's d method just
 * before the SQLiteCursor is built. j0 wraps a plain SQL string in u_2 and reuses N.
 */
package app.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.os.CancellationSignal;
import android.util.Pair;

import androidx.appcompat.widget.u_2;

import c1.a_2;
import c1.e_2;
import c1.f_2;

import java.io.IOException;
import java.util.List;

import z0.k_2;

public class FrameworkSqliteDatabase implements a_2 {
  /**
   * Shared empty selectionArgs array, so the framework binds no strings of its own; the only hook
   * onto the SQLiteQuery is the factory callback.
   */
  public static final String[] NO_ARGS = new String[0];
  public final SQLiteDatabase database;

  /**
   * 构造函数（初始化 SQLiteDatabase 对象）
   * @param database 数据库的操作类
   */
  public FrameworkSqliteDatabase(SQLiteDatabase  database) { this.database = database; }

  // 编译SQL语句
  @Override
  public f_2 A(String sql) {
    return new FrameworkSqliteStatement(database.compileStatement(sql));
  }

  // 开启事务
  @Override
  public void q() {
    // Each q or a0 must be paired with a later p; Z marks the transaction successful in between.
    database.beginTransaction();
  }

  // 开启非独占事务
  @Override
  public void a0() {
    database.beginTransactionNonExclusive();
  }

  // 结束事务
  @Override
  public void p() {
    // Commits only if Z was called after the matching q or a0; otherwise the framework rolls the
    // transaction back.
    database.endTransaction();
  }

  // 标记事务成功
  @Override
  public void Z() {
    database.setTransactionSuccessful();
  }

  // 是否处于事务中
  @Override
  public boolean L() {
    return database.inTransaction();
  }

  // 是否开启预写日志
  @Override
  public boolean Q() {
    return database.isWriteAheadLoggingEnabled();
  }

  public List<Pair<String,String>> getAttachedDbs()  { return database.getAttachedDbs(); }

  /**
   * 是否开启数据库
   */
  @Override
  public boolean isOpen() { return database.isOpen();  }

  /**
   * 路径
   */
 public String getPath()           { return database.getPath();  }

  /**
   * 关闭数据库
   */
  @Override
  public void close() throws IOException  { database.close();  }

  /**
   * 执行SQL语句
   * @param sql 执行的SQL语句
   */
  @Override
  public void v(String sql) throws SQLException {
    database.execSQL(sql);
  }

  // 带取消信号的查询，游标创建时绑定参数
  @Override
  public Cursor C(final e_2 supportQuery,final  CancellationSignal signal) {
    // Same path as N, but a caller can abort the query through signal; null is passed as the edit
    // table.
    return database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory(){
      @Override
      public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
        // Runs while the framework builds the cursor, before any rows are read, so the query is
        // prepared by d before the first fetch.
        supportQuery.d(new k_2(query));
          return new SQLiteCursor(masterQuery, editTable, query);
      }
        },supportQuery.a(), NO_ARGS, null, signal);
 }

  // 查询，游标创建时绑定参数
  @Override
  public Cursor N(final e_2 supportQuery) {
    return database.rawQueryWithFactory(
            new SQLiteDatabase.CursorFactory() {
              @Override
              public Cursor newCursor(
                      SQLiteDatabase db,
                      SQLiteCursorDriver masterQuery,
                      String editTable,
                      SQLiteQuery query) {
                supportQuery.d(new k_2(query));
                return new SQLiteCursor(masterQuery, editTable, query);
              }
            },
            supportQuery.a(),
            NO_ARGS,
            null);
  }

  // 按SQL字符串查询
  @Override
  public Cursor j0(String sql) {
    // Wraps the raw string in u_2 and goes through N, so this path has no cancellation signal.
    return N(new u_2(sql));
  }
}
