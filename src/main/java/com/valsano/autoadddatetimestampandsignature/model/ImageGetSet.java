/*
 * Plain holder whose natural order is by dateTime, oldest first, so sorting gives ascending time.
 */
package com.valsano.autoadddatetimestampandsignature.model;

import java.util.Date;

/**
 * A saved photo's path and time; photos sort by time.
 */
public class ImageGetSet implements Comparable<ImageGetSet> {
    private Date dateTime;
    private String img_path;

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    @Override
    public int compareTo(ImageGetSet other) {
        // dateTime must be set on both objects; an unset one is null and throws here.
        return dateTime.compareTo(other.dateTime);
    }
}
