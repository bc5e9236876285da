/*
 * Base class for fragments: onCreate calls initData before any view exists, and onCreateView
 * inflates getLayoutId only once, binding ButterKnife and running initViews then initEvents. Later
 * onCreateView calls detach the cached view from its old parent and return it without running
 * those hooks again. setUserVisibleHint passes each visibility change on to onUserVisible or
 * onUserInvisible, and onViewCreated calls setupImmersionBar unless the API level is 22.
 */
package com.bralazo.beautyshow.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.bralazo.beautyshow.config.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public abstract class BaseFragment extends Fragment {

    /**
     * Kept across view recreation, so a fragment that returns to a pager gets back the same view
     * with its state.
     */
    private View fragmentView;
    /**
     * Mirrors the last value passed to setUserVisibleHint.
     */
    protected boolean userVisible;
    /**
     * Set once the view has been inflated and its init hooks have run.
     */
    protected boolean isInitialized;
    protected ImmersionBar immersionBar;
    protected List<Call> pendingCalls = new ArrayList<>();
    /**
     * Set in onAttach by casting the context, so the host context must be an Activity.
     */
    protected Activity hostActivity;

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    public abstract void initEvents();

    public abstract void initData();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so initData must not touch views.
        initData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            if (isImmersionEnabled()) {
                setupImmersionBar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, fragmentView);
            initViews(fragmentView);
            initEvents();
            // Stays true for the rest of the instance's life, so subclasses can tell whether the
            // views exist when a visibility callback arrives.
            isInitialized = true;
        } else {
            // A view can have only one parent, and adding the cached view again while it is still
            // attached would throw, so it is detached first.
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if (parent != null) {
                parent.removeView(fragmentView);
            }
        }
        return fragmentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can be called before the view exists, so the callbacks should check isInitialized before
        // touching views.
        if (isVisibleToUser) {
            userVisible = true;
            onUserVisible();
        } else {
            userVisible = false;
            onUserInvisible();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
    }

    protected void onUserVisible() {

    }

    protected void onUserInvisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        boolean debugEnabled = AppConstants.debugEnabled;
    }

    @Override
    public void onPause() {
        super.onPause();
        boolean debugEnabled = AppConstants.debugEnabled;
    }

    protected boolean isImmersionEnabled() {
        return Build.VERSION.SDK_INT != 22;
    }

    /**
     * Empty by default; subclasses override it to configure immersionBar.
     */
    protected void setupImmersionBar() {
    }

    public boolean isEventRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    /**
     * The guard avoids the exception EventBus throws when the same subscriber registers twice.
     */
    public void registerEvent(Object subscriber) {
        if (!isEventRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregisterEvent(Object subscriber) {
        if (isEventRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Override
    public void onDestroy() {
        // The bar is destroyed before super.onDestroy while the fragment is still whole.
        if (immersionBar != null) {
            ImmersionBar.destroy(this);
        }
        super.onDestroy();
    }
}
