/*
 * Holds one app advert as plain fields, each with a getter and setter: an id, the app's name and
 * icon address, a download count and a url.
 */
package com.zalnodor.meiyan.advert.model;

/** An app advert. */
public class AdvertsModel {

    private int id;
    private String appName;
    private String iconUrl;
    private int downloads;
    private String url;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public int getDownloads() { return downloads; }
    public void setDownloads(int downloads) { this.downloads = downloads; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
