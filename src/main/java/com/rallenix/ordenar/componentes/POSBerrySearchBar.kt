/*
 * A search field that reads an optional quantity prefix, written as digits followed by an
 * asterisk, and reports the remaining query with that quantity. Every text change and every search
 * action from the keyboard parse the text again and pass (query, quantity) to the listener set by
 * setOnSearchListener. Only the text watcher stores the quantity in currentQuantity and shows a
 * "×n" badge when it exceeds one. The clear button and clear() empty the field, reset the quantity
 * and notify the clear listener. The five child views are looked up once in init, so the inflated
 * layout must contain all of their ids.
 */
package com.rallenix.ordenar.componentes

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.rallenix.ordenar.R
import com.google.android.material.card.MaterialCardView

/**
 * Barra de búsqueda para POSBerry
 * 
 * Incluye indicadores de cantidad, funcionalidad de búsqueda y limpieza.
 */
class POSBerrySearchBar @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null, 
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    
    private lateinit var searchEditText: EditText
    private lateinit var quantityIndicator: MaterialCardView
    private lateinit var quantityText: TextView
    private lateinit var clearButton: ImageButton
    private lateinit var quantitySpace: View
    
    private var onSearchListener: ((String, Int) -> Unit)? = null
    private var onClearListener: (() -> Unit)? = null
    private var currentQuantity = 1
    
    init {
        LayoutInflater.from(context).inflate(R.layout.posberry_search_bar, this, true)
        searchEditText = findViewById(R.id.searchEditText)
        quantityIndicator = findViewById(R.id.quantityIndicator)
        quantityText = findViewById(R.id.quantityText)
        clearButton = findViewById(R.id.clearButton)
        quantitySpace = findViewById(R.id.quantitySpace)
        setupSearchEditText()
        setupClearButton()
    }
    
    private fun setupSearchEditText() {
        searchEditText.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                val text = s?.toString() ?: ""
                // Whitespace alone still counts as text here, so the clear button shows for it.
                clearButton.visibility = if (text.isNotEmpty()) VISIBLE else GONE
                
                // Parsear cantidad del texto (formato: "2*query")
                val (quantity, query) = parseQuantityAndQuery(text)
                currentQuantity = quantity
                updateQuantityIndicator()
                
                // This fires on every edit, including setText and the emptying done by clear(),
                // where the listener receives an empty query and quantity 1.
                onSearchListener?.invoke(query, quantity)
            }
        })
        
        // Only the search action is consumed; returning false for other actions leaves them to
        // default handling.
        searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // This parses the same text again without touching currentQuantity or the badge,
                // which the watcher has already updated.
                performSearch()
                true
            } else {
                false
            }
        }
    }
    
    private fun setupClearButton() {
        clearButton.setOnClickListener {
            clear()
        }
    }
    
    /**
     * Parsea cantidad y query del texto de búsqueda
     * Formato: "cantidad*query" (ej: "2*producto")
     */
    private fun parseQuantityAndQuery(text: String): Pair<Int, String> {
        // Trimming first lets leading spaces still match the anchored pattern.
        val trimmedText = text.trim()
        
        // Buscar patrón: número*query
        val quantityPattern = Regex("^(\\d+)\\s*\\*\\s*(.*)$")
        val match = quantityPattern.find(trimmedText)
        
        return if (match != null) {
            // Digits too large for an Int make toIntOrNull return null, so the quantity falls back
            // to 1.
            val quantity = match.groupValues[1].toIntOrNull() ?: 1
            val query = match.groupValues[2].trim()
            // A zero prefix such as "0*pan" is raised to quantity 1.
            Pair(quantity.coerceAtLeast(1), query)
        } else {
            Pair(1, trimmedText)
        }
    }
    
    /**
     * Actualiza el indicador de cantidad
     */
    private fun updateQuantityIndicator() {
        // At quantity 1 both the badge and its spacer are hidden, so the field takes their room.
        val showIndicator = currentQuantity > 1
        
        quantityIndicator.visibility = if (showIndicator) VISIBLE else GONE
        quantitySpace.visibility = if (showIndicator) VISIBLE else GONE
        
        if (showIndicator) {
            // The label is written only when shown; a hidden badge keeps its old text until the
            // next quantity above one.
            quantityText.text = "×$currentQuantity"
        }
    }
    
    /**
     * Realiza la búsqueda
     */
    private fun performSearch() {
        val text = searchEditText.text.toString()
        val (quantity, query) = parseQuantityAndQuery(text)
        onSearchListener?.invoke(query, quantity)
    }
    
    /**
     * Configura el listener de búsqueda
     */
    fun setOnSearchListener(listener: (String, Int) -> Unit) {
        onSearchListener = listener
    }
    
    /**
     * Configura el listener de limpieza
     */
    fun setOnClearListener(listener: () -> Unit) {
        onClearListener = listener
    }
    
    /**
     * Limpia el campo de búsqueda
     */
    fun clear() {
        // Clearing the text runs the watcher first, so the search listener gets ("", 1) before the
        // clear listener below runs.
        searchEditText.text.clear()
        currentQuantity = 1
        updateQuantityIndicator()
        onClearListener?.invoke()
    }
    
    /**
     * Establece el texto de búsqueda
     */
    fun setText(text: String) {
        // The watcher reacts to this as to typing, updating the badge and calling the search
        // listener.
        searchEditText.setText(text)
    }
    
    /**
     * Obtiene el texto de búsqueda actual
     */
    fun getText(): String {
        return searchEditText.text.toString()
    }

    /**
     * Obtiene la cantidad parseada desde el texto (si incluye patrón cantidad*texto)
     */
    fun getQuantity(): Int {
        // This holds the value from the latest text change, not from a search action.
        return currentQuantity
    }
    
    /**
     * Establece el hint del campo de texto
     */
    fun setHint(hint: String) {
        searchEditText.hint = hint
    }
    
    /**
     * Solicita el foco en el campo de búsqueda
     */
    fun requestSearchFocus() {
        searchEditText.requestFocus()
    }
}
