/*
 * Adapter for the USB device list: setList supplies devices, and each row shows the device name
 * and a printer/other label. A row click returns the chosen deviceName to the hosting
 * USBListActivity as its result.
 */
package com.rallenix.ordenar.configuracion

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rallenix.ordenar.R

class USBListAdapter(private val context: Context) : RecyclerView.Adapter<USBListAdapter.UsbViewHolder>()
{
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var list = listOf<UsbDevice>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsbViewHolder {

        val itemView = inflater.inflate(R.layout.recyclerview_usb, parent, false)
        return UsbViewHolder(itemView)

    }

    override fun onBindViewHolder(holder: UsbViewHolder, position: Int) {
        val usbDevices = list[position]
        holder.usbItemView.text = usbDevices.deviceName

        // Only a device whose class is reported as 7 is labelled "USB Printer"; a device with
        // class 0, for example, shows "Other".
        holder.usbItemViewNombre.text = if (7==usbDevices.deviceClass)  "USB Printer" else "Other"
    }

    /**
     * This replaces the whole list and redraws every row, so the caller's list reference is kept
     * as is.
     */
    internal fun setList(listUSB: List<UsbDevice>) {
        list = listUSB
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }


    // Holds the views of one USB device row
    inner class UsbViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val usbItemView: TextView = itemView.findViewById(R.id.textView)
        val usbItemViewNombre: TextView = itemView.findViewById(R.id.textViewNombre)



        init {
            // The cast requires that the adapter's context is a USBListActivity; any other context
            // throws ClassCastException on click.
            itemView.setOnClickListener {
                val returnIntent = Intent()
                // The caller reads the selection from the "deviceName" extra, paired with
                // RESULT_OK.
                returnIntent.putExtra("deviceName", list[adapterPosition].deviceName);
               (this@USBListAdapter.context as USBListActivity).setResult(Activity.RESULT_OK, returnIntent)
                (this@USBListAdapter.context as USBListActivity).finish()
            }
        }
    }

}
