/*
 * Wraps a single long registration time, read as 0 until set, in a Serializable object so it can
 * be written inside SettingBean.
 */
package com.bralazo.beautyshow.bean;

import java.io.Serializable;

public class UserInfo  implements Serializable {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 3686121945462493028L;
    private long regTime; // 注册时间

    public void setRegTime(long regTime) {
        this.regTime = regTime;
    }

    public long getRegTime() {
        return regTime;
    }
}
