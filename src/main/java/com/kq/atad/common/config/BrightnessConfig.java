/*
 * Adds brightness bounds and a delay to the shared BaseConfig settings for the brightness section.
 * The values are plain ints, 0 when absent, and nothing checks that min_brightness is below
 * max_brightness.
 */
package com.kq.atad.common.config;

public class BrightnessConfig extends BaseConfig {
    private int min_brightness;
    private int max_brightness;
    private int delay_second;

    public int getMin_brightness() {
        return min_brightness;
    }

    public void setMin_brightness(int min_brightness) {
        this.min_brightness = min_brightness;
    }

    public int getMax_brightness() {
        return max_brightness;
    }

    public void setMax_brightness(int max_brightness) {
        this.max_brightness = max_brightness;
    }

    public int getDelay_second() {
        return delay_second;
    }

    public void setDelay_second(int delay_second) {
        this.delay_second = delay_second;
    }
}
