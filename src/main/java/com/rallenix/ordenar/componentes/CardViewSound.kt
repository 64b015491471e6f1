/*
 * A CardView with the same click sound as ButtonSound: when LocalPOS has usarSonidosBotones set,
 * the sound for getSoundKey() plays before super.performClick() dispatches the click.
 */
package com.rallenix.ordenar.componentes

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.rallenix.ordenar.LocalPOS

class CardViewSound : CardView {


    constructor(context: Context) : super(context){}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun performClick(): Boolean {
        if(LocalPOS.getLocalPOS().usarSonidosBotones) {
            // If getSoundPool() returns null, nothing plays and the click still goes through.
            LocalPOS.getLocalPOS().getSoundPool()?.play(
                LocalPOS.getLocalPOS().getSoundKey(),
                1F, 1F, 0, 0, 1F
            )
        }
        return super.performClick()
    }

}
