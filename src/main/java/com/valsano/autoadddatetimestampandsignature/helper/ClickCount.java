package com.valsano.autoadddatetimestampandsignature.helper;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a settings editor from its row.
 */
public class ClickCount {

    public void doClick(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
