/*
 * Starts LockScreen on screen-on or boot when LocationUtils reports the lock screen enabled and no
 * call is ringing or in progress; any other broadcast, or one during a call, goes to
 * LocationUtils.stopLockScreen. The call state is read from TelephonyManager on every broadcast
 * before that choice.
 */
package com.cymevex.liveweather.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.cymevex.liveweather.util.LocationUtils;

public class ReceiverLockScreen extends BroadcastReceiver {
    public volatile boolean isRinging = false;
    public volatile boolean isInCall = false;

    @Override
    public void onReceive(Context context, final Intent intent) {
        String action = intent.getAction();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing sets isRinging only, off-hook marks a call in progress and clears ringing, and
        // idle clears both.
        switch (telephony.getCallState()) {
            case TelephonyManager.CALL_STATE_RINGING:
                isRinging = true;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                isInCall = true;
                isRinging = false;
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                isInCall = false;
                isRinging = false;
                break;
        }
        if (LocationUtils.isLockScreenEnabled(context)
                && ((action.equals(Intent.ACTION_SCREEN_ON)) || (action.equals(Intent.ACTION_BOOT_COMPLETED)))
                && (!isInCall && !isRinging)) {
            Intent intent_lock = new Intent(context, LockScreen.class);
            // Stopping first destroys a running LockScreen, which takes its windows down before a
            // fresh onCreate adds them again with current data.
            context.stopService(intent_lock);
            intent_lock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(intent_lock);
        } else {
            LocationUtils.stopLockScreen(context);
        }
    }
}
