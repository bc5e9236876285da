/*
 * Builds the list of risk cards shown for a scene and turns them into a 0 to 100 score.
 * buildRiskItems first asks createRiskItem for a card tied to the focus scene, chosen by the card
 * options. It then has collectSceneItems run every other scene through createItemForScene, keep
 * one card per type and sort the result. Each card's points come from rollScore. For most types
 * rollScore draws a random value once per calendar day and keeps it in the "KuAn" shared
 * preferences under a date-stamped key, so later builds on the same day reuse it. calculateScore
 * subtracts each card's priority from 100.
 */
package com.kq.atad.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.kq.atad.common.config.BrightnessConfig;
import com.kq.atad.common.config.ConfigManager;
import com.kq.atad.common.config.RemoteConfig;
import com.kq.atad.common.config.VolumeConfig;
import com.kq.atad.common.constant.MkAdParams;
import com.kq.atad.common.ui.template.model.CardItem;
import com.kq.atad.common.ui.template.model.CardOptions;
import com.kq.atad.common.ui.template.model.CardType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 风险项与分数计算
 */
public class RiskScoreUtils {

    /**
     * Each preferences method rebuilds this key before using it, so no value carries over from one
     * call to the next.
     */
    private static String prefKey = "";

    /**
     * 根据风险项计算分数
     */
    public static int calculateScore(List<CardItem> items) {
        // A null list and an empty list both mean no risks and give the full score of 100.
        if (items == null || items.isEmpty()) return 100;

        int score = 100;
        for (CardItem item : items) {
            // Each card's priority is deducted in turn; e.g. priorities 8, 5 and 3 leave 100 - 16
            // = 84.
            score -= item.getPriority();
        }

        // Clamps the lower end so many or heavy cards cannot push the result negative; e.g.
        // deductions totalling 130 give 0, not -30.
        if(score < 0) score = 0;

        return score;
    }

    /**
     * 根据类型随机roll掉一个分数,每天roll掉的分数永远不变
     */
    public static int rollScore(Context context, CardType cardType,double massage) {
        // The massage argument is read only for CACHE_CLEAN, where callers pass the configured
        // weight; all other callers in this class pass 0.
        int score = 0;

        //内存清理按内存大小给分
        if (cardType == CardType.CACHE_CLEAN) {
            // Fixed tiers that are never stored: below 500 gives 5, 500 to 1024 inclusive gives 8,
            // above 1024 gives 10; e.g. 800 gives 8 and 1024.5 gives 10.
            if (massage < 500) {
                score = 5;
            } else if (massage >= 500 && massage <= 1024) {
                score = 8;
            } else {
                score = 10;
            }

            return score;
        }

        //读取当天已保存的分数
        score = loadSavedScore(context,cardType);
        // Zero also means nothing is stored for today, because getInt defaults to 0; a type that
        // rolls 0, such as any type not listed in the switch below, is rolled and saved again on
        // every call.
        if(score != 0){
            return score;
        }

        switch (cardType) {
            //扫描和进程分数只随机4-8
            case SCAN:
            case BACKGROUND_PROCESS:
                // nextInt(5) yields 0 to 4, so the score spans 4 to 8 inclusive; the other cases
                // add their base to nextInt in the same way.
                score = 4 + new Random().nextInt(5);
                break;
            //卸载和垃圾分数只随机5-8
            case UNINSTALL:
            case UNINSTALL_RUBBISH:
            case SYSTEM_RUBBISH:
                score = 5 + new Random().nextInt(4);
                break;
            //wifi检测与剪切板分数只随机2-4
            case WIFI_RISK:
            case WIFI_CHECK:
            case CLIPBOARD_CLEAN:
            case CLIPBOARD_CHECK:
                score = 2 + new Random().nextInt(3);
                break;
            case AVL:
                // nextInt(4) yields 0 to 3, so AVL scores range from 2 to 5.
                score = 2 + new Random().nextInt(4);
                break;
            //亮度和音量分数随机1到3
            case BRIGHTNESS:
            case VOLUME:
                score = 1 + new Random().nextInt(3);
                break;
            // Unlisted types keep 0, and that 0 is still saved below.
            default:
                break;
        }

        //保存当天分数
        saveScore(context, cardType, score);

        return score;
    }

    private static void saveScore(Context context, CardType cardType, int score) {
        // The key has the form <yyyy-MM-dd>_<type>_SCORE in the device's default time zone, so a
        // stored score is found again only until local midnight; nothing here removes entries from
        // earlier days.
        prefKey = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "_" + cardType.toString() + "_SCORE";
        // Mode 0 is Context.MODE_PRIVATE, and commit writes synchronously, so the next
        // loadSavedScore on the same day sees the value.
        SharedPreferences.Editor editor = context.getSharedPreferences("KuAn", 0).edit();
        editor.putInt(prefKey, score).commit();
    }

