/*
 * Shows a bottom sheet of options driven by the type passed in. Type 0 lists two interception
 * modes, with the selection mirroring and writing AppSettings.isInterceptionBlackList, and stays
 * open after a pick. Type 1 lists three ways to add a number, forwards the pick to the callback or
 * to AddBlackListActvity, then closes. Rows are FragmentMeBean items built from fixed string
 * arrays, and InterceptionSelectAdapter also receives the type.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.InterceptionSelectAdapter;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.bean.FragmentMeBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.utils.ViewUtils;
import com.bralazo.beautyshow.view.activity.AddBlackListActvity;

import java.util.ArrayList;
import java.util.List;

public class InterceptSelectDialog extends BaseDialog{

    //0显示拦截选项  1显示添加号码选项
    private int type;
    private Window window;
    private Context context;
    private TextView closeBtn;
    private LinearLayout container;
    private RecyclerView recyclerView;
    private InterceptionSelectAdapter adapter;
    private String[] blockOptions = new String[]{"拦截","不生效"};
    private String[] addOptions = new String[]{"从通话记录添加","从通讯录添加","手动输入电话号码"};
    /**
     * Replaced in initViews by the list buildItems returns; this list is what the adapter renders.
     */
    private List<FragmentMeBean> items = new ArrayList<>();

    /**
     * Only the three-argument constructor sets this. Type 1 picks at positions 0 and 1 call it
     * without a check, so a type 1 dialog needs that constructor.
     */
    InterceptSelectCallback callback;

    public InterceptSelectDialog(@NonNull Context context,int type) {
        super(context, R.style.Dialog_time_picker);
        this.context = context;
        this.type = type;
    }

    public InterceptSelectDialog(@NonNull Context context,int type,InterceptSelectCallback callback) {
        super(context, R.style.Dialog_time_picker);
        this.context = context;
        this.type = type;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_interception_select);
        initViews();
        this.setCanceledOnTouchOutside(true);
        // Runs after setContentView so the window already exists when its attributes are changed.
        setWindowLayout();
    }

    private void initViews(){
        closeBtn = ViewUtils.findView(this,R.id.btn_close);
        container = ViewUtils.findView(this,R.id.ll_container);
        recyclerView = ViewUtils.findView(this,R.id.recycler_view);

        // Type 0 hides the extra container, while type 1 shows it. Any other value leaves items
        // empty and the container as the layout defines it.
        switch (type){
            case 0:
                container.setVisibility(View.GONE);
                items = buildItems(blockOptions);
                break;
            case 1:
                container.setVisibility(View.VISIBLE);
                items = buildItems(addOptions);
                break;
        }

        adapter = new InterceptionSelectAdapter(items,type);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            // Preselects row 0 (block) when blacklist interception is on, and row 1 otherwise.
            if(type == 0){
                if(AppSettings.isInterceptionBlackList()){
                    adapter.setSelectedPosition(0);
                }else{
                    adapter.setSelectedPosition(1);
                }
            }
        }

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (type){
                    case 0:
                        // Type 0 moves the highlight and saves the choice at once (row 0 on, row 1
                        // off), and the sheet stays open.
                        adapter.setSelectedPosition(position);
                        switch (position){
                            case 0:
                                AppSettings.setInterceptionBlackList(true);
                                break;
                            case 1:
                                AppSettings.setInterceptionBlackList(false);
                                break;
                        }
                        break;
                    case 1:
                        // Row 0 (call log) calls onSecondOption and row 1 (contacts) calls
                        // onFirstOption. Row 2 (manual entry) opens AddBlackListActvity with
                        // position 2. Every type 1 pick then closes the sheet.
                        if(position == 0){
                            callback.onSecondOption();
                        }else if(position == 1) {
                            callback.onFirstOption();
                        }else{
                            AddBlackListActvity.start(context,position);
                        }
                        dismiss();
                        break;
                }

            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private List<FragmentMeBean> buildItems(String[] options){
        // Empties the field list before returning a fresh one; the caller then stores the returned
        // list in the field. Every row starts unselected.
        items.clear();
        List<FragmentMeBean> items1 = new ArrayList<>();
        for(String string : options){
            FragmentMeBean fragmentMeBean = new FragmentMeBean();
            fragmentMeBean.setState(false);
            fragmentMeBean.setTitle(string);
            items1.add(fragmentMeBean);
        }
        return items1;
    }

    private void setWindowLayout(){
        window = getWindow();
        // Pins the sheet to the bottom at the full display width, with the popup animation.
        window.setWindowAnimations(R.style.popupwindow_anim);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager m = window.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(dm);
        lp.width = dm.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    public interface InterceptSelectCallback{
        void onFirstOption();
        void onSecondOption();
    }
}
