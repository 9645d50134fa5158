/*
 * Whenever Firebase refreshes this app's instance ID token, the service reads the current token,
 * logs it at debug level and passes it to sendRegistrationToServer.
 */
package com.solsavo.scm.gcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMInstanceIDService
		extends FirebaseInstanceIdService {

	@Override
	public void onTokenRefresh() {
		// Get updated InstanceID token.
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);
		sendRegistrationToServer(refreshedToken);
	}

	public void sendRegistrationToServer(String token) {
		// No-op.
	}
}
