/*
 * One entry of the profile banner list, as parsed by fastjson: an image url, a type, and a
 * jumpIndex that JumpEnum.getType maps to a jump target.
 */
package com.zalnodor.frame.model;

public class MyselfBannerModel {

    private String imgUrl;
    private int type;
    private int jumpIndex;

    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getJumpIndex() { return jumpIndex; }
    public void setJumpIndex(int jumpIndex) { this.jumpIndex = jumpIndex; }
}
