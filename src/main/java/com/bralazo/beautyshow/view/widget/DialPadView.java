/*
 * A call-control panel that shows six toggle buttons in a three-column grid and turns each toggle
 * into an action: EventBus posts, a persisted flag, or audio recording. Items are built in a fixed
 * order, and their positions double as the flag indexes 0 to 5 in SettingsStore, which
 * restoreState reads back to recheck the adapter. Clicks come from CheckableAdapter's listener
 * into handleItemClick, which dispatches on the item title. The recording toggle goes through a
 * runtime permission request, and the permission helper's state is cleared when the view leaves
 * the window.
 */
package com.bralazo.beautyshow.view.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.CheckableAdapter;
import com.bralazo.beautyshow.bean.FragmentMeBean;
import com.bralazo.beautyshow.config.SettingsStore;
import com.bralazo.beautyshow.event.KeyEvent2;
import com.bralazo.beautyshow.event.VisibleEvent;
import com.bralazo.beautyshow.utils.AudioRecorder;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DialPadView extends LinearLayout{
    private RecyclerView recyclerView;
    private CheckableAdapter adapter;

    private List<FragmentMeBean> items;

    private int savedVolume;

    private Context context;


    private SettingsStore callState;

    public DialPadView(Context context) {
        this(context,null);
    }

    public DialPadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DialPadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        items = new ArrayList<>();
        savedVolume = 0;

        this.context = context;
        // context is stored before init because inflation and the system-service lookups read it.
        init();
    }

    private void init(){
        LayoutInflater.from(context).inflate(R.layout.view_dial,this);
        callState = SettingsStore.getInstance();
        initItems();
        initRecycler();

    }

    /**
     * Order matters: each title's position is the flag index used by handleItemClick, restoreState
     * and the recording branch (index 5), and each title must match a case label in
     * handleItemClick exactly.
     */
    private void initItems(){
        items.clear();
        items.add(createItem("静音",R.drawable.dial_item_mute_selector));
        items.add(createItem("拨号键盘",R.drawable.dial_item_dialpad_selector));
        items.add(createItem("免提",R.drawable.dial_item_handfree_selector));
        items.add(createItem("添加通话",R.drawable.dial_item_addcall_selector));
        items.add(createItem("保持",R.drawable.dial_item_keep_selector));
        items.add(createItem("录音",R.drawable.dial_item_record_selector));

    }

    private void initRecycler(){
        recyclerView = (RecyclerView) ViewUtils.findView(this,R.id.recycler_view);
        // Three columns lay the six items out as two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(App.getAppContext(),3));
        adapter = new CheckableAdapter(R.layout.rv_item_phonecall, items, new CheckableAdapter.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(String title, boolean isChecked) {
                handleItemClick(title,isChecked);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Walks indexes 0 to 5 and only checks items whose stored flag is true; items already checked
     * with a false flag are left checked.
     */
    public void restoreState() {
        for (int i = 0; i < items.size(); i++) {
            if (callState.getFlag(i)) {
                adapter.setChecked(i,true);
            }
        }
        // 拨号键盘如果被遮挡了重新显示出来
        if (callState.getFlag(1)) {
            LogUtils.logInfo("hys", "restore keyboard");
            EventBus.getDefault().post(new VisibleEvent(true));
        }
    }


    private void handleItemClick(String title,boolean isChecked){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Dispatch is by title string, so renaming an item in initItems without updating its case
        // label means clicks on it reach no action.
        switch (title){
            case "静音":
                // The numeric codes 10, 20 and 40 are passed as given to KeyEvent2 subscribers
                // together with the new checked state.
                EventBus.getDefault().post(new KeyEvent2(10,isChecked));
                callState.putFlag(0,isChecked);
                break;
            case "拨号键盘" :
                // Posts VisibleEvent(true) whether the item was checked or unchecked; only the
                // stored flag follows isChecked.
                EventBus.getDefault().post(new VisibleEvent(true));
                callState.putFlag(1,isChecked);
                break;
            case "免提":
                EventBus.getDefault().post(new KeyEvent2(20,isChecked));
                callState.putFlag(2,isChecked);
                break;
            case "添加通话":
                // Only the flag is stored; no event is posted for this item.
                callState.putFlag(3,isChecked);
                break;
            case "保持":
                // Below API 23 this item does nothing, and its flag is not stored.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    EventBus.getDefault().post(new KeyEvent2(40,isChecked));
                    callState.putFlag(4,isChecked);}
                break;
                case "录音":
                    // context is cast to Activity, so the panel must be inflated with an Activity
                    // context; the request uses code 0 and asks for both microphone and
                    // external-storage write access.
                    PermissionUtils.requestPermissions((Activity) context,0,new String[]{android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    LogUtils.logDebug("hrx","--onPermissionGranted--");
                                    // Permissions are checked again even inside onGranted, and
                                    // recording starts or stops only when both are held.
                                    if (PermissionUtils.hasPermissions(App.getAppContext(), android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        // The adapter checkbox at index 5 is forced to match
                                        // isChecked so the button agrees with the recorder state.
                                        if (isChecked) {
                                            AudioRecorder.getInstance().startRecording();
                                            if (adapter.isChecked(5) == false) {
                                                adapter.setChecked(5, true);
                                            }
                                        } else {
                                            AudioRecorder.getInstance().stopRecording();
                                            if (adapter.isChecked(5)) {
                                                adapter.setChecked(5, false);
                                            }
                                        }

                                        // The flag is saved only on this granted path; a denial
                                        // leaves the previously stored value unchanged.
                                        callState.putFlag(5, isChecked);

                                    } else {
                                        ToastUtils.showToast(App.getAppContext(), "录音权限被拒绝，将无法使用录音功能");

                                        // Without both permissions the button is unchecked, but no
                                        // recorder call is made.
                                        if (adapter.isChecked(5)) {
                                            adapter.setChecked(5, false);
                                        }
                                    }
                                }

                                @Override
                                public void onDenied() {
                                    LogUtils.logDebug("hrx","--onPermissionDenied--");
                                    ToastUtils.showToast(App.getAppContext(), "录音权限被拒绝，将无法使用录音功能");
                                    if (adapter.isChecked(5)) {
                                        adapter.setChecked(5, false);
                                    }
                                }
                            }
                    );
                break;
            default:break;

        }
    }

    private FragmentMeBean createItem(String title,int resId){
        FragmentMeBean bean = new FragmentMeBean();
        bean.setTitle(title);
        bean.setImgResId(resId);
        return bean;
    }

    /**
     * isChecked true toggles the speaker. If it is off, it is turned on at maximum voice-call
     * volume. If it is on, it is turned off and savedVolume is written back. With false the
     * speaker is not touched; only the audio mode and, while the speaker is off, savedVolume change.
     */
    void setSpeekModle(boolean isChecked) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The mode is first set to MODE_IN_CALL before the speaker check, then on API 21 and above
        // replaced by MODE_IN_COMMUNICATION.
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        // 记录设置喇叭之前通话流的音量，关闭喇叭时再恢复
        if (!audioManager.isSpeakerphoneOn()) {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else audioManager.setMode(AudioManager.MODE_IN_CALL);

        // With isChecked true, the two branches toggle: for example, a voice-call volume of 4 is
        // saved, the speaker goes on at the stream's maximum, and the next true call turns it off
        // and writes 4 back.
        if (!audioManager.isSpeakerphoneOn() && isChecked) {
            audioManager.setSpeakerphoneOn(true);
            // 设置成最大音量，关闭免提时恢复
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            ToastUtils.showLongToast(context,"免提模式");
        } else if (audioManager.isSpeakerphoneOn() && isChecked) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume, 0);
            ToastUtils.showLongToast(context,"关闭免提");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PermissionUtils.clearState();

    }
}
