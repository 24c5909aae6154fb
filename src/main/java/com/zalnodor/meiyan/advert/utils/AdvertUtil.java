/*
 * Keeps one shared ad list for the app. load sends AdvertListTask and setAds replaces the stored
 * list. Both getters return that same list, and sendAdExport hands the shown ads to
 * AdvertExportTask.
 */
package com.zalnodor.meiyan.advert.utils;

import android.content.Context;

import com.zalnodor.meiyan.advert.model.AdvertsModel;
import com.zalnodor.meiyan.task.AdvertExportTask;
import com.zalnodor.meiyan.task.AdvertListTask;

import java.util.ArrayList;
import java.util.List;

/** The ads that the server's ad list gave, loaded once at start, and the report of shown ads. */
public class AdvertUtil {

    private static final AdvertUtil instance = new AdvertUtil();
    /**
     * Starts empty rather than null, so readers before the first setAds get an empty list.
     */
    private List<AdvertsModel> ads = new ArrayList<>();

    public static AdvertUtil getInstance() {
        return instance;
    }

    public void load() {
        new AdvertListTask().request();
    }

    public void setAds(List<AdvertsModel> ads) {
        this.ads = ads;
    }

    public List<AdvertsModel> getListAD() {
        return ads;
    }

    public List<AdvertsModel> getBannerAD() {
        return ads;
    }

    public void sendAdExport(Context context, List<AdvertsModel> shown) {
        new AdvertExportTask().request(shown);
    }
}
