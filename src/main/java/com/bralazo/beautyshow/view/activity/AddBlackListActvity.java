/*
 * Adds phone numbers to a blacklist from one of three sources, chosen by the intent extra "type":
 * 0 for the call log, 1 for contacts, 2 for a typed number. The matching list widget is placed in
 * flList. The confirm button starts greyed out, and ToggleEvent messages over EventBus switch it
 * on or off. On confirm, the widget's picks are turned into BlackListBean items and passed to
 * addBlackList. That method queues new numbers in AppSettings' unconnect list and, when online,
 * sends each one through sendBlackList, which moves it into the cached blacklist once the server
 * answers with code 200. The activity finishes after every reply has come back.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.BlackListBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.db.NamePhoneBean;
import com.bralazo.beautyshow.event.ToggleEvent;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.view.widget.BlackListAddView;
import com.bralazo.beautyshow.view.widget.CallLogBlackListView;
import com.bralazo.beautyshow.view.widget.ContactsBlackListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class AddBlackListActvity extends BaseActivity {
    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.tv_top_bar_title)
    TextView tvTopBarTitle;
    @BindView(R.id.fl_list)
    FrameLayout flList;
    @BindView(R.id.btn_ensure)
    TextView btnEnsure;

    /**
     * Only the widget matching type is created in initView; the other two stay null.
     */
    private BlackListAddView phoneNumberView;
    private ContactsBlackListView contactsView;
    private CallLogBlackListView callLogView;
    private int type;
    private List<BlackListBean> blackList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_blacklist;
    }

    /**
     * @param type 0 call log 1 contacts 2 phone number
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, AddBlackListActvity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra falls back to 0, the call-log source.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void initView(View view) {
        blackList = AppSettings.getBlackList();
        // Starts greyed out and unclickable until a ToggleEvent enables it.
        disableConfirm();
        // Any type other than 0, 1 or 2 adds no list widget and leaves the title unset.
        switch (type) {
            case 0:
                if (null == callLogView) {
                    callLogView = new CallLogBlackListView(this);
                }
                flList.addView(callLogView);

                tvTopBarTitle.setText("从通话记录添加");
                break;
            case 1:
                if (null == contactsView) {
                    contactsView = new ContactsBlackListView(this);
                }
                flList.addView(contactsView);

                tvTopBarTitle.setText("从通讯录添加");
                break;
            case 2:
                if (null == phoneNumberView) {
                    phoneNumberView = new BlackListAddView(this);
                }
                flList.addView(phoneNumberView);
                tvTopBarTitle.setText("添加号码");
                break;
        }
    }

    @Override
    public void initWithContext(Context context) {
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @OnClick({R.id.btn_close, R.id.btn_ensure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_ensure:
                // Reads from the widget created for the same type in initView: a single bean for
                // the typed number, and converted rows for contacts or call log.
                List<BlackListBean> beans = new ArrayList<>();
                if (type != 0) {
                    if (type == 2) {
                        beans.add(phoneNumberView.getData());
                    } else {
                        beans.addAll(toBeans(contactsView.getData()));
                    }
                } else {
                    beans.addAll(toBeans(callLogView.getData()));
                }
                // finish runs only after addBlackList calls done, which may be at once or after
                // the last server reply.
                addBlackList(beans, this::finish);
                break;
        }
    }

    /**
     * Copies name and phone from each picked row into a new BlackListBean, keeping their order.
     */
    private static List<BlackListBean> toBeans(List<NamePhoneBean> picked) {
        List<BlackListBean> beans = new ArrayList<>();
        for (NamePhoneBean item : picked) {
            BlackListBean bean = new BlackListBean();
            bean.setName(item.getName());
            bean.setPhone(item.getPhoneNum());
            beans.add(bean);
        }
        return beans;
    }

    /**
     * Adds the numbers not listed yet. They wait in the unconnect list until the server has them
     * (sendBlackList), which is tried at once when online and again at HomeActivity's next start.
     * done runs once every number has been handled.
     */
    public static void addBlackList(List<BlackListBean> beans, final Runnable done) {
        // The stored queue may be absent, so it starts empty.
        List<BlackListBean> pending = AppSettings.getUnconnectBlackList();
        if (pending == null) {
            pending = new ArrayList<>();
        }
        List<BlackListBean> added = new ArrayList<>();
        for (BlackListBean bean : beans) {
            // Skips numbers that are empty, already cached, or already queued. Because pending
            // grows inside the loop, repeats within beans are also dropped. For example, phones
            // 111, 111 and 222, none stored yet, queue just 111 and 222.
            if (!TextUtils.isEmpty(bean.getPhone()) && indexOf(AppSettings.getBlackList(), bean.getPhone()) < 0
                    && indexOf(pending, bean.getPhone()) < 0) {
                pending.add(bean);
                added.add(bean);
            }
        }
        // The queue is saved before any request, so numbers stay queued even if the sends fail or
        // never start.
        AppSettings.saveUnconnectBlackList(pending);
        // With nothing new, or no network, done runs at once and the queued numbers wait.
        if (added.isEmpty() || !AppUtils.isNetworkConnected(App.getAppContext())) {
            done.run();
            return;
        }
        // A one-element array lets the lambda count down; sendBlackList calls its runnable on both
        // success and error. With 3 added numbers, done runs after the third reply.
        final int[] left = {added.size()};
        for (BlackListBean bean : added) {
            sendBlackList(bean, () -> {
                if (--left[0] == 0) {
                    done.run();
                }
            });
        }
    }

    /**
     * Sends a waiting number to the server; once stored there it moves from the unconnect list to
     * the cached list. done (may be null) runs when the server has answered.
     */
    public static void sendBlackList(final BlackListBean bean, final Runnable done) {
        // Sends name and phone to the server's addBlackList endpoint asynchronously.
        ApiClient.getApiService().addBlackList(bean.getName(), bean.getPhone()).enqueue(new ResultCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate response) {
                // Only code 200 moves the number; any other code leaves it queued, though done
                // still runs.
                if (response.getCode() == 200) {
                    // Re-reads the stored queue instead of a captured list, so each reply sees
                    // removals made by earlier replies.
                    List<BlackListBean> pending = AppSettings.getUnconnectBlackList();
                    if (pending != null && indexOf(pending, bean.getPhone()) >= 0) {
                        pending.remove(indexOf(pending, bean.getPhone()));
                        AppSettings.saveUnconnectBlackList(pending);
                    }
                    List<BlackListBean> cache = AppSettings.getBlackList();
                    if (cache == null) {
                        cache = new ArrayList<>();
                    }
                    // Adds the number to the cache only if it is not there already.
                    if (indexOf(cache, bean.getPhone()) < 0) {
                        cache.add(bean);
                        AppSettings.saveBlackList(cache);
                    }
                }
                if (done != null) {
                    done.run();
                }
            }

            @Override
            public void onError(Call<ResponseDate> call, Object error) {
                if (done != null) {
                    done.run();
                }
            }
        });
    }

    /** The position of the number in the list, -1 when absent or the list is null. */
    public static int indexOf(List<BlackListBean> list, String phone) {
        // Returns the first match. TextUtils.equals treats two nulls as equal, so a null phone
        // matches an entry with a null phone.
        for (int i = 0; list != null && i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getPhone(), phone)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only on the typed-number screen, and only on ACTION_DOWN, so a drag or release does not
        // hide the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN && null != phoneNumberView) {
            View v = getCurrentFocus();
            if (null != v && isTouchOutside(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        // The event is always passed on, so the touched view still gets it after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(event);
    }

    /**
     * True only when v is an EditText and the touch lies outside its window bounds. The strict
     * comparisons count the edges as outside. For example, a 300×50 field at (20,100) holds x in
     * (20,320) and y in (100,150), so a touch at (10,120) returns true.
     */
    protected boolean isTouchOutside(View v, MotionEvent event) {
        if (null != v && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom));
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Delivered on the main thread because it changes the confirm button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(ToggleEvent event) {
        if(event.getEnabled()){
            enableConfirm();
        }else{
            disableConfirm();
        }
    }

    /**
     * The null check covers calls before binding or after unbind. Full alpha and clickable restore
     * the confirm action.
     */
    public void enableConfirm() {
        if (null != btnEnsure){
            btnEnsure.setAlpha(1.0f);
            btnEnsure.setClickable(true);
        }
    }

    public void disableConfirm() {
        if (null != btnEnsure){
            // Half alpha greys the button, and making it unclickable stops its click listener from
            // firing.
            btnEnsure.setAlpha(0.5f);
            btnEnsure.setClickable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initWithContext.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
