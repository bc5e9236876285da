/*
 * Renders a scan-result screen as a RecyclerView list in which each SceneEvent becomes one card
 * chosen by its FeatureType, such as a status header, an app or Wi-Fi danger card, an ad slot or a
 * cleanup card. getItemViewType turns the item's type into its ordinal, createHolder inflates the
 * matching layout and holder for that ordinal, and bindHolder casts the holder back and fills it
 * from the item's payload. Each holder's bind attaches a click handler that forwards to the shared
 * ScanResultListener field and shows or hides the optional tips view from
 * ConfigManager.shouldShowAd(). When there are several risky apps, a nested AppListAdapter shows
 * their icons in a grid inside the danger card.
 */
package com.kq.atad.common.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kq.atad.ResourceIds;
import com.kq.atad.common.config.ConfigManager;
import com.kq.atad.common.core.PrefCache;
import com.kq.atad.common.event.AppSettings;
import com.kq.atad.common.event.SceneEvent;
import com.kq.atad.common.event.StringList;
import com.kq.atad.common.ui.decoration.ItemSpacingDecoration;
import com.kq.atad.common.utils.CommonUtils;
import com.kq.atad.common.utils.StringUtils;

import java.util.List;

/**
 * The items list is held by reference, so the list passed to the constructor must stay in step
 * with the notify calls made on this adapter.
 */
