package com.rallenix.ordenar.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.rallenix.ordenar.POSBerryApplication
import com.rallenix.ordenar.pedidos.VentaViewModel

/**
 * Helper para acceder al ViewModel compartido desde cualquier Activity
 */
fun AppCompatActivity.getSharedVentaViewModel(): VentaViewModel {
    // The cast throws ClassCastException if the application is not POSBerryApplication.
    val application = application as POSBerryApplication
    // Scoping to the application store gives every Activity the same VentaViewModel instance, not
    // one per screen.
    return ViewModelProvider(
        application,
        ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    )[VentaViewModel::class.java]
}

/**
 * Helper para acceder al ViewModel compartido desde cualquier Fragment
 * De esta manera, Fragment y Activity comparten la misma instancia
 */
fun Fragment.getSharedVentaViewModel(): VentaViewModel {
    // requireActivity throws if the fragment is not attached, so call only while attached.
    val application = requireActivity().application as POSBerryApplication
    return ViewModelProvider(
        application,
        ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    )[VentaViewModel::class.java]
}
