/*
 * Process-wide entry point for the aid feature, reached through the holder's singleton. init
 * stores the caller's AIDParams and runs AidInitializer only until it succeeds. getAid then lazily
 * creates an UpdateScheduler and, when no update is pending, schedules an AidInitCallback. The
 * static state is shared with the callback and the result listener: 0 idle, 1 scheduled, 2 request
 * sent. selectSource and computeAidHash pick the identifier source and hash the identifiers that
 * the callback compares with the stored value.
 */
package com.sdk.engine.aid;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.engine.AIDParams;
import com.sdk.engine.core.DefaultIdSource;
import com.sdk.engine.module.Module;
import com.sdk.engine.module.ModuleRegistry;
import com.sdk.engine.module.SdkContext;
import com.sdk.engine.module.SdkPreferences;
import com.sdk.engine.request.UpdateScheduler;
import com.sdk.engine.request.id.IdSource;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class AidManager {

    /**
     * Set only after AidInitializer.init succeeds; init and getAid both gate on it.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private final AidInitializer initializer = new AidInitializer();

    AIDParams params;

    private IdSource source;

    private IdSource paramsIdSource;

    private IdSource defaultIdSource;

    private UpdateScheduler aidHandler;

    static final AtomicInteger state = new AtomicInteger(0);

    private AidManager() {

    }

    /**
     * Package-private constructor used by AidManagerHolder; the byte argument only selects this
     * overload.
     */
    AidManager(byte marker) {
        this();
    }

    /**
     * Keeps the current source while it reports support for the context. Otherwise the first
     * fallback is a DefaultIdSource. If that is not supported either and no params-backed source
     * exists yet, a ParamsAidSource wrapping the caller's params is used. Once both fallbacks
     * exist, the last chosen source is returned even if it is unsupported.
     */
    synchronized IdSource selectSource(Context context) {
        if (isSourceReady(context)) {
            return source;
        }
        if (defaultIdSource == null) {
            defaultIdSource = new DefaultIdSource();
            source = defaultIdSource;
        }
        if (!isSourceReady(context) && paramsIdSource == null) {
            paramsIdSource = new ParamsAidSource(params);
            source = paramsIdSource;
        }
        return source;
    }

    public static AidManager getInstance() {
        return AidManagerHolder.instance;
    }

    private boolean isSourceReady(Context context) {
        return source != null && source.isSupported(context);
    }

    public static SdkPreferences getConfig() {
        AidProvider provider = getProvider();
        if (provider == null) {
            return null;
        }
        return provider.getPreferences();
    }

    public static void setInitialized() {
        initialized.set(true);
    }

    static AidProvider getProvider() {
        Module inner = ModuleRegistry.get("aid");
        if (inner instanceof AidProvider) {
            return (AidProvider) inner;
        }
        return null;
    }

    /**
     * Returns 0 when there is no provider, params or context, which AidInitCallback treats as
     * needing an update. Otherwise it concatenates the OAID, every non-empty listed ID and the
     * provider fingerprint, then widens the String hashCode to long, so the result always lies in
     * the int range.
     */
    final long computeAidHash() {
        AidProvider provider = getProvider();
        if (provider == null || params == null) {
            return 0L;
        }
        SdkContext sdkHandler = provider.getContext();
        if (sdkHandler == null) {
            return 0L;
        }
        StringBuilder sb = new StringBuilder();
        String oaid = selectSource(sdkHandler).getOaid(sdkHandler);
        if (!TextUtils.isEmpty(oaid)) {
            sb.append(oaid);
        }
        if (params.getIDList() != null) {
            for (String idValue : params.getIDList()) {
                if (!TextUtils.isEmpty(idValue)) {
                    sb.append(idValue);
                }
            }
        }
        String fingerprint = provider.getFingerprint();
        // These two results are discarded; getFingerprint computes the brand and package values
        // again itself.
        provider.getBrandAid();
        provider.getPackageAid();
        sb.append(fingerprint);
        return sb.toString().hashCode();
    }

    /**
     * Once initialized, later calls return 0 without replacing the stored params.
     */
    public final synchronized int init(Context context, AIDParams params) {
        if (initialized.get()) {
            return 0;
        }
        this.params = params;
        return initializer.init(context);
    }

    /**
     * Returns a status string rather than an identifier; the update itself runs asynchronously
     * through the scheduled callback.
     */
    public final synchronized String getAid() {
        if (!initialized.get()) {
            return "Need to initialize";
        }
        if (aidHandler == null) {
            aidHandler = UpdateScheduler.create(getProvider());
        }
        if (aidHandler == null || getProvider() == null) {
            return "Need to initialize";
        }
        // Non-zero state means a callback is pending or a request is in flight, so a second one is
        // not scheduled.
        if (state.get() != 0) {
            return "OK";
        }
        // State moves to 1 before scheduling; the callback later sets it to 2, or back to 0 when
        // no update is needed.
        state.set(1);
        aidHandler.schedule(new AidInitCallback(this));
        return "OK";
    }
}
