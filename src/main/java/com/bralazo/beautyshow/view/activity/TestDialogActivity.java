/*
 * Activity that only runs the platform onCreate and sets no content view.
 */
package com.bralazo.beautyshow.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class TestDialogActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
