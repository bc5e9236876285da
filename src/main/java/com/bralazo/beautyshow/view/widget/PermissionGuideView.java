/*
 * Renders a guide panel that shows the user how to switch on one permission, using an animated
 * GIF, a close icon and one of three text blocks: a single HTML tip, a three-step tip block or a
 * list of guide lines. The host calls setPermissionKey, which builds the tip HTML for that key and
 * then calls updateContent. updateContent picks the visible text block from device checks and from
 * the open rule that PermissionManager returns for the key, then sizes and loads the GIF. Taps on
 * the close icon or on the transparent backdrop both go to the single PermissionGuideListener's
 * onClose.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.PermissionDialogTipAdapter;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.DeviceInfo;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.velvivia.accessibility.PermissionManager;
import com.velvivia.accessibility.AccessibilityUtils;
import com.velvivia.accessibility.PermissionType;
import com.velvivia.accessibility.config.OpenRuleItem;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class PermissionGuideView extends RelativeLayout {

    /**
     * Kept from the constructor for inflation and GIF loading.
     */
    private Context context;
    private GifImageView gifView;
    private TextView tipText;
    private TextView tipText1;
    private TextView tipText2;
    private TextView tipText3;
    private ImageView closeView;
    /**
     * Compared with PermissionType values and read again by updateContent, so it must be set
     * before that runs.
     */
    private int permissionKey;
    /**
     * HTML for the single-line tip. It is built in setPermissionKey and rendered through
     * Html.fromHtml in updateContent, so it is null until setPermissionKey has run.
     */
    private String tipHtml;

    /**
     * Container for the three-step tip held in tipText1 to tipText3. It is made visible only in
     * the first device branch of updateContent, when a matching build is detected.
     */
    private LinearLayout appSettingView;

    /**
     * Backdrop area; a tap on it closes the guide the same way the close icon does.
     */
    private RelativeLayout transparentView;
    private RecyclerView recyclerView;
    /**
     * Starts with null data and is filled by updateContent from the open rule's guideText.
     */
    private PermissionDialogTipAdapter adapter;

    private PermissionGuideListener listener;

    public PermissionGuideView(Context context) {
        this(context, null);
    }

    public PermissionGuideView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated and the views are bound
     * however the view is built.
     */
    public PermissionGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Entry point after construction. The tip HTML is chosen here and updateContent runs at the
     * end, so changing the key rebuilds all the content. Each branch highlights a setting name or
     * the app name from DeviceInfo in the same blue, and keys with no branch fall through to the
     * generic find-and-enable text.
     */
    public void setPermissionKey(int permissionKey){
        this.permissionKey = permissionKey;

        if(this.permissionKey == PermissionType.TYPE_OVERLAY.getValue()){
            tipHtml ="开启 <font color='#546FD1'>"+"【在其他应用上层显示】"+"</font>";
        }else if(this.permissionKey == PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue()){
            tipHtml ="开启 <font color='#546FD1'>"+"【允许修改系统设置】"+"</font>";
        }else if(this.permissionKey == PermissionType.TYPE_NOTIFICATION_LISTENER.getValue()){
            tipHtml = "找到 <font color='#546FD1'>"+"【"+ DeviceInfo.getAppName()+"】"+"</font>"+" 并开启";
        }else if(this.permissionKey == PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue()){
            tipHtml = "找到 <font color='#546FD1'>"+"【"+ DeviceInfo.getAppName()+"】"+"</font>"+" 并关闭";
        }else if(this.permissionKey == PermissionType.TYPE_SELF_STARTUP.getValue()){
            // On API 26 and up, the self-startup tip adds a line break and asks the user to turn
            // off automatic management and enable three items.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                tipHtml = "找到 <font color='#546FD1'>"+"【"+ DeviceInfo.getAppName()+"】"+"</font>"+"，关闭自动管理<br>并开启以下三项";
            }else{
                tipHtml = "找到 <font color='#546FD1'>"+"【"+ DeviceInfo.getAppName()+"】"+"</font>"+" 并开启";
            }
        }else if(1012 == this.permissionKey){
            if(AccessibilityUtils.isMeizuManufacturer()){
                tipHtml = "找到 <font color='#546FD1'>"+"【无障碍】-【"+ DeviceInfo.getAppName()+"】"+"</font>"+" 并开启";
            }else{
                tipHtml = "找到 <font color='#546FD1'>"+"【"+ DeviceInfo.getAppName()+"】"+"</font>"+" 并开启";
            }
        }else {
            tipHtml = "找到 <font color='#546FD1'>"+"【"+ DeviceInfo.getAppName()+"】"+"</font>"+" 并开启";
        }

        // Must come after the branches above, because updateContent reads tipHtml.
        updateContent();
    }

    private void initView(){
        // Inflating with this view as root attaches the layout's children directly to it, so
        // findViewById in bindViews can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_permi_hand_show_dialog, this);
        bindViews();
    }

    private void bindViews(){
        transparentView = (RelativeLayout)findViewById(R.id.transparent_view);

        closeView = findViewById(R.id.iv_close);

        gifView = (GifImageView) findViewById(R.id.iv_permission_settinggif);
        tipText = findViewById(R.id.tv_permission_text);

        appSettingView = (LinearLayout) findViewById(R.id.default_app_setting_view);

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        // A vertical list built on the application context.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.getAppContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PermissionDialogTipAdapter(null);
        recyclerView.setAdapter(adapter);

        // Both tap targets only notify the listener; hiding or removing the view is left to it.
        // Taps made before a listener is set do nothing.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onClose();
                }
            }
        });

        transparentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onClose();
                }
            }
        });

    }

    /**
     * Chooses one tip presentation and then the GIF. In the first device branch, the three step
     * texts and the single tip are always filled, and visibility decides which one shows. On other
     * devices, a non-empty guideText list from the open rule replaces both text blocks with the
     * RecyclerView; otherwise the single tip is shown.
     */
    private void updateContent(){
        String t1 = "";
        String t2 = "";
        String t3 = "";

        // Default step texts for this branch; the self-startup key may overwrite them below.
        if(AccessibilityUtils.isHuaweiDevice()){ //华为比较特殊，因为提示文字不一样
            t1 = "进入 <font color='#546FD1'>"+"【默认应用设置】"+"</font>";
            t2 = "进入 <font color='#546FD1'>"+"【拨号】"+"</font>";
            t3 = "找到 <font color='#546FD1'>"+"【"+ DeviceInfo.getAppName()+"】"+"</font>"+" 并设置";

            if(permissionKey == PermissionType.TYPE_SELF_STARTUP.getValue()){
                // On API 28 and up, the build display string is reduced to a number. The product
                // name and its trailing space are removed, everything from the first '(' on is
                // dropped, and the dots are stripped before parsing. For example, product P with
                // display "P 10.1.0(SP2)" gives "10.1.0", then "1010", then 1010.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                    String displayStr = Build.DISPLAY;
                    String ss = Build.PRODUCT + " ";
                    displayStr = displayStr.replace(ss, "");

                    // An empty remainder skips every visibility change here, leaving whatever the
                    // layout or an earlier call set.
                    if(!TextUtils.isEmpty(displayStr)){
                        int index = displayStr.length();
                        if(displayStr.contains("(")){
                            index = displayStr.indexOf("(");
                        }

                        String sub = displayStr.substring(0, index);
                        sub = sub.replace(".", "");
                        // Stays 0 when parsing fails. That is below the threshold, so the single
                        // tip is shown.
                        int value = 0;
                        try{
                            value = Integer.parseInt(sub);
                        }catch (Exception e){
                            // not a number: treated as an old version
                        }

                        // At or above this value, the three-step block replaces the single tip and
                        // gets texts for the start-up management screen.
                        if(value >= 900181){
                            tipText.setVisibility(GONE);
                            appSettingView.setVisibility(VISIBLE);

                            t1 = "进入 <font color='#546FD1'>"+"【应用启动管理】"+"</font>";
                            t2 = "找到 <font color='#546FD1'>"+"【"+ DeviceInfo.getAppName()+"】"+"</font>，关闭自动管理";
                            t3 = "开启以下三项";
                        }else{
                            tipText.setVisibility(VISIBLE);
                            appSettingView.setVisibility(GONE);
                        }
                    }
                }else{
                    // Below API 28, only this exact display string gets the three-step permission
                    // path; every other build shows the single tip.
                    if(Build.DISPLAY.equals("BLN-AL40C00B143")){
                        tipText.setVisibility(GONE);
                        appSettingView.setVisibility(VISIBLE);

                        t1 = "进入 <font color='#546FD1'>"+"【权限】"+"</font>";
                        t2 = "点击 <font color='#546FD1'>"+"【设置单项权限】"+"</font>";
                        t3 = "找到 <font color='#546FD1'>"+"【应用自动启动】"+"</font>，并开启";
                    }else{
                        tipText.setVisibility(VISIBLE);
                        appSettingView.setVisibility(GONE);
                    }
                }
            }else{
                tipText.setVisibility(VISIBLE);
                appSettingView.setVisibility(GONE);
            }

            // Looked up on each call rather than in bindViews, and filled even when appSettingView
            // is hidden.
            tipText1 = findViewById(R.id.tv_permission_text1);
            tipText2 = findViewById(R.id.tv_permission_text2);
            tipText3 = findViewById(R.id.tv_permission_text3);

            tipText1.setText(Html.fromHtml(t1));
            tipText2.setText(Html.fromHtml(t2));
            tipText3.setText(Html.fromHtml(t3));

            // Set on every pass through this branch, even when the single tip is hidden.
            tipText.setText(Html.fromHtml(tipHtml));
        }else{
            // Other devices take their guide from the open rule registered for the key. A null
            // rule, or a null or empty guideText list, falls back to the single HTML tip.
            OpenRuleItem openRuleItem = PermissionManager.findActionById(permissionKey);
            if(openRuleItem != null){
                List<String> guideTextList = openRuleItem.guideText;

                if(guideTextList != null && guideTextList.size() > 0){
                    adapter.setNewData(guideTextList);
                    tipText.setVisibility(GONE);
                    appSettingView.setVisibility(GONE);
                    recyclerView.setVisibility(VISIBLE);
                }else{
                    tipText.setVisibility(VISIBLE);
                    appSettingView.setVisibility(GONE);
                    recyclerView.setVisibility(GONE);

                    tipText.setText(Html.fromHtml(tipHtml));
                }
            }else{
                tipText.setVisibility(VISIBLE);
                appSettingView.setVisibility(GONE);
                recyclerView.setVisibility(GONE);

                tipText.setText(Html.fromHtml(tipHtml));
            }
        }

        // The height is written straight into the GIF view's existing params before the GIF is
        // loaded.
        RelativeLayout.LayoutParams para = (LayoutParams) gifView.getLayoutParams();

        //vivo和小米不需要区分高度
        if(AccessibilityUtils.isVivoBrand() || AccessibilityUtils.isXiaomiBrand()){
            para.height = AppUtils.dipToPx(App.getAppContext(), 110);
            ImageLoader2.loadGif(context, R.drawable.guide_open_permission, gifView);
        }else{
            // Only the self-startup key on API 26 and up gets a taller GIF: 120 dp with its own
            // animation on one brand, and 140 dp on the rest. Every other case uses 110 dp and the
            // general animation.
            if(permissionKey == PermissionType.TYPE_SELF_STARTUP.getValue() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if(AccessibilityUtils.isOppoBrand()){
                    para.height = AppUtils.dipToPx(App.getAppContext(), 120);
                    ImageLoader2.loadGif(context, R.drawable.dialog_permission_oppo_gif, gifView);
                }else{
                    para.height = AppUtils.dipToPx(App.getAppContext(), 140);
                    ImageLoader2.loadGif(context, R.drawable.guide_open_selfup_permission, gifView);
                }
            }else{
                para.height = AppUtils.dipToPx(App.getAppContext(), 110);
                ImageLoader2.loadGif(context, R.drawable.guide_open_permission, gifView);
            }
        }
    }

    /**
     * This overload takes a PermissionGuideListener, not a View.OnClickListener. It only stores
     * the callback read by the two click handlers and does not make the whole view clickable.
     */
    public void setOnClickListener(PermissionGuideListener listener){
        this.listener = listener;
    }

    /**
     * One callback serves both close targets.
     */
    public interface PermissionGuideListener{
        void onClose();
    }

}
