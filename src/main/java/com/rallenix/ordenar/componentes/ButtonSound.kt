/*
 * A Button whose clicks first play the LocalPOS sound when usarSonidosBotones is on, then run the
 * normal click handling through super.performClick().
 */
package com.rallenix.ordenar.componentes

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import com.rallenix.ordenar.LocalPOS

class ButtonSound : Button {

    constructor(context: Context) : super(context){}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun performClick(): Boolean {
        // The flag is read on every click, so changing it takes effect on the next press.
        if(LocalPOS.getLocalPOS().usarSonidosBotones) {
            LocalPOS.getLocalPOS().getSoundPool()
                ?.play(LocalPOS.getLocalPOS().getSoundKey(), 1F, 1F, 0, 0, 1F)
        }
        return super.performClick()
    }

}
