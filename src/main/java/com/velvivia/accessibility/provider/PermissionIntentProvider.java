package com.velvivia.accessibility.provider;

import android.content.Intent;

/**
 * The settings screen that opens one permission.
 */
public class PermissionIntentProvider {

    private final Intent intent;

    public PermissionIntentProvider(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
