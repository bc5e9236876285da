package com.kq.atad.common.utils;

/**
 * Marks the classes that Gson fills from the remote config, so their fields keep their names.
 */
public interface MkAdNeedKeep {
}
