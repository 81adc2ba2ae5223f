// Stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics); analytics is not rebuilt.
package com.google.android.gms.analytics;

/**
 * The app only declares Tracker fields and never calls them, so this stand-in has no members and
 * sends nothing.
 */
public class Tracker {
}
