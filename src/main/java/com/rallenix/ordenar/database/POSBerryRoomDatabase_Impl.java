package com.rallenix.ordenar.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database for the eleven entity tables. It creates, drops, validates and clears them,
 * tracks their changes, and hands out one lazily created implementation per DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class POSBerryRoomDatabase_Impl extends POSBerryRoomDatabase {
  // The DAO fields are volatile because the getters read them without holding the lock. Without
  // volatile, another thread could see a non-null reference to a DAO whose construction it cannot
  // yet see as complete.
  private volatile ClientesDao _clientesDao;

  private volatile ComentariosDao _comentariosDao;

  private volatile EmpresasDao _empresasDao;

  private volatile FamiliasDao _familiasDao;

  private volatile ModelosDao _modelosDao;

  private volatile ParametrosDao _parametrosDao;

  private volatile ProductosDao _productosDao;

  private volatile ProductosextendidoDao _productosextendidoDao;

  private volatile PromocionesDao _promocionesDao;

  private volatile SucursalesDao _sucursalesDao;

  private volatile VendedoresDao _vendedoresDao;

  // Builds the open helper whose callback creates, drops, validates and opens this schema. Room
  // calls it once when the database instance is built.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each CREATE statement here and the expected TableInfo built in onValidateSchema must
        // describe the same table: column names, declared types, NOT NULL flags, primary key and
        // the absence of defaults. If one is edited without the other, validation fails on every
        // freshly created file. IF NOT EXISTS makes this a no-op when the table already exists, so
        // a changed definition never reaches an existing file by itself; that needs a migration
        // and a version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Clientes` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `scodcliente` TEXT NOT NULL, `srazonsocial` TEXT NOT NULL, `sdomicilio` TEXT, `scondicioniva` TEXT, `scuit` TEXT, `sdocumento` TEXT, `slocalidad` TEXT, `stelefono` TEXT, `semail` TEXT, `bcredito` TEXT, `rlimitecredito` REAL, `bfavorito` TEXT, `icanventas` INTEGER, `bactivo` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, `ilistadeprecios` INTEGER, `rtopedescuento` REAL NOT NULL, `idtipocliente` TEXT, `bfidelizar` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Comentarios` (`id` TEXT NOT NULL, `scomentario` TEXT NOT NULL, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Empresas` (`id` TEXT NOT NULL, `srazonsocial` TEXT NOT NULL, `sdominio` TEXT, `sdomicilio` TEXT, `scondicioniva` TEXT, `scuit` TEXT, `slocalidad` TEXT, `ssimbolomoneda` TEXT, `icantidaddecimales` INTEGER, `bactivo` TEXT, `busardelivery` TEXT, `busarpantallaalcliente` TEXT, `busarverificadordeprecios` TEXT, `bsoporteadicional` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, `finicioactividad` TEXT, `fvencimientooffline` TEXT, `icantidadlistasdeprecios` INTEGER, `itimezoneoffset` INTEGER, `icantidaddemesas` INTEGER, `icantidadmeseros` INTEGER, `icantidadimpresoraspos` INTEGER, `sprovincia` TEXT, `spais` TEXT, `surlimage1` TEXT, `idiavto1` INTEGER, `idiavto2` INTEGER, `scurrencycode` TEXT, `bamesvencido` TEXT, `itipoabono` INTEGER, `mpclient_id` TEXT, `mpclient_secret` TEXT, `sreferido` TEXT, `singresosbrutos` TEXT, `siniciodeactividades` TEXT, `imesesstock` INTEGER, `slogo` TEXT, `sencabezado1` TEXT, `sencabezado2` TEXT, `spie` TEXT, `busarfidelizacion` TEXT, `bmododesarrollo` TEXT, `slogoweb` TEXT, `iprefenciastockweb` INTEGER, `snombrefantasia` TEXT, `sfavicon` TEXT, `busarauth` TEXT, `swoocommerceurl` TEXT, `swoocommerceuser` TEXT, `swoocommercepass` TEXT, `rmontomaximoticket` REAL, `bnorepetircodigos` TEXT, `ilistadepreciosorder` INTEGER, `itemaorder` INTEGER, `bpedirnumerostarjeta` TEXT, `bemitirtipom` TEXT, `butilizarrg4520` TEXT, `busarprecioneto` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Familias` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `sfamilia` TEXT NOT NULL, `idcategoria` TEXT, `bfavorito` TEXT, `bactivo` TEXT, `icanventas` INTEGER, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, `surlimage1` TEXT, `sescala` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Modelos` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idtabla` TEXT NOT NULL, `idpv` INTEGER, `itiposincro` INTEGER, `iordersincro` INTEGER, `sdescripcion` TEXT, `bvisible` TEXT, `ultimamodificaciondml` TEXT, `ultimamodificacionddl` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Parametros` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idpv` INTEGER NOT NULL, `smarcafiscal` TEXT, `smodelofiscal` TEXT, `bagruparproductosidenticos` INTEGER, `bpuedeeditarpreciounitario` INTEGER, `bpermitecantidadesnegativas` INTEGER, `idclientegenerico` INTEGER, `sformatofecha` TEXT, `sversion` TEXT, `isegundosentresincro` INTEGER NOT NULL, `fultimocalculodestock` TEXT, `bforzarloginalcerrarcaja` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Productos` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `scodproducto` TEXT NOT NULL, `sean` TEXT, `sean2` TEXT, `surlimage1` TEXT, `idiasdestock` INTEGER, `itag` INTEGER, `snombre` TEXT NOT NULL, `rpreciou` REAL NOT NULL, `rpreciou2` REAL, `rpreciou3` REAL, `rpreciou4` REAL, `rpreciou5` REAL, `rpreciou6` REAL, `rpreciou7` REAL, `idecimales` INTEGER, `iplunumber` INTEGER, `splutext` TEXT, `rcostou` REAL, `rmargenganancia` REAL, `rstock` REAL, `rporciva` REAL, `rporcdgr` REAL, `rvalorimpinterno` REAL, `idproveedor` TEXT, `bactivo` TEXT, `rstockminimo` REAL, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, `stipoproducto` TEXT, `bfavorito` TEXT, `icanventas` INTEGER, `sfamilia` TEXT, `idfamilia` TEXT, `rtopedescuento` REAL NOT NULL, `sdescripcion` TEXT, `besfraccionado` TEXT, `ipuntosfidelizacion` INTEGER, `bpublicarweb` TEXT, `rcantunidadesporbulto` REAL, `icantminimaopcionales` INTEGER, `icantmaximaopcionales` INTEGER, `sagruparpor` TEXT, `sescala` TEXT, `rpreciou8` REAL, `rpreciou9` REAL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Productos_deletedon_bactivo` ON `Productos` (`deletedon`, `bactivo`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Productos_idfamilia` ON `Productos` (`idfamilia`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Productos_stipoproducto` ON `Productos` (`stipoproducto`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Productos_sean` ON `Productos` (`sean`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Productos_scodproducto` ON `Productos` (`scodproducto`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Productosextendido` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `stipoextendido` TEXT, `idproducto` TEXT, `idproductoextendido` TEXT, `rcantidad` REAL, `bactivo` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Productosextendido_idproductoextendido` ON `Productosextendido` (`idproductoextendido`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Productosextendido_idproducto` ON `Productosextendido` (`idproducto`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Productosextendido_bactivo_deletedon` ON `Productosextendido` (`bactivo`, `deletedon`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Promociones` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `sdescripcion` TEXT NOT NULL, `sleyendaticket` TEXT NOT NULL, `itipo` INTEGER, `fvigenciadesde` TEXT, `fvigenciahasta` TEXT, `bactivo` TEXT, `blunes` TEXT, `bmartes` TEXT, `bmiercoles` TEXT, `bjueves` TEXT, `bviernes` TEXT, `bsabado` TEXT, `bdomingo` TEXT, `cond1idref` TEXT, `cond1itiporef` INTEGER, `cond1rcantidad` REAL, `cond1rcantidadhasta` REAL, `cond1rmonto` REAL, `cond1rmontohasta` REAL, `cond2idref` TEXT, `cond2itiporef` INTEGER, `cond2rcantidad` REAL, `cond2rcantidadhasta` REAL, `cond2rmonto` REAL, `cond2rmontohasta` REAL, `bonif1idref` TEXT, `bonif1itiporef` INTEGER, `bonif1rcantidad` REAL, `bonif1rmonto` REAL, `bonif1rporcentaje` REAL, `idsucursal` INTEGER, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, `ilistadeprecios` INTEGER, `surlimage1` TEXT, `baplicasobreelprecio` TEXT, `spromocion` TEXT, `sidsucursales` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Sucursales` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idsucursal` INTEGER NOT NULL, `sdescripcion` TEXT NOT NULL, `sdomicilio` TEXT, `bactivo` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, `busardeliveryweb` TEXT, `busarpickupweb` TEXT, `rlatitud` REAL, `rlongitud` REAL, `semail` TEXT, `rpreciodelivery` REAL, `icuadrasdeliverygratis` INTEGER, `slocalidad` TEXT, `sprovincia` TEXT, `spais` TEXT, `stelefono` TEXT, `ipoliticadehorarioweb` INTEGER, `icuadrasalcancedelivery` INTEGER, `iminutosestimadodeentrega` INTEGER, `rbonificarenviodesdemonto` REAL, `bnoverproductosconpreciocero` TEXT, `ilistadepreciospredeterminada` INTEGER, `bclientesobrescribepreciosdesucursal` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Vendedores` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `scodvendedor` TEXT NOT NULL, `sapellido` TEXT NOT NULL, `snombre` TEXT, `stelefono` TEXT, `semail` TEXT, `slocalidad` TEXT, `bcredito` TEXT, `bactivo` TEXT, `scodigoemparejamiento` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // room_master_table is not one of the entity tables. dropAllTables does not drop it and
        // clearAllTables does not empty it, so the stored hash survives both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This writes the hash that RoomOpenHelper reads back on later opens, so the literal has
        // to stay identical to the identity hash passed when the Delegate is constructed. INSERT
        // OR REPLACE on the fixed key 42 keeps exactly one row, so running this again replaces
        // that row instead of failing on the primary key.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '68c6191c5c39694e7ecdf789cd81109f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the eleven entity tables are dropped. Their indices go with them, and
        // room_master_table stays, so createAllTables can rewrite its hash row afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `Clientes`");
        _db.execSQL("DROP TABLE IF EXISTS `Comentarios`");
        _db.execSQL("DROP TABLE IF EXISTS `Empresas`");
        _db.execSQL("DROP TABLE IF EXISTS `Familias`");
        _db.execSQL("DROP TABLE IF EXISTS `Modelos`");
        _db.execSQL("DROP TABLE IF EXISTS `Parametros`");
        _db.execSQL("DROP TABLE IF EXISTS `Productos`");
        _db.execSQL("DROP TABLE IF EXISTS `Productosextendido`");
        _db.execSQL("DROP TABLE IF EXISTS `Promociones`");
        _db.execSQL("DROP TABLE IF EXISTS `Sucursales`");
        _db.execSQL("DROP TABLE IF EXISTS `Vendedores`");
        // mCallbacks is null when no callback was registered. When callbacks exist, each one's
        // onDestructiveMigration runs after every drop, while the tables are still absent.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // This runs only for a newly created file, after createAllTables has built the tables, so
        // callbacks can seed data into them.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before invalidation tracking and the callbacks run, so both can
        // already reach the database through this instance.
        mDatabase = _db;
        // This prepares invalidation tracking on the opened connection. It runs before the onOpen
        // callbacks, so writes made by those callbacks are tracked.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // This runs before any migration step and removes the triggers that keep full-text tables
        // in sync, so a migration can alter tables without those triggers firing.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table is checked the same way. The expected shape is built from the entity
        // definition, the actual shape is read from the file with TableInfo.read, and the two are
        // compared. The method returns at the first table that differs, so later tables are not
        // examined in that pass. The map capacity is the column count, for example 27 for
        // Clientes.
        final HashMap<String, TableInfo.Column> _columnsClientes = new HashMap<String, TableInfo.Column>(27);
        // The Column arguments are: name, declared type, NOT NULL, primary key position, default
        // value and origin. Position 1 marks the first column of the key and 0 marks a column
        // outside it, so id is the sole key column. A null default means the CREATE statement must
        // declare no DEFAULT for that column.
        _columnsClientes.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("scodcliente", new TableInfo.Column("scodcliente", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("srazonsocial", new TableInfo.Column("srazonsocial", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("sdomicilio", new TableInfo.Column("sdomicilio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("scondicioniva", new TableInfo.Column("scondicioniva", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("scuit", new TableInfo.Column("scuit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("sdocumento", new TableInfo.Column("sdocumento", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("slocalidad", new TableInfo.Column("slocalidad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("stelefono", new TableInfo.Column("stelefono", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("semail", new TableInfo.Column("semail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("bcredito", new TableInfo.Column("bcredito", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("rlimitecredito", new TableInfo.Column("rlimitecredito", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("bfavorito", new TableInfo.Column("bfavorito", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("icanventas", new TableInfo.Column("icanventas", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("ilistadeprecios", new TableInfo.Column("ilistadeprecios", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("rtopedescuento", new TableInfo.Column("rtopedescuento", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("idtipocliente", new TableInfo.Column("idtipocliente", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("bfidelizar", new TableInfo.Column("bfidelizar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Validation compares these empty sets with what TableInfo.read finds. A foreign key or
        // index present in the file but not listed here, such as one added by hand, therefore
        // makes the table fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysClientes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClientes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClientes = new TableInfo("Clientes", _columnsClientes, _foreignKeysClientes, _indicesClientes);
        final TableInfo _existingClientes = TableInfo.read(_db, "Clientes");
        // The columns are held in a map keyed by name, so their order in the CREATE statement does
        // not affect this comparison. Names, types, nullability, key positions, defaults, foreign
        // keys and indices all do. A false result carries the table, its entity class and the
        // expected and found shapes; RoomOpenHelper turns that into an exception on open.
        if (! _infoClientes.equals(_existingClientes)) {
          return new RoomOpenHelper.ValidationResult(false, "Clientes(com.rallenix.ordenar.data.Clientes).\n"
                  + " Expected:\n" + _infoClientes + "\n"
                  + " Found:\n" + _existingClientes);
        }
        final HashMap<String, TableInfo.Column> _columnsComentarios = new HashMap<String, TableInfo.Column>(5);
        _columnsComentarios.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComentarios.put("scomentario", new TableInfo.Column("scomentario", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComentarios.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComentarios.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComentarios.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComentarios = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesComentarios = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoComentarios = new TableInfo("Comentarios", _columnsComentarios, _foreignKeysComentarios, _indicesComentarios);
        final TableInfo _existingComentarios = TableInfo.read(_db, "Comentarios");
        if (! _infoComentarios.equals(_existingComentarios)) {
          return new RoomOpenHelper.ValidationResult(false, "Comentarios(com.rallenix.ordenar.data.Comentarios).\n"
                  + " Expected:\n" + _infoComentarios + "\n"
                  + " Found:\n" + _existingComentarios);
        }
        final HashMap<String, TableInfo.Column> _columnsEmpresas = new HashMap<String, TableInfo.Column>(64);
        _columnsEmpresas.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("srazonsocial", new TableInfo.Column("srazonsocial", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("sdominio", new TableInfo.Column("sdominio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("sdomicilio", new TableInfo.Column("sdomicilio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("scondicioniva", new TableInfo.Column("scondicioniva", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("scuit", new TableInfo.Column("scuit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("slocalidad", new TableInfo.Column("slocalidad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("ssimbolomoneda", new TableInfo.Column("ssimbolomoneda", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("icantidaddecimales", new TableInfo.Column("icantidaddecimales", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("busardelivery", new TableInfo.Column("busardelivery", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("busarpantallaalcliente", new TableInfo.Column("busarpantallaalcliente", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("busarverificadordeprecios", new TableInfo.Column("busarverificadordeprecios", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("bsoporteadicional", new TableInfo.Column("bsoporteadicional", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("finicioactividad", new TableInfo.Column("finicioactividad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("fvencimientooffline", new TableInfo.Column("fvencimientooffline", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("icantidadlistasdeprecios", new TableInfo.Column("icantidadlistasdeprecios", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("itimezoneoffset", new TableInfo.Column("itimezoneoffset", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("icantidaddemesas", new TableInfo.Column("icantidaddemesas", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("icantidadmeseros", new TableInfo.Column("icantidadmeseros", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("icantidadimpresoraspos", new TableInfo.Column("icantidadimpresoraspos", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("sprovincia", new TableInfo.Column("sprovincia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("spais", new TableInfo.Column("spais", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("surlimage1", new TableInfo.Column("surlimage1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("idiavto1", new TableInfo.Column("idiavto1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("idiavto2", new TableInfo.Column("idiavto2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("scurrencycode", new TableInfo.Column("scurrencycode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("bamesvencido", new TableInfo.Column("bamesvencido", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("itipoabono", new TableInfo.Column("itipoabono", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("mpclient_id", new TableInfo.Column("mpclient_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("mpclient_secret", new TableInfo.Column("mpclient_secret", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("sreferido", new TableInfo.Column("sreferido", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("singresosbrutos", new TableInfo.Column("singresosbrutos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("siniciodeactividades", new TableInfo.Column("siniciodeactividades", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("imesesstock", new TableInfo.Column("imesesstock", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("slogo", new TableInfo.Column("slogo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("sencabezado1", new TableInfo.Column("sencabezado1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("sencabezado2", new TableInfo.Column("sencabezado2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("spie", new TableInfo.Column("spie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("busarfidelizacion", new TableInfo.Column("busarfidelizacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("bmododesarrollo", new TableInfo.Column("bmododesarrollo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("slogoweb", new TableInfo.Column("slogoweb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("iprefenciastockweb", new TableInfo.Column("iprefenciastockweb", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("snombrefantasia", new TableInfo.Column("snombrefantasia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("sfavicon", new TableInfo.Column("sfavicon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("busarauth", new TableInfo.Column("busarauth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("swoocommerceurl", new TableInfo.Column("swoocommerceurl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("swoocommerceuser", new TableInfo.Column("swoocommerceuser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("swoocommercepass", new TableInfo.Column("swoocommercepass", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("rmontomaximoticket", new TableInfo.Column("rmontomaximoticket", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("bnorepetircodigos", new TableInfo.Column("bnorepetircodigos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("ilistadepreciosorder", new TableInfo.Column("ilistadepreciosorder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("itemaorder", new TableInfo.Column("itemaorder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("bpedirnumerostarjeta", new TableInfo.Column("bpedirnumerostarjeta", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("bemitirtipom", new TableInfo.Column("bemitirtipom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("butilizarrg4520", new TableInfo.Column("butilizarrg4520", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("busarprecioneto", new TableInfo.Column("busarprecioneto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmpresas = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmpresas = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmpresas = new TableInfo("Empresas", _columnsEmpresas, _foreignKeysEmpresas, _indicesEmpresas);
        final TableInfo _existingEmpresas = TableInfo.read(_db, "Empresas");
        if (! _infoEmpresas.equals(_existingEmpresas)) {
          return new RoomOpenHelper.ValidationResult(false, "Empresas(com.rallenix.ordenar.data.Empresas).\n"
                  + " Expected:\n" + _infoEmpresas + "\n"
                  + " Found:\n" + _existingEmpresas);
        }
        final HashMap<String, TableInfo.Column> _columnsFamilias = new HashMap<String, TableInfo.Column>(16);
        _columnsFamilias.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("sfamilia", new TableInfo.Column("sfamilia", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("idcategoria", new TableInfo.Column("idcategoria", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("bfavorito", new TableInfo.Column("bfavorito", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("icanventas", new TableInfo.Column("icanventas", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("surlimage1", new TableInfo.Column("surlimage1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("sescala", new TableInfo.Column("sescala", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFamilias = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFamilias = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFamilias = new TableInfo("Familias", _columnsFamilias, _foreignKeysFamilias, _indicesFamilias);
        final TableInfo _existingFamilias = TableInfo.read(_db, "Familias");
        if (! _infoFamilias.equals(_existingFamilias)) {
          return new RoomOpenHelper.ValidationResult(false, "Familias(com.rallenix.ordenar.data.Familias).\n"
                  + " Expected:\n" + _infoFamilias + "\n"
                  + " Found:\n" + _existingFamilias);
        }
        final HashMap<String, TableInfo.Column> _columnsModelos = new HashMap<String, TableInfo.Column>(13);
        _columnsModelos.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("idtabla", new TableInfo.Column("idtabla", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("idpv", new TableInfo.Column("idpv", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("itiposincro", new TableInfo.Column("itiposincro", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("iordersincro", new TableInfo.Column("iordersincro", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("sdescripcion", new TableInfo.Column("sdescripcion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("bvisible", new TableInfo.Column("bvisible", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("ultimamodificaciondml", new TableInfo.Column("ultimamodificaciondml", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("ultimamodificacionddl", new TableInfo.Column("ultimamodificacionddl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModelos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModelos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModelos = new TableInfo("Modelos", _columnsModelos, _foreignKeysModelos, _indicesModelos);
        final TableInfo _existingModelos = TableInfo.read(_db, "Modelos");
        if (! _infoModelos.equals(_existingModelos)) {
          return new RoomOpenHelper.ValidationResult(false, "Modelos(com.rallenix.ordenar.data.Modelos).\n"
                  + " Expected:\n" + _infoModelos + "\n"
                  + " Found:\n" + _existingModelos);
        }
        final HashMap<String, TableInfo.Column> _columnsParametros = new HashMap<String, TableInfo.Column>(21);
        _columnsParametros.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("idpv", new TableInfo.Column("idpv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("smarcafiscal", new TableInfo.Column("smarcafiscal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("smodelofiscal", new TableInfo.Column("smodelofiscal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("bagruparproductosidenticos", new TableInfo.Column("bagruparproductosidenticos", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("bpuedeeditarpreciounitario", new TableInfo.Column("bpuedeeditarpreciounitario", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("bpermitecantidadesnegativas", new TableInfo.Column("bpermitecantidadesnegativas", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("idclientegenerico", new TableInfo.Column("idclientegenerico", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("sformatofecha", new TableInfo.Column("sformatofecha", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("sversion", new TableInfo.Column("sversion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("isegundosentresincro", new TableInfo.Column("isegundosentresincro", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("fultimocalculodestock", new TableInfo.Column("fultimocalculodestock", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("bforzarloginalcerrarcaja", new TableInfo.Column("bforzarloginalcerrarcaja", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysParametros = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesParametros = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoParametros = new TableInfo("Parametros", _columnsParametros, _foreignKeysParametros, _indicesParametros);
        final TableInfo _existingParametros = TableInfo.read(_db, "Parametros");
        if (! _infoParametros.equals(_existingParametros)) {
          return new RoomOpenHelper.ValidationResult(false, "Parametros(com.rallenix.ordenar.data.Parametros).\n"
                  + " Expected:\n" + _infoParametros + "\n"
                  + " Found:\n" + _existingParametros);
        }
        // Productos has 52 columns and five indices. It is the only table with two NOT NULL REAL
        // columns, rpreciou and rtopedescuento.
        final HashMap<String, TableInfo.Column> _columnsProductos = new HashMap<String, TableInfo.Column>(52);
        _columnsProductos.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("scodproducto", new TableInfo.Column("scodproducto", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("sean", new TableInfo.Column("sean", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("sean2", new TableInfo.Column("sean2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("surlimage1", new TableInfo.Column("surlimage1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("idiasdestock", new TableInfo.Column("idiasdestock", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("itag", new TableInfo.Column("itag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("snombre", new TableInfo.Column("snombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // rpreciou is NOT NULL, while rpreciou2 through rpreciou9 are nullable. rpreciou8 and
        // rpreciou9 sit at the end of the column list, which is harmless because the comparison is
        // by name.
        _columnsProductos.put("rpreciou", new TableInfo.Column("rpreciou", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rpreciou2", new TableInfo.Column("rpreciou2", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rpreciou3", new TableInfo.Column("rpreciou3", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rpreciou4", new TableInfo.Column("rpreciou4", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rpreciou5", new TableInfo.Column("rpreciou5", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rpreciou6", new TableInfo.Column("rpreciou6", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rpreciou7", new TableInfo.Column("rpreciou7", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("idecimales", new TableInfo.Column("idecimales", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("iplunumber", new TableInfo.Column("iplunumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("splutext", new TableInfo.Column("splutext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rcostou", new TableInfo.Column("rcostou", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rmargenganancia", new TableInfo.Column("rmargenganancia", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rstock", new TableInfo.Column("rstock", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rporciva", new TableInfo.Column("rporciva", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rporcdgr", new TableInfo.Column("rporcdgr", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rvalorimpinterno", new TableInfo.Column("rvalorimpinterno", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("idproveedor", new TableInfo.Column("idproveedor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rstockminimo", new TableInfo.Column("rstockminimo", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("stipoproducto", new TableInfo.Column("stipoproducto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("bfavorito", new TableInfo.Column("bfavorito", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("icanventas", new TableInfo.Column("icanventas", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("sfamilia", new TableInfo.Column("sfamilia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("idfamilia", new TableInfo.Column("idfamilia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rtopedescuento", new TableInfo.Column("rtopedescuento", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("sdescripcion", new TableInfo.Column("sdescripcion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("besfraccionado", new TableInfo.Column("besfraccionado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("ipuntosfidelizacion", new TableInfo.Column("ipuntosfidelizacion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("bpublicarweb", new TableInfo.Column("bpublicarweb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rcantunidadesporbulto", new TableInfo.Column("rcantunidadesporbulto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("icantminimaopcionales", new TableInfo.Column("icantminimaopcionales", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("icantmaximaopcionales", new TableInfo.Column("icantmaximaopcionales", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("sagruparpor", new TableInfo.Column("sagruparpor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("sescala", new TableInfo.Column("sescala", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rpreciou8", new TableInfo.Column("rpreciou8", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rpreciou9", new TableInfo.Column("rpreciou9", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductos = new HashSet<TableInfo.ForeignKey>(0);
        // The capacity 5 equals the number of indices on Productos. Every index is created with
        // unique set to false, so the database accepts duplicate sean or scodproducto values.
        final HashSet<TableInfo.Index> _indicesProductos = new HashSet<TableInfo.Index>(5);
        _indicesProductos.add(new TableInfo.Index("index_Productos_deletedon_bactivo", false, Arrays.asList("deletedon","bactivo"), Arrays.asList("ASC","ASC")));
        _indicesProductos.add(new TableInfo.Index("index_Productos_idfamilia", false, Arrays.asList("idfamilia"), Arrays.asList("ASC")));
        _indicesProductos.add(new TableInfo.Index("index_Productos_stipoproducto", false, Arrays.asList("stipoproducto"), Arrays.asList("ASC")));
        _indicesProductos.add(new TableInfo.Index("index_Productos_sean", false, Arrays.asList("sean"), Arrays.asList("ASC")));
        _indicesProductos.add(new TableInfo.Index("index_Productos_scodproducto", false, Arrays.asList("scodproducto"), Arrays.asList("ASC")));
        final TableInfo _infoProductos = new TableInfo("Productos", _columnsProductos, _foreignKeysProductos, _indicesProductos);
        final TableInfo _existingProductos = TableInfo.read(_db, "Productos");
        if (! _infoProductos.equals(_existingProductos)) {
          return new RoomOpenHelper.ValidationResult(false, "Productos(com.rallenix.ordenar.data.Productos).\n"
                  + " Expected:\n" + _infoProductos + "\n"
                  + " Found:\n" + _existingProductos);
        }
        final HashMap<String, TableInfo.Column> _columnsProductosextendido = new HashMap<String, TableInfo.Column>(14);
        _columnsProductosextendido.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("stipoextendido", new TableInfo.Column("stipoextendido", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("idproducto", new TableInfo.Column("idproducto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("idproductoextendido", new TableInfo.Column("idproductoextendido", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("rcantidad", new TableInfo.Column("rcantidad", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductosextendido = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductosextendido = new HashSet<TableInfo.Index>(3);
        _indicesProductosextendido.add(new TableInfo.Index("index_Productosextendido_idproductoextendido", false, Arrays.asList("idproductoextendido"), Arrays.asList("ASC")));
        _indicesProductosextendido.add(new TableInfo.Index("index_Productosextendido_idproducto", false, Arrays.asList("idproducto"), Arrays.asList("ASC")));
        _indicesProductosextendido.add(new TableInfo.Index("index_Productosextendido_bactivo_deletedon", false, Arrays.asList("bactivo","deletedon"), Arrays.asList("ASC","ASC")));
        final TableInfo _infoProductosextendido = new TableInfo("Productosextendido", _columnsProductosextendido, _foreignKeysProductosextendido, _indicesProductosextendido);
        final TableInfo _existingProductosextendido = TableInfo.read(_db, "Productosextendido");
        if (! _infoProductosextendido.equals(_existingProductosextendido)) {
          return new RoomOpenHelper.ValidationResult(false, "Productosextendido(com.rallenix.ordenar.data.Productosextendido).\n"
                  + " Expected:\n" + _infoProductosextendido + "\n"
                  + " Found:\n" + _existingProductosextendido);
        }
        // Promociones has 45 columns. Only id, idempresa, sdescripcion and sleyendaticket are NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsPromociones = new HashMap<String, TableInfo.Column>(45);
        _columnsPromociones.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("sdescripcion", new TableInfo.Column("sdescripcion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("sleyendaticket", new TableInfo.Column("sleyendaticket", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("itipo", new TableInfo.Column("itipo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("fvigenciadesde", new TableInfo.Column("fvigenciadesde", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("fvigenciahasta", new TableInfo.Column("fvigenciahasta", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("blunes", new TableInfo.Column("blunes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bmartes", new TableInfo.Column("bmartes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bmiercoles", new TableInfo.Column("bmiercoles", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bjueves", new TableInfo.Column("bjueves", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bviernes", new TableInfo.Column("bviernes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bsabado", new TableInfo.Column("bsabado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bdomingo", new TableInfo.Column("bdomingo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond1idref", new TableInfo.Column("cond1idref", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond1itiporef", new TableInfo.Column("cond1itiporef", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond1rcantidad", new TableInfo.Column("cond1rcantidad", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond1rcantidadhasta", new TableInfo.Column("cond1rcantidadhasta", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond1rmonto", new TableInfo.Column("cond1rmonto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond1rmontohasta", new TableInfo.Column("cond1rmontohasta", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond2idref", new TableInfo.Column("cond2idref", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond2itiporef", new TableInfo.Column("cond2itiporef", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond2rcantidad", new TableInfo.Column("cond2rcantidad", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond2rcantidadhasta", new TableInfo.Column("cond2rcantidadhasta", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond2rmonto", new TableInfo.Column("cond2rmonto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond2rmontohasta", new TableInfo.Column("cond2rmontohasta", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bonif1idref", new TableInfo.Column("bonif1idref", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bonif1itiporef", new TableInfo.Column("bonif1itiporef", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bonif1rcantidad", new TableInfo.Column("bonif1rcantidad", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bonif1rmonto", new TableInfo.Column("bonif1rmonto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bonif1rporcentaje", new TableInfo.Column("bonif1rporcentaje", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("idsucursal", new TableInfo.Column("idsucursal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("ilistadeprecios", new TableInfo.Column("ilistadeprecios", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("surlimage1", new TableInfo.Column("surlimage1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("baplicasobreelprecio", new TableInfo.Column("baplicasobreelprecio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("spromocion", new TableInfo.Column("spromocion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("sidsucursales", new TableInfo.Column("sidsucursales", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPromociones = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPromociones = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPromociones = new TableInfo("Promociones", _columnsPromociones, _foreignKeysPromociones, _indicesPromociones);
        final TableInfo _existingPromociones = TableInfo.read(_db, "Promociones");
        if (! _infoPromociones.equals(_existingPromociones)) {
          return new RoomOpenHelper.ValidationResult(false, "Promociones(com.rallenix.ordenar.data.Promociones).\n"
                  + " Expected:\n" + _infoPromociones + "\n"
                  + " Found:\n" + _existingPromociones);
        }
        final HashMap<String, TableInfo.Column> _columnsSucursales = new HashMap<String, TableInfo.Column>(31);
        _columnsSucursales.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("idsucursal", new TableInfo.Column("idsucursal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("sdescripcion", new TableInfo.Column("sdescripcion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("sdomicilio", new TableInfo.Column("sdomicilio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("busardeliveryweb", new TableInfo.Column("busardeliveryweb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("busarpickupweb", new TableInfo.Column("busarpickupweb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("rlatitud", new TableInfo.Column("rlatitud", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("rlongitud", new TableInfo.Column("rlongitud", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("semail", new TableInfo.Column("semail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("rpreciodelivery", new TableInfo.Column("rpreciodelivery", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("icuadrasdeliverygratis", new TableInfo.Column("icuadrasdeliverygratis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("slocalidad", new TableInfo.Column("slocalidad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("sprovincia", new TableInfo.Column("sprovincia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("spais", new TableInfo.Column("spais", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("stelefono", new TableInfo.Column("stelefono", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("ipoliticadehorarioweb", new TableInfo.Column("ipoliticadehorarioweb", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("icuadrasalcancedelivery", new TableInfo.Column("icuadrasalcancedelivery", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("iminutosestimadodeentrega", new TableInfo.Column("iminutosestimadodeentrega", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("rbonificarenviodesdemonto", new TableInfo.Column("rbonificarenviodesdemonto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("bnoverproductosconpreciocero", new TableInfo.Column("bnoverproductosconpreciocero", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("ilistadepreciospredeterminada", new TableInfo.Column("ilistadepreciospredeterminada", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("bclientesobrescribepreciosdesucursal", new TableInfo.Column("bclientesobrescribepreciosdesucursal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSucursales = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSucursales = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSucursales = new TableInfo("Sucursales", _columnsSucursales, _foreignKeysSucursales, _indicesSucursales);
        final TableInfo _existingSucursales = TableInfo.read(_db, "Sucursales");
        if (! _infoSucursales.equals(_existingSucursales)) {
          return new RoomOpenHelper.ValidationResult(false, "Sucursales(com.rallenix.ordenar.data.Sucursales).\n"
                  + " Expected:\n" + _infoSucursales + "\n"
                  + " Found:\n" + _existingSucursales);
        }
        final HashMap<String, TableInfo.Column> _columnsVendedores = new HashMap<String, TableInfo.Column>(18);
        _columnsVendedores.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("scodvendedor", new TableInfo.Column("scodvendedor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("sapellido", new TableInfo.Column("sapellido", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("snombre", new TableInfo.Column("snombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("stelefono", new TableInfo.Column("stelefono", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("semail", new TableInfo.Column("semail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("slocalidad", new TableInfo.Column("slocalidad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("bcredito", new TableInfo.Column("bcredito", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("scodigoemparejamiento", new TableInfo.Column("scodigoemparejamiento", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVendedores = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVendedores = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVendedores = new TableInfo("Vendedores", _columnsVendedores, _foreignKeysVendedores, _indicesVendedores);
        final TableInfo _existingVendedores = TableInfo.read(_db, "Vendedores");
        if (! _infoVendedores.equals(_existingVendedores)) {
          return new RoomOpenHelper.ValidationResult(false, "Vendedores(com.rallenix.ordenar.data.Vendedores).\n"
                  + " Expected:\n" + _infoVendedores + "\n"
                  + " Found:\n" + _existingVendedores);
        }
        // This is reached only when all eleven tables matched their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing needs restoring after a migration, so this stays empty.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "68c6191c5c39694e7ecdf789cd81109f", "28e7363d768c51cc865a68a71cc1c6b9");
    // The file name is taken unchanged from the configuration, and the callback built above drives
    // creation, upgrade, validation and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration decides which SupportSQLiteOpenHelper implementation is
    // used. This class only supplies the configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tracker reports changes only for the tables named here.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no full-text shadow tables and no views, so both maps are empty. Every entity
    // table must appear in the name list; a table left out is never reported as changed to
    // observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Clientes","Comentarios","Empresas","Familias","Modelos","Parametros","Productos","Productosextendido","Promociones","Sucursales","Vendedores");
  }

  // Empties every entity table and then compacts the file. room_master_table is not touched, so
  // the schema hash remains valid.
  @Override
  public void clearAllTables() {
    // This throws when called on the main thread, unless the configuration allowed main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eleven DELETEs run in one transaction. If any statement throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back, leaving every table as
      // it was. No foreign keys are declared, so the order of the deletes does not matter.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Clientes`");
      _db.execSQL("DELETE FROM `Comentarios`");
      _db.execSQL("DELETE FROM `Empresas`");
      _db.execSQL("DELETE FROM `Familias`");
      _db.execSQL("DELETE FROM `Modelos`");
      _db.execSQL("DELETE FROM `Parametros`");
      _db.execSQL("DELETE FROM `Productos`");
      _db.execSQL("DELETE FROM `Productosextendido`");
      _db.execSQL("DELETE FROM `Promociones`");
      _db.execSQL("DELETE FROM `Sucursales`");
      _db.execSQL("DELETE FROM `Vendedores`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, so it also runs after a rollback. The FULL checkpoint moves
      // write-ahead log content into the main file before VACUUM rebuilds it. The cursor is closed
      // at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller already held an outer
      // transaction, endTransaction above leaves it open, so VACUUM is skipped and the freed pages
      // stay in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type converter classes its implementation declares. Room checks
  // at build time that each listed converter was supplied.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Every DAO exposed by this database has an entry. A new DAO needs one here too, or its
    // converters are never checked.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ClientesDao.class, ClientesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ComentariosDao.class, ComentariosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EmpresasDao.class, EmpresasDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FamiliasDao.class, FamiliasDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ModelosDao.class, ModelosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ParametrosDao.class, ParametrosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductosDao.class, ProductosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductosextendidoDao.class, ProductosextendidoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PromocionesDao.class, PromocionesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SucursalesDao.class, SucursalesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VendedoresDao.class, VendedoresDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are declared. This empty set pairs with the empty list returned by
  // getAutoMigrations.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // There are no auto migrations, so any move away from version 8 depends on Migration objects
    // given to the builder or on destructive fallback.
    return Arrays.asList();
  }

  // Lazily creates one ClientesDao_Impl per database instance, using double-checked locking. The
  // other DAO getters below follow the same pattern.
  @Override
  public ClientesDao clientesDao() {
    // This is the fast path, an unlocked read of the volatile field once the DAO exists.
    if (_clientesDao != null) {
      return _clientesDao;
    } else {
      // The lock is on this database instance. The second null check inside it stops two threads
      // that both saw null from creating two implementations.
      synchronized(this) {
        if(_clientesDao == null) {
          _clientesDao = new ClientesDao_Impl(this);
        }
        return _clientesDao;
      }
    }
  }

  // This follows the same double-checked pattern as clientesDao; the field must stay volatile.
  @Override
  public ComentariosDao comentariosDao() {
    if (_comentariosDao != null) {
      return _comentariosDao;
    } else {
      synchronized(this) {
        if(_comentariosDao == null) {
          _comentariosDao = new ComentariosDao_Impl(this);
        }
        return _comentariosDao;
      }
    }
  }

  @Override
  public EmpresasDao empresasDao() {
    if (_empresasDao != null) {
      return _empresasDao;
    } else {
      synchronized(this) {
        if(_empresasDao == null) {
          _empresasDao = new EmpresasDao_Impl(this);
        }
        return _empresasDao;
      }
    }
  }

  @Override
  public FamiliasDao familiasDao() {
    if (_familiasDao != null) {
      return _familiasDao;
    } else {
      synchronized(this) {
        if(_familiasDao == null) {
          _familiasDao = new FamiliasDao_Impl(this);
        }
        return _familiasDao;
      }
    }
  }

  @Override
  public ModelosDao modelosDao() {
    if (_modelosDao != null) {
      return _modelosDao;
    } else {
      synchronized(this) {
        if(_modelosDao == null) {
          _modelosDao = new ModelosDao_Impl(this);
        }
        return _modelosDao;
      }
    }
  }

  @Override
  public ParametrosDao parametrosDao() {
    if (_parametrosDao != null) {
      return _parametrosDao;
    } else {
      synchronized(this) {
        if(_parametrosDao == null) {
          _parametrosDao = new ParametrosDao_Impl(this);
        }
        return _parametrosDao;
      }
    }
  }

  // This follows the same double-checked pattern, yielding a single ProductosDao_Impl shared by
  // all callers of this database.
  @Override
  public ProductosDao productosDao() {
    if (_productosDao != null) {
      return _productosDao;
    } else {
      synchronized(this) {
        if(_productosDao == null) {
          _productosDao = new ProductosDao_Impl(this);
        }
        return _productosDao;
      }
    }
  }

  @Override
  public ProductosextendidoDao productosextendidoDao() {
    if (_productosextendidoDao != null) {
      return _productosextendidoDao;
    } else {
      synchronized(this) {
        if(_productosextendidoDao == null) {
          _productosextendidoDao = new ProductosextendidoDao_Impl(this);
        }
        return _productosextendidoDao;
      }
    }
  }

  @Override
  public PromocionesDao promocionesDao() {
    if (_promocionesDao != null) {
      return _promocionesDao;
    } else {
      synchronized(this) {
        if(_promocionesDao == null) {
          _promocionesDao = new PromocionesDao_Impl(this);
        }
        return _promocionesDao;
      }
    }
  }

  @Override
  public SucursalesDao sucursalesDao() {
    if (_sucursalesDao != null) {
      return _sucursalesDao;
    } else {
      synchronized(this) {
        if(_sucursalesDao == null) {
          _sucursalesDao = new SucursalesDao_Impl(this);
        }
        return _sucursalesDao;
      }
    }
  }

  // This follows the same double-checked pattern. Creation happens at most once per database
  // instance, even under concurrent first calls.
  @Override
  public VendedoresDao vendedoresDao() {
    if (_vendedoresDao != null) {
      return _vendedoresDao;
    } else {
      synchronized(this) {
        if(_vendedoresDao == null) {
          _vendedoresDao = new VendedoresDao_Impl(this);
        }
        return _vendedoresDao;
      }
    }
  }
}
