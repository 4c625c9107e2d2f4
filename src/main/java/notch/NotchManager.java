/*
 * Chooses the NotchProvider for the running ROM and keeps one instance of each provider class for
 * the process. getProvider checks the ROM detectors in a fixed order: Huawei, Meizu, Oppo, Vivo,
 * then unknown vendor. The first match wins, and if none match it falls back to DefaultNotch. Each
 * provider is created on first request and stored in providerCache under its class name, so its
 * own cached NotchInfo survives across calls. getProvider never picks the Android P provider; it
 * is reached only through getAndroidPProvider.
 */
package notch;

import app.netinfo.RomDetector;
import app.sdk.core.common.util.device.notch.vendor.AndroidPNotch;
import app.sdk.core.common.util.device.notch.vendor.DefaultNotch;
import app.sdk.core.common.util.device.notch.vendor.FlymeNotch;
import app.sdk.core.common.util.device.notch.vendor.HuaweiNotch;
import app.sdk.core.common.util.device.notch.vendor.OppoNotch;
import app.sdk.core.common.util.device.notch.vendor.UnknownVendorNotch;
import app.sdk.core.common.util.device.notch.vendor.VivoNotch;

import java.util.HashMap;
import java.util.Map;

public class NotchManager {
    /**
     * Raw map from provider class name to provider instance; entries are added once and never
     * removed.
     */
    private static Map providerCache = new HashMap();

    /**
     * Keys are fully qualified class names, so each provider class maps to exactly one entry.
     */
    private static final String huaweiKey = HuaweiNotch.class.getName();

    private static final String flymeKey = FlymeNotch.class.getName();

    private static final String oppoKey = OppoNotch.class.getName();

    private static final String vivoKey = VivoNotch.class.getName();

    private static final String unknownVendorKey = UnknownVendorNotch.class.getName();

    private static final String defaultKey = DefaultNotch.class.getName();


    private static final String androidPKey = AndroidPNotch.class.getName();


    private static NotchProvider getOppoProvider() {
        String oppo = oppoKey;
        if (providerCache.containsKey(oppo)) {
            return (NotchProvider) providerCache.get(oppo);
        }
        OppoNotch provider = new OppoNotch();
        providerCache.put(oppo, provider);

        return provider;
    }

    private static NotchProvider getUnknownVendorProvider() {
        String unknown = unknownVendorKey;
        if (providerCache.containsKey(unknown)) {
            return (NotchProvider) providerCache.get(unknown);
        }
        UnknownVendorNotch provider = new UnknownVendorNotch();
        providerCache.put(unknown, provider);
        return provider;
    }

    private static NotchProvider getHuaweiProvider() {
        String kirin = huaweiKey;
        if (providerCache.containsKey(kirin)) {
            return (NotchProvider) providerCache.get(kirin);
        }
        HuaweiNotch provider = new HuaweiNotch();
        providerCache.put(kirin, provider);
        return provider;
    }

    /**
     * Public and independent of the ROM checks; it shares providerCache but uses its own key.
     */
    public static NotchProvider getAndroidPProvider() {
        if (providerCache.containsKey(androidPKey)) {
            return (NotchProvider) providerCache.get(androidPKey);
        }
        AndroidPNotch provider = new AndroidPNotch();
        providerCache.put(androidPKey, provider);
        return provider;
    }

    public static NotchProvider getProvider() {
        // Order matters: a device matching several detectors gets the first provider listed here.
        if (RomDetector.isHuawei()) {
            return getHuaweiProvider();
        } else if (RomDetector.isMeizu()) {
            return getFlymeProvider();
        } else if (RomDetector.isOppo()) {
            return getOppoProvider();
        } else if (RomDetector.isVivo()) {
            return getVivoProvider();
        } else if (RomDetector.isUnknownVendor()) {
            return getUnknownVendorProvider();
        }
        // The default provider is cached like the others, so its single empty NotchInfo is reused
        // on every call.
        String def = defaultKey;
        if (providerCache.containsKey(def)) {
            return (NotchProvider) providerCache.get(def);
        }
        DefaultNotch provider = new DefaultNotch();
        providerCache.put(def, provider);
        return provider;
    }

    private static NotchProvider getVivoProvider() {
        String vivo = vivoKey;
        if (providerCache.containsKey(vivo)) {
            return (NotchProvider) providerCache.get(vivo);
        }
        VivoNotch provider = new VivoNotch();
        providerCache.put(vivo, provider);
        return provider;
    }

    private static NotchProvider getFlymeProvider() {
        String flyme = flymeKey;
        if (providerCache.containsKey(flyme)) {
            return (NotchProvider) providerCache.get(flyme);
        }
        FlymeNotch provider = new FlymeNotch();
        providerCache.put(flyme, provider);
        return provider;
    }

}