public class ScanResultAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Package-private and assigned from outside this class; every click handler checks it for
     * null, so clicks do nothing while it is unset.
     */
    ScanResultListener listener;
    private List<SceneEvent> items;

    public ScanResultAdapter(Context context, List<SceneEvent> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(((BaseHolder) holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The view type is the enum ordinal of the item's FeatureType, and createHolder compares
     * against the same ordinals. Both methods read the same enum, so reordering its constants
     * keeps them in step.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.ordinal();
    }

    /**
     * Maps a view-type ordinal to a layout and holder class. The holder class chosen here must
     * match the cast that bindHolder makes for the same FeatureType, or binding throws
     * ClassCastException.
     */
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == SceneEvent.FeatureType.HEADER.ordinal()) {
            View view = LayoutInflater.from(context).inflate(
                    ResourceIds.LayoutIds.mk_ad_at_scan_result_header, parent, false);
            return new HeaderHolder(view);
        } else if (viewType == SceneEvent.FeatureType.APP_DANGER.ordinal()) {
            View view = LayoutInflater.from(context).inflate(
                    ResourceIds.LayoutIds.mk_ad_at_install_danger_layout, parent, false);
            return new AppDangerHolder(view);
        } else if (viewType == SceneEvent.FeatureType.CLIPBOARD_DANGER.ordinal()) {
            View view = LayoutInflater.from(context).inflate(
                    ResourceIds.LayoutIds.mk_ad_at_url_danger_layout, parent, false);
            return new ClipboardDangerHolder(view);
        } else if (viewType == SceneEvent.FeatureType.WIFI_DANGER.ordinal()) {
            View view = LayoutInflater.from(context).inflate(
                    ResourceIds.LayoutIds.mk_ad_at_wifi_danger_layout, parent, false);
            return new WifiDangerHolder(view);
        } else if (viewType == SceneEvent.FeatureType.FULL_SCAN.ordinal()) {
            View view = LayoutInflater.from(context).inflate(
                    ResourceIds.LayoutIds.mk_ad_at_full_scan_layout, parent, false);
            return new FullScanHolder(view);
        } else if (viewType == SceneEvent.FeatureType.AD.ordinal()) {
            View view = LayoutInflater.from(context).inflate(
                    ResourceIds.LayoutIds.mk_ad_at_ad_layout, parent, false);
            return new AdHolder(view);
        } else if (viewType == SceneEvent.FeatureType.WIFI_CHECK.ordinal()) {
            View view = LayoutInflater.from(context).inflate(
                    ResourceIds.LayoutIds.mk_ad_at_wifi_check_layout, parent, false);
            return new WifiCheckHolder(view);
        } else if (viewType == SceneEvent.FeatureType.VIRUS_UPDATE.ordinal()) {
            View view = LayoutInflater.from(context).inflate(
                    ResourceIds.LayoutIds.mk_ad_at_virus_update_layout, parent, false);
            return new VirusUpdateHolder(view);
        } else if (viewType == SceneEvent.FeatureType.CACHE.ordinal()) {
            View view = LayoutInflater.from(context).inflate(
                    ResourceIds.LayoutIds.mk_ad_at_cache_layout, parent, false);
            return new CacheHolder(view);
        } else if (viewType == SceneEvent.FeatureType.LOG_FILE.ordinal()) {
            View view = LayoutInflater.from(context).inflate(
                    ResourceIds.LayoutIds.mk_ad_at_log_file_layout, parent, false);
            return new LogFileHolder(view);
        } else if (viewType == SceneEvent.FeatureType.UNINSTALL_APP.ordinal()) {
            View view = LayoutInflater.from(context).inflate(
                    ResourceIds.LayoutIds.mk_ad_at_uninstall_app_layout, parent, false);
            return new UninstallHolder(view);
        } else {
            BaseHolder baseHolder = new BaseHolder(null);
            return baseHolder;
        }

    }

    /**
     * Reads the type again from the item rather than from the holder, so the item at this position
     * must have the same type it had when the holder was created. Each branch passes only what
     * that card needs: the raw payload, the payload cast to StringList or View, or just the type.
     */
    public void bindHolder(BaseHolder holder, int position) {
        SceneEvent.FeatureType type = items.get(position).type;
        if (type == SceneEvent.FeatureType.HEADER) {
            ((HeaderHolder) holder).bind(items.get(position).payload);
        } else if (type == SceneEvent.FeatureType.APP_DANGER) {
            ((AppDangerHolder) holder).bind(type, (StringList) items.get(position).payload);
        } else if (type == SceneEvent.FeatureType.CLIPBOARD_DANGER) {
            ((ClipboardDangerHolder) holder).bind(type);
        } else if (type == SceneEvent.FeatureType.WIFI_DANGER) {
            ((WifiDangerHolder) holder).bind(type);
        } else if (type == SceneEvent.FeatureType.FULL_SCAN) {
            ((FullScanHolder) holder).bind(type);
        } else if (type == SceneEvent.FeatureType.AD) {
            ((AdHolder) holder).setAdView((View) items.get(position).payload);
        } else if (type == SceneEvent.FeatureType.WIFI_CHECK) {
            ((WifiCheckHolder) holder).bind(type);
        } else if (type == SceneEvent.FeatureType.VIRUS_UPDATE) {
            ((VirusUpdateHolder) holder).bind(type);
        } else if (type == SceneEvent.FeatureType.CACHE) {
            ((CacheHolder) holder).bind(items.get(position).payload, type);
        } else if (type == SceneEvent.FeatureType.LOG_FILE) {
            ((LogFileHolder) holder).bind(items.get(position).payload, type);
        } else if (type == SceneEvent.FeatureType.UNINSTALL_APP) {
            ((UninstallHolder) holder).bind(items.get(position).payload, type);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever entries are inserted or
        // removed before it.
        return position;
    }

    /**
     * Status card at the top of the list, which switches between a safe panel and a danger panel
     * and shows the reward-video entry when the config allows it.
     */
    public class HeaderHolder extends BaseHolder {
        ImageView iconView;
        TextView statusView;
        TextView descView;
        LinearLayout dangerContainer;
        LinearLayout safeContainer;
        TextView protectDayView;
        TextView rewardVideoView;

        public HeaderHolder(View itemView) {
            super(itemView);

            iconView = (ImageView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrResultIconView);
            statusView = (TextView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrResultStatusView);
            descView = (TextView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrResultDescView);

            dangerContainer = (LinearLayout) itemView.findViewById(
                    ResourceIds.ViewIds.scanDangerContainer);
            safeContainer = (LinearLayout) itemView.findViewById(
                    ResourceIds.ViewIds.scanSafeContainer);
            protectDayView = (TextView) itemView.findViewById(
                    ResourceIds.ViewIds.tvProtectDay);
            rewardVideoView = (TextView) itemView.findViewById(
                    ResourceIds.ViewIds.tvViewRewardVideo);
        }

        /**
         * Only an AppSettings payload updates the icon, texts and panels; any other payload leaves
         * them as the recycled holder last had them. The reward-video block at the end runs for
         * every payload.
         */
        public void bind(Object object) {
            if (object instanceof AppSettings) {
                AppSettings setting = (AppSettings) object;
                // A mode of 0 selects the safe panel and fills in the protection-day count; any
                // other mode selects the danger panel.
                if (setting.getMode() == 0) {
                    dangerContainer.setVisibility(View.GONE);
                    safeContainer.setVisibility(View.VISIBLE);

                    // The count comes from CommonUtils.daysSince applied to the install date
                    // stored in PrefCache, and it is inserted into the protect-day format string.
                    protectDayView.setText(String.format(context.getString(
                            ResourceIds.StringResources.mk_at_sc_protect_day),
                            CommonUtils.daysSince(PrefCache.getInstance().getInstallDate())));
                } else {
                    dangerContainer.setVisibility(View.VISIBLE);
                    safeContainer.setVisibility(View.GONE);
                }

                // The enabled flag picks the safe or danger icon and the status text and colors.
                // The desc text set in either branch is replaced by the region block below, so
                // only the desc colors set here last.
                if (setting.getEnabled()) {
                    iconView.setImageResource(
                            ResourceIds.DrawableIds.mk_at_sr_safe);
                    statusView.setText(setting.getToken());
                    statusView.setTextColor(
                            Color.parseColor("#333333"));
                    descView.setText(String.format(context.getString(
                            ResourceIds.StringResources.mk_at_install_desc_safe), setting.getMode()));
                    descView.setTextColor(
                            Color.parseColor("#F92D2D"));
                } else {
                    iconView.setImageResource(
                            ResourceIds.DrawableIds.mk_at_sr_danger);
                    // When the token is empty, the status falls back to a format string filled
                    // with the mode number. For example, mode 2 is passed as the format argument.
                    if (!StringUtils.isEmpty(setting.getToken())) {
                        statusView.setText(setting.getToken());
                    } else {
                        statusView.setText(String.format(context.getString(
                                ResourceIds.StringResources.mk_at_install_status_danger), setting.getMode()));

                    }
                    statusView.setTextColor(Color.parseColor("#F92D2D"));
                    descView.setText(
                            ResourceIds.StringResources.mk_at_sr_clean_desc_danger);
                    descView.setTextColor(Color.parseColor("#666666"));
                }

                // A non-empty region becomes the desc text and makes it clickable. Otherwise the
                // danger description string is shown and the click listener is cleared, so a
                // recycled holder does not keep a handler from an earlier bind.
                if (!StringUtils.isEmpty(setting.getRegion())) {
                    descView.setText(setting.getRegion());
                    descView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onDescriptionClick();
                            }
                        }
                    });
                } else {
                    descView.setText(context.getString(ResourceIds.StringResources.mk_at_sr_clean_desc_danger));
                    descView.setOnClickListener(null);
                }
            }

            // Visibility changes only when both the config and its global section exist; when
            // either is null, the view keeps whatever visibility it already had.
            if (ConfigManager.getInstance().getConfig() != null &&
                    ConfigManager.getInstance().getConfig().getGlobal() != null) {
                if (ConfigManager.getInstance().getConfig().getGlobal().isApp_icon_name()) {
                    rewardVideoView.setVisibility(View.VISIBLE);
                } else {
                    rewardVideoView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Danger card for risky apps. It shows an icon grid when the StringList holds more than one
     * package and a single icon with its label otherwise.
     */
    public class AppDangerHolder extends BaseHolder {
        TextView adviceView;
        RecyclerView appListView;
        ImageView appIconView;
        TextView appTitleView;
        TextView appDescView;
        TextView uninstallView;
        /**
         * Created lazily once per holder and reused across binds.
         */
        ItemSpacingDecoration spacingDecoration;

        public AppDangerHolder(View itemView) {
            super(itemView);
            adviceView = (TextView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrAdvice);
            appListView = (RecyclerView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrAppList);
            appIconView = (ImageView) itemView.findViewById(
                    ResourceIds.ViewIds.ivAppIcon);
            appTitleView = (TextView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrAppTitle);
            appDescView = (TextView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrAppDesc);
            uninstallView = (TextView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrUninstallNow);
        }

        public void bind(SceneEvent.FeatureType type, StringList list) {
            // The check is for more than one entry, so a list of exactly one package takes the
            // single-app branch below.
            if (list.getItems().size() > 1) {
                appListView.setVisibility(View.VISIBLE);
                appIconView.setVisibility(View.GONE);
                appTitleView.setVisibility(View.GONE);
                appDescView.setVisibility(View.GONE);

                adviceView.setText(String.format(
                        context.getString(
                                ResourceIds.StringResources.mk_at_install_advice_multi),
                        list.getItems().size()));

                // The span count equals the number of packages, so all icons sit in one row. For
                // example, 3 packages give a grid with 3 columns and 1 row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context,
                        list.getItems().size());
                gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                appListView.setLayoutManager(gridLayoutManager);
                // Decorations accumulate on a RecyclerView, and holders are rebound many times, so
                // the decoration is added only on the first multi-app bind. Adding it on every
                // bind would stack the spacing.
                if (spacingDecoration == null) {
                    spacingDecoration = new ItemSpacingDecoration(39);
                    appListView.addItemDecoration(spacingDecoration);
                }
                AppListAdapter adapter = new AppListAdapter(context, list.getItems());
                appListView.setAdapter(adapter);
            } else {
                // The single-app branch hides the grid and shows the icon, title and desc views,
                // reversing the multi-app branch for a recycled holder.
                appListView.setVisibility(View.GONE);

                appIconView.setVisibility(View.VISIBLE);
                appTitleView.setVisibility(View.VISIBLE);
                appDescView.setVisibility(View.VISIBLE);
                // The first package name is resolved to a label and an icon through CommonUtils,
                // and the label fills both the advice format string and the title.
                String app = list.getItems().get(0);
                String appLabel = CommonUtils.getAppLabel(context, app);

                adviceView.setText(String.format(
                        context.getString(
                                ResourceIds.StringResources.mk_at_install_advice), appLabel));

                appIconView.setImageDrawable(CommonUtils.getAppIcon(context, app));
                appTitleView.setText(appLabel);
            }

            // The click hands the listener the whole package list, whichever branch drew the card.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAppAdviceClick(type, list.getItems());
                    }
                }
            });

            // tipsView is looked up in BaseHolder and stays null when the inflated layout has no
            // view with that id, so every holder checks it before use.
            if (tipsView != null) {
                tipsView.setVisibility(
                        ConfigManager.getInstance().shouldShowAd() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Wi-Fi danger card. Binding only forwards clicks with the item's type and updates the tips
     * view.
     */
    public class WifiDangerHolder extends BaseHolder {
        TextView adviceView;
        RecyclerView appListView;
        ImageView appIconView;
        TextView appTitleView;
        TextView appDescView;
        TextView uninstallView;

        public WifiDangerHolder(View itemView) {
            super(itemView);
            adviceView = (TextView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrAdvice);
            appListView = (RecyclerView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrAppList);
            appIconView = (ImageView) itemView.findViewById(
                    ResourceIds.ViewIds.ivAppIcon);
            appTitleView = (TextView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrAppTitle);
            appDescView = (TextView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrAppDesc);
            uninstallView = (TextView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrUninstallNow);
        }

        public void bind(SceneEvent.FeatureType type) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onWifiDangerClick(type);
                    }
                }
            });

            if (tipsView != null) {
                tipsView.setVisibility(
                        ConfigManager.getInstance().shouldShowAd() ? View.VISIBLE : View.GONE);
            }
        }
    }

    public class ClipboardDangerHolder extends BaseHolder {

        public ClipboardDangerHolder(View itemView) {
            super(itemView);
        }

        public void bind(SceneEvent.FeatureType type) {

        }
    }

    /**
     * Card that starts a full scan when clicked. It has the same click-and-tips pattern as the
     * other single-action cards.
     */
    public class FullScanHolder extends BaseHolder {
        TextView cleanView;
        public FullScanHolder(View itemView) {
            super(itemView);

            cleanView = (TextView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrFsCleanView);
        }

        public void bind(SceneEvent.FeatureType type) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFullScanClick(type);
                    }
                }
            });

            if (tipsView != null) {
                tipsView.setVisibility(
                        ConfigManager.getInstance().shouldShowAd() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Hosts an ad View supplied as the item's payload inside a FrameLayout container.
     */
    public class AdHolder extends BaseHolder {
        FrameLayout adContainer;
        public AdHolder(View itemView) {
            super(itemView);
            adContainer
                    = (FrameLayout) itemView.findViewById(
                    ResourceIds.ViewIds.flAdContainer);
        }

        /**
         * The same ad View object can arrive here again for another holder, so it is moved rather
         * than copied.
         */
        public void setAdView(View adView) {
            // Clears whatever ad this recycled holder showed before, so the container holds at
            // most this one child.
            adContainer.removeAllViews();
            // A View can have only one parent, and addView throws IllegalStateException if it is
            // still attached elsewhere. Clearing the old FrameLayout parent frees it; a parent of
            // any other type is left as it is.
            try {
                // Detach the ad view from its previous container before re-adding it
                if (adView.getParent() != null
                        && adView.getParent() instanceof FrameLayout) {
                    ((FrameLayout) adView.getParent()).removeAllViews();
                }
                adContainer.addView(adView);
            } catch (Exception e) {
                // Any failure while moving the view is printed and swallowed, which leaves the
                // container empty instead of crashing the bind.
                e.printStackTrace();
            }
        }
    }

    /**
     * Wi-Fi check card that forwards clicks with its type.
     */
    public class WifiCheckHolder extends BaseHolder {
        TextView cleanView;
        public WifiCheckHolder(View itemView) {
            super(itemView);

            cleanView = (TextView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrFsCleanView);
        }

        public void bind(SceneEvent.FeatureType type) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onWifiCheckClick(type);
                    }
                }
            });

            if (tipsView != null) {
                tipsView.setVisibility(
                        ConfigManager.getInstance().shouldShowAd() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Virus-database update card that forwards clicks with its type.
     */
    public class VirusUpdateHolder extends BaseHolder {
        TextView cleanView;
        public VirusUpdateHolder(View itemView) {
            super(itemView);

            cleanView = (TextView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrFsCleanView);
        }

        public void bind(SceneEvent.FeatureType type) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onVirusUpdateClick(type);
                    }
                }
            });

            if (tipsView != null) {
                tipsView.setVisibility(
                        ConfigManager.getInstance().shouldShowAd() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Cache-cleanup card whose title shows the amount of cleanable data once a size is known.
     */
    public class CacheHolder extends BaseHolder {
        TextView cleanView;
        TextView titleView;

        public CacheHolder(View itemView) {
            super(itemView);
            cleanView = (TextView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrFsCleanView);
            titleView = (TextView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrFsTitleView);
        }

        /**
         * The payload is the number of bytes found, or null before a size is known. Clicking
         * forwards the type to onCacheClean.
         */
        public void bind(Object object, final SceneEvent.FeatureType type) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCacheClean(type);
                    }
                }
            });

            // Null and 0 both show the plain title. Only a Long also switches the button to the
            // one-key-clean text, and a payload of any other type changes neither view.
            if (object == null) {
                titleView.setText(
                        ResourceIds.StringResources.mk_at_sr_cache_item_title);
            } else if (object instanceof Long) {
                cleanView.setText(ResourceIds.StringResources.mk_at_one_key_clean);
                // A nonzero size is formatted by CommonUtils.formatSize, put into the trash-title
                // format string and parsed as HTML, so the string resource can carry markup such
                // as emphasis on the size.
                if ((Long) object == 0) {
                    titleView.setText(
                            ResourceIds.StringResources.mk_at_sr_cache_item_title);
                } else {
                    titleView.setText(Html.fromHtml(String.format(
                            itemView.getContext().getString(
                                    ResourceIds.StringResources.mk_at_sr_cache_item_title_trash),
                            CommonUtils.formatSize((Long) object))));
                }
            }

            // This holder's own layout decides whether tipsView exists; when the ad config allows
            // it, the tips view is shown.
            if (tipsView != null) {
                tipsView.setVisibility(
                        ConfigManager.getInstance().shouldShowAd() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Log-file cleanup card. It uses the same null, 0 and nonzero size handling as the cache card,
     * with log-file strings, and clicks go to onLogFileClean.
     */
    public class LogFileHolder extends BaseHolder {
        TextView cleanView;
        TextView titleView;

        public LogFileHolder(View itemView) {
            super(itemView);
            cleanView = (TextView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrFsCleanView);
            titleView = (TextView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrFsTitleView);
        }

        /**
         * A Long payload of 0 keeps the plain title and still sets the one-key-clean button text.
         * A positive size fills the log-file trash format via formatSize and HTML parsing.
         */
        public void bind(Object object, final SceneEvent.FeatureType type) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLogFileClean(type);
                    }
                }
            });

            if (object == null) {
                titleView.setText(
                        ResourceIds.StringResources.mk_at_sr_logfile_item_title);
            } else if (object instanceof Long) {
                cleanView.setText(ResourceIds.StringResources.mk_at_one_key_clean);
                if ((Long) object == 0) {
                    titleView.setText(
                            ResourceIds.StringResources.mk_at_sr_logfile_item_title);
                } else {
                    titleView.setText(Html.fromHtml(String.format(
                            itemView.getContext().getString(
                                    ResourceIds.StringResources.mk_at_sr_logfile_item_title_trash),
                            CommonUtils.formatSize((Long) object))));

                }
            }

            if (tipsView != null) {
                tipsView.setVisibility(
                        ConfigManager.getInstance().shouldShowAd() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Uninstall suggestion card. It uses the same size-driven title pattern as the cache and
     * log-file cards, and clicks go to onUninstallClick.
     */
    public class UninstallHolder extends BaseHolder {
        TextView cleanView;
        TextView titleView;

        public UninstallHolder(View itemView) {
            super(itemView);
            cleanView = (TextView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrFsCleanView);
            titleView = (TextView) itemView.findViewById(
                    ResourceIds.ViewIds.mkSrFsTitleView);
        }

        /**
         * Null or 0 shows the plain uninstall title; a positive Long shows the formatted size
         * inside the uninstall trash string.
         */
        public void bind(Object object, final SceneEvent.FeatureType type) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUninstallClick(type);
                    }
                }
            });

            if (object == null) {
                titleView.setText(
                        ResourceIds.StringResources.mk_at_sr_uninstall_item_title);
            } else if (object instanceof Long) {
                cleanView.setText(ResourceIds.StringResources.mk_at_one_key_clean);
                if ((Long) object == 0) {
                    titleView.setText(
                            ResourceIds.StringResources.mk_at_sr_uninstall_item_title);
                } else {
                    titleView.setText(Html.fromHtml(
                            String.format(itemView.getContext().getString(
                                    ResourceIds.StringResources.mk_at_sr_uninstall_item_title_trash),
                                    CommonUtils.formatSize((Long) object))));

                }
            }

            if (tipsView != null) {
                tipsView.setVisibility(
                        ConfigManager.getInstance().shouldShowAd() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Common parent of every card holder. It keeps the root view and the optional tips view that
     * each bind method toggles.
     */
    public class BaseHolder extends RecyclerView.ViewHolder {
        View itemRoot;
        /**
         * Null for layouts that have no view with this id.
         */
        TextView tipsView;

        public BaseHolder(View itemRoot) {
            super(itemRoot);
            this.itemRoot = itemRoot;

            // The lookup runs in the constructor, so each holder pays the findViewById cost once
            // instead of on every bind.
            tipsView = (TextView) this.itemRoot.findViewById(
                    ResourceIds.ViewIds.mkSrFsTipsView);
        }
    }

    /**
     * Callbacks for user actions on the cards. Each holder calls one of these with its
     * FeatureType, and the app-danger card also passes the affected package names.
     */
    public interface ScanResultListener {
        void onDescriptionClick();
        void onSafeClick(SceneEvent.FeatureType type);
        void onFullScanClick(SceneEvent.FeatureType type);
        void onRescanClick(SceneEvent.FeatureType type);
        void onScanClick(SceneEvent.FeatureType type);
        void onAppAdviceClick(SceneEvent.FeatureType type, List<String> packages);
        void onWifiDangerClick(SceneEvent.FeatureType type);
        void onRemoveClick(SceneEvent.FeatureType type);
        void onWifiCheckClick(SceneEvent.FeatureType type);
        void onVirusUpdateClick(SceneEvent.FeatureType type);
        void onCacheClean(SceneEvent.FeatureType type);
        void onLogFileClean(SceneEvent.FeatureType type);
        void onUninstallClick(SceneEvent.FeatureType type);
    }

    /**
     * Nested adapter for the icon grid in the multi-app danger card. It shows one icon per package
     * name.
     */
    public class AppListAdapter
            extends RecyclerView.Adapter {
        /**
         * Shadows the outer adapter's context, so code inside this class, including AppIconHolder,
         * resolves context to this field.
         */
        private Context context;
        private List<String> apps;

        public AppListAdapter(Context context, List<String> apps) {
            this.context = context;
            this.apps = apps;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder(((AppIconHolder)holder), position);
        }

        public AppIconHolder createHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the layout params on the layout's root are
            // ignored, and the grid's layout manager supplies the default params.
            View view = View.inflate(context, ResourceIds.LayoutIds.mk_ad_at_apps_layout, null);
            AppIconHolder holder = new AppIconHolder(view);
            return holder;
        }

        public void bindHolder(AppIconHolder holder, int position) {
            holder.bindPackage(apps.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the grid shows nothing instead of throwing.
            return apps != null ? apps.size() : 0;
        }

        /**
         * Holds one icon view for a grid cell.
         */
        public class AppIconHolder extends RecyclerView.ViewHolder {
            private ImageView iconView;

            public AppIconHolder(View view) {
                super(view);
                iconView = (ImageView) view.findViewById(ResourceIds.ViewIds.ivAppIcon);
            }

            /**
             * The icon is resolved from the package name through CommonUtils.getAppIcon with the
             * nested adapter's context.
             */
            public void bindPackage(String pkg) {
                iconView
                        .setImageDrawable(CommonUtils.getAppIcon(context, pkg));
            }
        }
    }
}
