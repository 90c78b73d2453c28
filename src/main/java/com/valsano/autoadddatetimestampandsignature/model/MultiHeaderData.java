/*
 * Holds the data for one banner or header entry as thirteen nullable strings, and makes it a
 * Parcelable so it can travel in Intents and Bundles. Three public constructors fill different
 * subsets of fields and leave the rest null. The Parcel constructor and writeToParcel handle every
 * field in one fixed order, so a parcelled instance keeps whichever nulls it was built with. Flags
 * such as multi_enable and is_clickable are stored as text, so callers compare strings rather than
 * booleans.
 */
package com.valsano.autoadddatetimestampandsignature.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MultiHeaderData implements Parcelable {

    private String id;
    /**
     * Kept as a string; whatever builds these objects decides which text means enabled.
     */
    private String multi_enable;
    private String type;
    private String user;
    private String banner_text;
    private String image_url;
    private String link;
    private String redirection;
    private String is_clickable;
    private String banner_color;
    private String text_color;
    private String last_modified_date;
    private String offer_inapp_id;

    public MultiHeaderData(String id,String multi_enable, String type, String banner_text, String image_url, String link, String redirection, String is_clickable, String banner_color, String text_color, String last_modified_date) {
        this.id=id;
        this.multi_enable = multi_enable;
        this.type = type;
        this.user = user;
        this.banner_text = banner_text;
        this.image_url = image_url;
        this.link = link;
        this.redirection = redirection;
        this.is_clickable = is_clickable;
        this.banner_color = banner_color;
        this.text_color = text_color;
        this.last_modified_date = last_modified_date;
        this.offer_inapp_id = offer_inapp_id;
    }

    /**
     * Short form that sets only the enable flag, type, link and redirection; id, colours, banner
     * text and the rest stay null.
     */
    public MultiHeaderData(String multi_enable, String type, String link, String redirection) {
        this.multi_enable = multi_enable;
        this.type = type;
        this.link = link;
        this.redirection = redirection;
    }

    /**
     * Same as the four-argument form plus banner_text; every other field stays null.
     */
    public MultiHeaderData(String multi_enable, String type, String link, String redirection, String banner_text) {
        this.multi_enable = multi_enable;
        this.type = type;
        this.link = link;
        this.redirection = redirection;
        this.banner_text = banner_text;
    }

    /**
     * Reads thirteen strings in the exact order writeToParcel writes them; moving or adding a
     * field on one side only would shift every later value into the wrong field.
     */
    protected MultiHeaderData(Parcel in) {
        id = in.readString();
        multi_enable = in.readString();
        type = in.readString();
        user = in.readString();
        banner_text = in.readString();
        image_url = in.readString();
        link = in.readString();
        redirection = in.readString();
        is_clickable = in.readString();
        banner_color = in.readString();
        text_color = in.readString();
        last_modified_date = in.readString();
        offer_inapp_id = in.readString();
    }

    /**
     * Android's Parcelable mechanism finds this static CREATOR field by name to rebuild instances
     * and typed arrays from a Parcel.
     */
    public static final Creator<MultiHeaderData> CREATOR = new Creator<MultiHeaderData>() {
        @Override
        public MultiHeaderData createFromParcel(Parcel in) {
            return new MultiHeaderData(in);
        }

        @Override
        public MultiHeaderData[] newArray(int size) {
            return new MultiHeaderData[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMulti_enable() {
        return multi_enable;
    }

    public void setMulti_enable(String multi_enable) {
        this.multi_enable = multi_enable;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getBanner_text() {
        return banner_text;
    }

    public void setBanner_text(String banner_text) {
        this.banner_text = banner_text;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getRedirection() {
        return redirection;
    }

    public void setRedirection(String redirection) {
        this.redirection = redirection;
    }

    public String getIs_clickable() {
        return is_clickable;
    }

    public void setIs_clickable(String is_clickable) {
        this.is_clickable = is_clickable;
    }

    public String getBanner_color() {
        return banner_color;
    }

    public void setBanner_color(String banner_color) {
        this.banner_color = banner_color;
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public String getLast_modified_date() {
        return last_modified_date;
    }

    public void setLast_modified_date(String last_modified_date) {
        this.last_modified_date = last_modified_date;
    }

    public String getOffer_inapp_id() {
        return offer_inapp_id;
    }

    public void setOffer_inapp_id(String offer_inapp_id) {
        this.offer_inapp_id = offer_inapp_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the wire format read by the Parcel constructor; a null field is written as
        // null and comes back as null.
        dest.writeString(id);
        dest.writeString(multi_enable);
        dest.writeString(type);
        dest.writeString(user);
        dest.writeString(banner_text);
        dest.writeString(image_url);
        dest.writeString(link);
        dest.writeString(redirection);
        dest.writeString(is_clickable);
        dest.writeString(banner_color);
        dest.writeString(text_color);
        dest.writeString(last_modified_date);
        dest.writeString(offer_inapp_id);

    }
}
