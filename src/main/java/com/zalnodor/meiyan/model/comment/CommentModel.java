/*
 * Holds one comment. CommentListTask parses the COMMENT_LIST answer into these and passes them to
 * the player screen's commentSuccess. Besides the comment's own text and time, each object carries
 * a copy of the writer's nick, face and certification flag, so it can be shown without a second
 * object.
 */
package com.zalnodor.meiyan.model.comment;

/** A comment on an album; type 2 is a reply to toUserId. */
public class CommentModel {

    /**
     * The comment id is a long, while albumId is an int, matching the int that CommentListTask and
     * the other album tasks send.
     */
    private long id;
    private int albumId;
    private long userId;
    private String nick;
    private String face;
    private boolean hasCertification;
    private String content;
    /**
     * The only value given a meaning is 2, a reply; toUserId and toNick are read together with it.
     */
    private int type;
    /**
     * When the answer leaves these out, they keep Java's defaults, 0 and null.
     */
    private long toUserId;
    private String toNick;
    private long createTime;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getAlbumId() { return albumId; }
    public void setAlbumId(int albumId) { this.albumId = albumId; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    public boolean isHasCertification() { return hasCertification; }
    public void setHasCertification(boolean hasCertification) { this.hasCertification = hasCertification; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public long getToUserId() { return toUserId; }
    public void setToUserId(long toUserId) { this.toUserId = toUserId; }
    public String getToNick() { return toNick; }
    public void setToNick(String toNick) { this.toNick = toNick; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
}
