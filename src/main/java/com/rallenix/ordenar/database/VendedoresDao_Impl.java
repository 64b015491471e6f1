/*
 * Stores and reads salesperson rows in the local SQLite table Vendedores through Room, and records
 * a sync value in the Modelos table. Writes use one shared INSERT OR REPLACE adapter for both the
 * list insert and the single-row insert, so writing an existing key overwrites that row. Reads
 * turn each cursor row into a Vendedores object column by column. Most reads skip rows whose
 * deletedon is set, but the lookup by id and the pending-upload query do not. The suspending
 * methods run through CoroutinesRoom, while the others block the calling thread, and every
 * statement is acquired and released around a single use.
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

import com.rallenix.ordenar.data.ListaVendedores;
import com.rallenix.ordenar.data.Vendedores;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements VendedoresDao on top of one RoomDatabase. The three precompiled statements built in
 * the constructor are reused across calls, and each method releases what it acquires in a finally
 * block. Calls that run on a shared statement therefore depend on that release step so the next
 * call can get it again.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VendedoresDao_Impl implements VendedoresDao {
  // Database used by every method for transactions, queries and statement compilation. It is
  // passed in once and never replaced.
  private final RoomDatabase __db;

  // Writer shared by insertarVendedores and reemplazarItem. Because its SQL uses OR REPLACE, a row
  // that clashes on a key is deleted and rewritten instead of failing the insert.
  private final EntityInsertionAdapter<Vendedores> __insertionAdapterOfVendedores;

  // Reusable UPDATE on the Modelos table with one placeholder. actualizarModeloDML binds it, runs
  // it and releases it on every call.
  private final SharedSQLiteStatement __preparedStmtOfActualizarModeloDML;

  // Reusable DELETE with no parameters, used only by eliminarTodos.
  private final SharedSQLiteStatement __preparedStmtOfEliminarTodos;

  // Sets up the database reference and the SQL text for the three reusable statements. The
  // constructor runs no SQL itself; the statements are obtained later through insert and acquire.
  public VendedoresDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVendedores = new EntityInsertionAdapter<Vendedores>(__db) {
      @Override
      public String createQuery() {
        // The column list and the eighteen placeholders must stay in the same order as the bind
        // indices below. Adding a column means changing this text, the bind method and every read
        // that builds a Vendedores.
        return "INSERT OR REPLACE INTO `Vendedores` (`id`,`idempresa`,`scodvendedor`,`sapellido`,`snombre`,`stelefono`,`semail`,`slocalidad`,`bcredito`,`bactivo`,`scodigoemparejamiento`,`soperadorcreacion`,`fcreacion`,`soperadormodificacion`,`fmodificacion`,`insertedon`,`updatedon`,`deletedon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one Vendedores into the statement, with placeholder n taking the nth column named
      // in createQuery. Every field is text, and a null field is bound as SQL NULL so the column
      // ends up empty rather than holding a string.
      @Override
      public void bind(SupportSQLiteStatement stmt, Vendedores value) {
        // Index 1 is the id column, which traerVendedor matches against. A null id is still
        // written as NULL instead of being rejected here.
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
        if (value.getScodvendedor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getScodvendedor());
        }
        if (value.getSapellido() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSapellido());
        }
        if (value.getSnombre() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSnombre());
        }
        if (value.getStelefono() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStelefono());
        }
        if (value.getSemail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSemail());
        }
        if (value.getSlocalidad() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSlocalidad());
        }
        if (value.getBcredito() == null) {
          stmt.bindNull(9);
        } else {
          // bcredito and bactivo are stored as text. traerIdVendedorParaPedidos compares bactivo
          // with 'T', so only a row whose stored value is exactly that text counts there.
          stmt.bindString(9, value.getBcredito());
        }
        if (value.getBactivo() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBactivo());
        }
        if (value.getScodigoemparejamiento() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getScodigoemparejamiento());
        }
        if (value.getSoperadorcreacion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSoperadorcreacion());
        }
        if (value.getFcreacion() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFcreacion());
        }
        if (value.getSoperadormodificacion() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSoperadormodificacion());
        }
        if (value.getFmodificacion() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFmodificacion());
        }
        // Leaving insertedon or updatedon null writes NULL, and that is the condition
        // traerParaCargarEnApi uses to pick rows for upload.
        if (value.getInsertedon() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getInsertedon());
        }
        if (value.getUpdatedon() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUpdatedon());
        }
        // A non-null deletedon hides the row from traerTodosLosVendedores, traerVendedorPorCodigo
        // and traerIdVendedorParaPedidos. The row stays in the table, and traerVendedor and
        // traerParaCargarEnApi still return it.
        if (value.getDeletedon() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDeletedon());
        }
      }
    };
    // The reusable statement writes to Modelos, not Vendedores, and targets only the row whose
    // idtabla is 'Vendedores'. If that row does not exist, the update changes zero rows and raises
    // no error.
    this.__preparedStmtOfActualizarModeloDML = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Modelos SET ultimamodificaciondml = ? WHERE idtabla = 'Vendedores'";
        return _query;
      }
    };
    this.__preparedStmtOfEliminarTodos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A hard delete of every row, including soft-deleted ones. It does not just set deletedon.
        final String _query = "DELETE FROM Vendedores";
        return _query;
      }
    };
  }

  // Suspending bulk write. The whole ListaVendedores goes to the shared adapter inside one
  // transaction, so if any part throws, nothing from this call is kept.
  @Override
  public Object insertarVendedores(final ListaVendedores vendedores,
      final Continuation<? super Unit> continuation) {
    // CoroutinesRoom.execute with true runs the Callable as a database transaction off the
    // caller's thread and resumes the continuation with Unit. The return type is Object because a
    // suspending call may hand back a suspension marker instead of the value.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The order is begin, write, mark successful, end. endTransaction commits only when
        // setTransactionSuccessful ran first, so an exception from insert skips that line and
        // rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfVendedores.insert(vendedores);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Ending in finally keeps the transaction from staying open when the insert throws. The
          // exception still reaches the caller through the continuation.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Suspending write of one row through the same INSERT OR REPLACE adapter. With an id already
  // present, the old row is deleted and replaced by this one rather than merged field by field.
  @Override
  public Object reemplazarItem(final Vendedores item, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The same begin, success, end order as insertarVendedores applies. A failed single-row
          // insert leaves the table as it was.
          __insertionAdapterOfVendedores.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Blocking write of one value into Modelos.ultimamodificaciondml. The caller must not be on the
  // main thread if the database disallows main-thread queries, and must accept that the call waits
  // for the write.
  @Override
  public void actualizarModeloDML(final String ultimaModificacionDMLRemota) {
    // Room checks that this blocking call is not made from a coroutine context that carries a
    // suspending transaction started on another thread. Such a call would otherwise run outside
    // that transaction.
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled UPDATE. It must be matched by release, which happens
    // in the finally block, or the reusable instance is not handed back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfActualizarModeloDML.acquire();
    int _argIndex = 1;
    // A null argument binds NULL, so the stored value is cleared rather than left unchanged. For
    // example, passing null sets ultimamodificaciondml to NULL on the Vendedores row of Modelos.
    if (ultimaModificacionDMLRemota == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ultimaModificacionDMLRemota);
    }
    // The single UPDATE is wrapped in a transaction so it commits only when executeUpdateDelete
    // returns normally.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release comes after endTransaction and inside finally, so the statement is handed back
      // even when the update throws.
      __preparedStmtOfActualizarModeloDML.release(_stmt);
    }
  }

  // Suspending removal of all Vendedores rows in one transaction, run through CoroutinesRoom like
  // the insert methods.
  @Override
  public Object eliminarTodos(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction begins and released in the same finally
        // block that ends it. Each path that acquires therefore also releases.
        final SupportSQLiteStatement _stmt = __preparedStmtOfEliminarTodos.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfEliminarTodos.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns the row count rather than a true or false flag, and soft-deleted rows are counted too.
  // An empty table gives 0, and three rows with one of them soft-deleted gives 3, so callers test
  // the result against 0.
  @Override
  public int esTablaVacia() {
    final String _sql = "SELECT count(1) FROM Vendedores";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks DBUtil for a plain cursor rather than a copied one, and null means
    // no cancellation signal. The cursor must be closed by this method.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // A count query returns exactly one row even on an empty table, so the else branch only
      // guards against a cursor with no rows and also yields 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed first and the RoomSQLiteQuery is released after, even when reading
      // throws, so the query object goes back to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Lists every row with no deletedon, sorted by sapellido ascending. SQLite puts NULL values
  // first in an ascending sort, so rows with no apellido appear at the top. The method blocks the
  // caller and returns an empty list, never null, when nothing matches.
  @Override
  public List<Vendedores> traerTodosLosVendedores() {
    final String _sql = "SELECT * from Vendedores WHERE deletedon IS NULL ORDER BY sapellido ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name because the query uses SELECT *. getColumnIndexOrThrow throws
      // when a column is missing, so a table that lacks one of these eighteen columns fails here
      // instead of filling the wrong fields.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
      final int _cursorIndexOfScodvendedor = CursorUtil.getColumnIndexOrThrow(_cursor, "scodvendedor");
      final int _cursorIndexOfSapellido = CursorUtil.getColumnIndexOrThrow(_cursor, "sapellido");
      final int _cursorIndexOfSnombre = CursorUtil.getColumnIndexOrThrow(_cursor, "snombre");
      final int _cursorIndexOfStelefono = CursorUtil.getColumnIndexOrThrow(_cursor, "stelefono");
      final int _cursorIndexOfSemail = CursorUtil.getColumnIndexOrThrow(_cursor, "semail");
      final int _cursorIndexOfSlocalidad = CursorUtil.getColumnIndexOrThrow(_cursor, "slocalidad");
      final int _cursorIndexOfBcredito = CursorUtil.getColumnIndexOrThrow(_cursor, "bcredito");
      final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
      final int _cursorIndexOfScodigoemparejamiento = CursorUtil.getColumnIndexOrThrow(_cursor, "scodigoemparejamiento");
      final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
      final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
      final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
      final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
      final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
      final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
      final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
      // The list is sized to the cursor's row count so adding every row needs no resizing.
      final List<Vendedores> _result = new ArrayList<Vendedores>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext visits every row once. With zero
      // rows the loop body never runs.
      while (_cursor.moveToNext()) {
        final Vendedores _item;
        final String _tmpId;
        // Each column is checked with isNull so that SQL NULL always becomes Java null in the
        // built object. The same pattern repeats for all eighteen columns.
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
        final String _tmpScodvendedor;
        if (_cursor.isNull(_cursorIndexOfScodvendedor)) {
          _tmpScodvendedor = null;
        } else {
          _tmpScodvendedor = _cursor.getString(_cursorIndexOfScodvendedor);
        }
        final String _tmpSapellido;
        if (_cursor.isNull(_cursorIndexOfSapellido)) {
          _tmpSapellido = null;
        } else {
          _tmpSapellido = _cursor.getString(_cursorIndexOfSapellido);
        }
        final String _tmpSnombre;
        if (_cursor.isNull(_cursorIndexOfSnombre)) {
          _tmpSnombre = null;
        } else {
          _tmpSnombre = _cursor.getString(_cursorIndexOfSnombre);
        }
        final String _tmpStelefono;
        if (_cursor.isNull(_cursorIndexOfStelefono)) {
          _tmpStelefono = null;
        } else {
          _tmpStelefono = _cursor.getString(_cursorIndexOfStelefono);
        }
        final String _tmpSemail;
        if (_cursor.isNull(_cursorIndexOfSemail)) {
          _tmpSemail = null;
        } else {
          _tmpSemail = _cursor.getString(_cursorIndexOfSemail);
        }
        final String _tmpSlocalidad;
        if (_cursor.isNull(_cursorIndexOfSlocalidad)) {
          _tmpSlocalidad = null;
        } else {
          _tmpSlocalidad = _cursor.getString(_cursorIndexOfSlocalidad);
        }
        final String _tmpBcredito;
        if (_cursor.isNull(_cursorIndexOfBcredito)) {
          _tmpBcredito = null;
        } else {
          _tmpBcredito = _cursor.getString(_cursorIndexOfBcredito);
        }
        final String _tmpBactivo;
        if (_cursor.isNull(_cursorIndexOfBactivo)) {
          _tmpBactivo = null;
        } else {
          _tmpBactivo = _cursor.getString(_cursorIndexOfBactivo);
        }
        final String _tmpScodigoemparejamiento;
        if (_cursor.isNull(_cursorIndexOfScodigoemparejamiento)) {
          _tmpScodigoemparejamiento = null;
        } else {
          _tmpScodigoemparejamiento = _cursor.getString(_cursorIndexOfScodigoemparejamiento);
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
        // The constructor arguments follow the same order as the insert columns. Swapping two of
        // them would compile but silently put each value in the other's field.
        _item = new Vendedores(_tmpId,_tmpIdempresa,_tmpScodvendedor,_tmpSapellido,_tmpSnombre,_tmpStelefono,_tmpSemail,_tmpSlocalidad,_tmpBcredito,_tmpBactivo,_tmpScodigoemparejamiento,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon);
        _result.add(_item);
      }
      // The returned list is a new ArrayList filled here, and the cursor is closed before the
      // caller sees it.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one row by id without checking deletedon, so a soft-deleted row is still returned. It
  // gives null when no row matches; a null id binds NULL, and because id = NULL is never true in
  // SQL, that also gives null.
  @Override
  public Vendedores traerVendedor(final String id) {
    final String _sql = "SELECT * from Vendedores WHERE id = ? LIMIT 1";
    // The 1 tells RoomSQLiteQuery how many arguments to expect, matching the single placeholder in
    // the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
      final int _cursorIndexOfScodvendedor = CursorUtil.getColumnIndexOrThrow(_cursor, "scodvendedor");
      final int _cursorIndexOfSapellido = CursorUtil.getColumnIndexOrThrow(_cursor, "sapellido");
      final int _cursorIndexOfSnombre = CursorUtil.getColumnIndexOrThrow(_cursor, "snombre");
      final int _cursorIndexOfStelefono = CursorUtil.getColumnIndexOrThrow(_cursor, "stelefono");
      final int _cursorIndexOfSemail = CursorUtil.getColumnIndexOrThrow(_cursor, "semail");
      final int _cursorIndexOfSlocalidad = CursorUtil.getColumnIndexOrThrow(_cursor, "slocalidad");
      final int _cursorIndexOfBcredito = CursorUtil.getColumnIndexOrThrow(_cursor, "bcredito");
      final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
      final int _cursorIndexOfScodigoemparejamiento = CursorUtil.getColumnIndexOrThrow(_cursor, "scodigoemparejamiento");
      final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
      final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
      final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
      final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
      final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
      final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
      final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
      final Vendedores _result;
      // Only the first row is read. LIMIT 1 already caps the result, and an empty cursor takes the
      // else branch and returns null.
      if (_cursor.moveToFirst()) {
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
        final String _tmpScodvendedor;
        if (_cursor.isNull(_cursorIndexOfScodvendedor)) {
          _tmpScodvendedor = null;
        } else {
          _tmpScodvendedor = _cursor.getString(_cursorIndexOfScodvendedor);
        }
        final String _tmpSapellido;
        if (_cursor.isNull(_cursorIndexOfSapellido)) {
          _tmpSapellido = null;
        } else {
          _tmpSapellido = _cursor.getString(_cursorIndexOfSapellido);
        }
        final String _tmpSnombre;
        if (_cursor.isNull(_cursorIndexOfSnombre)) {
          _tmpSnombre = null;
        } else {
          _tmpSnombre = _cursor.getString(_cursorIndexOfSnombre);
        }
        final String _tmpStelefono;
        if (_cursor.isNull(_cursorIndexOfStelefono)) {
          _tmpStelefono = null;
        } else {
          _tmpStelefono = _cursor.getString(_cursorIndexOfStelefono);
        }
        final String _tmpSemail;
        if (_cursor.isNull(_cursorIndexOfSemail)) {
          _tmpSemail = null;
        } else {
          _tmpSemail = _cursor.getString(_cursorIndexOfSemail);
        }
        final String _tmpSlocalidad;
        if (_cursor.isNull(_cursorIndexOfSlocalidad)) {
          _tmpSlocalidad = null;
        } else {
          _tmpSlocalidad = _cursor.getString(_cursorIndexOfSlocalidad);
        }
        final String _tmpBcredito;
        if (_cursor.isNull(_cursorIndexOfBcredito)) {
          _tmpBcredito = null;
        } else {
          _tmpBcredito = _cursor.getString(_cursorIndexOfBcredito);
        }
        final String _tmpBactivo;
        if (_cursor.isNull(_cursorIndexOfBactivo)) {
          _tmpBactivo = null;
        } else {
          _tmpBactivo = _cursor.getString(_cursorIndexOfBactivo);
        }
        final String _tmpScodigoemparejamiento;
        if (_cursor.isNull(_cursorIndexOfScodigoemparejamiento)) {
          _tmpScodigoemparejamiento = null;
        } else {
          _tmpScodigoemparejamiento = _cursor.getString(_cursorIndexOfScodigoemparejamiento);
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
        _result = new Vendedores(_tmpId,_tmpIdempresa,_tmpScodvendedor,_tmpSapellido,_tmpSnombre,_tmpStelefono,_tmpSemail,_tmpSlocalidad,_tmpBcredito,_tmpBactivo,_tmpScodigoemparejamiento,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Picks the id of the first active, not deleted row, ordered by scodvendedor ascending, and
  // returns it as a string. Null is returned only when no row has bactivo equal to 'T' with
  // DeletedOn unset.
  @Override
  public String traerIdVendedorParaPedidos() {
    // SQLite matches column names without regard to case, so DeletedOn refers to the deletedon
    // column. coalesce replaces a NULL id with a text value, so a matching row never yields null
    // here.
    final String _sql = "SELECT coalesce(id, '') FROM Vendedores WHERE bactivo = 'T' AND DeletedOn IS NULL ORDER BY scodvendedor limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // The value is read from column 0, the only column this query selects. A cursor with no rows
      // means no row qualified.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds one row that is not soft-deleted by its scodvendedor. A null code binds NULL and never
  // matches, giving null. With no ORDER BY, the SQL does not say which row is returned when
  // several share a code.
  @Override
  public Vendedores traerVendedorPorCodigo(final String sCodVendedor) {
    final String _sql = "SELECT * from Vendedores WHERE scodvendedor = ? AND deletedon IS NULL LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sCodVendedor == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sCodVendedor);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
      final int _cursorIndexOfScodvendedor = CursorUtil.getColumnIndexOrThrow(_cursor, "scodvendedor");
      final int _cursorIndexOfSapellido = CursorUtil.getColumnIndexOrThrow(_cursor, "sapellido");
      final int _cursorIndexOfSnombre = CursorUtil.getColumnIndexOrThrow(_cursor, "snombre");
      final int _cursorIndexOfStelefono = CursorUtil.getColumnIndexOrThrow(_cursor, "stelefono");
      final int _cursorIndexOfSemail = CursorUtil.getColumnIndexOrThrow(_cursor, "semail");
      final int _cursorIndexOfSlocalidad = CursorUtil.getColumnIndexOrThrow(_cursor, "slocalidad");
      final int _cursorIndexOfBcredito = CursorUtil.getColumnIndexOrThrow(_cursor, "bcredito");
      final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
      final int _cursorIndexOfScodigoemparejamiento = CursorUtil.getColumnIndexOrThrow(_cursor, "scodigoemparejamiento");
      final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
      final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
      final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
      final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
      final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
      final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
      final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
      final Vendedores _result;
      // When the code has no live row, moveToFirst is false and the method returns null instead of
      // throwing.
      if (_cursor.moveToFirst()) {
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
        final String _tmpScodvendedor;
        if (_cursor.isNull(_cursorIndexOfScodvendedor)) {
          _tmpScodvendedor = null;
        } else {
          _tmpScodvendedor = _cursor.getString(_cursorIndexOfScodvendedor);
        }
        final String _tmpSapellido;
        if (_cursor.isNull(_cursorIndexOfSapellido)) {
          _tmpSapellido = null;
        } else {
          _tmpSapellido = _cursor.getString(_cursorIndexOfSapellido);
        }
        final String _tmpSnombre;
        if (_cursor.isNull(_cursorIndexOfSnombre)) {
          _tmpSnombre = null;
        } else {
          _tmpSnombre = _cursor.getString(_cursorIndexOfSnombre);
        }
        final String _tmpStelefono;
        if (_cursor.isNull(_cursorIndexOfStelefono)) {
          _tmpStelefono = null;
        } else {
          _tmpStelefono = _cursor.getString(_cursorIndexOfStelefono);
        }
        final String _tmpSemail;
        if (_cursor.isNull(_cursorIndexOfSemail)) {
          _tmpSemail = null;
        } else {
          _tmpSemail = _cursor.getString(_cursorIndexOfSemail);
        }
        final String _tmpSlocalidad;
        if (_cursor.isNull(_cursorIndexOfSlocalidad)) {
          _tmpSlocalidad = null;
        } else {
          _tmpSlocalidad = _cursor.getString(_cursorIndexOfSlocalidad);
        }
        final String _tmpBcredito;
        if (_cursor.isNull(_cursorIndexOfBcredito)) {
          _tmpBcredito = null;
        } else {
          _tmpBcredito = _cursor.getString(_cursorIndexOfBcredito);
        }
        final String _tmpBactivo;
        if (_cursor.isNull(_cursorIndexOfBactivo)) {
          _tmpBactivo = null;
        } else {
          _tmpBactivo = _cursor.getString(_cursorIndexOfBactivo);
        }
        final String _tmpScodigoemparejamiento;
        if (_cursor.isNull(_cursorIndexOfScodigoemparejamiento)) {
          _tmpScodigoemparejamiento = null;
        } else {
          _tmpScodigoemparejamiento = _cursor.getString(_cursorIndexOfScodigoemparejamiento);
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
        _result = new Vendedores(_tmpId,_tmpIdempresa,_tmpScodvendedor,_tmpSapellido,_tmpSnombre,_tmpStelefono,_tmpSemail,_tmpSlocalidad,_tmpBcredito,_tmpBactivo,_tmpScodigoemparejamiento,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row whose insertedon or updatedon is NULL, meaning rows whose timestamps were
  // not set yet. deletedon is not checked, so soft-deleted rows are included, and no order is
  // given. A row with both timestamps set is left out.
  @Override
  public List<Vendedores> traerParaCargarEnApi() {
    final String _sql = "SELECT * FROM Vendedores WHERE (insertedon IS NULL OR updatedon IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
      final int _cursorIndexOfScodvendedor = CursorUtil.getColumnIndexOrThrow(_cursor, "scodvendedor");
      final int _cursorIndexOfSapellido = CursorUtil.getColumnIndexOrThrow(_cursor, "sapellido");
      final int _cursorIndexOfSnombre = CursorUtil.getColumnIndexOrThrow(_cursor, "snombre");
      final int _cursorIndexOfStelefono = CursorUtil.getColumnIndexOrThrow(_cursor, "stelefono");
      final int _cursorIndexOfSemail = CursorUtil.getColumnIndexOrThrow(_cursor, "semail");
      final int _cursorIndexOfSlocalidad = CursorUtil.getColumnIndexOrThrow(_cursor, "slocalidad");
      final int _cursorIndexOfBcredito = CursorUtil.getColumnIndexOrThrow(_cursor, "bcredito");
      final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
      final int _cursorIndexOfScodigoemparejamiento = CursorUtil.getColumnIndexOrThrow(_cursor, "scodigoemparejamiento");
      final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
      final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
      final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
      final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
      final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
      final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
      final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
      // As in traerTodosLosVendedores, an empty result gives an empty list, never null.
      final List<Vendedores> _result = new ArrayList<Vendedores>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Vendedores _item;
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
        final String _tmpScodvendedor;
        if (_cursor.isNull(_cursorIndexOfScodvendedor)) {
          _tmpScodvendedor = null;
        } else {
          _tmpScodvendedor = _cursor.getString(_cursorIndexOfScodvendedor);
        }
        final String _tmpSapellido;
        if (_cursor.isNull(_cursorIndexOfSapellido)) {
          _tmpSapellido = null;
        } else {
          _tmpSapellido = _cursor.getString(_cursorIndexOfSapellido);
        }
        final String _tmpSnombre;
        if (_cursor.isNull(_cursorIndexOfSnombre)) {
          _tmpSnombre = null;
        } else {
          _tmpSnombre = _cursor.getString(_cursorIndexOfSnombre);
        }
        final String _tmpStelefono;
        if (_cursor.isNull(_cursorIndexOfStelefono)) {
          _tmpStelefono = null;
        } else {
          _tmpStelefono = _cursor.getString(_cursorIndexOfStelefono);
        }
        final String _tmpSemail;
        if (_cursor.isNull(_cursorIndexOfSemail)) {
          _tmpSemail = null;
        } else {
          _tmpSemail = _cursor.getString(_cursorIndexOfSemail);
        }
        final String _tmpSlocalidad;
        if (_cursor.isNull(_cursorIndexOfSlocalidad)) {
          _tmpSlocalidad = null;
        } else {
          _tmpSlocalidad = _cursor.getString(_cursorIndexOfSlocalidad);
        }
        final String _tmpBcredito;
        if (_cursor.isNull(_cursorIndexOfBcredito)) {
          _tmpBcredito = null;
        } else {
          _tmpBcredito = _cursor.getString(_cursorIndexOfBcredito);
        }
        final String _tmpBactivo;
        if (_cursor.isNull(_cursorIndexOfBactivo)) {
          _tmpBactivo = null;
        } else {
          _tmpBactivo = _cursor.getString(_cursorIndexOfBactivo);
        }
        final String _tmpScodigoemparejamiento;
        if (_cursor.isNull(_cursorIndexOfScodigoemparejamiento)) {
          _tmpScodigoemparejamiento = null;
        } else {
          _tmpScodigoemparejamiento = _cursor.getString(_cursorIndexOfScodigoemparejamiento);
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
        _item = new Vendedores(_tmpId,_tmpIdempresa,_tmpScodvendedor,_tmpSapellido,_tmpSnombre,_tmpStelefono,_tmpSemail,_tmpSlocalidad,_tmpBcredito,_tmpBactivo,_tmpScodigoemparejamiento,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column here is read and written as a plain string, so no
  // type converter classes are needed to build this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
