/*
 * Lists plain phone number strings, each row showing a one-based sequence number beside the
 * number.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;

import java.util.List;

public class PhoneNumberAdapter extends BaseQuickAdapter {
  public PhoneNumberAdapter(@Nullable List data) {
    super(R.layout.item_contacts_info, data);
  }

  @Override protected void convert(BaseViewHolder helper, Object item) {
    bindPhoneItem(helper, (String) item);
  }

  protected void bindPhoneItem(BaseViewHolder holder, String phoneNum) {
    TextView tvNum = holder.getView(R.id.tv_phone);
    TextView tvPhoneNum = holder.getView(R.id.tv_phone_number);
    // The holder position plus one gives the label, so the first row reads 1; joining with an
    // empty string turns the int into text.
    tvNum.setText(""+(holder.getPosition()+1));
    tvPhoneNum.setText(phoneNum);
  }
}
