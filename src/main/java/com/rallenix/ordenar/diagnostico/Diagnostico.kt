/*
 * Diagnostic screen that checks whether the backend named by LocalPOS.localPOS.apiURL is reachable
 * and answering. A background thread started in onCreate pings the URL's host with the system ping
 * binary and colours two labels by latency. The button calls realizarDiagnostico, which launches a
 * coroutine that first tries a TCP connection to the host on port 8000. Only if that connection
 * succeeds does it call a fixed sequence of loaders on conexion, marking each result label OK or
 * Error by whether the matching field is non-null. The coroutine is kept in diagnosticoJob so
 * overlapping runs are refused and onDestroy can cancel it, and every view change is posted
 * through runOnUiThread because all of this work runs off the main thread.
 */
package com.rallenix.ordenar.diagnostico

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.databinding.ActivityDiagnosticoBinding
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketAddress
import kotlin.concurrent.thread
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class Diagnostico : AppCompatActivity() {

    private lateinit var binding: ActivityDiagnosticoBinding
    /**
     * Null until the first tap; read by realizarDiagnostico to block a second concurrent run and
     * by onDestroy to cancel the run.
     */
    private var diagnosticoJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDiagnosticoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        binding.buttonRealizarTest.setOnClickListener() {
            realizarDiagnostico()
        }

        // Polls up to 600 times, sleeping 1 s before each ping, and stops once the screen is
        // destroyed.
        thread(start=true) {
            for (x in 0..599) {
                Thread.sleep(1_000.toLong()) // 1 sec
                // pingg blocks this thread for the whole ping and returns 0.0 on any failure,
                // which the when below shows as Error.
                val ping = pingg("${LocalPOS.localPOS.apiURL}/empresas")
                // Checked after the blocking ping, which can outlive the activity, so no update is
                // posted to a destroyed screen.
                if (isDestroyed) break
                runOnUiThread{
                    binding.textViewResultadoTestPing.setText("${ping} ms")

                    // Branches are tested in order: 0.0 or less shows Error in red, 12.3 gives
                    // green, 120.0 gives yellow and 350.0 gives red; the first branch replaces the
                    // ms text that was just set.
                    when{
                        ping <= 0.0 -> {
                            binding.textViewResultadoTestPing.setTextColor(Color.BLACK)
                            binding.textViewResultadoTestPing.setBackgroundColor(Color.RED)
                            binding.textViewTestPing.setTextColor(Color.BLACK)
                            binding.textViewTestPing.setBackgroundColor(Color.RED)
                            binding.textViewResultadoTestPing.setText("Error")
                        }
                        ping <= 50.0 -> {
                            binding.textViewResultadoTestPing.setTextColor(Color.BLACK)
                            binding.textViewResultadoTestPing.setBackgroundColor(Color.GREEN)
                            binding.textViewTestPing.setTextColor(Color.BLACK)
                            binding.textViewTestPing.setBackgroundColor(Color.GREEN)
                        }
                        ping <= 200.0 -> {
                            binding.textViewResultadoTestPing.setTextColor(Color.BLACK)
                            binding.textViewResultadoTestPing.setBackgroundColor(Color.YELLOW)
                            binding.textViewTestPing.setTextColor(Color.BLACK)
                            binding.textViewTestPing.setBackgroundColor(Color.YELLOW)
                        }
                        else -> {
                            binding.textViewResultadoTestPing.setTextColor(Color.BLACK)
                            binding.textViewResultadoTestPing.setBackgroundColor(Color.RED)
                            binding.textViewTestPing.setTextColor(Color.BLACK)
                            binding.textViewTestPing.setBackgroundColor(Color.RED)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Jobs launched in GlobalScope are not tied to the activity's lifecycle, so the diagnostic
        // run is cancelled explicitly here.
        diagnosticoJob?.cancel()
        super.onDestroy()
    }

    fun realizarDiagnostico (){
        // A double tap while a run is still active returns at once instead of starting a second
        // run.
        if (diagnosticoJob?.isActive == true) return
        diagnosticoJob = GlobalScope.launch {

            val myPOS = LocalPOS.localPOS

            val ip = myPOS.apiURL.split(":")[1].removePrefix("//")

            Log.d("OrdenAr", ip)

            // The port is fixed at 8000 whatever port apiURL names, and this result decides
            // whether any of the later checks run.
            val socket = socket(ip, 8000)

            runOnUiThread {
                // On failure every result label is set to Error at once, because the loaders below
                // are skipped.
                if (socket){
                    binding.textViewResultadoTestTCP.setText("OK")
                } else {
                    binding.textViewResultadoTestTCP.setText("Error")
                    binding.textViewResultadoTest0.setText("Error")
                    binding.textViewResultadoTest1.setText("Error")
                    binding.textViewResultadoTest2.setText("Error")
                    binding.textViewResultadoTest3.setText("Error")
                    binding.textViewResultadoTest4.setText("Error")
                    binding.textViewResultadoTest5.setText("Error")
                    binding.textViewResultadoTest6.setText("Error")
                    binding.textViewResultadoTest7.setText("Error")
                    binding.textViewResultadoTest8.setText("Error")
                    binding.textViewResultadoTest9.setText("Error")
                    binding.textViewResultadoTest10.setText("Error")
                }
            }

            // Each loader runs to completion on this coroutine before its result field is read, so
            // each label shows only whether that field ended up non-null, not what it contains.
            if(socket){
                myPOS.conexion.getEmpresas(context = this@Diagnostico)
                runOnUiThread {
                    if (myPOS.conexion.empresas != null){
                        binding.textViewResultadoTest0.setText("OK")
                    } else {
                        binding.textViewResultadoTest0.setText("Error")
                    }
                }

                myPOS.conexion.getParametros(context = this@Diagnostico)
                runOnUiThread {
                    if (myPOS.conexion.parametros != null){
                        binding.textViewResultadoTest1.setText("OK")
                    } else {
                        binding.textViewResultadoTest1.setText("Error")
                    }
                }

                myPOS.conexion.getSucursales(context = this@Diagnostico)
                runOnUiThread {
                    if (myPOS.conexion.sucursales != null){
                        binding.textViewResultadoTest2.setText("OK")
                    } else {
                        binding.textViewResultadoTest2.setText("Error")
                    }
                }

                myPOS.conexion.getRangoDeMesas()
                runOnUiThread {
                    if (myPOS.conexion.rangodemesas != null){
                        binding.textViewResultadoTest3.setText("OK")
                    } else {
                        binding.textViewResultadoTest3.setText("Error")
                    }
                }

                myPOS.conexion.getVendedores_2()
                runOnUiThread {
                    if (myPOS.conexion.vendedores != null){
                        binding.textViewResultadoTest4.setText("OK")
                    } else {
                        binding.textViewResultadoTest4.setText("Error")
                    }
                }

                myPOS.conexion.getFamilias(context = this@Diagnostico)
                runOnUiThread {
                    if (myPOS.conexion.familias != null){
                        binding.textViewResultadoTest5.setText("OK")
                    } else {
                        binding.textViewResultadoTest5.setText("Error")
                    }
                }

                myPOS.conexion.getProductos(context = this@Diagnostico)
                runOnUiThread {
                    if (myPOS.conexion.productos != null){
                        binding.textViewResultadoTest6.setText("OK")
                    } else {
                        binding.textViewResultadoTest6.setText("Error")
                    }
                }

                myPOS.conexion.getProductosExtendido(context = this@Diagnostico)
                runOnUiThread {
                    if (myPOS.conexion.productosextendido != null){
                        binding.textViewResultadoTest7.setText("OK")
                    } else {
                        binding.textViewResultadoTest7.setText("Error")
                    }
                }

                myPOS.conexion.getPromociones(context = this@Diagnostico)
                runOnUiThread {
                    if (myPOS.conexion.promociones != null){
                        binding.textViewResultadoTest8.setText("OK")
                    } else {
                        binding.textViewResultadoTest8.setText("Error")
                    }
                }

                myPOS.conexion.getClienteConsumidorFinal()
                runOnUiThread {
                    if (myPOS.conexion.clienteconsumidorfinal != null){
                        binding.textViewResultadoTest9.setText("OK")
                    } else {
                        binding.textViewResultadoTest9.setText("Error")
                    }
                }

                myPOS.conexion.getClienteGenerico()
                runOnUiThread {
                    if (myPOS.conexion.clientegenerico != null){
                        binding.textViewResultadoTest10.setText("OK")
                    } else {
                        binding.textViewResultadoTest10.setText("Error")
                    }
                }

            }
        }

    }

    /**
     * Runs ping with one packet against the host of domain, waits for the process to exit, then
     * parses the round-trip time from its output; for example, output containing "time=23.4 ms"
     * returns 23.4. Any exception leaves the result at 0.0.
     */
    fun pingg(domain : String): Double {
        val runtime = Runtime.getRuntime()
        val rawUri = Uri.parse(domain)
        var ping = 0.0
        try {
            val start = System.currentTimeMillis() % 100000
            val ipProcess = runtime.exec("/system/bin/ping -c 1 ${rawUri.host} ")
            // el comando ping -c 1 envia un 1 pings
            ipProcess.waitFor()

            val reader = BufferedReader(InputStreamReader(ipProcess.inputStream))
            val total = StringBuilder()
            var line: String? = ""
            // The loop stops when readLine returns null, and that last null is appended as the
            // text "null"; this does no harm because parsing only looks for "time=".
            while (line != null) {
                line = reader.readLine()
                total.append(line)
            }
            reader.close()
            ipProcess.destroy()
            ping = total.toString().substringAfter ("time=").substringBefore(" ms").toDouble()
        } catch (ex: Exception) {
        }
        return ping
    }

    /**
     * Returns true only if a TCP connection to hostname and port completes within 2000 ms, then
     * closes it right away. A refused connection, a timeout or an unresolved hostname all surface
     * from connect as an IOException and give false.
     */
    fun socket(hostname: String, port: Int): Boolean{
        val socket = Socket()
        val socketAddress: SocketAddress = InetSocketAddress(hostname, port)
        try {
            socket.connect(socketAddress, 2000)
        }
        catch (ex: IOException) {
            ex.printStackTrace()
            return false
        }
        finally {
            // The finally block runs before either return, so a connected socket is always closed,
            // and a socket that never connected is left as it is.
            if (socket.isConnected)
                try {
                    socket.close()
                }
                catch (ex: IOException) {
                    ex.printStackTrace()
                }
        }
        return true
    }
}
