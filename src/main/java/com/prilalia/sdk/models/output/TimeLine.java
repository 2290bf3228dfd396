/*
 * A mutable event record whose fields are all strings, timestamps included, so nothing here parses
 * or orders events. status and consentAccountID have setters but no getters, so they can be read
 * only through their public fields.
 */
package com.prilalia.sdk.models.output;

/**
 * One event of a consent's timeline.
 */
public class TimeLine {

    public String eventType;
    public String status;
    public String timeStamp;
    public String consentAccountID;
    public String actionStatus;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setConsentAccountID(String consentAccountID) {
        this.consentAccountID = consentAccountID;
    }

    public String getActionStatus() {
        return actionStatus;
    }

    public void setActionStatus(String actionStatus) {
        this.actionStatus = actionStatus;
    }
}
