/*
 * Broadcast receiver that waits for one tracked download to finish, then hides the progress bar
 * and launches the package installer for the downloaded APK. It ignores broadcasts for other
 * download ids and builds an install intent that suits the running Android version. It unregisters
 * itself after handling its own download, so it acts only once.
 */
package com.rallenix.ordenar

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View.GONE
import android.widget.ProgressBar

import androidx.core.content.FileProvider

import java.io.File

class DownloadCompleteReceiver(
    private val progressUpdateVentas: ProgressBar,
    private val apkFilePath: File,
    private val context: Context,
    private val manager: DownloadManager,
    private val downloadId: Long
) : BroadcastReceiver() {
    override fun onReceive(ctxt: Context?, intent: Intent) {
        // Solo atender la descarga iniciada por este receptor
        val completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        // Broadcasts for other downloads, or broadcasts without the extra (read as -1), return
        // without unregistering, so the receiver keeps waiting.
        if (completedId != downloadId) {
            return
        }

        // Cuando se completa la descarga...
        progressUpdateVentas.visibility = GONE

        // Verificar que el archivo exista
        if (apkFilePath.exists()) {
            val install: Intent
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Versiones nuevas (Android 7.0+)
                val apkUri = FileProvider.getUriForFile(
                    context,
                    "com.rallenix.ordenar.fileprovider",
                    apkFilePath
                )
                install = Intent(Intent.ACTION_INSTALL_PACKAGE)
                install.data = apkUri
                install.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                install.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            } else {
                // Versiones antiguas
                val apkUri = Uri.fromFile(apkFilePath)
                install = Intent(Intent.ACTION_VIEW)
                install.setDataAndType(
                    apkUri,
                    manager.getMimeTypeForDownloadedFile(downloadId)
                )
                install.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            context.startActivity(install)
        } else {
            // Manejar error
            progressUpdateVentas.visibility = GONE
        }

        // Reached on both the install path and the missing-file path.
        context.unregisterReceiver(this)
    }
}
