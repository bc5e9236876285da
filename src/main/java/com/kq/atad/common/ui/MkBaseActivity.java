package com.kq.atad.common.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.kq.atad.common.core.EventBus;
import com.kq.atad.common.core.EventListener;

/**
 * Base of the SDK's scene pages: each page hears the SDK EventBus while it exists.
 */
public abstract class MkBaseActivity extends AppCompatActivity implements EventListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().removeListener(this);
        super.onDestroy();
    }
}
