package com.ht.sdk.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Holds the device's advertising id. No OAID vendor SDK is bundled, so only an id the system
 * keeps in its secure settings ("advertising_id", where present) is used; otherwise it stays "".
 */
public class OaidSdk {
    private static OaidSdk mInstance;
    private String oaid = "";

    public static OaidSdk getInstance() {
        if (mInstance == null) {
            mInstance = new OaidSdk();
        }
        return mInstance;
    }

    public void initOaid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
        if (id != null) {
            oaid = id;
        }
        Logs.i("oaid:" + oaid);
    }

    /**
     * Never null; "" while unknown.
     */
    public String getOAID() {
        return oaid;
    }
}
