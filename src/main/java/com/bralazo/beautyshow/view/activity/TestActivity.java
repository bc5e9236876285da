/*
 * Test screen with an answer button view and a recycler view. initView gives the list a vertical
 * LinearLayoutManager and builds an indeterminate progress dialog that the user cannot cancel.
 * EmptyFilter returns empty results for any input and publishes nothing.
 */
package com.bralazo.beautyshow.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Filter;

import butterknife.BindView;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.view.widget.AnswerBtnView;

public class TestActivity extends BaseActivity {

    /**
     * Starts the screen with the caller's context and no intent flags.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TestActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.answer_btn_view)
    AnswerBtnView answerBtnView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    EmptyFilter emptyFilter;
    ProgressDialog loadingDialog;

    @Override
    public void initWithContext(Context context) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        emptyFilter = new EmptyFilter();
        // The application context is used for the layout manager rather than the activity.
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_view;
    }

    /**
     * performFiltering returns a new empty FilterResults for every query, and publishResults
     * ignores it.
     */
    private class EmptyFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

        }
    }
}
