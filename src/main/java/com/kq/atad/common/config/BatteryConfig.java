package com.kq.atad.common.config;

public class BatteryConfig extends BaseConfig {
}
