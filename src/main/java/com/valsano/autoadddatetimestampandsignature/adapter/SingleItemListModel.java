package com.valsano.autoadddatetimestampandsignature.adapter;

/**
 * One row of a single-choice list: its text and whether it is chosen.
 */
public class SingleItemListModel {
    private String itemData;
    private boolean selected;

    public SingleItemListModel(String itemData, boolean selected) {
        this.itemData = itemData;
        this.selected = selected;
    }

    public String getItemData() {
        return itemData;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
