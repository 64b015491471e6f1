package com.rallenix.ordenar.database;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rallenix.ordenar.data.ListaProductosextendido;
import com.rallenix.ordenar.data.Productosextendido;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of ProductosextendidoDao over the Productosextendido table: options (stipoextendido
 * "O") and additions of a product, linked by idproductoextendido (the product) and idproducto (the
 * option). Deactivation sets bactivo to 'F' and keeps the row. Methods taking a Continuation
 * suspend; the others block the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductosextendidoDao_Impl implements ProductosextendidoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Productosextendido> __insertionAdapterOfProductosextendido;

  private final SharedSQLiteStatement __preparedStmtOfBorrarProductosextendido;

  private final SharedSQLiteStatement __preparedStmtOfActualizarModeloDML;

  public ProductosextendidoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductosextendido = new EntityInsertionAdapter<Productosextendido>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Productosextendido` (`id`,`idempresa`,`stipoextendido`,`idproducto`,`idproductoextendido`,`rcantidad`,`bactivo`,`soperadorcreacion`,`fcreacion`,`soperadormodificacion`,`fmodificacion`,`insertedon`,`updatedon`,`deletedon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final Productosextendido entity) {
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
        if (entity.getStipoextendido() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getStipoextendido());
        }
        if (entity.getIdproducto() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getIdproducto());
        }
        if (entity.getIdproductoextendido() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getIdproductoextendido());
        }
        if (entity.getRcantidad() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, entity.getRcantidad());
        }
        if (entity.getBactivo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getBactivo());
        }
        if (entity.getSoperadorcreacion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getSoperadorcreacion());
        }
        if (entity.getFcreacion() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getFcreacion());
        }
        if (entity.getSoperadormodificacion() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getSoperadormodificacion());
        }
        if (entity.getFmodificacion() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.getFmodificacion());
        }
        if (entity.getInsertedon() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.getInsertedon());
        }
        if (entity.getUpdatedon() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getUpdatedon());
        }
        if (entity.getDeletedon() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getDeletedon());
        }
      }
    };
    this.__preparedStmtOfBorrarProductosextendido = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Productosextendido";
        return _query;
      }
    };
    this.__preparedStmtOfActualizarModeloDML = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE Modelos SET ultimamodificaciondml = ? WHERE idtabla = 'Productosextendido'";
        return _query;
      }
    };
  }

  @Override
  public LiveData<List<Productosextendido>> traerTodosLosProductosExtendido() {
    final String _sql = "SELECT * FROM Productosextendido ORDER BY idproductoextendido";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Productosextendido"}, false, new Callable<List<Productosextendido>>() {
      @Override
      @Nullable
      public List<Productosextendido> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Productosextendido> _result = new ArrayList<Productosextendido>(_cursor.getCount());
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
  public List<Productosextendido> traerTodo() {
    final String _sql = "SELECT * FROM Productosextendido ORDER BY idproductoextendido";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Productosextendido> _result = new ArrayList<Productosextendido>(_cursor.getCount());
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
  public Productosextendido traerPorId(final String id) {
    final String _sql = "SELECT * FROM Productosextendido WHERE id = ?";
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
      final Productosextendido _result;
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
  public List<Productosextendido> traerPorProductoExtendido(final String idProductoExtendido) {
    final String _sql = "SELECT * FROM Productosextendido WHERE idproductoextendido = ? ORDER BY idproductoextendido";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idProductoExtendido == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idProductoExtendido);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Productosextendido> _result = new ArrayList<Productosextendido>(_cursor.getCount());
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
  public Object insertarProductosextendido(final ListaProductosextendido productosextendido, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfProductosextendido.insert(productosextendido);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object reemplazarItem(final Productosextendido item, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfProductosextendido.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object borrarProductosextendido(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfBorrarProductosextendido.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfBorrarProductosextendido.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object eliminarTodos(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfBorrarProductosextendido.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfBorrarProductosextendido.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public int esTablaVacia() {
    final String _sql = "SELECT count(1) FROM Productosextendido";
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

  @Override
  public Object desactivar(final List<String> ids, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE Productosextendido SET bactivo = 'F' WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object idsActivos(final Continuation<? super List<String>> continuation) {
    final String _sql = "SELECT id FROM Productosextendido WHERE bactivo = 'T' AND deletedon IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public List<Productosextendido> traerParaCargarEnApi() {
    final String _sql = "SELECT * FROM Productosextendido";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Productosextendido> _result = new ArrayList<Productosextendido>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The change mark lives in the Productosextendido row of Modelos, where the sync reads it back.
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

  // Builds one Productosextendido from the cursor's current row; columns are found by name, so any query
  // that selects every column of Productosextendido can use it.
  private Productosextendido __entityCursorConverter(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
    final int _cursorIndexOfStipoextendido = CursorUtil.getColumnIndexOrThrow(_cursor, "stipoextendido");
    final int _cursorIndexOfIdproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "idproducto");
    final int _cursorIndexOfIdproductoextendido = CursorUtil.getColumnIndexOrThrow(_cursor, "idproductoextendido");
    final int _cursorIndexOfRcantidad = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantidad");
    final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
    final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
    final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
    final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
    final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
    final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
    final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
    final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
    final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
    final String _tmpIdempresa = _cursor.isNull(_cursorIndexOfIdempresa) ? null : _cursor.getString(_cursorIndexOfIdempresa);
    final String _tmpStipoextendido = _cursor.isNull(_cursorIndexOfStipoextendido) ? null : _cursor.getString(_cursorIndexOfStipoextendido);
    final String _tmpIdproducto = _cursor.isNull(_cursorIndexOfIdproducto) ? null : _cursor.getString(_cursorIndexOfIdproducto);
    final String _tmpIdproductoextendido = _cursor.isNull(_cursorIndexOfIdproductoextendido) ? null : _cursor.getString(_cursorIndexOfIdproductoextendido);
    final Double _tmpRcantidad = _cursor.isNull(_cursorIndexOfRcantidad) ? null : _cursor.getDouble(_cursorIndexOfRcantidad);
    final String _tmpBactivo = _cursor.isNull(_cursorIndexOfBactivo) ? null : _cursor.getString(_cursorIndexOfBactivo);
    final String _tmpSoperadorcreacion = _cursor.isNull(_cursorIndexOfSoperadorcreacion) ? null : _cursor.getString(_cursorIndexOfSoperadorcreacion);
    final String _tmpFcreacion = _cursor.isNull(_cursorIndexOfFcreacion) ? null : _cursor.getString(_cursorIndexOfFcreacion);
    final String _tmpSoperadormodificacion = _cursor.isNull(_cursorIndexOfSoperadormodificacion) ? null : _cursor.getString(_cursorIndexOfSoperadormodificacion);
    final String _tmpFmodificacion = _cursor.isNull(_cursorIndexOfFmodificacion) ? null : _cursor.getString(_cursorIndexOfFmodificacion);
    final String _tmpInsertedon = _cursor.isNull(_cursorIndexOfInsertedon) ? null : _cursor.getString(_cursorIndexOfInsertedon);
    final String _tmpUpdatedon = _cursor.isNull(_cursorIndexOfUpdatedon) ? null : _cursor.getString(_cursorIndexOfUpdatedon);
    final String _tmpDeletedon = _cursor.isNull(_cursorIndexOfDeletedon) ? null : _cursor.getString(_cursorIndexOfDeletedon);
    return new Productosextendido(_tmpId,_tmpIdempresa,_tmpStipoextendido,_tmpIdproducto,_tmpIdproductoextendido,_tmpRcantidad,_tmpBactivo,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
