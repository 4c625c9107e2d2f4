/*
 * Gives one set of getters for install id, app key, create and update times, version, device id
 * and user id by forwarding to provider; when provider is null it asks legacyProvider, and with
 * neither it returns 0 or null.
 */
package app.device.info;

import android.text.TextUtils;

import com.bytedance.bdinstall.u24e;
import com.bytedance.bdinstall.u926;

public class DeviceInfoAdapter {

    private u24e provider;

    private u926 legacyProvider;

    public DeviceInfoAdapter(u24e provider) {
        this.provider = provider;
    }

    public long getInstallId() {
        if (provider != null)
            return provider.Ћ();
        if (legacyProvider != null)
            return legacyProvider.ᐄ();
        return 0;
    }

    public String getAppKey() {
        if (provider != null)
            return provider.ƹ();
        if (legacyProvider != null)
            return legacyProvider.ጇ();
        return null;
    }

    public long getCreateTime() {
        if (provider != null)
            return provider.ᣎ();
        if (legacyProvider != null)
            return legacyProvider.ᖦ();
        return 0;
    }

    public long getVersion() {
        if (provider != null)
            return provider.ጇ();
        if (legacyProvider != null)
            return legacyProvider.ᣎ();
        return 0;
    }

    public String getDeviceId() {
        String res = null;
        if (provider != null) {
            // The first provider call is used unless it is null or empty, then the second is
            // asked; e.g. "" from the first falls through. The result can still be null or empty.
            res = provider.റ();
            if (TextUtils.isEmpty(res))
                res = provider.ѿ();
        } else if (legacyProvider != null) {
            res = legacyProvider.Ǿ();
            if (TextUtils.isEmpty(res))
                res = legacyProvider.ͳ();
        }
        return res;
    }

    public String getUserId() {
        if (provider != null)
            return provider.ᐄ();
        if (legacyProvider != null)
            return legacyProvider.৲();
        return null;
    }

    public long getUpdateTime() {
        if (provider != null)
            return provider.ᴕ();
        if (legacyProvider != null)
            return legacyProvider.Ћ();
        return 0;
    }
}
