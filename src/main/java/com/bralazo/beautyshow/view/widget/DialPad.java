/*
 * Turns a grid of twelve key images into a phone-style dial pad whose taps build a number string.
 * The layout is inflated into this view and ButterKnife binds the three child views. Each tap
 * appends its key to a shared buffer, shows it in the read-only field, plays a click, vibrates
 * briefly, posts the key over EventBus and saves the whole buffer in SettingsStore. restoreNumber
 * reads that saved string back. The exit image posts a VisibleEvent(false).
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.DialerKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.IconAdapter;
import com.bralazo.beautyshow.bean.FragmentMeBean;
import com.bralazo.beautyshow.config.SettingsStore;
import com.bralazo.beautyshow.event.KeyEvent2;
import com.bralazo.beautyshow.event.VisibleEvent;
import com.bralazo.beautyshow.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DialPad extends LinearLayout {
    @BindView(R.id.btn_exitdialpad)
    ImageView btnExitdialpad;
    @BindView(R.id.tv_dialpad_number)
    EditText tvDialpadNumber;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Digits tapped so far; it grows by one character per tap and after each tap is copied into
     * the text field and the settings store.
     */
    private StringBuilder number;
    private List<FragmentMeBean> items = new ArrayList<>();
    private Context context;
    private IconAdapter adapter;
    private Unbinder unbinder;
    private DialPadKeyListener keyListener;
    /**
     * Looked up on the first tap and reused for later taps.
     */
    private Vibrator vibrator;
    private SettingsStore numberStore;

    public DialPad(Context context) {
        this(context, null);
    }

    public DialPad(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialPad(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialize();
    }

    /**
     * 初始化布局
     */
    private void initialize() {
        // Inflation has to come first, because setupViews binds fields by id against these
        // inflated children and the required-view lookups would fail without them.
        LayoutInflater.from(context).inflate(R.layout.view_dialpad, this);

        numberStore = SettingsStore.getInstance();
        // The items are filled before setupViews because the adapter is constructed with this same
        // list.
        initItems();
        setupViews();

    }

    /**
     * 初始化数据
     */
    private void initItems() {
        number = new StringBuilder();
        items.clear();
        // Added in keypad order so the three-column grid reads 1-2-3, 4-5-6, 7-8-9, then *-0-#.
        items.add(createItem("1", R.drawable.icon_1));
        items.add(createItem("2", R.drawable.icon_2));
        items.add(createItem("3", R.drawable.icon_3));
        items.add(createItem("4", R.drawable.icon_4));
        items.add(createItem("5", R.drawable.icon_5));
        items.add(createItem("6", R.drawable.icon_6));
        items.add(createItem("7", R.drawable.icon_7));
        items.add(createItem("8", R.drawable.icon_8));
        items.add(createItem("9", R.drawable.icon_9));
        items.add(createItem("*", R.drawable.icon_starkey));
        items.add(createItem("0", R.drawable.icon_0));
        items.add(createItem("#", R.drawable.icon_poundsign));

    }

    private void setupViews() {
        unbinder = ButterKnife.bind(this);
        // Three columns over twelve keys give four rows.
        recyclerView.setLayoutManager(new GridLayoutManager(App.getAppContext(), 3));
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        adapter = new IconAdapter(R.layout.rv_item_dialpad, items, new IconAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                // A tap appends the key's label, redraws the field from the buffer, then plays the
                // system key-click effect.
                number.append(s);
                tvDialpadNumber.setText(number.toString());
                audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
                // Only the first character is posted; every label built in initItems is one
                // character long.
                char[] chars = s.toCharArray();
                EventBus.getDefault().post(new KeyEvent2(30, true, chars[0]));
                LogUtils.log("devTest", "拨号盘按键：" + chars[0]);
                // The whole buffer is saved each time, not just this key, so the store holds the
                // complete number typed so far.
                numberStore.setSessionId(number.toString());

                if (vibrator == null && context != null) {
                    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                }
                // Pattern {0, 20} with repeat -1 means no initial delay, one 20 ms pulse and no
                // repetition.
                vibrator.vibrate(new long[]{0, 20}, -1);
            }
        });
        recyclerView.setAdapter(adapter);
        // Hardware key input in the field goes through DialPadKeyListener, which limits accepted
        // characters to the twelve dial keys.
        keyListener = new DialPadKeyListener();
        tvDialpadNumber.setKeyListener(keyListener);
        tvDialpadNumber.setLongClickable(false);
        // With focus and long-click disabled, the field only displays what the grid appends.
        tvDialpadNumber.setFocusable(false);
        tvDialpadNumber.setFocusableInTouchMode(false);
        // setElegantTextHeight exists only from API 21, hence the version guard.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tvDialpadNumber.setElegantTextHeight(false);
        }
    }

    /**
     * Appends the stored string to whatever the buffer already holds and shows the result; nothing
     * changes when the store is empty.
     */
    public void restoreNumber() {
        if (!TextUtils.isEmpty(numberStore.getSessionId())) {
            number.append(numberStore.getSessionId());
            tvDialpadNumber.setText(number.toString());
        }
    }

    private FragmentMeBean createItem(String count, int id) {
        FragmentMeBean item = new FragmentMeBean();
        item.setCount(count);
        item.setImgResId(id);
        return item;
    }

    /**
     * Hiding the pad is left to whichever EventBus subscriber handles VisibleEvent.
     */
    @OnClick(R.id.btn_exitdialpad)
    public void onViewClicked() {
        EventBus.getDefault().post(new VisibleEvent(false));
    }

    /**
     * Dialer key listener restricted to the twelve keypad characters that reacts only to the first
     * press of a key.
     */
    private class DialPadKeyListener extends DialerKeyListener {

        public final char[] keys = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '#', '*'};

        @Override
        protected char[] getAcceptedChars() {
            return keys;
        }

        @Override
        public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
            // lookup maps the event and its meta state to the character the key would produce.
            int mirrorKeyCode = lookup(event, content);
            int count = event.getRepeatCount();

            // Only the initial press reaches the base listener; auto-repeat events (count above
            // zero) fall through and return false.
            if (count == 0) {

                boolean ok = super.onKeyDown(view, content, keyCode, event);
                if (!ok) {
                    return false;
                }
            }
            if (count == 0) {
                // The press is reported as handled once the base listener accepted it, whatever ok
                // returns.
                ok(getAcceptedChars(), (char) mirrorKeyCode);
                return true;
            }
            return false;
        }

        @Override
        public boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event) {
            super.onKeyUp(view, content, keyCode, event);
            int mirrorKeyCode = lookup(event, content);
            // Handled only when the mapped character is in keys; a '5' key-up returns true, a
            // letter key returns false.
            boolean valid = ok(getAcceptedChars(), (char) mirrorKeyCode);
            if (valid) {
                return true;
            }
            return false;
        }

        /**
         * Returning false means the listener never deletes characters itself.
         */
        @Override
        public boolean backspace(View view, Editable content, int keyCode, KeyEvent event) {
            return false;
        }
    }
}
