/*
 * An empty interface; UploadManager implements it as a marker type.
 */
package welbebex.cord.contract;

public interface UploadSink {

}
