/*
 * Shows a Mercado Pago QR code for the current sale's total and keeps checking until the payment
 * is approved, then records the sale. onCreate reads the total and external reference from the
 * shared VentaViewModel. When both credentials are non-empty, it starts one coroutine that runs
 * obtenerEmpresa, then enviarPago, then alternates elPagoEstaAprobadoExecute and
 * elPagoEstaAprobadoFinish, and ends in finalizarVenta. Network calls run on that coroutine's
 * thread, and every view change is posted through runOnUiThread. onDestroy cancels the coroutine,
 * which stops at its next delay.
 */
package com.rallenix.ordenar.mercadopago

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import com.rallenix.ordenar.databinding.ActivityConfirmarMercadoPagoBinding
import com.rallenix.ordenar.databinding.ContentConfirmarMercadoPagoBinding
import com.rallenix.ordenar.endpoints.PagoMPQRResponse
import com.rallenix.ordenar.extensions.getSharedVentaViewModel
import com.rallenix.ordenar.mesas.MesasActivity
import com.rallenix.ordenar.pedidos.VentaViewModel
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.URL
import java.net.URLConnection
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConfirmarMercadoPagoActivity : AppCompatActivity() {


    private lateinit var binding: ContentConfirmarMercadoPagoBinding
    private lateinit var ventaViewModel: VentaViewModel
    private val localPOS: LocalPOS = LocalPOS.getLocalPOS()
    /**
     * Captured once in onCreate, so the QR request and every status query use the same amount.
     */
    private var rTotalSolicitado: Double  = 0.0
    private var qr:PagoMPQRResponse? = null
    private var gsResultPago: PagoMPQRResponse? = null
    /**
     * The same reference goes to both abrirPagoMPQR and consultarPagoMPQR, so each query refers to
     * the QR created here.
     */
    private var gsExternalreference:String = ""
    private var gbCerrar = false
    /**
     * Kept so onDestroy can cancel it; cancellation only takes effect at a suspending call such as
     * delay.
     */
    private var job: Job? = null


    /**
     * Runs on the background coroutine after approval. It recalculates totals before sending, and
     * on a failed result the activity stays open with only the message shown.
     */
    fun finalizarVenta(){

        ventaViewModel.totales.calcularTotales()

        val result =  localPOS.getConexion().enviarVenta(
            ventaViewModel.renglones,
            ventaViewModel.totales,
            localPOS.mesaSeleccionada,
            ventaViewModel.vendedor,
            ventaViewModel.cliente,
            ventaViewModel.iComensales,
            "mercadopago")

        // The caller is a background thread, so the Toast is posted to the main thread.
        runOnUiThread {
            Toast.makeText(this, result.mensaje, Toast.LENGTH_LONG).show()
        }

        if (result.ok) {
            // With tables configured it opens MesasActivity without finishing this one; otherwise
            // it returns RESULT_OK with an empty Intent and closes.
            if (localPOS.cantidadDeMesas > 0) {
                abrirActivityMesas()
            } else {
                var intent =   Intent();
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun abrirActivityMesas()  {
        val intent = Intent(this, MesasActivity::class.java)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var binding2 : ActivityConfirmarMercadoPagoBinding = ActivityConfirmarMercadoPagoBinding.inflate(layoutInflater)
        setContentView(binding2.root)

        // The !! requires the inflated layout to include the content binding.
        this.binding = binding2.contentConfirmarMercadoPago!!
        setSupportActionBar(binding2.toolbar)
        binding2.toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }

        ventaViewModel = getSharedVentaViewModel()

        rTotalSolicitado = ventaViewModel.totales.total
        Log.d("OrdenArLog", rTotalSolicitado.toString())

        gsExternalreference = ventaViewModel.externalReferenceMP


        // The progress bar stays disabled and the QR hidden until a usable QR response arrives in
        // enviarPago.
        binding.progressBarGeneral.isEnabled = false
        binding.imageViewBarCodeQR.visibility = View.GONE

        // Without both credentials no coroutine starts, and the screen shows no status text.
        if (localPOS.mpClient_id.length > 0 && localPOS.mpClient_secret.length > 0) {

            binding.textViewEmpresa.text = ""
            binding.textViewEstado.text = "Solicitando autorización en Mercado Pago"
            binding.textViewTotal.text =  getString(R.string.sales_title_total_num, rTotalSolicitado)

            // Starts the whole sequence off the main thread, because the connection calls inside
            // it block.
            job =  GlobalScope.launch { obtenerEmpresa() }

        } else {
            Log.d("MERCADOPAGO", "no tiene las credenciales")
        }
    }


    /**
     * Blocking call. When ok, qr.estado holds the image URL. Download or decode errors are only
     * logged, so enviarPago still decides from qr's fields whether or not the image appeared.
     */
    fun generarQR(){
        Log.d("MERCADOPAGO", "generarQR in")
        qr = localPOS.getConexion().abrirPagoMPQR(localPOS.mesaSeleccionada, rTotalSolicitado, gsExternalreference)


        Log.d("OrdenArLog", qr!!.ok.toString())

        Log.d("OrdenArLog",  qr!!.estado)
        if (qr!!.ok) {
            if (qr!!.estado.length > 0) {
                try {

                    val url:URL = URL(qr!!.estado)
                    val conexion: URLConnection =
                        FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
                    // use closes the stream even if decoding throws.
                    val bmp: Bitmap = conexion.inputStream.use { BitmapFactory.decodeStream(it) }
                    runOnUiThread {
                        binding.imageViewBarCodeQR.setImageBitmap(bmp)
                        binding.imageViewBarCodeQR.visibility = View.VISIBLE
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    Log.d("MERCADOPAGO", e.message ?: "")
                }
            }
        }
        Log.d("MERCADOPAGO", "generarQR out")
    }

    suspend fun obtenerEmpresa()  {
        Log.d("MERCADOPAGO", "obtenerEmpresaFinish in")
        // The company name is read and set inside the UI-thread block.
        runOnUiThread {
            val empresa = localPOS.getConexion().empresas

            binding.textViewEmpresa.text = empresa!!.srazonsocial
        }

        // Waits one ciDelay (250 ms) before requesting the QR.
        delay(ciDelay)
        Log.d("MERCADOPAGO", "obtenerEmpresaFinish in2")
        enviarPago()
        Log.d("MERCADOPAGO", "obtenerEmpresaFinish out")
    }

    suspend fun enviarPago(){
        Log.d("MERCADOPAGO", "enviarPagoFinish in")
        generarQR()

        // Same test as in generarQR; polling only begins when a non-empty QR URL came back.
        if (qr!!.ok && qr!!.estado.length > 0) {
            runOnUiThread {
                binding.textViewEstado.visibility = View.GONE
                binding.progressBarGeneral.isEnabled = true
            }
            delay(ciDelay)
            elPagoEstaAprobadoExecute()
        } else {
            runOnUiThread {
                binding.textViewEstado.text = "Solicitud de pago rechazada"
            }
        }
        Log.d("MERCADOPAGO", "enviarPagoFinish out")
    }


    /**
     * Exceptions from the query are logged and dropped, and finally always passes control to
     * elPagoEstaAprobadoFinish. That keeps the polling going even when a single query fails.
     */
    suspend fun elPagoEstaAprobadoExecute(){

        try {

            Log.d("MERCADOPAGO", "elPagoEstaAprobadoExecute in")

            gsResultPago = localPOS.getConexion().consultarPagoMPQR(
                localPOS.mesaSeleccionada, rTotalSolicitado,
                gsExternalreference, "")

            Log.d("MERCADOPAGO", "elPagoEstaAprobadoExecute out")

        } catch (e: java.lang.Exception) {
            Log.d("MERCADOPAGO", e.message ?: "")
        } finally {
            elPagoEstaAprobadoFinish()
        }
    }


    suspend fun elPagoEstaAprobadoFinish(){

        Log.d("MERCADOPAGO", "elPagoEstaAprobadoFinish in")

        // Null covers a first query that threw before assigning. A later failed query leaves the
        // previous not-ok result, which also leads to another round. Each round is one query plus
        // 250 ms.
        if (gsResultPago == null  || gsResultPago!!.ok == false){
            // Pago aún no aprobado: se vuelve a consultar tras una breve espera
            delay(ciDelay)
            elPagoEstaAprobadoExecute()
            Log.d("MERCADOPAGO", "elPagoEstaAprobadoFinish out")
        } else {
            // Reaching this branch already means the result is non-null and ok.
            if (gsResultPago != null  && gsResultPago!!.ok) {
                finalizarVenta()
            }
            Log.d("MERCADOPAGO", "elPagoEstaAprobadoFinish out")
        }
    }


    companion object {
        /**
         * 1000/4 = 250 ms, used between the startup steps and between payment queries.
         */
        const val ciDelay:Long = (1000/4)  //<-- 1/4 de segundo de delay
    }

    /**
     * Cancelling the job ends the polling, so no queries run after the screen is gone.
     */
    override fun onDestroy() {
        gbCerrar = true

        if(job!=null)
            job!!.cancel()

        super.onDestroy()
    }

}
