/*
 * Lists the device call log as selectable entries so the user can pick numbers to blacklist. init
 * sets up the adapter, then getCallLogData starts an AsyncQueryHandler query. Its result is
 * handled on the main thread, where entries are deduplicated by number and named from the cached
 * call-log name, from the local NamePhoneBean table, or from the number itself. Only the first
 * lookupLimit distinct numbers are looked up there; message 0 then resolves the rest on a worker
 * thread, and message 1 pushes the updated list to the adapter. Item clicks toggle selection and
 * post a ToggleEvent saying whether anything is selected, and getData returns the selected
 * entries.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.BlackListContactsAdapter;
import com.bralazo.beautyshow.db.NamePhoneBean;
import com.bralazo.beautyshow.event.ToggleEvent;
import com.bralazo.beautyshow.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class CallLogBlackListView extends RelativeLayout
{
    /**
     * True when the NamePhoneBean table had no rows at query time, which lets createBean skip
     * database lookups.
     */
    private boolean dbEmpty = false;
    /**
     * Numbers already turned into beans during the current cursor pass; used both to drop repeat
     * calls and as the count checked against lookupLimit.
     */
    private Map<String, Boolean> queriedNumbers = new HashMap<>();
    private RecyclerView recyclerView;
    private BlackListContactsAdapter adapter;
    private RelativeLayout emptyTip;
    private LoadingView loadingView;
    private List<NamePhoneBean> callLogs = new ArrayList<>();
    /**
     * How many distinct numbers get a name lookup on the main thread; list entries from this index
     * onward are resolved on the worker thread.
     */
    private int lookupLimit = 10;
    private ErrorTipView emptyTipHelper = ErrorTipView.newInstance();
    /**
     * Message 0 starts background name resolution and message 1 refreshes the adapter with
     * callLogs; both are sent only from this class.
     */
    private Handler handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message message)
        {
            switch (message.what)
            {
                case 0:
                    if (callLogs != null)
                    {
                        // resolve the names of entries past the lookup limit in the background
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Starts at lookupLimit because createBean already handled the
                                // earlier entries; beans are edited in place, so the later
                                // setNewData shows the new names.
                                for (int i = lookupLimit; i < callLogs.size(); i++)
                                {
                                    NamePhoneBean bean = callLogs.get(i);
                                    List<NamePhoneBean> beans = LitePal.limit(1).select("name").where("phoneNum = ?", bean.getPhoneNum()).find(NamePhoneBean.class);
                                    if (beans != null && beans.size() != 0)
                                    {
                                        bean.setName(beans.get(0).getName());
                                    }
                                }
                                // Hands the refresh back to the handler so the adapter is updated
                                // on the handler's thread.
                                handler.sendEmptyMessage(1);
                            }
                        }).start();
                    }
                    break;
                case 1:
                    if (adapter != null && callLogs != null)
                    {
                        adapter.setNewData(callLogs);
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // here.
            return false;
        }
    });
    private Context context;

    public CallLogBlackListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public CallLogBlackListView(Context context)
    {
        this(context, null);
    }

    public CallLogBlackListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void init()
    {
        LayoutInflater.from(context).inflate(R.layout.layout_calllog_black_list, this);
        recyclerView = (RecyclerView) ViewUtils.findView(CallLogBlackListView.this, R.id.recycler_view);
        emptyTip = (RelativeLayout) ViewUtils.findView(CallLogBlackListView.this, R.id.rl_tip_contain);
        loadingView = (LoadingView) ViewUtils.findView(CallLogBlackListView.this, R.id.loading_view);
        adapter = new BlackListContactsAdapter(callLogs, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
        {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position)
            {
                // Ignores positions outside callLogs.
                if (position < callLogs.size() && position >= 0)
                {
                    if (adapter != null)
                    {
                        // The adapter gets the opposite of the view's current state, matching the
                        // flip applied to the view below.
                        adapter.setItemSelected(position, !view.isSelected());
                        // The event reports whether any item is selected after this click, not the
                        // state of this one item.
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
        getCallLogData();
    }

    private void getCallLogData()
    {
        // Clearing also empties the list the adapter was built with, until the query result
        // replaces it.
        callLogs.clear();
        ContentResolver resolver = App.getAppContext().getContentResolver();
        CallLogQueryHandler handler = new CallLogQueryHandler(resolver, CallLogBlackListView.this);
        String[] projection;
        // Before API 21 the projection asks for DURATION instead of GEOCODED_LOCATION; createBean
        // reads the location column only on API 21 and up.
        if (Build.VERSION.SDK_INT < 21)
        {
            projection = new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION};
        }
        else
        {
            projection = new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.CACHED_NAME, CallLog.Calls.GEOCODED_LOCATION};
        }
        // Token and cookie are not used. DEFAULT_SORT_ORDER is newest first, so the dedup below
        // keeps each number's latest call.
        handler.startQuery(0, null, CallLog.Calls.CONTENT_URI, projection, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
    }

    private static final class CallLogQueryHandler extends AsyncQueryHandler
    {
        /**
         * Weak reference so a pending query does not keep a detached view alive.
         */
        private WeakReference<CallLogBlackListView> outerRef;

        public CallLogQueryHandler(ContentResolver resolver, CallLogBlackListView outer)
        {
            super(resolver);
            this.outerRef = new WeakReference<>(outer);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, final Cursor cursor)
        {
            super.onQueryComplete(token, cookie, cursor);
            // The result is processed on the app's main handler, where the list, adapter and
            // LitePal lookups run.
            App.getMainHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    CallLogBlackListView outer = outerRef.get();
                    // If the view has been collected, the cursor is closed and the result dropped.
                    if (outer == null)
                    {
                        if (cursor != null)
                        {
                            cursor.close();
                        }
                        return;
                    }
                    outer.queriedNumbers.clear();
                    // Recomputed per query, so a table filled since the last load turns lookups
                    // back on.
                    outer.dbEmpty = LitePal.count(NamePhoneBean.class) == 0;
                    List<NamePhoneBean> list = new ArrayList<>();
                    if (cursor != null && cursor.getCount() > 0)
                    {
                        for (int i = 0; i < cursor.getCount(); i++)
                        {
                            cursor.moveToPosition(i);
                            String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                            // Repeat numbers are skipped: calls from A, B, A give entries A and B,
                            // with A carrying its newest call.
                            if (outer.queriedNumbers.containsKey(number))
                            {
                                continue;
                            }
                            list.add(createBean(outer, cursor, number));
                        }
                        if (outer.adapter != null)
                        {
                            // The field is replaced rather than refilled, so the click handler and
                            // getData see the new list.
                            outer.callLogs = list;
                            outer.adapter.setNewData(list);
                            // Starts background name resolution for entries at or beyond
                            // lookupLimit.
                            outer.handler.sendEmptyMessage(0);
                        }
                        cursor.close();
                    }
                    else
                    {
                        outer.showEmptyTip();
                    }
                }
            });
        }
    }

    /**
     * Turns the current cursor row into a bean. The name comes from CACHED_NAME, else from
     * NamePhoneBean when lookups are allowed, else from the number itself. The number is recorded
     * only at the end, so the count checked against lookupLimit excludes the current row.
     */
    private static NamePhoneBean createBean(CallLogBlackListView outer, Cursor cursor, String number)
    {
        NamePhoneBean bean = new NamePhoneBean();
        long dateMillis = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
        String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
        if (TextUtils.isEmpty(name) && !outer.dbEmpty)
        {
            // queriedNumbers.size() counts numbers already processed, so with lookupLimit 10 only
            // rows for the first ten distinct numbers reach this query.
            if (outer.queriedNumbers.size() < outer.lookupLimit)
            {
                List<NamePhoneBean> beans = LitePal.limit(1).select("name").where("phoneNum = ?", number).
                        find(NamePhoneBean.class);
                if (beans != null && beans.size() != 0)
                {
                    name = beans.get(0).getName();
                }
            }
        }
        else if (TextUtils.isEmpty(name))
        {
            outer.dbEmpty = true;
        }
        if (TextUtils.isEmpty(name))
        {
            bean.setName(number);
        }
        else
        {
            bean.setName(name);
        }
        bean.setPhoneNum(number);
        // The call date in milliseconds is stored in the contact-id field.
        bean.setContarct_id(dateMillis);

        if (Build.VERSION.SDK_INT >= 21)
        {
            // The geocoded location is stored in the sort-letters field.
            bean.setSortLetters(cursor.getString(cursor.getColumnIndex(CallLog.Calls.GEOCODED_LOCATION)));
        }
        outer.queriedNumbers.put(number, true);
        return bean;
    }

    /**
     * Formats a millisecond timestamp with the given pattern in the default locale; a zero or
     * negative date gives an empty string.
     */
    public static String formatDate(long date, String format)
    {
        if (date > 0)
        {
            Date d = new Date(date);
            SimpleDateFormat formater = new SimpleDateFormat(format);
            return formater.format(d);
        }
        else
        {
            return "";
        }
    }

    private void showEmptyTip()
    {
        if (null != emptyTip && null != emptyTipHelper)
        {
            emptyTip.setClickable(false);
            emptyTipHelper.showNoDataMessage(emptyTip, "还没有通话记录");
        }
    }

    /**
     * Collects the beans at selected positions; keys at or beyond the list size, and keys mapped
     * to false, are skipped.
     */
    public List<NamePhoneBean> getData()
    {
        List<NamePhoneBean> beans = new ArrayList<>();
        SparseBooleanArray booleans = adapter.getSelectedItems();
        for (int i = 0; i < booleans.size(); i++)
        {
            int key = booleans.keyAt(i);
            if (booleans.get(key) && key < callLogs.size())
            {
                beans.add(callLogs.get(key));
            }
        }
        return beans;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Drops pending messages so no adapter refresh arrives after the view is detached.
        handler.removeCallbacksAndMessages(null);
    }
}
