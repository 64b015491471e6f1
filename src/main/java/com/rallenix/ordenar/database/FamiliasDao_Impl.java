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

import com.rallenix.ordenar.data.Familias;
import com.rallenix.ordenar.data.ListaFamilias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of FamiliasDao over the Familias table. Rows with deletedon set stay in
 * the table and are left out by traerFamilias. Methods taking a Continuation suspend; the others
 * block the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FamiliasDao_Impl implements FamiliasDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Familias> __insertionAdapterOfFamilias;

  private final EntityDeletionOrUpdateAdapter<Familias> __updateAdapterOfFamilias;

  private final SharedSQLiteStatement __preparedStmtOfActualizarModeloDML;

  private final SharedSQLiteStatement __preparedStmtOfEliminarTodos;

  public FamiliasDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFamilias = new EntityInsertionAdapter<Familias>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Familias` (`id`,`idempresa`,`sfamilia`,`idcategoria`,`bfavorito`,`bactivo`,`icanventas`,`soperadorcreacion`,`fcreacion`,`soperadormodificacion`,`fmodificacion`,`insertedon`,`updatedon`,`deletedon`,`surlimage1`,`sescala`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final Familias entity) {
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
        if (entity.getSfamilia() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getSfamilia());
        }
        if (entity.getIdcategoria() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getIdcategoria());
        }
        if (entity.getBfavorito() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getBfavorito());
        }
        if (entity.getBactivo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getBactivo());
        }
        if (entity.getIcanventas() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, entity.getIcanventas());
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
        if (entity.getSurlimage1() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, entity.getSurlimage1());
        }
        if (entity.getSescala() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getSescala());
        }
      }
    };
    this.__updateAdapterOfFamilias = new EntityDeletionOrUpdateAdapter<Familias>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `Familias` SET `id` = ?,`idempresa` = ?,`sfamilia` = ?,`idcategoria` = ?,`bfavorito` = ?,`bactivo` = ?,`icanventas` = ?,`soperadorcreacion` = ?,`fcreacion` = ?,`soperadormodificacion` = ?,`fmodificacion` = ?,`insertedon` = ?,`updatedon` = ?,`deletedon` = ?,`surlimage1` = ?,`sescala` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final Familias entity) {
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
        if (entity.getSfamilia() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getSfamilia());
        }
        if (entity.getIdcategoria() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getIdcategoria());
        }
        if (entity.getBfavorito() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getBfavorito());
        }
        if (entity.getBactivo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getBactivo());
        }
        if (entity.getIcanventas() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, entity.getIcanventas());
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
        if (entity.getSurlimage1() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, entity.getSurlimage1());
        }
        if (entity.getSescala() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getSescala());
        }
        if (entity.getId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.getId());
        }
      }
    };
    this.__preparedStmtOfActualizarModeloDML = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE Modelos SET ultimamodificaciondml = ? WHERE idtabla = 'Familias'";
        return _query;
      }
    };
    this.__preparedStmtOfEliminarTodos = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Familias";
        return _query;
      }
    };
  }

  @Override
  public List<Familias> traerParaCargarEnApi() {
    final String _sql = "SELECT * FROM Familias WHERE deletedon IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Familias> _result = new ArrayList<Familias>(_cursor.getCount());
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
  public List<Familias> traerFamilias() {
    final String _sql = "SELECT * FROM Familias WHERE deletedon IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Familias> _result = new ArrayList<Familias>(_cursor.getCount());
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
  public Object insertarFamilia(final Familias familia, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFamilias.insert(familia);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object reemplazarItem(final Familias item, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFamilias.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertarFamilias(final ListaFamilias familias, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFamilias.insert(familias);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object actualizarFamilia(final Familias familia, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfFamilias.handle(familia);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // The change mark lives in the Familias row of Modelos, where the sync reads it back.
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
  public LiveData<List<Familias>> traerTodasLasFamilias() {
    final String _sql = "SELECT * FROM Familias ORDER BY sfamilia";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Familias"}, false, new Callable<List<Familias>>() {
      @Override
      @Nullable
      public List<Familias> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Familias> _result = new ArrayList<Familias>(_cursor.getCount());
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
  public Familias traerFamilia(final String id) {
    final String _sql = "SELECT * FROM Familias WHERE id = ?";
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
      final Familias _result;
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
  public Familias traerPrimeraFamilia() {
    final String _sql = "SELECT * FROM Familias ORDER BY sfamilia LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Familias _result;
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
  public Object borrarTodasLasFamilias(final Continuation<? super Unit> continuation) {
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
    final String _sql = "SELECT COUNT(*) FROM Familias";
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
  public List<FamiliaEscala> traerEscalasDeFamilias() {
    final String _sql = "SELECT id, sescala FROM Familias WHERE deletedon IS NULL AND sescala IS NOT NULL AND TRIM(sescala) <> ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSescala = CursorUtil.getColumnIndexOrThrow(_cursor, "sescala");
      final List<FamiliaEscala> _result = new ArrayList<FamiliaEscala>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
        final String _tmpSescala = _cursor.isNull(_cursorIndexOfSescala) ? null : _cursor.getString(_cursorIndexOfSescala);
        _result.add(new FamiliaEscala(_tmpId, _tmpSescala));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<FamiliaEscala>> observarEscalasDeFamilias() {
    final String _sql = "SELECT id, sescala FROM Familias WHERE deletedon IS NULL AND sescala IS NOT NULL AND TRIM(sescala) <> ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Familias"}, false, new Callable<List<FamiliaEscala>>() {
      @Override
      @Nullable
      public List<FamiliaEscala> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSescala = CursorUtil.getColumnIndexOrThrow(_cursor, "sescala");
          final List<FamiliaEscala> _result = new ArrayList<FamiliaEscala>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
            final String _tmpSescala = _cursor.isNull(_cursorIndexOfSescala) ? null : _cursor.getString(_cursorIndexOfSescala);
            _result.add(new FamiliaEscala(_tmpId, _tmpSescala));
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

  // Builds one Familias from the cursor's current row; columns are found by name, so any query
  // that selects every column of Familias can use it.
  private Familias __entityCursorConverter(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
    final int _cursorIndexOfSfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "sfamilia");
    final int _cursorIndexOfIdcategoria = CursorUtil.getColumnIndexOrThrow(_cursor, "idcategoria");
    final int _cursorIndexOfBfavorito = CursorUtil.getColumnIndexOrThrow(_cursor, "bfavorito");
    final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
    final int _cursorIndexOfIcanventas = CursorUtil.getColumnIndexOrThrow(_cursor, "icanventas");
    final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
    final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
    final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
    final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
    final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
    final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
    final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
    final int _cursorIndexOfSurlimage1 = CursorUtil.getColumnIndexOrThrow(_cursor, "surlimage1");
    final int _cursorIndexOfSescala = CursorUtil.getColumnIndexOrThrow(_cursor, "sescala");
    final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
    final String _tmpIdempresa = _cursor.isNull(_cursorIndexOfIdempresa) ? null : _cursor.getString(_cursorIndexOfIdempresa);
    final String _tmpSfamilia = _cursor.isNull(_cursorIndexOfSfamilia) ? null : _cursor.getString(_cursorIndexOfSfamilia);
    final String _tmpIdcategoria = _cursor.isNull(_cursorIndexOfIdcategoria) ? null : _cursor.getString(_cursorIndexOfIdcategoria);
    final String _tmpBfavorito = _cursor.isNull(_cursorIndexOfBfavorito) ? null : _cursor.getString(_cursorIndexOfBfavorito);
    final String _tmpBactivo = _cursor.isNull(_cursorIndexOfBactivo) ? null : _cursor.getString(_cursorIndexOfBactivo);
    final Integer _tmpIcanventas = _cursor.isNull(_cursorIndexOfIcanventas) ? null : _cursor.getInt(_cursorIndexOfIcanventas);
    final String _tmpSoperadorcreacion = _cursor.isNull(_cursorIndexOfSoperadorcreacion) ? null : _cursor.getString(_cursorIndexOfSoperadorcreacion);
    final String _tmpFcreacion = _cursor.isNull(_cursorIndexOfFcreacion) ? null : _cursor.getString(_cursorIndexOfFcreacion);
    final String _tmpSoperadormodificacion = _cursor.isNull(_cursorIndexOfSoperadormodificacion) ? null : _cursor.getString(_cursorIndexOfSoperadormodificacion);
    final String _tmpFmodificacion = _cursor.isNull(_cursorIndexOfFmodificacion) ? null : _cursor.getString(_cursorIndexOfFmodificacion);
    final String _tmpInsertedon = _cursor.isNull(_cursorIndexOfInsertedon) ? null : _cursor.getString(_cursorIndexOfInsertedon);
    final String _tmpUpdatedon = _cursor.isNull(_cursorIndexOfUpdatedon) ? null : _cursor.getString(_cursorIndexOfUpdatedon);
    final String _tmpDeletedon = _cursor.isNull(_cursorIndexOfDeletedon) ? null : _cursor.getString(_cursorIndexOfDeletedon);
    final String _tmpSurlimage1 = _cursor.isNull(_cursorIndexOfSurlimage1) ? null : _cursor.getString(_cursorIndexOfSurlimage1);
    final String _tmpSescala = _cursor.isNull(_cursorIndexOfSescala) ? null : _cursor.getString(_cursorIndexOfSescala);
    return new Familias(_tmpId,_tmpIdempresa,_tmpSfamilia,_tmpIdcategoria,_tmpBfavorito,_tmpBactivo,_tmpIcanventas,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpSurlimage1,_tmpSescala);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
