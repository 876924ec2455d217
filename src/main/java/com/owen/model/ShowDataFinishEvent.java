/*
 * Carries a finished flag and a receiver type number, both read and written through accessors.
 */
package com.owen.model;

/**
 * Description:处理走格子数据是否请求完毕
 */
public class ShowDataFinishEvent {
    /**
     * These start as false and 0 until set.
     */
    private boolean isFinished;
    private int rcvType;

    public int getRcvType() {
        return rcvType;
    }

    public void setRcvType(int rcvType) {
        this.rcvType = rcvType;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

}
