/*
 * A singleton function object that turns a JsonElement into its asString value, so it fits any
 * (JsonElement) -> CharSequence parameter.
 */
package com.rallenix.ordenar.endpoints

import com.google.gson.JsonElement

internal object ElementAsString : (JsonElement) -> CharSequence {
    override fun invoke(it: JsonElement): CharSequence {
        return it.asString
    }

}
