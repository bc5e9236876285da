/*
 * Shows the saved contact list with an alphabet side bar so the user can select contacts to
 * blacklist. init checks the ContactsBean table. If it is empty, ContactsLoadTask syncs contacts
 * in the background while a loading view shows and the side bar is disabled, then either builds
 * the list or shows an empty tip; otherwise initList runs at once. initList creates the adapter,
 * wires the side bar and item clicks, and loads NamePhoneBean rows sorted by name. Clicks toggle
 * selection and post a ToggleEvent telling whether anything is selected, and getData returns the
 * selected rows.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.BlackListContactsAdapter;
import com.bralazo.beautyshow.db.ContactsBean;
import com.bralazo.beautyshow.db.NamePhoneBean;
import com.bralazo.beautyshow.event.ToggleEvent;
import com.bralazo.beautyshow.utils.ContactsSyncManager;
import com.bralazo.beautyshow.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class ContactsBlackListView extends RelativeLayout
{
    /**
     * Created only in initList, so getData and the listeners rely on initList having run.
     */
    private BlackListContactsAdapter adapter;
    private RecyclerView recyclerView;
    private SideBar sideBar;
    private TextView selectedLetterView;
    private RelativeLayout emptyTip;
    private LoadingView loadingView;
    private ErrorTipView emptyTipHelper = ErrorTipView.newInstance();
    private ContactsLoadTask loadTask;
    private Context context;
    private Map<String, Boolean> contactCache = new HashMap<>();
    private List<NamePhoneBean> contacts = new ArrayList<>();

    public ContactsBlackListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public ContactsBlackListView(Context context)
    {
        this(context, null);
    }

    public ContactsBlackListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void init()
    {
        LayoutInflater.from(context).inflate(R.layout.layout_contacts_black_list, this);
        sideBar = (SideBar) ViewUtils.findView(this, R.id.side_bar);
        recyclerView = (RecyclerView) ViewUtils.findView(this, R.id.recycler_view);
        selectedLetterView = (TextView) ViewUtils.findView(this, R.id.tv_sidebar_selected);
        emptyTip = (RelativeLayout) ViewUtils.findView(this, R.id.rl_tip_contain);
        loadingView = (LoadingView) ViewUtils.findView(this, R.id.loading_view);
        // The choice uses the ContactsBean count, while the list itself is read from
        // NamePhoneBean.
        if (LitePal.count(ContactsBean.class) == 0)
        {
            // Side bar touch is turned off while the list is not yet built.
            sideBar.setCanTouch(false);
            loadTask = new ContactsLoadTask(this);
            loadTask.execute();
        }
        else
        {
            initList();
        }
    }

    private void initList()
    {
        adapter = new BlackListContactsAdapter(contacts, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        recyclerView.setAdapter(adapter);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
        {
            @Override
            public void onLetterChanged(String s)
            {
                // Finds the first adapter position for the letter's first character. A result of
                // -1 means no contact starts with it, so the list stays put while the letter is
                // still shown.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1)
                {
                    recyclerView.scrollToPosition(position);
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // With offset 0, the matched row is placed at the top of the list, not just
                    // scrolled into view.
                    manager.scrollToPositionWithOffset(position, 0);
                }
                selectedLetterView.setVisibility(View.VISIBLE);
                selectedLetterView.setText(s);
            }

            @Override
            public void onTouchReleased()
            {
                // INVISIBLE hides the letter overlay when the finger lifts, while keeping its
                // space.
                selectedLetterView.setVisibility(View.INVISIBLE);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
        {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position)
            {
                if (position < contacts.size() && position >= 0)
                {
                    if (adapter != null)
                    {
                        // The adapter gets the opposite of the view's current state, matching the
                        // flip applied to the view below.
                        adapter.setItemSelected(position, !view.isSelected());
                        if (adapter.hasSelection())
                        {
                            EventBus.getDefault().post(new ToggleEvent(true));
                        }
                        else
                        {
                            EventBus.getDefault().post(new ToggleEvent(false));
                        }
                    }
                    view.setSelected(!view.isSelected());
                }
            }
        });
        getContactsData();
    }

    private void getContactsData()
    {
        contacts.clear();
        // COLLATE LOCALIZED has SQLite sort names by the device locale's rules rather than by raw
        // character codes.
        List<NamePhoneBean> beans = LitePal.order("name COLLATE LOCALIZED ASC").find(NamePhoneBean.class);
        if (beans != null && beans.size() != 0)
        {
            // The field is replaced by the query result, so the click bounds check and getData
            // read the same list the adapter shows.
            contacts = beans;
            adapter.setNewData(contacts);
        }
        else
        {
            // A null or empty result shows the no-contacts tip and leaves the adapter empty.
            showEmptyTip();
        }
    }

    private void showEmptyTip()
    {
        if (null != emptyTip && null != emptyTipHelper)
        {
            emptyTip.setClickable(false);
            emptyTipHelper.showNoDataMessage(emptyTip, "还没有联系人");
        }
    }

    public void setLoadingState(boolean isLoading)
    {
        if (loadingView != null)
        {
            if (!isLoading)
            {
                loadingView.hide();
            }
            else
            {
                loadingView.show();
            }
        }
    }

    /**
     * Returns the beans at selected positions; positions beyond contacts, or marked false, are
     * skipped.
     */
    public List<NamePhoneBean> getData()
    {
        List<NamePhoneBean> beans = new ArrayList<>();
        SparseBooleanArray booleans = adapter.getSelectedItems();
        for (int i = 0; i < booleans.size(); i++)
        {
            int key = booleans.keyAt(i);
            if (booleans.get(key) && key < contacts.size())
            {
                beans.add(contacts.get(key));
            }
        }
        return beans;
    }

    /**
     * Static, with a weak reference, so the running sync does not hold on to the view.
     */
    static class ContactsLoadTask extends AsyncTask<Void, Void, Void>
    {
        private WeakReference<ContactsBlackListView> outerRef;

        public ContactsLoadTask(ContactsBlackListView outer)
        {
            this.outerRef = new WeakReference<>(outer);
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            // Runs the contact sync off the main thread; onPostExecute reads the result back from
            // the database.
            ContactsSyncManager.getInstance().syncContacts();
            return null;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            outerRef.get().setLoadingState(true);
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            ContactsBlackListView outer = outerRef.get();
            // Nothing is updated if the view has already been collected.
            if (outer == null)
            {
                return;
            }
            outer.setLoadingState(false);
            // Re-checks the table because the sync may still leave it empty.
            if (LitePal.count(ContactsBean.class) == 0)
            {
                outer.showEmptyTip();
            }
            else
            {
                outer.initList();
            }
        }
    }
}
