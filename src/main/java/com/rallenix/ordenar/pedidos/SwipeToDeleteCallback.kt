package com.rallenix.ordenar.pedidos

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.rallenix.ordenar.R

/**
 * Deslizar un renglón hacia la izquierda para darlo de baja; debajo se ve el fondo de borrar.
 * Las subclases deciden qué hacer en onSwiped.
 */
abstract class SwipeToDeleteCallback(context: Context) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private val fondo = ColorDrawable(ContextCompat.getColor(context, R.color.posberry_danger))

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        val item = viewHolder.itemView
        fondo.setBounds(item.right + dX.toInt(), item.top, item.right, item.bottom)
        fondo.draw(c)
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
