package com.rallenix.ordenar.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.rallenix.ordenar.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlin.system.exitProcess

/**
 * Centralized dialog utilities for POSBerry.
 *
 * ALL immersive / fullscreen logic for dialogs and popups lives here.
 *
 * - Dialog:       prepareImmersiveShow() + finishImmersiveShow()
 * - AlertDialog:  showImmersive()  +  createFullscreenDialog()
 * - PopupWindow:  showImmersiveAsDropDown()  +  showImmersiveAtLocation()
 */

// ─── Public query ───────────────────────────────────────────────────────────

fun isModoPantallaCompleta(context: Context): Boolean {
    // Reads the preference on every call, so a change applies without a restart; false when unset.
    return context.getSharedPreferences("POSBerry", Context.MODE_PRIVATE)
        .getBoolean("modo_pantalla_completa", false)
}

// ─── Shared flag helper ──────────────────────────────────────────────────────

private fun applyImmersiveFlags(window: Window) {
    // Uses the deprecated flags on every API level, including 30 and above.
    window.decorView.systemUiVisibility =
        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
}

// ─── Dialog ──────────────────────────────────────────────────────────────────

/**
 * Apply immersive mode BEFORE show() to prevent the system-bar flash.
 * Must be called immediately before dialog.show(); returns true if immersive was applied.
 */
fun Dialog.prepareImmersiveShow(): Boolean {
    // When the mode is off, the window is left untouched and false tells the caller not to call
    // finishImmersiveShow.
    if (!isModoPantallaCompleta(this.context)) return false
    // Not focusable during show(), so the dialog window does not take focus and briefly bring back
    // the system bars before the immersive flags apply.
    window?.setFlags(
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    )
    window?.let { applyImmersiveFlags(it) }
    return true
}

/** Remove FLAG_NOT_FOCUSABLE after show() completes. */
fun Dialog.finishImmersiveShow() {
    // Must run after show(). Until it is cleared, the dialog cannot receive key input or bring up
    // the soft keyboard.
    window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
}

/** Show a Dialog with immersive mode (prepareImmersiveShow + finishImmersiveShow). */
fun Dialog.showImmersive() {
    val apply = prepareImmersiveShow()
    show()
    // Clears the flag only when prepareImmersiveShow set it.
    if (apply) finishImmersiveShow()
}

// ─── AlertDialog ─────────────────────────────────────────────────────────────

/**
 * Crear un diálogo de "buscando" personalizado.
 * Usa el layout centralizado dialog_searching_server.xml.
 * NO llama a show() automáticamente — el caller decide cuándo mostrarlo.
 */
fun Context.crearDialogoDeEspera(titulo: String, mensaje: String): AlertDialog {
    // Inflated without a parent, so the layout params on the root element of the layout are
    // ignored.
    val vistaPersonalizada = LayoutInflater.from(this).inflate(R.layout.dialog_searching_server, null)
    vistaPersonalizada.findViewById<android.widget.TextView>(R.id.searchingText).text = titulo
    vistaPersonalizada.findViewById<android.widget.TextView>(R.id.searchingSubtext).text = mensaje
    // Not cancelable: back presses and outside taps do not close it, so the caller must dismiss
    // it.
    return MaterialAlertDialogBuilder(this)
        .setView(vistaPersonalizada)
        .setCancelable(false)
        .create()
}

/** Convenience: build + showImmersive() in one step. */
fun AlertDialog.Builder.showImmersive(): AlertDialog {
    // Uses create() rather than the builder's show() so the immersive flags can be set between
    // creating and showing.
    val dialog = create()
    dialog.showImmersive()
    return dialog
}

/** Forma de llamada como función, showImmersive(dialog): igual que dialog.showImmersive(). */
@JvmName("showImmersiveDialog")
fun showImmersive(dialog: Dialog) = dialog.showImmersive()

/** Forma de llamada como función, showImmersive(builder): igual que builder.showImmersive(). */
@JvmName("showImmersiveBuilder")
fun showImmersive(builder: AlertDialog.Builder): AlertDialog = builder.showImmersive()

