package com.rallenix.ordenar

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.rallenix.ordenar.network.NetworkHealthMonitor
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import posserver.PosServer
import java.time.Duration

/**
 * Lo común de las pruebas y del arranque: el servidor POS de prueba en 127.0.0.1, con los hosts que la app nombra
 * apuntados a él, y la espera que deja correr el hilo principal de Robolectric mientras trabajan los hilos de fondo.
 */
object Entorno {

    const val HOST = "http://127.0.0.1:8000"

    fun iniciarServidor() {
        System.setProperty("ordenar.descubrimiento.host", "127.0.0.1")
        System.setProperty("ordenar.actualizaciones.url", HOST)
        System.setProperty("ordenar.soporte.url", HOST)
        System.setProperty("ordenar.phonehome.url", HOST)
        System.setProperty("ordenar.registro.url", HOST)
        PosServer.start()
    }

    /** [enWifi], y el monitor de conexión de la app medido contra el POS de prueba ([LocalPOS] ya apuntado a él). */
    fun enWifiConElPos() {
        enWifi()
        val monitor = NetworkHealthMonitor.getInstance(ApplicationProvider.getApplicationContext())
        monitor.performManualTest()
        esperar("la medición del monitor de conexión", 20) {
            monitor.connectionStatus.value?.isConnected == true
        }
    }

    /** El equipo en una WiFi con Internet (la red por omisión de Robolectric no tiene esa capacidad). */
    fun enWifi() {
        val conectividad = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(ConnectivityManager::class.java)
        val capacidades = ShadowNetworkCapabilities.newInstance()
        shadowOf(capacidades).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capacidades).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(conectividad).setNetworkCapabilities(conectividad.activeNetwork, capacidades)
    }

    /**
     * Avanza el reloj del hilo principal de a 100 ms (corre lo que la app le envía: runOnUiThread, corrutinas de
     * lifecycleScope, delay) y da tiempo real a los hilos de fondo (UDP, HTTP), hasta que [listo] se cumpla.
     */
    fun esperar(que: String, segundos: Long = 60, listo: () -> Boolean) {
        val fin = System.currentTimeMillis() + segundos * 1000
        val principal = shadowOf(Looper.getMainLooper())
        while (true) {
            principal.idleFor(Duration.ofMillis(100))
            if (listo()) return
            if (System.currentTimeMillis() > fin) throw AssertionError("No pasó en $segundos s: $que")
            Thread.sleep(20)
        }
    }

    /** Deja correr la app [segundos] (hilo principal y de fondo), sin esperar nada en particular. */
    fun dejarCorrer(segundos: Long) {
        val fin = System.currentTimeMillis() + segundos * 1000
        while (System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
