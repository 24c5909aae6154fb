/*
 * A plain bean for a user, filled by fastjson from server data and saved as JSON in the settings
 * by BaseApplication. The token is read back by BaseService.commonParam for every call.
 */
package com.zalnodor.frame.model;

/** A user; me is true only for the user saved by a login. */
public class UserModel {

    /**
     * Request maps hold strings, so the id is sent as text, as in the detail request.
     */
    private long userId;
    private String nick;
    private String face;
    private int sex;
    /**
     * Boxed, so a missing birth date stays null instead of reading as 0.
     */
    private Long birth;
    private long vipEndTime;
    private int gold;
    private boolean hasCertification;
    /**
     * commonParam sends this only when it is not null; a user without a token makes calls without
     * the field.
     */
    private String token;
    private boolean me;

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public Long getBirth() { return birth; }
    public void setBirth(Long birth) { this.birth = birth; }
    public long getVipEndTime() { return vipEndTime; }
    public void setVipEndTime(long vipEndTime) { this.vipEndTime = vipEndTime; }
    public int getGold() { return gold; }
    public void setGold(int gold) { this.gold = gold; }
    public boolean isHasCertification() { return hasCertification; }
    public void setHasCertification(boolean hasCertification) { this.hasCertification = hasCertification; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public boolean isMe() { return me; }
    public void setMe(boolean me) { this.me = me; }
}
