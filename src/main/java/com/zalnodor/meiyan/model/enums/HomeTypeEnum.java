package com.zalnodor.meiyan.model.enums;

/** The kinds of album: pictures and videos. */
public enum HomeTypeEnum {
    PICTURE((byte) 1), VIDEO((byte) 2);

    private final byte type;

    HomeTypeEnum(byte type) {
        this.type = type;
    }

    public byte getType() {
        return type;
    }
}
