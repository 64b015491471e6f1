/*
 * Wraps a Material text field and a button in one inflated layout. The button shows or hides the
 * soft keyboard for the field, the hint and start icon come from the CustomEditText XML
 * attributes, and text access and listeners are forwarded to the inner TextInputEditText.
 */
package com.rallenix.ordenar.componentes

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.rallenix.ordenar.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class CustomEditText(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private val editText: TextInputEditText
    private val textInputLayout: TextInputLayout


    init {
        // With attachToRoot set to true, the inflated views become children of this
        // RelativeLayout, which the findViewById calls right after depend on.
        LayoutInflater.from(context).inflate(R.layout.custom_edittext, this, true)
        editText = findViewById(R.id.customEditText)
        textInputLayout = findViewById(R.id.tilCustomEditText)
        val customButton = findViewById<MaterialButton>(R.id.customButton)
        customButton.setOnClickListener {
            toggleKeyboard()
        }

        // Aplicar atributos personalizados
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CustomEditText,
            0, 0)
        // recycle runs in finally so the TypedArray is released even if reading an attribute
        // throws.
        try {
            val hint = attributes.getString(R.styleable.CustomEditText_editextHint)
            val iconStart = attributes.getDrawable(R.styleable.CustomEditText_editextIconStart)
            setHint(hint)
            // A missing attribute yields null, which is passed on as no hint or no icon.
            setStartIconDrawable(iconStart)
        } finally {
            attributes.recycle()
        }

    }

    var text: Editable?
        get() = editText.text
        set(text) = editText.setText(text)


    //Con notify en false conserva el estado (selección) del texto
    fun setText(text: CharSequence, notify: Boolean = true){
        if(notify)
            editText.setText(text, TextView.BufferType.EDITABLE)
        else
            editText.setTextKeepState(text);
    }


    private fun setHint(hint: CharSequence?) {
        textInputLayout.hint = hint
    }

    private fun setStartIconDrawable(drawable: Drawable?) {
        textInputLayout.startIconDrawable = drawable
    }

    private fun toggleKeyboard() {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // isActive(editText) decides the direction: when the field is active, the keyboard is
        // hidden and the field loses focus.
        if (inputMethodManager.isActive(editText)) {
            inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
            editText.clearFocus()
        } else {
            // Focus is requested before showSoftInput because the keyboard is shown for the
            // focused view.
            editText.requestFocus()
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    fun addTextChangedListener(textWatcher: TextWatcher) {
        // Listeners attach to the inner field, so they see its edits directly.
        editText.addTextChangedListener(textWatcher)
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        editText.setOnEditorActionListener(listener)
    }
}
