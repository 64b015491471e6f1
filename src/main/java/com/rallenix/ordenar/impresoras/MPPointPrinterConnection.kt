/*
 * Turns a list of print commands into a bitmap and sends it to the SDK's printer. The commands
 * become a vertical tree of views, fixed at 384 px wide, which is then drawn onto a white ARGB
 * bitmap. The printer object comes from the MPManager singleton, reached by reflection. connect
 * checks the device and the SDK and sets isConnectedFlag; isConnected combines that flag with a
 * fresh device check. printContent does not read the flag: it only checks that the SDK is
 * initialized, builds the layout with the helper factories, then calls viewToBitmap and
 * printBitmap in that order. Caught exceptions are logged and reported as false rather than
 * rethrown.
 */
package com.rallenix.ordenar.impresoras

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.POSBerryApplication
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Conecta e imprime directamente en la impresora integrada del Mercado Pago Point
 * Renderiza el contenido como bitmap antes de enviarlo a la impresora
 */
class MPPointPrinterConnection(private val context: Context) {
    
    companion object {
        private const val TAG = "MPPointPrinter"
    }
    
    /**
     * Set to true only by connect, after all of its checks pass, and cleared only by disconnect;
     * neither printContent nor printBitmap reads it.
     */
    private var isConnectedFlag = false
    
