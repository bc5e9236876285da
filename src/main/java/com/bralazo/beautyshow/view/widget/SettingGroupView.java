/*
 * Hosts a paged settings view whose listener reports page, tag, group and preview changes.
 * setCurrentPosition moves the pager, setOnGroupListener passes the listener on to the page
 * adapter, and resetFirstPage scrolls the first page back to its selected item.
 */
package com.bralazo.beautyshow.view.widget;

import android.view.View;
import android.widget.RelativeLayout;

import com.bralazo.beautyshow.adapter.PersonalSettingPageAdpater;
import com.bralazo.beautyshow.bean.CallBtnPreviewBean;

public class SettingGroupView extends RelativeLayout {
    public interface SettingGroupListener{
        void onPageChanged(int page);
        void onTagChanged(String tag, int position);
        void onGroupChanged(String lm, String tag, String cnt, int position);
        void onPreviewChanged(CallBtnPreviewBean bean);
    }
    public SettingGroupListener listener;

    private MyViewPager viewPager;

    private String[] tags;
    private PersonalSettingPageAdpater pagerAdapter;

    /**
     * Stored even when viewPager is null; the pager is moved only if it exists.
     */
    private int currentPosition;

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        if(viewPager != null){
            viewPager.setCurrentItem(currentPosition);
        }
    }

    protected SettingGroupView(){
        super(null);
    }

    /**
     * When pagerAdapter exists, the listener is forwarded so pages can report tag, group
     * and preview changes.
     */
    public void setOnGroupListener(SettingGroupListener listener){
        this.listener = listener;
        if(pagerAdapter != null){
            pagerAdapter.setListener(listener);
        }
    }

    /**
     * Finds the first page by the view tag equal to tags[0]. Nothing happens when the pager or
     * tags are missing, or when no view carries that tag.
     */
    public void resetFirstPage(){
        if(viewPager == null || tags == null){
            return;
        }
        View firstView = viewPager.findViewWithTag(tags[0]);
        if(firstView != null){
            ((SetCallBtnView)firstView).scrollToSelected();
        }
    }

}
