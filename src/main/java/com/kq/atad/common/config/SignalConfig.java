package com.kq.atad.common.config;

public class SignalConfig extends BaseConfig {
}
