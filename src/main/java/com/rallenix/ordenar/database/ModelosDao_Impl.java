package com.rallenix.ordenar.database;

import android.database.Cursor;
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rallenix.ordenar.data.ListaModelos;
import com.rallenix.ordenar.data.Modelos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of ModelosDao over the Modelos table, one row per synced table whose
 * ultimamodificaciondml is that table's change mark. Methods taking a Continuation suspend; the
 * others block the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ModelosDao_Impl implements ModelosDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Modelos> __insertionAdapterOfModelos;

  private final SharedSQLiteStatement __preparedStmtOfActualizarModeloDML;

  private final SharedSQLiteStatement __preparedStmtOfActualizarModeloDML_1;

  private final SharedSQLiteStatement __preparedStmtOfLimpiarUltimaModificacionDML;

  public ModelosDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModelos = new EntityInsertionAdapter<Modelos>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Modelos` (`id`,`idempresa`,`idtabla`,`idpv`,`itiposincro`,`iordersincro`,`sdescripcion`,`bvisible`,`ultimamodificaciondml`,`ultimamodificacionddl`,`insertedon`,`updatedon`,`deletedon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final Modelos entity) {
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
        if (entity.getIdtabla() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getIdtabla());
        }
        if (entity.getIdpv() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, entity.getIdpv());
        }
        if (entity.getItiposincro() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, entity.getItiposincro());
        }
        if (entity.getIordersincro() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, entity.getIordersincro());
        }
        if (entity.getSdescripcion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getSdescripcion());
        }
        if (entity.getBvisible() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getBvisible());
        }
        if (entity.getUltimamodificaciondml() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getUltimamodificaciondml());
        }
        if (entity.getUltimamodificacionddl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getUltimamodificacionddl());
        }
        if (entity.getInsertedon() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.getInsertedon());
        }
        if (entity.getUpdatedon() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.getUpdatedon());
        }
        if (entity.getDeletedon() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getDeletedon());
        }
      }
    };
    this.__preparedStmtOfActualizarModeloDML = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE Modelos SET ultimamodificaciondml = ?";
        return _query;
      }
    };
    this.__preparedStmtOfActualizarModeloDML_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE Modelos SET ultimamodificaciondml = ? WHERE idtabla = ?";
        return _query;
      }
    };
    this.__preparedStmtOfLimpiarUltimaModificacionDML = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE Modelos SET ultimamodificaciondml = ''";
        return _query;
      }
    };
  }

  @Override
  public void insertarModelos(final ListaModelos modelos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfModelos.insert(modelos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int esTablaVacia() {
    final String _sql = "SELECT count(id) FROM Modelos";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _result;
        if (_cursor.moveToFirst()) {
          _result = _cursor.getInt(0);
        } else {
          _result = 0;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int existeModelo(final String idTabla) {
    final String _sql = "SELECT count(id) FROM Modelos WHERE idtabla = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idTabla == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idTabla);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _result;
        if (_cursor.moveToFirst()) {
          _result = _cursor.getInt(0);
        } else {
          _result = 0;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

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
  public Object actualizarModeloDML(final String tabla, final String dml, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfActualizarModeloDML_1.acquire();
        int _argIndex = 1;
        if (dml == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, dml);
        }
        _argIndex++;
        if (tabla == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, tabla);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfActualizarModeloDML_1.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public List<Modelos> traerParaCargarEnApi() {
    final String _sql = "SELECT * FROM Modelos WHERE deletedon IS NULL ORDER BY idtabla";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<Modelos> _result = new ArrayList<Modelos>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          _result.add(__entityCursorConverter(_cursor));
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Integer obteneriTipoSincro(final String idTabla) {
    final String _sql = "SELECT itiposincro FROM Modelos WHERE idtabla = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idTabla == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idTabla);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final Integer _result;
        if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
          _result = _cursor.getInt(0);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void limpiarUltimaModificacionDML() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfLimpiarUltimaModificacionDML.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfLimpiarUltimaModificacionDML.release(_stmt);
    }
  }

  @Override
  public String obtenerUltimaModificacionDML(final String idTabla) {
    final String _sql = "SELECT ultimamodificaciondml FROM Modelos WHERE idtabla = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idTabla == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idTabla);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final String _result;
        if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
          _result = _cursor.getString(0);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WatermarkTabla> obtenerWatermarksEscalas() {
    final String _sql = "SELECT idtabla, ultimamodificaciondml FROM Modelos WHERE idtabla COLLATE NOCASE IN ('Productos','Familias','Promociones')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdtabla = CursorUtil.getColumnIndexOrThrow(_cursor, "idtabla");
      final int _cursorIndexOfUltimamodificaciondml = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimamodificaciondml");
      final List<WatermarkTabla> _result = new ArrayList<WatermarkTabla>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpIdtabla = _cursor.isNull(_cursorIndexOfIdtabla) ? null : _cursor.getString(_cursorIndexOfIdtabla);
        final String _tmpUltimamodificaciondml = _cursor.isNull(_cursorIndexOfUltimamodificaciondml) ? null : _cursor.getString(_cursorIndexOfUltimamodificaciondml);
        _result.add(new WatermarkTabla(_tmpIdtabla, _tmpUltimamodificaciondml));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<WatermarkTabla>> observarWatermarksEscalas() {
    final String _sql = "SELECT idtabla, ultimamodificaciondml FROM Modelos WHERE idtabla COLLATE NOCASE IN ('Productos','Familias','Promociones')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Modelos"}, false, new Callable<List<WatermarkTabla>>() {
      @Override
      @Nullable
      public List<WatermarkTabla> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdtabla = CursorUtil.getColumnIndexOrThrow(_cursor, "idtabla");
          final int _cursorIndexOfUltimamodificaciondml = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimamodificaciondml");
          final List<WatermarkTabla> _result = new ArrayList<WatermarkTabla>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpIdtabla = _cursor.isNull(_cursorIndexOfIdtabla) ? null : _cursor.getString(_cursorIndexOfIdtabla);
            final String _tmpUltimamodificaciondml = _cursor.isNull(_cursorIndexOfUltimamodificaciondml) ? null : _cursor.getString(_cursorIndexOfUltimamodificaciondml);
            _result.add(new WatermarkTabla(_tmpIdtabla, _tmpUltimamodificaciondml));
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
  public Object reemplazarItem(final Modelos item, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfModelos.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Builds one Modelos from the cursor's current row; columns are found by name, so any query
  // that selects every column of Modelos can use it.
  private Modelos __entityCursorConverter(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
    final int _cursorIndexOfIdtabla = CursorUtil.getColumnIndexOrThrow(_cursor, "idtabla");
    final int _cursorIndexOfIdpv = CursorUtil.getColumnIndexOrThrow(_cursor, "idpv");
    final int _cursorIndexOfItiposincro = CursorUtil.getColumnIndexOrThrow(_cursor, "itiposincro");
    final int _cursorIndexOfIordersincro = CursorUtil.getColumnIndexOrThrow(_cursor, "iordersincro");
    final int _cursorIndexOfSdescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdescripcion");
    final int _cursorIndexOfBvisible = CursorUtil.getColumnIndexOrThrow(_cursor, "bvisible");
    final int _cursorIndexOfUltimamodificaciondml = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimamodificaciondml");
    final int _cursorIndexOfUltimamodificacionddl = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimamodificacionddl");
    final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
    final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
    final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
    final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
    final String _tmpIdempresa = _cursor.isNull(_cursorIndexOfIdempresa) ? null : _cursor.getString(_cursorIndexOfIdempresa);
    final String _tmpIdtabla = _cursor.isNull(_cursorIndexOfIdtabla) ? null : _cursor.getString(_cursorIndexOfIdtabla);
    final Integer _tmpIdpv = _cursor.isNull(_cursorIndexOfIdpv) ? null : _cursor.getInt(_cursorIndexOfIdpv);
    final Integer _tmpItiposincro = _cursor.isNull(_cursorIndexOfItiposincro) ? null : _cursor.getInt(_cursorIndexOfItiposincro);
    final Integer _tmpIordersincro = _cursor.isNull(_cursorIndexOfIordersincro) ? null : _cursor.getInt(_cursorIndexOfIordersincro);
    final String _tmpSdescripcion = _cursor.isNull(_cursorIndexOfSdescripcion) ? null : _cursor.getString(_cursorIndexOfSdescripcion);
    final String _tmpBvisible = _cursor.isNull(_cursorIndexOfBvisible) ? null : _cursor.getString(_cursorIndexOfBvisible);
    final String _tmpUltimamodificaciondml = _cursor.isNull(_cursorIndexOfUltimamodificaciondml) ? null : _cursor.getString(_cursorIndexOfUltimamodificaciondml);
    final String _tmpUltimamodificacionddl = _cursor.isNull(_cursorIndexOfUltimamodificacionddl) ? null : _cursor.getString(_cursorIndexOfUltimamodificacionddl);
    final String _tmpInsertedon = _cursor.isNull(_cursorIndexOfInsertedon) ? null : _cursor.getString(_cursorIndexOfInsertedon);
    final String _tmpUpdatedon = _cursor.isNull(_cursorIndexOfUpdatedon) ? null : _cursor.getString(_cursorIndexOfUpdatedon);
    final String _tmpDeletedon = _cursor.isNull(_cursorIndexOfDeletedon) ? null : _cursor.getString(_cursorIndexOfDeletedon);
    return new Modelos(_tmpId,_tmpIdempresa,_tmpIdtabla,_tmpIdpv,_tmpItiposincro,_tmpIordersincro,_tmpSdescripcion,_tmpBvisible,_tmpUltimamodificaciondml,_tmpUltimamodificacionddl,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
