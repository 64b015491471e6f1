/*
 * Stores, reads and changes product rows in the Productos table through Room, and writes a change
 * mark into the Modelos table. Writes go through two insert adapters with the same 52-column
 * binding. One aborts on a conflict and the other replaces the clashing row; two reusable shared
 * statements and a per-call UPDATE for deactivation cover the rest. Suspending writes run through
 * CoroutinesRoom on Room's transaction path, and each wraps its statement in begin, mark
 * successful, end, so a throw rolls the work back. Blocking reads and the DML mark first assert
 * they are not inside a suspending transaction. Every full-row read looks up cursor columns by
 * name and builds Productos through one fixed constructor order, while the LiveData reads re-run
 * whenever Room reports the Productos table changed.
 */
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

import com.rallenix.ordenar.data.ListaProductos;
import com.rallenix.ordenar.data.Productos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements the ProductosDao contract against one RoomDatabase. Every field is built once in the
 * constructor and shared by all later calls, so the only per-call state is the statements and
 * cursors each method acquires and then closes or releases.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductosDao_Impl implements ProductosDao {
  // Database that every query, transaction and invalidation observer in this class uses; the
  // adapters and shared statements below are tied to this same instance.
  private final RoomDatabase __db;

  // Insert adapter whose SQL uses OR ABORT: a row that breaks a constraint, such as a duplicate
  // key, makes the insert throw and leaves the table as it was. Only insertarProducto uses it.
  private final EntityInsertionAdapter<Productos> __insertionAdapterOfProductos;

  // Insert adapter whose SQL uses OR REPLACE: a conflicting row is removed and the new one written
  // in its place. insertarProductos, actualizarProducto and reemplazarItem all go through it, so
  // all three act as upserts.
  private final EntityInsertionAdapter<Productos> __insertionAdapterOfProductos_1;

  // Reusable compiled UPDATE on Modelos. Each acquire must be paired with a release so the next
  // caller can take the same statement again.
  private final SharedSQLiteStatement __preparedStmtOfActualizarModeloDML;

  // Reusable compiled DELETE of every Productos row, shared by borrarTodosLosProductos and
  // eliminarTodos.
  private final SharedSQLiteStatement __preparedStmtOfBorrarTodosLosProductos;

  // Builds the four statement holders up front; each one returns its SQL from createQuery, and
  // Room prepares that SQL when the statement is first acquired, not here.
  public ProductosDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The column list in the INSERT and the bind indices below must stay in step: column k
    // receives parameter k, for 52 columns and 52 placeholders. Moving one column without moving
    // its bind shifts every value after it into the wrong column.
    this.__insertionAdapterOfProductos = new EntityInsertionAdapter<Productos>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT is SQLite's default conflict action, so this works like a plain INSERT: on a
        // constraint failure the statement's changes are undone and an exception reaches the
        // caller.
        return "INSERT OR ABORT INTO `Productos` (`id`,`idempresa`,`scodproducto`,`sean`,`sean2`,`surlimage1`,`idiasdestock`,`itag`,`snombre`,`rpreciou`,`rpreciou2`,`rpreciou3`,`rpreciou4`,`rpreciou5`,`rpreciou6`,`rpreciou7`,`idecimales`,`iplunumber`,`splutext`,`rcostou`,`rmargenganancia`,`rstock`,`rporciva`,`rporcdgr`,`rvalorimpinterno`,`idproveedor`,`bactivo`,`rstockminimo`,`soperadorcreacion`,`fcreacion`,`soperadormodificacion`,`fmodificacion`,`insertedon`,`updatedon`,`deletedon`,`stipoproducto`,`bfavorito`,`icanventas`,`sfamilia`,`idfamilia`,`rtopedescuento`,`sdescripcion`,`besfraccionado`,`ipuntosfidelizacion`,`bpublicarweb`,`rcantunidadesporbulto`,`icantminimaopcionales`,`icantmaximaopcionales`,`sagruparpor`,`sescala`,`rpreciou8`,`rpreciou9`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one Productos positionally. Each nullable getter is tested first so a Java null
      // becomes SQL NULL through bindNull, since bindString, bindLong and bindDouble each take a
      // real value. Text fields use bindString, Integer fields bindLong and Double fields
      // bindDouble.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final Productos entity) {
        // id fills parameter 1 as text. A null id is stored as NULL, and such a row can never be
        // found by traerProducto, because the comparison id = NULL is never true in SQL.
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
        // scodproducto is stored exactly as given; traerProductoNombre matches on it and
        // traerIdMasAlto casts it to a number, so the text written here feeds both lookups.
        if (entity.getScodproducto() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getScodproducto());
        }
        if (entity.getSean() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getSean());
        }
        if (entity.getSean2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getSean2());
        }
        if (entity.getSurlimage1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getSurlimage1());
        }
        // Integer fields go through bindLong, which widens them; an idiasdestock of 30 is bound as
        // the long 30 and read back with getInt as 30.
        if (entity.getIdiasdestock() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, entity.getIdiasdestock());
        }
        if (entity.getItag() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, entity.getItag());
        }
        // snombre is the second sort key of the list queries; a NULL name sorts ahead of every
        // real name there, because SQLite orders NULL lowest in ascending order.
        if (entity.getSnombre() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getSnombre());
        }
        // rpreciou has no null branch: its getter yields a primitive double, and every reader
        // below fetches it with getDouble and no isNull test, so this column always travels as a
        // number.
        stmt.bindDouble(10, entity.getRpreciou());
        // From rpreciou2 on, the price columns are nullable: a missing price is stored as NULL and
        // read back as null rather than 0.0, so callers must test for null before doing arithmetic
        // with it.
        if (entity.getRpreciou2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, entity.getRpreciou2());
        }
        if (entity.getRpreciou3() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, entity.getRpreciou3());
        }
        if (entity.getRpreciou4() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, entity.getRpreciou4());
        }
        if (entity.getRpreciou5() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, entity.getRpreciou5());
        }
        if (entity.getRpreciou6() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, entity.getRpreciou6());
        }
        if (entity.getRpreciou7() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, entity.getRpreciou7());
        }
        if (entity.getIdecimales() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, entity.getIdecimales());
        }
        if (entity.getIplunumber() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, entity.getIplunumber());
        }
        if (entity.getSplutext() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.getSplutext());
        }
        // Cost, margin, stock and the rates that follow are nullable doubles under the same rule:
        // a null field becomes NULL here and null again when read.
        if (entity.getRcostou() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, entity.getRcostou());
        }
        if (entity.getRmargenganancia() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, entity.getRmargenganancia());
        }
        if (entity.getRstock() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, entity.getRstock());
        }
        if (entity.getRporciva() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, entity.getRporciva());
        }
        if (entity.getRporcdgr() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindDouble(24, entity.getRporcdgr());
        }
        if (entity.getRvalorimpinterno() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindDouble(25, entity.getRvalorimpinterno());
        }
        // idproveedor is bound as text, so supplier ids written here are strings, not numbers.
        if (entity.getIdproveedor() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, entity.getIdproveedor());
        }
        // bactivo is stored as text. The read queries treat only 'T' as active and desactivar
        // writes 'F', so any other value, NULL included, keeps the row out of those lists.
        if (entity.getBactivo() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, entity.getBactivo());
        }
        if (entity.getRstockminimo() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindDouble(28, entity.getRstockminimo());
        }
        // The operator and date fields for creation and change are plain strings; this class does
        // no date parsing or format check, and SQLite keeps whatever text is given.
        if (entity.getSoperadorcreacion() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, entity.getSoperadorcreacion());
        }
        if (entity.getFcreacion() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, entity.getFcreacion());
        }
        if (entity.getSoperadormodificacion() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, entity.getSoperadormodificacion());
        }
        if (entity.getFmodificacion() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, entity.getFmodificacion());
        }
        // insertedon and updatedon decide whether traerParaCargarEnApi returns the row: leaving
        // either one NULL keeps the row in that result.
        if (entity.getInsertedon() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, entity.getInsertedon());
        }
        if (entity.getUpdatedon() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, entity.getUpdatedon());
        }
        // A non-null deletedon hides the row from idsActivos, the three list queries,
        // traerProductoNombre and traerIdMasAlto, but not from traerProducto or
        // traerParaCargarEnApi, which do not test it.
        if (entity.getDeletedon() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, entity.getDeletedon());
        }
        // stipoproducto is what traerTodosLosRubros filters on; only rows holding exactly 'U'
        // appear in that list.
        if (entity.getStipoproducto() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, entity.getStipoproducto());
        }
        // bfavorito is the first sort key of the list queries and is compared there as text in
        // descending order.
        if (entity.getBfavorito() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, entity.getBfavorito());
        }
        if (entity.getIcanventas() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, entity.getIcanventas());
        }
        if (entity.getSfamilia() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, entity.getSfamilia());
        }
        if (entity.getIdfamilia() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, entity.getIdfamilia());
        }
        // rtopedescuento is the second primitive field; like rpreciou it is bound with no null
        // test and read back with getDouble alone.
        stmt.bindDouble(41, entity.getRtopedescuento());
        if (entity.getSdescripcion() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, entity.getSdescripcion());
        }
        if (entity.getBesfraccionado() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, entity.getBesfraccionado());
        }
        if (entity.getIpuntosfidelizacion() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindLong(44, entity.getIpuntosfidelizacion());
        }
        if (entity.getBpublicarweb() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, entity.getBpublicarweb());
        }
        if (entity.getRcantunidadesporbulto() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindDouble(46, entity.getRcantunidadesporbulto());
        }
        if (entity.getIcantminimaopcionales() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, entity.getIcantminimaopcionales());
        }
        if (entity.getIcantmaximaopcionales() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindLong(48, entity.getIcantmaximaopcionales());
        }
        if (entity.getSagruparpor() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, entity.getSagruparpor());
        }
        if (entity.getSescala() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, entity.getSescala());
        }
        // The last two price columns sit at the end of the list, after sescala, at parameters 51
        // and 52, not next to rpreciou7; a reorder must keep these indices matched to that
        // position.
        if (entity.getRpreciou8() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindDouble(51, entity.getRpreciou8());
        }
        if (entity.getRpreciou9() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindDouble(52, entity.getRpreciou9());
        }
      }
    };
    // Second adapter with the same 52-parameter binding but REPLACE semantics. A change to the
    // column list must be made in both adapters and in every reader below, or the positions drift
    // apart.
    this.__insertionAdapterOfProductos_1 = new EntityInsertionAdapter<Productos>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE deletes any existing row that clashes on a unique or primary key before
        // inserting, so every column is overwritten; fields left null on the entity become NULL in
        // the table rather than keeping their old values.
        return "INSERT OR REPLACE INTO `Productos` (`id`,`idempresa`,`scodproducto`,`sean`,`sean2`,`surlimage1`,`idiasdestock`,`itag`,`snombre`,`rpreciou`,`rpreciou2`,`rpreciou3`,`rpreciou4`,`rpreciou5`,`rpreciou6`,`rpreciou7`,`idecimales`,`iplunumber`,`splutext`,`rcostou`,`rmargenganancia`,`rstock`,`rporciva`,`rporcdgr`,`rvalorimpinterno`,`idproveedor`,`bactivo`,`rstockminimo`,`soperadorcreacion`,`fcreacion`,`soperadormodificacion`,`fmodificacion`,`insertedon`,`updatedon`,`deletedon`,`stipoproducto`,`bfavorito`,`icanventas`,`sfamilia`,`idfamilia`,`rtopedescuento`,`sdescripcion`,`besfraccionado`,`ipuntosfidelizacion`,`bpublicarweb`,`rcantunidadesporbulto`,`icantminimaopcionales`,`icantmaximaopcionales`,`sagruparpor`,`sescala`,`rpreciou8`,`rpreciou9`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Same positional binding as the OR ABORT adapter, parameter for parameter, so either
      // adapter stores an entity in the same shape.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final Productos entity) {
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
        if (entity.getScodproducto() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getScodproducto());
        }
        if (entity.getSean() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getSean());
        }
        if (entity.getSean2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getSean2());
        }
        if (entity.getSurlimage1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getSurlimage1());
        }
        if (entity.getIdiasdestock() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, entity.getIdiasdestock());
        }
        if (entity.getItag() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, entity.getItag());
        }
        if (entity.getSnombre() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getSnombre());
        }
        // The primitive rpreciou goes to parameter 10 with no null test, exactly as in the first
        // adapter.
        stmt.bindDouble(10, entity.getRpreciou());
        if (entity.getRpreciou2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, entity.getRpreciou2());
        }
        if (entity.getRpreciou3() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, entity.getRpreciou3());
        }
        if (entity.getRpreciou4() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, entity.getRpreciou4());
        }
        if (entity.getRpreciou5() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, entity.getRpreciou5());
        }
        if (entity.getRpreciou6() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, entity.getRpreciou6());
        }
        if (entity.getRpreciou7() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, entity.getRpreciou7());
        }
        if (entity.getIdecimales() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, entity.getIdecimales());
        }
        if (entity.getIplunumber() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, entity.getIplunumber());
        }
        if (entity.getSplutext() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.getSplutext());
        }
        if (entity.getRcostou() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, entity.getRcostou());
        }
        if (entity.getRmargenganancia() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, entity.getRmargenganancia());
        }
        if (entity.getRstock() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, entity.getRstock());
        }
        if (entity.getRporciva() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, entity.getRporciva());
        }
        if (entity.getRporcdgr() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindDouble(24, entity.getRporcdgr());
        }
        if (entity.getRvalorimpinterno() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindDouble(25, entity.getRvalorimpinterno());
        }
        if (entity.getIdproveedor() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, entity.getIdproveedor());
        }
        // Writing an entity whose bactivo is 'T' through this adapter makes a row that desactivar
        // had set to 'F' active again.
        if (entity.getBactivo() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, entity.getBactivo());
        }
        if (entity.getRstockminimo() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindDouble(28, entity.getRstockminimo());
        }
        if (entity.getSoperadorcreacion() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, entity.getSoperadorcreacion());
        }
        if (entity.getFcreacion() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, entity.getFcreacion());
        }
        if (entity.getSoperadormodificacion() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, entity.getSoperadormodificacion());
        }
        if (entity.getFmodificacion() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, entity.getFmodificacion());
        }
        if (entity.getInsertedon() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, entity.getInsertedon());
        }
        if (entity.getUpdatedon() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, entity.getUpdatedon());
        }
        // Replacing a row with a null deletedon clears any earlier deletion mark, so the row
        // becomes visible again to the filtered queries.
        if (entity.getDeletedon() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, entity.getDeletedon());
        }
        if (entity.getStipoproducto() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, entity.getStipoproducto());
        }
        if (entity.getBfavorito() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, entity.getBfavorito());
        }
        if (entity.getIcanventas() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, entity.getIcanventas());
        }
        if (entity.getSfamilia() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, entity.getSfamilia());
        }
        if (entity.getIdfamilia() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, entity.getIdfamilia());
        }
        // rtopedescuento is bound directly at parameter 41, with the same primitive handling as in
        // the first adapter.
        stmt.bindDouble(41, entity.getRtopedescuento());
        if (entity.getSdescripcion() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, entity.getSdescripcion());
        }
        if (entity.getBesfraccionado() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, entity.getBesfraccionado());
        }
        if (entity.getIpuntosfidelizacion() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindLong(44, entity.getIpuntosfidelizacion());
        }
        if (entity.getBpublicarweb() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, entity.getBpublicarweb());
        }
        if (entity.getRcantunidadesporbulto() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindDouble(46, entity.getRcantunidadesporbulto());
        }
        if (entity.getIcantminimaopcionales() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, entity.getIcantminimaopcionales());
        }
        if (entity.getIcantmaximaopcionales() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindLong(48, entity.getIcantmaximaopcionales());
        }
        if (entity.getSagruparpor() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, entity.getSagruparpor());
        }
        if (entity.getSescala() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, entity.getSescala());
        }
        if (entity.getRpreciou8() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindDouble(51, entity.getRpreciou8());
        }
        if (entity.getRpreciou9() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindDouble(52, entity.getRpreciou9());
        }
      }
    };
    // Writes the given mark into Modelos.ultimamodificaciondml for the row whose idtabla is
    // 'Productos'; if no such row exists, the UPDATE changes nothing and raises no error.
    this.__preparedStmtOfActualizarModeloDML = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE Modelos SET ultimamodificaciondml = ? WHERE idtabla = 'Productos'";
        return _query;
      }
    };
    // Unfiltered DELETE: every row goes, including inactive and soft-deleted ones.
    this.__preparedStmtOfBorrarTodosLosProductos = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Productos";
        return _query;
      }
    };
  }

  // Inserts one product with the ABORT adapter inside a transaction on Room's transaction path.
  // The caller suspends until the write ends, and a constraint failure reaches the calling
  // coroutine as an exception.
  @Override
  public Object insertarProducto(final Productos producto,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // A throw from insert skips setTransactionSuccessful, so endTransaction in the finally
        // block rolls the work back instead of committing it.
        __db.beginTransaction();
        try {
          __insertionAdapterOfProductos.insert(producto);
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the result a Kotlin suspend function returning Unit expects from the
          // callable.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Writes a whole ListaProductos through the REPLACE adapter in one transaction, so a failure
  // partway leaves none of this call's rows written.
  @Override
  public Object insertarProductos(final ListaProductos productos,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // insert gets the collection as a whole rather than one entity at a time, and every row
          // it writes shares the one transaction opened above.
          __insertionAdapterOfProductos_1.insert(productos);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Despite the update name, this is an INSERT OR REPLACE of the whole row: a product whose key is
  // not yet present is added, and an existing one has all 52 columns overwritten.
  @Override
  public Object actualizarProducto(final Productos producto,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfProductos_1.insert(producto);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Same upsert as actualizarProducto through the same REPLACE adapter and the same transaction
  // handling; the two differ only in name.
  @Override
  public Object reemplazarItem(final Productos item, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfProductos_1.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Blocking, non-suspending write of the remote DML mark into Modelos. If called inside a
  // suspending Room transaction, assertNotSuspendingTransaction throws before anything is bound or
  // run.
  @Override
  public void actualizarModeloDML(final String ultimaModificacionDMLRemota) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement; the finally block below gives it back with
    // release even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfActualizarModeloDML.acquire();
    int _argIndex = 1;
    // A null mark is stored as SQL NULL in ultimamodificaciondml rather than as text.
    if (ultimaModificacionDMLRemota == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ultimaModificacionDMLRemota);
    }
    // The value is bound before the transaction opens; only execution runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release comes after endTransaction, so the shared statement is returned only once the
      // transaction is closed.
      __preparedStmtOfActualizarModeloDML.release(_stmt);
    }
  }

  // Deletes every product row inside a transaction on Room's transaction path; eliminarTodos does
  // the same work through the same shared statement.
  @Override
  public Object borrarTodosLosProductos(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is taken before the transaction opens and given back in the finally
        // block after the transaction ends.
        final SupportSQLiteStatement _stmt = __preparedStmtOfBorrarTodosLosProductos.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfBorrarTodosLosProductos.release(_stmt);
        }
      }
    }, continuation);
  }

  // Identical to borrarTodosLosProductos: same DELETE, same shared statement, same transaction
  // handling.
  @Override
  public Object eliminarTodos(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfBorrarTodosLosProductos.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfBorrarTodosLosProductos.release(_stmt);
        }
      }
    }, continuation);
  }

  // Suspending read of the ids of active, not soft-deleted products. It runs outside a
  // transaction, and the query object is released in the callable's finally block, so the callable
  // is meant to run once.
  @Override
  public Object idsActivos(final Continuation<? super List<String>> continuation) {
    // Only rows whose bactivo equals 'T' and whose deletedon is NULL qualify; a row set to 'F' by
    // desactivar, or with a NULL bactivo, is left out.
    final String _sql = "SELECT id FROM Productos WHERE bactivo = 'T' AND deletedon IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A cancellation signal is created and handed to CoroutinesRoom; the query call inside the
    // callable is given null for its own signal.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        // The false argument asks for no buffered copy; the cursor is read directly and closed in
        // the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from getCount up front. The cursor starts before the first row, so
          // moveToNext visits each row once, and an empty result gives an empty list, never null.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // A NULL id becomes a null element instead of being skipped, so the returned list can
            // hold nulls.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns the row count of Productos, inactive and soft-deleted rows included: 0 means the table
  // is empty, any positive value means it is not. Blocking, and it throws if called inside a
  // suspending transaction.
  @Override
  public int esTablaVacia() {
    final String _sql = "SELECT count(1) FROM Productos";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(1) without GROUP BY always returns one row, so the else branch only covers an empty
      // cursor and maps it to 0.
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

  // Observable list of visible products. While the LiveData is observed, Room's invalidation
  // tracker re-runs the callable each time the Productos table is reported changed and delivers a
  // fresh list; nothing is queried until it is observed.
  @Override
  public LiveData<List<Productos>> traerTodosLosProductos() {
    // bfavorito sorts first in descending text order, so with 'T'/'F' flags the 'T' rows lead, and
    // NULL flags come last because SQLite ranks NULL lowest. Within each group, names compare
    // case-insensitively, so 'arroz' comes before 'Banana'.
    final String _sql = "SELECT * from Productos WHERE deletedon IS NULL AND bactivo = 'T' ORDER BY bfavorito DESC, snombre COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The array names the tables to watch; the false flag means the query runs outside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Productos"}, false, new Callable<List<Productos>>() {
      @Override
      @Nullable
      public List<Productos> call() throws Exception {
        // The same query object is reused on every re-run; only the cursor is new each time and is
        // closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run; getColumnIndexOrThrow throws if a
          // named column is missing from the result, which stops the whole read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
          final int _cursorIndexOfScodproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "scodproducto");
          final int _cursorIndexOfSean = CursorUtil.getColumnIndexOrThrow(_cursor, "sean");
          final int _cursorIndexOfSean2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sean2");
          final int _cursorIndexOfSurlimage1 = CursorUtil.getColumnIndexOrThrow(_cursor, "surlimage1");
          final int _cursorIndexOfIdiasdestock = CursorUtil.getColumnIndexOrThrow(_cursor, "idiasdestock");
          final int _cursorIndexOfItag = CursorUtil.getColumnIndexOrThrow(_cursor, "itag");
          final int _cursorIndexOfSnombre = CursorUtil.getColumnIndexOrThrow(_cursor, "snombre");
          final int _cursorIndexOfRpreciou = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou");
          final int _cursorIndexOfRpreciou2 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou2");
          final int _cursorIndexOfRpreciou3 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou3");
          final int _cursorIndexOfRpreciou4 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou4");
          final int _cursorIndexOfRpreciou5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou5");
          final int _cursorIndexOfRpreciou6 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou6");
          final int _cursorIndexOfRpreciou7 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou7");
          final int _cursorIndexOfIdecimales = CursorUtil.getColumnIndexOrThrow(_cursor, "idecimales");
          final int _cursorIndexOfIplunumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iplunumber");
          final int _cursorIndexOfSplutext = CursorUtil.getColumnIndexOrThrow(_cursor, "splutext");
          final int _cursorIndexOfRcostou = CursorUtil.getColumnIndexOrThrow(_cursor, "rcostou");
          final int _cursorIndexOfRmargenganancia = CursorUtil.getColumnIndexOrThrow(_cursor, "rmargenganancia");
          final int _cursorIndexOfRstock = CursorUtil.getColumnIndexOrThrow(_cursor, "rstock");
          final int _cursorIndexOfRporciva = CursorUtil.getColumnIndexOrThrow(_cursor, "rporciva");
          final int _cursorIndexOfRporcdgr = CursorUtil.getColumnIndexOrThrow(_cursor, "rporcdgr");
          final int _cursorIndexOfRvalorimpinterno = CursorUtil.getColumnIndexOrThrow(_cursor, "rvalorimpinterno");
          final int _cursorIndexOfIdproveedor = CursorUtil.getColumnIndexOrThrow(_cursor, "idproveedor");
          final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
          final int _cursorIndexOfRstockminimo = CursorUtil.getColumnIndexOrThrow(_cursor, "rstockminimo");
          final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
          final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
          final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
          final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
          final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
          final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
          final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
          final int _cursorIndexOfStipoproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "stipoproducto");
          final int _cursorIndexOfBfavorito = CursorUtil.getColumnIndexOrThrow(_cursor, "bfavorito");
          final int _cursorIndexOfIcanventas = CursorUtil.getColumnIndexOrThrow(_cursor, "icanventas");
          final int _cursorIndexOfSfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "sfamilia");
          final int _cursorIndexOfIdfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "idfamilia");
          final int _cursorIndexOfRtopedescuento = CursorUtil.getColumnIndexOrThrow(_cursor, "rtopedescuento");
          final int _cursorIndexOfSdescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdescripcion");
          final int _cursorIndexOfBesfraccionado = CursorUtil.getColumnIndexOrThrow(_cursor, "besfraccionado");
          final int _cursorIndexOfIpuntosfidelizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ipuntosfidelizacion");
          final int _cursorIndexOfBpublicarweb = CursorUtil.getColumnIndexOrThrow(_cursor, "bpublicarweb");
          final int _cursorIndexOfRcantunidadesporbulto = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantunidadesporbulto");
          final int _cursorIndexOfIcantminimaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantminimaopcionales");
          final int _cursorIndexOfIcantmaximaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantmaximaopcionales");
          final int _cursorIndexOfSagruparpor = CursorUtil.getColumnIndexOrThrow(_cursor, "sagruparpor");
          final int _cursorIndexOfSescala = CursorUtil.getColumnIndexOrThrow(_cursor, "sescala");
          final int _cursorIndexOfRpreciou8 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou8");
          final int _cursorIndexOfRpreciou9 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou9");
          // A new list is built on each run, so an observer never receives the same list object
          // twice from this query.
          final List<Productos> _result = new ArrayList<Productos>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Productos _item;
            final String _tmpId;
            // Each nullable column is tested with isNull before reading, since the Java types here
            // are boxed and a SQL NULL must stay null rather than become 0 or an empty string.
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
            final String _tmpScodproducto;
            if (_cursor.isNull(_cursorIndexOfScodproducto)) {
              _tmpScodproducto = null;
            } else {
              _tmpScodproducto = _cursor.getString(_cursorIndexOfScodproducto);
            }
            final String _tmpSean;
            if (_cursor.isNull(_cursorIndexOfSean)) {
              _tmpSean = null;
            } else {
              _tmpSean = _cursor.getString(_cursorIndexOfSean);
            }
            final String _tmpSean2;
            if (_cursor.isNull(_cursorIndexOfSean2)) {
              _tmpSean2 = null;
            } else {
              _tmpSean2 = _cursor.getString(_cursorIndexOfSean2);
            }
            final String _tmpSurlimage1;
            if (_cursor.isNull(_cursorIndexOfSurlimage1)) {
              _tmpSurlimage1 = null;
            } else {
              _tmpSurlimage1 = _cursor.getString(_cursorIndexOfSurlimage1);
            }
            // Integer columns are read with getInt into a boxed Integer, keeping NULL distinct
            // from 0.
            final Integer _tmpIdiasdestock;
            if (_cursor.isNull(_cursorIndexOfIdiasdestock)) {
              _tmpIdiasdestock = null;
            } else {
              _tmpIdiasdestock = _cursor.getInt(_cursorIndexOfIdiasdestock);
            }
            final Integer _tmpItag;
            if (_cursor.isNull(_cursorIndexOfItag)) {
              _tmpItag = null;
            } else {
              _tmpItag = _cursor.getInt(_cursorIndexOfItag);
            }
            final String _tmpSnombre;
            if (_cursor.isNull(_cursorIndexOfSnombre)) {
              _tmpSnombre = null;
            } else {
              _tmpSnombre = _cursor.getString(_cursorIndexOfSnombre);
            }
            // rpreciou is read with getDouble and no isNull test, matching its primitive type in
            // the constructor.
            final double _tmpRpreciou;
            _tmpRpreciou = _cursor.getDouble(_cursorIndexOfRpreciou);
            final Double _tmpRpreciou2;
            if (_cursor.isNull(_cursorIndexOfRpreciou2)) {
              _tmpRpreciou2 = null;
            } else {
              _tmpRpreciou2 = _cursor.getDouble(_cursorIndexOfRpreciou2);
            }
            final Double _tmpRpreciou3;
            if (_cursor.isNull(_cursorIndexOfRpreciou3)) {
              _tmpRpreciou3 = null;
            } else {
              _tmpRpreciou3 = _cursor.getDouble(_cursorIndexOfRpreciou3);
            }
            final Double _tmpRpreciou4;
            if (_cursor.isNull(_cursorIndexOfRpreciou4)) {
              _tmpRpreciou4 = null;
            } else {
              _tmpRpreciou4 = _cursor.getDouble(_cursorIndexOfRpreciou4);
            }
            final Double _tmpRpreciou5;
            if (_cursor.isNull(_cursorIndexOfRpreciou5)) {
              _tmpRpreciou5 = null;
            } else {
              _tmpRpreciou5 = _cursor.getDouble(_cursorIndexOfRpreciou5);
            }
            final Double _tmpRpreciou6;
            if (_cursor.isNull(_cursorIndexOfRpreciou6)) {
              _tmpRpreciou6 = null;
            } else {
              _tmpRpreciou6 = _cursor.getDouble(_cursorIndexOfRpreciou6);
            }
            final Double _tmpRpreciou7;
            if (_cursor.isNull(_cursorIndexOfRpreciou7)) {
              _tmpRpreciou7 = null;
            } else {
              _tmpRpreciou7 = _cursor.getDouble(_cursorIndexOfRpreciou7);
            }
            final Integer _tmpIdecimales;
            if (_cursor.isNull(_cursorIndexOfIdecimales)) {
              _tmpIdecimales = null;
            } else {
              _tmpIdecimales = _cursor.getInt(_cursorIndexOfIdecimales);
            }
            final Integer _tmpIplunumber;
            if (_cursor.isNull(_cursorIndexOfIplunumber)) {
              _tmpIplunumber = null;
            } else {
              _tmpIplunumber = _cursor.getInt(_cursorIndexOfIplunumber);
            }
            final String _tmpSplutext;
            if (_cursor.isNull(_cursorIndexOfSplutext)) {
              _tmpSplutext = null;
            } else {
              _tmpSplutext = _cursor.getString(_cursorIndexOfSplutext);
            }
            final Double _tmpRcostou;
            if (_cursor.isNull(_cursorIndexOfRcostou)) {
              _tmpRcostou = null;
            } else {
              _tmpRcostou = _cursor.getDouble(_cursorIndexOfRcostou);
            }
            final Double _tmpRmargenganancia;
            if (_cursor.isNull(_cursorIndexOfRmargenganancia)) {
              _tmpRmargenganancia = null;
            } else {
              _tmpRmargenganancia = _cursor.getDouble(_cursorIndexOfRmargenganancia);
            }
            final Double _tmpRstock;
            if (_cursor.isNull(_cursorIndexOfRstock)) {
              _tmpRstock = null;
            } else {
              _tmpRstock = _cursor.getDouble(_cursorIndexOfRstock);
            }
            final Double _tmpRporciva;
            if (_cursor.isNull(_cursorIndexOfRporciva)) {
              _tmpRporciva = null;
            } else {
              _tmpRporciva = _cursor.getDouble(_cursorIndexOfRporciva);
            }
            final Double _tmpRporcdgr;
            if (_cursor.isNull(_cursorIndexOfRporcdgr)) {
              _tmpRporcdgr = null;
            } else {
              _tmpRporcdgr = _cursor.getDouble(_cursorIndexOfRporcdgr);
            }
            final Double _tmpRvalorimpinterno;
            if (_cursor.isNull(_cursorIndexOfRvalorimpinterno)) {
              _tmpRvalorimpinterno = null;
            } else {
              _tmpRvalorimpinterno = _cursor.getDouble(_cursorIndexOfRvalorimpinterno);
            }
            final String _tmpIdproveedor;
            if (_cursor.isNull(_cursorIndexOfIdproveedor)) {
              _tmpIdproveedor = null;
            } else {
              _tmpIdproveedor = _cursor.getString(_cursorIndexOfIdproveedor);
            }
            final String _tmpBactivo;
            if (_cursor.isNull(_cursorIndexOfBactivo)) {
              _tmpBactivo = null;
            } else {
              _tmpBactivo = _cursor.getString(_cursorIndexOfBactivo);
            }
            final Double _tmpRstockminimo;
            if (_cursor.isNull(_cursorIndexOfRstockminimo)) {
              _tmpRstockminimo = null;
            } else {
              _tmpRstockminimo = _cursor.getDouble(_cursorIndexOfRstockminimo);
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
            final String _tmpStipoproducto;
            if (_cursor.isNull(_cursorIndexOfStipoproducto)) {
              _tmpStipoproducto = null;
            } else {
              _tmpStipoproducto = _cursor.getString(_cursorIndexOfStipoproducto);
            }
            final String _tmpBfavorito;
            if (_cursor.isNull(_cursorIndexOfBfavorito)) {
              _tmpBfavorito = null;
            } else {
              _tmpBfavorito = _cursor.getString(_cursorIndexOfBfavorito);
            }
            final Integer _tmpIcanventas;
            if (_cursor.isNull(_cursorIndexOfIcanventas)) {
              _tmpIcanventas = null;
            } else {
              _tmpIcanventas = _cursor.getInt(_cursorIndexOfIcanventas);
            }
            final String _tmpSfamilia;
            if (_cursor.isNull(_cursorIndexOfSfamilia)) {
              _tmpSfamilia = null;
            } else {
              _tmpSfamilia = _cursor.getString(_cursorIndexOfSfamilia);
            }
            final String _tmpIdfamilia;
            if (_cursor.isNull(_cursorIndexOfIdfamilia)) {
              _tmpIdfamilia = null;
            } else {
              _tmpIdfamilia = _cursor.getString(_cursorIndexOfIdfamilia);
            }
            // rtopedescuento is the other column read without a null test, for the same primitive
            // reason as rpreciou.
            final double _tmpRtopedescuento;
            _tmpRtopedescuento = _cursor.getDouble(_cursorIndexOfRtopedescuento);
            final String _tmpSdescripcion;
            if (_cursor.isNull(_cursorIndexOfSdescripcion)) {
              _tmpSdescripcion = null;
            } else {
              _tmpSdescripcion = _cursor.getString(_cursorIndexOfSdescripcion);
            }
            final String _tmpBesfraccionado;
            if (_cursor.isNull(_cursorIndexOfBesfraccionado)) {
              _tmpBesfraccionado = null;
            } else {
              _tmpBesfraccionado = _cursor.getString(_cursorIndexOfBesfraccionado);
            }
            final Integer _tmpIpuntosfidelizacion;
            if (_cursor.isNull(_cursorIndexOfIpuntosfidelizacion)) {
              _tmpIpuntosfidelizacion = null;
            } else {
              _tmpIpuntosfidelizacion = _cursor.getInt(_cursorIndexOfIpuntosfidelizacion);
            }
            final String _tmpBpublicarweb;
            if (_cursor.isNull(_cursorIndexOfBpublicarweb)) {
              _tmpBpublicarweb = null;
            } else {
              _tmpBpublicarweb = _cursor.getString(_cursorIndexOfBpublicarweb);
            }
            final Double _tmpRcantunidadesporbulto;
            if (_cursor.isNull(_cursorIndexOfRcantunidadesporbulto)) {
              _tmpRcantunidadesporbulto = null;
            } else {
              _tmpRcantunidadesporbulto = _cursor.getDouble(_cursorIndexOfRcantunidadesporbulto);
            }
            final Integer _tmpIcantminimaopcionales;
            if (_cursor.isNull(_cursorIndexOfIcantminimaopcionales)) {
              _tmpIcantminimaopcionales = null;
            } else {
              _tmpIcantminimaopcionales = _cursor.getInt(_cursorIndexOfIcantminimaopcionales);
            }
            final Integer _tmpIcantmaximaopcionales;
            if (_cursor.isNull(_cursorIndexOfIcantmaximaopcionales)) {
              _tmpIcantmaximaopcionales = null;
            } else {
              _tmpIcantmaximaopcionales = _cursor.getInt(_cursorIndexOfIcantmaximaopcionales);
            }
            final String _tmpSagruparpor;
            if (_cursor.isNull(_cursorIndexOfSagruparpor)) {
              _tmpSagruparpor = null;
            } else {
              _tmpSagruparpor = _cursor.getString(_cursorIndexOfSagruparpor);
            }
            final String _tmpSescala;
            if (_cursor.isNull(_cursorIndexOfSescala)) {
              _tmpSescala = null;
            } else {
              _tmpSescala = _cursor.getString(_cursorIndexOfSescala);
            }
            final Double _tmpRpreciou8;
            if (_cursor.isNull(_cursorIndexOfRpreciou8)) {
              _tmpRpreciou8 = null;
            } else {
              _tmpRpreciou8 = _cursor.getDouble(_cursorIndexOfRpreciou8);
            }
            final Double _tmpRpreciou9;
            if (_cursor.isNull(_cursorIndexOfRpreciou9)) {
              _tmpRpreciou9 = null;
            } else {
              _tmpRpreciou9 = _cursor.getDouble(_cursorIndexOfRpreciou9);
            }
            // Constructor arguments follow the column order, not alphabetical order; adding or
            // moving a field in Productos means changing this call in every reader of this class.
            _item = new Productos(_tmpId,_tmpIdempresa,_tmpScodproducto,_tmpSean,_tmpSean2,_tmpSurlimage1,_tmpIdiasdestock,_tmpItag,_tmpSnombre,_tmpRpreciou,_tmpRpreciou2,_tmpRpreciou3,_tmpRpreciou4,_tmpRpreciou5,_tmpRpreciou6,_tmpRpreciou7,_tmpIdecimales,_tmpIplunumber,_tmpSplutext,_tmpRcostou,_tmpRmargenganancia,_tmpRstock,_tmpRporciva,_tmpRporcdgr,_tmpRvalorimpinterno,_tmpIdproveedor,_tmpBactivo,_tmpRstockminimo,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpStipoproducto,_tmpBfavorito,_tmpIcanventas,_tmpSfamilia,_tmpIdfamilia,_tmpRtopedescuento,_tmpSdescripcion,_tmpBesfraccionado,_tmpIpuntosfidelizacion,_tmpBpublicarweb,_tmpRcantunidadesporbulto,_tmpIcantminimaopcionales,_tmpIcantmaximaopcionales,_tmpSagruparpor,_tmpSescala,_tmpRpreciou8,_tmpRpreciou9);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released in finalize rather than after a run, because the LiveData may re-run
      // it many times; release waits until this callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking twin of traerTodosLosProductos with the same filter and ordering, returning a one-off
  // list instead of LiveData; the query is released as soon as the rows are read.
  @Override
  public List<Productos> traerTodosLosProductosActivos() {
    final String _sql = "SELECT * from Productos WHERE deletedon IS NULL AND bactivo = 'T' ORDER BY bfavorito DESC, snombre COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if called inside a suspending Room transaction, before the query is run.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are fetched once before the loop and reused for every row, so per-row work
      // is only reading values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
      final int _cursorIndexOfScodproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "scodproducto");
      final int _cursorIndexOfSean = CursorUtil.getColumnIndexOrThrow(_cursor, "sean");
      final int _cursorIndexOfSean2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sean2");
      final int _cursorIndexOfSurlimage1 = CursorUtil.getColumnIndexOrThrow(_cursor, "surlimage1");
      final int _cursorIndexOfIdiasdestock = CursorUtil.getColumnIndexOrThrow(_cursor, "idiasdestock");
      final int _cursorIndexOfItag = CursorUtil.getColumnIndexOrThrow(_cursor, "itag");
      final int _cursorIndexOfSnombre = CursorUtil.getColumnIndexOrThrow(_cursor, "snombre");
      final int _cursorIndexOfRpreciou = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou");
      final int _cursorIndexOfRpreciou2 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou2");
      final int _cursorIndexOfRpreciou3 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou3");
      final int _cursorIndexOfRpreciou4 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou4");
      final int _cursorIndexOfRpreciou5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou5");
      final int _cursorIndexOfRpreciou6 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou6");
      final int _cursorIndexOfRpreciou7 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou7");
      final int _cursorIndexOfIdecimales = CursorUtil.getColumnIndexOrThrow(_cursor, "idecimales");
      final int _cursorIndexOfIplunumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iplunumber");
      final int _cursorIndexOfSplutext = CursorUtil.getColumnIndexOrThrow(_cursor, "splutext");
      final int _cursorIndexOfRcostou = CursorUtil.getColumnIndexOrThrow(_cursor, "rcostou");
      final int _cursorIndexOfRmargenganancia = CursorUtil.getColumnIndexOrThrow(_cursor, "rmargenganancia");
      final int _cursorIndexOfRstock = CursorUtil.getColumnIndexOrThrow(_cursor, "rstock");
      final int _cursorIndexOfRporciva = CursorUtil.getColumnIndexOrThrow(_cursor, "rporciva");
      final int _cursorIndexOfRporcdgr = CursorUtil.getColumnIndexOrThrow(_cursor, "rporcdgr");
      final int _cursorIndexOfRvalorimpinterno = CursorUtil.getColumnIndexOrThrow(_cursor, "rvalorimpinterno");
      final int _cursorIndexOfIdproveedor = CursorUtil.getColumnIndexOrThrow(_cursor, "idproveedor");
      final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
      final int _cursorIndexOfRstockminimo = CursorUtil.getColumnIndexOrThrow(_cursor, "rstockminimo");
      final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
      final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
      final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
      final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
      final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
      final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
      final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
      final int _cursorIndexOfStipoproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "stipoproducto");
      final int _cursorIndexOfBfavorito = CursorUtil.getColumnIndexOrThrow(_cursor, "bfavorito");
      final int _cursorIndexOfIcanventas = CursorUtil.getColumnIndexOrThrow(_cursor, "icanventas");
      final int _cursorIndexOfSfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "sfamilia");
      final int _cursorIndexOfIdfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "idfamilia");
      final int _cursorIndexOfRtopedescuento = CursorUtil.getColumnIndexOrThrow(_cursor, "rtopedescuento");
      final int _cursorIndexOfSdescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdescripcion");
      final int _cursorIndexOfBesfraccionado = CursorUtil.getColumnIndexOrThrow(_cursor, "besfraccionado");
      final int _cursorIndexOfIpuntosfidelizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ipuntosfidelizacion");
      final int _cursorIndexOfBpublicarweb = CursorUtil.getColumnIndexOrThrow(_cursor, "bpublicarweb");
      final int _cursorIndexOfRcantunidadesporbulto = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantunidadesporbulto");
      final int _cursorIndexOfIcantminimaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantminimaopcionales");
      final int _cursorIndexOfIcantmaximaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantmaximaopcionales");
      final int _cursorIndexOfSagruparpor = CursorUtil.getColumnIndexOrThrow(_cursor, "sagruparpor");
      final int _cursorIndexOfSescala = CursorUtil.getColumnIndexOrThrow(_cursor, "sescala");
      final int _cursorIndexOfRpreciou8 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou8");
      final int _cursorIndexOfRpreciou9 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou9");
      // An empty result gives an empty list rather than null.
      final List<Productos> _result = new ArrayList<Productos>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Productos _item;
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
        final String _tmpScodproducto;
        if (_cursor.isNull(_cursorIndexOfScodproducto)) {
          _tmpScodproducto = null;
        } else {
          _tmpScodproducto = _cursor.getString(_cursorIndexOfScodproducto);
        }
        // sean and sean2 are read back as text, exactly as they were bound.
        final String _tmpSean;
        if (_cursor.isNull(_cursorIndexOfSean)) {
          _tmpSean = null;
        } else {
          _tmpSean = _cursor.getString(_cursorIndexOfSean);
        }
        final String _tmpSean2;
        if (_cursor.isNull(_cursorIndexOfSean2)) {
          _tmpSean2 = null;
        } else {
          _tmpSean2 = _cursor.getString(_cursorIndexOfSean2);
        }
        final String _tmpSurlimage1;
        if (_cursor.isNull(_cursorIndexOfSurlimage1)) {
          _tmpSurlimage1 = null;
        } else {
          _tmpSurlimage1 = _cursor.getString(_cursorIndexOfSurlimage1);
        }
        final Integer _tmpIdiasdestock;
        if (_cursor.isNull(_cursorIndexOfIdiasdestock)) {
          _tmpIdiasdestock = null;
        } else {
          _tmpIdiasdestock = _cursor.getInt(_cursorIndexOfIdiasdestock);
        }
        final Integer _tmpItag;
        if (_cursor.isNull(_cursorIndexOfItag)) {
          _tmpItag = null;
        } else {
          _tmpItag = _cursor.getInt(_cursorIndexOfItag);
        }
        final String _tmpSnombre;
        if (_cursor.isNull(_cursorIndexOfSnombre)) {
          _tmpSnombre = null;
        } else {
          _tmpSnombre = _cursor.getString(_cursorIndexOfSnombre);
        }
        final double _tmpRpreciou;
        _tmpRpreciou = _cursor.getDouble(_cursorIndexOfRpreciou);
        final Double _tmpRpreciou2;
        if (_cursor.isNull(_cursorIndexOfRpreciou2)) {
          _tmpRpreciou2 = null;
        } else {
          _tmpRpreciou2 = _cursor.getDouble(_cursorIndexOfRpreciou2);
        }
        final Double _tmpRpreciou3;
        if (_cursor.isNull(_cursorIndexOfRpreciou3)) {
          _tmpRpreciou3 = null;
        } else {
          _tmpRpreciou3 = _cursor.getDouble(_cursorIndexOfRpreciou3);
        }
        final Double _tmpRpreciou4;
        if (_cursor.isNull(_cursorIndexOfRpreciou4)) {
          _tmpRpreciou4 = null;
        } else {
          _tmpRpreciou4 = _cursor.getDouble(_cursorIndexOfRpreciou4);
        }
        final Double _tmpRpreciou5;
        if (_cursor.isNull(_cursorIndexOfRpreciou5)) {
          _tmpRpreciou5 = null;
        } else {
          _tmpRpreciou5 = _cursor.getDouble(_cursorIndexOfRpreciou5);
        }
        final Double _tmpRpreciou6;
        if (_cursor.isNull(_cursorIndexOfRpreciou6)) {
          _tmpRpreciou6 = null;
        } else {
          _tmpRpreciou6 = _cursor.getDouble(_cursorIndexOfRpreciou6);
        }
        final Double _tmpRpreciou7;
        if (_cursor.isNull(_cursorIndexOfRpreciou7)) {
          _tmpRpreciou7 = null;
        } else {
          _tmpRpreciou7 = _cursor.getDouble(_cursorIndexOfRpreciou7);
        }
        final Integer _tmpIdecimales;
        if (_cursor.isNull(_cursorIndexOfIdecimales)) {
          _tmpIdecimales = null;
        } else {
          _tmpIdecimales = _cursor.getInt(_cursorIndexOfIdecimales);
        }
        final Integer _tmpIplunumber;
        if (_cursor.isNull(_cursorIndexOfIplunumber)) {
          _tmpIplunumber = null;
        } else {
          _tmpIplunumber = _cursor.getInt(_cursorIndexOfIplunumber);
        }
        final String _tmpSplutext;
        if (_cursor.isNull(_cursorIndexOfSplutext)) {
          _tmpSplutext = null;
        } else {
          _tmpSplutext = _cursor.getString(_cursorIndexOfSplutext);
        }
        final Double _tmpRcostou;
        if (_cursor.isNull(_cursorIndexOfRcostou)) {
          _tmpRcostou = null;
        } else {
          _tmpRcostou = _cursor.getDouble(_cursorIndexOfRcostou);
        }
        final Double _tmpRmargenganancia;
        if (_cursor.isNull(_cursorIndexOfRmargenganancia)) {
          _tmpRmargenganancia = null;
        } else {
          _tmpRmargenganancia = _cursor.getDouble(_cursorIndexOfRmargenganancia);
        }
        final Double _tmpRstock;
        if (_cursor.isNull(_cursorIndexOfRstock)) {
          _tmpRstock = null;
        } else {
          _tmpRstock = _cursor.getDouble(_cursorIndexOfRstock);
        }
        final Double _tmpRporciva;
        if (_cursor.isNull(_cursorIndexOfRporciva)) {
          _tmpRporciva = null;
        } else {
          _tmpRporciva = _cursor.getDouble(_cursorIndexOfRporciva);
        }
        final Double _tmpRporcdgr;
        if (_cursor.isNull(_cursorIndexOfRporcdgr)) {
          _tmpRporcdgr = null;
        } else {
          _tmpRporcdgr = _cursor.getDouble(_cursorIndexOfRporcdgr);
        }
        final Double _tmpRvalorimpinterno;
        if (_cursor.isNull(_cursorIndexOfRvalorimpinterno)) {
          _tmpRvalorimpinterno = null;
        } else {
          _tmpRvalorimpinterno = _cursor.getDouble(_cursorIndexOfRvalorimpinterno);
        }
        final String _tmpIdproveedor;
        if (_cursor.isNull(_cursorIndexOfIdproveedor)) {
          _tmpIdproveedor = null;
        } else {
          _tmpIdproveedor = _cursor.getString(_cursorIndexOfIdproveedor);
        }
        // bactivo is read back even though the WHERE clause already limits this result to 'T', so
        // every returned entity carries 'T' here.
        final String _tmpBactivo;
        if (_cursor.isNull(_cursorIndexOfBactivo)) {
          _tmpBactivo = null;
        } else {
          _tmpBactivo = _cursor.getString(_cursorIndexOfBactivo);
        }
        final Double _tmpRstockminimo;
        if (_cursor.isNull(_cursorIndexOfRstockminimo)) {
          _tmpRstockminimo = null;
        } else {
          _tmpRstockminimo = _cursor.getDouble(_cursorIndexOfRstockminimo);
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
        // deletedon is always NULL in this result because of the WHERE clause, so this field is
        // null for every entity returned.
        final String _tmpDeletedon;
        if (_cursor.isNull(_cursorIndexOfDeletedon)) {
          _tmpDeletedon = null;
        } else {
          _tmpDeletedon = _cursor.getString(_cursorIndexOfDeletedon);
        }
        final String _tmpStipoproducto;
        if (_cursor.isNull(_cursorIndexOfStipoproducto)) {
          _tmpStipoproducto = null;
        } else {
          _tmpStipoproducto = _cursor.getString(_cursorIndexOfStipoproducto);
        }
        final String _tmpBfavorito;
        if (_cursor.isNull(_cursorIndexOfBfavorito)) {
          _tmpBfavorito = null;
        } else {
          _tmpBfavorito = _cursor.getString(_cursorIndexOfBfavorito);
        }
        final Integer _tmpIcanventas;
        if (_cursor.isNull(_cursorIndexOfIcanventas)) {
          _tmpIcanventas = null;
        } else {
          _tmpIcanventas = _cursor.getInt(_cursorIndexOfIcanventas);
        }
        final String _tmpSfamilia;
        if (_cursor.isNull(_cursorIndexOfSfamilia)) {
          _tmpSfamilia = null;
        } else {
          _tmpSfamilia = _cursor.getString(_cursorIndexOfSfamilia);
        }
        final String _tmpIdfamilia;
        if (_cursor.isNull(_cursorIndexOfIdfamilia)) {
          _tmpIdfamilia = null;
        } else {
          _tmpIdfamilia = _cursor.getString(_cursorIndexOfIdfamilia);
        }
        final double _tmpRtopedescuento;
        _tmpRtopedescuento = _cursor.getDouble(_cursorIndexOfRtopedescuento);
        final String _tmpSdescripcion;
        if (_cursor.isNull(_cursorIndexOfSdescripcion)) {
          _tmpSdescripcion = null;
        } else {
          _tmpSdescripcion = _cursor.getString(_cursorIndexOfSdescripcion);
        }
        final String _tmpBesfraccionado;
        if (_cursor.isNull(_cursorIndexOfBesfraccionado)) {
          _tmpBesfraccionado = null;
        } else {
          _tmpBesfraccionado = _cursor.getString(_cursorIndexOfBesfraccionado);
        }
        final Integer _tmpIpuntosfidelizacion;
        if (_cursor.isNull(_cursorIndexOfIpuntosfidelizacion)) {
          _tmpIpuntosfidelizacion = null;
        } else {
          _tmpIpuntosfidelizacion = _cursor.getInt(_cursorIndexOfIpuntosfidelizacion);
        }
        final String _tmpBpublicarweb;
        if (_cursor.isNull(_cursorIndexOfBpublicarweb)) {
          _tmpBpublicarweb = null;
        } else {
          _tmpBpublicarweb = _cursor.getString(_cursorIndexOfBpublicarweb);
        }
        final Double _tmpRcantunidadesporbulto;
        if (_cursor.isNull(_cursorIndexOfRcantunidadesporbulto)) {
          _tmpRcantunidadesporbulto = null;
        } else {
          _tmpRcantunidadesporbulto = _cursor.getDouble(_cursorIndexOfRcantunidadesporbulto);
        }
        final Integer _tmpIcantminimaopcionales;
        if (_cursor.isNull(_cursorIndexOfIcantminimaopcionales)) {
          _tmpIcantminimaopcionales = null;
        } else {
          _tmpIcantminimaopcionales = _cursor.getInt(_cursorIndexOfIcantminimaopcionales);
        }
        final Integer _tmpIcantmaximaopcionales;
        if (_cursor.isNull(_cursorIndexOfIcantmaximaopcionales)) {
          _tmpIcantmaximaopcionales = null;
        } else {
          _tmpIcantmaximaopcionales = _cursor.getInt(_cursorIndexOfIcantmaximaopcionales);
        }
        final String _tmpSagruparpor;
        if (_cursor.isNull(_cursorIndexOfSagruparpor)) {
          _tmpSagruparpor = null;
        } else {
          _tmpSagruparpor = _cursor.getString(_cursorIndexOfSagruparpor);
        }
        final String _tmpSescala;
        if (_cursor.isNull(_cursorIndexOfSescala)) {
          _tmpSescala = null;
        } else {
          _tmpSescala = _cursor.getString(_cursorIndexOfSescala);
        }
        final Double _tmpRpreciou8;
        if (_cursor.isNull(_cursorIndexOfRpreciou8)) {
          _tmpRpreciou8 = null;
        } else {
          _tmpRpreciou8 = _cursor.getDouble(_cursorIndexOfRpreciou8);
        }
        final Double _tmpRpreciou9;
        if (_cursor.isNull(_cursorIndexOfRpreciou9)) {
          _tmpRpreciou9 = null;
        } else {
          _tmpRpreciou9 = _cursor.getDouble(_cursorIndexOfRpreciou9);
        }
        // Each row becomes one new Productos; entities are not reused between rows.
        _item = new Productos(_tmpId,_tmpIdempresa,_tmpScodproducto,_tmpSean,_tmpSean2,_tmpSurlimage1,_tmpIdiasdestock,_tmpItag,_tmpSnombre,_tmpRpreciou,_tmpRpreciou2,_tmpRpreciou3,_tmpRpreciou4,_tmpRpreciou5,_tmpRpreciou6,_tmpRpreciou7,_tmpIdecimales,_tmpIplunumber,_tmpSplutext,_tmpRcostou,_tmpRmargenganancia,_tmpRstock,_tmpRporciva,_tmpRporcdgr,_tmpRvalorimpinterno,_tmpIdproveedor,_tmpBactivo,_tmpRstockminimo,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpStipoproducto,_tmpBfavorito,_tmpIcanventas,_tmpSfamilia,_tmpIdfamilia,_tmpRtopedescuento,_tmpSdescripcion,_tmpBesfraccionado,_tmpIpuntosfidelizacion,_tmpBpublicarweb,_tmpRcantunidadesporbulto,_tmpIcantminimaopcionales,_tmpIcantmaximaopcionales,_tmpSagruparpor,_tmpSescala,_tmpRpreciou8,_tmpRpreciou9);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, so both happen whether mapping
      // succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  // LiveData of visible rows whose stipoproducto is 'U', ordered like the full product list. It
  // re-runs on any change to Productos, even a change to rows of other types.
  @Override
  public LiveData<List<Productos>> traerTodosLosRubros() {
    // Three conditions must all hold: not soft-deleted, type exactly 'U', and bactivo 'T'. A 'U'
    // row set to 'F' by desactivar drops out of the next emission.
    final String _sql = "SELECT * from Productos WHERE deletedon IS NULL AND stipoproducto = 'U' AND bactivo = 'T' ORDER BY bfavorito DESC, snombre COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Productos"}, false, new Callable<List<Productos>>() {
      @Override
      @Nullable
      public List<Productos> call() throws Exception {
        // Each re-run opens a fresh cursor on the shared query and closes it in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
          final int _cursorIndexOfScodproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "scodproducto");
          final int _cursorIndexOfSean = CursorUtil.getColumnIndexOrThrow(_cursor, "sean");
          final int _cursorIndexOfSean2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sean2");
          final int _cursorIndexOfSurlimage1 = CursorUtil.getColumnIndexOrThrow(_cursor, "surlimage1");
          final int _cursorIndexOfIdiasdestock = CursorUtil.getColumnIndexOrThrow(_cursor, "idiasdestock");
          final int _cursorIndexOfItag = CursorUtil.getColumnIndexOrThrow(_cursor, "itag");
          final int _cursorIndexOfSnombre = CursorUtil.getColumnIndexOrThrow(_cursor, "snombre");
          final int _cursorIndexOfRpreciou = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou");
          final int _cursorIndexOfRpreciou2 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou2");
          final int _cursorIndexOfRpreciou3 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou3");
          final int _cursorIndexOfRpreciou4 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou4");
          final int _cursorIndexOfRpreciou5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou5");
          final int _cursorIndexOfRpreciou6 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou6");
          final int _cursorIndexOfRpreciou7 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou7");
          final int _cursorIndexOfIdecimales = CursorUtil.getColumnIndexOrThrow(_cursor, "idecimales");
          final int _cursorIndexOfIplunumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iplunumber");
          final int _cursorIndexOfSplutext = CursorUtil.getColumnIndexOrThrow(_cursor, "splutext");
          final int _cursorIndexOfRcostou = CursorUtil.getColumnIndexOrThrow(_cursor, "rcostou");
          final int _cursorIndexOfRmargenganancia = CursorUtil.getColumnIndexOrThrow(_cursor, "rmargenganancia");
          final int _cursorIndexOfRstock = CursorUtil.getColumnIndexOrThrow(_cursor, "rstock");
          final int _cursorIndexOfRporciva = CursorUtil.getColumnIndexOrThrow(_cursor, "rporciva");
          final int _cursorIndexOfRporcdgr = CursorUtil.getColumnIndexOrThrow(_cursor, "rporcdgr");
          final int _cursorIndexOfRvalorimpinterno = CursorUtil.getColumnIndexOrThrow(_cursor, "rvalorimpinterno");
          final int _cursorIndexOfIdproveedor = CursorUtil.getColumnIndexOrThrow(_cursor, "idproveedor");
          final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
          final int _cursorIndexOfRstockminimo = CursorUtil.getColumnIndexOrThrow(_cursor, "rstockminimo");
          final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
          final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
          final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
          final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
          final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
          final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
          final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
          final int _cursorIndexOfStipoproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "stipoproducto");
          final int _cursorIndexOfBfavorito = CursorUtil.getColumnIndexOrThrow(_cursor, "bfavorito");
          final int _cursorIndexOfIcanventas = CursorUtil.getColumnIndexOrThrow(_cursor, "icanventas");
          final int _cursorIndexOfSfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "sfamilia");
          final int _cursorIndexOfIdfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "idfamilia");
          final int _cursorIndexOfRtopedescuento = CursorUtil.getColumnIndexOrThrow(_cursor, "rtopedescuento");
          final int _cursorIndexOfSdescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdescripcion");
          final int _cursorIndexOfBesfraccionado = CursorUtil.getColumnIndexOrThrow(_cursor, "besfraccionado");
          final int _cursorIndexOfIpuntosfidelizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ipuntosfidelizacion");
          final int _cursorIndexOfBpublicarweb = CursorUtil.getColumnIndexOrThrow(_cursor, "bpublicarweb");
          final int _cursorIndexOfRcantunidadesporbulto = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantunidadesporbulto");
          final int _cursorIndexOfIcantminimaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantminimaopcionales");
          final int _cursorIndexOfIcantmaximaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantmaximaopcionales");
          final int _cursorIndexOfSagruparpor = CursorUtil.getColumnIndexOrThrow(_cursor, "sagruparpor");
          final int _cursorIndexOfSescala = CursorUtil.getColumnIndexOrThrow(_cursor, "sescala");
          final int _cursorIndexOfRpreciou8 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou8");
          final int _cursorIndexOfRpreciou9 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou9");
          // The list is rebuilt from scratch per emission, so removed rows disappear and new rows
          // appear on the next run.
          final List<Productos> _result = new ArrayList<Productos>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Productos _item;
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
            final String _tmpScodproducto;
            if (_cursor.isNull(_cursorIndexOfScodproducto)) {
              _tmpScodproducto = null;
            } else {
              _tmpScodproducto = _cursor.getString(_cursorIndexOfScodproducto);
            }
            final String _tmpSean;
            if (_cursor.isNull(_cursorIndexOfSean)) {
              _tmpSean = null;
            } else {
              _tmpSean = _cursor.getString(_cursorIndexOfSean);
            }
            final String _tmpSean2;
            if (_cursor.isNull(_cursorIndexOfSean2)) {
              _tmpSean2 = null;
            } else {
              _tmpSean2 = _cursor.getString(_cursorIndexOfSean2);
            }
            final String _tmpSurlimage1;
            if (_cursor.isNull(_cursorIndexOfSurlimage1)) {
              _tmpSurlimage1 = null;
            } else {
              _tmpSurlimage1 = _cursor.getString(_cursorIndexOfSurlimage1);
            }
            final Integer _tmpIdiasdestock;
            if (_cursor.isNull(_cursorIndexOfIdiasdestock)) {
              _tmpIdiasdestock = null;
            } else {
              _tmpIdiasdestock = _cursor.getInt(_cursorIndexOfIdiasdestock);
            }
            final Integer _tmpItag;
            if (_cursor.isNull(_cursorIndexOfItag)) {
              _tmpItag = null;
            } else {
              _tmpItag = _cursor.getInt(_cursorIndexOfItag);
            }
            final String _tmpSnombre;
            if (_cursor.isNull(_cursorIndexOfSnombre)) {
              _tmpSnombre = null;
            } else {
              _tmpSnombre = _cursor.getString(_cursorIndexOfSnombre);
            }
            final double _tmpRpreciou;
            _tmpRpreciou = _cursor.getDouble(_cursorIndexOfRpreciou);
            final Double _tmpRpreciou2;
            if (_cursor.isNull(_cursorIndexOfRpreciou2)) {
              _tmpRpreciou2 = null;
            } else {
              _tmpRpreciou2 = _cursor.getDouble(_cursorIndexOfRpreciou2);
            }
            final Double _tmpRpreciou3;
            if (_cursor.isNull(_cursorIndexOfRpreciou3)) {
              _tmpRpreciou3 = null;
            } else {
              _tmpRpreciou3 = _cursor.getDouble(_cursorIndexOfRpreciou3);
            }
            final Double _tmpRpreciou4;
            if (_cursor.isNull(_cursorIndexOfRpreciou4)) {
              _tmpRpreciou4 = null;
            } else {
              _tmpRpreciou4 = _cursor.getDouble(_cursorIndexOfRpreciou4);
            }
            final Double _tmpRpreciou5;
            if (_cursor.isNull(_cursorIndexOfRpreciou5)) {
              _tmpRpreciou5 = null;
            } else {
              _tmpRpreciou5 = _cursor.getDouble(_cursorIndexOfRpreciou5);
            }
            final Double _tmpRpreciou6;
            if (_cursor.isNull(_cursorIndexOfRpreciou6)) {
              _tmpRpreciou6 = null;
            } else {
              _tmpRpreciou6 = _cursor.getDouble(_cursorIndexOfRpreciou6);
            }
            final Double _tmpRpreciou7;
            if (_cursor.isNull(_cursorIndexOfRpreciou7)) {
              _tmpRpreciou7 = null;
            } else {
              _tmpRpreciou7 = _cursor.getDouble(_cursorIndexOfRpreciou7);
            }
            final Integer _tmpIdecimales;
            if (_cursor.isNull(_cursorIndexOfIdecimales)) {
              _tmpIdecimales = null;
            } else {
              _tmpIdecimales = _cursor.getInt(_cursorIndexOfIdecimales);
            }
            final Integer _tmpIplunumber;
            if (_cursor.isNull(_cursorIndexOfIplunumber)) {
              _tmpIplunumber = null;
            } else {
              _tmpIplunumber = _cursor.getInt(_cursorIndexOfIplunumber);
            }
            final String _tmpSplutext;
            if (_cursor.isNull(_cursorIndexOfSplutext)) {
              _tmpSplutext = null;
            } else {
              _tmpSplutext = _cursor.getString(_cursorIndexOfSplutext);
            }
            final Double _tmpRcostou;
            if (_cursor.isNull(_cursorIndexOfRcostou)) {
              _tmpRcostou = null;
            } else {
              _tmpRcostou = _cursor.getDouble(_cursorIndexOfRcostou);
            }
            final Double _tmpRmargenganancia;
            if (_cursor.isNull(_cursorIndexOfRmargenganancia)) {
              _tmpRmargenganancia = null;
            } else {
              _tmpRmargenganancia = _cursor.getDouble(_cursorIndexOfRmargenganancia);
            }
            final Double _tmpRstock;
            if (_cursor.isNull(_cursorIndexOfRstock)) {
              _tmpRstock = null;
            } else {
              _tmpRstock = _cursor.getDouble(_cursorIndexOfRstock);
            }
            final Double _tmpRporciva;
            if (_cursor.isNull(_cursorIndexOfRporciva)) {
              _tmpRporciva = null;
            } else {
              _tmpRporciva = _cursor.getDouble(_cursorIndexOfRporciva);
            }
            final Double _tmpRporcdgr;
            if (_cursor.isNull(_cursorIndexOfRporcdgr)) {
              _tmpRporcdgr = null;
            } else {
              _tmpRporcdgr = _cursor.getDouble(_cursorIndexOfRporcdgr);
            }
            final Double _tmpRvalorimpinterno;
            if (_cursor.isNull(_cursorIndexOfRvalorimpinterno)) {
              _tmpRvalorimpinterno = null;
            } else {
              _tmpRvalorimpinterno = _cursor.getDouble(_cursorIndexOfRvalorimpinterno);
            }
            final String _tmpIdproveedor;
            if (_cursor.isNull(_cursorIndexOfIdproveedor)) {
              _tmpIdproveedor = null;
            } else {
              _tmpIdproveedor = _cursor.getString(_cursorIndexOfIdproveedor);
            }
            final String _tmpBactivo;
            if (_cursor.isNull(_cursorIndexOfBactivo)) {
              _tmpBactivo = null;
            } else {
              _tmpBactivo = _cursor.getString(_cursorIndexOfBactivo);
            }
            final Double _tmpRstockminimo;
            if (_cursor.isNull(_cursorIndexOfRstockminimo)) {
              _tmpRstockminimo = null;
            } else {
              _tmpRstockminimo = _cursor.getDouble(_cursorIndexOfRstockminimo);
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
            // stipoproducto is always 'U' here because of the WHERE clause, but it is still read
            // into the entity like every other column.
            final String _tmpStipoproducto;
            if (_cursor.isNull(_cursorIndexOfStipoproducto)) {
              _tmpStipoproducto = null;
            } else {
              _tmpStipoproducto = _cursor.getString(_cursorIndexOfStipoproducto);
            }
            final String _tmpBfavorito;
            if (_cursor.isNull(_cursorIndexOfBfavorito)) {
              _tmpBfavorito = null;
            } else {
              _tmpBfavorito = _cursor.getString(_cursorIndexOfBfavorito);
            }
            final Integer _tmpIcanventas;
            if (_cursor.isNull(_cursorIndexOfIcanventas)) {
              _tmpIcanventas = null;
            } else {
              _tmpIcanventas = _cursor.getInt(_cursorIndexOfIcanventas);
            }
            final String _tmpSfamilia;
            if (_cursor.isNull(_cursorIndexOfSfamilia)) {
              _tmpSfamilia = null;
            } else {
              _tmpSfamilia = _cursor.getString(_cursorIndexOfSfamilia);
            }
            final String _tmpIdfamilia;
            if (_cursor.isNull(_cursorIndexOfIdfamilia)) {
              _tmpIdfamilia = null;
            } else {
              _tmpIdfamilia = _cursor.getString(_cursorIndexOfIdfamilia);
            }
            final double _tmpRtopedescuento;
            _tmpRtopedescuento = _cursor.getDouble(_cursorIndexOfRtopedescuento);
            final String _tmpSdescripcion;
            if (_cursor.isNull(_cursorIndexOfSdescripcion)) {
              _tmpSdescripcion = null;
            } else {
              _tmpSdescripcion = _cursor.getString(_cursorIndexOfSdescripcion);
            }
            final String _tmpBesfraccionado;
            if (_cursor.isNull(_cursorIndexOfBesfraccionado)) {
              _tmpBesfraccionado = null;
            } else {
              _tmpBesfraccionado = _cursor.getString(_cursorIndexOfBesfraccionado);
            }
            final Integer _tmpIpuntosfidelizacion;
            if (_cursor.isNull(_cursorIndexOfIpuntosfidelizacion)) {
              _tmpIpuntosfidelizacion = null;
            } else {
              _tmpIpuntosfidelizacion = _cursor.getInt(_cursorIndexOfIpuntosfidelizacion);
            }
            final String _tmpBpublicarweb;
            if (_cursor.isNull(_cursorIndexOfBpublicarweb)) {
              _tmpBpublicarweb = null;
            } else {
              _tmpBpublicarweb = _cursor.getString(_cursorIndexOfBpublicarweb);
            }
            final Double _tmpRcantunidadesporbulto;
            if (_cursor.isNull(_cursorIndexOfRcantunidadesporbulto)) {
              _tmpRcantunidadesporbulto = null;
            } else {
              _tmpRcantunidadesporbulto = _cursor.getDouble(_cursorIndexOfRcantunidadesporbulto);
            }
            final Integer _tmpIcantminimaopcionales;
            if (_cursor.isNull(_cursorIndexOfIcantminimaopcionales)) {
              _tmpIcantminimaopcionales = null;
            } else {
              _tmpIcantminimaopcionales = _cursor.getInt(_cursorIndexOfIcantminimaopcionales);
            }
            final Integer _tmpIcantmaximaopcionales;
            if (_cursor.isNull(_cursorIndexOfIcantmaximaopcionales)) {
              _tmpIcantmaximaopcionales = null;
            } else {
              _tmpIcantmaximaopcionales = _cursor.getInt(_cursorIndexOfIcantmaximaopcionales);
            }
            final String _tmpSagruparpor;
            if (_cursor.isNull(_cursorIndexOfSagruparpor)) {
              _tmpSagruparpor = null;
            } else {
              _tmpSagruparpor = _cursor.getString(_cursorIndexOfSagruparpor);
            }
            final String _tmpSescala;
            if (_cursor.isNull(_cursorIndexOfSescala)) {
              _tmpSescala = null;
            } else {
              _tmpSescala = _cursor.getString(_cursorIndexOfSescala);
            }
            final Double _tmpRpreciou8;
            if (_cursor.isNull(_cursorIndexOfRpreciou8)) {
              _tmpRpreciou8 = null;
            } else {
              _tmpRpreciou8 = _cursor.getDouble(_cursorIndexOfRpreciou8);
            }
            final Double _tmpRpreciou9;
            if (_cursor.isNull(_cursorIndexOfRpreciou9)) {
              _tmpRpreciou9 = null;
            } else {
              _tmpRpreciou9 = _cursor.getDouble(_cursorIndexOfRpreciou9);
            }
            // Column order in this call matches the other readers; all six full-row readers must
            // change together.
            _item = new Productos(_tmpId,_tmpIdempresa,_tmpScodproducto,_tmpSean,_tmpSean2,_tmpSurlimage1,_tmpIdiasdestock,_tmpItag,_tmpSnombre,_tmpRpreciou,_tmpRpreciou2,_tmpRpreciou3,_tmpRpreciou4,_tmpRpreciou5,_tmpRpreciou6,_tmpRpreciou7,_tmpIdecimales,_tmpIplunumber,_tmpSplutext,_tmpRcostou,_tmpRmargenganancia,_tmpRstock,_tmpRporciva,_tmpRporcdgr,_tmpRvalorimpinterno,_tmpIdproveedor,_tmpBactivo,_tmpRstockminimo,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpStipoproducto,_tmpBfavorito,_tmpIcanventas,_tmpSfamilia,_tmpIdfamilia,_tmpRtopedescuento,_tmpSdescripcion,_tmpBesfraccionado,_tmpIpuntosfidelizacion,_tmpBpublicarweb,_tmpRcantunidadesporbulto,_tmpIcantminimaopcionales,_tmpIcantmaximaopcionales,_tmpSagruparpor,_tmpSescala,_tmpRpreciou8,_tmpRpreciou9);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As with traerTodosLosProductos, the query is released only when this callable is
      // finalized, because the LiveData may run it again at any time.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Looks up one row by id with no deletedon or bactivo filter, so soft-deleted and inactive
  // products are returned too. Returns null when no row matches.
  @Override
  public Productos traerProducto(final String id) {
    final String _sql = "SELECT * from Productos WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and since id = NULL is never true, the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Throws if called inside a suspending transaction; otherwise the read blocks the calling
    // thread until the row is mapped.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
      final int _cursorIndexOfScodproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "scodproducto");
      final int _cursorIndexOfSean = CursorUtil.getColumnIndexOrThrow(_cursor, "sean");
      final int _cursorIndexOfSean2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sean2");
      final int _cursorIndexOfSurlimage1 = CursorUtil.getColumnIndexOrThrow(_cursor, "surlimage1");
      final int _cursorIndexOfIdiasdestock = CursorUtil.getColumnIndexOrThrow(_cursor, "idiasdestock");
      final int _cursorIndexOfItag = CursorUtil.getColumnIndexOrThrow(_cursor, "itag");
      final int _cursorIndexOfSnombre = CursorUtil.getColumnIndexOrThrow(_cursor, "snombre");
      final int _cursorIndexOfRpreciou = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou");
      final int _cursorIndexOfRpreciou2 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou2");
      final int _cursorIndexOfRpreciou3 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou3");
      final int _cursorIndexOfRpreciou4 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou4");
      final int _cursorIndexOfRpreciou5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou5");
      final int _cursorIndexOfRpreciou6 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou6");
      final int _cursorIndexOfRpreciou7 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou7");
      final int _cursorIndexOfIdecimales = CursorUtil.getColumnIndexOrThrow(_cursor, "idecimales");
      final int _cursorIndexOfIplunumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iplunumber");
      final int _cursorIndexOfSplutext = CursorUtil.getColumnIndexOrThrow(_cursor, "splutext");
      final int _cursorIndexOfRcostou = CursorUtil.getColumnIndexOrThrow(_cursor, "rcostou");
      final int _cursorIndexOfRmargenganancia = CursorUtil.getColumnIndexOrThrow(_cursor, "rmargenganancia");
      final int _cursorIndexOfRstock = CursorUtil.getColumnIndexOrThrow(_cursor, "rstock");
      final int _cursorIndexOfRporciva = CursorUtil.getColumnIndexOrThrow(_cursor, "rporciva");
      final int _cursorIndexOfRporcdgr = CursorUtil.getColumnIndexOrThrow(_cursor, "rporcdgr");
      final int _cursorIndexOfRvalorimpinterno = CursorUtil.getColumnIndexOrThrow(_cursor, "rvalorimpinterno");
      final int _cursorIndexOfIdproveedor = CursorUtil.getColumnIndexOrThrow(_cursor, "idproveedor");
      final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
      final int _cursorIndexOfRstockminimo = CursorUtil.getColumnIndexOrThrow(_cursor, "rstockminimo");
      final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
      final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
      final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
      final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
      final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
      final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
      final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
      final int _cursorIndexOfStipoproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "stipoproducto");
      final int _cursorIndexOfBfavorito = CursorUtil.getColumnIndexOrThrow(_cursor, "bfavorito");
      final int _cursorIndexOfIcanventas = CursorUtil.getColumnIndexOrThrow(_cursor, "icanventas");
      final int _cursorIndexOfSfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "sfamilia");
      final int _cursorIndexOfIdfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "idfamilia");
      final int _cursorIndexOfRtopedescuento = CursorUtil.getColumnIndexOrThrow(_cursor, "rtopedescuento");
      final int _cursorIndexOfSdescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdescripcion");
      final int _cursorIndexOfBesfraccionado = CursorUtil.getColumnIndexOrThrow(_cursor, "besfraccionado");
      final int _cursorIndexOfIpuntosfidelizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ipuntosfidelizacion");
      final int _cursorIndexOfBpublicarweb = CursorUtil.getColumnIndexOrThrow(_cursor, "bpublicarweb");
      final int _cursorIndexOfRcantunidadesporbulto = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantunidadesporbulto");
      final int _cursorIndexOfIcantminimaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantminimaopcionales");
      final int _cursorIndexOfIcantmaximaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantmaximaopcionales");
      final int _cursorIndexOfSagruparpor = CursorUtil.getColumnIndexOrThrow(_cursor, "sagruparpor");
      final int _cursorIndexOfSescala = CursorUtil.getColumnIndexOrThrow(_cursor, "sescala");
      final int _cursorIndexOfRpreciou8 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou8");
      final int _cursorIndexOfRpreciou9 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou9");
      final Productos _result;
      // moveToFirst is false only for an empty result; with LIMIT 1 at most one row is ever read.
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
        final String _tmpScodproducto;
        if (_cursor.isNull(_cursorIndexOfScodproducto)) {
          _tmpScodproducto = null;
        } else {
          _tmpScodproducto = _cursor.getString(_cursorIndexOfScodproducto);
        }
        final String _tmpSean;
        if (_cursor.isNull(_cursorIndexOfSean)) {
          _tmpSean = null;
        } else {
          _tmpSean = _cursor.getString(_cursorIndexOfSean);
        }
        final String _tmpSean2;
        if (_cursor.isNull(_cursorIndexOfSean2)) {
          _tmpSean2 = null;
        } else {
          _tmpSean2 = _cursor.getString(_cursorIndexOfSean2);
        }
        final String _tmpSurlimage1;
        if (_cursor.isNull(_cursorIndexOfSurlimage1)) {
          _tmpSurlimage1 = null;
        } else {
          _tmpSurlimage1 = _cursor.getString(_cursorIndexOfSurlimage1);
        }
        final Integer _tmpIdiasdestock;
        if (_cursor.isNull(_cursorIndexOfIdiasdestock)) {
          _tmpIdiasdestock = null;
        } else {
          _tmpIdiasdestock = _cursor.getInt(_cursorIndexOfIdiasdestock);
        }
        final Integer _tmpItag;
        if (_cursor.isNull(_cursorIndexOfItag)) {
          _tmpItag = null;
        } else {
          _tmpItag = _cursor.getInt(_cursorIndexOfItag);
        }
        final String _tmpSnombre;
        if (_cursor.isNull(_cursorIndexOfSnombre)) {
          _tmpSnombre = null;
        } else {
          _tmpSnombre = _cursor.getString(_cursorIndexOfSnombre);
        }
        final double _tmpRpreciou;
        _tmpRpreciou = _cursor.getDouble(_cursorIndexOfRpreciou);
        final Double _tmpRpreciou2;
        if (_cursor.isNull(_cursorIndexOfRpreciou2)) {
          _tmpRpreciou2 = null;
        } else {
          _tmpRpreciou2 = _cursor.getDouble(_cursorIndexOfRpreciou2);
        }
        final Double _tmpRpreciou3;
        if (_cursor.isNull(_cursorIndexOfRpreciou3)) {
          _tmpRpreciou3 = null;
        } else {
          _tmpRpreciou3 = _cursor.getDouble(_cursorIndexOfRpreciou3);
        }
        final Double _tmpRpreciou4;
        if (_cursor.isNull(_cursorIndexOfRpreciou4)) {
          _tmpRpreciou4 = null;
        } else {
          _tmpRpreciou4 = _cursor.getDouble(_cursorIndexOfRpreciou4);
        }
        final Double _tmpRpreciou5;
        if (_cursor.isNull(_cursorIndexOfRpreciou5)) {
          _tmpRpreciou5 = null;
        } else {
          _tmpRpreciou5 = _cursor.getDouble(_cursorIndexOfRpreciou5);
        }
        final Double _tmpRpreciou6;
        if (_cursor.isNull(_cursorIndexOfRpreciou6)) {
          _tmpRpreciou6 = null;
        } else {
          _tmpRpreciou6 = _cursor.getDouble(_cursorIndexOfRpreciou6);
        }
        final Double _tmpRpreciou7;
        if (_cursor.isNull(_cursorIndexOfRpreciou7)) {
          _tmpRpreciou7 = null;
        } else {
          _tmpRpreciou7 = _cursor.getDouble(_cursorIndexOfRpreciou7);
        }
        final Integer _tmpIdecimales;
        if (_cursor.isNull(_cursorIndexOfIdecimales)) {
          _tmpIdecimales = null;
        } else {
          _tmpIdecimales = _cursor.getInt(_cursorIndexOfIdecimales);
        }
        final Integer _tmpIplunumber;
        if (_cursor.isNull(_cursorIndexOfIplunumber)) {
          _tmpIplunumber = null;
        } else {
          _tmpIplunumber = _cursor.getInt(_cursorIndexOfIplunumber);
        }
        final String _tmpSplutext;
        if (_cursor.isNull(_cursorIndexOfSplutext)) {
          _tmpSplutext = null;
        } else {
          _tmpSplutext = _cursor.getString(_cursorIndexOfSplutext);
        }
        final Double _tmpRcostou;
        if (_cursor.isNull(_cursorIndexOfRcostou)) {
          _tmpRcostou = null;
        } else {
          _tmpRcostou = _cursor.getDouble(_cursorIndexOfRcostou);
        }
        final Double _tmpRmargenganancia;
        if (_cursor.isNull(_cursorIndexOfRmargenganancia)) {
          _tmpRmargenganancia = null;
        } else {
          _tmpRmargenganancia = _cursor.getDouble(_cursorIndexOfRmargenganancia);
        }
        final Double _tmpRstock;
        if (_cursor.isNull(_cursorIndexOfRstock)) {
          _tmpRstock = null;
        } else {
          _tmpRstock = _cursor.getDouble(_cursorIndexOfRstock);
        }
        final Double _tmpRporciva;
        if (_cursor.isNull(_cursorIndexOfRporciva)) {
          _tmpRporciva = null;
        } else {
          _tmpRporciva = _cursor.getDouble(_cursorIndexOfRporciva);
        }
        final Double _tmpRporcdgr;
        if (_cursor.isNull(_cursorIndexOfRporcdgr)) {
          _tmpRporcdgr = null;
        } else {
          _tmpRporcdgr = _cursor.getDouble(_cursorIndexOfRporcdgr);
        }
        final Double _tmpRvalorimpinterno;
        if (_cursor.isNull(_cursorIndexOfRvalorimpinterno)) {
          _tmpRvalorimpinterno = null;
        } else {
          _tmpRvalorimpinterno = _cursor.getDouble(_cursorIndexOfRvalorimpinterno);
        }
        final String _tmpIdproveedor;
        if (_cursor.isNull(_cursorIndexOfIdproveedor)) {
          _tmpIdproveedor = null;
        } else {
          _tmpIdproveedor = _cursor.getString(_cursorIndexOfIdproveedor);
        }
        // bactivo is returned as stored, so callers of this lookup must check it themselves if
        // inactive rows matter.
        final String _tmpBactivo;
        if (_cursor.isNull(_cursorIndexOfBactivo)) {
          _tmpBactivo = null;
        } else {
          _tmpBactivo = _cursor.getString(_cursorIndexOfBactivo);
        }
        final Double _tmpRstockminimo;
        if (_cursor.isNull(_cursorIndexOfRstockminimo)) {
          _tmpRstockminimo = null;
        } else {
          _tmpRstockminimo = _cursor.getDouble(_cursorIndexOfRstockminimo);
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
        // deletedon is not filtered here, so a non-null value in the returned entity tells the
        // caller the row was soft-deleted.
        final String _tmpDeletedon;
        if (_cursor.isNull(_cursorIndexOfDeletedon)) {
          _tmpDeletedon = null;
        } else {
          _tmpDeletedon = _cursor.getString(_cursorIndexOfDeletedon);
        }
        final String _tmpStipoproducto;
        if (_cursor.isNull(_cursorIndexOfStipoproducto)) {
          _tmpStipoproducto = null;
        } else {
          _tmpStipoproducto = _cursor.getString(_cursorIndexOfStipoproducto);
        }
        final String _tmpBfavorito;
        if (_cursor.isNull(_cursorIndexOfBfavorito)) {
          _tmpBfavorito = null;
        } else {
          _tmpBfavorito = _cursor.getString(_cursorIndexOfBfavorito);
        }
        final Integer _tmpIcanventas;
        if (_cursor.isNull(_cursorIndexOfIcanventas)) {
          _tmpIcanventas = null;
        } else {
          _tmpIcanventas = _cursor.getInt(_cursorIndexOfIcanventas);
        }
        final String _tmpSfamilia;
        if (_cursor.isNull(_cursorIndexOfSfamilia)) {
          _tmpSfamilia = null;
        } else {
          _tmpSfamilia = _cursor.getString(_cursorIndexOfSfamilia);
        }
        final String _tmpIdfamilia;
        if (_cursor.isNull(_cursorIndexOfIdfamilia)) {
          _tmpIdfamilia = null;
        } else {
          _tmpIdfamilia = _cursor.getString(_cursorIndexOfIdfamilia);
        }
        final double _tmpRtopedescuento;
        _tmpRtopedescuento = _cursor.getDouble(_cursorIndexOfRtopedescuento);
        final String _tmpSdescripcion;
        if (_cursor.isNull(_cursorIndexOfSdescripcion)) {
          _tmpSdescripcion = null;
        } else {
          _tmpSdescripcion = _cursor.getString(_cursorIndexOfSdescripcion);
        }
        final String _tmpBesfraccionado;
        if (_cursor.isNull(_cursorIndexOfBesfraccionado)) {
          _tmpBesfraccionado = null;
        } else {
          _tmpBesfraccionado = _cursor.getString(_cursorIndexOfBesfraccionado);
        }
        final Integer _tmpIpuntosfidelizacion;
        if (_cursor.isNull(_cursorIndexOfIpuntosfidelizacion)) {
          _tmpIpuntosfidelizacion = null;
        } else {
          _tmpIpuntosfidelizacion = _cursor.getInt(_cursorIndexOfIpuntosfidelizacion);
        }
        final String _tmpBpublicarweb;
        if (_cursor.isNull(_cursorIndexOfBpublicarweb)) {
          _tmpBpublicarweb = null;
        } else {
          _tmpBpublicarweb = _cursor.getString(_cursorIndexOfBpublicarweb);
        }
        final Double _tmpRcantunidadesporbulto;
        if (_cursor.isNull(_cursorIndexOfRcantunidadesporbulto)) {
          _tmpRcantunidadesporbulto = null;
        } else {
          _tmpRcantunidadesporbulto = _cursor.getDouble(_cursorIndexOfRcantunidadesporbulto);
        }
        final Integer _tmpIcantminimaopcionales;
        if (_cursor.isNull(_cursorIndexOfIcantminimaopcionales)) {
          _tmpIcantminimaopcionales = null;
        } else {
          _tmpIcantminimaopcionales = _cursor.getInt(_cursorIndexOfIcantminimaopcionales);
        }
        final Integer _tmpIcantmaximaopcionales;
        if (_cursor.isNull(_cursorIndexOfIcantmaximaopcionales)) {
          _tmpIcantmaximaopcionales = null;
        } else {
          _tmpIcantmaximaopcionales = _cursor.getInt(_cursorIndexOfIcantmaximaopcionales);
        }
        final String _tmpSagruparpor;
        if (_cursor.isNull(_cursorIndexOfSagruparpor)) {
          _tmpSagruparpor = null;
        } else {
          _tmpSagruparpor = _cursor.getString(_cursorIndexOfSagruparpor);
        }
        final String _tmpSescala;
        if (_cursor.isNull(_cursorIndexOfSescala)) {
          _tmpSescala = null;
        } else {
          _tmpSescala = _cursor.getString(_cursorIndexOfSescala);
        }
        final Double _tmpRpreciou8;
        if (_cursor.isNull(_cursorIndexOfRpreciou8)) {
          _tmpRpreciou8 = null;
        } else {
          _tmpRpreciou8 = _cursor.getDouble(_cursorIndexOfRpreciou8);
        }
        final Double _tmpRpreciou9;
        if (_cursor.isNull(_cursorIndexOfRpreciou9)) {
          _tmpRpreciou9 = null;
        } else {
          _tmpRpreciou9 = _cursor.getDouble(_cursorIndexOfRpreciou9);
        }
        _result = new Productos(_tmpId,_tmpIdempresa,_tmpScodproducto,_tmpSean,_tmpSean2,_tmpSurlimage1,_tmpIdiasdestock,_tmpItag,_tmpSnombre,_tmpRpreciou,_tmpRpreciou2,_tmpRpreciou3,_tmpRpreciou4,_tmpRpreciou5,_tmpRpreciou6,_tmpRpreciou7,_tmpIdecimales,_tmpIplunumber,_tmpSplutext,_tmpRcostou,_tmpRmargenganancia,_tmpRstock,_tmpRporciva,_tmpRporcdgr,_tmpRvalorimpinterno,_tmpIdproveedor,_tmpBactivo,_tmpRstockminimo,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpStipoproducto,_tmpBfavorito,_tmpIcanventas,_tmpSfamilia,_tmpIdfamilia,_tmpRtopedescuento,_tmpSdescripcion,_tmpBesfraccionado,_tmpIpuntosfidelizacion,_tmpBpublicarweb,_tmpRcantunidadesporbulto,_tmpIcantminimaopcionales,_tmpIcantmaximaopcionales,_tmpSagruparpor,_tmpSescala,_tmpRpreciou8,_tmpRpreciou9);
      } else {
        // No matching row gives null rather than an exception; callers must handle that case.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Cursor and query are freed in finally on both the found and not-found paths.
      _statement.release();
    }
  }

  // Finds the first not-deleted row whose scodproducto equals the given text, whatever its
  // bactivo. Despite the name it matches on the product code, not on snombre. With several
  // matches, LIMIT 1 and no ORDER BY leave the choice of row to SQLite.
  @Override
  public Productos traerProductoNombre(final String scodproducto) {
    final String _sql = "SELECT * from Productos WHERE scodproducto = ? AND deletedon is NULL LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null code binds NULL, which matches nothing, so the result is null.
    if (scodproducto == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scodproducto);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
      final int _cursorIndexOfScodproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "scodproducto");
      final int _cursorIndexOfSean = CursorUtil.getColumnIndexOrThrow(_cursor, "sean");
      final int _cursorIndexOfSean2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sean2");
      final int _cursorIndexOfSurlimage1 = CursorUtil.getColumnIndexOrThrow(_cursor, "surlimage1");
      final int _cursorIndexOfIdiasdestock = CursorUtil.getColumnIndexOrThrow(_cursor, "idiasdestock");
      final int _cursorIndexOfItag = CursorUtil.getColumnIndexOrThrow(_cursor, "itag");
      final int _cursorIndexOfSnombre = CursorUtil.getColumnIndexOrThrow(_cursor, "snombre");
      final int _cursorIndexOfRpreciou = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou");
      final int _cursorIndexOfRpreciou2 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou2");
      final int _cursorIndexOfRpreciou3 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou3");
      final int _cursorIndexOfRpreciou4 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou4");
      final int _cursorIndexOfRpreciou5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou5");
      final int _cursorIndexOfRpreciou6 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou6");
      final int _cursorIndexOfRpreciou7 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou7");
      final int _cursorIndexOfIdecimales = CursorUtil.getColumnIndexOrThrow(_cursor, "idecimales");
      final int _cursorIndexOfIplunumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iplunumber");
      final int _cursorIndexOfSplutext = CursorUtil.getColumnIndexOrThrow(_cursor, "splutext");
      final int _cursorIndexOfRcostou = CursorUtil.getColumnIndexOrThrow(_cursor, "rcostou");
      final int _cursorIndexOfRmargenganancia = CursorUtil.getColumnIndexOrThrow(_cursor, "rmargenganancia");
      final int _cursorIndexOfRstock = CursorUtil.getColumnIndexOrThrow(_cursor, "rstock");
      final int _cursorIndexOfRporciva = CursorUtil.getColumnIndexOrThrow(_cursor, "rporciva");
      final int _cursorIndexOfRporcdgr = CursorUtil.getColumnIndexOrThrow(_cursor, "rporcdgr");
      final int _cursorIndexOfRvalorimpinterno = CursorUtil.getColumnIndexOrThrow(_cursor, "rvalorimpinterno");
      final int _cursorIndexOfIdproveedor = CursorUtil.getColumnIndexOrThrow(_cursor, "idproveedor");
      final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
      final int _cursorIndexOfRstockminimo = CursorUtil.getColumnIndexOrThrow(_cursor, "rstockminimo");
      final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
      final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
      final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
      final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
      final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
      final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
      final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
      final int _cursorIndexOfStipoproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "stipoproducto");
      final int _cursorIndexOfBfavorito = CursorUtil.getColumnIndexOrThrow(_cursor, "bfavorito");
      final int _cursorIndexOfIcanventas = CursorUtil.getColumnIndexOrThrow(_cursor, "icanventas");
      final int _cursorIndexOfSfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "sfamilia");
      final int _cursorIndexOfIdfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "idfamilia");
      final int _cursorIndexOfRtopedescuento = CursorUtil.getColumnIndexOrThrow(_cursor, "rtopedescuento");
      final int _cursorIndexOfSdescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdescripcion");
      final int _cursorIndexOfBesfraccionado = CursorUtil.getColumnIndexOrThrow(_cursor, "besfraccionado");
      final int _cursorIndexOfIpuntosfidelizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ipuntosfidelizacion");
      final int _cursorIndexOfBpublicarweb = CursorUtil.getColumnIndexOrThrow(_cursor, "bpublicarweb");
      final int _cursorIndexOfRcantunidadesporbulto = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantunidadesporbulto");
      final int _cursorIndexOfIcantminimaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantminimaopcionales");
      final int _cursorIndexOfIcantmaximaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantmaximaopcionales");
      final int _cursorIndexOfSagruparpor = CursorUtil.getColumnIndexOrThrow(_cursor, "sagruparpor");
      final int _cursorIndexOfSescala = CursorUtil.getColumnIndexOrThrow(_cursor, "sescala");
      final int _cursorIndexOfRpreciou8 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou8");
      final int _cursorIndexOfRpreciou9 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou9");
      final Productos _result;
      // The single row, if present, is mapped with the same column handling as the list readers.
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
        final String _tmpScodproducto;
        if (_cursor.isNull(_cursorIndexOfScodproducto)) {
          _tmpScodproducto = null;
        } else {
          _tmpScodproducto = _cursor.getString(_cursorIndexOfScodproducto);
        }
        final String _tmpSean;
        if (_cursor.isNull(_cursorIndexOfSean)) {
          _tmpSean = null;
        } else {
          _tmpSean = _cursor.getString(_cursorIndexOfSean);
        }
        final String _tmpSean2;
        if (_cursor.isNull(_cursorIndexOfSean2)) {
          _tmpSean2 = null;
        } else {
          _tmpSean2 = _cursor.getString(_cursorIndexOfSean2);
        }
        final String _tmpSurlimage1;
        if (_cursor.isNull(_cursorIndexOfSurlimage1)) {
          _tmpSurlimage1 = null;
        } else {
          _tmpSurlimage1 = _cursor.getString(_cursorIndexOfSurlimage1);
        }
        final Integer _tmpIdiasdestock;
        if (_cursor.isNull(_cursorIndexOfIdiasdestock)) {
          _tmpIdiasdestock = null;
        } else {
          _tmpIdiasdestock = _cursor.getInt(_cursorIndexOfIdiasdestock);
        }
        final Integer _tmpItag;
        if (_cursor.isNull(_cursorIndexOfItag)) {
          _tmpItag = null;
        } else {
          _tmpItag = _cursor.getInt(_cursorIndexOfItag);
        }
        final String _tmpSnombre;
        if (_cursor.isNull(_cursorIndexOfSnombre)) {
          _tmpSnombre = null;
        } else {
          _tmpSnombre = _cursor.getString(_cursorIndexOfSnombre);
        }
        final double _tmpRpreciou;
        _tmpRpreciou = _cursor.getDouble(_cursorIndexOfRpreciou);
        final Double _tmpRpreciou2;
        if (_cursor.isNull(_cursorIndexOfRpreciou2)) {
          _tmpRpreciou2 = null;
        } else {
          _tmpRpreciou2 = _cursor.getDouble(_cursorIndexOfRpreciou2);
        }
        final Double _tmpRpreciou3;
        if (_cursor.isNull(_cursorIndexOfRpreciou3)) {
          _tmpRpreciou3 = null;
        } else {
          _tmpRpreciou3 = _cursor.getDouble(_cursorIndexOfRpreciou3);
        }
        final Double _tmpRpreciou4;
        if (_cursor.isNull(_cursorIndexOfRpreciou4)) {
          _tmpRpreciou4 = null;
        } else {
          _tmpRpreciou4 = _cursor.getDouble(_cursorIndexOfRpreciou4);
        }
        final Double _tmpRpreciou5;
        if (_cursor.isNull(_cursorIndexOfRpreciou5)) {
          _tmpRpreciou5 = null;
        } else {
          _tmpRpreciou5 = _cursor.getDouble(_cursorIndexOfRpreciou5);
        }
        final Double _tmpRpreciou6;
        if (_cursor.isNull(_cursorIndexOfRpreciou6)) {
          _tmpRpreciou6 = null;
        } else {
          _tmpRpreciou6 = _cursor.getDouble(_cursorIndexOfRpreciou6);
        }
        final Double _tmpRpreciou7;
        if (_cursor.isNull(_cursorIndexOfRpreciou7)) {
          _tmpRpreciou7 = null;
        } else {
          _tmpRpreciou7 = _cursor.getDouble(_cursorIndexOfRpreciou7);
        }
        final Integer _tmpIdecimales;
        if (_cursor.isNull(_cursorIndexOfIdecimales)) {
          _tmpIdecimales = null;
        } else {
          _tmpIdecimales = _cursor.getInt(_cursorIndexOfIdecimales);
        }
        final Integer _tmpIplunumber;
        if (_cursor.isNull(_cursorIndexOfIplunumber)) {
          _tmpIplunumber = null;
        } else {
          _tmpIplunumber = _cursor.getInt(_cursorIndexOfIplunumber);
        }
        final String _tmpSplutext;
        if (_cursor.isNull(_cursorIndexOfSplutext)) {
          _tmpSplutext = null;
        } else {
          _tmpSplutext = _cursor.getString(_cursorIndexOfSplutext);
        }
        final Double _tmpRcostou;
        if (_cursor.isNull(_cursorIndexOfRcostou)) {
          _tmpRcostou = null;
        } else {
          _tmpRcostou = _cursor.getDouble(_cursorIndexOfRcostou);
        }
        final Double _tmpRmargenganancia;
        if (_cursor.isNull(_cursorIndexOfRmargenganancia)) {
          _tmpRmargenganancia = null;
        } else {
          _tmpRmargenganancia = _cursor.getDouble(_cursorIndexOfRmargenganancia);
        }
        final Double _tmpRstock;
        if (_cursor.isNull(_cursorIndexOfRstock)) {
          _tmpRstock = null;
        } else {
          _tmpRstock = _cursor.getDouble(_cursorIndexOfRstock);
        }
        final Double _tmpRporciva;
        if (_cursor.isNull(_cursorIndexOfRporciva)) {
          _tmpRporciva = null;
        } else {
          _tmpRporciva = _cursor.getDouble(_cursorIndexOfRporciva);
        }
        final Double _tmpRporcdgr;
        if (_cursor.isNull(_cursorIndexOfRporcdgr)) {
          _tmpRporcdgr = null;
        } else {
          _tmpRporcdgr = _cursor.getDouble(_cursorIndexOfRporcdgr);
        }
        final Double _tmpRvalorimpinterno;
        if (_cursor.isNull(_cursorIndexOfRvalorimpinterno)) {
          _tmpRvalorimpinterno = null;
        } else {
          _tmpRvalorimpinterno = _cursor.getDouble(_cursorIndexOfRvalorimpinterno);
        }
        final String _tmpIdproveedor;
        if (_cursor.isNull(_cursorIndexOfIdproveedor)) {
          _tmpIdproveedor = null;
        } else {
          _tmpIdproveedor = _cursor.getString(_cursorIndexOfIdproveedor);
        }
        // An inactive row can come back from this lookup, since only deletedon is filtered;
        // bactivo tells the caller which case it is.
        final String _tmpBactivo;
        if (_cursor.isNull(_cursorIndexOfBactivo)) {
          _tmpBactivo = null;
        } else {
          _tmpBactivo = _cursor.getString(_cursorIndexOfBactivo);
        }
        final Double _tmpRstockminimo;
        if (_cursor.isNull(_cursorIndexOfRstockminimo)) {
          _tmpRstockminimo = null;
        } else {
          _tmpRstockminimo = _cursor.getDouble(_cursorIndexOfRstockminimo);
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
        final String _tmpStipoproducto;
        if (_cursor.isNull(_cursorIndexOfStipoproducto)) {
          _tmpStipoproducto = null;
        } else {
          _tmpStipoproducto = _cursor.getString(_cursorIndexOfStipoproducto);
        }
        final String _tmpBfavorito;
        if (_cursor.isNull(_cursorIndexOfBfavorito)) {
          _tmpBfavorito = null;
        } else {
          _tmpBfavorito = _cursor.getString(_cursorIndexOfBfavorito);
        }
        final Integer _tmpIcanventas;
        if (_cursor.isNull(_cursorIndexOfIcanventas)) {
          _tmpIcanventas = null;
        } else {
          _tmpIcanventas = _cursor.getInt(_cursorIndexOfIcanventas);
        }
        final String _tmpSfamilia;
        if (_cursor.isNull(_cursorIndexOfSfamilia)) {
          _tmpSfamilia = null;
        } else {
          _tmpSfamilia = _cursor.getString(_cursorIndexOfSfamilia);
        }
        final String _tmpIdfamilia;
        if (_cursor.isNull(_cursorIndexOfIdfamilia)) {
          _tmpIdfamilia = null;
        } else {
          _tmpIdfamilia = _cursor.getString(_cursorIndexOfIdfamilia);
        }
        final double _tmpRtopedescuento;
        _tmpRtopedescuento = _cursor.getDouble(_cursorIndexOfRtopedescuento);
        final String _tmpSdescripcion;
        if (_cursor.isNull(_cursorIndexOfSdescripcion)) {
          _tmpSdescripcion = null;
        } else {
          _tmpSdescripcion = _cursor.getString(_cursorIndexOfSdescripcion);
        }
        final String _tmpBesfraccionado;
        if (_cursor.isNull(_cursorIndexOfBesfraccionado)) {
          _tmpBesfraccionado = null;
        } else {
          _tmpBesfraccionado = _cursor.getString(_cursorIndexOfBesfraccionado);
        }
        final Integer _tmpIpuntosfidelizacion;
        if (_cursor.isNull(_cursorIndexOfIpuntosfidelizacion)) {
          _tmpIpuntosfidelizacion = null;
        } else {
          _tmpIpuntosfidelizacion = _cursor.getInt(_cursorIndexOfIpuntosfidelizacion);
        }
        final String _tmpBpublicarweb;
        if (_cursor.isNull(_cursorIndexOfBpublicarweb)) {
          _tmpBpublicarweb = null;
        } else {
          _tmpBpublicarweb = _cursor.getString(_cursorIndexOfBpublicarweb);
        }
        final Double _tmpRcantunidadesporbulto;
        if (_cursor.isNull(_cursorIndexOfRcantunidadesporbulto)) {
          _tmpRcantunidadesporbulto = null;
        } else {
          _tmpRcantunidadesporbulto = _cursor.getDouble(_cursorIndexOfRcantunidadesporbulto);
        }
        final Integer _tmpIcantminimaopcionales;
        if (_cursor.isNull(_cursorIndexOfIcantminimaopcionales)) {
          _tmpIcantminimaopcionales = null;
        } else {
          _tmpIcantminimaopcionales = _cursor.getInt(_cursorIndexOfIcantminimaopcionales);
        }
        final Integer _tmpIcantmaximaopcionales;
        if (_cursor.isNull(_cursorIndexOfIcantmaximaopcionales)) {
          _tmpIcantmaximaopcionales = null;
        } else {
          _tmpIcantmaximaopcionales = _cursor.getInt(_cursorIndexOfIcantmaximaopcionales);
        }
        final String _tmpSagruparpor;
        if (_cursor.isNull(_cursorIndexOfSagruparpor)) {
          _tmpSagruparpor = null;
        } else {
          _tmpSagruparpor = _cursor.getString(_cursorIndexOfSagruparpor);
        }
        final String _tmpSescala;
        if (_cursor.isNull(_cursorIndexOfSescala)) {
          _tmpSescala = null;
        } else {
          _tmpSescala = _cursor.getString(_cursorIndexOfSescala);
        }
        final Double _tmpRpreciou8;
        if (_cursor.isNull(_cursorIndexOfRpreciou8)) {
          _tmpRpreciou8 = null;
        } else {
          _tmpRpreciou8 = _cursor.getDouble(_cursorIndexOfRpreciou8);
        }
        final Double _tmpRpreciou9;
        if (_cursor.isNull(_cursorIndexOfRpreciou9)) {
          _tmpRpreciou9 = null;
        } else {
          _tmpRpreciou9 = _cursor.getDouble(_cursorIndexOfRpreciou9);
        }
        _result = new Productos(_tmpId,_tmpIdempresa,_tmpScodproducto,_tmpSean,_tmpSean2,_tmpSurlimage1,_tmpIdiasdestock,_tmpItag,_tmpSnombre,_tmpRpreciou,_tmpRpreciou2,_tmpRpreciou3,_tmpRpreciou4,_tmpRpreciou5,_tmpRpreciou6,_tmpRpreciou7,_tmpIdecimales,_tmpIplunumber,_tmpSplutext,_tmpRcostou,_tmpRmargenganancia,_tmpRstock,_tmpRporciva,_tmpRporcdgr,_tmpRvalorimpinterno,_tmpIdproveedor,_tmpBactivo,_tmpRstockminimo,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpStipoproducto,_tmpBfavorito,_tmpIcanventas,_tmpSfamilia,_tmpIdfamilia,_tmpRtopedescuento,_tmpSdescripcion,_tmpBesfraccionado,_tmpIpuntosfidelizacion,_tmpBpublicarweb,_tmpRcantunidadesporbulto,_tmpIcantminimaopcionales,_tmpIcantmaximaopcionales,_tmpSagruparpor,_tmpSescala,_tmpRpreciou8,_tmpRpreciou9);
      } else {
        // null means no live row carries this code; a soft-deleted row with the code still yields
        // null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Rows still missing an insertedon or an updatedon mark, with no filter on deletedon or bactivo,
  // so deleted and inactive rows are included. A row with insertedon set and updatedon NULL
  // qualifies; one with both set does not.
  @Override
  public List<Productos> traerParaCargarEnApi() {
    // OR inside the parentheses means a row with both marks NULL is also included, once.
    final String _sql = "SELECT * FROM Productos WHERE (insertedon IS NULL OR updatedon IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if called inside a suspending transaction; otherwise the read blocks the calling
    // thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
      final int _cursorIndexOfScodproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "scodproducto");
      final int _cursorIndexOfSean = CursorUtil.getColumnIndexOrThrow(_cursor, "sean");
      final int _cursorIndexOfSean2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sean2");
      final int _cursorIndexOfSurlimage1 = CursorUtil.getColumnIndexOrThrow(_cursor, "surlimage1");
      final int _cursorIndexOfIdiasdestock = CursorUtil.getColumnIndexOrThrow(_cursor, "idiasdestock");
      final int _cursorIndexOfItag = CursorUtil.getColumnIndexOrThrow(_cursor, "itag");
      final int _cursorIndexOfSnombre = CursorUtil.getColumnIndexOrThrow(_cursor, "snombre");
      final int _cursorIndexOfRpreciou = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou");
      final int _cursorIndexOfRpreciou2 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou2");
      final int _cursorIndexOfRpreciou3 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou3");
      final int _cursorIndexOfRpreciou4 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou4");
      final int _cursorIndexOfRpreciou5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou5");
      final int _cursorIndexOfRpreciou6 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou6");
      final int _cursorIndexOfRpreciou7 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou7");
      final int _cursorIndexOfIdecimales = CursorUtil.getColumnIndexOrThrow(_cursor, "idecimales");
      final int _cursorIndexOfIplunumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iplunumber");
      final int _cursorIndexOfSplutext = CursorUtil.getColumnIndexOrThrow(_cursor, "splutext");
      final int _cursorIndexOfRcostou = CursorUtil.getColumnIndexOrThrow(_cursor, "rcostou");
      final int _cursorIndexOfRmargenganancia = CursorUtil.getColumnIndexOrThrow(_cursor, "rmargenganancia");
      final int _cursorIndexOfRstock = CursorUtil.getColumnIndexOrThrow(_cursor, "rstock");
      final int _cursorIndexOfRporciva = CursorUtil.getColumnIndexOrThrow(_cursor, "rporciva");
      final int _cursorIndexOfRporcdgr = CursorUtil.getColumnIndexOrThrow(_cursor, "rporcdgr");
      final int _cursorIndexOfRvalorimpinterno = CursorUtil.getColumnIndexOrThrow(_cursor, "rvalorimpinterno");
      final int _cursorIndexOfIdproveedor = CursorUtil.getColumnIndexOrThrow(_cursor, "idproveedor");
      final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
      final int _cursorIndexOfRstockminimo = CursorUtil.getColumnIndexOrThrow(_cursor, "rstockminimo");
      final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
      final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
      final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
      final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
      final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
      final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
      final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
      final int _cursorIndexOfStipoproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "stipoproducto");
      final int _cursorIndexOfBfavorito = CursorUtil.getColumnIndexOrThrow(_cursor, "bfavorito");
      final int _cursorIndexOfIcanventas = CursorUtil.getColumnIndexOrThrow(_cursor, "icanventas");
      final int _cursorIndexOfSfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "sfamilia");
      final int _cursorIndexOfIdfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "idfamilia");
      final int _cursorIndexOfRtopedescuento = CursorUtil.getColumnIndexOrThrow(_cursor, "rtopedescuento");
      final int _cursorIndexOfSdescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdescripcion");
      final int _cursorIndexOfBesfraccionado = CursorUtil.getColumnIndexOrThrow(_cursor, "besfraccionado");
      final int _cursorIndexOfIpuntosfidelizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ipuntosfidelizacion");
      final int _cursorIndexOfBpublicarweb = CursorUtil.getColumnIndexOrThrow(_cursor, "bpublicarweb");
      final int _cursorIndexOfRcantunidadesporbulto = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantunidadesporbulto");
      final int _cursorIndexOfIcantminimaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantminimaopcionales");
      final int _cursorIndexOfIcantmaximaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantmaximaopcionales");
      final int _cursorIndexOfSagruparpor = CursorUtil.getColumnIndexOrThrow(_cursor, "sagruparpor");
      final int _cursorIndexOfSescala = CursorUtil.getColumnIndexOrThrow(_cursor, "sescala");
      final int _cursorIndexOfRpreciou8 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou8");
      final int _cursorIndexOfRpreciou9 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou9");
      // No matching rows give an empty list, so a caller can loop over the result without a null
      // check.
      final List<Productos> _result = new ArrayList<Productos>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Productos _item;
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
        final String _tmpScodproducto;
        if (_cursor.isNull(_cursorIndexOfScodproducto)) {
          _tmpScodproducto = null;
        } else {
          _tmpScodproducto = _cursor.getString(_cursorIndexOfScodproducto);
        }
        final String _tmpSean;
        if (_cursor.isNull(_cursorIndexOfSean)) {
          _tmpSean = null;
        } else {
          _tmpSean = _cursor.getString(_cursorIndexOfSean);
        }
        final String _tmpSean2;
        if (_cursor.isNull(_cursorIndexOfSean2)) {
          _tmpSean2 = null;
        } else {
          _tmpSean2 = _cursor.getString(_cursorIndexOfSean2);
        }
        final String _tmpSurlimage1;
        if (_cursor.isNull(_cursorIndexOfSurlimage1)) {
          _tmpSurlimage1 = null;
        } else {
          _tmpSurlimage1 = _cursor.getString(_cursorIndexOfSurlimage1);
        }
        final Integer _tmpIdiasdestock;
        if (_cursor.isNull(_cursorIndexOfIdiasdestock)) {
          _tmpIdiasdestock = null;
        } else {
          _tmpIdiasdestock = _cursor.getInt(_cursorIndexOfIdiasdestock);
        }
        final Integer _tmpItag;
        if (_cursor.isNull(_cursorIndexOfItag)) {
          _tmpItag = null;
        } else {
          _tmpItag = _cursor.getInt(_cursorIndexOfItag);
        }
        final String _tmpSnombre;
        if (_cursor.isNull(_cursorIndexOfSnombre)) {
          _tmpSnombre = null;
        } else {
          _tmpSnombre = _cursor.getString(_cursorIndexOfSnombre);
        }
        final double _tmpRpreciou;
        _tmpRpreciou = _cursor.getDouble(_cursorIndexOfRpreciou);
        final Double _tmpRpreciou2;
        if (_cursor.isNull(_cursorIndexOfRpreciou2)) {
          _tmpRpreciou2 = null;
        } else {
          _tmpRpreciou2 = _cursor.getDouble(_cursorIndexOfRpreciou2);
        }
        final Double _tmpRpreciou3;
        if (_cursor.isNull(_cursorIndexOfRpreciou3)) {
          _tmpRpreciou3 = null;
        } else {
          _tmpRpreciou3 = _cursor.getDouble(_cursorIndexOfRpreciou3);
        }
        final Double _tmpRpreciou4;
        if (_cursor.isNull(_cursorIndexOfRpreciou4)) {
          _tmpRpreciou4 = null;
        } else {
          _tmpRpreciou4 = _cursor.getDouble(_cursorIndexOfRpreciou4);
        }
        final Double _tmpRpreciou5;
        if (_cursor.isNull(_cursorIndexOfRpreciou5)) {
          _tmpRpreciou5 = null;
        } else {
          _tmpRpreciou5 = _cursor.getDouble(_cursorIndexOfRpreciou5);
        }
        final Double _tmpRpreciou6;
        if (_cursor.isNull(_cursorIndexOfRpreciou6)) {
          _tmpRpreciou6 = null;
        } else {
          _tmpRpreciou6 = _cursor.getDouble(_cursorIndexOfRpreciou6);
        }
        final Double _tmpRpreciou7;
        if (_cursor.isNull(_cursorIndexOfRpreciou7)) {
          _tmpRpreciou7 = null;
        } else {
          _tmpRpreciou7 = _cursor.getDouble(_cursorIndexOfRpreciou7);
        }
        final Integer _tmpIdecimales;
        if (_cursor.isNull(_cursorIndexOfIdecimales)) {
          _tmpIdecimales = null;
        } else {
          _tmpIdecimales = _cursor.getInt(_cursorIndexOfIdecimales);
        }
        final Integer _tmpIplunumber;
        if (_cursor.isNull(_cursorIndexOfIplunumber)) {
          _tmpIplunumber = null;
        } else {
          _tmpIplunumber = _cursor.getInt(_cursorIndexOfIplunumber);
        }
        final String _tmpSplutext;
        if (_cursor.isNull(_cursorIndexOfSplutext)) {
          _tmpSplutext = null;
        } else {
          _tmpSplutext = _cursor.getString(_cursorIndexOfSplutext);
        }
        final Double _tmpRcostou;
        if (_cursor.isNull(_cursorIndexOfRcostou)) {
          _tmpRcostou = null;
        } else {
          _tmpRcostou = _cursor.getDouble(_cursorIndexOfRcostou);
        }
        final Double _tmpRmargenganancia;
        if (_cursor.isNull(_cursorIndexOfRmargenganancia)) {
          _tmpRmargenganancia = null;
        } else {
          _tmpRmargenganancia = _cursor.getDouble(_cursorIndexOfRmargenganancia);
        }
        final Double _tmpRstock;
        if (_cursor.isNull(_cursorIndexOfRstock)) {
          _tmpRstock = null;
        } else {
          _tmpRstock = _cursor.getDouble(_cursorIndexOfRstock);
        }
        final Double _tmpRporciva;
        if (_cursor.isNull(_cursorIndexOfRporciva)) {
          _tmpRporciva = null;
        } else {
          _tmpRporciva = _cursor.getDouble(_cursorIndexOfRporciva);
        }
        final Double _tmpRporcdgr;
        if (_cursor.isNull(_cursorIndexOfRporcdgr)) {
          _tmpRporcdgr = null;
        } else {
          _tmpRporcdgr = _cursor.getDouble(_cursorIndexOfRporcdgr);
        }
        final Double _tmpRvalorimpinterno;
        if (_cursor.isNull(_cursorIndexOfRvalorimpinterno)) {
          _tmpRvalorimpinterno = null;
        } else {
          _tmpRvalorimpinterno = _cursor.getDouble(_cursorIndexOfRvalorimpinterno);
        }
        final String _tmpIdproveedor;
        if (_cursor.isNull(_cursorIndexOfIdproveedor)) {
          _tmpIdproveedor = null;
        } else {
          _tmpIdproveedor = _cursor.getString(_cursorIndexOfIdproveedor);
        }
        final String _tmpBactivo;
        if (_cursor.isNull(_cursorIndexOfBactivo)) {
          _tmpBactivo = null;
        } else {
          _tmpBactivo = _cursor.getString(_cursorIndexOfBactivo);
        }
        final Double _tmpRstockminimo;
        if (_cursor.isNull(_cursorIndexOfRstockminimo)) {
          _tmpRstockminimo = null;
        } else {
          _tmpRstockminimo = _cursor.getDouble(_cursorIndexOfRstockminimo);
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
        // insertedon and updatedon are read back as stored, so a caller can see which of the two
        // marks is missing on each row.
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
        // deletedon is carried through, letting a caller tell rows that were soft-deleted apart
        // from live ones in this result.
        final String _tmpDeletedon;
        if (_cursor.isNull(_cursorIndexOfDeletedon)) {
          _tmpDeletedon = null;
        } else {
          _tmpDeletedon = _cursor.getString(_cursorIndexOfDeletedon);
        }
        final String _tmpStipoproducto;
        if (_cursor.isNull(_cursorIndexOfStipoproducto)) {
          _tmpStipoproducto = null;
        } else {
          _tmpStipoproducto = _cursor.getString(_cursorIndexOfStipoproducto);
        }
        final String _tmpBfavorito;
        if (_cursor.isNull(_cursorIndexOfBfavorito)) {
          _tmpBfavorito = null;
        } else {
          _tmpBfavorito = _cursor.getString(_cursorIndexOfBfavorito);
        }
        final Integer _tmpIcanventas;
        if (_cursor.isNull(_cursorIndexOfIcanventas)) {
          _tmpIcanventas = null;
        } else {
          _tmpIcanventas = _cursor.getInt(_cursorIndexOfIcanventas);
        }
        final String _tmpSfamilia;
        if (_cursor.isNull(_cursorIndexOfSfamilia)) {
          _tmpSfamilia = null;
        } else {
          _tmpSfamilia = _cursor.getString(_cursorIndexOfSfamilia);
        }
        final String _tmpIdfamilia;
        if (_cursor.isNull(_cursorIndexOfIdfamilia)) {
          _tmpIdfamilia = null;
        } else {
          _tmpIdfamilia = _cursor.getString(_cursorIndexOfIdfamilia);
        }
        final double _tmpRtopedescuento;
        _tmpRtopedescuento = _cursor.getDouble(_cursorIndexOfRtopedescuento);
        final String _tmpSdescripcion;
        if (_cursor.isNull(_cursorIndexOfSdescripcion)) {
          _tmpSdescripcion = null;
        } else {
          _tmpSdescripcion = _cursor.getString(_cursorIndexOfSdescripcion);
        }
        final String _tmpBesfraccionado;
        if (_cursor.isNull(_cursorIndexOfBesfraccionado)) {
          _tmpBesfraccionado = null;
        } else {
          _tmpBesfraccionado = _cursor.getString(_cursorIndexOfBesfraccionado);
        }
        final Integer _tmpIpuntosfidelizacion;
        if (_cursor.isNull(_cursorIndexOfIpuntosfidelizacion)) {
          _tmpIpuntosfidelizacion = null;
        } else {
          _tmpIpuntosfidelizacion = _cursor.getInt(_cursorIndexOfIpuntosfidelizacion);
        }
        final String _tmpBpublicarweb;
        if (_cursor.isNull(_cursorIndexOfBpublicarweb)) {
          _tmpBpublicarweb = null;
        } else {
          _tmpBpublicarweb = _cursor.getString(_cursorIndexOfBpublicarweb);
        }
        final Double _tmpRcantunidadesporbulto;
        if (_cursor.isNull(_cursorIndexOfRcantunidadesporbulto)) {
          _tmpRcantunidadesporbulto = null;
        } else {
          _tmpRcantunidadesporbulto = _cursor.getDouble(_cursorIndexOfRcantunidadesporbulto);
        }
        final Integer _tmpIcantminimaopcionales;
        if (_cursor.isNull(_cursorIndexOfIcantminimaopcionales)) {
          _tmpIcantminimaopcionales = null;
        } else {
          _tmpIcantminimaopcionales = _cursor.getInt(_cursorIndexOfIcantminimaopcionales);
        }
        final Integer _tmpIcantmaximaopcionales;
        if (_cursor.isNull(_cursorIndexOfIcantmaximaopcionales)) {
          _tmpIcantmaximaopcionales = null;
        } else {
          _tmpIcantmaximaopcionales = _cursor.getInt(_cursorIndexOfIcantmaximaopcionales);
        }
        final String _tmpSagruparpor;
        if (_cursor.isNull(_cursorIndexOfSagruparpor)) {
          _tmpSagruparpor = null;
        } else {
          _tmpSagruparpor = _cursor.getString(_cursorIndexOfSagruparpor);
        }
        final String _tmpSescala;
        if (_cursor.isNull(_cursorIndexOfSescala)) {
          _tmpSescala = null;
        } else {
          _tmpSescala = _cursor.getString(_cursorIndexOfSescala);
        }
        final Double _tmpRpreciou8;
        if (_cursor.isNull(_cursorIndexOfRpreciou8)) {
          _tmpRpreciou8 = null;
        } else {
          _tmpRpreciou8 = _cursor.getDouble(_cursorIndexOfRpreciou8);
        }
        final Double _tmpRpreciou9;
        if (_cursor.isNull(_cursorIndexOfRpreciou9)) {
          _tmpRpreciou9 = null;
        } else {
          _tmpRpreciou9 = _cursor.getDouble(_cursorIndexOfRpreciou9);
        }
        // Every qualifying row is mapped in full; nothing here changes insertedon or updatedon, so
        // the same rows come back on the next call until something else sets both marks.
        _item = new Productos(_tmpId,_tmpIdempresa,_tmpScodproducto,_tmpSean,_tmpSean2,_tmpSurlimage1,_tmpIdiasdestock,_tmpItag,_tmpSnombre,_tmpRpreciou,_tmpRpreciou2,_tmpRpreciou3,_tmpRpreciou4,_tmpRpreciou5,_tmpRpreciou6,_tmpRpreciou7,_tmpIdecimales,_tmpIplunumber,_tmpSplutext,_tmpRcostou,_tmpRmargenganancia,_tmpRstock,_tmpRporciva,_tmpRporcdgr,_tmpRvalorimpinterno,_tmpIdproveedor,_tmpBactivo,_tmpRstockminimo,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpStipoproducto,_tmpBfavorito,_tmpIcanventas,_tmpSfamilia,_tmpIdfamilia,_tmpRtopedescuento,_tmpSdescripcion,_tmpBesfraccionado,_tmpIpuntosfidelizacion,_tmpBpublicarweb,_tmpRcantunidadesporbulto,_tmpIcantminimaopcionales,_tmpIcantmaximaopcionales,_tmpSagruparpor,_tmpSescala,_tmpRpreciou8,_tmpRpreciou9);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and query are freed in finally, also when mapping throws partway.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one more than the largest numeric scodproducto among not-deleted rows, as text. CAST
  // keeps a code's leading digits and turns text without any into 0, so codes '7', '12' and 'X9'
  // give a max of 12 and the result '13'. With no rows, max is NULL, coalesce turns it into 0, and
  // the result is '1'.
  @Override
  public String traerIdMasAlto() {
    final String _sql = "SELECT coalesce(max(CAST(scodproducto AS bigint)), 0) + 1 FROM Productos WHERE (deletedon IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if called inside a suspending transaction; otherwise it blocks while SQLite scans the
    // table.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // An aggregate without GROUP BY returns exactly one row, and coalesce keeps the value
      // non-null, so the null branches cover only an unexpected cursor.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          // getString renders the integer result as text; a result of 13 comes back as the string
          // 13.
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

  // Marks the listed ids inactive by setting bactivo to 'F', leaving deletedon alone. Rows it
  // touches drop out of idsActivos and the list queries, but traerProducto still finds them. The
  // SQL is built per call because the number of placeholders depends on the list size.
  @Override
  public Object desactivar(final List<String> ids, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The IN list is assembled as text, but only '?' placeholders are added to it; the id
        // values themselves go in through binding.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE Productos SET bactivo = 'F' WHERE id IN (");
        final int _inputSize = ids.size();
        // appendPlaceholders writes one ? per id, separated by commas, so 3 ids give IN (?,?,?)
        // and 0 ids give IN ().
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled for this call rather than taken from a shared statement, since each list size
        // needs different SQL.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Binding walks the list in iteration order, so the k-th id fills placeholder k; a null id
        // binds NULL, which matches no row.
        for (String _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // Only execution runs inside the transaction; building the SQL and binding happen before
        // it opens.
        __db.beginTransaction();
        try {
          // Ids with no matching row are ignored; the UPDATE changes only the rows it finds.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // No type converters are needed: every column maps straight to String, Integer, Double or
  // double.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
