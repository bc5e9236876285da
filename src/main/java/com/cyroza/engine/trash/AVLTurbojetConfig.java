/*
 * Builds the engine configuration. The builder creates the config with the caller's context right
 * away, collects optional device ID parameters, and on build wraps them into the adapter kept in
 * the inherited idParams field. Each build call on one builder returns the same config instance,
 * so building twice gives one shared object.
 */
package com.cyroza.engine.trash;

import android.content.Context;

import com.cyroza.engine.trash.env.ConfigBase;
import com.cyroza.engine.trash.policy.AidParamsAdapter;

/**
 * 引擎配置类
 */
public final class AVLTurbojetConfig extends ConfigBase {

    private AVLTurbojetConfig(Context context) {
        super(context);
    }

    /**
     * 配置构造器
     */
    public final static class Builder {
        private final AVLTurbojetConfig turbojetConfig;
        private AVLIdParams idParams;

        /**
         * 创建配置构造器
         *
         * @param context 上下文
         */
        public Builder(Context context) {
            this.turbojetConfig = new AVLTurbojetConfig(context);
        }

        /**
         * 设置IDParams
         * @param idParams 设备ID参数
         * @return 当前构造器
         */
        public final Builder setIdParams(AVLIdParams idParams) {
            this.idParams = idParams;
            return this;
        }

        /**
         * 构建配置
         *
         * @return 新的配置实例
         */
        public final AVLTurbojetConfig build() {
            // A null idParams leaves the field null, because wrap returns null for null input;
            // AidInitializer then gives the engine no ID parameters.
            this.turbojetConfig.idParams = AidParamsAdapter.wrap(this.idParams);
            return this.turbojetConfig;
        }
    }
}
