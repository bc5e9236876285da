package com.kq.atad;

/**
 * Resource ids of the ad SDK screens, grouped the way its classes look them up. Every value is
 * the aapt-generated id in {@link R}.
 */
public final class ResourceIds {

    public static final class AnimIds {
        public static final int mk_at_breath_in = R.anim.mk_at_breath_in;
        public static final int mk_at_breath_out = R.anim.mk_at_breath_out;
        public static final int mk_scan_rotate = R.anim.mk_scan_rotate;
        public static final int mk_wifi_radar_anim = R.anim.mk_wifi_radar_anim;
    }

    public static final class ColorIds {
        public static final int mk_at_colorResultBlue = R.color.mk_at_colorResultBlue;
        public static final int mk_at_colorResultOrange = R.color.mk_at_colorResultOrange;
        public static final int mk_at_colorResultRed = R.color.mk_at_colorResultRed;
    }

    public static final class DrawableIds {
        public static final int mk_ad_ic_arrow = R.drawable.mk_ad_ic_arrow;
        public static final int mk_at_sr_danger = R.drawable.mk_at_sr_danger;
        public static final int mk_at_sr_safe = R.drawable.mk_at_sr_safe;
        public static final int mk_icon_close_white = R.drawable.mk_icon_close_white;
        public static final int mk_scanning = R.drawable.mk_scanning;
        public static final int mk_scanning_finished = R.drawable.mk_scanning_finished;
    }

    public static final class LayoutIds {
        public static final int mk_ac_ld_feedback = R.layout.mk_ac_ld_feedback;
        public static final int mk_ac_luck_draw = R.layout.mk_ac_luck_draw;
        public static final int mk_ad_at_ad_layout = R.layout.mk_ad_at_ad_layout;
        public static final int mk_ad_at_apps_layout = R.layout.mk_ad_at_apps_layout;
        public static final int mk_ad_at_cache_layout = R.layout.mk_ad_at_cache_layout;
        public static final int mk_ad_at_full_scan_layout = R.layout.mk_ad_at_full_scan_layout;
        public static final int mk_ad_at_install_danger_layout = R.layout.mk_ad_at_install_danger_layout;
        public static final int mk_ad_at_log_file_layout = R.layout.mk_ad_at_log_file_layout;
        public static final int mk_ad_at_scan_result_header = R.layout.mk_ad_at_scan_result_header;
        public static final int mk_ad_at_scanning_layout = R.layout.mk_ad_at_scanning_layout;
        public static final int mk_ad_at_uninstall_app_layout = R.layout.mk_ad_at_uninstall_app_layout;
        public static final int mk_ad_at_url_danger_layout = R.layout.mk_ad_at_url_danger_layout;
        public static final int mk_ad_at_virus_update_layout = R.layout.mk_ad_at_virus_update_layout;
        public static final int mk_ad_at_wifi_check_layout = R.layout.mk_ad_at_wifi_check_layout;
        public static final int mk_ad_at_wifi_danger_layout = R.layout.mk_ad_at_wifi_danger_layout;
        public static final int mk_at_item_ad_layout = R.layout.mk_at_item_ad_layout;
        public static final int mk_at_item_card_layout = R.layout.mk_at_item_card_layout;
        public static final int mk_at_scan_result = R.layout.mk_at_scan_result;
        public static final int mk_at_wifi_scan_layout = R.layout.mk_at_wifi_scan_layout;
        public static final int mk_dlg_winning_fragment = R.layout.mk_dlg_winning_fragment;
        public static final int mk_dlg_wp_set_confirm = R.layout.mk_dlg_wp_set_confirm;
    }

    public static final class StringResources {
        public static final int mk_ad_clear_sdk_feedback_submit_error = R.string.mk_ad_clear_sdk_feedback_submit_error;
        public static final int mk_ad_no_network_view_hint = R.string.mk_ad_no_network_view_hint;
        public static final int mk_ad_title_feed_back = R.string.mk_ad_title_feed_back;
        public static final int mk_at_install_advice = R.string.mk_at_install_advice;
        public static final int mk_at_install_advice_multi = R.string.mk_at_install_advice_multi;
        public static final int mk_at_install_desc_safe = R.string.mk_at_install_desc_safe;
        public static final int mk_at_install_status_danger = R.string.mk_at_install_status_danger;
        public static final int mk_at_one_key_clean = R.string.mk_at_one_key_clean;
        public static final int mk_at_sc_protect_day = R.string.mk_at_sc_protect_day;
        public static final int mk_at_sr_cache_item_title = R.string.mk_at_sr_cache_item_title;
        public static final int mk_at_sr_cache_item_title_trash = R.string.mk_at_sr_cache_item_title_trash;
        public static final int mk_at_sr_clean_desc_danger = R.string.mk_at_sr_clean_desc_danger;
        public static final int mk_at_sr_logfile_item_title = R.string.mk_at_sr_logfile_item_title;
        public static final int mk_at_sr_logfile_item_title_trash = R.string.mk_at_sr_logfile_item_title_trash;
        public static final int mk_at_sr_uninstall_item_title = R.string.mk_at_sr_uninstall_item_title;
        public static final int mk_at_sr_uninstall_item_title_trash = R.string.mk_at_sr_uninstall_item_title_trash;
    }

