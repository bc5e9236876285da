package com.cyroza.engine.core.data;

/**
 * 一次解压中各AssetEntry共用的状态
 */
public final class AssetIndex {
}
