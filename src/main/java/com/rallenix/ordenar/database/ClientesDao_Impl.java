package com.rallenix.ordenar.database;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rallenix.ordenar.data.Clientes;
import com.rallenix.ordenar.data.ListaClientes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of ClientesDao over the Clientes table. Methods taking a Continuation
 * suspend; the others block the calling thread. Every insert replaces a row with the same id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ClientesDao_Impl implements ClientesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Clientes> __insertionAdapterOfClientes;

  private final EntityDeletionOrUpdateAdapter<Clientes> __updateAdapterOfClientes;

  private final SharedSQLiteStatement __preparedStmtOfActualizarModeloDML;

  private final SharedSQLiteStatement __preparedStmtOfEliminarTodos;

  public ClientesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClientes = new EntityInsertionAdapter<Clientes>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Clientes` (`id`,`idempresa`,`scodcliente`,`srazonsocial`,`sdomicilio`,`scondicioniva`,`scuit`,`sdocumento`,`slocalidad`,`stelefono`,`semail`,`bcredito`,`rlimitecredito`,`bfavorito`,`icanventas`,`bactivo`,`soperadorcreacion`,`fcreacion`,`soperadormodificacion`,`fmodificacion`,`insertedon`,`updatedon`,`deletedon`,`ilistadeprecios`,`rtopedescuento`,`idtipocliente`,`bfidelizar`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final Clientes entity) {
        if (entity.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getId());
        }
        if (entity.getIdempresa() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getIdempresa());
        }
        if (entity.getScodcliente() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getScodcliente());
        }
        if (entity.getSrazonsocial() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getSrazonsocial());
        }
        if (entity.getSdomicilio() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getSdomicilio());
        }
        if (entity.getScondicioniva() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getScondicioniva());
        }
        if (entity.getScuit() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getScuit());
        }
        if (entity.getSdocumento() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getSdocumento());
        }
        if (entity.getSlocalidad() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getSlocalidad());
        }
        if (entity.getStelefono() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getStelefono());
        }
        if (entity.getSemail() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.getSemail());
        }
        if (entity.getBcredito() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.getBcredito());
        }
        if (entity.getRlimitecredito() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, entity.getRlimitecredito());
        }
        if (entity.getBfavorito() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getBfavorito());
        }
        if (entity.getIcanventas() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, entity.getIcanventas());
        }
        if (entity.getBactivo() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getBactivo());
        }
        if (entity.getSoperadorcreacion() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.getSoperadorcreacion());
        }
        if (entity.getFcreacion() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, entity.getFcreacion());
        }
        if (entity.getSoperadormodificacion() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.getSoperadormodificacion());
        }
        if (entity.getFmodificacion() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, entity.getFmodificacion());
        }
        if (entity.getInsertedon() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, entity.getInsertedon());
        }
        if (entity.getUpdatedon() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, entity.getUpdatedon());
        }
        if (entity.getDeletedon() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, entity.getDeletedon());
        }
        if (entity.getIlistadeprecios() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, entity.getIlistadeprecios());
        }
        stmt.bindDouble(25, entity.getRtopedescuento());
        if (entity.getIdtipocliente() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, entity.getIdtipocliente());
        }
        if (entity.getBfidelizar() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, entity.getBfidelizar());
        }
      }
    };
    this.__updateAdapterOfClientes = new EntityDeletionOrUpdateAdapter<Clientes>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `Clientes` SET `id` = ?,`idempresa` = ?,`scodcliente` = ?,`srazonsocial` = ?,`sdomicilio` = ?,`scondicioniva` = ?,`scuit` = ?,`sdocumento` = ?,`slocalidad` = ?,`stelefono` = ?,`semail` = ?,`bcredito` = ?,`rlimitecredito` = ?,`bfavorito` = ?,`icanventas` = ?,`bactivo` = ?,`soperadorcreacion` = ?,`fcreacion` = ?,`soperadormodificacion` = ?,`fmodificacion` = ?,`insertedon` = ?,`updatedon` = ?,`deletedon` = ?,`ilistadeprecios` = ?,`rtopedescuento` = ?,`idtipocliente` = ?,`bfidelizar` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final Clientes entity) {
        if (entity.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getId());
        }
        if (entity.getIdempresa() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getIdempresa());
        }
        if (entity.getScodcliente() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getScodcliente());
        }
        if (entity.getSrazonsocial() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getSrazonsocial());
        }
        if (entity.getSdomicilio() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getSdomicilio());
        }
        if (entity.getScondicioniva() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getScondicioniva());
        }
        if (entity.getScuit() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getScuit());
        }
        if (entity.getSdocumento() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getSdocumento());
        }
        if (entity.getSlocalidad() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getSlocalidad());
        }
        if (entity.getStelefono() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getStelefono());
        }
        if (entity.getSemail() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.getSemail());
        }
        if (entity.getBcredito() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.getBcredito());
        }
        if (entity.getRlimitecredito() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, entity.getRlimitecredito());
        }
        if (entity.getBfavorito() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getBfavorito());
        }
        if (entity.getIcanventas() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, entity.getIcanventas());
        }
        if (entity.getBactivo() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getBactivo());
        }
        if (entity.getSoperadorcreacion() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.getSoperadorcreacion());
        }
        if (entity.getFcreacion() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, entity.getFcreacion());
        }
        if (entity.getSoperadormodificacion() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.getSoperadormodificacion());
        }
        if (entity.getFmodificacion() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, entity.getFmodificacion());
        }
        if (entity.getInsertedon() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, entity.getInsertedon());
        }
        if (entity.getUpdatedon() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, entity.getUpdatedon());
        }
        if (entity.getDeletedon() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, entity.getDeletedon());
        }
        if (entity.getIlistadeprecios() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, entity.getIlistadeprecios());
        }
        stmt.bindDouble(25, entity.getRtopedescuento());
        if (entity.getIdtipocliente() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, entity.getIdtipocliente());
        }
        if (entity.getBfidelizar() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, entity.getBfidelizar());
        }
        if (entity.getId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, entity.getId());
        }
      }
    };
    this.__preparedStmtOfActualizarModeloDML = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE Modelos SET ultimamodificaciondml = ? WHERE idtabla = 'Clientes'";
        return _query;
      }
    };
    this.__preparedStmtOfEliminarTodos = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Clientes";
        return _query;
      }
    };
  }

  @Override
  public List<Clientes> traerParaCargarEnApi() {
    final String _sql = "SELECT * FROM Clientes WHERE deletedon IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Clientes> _result = new ArrayList<Clientes>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object reemplazarItem(final Clientes item, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfClientes.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertarClientes(final ListaClientes clientes, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfClientes.insert(clientes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Changes the row with the same id; no row is inserted when none matches.
  @Override
  public Object actualizarCliente(final Clientes cliente, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfClientes.handle(cliente);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertarCliente(final Clientes cliente, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfClientes.insert(cliente);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // The change mark lives in the Clientes row of Modelos, where the sync reads it back.
  @Override
  public void actualizarModeloDML(final String ultimaModificacionDMLRemota) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfActualizarModeloDML.acquire();
    int _argIndex = 1;
    if (ultimaModificacionDMLRemota == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ultimaModificacionDMLRemota);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfActualizarModeloDML.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Clientes>> traerTodosLosClientes() {
    final String _sql = "SELECT * FROM Clientes ORDER BY srazonsocial";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Clientes"}, false, new Callable<List<Clientes>>() {
      @Override
      @Nullable
      public List<Clientes> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Clientes> _result = new ArrayList<Clientes>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Clientes traerCliente(final String id) {
    final String _sql = "SELECT * FROM Clientes WHERE id = ?";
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
      final Clientes _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The client configured for orders is the generic client named in Parametros.
  @Override
  public String traerIdClienteParaPedidos() {
    final String _sql = "SELECT id FROM Clientes WHERE scodcliente = (SELECT idclientegenerico FROM Parametros LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Clientes traerClientePorCodigo(final String sCodCliente) {
    final String _sql = "SELECT * FROM Clientes WHERE scodcliente = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sCodCliente == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sCodCliente);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Clientes _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String traerCodClienteMasAlto() {
    final String _sql = "SELECT scodcliente AS codigoMasAlto FROM Clientes ORDER BY scodcliente DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object eliminarTodos(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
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

  @Override
  public int esTablaVacia() {
    final String _sql = "SELECT COUNT(*) FROM Clientes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds one Clientes from the cursor's current row; columns are found by name, so any query
  // that selects every column of Clientes can use it.
  private Clientes __entityCursorConverter(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
    final int _cursorIndexOfScodcliente = CursorUtil.getColumnIndexOrThrow(_cursor, "scodcliente");
    final int _cursorIndexOfSrazonsocial = CursorUtil.getColumnIndexOrThrow(_cursor, "srazonsocial");
    final int _cursorIndexOfSdomicilio = CursorUtil.getColumnIndexOrThrow(_cursor, "sdomicilio");
    final int _cursorIndexOfScondicioniva = CursorUtil.getColumnIndexOrThrow(_cursor, "scondicioniva");
    final int _cursorIndexOfScuit = CursorUtil.getColumnIndexOrThrow(_cursor, "scuit");
    final int _cursorIndexOfSdocumento = CursorUtil.getColumnIndexOrThrow(_cursor, "sdocumento");
    final int _cursorIndexOfSlocalidad = CursorUtil.getColumnIndexOrThrow(_cursor, "slocalidad");
    final int _cursorIndexOfStelefono = CursorUtil.getColumnIndexOrThrow(_cursor, "stelefono");
    final int _cursorIndexOfSemail = CursorUtil.getColumnIndexOrThrow(_cursor, "semail");
    final int _cursorIndexOfBcredito = CursorUtil.getColumnIndexOrThrow(_cursor, "bcredito");
    final int _cursorIndexOfRlimitecredito = CursorUtil.getColumnIndexOrThrow(_cursor, "rlimitecredito");
    final int _cursorIndexOfBfavorito = CursorUtil.getColumnIndexOrThrow(_cursor, "bfavorito");
    final int _cursorIndexOfIcanventas = CursorUtil.getColumnIndexOrThrow(_cursor, "icanventas");
    final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
    final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
    final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
    final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
    final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
    final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
    final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
    final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
    final int _cursorIndexOfIlistadeprecios = CursorUtil.getColumnIndexOrThrow(_cursor, "ilistadeprecios");
    final int _cursorIndexOfRtopedescuento = CursorUtil.getColumnIndexOrThrow(_cursor, "rtopedescuento");
    final int _cursorIndexOfIdtipocliente = CursorUtil.getColumnIndexOrThrow(_cursor, "idtipocliente");
    final int _cursorIndexOfBfidelizar = CursorUtil.getColumnIndexOrThrow(_cursor, "bfidelizar");
    final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
    final String _tmpIdempresa = _cursor.isNull(_cursorIndexOfIdempresa) ? null : _cursor.getString(_cursorIndexOfIdempresa);
    final String _tmpScodcliente = _cursor.isNull(_cursorIndexOfScodcliente) ? null : _cursor.getString(_cursorIndexOfScodcliente);
    final String _tmpSrazonsocial = _cursor.isNull(_cursorIndexOfSrazonsocial) ? null : _cursor.getString(_cursorIndexOfSrazonsocial);
    final String _tmpSdomicilio = _cursor.isNull(_cursorIndexOfSdomicilio) ? null : _cursor.getString(_cursorIndexOfSdomicilio);
    final String _tmpScondicioniva = _cursor.isNull(_cursorIndexOfScondicioniva) ? null : _cursor.getString(_cursorIndexOfScondicioniva);
    final String _tmpScuit = _cursor.isNull(_cursorIndexOfScuit) ? null : _cursor.getString(_cursorIndexOfScuit);
    final String _tmpSdocumento = _cursor.isNull(_cursorIndexOfSdocumento) ? null : _cursor.getString(_cursorIndexOfSdocumento);
    final String _tmpSlocalidad = _cursor.isNull(_cursorIndexOfSlocalidad) ? null : _cursor.getString(_cursorIndexOfSlocalidad);
    final String _tmpStelefono = _cursor.isNull(_cursorIndexOfStelefono) ? null : _cursor.getString(_cursorIndexOfStelefono);
    final String _tmpSemail = _cursor.isNull(_cursorIndexOfSemail) ? null : _cursor.getString(_cursorIndexOfSemail);
    final String _tmpBcredito = _cursor.isNull(_cursorIndexOfBcredito) ? null : _cursor.getString(_cursorIndexOfBcredito);
    final Double _tmpRlimitecredito = _cursor.isNull(_cursorIndexOfRlimitecredito) ? null : _cursor.getDouble(_cursorIndexOfRlimitecredito);
    final String _tmpBfavorito = _cursor.isNull(_cursorIndexOfBfavorito) ? null : _cursor.getString(_cursorIndexOfBfavorito);
    final Integer _tmpIcanventas = _cursor.isNull(_cursorIndexOfIcanventas) ? null : _cursor.getInt(_cursorIndexOfIcanventas);
    final String _tmpBactivo = _cursor.isNull(_cursorIndexOfBactivo) ? null : _cursor.getString(_cursorIndexOfBactivo);
    final String _tmpSoperadorcreacion = _cursor.isNull(_cursorIndexOfSoperadorcreacion) ? null : _cursor.getString(_cursorIndexOfSoperadorcreacion);
    final String _tmpFcreacion = _cursor.isNull(_cursorIndexOfFcreacion) ? null : _cursor.getString(_cursorIndexOfFcreacion);
    final String _tmpSoperadormodificacion = _cursor.isNull(_cursorIndexOfSoperadormodificacion) ? null : _cursor.getString(_cursorIndexOfSoperadormodificacion);
    final String _tmpFmodificacion = _cursor.isNull(_cursorIndexOfFmodificacion) ? null : _cursor.getString(_cursorIndexOfFmodificacion);
    final String _tmpInsertedon = _cursor.isNull(_cursorIndexOfInsertedon) ? null : _cursor.getString(_cursorIndexOfInsertedon);
    final String _tmpUpdatedon = _cursor.isNull(_cursorIndexOfUpdatedon) ? null : _cursor.getString(_cursorIndexOfUpdatedon);
    final String _tmpDeletedon = _cursor.isNull(_cursorIndexOfDeletedon) ? null : _cursor.getString(_cursorIndexOfDeletedon);
    final Integer _tmpIlistadeprecios = _cursor.isNull(_cursorIndexOfIlistadeprecios) ? null : _cursor.getInt(_cursorIndexOfIlistadeprecios);
    final double _tmpRtopedescuento = _cursor.getDouble(_cursorIndexOfRtopedescuento);
    final String _tmpIdtipocliente = _cursor.isNull(_cursorIndexOfIdtipocliente) ? null : _cursor.getString(_cursorIndexOfIdtipocliente);
    final String _tmpBfidelizar = _cursor.isNull(_cursorIndexOfBfidelizar) ? null : _cursor.getString(_cursorIndexOfBfidelizar);
    return new Clientes(_tmpId,_tmpIdempresa,_tmpScodcliente,_tmpSrazonsocial,_tmpSdomicilio,_tmpScondicioniva,_tmpScuit,_tmpSdocumento,_tmpSlocalidad,_tmpStelefono,_tmpSemail,_tmpBcredito,_tmpRlimitecredito,_tmpBfavorito,_tmpIcanventas,_tmpBactivo,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpIlistadeprecios,_tmpRtopedescuento,_tmpIdtipocliente,_tmpBfidelizar);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
