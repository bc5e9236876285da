/*
 * Shows FragmentMeBean rows as a title next to an on/off switch image whose selected state starts
 * from the bean's state. Tapping the switch sets the image and reports the title, the id and the
 * new selected state to an OnSwitchChangeListener.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.FragmentMeBean;

import java.util.List;

public class CallShowSettingAdapter extends BaseQuickAdapter {
  private OnSwitchChangeListener actionListener;

  public CallShowSettingAdapter(@Nullable List data) {
    super(R.layout.item_callshow_setting_view, data);
  }

  @Override protected void convert(BaseViewHolder helper, Object item) {
    bindSwitchItem(helper, (FragmentMeBean) item);
  }

  protected void bindSwitchItem(BaseViewHolder holder, final FragmentMeBean switchBean) {
    TextView tvTitle = holder.getView(R.id.item_title);
    final ImageView ivSwitch = holder.getView(R.id.switch_btn);
    tvTitle.setText(switchBean.getTitle());
    ivSwitch.setSelected(switchBean.isState());
    ivSwitch.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The new value is the opposite of the bean's state, e.g. a bean with state false selects
        // the image and reports true.
        ivSwitch.setSelected(!switchBean.isState());
        if (actionListener != null) {
          actionListener.onSwitchChanged(switchBean.getTitle(), switchBean.getId(), ivSwitch.isSelected());
        }
      }
    });
  }

  public void setActionListener(OnSwitchChangeListener actionListener) {
    this.actionListener = actionListener;
  }

  public interface OnSwitchChangeListener {
    void onSwitchChanged(String title, int id, boolean selected);
  }
}
