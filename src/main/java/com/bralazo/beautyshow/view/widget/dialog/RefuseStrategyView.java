/*
 * A custom RelativeLayout that inflates a list panel of preset choices plus a cancel action. setup
 * chooses the list by type, builds a StrategyAdapter over it and stores the listener. Tapping an
 * item's text reports that string through onSelect, and the cancel view reports onCancel.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RefuseStrategyView extends RelativeLayout {
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Five preset reply messages. The last entry is a custom-message label and is delivered
     * through onSelect the same way as the others.
     */
    private List<String> data=Arrays.asList("会议中，晚点给您回电话。","我正在开车，晚点给您回电话。","我有点事，稍后联系。",
            "很抱歉，现在不方便接听。","自定义短信。");
    /**
     * Three delay labels (half an hour, one hour, two hours), returned by getNotice_data for type
     * 1.
     */
    private List<String> data1=Arrays.asList("半小时后","1小时后","2小时后");
    private RefuseStrategyListener listener;
    public RefuseStrategyView(Context context) {
        this(context,null);
    }
    public RefuseStrategyView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public RefuseStrategyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init();
    }

    private void init() {
        // Inflating with this view as the root attaches the layout directly to this
        // RelativeLayout, so the returned view is this view itself.
        View view=LayoutInflater.from(context).inflate(R.layout.dialog_refuse_strategy,this);
        recyclerView=view.findViewById(R.id.rv_strategy);
        // Reads the listener at tap time with no null check, so setup must have been called before
        // the cancel view is tapped.
        view.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> {
            listener.onCancel();
        });
    }

    /**
     * Type 1 shows the delay labels and type 2 the reply messages; any other value leaves an empty
     * list and an empty RecyclerView. Each call builds a new layout manager and a new adapter,
     * replacing the previous ones.
     */
    public void setup(int type,RefuseStrategyListener listener) {
        this.listener=listener;
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        List<String> list=new ArrayList<>();
        switch (type) {
            case 1:
                list=getNotice_data();
                break;
            case 2:
                list=data;
                break;
        }
        StrategyAdapter strategyAdapter=new StrategyAdapter(list);
        recyclerView.setAdapter(strategyAdapter);
    }

    public List<String> getNotice_data() {
        return data1;
    }

    class StrategyAdapter extends BaseQuickAdapter {
        List<String> list;
        StrategyAdapter(@Nullable List<String> data) {
            super(R.layout.rv_item_strategy, data);
            this.list=data;
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bind(helper,(String)item);
        }
        protected void bind(BaseViewHolder helper,final String s) {
            TextView tvContent=(TextView) helper.getView(R.id.tv_content);
            View view=helper.getView(R.id.view);
            helper.setText(R.id.tv_content,s);

            // Only the text view is clickable, and the listener receives the row's string itself
            // rather than its position.
            tvContent.setOnClickListener(v -> onItemClick(s,v));
            // Hides the divider under the last row only. With three items, position 2 equals size
            // - 1, so rows 0 and 1 keep their divider.
            if (helper.getLayoutPosition() == list.size() - 1) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(VISIBLE);
            }
        }


        private void onItemClick(final String s,View v) {
            listener.onSelect(s);
        }

    }
    public interface RefuseStrategyListener {
        void onCancel();
        void onSelect(final String s);
    }

}
