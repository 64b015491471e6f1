package com.rallenix.ordenar.syncadapter

import android.accounts.Account
import android.app.Service
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import android.os.IBinder
import com.rallenix.ordenar.network.Sincro
import kotlinx.coroutines.runBlocking

/**
 * Sync adapter of the "ordenar.com" account on com.rallenix.ordenar.syncadapter.provider: each sync
 * the system runs (periodic, or asked for by Sincro.runSyncAdapterOnDemand) downloads the catalog
 * with Sincro. It runs on the adapter's own thread, so it may block.
 */
class SyncAdapter(context: Context, autoInitialize: Boolean) : AbstractThreadedSyncAdapter(context, autoInitialize) {
    override fun onPerformSync(
        account: Account?, extras: Bundle?, authority: String?, provider: ContentProviderClient?, syncResult: SyncResult
    ) {
        runBlocking { Sincro.getSincro(context).sincronizar() }
    }
}

/** Bound by the system (manifest: android.content.SyncAdapter) to reach the one [SyncAdapter]. */
class SyncService : Service() {
    companion object {
        private var syncAdapter: SyncAdapter? = null
        private val lock = Any()
    }

    override fun onCreate() {
        synchronized(lock) {
            if (syncAdapter == null) syncAdapter = SyncAdapter(applicationContext, true)
        }
    }

    override fun onBind(intent: Intent?): IBinder = syncAdapter!!.syncAdapterBinder
}
