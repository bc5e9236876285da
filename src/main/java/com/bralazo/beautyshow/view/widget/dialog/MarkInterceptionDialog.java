/*
 * Asks the user to tag one phone number, whose text (targetName) also fills the title, with one or
 * more categories and saves each chosen tag through AppSettings.addPhoneMark. Rows come from four
 * fixed category strings whose ids are 0 to 3. On confirm, each selected id becomes mark id+1, and
 * the separate check icon adds mark 9. The back key and outside touches are ignored, so only the
 * close and confirm buttons end it.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.SelectableAdapter;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.bean.FragmentMeBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MarkInterceptionDialog extends BaseDialog {

    private ImageView closeBtn;
    private TextView titleView;
    private TextView confirmBtn;
    private ImageView checkIcon;
    private RecyclerView recyclerView;
    private SelectableAdapter adapter;
    private List<FragmentMeBean> items = new ArrayList<>();
    private Context context;
    /**
     * Row order matters: confirm turns the row index into the stored mark (index + 1), so
     * reordering changes the saved values.
     */
    private String[] options = new String[]{"诈骗电话","骚扰电话","房产中介","广告保险"};
    private String targetName;


    public MarkInterceptionDialog(@NonNull Context context,String targetName) {
        super(context);
        this.context = context;
        this.targetName = targetName;
        // Swallows back so the dialog can't be left that way; close or confirm must be used.
        this.setOnKeyListener(new OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mark_interception);
        initViews();
        this.setCanceledOnTouchOutside(false);
        setWindowLayout();
    }


    private void initViews(){
        confirmBtn = ViewUtils.findView(this,R.id.btn_accept);
        recyclerView = ViewUtils.findView(this,R.id.recycler_view);
        closeBtn = ViewUtils.findView(this,R.id.btn_close);
        titleView = ViewUtils.findView(this,R.id.tv_title);
        // A standalone toggle outside the list; when it is selected, confirm also stores mark 9.
        checkIcon = ViewUtils.findView(this,R.id.rv_item_check);

        items = buildItems();
        adapter = new SelectableAdapter(R.layout.rv_item_interception_dialog,items);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        recyclerView.setAdapter(adapter);

        // The number text is put straight into the title, for example "将13800000000标记为".
        titleView.setText(String.format("将%s标记为",targetName));

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkIcon.setSelected(!checkIcon.isSelected());
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapter != null){
                    // Goes over every entry the adapter tracks and skips false entries and ids of
                    // 4 or more. For example, rows 0 and 2 selected with the check icon on stores
                    // marks 1, 3 and 9. With nothing selected, nothing is stored and the dialog
                    // still closes.
                    SparseBooleanArray booleanArray = adapter.getSelectedStates();
                    for(int i=0;i<booleanArray.size();i++){
                        int id = booleanArray.keyAt(i);
                        boolean b = booleanArray.get(id);
                        if(b && id < options.length){
                            applyMark(id+1);
                        }
                    }
                }

                if(checkIcon.isSelected()){
                    applyMark(9);
                }

                dismiss();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Selection state is kept by SelectableAdapter and read back through
                // getSelectedStates on confirm.
                adapter.setSelectedPosition(position);
            }
        });
    }


    /**
     * Item ids 0 to 3 equal the row positions and the indexes into options, which the confirm step
     * relies on.
     */
    private List<FragmentMeBean> buildItems(){

        items.clear();
        List<FragmentMeBean> items1 = new ArrayList<>();

        FragmentMeBean fragmentMeBean = new FragmentMeBean();
        fragmentMeBean.setId(0);
        fragmentMeBean.setTitle(options[0]);
        items1.add(fragmentMeBean);

        fragmentMeBean = new FragmentMeBean();
        fragmentMeBean.setId(1);
        fragmentMeBean.setTitle(options[1]);
        items1.add(fragmentMeBean);

        fragmentMeBean = new FragmentMeBean();
        fragmentMeBean.setId(2);
        fragmentMeBean.setTitle(options[2]);
        items1.add(fragmentMeBean);

        fragmentMeBean = new FragmentMeBean();
        fragmentMeBean.setId(3);
        fragmentMeBean.setTitle(options[3]);
        items1.add(fragmentMeBean);

        return items1;
    }


    private void setWindowLayout(){
        // Wraps the content and centres the dialog on screen.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Stores the mark with the number (targetName); CallShowService ends the number's next call
     * when the mark's category is switched on.
     */
    private void applyMark(int type){
        AppSettings.addPhoneMark(targetName, type);
    }
}
