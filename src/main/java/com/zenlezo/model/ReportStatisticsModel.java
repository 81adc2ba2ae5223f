/*
 * Serializable statistics row of string counts, such as subscribers, enrollments, complaints,
 * online, offline and dues, plus an int color.
 */
package com.zenlezo.model;

import java.io.Serializable;

public class ReportStatisticsModel implements Serializable {
    public String locality;
    public String subscriber;
    public String Enrollments;
    public String complain;
    public String online;
    public String offline;
    public String Deactive;
    public String count;
    public String dues;
    public String blance;
    /**
     * color is the only typed field; it defaults to 0 and is the only one with an accessor.
     */
    public int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
