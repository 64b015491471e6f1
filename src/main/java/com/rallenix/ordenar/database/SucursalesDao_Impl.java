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

import com.rallenix.ordenar.data.ListaSucursales;
import com.rallenix.ordenar.data.Sucursales;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of SucursalesDao over the Sucursales table. Methods taking a Continuation
 * suspend; the others block the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SucursalesDao_Impl implements SucursalesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Sucursales> __insertionAdapterOfSucursales;

  private final SharedSQLiteStatement __preparedStmtOfEliminarTodos;

  private final SharedSQLiteStatement __preparedStmtOfActualizarModeloDML;

  public SucursalesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSucursales = new EntityInsertionAdapter<Sucursales>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Sucursales` (`id`,`idempresa`,`idsucursal`,`sdescripcion`,`sdomicilio`,`bactivo`,`soperadorcreacion`,`fcreacion`,`soperadormodificacion`,`fmodificacion`,`insertedon`,`updatedon`,`deletedon`,`busardeliveryweb`,`busarpickupweb`,`rlatitud`,`rlongitud`,`semail`,`rpreciodelivery`,`icuadrasdeliverygratis`,`slocalidad`,`sprovincia`,`spais`,`stelefono`,`ipoliticadehorarioweb`,`icuadrasalcancedelivery`,`iminutosestimadodeentrega`,`rbonificarenviodesdemonto`,`bnoverproductosconpreciocero`,`ilistadepreciospredeterminada`,`bclientesobrescribepreciosdesucursal`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final Sucursales entity) {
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
        stmt.bindLong(3, entity.getIdsucursal());
        if (entity.getSdescripcion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getSdescripcion());
        }
        if (entity.getSdomicilio() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getSdomicilio());
        }
        if (entity.getBactivo() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getBactivo());
        }
        if (entity.getSoperadorcreacion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getSoperadorcreacion());
        }
        if (entity.getFcreacion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getFcreacion());
        }
        if (entity.getSoperadormodificacion() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getSoperadormodificacion());
        }
        if (entity.getFmodificacion() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getFmodificacion());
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
        if (entity.getBusardeliveryweb() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getBusardeliveryweb());
        }
        if (entity.getBusarpickupweb() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, entity.getBusarpickupweb());
        }
        if (entity.getRlatitud() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, entity.getRlatitud());
        }
        if (entity.getRlongitud() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, entity.getRlongitud());
        }
        if (entity.getSemail() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, entity.getSemail());
        }
        if (entity.getRpreciodelivery() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, entity.getRpreciodelivery());
        }
        if (entity.getIcuadrasdeliverygratis() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, entity.getIcuadrasdeliverygratis());
        }
        if (entity.getSlocalidad() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, entity.getSlocalidad());
        }
        if (entity.getSprovincia() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, entity.getSprovincia());
        }
        if (entity.getSpais() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, entity.getSpais());
        }
        if (entity.getStelefono() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, entity.getStelefono());
        }
        if (entity.getIpoliticadehorarioweb() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, entity.getIpoliticadehorarioweb());
        }
        if (entity.getIcuadrasalcancedelivery() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, entity.getIcuadrasalcancedelivery());
        }
        if (entity.getIminutosestimadodeentrega() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, entity.getIminutosestimadodeentrega());
        }
        if (entity.getRbonificarenviodesdemonto() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindDouble(28, entity.getRbonificarenviodesdemonto());
        }
        if (entity.getBnoverproductosconpreciocero() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, entity.getBnoverproductosconpreciocero());
        }
        if (entity.getIlistadepreciospredeterminada() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, entity.getIlistadepreciospredeterminada());
        }
        if (entity.getBclientesobrescribepreciosdesucursal() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, entity.getBclientesobrescribepreciosdesucursal());
        }
      }
    };
    this.__preparedStmtOfEliminarTodos = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Sucursales";
        return _query;
      }
    };
    this.__preparedStmtOfActualizarModeloDML = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE Modelos SET ultimamodificaciondml = ? WHERE idtabla = 'Sucursales'";
        return _query;
      }
    };
  }

  @Override
  public List<Sucursales> traerParaCargarEnApi() {
    final String _sql = "SELECT * FROM Sucursales";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Sucursales> _result = new ArrayList<Sucursales>(_cursor.getCount());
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
  public Sucursales traerSucursales() {
    final String _sql = "SELECT * FROM Sucursales LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Sucursales _result;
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
  public LiveData<List<Sucursales>> todasLasSucursales() {
    final String _sql = "SELECT * FROM Sucursales ORDER BY idsucursal ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Sucursales"}, false, new Callable<List<Sucursales>>() {
      @Override
      @Nullable
      public List<Sucursales> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Sucursales> _result = new ArrayList<Sucursales>(_cursor.getCount());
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
  public Object insertarSucursales(final ListaSucursales ventas, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSucursales.insert(ventas);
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
  public Object borrarSucursales(final Continuation<? super Unit> continuation) {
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
  public Object reemplazarItem(final Sucursales item, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSucursales.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public int esTablaVacia() {
    final String _sql = "SELECT COUNT(*) FROM Sucursales";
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

  // The change mark lives in the Sucursales row of Modelos, where the sync reads it back.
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

  // Builds one Sucursales from the cursor's current row; columns are found by name, so any query
  // that selects every column of Sucursales can use it.
  private Sucursales __entityCursorConverter(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
    final int _cursorIndexOfIdsucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "idsucursal");
    final int _cursorIndexOfSdescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdescripcion");
    final int _cursorIndexOfSdomicilio = CursorUtil.getColumnIndexOrThrow(_cursor, "sdomicilio");
    final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
    final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
    final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
    final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
    final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
    final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
    final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
    final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
    final int _cursorIndexOfBusardeliveryweb = CursorUtil.getColumnIndexOrThrow(_cursor, "busardeliveryweb");
    final int _cursorIndexOfBusarpickupweb = CursorUtil.getColumnIndexOrThrow(_cursor, "busarpickupweb");
    final int _cursorIndexOfRlatitud = CursorUtil.getColumnIndexOrThrow(_cursor, "rlatitud");
    final int _cursorIndexOfRlongitud = CursorUtil.getColumnIndexOrThrow(_cursor, "rlongitud");
    final int _cursorIndexOfSemail = CursorUtil.getColumnIndexOrThrow(_cursor, "semail");
    final int _cursorIndexOfRpreciodelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciodelivery");
    final int _cursorIndexOfIcuadrasdeliverygratis = CursorUtil.getColumnIndexOrThrow(_cursor, "icuadrasdeliverygratis");
    final int _cursorIndexOfSlocalidad = CursorUtil.getColumnIndexOrThrow(_cursor, "slocalidad");
    final int _cursorIndexOfSprovincia = CursorUtil.getColumnIndexOrThrow(_cursor, "sprovincia");
    final int _cursorIndexOfSpais = CursorUtil.getColumnIndexOrThrow(_cursor, "spais");
    final int _cursorIndexOfStelefono = CursorUtil.getColumnIndexOrThrow(_cursor, "stelefono");
    final int _cursorIndexOfIpoliticadehorarioweb = CursorUtil.getColumnIndexOrThrow(_cursor, "ipoliticadehorarioweb");
    final int _cursorIndexOfIcuadrasalcancedelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "icuadrasalcancedelivery");
    final int _cursorIndexOfIminutosestimadodeentrega = CursorUtil.getColumnIndexOrThrow(_cursor, "iminutosestimadodeentrega");
    final int _cursorIndexOfRbonificarenviodesdemonto = CursorUtil.getColumnIndexOrThrow(_cursor, "rbonificarenviodesdemonto");
    final int _cursorIndexOfBnoverproductosconpreciocero = CursorUtil.getColumnIndexOrThrow(_cursor, "bnoverproductosconpreciocero");
    final int _cursorIndexOfIlistadepreciospredeterminada = CursorUtil.getColumnIndexOrThrow(_cursor, "ilistadepreciospredeterminada");
    final int _cursorIndexOfBclientesobrescribepreciosdesucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "bclientesobrescribepreciosdesucursal");
    final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
    final String _tmpIdempresa = _cursor.isNull(_cursorIndexOfIdempresa) ? null : _cursor.getString(_cursorIndexOfIdempresa);
    final int _tmpIdsucursal = _cursor.getInt(_cursorIndexOfIdsucursal);
    final String _tmpSdescripcion = _cursor.isNull(_cursorIndexOfSdescripcion) ? null : _cursor.getString(_cursorIndexOfSdescripcion);
    final String _tmpSdomicilio = _cursor.isNull(_cursorIndexOfSdomicilio) ? null : _cursor.getString(_cursorIndexOfSdomicilio);
    final String _tmpBactivo = _cursor.isNull(_cursorIndexOfBactivo) ? null : _cursor.getString(_cursorIndexOfBactivo);
    final String _tmpSoperadorcreacion = _cursor.isNull(_cursorIndexOfSoperadorcreacion) ? null : _cursor.getString(_cursorIndexOfSoperadorcreacion);
    final String _tmpFcreacion = _cursor.isNull(_cursorIndexOfFcreacion) ? null : _cursor.getString(_cursorIndexOfFcreacion);
    final String _tmpSoperadormodificacion = _cursor.isNull(_cursorIndexOfSoperadormodificacion) ? null : _cursor.getString(_cursorIndexOfSoperadormodificacion);
    final String _tmpFmodificacion = _cursor.isNull(_cursorIndexOfFmodificacion) ? null : _cursor.getString(_cursorIndexOfFmodificacion);
    final String _tmpInsertedon = _cursor.isNull(_cursorIndexOfInsertedon) ? null : _cursor.getString(_cursorIndexOfInsertedon);
    final String _tmpUpdatedon = _cursor.isNull(_cursorIndexOfUpdatedon) ? null : _cursor.getString(_cursorIndexOfUpdatedon);
    final String _tmpDeletedon = _cursor.isNull(_cursorIndexOfDeletedon) ? null : _cursor.getString(_cursorIndexOfDeletedon);
    final String _tmpBusardeliveryweb = _cursor.isNull(_cursorIndexOfBusardeliveryweb) ? null : _cursor.getString(_cursorIndexOfBusardeliveryweb);
    final String _tmpBusarpickupweb = _cursor.isNull(_cursorIndexOfBusarpickupweb) ? null : _cursor.getString(_cursorIndexOfBusarpickupweb);
    final Double _tmpRlatitud = _cursor.isNull(_cursorIndexOfRlatitud) ? null : _cursor.getDouble(_cursorIndexOfRlatitud);
    final Double _tmpRlongitud = _cursor.isNull(_cursorIndexOfRlongitud) ? null : _cursor.getDouble(_cursorIndexOfRlongitud);
    final String _tmpSemail = _cursor.isNull(_cursorIndexOfSemail) ? null : _cursor.getString(_cursorIndexOfSemail);
    final Double _tmpRpreciodelivery = _cursor.isNull(_cursorIndexOfRpreciodelivery) ? null : _cursor.getDouble(_cursorIndexOfRpreciodelivery);
    final Integer _tmpIcuadrasdeliverygratis = _cursor.isNull(_cursorIndexOfIcuadrasdeliverygratis) ? null : _cursor.getInt(_cursorIndexOfIcuadrasdeliverygratis);
    final String _tmpSlocalidad = _cursor.isNull(_cursorIndexOfSlocalidad) ? null : _cursor.getString(_cursorIndexOfSlocalidad);
    final String _tmpSprovincia = _cursor.isNull(_cursorIndexOfSprovincia) ? null : _cursor.getString(_cursorIndexOfSprovincia);
    final String _tmpSpais = _cursor.isNull(_cursorIndexOfSpais) ? null : _cursor.getString(_cursorIndexOfSpais);
    final String _tmpStelefono = _cursor.isNull(_cursorIndexOfStelefono) ? null : _cursor.getString(_cursorIndexOfStelefono);
    final Integer _tmpIpoliticadehorarioweb = _cursor.isNull(_cursorIndexOfIpoliticadehorarioweb) ? null : _cursor.getInt(_cursorIndexOfIpoliticadehorarioweb);
    final Integer _tmpIcuadrasalcancedelivery = _cursor.isNull(_cursorIndexOfIcuadrasalcancedelivery) ? null : _cursor.getInt(_cursorIndexOfIcuadrasalcancedelivery);
    final Integer _tmpIminutosestimadodeentrega = _cursor.isNull(_cursorIndexOfIminutosestimadodeentrega) ? null : _cursor.getInt(_cursorIndexOfIminutosestimadodeentrega);
    final Double _tmpRbonificarenviodesdemonto = _cursor.isNull(_cursorIndexOfRbonificarenviodesdemonto) ? null : _cursor.getDouble(_cursorIndexOfRbonificarenviodesdemonto);
    final String _tmpBnoverproductosconpreciocero = _cursor.isNull(_cursorIndexOfBnoverproductosconpreciocero) ? null : _cursor.getString(_cursorIndexOfBnoverproductosconpreciocero);
    final Integer _tmpIlistadepreciospredeterminada = _cursor.isNull(_cursorIndexOfIlistadepreciospredeterminada) ? null : _cursor.getInt(_cursorIndexOfIlistadepreciospredeterminada);
    final String _tmpBclientesobrescribepreciosdesucursal = _cursor.isNull(_cursorIndexOfBclientesobrescribepreciosdesucursal) ? null : _cursor.getString(_cursorIndexOfBclientesobrescribepreciosdesucursal);
    return new Sucursales(_tmpId,_tmpIdempresa,_tmpIdsucursal,_tmpSdescripcion,_tmpSdomicilio,_tmpBactivo,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpBusardeliveryweb,_tmpBusarpickupweb,_tmpRlatitud,_tmpRlongitud,_tmpSemail,_tmpRpreciodelivery,_tmpIcuadrasdeliverygratis,_tmpSlocalidad,_tmpSprovincia,_tmpSpais,_tmpStelefono,_tmpIpoliticadehorarioweb,_tmpIcuadrasalcancedelivery,_tmpIminutosestimadodeentrega,_tmpRbonificarenviodesdemonto,_tmpBnoverproductosconpreciocero,_tmpIlistadepreciospredeterminada,_tmpBclientesobrescribepreciosdesucursal);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
