/*
 * Holds the text fields of one curriculum detail as a plain mutable bean. Every property is a
 * String with a matching getter and setter, nothing is validated or converted, and every value is
 * null until set.
 */
package com.owen.model;

public class CurriculumDetailModel {

	/**
	 * assistantName and crContent are declared apart from the other fields but behave the same
	 * way: plain String storage, null by default.
	 */
	private String assistantName;
    private String crContent;

    public String getAssistantName() {
        return assistantName;
    }

    public void setAssistantName(String assistantName) {
        this.assistantName = assistantName;
    }

    public String getCrContent() {
        return crContent;
    }

    public void setCrContent(String crContent) {
        this.crContent = crContent;
    }

    /**
     * beginTime, endTime and reportTime are raw strings. Any ordering, duration or comparison
     * needs the caller to parse them first, because comparing them as strings only works when
     * every value uses the same fixed-width format.
     */
    private String beginTime;
    private String className;
    private String endTime;
    private String headmasterUserName;
    private String projectName;
    private String reportTime;
    private String roomName;
    /**
     * teachersName holds a single String despite the plural name. Nothing here splits it into
     * separate names.
     */
    private String teachersName;


    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getHeadmasterUserName() {
        return headmasterUserName;
    }

    public void setHeadmasterUserName(String headmasterUserName) {
        this.headmasterUserName = headmasterUserName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getTeachersName() {
        return teachersName;
    }

    public void setTeachersName(String teachersName) {
        this.teachersName = teachersName;
    }
}
