/*
 * Plays the shared click sound from LocalPOS.localPOS at full volume, without looping and at
 * normal rate, when usarSonidosBotones is on, then runs the normal ImageButton click; a null
 * soundPool means silence.
 */
package com.rallenix.ordenar.componentes

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton

import com.rallenix.ordenar.LocalPOS

class ImageButtonSound: ImageButton {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun performClick(): Boolean {
        if (LocalPOS.localPOS.usarSonidosBotones) LocalPOS.localPOS.soundPool?.play(LocalPOS.localPOS.soundKey,1F, 1F, 0, 0, 1F )
        return super.performClick()
    }
}