    /**
     * "Conecta" con la impresora del Point (en realidad solo verifica que el SDK esté disponible)
     */
    suspend fun connect(): Boolean = withContext(Dispatchers.Main) {
        // Runs on the main dispatcher. The checks run in order (device, SDK-initialized flag, then
        // reflective printer lookup), and the first one that fails returns false without touching
        // the flag.
        try {
            Log.d(TAG, "Intentando conectar con MP Point Printer...")
            
            // Verificar que estemos en un Point
            if (!Globales.esMercadoPagoPoint(context)) {
                Log.e(TAG, "No es un dispositivo MP Point")
                return@withContext false
            }
            
            // Verificar que el SDK esté inicializado
            if (!POSBerryApplication.isMPPointSDKInitialized()) {
                Log.e(TAG, "SDK de MP Point no está inicializado")
                return@withContext false
            }
            
            // Verificar que podemos acceder al SDK
            var sdkAvailable = false
            // INSTANCE is read with a null receiver because it is a static field. This inner try
            // turns reflection failures (class, field or method not found) into sdkAvailable =
            // false, so they log a specific message instead of reaching the outer catch.
            try {
                val mpManagerClass = Class.forName("com.mercadolibre.android.point_integration_sdk.nativesdk.MPManager")
                val instanceField = mpManagerClass.getField("INSTANCE")
                val instance = instanceField.get(null)
                val getBitmapPrinterMethod = mpManagerClass.getMethod("getBitmapPrinter")
                val bitmapPrinter = getBitmapPrinterMethod.invoke(instance)
                
                if (bitmapPrinter != null) {
                    sdkAvailable = true
                    Log.d(TAG, "SDK de MP Point disponible para impresión")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error verificando SDK: ${e.message}")
            }
            
            if (!sdkAvailable) {
                Log.e(TAG, "SDK de MP Point no disponible para impresión")
                return@withContext false
            }
            
            // Reached only when the device check, the init check and a non-null bitmap printer all
            // succeed.
            isConnectedFlag = true
            Log.d(TAG, "Conexión MP Point establecida")
            true
            
        } catch (e: Exception) {
            Log.e(TAG, "Error conectando con MP Point: ${e.message}", e)
            false
        }
    }
    
    /**
     * Desconecta (limpia el estado)
     */
    fun disconnect() {
        isConnectedFlag = false
        Log.d(TAG, "Desconectado de MP Point")
    }
    
    /**
     * Verifica si está conectado
     */
    fun isConnected(): Boolean {
        // Re-checks the device on every call, so true needs both an earlier successful connect and
        // a device check that still passes now.
        return isConnectedFlag && Globales.esMercadoPagoPoint(context)
    }
    
    /**
     * Imprime un bitmap en la impresora del Point
     */
    suspend fun printBitmap(bitmap: Bitmap): Boolean = withContext(Dispatchers.Main) {
        // Looks up the printer again through reflection on every call instead of reusing anything
        // from connect, so it works even if connect was never called.
        try {
            Log.d(TAG, "Imprimiendo bitmap de ${bitmap.width}x${bitmap.height} px")
            
            // Bridges the SDK's callback to this suspend function: the callback completes it and
            // the code below awaits it.
            val result = CompletableDeferred<Boolean>()
            
            // Usar reflexión para llamar al SDK
            val mpManagerClass = Class.forName("com.mercadolibre.android.point_integration_sdk.nativesdk.MPManager")
            val instanceField = mpManagerClass.getField("INSTANCE")
            val instance = instanceField.get(null)
            val getBitmapPrinterMethod = mpManagerClass.getMethod("getBitmapPrinter")
            val bitmapPrinter = getBitmapPrinterMethod.invoke(instance)
            
            if (bitmapPrinter == null) {
                Log.e(TAG, "BitmapPrinter es null")
                return@withContext false
            }
            
            // Buscar el método print(Bitmap, callback)
            val printMethod = bitmapPrinter.javaClass.methods.find { method ->
                method.name == "print" && 
                method.parameterTypes.size == 2 && 
                method.parameterTypes[0] == Bitmap::class.java
            }
            
            // The lookup takes the first public method named print with two parameters whose first
            // is exactly Bitmap; the second parameter's type is not checked. The Kotlin lambda
            // passed below is a Function1 object, so Method.invoke only succeeds if that parameter
            // accepts it; otherwise the exception reaches the outer catch.
            if (printMethod == null) {
                Log.e(TAG, "Método print no encontrado")
                return@withContext false
            }
            
            // Callback que recibe el resultado de la impresión
            val callbackHandler: (Any) -> Unit = { printStatus ->
                try {
                    // Obtener el status del objeto de respuesta
                    val getStatusMethod = printStatus.javaClass.getMethod("getStatus")
                    // A null status becomes UNKNOWN. Only the exact string SUCCESS counts as a
                    // printed ticket; every other value, UNKNOWN included, completes with false.
                    val status = getStatusMethod.invoke(printStatus)?.toString() ?: "UNKNOWN"
                    
                    if (status == "SUCCESS") {
                        Log.d(TAG, "Bitmap impreso exitosamente")
                        result.complete(true)
                    } else {
                        Log.e(TAG, "Error imprimiendo bitmap: $status")
                        result.complete(false)
                    }
                } catch (e: Exception) {
                    // Completing with false even when reading the status fails means a broken
                    // response object ends the wait right away instead of running into the
                    // timeout.
                    Log.e(TAG, "Error en callback de impresión: ${e.message}")
                    result.complete(false)
                }
            }
            
            // Llamar a print(bitmap, callback)
            printMethod.invoke(bitmapPrinter, bitmap, callbackHandler)
            
            // Esperar respuesta con timeout de 15 segundos
            val successResult = withTimeoutOrNull(15000) {
                // await suspends without blocking the main thread. withTimeoutOrNull cancels the
                // wait after 15000 ms and returns null.
                result.await()
            }
            // Because the deferred holds a non-null Boolean, null can only mean a timeout. A false
            // from the callback passes through unchanged.
            if (successResult != null) {
                successResult
            } else {
                Log.e(TAG, "Timeout esperando respuesta del SDK (15s)")
                false
            }
            
        } catch (e: Exception) {
            // Also catches a missing SDK class, an invoke that fails, and errors the SDK throws
            // from print, which Method.invoke wraps in InvocationTargetException.
            Log.e(TAG, "Excepción imprimiendo bitmap: ${e.message}", e)
            false
        }
    }
    
    /**
     * Imprime contenido formateado del archivo de impresión
     */
    suspend fun printContent(printData: ArchivoImpresorasJSON): Boolean {
        // The connection flag is not consulted; only the SDK-initialized check guards the build.
        // Every command adds zero or more child views, and the finished tree is printed once as a
        // single bitmap.
        return try {
            Log.d(TAG, "INICIANDO IMPRESIÓN MP POINT")
            Log.d(TAG, "Total comandos: ${printData.impresion.size}")
            
            // Verificar que el SDK esté inicializado
            if (!POSBerryApplication.isMPPointSDKInitialized()) {
                Log.e(TAG, "SDK no inicializado, abortando impresión")
                return false
            }
            
            // Crear el layout a imprimir
            val printLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.WHITE)
                // The width that actually counts is the EXACTLY 384 measure spec in viewToBitmap,
                // because the root has no parent to read these params. Both numbers must change
                // together.
                layoutParams = LinearLayout.LayoutParams(384, LinearLayout.LayoutParams.WRAP_CONTENT)
                setPadding(0, 10, 0, 10)
            }
            
            // Procesar cada comando del JSON
            for (comando in printData.impresion) {
                val metodo = comando.metodo
                val parametros = comando.parametros
                
                when (metodo) {
                    "imprimirTexto" -> {
                        // Parameter 0 is the text and parameter 1 the alignment, passed to
                        // getGravity. A value whose string form is null counts as empty, so
                        // nothing is added for it.
                        val texto = if (parametros.isNotEmpty()) parametros[0].toString() else ""
                        val align = if (parametros.size > 1) parametros[1].toString() else "left"
                        if (texto.isNotEmpty() && texto != "null") {
                            // Texto mediano = 9f
                            val tv = createTextView(texto, 9f, Color.BLACK, getGravity(align))
                            printLayout.addView(tv)
                        }
                    }
                    
                    "imprimirTextoChico" -> {
                        // Same handling as imprimirTexto, only smaller: 7 against 9, with sizes in
                        // sp through createTextView.
                        val texto = if (parametros.isNotEmpty()) parametros[0].toString() else ""
                        val align = if (parametros.size > 1) parametros[1].toString() else "left"
                        if (texto.isNotEmpty() && texto != "null") {
                            // Texto chico = 7f
                            val tv = createTextView(texto, 7f, Color.BLACK, getGravity(align))
                            printLayout.addView(tv)
                        }
                    }
                    
                    "imprimirTitulo", "imprimirTextoGrande" -> {
                        // Both names produce the same bold 11-size line.
                        val texto = if (parametros.isNotEmpty()) parametros[0].toString() else ""
                        val align = if (parametros.size > 1) parametros[1].toString() else "left"
                        if (texto.isNotEmpty() && texto != "null") {
                            // Título/Grande = 11f
                            val tv = createTextView(texto, 11f, Color.BLACK, getGravity(align), bold = true)
                            printLayout.addView(tv)
                        }
                    }
                    
                    "imprimirRenglon", "imprimirFilaTicket" -> {
                        // Renglón de texto con posible formato de columnas
                        val valores = parametros.map { it.toString() }.filter { it.isNotEmpty() && it != "null" }
                        // Empty and null-like parameters are dropped before counting. For example,
                        // Coca, an empty string and 2.50 become two values, so they render as two
                        // columns. Three or more values are joined with two spaces: 2, Coca and
                        // 5.00 print as one line with the parts separated by double spaces.
                        if (valores.isNotEmpty()) {
                            if (valores.size == 1) {
                                // Solo un texto
                                val tv = createTextView(valores[0], 9f, Color.BLACK, Gravity.START)
                                printLayout.addView(tv)
                            } else if (valores.size == 2) {
                                // Dos columnas
                                val lineLayout = createTwoColumnTextView(valores[0], valores[1])
                                printLayout.addView(lineLayout)
                            } else {
                                // Más valores, concatenar con espacios
                                val texto = valores.joinToString("  ")
                                val tv = createTextView(texto, 9f, Color.BLACK, Gravity.START)
                                printLayout.addView(tv)
                            }
                        }
                    }
                    
                    "imprimirTextoIzquierdaDerecha" -> {
                        val izq = if (parametros.isNotEmpty()) parametros[0].toString() else ""
                        val der = if (parametros.size > 1) parametros[1].toString() else ""
                        // A row is added when at least one side has text. An empty side still
                        // takes its column slot, so the other text keeps its position.
                        if (izq.isNotEmpty() || der.isNotEmpty()) {
                            val lineLayout = createTwoColumnTextView(izq, der)
                            printLayout.addView(lineLayout)
                        }
                    }
                    
                    "imprimirTotal" -> {
                        // Total del ticket - texto con dos columnas
                        val param1 = if (parametros.isNotEmpty()) parametros[0].toString() else ""
                        // The separators before and after are added even when both parameters are
                        // empty, so an empty total still prints two dashed lines.
                        val param2 = if (parametros.size > 1) parametros[1].toString() else ""
                        
                        // Agregar línea separadora antes del total
                        printLayout.addView(createLineView())
                        
                        if (param1.isNotEmpty() || param2.isNotEmpty()) {
                            // Determinar etiqueta y valor
                            val etiqueta: String
                            val valor: String
                            
                            // Worked cases. TOTAL with 150 gives label TOTAL and value 150. A
                            // single TOTAL 150 splits at the first whitespace run into TOTAL and
                            // 150. Total a pagar 150 gives Total and a pagar 150. A bare 150 gives
                            // TOTAL and 150.
                            when {
                                // Caso 1: Dos parámetros (etiqueta + valor)
                                param2.isNotEmpty() -> {
                                    etiqueta = param1
                                    valor = param2
                                }
                                // Caso 2: Intentar quitar TOTAL del texto si existe
                                param1.contains("TOTAL", ignoreCase = true) -> {
                                    // Separar por espacios
                                    val partes = param1.split(Regex("\\s+"), limit = 2)
                                    etiqueta = partes[0]
                                    valor = if (partes.size > 1) partes[1] else ""
                                }
                                // Caso 3: Solo valor
                                else -> {
                                    etiqueta = "TOTAL"
                                    valor = param1
                                }
                            }
                            
                            // Crear layout de dos columnas con estilo de total (bold, 11f)
                            if (valor.isNotEmpty()) {
                                val totalLayout = createTwoColumnTextView(etiqueta, valor)
                                // Aplicar negrita y tamaño 11f a ambos TextViews
                                for (i in 0 until totalLayout.childCount) {
                                    val child = totalLayout.getChildAt(i)
                                    if (child is TextView) {
                                        child.setTextSize(11f)
                                        child.setTypeface(Typeface.MONOSPACE, Typeface.BOLD)
                                    }
                                }
                                printLayout.addView(totalLayout)
                            }
                        }
                        
                        // Agregar línea separadora después del total
                        printLayout.addView(createLineView())
                    }
                    
                    "imprimirLinea", "imprimirSeparador" -> {
                        if (parametros.isNotEmpty()) {
                            val linea = parametros[0].toString().trim()
                            // After trimming, text made only of dashes and whitespace becomes the
                            // standard separator. For example, a run of dashes gives the dashed
                            // line, while a run of equals signs prints literally as text.
                            if (linea.isNotEmpty() && !linea.matches(Regex("^[-\\s]*$"))) {
                                // Si el parámetro NO es solo guiones, imprimir como texto
                                val tv = createTextView(linea, 9f, Color.BLACK, Gravity.START)
                                printLayout.addView(tv)
                            } else {
                                // Si es solo guiones o vacío, imprimir línea separadora
                                printLayout.addView(createLineView())
                            }
                        } else {
                            // Sin parámetros, imprimir línea separadora
                            printLayout.addView(createLineView())
                        }
                    }
                    
                    "imprimirBitmap", "imprimirLogo", "imprimirImagen", "imprimirImagenMono" -> {
                        // The image can arrive either as a Bitmap or as a Base64 string. The
                        // second parameter's text, if any, is printed as a bold centered caption
                        // under the image.
                        val imagen = if (parametros.isNotEmpty()) parametros[0] else null
                        val align = if (parametros.size > 1) parametros[1].toString() else ""
                        
                        if (imagen is Bitmap) {
                            val iv = createImageView(imagen)
                            printLayout.addView(iv)
                            if (align.isNotEmpty() && align != "null") {
                                val tvLabel = createTextView(align, 11f, Color.BLACK, Gravity.CENTER, bold = true)
                                printLayout.addView(tvLabel)
                            }
                        } else if (imagen is String && imagen.isNotEmpty() && imagen != "null") {
                            try {
                                // Base64.decode throws on malformed input. The catch below then
                                // skips both the image and its caption.
                                val imageBytes = Base64.decode(imagen, Base64.DEFAULT)
                                val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                                // decodeByteArray returns null for bytes it cannot decode. The
                                // image is then left out, but the caption below is still added.
                                if (bitmap != null) {
                                    val iv = createImageView(bitmap)
                                    printLayout.addView(iv)
                                }
                                if (align.isNotEmpty() && align != "null") {
                                    val tvLabel = createTextView(align, 11f, Color.BLACK, Gravity.CENTER, bold = true)
                                    printLayout.addView(tvLabel)
                                }
                            } catch (e: Exception) {
                                Log.e(TAG, "Error procesando imagen base64: ${e.message}")
                            }
                        }
                    }
                    
                    "imprimirQR", "imprimirCodigoQR" -> {
                        val datos = if (parametros.isNotEmpty()) parametros[0].toString() else ""
                        if (datos.isNotEmpty()) {
                            // Se imprimen los datos del QR como texto
                            val tv = createTextView("QR: $datos", 8f, Color.BLACK, Gravity.CENTER)
                            printLayout.addView(tv)
                        }
                    }
                    
                    "imprimirEspacios", "feed", "lineFeed" -> {
                        // An Int is used directly, and anything else is parsed from its string,
                        // falling back to 1. For example, 3 gives three 10 px spacers (30 px), abc
                        // gives one, and zero or a negative number adds none.
                        val cantidad = when {
                            parametros.isNotEmpty() && parametros[0] is Int -> parametros[0] as Int
                            parametros.isNotEmpty() -> parametros[0].toString().toIntOrNull() ?: 1
                            else -> 1
                        }
                        for (i in 0 until cantidad) {
                            val space = createSpaceView()
                            printLayout.addView(space)
                        }
                    }
                    
                    "cortarPapel", "cut" -> {
                        // Agregar espacios al final
                        for (i in 0 until 3) {
                            // No cut command is sent to the printer; a cut only adds 3 × 10 px =
                            // 30 px of blank space.
                            val space = createSpaceView()
                            printLayout.addView(space)
                        }
                    }
                }
            }
            
            // Agregar espacios al final del ticket
            for (i in 0 until 8) {
                // 8 × 10 px = 80 px of trailing blank is appended to every ticket, after all
                // commands. A ticket ending in cortarPapel therefore gets 11 spacers, 110 px in
                // all.
                val space = createSpaceView()
                printLayout.addView(space)
            }
            
            // Convertir a bitmap e imprimir
            val bitmap = viewToBitmap(printLayout)
            val success = printBitmap(bitmap)
            
            // The result is exactly printBitmap's: true only when the SDK reported SUCCESS within
            // the timeout.
            Log.d(TAG, if (success) "IMPRESIÓN MP POINT COMPLETADA" else "ERROR EN IMPRESIÓN")
            success
            
        } catch (e: Exception) {
            // Catches failures while building views or rasterizing, which are reported as false
            // like print failures.
            Log.e(TAG, "ERROR en printContent: ${e.message}", e)
            false
        }
    }
    
    // ==================== MÉTODOS AUXILIARES ====================
    
    /**
     * Crea un TextView con formato
     */
    private fun createTextView(
        text: String,
        textSize: Float,
        textColor: Int,
        gravity: Int = Gravity.START,
        bold: Boolean = false
    ): TextView {
        // Setting textSize through the property uses sp, so the pixel height depends on the
        // display's density, while the margins are raw pixels. The view is MATCH_PARENT, so
        // gravity aligns the text across the full width.
        return TextView(context).apply {
            this.text = text
            this.textSize = textSize
            this.setTextColor(textColor)
            this.gravity = gravity
            this.setTypeface(Typeface.MONOSPACE, if (bold) Typeface.BOLD else Typeface.NORMAL)
            this.setLineSpacing(0f, 1.1f)
            this.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = 1
                bottomMargin = 1
                leftMargin = 4
                rightMargin = 4
            }
        }
    }
    
    /**
     * Crea un TextView con dos columnas (izquierda y derecha)
     */
    private fun createTwoColumnTextView(left: String, right: String): LinearLayout {
        // The left column has width 0 and weight 1, so it takes whatever space the wrap-content
        // right column leaves. The right text keeps its natural width, and a long left text wraps
        // onto more lines instead of pushing the amount off the edge.
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = 1
                bottomMargin = 1
                leftMargin = 4
                rightMargin = 4
            }
            
            // Columna izquierda
            val leftView = TextView(context).apply {
                text = left
                textSize = 9f
                setTextColor(Color.BLACK)
                setTypeface(Typeface.MONOSPACE, Typeface.NORMAL)
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
                )
            }
            
            // Columna derecha
            val rightView = TextView(context).apply {
                text = right
                textSize = 9f
                setTextColor(Color.BLACK)
                setTypeface(Typeface.MONOSPACE, Typeface.NORMAL)
                gravity = Gravity.END
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
            
            addView(leftView)
            addView(rightView)
        }
    }
    
    /**
     * Crea un ImageView para mostrar un bitmap
     */
    private fun createImageView(bitmap: Bitmap, gravity: Int = Gravity.CENTER_HORIZONTAL): ImageView {
        // No caller passes gravity, so the default CENTER_HORIZONTAL always applies. FIT_CENTER
        // with a full-width view scales the image to fit within the width while keeping its aspect
        // ratio.
        return ImageView(context).apply {
            setImageBitmap(bitmap)
            scaleType = ImageView.ScaleType.FIT_CENTER
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                this.gravity = gravity
                topMargin = 4
                bottomMargin = 4
            }
        }
    }
    
    /**
     * Crea una línea separadora
     */
    private fun createLineView(): View {
        // The separator is gray dashes drawn as 8-size text, not a ruled line, so its length
        // depends on the font and it is centered within the width.
        return TextView(context).apply {
            text = "- - - - - - - - - - - - - - - - - - - -"
            textSize = 8f
            setTextColor(Color.GRAY)
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = 2
                bottomMargin = 2
            }
        }
    }
    
    /**
     * Crea un espacio vertical
     */
    private fun createSpaceView(): View {
        // A blank view with a fixed 10 px height, in raw pixels, that the feed, cut and trailing
        // padding stack to make vertical space.
        return View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                10
            )
        }
    }
    
    /**
     * Convierte string de alineación a Gravity
     */
    private fun getGravity(align: String): Int {
        // Case-insensitive: CENTER and center both center the text. Anything else, including left,
        // an empty string or an unknown word, falls to START.
        return when (align.lowercase()) {
            "center" -> Gravity.CENTER_HORIZONTAL
            "right" -> Gravity.END
            else -> Gravity.START
        }
    }
    
    /**
     * Convierte una vista a bitmap para enviarla al printer
     */
    private fun viewToBitmap(view: View): Bitmap {
        // The width is forced to exactly 384 px, while UNSPECIFIED lets the height grow to the
        // full content. Layout must follow measure before draw so that every child has its
        // position.
        val printWidth = 384
        
        view.measure(
            View.MeasureSpec.makeMeasureSpec(printWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        
        val bitmapWidth = view.measuredWidth
        val bitmapHeight = view.measuredHeight
        
        view.layout(0, 0, bitmapWidth, bitmapHeight)
        
        // ARGB_8888 uses 4 bytes per pixel, so a 384 × 2000 ticket takes about 3 MB.
        val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Filling with white first keeps transparent areas, such as margins and spacers, white in
        // the printed bitmap.
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        
        Log.d(TAG, "View convertido a Bitmap: ${bitmapWidth}x${bitmapHeight}px")
        return bitmap
    }
}
