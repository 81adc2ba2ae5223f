/*
 * Serializable pair of an item name and an int image resource id; the constructor sets both and
 * the setters can change them.
 */
package com.zenlezo.model;

import java.io.Serializable;

public class DrawerItem implements Serializable {

    /**
     * These fields are package-private, so other classes in com.zenlezo.model can read them
     * directly.
     */
    int imgResID;
    String ItemName;

    public DrawerItem(String itemName, int imgResID) {
        ItemName = itemName;
        this.imgResID = imgResID;

    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public int getImgResID() {
        return imgResID;
    }

    public void setImgResID(int imgResID) {
        this.imgResID = imgResID;
    }


}
