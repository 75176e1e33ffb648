/*
 * Stand-in for the StartApp ad SDK, which no registry here serves: only what the app calls. It has
 * no ad to show, so every load fails and every show answers false.
 */
package com.startapp.sdk.adsbase;

public class Ad {
}
