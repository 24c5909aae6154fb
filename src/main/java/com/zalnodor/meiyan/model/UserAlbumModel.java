/*
 * JsonUtil fills it from the album answers in TabVideoListTask and OneAlbumRefreshTask. Beyond
 * AlbumModel's fields it adds only the author's display data and a certification flag.
 */
package com.zalnodor.meiyan.model;

/** An album with its author's nick and face. */
public class UserAlbumModel extends AlbumModel {

    private String nick;
    private String face;
    private boolean hasCertification;

    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    public boolean isHasCertification() { return hasCertification; }
    public void setHasCertification(boolean hasCertification) { this.hasCertification = hasCertification; }
}
