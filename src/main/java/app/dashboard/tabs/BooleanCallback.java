/*
 * Callback interface that reports a single true or false status to whoever registered it.
 */
package app.dashboard.tabs;

public interface BooleanCallback {
    public void onChanged(boolean status);
}
