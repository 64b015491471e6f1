package com.rallenix.ordenar

/**
 * Two minutes in milliseconds: 1000 * 60 * 2 = 120000.
 */
internal const val INACTIVITY_TIME = 1000 * 60 * 2L

internal const val REINTENTOS_HTTP = 3


// Sync interval constants
const val SECONDS_PER_MINUTE = 60L
const val SYNC_INTERVAL_IN_MINUTES = 60L
/**
 * In seconds: 60 * 60 = 3600.
 */
const val SYNC_INTERVAL = SYNC_INTERVAL_IN_MINUTES * SECONDS_PER_MINUTE


const val LIMIT_RECORDS = 20000

const val LIMIT_RECORDS_API_17 = 500


// The authority for the sync adapter's content provider
const val AUTHORITY = "com.rallenix.ordenar.syncadapter.provider"

// An account type, in the form of a domain name
const val ACCOUNT_TYPE = "ordenar.com"

// The account name
const val ACCOUNT = "OrdenAr"

var URL_API = "https://api.pos-service.example/api/"
const val CLOVER_RAID = "YOUR_CLOVER_REMOTE_APP_ID"

// Rounds half to even at the given number of decimal places
fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    // With zero or negative decimals the multiplier stays 1, so the value rounds to a whole
    // number.
    repeat(decimals) { multiplier *= 10 }
    return kotlin.math.round(this * multiplier) / multiplier
}
