package com.rallenix.ordenar.encryption

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.nio.charset.StandardCharsets

/**
 * POSBerry Encryption Service for Android
 * Uses device fingerprint for decryption
 */
class POSBerryEncryptionService {

    companion object {
        private const val TAG = "POSBerryEncryption"
        private const val FIXED_SALT = "YOUR_FIXED_SALT"
    }

    /**
     * Derive encryption key from device fingerprint + salt
     */
    private fun deriveKey(deviceFingerprint: String, salt: String): ByteArray {
        // Combine fingerprint + salt (fingerprint:salt)
        val combined = "$deviceFingerprint:$salt"

        // Simple 32-bit string hash (hash * 31 + char)
        var hash = 0
        for (i in combined.indices) {
            val char = combined[i].code
            hash = (hash shl 5) - hash + char
        }

        // Generate 256-byte key from the hash
        val key = ByteArray(256)
        for (i in key.indices) {
            val temp = hash.toLong() * (i + 1) * 2654435761L
            key[i] = (temp and 0xFF).toByte()
        }

        return key
    }

    /**
     * RC4-style stream cipher; encryption and decryption are the same operation
     */
    private fun rc4Encrypt(data: ByteArray, key: ByteArray): ByteArray {
        // Initialize S-box
        val s = IntArray(256) { it }
        var j = 0

        // Key scheduling with the fixed key string
        val fixedSalt = "YOUR_RC4_FIXED_KEY"
        for (i in 0..255) {
            j = (j + s[i] + fixedSalt[i % fixedSalt.length].code) % 256
            s.swap(i, j)
        }

        // Copy S-box for encryption
        val s2 = s.copyOf()
        var j2 = 0

        // Key scheduling with actual encryption key
        for (i in 0..255) {
            j2 = (j2 + s2[i] + (key[i % key.size].toInt() and 0xFF)) % 256
            s2.swap(i, j2)
        }

        // Encrypt data
        val encrypted = ByteArray(data.size)
        var i = 0
        j2 = 0

        for (k in data.indices) {
            i = (i + 1) % 256
            j2 = (j2 + s2[i]) % 256
            s2.swap(i, j2)

            val rand = s2[(s2[i] + s2[j2]) % 256]
            encrypted[k] = (data[k].toInt() xor rand).toByte()
        }

        return encrypted
    }

    /**
     * Swap elements in array
     */
    private fun IntArray.swap(i: Int, j: Int) {
        val temp = this[i]
        this[i] = this[j]
        this[j] = temp
    }

    /**
     * Decrypt string using device fingerprint
     *
     * @param encryptedBase64 Base64 encoded encrypted data
     * @param deviceFingerprint Device fingerprint
     * @return Decrypted plaintext string
     */
    fun decryptString(encryptedBase64: String, deviceFingerprint: String): String {
        try {
            // Derive key from fingerprint + salt
            val key = deriveKey(deviceFingerprint, FIXED_SALT)

            // Decode from Base64
            val encrypted = android.util.Base64.decode(encryptedBase64, android.util.Base64.NO_WRAP)

            // Decrypt using RC4 (symmetric - same operation)
            val decrypted = rc4Encrypt(encrypted, key)

            // Convert bytes to UTF-8 string
            return String(decrypted, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            Log.e(TAG, "Decryption error: ${e.message}")
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Decrypt full JSON string using device fingerprint
     *
     * @param encryptedData The encrypted JSON string (entire response)
     * @param publicSalt Not used
     * @param deviceFingerprint Device fingerprint
     * @return Decrypted plaintext string
     */
    fun decryptFullJson(encryptedData: String, publicSalt: String, deviceFingerprint: String): String {
        // Treat the entire encrypted JSON as base64 and decrypt it
        return decryptString(encryptedData, deviceFingerprint)
    }

    /**
     * Encrypt string using device fingerprint
     */
    fun encryptString(plaintext: String, deviceFingerprint: String): String {
        try {
            // Derive key from fingerprint + salt
            val key = deriveKey(deviceFingerprint, FIXED_SALT)

            // Convert to bytes
            val data = plaintext.toByteArray(StandardCharsets.UTF_8)

            // Encrypt using RC4 (symmetric)
            val encrypted = rc4Encrypt(data, key)

            // Encode as Base64
            return android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP)
        } catch (e: Exception) {
            Log.e(TAG, "Encryption error: ${e.message}")
            throw e
        }
    }

    /**
     * Check if response is encrypted
     */
    fun isEncryptedResponse(response: String): Boolean {
        return try {
            val jsonObject = Gson().fromJson(response, JsonObject::class.java)
            jsonObject.has("encrypted") && jsonObject.get("encrypted").asBoolean
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Extract encrypted data from response
     */
    fun extractEncryptedData(response: String): EncryptedResponse? {
        return try {
            Gson().fromJson(response, EncryptedResponse::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
