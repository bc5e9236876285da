package com.bralazo.beautyshow.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.bralazo.beautyshow.utils.ActivityStack;

/**
 * A one-pixel window that keeps the app in the foreground while the call show is on screen.
 * The call views close it through ActivityStack when the call is answered, hung up or closed.
 */
public class OnePiexlActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        ActivityStack.getInstance().addActivity(this);
    }
}
