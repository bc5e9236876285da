/*
 * Holds one card's type, title, optional description, optional ad object of type i, priority and
 * visibility, and orders cards by their CardType sort order. compareTo casts its argument to
 * CardItem and delegates to compareByScore. Sorting a list with Collections.sort therefore puts
 * lower sort orders first. The priority field plays no part in this ordering.
 */
package com.kq.atad.common.ui.template.model;

import com.anythink.nativead.api.i;

import java.io.Serializable;

/**
 * 卡片项数据模型。
 * <p>
 * 包含卡片类型、显示文字、排序优先级、可见性。
 * 实现 {@link Comparable} 支持按类型优先级排序。
 * </p>
 */
public class CardItem implements Serializable, Comparable {
    private static final long serialVersionUID = -7901976493350563061L;

    private CardType type;
    private String title;
    private String description;
    private i adData;
    private int priority;
    private boolean visible;

    /**
     * 按类型优先级比较（升序）。
     */
    @Override
    public int compareTo(Object o) {
        // Passing anything other than a CardItem throws ClassCastException, and a null argument or
        // a card whose type is null throws NullPointerException.
        return this.compareByScore((CardItem) o);
    }

    /**
     * 创建卡片项（不含广告数据）。
     */
    public CardItem(CardType type, String title, int priority, boolean visible) {
        // This constructor and the one with a description leave adData null, so getAdData returns
        // null for cards that are not ads.
        this.type = type;
        this.title = title;
        this.priority = priority;
        this.visible = visible;
    }

    /**
     * 创建卡片项（含广告数据）。
     */
    public CardItem(CardType type, i adData, boolean visible) {
        // The ad constructor leaves title and description null and priority at 0.
        this.type = type;
        this.adData = adData;
        this.visible = visible;
    }

    /**
     * 创建卡片项（含描述版本）。
     */
    public CardItem(CardType type, String title, int priority, boolean visible, String description) {
        this.type = type;
        this.title = title;
        this.priority = priority;
        this.visible = visible;
        this.description = description;
    }

    /**
     * 获取卡片类型。
     *
     * @return 卡片类型
     */
    public CardType getType() {
        return type;
    }

    /**
     * 设置卡片类型。
     *
     * @param type 卡片类型
     */
    public void setType(CardType type) {
        this.type = type;
    }

    /**
     * 获取卡片标题。
     *
     * @return 标题字符串
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置卡片标题。
     *
     * @param title 标题字符串
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取排序优先级。
     *
     * @return 优先级数值
     */
    public int getPriority() {
        return priority;
    }

    /**
     * 设置排序优先级。
     *
     * @param priority 优先级数值
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * 获取卡片可见性。
     *
     * @return true 表示可见
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * 设置卡片可见性。
     *
     * @param visible 是否可见
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 获取卡片描述。
     *
     * @return 描述字符串
     */
    public String getDescription() {
        return description;
    }

    /**
     * 设置卡片描述。
     *
     * @param description 描述字符串
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 按类型优先级比较，数值越小排序越靠前。
     *
     * @param compare 对比卡片项
     * @return 比较结果
     */
    public int compareByScore(CardItem compare) {
        // For example, a CACHE_CLEAN card (order 1) compared with a SCAN card (order 5) gives -1,
        // so the cleaning card sorts first. Two cards of the same type give 0, and because
        // Collections.sort is stable they keep their input order.
        if (this.getType().getSortOrder() > compare.getType().getSortOrder()) {
            return 1;
        } else if (this.getType().getSortOrder() < compare.getType().getSortOrder()) {
            return -1;
        }
        return 0;
    }

    /**
     * 获取广告数据。
     *
     * @return 广告数据，可能为 null
     */
    public i getAdData() {
        return adData;
    }

    /**
     * 设置广告数据。
     *
     * @param adInfo 广告数据
     */
    public void setAdData(i adInfo) {
        this.adData = adInfo;
    }
}
