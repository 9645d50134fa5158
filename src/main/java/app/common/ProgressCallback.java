/*
 * Receives progress as a current value out of a maximum, plus a reset signal.
 */
package app.common;

public interface ProgressCallback {
    void onProgress(int current, int max);
    void onReset() ;
}
