package com.zalnodor.frame.enums;

/** Where a banner of type 1 jumps to, by its jumpIndex. */
public enum JumpEnum {
    NONE(0), COLD_BUG(1), VIP_BUY(2);

    private final int index;

    JumpEnum(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /** The value of an index; NONE for any index without a jump, never null. */
    public static JumpEnum getType(int index) {
        for (JumpEnum jumpEnum : values()) {
            if (jumpEnum.index == index) return jumpEnum;
        }
        return NONE;
    }
}
