/*
 * Root object that Gson builds from the host's whole config JSON, with one field per top-level
 * section. Each field name is the JSON key, so a section is read from the key named like the field
 * rather than its type: install fills a CacheLimitConfig, cache fills a CacheConfig2 and
 * floatConfig fills a FloatConfig. A section missing from the JSON stays null, so callers must
 * null-check each getter; ConfigManager does this for global. Each successful reparse in
 * ConfigManager replaces the cached instance with a new one.
 */
package com.kq.atad.common.config;

import com.kq.atad.common.utils.MkAdNeedKeep;

public class RemoteConfig implements MkAdNeedKeep {
    /**
     * global is the only section ConfigManager.isConfigReady checks, so a config with global but
     * without any scene section still counts as ready.
     */
    private GlobalConfig global;
    private CacheConfig2 cache;
    private BatteryConfig battery;
    private HomeConfig home;
    private PhoneConfig phone;
    private CacheLimitConfig install;
    private UninstallConfig uninstall;
    private WifiConfig wifi;
    /**
     * SimpleConfig does not extend BaseConfig, so this section has no open, range or limit keys.
     */
    private SimpleConfig simple;
    private LockConfig lock;
    private BrightnessConfig brightness;
    private VolumeConfig volume;
    private SignalConfig signal;
    private ChargeConfig charge;
    private SmsConfig sms;
    /**
     * The camel-case name makes the JSON key floatConfig; FloatConfig is likewise not a
     * BaseConfig.
     */
    private FloatConfig floatConfig;
    private DownloadConfig download;
    private ClipboardConfig clipboard;

    /**
     * Getters return the held section object itself, so changes made through them alter the config
     * that ConfigManager caches and shares.
     */
    public GlobalConfig getGlobal() {
        return global;
    }

    public void setGlobal(GlobalConfig global) {
        this.global = global;
    }

    public BatteryConfig getBattery() {
        return battery;
    }

    public void setBattery(BatteryConfig battery) {
        this.battery = battery;
    }

    public CacheConfig2 getCache() {
        return cache;
    }

    public void setCache(CacheConfig2 cache) {
        this.cache = cache;
    }

    public HomeConfig getHome() {
        return home;
    }

    public void setHome(HomeConfig home) {
        this.home = home;
    }

    public PhoneConfig getPhone() {
        return phone;
    }

    public void setPhone(PhoneConfig phone) {
        this.phone = phone;
    }

    public CacheLimitConfig getInstall() {
        return install;
    }

    public void setInstall(CacheLimitConfig install) {
        this.install = install;
    }

    public UninstallConfig getUninstall() {
        return uninstall;
    }

    public void setUninstall(UninstallConfig uninstall) {
        this.uninstall = uninstall;
    }

    public WifiConfig getWifi() {
        return wifi;
    }

    public void setWifi(WifiConfig wifi) {
        this.wifi = wifi;
    }

    public SimpleConfig getSimple() {
        return simple;
    }

    public void setSimple(SimpleConfig simple) {
        this.simple = simple;
    }

    public LockConfig getLock() {
        return lock;
    }

    public void setLock(LockConfig lock) {
        this.lock = lock;
    }

    public BrightnessConfig getBrightness() {
        return brightness;
    }

    public void setBrightness(BrightnessConfig brightness) {
        this.brightness = brightness;
    }

    public VolumeConfig getVolume() {
        return volume;
    }

    public void setVolume(VolumeConfig volume) {
        this.volume = volume;
    }

    public SignalConfig getSignal() {
        return signal;
    }

    public void setSignal(SignalConfig signal) {
        this.signal = signal;
    }

    public ChargeConfig getCharge() {
        return charge;
    }

    public void setCharge(ChargeConfig charge) {
        this.charge = charge;
    }

    public SmsConfig getSms() {
        return sms;
    }

    public void setSms(SmsConfig sms) {
        this.sms = sms;
    }

    public FloatConfig getFloatConfig() {
        return floatConfig;
    }

    public void setFloatConfig(FloatConfig floatConfig) {
        this.floatConfig = floatConfig;
    }

    public DownloadConfig getDownload() {
        return download;
    }

    public void setDownload(DownloadConfig download) {
        this.download = download;
    }

    public ClipboardConfig getClipboard() {
        return clipboard;
    }

    public void setClipboard(ClipboardConfig clipboard) {
        this.clipboard = clipboard;
    }
}
