package com.epapyrus.plugpdf.core;

import android.content.Context;

/**
 * Stand-in for the PlugPDF SDK's entry point, which no registry serves. Its licence check stays
 * in force: init refuses every key, as the SDK does for a key it cannot verify.
 */
public class PlugPDF {
    public static String getVersionName() {
        return "stand-in";
    }

    public static void init(Context context, String licenseKey) {
        throw new PlugPDFException.InvalidLicense();
    }

    public static void enableUncaughtExceptionHandler() {
    }

    public static void setUpdateCheckEnabled(boolean enabled) {
    }
}
