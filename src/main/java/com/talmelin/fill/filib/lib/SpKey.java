/*
 * Holds the shared string keys for values kept in BaseActivity's storage; BillingManager writes
 * two of them to record the bought subscription and that a purchase is complete.
 */
package com.talmelin.fill.filib.lib;

public interface SpKey {
    String TOTAL_FILL = "total fill";

    String SP_TMP_FILE_VER = "SP_TMP_FILE_VER";
    String STORAGE_KEY = "SP_STORAGE_KEY";
    String PURCHASE_NAME = "Purchase name";
    String IS_PURCHASE = "is Purchase";
    String IS_RATING = "is rating";
    String IS_SUB_RATING = "is sub rating";
    String IS_VIEW_BANNER = "is view banner";
    String NEXT_VIEW_BANNER = "next view banner";
    String RUN_SHARE_INC = "run share inc";
    String FIRST_RUN = "SP_FIRST_RUN";

}
