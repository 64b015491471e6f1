/*
 * A MaterialButton that plays the shared LocalPOS.localPOS click sound (full volume, no loop,
 * normal rate) when usarSonidosBotones is on, before normal click handling; a null soundPool just
 * skips the sound.
 */
package com.rallenix.ordenar.componentes

import android.content.Context
import android.util.AttributeSet

import com.rallenix.ordenar.LocalPOS
import com.google.android.material.button.MaterialButton

class MaterialButtonSound: MaterialButton {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun performClick(): Boolean {
        if (LocalPOS.localPOS.usarSonidosBotones) LocalPOS.localPOS.soundPool?.play(LocalPOS.localPOS.soundKey,1F, 1F, 0, 0, 1F )
        return super.performClick()
    }
}
