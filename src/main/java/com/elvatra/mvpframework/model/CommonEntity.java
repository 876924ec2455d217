/*
 * Envelope of every backend reply: {"code":..,"msg":..,"data":..}. Some replies name the message
 * "message" and add a boolean "success"; both spellings are read into the same accessors.
 */
package com.elvatra.mvpframework.model;

import com.elvatra.mvpframework.utils.LogUtil;

public class CommonEntity<T> {
    /**
     * The code the backend uses for a handled request.
     */
    public static final int CODE_OK = 200;

    private int code;
    private String msg;
    private String message;
    private Boolean success;
    private T data;

    /**
     * An explicit "success" flag wins; without one, success means code 200.
     */
    public boolean isSuccess() {
        if (success != null) {
            return success;
        }
        return code == CODE_OK;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg != null ? msg : message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Same text as getMsg, whichever of "msg" or "message" the reply carried.
     */
    public String getMessage() {
        return message != null ? message : msg;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Writes code, message and data to the debug log.
     */
    public void log() {
        LogUtil.d("CommonEntity code=" + code + " msg=" + getMsg() + " data=" + data);
    }

    @Override
    public String toString() {
        return "CommonEntity{code=" + code + ", msg=" + getMsg() + ", data=" + data + "}";
    }
}
