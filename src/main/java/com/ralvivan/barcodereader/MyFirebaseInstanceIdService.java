/*
 * Whenever the instance ID token is refreshed, reads the current token and writes it to the debug
 * log under the tag MyRefreshedToken.
 */
package com.ralvivan.barcodereader;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyRefreshedToken", fcmToken);
    }
}
