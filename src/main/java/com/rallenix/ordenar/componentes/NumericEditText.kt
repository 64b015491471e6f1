/*
 * A vertical LinearLayout that inflates a bound text input and keeps typed numbers in the device
 * locale's decimal separator. When that separator is not a period, a text watcher rewrites each
 * typed period. If the text already holds the locale separator, the period is dropped; otherwise
 * it becomes that separator, and the cursor is then put back. An optional styleable attribute
 * supplies the hint. Values pass through Globales helpers for formatting and parsing, so setValue
 * and getValue rely on those helpers agreeing on one format.
 */
package com.rallenix.ordenar.componentes

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.R
import com.rallenix.ordenar.databinding.NumericEditTextBinding
import java.text.DecimalFormatSymbols

class NumericEditText @JvmOverloads
constructor(context: Context,
            attrs: AttributeSet? = null,
            defStyle: Int = 0,
            defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyle, defStyleRes){

    private val binding: NumericEditTextBinding = NumericEditTextBinding.inflate(LayoutInflater.from(context), this)

    init{
        orientation= VERTICAL
        binding.input?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

            override fun afterTextChanged(p0: Editable?) {
                // The separator is read on every edit rather than cached, so a locale change
                // applies without recreating the view.
                val decimalSeparator = DecimalFormatSymbols.getInstance().decimalSeparator
                val urlIdx = p0?.indexOf(".") ?: -1

                // The setText calls below re-enter this watcher. The rewritten text holds no
                // period, so the nested call fails this check and the recursion stops.
                if (decimalSeparator != '.' && urlIdx != -1) {
                    // get the decimal position
                    val decimalPositionForControl = binding.input.text.indexOf(decimalSeparator.toString())
                    // The cursor is captured before setText, which resets the selection.
                    val decimalPosition = binding.input?.selectionStart ?: -1

                    // either remove or change character
                    if (decimalPositionForControl!= -1) {
                        // In a comma locale "1,5." already has a separator, so every period is
                        // removed and the result is "1,5".
                        binding.input?.setText(p0?.toString()?.replace(Regex("\\."),""))
                    }
                    else{
                        // In a comma locale "1." becomes "1,". Every period is replaced, so
                        // "1.2.3" would become "1,2,3".
                        binding.input?.setText(p0?.toString()?.replace(Regex("\\."),decimalSeparator.toString()))
                    }

                    // set the cursor to the right position
                    val cursorPosition = if (decimalPosition > (binding.input?.length() ?: 0)) binding.input?.length() ?: 0 else decimalPosition
                    binding.input?.setSelection(cursorPosition)
                }
            }
        })

        //we grab the custom attributes
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                attrs, //atributes set
                R.styleable.numeric_edit_text_attributes, //resource id for the file we defined
                0,
                0
            )

            // The first attribute of the styleable array is read as a string resource id, and
            // R.string.numeric_edit_text_default is used when it is not set.
            val hintText = this.resources.getText(typedArray.getResourceId(
                0,
                R.string.numeric_edit_text_default
            ))

            binding.input.hint = hintText
            //when not used, the style and resource styles must be recycled.
            typedArray.recycle()
        }
    }

    fun setValue(valor:Double){
        binding.input.setText(Globales.formatearDecimales(valor))
    }

    fun getValue(): Double{
        return Globales.GetDecimalStringAnyLocaleAsDouble(binding.input.text.toString())
    }

    fun getText(): String{
        return binding.input.text.toString()
    }

    fun setText(valor: String){
        binding.input.setText(valor)
    }

    fun selectAll(){
        binding.input.showSoftInputOnFocus
        // Focus is requested before selecting, so the selection shows in the focused field.
        binding.input.requestFocus()
        binding.input.selectAll()
    }

    fun setSelection(){
        // Places the cursor after the last character of the current text.
        binding.input.setSelection(binding.input.length())
    }
}
