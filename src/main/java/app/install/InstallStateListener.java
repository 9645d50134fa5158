package app.install;

import com.google.android.play.core.install.InstallState;

import listener.StateListener;

/**
 * Listener for changes to the state of an app update installation.
 */
public interface InstallStateListener extends StateListener<InstallState> {}
