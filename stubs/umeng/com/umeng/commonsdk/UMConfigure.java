// Stand-in for UMeng's common SDK, which no registry here serves: only the members the app calls;
// it sends nothing, and notes the start in the log.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "analytics started for device type " + deviceType);
    }
}
