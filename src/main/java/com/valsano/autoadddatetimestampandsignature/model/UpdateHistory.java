package com.valsano.autoadddatetimestampandsignature.model;

/**
 * One version's entry in the update-history dialog; the description's lines are joined by ":".
 */
public class UpdateHistory {
    private String version;
    private String versionDesc;

    public UpdateHistory(String version, String versionDesc) {
        this.version = version;
        this.versionDesc = versionDesc;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionDesc() {
        return versionDesc;
    }
}
