package com.rallenix.ordenar.network

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ContentResolver
import android.content.ISyncContext
import android.content.ISyncAdapter
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import android.os.Process
import com.rallenix.ordenar.ACCOUNT_TYPE
import com.rallenix.ordenar.AUTHORITY
import com.rallenix.ordenar.database.POSBerryRoomDatabase
import com.rallenix.ordenar.syncadapter.SyncService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowContentResolver
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The periodic sync: the account and its periodic sync are set up, and a requested sync runs Sincro through the adapter. */
@RunWith(RobolectricTestRunner::class)
class SincroPeriodicaTest {

    @Test
    fun laSincronizacionPeriodicaQuedaRegistradaYUnPedidoCorreSincro() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val db: POSBerryRoomDatabase = PosDePrueba.preparar(activity)

        Sincro.setupSyncForFlavor(activity, 15L)
        Sincro.runSyncForFlavor(activity)

        val cuenta: Account = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE).single()
        assertEquals(listOf(15L * 60), ContentResolver.getPeriodicSyncs(cuenta, AUTHORITY).map { it.period })
        assertTrue(ContentResolver.getSyncAutomatically(cuenta, AUTHORITY))
        val pedido = ShadowContentResolver.getStatus(cuenta, AUTHORITY)
        assertEquals(1, pedido.syncRequests)
        assertTrue(pedido.syncExtras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL))

        // The system side (uid 1000): bind the sync service and start the requested sync on its adapter.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID)
        val binder = Robolectric.buildService(SyncService::class.java).create().get().onBind(Intent("android.content.SyncAdapter"))
        val termino = CountDownLatch(1)
        ISyncAdapter.Stub.asInterface(binder).startSync(object : ISyncContext.Stub() {
            override fun sendHeartbeat() {}
            override fun onFinished(result: SyncResult) = termino.countDown()
        }, AUTHORITY, cuenta, pedido.syncExtras ?: Bundle())
        assertTrue(termino.await(60, TimeUnit.SECONDS))

        for (tabla in PosDePrueba.TABLAS) assertEquals(tabla, PosDePrueba.semilla(tabla).keys, PosDePrueba.ids(db, tabla))
    }
}
