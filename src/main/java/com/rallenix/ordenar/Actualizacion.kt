/*
 * Carries one release's version number, name and notes in mutable fields copied from the
 * constructor.
 */
package com.rallenix.ordenar

class Actualizacion(versionCode: Int, versionName: String, versionNotes: String) {
    var versionCode = 0
    var versionName = ""
    var versionNotes = ""

    init {
        this.versionCode = versionCode
        this.versionName = versionName
        this.versionNotes = versionNotes
    }
}
