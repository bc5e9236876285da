/*
 * Presents a scan result page: a collapsing header with an animated score, and a RecyclerView of
 * risk cards plus optional AD cards built from feedAds. After construction the host calls setup,
 * which creates the adapter and the Handler, then the setters and one load method, which builds
 * cards with RiskScoreUtils.buildRiskItems and hands them to processData. processData drops AD
 * cards, rescores, finishes into MkAtScannedOkActivity when none remain, and otherwise inserts AD
 * cards again. A card click records lastCardType and lastCardIndex and starts an action; onResume
 * then calls checkPendingResult, which removes that card, shows a toast and a second later reruns
 * processData.
 */
package com.kq.atad.common.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anythink.nativead.api.i;
import com.cyroza.engine.AVLRiskAppInfo;
import com.cyroza.engine.trash.AVLAppTrashInfo;
import com.cyroza.engine.trash.AVLTrashSet;
import com.kq.atad.ResourceIds;
import com.kq.atad.ad.core.ResultEvent;
import com.kq.atad.common.config.ConfigManager;
import com.kq.atad.common.config.GlobalConfig;
import com.kq.atad.common.constant.MkAdParams;
import com.kq.atad.common.core.AnalyticsReporter;
import com.kq.atad.common.event.SceneEvent;
import com.kq.atad.common.host.HostHelper;
import com.kq.atad.common.ui.adapter.NativeAdAdapter;
import com.kq.atad.common.ui.adapter.ScanResultAdapter;
import com.kq.atad.common.ui.template.model.AdInfo;
import com.kq.atad.common.ui.template.model.CardItem;
import com.kq.atad.common.ui.template.model.CardOptions;
import com.kq.atad.common.ui.template.model.CardType;
import com.kq.atad.common.utils.CommonUtils;
import com.kq.atad.common.utils.EventTracker;
import com.kq.atad.common.utils.Logger;
import com.kq.atad.common.utils.NumberAnimator;
import com.kq.atad.common.utils.RiskScoreUtils;
import com.kq.atad.common.utils.SlideItemAnimator;
import com.kq.atad.common.utils.SystemStateUtils;
import com.kq.atad.scene.MkAtScannedOkActivity;
import com.kq.atad.scene.MkAtScenceActivity;
import com.kq.atad.template.model.AdSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描结果页视图
 */
public class MkAtScannedResultView extends FrameLayout {

    private Toolbar toolbar;
    private AppBarLayout appBar;
    private RecyclerView cardRecycler;
    private RelativeLayout headLayout;
    private RelativeLayout titleContainer;
    private TextView appNameText;
    private TextView scoreText;
    private TextView scoreAddText;
    private TextView riskTipText;
    private LinearLayout videoTipLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private TextView cleanButton;
    private ImageView closeButton;

    /**
     * Created in setupRecycler, so it is null until setup has run; every load method calls
     * adapter.setItems and therefore needs setup first.
     */
    private NativeAdAdapter adapter;
    private ActionListener closeListener;
    private String sceneId;

