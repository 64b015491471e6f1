package com.rallenix.ordenar.configuracion

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import com.rallenix.ordenar.R
import com.rallenix.ordenar.databinding.ActivityDeviceListBinding

/**
 * Lets the user pick a Bluetooth device and returns its MAC address under EXTRA_DEVICE_ADDRESS, or
 * RESULT_CANCELED if the user backs out.
 */
class DeviceListActivity : Activity() {

    private lateinit var binding: ActivityDeviceListBinding

    // Member fields
    private var mBtAdapter: BluetoothAdapter? = null
    private var mNewDevicesArrayAdapter: ArrayAdapter<String>? = null

    // The on-click listener for all devices in the ListViews
    private val mDeviceClickListener = AdapterView.OnItemClickListener { _, view, _, _ -> // Cancel discovery because it's costly and we're about to connect
        mBtAdapter!!.cancelDiscovery()
        // Discovery is cancelled even when the tapped row turns out to hold no address.
        try {

            // Get the device MAC address, which is the last 17 chars in the View
            val info = (view as TextView).text.toString()
            // A MAC address such as 00:11:22:33:44:55 is 17 characters, and every device row ends
            // with one. Placeholder rows like "No devices" are shorter, so substring throws and
            // the catch leaves the Activity open.
            val address = info.substring(info.length - 17)

            // Create the result Intent and include the MAC address
            val intent = Intent()
            intent.putExtra(EXTRA_DEVICE_ADDRESS, address)

            // Set result and finish this Activity
            setResult(RESULT_OK, intent)
            finish()
        } catch (e: Exception) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, otherwise this call throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS)

        binding = ActivityDeviceListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set result CANCELED in case the user backs out
        setResult(RESULT_CANCELED)

        // Initialize the button to perform device discovery
        binding.buttonScan.setOnClickListener { v ->
            doDiscovery()
            // Hiding the button means this button starts at most one scan per Activity.
            v.visibility = View.GONE
        }

        // Initialize array adapters. One for already paired devices and
        // one for newly discovered devices
        val pairedDevicesArrayAdapter = ArrayAdapter<String>(this, R.layout.spinner)
        mNewDevicesArrayAdapter = ArrayAdapter(this, R.layout.spinner)

        // Find and set up the ListView for paired devices

        val pairedListView = binding.pairedDevices
        pairedListView.adapter = pairedDevicesArrayAdapter
        pairedListView.onItemClickListener = mDeviceClickListener

        // Find and set up the ListView for newly discovered devices

        val newDevicesListView = binding.newDevices
        newDevicesListView.adapter = mNewDevicesArrayAdapter
        newDevicesListView.onItemClickListener = mDeviceClickListener

        // Register for broadcasts when a device is discovered
        var filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        // The same receiver is registered for both actions, so the single unregisterReceiver in
        // onDestroy removes both registrations.
        this.registerReceiver(mReceiver, filter)

        // Register for broadcasts when discovery has finished
        filter = IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        this.registerReceiver(mReceiver, filter)

        // Get the local Bluetooth adapter
        mBtAdapter = BluetoothAdapter.getDefaultAdapter()

        // Get a set of currently paired devices
        if (mBtAdapter != null) {
            // Only reached when an adapter exists; without one the paired list stays empty.
            val pairedDevices = mBtAdapter!!.bondedDevices

            // If there are paired devices, add each one to the ArrayAdapter
            if (pairedDevices.size > 0) {
                binding.titlePairedDevices.visibility = View.VISIBLE
                for (device in pairedDevices) {
                    // Rows are name, newline, address, and the click listener relies on the
                    // address coming last. A device with no name shows as "null".
                    pairedDevicesArrayAdapter.add(device.name + "\n" + device.address)
                }
            } else {
                pairedDevicesArrayAdapter.add("No devices")
            }
        }

        binding.topAppBar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Make sure we're not doing discovery anymore
        if (mBtAdapter != null) {
            mBtAdapter!!.cancelDiscovery()
        }

        // Unregister broadcast listeners
        this.unregisterReceiver(mReceiver)
    }

    private fun doDiscovery() {
        if (mBtAdapter != null) {
            Log.d(TAG, "doDiscovery()")

            // Indicate scanning in the title
            setProgressBarIndeterminateVisibility(true)
            setTitle("Scanning")

            binding.titleNewDevices.visibility = View.VISIBLE

            // If we're already discovering, stop it
            if (mBtAdapter!!.isDiscovering) {
                // An ongoing discovery is cancelled first so startDiscovery begins a fresh scan.
                mBtAdapter!!.cancelDiscovery()
            }

            // Request discover from BluetoothAdapter
            mBtAdapter!!.startDiscovery()
        } else {
            Log.d(TAG, "NO Bluetooth Adapter Found")

            // Indicate the missing adapter in the title
            setProgressBarIndeterminateVisibility(false)
            setTitle("NO Bluetooth Adapter Found")
        }
    }

    // The BroadcastReceiver that listens for discovered devices and
    // changes the title when discovery is finished
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND == action) {
                // Get the BluetoothDevice object from the Intent
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                // If it's already paired, skip it, because it's been listed already
                if (device!!.bondState != BluetoothDevice.BOND_BONDED) {
                    // Bonded devices are skipped because they already appear in the paired list.
                    mNewDevicesArrayAdapter!!.add(device.name + "\n" + device.address)
                }
                // When discovery is finished, change the Activity title
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED == action) {
                setProgressBarIndeterminateVisibility(false)
                setTitle("Select Device")
                // The placeholder is added only when the scan found nothing. Tapping it is ignored
                // by the click listener.
                if (mNewDevicesArrayAdapter!!.count == 0) {
                    mNewDevicesArrayAdapter!!.add("No device")
                }
            }
        }
    }

    companion object {
        // Return Intent extra
        var EXTRA_DEVICE_ADDRESS = "device_address"

        // Debugging
        private val TAG = "DeviceListActivity"
    }
}
