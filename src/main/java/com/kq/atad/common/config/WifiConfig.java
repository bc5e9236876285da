package com.kq.atad.common.config;

public class WifiConfig extends BaseConfig {
}
