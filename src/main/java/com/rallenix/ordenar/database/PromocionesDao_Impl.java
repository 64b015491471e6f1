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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.rallenix.ordenar.data.ListaPromociones;
import com.rallenix.ordenar.data.Promociones;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of PromocionesDao over the Promociones table. Scales (escalas) are rows with
 * itipo 11; a scale is deleted logically by setting deletedon. Methods taking a Continuation
 * suspend; the others block the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PromocionesDao_Impl implements PromocionesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Promociones> __insertionAdapterOfPromociones;

  private final SharedSQLiteStatement __preparedStmtOfEliminarTodos;

  private final SharedSQLiteStatement __preparedStmtOfActualizarModeloDML;

  public PromocionesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPromociones = new EntityInsertionAdapter<Promociones>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Promociones` (`id`,`idempresa`,`sdescripcion`,`sleyendaticket`,`itipo`,`fvigenciadesde`,`fvigenciahasta`,`bactivo`,`blunes`,`bmartes`,`bmiercoles`,`bjueves`,`bviernes`,`bsabado`,`bdomingo`,`cond1idref`,`cond1itiporef`,`cond1rcantidad`,`cond1rcantidadhasta`,`cond1rmonto`,`cond1rmontohasta`,`cond2idref`,`cond2itiporef`,`cond2rcantidad`,`cond2rcantidadhasta`,`cond2rmonto`,`cond2rmontohasta`,`bonif1idref`,`bonif1itiporef`,`bonif1rcantidad`,`bonif1rmonto`,`bonif1rporcentaje`,`idsucursal`,`soperadorcreacion`,`fcreacion`,`soperadormodificacion`,`fmodificacion`,`insertedon`,`updatedon`,`deletedon`,`ilistadeprecios`,`surlimage1`,`baplicasobreelprecio`,`spromocion`,`sidsucursales`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final Promociones entity) {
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
        if (entity.getSdescripcion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getSdescripcion());
        }
        if (entity.getSleyendaticket() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getSleyendaticket());
        }
        if (entity.getItipo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, entity.getItipo());
        }
        if (entity.getFvigenciadesde() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getFvigenciadesde());
        }
        if (entity.getFvigenciahasta() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getFvigenciahasta());
        }
        if (entity.getBactivo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getBactivo());
        }
        if (entity.getBlunes() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getBlunes());
        }
        if (entity.getBmartes() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getBmartes());
        }
        if (entity.getBmiercoles() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.getBmiercoles());
        }
        if (entity.getBjueves() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.getBjueves());
        }
        if (entity.getBviernes() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getBviernes());
        }
        if (entity.getBsabado() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getBsabado());
        }
        if (entity.getBdomingo() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, entity.getBdomingo());
        }
        if (entity.getCond1idref() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getCond1idref());
        }
        if (entity.getCond1itiporef() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, entity.getCond1itiporef());
        }
        if (entity.getCond1rcantidad() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, entity.getCond1rcantidad());
        }
        if (entity.getCond1rcantidadhasta() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, entity.getCond1rcantidadhasta());
        }
        if (entity.getCond1rmonto() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, entity.getCond1rmonto());
        }
        if (entity.getCond1rmontohasta() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, entity.getCond1rmontohasta());
        }
        if (entity.getCond2idref() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, entity.getCond2idref());
        }
        if (entity.getCond2itiporef() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, entity.getCond2itiporef());
        }
        if (entity.getCond2rcantidad() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindDouble(24, entity.getCond2rcantidad());
        }
        if (entity.getCond2rcantidadhasta() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindDouble(25, entity.getCond2rcantidadhasta());
        }
        if (entity.getCond2rmonto() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, entity.getCond2rmonto());
        }
        if (entity.getCond2rmontohasta() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, entity.getCond2rmontohasta());
        }
        if (entity.getBonif1idref() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, entity.getBonif1idref());
        }
        if (entity.getBonif1itiporef() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, entity.getBonif1itiporef());
        }
        if (entity.getBonif1rcantidad() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindDouble(30, entity.getBonif1rcantidad());
        }
        if (entity.getBonif1rmonto() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindDouble(31, entity.getBonif1rmonto());
        }
        if (entity.getBonif1rporcentaje() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindDouble(32, entity.getBonif1rporcentaje());
        }
        if (entity.getIdsucursal() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, entity.getIdsucursal());
        }
        if (entity.getSoperadorcreacion() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, entity.getSoperadorcreacion());
        }
        if (entity.getFcreacion() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, entity.getFcreacion());
        }
        if (entity.getSoperadormodificacion() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, entity.getSoperadormodificacion());
        }
        if (entity.getFmodificacion() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, entity.getFmodificacion());
        }
        if (entity.getInsertedon() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, entity.getInsertedon());
        }
        if (entity.getUpdatedon() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, entity.getUpdatedon());
        }
        if (entity.getDeletedon() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, entity.getDeletedon());
        }
        if (entity.getIlistadeprecios() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, entity.getIlistadeprecios());
        }
        if (entity.getSurlimage1() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, entity.getSurlimage1());
        }
        if (entity.getBaplicasobreelprecio() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, entity.getBaplicasobreelprecio());
        }
        if (entity.getSpromocion() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, entity.getSpromocion());
        }
        if (entity.getSidsucursales() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, entity.getSidsucursales());
        }
      }
    };
    this.__preparedStmtOfEliminarTodos = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Promociones";
        return _query;
      }
    };
    this.__preparedStmtOfActualizarModeloDML = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE Modelos SET ultimamodificaciondml = ? WHERE idtabla = 'Promociones'";
        return _query;
      }
    };
  }

  @Override
  public LiveData<List<Promociones>> traerTodasLasPromociones() {
    final String _sql = "SELECT * FROM Promociones ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Promociones"}, false, new Callable<List<Promociones>>() {
      @Override
      @Nullable
      public List<Promociones> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Promociones> _result = new ArrayList<Promociones>(_cursor.getCount());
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
  public List<Promociones> traerPromociones() {
    final String _sql = "SELECT * FROM Promociones ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Promociones> _result = new ArrayList<Promociones>(_cursor.getCount());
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
  public Object reemplazarItem(final Promociones item, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPromociones.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertarPromociones(final ListaPromociones promociones, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPromociones.insert(promociones);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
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
    final String _sql = "SELECT count(*) FROM Promociones";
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
  public List<Promociones> traerParaCargarEnApi() {
    final String _sql = "SELECT * FROM Promociones";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Promociones> _result = new ArrayList<Promociones>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The change mark lives in the Promociones row of Modelos, where the sync reads it back.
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
  public boolean hayEscalas() {
    final String _sql = "SELECT COUNT(*) FROM Promociones WHERE itipo = 11 AND deletedon IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0) != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> idsEscalasVivas() {
    final String _sql = "SELECT id FROM Promociones WHERE itipo = 11 AND deletedon IS NULL ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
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

  @Override
  public LiveData<List<String>> observarIdsTipo11() {
    final String _sql = "SELECT id FROM Promociones WHERE itipo = 11 AND deletedon IS NULL ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Promociones"}, false, new Callable<List<String>>() {
      @Override
      @Nullable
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
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object marcarEscalasBorradas(final List<String> ids, final String ahora, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE Promociones SET deletedon = ?, updatedon = ? WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        if (ahora == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, ahora);
        }
        _argIndex++;
        if (ahora == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, ahora);
        }
        _argIndex++;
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

  // Builds one Promociones from the cursor's current row; columns are found by name, so any query
  // that selects every column of Promociones can use it.
  private Promociones __entityCursorConverter(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
    final int _cursorIndexOfSdescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdescripcion");
    final int _cursorIndexOfSleyendaticket = CursorUtil.getColumnIndexOrThrow(_cursor, "sleyendaticket");
    final int _cursorIndexOfItipo = CursorUtil.getColumnIndexOrThrow(_cursor, "itipo");
    final int _cursorIndexOfFvigenciadesde = CursorUtil.getColumnIndexOrThrow(_cursor, "fvigenciadesde");
    final int _cursorIndexOfFvigenciahasta = CursorUtil.getColumnIndexOrThrow(_cursor, "fvigenciahasta");
    final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
    final int _cursorIndexOfBlunes = CursorUtil.getColumnIndexOrThrow(_cursor, "blunes");
    final int _cursorIndexOfBmartes = CursorUtil.getColumnIndexOrThrow(_cursor, "bmartes");
    final int _cursorIndexOfBmiercoles = CursorUtil.getColumnIndexOrThrow(_cursor, "bmiercoles");
    final int _cursorIndexOfBjueves = CursorUtil.getColumnIndexOrThrow(_cursor, "bjueves");
    final int _cursorIndexOfBviernes = CursorUtil.getColumnIndexOrThrow(_cursor, "bviernes");
    final int _cursorIndexOfBsabado = CursorUtil.getColumnIndexOrThrow(_cursor, "bsabado");
    final int _cursorIndexOfBdomingo = CursorUtil.getColumnIndexOrThrow(_cursor, "bdomingo");
    final int _cursorIndexOfCond1idref = CursorUtil.getColumnIndexOrThrow(_cursor, "cond1idref");
    final int _cursorIndexOfCond1itiporef = CursorUtil.getColumnIndexOrThrow(_cursor, "cond1itiporef");
    final int _cursorIndexOfCond1rcantidad = CursorUtil.getColumnIndexOrThrow(_cursor, "cond1rcantidad");
    final int _cursorIndexOfCond1rcantidadhasta = CursorUtil.getColumnIndexOrThrow(_cursor, "cond1rcantidadhasta");
    final int _cursorIndexOfCond1rmonto = CursorUtil.getColumnIndexOrThrow(_cursor, "cond1rmonto");
    final int _cursorIndexOfCond1rmontohasta = CursorUtil.getColumnIndexOrThrow(_cursor, "cond1rmontohasta");
    final int _cursorIndexOfCond2idref = CursorUtil.getColumnIndexOrThrow(_cursor, "cond2idref");
    final int _cursorIndexOfCond2itiporef = CursorUtil.getColumnIndexOrThrow(_cursor, "cond2itiporef");
    final int _cursorIndexOfCond2rcantidad = CursorUtil.getColumnIndexOrThrow(_cursor, "cond2rcantidad");
    final int _cursorIndexOfCond2rcantidadhasta = CursorUtil.getColumnIndexOrThrow(_cursor, "cond2rcantidadhasta");
    final int _cursorIndexOfCond2rmonto = CursorUtil.getColumnIndexOrThrow(_cursor, "cond2rmonto");
    final int _cursorIndexOfCond2rmontohasta = CursorUtil.getColumnIndexOrThrow(_cursor, "cond2rmontohasta");
    final int _cursorIndexOfBonif1idref = CursorUtil.getColumnIndexOrThrow(_cursor, "bonif1idref");
    final int _cursorIndexOfBonif1itiporef = CursorUtil.getColumnIndexOrThrow(_cursor, "bonif1itiporef");
    final int _cursorIndexOfBonif1rcantidad = CursorUtil.getColumnIndexOrThrow(_cursor, "bonif1rcantidad");
    final int _cursorIndexOfBonif1rmonto = CursorUtil.getColumnIndexOrThrow(_cursor, "bonif1rmonto");
    final int _cursorIndexOfBonif1rporcentaje = CursorUtil.getColumnIndexOrThrow(_cursor, "bonif1rporcentaje");
    final int _cursorIndexOfIdsucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "idsucursal");
    final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
    final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
    final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
    final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
    final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
    final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
    final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
    final int _cursorIndexOfIlistadeprecios = CursorUtil.getColumnIndexOrThrow(_cursor, "ilistadeprecios");
    final int _cursorIndexOfSurlimage1 = CursorUtil.getColumnIndexOrThrow(_cursor, "surlimage1");
    final int _cursorIndexOfBaplicasobreelprecio = CursorUtil.getColumnIndexOrThrow(_cursor, "baplicasobreelprecio");
    final int _cursorIndexOfSpromocion = CursorUtil.getColumnIndexOrThrow(_cursor, "spromocion");
    final int _cursorIndexOfSidsucursales = CursorUtil.getColumnIndexOrThrow(_cursor, "sidsucursales");
    final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
    final String _tmpIdempresa = _cursor.isNull(_cursorIndexOfIdempresa) ? null : _cursor.getString(_cursorIndexOfIdempresa);
    final String _tmpSdescripcion = _cursor.isNull(_cursorIndexOfSdescripcion) ? null : _cursor.getString(_cursorIndexOfSdescripcion);
    final String _tmpSleyendaticket = _cursor.isNull(_cursorIndexOfSleyendaticket) ? null : _cursor.getString(_cursorIndexOfSleyendaticket);
    final Integer _tmpItipo = _cursor.isNull(_cursorIndexOfItipo) ? null : _cursor.getInt(_cursorIndexOfItipo);
    final String _tmpFvigenciadesde = _cursor.isNull(_cursorIndexOfFvigenciadesde) ? null : _cursor.getString(_cursorIndexOfFvigenciadesde);
    final String _tmpFvigenciahasta = _cursor.isNull(_cursorIndexOfFvigenciahasta) ? null : _cursor.getString(_cursorIndexOfFvigenciahasta);
    final String _tmpBactivo = _cursor.isNull(_cursorIndexOfBactivo) ? null : _cursor.getString(_cursorIndexOfBactivo);
    final String _tmpBlunes = _cursor.isNull(_cursorIndexOfBlunes) ? null : _cursor.getString(_cursorIndexOfBlunes);
    final String _tmpBmartes = _cursor.isNull(_cursorIndexOfBmartes) ? null : _cursor.getString(_cursorIndexOfBmartes);
    final String _tmpBmiercoles = _cursor.isNull(_cursorIndexOfBmiercoles) ? null : _cursor.getString(_cursorIndexOfBmiercoles);
    final String _tmpBjueves = _cursor.isNull(_cursorIndexOfBjueves) ? null : _cursor.getString(_cursorIndexOfBjueves);
    final String _tmpBviernes = _cursor.isNull(_cursorIndexOfBviernes) ? null : _cursor.getString(_cursorIndexOfBviernes);
    final String _tmpBsabado = _cursor.isNull(_cursorIndexOfBsabado) ? null : _cursor.getString(_cursorIndexOfBsabado);
    final String _tmpBdomingo = _cursor.isNull(_cursorIndexOfBdomingo) ? null : _cursor.getString(_cursorIndexOfBdomingo);
    final String _tmpCond1idref = _cursor.isNull(_cursorIndexOfCond1idref) ? null : _cursor.getString(_cursorIndexOfCond1idref);
    final Integer _tmpCond1itiporef = _cursor.isNull(_cursorIndexOfCond1itiporef) ? null : _cursor.getInt(_cursorIndexOfCond1itiporef);
    final Double _tmpCond1rcantidad = _cursor.isNull(_cursorIndexOfCond1rcantidad) ? null : _cursor.getDouble(_cursorIndexOfCond1rcantidad);
    final Double _tmpCond1rcantidadhasta = _cursor.isNull(_cursorIndexOfCond1rcantidadhasta) ? null : _cursor.getDouble(_cursorIndexOfCond1rcantidadhasta);
    final Double _tmpCond1rmonto = _cursor.isNull(_cursorIndexOfCond1rmonto) ? null : _cursor.getDouble(_cursorIndexOfCond1rmonto);
    final Double _tmpCond1rmontohasta = _cursor.isNull(_cursorIndexOfCond1rmontohasta) ? null : _cursor.getDouble(_cursorIndexOfCond1rmontohasta);
    final String _tmpCond2idref = _cursor.isNull(_cursorIndexOfCond2idref) ? null : _cursor.getString(_cursorIndexOfCond2idref);
    final Integer _tmpCond2itiporef = _cursor.isNull(_cursorIndexOfCond2itiporef) ? null : _cursor.getInt(_cursorIndexOfCond2itiporef);
    final Double _tmpCond2rcantidad = _cursor.isNull(_cursorIndexOfCond2rcantidad) ? null : _cursor.getDouble(_cursorIndexOfCond2rcantidad);
    final Double _tmpCond2rcantidadhasta = _cursor.isNull(_cursorIndexOfCond2rcantidadhasta) ? null : _cursor.getDouble(_cursorIndexOfCond2rcantidadhasta);
    final Double _tmpCond2rmonto = _cursor.isNull(_cursorIndexOfCond2rmonto) ? null : _cursor.getDouble(_cursorIndexOfCond2rmonto);
    final Double _tmpCond2rmontohasta = _cursor.isNull(_cursorIndexOfCond2rmontohasta) ? null : _cursor.getDouble(_cursorIndexOfCond2rmontohasta);
    final String _tmpBonif1idref = _cursor.isNull(_cursorIndexOfBonif1idref) ? null : _cursor.getString(_cursorIndexOfBonif1idref);
    final Integer _tmpBonif1itiporef = _cursor.isNull(_cursorIndexOfBonif1itiporef) ? null : _cursor.getInt(_cursorIndexOfBonif1itiporef);
    final Double _tmpBonif1rcantidad = _cursor.isNull(_cursorIndexOfBonif1rcantidad) ? null : _cursor.getDouble(_cursorIndexOfBonif1rcantidad);
    final Double _tmpBonif1rmonto = _cursor.isNull(_cursorIndexOfBonif1rmonto) ? null : _cursor.getDouble(_cursorIndexOfBonif1rmonto);
    final Double _tmpBonif1rporcentaje = _cursor.isNull(_cursorIndexOfBonif1rporcentaje) ? null : _cursor.getDouble(_cursorIndexOfBonif1rporcentaje);
    final Integer _tmpIdsucursal = _cursor.isNull(_cursorIndexOfIdsucursal) ? null : _cursor.getInt(_cursorIndexOfIdsucursal);
    final String _tmpSoperadorcreacion = _cursor.isNull(_cursorIndexOfSoperadorcreacion) ? null : _cursor.getString(_cursorIndexOfSoperadorcreacion);
    final String _tmpFcreacion = _cursor.isNull(_cursorIndexOfFcreacion) ? null : _cursor.getString(_cursorIndexOfFcreacion);
    final String _tmpSoperadormodificacion = _cursor.isNull(_cursorIndexOfSoperadormodificacion) ? null : _cursor.getString(_cursorIndexOfSoperadormodificacion);
    final String _tmpFmodificacion = _cursor.isNull(_cursorIndexOfFmodificacion) ? null : _cursor.getString(_cursorIndexOfFmodificacion);
    final String _tmpInsertedon = _cursor.isNull(_cursorIndexOfInsertedon) ? null : _cursor.getString(_cursorIndexOfInsertedon);
    final String _tmpUpdatedon = _cursor.isNull(_cursorIndexOfUpdatedon) ? null : _cursor.getString(_cursorIndexOfUpdatedon);
    final String _tmpDeletedon = _cursor.isNull(_cursorIndexOfDeletedon) ? null : _cursor.getString(_cursorIndexOfDeletedon);
    final Integer _tmpIlistadeprecios = _cursor.isNull(_cursorIndexOfIlistadeprecios) ? null : _cursor.getInt(_cursorIndexOfIlistadeprecios);
    final String _tmpSurlimage1 = _cursor.isNull(_cursorIndexOfSurlimage1) ? null : _cursor.getString(_cursorIndexOfSurlimage1);
    final String _tmpBaplicasobreelprecio = _cursor.isNull(_cursorIndexOfBaplicasobreelprecio) ? null : _cursor.getString(_cursorIndexOfBaplicasobreelprecio);
    final String _tmpSpromocion = _cursor.isNull(_cursorIndexOfSpromocion) ? null : _cursor.getString(_cursorIndexOfSpromocion);
    final String _tmpSidsucursales = _cursor.isNull(_cursorIndexOfSidsucursales) ? null : _cursor.getString(_cursorIndexOfSidsucursales);
    return new Promociones(_tmpId,_tmpIdempresa,_tmpSdescripcion,_tmpSleyendaticket,_tmpItipo,_tmpFvigenciadesde,_tmpFvigenciahasta,_tmpBactivo,_tmpBlunes,_tmpBmartes,_tmpBmiercoles,_tmpBjueves,_tmpBviernes,_tmpBsabado,_tmpBdomingo,_tmpCond1idref,_tmpCond1itiporef,_tmpCond1rcantidad,_tmpCond1rcantidadhasta,_tmpCond1rmonto,_tmpCond1rmontohasta,_tmpCond2idref,_tmpCond2itiporef,_tmpCond2rcantidad,_tmpCond2rcantidadhasta,_tmpCond2rmonto,_tmpCond2rmontohasta,_tmpBonif1idref,_tmpBonif1itiporef,_tmpBonif1rcantidad,_tmpBonif1rmonto,_tmpBonif1rporcentaje,_tmpIdsucursal,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpIlistadeprecios,_tmpSurlimage1,_tmpBaplicasobreelprecio,_tmpSpromocion,_tmpSidsucursales);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
