/*
 * Holds the fields that Gson reads from an encrypted server response.
 */
package com.rallenix.ordenar.encryption

data class EncryptedResponse(
    val encrypted: Boolean,
    val version: String,
    val data: String,
    val publicSalt: String,
    val algorithm: String
)
