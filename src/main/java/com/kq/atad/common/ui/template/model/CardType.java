/*
 * Defines the fixed set of card kinds. Each kind carries its title, button label, description,
 * scanning-state text, finished-state text, icon resource, sort order and card identifier.
 * CardItem sorts cards by getSortOrder, so the numbers here set the display order, from
 * CACHE_CLEAN at 1 up to AD at 999. Every field has a setter, so a change made at run time applies
 * to the one shared constant, and therefore to every card of that type, until the process ends.
 */
package com.kq.atad.common.ui.template.model;

import com.kq.atad.ResourceIds;

import java.io.Serializable;

/**
 * 卡片类型枚举。
 * <p>
 * 每个枚举值对应一种卡片类型，
 * 包含标题、操作标签、描述、扫描状态等信息。
 * </p>
 */
public enum CardType implements Serializable {

    /**
     * The arguments are, in order: title, button label, description, scanning text, finished text,
     * icon, sort order and card ID. The percentages in the state texts are fixed strings and are
     * never computed.
     */
    SCAN("全盘应用扫描卡片", "立即扫描",
            "全方位保障手机安全，防止隐私泄露", "应用全片扫描中", "已扫描89%应用",
            ResourceIds.drawable.mk_icon_card_scan, 5, "app_scan_card"),

    /**
     * UNINSTALL and WIFI_RISK pass empty scanning and finished texts, so a view that shows those
     * states for them gets empty strings.
     */
    UNINSTALL("卸载卡片（无激励视频）", "立即卸载",
            "建议立即卸载", "", "",
            ResourceIds.drawable.mk_icon_card_uninstall, 8, "install_card"),

    BACKGROUND_PROCESS("后台进程查杀卡片", "查杀应用",
            "清理后台应用，提高运行速度", "正在检测后台进行", "进行查杀中",
            ResourceIds.drawable.mk_icon_card_background_process, 2, "kill_app_card"),

    WIFI_RISK("wifi风险建议卡片（无激励视频）", "立即切换",
            "建议切换其他WiFi", "", "",
            ResourceIds.drawable.mk_icon_card_wifi_risk, 6, "wifi_advise_card"),

    WIFI_CHECK("WiFi检测卡片", "立即检测",
            "网络安全防护，防止恶意篡改", "网络安全扫描中", "网络安全验证中",
            ResourceIds.drawable.mk_icon_card_wifi_check, 7, "wifi_scan_card"),

    AVL("AVL病毒库升级卡片", "立即检测",
            "提升检测样本数，增强防护能力", "病毒库获取中", "病毒库已下载95%",
            ResourceIds.drawable.mk_icon_card_avl, 9, "virus_card"),

    CLIPBOARD_CLEAN("清理剪贴板卡片", "清理剪贴板",
            "防止攻击劫持行为，请谨慎访问", "异常URL获取中", "正在清理剪贴板",
            ResourceIds.drawable.mk_icon_card_clipboard_clean, 10, "clipboard_clean_card"),

    CLIPBOARD_CHECK("剪贴板检测卡片", "安全扫描",
            "防止攻击劫持行为，请进行安全扫描", "正扫描剪贴版", "扫描进度89%",
            ResourceIds.drawable.mk_icon_card_clipboard_check, 11, "clipboard_scan_card"),

    UNINSTALL_RUBBISH("卸载残留卡片", "清理缓存",
            "清理应用缓存，释放内存", "残留扫描中", "正在清理残留垃圾",
            ResourceIds.drawable.mk_icon_card_uninstall_rubbish, 3, "install_remain_card"),

    /**
     * The sort orders are CACHE_CLEAN 1, BACKGROUND_PROCESS 2, UNINSTALL_RUBBISH 3, SYSTEM_RUBBISH
     * 4, SCAN 5, WIFI_RISK 6, WIFI_CHECK 7, UNINSTALL 8, AVL 9, CLIPBOARD_CLEAN 10,
     * CLIPBOARD_CHECK 11, BRIGHTNESS 12 and VOLUME 13. All values are distinct, so compareByScore
     * returns 0 only for two cards of the same type.
     */
    CACHE_CLEAN("缓存清理卡片", "一键加速",
            "释放手机内存，解决卡顿", "缓存垃圾扫描中", "正在清理缓存垃圾",
            ResourceIds.drawable.mk_icon_card_cache_clean, 1, "cache_clean_card"),

