/*
 * Read-only holder with no setters. Its private fields are filled by Gson from the otherapps array
 * of the app-data document (RetroResponse), matched by field name.
 */
package com.valsano.autoadddatetimestampandsignature.model;

/**
 * One of the maker's other apps, as the app-data server lists it.
 */
public class MoreAppsData {
    private String app_name;
    private String app_desc;
    private String app_icon_url;
    private String app_package_name;
    private String app_short_url;

    public String getApp_name() {
        return app_name;
    }

    public String getApp_desc() {
        return app_desc;
    }

    public String getApp_icon_url() {
        return app_icon_url;
    }

    public String getApp_package_name() {
        return app_package_name;
    }

    public String getApp_short_url() {
        return app_short_url;
    }

    @Override
    public String toString() {
        // Only the name and package are shown; the description and both URLs are left out.
        return "MoreAppsData{app_name='" + app_name + "', app_package_name='" + app_package_name + "'}";
    }
}
