/*
 * Lets the AAC converter poll cancellation and record that the WAV header was skipped.
 */
package welbebex.cord.util2;

public interface ConversionState {

    boolean isCancelled2();
    boolean isHeaderWritten();
    void setHeaderWritten(boolean headerWritten);
}