    BRIGHTNESS("一键调节亮度卡片", "一键调整",
            "当前亮度不适宜视力保护，建议调整", "正在匹配合适亮度", "正在调节.....",
            ResourceIds.drawable.mk_icon_card_brightness, 12, "brightness_clean_card"),

    VOLUME("听力调节卡片", "一键调整",
            "防止听力损伤，建议调整音量", "正在匹配合适音量", "正在调节.....",
            ResourceIds.drawable.mk_icon_card_volume, 13, "volume_clean_card"),

    SYSTEM_RUBBISH("系统垃圾清理卡片（实际清理日志）", "立即清理",
            "存储性能预警", "正在扫描系统垃圾", "系统垃圾已清理93%",
            ResourceIds.drawable.mk_icon_card_system_rubbish, 4, "system_clean_card"),

    /**
     * AD has empty texts and an empty card ID, and its icon is 0, which Android never assigns to a
     * resource. Its order of 999 sorts ad cards after every other type.
     */
    AD("信息流广告", "", "", "", "", 0, 999, "");

    /** 卡片标题文字。 */
    private String title;

    /** 操作按钮标签文字。 */
    private String actionLabel;

    /** 卡片描述文本。 */
    private String description;

    /** 扫描中状态显示文字。 */
    private String scanningText;

    /** 扫描完成状态显示文字。 */
    private String doneText;

    /** 卡片图标资源 ID。 */
    private int iconRes;

    /** 排序优先级，数值越小越靠前。 */
    private int sortOrder;

    /** 卡片标识 ID。 */
    private String cardId;

    CardType(String title, String actionText, String desc, String scanText, String doneText,
             int iconRes, int sortOrder, String cardId) {
        this.title = title;
        this.actionLabel = actionText;
        this.description = desc;
        this.scanningText = scanText;
        this.doneText = doneText;
        this.iconRes = iconRes;
        this.sortOrder = sortOrder;
        this.cardId = cardId;
    }

    /** 获取标题文字。 */
    public String getTitle() {
        return title;
    }

    /** 设置标题文字 */
    public void setTitle(String title) {
        // Enum constants are single shared instances, so this setter and the ones below change the
        // value for every card of this type. Java serializes an enum by name only, so such changes
        // are not carried through serialization and the receiving side sees the values given in
        // the constructor.
        this.title = title;
    }

    /** 获取操作按钮标签文字。 */
    public String getActionLabel() {
        return actionLabel;
    }

    /** 设置操作按钮标签文字。 */
    public void setActionLabel(String actionLabel) {
        this.actionLabel = actionLabel;
    }

    /** 获取描述文本。 */
    public String getDescription() {
        return description;
    }

    /** 设置描述文本。 */
    public void setDescription(String description) {
        this.description = description;
    }

    /** 获取扫描中文字。 */
    public String getScanningText() {
        return scanningText;
    }

    /** 设置扫描中文字 */
    public void setScanningText(String scanningText) {
        this.scanningText = scanningText;
    }

    /** 获取扫描完成文字。 */
    public String getDoneText() {
        return doneText;
    }

    /** 设置扫描完成文字。 */
    public void setDoneText(String doneText) {
        this.doneText = doneText;
    }

    /** 获取图标资源 ID。 */
    public int getIconRes() {
        return iconRes;
    }

    /** 设置图标资源 ID。 */
    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    /** 获取排序优先级。 */
    public int getSortOrder() {
        return sortOrder;
    }

    /** 设置排序优先级。 */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /** 获取卡片标识 ID。 */
    public String getCardId() {
        return cardId;
    }

    /** 设置卡片标识 ID。 */
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