// ─── PopupWindow ─────────────────────────────────────────────────────────────

/**
 * Show a PopupWindow anchored to [anchor] with immersive mode when pantalla completa is on.
 * Use this instead of calling showAsDropDown() directly.
 */
fun PopupWindow.showImmersiveAsDropDown(
    activity: Activity,
    anchor: View,
    xoff: Int = 0,
    yoff: Int = 0
) {
    val applyImmersive = isModoPantallaCompleta(activity)
    // Same order as for Dialog: not focusable while showing, with focus restored in
    // afterImmersivePopupShow.
    if (applyImmersive) isFocusable = false
    showAsDropDown(anchor, xoff, yoff)
    afterImmersivePopupShow(this, applyImmersive, activity)
}

/**
 * Show a PopupWindow at an absolute position with immersive mode when pantalla completa is on.
 * Use this instead of calling showAtLocation() directly.
 */
fun PopupWindow.showImmersiveAtLocation(
    activity: Activity,
    anchor: View,
    gravity: Int = android.view.Gravity.CENTER,
    x: Int = 0,
    y: Int = 0
) {
    val applyImmersive = isModoPantallaCompleta(activity)
    if (applyImmersive) isFocusable = false
    showAtLocation(anchor, gravity, x, y)
    afterImmersivePopupShow(this, applyImmersive, activity)
}

private fun afterImmersivePopupShow(
    popupWindow: PopupWindow,
    shouldApplyImmersive: Boolean,
    activity: Activity
) {
    if (shouldApplyImmersive) {
        // Apply immersive flags to the popup content view
        popupWindow.contentView?.let { applyImmersiveFlagsToView(it) }

        // Re-enable focus so the user can interact with the popup
        popupWindow.isFocusable = true
        // A focusability change on a popup that is already showing takes effect only after
        // update().
        popupWindow.update()

        // Preserve any listener already set via setOnDismissListener() before
        // showImmersiveAsDropDown() was called, then chain onto it
        var existingListener: PopupWindow.OnDismissListener? = null
        // Reads a private platform field. If the read fails, an earlier dismiss listener is
        // replaced instead of chained.
        try {
            val field = PopupWindow::class.java.getDeclaredField("mOnDismissListener")
            field.isAccessible = true
            existingListener = field.get(popupWindow) as? PopupWindow.OnDismissListener
        } catch (_: Exception) {
            // Field not found or inaccessible — starting fresh
        }

        // Replaces the popup's dismiss listener. A listener set after this call drops the
        // immersive restore.
        popupWindow.setOnDismissListener {
            // Call the original listener first
            existingListener?.onDismiss()
            // Restore immersive mode after returning to main activity
            if (!activity.isFinishing && !activity.isDestroyed) {
                // Skipped for an activity that is finishing or destroyed, whose window is no
                // longer in use.
                activity.window?.decorView?.let { applyImmersiveFlagsToView(it) }
            }
        }
    } else {
        // Normal (non-immersive) mode: just make sure focus is active
        popupWindow.isFocusable = true
        popupWindow.update()
    }
}

private fun applyImmersiveFlagsToView(view: View) {
    view.systemUiVisibility =
        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
}

// ─── MaterialAlertDialogBuilder ──────────────────────────────────────────────

/**
 * Build an AlertDialog from a MaterialAlertDialogBuilder and apply fullscreen if the app is in
 * modo pantalla completa. Replaces .create() elsewhere.
 */
fun MaterialAlertDialogBuilder.createFullscreenDialog(): AlertDialog {
    val alertDialog = create()
    applyFullscreenToDialog(alertDialog)
    return alertDialog
}

/**
 * Build an AlertDialog from a plain AlertDialog.Builder and apply fullscreen if the app is in
 * modo pantalla completa. Replaces .create().
 */
fun AlertDialog.Builder.createFullscreenDialog(): AlertDialog {
    val alertDialog = create()
    applyFullscreenToDialog(alertDialog)
    return alertDialog
}

