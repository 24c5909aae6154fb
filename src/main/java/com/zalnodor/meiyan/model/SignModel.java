package com.zalnodor.meiyan.model;

/** Whether the user signed today, the user's coins, and the coins a sign gives. */
public class SignModel {

    private boolean sign;
    private int gold;
    private int add;

    public boolean isSign() { return sign; }
    public void setSign(boolean sign) { this.sign = sign; }
    public int getGold() { return gold; }
    public void setGold(int gold) { this.gold = gold; }
    public int getAdd() { return add; }
    public void setAdd(int add) { this.add = add; }
}
