/*
 * Holds six strings for one ad, set through the constructor or setters, and can be serialized. The
 * scene template reads the same six fields through a second set of getters under other names. One
 * object therefore carries either an ad entry or a scene's description, title and two subtitle
 * lines.
 */
package com.kq.atad.common.ui.template.model;

import java.io.Serializable;

/**
 * 广告信息数据模型。
 * <p>
 * 包含广告 ID、名称、图标 URL、包名、点击 URL、描述等字段。
 * </p>
 */
public class AdInfo implements Serializable {
    /**
     * A fixed serial ID keeps instances that were serialized earlier readable, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1678360280827338308L;

    private String id;
    private String name;
    private String iconUrl;
    private String packageName;
    private String clickUrl;
    private String desc;

    /**
     * 创建 AdInfo 实例。
     *
     * @param id          广告 ID
     * @param name        广告名称
     * @param iconUrl     图标 URL
     * @param packageName 包名
     * @param downurl     点击/下载 URL
     * @param desc        描述
     */
    public AdInfo(String id, String name, String iconUrl, String packageName, String downurl, String desc) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.packageName = packageName;
        // The constructor parameter downurl is stored as clickUrl, so getClickUrl and getSubtitle1
        // both return it.
        this.clickUrl = downurl;
        this.desc = desc;
    }

    /** 获取广告 ID。 */
    public String getId() {
        return id;
    }

    /** 设置广告 ID。 */
    public void setId(String id) {
        this.id = id;
    }

    /** 获取名称。 */
    public String getName() {
        return name;
    }

    /** 设置名称。 */
    public void setName(String name) {
        this.name = name;
    }

    /** 获取图标 URL。 */
    public String getIconUrl() {
        return iconUrl;
    }

    /** 设置图标 URL。 */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /** 获取包名。 */
    public String getPackageName() {
        return packageName;
    }

    /** 设置包名。 */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /** 获取点击 URL。 */
    public String getClickUrl() {
        return clickUrl;
    }

    /** 设置点击 URL。 */
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /** 获取描述。 */
    public String getDesc() {
        return desc;
    }

    /** 设置描述。 */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /*
     * 场景模板复用这些字段：id 为描述，packageName 为标题，clickUrl、desc 为两行副标题
     * （MkAtScenceActivity.buildSceneTemplate）。
     */

    /** 获取场景描述。 */
    public String getDescript() {
        // Each scene getter returns a field that also has its own setter. For example,
        // setPackageName changes what getTitle returns, and setId changes getDescript.
        return id;
    }

    /** 获取场景标题。 */
    public String getTitle() {
        return packageName;
    }

    /** 获取第一行副标题。 */
    public String getSubtitle1() {
        return clickUrl;
    }

    /** 获取第二行副标题。 */
    public String getSubtitle2() {
        return desc;
    }
}
