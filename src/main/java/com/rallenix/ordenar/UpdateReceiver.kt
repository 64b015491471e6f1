/*
 * Relaunches MainActivity once the system reports that this app's package was replaced, logging
 * each broadcast's action and any failure to start the activity.
 */
package com.rallenix.ordenar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class UpdateReceiver : BroadcastReceiver() {

    companion object{
        private const val TAG = "UpdateReceiver"
    }

    override fun onReceive(context: Context?, intent: Intent?) {

        Log.d(TAG, "onReceive ${intent?.action?: "unknown action"}")

        // Any other action, or a null intent, is only logged.
        if(intent?.action == Intent.ACTION_MY_PACKAGE_REPLACED){

            try {

                val intent = Intent(context, MainActivity::class.java)
                // A receiver's context is not an Activity, so starting an activity from it needs a
                // new task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context?.startActivity(intent)

            }
            catch (e: Exception){
                Log.w(TAG, "No se pudo relanzar tras actualizar: ${e.message}")
            }

        }

    }

}
