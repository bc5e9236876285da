package com.kq.atad.common.config;

public class SmsConfig extends BaseConfig {
}