    private static int loadSavedScore(Context context, CardType cardType) {
        // Must build exactly the same key as saveScore, or saved scores would never be found and
        // every call would roll again.
        prefKey = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "_" + cardType.toString() + "_SCORE";
        String prefId = "KuAn";
        SharedPreferences sp = context.getSharedPreferences(prefId, 0);
        return sp.getInt(prefKey, 0);
    }

    /**
     * 设置弹框卡片是否已弹出
     */
    public static void saveShown(Context context, CardType cardType, boolean shown) {
        // The _SHOW suffix keeps the shown flag next to the day's scores in the same file without
        // clashing with them; nothing in this class reads it back.
        prefKey = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "_" + cardType.toString() + "_SHOW";
        String prefId = "KuAn";
        SharedPreferences.Editor editor = context.getSharedPreferences(prefId, 0).edit();
        editor.putBoolean(prefKey, shown).commit();
    }

    /**
     * 构建风险项列表
     */
    public static List<CardItem> buildRiskItems(Context context,String focusScene, CardOptions config) {
        // The focus card, when there is one, always comes first, and the other scenes' sorted
        // cards follow it.
        List<CardItem> items = new ArrayList<>();
        // The options' tag is passed as the package name, and its hint as the app name used in the
        // UNINSTALL card's text.
        CardItem item = createRiskItem(
                context,
                focusScene,
                config.isShowIcon(),
                config.isShowButton(),
                config.isShowProgress(),
                config.getWeight(),
                config.getText(),
                config.getTag(),
                config.getHint()
                );
        if (item != null) {
            items.add(item);
        }

        // isDismissible becomes the flag that lets another scene add the UNINSTALL_RUBBISH card.
        List<CardItem> sceneItems = collectSceneItems(
                context,
                focusScene,
                config.getWeight(),
                config.getText(),
                config.isDismissible()
        );
        items.addAll(sceneItems);
        return items;
    }

    /**
     * 根据配置生成焦点场景的风险项
     */
    private static CardItem createRiskItem(Context context,
                                           String focusScene,
                                           boolean showIcon,
                                           boolean showButton,
                                           boolean showProgress,
                                           double weight,
                                           String text,
                                           String packageName,
                                           String appName) {
        // Branches are tried in order and the first matching scene wins. When the reward check
        // fails for the scan, WiFi or system rubbish branch, evaluation moves on to the later
        // scene checks. Focus cards pass true as the last constructor argument, while scene cards
        // pass false.
        if (ScanStateChecker.isScanScene(focusScene) && RewardDateStore.getInstance().isFullScanRewardAvailable()) {
            if (showIcon) {//有小图标就显示风险项卡片
                return new CardItem(CardType.SCAN,
                        "全盘应用安全扫描", rollScore(context, CardType.SCAN, 0),true);
            } else {
                //没有小图标就显示应用卡片
                return new CardItem(CardType.UNINSTALL,
                        appName + "应用存在高风险",
                        rollScore(context, CardType.UNINSTALL, 0),
                        true,
                        packageName
                        );
            }
        }else if(ScanStateChecker.isWifiScene(focusScene) && RewardDateStore.getInstance().isVirusUpdateRewardAvailable()) {
            if (showButton) {
                //有大按钮显示病毒库升级卡片
                return new CardItem(CardType.AVL,
                        "病毒库升级提醒", rollScore(context, CardType.AVL, 0), true);
            } else {
                return new CardItem(CardType.WIFI_RISK,
                        "当前WiFi风险较高，请谨慎使用", rollScore(context, CardType.WIFI_RISK, 0), true);
            }
        }else if (ScanStateChecker.isClipboardScene(focusScene)) {
            if (showProgress) {
                //有进度条显示后台卡片
                return new CardItem(CardType.BACKGROUND_PROCESS,
                        "检测到多款应用正在后台偷偷运行", rollScore(context, CardType.BACKGROUND_PROCESS, 0), true);
            } else {
                //没有进度条显示剪切板卡片
                return new CardItem(CardType.CLIPBOARD_CLEAN,
                        "剪贴板URL风险较高", rollScore(context, CardType.CLIPBOARD_CLEAN, 0), true);
            }
        }else if (ScanStateChecker.isUninstallScene(focusScene)) {
            // When StringUtils.isEmpty reports the text empty, a generic app word starts the
            // message instead.
            return new CardItem(CardType.UNINSTALL_RUBBISH,
                    (StringUtils.isEmpty(text) ?
                            "应用" : text) + "被卸载，较多缓存垃圾占用内存", rollScore(context, CardType.UNINSTALL_RUBBISH, 0), true);
        } else if (ScanStateChecker.isMemoryScene(focusScene)) {
            // This is the only place where the weight reaches rollScore's memory tiers; e.g. a
            // weight of 300 gives 5 points.
            return new CardItem(CardType.CACHE_CLEAN,
                    "内存占用过高", rollScore(context, CardType.CACHE_CLEAN, weight), true);
        } else if (ScanStateChecker.isBackgroundProcessScene(focusScene)) {
            return new CardItem(CardType.BACKGROUND_PROCESS,
                    "检测到多款应用正在后台偷偷运行", rollScore(context, CardType.BACKGROUND_PROCESS, 0), true);
        }  else if (ScanStateChecker.isBrightnessScene(focusScene)) {
            return new CardItem(CardType.BRIGHTNESS,
                    "视力防护提示", rollScore(context, CardType.BRIGHTNESS, 0), true);
        } else if (ScanStateChecker.isVolumeScene(focusScene)) {
            return new CardItem(CardType.VOLUME,
                    "听力防护提示", rollScore(context, CardType.VOLUME, 0), true);
        } else if (ScanStateChecker.isSystemRubbishScene(focusScene) && RewardDateStore.getInstance().isSystemCacheRewardAvailable()) {
            return new CardItem(CardType.SYSTEM_RUBBISH,
                    "系统垃圾文件及日志较多", rollScore(context, CardType.SYSTEM_RUBBISH, 0), true);
        } else if (ScanStateChecker.isKeepWarmScene(focusScene)) {
            return new CardItem(CardType.BACKGROUND_PROCESS,
                    "检测到多款应用正在后台偷偷运行", rollScore(context, CardType.BACKGROUND_PROCESS, 0), true);
        }
        // Null when no branch matches or the matching branch's reward check fails; buildRiskItems
        // then adds no focus card.
        return null;
    }

