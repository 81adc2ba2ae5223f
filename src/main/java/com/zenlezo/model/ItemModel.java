/*
 * Grid item with a label, a normal icon and a white icon, both int resources, plus a selectedFrame
 * flag.
 */
package com.zenlezo.model;

public class ItemModel {
    public int imageIcon;
    public int imageIconWhite;
    public String gridItem;
    /**
     * selectedFrame has no accessor and is read or set directly as a public field.
     */
    public boolean selectedFrame;

    public int getImageIcon() {
        return imageIcon;
    }

    public void setImageIcon(int imageIcon) {
        this.imageIcon = imageIcon;
    }


    public String getGridItem() {
        return gridItem;
    }

    public void setGridItem(String gridItem) {
        this.gridItem = gridItem;
    }

    public int getImageIconWhite() {
        return imageIconWhite;
    }

    public void setImageIconWhite(int imageIconWhite) {
        this.imageIconWhite = imageIconWhite;
    }
}
