package com.zalnodor.frame.base;

import com.zalnodor.frame.model.UserModel;

import java.util.HashMap;
import java.util.Map;

/** The server's address and paths, and the fields that every call sends. */
public class BaseService {

    /** A setting: the system property meiyan.host overrides it, and tests point it at their server. */
    public static String HOST = System.getProperty("meiyan.host", "http://localhost:8080/");

    public static final String LOGIN = "user/login";
    public static final String USER_DETAIL = "user/detail";
    public static final String EDIT_NICK = "user/nick";
    public static final String USER_RELATE = "user/relate";
    public static final String MYSELF_BANNER = "banner/list";
    public static final String MAIN_TAG = "tag/list";
    public static final String ALBUM_LIST = "album/list";
    public static final String ALBUM_BROWSE = "album/browse";
    public static final String ALBUM_ONE = "album/one";
    public static final String ALBUM_BUY = "album/buy";
    public static final String ALBUM_COLLECT = "album/collect";
    public static final String THUMB_ALBUM = "album/thumb";
    public static final String ALBUM_USER = "album/user";
    public static final String ALBUM_DOWNLOAD = "album/download";
    public static final String ALBUM_BOUGHT = "album/bought";
    public static final String ALBUM_COLLECTION = "album/collection";
    public static final String SIGN_INFO = "sign/info";
    public static final String SIGN = "sign/do";
    public static final String COMMENT_LIST = "comment/list";
    public static final String ADVERT_LIST = "advert/list";
    public static final String ADVERT_EXPORT = "advert/export";

    /** Form fields sent with every call: the logged-in user's token. */
    public static Map<String, String> commonParam() {
        Map<String, String> map = new HashMap<>();
        UserModel user = BaseApplication.user();
        if (user != null && user.getToken() != null) {
            map.put("token", user.getToken());
        }
        return map;
    }

    /** A new map for the fields of one call's req. */
    public static Map<String, String> commonReq() {
        return new HashMap<>();
    }
}
