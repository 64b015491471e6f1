package com.rallenix.ordenar.mppoint

import android.app.Activity
import android.app.role.RoleManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings

object LauncherPoint {

    private var yaSeAviso = false

    /**
     * Si esta app es el launcher que hoy atiende el botón HOME.
     */
    fun esLauncher(context: Context): Boolean {
        val hogar = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        val destino = context.packageManager.resolveActivity(hogar, PackageManager.MATCH_DEFAULT_ONLY)
        // If there is no default home app, the resolved activity is the system chooser, so this
        // returns false. A null resolution also returns false.
        return destino?.activityInfo?.packageName == context.packageName
    }

    /**
     * Pide el rol de inicio si se puede; si no, abre la configuración de inicio o, si tampoco existe,
     * la configuración general.
     */
    fun abrirConfiguracion(activity: Activity) {
        try {
            val pedido = pedidoDeRolInicio(activity)
            if (pedido != null) activity.startActivityForResult(pedido, 0)
            else activity.startActivity(Intent(Settings.ACTION_HOME_SETTINGS))
        } catch (_: ActivityNotFoundException) {
            activity.startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }

    /** Intent para pedir el rol de inicio, o null si el sistema no lo ofrece. */
    private fun pedidoDeRolInicio(activity: Activity): Intent? {
        // RoleManager exists only from Android 10. Older versions fall back to home settings.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
        val roles = activity.getSystemService(RoleManager::class.java) ?: return null
        // If the role is unavailable, null also leads to the home settings screen.
        if (!roles.isRoleAvailable(RoleManager.ROLE_HOME)) return null
        return roles.createRequestRoleIntent(RoleManager.ROLE_HOME)
    }

    fun avisarSiHaceFalta(activity: Activity) {
    }
}
