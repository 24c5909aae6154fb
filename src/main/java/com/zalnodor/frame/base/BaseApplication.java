package com.zalnodor.frame.base;

import android.app.Application;

import com.zalnodor.frame.model.UserModel;
import com.zalnodor.frame.util.JsonUtil;
import com.zalnodor.frame.util.PropertiesUtil;

/** Holds the logged-in user, saved as JSON in the settings. */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /** The saved user, or null when nobody is logged in. */
    public static UserModel user() {
        String json = PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.USER, "");
        return json.isEmpty() ? null : JsonUtil.Json2T(json, UserModel.class);
    }

    /** Saves the user; null logs out. */
    public static void setUser(UserModel user) {
        PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.USER, user == null ? "" : JsonUtil.Object2Json(user));
    }
}
