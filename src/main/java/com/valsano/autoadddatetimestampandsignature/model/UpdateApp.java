/*
 * Holds the details of an app-update prompt: a numeric version code, a numeric update type, a
 * title and a message. The fields have no access modifier, so code in the same package can read
 * and write them directly as well as through the getters and setters. Nothing here checks or
 * interprets the two numbers.
 */
package com.valsano.autoadddatetimestampandsignature.model;

public class UpdateApp {
    /**
     * Package-private like the other fields, so same-package code can change it without going
     * through setVersion_code.
     */
    int version_code;
    int update_type;
    String update_title;
    String update_text;
    public UpdateApp(int version_code,int update_type,String update_title,String update_text) {
        this.version_code=version_code;
        this.update_type=update_type;
        this.update_title=update_title;
        this.update_text=update_text;
    }
    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public int getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type(int update_type) {
        this.update_type = update_type;
    }

    public String getUpdate_title() {
        return update_title;
    }

    public void setUpdate_title(String update_title) {
        this.update_title = update_title;
    }

    public String getUpdate_text() {
        return update_text;
    }

    public void setUpdate_text(String update_text) {
        this.update_text = update_text;
    }
}
