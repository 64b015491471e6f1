/*
 * Holds a single mutable string, which the constructor sets once.
 */
package com.rallenix.ordenar.endpoints

class DML {

    var dml: String

    constructor(dml: String) {
        this.dml = dml
    }
}
