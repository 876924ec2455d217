/*
 * General EventBus event: an int type that subscribers switch on, plus optional payloads (one
 * object, a text, a request code and a list of values).
 */
package com.elvatra.mvpframework.event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyEventEntity {
    private final int type;
    private Object data;
    private String msg;
    private int requestCode;
    private List<Object> dataList;

    public MyEventEntity(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public List<Object> getDataList() {
        return dataList;
    }

    /**
     * Stores the given values in order, e.g. setDataList(start, end) gives [start, end].
     */
    public void setDataList(Object... values) {
        this.dataList = new ArrayList<>(Arrays.asList(values));
    }
}
