/*
 * Carries only the shared BaseConfig keys for the clipboard section.
 */
package com.kq.atad.common.config;

public class ClipboardConfig extends BaseConfig {
}
