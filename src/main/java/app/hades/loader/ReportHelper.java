package app.hades.loader;

import app.stat.ReportSender;
import app.sdk.UserApi;
import app.netinfo.DeviceInfo2;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class ReportHelper
{
	public static void report(String eventName, int code,
			String detail, Map<String, String> params)
	{
		Object reportParams = null;
		if (params == null)
			reportParams = new HashMap();
		else
			reportParams = params;
		
		((Map<String,String>) reportParams).put("pay_os", Build.VERSION.SDK_INT + "");
		((Map<String,String>) reportParams).put("pay_model", DeviceInfo2.getModel());
		((Map<String,String>) reportParams).put("pay_brand", DeviceInfo2.getBrand());
		
		ReportSender.send(eventName, code, detail, UserApi
				.getInstance().getLoginPlatform().val(), UserApi
				.getInstance().getLoginRecord().open_id, (Map<String,String>) reportParams, System
				.currentTimeMillis(), true);
	}
}