    /**
     * 收集其他场景的风险项
     */
    private static List<CardItem> collectSceneItems(Context context,
                                                    String focusScene,
                                                    double weight,
                                                    String text,
                                                    boolean showdownload) {
        //拿到场景列表,每种卡片类型只保留一个
        MkAdParams.SCENE_TYPE_NAME[] scenes = MkAdParams.SCENE_TYPE_NAME.values();

        HashMap<String, CardItem> cardMap = new HashMap();

        for (MkAdParams.SCENE_TYPE_NAME scene : scenes) {
            // focusScene is dereferenced here, so it must be non-null. Its own scene is skipped
            // because the focus card is built separately.
            if (focusScene.equals(scene.name())) continue;
            //锁屏场景不配弹框
            if (scene.name().equals(MkAdParams.SCENE_TYPE_NAME.lock.name())) {
                continue;
            }

            // When the focus is battery or charge, the other of that pair is skipped too, so with
            // either as focus the other never adds a card.
            if ((focusScene.equals(MkAdParams.SCENE_TYPE_NAME.battery.name())
                    || focusScene.equals(MkAdParams.SCENE_TYPE_NAME.charge.name())) &&
                    (scene.name().equals(MkAdParams.SCENE_TYPE_NAME.battery.name()) || scene.name()
                            .equals(MkAdParams.SCENE_TYPE_NAME.charge.name()))) {
                continue;
            }

            // Building the item calls rollScore, which may save today's score even if the checks
            // below then drop the card.
            CardItem item = createItemForScene(context, scene.name(), weight, text, showdownload);

            if (item == null) {
                continue;
            }

            //对应功能不可用时不显示该场景的卡片
            if (ScanStateChecker.isScanScene(scene.name()) && !RewardDateStore.getInstance().isFullScanRewardAvailable()) {
                continue;
            }
            if (ScanStateChecker.isWifiScene(scene.name()) && !RewardDateStore.getInstance().isVirusUpdateRewardAvailable()) {
                continue;
            }
            if (ScanStateChecker.isSystemRubbishScene(scene.name()) && !RewardDateStore.getInstance().isSystemCacheRewardAvailable()) {
                continue;
            }

            // Several scenes can give the same type; keep-warm and background process both yield
            // BACKGROUND_PROCESS. The first one in the enum's declaration order is kept.
            if (cardMap.containsKey(item.getType().toString())) {
                continue;
            }

            cardMap.put(item.getType().toString(), item);
        }

        //转ArrayList
        List<CardItem> cardList = new ArrayList<>();
        // HashMap order is unspecified, so the sort that follows is what fixes the output order,
        // using CardItem's natural ordering.
        cardList.addAll(cardMap.values());

        //排序
        Collections.sort(cardList);

        return cardList;
    }

