/*
 * Builds the main screen's bottom tab bar from a JSON list stored in AppSettings, falling back to
 * a built-in video and bell list, and keeps one reference per known tab id. Tabs are created in
 * onFinishInflate, after the constructor has inflated the layout holding ll_container. A tap
 * clears every tab's selected state, selects the tapped tab and reports a fixed code per id to the
 * listener: home 0, dyd 1, bell 2, me 3, score 4, video 5. getTabTitle and setCurrentSelected take
 * the same codes, whatever order the tabs appear in.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.utils.StringUtils;
import com.bralazo.beautyshow.utils.ViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页面底部Tab
 */
public class TabBarView extends LinearLayout implements View.OnClickListener {

    private LinearLayout container;
    private TabItemView homeTab;
    private TabItemView bellTab;
    private TabItemView dydTab;
    private TabItemView scoreTab;
    private TabItemView meTab;
    private TabItemView videoTab;

    private OnTabSelectedListener listener;
    /**
     * Holds the code of the last tapped tab, not its child position. It starts at 0, which matches
     * home, the tab initTabs marks as selected.
     */
    private int currentIndex = 0;

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; this turns drawing back on for the bar.
        setWillNotDraw(false);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab_bar, this);
    }

    private void selectHome() {
        // Only marks home as selected; it neither changes currentIndex nor calls the listener.
        setHomeSelected(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the constructor's inflate, so ll_container already exists when initTabs looks
        // it up.
        initTabs();
    }

    private void initTabs() {
        container = (LinearLayout) ViewUtils.findView(this, R.id.ll_container);

        //默认只展示视频和铃声
        String defualt_json = "[{\"id\":\"video\",\"name\":\"视频\"},{\"id\":\"bell\",\"name\":\"铃声\"}]";
        // A value that StringUtils.isNullOrNullString reports as null is replaced by the default
        // video and bell list.
        String json = (AppSettings.getMainBottomTabWithJson());
        if (StringUtils.isNullOrNullString(json))
            json = defualt_json;

        if (!TextUtils.isEmpty(json)) {
            addTabsFromJson(json);
        } else {
            // Both tabs are inserted at 0, so home ends up first and me second.
            addTab("me", "我", R.drawable.tab_me_button, 0);
            addTab("home", "首页", R.drawable.tab_home_button, 0);
        }
        selectHome();
    }

    private void addTabsFromJson(String tabJson) {
        try {
            JSONArray rows = new JSONArray(tabJson);
            // Child order is home at 0, each added row tab after the one before, and me after the
            // last of them. With the default JSON this gives home 0, video 1, bell 2, me 3.
            addTab("home", "首页", R.drawable.tab_home_button, 0);
            // Next insert position. Only rows with a recognised id advance it, so unknown ids
            // leave no gap.
            int position = 1;
            for (int i = 0; i < rows.length(); ++i) {
                JSONObject row = rows.getJSONObject(i);
                String id = row.getString("id");
                String name = row.getString("name");

                // Rows whose id is not one of these four are skipped.
                if (TextUtils.equals(id, "bell"))
                    addTab(id, name, R.drawable.tab_music_button, position++);
                else if (TextUtils.equals(id, "dyd"))
                    addTab(id, name, R.drawable.tab_dyd_button, position++);
                else if (TextUtils.equals(id, "score"))
                    addTab(id, name, R.drawable.tab_score_button, position++);
                else if (TextUtils.equals(id, "video"))
                    addTab(id, name, R.drawable.tab_video_button, position++);
            }
            // If parsing throws part way through, the catch keeps the tabs already added and me is
            // never added.
            addTab("me", "我", R.drawable.tab_me_button, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addTab(String id, String title, int iconId, int position) {
        TabItemView item = new TabItemView(getContext());
        // Zero width with weight 1 splits the container's width equally among all tabs.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1f;

        // position must not exceed the current child count, or addView throws. The callers'
        // counters keep it within that limit.
        container.addView(item, position, params);
        item.setTabInfo(title, iconId, id);
        item.setOnClickListener(this);

        // If an id appears twice, the field points to the later tab. The earlier tab then matches
        // no branch in onClick, so tapping it deselects every tab and reports the previous
        // currentIndex again.
        if (TextUtils.equals(id, "bell")) {
            bellTab = item;
        } else if (TextUtils.equals(id, "dyd")) {
            dydTab = item;
        } else if (TextUtils.equals(id, "home")) {
            homeTab = item;
        } else if (TextUtils.equals(id, "me")) {
            meTab = item;
        } else if (TextUtils.equals(id, "score")) {
            scoreTab = item;
        } else if (TextUtils.equals(id, "video")) {
            videoTab = item;
        }
    }

    /*--------------------- tab item 选中状态 ------------------------*/

    private void setHomeSelected(boolean selected) {
        if (homeTab != null) {
            homeTab.setSelected(selected);
        }
    }

    private void setMeSelected(boolean selected) {
        if (meTab != null) {
            meTab.setSelected(selected);
        }
    }

    private void setBellSelected(boolean selected) {
        if (bellTab != null) {
            bellTab.setSelected(selected);
        }
    }

    private void setDydSelected(boolean selected) {
        if (dydTab != null) {
            dydTab.setSelected(selected);
        }
    }

    private void setScoreSelected(boolean selected) {
        if (scoreTab != null) {
            scoreTab.setSelected(selected);
        }
    }

    private void setVideoSelected(boolean selected) {
        if (videoTab != null) {
            videoTab.setSelected(selected);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int currentIndex);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Every tab is cleared first, so only the tapped tab ends up selected when it is one of
        // the tracked tabs.
        setHomeSelected(false);
        setMeSelected(false);
        setBellSelected(false);
        setDydSelected(false);
        setScoreSelected(false);
        setVideoSelected(false);

        //底部Tab切换
        if (view == homeTab) {
            // Codes are fixed per id. With the default list, tapping video at child position 1
            // reports 5, and tapping bell at position 2 reports 2.
            currentIndex = 0;
            setHomeSelected(true);
        }
        if (view == meTab) {
            currentIndex = 3;
            setMeSelected(true);
        }
        if (view == bellTab) {
            currentIndex = 2;
            setBellSelected(true);
        }
        if (view == dydTab) {
            currentIndex = 1;
            setDydSelected(true);
        }
        if (view == scoreTab) {
            currentIndex = 4;
            setScoreSelected(true);
        }
        if (view == videoTab) {
            currentIndex = 5;
            setVideoSelected(true);
        }

        // Called on every tap, even when the code has not changed.
        if (listener != null) {
            listener.onTabSelected(currentIndex);
        }
    }

    /**
     * Returns an empty string for an unknown code or when that tab is absent or disabled.
     */
    public String getTabTitle(int currentSelectedIndex) {
        String title = "";
        switch (currentSelectedIndex) {
            case 0:
                if (homeTab != null && homeTab.isEnabled()) {
                    title = homeTab.getTitle();
                }
                break;
            case 1:
                if (dydTab != null && dydTab.isEnabled()) {
                    title = dydTab.getTitle();
                }
                break;
            case 2:
                if (bellTab != null && bellTab.isEnabled()) {
                    title = bellTab.getTitle();
                }
                break;
            case 3:
                if (meTab != null && meTab.isEnabled()) {
                    title = meTab.getTitle();
                }
                break;
            case 4:
                if (scoreTab != null && scoreTab.isEnabled()) {
                    title = scoreTab.getTitle();
                }
                break;
            case 5:
                if (videoTab != null && videoTab.isEnabled()) {
                    title = videoTab.getTitle();
                }
                break;
        }

        return title;
    }

    /**
     * performClick runs onClick, so the selection is updated and the listener notified just as for
     * a real tap. An absent or disabled tab, or an unknown code, leaves everything unchanged.
     */
    public void setCurrentSelected(int selectedIndex) {
        switch (selectedIndex) {
            case 0:
                if (homeTab != null && homeTab.isEnabled()) {
                    homeTab.performClick();
                }
                break;
            case 1:
                if (dydTab != null && dydTab.isEnabled()) {
                    dydTab.performClick();
                }
                break;
            case 2:
                if (bellTab != null && bellTab.isEnabled()) {
                    bellTab.performClick();
                }
                break;
            case 3:
                if (meTab != null && meTab.isEnabled()) {
                    meTab.performClick();
                }
                break;
            case 4:
                if (scoreTab != null && scoreTab.isEnabled()) {
                    scoreTab.performClick();
                }
                break;
            case 5:
                if (videoTab != null && videoTab.isEnabled()) {
                    videoTab.performClick();
                }
                break;
        }
    }
}