    /**
     * Shared with the adapter: load methods replace this list and pass the new one to
     * adapter.setItems, while processData and removeCurrentCard change it in place.
     */
    private List<CardItem> cards = new ArrayList<>();
    /**
     * Current score shown in the header and collapsed title; processData sets it to 100 when no
     * risk cards remain, otherwise to RiskScoreUtils.calculateScore of the non-AD cards.
     */
    int score = 0;
    MkAtScenceActivity activity;
    /**
     * Defaults used when the config is not ready, because loadConfig then returns before
     * overwriting them.
     */
    boolean hideAds = true;
    boolean toastOpen = false;
    private GlobalConfig adConfig;
    boolean showAppIcon = true;
    boolean feedAdOpen = false;
    boolean rewardAdOpen = false;
    private String pkgName;
    /**
     * Start value for the next score animation; it begins at 100, so the first updateScore counts
     * down from 100 to the computed score.
     */
    private int previousScore = 100;
    int scoreColor = ResourceIds.ColorIds.mk_at_colorResultBlue;
    AdSource sceneModel;
    ScanResultAdapter.ScanResultListener listItemListener;
    AVLRiskAppInfo riskAppInfo;
    /**
     * Type of the last clicked card; starts as AD, and BRIGHTNESS and VOLUME clicks set it to
     * null, which tells checkPendingResult to remove the card at once.
     */
    private CardType lastCardType = CardType.AD;
    /**
     * Adapter position of the last clicked card, or -1 when there is no pending result;
     * removeCurrentCard uses it and then resets it to -1.
     */
    private int lastCardIndex = -1;
    /**
     * Set by onResume, setAwaitingReturn and the BRIGHTNESS and VOLUME clicks; when rewardAdOpen
     * is true, checkPendingResult applies a result only while this is true, and clears it once it
     * does.
     */
    private boolean awaitingReturn = false;
    private CardItem lastClickedCard;
    private AdInfo triggerType;
    private ResultHandler handler;
    /**
     * Index 0 supplies the first inserted AD card and index 1 the second; setFeedAds may replace
     * it with null, which processData checks before inserting.
     */
    private List<i> feedAds = new ArrayList<>();
    private ResultEvent rewardAdLoader;

    public MkAtScannedResultView(@NonNull Context context) {
        super(context);
        init();
    }

    public MkAtScannedResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MkAtScannedResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setTriggerType(AdInfo triggerType) {
        this.triggerType = triggerType;
    }