    //场景生成风险项
    private static CardItem createItemForScene(Context context,
                                               String sceneName,
                                               double weight,
                                               String text,
                                               boolean showdownload) {
        // Stays null when the scene matches no branch or its device condition does not hold.
        CardItem item = null;

        //取远程配置
        int px = 90;
        // Without remote config, brightness outside 10..90 and volume outside 1..10 percent
        // produce a card. Each pair is replaced only when its own config object is present.
        int mx = 10;
        int vx = 10;
        int vn = 1;
        RemoteConfig remoteConfig = ConfigManager.getInstance().getConfig();
        if (remoteConfig != null) {
            BrightnessConfig brightnessConfig = ConfigManager.getInstance().getConfig().getBrightness();
            VolumeConfig volumeConfig = ConfigManager.getInstance().getConfig().getVolume();
            if (brightnessConfig != null) {
                px = brightnessConfig.getMax_brightness();
                mx = brightnessConfig.getMin_brightness();
            }
            if (volumeConfig != null) {
                vx = volumeConfig.getMax_volume();
                vn = volumeConfig.getMin_volume();
            }
        }

        if (ScanStateChecker.isScanScene(sceneName)) {
            //扫描
            item = new CardItem(CardType.SCAN,
                    "全盘应用安全扫描", rollScore(context, CardType.SCAN, 0), false);
        } else if (ScanStateChecker.isWifiScene(sceneName)) {
            //wifi
            if (SystemStateUtils.isOnWifi(context)) {
                item = new CardItem(CardType.WIFI_CHECK,
                        "WiFi安全检测", rollScore(context, CardType.WIFI_CHECK, 0), false);
            }
        }else if (ScanStateChecker.isClipboardScene(sceneName)) {
            //剪贴板
            if (SystemStateUtils.hasLinkInClipboard(context)) {
                item = new CardItem(CardType.CLIPBOARD_CHECK,
                        "剪贴板URL风险检测", rollScore(context, CardType.CLIPBOARD_CHECK, 0), false);
            }
        }else if (ScanStateChecker.isUninstallScene(sceneName)) {
            //卸载
            if (showdownload) {
                item = new CardItem(CardType.UNINSTALL_RUBBISH,
                        (StringUtils.isEmpty(text) ?
                                "应用" : text) + "被卸载，较多缓存垃圾占用内存", rollScore(context, CardType.UNINSTALL_RUBBISH, 0), false);
            }
        } else if (ScanStateChecker.isMemoryScene(sceneName)) {
            //内存
            item = new CardItem(CardType.CACHE_CLEAN,
                    "内存占用过高", rollScore(context, CardType.CACHE_CLEAN, weight), false);
        } else if (ScanStateChecker.isSystemRubbishScene(sceneName)) {
            //系统缓存
            item = new CardItem(CardType.SYSTEM_RUBBISH,
                    "系统垃圾文件及日志较多", rollScore(context, CardType.SYSTEM_RUBBISH, 0), false);
        } else if (ScanStateChecker.isKeepWarmScene(sceneName)) {
            //保温
            item = new CardItem(CardType.BACKGROUND_PROCESS,
                    "检测到多款应用正在后台偷偷运行", rollScore(context, CardType.BACKGROUND_PROCESS, 0), false);
        }else if (ScanStateChecker.isBackgroundProcessScene(sceneName)) {
            //后台进程
            item = new CardItem(CardType.BACKGROUND_PROCESS,
                    "检测到多款应用正在后台偷偷运行", rollScore(context, CardType.BACKGROUND_PROCESS, 0), false);
        } else if (ScanStateChecker.isVolumeScene(sceneName)) {
            //音量
            int volume = SystemStateUtils.getVolumePercent(context);
            // A card appears only when the volume percent lies outside [vn, vx]; with the
            // defaults, 0% (below 1) and 50% (above 10) give a card, while 5% does not.
            if (volume < vn || volume > vx) {
                item = new CardItem(CardType.VOLUME,
                        "听力防护提示", rollScore(context, CardType.VOLUME, 0), false);
            }
        } else if (ScanStateChecker.isBrightnessScene(sceneName)) {
            //亮度
            int bright = SystemStateUtils.getScreenBrightness(context);
            // The raw system brightness setting is compared with the range; with the defaults, 128
            // is above 90 and gives a card, while 50 does not.
            if (bright < mx || bright > px) {
                item = new CardItem(CardType.BRIGHTNESS,
                        "视力防护提示", rollScore(context, CardType.BRIGHTNESS, 0), false);
            }
        }
        return item;
    }
}
