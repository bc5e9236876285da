/*
 * Collects display flags and values for building a card; every setter returns this, so options can
 * be set in one chained expression. By default the icon, button and progress bar are shown, weight
 * is 0, text, hint and tag are empty, and the card cannot be dismissed.
 */
package com.kq.atad.common.ui.template.model;

/**
 * 卡片构建选项。
 * <p>
 * 设置方法返回自身，支持链式调用。
 * </p>
 */
public class CardOptions {
    boolean showIcon = true;
    boolean showButton = true;
    boolean showProgress = true;
    double weight = 0;
    /**
     * text and tag have getters but no setters, and the fields are package-private, so only code
     * in this package can change their empty defaults.
     */
    String text = "";
    String hint = "";
    boolean dismissible = false;
    String tag = "";

    /**
     * 判断图标是否显示。
     */
    public boolean isShowIcon() {
        return showIcon;
    }

    /**
     * 设置图标显示状态。
     */
    public CardOptions setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    /**
     * 判断按钮是否显示。
     */
    public boolean isShowButton() {
        return showButton;
    }

    /**
     * 设置按钮显示状态。
     */
    public CardOptions setShowButton(boolean showButton) {
        this.showButton = showButton;
        return this;
    }

    /**
     * 判断进度条是否显示。
     */
    public boolean isShowProgress() {
        return showProgress;
    }

    /**
     * 设置进度条显示状态。
     */
    public CardOptions setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    /**
     * 获取权重值。
     */
    public double getWeight() {
        return weight;
    }

    /**
     * 设置权重值。
     */
    public CardOptions setWeight(double weight) {
        this.weight = weight;
        return this;
    }

    /** 获取文本。 */
    public String getText() {
        return text;
    }

    /** 获取提示文字。 */
    public String getHint() {
        return hint;
    }

    /** 设置提示文字。 */
    public CardOptions setHint(String hint) {
        // A null hint is stored as given, so getHint then returns null instead of the empty
        // default.
        this.hint = hint;
        return this;
    }

    /** 是否可关闭 */
    public boolean isDismissible() {
        return dismissible;
    }

    /** 设置可关闭 */
    public CardOptions setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
        return this;
    }

    /** 获取标签。 */
    public String getTag() {
        return tag;
    }
}
