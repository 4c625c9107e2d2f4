/*
 * Classifies an ad error for a unit by its code and message against that unit's ADX error
 * settings, and uses fixed codes when the unit has none.
 */
package com.lannevel.union.sdk.adcache;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;

/**
 * 根据错误码和错误信息匹配错误上报配置
 */
public final class AdErrorFilter {

    public static boolean isIgnoredError(String unitId, int errorCode, String msg) {
        AdSetting.Data.As.Ermr adErrorBean = AdTool.getAdTool().getAdxManager().getReportErrorMsg(unitId);
        if (adErrorBean == null) {
            // && binds tighter than ||, so 20001 also needs a non-empty message without the quoted
            // text, while 109502 and 112001 match alone.
            if (errorCode == 20001 && !TextUtils.isEmpty(msg) && !msg.contains("设置了底价")
                    || errorCode == 109502 || errorCode == 112001) {
                return true;
            } else {
                return false;
            }
        } else {
            // A listed code returns true unless the message contains an er_ms entry. With er_cd
            // [500] and er_ms [timeout], 500 with "read timeout" gives false, 500 with "no fill"
            // gives true, and 404 gives false.
            if (adErrorBean.getEr_cd() != null && adErrorBean.getEr_cd().size() > 0 && adErrorBean.getEr_cd().contains(String.valueOf(errorCode))) {
                if (adErrorBean.getEr_ms() != null && adErrorBean.getEr_ms().size() > 0) {
                    for (int i = 0; i < adErrorBean.getEr_ms().size(); i++) {
                        if (!TextUtils.isEmpty(msg) && msg.contains(adErrorBean.getEr_ms().get(i))) {
                            return false;
                        }
                    }
                    return true;
                }
                return true;
            }
        }
        return false;
    }
}