/**
 * If the dialog belongs to an Activity and the app is in modo pantalla completa, apply
 * FLAG_FULLSCREEN and hide the system bars on the dialog window, and restore the Activity's
 * fullscreen mode when the dialog is dismissed.
 */
fun applyFullscreenToDialog(dialog: AlertDialog) {
    // The dialog's context is a theme wrapper, so the Activity is looked for under its wrappers.
    // Without one, the mode counts as off and the dialog is returned unchanged.
    var contexto: Context? = dialog.context
    while (contexto is ContextWrapper && contexto !is Activity) contexto = contexto.baseContext
    val activity = contexto as? Activity
    val modoPantallaCompleta = activity?.getSharedPreferences("POSBerry", Context.MODE_PRIVATE)
        ?.getBoolean("modo_pantalla_completa", false) ?: false

    // In this mode the dialog's dismiss listener is taken over. Setting another one afterward
    // leaves the Activity's bars visible after dismissal.
    if (modoPantallaCompleta) {
        dialog.window?.let { window ->
            // FLAG_FULLSCREEN tells the system to hide the status bar when the dialog opens.
            // 1024 = WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.setFlags(1024, 1024)

            // On API 30+ hide system bars via WindowInsetsController.
            // On older APIs we simply hide system bars via SYSTEM_UI_FLAG_IMMERSIVE_STICKY.
            if (android.os.Build.VERSION.SDK_INT >= 30) {
                window.setDecorFitsSystemWindows(false)
                val controller = window.insetsController
                if (controller != null) {
                    controller.hide(android.view.WindowInsets.Type.statusBars() or android.view.WindowInsets.Type.navigationBars())
                    controller.systemBarsBehavior = android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            } else {
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            }
        }

        // When the dialog closes (OK, Cancel, back-button, etc.) re-apply immersive flags to
        // the Activity's decorView so the system bars do NOT re-appear.
        dialog.setOnDismissListener {
            if (activity != null) {
                // Post puts us in the main-thread queue AFTER any pending UI updates,
                // ensuring our visibility change takes effect.
                activity.window?.decorView?.post { restoreActivityFullscreen(activity) }
            }
        }
    }
}

private fun restoreActivityFullscreen(activity: Activity) {
    val modoPantallaCompleta = activity
        .getSharedPreferences("POSBerry", Context.MODE_PRIVATE)
        .getBoolean("modo_pantalla_completa", false)
    // Read again at dismissal, so turning the mode off while the dialog is open leaves the
    // Activity's bars as they are.
    if (!modoPantallaCompleta) return
    activity.window?.let { window ->
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false)
            val controller = window.insetsController
            if (controller != null) {
                controller.hide(android.view.WindowInsets.Type.statusBars() or android.view.WindowInsets.Type.navigationBars())
                controller.systemBarsBehavior = android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }
}

// ─── App exit dialog ─────────────────────────────────────────────────────────

fun Activity.mostrarDialogoSalirApp() {
    val dialogView = layoutInflater.inflate(R.layout.dialogo_alerta, null)
    val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
    val tvMensaje = dialogView.findViewById<TextView>(R.id.tvMessage)
    val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
    val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

    tvTitulo.text = getString(R.string.app_name)
    tvMensaje.text = getString(R.string.app_quit)

    // createFullscreenDialog sets the window flags and the dismiss restore, and showImmersive adds
    // the not-focusable step around show().
    val dialog = MaterialAlertDialogBuilder(this)
        .setView(dialogView)
        .createFullscreenDialog()

    btnAceptar.setOnClickListener {
        finishAffinity()
        // Ends the process right after finishAffinity with a non-zero status, so lifecycle
        // callbacks of the finishing activities may not run.
        exitProcess(1)
    }
    // Cancel only closes the dialog; the back button can also close it because the builder keeps
    // the default cancelable setting.
    btnCancelar.setOnClickListener { dialog.dismiss() }

    dialog.showImmersive()
}
