package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit of the Fabric crash-reporting SDK, which no registry serves.
 * It reports nothing; it only lets Fabric.with(context, new Crashlytics()) run.
 */
public class Crashlytics {
}
