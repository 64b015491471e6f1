/*
 * Pairs a numeric response code with its response body as a string.
 */
package com.rallenix.ordenar.endpoints

class ResultadoEndpoint(
    var responseCode :Int,
    var responseData : String
)
