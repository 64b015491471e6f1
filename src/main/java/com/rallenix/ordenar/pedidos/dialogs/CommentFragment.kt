/*
 * Lets the user edit a free-text comment for a product and passes every change to the parent
 * ProductOptionsBottomSheet. The starting text comes from the arguments built by newInstance. The
 * text is pushed to the parent on each edit, when focus is lost, on pause and after a suggestion
 * chip is tapped. Suggested comments are read from the local Room database on an IO coroutine and
 * shown as chips on the main thread. An empty result or any exception hides the chips and their
 * label instead.
 */
package com.rallenix.ordenar.pedidos.dialogs

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rallenix.ordenar.R
import com.rallenix.ordenar.data.Comentarios
import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.database.POSBerryRoomDatabase
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CommentFragment : Fragment() {
    
    private lateinit var commentInputLayout: TextInputLayout
    private lateinit var commentEditText: TextInputEditText
    private lateinit var chipGroupComentarios: ChipGroup
    private lateinit var labelComentariosSugeridos: TextView
    /**
     * Holds the suggestion-loading coroutine so onDestroyView can cancel it. It is null before
     * loading starts and after the view is torn down.
     */
    private var cargaJob: Job? = null
    
    companion object {
        private const val ARG_PRODUCTO = "producto"
        private const val ARG_COMMENT = "comment"
        
        /**
         * A null comment leaves the key out of the bundle, which onViewCreated then reads as an
         * empty string.
         */
        fun newInstance(producto: Productos, comment: String? = null): CommentFragment {
            val fragment = CommentFragment()
            val args = Bundle().apply {
                putSerializable(ARG_PRODUCTO, producto as Serializable)
                comment?.let { putString(ARG_COMMENT, it) }
            }
            fragment.arguments = args
            return fragment
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_comment, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Inicializar los campos de comentario
        commentInputLayout = view.findViewById(R.id.commentInputLayout)
        commentEditText = view.findViewById(R.id.commentEditText)
        chipGroupComentarios = view.findViewById(R.id.chipGroupComentarios)
        labelComentariosSugeridos = view.findViewById(R.id.labelComentariosSugeridos)
        
        // Recuperar el comentario del argumento si existe
        val comment = arguments?.getString(ARG_COMMENT) ?: ""
        // The text is set before the TextWatcher is attached, so the initial value does not
        // trigger a push to the parent.
        commentEditText.setText(comment)
        
        // Guardar el comentario al perder el foco
        commentEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                updateComment()
            }
        }
        
        // También guardar cuando cambie el texto
        commentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Sends the whole current text on every change. The safe cast means nothing is sent
            // when the parent is absent or of another type.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (parentFragment as? ProductOptionsBottomSheet)?.updateComment(s.toString())
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        
        // Cargar comentarios sugeridos desde la base de datos
        cargarComentariosDesdeBD()
    }
    
    /**
     * Reads the field with an empty-string fallback, so the parent never receives null.
     */
    private fun updateComment() {
        val comment = commentEditText.text?.toString() ?: ""
        (parentFragment as? ProductOptionsBottomSheet)?.updateComment(comment)
    }
    
    /**
     * Pushes the text again on pause, so the parent holds the final value even if the field never
     * lost focus.
     */
    override fun onPause() {
        super.onPause()
        updateComment()
    }
    
    override fun onDestroyView() {
        // The scope is created by hand and is not tied to the fragment's lifecycle. This cancel is
        // the only thing that stops a pending load from touching views that no longer exist.
        cargaJob?.cancel()
        cargaJob = null
        super.onDestroyView()
    }
    
    /**
     * Carga los comentarios sugeridos desde la base de datos local
     */
    private fun cargarComentariosDesdeBD() {
        // Ejecutar en background thread
        cargaJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // requireContext throws if the fragment is detached. The catch below then hides
                // the suggestions as it does for any other error.
                val db = POSBerryRoomDatabase.getDatabase(requireContext())
                val comentarios = db.comentariosDao().traerComentarios()
                
                // View changes must run on the main thread, so the database result is handed back
                // there.
                withContext(Dispatchers.Main) {
                    if (comentarios.isNotEmpty()) {
                        mostrarComentarios(comentarios)
                    } else {
                        // Si no hay comentarios en la BD, ocultar los chips
                        labelComentariosSugeridos.visibility = View.GONE
                        chipGroupComentarios.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                // Si hay error, ocultar los chips
                withContext(Dispatchers.Main) {
                    labelComentariosSugeridos.visibility = View.GONE
                    chipGroupComentarios.visibility = View.GONE
                }
            }
        }
    }
    
    /**
     * Muestra los comentarios en los chips
     */
    private fun mostrarComentarios(comentarios: List<Comentarios>) {
        // Clearing first keeps chips from being duplicated if this is called more than once.
        chipGroupComentarios.removeAllViews()
        
        comentarios.forEach { comentario ->
            val chip = Chip(requireContext()).apply {
                text = comentario.scomentario
                isClickable = true
                // Chips act as buttons, not toggles, so tapping the same chip twice appends its
                // text twice.
                isCheckable = false
                setChipBackgroundColorResource(R.color.posberry_gray_100)
                setChipStrokeColorResource(R.color.posberry_gray_300)
                chipStrokeWidth = resources.getDimension(R.dimen.chip_stroke_width)
                
                setOnClickListener {
                    // Agregar el comentario al EditText con coma y espacio
                    val currentText = commentEditText.text?.toString() ?: ""
                    // For example, a field holding "Sin cebolla" plus a tap on "Extra queso" gives
                    // "Sin cebolla, Extra queso". On an empty field the suggestion becomes the
                    // whole text.
                    val newText = if (currentText.isEmpty()) {
                        comentario.scomentario
                    } else {
                        "$currentText, ${comentario.scomentario}"
                    }
                    
                    // setText fires the TextWatcher, which already sends the new text to the
                    // parent. The updateComment call below sends the same value again.
                    commentEditText.setText(newText)
                    // Mover el cursor al final del texto
                    commentEditText.setSelection(newText.length)
                    updateComment()
                }
            }
            chipGroupComentarios.addView(chip)
        }
        
        // Mostrar los chips y el label
        labelComentariosSugeridos.visibility = View.VISIBLE
        chipGroupComentarios.visibility = View.VISIBLE
    }
}
