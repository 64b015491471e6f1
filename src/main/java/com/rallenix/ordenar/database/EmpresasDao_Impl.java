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

import com.rallenix.ordenar.data.Empresas;
import com.rallenix.ordenar.data.ListaEmpresas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of EmpresasDao over the Empresas table. The company in use is the one
 * that the Parametros row names (idempresa). Methods taking a Continuation suspend; the others
 * block the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EmpresasDao_Impl implements EmpresasDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Empresas> __insertionAdapterOfEmpresas;

  private final SharedSQLiteStatement __preparedStmtOfActualizarModeloDML;

  private final SharedSQLiteStatement __preparedStmtOfEliminarTodos;

  public EmpresasDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEmpresas = new EntityInsertionAdapter<Empresas>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Empresas` (`id`,`srazonsocial`,`sdominio`,`sdomicilio`,`scondicioniva`,`scuit`,`slocalidad`,`ssimbolomoneda`,`icantidaddecimales`,`bactivo`,`busardelivery`,`busarpantallaalcliente`,`busarverificadordeprecios`,`bsoporteadicional`,`soperadorcreacion`,`fcreacion`,`soperadormodificacion`,`fmodificacion`,`insertedon`,`updatedon`,`deletedon`,`finicioactividad`,`fvencimientooffline`,`icantidadlistasdeprecios`,`itimezoneoffset`,`icantidaddemesas`,`icantidadmeseros`,`icantidadimpresoraspos`,`sprovincia`,`spais`,`surlimage1`,`idiavto1`,`idiavto2`,`scurrencycode`,`bamesvencido`,`itipoabono`,`mpclient_id`,`mpclient_secret`,`sreferido`,`singresosbrutos`,`siniciodeactividades`,`imesesstock`,`slogo`,`sencabezado1`,`sencabezado2`,`spie`,`busarfidelizacion`,`bmododesarrollo`,`slogoweb`,`iprefenciastockweb`,`snombrefantasia`,`sfavicon`,`busarauth`,`swoocommerceurl`,`swoocommerceuser`,`swoocommercepass`,`rmontomaximoticket`,`bnorepetircodigos`,`ilistadepreciosorder`,`itemaorder`,`bpedirnumerostarjeta`,`bemitirtipom`,`butilizarrg4520`,`busarprecioneto`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final Empresas entity) {
        if (entity.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getId());
        }
        if (entity.getSrazonsocial() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getSrazonsocial());
        }
        if (entity.getSdominio() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getSdominio());
        }
        if (entity.getSdomicilio() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getSdomicilio());
        }
        if (entity.getScondicioniva() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getScondicioniva());
        }
        if (entity.getScuit() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getScuit());
        }
        if (entity.getSlocalidad() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getSlocalidad());
        }
        if (entity.getSsimbolomoneda() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getSsimbolomoneda());
        }
        if (entity.getIcantidaddecimales() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, entity.getIcantidaddecimales());
        }
        if (entity.getBactivo() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.getBactivo());
        }
        if (entity.getBusardelivery() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.getBusardelivery());
        }
        if (entity.getBusarpantallaalcliente() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.getBusarpantallaalcliente());
        }
        if (entity.getBusarverificadordeprecios() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getBusarverificadordeprecios());
        }
        if (entity.getBsoporteadicional() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getBsoporteadicional());
        }
        if (entity.getSoperadorcreacion() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, entity.getSoperadorcreacion());
        }
        if (entity.getFcreacion() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getFcreacion());
        }
        if (entity.getSoperadormodificacion() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.getSoperadormodificacion());
        }
        if (entity.getFmodificacion() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, entity.getFmodificacion());
        }
        if (entity.getInsertedon() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.getInsertedon());
        }
        if (entity.getUpdatedon() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, entity.getUpdatedon());
        }
        if (entity.getDeletedon() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, entity.getDeletedon());
        }
        if (entity.getFinicioactividad() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, entity.getFinicioactividad());
        }
        if (entity.getFvencimientooffline() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, entity.getFvencimientooffline());
        }
        if (entity.getIcantidadlistasdeprecios() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, entity.getIcantidadlistasdeprecios());
        }
        if (entity.getItimezoneoffset() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, entity.getItimezoneoffset());
        }
        if (entity.getIcantidaddemesas() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, entity.getIcantidaddemesas());
        }
        if (entity.getIcantidadmeseros() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, entity.getIcantidadmeseros());
        }
        if (entity.getIcantidadimpresoraspos() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, entity.getIcantidadimpresoraspos());
        }
        if (entity.getSprovincia() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, entity.getSprovincia());
        }
        if (entity.getSpais() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, entity.getSpais());
        }
        if (entity.getSurlimage1() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, entity.getSurlimage1());
        }
        if (entity.getIdiavto1() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, entity.getIdiavto1());
        }
        if (entity.getIdiavto2() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, entity.getIdiavto2());
        }
        if (entity.getScurrencycode() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, entity.getScurrencycode());
        }
        if (entity.getBamesvencido() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, entity.getBamesvencido());
        }
        if (entity.getItipoabono() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, entity.getItipoabono());
        }
        if (entity.getMpclient_id() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, entity.getMpclient_id());
        }
        if (entity.getMpclient_secret() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, entity.getMpclient_secret());
        }
        if (entity.getSreferido() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, entity.getSreferido());
        }
        if (entity.getSingresosbrutos() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, entity.getSingresosbrutos());
        }
        if (entity.getSiniciodeactividades() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, entity.getSiniciodeactividades());
        }
        if (entity.getImesesstock() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, entity.getImesesstock());
        }
        if (entity.getSlogo() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, entity.getSlogo());
        }
        if (entity.getSencabezado1() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, entity.getSencabezado1());
        }
        if (entity.getSencabezado2() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, entity.getSencabezado2());
        }
        if (entity.getSpie() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, entity.getSpie());
        }
        if (entity.getBusarfidelizacion() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, entity.getBusarfidelizacion());
        }
        if (entity.getBmododesarrollo() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, entity.getBmododesarrollo());
        }
        if (entity.getSlogoweb() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, entity.getSlogoweb());
        }
        if (entity.getIprefenciastockweb() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindLong(50, entity.getIprefenciastockweb());
        }
        if (entity.getSnombrefantasia() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, entity.getSnombrefantasia());
        }
        if (entity.getSfavicon() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, entity.getSfavicon());
        }
        if (entity.getBusarauth() == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, entity.getBusarauth());
        }
        if (entity.getSwoocommerceurl() == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, entity.getSwoocommerceurl());
        }
        if (entity.getSwoocommerceuser() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, entity.getSwoocommerceuser());
        }
        if (entity.getSwoocommercepass() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, entity.getSwoocommercepass());
        }
        if (entity.getRmontomaximoticket() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindDouble(57, entity.getRmontomaximoticket());
        }
        if (entity.getBnorepetircodigos() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, entity.getBnorepetircodigos());
        }
        if (entity.getIlistadepreciosorder() == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindLong(59, entity.getIlistadepreciosorder());
        }
        if (entity.getItemaorder() == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindLong(60, entity.getItemaorder());
        }
        if (entity.getBpedirnumerostarjeta() == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, entity.getBpedirnumerostarjeta());
        }
        if (entity.getBemitirtipom() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, entity.getBemitirtipom());
        }
        if (entity.getButilizarrg4520() == null) {
          stmt.bindNull(63);
        } else {
          stmt.bindString(63, entity.getButilizarrg4520());
        }
        if (entity.getBusarprecioneto() == null) {
          stmt.bindNull(64);
        } else {
          stmt.bindString(64, entity.getBusarprecioneto());
        }
      }
    };
    this.__preparedStmtOfActualizarModeloDML = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE Modelos SET ultimamodificaciondml = ? WHERE idtabla = 'Empresas'";
        return _query;
      }
    };
    this.__preparedStmtOfEliminarTodos = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Empresas";
        return _query;
      }
    };
  }

  @Override
  public List<Empresas> traerParaCargarEnApi() {
    final String _sql = "SELECT * FROM Empresas WHERE deletedon IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Empresas> _result = new ArrayList<Empresas>(_cursor.getCount());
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
  public Object reemplazarItem(final Empresas item, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfEmpresas.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // The change mark lives in the Empresas row of Modelos, where the sync reads it back.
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
  public void insertarEmpresas(final ListaEmpresas empresas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEmpresas.insert(empresas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Empresas traerEmpresas() {
    final String _sql = "SELECT * FROM Empresas WHERE id = (SELECT idempresa FROM Parametros LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Empresas _result;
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
  public LiveData<Empresas> traerEmpresa() {
    final String _sql = "SELECT * FROM Empresas WHERE id = (SELECT idempresa FROM Parametros LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"Empresas"}, false, new Callable<Empresas>() {
      @Override
      @Nullable
      public Empresas call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Empresas _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter(_cursor);
          } else {
            _result = null;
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
  public String obtenerIdEmpresaActual() {
    final String _sql = "SELECT id FROM Empresas WHERE id = (SELECT idempresa FROM Parametros LIMIT 1)";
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
    final String _sql = "SELECT COUNT(*) FROM Empresas";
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

  // Builds one Empresas from the cursor's current row; columns are found by name, so any query
  // that selects every column of Empresas can use it.
  private Empresas __entityCursorConverter(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfSrazonsocial = CursorUtil.getColumnIndexOrThrow(_cursor, "srazonsocial");
    final int _cursorIndexOfSdominio = CursorUtil.getColumnIndexOrThrow(_cursor, "sdominio");
    final int _cursorIndexOfSdomicilio = CursorUtil.getColumnIndexOrThrow(_cursor, "sdomicilio");
    final int _cursorIndexOfScondicioniva = CursorUtil.getColumnIndexOrThrow(_cursor, "scondicioniva");
    final int _cursorIndexOfScuit = CursorUtil.getColumnIndexOrThrow(_cursor, "scuit");
    final int _cursorIndexOfSlocalidad = CursorUtil.getColumnIndexOrThrow(_cursor, "slocalidad");
    final int _cursorIndexOfSsimbolomoneda = CursorUtil.getColumnIndexOrThrow(_cursor, "ssimbolomoneda");
    final int _cursorIndexOfIcantidaddecimales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantidaddecimales");
    final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
    final int _cursorIndexOfBusardelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "busardelivery");
    final int _cursorIndexOfBusarpantallaalcliente = CursorUtil.getColumnIndexOrThrow(_cursor, "busarpantallaalcliente");
    final int _cursorIndexOfBusarverificadordeprecios = CursorUtil.getColumnIndexOrThrow(_cursor, "busarverificadordeprecios");
    final int _cursorIndexOfBsoporteadicional = CursorUtil.getColumnIndexOrThrow(_cursor, "bsoporteadicional");
    final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
    final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
    final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
    final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
    final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
    final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
    final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
    final int _cursorIndexOfFinicioactividad = CursorUtil.getColumnIndexOrThrow(_cursor, "finicioactividad");
    final int _cursorIndexOfFvencimientooffline = CursorUtil.getColumnIndexOrThrow(_cursor, "fvencimientooffline");
    final int _cursorIndexOfIcantidadlistasdeprecios = CursorUtil.getColumnIndexOrThrow(_cursor, "icantidadlistasdeprecios");
    final int _cursorIndexOfItimezoneoffset = CursorUtil.getColumnIndexOrThrow(_cursor, "itimezoneoffset");
    final int _cursorIndexOfIcantidaddemesas = CursorUtil.getColumnIndexOrThrow(_cursor, "icantidaddemesas");
    final int _cursorIndexOfIcantidadmeseros = CursorUtil.getColumnIndexOrThrow(_cursor, "icantidadmeseros");
    final int _cursorIndexOfIcantidadimpresoraspos = CursorUtil.getColumnIndexOrThrow(_cursor, "icantidadimpresoraspos");
    final int _cursorIndexOfSprovincia = CursorUtil.getColumnIndexOrThrow(_cursor, "sprovincia");
    final int _cursorIndexOfSpais = CursorUtil.getColumnIndexOrThrow(_cursor, "spais");
    final int _cursorIndexOfSurlimage1 = CursorUtil.getColumnIndexOrThrow(_cursor, "surlimage1");
    final int _cursorIndexOfIdiavto1 = CursorUtil.getColumnIndexOrThrow(_cursor, "idiavto1");
    final int _cursorIndexOfIdiavto2 = CursorUtil.getColumnIndexOrThrow(_cursor, "idiavto2");
    final int _cursorIndexOfScurrencycode = CursorUtil.getColumnIndexOrThrow(_cursor, "scurrencycode");
    final int _cursorIndexOfBamesvencido = CursorUtil.getColumnIndexOrThrow(_cursor, "bamesvencido");
    final int _cursorIndexOfItipoabono = CursorUtil.getColumnIndexOrThrow(_cursor, "itipoabono");
    final int _cursorIndexOfMpclient_id = CursorUtil.getColumnIndexOrThrow(_cursor, "mpclient_id");
    final int _cursorIndexOfMpclient_secret = CursorUtil.getColumnIndexOrThrow(_cursor, "mpclient_secret");
    final int _cursorIndexOfSreferido = CursorUtil.getColumnIndexOrThrow(_cursor, "sreferido");
    final int _cursorIndexOfSingresosbrutos = CursorUtil.getColumnIndexOrThrow(_cursor, "singresosbrutos");
    final int _cursorIndexOfSiniciodeactividades = CursorUtil.getColumnIndexOrThrow(_cursor, "siniciodeactividades");
    final int _cursorIndexOfImesesstock = CursorUtil.getColumnIndexOrThrow(_cursor, "imesesstock");
    final int _cursorIndexOfSlogo = CursorUtil.getColumnIndexOrThrow(_cursor, "slogo");
    final int _cursorIndexOfSencabezado1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sencabezado1");
    final int _cursorIndexOfSencabezado2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sencabezado2");
    final int _cursorIndexOfSpie = CursorUtil.getColumnIndexOrThrow(_cursor, "spie");
    final int _cursorIndexOfBusarfidelizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "busarfidelizacion");
    final int _cursorIndexOfBmododesarrollo = CursorUtil.getColumnIndexOrThrow(_cursor, "bmododesarrollo");
    final int _cursorIndexOfSlogoweb = CursorUtil.getColumnIndexOrThrow(_cursor, "slogoweb");
    final int _cursorIndexOfIprefenciastockweb = CursorUtil.getColumnIndexOrThrow(_cursor, "iprefenciastockweb");
    final int _cursorIndexOfSnombrefantasia = CursorUtil.getColumnIndexOrThrow(_cursor, "snombrefantasia");
    final int _cursorIndexOfSfavicon = CursorUtil.getColumnIndexOrThrow(_cursor, "sfavicon");
    final int _cursorIndexOfBusarauth = CursorUtil.getColumnIndexOrThrow(_cursor, "busarauth");
    final int _cursorIndexOfSwoocommerceurl = CursorUtil.getColumnIndexOrThrow(_cursor, "swoocommerceurl");
    final int _cursorIndexOfSwoocommerceuser = CursorUtil.getColumnIndexOrThrow(_cursor, "swoocommerceuser");
    final int _cursorIndexOfSwoocommercepass = CursorUtil.getColumnIndexOrThrow(_cursor, "swoocommercepass");
    final int _cursorIndexOfRmontomaximoticket = CursorUtil.getColumnIndexOrThrow(_cursor, "rmontomaximoticket");
    final int _cursorIndexOfBnorepetircodigos = CursorUtil.getColumnIndexOrThrow(_cursor, "bnorepetircodigos");
    final int _cursorIndexOfIlistadepreciosorder = CursorUtil.getColumnIndexOrThrow(_cursor, "ilistadepreciosorder");
    final int _cursorIndexOfItemaorder = CursorUtil.getColumnIndexOrThrow(_cursor, "itemaorder");
    final int _cursorIndexOfBpedirnumerostarjeta = CursorUtil.getColumnIndexOrThrow(_cursor, "bpedirnumerostarjeta");
    final int _cursorIndexOfBemitirtipom = CursorUtil.getColumnIndexOrThrow(_cursor, "bemitirtipom");
    final int _cursorIndexOfButilizarrg4520 = CursorUtil.getColumnIndexOrThrow(_cursor, "butilizarrg4520");
    final int _cursorIndexOfBusarprecioneto = CursorUtil.getColumnIndexOrThrow(_cursor, "busarprecioneto");
    final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
    final String _tmpSrazonsocial = _cursor.isNull(_cursorIndexOfSrazonsocial) ? null : _cursor.getString(_cursorIndexOfSrazonsocial);
    final String _tmpSdominio = _cursor.isNull(_cursorIndexOfSdominio) ? null : _cursor.getString(_cursorIndexOfSdominio);
    final String _tmpSdomicilio = _cursor.isNull(_cursorIndexOfSdomicilio) ? null : _cursor.getString(_cursorIndexOfSdomicilio);
    final String _tmpScondicioniva = _cursor.isNull(_cursorIndexOfScondicioniva) ? null : _cursor.getString(_cursorIndexOfScondicioniva);
    final String _tmpScuit = _cursor.isNull(_cursorIndexOfScuit) ? null : _cursor.getString(_cursorIndexOfScuit);
    final String _tmpSlocalidad = _cursor.isNull(_cursorIndexOfSlocalidad) ? null : _cursor.getString(_cursorIndexOfSlocalidad);
    final String _tmpSsimbolomoneda = _cursor.isNull(_cursorIndexOfSsimbolomoneda) ? null : _cursor.getString(_cursorIndexOfSsimbolomoneda);
    final Integer _tmpIcantidaddecimales = _cursor.isNull(_cursorIndexOfIcantidaddecimales) ? null : _cursor.getInt(_cursorIndexOfIcantidaddecimales);
    final String _tmpBactivo = _cursor.isNull(_cursorIndexOfBactivo) ? null : _cursor.getString(_cursorIndexOfBactivo);
    final String _tmpBusardelivery = _cursor.isNull(_cursorIndexOfBusardelivery) ? null : _cursor.getString(_cursorIndexOfBusardelivery);
    final String _tmpBusarpantallaalcliente = _cursor.isNull(_cursorIndexOfBusarpantallaalcliente) ? null : _cursor.getString(_cursorIndexOfBusarpantallaalcliente);
    final String _tmpBusarverificadordeprecios = _cursor.isNull(_cursorIndexOfBusarverificadordeprecios) ? null : _cursor.getString(_cursorIndexOfBusarverificadordeprecios);
    final String _tmpBsoporteadicional = _cursor.isNull(_cursorIndexOfBsoporteadicional) ? null : _cursor.getString(_cursorIndexOfBsoporteadicional);
    final String _tmpSoperadorcreacion = _cursor.isNull(_cursorIndexOfSoperadorcreacion) ? null : _cursor.getString(_cursorIndexOfSoperadorcreacion);
    final String _tmpFcreacion = _cursor.isNull(_cursorIndexOfFcreacion) ? null : _cursor.getString(_cursorIndexOfFcreacion);
    final String _tmpSoperadormodificacion = _cursor.isNull(_cursorIndexOfSoperadormodificacion) ? null : _cursor.getString(_cursorIndexOfSoperadormodificacion);
    final String _tmpFmodificacion = _cursor.isNull(_cursorIndexOfFmodificacion) ? null : _cursor.getString(_cursorIndexOfFmodificacion);
    final String _tmpInsertedon = _cursor.isNull(_cursorIndexOfInsertedon) ? null : _cursor.getString(_cursorIndexOfInsertedon);
    final String _tmpUpdatedon = _cursor.isNull(_cursorIndexOfUpdatedon) ? null : _cursor.getString(_cursorIndexOfUpdatedon);
    final String _tmpDeletedon = _cursor.isNull(_cursorIndexOfDeletedon) ? null : _cursor.getString(_cursorIndexOfDeletedon);
    final String _tmpFinicioactividad = _cursor.isNull(_cursorIndexOfFinicioactividad) ? null : _cursor.getString(_cursorIndexOfFinicioactividad);
    final String _tmpFvencimientooffline = _cursor.isNull(_cursorIndexOfFvencimientooffline) ? null : _cursor.getString(_cursorIndexOfFvencimientooffline);
    final Integer _tmpIcantidadlistasdeprecios = _cursor.isNull(_cursorIndexOfIcantidadlistasdeprecios) ? null : _cursor.getInt(_cursorIndexOfIcantidadlistasdeprecios);
    final Integer _tmpItimezoneoffset = _cursor.isNull(_cursorIndexOfItimezoneoffset) ? null : _cursor.getInt(_cursorIndexOfItimezoneoffset);
    final Integer _tmpIcantidaddemesas = _cursor.isNull(_cursorIndexOfIcantidaddemesas) ? null : _cursor.getInt(_cursorIndexOfIcantidaddemesas);
    final Integer _tmpIcantidadmeseros = _cursor.isNull(_cursorIndexOfIcantidadmeseros) ? null : _cursor.getInt(_cursorIndexOfIcantidadmeseros);
    final Integer _tmpIcantidadimpresoraspos = _cursor.isNull(_cursorIndexOfIcantidadimpresoraspos) ? null : _cursor.getInt(_cursorIndexOfIcantidadimpresoraspos);
    final String _tmpSprovincia = _cursor.isNull(_cursorIndexOfSprovincia) ? null : _cursor.getString(_cursorIndexOfSprovincia);
    final String _tmpSpais = _cursor.isNull(_cursorIndexOfSpais) ? null : _cursor.getString(_cursorIndexOfSpais);
    final String _tmpSurlimage1 = _cursor.isNull(_cursorIndexOfSurlimage1) ? null : _cursor.getString(_cursorIndexOfSurlimage1);
    final Integer _tmpIdiavto1 = _cursor.isNull(_cursorIndexOfIdiavto1) ? null : _cursor.getInt(_cursorIndexOfIdiavto1);
    final Integer _tmpIdiavto2 = _cursor.isNull(_cursorIndexOfIdiavto2) ? null : _cursor.getInt(_cursorIndexOfIdiavto2);
    final String _tmpScurrencycode = _cursor.isNull(_cursorIndexOfScurrencycode) ? null : _cursor.getString(_cursorIndexOfScurrencycode);
    final String _tmpBamesvencido = _cursor.isNull(_cursorIndexOfBamesvencido) ? null : _cursor.getString(_cursorIndexOfBamesvencido);
    final Integer _tmpItipoabono = _cursor.isNull(_cursorIndexOfItipoabono) ? null : _cursor.getInt(_cursorIndexOfItipoabono);
    final String _tmpMpclient_id = _cursor.isNull(_cursorIndexOfMpclient_id) ? null : _cursor.getString(_cursorIndexOfMpclient_id);
    final String _tmpMpclient_secret = _cursor.isNull(_cursorIndexOfMpclient_secret) ? null : _cursor.getString(_cursorIndexOfMpclient_secret);
    final String _tmpSreferido = _cursor.isNull(_cursorIndexOfSreferido) ? null : _cursor.getString(_cursorIndexOfSreferido);
    final String _tmpSingresosbrutos = _cursor.isNull(_cursorIndexOfSingresosbrutos) ? null : _cursor.getString(_cursorIndexOfSingresosbrutos);
    final String _tmpSiniciodeactividades = _cursor.isNull(_cursorIndexOfSiniciodeactividades) ? null : _cursor.getString(_cursorIndexOfSiniciodeactividades);
    final Integer _tmpImesesstock = _cursor.isNull(_cursorIndexOfImesesstock) ? null : _cursor.getInt(_cursorIndexOfImesesstock);
    final String _tmpSlogo = _cursor.isNull(_cursorIndexOfSlogo) ? null : _cursor.getString(_cursorIndexOfSlogo);
    final String _tmpSencabezado1 = _cursor.isNull(_cursorIndexOfSencabezado1) ? null : _cursor.getString(_cursorIndexOfSencabezado1);
    final String _tmpSencabezado2 = _cursor.isNull(_cursorIndexOfSencabezado2) ? null : _cursor.getString(_cursorIndexOfSencabezado2);
    final String _tmpSpie = _cursor.isNull(_cursorIndexOfSpie) ? null : _cursor.getString(_cursorIndexOfSpie);
    final String _tmpBusarfidelizacion = _cursor.isNull(_cursorIndexOfBusarfidelizacion) ? null : _cursor.getString(_cursorIndexOfBusarfidelizacion);
    final String _tmpBmododesarrollo = _cursor.isNull(_cursorIndexOfBmododesarrollo) ? null : _cursor.getString(_cursorIndexOfBmododesarrollo);
    final String _tmpSlogoweb = _cursor.isNull(_cursorIndexOfSlogoweb) ? null : _cursor.getString(_cursorIndexOfSlogoweb);
    final Integer _tmpIprefenciastockweb = _cursor.isNull(_cursorIndexOfIprefenciastockweb) ? null : _cursor.getInt(_cursorIndexOfIprefenciastockweb);
    final String _tmpSnombrefantasia = _cursor.isNull(_cursorIndexOfSnombrefantasia) ? null : _cursor.getString(_cursorIndexOfSnombrefantasia);
    final String _tmpSfavicon = _cursor.isNull(_cursorIndexOfSfavicon) ? null : _cursor.getString(_cursorIndexOfSfavicon);
    final String _tmpBusarauth = _cursor.isNull(_cursorIndexOfBusarauth) ? null : _cursor.getString(_cursorIndexOfBusarauth);
    final String _tmpSwoocommerceurl = _cursor.isNull(_cursorIndexOfSwoocommerceurl) ? null : _cursor.getString(_cursorIndexOfSwoocommerceurl);
    final String _tmpSwoocommerceuser = _cursor.isNull(_cursorIndexOfSwoocommerceuser) ? null : _cursor.getString(_cursorIndexOfSwoocommerceuser);
    final String _tmpSwoocommercepass = _cursor.isNull(_cursorIndexOfSwoocommercepass) ? null : _cursor.getString(_cursorIndexOfSwoocommercepass);
    final Double _tmpRmontomaximoticket = _cursor.isNull(_cursorIndexOfRmontomaximoticket) ? null : _cursor.getDouble(_cursorIndexOfRmontomaximoticket);
    final String _tmpBnorepetircodigos = _cursor.isNull(_cursorIndexOfBnorepetircodigos) ? null : _cursor.getString(_cursorIndexOfBnorepetircodigos);
    final Integer _tmpIlistadepreciosorder = _cursor.isNull(_cursorIndexOfIlistadepreciosorder) ? null : _cursor.getInt(_cursorIndexOfIlistadepreciosorder);
    final Integer _tmpItemaorder = _cursor.isNull(_cursorIndexOfItemaorder) ? null : _cursor.getInt(_cursorIndexOfItemaorder);
    final String _tmpBpedirnumerostarjeta = _cursor.isNull(_cursorIndexOfBpedirnumerostarjeta) ? null : _cursor.getString(_cursorIndexOfBpedirnumerostarjeta);
    final String _tmpBemitirtipom = _cursor.isNull(_cursorIndexOfBemitirtipom) ? null : _cursor.getString(_cursorIndexOfBemitirtipom);
    final String _tmpButilizarrg4520 = _cursor.isNull(_cursorIndexOfButilizarrg4520) ? null : _cursor.getString(_cursorIndexOfButilizarrg4520);
    final String _tmpBusarprecioneto = _cursor.isNull(_cursorIndexOfBusarprecioneto) ? null : _cursor.getString(_cursorIndexOfBusarprecioneto);
    return new Empresas(_tmpId,_tmpSrazonsocial,_tmpSdominio,_tmpSdomicilio,_tmpScondicioniva,_tmpScuit,_tmpSlocalidad,_tmpSsimbolomoneda,_tmpIcantidaddecimales,_tmpBactivo,_tmpBusardelivery,_tmpBusarpantallaalcliente,_tmpBusarverificadordeprecios,_tmpBsoporteadicional,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpFinicioactividad,_tmpFvencimientooffline,_tmpIcantidadlistasdeprecios,_tmpItimezoneoffset,_tmpIcantidaddemesas,_tmpIcantidadmeseros,_tmpIcantidadimpresoraspos,_tmpSprovincia,_tmpSpais,_tmpSurlimage1,_tmpIdiavto1,_tmpIdiavto2,_tmpScurrencycode,_tmpBamesvencido,_tmpItipoabono,_tmpMpclient_id,_tmpMpclient_secret,_tmpSreferido,_tmpSingresosbrutos,_tmpSiniciodeactividades,_tmpImesesstock,_tmpSlogo,_tmpSencabezado1,_tmpSencabezado2,_tmpSpie,_tmpBusarfidelizacion,_tmpBmododesarrollo,_tmpSlogoweb,_tmpIprefenciastockweb,_tmpSnombrefantasia,_tmpSfavicon,_tmpBusarauth,_tmpSwoocommerceurl,_tmpSwoocommerceuser,_tmpSwoocommercepass,_tmpRmontomaximoticket,_tmpBnorepetircodigos,_tmpIlistadepreciosorder,_tmpItemaorder,_tmpBpedirnumerostarjeta,_tmpBemitirtipom,_tmpButilizarrg4520,_tmpBusarprecioneto);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
