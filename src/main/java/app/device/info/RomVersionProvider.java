/*
 * Writes two ROM descriptors into the JSON passed to collect: a build string under one key and,
 * when one can be derived, a rom_version string. The build string is a vendor prefix followed by
 * Build.VERSION.INCREMENTAL. rom_version comes from a chain of vendor checks through RomDetector
 * and SystemPropertyReader, with Build.DISPLAY as the fallback for otherwise unrecognised ROMs.
 * collect always returns true, even when no rom_version is written.
 */
package app.device.info;

import android.os.Build;

import app.netinfo.RomDetector;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RomVersionProvider extends BaseInfoCollector {
    RomVersionProvider() {
        super(true, false);
    }

    @Override
    protected boolean collect(JSONObject json) throws JSONException {
        String romVersion = "";
        StringBuilder builder = new StringBuilder(16);
        // Branch order matters: isHuawei is tested before isMeizu, and only devices matching
        // neither reach the EMUI detection.
        if (RomDetector.isHuawei()) {
            builder.append("");
        } else if (RomDetector.isMeizu()) {
            // For example, a Meizu build with incremental "123" yields "FLYME-123".
            builder.append("FLYME-");
        } else {
            String emuiVer = RomDetector.getEmuiVersion();
            // Only the first lookup is appended; the retry is used for detection alone
            String checkedVer = emuiVer;
            if (TextUtils.isEmpty(emuiVer)) {
                checkedVer = RomDetector.getEmuiVersion();
            }
            // EMUI is assumed when the version string names EmotionUI or MagicUI in any letter
            // case, or when the brand, manufacturer or RomDetector.isHuaweiBrand checks match.
            boolean needAddEmui = (!TextUtils.isEmpty(checkedVer) && (checkedVer.toLowerCase().contains("emotionui") || checkedVer.toLowerCase().contains("magicui")))
                    || (!TextUtils.isEmpty(Build.BRAND) && Build.BRAND.toLowerCase().startsWith(""))
                    || (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().startsWith(""))
                    || RomDetector.isHuaweiBrand();
            if (needAddEmui) {
                // Example: emuiVer "EmotionUI_9.1" and incremental "C00E1" give
                // "EMUI-EmotionUI_9.1-C00E1"; with no version string the middle part is left out,
                // giving "EMUI-C00E1".
                builder.append("EMUI-");
                if (!TextUtils.isEmpty(emuiVer)) {
                    builder.append(emuiVer);
                    builder.append("-");
                }
            }
        }
        // Every branch ends with Build.VERSION.INCREMENTAL appended after its prefix.
        builder.append(Build.VERSION.INCREMENTAL);
        json.put("", builder.toString());
        if (RomDetector.isHuawei()) {
            if (RomDetector.isHuawei()) {
                romVersion = "" + ((String) SystemPropertyReader.get("")) + "_" + Build.VERSION.INCREMENTAL;
            }
        } else if (RomDetector.isOppo()) {
            if (RomDetector.isOppo()) {
                // Example: property "V7.1" and display "PCHM10_11_A.23" produce
                // "coloros_V7.1_PCHM10_11_A.23".
                romVersion = "coloros_" + ((String) SystemPropertyReader.get("ro.build.version.opporom")) + "_" + Build.DISPLAY;
            }
        } else {
            String emuiVer = RomDetector.getEmuiVersion();
            // emuiVer is reduced to "" unless it names EmotionUI or MagicUI, so a non-EMUI value
            // never becomes rom_version here.
            if (emuiVer != null && (emuiVer.toLowerCase().contains("emotionui") || emuiVer.toLowerCase().contains("magicui"))) {
                emuiVer = emuiVer + "_" + Build.DISPLAY;
            } else {
                emuiVer = "";
            }
            if (!TextUtils.isEmpty(emuiVer)) {
                romVersion = emuiVer;
            } else if (!TextUtils.isEmpty((String) SystemPropertyReader.get("ro.vivo.os.build.display.id"))) {
                // The display id is joined with the product version by an underscore; the display
                // id property is read twice, once to test it and once to build the value.
                romVersion = ((String) SystemPropertyReader.get("ro.vivo.os.build.display.id")) + "_" + ((String) SystemPropertyReader.get("ro.vivo.product.version"));
            } else if (!RomDetector.isMeizu()) {
                // Amigo is detected from Build.DISPLAY alone, ignoring letter case.
                boolean isAmigo = !TextUtils.isEmpty(Build.DISPLAY) && Build.DISPLAY.toLowerCase().contains("amigo");
                if (isAmigo) {
                    romVersion = Build.DISPLAY + "_" + ((String) SystemPropertyReader.get(""));
                } else {
                    boolean isDoctor = false;
                    // Manufacturer and brand are concatenated before matching, so a match in
                    // either one counts.
                    String manufacturer = Build.MANUFACTURER + Build.BRAND;
                    if (!TextUtils.isEmpty(manufacturer)) {
                        String manufacturer2 = manufacturer.toLowerCase();
                        isDoctor = manufacturer2.contains("360") || manufacturer2.contains("");
                    }
                    if (isDoctor) {
                        romVersion = ((String) SystemPropertyReader.get("ro.build.uiversion")) + "_" + Build.DISPLAY;
                    } else {
                        // When the letv release property is set, it is prefixed and joined with
                        // Build.DISPLAY.
                        if (!TextUtils.isEmpty((String) SystemPropertyReader.get("ro.letv.release.version"))) {
                            romVersion = "" + ((String) SystemPropertyReader.get("ro.letv.release.version")) + "_" + Build.DISPLAY;
                        }
                        // Build.DISPLAY is the final fallback for ROMs no earlier check
                        // recognised.
                        if (TextUtils.isEmpty(romVersion)) {
                            romVersion = Build.DISPLAY;
                        }
                    }
                }
            } else {
                String flymeroms = Build.DISPLAY;
                // A Meizu device whose display string lacks "flyme" leaves romVersion empty, so no
                // rom_version is written.
                if (flymeroms != null && flymeroms.toLowerCase().contains("flyme")) {
                    romVersion = flymeroms;
                }
            }
        }
        // rom_version is left out rather than written as an empty string.
        if (!TextUtils.isEmpty(romVersion)) {
            json.put("rom_version", romVersion);
        }
        return true;
    }
}