    /**
     * loadConfig must run before initViews, because initViews reads hideAds and showAppIcon to set
     * the visibility of the video tip and the app name.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutIds.mk_at_scan_result, this);
        setVisibility(GONE);
        loadConfig();
        initViews();
    }

    /**
     * Must run on a thread with a Looper, since ResultHandler uses Handler's no-argument
     * constructor, which binds to the calling thread's Looper.
     */
    public void setup(MkAtScenceActivity activity, String sceneId, String pkgName) {
        this.activity = activity;
        this.sceneId = sceneId;
        this.pkgName = pkgName;
        toolbar = findViewById(ResourceIds.ViewIds.toolbar);

        this.activity.setSupportActionBar(toolbar);

        // With a host present the in-header clean and close buttons are shown; otherwise the
        // toolbar gets a close navigation icon that calls the same onCloseClick.
        if (HostHelper.isHostAvailable()) {
            titleContainer.setVisibility(VISIBLE);
        } else {
            this.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(ResourceIds.DrawableIds.mk_icon_close_white);
            toolbar.setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener != null) {
                        closeListener.onCloseClick();
                    }
                }
            });
        }
        // The Handler holds the activity only weakly, so a delayed rebuild cannot keep a finished
        // activity alive or touch it.
        handler = new ResultHandler(this.activity);
        setupRecycler();
        checkPendingResult();
    }

    private void initViews() {
        headLayout = findViewById(ResourceIds.ViewIds.headLayout);

        appNameText = findViewById(ResourceIds.ViewIds.mTv_app_name);
        appNameText.setVisibility(showAppIcon ? VISIBLE : INVISIBLE);
        appNameText.setText(CommonUtils.getOwnAppLabel(getContext()));

        scoreText = findViewById(ResourceIds.ViewIds.mTv_score);
        scoreAddText = findViewById(ResourceIds.ViewIds.mTv_score_add);

        riskTipText = findViewById(ResourceIds.ViewIds.mTv_risk_tip);
        videoTipLayout = findViewById(ResourceIds.ViewIds.mLlayout_video_tip);
        // Uses hideAds as loaded by loadConfig in init; a later config change does not update this
        // visibility.
        videoTipLayout.setVisibility(hideAds ? GONE : VISIBLE);

        collapsingToolbar = findViewById(ResourceIds.ViewIds.collapsingToolbarLayout);
        titleContainer = findViewById(ResourceIds.ViewIds.titleBackContainer);
        cleanButton = findViewById(ResourceIds.ViewIds.tv_back_clean);
        closeButton = findViewById(ResourceIds.ViewIds.tv_close);

        cleanButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onCleanClick();
                }
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onCloseClick();
                }
            }
        });

        appBar = findViewById(ResourceIds.ViewIds.appBarLayout);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses; for a 400 px header the score title appears once the offset reaches
                // -200 and clears again above that.
                if (verticalOffset <= -headLayout.getHeight() / 2) {
                    collapsingToolbar.setTitle(score + "分");
                    collapsingToolbar.setExpandedTitleColor(Color.parseColor("#FF6824"));
                    collapsingToolbar.setCollapsedTitleTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    collapsingToolbar.setTitle("");
                }
            }
        });
        cardRecycler = findViewById(ResourceIds.ViewIds.recyclerView);

    }

    /**
     * Reads the global ad and display flags only when ConfigManager reports its config ready;
     * otherwise the field defaults stay in place.
     */
    private void loadConfig() {
        if (!ConfigManager.getInstance().isConfigReady()) {
            return;
        }
        adConfig = ConfigManager.getInstance().getConfig().getGlobal();
        hideAds = adConfig.isAd_no_show();
        toastOpen = adConfig.isToast_open();
        showAppIcon = adConfig.isApp_icon_name();
        feedAdOpen = adConfig.isFeedad_open();
        rewardAdOpen = adConfig.isRewardad_open();

    }

    public void setCloseClickListener(ActionListener closeClickListener) {
        this.closeListener = closeClickListener;
    }

    public interface ActionListener {

        void onCleanClick();

        void onCloseClick();
    }

    public void setFeedAds(List<i> feedAds) {
        this.feedAds = feedAds;
    }

    /**
     * Animates from previousScore to score over one second and, on a rise, fades in a "+N" label;
     * for example 70 to 85 shows "+15分". The colour bands are below 60 red, 60 to 80 orange, above
     * 80 blue, so 60 and 80 are orange and 81 is blue.
     */
    private void updateScore() {
        NumberAnimator.animateNumber(scoreText, previousScore, score, 1000L);
        if (score > previousScore) {
            scoreAddText.setText("+" + (score - previousScore) + "分");
            ObjectAnimator objectAnimator = ObjectAnimator
                    .ofFloat(scoreAddText, "alpha", 0.5f, 1f, 0f);
            objectAnimator.setDuration(1000);
            objectAnimator.setInterpolator(new AccelerateInterpolator());
            objectAnimator.start();
        }
        // Stored before the colour is chosen so the next call animates from the score shown now.
        previousScore = score;
        if (score < 60) {
            scoreColor = ResourceIds.ColorIds.mk_at_colorResultRed;
        } else if (score > 80) {
            scoreColor = ResourceIds.ColorIds.mk_at_colorResultBlue;
        } else {
            scoreColor = ResourceIds.ColorIds.mk_at_colorResultOrange;
        }
        collapsingToolbar.setContentScrimColor(getResources().getColor(scoreColor));
        headLayout.setBackgroundColor(getResources().getColor(scoreColor));
    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        cardRecycler.setLayoutManager(layoutManager);
        // The adapter receives the cards list itself, so later in-place edits of cards are seen by
        // it once it is notified.
        adapter = new NativeAdAdapter(cards, new NativeAdAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CardItem item, int position) {
                onCardClick(item, position);
            }
        });
        cardRecycler.setAdapter(adapter);
        cardRecycler.setItemAnimator(new SlideItemAnimator());
    }

    /**
     * triggerType must be set through setTriggerType before any click, because its toString is
     * called for click tracking.
     */
    private void onCardClick(CardItem item, int position) {
        EventTracker.trackClick(triggerType.toString().toLowerCase(), item.getType().getCardId(), score);
        // Records which card was clicked and where, so checkPendingResult can act on it when the
        // user comes back.
        lastClickedCard = item;
        lastCardType = item.getType();
        lastCardIndex = position;
        // For UNINSTALL cards the description holds a package name: it is passed to openAppDetails
        // here and to isPackageInstalled later. An empty or null description opens nothing, and a
        // failure only shows a toast.
        if (lastCardType==CardType.UNINSTALL) {
            if (item.getDescription() != null && !item.getDescription().isEmpty()) {
                try {
                    SystemStateUtils.openAppDetails(getContext(), item.getDescription());
                } catch (Exception e) {
                    Toast.makeText(getContext(),"卸载异常",Toast.LENGTH_SHORT).show();
                }
            }
        } else if (lastCardType==CardType.WIFI_RISK) {
            SystemStateUtils.openWifiSettings(getContext());
        } else {
            dispatchScanAction();
        }
    }

    public  CardType getLastCardClickType(){
        return lastCardType;
    }

    /**
     * Maps lastCardType to one listener callback with a matching FeatureType; with no listener set
     * the click does nothing beyond the tracking and state already recorded.
     */
    private void dispatchScanAction() {
        switch (lastCardType) {
            case SCAN:
                if (listItemListener != null) {
                    listItemListener.onFullScanClick(SceneEvent.FeatureType.FULL_SCAN);
                }
                break;
            case BACKGROUND_PROCESS:
                if (listItemListener != null) {
                    listItemListener.onSafeClick(SceneEvent.FeatureType.KILL_BACK_APP);
                }
                break;
            case WIFI_CHECK:
                if (listItemListener != null) {
                    listItemListener.onWifiCheckClick(SceneEvent.FeatureType.WIFI_CHECK);
                }
                break;
            case AVL:
                if (listItemListener != null) {
                    listItemListener.onVirusUpdateClick(SceneEvent.FeatureType.VIRUS_UPDATE);
                }
                break;
            case CLIPBOARD_CLEAN:
                if (listItemListener != null) {
                    listItemListener.onScanClick(SceneEvent.FeatureType.CLIPBOARD_DANGER);
                }
                break;
            case CLIPBOARD_CHECK:
                if (listItemListener != null) {
                    listItemListener.onScanClick(SceneEvent.FeatureType.CLIPBOARD_CHECK);
                }
                break;
            case UNINSTALL_RUBBISH:
                if (listItemListener != null) {
                    listItemListener.onUninstallClick(SceneEvent.FeatureType.UNINSTALL_APP);
                }
                break;
            case CACHE_CLEAN:
                if (listItemListener != null) {
                    listItemListener.onCacheClean(SceneEvent.FeatureType.CACHE);
                }
                break;
            case BRIGHTNESS:
                // Clearing the type and marking the return as awaited makes the next
                // checkPendingResult take the null branch and remove the card, without a toast.
                lastCardType = null;
                awaitingReturn = true;
                if (listItemListener != null) {
                    listItemListener.onRemoveClick(SceneEvent.FeatureType.BRIGHTNESS);
                }
                break;
            case VOLUME:
                lastCardType = null;
                awaitingReturn = true;
                if (listItemListener != null) {
                    listItemListener.onRescanClick(SceneEvent.FeatureType.VOLUME);
                }
                break;
            case SYSTEM_RUBBISH:
                if (listItemListener != null) {
                    listItemListener.onLogFileClean(SceneEvent.FeatureType.LOG_FILE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs when the user returns. The checks run in order: a null type removes the card at once;
     * -1 means nothing is pending; UNINSTALL removes the card only when the package is gone;
     * WIFI_RISK always removes it; with rewardAdOpen a return must be awaited; AD cards are
     * ignored. The remaining types reach the switch.
     */
    private void checkPendingResult() {
        if (lastCardType == null) {
            removeCurrentCard();
            return;
        }
        // lastCardIndex is -1 once the clicked card's result has been applied.
        if (lastCardIndex == -1) {
            return;
        }
        // The card stays when the package is still installed, so returning from app details
        // without uninstalling leaves it in place.
        if (lastCardType==CardType.UNINSTALL && lastClickedCard != null) {
            if (!SystemStateUtils.isPackageInstalled(getContext(), lastClickedCard.getDescription())) {
                removeCurrentCard();
                showToast("恭喜您风险应用已卸载");
            }
            return;
        }
        if (lastCardType==CardType.WIFI_RISK) {
            removeCurrentCard();
            showToast("注意安全上网哦");
            return;
        }
        // onResume sets awaitingReturn first, so this gate only holds back calls that come without
        // a return, such as the one at the end of setup.
        if (rewardAdOpen&&!awaitingReturn) {
            return;
        }
        if (lastCardType == CardType.AD) {
            return;
        }
        // Cleared before handling so a second check without a new return does not apply the same
        // result again when rewardAdOpen is true.
        awaitingReturn = false;
        switch (lastCardType) {
            case SCAN:
                removeCurrentCard();
                showToast("恭喜您全盘扫描通过！");
                if (rewardAdOpen) {
                    RiskScoreUtils.saveShown(getContext(), lastCardType, false);
                }
                break;
            case BACKGROUND_PROCESS:
                removeCurrentCard();
                showToast("后台进程已查杀");
                if (rewardAdOpen) {
                    RiskScoreUtils.saveShown(getContext(), lastCardType, false);
                }
                break;
            case WIFI_CHECK:
                removeCurrentCard();
                boolean safe = SystemStateUtils.isOnWifi(getContext());
                showToast("恭喜您网络安全，请放心上网");
                if (!safe&&rewardAdOpen) {
                    RiskScoreUtils.saveShown(getContext(), lastCardType, false);
                }
                break;
            case AVL:
                removeCurrentCard();
                showToast("病毒库已更新");
                if (rewardAdOpen) {
                    RiskScoreUtils.saveShown(getContext(), lastCardType, false);
                }
                break;
            case CLIPBOARD_CLEAN:
                removeCurrentCard();
                showToast("剪贴板已清除");
                break;
            case CLIPBOARD_CHECK:
                removeCurrentCard();
                showToast("恭喜您剪贴板检测安全");
                break;
            case UNINSTALL_RUBBISH:
                removeCurrentCard();
                showToast("卸载残留已清理");
                break;
            case CACHE_CLEAN:
                removeCurrentCard();
                showToast("缓存垃圾已清理");
                if (!rewardAdOpen) {
                    RiskScoreUtils.saveShown(getContext(), lastCardType, false);
                }
                break;
            case BRIGHTNESS:
                showToast("亮度设置已调节");
                lastCardType = null;
                break;
            case VOLUME:
                showToast("音量设置已调节");
                lastCardType = null;
                break;
            case SYSTEM_RUBBISH:
                removeCurrentCard();
                showToast("系统垃圾已清理");
                if (rewardAdOpen) {
                    RiskScoreUtils.saveShown(getContext(), lastCardType, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Guarded by lastCardIndex so repeated calls remove at most one card. Message 0 is sent one
     * second later, leaving the removal to animate before ResultHandler reruns processData and
     * refreshes the whole list.
     */
    private void removeCurrentCard() {
        if (lastCardIndex != -1) {
            cards.remove(lastCardIndex);
            adapter.notifyItemRemoved(lastCardIndex);
            handler.sendEmptyMessageDelayed(0, 1000);
            lastCardIndex = -1;
        }
    }


    /**
     * Rebuilds the list from the non-AD cards, so AD cards never stack up across rebuilds.
     * itemCount counts the non-AD cards that are not visible and decides whether a second AD card
     * is inserted.
     */
    private void processData() {
        Logger.debug("processData");
        List<CardItem> processedCards = new ArrayList<>();
        int itemCount = 0;
        for (CardItem card : cards) {
            if (card.getType() != CardType.AD) {
                processedCards.add(card);
                if (!card.isVisible()) {
                    itemCount++;
                }
            }
        }
        // With no risk cards left the score becomes 100 and the risk tip hides before the activity
        // is replaced.
        if (processedCards.isEmpty()) {
            score = 100;
            updateScore();
            riskTipText.setVisibility(GONE);
        } else {
            score = RiskScoreUtils.calculateScore(processedCards);
            updateScore();
            riskTipText.setVisibility(VISIBLE);
            riskTipText.setText("发现" + processedCards.size() + "项风险，建议您立即处理");
        }
        // The finished page starts with the application context and the current sceneModel, then
        // this activity finishes; nothing after this runs.
        if (processedCards.isEmpty()) {
            MkAtScannedOkActivity.start(activity.getApplicationContext(),sceneModel);
            activity.finish();
            return;
        }
        // The second AD card goes in before the first so its index is counted on the risk cards
        // alone. For [A,B,C,D] with A visible and two hidden cards: the second becomes
        // [A,B,C,X2,D], then the first becomes [A,X1,B,C,X2,D].
        if (canInsertFeedAd()&&feedAds!=null&&feedAds.size()>1&&feedAds.get(1)!=null) {
            insertSecondAd(itemCount, processedCards);
        }
        if (canInsertFeedAd()&&feedAds!=null&&feedAds.size()>0&&feedAds.get(0)!=null) {
            insertFirstAd(processedCards);
        }
        // Copied into the existing cards list rather than replacing it, so the list the adapter
        // was given stays the same object.
        cards.clear();
        cards.addAll(processedCards);
        adapter.setItems(cards);
    }

    public void setSceneModel(AdSource sceneModel) {
        this.sceneModel = sceneModel;
    }

    private void showToast(String msg) {
        CommonUtils.showMessage(getContext(), msg);
    }

    /**
     * Marks the return before checking, so a result of a clicked card is applied even when
     * rewardAdOpen is true.
     */
    public void onResume() {
        awaitingReturn = true;
        checkPendingResult();
    }

    public void reload() {
        reloadCards();
    }

    private class ResultHandler extends Handler {

        private WeakReference<MkAtScenceActivity> activityRef;

        public ResultHandler(MkAtScenceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Drops the message once the activity is gone or finishing, so processData never runs, or
         * starts a new activity, after the page is closed.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MkAtScenceActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (msg.what == 0) {
                processData();
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setListItemClickListener(ScanResultAdapter.ScanResultListener listItemClickListener) {
        this.listItemListener = listItemClickListener;
    }

    public void setRiskAppInfo(AVLRiskAppInfo riskAppInfo) {
        this.riskAppInfo = riskAppInfo;
    }

    boolean loaded = false;

    /**
     * Runs at most once per view through the loaded flag. Risk cards are loaded only when
     * riskAppInfo is set and has a risk name set; otherwise the app cards are loaded.
     */
    public void startLoad() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (riskAppInfo == null) {
            loadAppCards();
        } else if (riskAppInfo.getRiskNameSet() != null) {
            loadRiskCards();
        } else {
            loadAppCards();
        }
    }

    /**
     * Reports a show event, builds cards for sceneId, sets the title from their score, then lets
     * processData rescore and insert AD cards.
     */
    private void loadRiskCards() {
        AnalyticsReporter.reportResults(sceneId, MkAdParams.AdClickEvent.show.name(), null);

        CardOptions options = new CardOptions();
        options.setShowIcon(false);
        options.setShowProgress(true);
        options.setDismissible(true);
        options.setShowIcon(true);
        options.setShowProgress(true);
        options.setShowButton(true);
        cards = RiskScoreUtils.buildRiskItems(getContext(), sceneId, options);
        adapter.setItems(cards);
        score = RiskScoreUtils.calculateScore(cards);
        collapsingToolbar.setTitle(score + "分");
        processData();
    }

    private void loadAppCards() {
        AnalyticsReporter.reportResults(sceneId, MkAdParams.AdClickEvent.show.name(), null);

        CardOptions options = new CardOptions();
        options.setShowProgress(true);
        options.setDismissible(true);
        options.setShowIcon(true);
        options.setShowProgress(true);
        options.setShowButton(true);
        // The hint is the label of pkgName as set in setup, so setup must have run.
        options.setShowIcon(true).setHint(CommonUtils.getAppLabel(getContext(), pkgName));
        cards = RiskScoreUtils.buildRiskItems(getContext(), sceneId, options);
        adapter.setItems(cards);
        score = RiskScoreUtils.calculateScore(cards);
        collapsingToolbar.setTitle(score + "分");
        processData();
    }

    public void onEvent(ResultEvent resultEvent) {

    }


    /**
     * Checks the cards field as it stands before processData replaces its contents, together with
     * the feedAdOpen config flag.
     */
    public boolean canInsertFeedAd() {
        return cards != null&&cards.size()>0&&feedAdOpen;
    }

    /**
     * Places the AD card after the first card when that card is visible, otherwise at the top; for
     * [A,B] with A visible the result is [A,X1,B].
     */
    public void insertFirstAd(List<CardItem> adCardItems) {
        Logger.debug("insertAd1================"+adCardItems.size());
        if (adCardItems.size() > 0 && adCardItems.get(0).isVisible()) {
            adCardItems.add(1, new CardItem(CardType.AD, feedAds.get(0), false));
        } else {
            adCardItems.add(0, new CardItem(CardType.AD, feedAds.get(0), false));
        }
    }

    /**
     * Inserts only when at least two cards are not visible, and returns whether it did. The index
     * is 3 when the first card is visible and 2 when it is not, which keeps the AD card two places
     * after the first visible slot.
     */
    public boolean insertSecondAd(int sensitiveCount, List<CardItem> adCardItems) {
        Logger.debug("insertAd2=============="+adCardItems.size());
        if (sensitiveCount >= 2) {
            if (adCardItems.get(0).isVisible()) {
                adCardItems.add(3, new CardItem(CardType.AD, feedAds.get(1),false));
            } else {
                adCardItems.add(2, new CardItem(CardType.AD, feedAds.get(1),false));
            }
            return true;
        }
        return false;
    }

    /**
     * The later setShowProgress call wins, so progress shows only when scanCount is 2; for 1 or 3
     * it is hidden.
     */
    public void loadCardsByCount(int scanCount) {
        AnalyticsReporter.reportResults(sceneId, MkAdParams.AdClickEvent.show.name(), null);
        CardOptions options = new CardOptions();
        options.setShowProgress(true);
        options.setDismissible(true);
        options.setShowIcon(true);
        options.setShowProgress(scanCount==2);
        options.setShowButton(true);
        cards = RiskScoreUtils.buildRiskItems(getContext(), sceneId, options);
        adapter.setItems(cards);
        score = RiskScoreUtils.calculateScore(cards);
        collapsingToolbar.setTitle(score + "分");
        processData();
    }

    AVLTrashSet cacheTrashSet=null;

    /**
     * Weights the cards by the cache trash size, so setCacheTrashSet must be called first.
     */
    public void loadCacheCards() {
        AnalyticsReporter.reportResults(sceneId, MkAdParams.AdClickEvent.show.name(), null);
        CardOptions options = new CardOptions();
        options.setShowProgress(true);
        options.setDismissible(true);
        options.setShowIcon(true);
        options.setShowProgress(true);
        options.setShowButton(true);
        options.setWeight(cacheTrashSet.getCacheTrash().getSize());
        cards = RiskScoreUtils.buildRiskItems(getContext(), sceneId, options);
        score = RiskScoreUtils.calculateScore(cards);
        collapsingToolbar.setTitle(score + "分");
        adapter.setItems(cards);
        processData();
    }


    public void setCacheTrashSet(AVLTrashSet cacheTrashSet) {
        this.cacheTrashSet=cacheTrashSet;

    }

    AVLTrashSet trashSet=null;

    public void setTrashSet(AVLTrashSet trashSet){
        this.trashSet=trashSet;
    }

    /**
     * Weights the cards by the trash file size taken from the set given to setTrashSet, which must
     * be called first.
     */
    public void loadTrashCards() {
        AnalyticsReporter.reportResults(sceneId, MkAdParams.AdClickEvent.show.name(), null);
        CardOptions options = new CardOptions();
        options.setShowProgress(true);
        options.setDismissible(true);
        options.setShowIcon(true);
        options.setShowProgress(true);
        options.setShowButton(true);
        options.setWeight(trashSet.getTrashFile().getSize());
        cards = RiskScoreUtils.buildRiskItems(getContext(), sceneId, options);

        adapter.setItems(cards);
        score = RiskScoreUtils.calculateScore(cards);
        collapsingToolbar.setTitle(score + "分");
        processData();
    }

    AVLAppTrashInfo appTrashInfo=null;

    public void setAppTrashInfo(AVLAppTrashInfo appTrashInfo) {
        this.appTrashInfo=appTrashInfo;
    }

    /**
     * Weights the cards by the size of the info given to setAppTrashInfo, which must be called
     * first.
     */
    public void loadAppTrashCards() {
        AnalyticsReporter.reportResults(sceneId, MkAdParams.AdClickEvent.show.name(), null);
        CardOptions options = new CardOptions();
        options.setShowProgress(true);
        options.setDismissible(true);
        options.setShowIcon(true);
        options.setShowProgress(true);
        options.setShowButton(true);
        options.setWeight(appTrashInfo.getSize());
        cards = RiskScoreUtils.buildRiskItems(getContext(), sceneId, options);
        adapter.setItems(cards);
        score = RiskScoreUtils.calculateScore(cards);
        collapsingToolbar.setTitle(score + "分");
        processData();
    }

    /**
     * Progress always shows; the argument decides only whether the card buttons show.
     */
    public void loadCardsWithFlag(boolean showProgress) {
        AnalyticsReporter.reportResults(sceneId, MkAdParams.AdClickEvent.show.name(), null);
        CardOptions options = new CardOptions();
        options.setShowProgress(true);
        options.setDismissible(true);
        options.setShowIcon(true);
        options.setShowProgress(true);
        options.setShowButton(showProgress);
        cards = RiskScoreUtils.buildRiskItems(getContext(), sceneId, options);
        adapter.setItems(cards);
        score = RiskScoreUtils.calculateScore(cards);
        collapsingToolbar.setTitle(score + "分");
        processData();
    }

    /**
     * Builds the default card set again, with every option on and no weight or hint, and rescores
     * through processData.
     */
    public void reloadCards() {
        AnalyticsReporter.reportResults(sceneId, MkAdParams.AdClickEvent.show.name(), null);

        CardOptions options = new CardOptions();
        options.setShowProgress(true);
        options.setDismissible(true);
        options.setShowIcon(true);
        options.setShowProgress(true);
        options.setShowButton(true);
        cards = RiskScoreUtils.buildRiskItems(getContext(), sceneId, options);
        adapter.setItems(cards);
        score = RiskScoreUtils.calculateScore(cards);
        collapsingToolbar.setTitle(score + "分");
        processData();
    }

    /**
     * 激励视频加载器，由场景页创建
     */
    public void setRewardAdLoader(ResultEvent rewardAdLoader) {
        this.rewardAdLoader = rewardAdLoader;
    }

    /**
     * 网址扫描结果，按结果加载风险卡片
     */
    public void setScanResult(int scanResult) {
        // Passes the scan result through as the count, so a result of 2 is the only one that shows
        // progress.
        loadCardsByCount(scanResult);
    }

    public void setScanStatusText(String text) {
        // processData overwrites this text with its risk count or hides it, so a later rebuild
        // replaces what is set here.
        riskTipText.setText(text);
    }

    public void setAwaitingReturn(boolean awaitingReturn) {
        // Setting this to true lets the next checkPendingResult apply a pending result even when
        // rewardAdOpen is true.
        this.awaitingReturn = awaitingReturn;
    }

    /**
     * Returns false for every command.
     */
    public boolean handleCommand(String command) {


        return false;
    }

    public void onDismiss( ) {

    }

    public void onNotice(String notice) {

    }

    public void onItemsChanged(List<String> items) {

    }

    public void onScanAction(SceneEvent.FeatureType featureType) {

    }
}
