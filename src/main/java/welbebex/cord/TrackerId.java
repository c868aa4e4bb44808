package welbebex.cord;

/*

Analytics tracker kinds

 */

public enum TrackerId {
    /**
     * Only APP_TRACKER is used in these files.
     */
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
}
