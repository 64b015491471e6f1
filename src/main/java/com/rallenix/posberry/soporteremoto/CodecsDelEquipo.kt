package com.rallenix.posberry.soporteremoto

import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Build
import ffi.FFI
import org.json.JSONArray
import org.json.JSONObject

/**
 * Informa al núcleo los codificadores de video del equipo (H.264, H.265, VP8, VP9, AV1), con sus
 * límites y si son por hardware, y el tamaño de la pantalla, para que elija con qué codificar.
 */
object CodecsDelEquipo {
    private val TIPOS = setOf("video/avc", "video/hevc", "video/x-vnd.on2.vp8", "video/x-vnd.on2.vp9", "video/av01")

    fun informar(ctx: Context) {
        val codecs = JSONArray()
        for (info in MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos) {
            if (!info.isEncoder) continue
            for (tipo in info.supportedTypes) {
                if (tipo.lowercase() !in TIPOS) continue
                val video = info.getCapabilitiesForType(tipo).videoCapabilities ?: continue
                codecs.put(
                    JSONObject()
                        .put("name", info.name)
                        .put("mime_type", tipo.lowercase())
                        .put("hw", porHardware(info))
                        .put("max_width", video.supportedWidths.upper)
                        .put("max_height", video.supportedHeights.upper)
                        .put("max_bitrate", video.bitrateRange.upper),
                )
            }
        }
        val pantalla = ctx.resources.displayMetrics
        FFI.setCodecInfo(
            JSONObject()
                .put("version", Build.VERSION.SDK_INT)
                .put("w", pantalla.widthPixels)
                .put("h", pantalla.heightPixels)
                .put("codecs", codecs)
                .toString(),
        )
    }

    private fun porHardware(info: MediaCodecInfo): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) info.isHardwareAccelerated
        else !info.name.startsWith("OMX.google.") && !info.name.startsWith("c2.android.")
}
