/*
 * At startup, hands the application to AppLog as the context its toasts use.
 */
package com.drararel.photocamerapro;

import android.app.Application;

import editor.util.AppLog;

public class PcpApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.appContext = this;
    }
}