    public static final class ViewIds {
        public static final int appBarLayout = R.id.appBarLayout;
        public static final int clean_btn = R.id.clean_btn;
        public static final int close_btn = R.id.close_btn;
        public static final int collapsingToolbarLayout = R.id.collapsingToolbarLayout;
        public static final int feedAdContainer = R.id.feedAdContainer;
        public static final int feedbackSubmit = R.id.feedbackSubmit;
        public static final int flAdContainer = R.id.flAdContainer;
        public static final int flScanningAnimContainer = R.id.flScanningAnimContainer;
        public static final int headLayout = R.id.headLayout;
        public static final int inputContact = R.id.inputContact;
        public static final int inputContent = R.id.inputContent;
        public static final int ivAppIcon = R.id.ivAppIcon;
        public static final int ivLdResultLogo = R.id.ivLdResultLogo;
        public static final int ivLoadingStatus1 = R.id.ivLoadingStatus1;
        public static final int ivLoadingStatus2 = R.id.ivLoadingStatus2;
        public static final int mButton = R.id.mButton;
        public static final int mIv_icon = R.id.mIv_icon;
        public static final int mLlayout_video_tip = R.id.mLlayout_video_tip;
        public static final int mTv_app_name = R.id.mTv_app_name;
        public static final int mTv_desc = R.id.mTv_desc;
        public static final int mTv_risk_tip = R.id.mTv_risk_tip;
        public static final int mTv_score = R.id.mTv_score;
        public static final int mTv_score_add = R.id.mTv_score_add;
        public static final int mTv_title = R.id.mTv_title;
        public static final int mkAtBatteryScanningView = R.id.mkAtBatteryScanningView;
        public static final int mkAtBrightnessScanningView = R.id.mkAtBrightnessScanningView;
        public static final int mkAtCacheScanningView = R.id.mkAtCacheScanningView;
        public static final int mkAtChargeScanningView = R.id.mkAtChargeScanningView;
        public static final int mkAtLogFileScanningView = R.id.mkAtLogFileScanningView;
        public static final int mkAtScanningView = R.id.mkAtScanningView;
        public static final int mkAtVolumeScanningView = R.id.mkAtVolumeScanningView;
        public static final int mkAtWiFiScanningView = R.id.mkAtWiFiScanningView;
        public static final int mkSrAdvice = R.id.mkSrAdvice;
        public static final int mkSrAppDesc = R.id.mkSrAppDesc;
        public static final int mkSrAppList = R.id.mkSrAppList;
        public static final int mkSrAppTitle = R.id.mkSrAppTitle;
        public static final int mkSrFsCleanView = R.id.mkSrFsCleanView;
        public static final int mkSrFsTipsView = R.id.mkSrFsTipsView;
        public static final int mkSrFsTitleView = R.id.mkSrFsTitleView;
        public static final int mkSrResultDescView = R.id.mkSrResultDescView;
        public static final int mkSrResultIconView = R.id.mkSrResultIconView;
        public static final int mkSrResultStatusView = R.id.mkSrResultStatusView;
        public static final int mkSrUninstallNow = R.id.mkSrUninstallNow;
        public static final int radar_rotate = R.id.radar_rotate;
        public static final int recyclerView = R.id.recyclerView;
        public static final int rippleCircle = R.id.rippleCircle;
        public static final int scanDangerContainer = R.id.scanDangerContainer;
        public static final int scanSafeContainer = R.id.scanSafeContainer;
        public static final int titleBackContainer = R.id.titleBackContainer;
        public static final int toolbar = R.id.toolbar;
        public static final int tvAppLogo = R.id.tvAppLogo;
        public static final int tvEngineSupport = R.id.tvEngineSupport;
        public static final int tvLdResultTextMain = R.id.tvLdResultTextMain;
        public static final int tvLdTimer = R.id.tvLdTimer;
        public static final int tvProtectDay = R.id.tvProtectDay;
        public static final int tvScanStatus = R.id.tvScanStatus;
        public static final int tvStatusDesc1 = R.id.tvStatusDesc1;
        public static final int tvStatusDesc2 = R.id.tvStatusDesc2;
        public static final int tvViewRewardVideo = R.id.tvViewRewardVideo;
        public static final int tv_back_clean = R.id.tv_back_clean;
        public static final int tv_close = R.id.tv_close;
        public static final int webLuckDraw = R.id.webLuckDraw;
    }

    public static final class drawable {
        public static final int mk_icon_card_avl = R.drawable.mk_icon_card_avl;
        public static final int mk_icon_card_background_process = R.drawable.mk_icon_card_background_process;
        public static final int mk_icon_card_brightness = R.drawable.mk_icon_card_brightness;
        public static final int mk_icon_card_cache_clean = R.drawable.mk_icon_card_cache_clean;
        public static final int mk_icon_card_clipboard_check = R.drawable.mk_icon_card_clipboard_check;
        public static final int mk_icon_card_clipboard_clean = R.drawable.mk_icon_card_clipboard_clean;
        public static final int mk_icon_card_scan = R.drawable.mk_icon_card_scan;
        public static final int mk_icon_card_system_rubbish = R.drawable.mk_icon_card_system_rubbish;
        public static final int mk_icon_card_uninstall = R.drawable.mk_icon_card_uninstall;
        public static final int mk_icon_card_uninstall_rubbish = R.drawable.mk_icon_card_uninstall_rubbish;
        public static final int mk_icon_card_volume = R.drawable.mk_icon_card_volume;
        public static final int mk_icon_card_wifi_check = R.drawable.mk_icon_card_wifi_check;
        public static final int mk_icon_card_wifi_risk = R.drawable.mk_icon_card_wifi_risk;
    }

    public static final class id {
        public static final int adContainer = R.id.adContainer;
        public static final int btn_ok = R.id.btn_ok;
        public static final int iv_close = R.id.iv_close;
    }

    public static final class layout {
        public static final int mk_dialog_exit_app_ad = R.layout.mk_dialog_exit_app_ad;
    }

    public static final class style {
        public static final int MkBaseDialog = R.style.MkBaseDialog;
    }
}
