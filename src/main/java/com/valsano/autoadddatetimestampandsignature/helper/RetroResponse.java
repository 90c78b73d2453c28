package com.valsano.autoadddatetimestampandsignature.helper;

import com.valsano.autoadddatetimestampandsignature.model.MoreAppsData;
import com.valsano.autoadddatetimestampandsignature.model.MultiHeaderData;
import com.valsano.autoadddatetimestampandsignature.model.TransferApp;
import com.valsano.autoadddatetimestampandsignature.model.UpdateApp;

/**
 * The app-data document as Gson reads it; each field is a JSON array of the same name.
 */
public class RetroResponse {
    private MultiHeaderData[] data;
    private TransferApp[] transfer;
    private UpdateApp[] update;
    private MoreAppsData[] otherapps;

    public MultiHeaderData[] getData() {
        return data;
    }

    public TransferApp[] getTransfer() {
        return transfer;
    }

    public UpdateApp[] getUpdate() {
        return update;
    }

    public MoreAppsData[] getOtherapps() {
        return otherapps;
    }
}
