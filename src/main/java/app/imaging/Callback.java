/*
 * Reports the end of an imaging operation: either onError with the exception, or onComplete.
 */
package app.imaging;

public interface Callback {
    void onError(Exception e);

    void onComplete();
}
