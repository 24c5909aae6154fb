/*
 * Holds the code, tips and data of one server reply, or a result made locally for network and
 * parse errors.
 */
package com.zalnodor.frame.net;

/** The server's answer: {"code":…, "tips":"…", "data":…}; data stays parsed JSON. */
public class ViewResult {
    /**
     * Only this code makes isOk true; BaseTask sends CODE_LOGIN to its login hooks.
     */
    public static final int CODE_OK = 200;
    public static final int CODE_LOGIN = 401;
    public static final int CODE_FAIL = 400;

    private int code;
    private String tips;
    /**
     * Keeps fastjson's parsed value; callers turn it back into text with String.valueOf before
     * parsing models from it.
     */
    private Object data;

    public ViewResult() {
    }

    public ViewResult(int code, String tips) {
        this.code = code;
        this.tips = tips;
    }

    public boolean isOk() {
        return code == CODE_OK;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
