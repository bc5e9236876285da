/*
 * Bound service that creates an Authenticator in onCreate and returns that object's binder on each
 * bind.
 */
package com.bralazo.beautyshow.alive.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorService extends Service {

    private Authenticator authenticator;

    @Override
    public void onCreate() {
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
