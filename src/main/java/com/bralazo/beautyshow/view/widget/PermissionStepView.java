/*
 * Shows a horizontal row of permission steps. The constructors inflate a layout holding a
 * RecyclerView and bind it to a PermiStepAdapter that starts with no data. setData later hands a
 * list of PermiStepBean to that adapter.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.PermiStepAdapter;
import com.bralazo.beautyshow.bean.PermiStepBean;

import java.util.List;

public class PermissionStepView extends RelativeLayout {

    private Context context;
    private RecyclerView recyclerView;
    private PermiStepAdapter adapter;

    public PermissionStepView(Context context) {
        this(context, null);
    }

    public PermissionStepView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PermissionStepView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initView();
    }

    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.view_permi_hand_step_tip, this);
        bindViews();
    }

    private void bindViews(){
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Created with null data, so the row is empty until setData is called.
        adapter = new PermiStepAdapter(null);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.getAppContext());
        // Horizontal orientation lays the steps out side by side instead of stacked.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each call passes the whole list to setNewData; no copy is made here.
     */
    public void setData(List<PermiStepBean> data){
        adapter.setNewData(data);
    }

}
