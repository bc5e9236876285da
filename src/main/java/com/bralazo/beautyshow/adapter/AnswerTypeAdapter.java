/*
 * Binds PersonalAvatarBean rows for picking an answer type, showing each row's name, image, lock
 * badge and selection highlight. The selection is tracked by id rather than by position.
 * selectedId starts from the saved AppSettings value, and setSelectedPosition replaces it from the
 * list. Every bind then compares the row's id against selectedId.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.PersonalAvatarBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.utils.image.ImageLoader2;

import java.util.List;

public class AnswerTypeAdapter extends BaseQuickAdapter {

  /**
   * Read once when the adapter is built; an empty value switches bindItem to the default-row rule.
   */
  private  String selectedId = AppSettings.getFileAnswerTypeId();
  public AnswerTypeAdapter(@Nullable List data) {
    super(R.layout.item_answer_type_view, data);
    items = data;
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    bindItem(helper, (PersonalAvatarBean) item);
  }

  protected void bindItem(BaseViewHolder helper, final PersonalAvatarBean item) {
    TextView title = helper.getView(R.id.tv_title);
    TextView desc = helper.getView(R.id.tv_desc);
    ImageView icon = helper.getView(R.id.iv_icon);
    ImageView lock = helper.getView(R.id.iv_lock);
    RelativeLayout rl = helper.getView(R.id.item_view);
    title.setText(item.getName());
    // The description shows only on a row whose id is empty.
    if (TextUtils.isEmpty(item.getId())) {
      desc.setVisibility(View.VISIBLE);
    } else {
      desc.setVisibility(View.GONE);
    }

    ImageLoader2.loadImage(App.getAppContext(), item.getDrawable(), icon);

    if (item.getLock() == 1) {
      lock.setVisibility(View.VISIBLE);
    } else {
      lock.setVisibility(View.GONE);
    }

    // With a stored id, only a row whose id equals it is highlighted. Without one, rows with id
    // "default_answer" or an empty id are highlighted instead. Each branch sets selected to true
    // or false explicitly because row views are reused.
    if (!TextUtils.isEmpty(selectedId)) {
      if (!TextUtils.isEmpty(item.getId()) && TextUtils.equals(selectedId, item.getId())) {
        rl.setSelected(true);
        title.setSelected(true);
      } else {
        rl.setSelected(false);
        title.setSelected(false);
      }
    } else {
      if ("default_answer".equals(item.getId()) || TextUtils.isEmpty(item.getId())) {
        rl.setSelected(true);
        title.setSelected(true);
      } else {
        rl.setSelected(false);
        title.setSelected(false);
      }
    }
    helper.a(R.id.item_view);
  }

  public void setSelectedPosition(int selectedPosition) {

    // An index at or past the end leaves the selection unchanged, but the full refresh still runs.
    if (items != null && selectedPosition < items.size()) {
      this.selectedId = items.get(selectedPosition).getId();
    }
    notifyDataSetChanged();
  }

  /**
   * Holds the same list given to the superclass, so an id read at a position belongs to the row
   * bound there.
   */
  private List<PersonalAvatarBean> items;
}
