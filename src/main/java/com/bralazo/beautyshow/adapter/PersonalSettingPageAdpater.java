/*
 * Builds one page per title, choosing the view by the title text: call button, avatar or answer
 * type setup. Each page's callbacks are forwarded to the SettingGroupListener given through
 * setListener. Every save or confirm callback also reports the page's position and records it in
 * selectedPosition. Pages are plain views, added to and removed from the pager's container.
 */
package com.bralazo.beautyshow.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bralazo.beautyshow.bean.CallBtnPreviewBean;
import com.bralazo.beautyshow.view.widget.AnswerTypeView;
import com.bralazo.beautyshow.view.widget.PersonalAvatarView;
import com.bralazo.beautyshow.view.widget.SetCallBtnView;
import com.bralazo.beautyshow.view.widget.SettingGroupView.SettingGroupListener;

public class PersonalSettingPageAdpater extends PagerAdapter {

  /**
   * Position of the last page whose save or confirm callback fired; starts at 0.
   */
  private int selectedPosition;

  private String[] titles;

  private Context context;

  private SettingGroupListener listener;

  public PersonalSettingPageAdpater(Context context, String[] titles) {
    this.context = context;
    this.titles = titles;
  }

  @Override
  public int getCount() {
    return titles.length;
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, final int position) {
    View view = null;

    // A title matching none of the three known texts gets no view: nothing is added and null is
    // returned.
    if (TextUtils.equals(titles[position], "个性按钮")) {
      SetCallBtnView view2 = new SetCallBtnView(context);
      // listener is used without a null check in these callbacks, so setListener must run before a
      // page can fire them.
      view2.setOnClickListener(new SetCallBtnView.CallBtnListener() {
        @Override
        public void onCallBtnSelected(CallBtnPreviewBean data) {
          listener.onPreviewChanged(data);
        }

        @Override
        public void onSaveClick() {
          // position is the page this view was built for, captured as final, not the pager's
          // current page.
          listener.onPageChanged(position);
          selectedPosition = position;
        }
      });
      view = view2;
    } else if (TextUtils.equals(titles[position], "个性头像")) {
      PersonalAvatarView view2 = new PersonalAvatarView(context);
      view2.setOnClickListener(new PersonalAvatarView.AvatarSaveListener() {
        @Override
        public void onSaveClicked() {
          listener.onPageChanged(position);
          selectedPosition = position;
        }

        @Override
        public void onAvatarSelected(String typeId, String id, String name, int pos) {
          listener.onGroupChanged(typeId, id, name, pos);
        }
      });
      view = view2;
    } else if (TextUtils.equals(titles[position], "接听方式")) {
      AnswerTypeView view2 = new AnswerTypeView(context);
      view2.setOnClickListener(new AnswerTypeView.AnswerTypeSelectListener() {
        @Override
        public void onAnswerTypeSelected(String id, int pos) {
          listener.onTagChanged(id, pos);
        }

        @Override
        public void onConfirm() {
          listener.onPageChanged(position);
          selectedPosition = position;
        }
      });
      view = view2;
    }

    if (view != null) {
      view.setTag(titles[position]);
      container.addView(view);
    }
    return view;
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    // Identity works here because instantiateItem returns the page view itself as the key object.
    return view == object;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    container.removeView((View) object);
  }

  public void setListener(SettingGroupListener listener) {
    this.listener = listener;
  }
}
