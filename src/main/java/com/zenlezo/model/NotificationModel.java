/*
 * Serializable notification record. It holds type, id, text and creation time strings, two extra
 * display strings, and clicked and swiped flags kept in the object. Every field is public and also
 * has a getter and setter that read or write it unchanged.
 */
package com.zenlezo.model;

import java.io.Serializable;

public class NotificationModel implements Serializable {
    public String notification_type;
    public String notification_id;
    public String notification;
    public String created_on;
    /**
     * Both flags default to false and are not among the id, text or time string fields.
     */
    public boolean isClicked;
    public boolean isSwipped;
    public String strNotification;
    public String strMessage;

    public String getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }

    /**
     * The public field and this getter share the name isClicked, which Java allows because fields
     * and methods are looked up separately.
     */
    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    /**
     * As with isClicked, field and getter share one name, and setSwipped writes the same field.
     */
    public boolean isSwipped() {
        return isSwipped;
    }

    public void setSwipped(boolean swipped) {
        isSwipped = swipped;
    }

    public String getStrNotification() {
        return strNotification;
    }

    public void setStrNotification(String strNotification) {
        this.strNotification = strNotification;
    }

    public String getStrMessage() {
        return strMessage;
    }

    public void setStrMessage(String strMessage) {
        this.strMessage = strMessage;
    }
}
