/*
 * Joins the configured locale's language and country with a decoded separator and returns
 * DigestUtil's digest of that text.
 */
package app.device.info;

import android.content.Context;

import com.heytap.clientid.DigestUtil;

import java.util.Locale;

final class LocaleCollector extends EventDispatcher.EventHandler {
    @Override
    public Object collect(int index, long requestId, String appKey, Object data) throws Throwable {
        String romKey = null;
        Context context = AppContextHolder.getInstance().getContext();
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            romKey = new StringBuilder().append(language).append((String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{23})).append(country).toString();
        } catch (Throwable th) {
        }
        // If reading the locale throws, romKey stays null and that null is what gets digested.
        return DigestUtil.digest(romKey);
    }
}
