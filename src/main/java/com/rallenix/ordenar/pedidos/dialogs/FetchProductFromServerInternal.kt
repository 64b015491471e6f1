/*
 * Fetches one product by id from the server's productos endpoint and maps the first element of the
 * returned JSON array to a Productos, filling in missing timestamps. A non-200 status, an empty
 * body, an empty array or any thrown exception all yield null.
 */
package com.rallenix.ordenar.pedidos.dialogs

import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.endpoints.metodoGET
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal suspend fun ProductOptionsBottomSheet.fetchProductFromServerInternal(productId: String): Productos? {
    return try {
        val response = metodoGET("api/productos?id=$productId")
        if (response.responseCode == 200 && response.responseData.isNotEmpty()) {
            val gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
            val jsonArray = JsonParser().parse(response.responseData).asJsonArray
            if (jsonArray.size() > 0) {
                val producto = gson.fromJson(jsonArray[0], Productos::class.java)

                // A missing insertedon is set to the current local time, in the same pattern Gson
                // uses for parsing.
                if (producto.insertedon.isNullOrEmpty()) {
                    producto.insertedon =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                            .format(Date())
                }
                // By this point insertedon is never empty, so updatedon always ends up with a
                // value.
                if (producto.updatedon.isNullOrEmpty()) {
                    producto.updatedon = producto.insertedon
                }

                producto
            } else {
                null
            }
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }
}
