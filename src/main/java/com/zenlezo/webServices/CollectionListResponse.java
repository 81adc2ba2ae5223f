/*
 * Carries the collection report reply: a total, online and offline amounts, and the row list. It
 * also holds chart point values, namely private axis values and a colour, reached through getters
 * and setters.
 */
package com.zenlezo.webServices;

import com.zenlezo.model.CollectionListModel;

import java.io.Serializable;
import java.util.List;

public class CollectionListResponse implements Serializable {

    public String responseCode;

    public String responseMessage;

    public String collection;

    public String online;

    public String offline;

    public List<CollectionListModel> collection_list;

    /**
     * Gson fills private fields by reflection too, so these are set when the reply has matching
     * keys; otherwise they stay null or 0.
     */
    private String yAxisData;

    private int color;

    private int yAxisValue;

    private String xAxisValue;

    public String getyAxisData() {
        return yAxisData;
    }

    public void setyAxisData(String yAxisData) {
        this.yAxisData = yAxisData;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getyAxisValue() {
        return yAxisValue;
    }

    public void setyAxisValue(int yAxisValue) {
        this.yAxisValue = yAxisValue;
    }

    public String getxAxisValue() {
        return xAxisValue;
    }

    public void setxAxisValue(String xAxisValue) {
        this.xAxisValue = xAxisValue;
    }
}
