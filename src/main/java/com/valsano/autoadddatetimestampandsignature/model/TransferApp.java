/*
 * Holds the four text values of a transfer-app prompt: an enable flag, a title, a body text and a
 * link. It is a plain mutable holder with no parsing or validation. Unlike the Parcelable models,
 * it cannot be put into an Intent as a Parcelable.
 */
package com.valsano.autoadddatetimestampandsignature.model;

public class TransferApp {
    /**
     * Stored as a string, so callers compare its text rather than reading a boolean.
     */
    private String enable;
    private String transfer_title;
    private String transfer_text;
    private String link;

    public TransferApp(String enable, String transfer_title, String transfer_text, String link) {
        this.enable = enable;
        this.transfer_title = transfer_title;
        this.transfer_text = transfer_text;
        this.link = link;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getTransfer_title() {
        return transfer_title;
    }

    public void setTransfer_title(String transfer_title) {
        this.transfer_title = transfer_title;
    }

    public String getTransfer_text() {
        return transfer_text;
    }

    public void setTransfer_text(String transfer_text) {
        this.transfer_text = transfer_text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
