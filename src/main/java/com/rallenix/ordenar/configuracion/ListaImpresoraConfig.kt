/*
 * Named ArrayList type holding ImpresoraConfig entries, adding no behaviour.
 */
package com.rallenix.ordenar.configuracion

import java.util.ArrayList

class ListaImpresoraConfig : ArrayList<ImpresoraConfig>()
