/*
 * Reads and writes string settings in the private "meiyan" SharedPreferences file, keyed by SpKey
 * names, through one shared instance bound to the running application.
 */
package com.zalnodor.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnodor.frame.base.BaseApplication;

/** Small settings kept in SharedPreferences. */
public class PropertiesUtil {

    public enum SpKey {
        SIGN, USER
    }

    private static PropertiesUtil instance;
    private final Context context;
    private final SharedPreferences sp;

    private PropertiesUtil(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("meiyan", Context.MODE_PRIVATE);
    }

    /** The store of the running application (a new application gets a new one). */
    public static synchronized PropertiesUtil getInstance() {
        // Must not run before BaseApplication.onCreate sets its instance; a null application fails
        // in the constructor.
        if (instance == null || instance.context != BaseApplication.getInstance()) {
            instance = new PropertiesUtil(BaseApplication.getInstance());
        }
        return instance;
    }

    public String getString(SpKey key, String defValue) {
        // Keys are the enum names, so SpKey.USER is stored under "USER".
        return sp.getString(key.name(), defValue);
    }

    public void setString(SpKey key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a getString
        // right after sees the new value.
        sp.edit().putString(key.name(), value).apply();
    }
}
