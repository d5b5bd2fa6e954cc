/*
 * Receives each Intent that CallReceiver gets.
 */
package com.welvorix.dpsiplib.receiver;

import android.content.Intent;

public interface IntentListener {
     void onReceive(Intent intent);
}
