/*
 * Callback for a config fetch: onSuccess receives a CompareTypeItem, and onError receives a
 * non-null FirebaseRemoteConfigException.
 */
package app.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import javax.annotation.Nonnull;

public interface FetchCallback {

    void onSuccess(CompareTypeItem config);

    void onError(@Nonnull FirebaseRemoteConfigException e);

}
