// Stand-in for MobSDK (the ShareSDK core, not served by any registry): keeps the application
// context the sharing platforms use; the privacy-policy answer is not sent anywhere.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
