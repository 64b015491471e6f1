/*
 * Lists every USB device the system currently reports. It reads them from UsbManager into a list
 * and hands that list to USBListAdapter. A tap on a row makes the adapter set this activity's
 * result and close it.
 */
package com.rallenix.ordenar.configuracion

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rallenix.ordenar.R

class USBListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_u_s_b_list)
        val rvList = findViewById<RecyclerView>(R.id.rvList)
        val adapter = USBListAdapter(this)
        rvList.adapter = adapter
        rvList.layoutManager = LinearLayoutManager(this)

        val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
        // deviceList is a map keyed by device name; only its values are copied, in the map's
        // iteration order, so an empty map yields an empty list.
        val listado = usbManager.deviceList
        val list: MutableList<UsbDevice> = mutableListOf<UsbDevice>()
        for (elemento in listado.values){
            list.add(elemento)
        }

        // Logs how many devices were found, for example "2" with two attached devices.
        Log.d("USBLIST", list.count().toString())
        adapter.setList(list)
    }
}
