/*
 * Writes, deletes and reads rows of the Parametros table through Room, and updates a marker in the
 * Modelos table. The constructor binds one insertion adapter and two reusable statements to the
 * shared database, and each write method then runs on them inside its own transaction. The
 * suspending writes run through CoroutinesRoom.execute. The count, the two reads and the Modelos
 * update block the calling thread and refuse to run inside a suspending transaction. Reads map
 * each cursor row to a Parametros by column name and turn SQL NULL into Java null for every
 * nullable field.
 */
package com.rallenix.ordenar.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rallenix.ordenar.data.ListaParametros;
import com.rallenix.ordenar.data.Parametros;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ParametrosDao_Impl implements ParametrosDao {
  // Shared database handle. The constructor creates the adapter and both statements against it,
  // and every method opens its transaction or query through it.
  private final RoomDatabase __db;

  // Holds the compiled INSERT OR REPLACE statement for Parametros. Both insertarParametros and
  // reemplazarItem write through it, so they share one column order and one conflict rule.
  private final EntityInsertionAdapter<Parametros> __insertionAdapterOfParametros;

  // Reusable compiled UPDATE on the Modelos table. Each use must take it with acquire and hand it
  // back with release, so that the next caller reuses the same compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfActualizarModeloDML;

  // Reusable compiled DELETE of every Parametros row, shared by borrarParametros and
  // eliminarTodos, which acquire and release it in the same way.
  private final SharedSQLiteStatement __preparedStmtOfBorrarParametros;

  // Touches no table itself. It only wires the adapter and the two statements to the given
  // database, and each statement's SQL is compiled when it is first acquired.
  public ParametrosDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfParametros = new EntityInsertionAdapter<Parametros>(__db) {
      @Override
      public String createQuery() {
        // The 21 column names fix the positions that bind uses: id is 1, idpv is 3,
        // isegundosentresincro is 12 and deletedon is 21. With OR REPLACE, a new row that clashes
        // with an existing one on a key or unique constraint deletes that row and takes its place
        // instead of failing.
        return "INSERT OR REPLACE INTO `Parametros` (`id`,`idempresa`,`idpv`,`smarcafiscal`,`smodelofiscal`,`bagruparproductosidenticos`,`bpuedeeditarpreciounitario`,`bpermitecantidadesnegativas`,`idclientegenerico`,`sformatofecha`,`sversion`,`isegundosentresincro`,`fultimocalculodestock`,`bforzarloginalcerrarcaja`,`soperadorcreacion`,`fcreacion`,`soperadormodificacion`,`fmodificacion`,`insertedon`,`updatedon`,`deletedon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 21 placeholders in the same order as the column list. Adding, removing or
      // reordering a column means changing this method and the query together, or values land in
      // the wrong columns. A nullable field binds SQL NULL when its getter returns null.
      @Override
      public void bind(SupportSQLiteStatement stmt, Parametros value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getIdempresa() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdempresa());
        }
        // idpv is bound with no null check and is read back below as a primitive int. For example,
        // an idpv of 7 is written as the integer 7 at position 3.
        stmt.bindLong(3, value.getIdpv());
        if (value.getSmarcafiscal() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSmarcafiscal());
        }
        if (value.getSmodelofiscal() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSmodelofiscal());
        }
        // The Integer fields at positions 6 to 9 are widened and bound through bindLong, and a
        // null Integer becomes SQL NULL rather than 0.
        if (value.getBagruparproductosidenticos() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getBagruparproductosidenticos());
        }
        if (value.getBpuedeeditarpreciounitario() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getBpuedeeditarpreciounitario());
        }
        if (value.getBpermitecantidadesnegativas() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getBpermitecantidadesnegativas());
        }
        if (value.getIdclientegenerico() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getIdclientegenerico());
        }
        if (value.getSformatofecha() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSformatofecha());
        }
        if (value.getSversion() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSversion());
        }
        // Like idpv, isegundosentresincro is bound at position 12 with no null check.
        stmt.bindLong(12, value.getIsegundosentresincro());
        if (value.getFultimocalculodestock() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFultimocalculodestock());
        }
        // Unlike the Integer fields at positions 6 to 8, this value is text: it goes through
        // bindString here and is read back with getString.
        if (value.getBforzarloginalcerrarcaja() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBforzarloginalcerrarcaja());
        }
        if (value.getSoperadorcreacion() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSoperadorcreacion());
        }
        if (value.getFcreacion() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFcreacion());
        }
        if (value.getSoperadormodificacion() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSoperadormodificacion());
        }
        if (value.getFmodificacion() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFmodificacion());
        }
        if (value.getInsertedon() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getInsertedon());
        }
        if (value.getUpdatedon() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUpdatedon());
        }
        if (value.getDeletedon() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDeletedon());
        }
      }
    };
    this.__preparedStmtOfActualizarModeloDML = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes the given marker into ultimamodificaciondml of every Modelos row whose idtabla
        // equals 'Parametros'. If no such row exists, the update changes nothing and raises no
        // error.
        final String _query = "UPDATE Modelos SET ultimamodificaciondml = ? WHERE idtabla = 'Parametros'";
        return _query;
      }
    };
    this.__preparedStmtOfBorrarParametros = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row of Parametros is removed, whatever its insertedon or
        // updatedon values.
        final String _query = "DELETE FROM Parametros";
        return _query;
      }
    };
  }

  // Suspends until the insert finishes. The true argument makes CoroutinesRoom run the callable as
  // a transaction on Room's transaction dispatcher rather than on the caller's thread.
  @Override
  public Object insertarParametros(final ListaParametros parametros,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole argument goes to the shared insertion adapter inside one transaction. If the
          // insert throws, the finally block ends the transaction without the success mark and the
          // write is rolled back.
          __insertionAdapterOfParametros.insert(parametros);
          // Marking success before endTransaction is what commits the transaction. If finally is
          // reached without this line, as when the insert throws, the transaction rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Writes one Parametros through the same INSERT OR REPLACE path, so an existing row that clashes
  // with it on a key is replaced. The Unit result only tells the coroutine that the write is done.
  @Override
  public Object reemplazarItem(final Parametros item, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfParametros.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Blocking counterpart to the suspending writes: it runs on the calling thread and returns
  // nothing. A null argument is stored in ultimamodificaciondml as SQL NULL, not as an empty
  // string.
  @Override
  public void actualizarModeloDML(final String ultimaModificacionDMLRemota) {
    // Throws if the current thread is inside a suspending Room transaction, where this blocking
    // write could deadlock waiting for that transaction's connection.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfActualizarModeloDML.acquire();
    if (ultimaModificacionDMLRemota == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, ultimaModificacionDMLRemota);
    }
    // The transaction wraps a single UPDATE. If executeUpdateDelete throws, finally still ends the
    // transaction without the success mark and still releases the statement.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of changed rows, which is discarded here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in finally, after endTransaction, so the shared statement comes back even
      // when the update fails. Without it, each later acquire would compile a fresh statement
      // instead of reusing this one.
      __preparedStmtOfActualizarModeloDML.release(_stmt);
    }
  }

  // Suspending delete of all Parametros rows. It returns Unit rather than a row count, so callers
  // cannot tell how many rows were removed.
  @Override
  public Object borrarParametros(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquiring inside the callable means the statement is taken on the thread that runs the
        // transaction, not on the caller's coroutine thread.
        final SupportSQLiteStatement _stmt = __preparedStmtOfBorrarParametros.acquire();
        __db.beginTransaction();
        try {
          // The count of deleted rows returned here is discarded.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfBorrarParametros.release(_stmt);
        }
      }
    }, continuation);
  }

  // Does the same as borrarParametros, with the same statement and the same transaction steps.
  // Changing the SQL in the constructor changes both methods, but a change to these steps has to
  // be made in each.
  @Override
  public Object eliminarTodos(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Follows the same order as borrarParametros: acquire before the transaction begins, and
        // release in finally after it ends.
        final SupportSQLiteStatement _stmt = __preparedStmtOfBorrarParametros.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfBorrarParametros.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns the number of rows in Parametros, not a flag. 0 means the table is empty, and any
  // positive number is how many rows it holds. It blocks, and like actualizarModeloDML it refuses
  // to run inside a suspending transaction.
  @Override
  public int esTablaVacia() {
    final String _sql = "SELECT count(1) FROM Parametros";
    // The 0 is the number of bind arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count always yields one row, so the else branch only guards against a cursor with no rows
      // and reports 0 in that case.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Closing the cursor and releasing the query in finally returns both even when reading
      // throws. Release puts the query object back into Room's shared pool for reuse.
      _statement.release();
    }
  }

  // Returns every row in which insertedon or updatedon is null. For example, a row with insertedon
  // set and updatedon null is returned, while a row with both set is skipped. An empty result
  // gives an empty list, not null, and the method blocks like esTablaVacia.
  @Override
  public List<Parametros> traerParaCargarEnApi() {
    final String _sql = "SELECT * FROM Parametros WHERE (insertedon IS NULL OR updatedon IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. Each lookup throws if the
      // table lacks that column, so a schema mismatch fails up front rather than partway through a
      // row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
      final int _cursorIndexOfIdpv = CursorUtil.getColumnIndexOrThrow(_cursor, "idpv");
      final int _cursorIndexOfSmarcafiscal = CursorUtil.getColumnIndexOrThrow(_cursor, "smarcafiscal");
      final int _cursorIndexOfSmodelofiscal = CursorUtil.getColumnIndexOrThrow(_cursor, "smodelofiscal");
      final int _cursorIndexOfBagruparproductosidenticos = CursorUtil.getColumnIndexOrThrow(_cursor, "bagruparproductosidenticos");
      final int _cursorIndexOfBpuedeeditarpreciounitario = CursorUtil.getColumnIndexOrThrow(_cursor, "bpuedeeditarpreciounitario");
      final int _cursorIndexOfBpermitecantidadesnegativas = CursorUtil.getColumnIndexOrThrow(_cursor, "bpermitecantidadesnegativas");
      final int _cursorIndexOfIdclientegenerico = CursorUtil.getColumnIndexOrThrow(_cursor, "idclientegenerico");
      final int _cursorIndexOfSformatofecha = CursorUtil.getColumnIndexOrThrow(_cursor, "sformatofecha");
      final int _cursorIndexOfSversion = CursorUtil.getColumnIndexOrThrow(_cursor, "sversion");
      final int _cursorIndexOfIsegundosentresincro = CursorUtil.getColumnIndexOrThrow(_cursor, "isegundosentresincro");
      final int _cursorIndexOfFultimocalculodestock = CursorUtil.getColumnIndexOrThrow(_cursor, "fultimocalculodestock");
      final int _cursorIndexOfBforzarloginalcerrarcaja = CursorUtil.getColumnIndexOrThrow(_cursor, "bforzarloginalcerrarcaja");
      final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
      final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
      final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
      final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
      final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
      final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
      final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
      // The list's capacity is taken from the cursor's row count, so it does not grow while
      // filling.
      final List<Parametros> _result = new ArrayList<Parametros>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each matching row once and
      // stops after the last.
      while(_cursor.moveToNext()) {
        final Parametros _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpIdempresa;
        if (_cursor.isNull(_cursorIndexOfIdempresa)) {
          _tmpIdempresa = null;
        } else {
          _tmpIdempresa = _cursor.getString(_cursorIndexOfIdempresa);
        }
        final int _tmpIdpv;
        // idpv is read with getInt and no null check, so a NULL stored there would come back as 0.
        _tmpIdpv = _cursor.getInt(_cursorIndexOfIdpv);
        final String _tmpSmarcafiscal;
        if (_cursor.isNull(_cursorIndexOfSmarcafiscal)) {
          _tmpSmarcafiscal = null;
        } else {
          _tmpSmarcafiscal = _cursor.getString(_cursorIndexOfSmarcafiscal);
        }
        final String _tmpSmodelofiscal;
        if (_cursor.isNull(_cursorIndexOfSmodelofiscal)) {
          _tmpSmodelofiscal = null;
        } else {
          _tmpSmodelofiscal = _cursor.getString(_cursorIndexOfSmodelofiscal);
        }
        // The Integer columns check isNull first so that NULL stays null. Reading them with getInt
        // alone would turn NULL into 0.
        final Integer _tmpBagruparproductosidenticos;
        if (_cursor.isNull(_cursorIndexOfBagruparproductosidenticos)) {
          _tmpBagruparproductosidenticos = null;
        } else {
          _tmpBagruparproductosidenticos = _cursor.getInt(_cursorIndexOfBagruparproductosidenticos);
        }
        final Integer _tmpBpuedeeditarpreciounitario;
        if (_cursor.isNull(_cursorIndexOfBpuedeeditarpreciounitario)) {
          _tmpBpuedeeditarpreciounitario = null;
        } else {
          _tmpBpuedeeditarpreciounitario = _cursor.getInt(_cursorIndexOfBpuedeeditarpreciounitario);
        }
        final Integer _tmpBpermitecantidadesnegativas;
        if (_cursor.isNull(_cursorIndexOfBpermitecantidadesnegativas)) {
          _tmpBpermitecantidadesnegativas = null;
        } else {
          _tmpBpermitecantidadesnegativas = _cursor.getInt(_cursorIndexOfBpermitecantidadesnegativas);
        }
        final Integer _tmpIdclientegenerico;
        if (_cursor.isNull(_cursorIndexOfIdclientegenerico)) {
          _tmpIdclientegenerico = null;
        } else {
          _tmpIdclientegenerico = _cursor.getInt(_cursorIndexOfIdclientegenerico);
        }
        final String _tmpSformatofecha;
        if (_cursor.isNull(_cursorIndexOfSformatofecha)) {
          _tmpSformatofecha = null;
        } else {
          _tmpSformatofecha = _cursor.getString(_cursorIndexOfSformatofecha);
        }
        final String _tmpSversion;
        if (_cursor.isNull(_cursorIndexOfSversion)) {
          _tmpSversion = null;
        } else {
          _tmpSversion = _cursor.getString(_cursorIndexOfSversion);
        }
        final int _tmpIsegundosentresincro;
        // As with idpv, there is no null check, so a NULL here reads as 0.
        _tmpIsegundosentresincro = _cursor.getInt(_cursorIndexOfIsegundosentresincro);
        final String _tmpFultimocalculodestock;
        if (_cursor.isNull(_cursorIndexOfFultimocalculodestock)) {
          _tmpFultimocalculodestock = null;
        } else {
          _tmpFultimocalculodestock = _cursor.getString(_cursorIndexOfFultimocalculodestock);
        }
        final String _tmpBforzarloginalcerrarcaja;
        if (_cursor.isNull(_cursorIndexOfBforzarloginalcerrarcaja)) {
          _tmpBforzarloginalcerrarcaja = null;
        } else {
          _tmpBforzarloginalcerrarcaja = _cursor.getString(_cursorIndexOfBforzarloginalcerrarcaja);
        }
        final String _tmpSoperadorcreacion;
        if (_cursor.isNull(_cursorIndexOfSoperadorcreacion)) {
          _tmpSoperadorcreacion = null;
        } else {
          _tmpSoperadorcreacion = _cursor.getString(_cursorIndexOfSoperadorcreacion);
        }
        final String _tmpFcreacion;
        if (_cursor.isNull(_cursorIndexOfFcreacion)) {
          _tmpFcreacion = null;
        } else {
          _tmpFcreacion = _cursor.getString(_cursorIndexOfFcreacion);
        }
        final String _tmpSoperadormodificacion;
        if (_cursor.isNull(_cursorIndexOfSoperadormodificacion)) {
          _tmpSoperadormodificacion = null;
        } else {
          _tmpSoperadormodificacion = _cursor.getString(_cursorIndexOfSoperadormodificacion);
        }
        final String _tmpFmodificacion;
        if (_cursor.isNull(_cursorIndexOfFmodificacion)) {
          _tmpFmodificacion = null;
        } else {
          _tmpFmodificacion = _cursor.getString(_cursorIndexOfFmodificacion);
        }
        final String _tmpInsertedon;
        if (_cursor.isNull(_cursorIndexOfInsertedon)) {
          _tmpInsertedon = null;
        } else {
          _tmpInsertedon = _cursor.getString(_cursorIndexOfInsertedon);
        }
        final String _tmpUpdatedon;
        if (_cursor.isNull(_cursorIndexOfUpdatedon)) {
          _tmpUpdatedon = null;
        } else {
          _tmpUpdatedon = _cursor.getString(_cursorIndexOfUpdatedon);
        }
        final String _tmpDeletedon;
        if (_cursor.isNull(_cursorIndexOfDeletedon)) {
          _tmpDeletedon = null;
        } else {
          _tmpDeletedon = _cursor.getString(_cursorIndexOfDeletedon);
        }
        // The arguments follow the order of the Parametros constructor, which matches the insert's
        // column list: idpv third, isegundosentresincro twelfth, deletedon last. Reordering that
        // constructor without changing this line would silently swap fields wherever their types
        // match.
        _item = new Parametros(_tmpId,_tmpIdempresa,_tmpIdpv,_tmpSmarcafiscal,_tmpSmodelofiscal,_tmpBagruparproductosidenticos,_tmpBpuedeeditarpreciounitario,_tmpBpermitecantidadesnegativas,_tmpIdclientegenerico,_tmpSformatofecha,_tmpSversion,_tmpIsegundosentresincro,_tmpFultimocalculodestock,_tmpBforzarloginalcerrarcaja,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row, or null if the table is empty. It blocks and is checked against
  // suspending transactions, like the other reads.
  @Override
  public Parametros traerParametros() {
    // LIMIT 1 has no ORDER BY, so if the table ever holds more than one row, SQLite decides which
    // row comes back and this query does not fix it.
    final String _sql = "SELECT * FROM Parametros LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
      final int _cursorIndexOfIdpv = CursorUtil.getColumnIndexOrThrow(_cursor, "idpv");
      final int _cursorIndexOfSmarcafiscal = CursorUtil.getColumnIndexOrThrow(_cursor, "smarcafiscal");
      final int _cursorIndexOfSmodelofiscal = CursorUtil.getColumnIndexOrThrow(_cursor, "smodelofiscal");
      final int _cursorIndexOfBagruparproductosidenticos = CursorUtil.getColumnIndexOrThrow(_cursor, "bagruparproductosidenticos");
      final int _cursorIndexOfBpuedeeditarpreciounitario = CursorUtil.getColumnIndexOrThrow(_cursor, "bpuedeeditarpreciounitario");
      final int _cursorIndexOfBpermitecantidadesnegativas = CursorUtil.getColumnIndexOrThrow(_cursor, "bpermitecantidadesnegativas");
      final int _cursorIndexOfIdclientegenerico = CursorUtil.getColumnIndexOrThrow(_cursor, "idclientegenerico");
      final int _cursorIndexOfSformatofecha = CursorUtil.getColumnIndexOrThrow(_cursor, "sformatofecha");
      final int _cursorIndexOfSversion = CursorUtil.getColumnIndexOrThrow(_cursor, "sversion");
      final int _cursorIndexOfIsegundosentresincro = CursorUtil.getColumnIndexOrThrow(_cursor, "isegundosentresincro");
      final int _cursorIndexOfFultimocalculodestock = CursorUtil.getColumnIndexOrThrow(_cursor, "fultimocalculodestock");
      final int _cursorIndexOfBforzarloginalcerrarcaja = CursorUtil.getColumnIndexOrThrow(_cursor, "bforzarloginalcerrarcaja");
      final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
      final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
      final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
      final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
      final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
      final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
      final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
      final Parametros _result;
      // moveToFirst returns false on an empty result, which leads to the null return below, so
      // callers must handle null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpIdempresa;
        if (_cursor.isNull(_cursorIndexOfIdempresa)) {
          _tmpIdempresa = null;
        } else {
          _tmpIdempresa = _cursor.getString(_cursorIndexOfIdempresa);
        }
        final int _tmpIdpv;
        _tmpIdpv = _cursor.getInt(_cursorIndexOfIdpv);
        final String _tmpSmarcafiscal;
        if (_cursor.isNull(_cursorIndexOfSmarcafiscal)) {
          _tmpSmarcafiscal = null;
        } else {
          _tmpSmarcafiscal = _cursor.getString(_cursorIndexOfSmarcafiscal);
        }
        final String _tmpSmodelofiscal;
        if (_cursor.isNull(_cursorIndexOfSmodelofiscal)) {
          _tmpSmodelofiscal = null;
        } else {
          _tmpSmodelofiscal = _cursor.getString(_cursorIndexOfSmodelofiscal);
        }
        final Integer _tmpBagruparproductosidenticos;
        if (_cursor.isNull(_cursorIndexOfBagruparproductosidenticos)) {
          _tmpBagruparproductosidenticos = null;
        } else {
          _tmpBagruparproductosidenticos = _cursor.getInt(_cursorIndexOfBagruparproductosidenticos);
        }
        final Integer _tmpBpuedeeditarpreciounitario;
        if (_cursor.isNull(_cursorIndexOfBpuedeeditarpreciounitario)) {
          _tmpBpuedeeditarpreciounitario = null;
        } else {
          _tmpBpuedeeditarpreciounitario = _cursor.getInt(_cursorIndexOfBpuedeeditarpreciounitario);
        }
        final Integer _tmpBpermitecantidadesnegativas;
        if (_cursor.isNull(_cursorIndexOfBpermitecantidadesnegativas)) {
          _tmpBpermitecantidadesnegativas = null;
        } else {
          _tmpBpermitecantidadesnegativas = _cursor.getInt(_cursorIndexOfBpermitecantidadesnegativas);
        }
        final Integer _tmpIdclientegenerico;
        if (_cursor.isNull(_cursorIndexOfIdclientegenerico)) {
          _tmpIdclientegenerico = null;
        } else {
          _tmpIdclientegenerico = _cursor.getInt(_cursorIndexOfIdclientegenerico);
        }
        final String _tmpSformatofecha;
        if (_cursor.isNull(_cursorIndexOfSformatofecha)) {
          _tmpSformatofecha = null;
        } else {
          _tmpSformatofecha = _cursor.getString(_cursorIndexOfSformatofecha);
        }
        final String _tmpSversion;
        if (_cursor.isNull(_cursorIndexOfSversion)) {
          _tmpSversion = null;
        } else {
          _tmpSversion = _cursor.getString(_cursorIndexOfSversion);
        }
        final int _tmpIsegundosentresincro;
        _tmpIsegundosentresincro = _cursor.getInt(_cursorIndexOfIsegundosentresincro);
        final String _tmpFultimocalculodestock;
        if (_cursor.isNull(_cursorIndexOfFultimocalculodestock)) {
          _tmpFultimocalculodestock = null;
        } else {
          _tmpFultimocalculodestock = _cursor.getString(_cursorIndexOfFultimocalculodestock);
        }
        final String _tmpBforzarloginalcerrarcaja;
        if (_cursor.isNull(_cursorIndexOfBforzarloginalcerrarcaja)) {
          _tmpBforzarloginalcerrarcaja = null;
        } else {
          _tmpBforzarloginalcerrarcaja = _cursor.getString(_cursorIndexOfBforzarloginalcerrarcaja);
        }
        final String _tmpSoperadorcreacion;
        if (_cursor.isNull(_cursorIndexOfSoperadorcreacion)) {
          _tmpSoperadorcreacion = null;
        } else {
          _tmpSoperadorcreacion = _cursor.getString(_cursorIndexOfSoperadorcreacion);
        }
        final String _tmpFcreacion;
        if (_cursor.isNull(_cursorIndexOfFcreacion)) {
          _tmpFcreacion = null;
        } else {
          _tmpFcreacion = _cursor.getString(_cursorIndexOfFcreacion);
        }
        final String _tmpSoperadormodificacion;
        if (_cursor.isNull(_cursorIndexOfSoperadormodificacion)) {
          _tmpSoperadormodificacion = null;
        } else {
          _tmpSoperadormodificacion = _cursor.getString(_cursorIndexOfSoperadormodificacion);
        }
        final String _tmpFmodificacion;
        if (_cursor.isNull(_cursorIndexOfFmodificacion)) {
          _tmpFmodificacion = null;
        } else {
          _tmpFmodificacion = _cursor.getString(_cursorIndexOfFmodificacion);
        }
        final String _tmpInsertedon;
        if (_cursor.isNull(_cursorIndexOfInsertedon)) {
          _tmpInsertedon = null;
        } else {
          _tmpInsertedon = _cursor.getString(_cursorIndexOfInsertedon);
        }
        final String _tmpUpdatedon;
        if (_cursor.isNull(_cursorIndexOfUpdatedon)) {
          _tmpUpdatedon = null;
        } else {
          _tmpUpdatedon = _cursor.getString(_cursorIndexOfUpdatedon);
        }
        final String _tmpDeletedon;
        if (_cursor.isNull(_cursorIndexOfDeletedon)) {
          _tmpDeletedon = null;
        } else {
          _tmpDeletedon = _cursor.getString(_cursorIndexOfDeletedon);
        }
        // Uses the same column-to-argument mapping as traerParaCargarEnApi, so both reads build
        // field-for-field the same object from the same row.
        _result = new Parametros(_tmpId,_tmpIdempresa,_tmpIdpv,_tmpSmarcafiscal,_tmpSmodelofiscal,_tmpBagruparproductosidenticos,_tmpBpuedeeditarpreciounitario,_tmpBpermitecantidadesnegativas,_tmpIdclientegenerico,_tmpSformatofecha,_tmpSversion,_tmpIsegundosentresincro,_tmpFultimocalculodestock,_tmpBforzarloginalcerrarcaja,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column maps to String, int or Integer, which Room handles
  // without type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
