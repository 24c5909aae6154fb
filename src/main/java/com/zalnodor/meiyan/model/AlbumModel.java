/*
 * Carries one album's data with only field accessors and no logic, so any rule about the values
 * lies with the code that fills and reads them.
 */
package com.zalnodor.meiyan.model;

/** An album of pictures (type 1) or a video (type 2); buy, collect, focus and thumb are the viewer's state. */
public class AlbumModel {

    private int id;
    /**
     * A long, unlike the int id, so copying it into an int field can lose digits.
     */
    private long userId;
    private int tagId;
    private int type;
    private String title;
    private int price;
    /**
     * Null until set, like the other object fields, while counts start at 0 and flags at false.
     */
    private String[] urls;
    private String videoUrl;
    private int browseCount;
    private int thumbCount;
    /**
     * An int, not a boolean, so it is read as a number rather than through an is-getter.
     */
    private int isVr;
    private long createTime;
    private boolean buy;
    private boolean collect;
    private boolean focus;
    private boolean thumb;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public int getTagId() { return tagId; }
    public void setTagId(int tagId) { this.tagId = tagId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    /**
     * Returns the stored array itself, so changes made through it change this model.
     */
    public String[] getUrls() { return urls; }
    public void setUrls(String[] urls) { this.urls = urls; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public int getBrowseCount() { return browseCount; }
    public void setBrowseCount(int browseCount) { this.browseCount = browseCount; }
    public int getThumbCount() { return thumbCount; }
    public void setThumbCount(int thumbCount) { this.thumbCount = thumbCount; }
    public int getIsVr() { return isVr; }
    public void setIsVr(int isVr) { this.isVr = isVr; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public boolean isBuy() { return buy; }
    public void setBuy(boolean buy) { this.buy = buy; }
    public boolean isCollect() { return collect; }
    public void setCollect(boolean collect) { this.collect = collect; }
    public boolean isFocus() { return focus; }
    public void setFocus(boolean focus) { this.focus = focus; }
    public boolean isThumb() { return thumb; }
    public void setThumb(boolean thumb) { this.thumb = thumb; }
}
