/*
 * Carries only the shared BaseConfig keys for the phone section.
 */
package com.kq.atad.common.config;

public class PhoneConfig extends BaseConfig {
}
