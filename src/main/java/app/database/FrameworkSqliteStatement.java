/*
 * Adapts a compiled SQLiteStatement to f_2 by handing it to the k_2 superclass and keeping its own
 * reference for the insert and update/delete executions.
 */
package app.database;

import android.database.sqlite.SQLiteStatement;

import c1.f_2;

import z0.k_2;

//对sql语句的实现
public class FrameworkSqliteStatement extends k_2 implements f_2 {
  public final SQLiteStatement statement;

  public FrameworkSqliteStatement(SQLiteStatement statement) {
    super(statement);
    this.statement = statement;
  }

  //执行插入
  @Override
  public long h0() { return statement.executeInsert(); }

  //执行更新、删除
  @Override
  public int z() { return statement.executeUpdateDelete(); }
}
