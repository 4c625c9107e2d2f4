package app.hades;

import app.hades.loader.HadesLoader;
import app.log.Logger2;
import app.util.thread.ThreadManager;

import android.widget.Toast;

import com.tencent.ysdk.hadeslib.HadesListener;
import com.tencent.ysdk.hadeslib.HadesManager;
import com.tencent.ysdk.shell.framework.d;

import java.util.HashMap;
import java.util.Map;

public final class HadesBridge
{
	private static HadesBridge instance;
	private static boolean loaded = false;
	
	private HadesBridge(String address, String fileName, String orderNum)
	{
		new HadesLoader(address, fileName, orderNum);
	}

	public final static synchronized HadesBridge getInstance(String address, String fileName, String orderNum)
	{
		if (instance == null)
			instance = new HadesBridge(address, fileName, orderNum);
		return instance;
	}

	public static final void init()
	{
		if (loaded)
			return;

		loaded = true;
		try
		{
			d.k().b("libhadeslib.so");
			HadesManager.getInstance().setHadesListener(new HadesListener()
			{
				@Override
				public void doReport(String retDetail, String fullurl)
				{
					HadesBridge.reportPayDetail(retDetail, fullurl);
				}
			});
		}
		catch (Throwable throwable)
		{
			throwable.printStackTrace();
			Logger2.error("YSDK_DOCTOR","so文件加载异常，缺少libhadeslib.so文件");
			ThreadManager.getInstance().runOnMainThread(new Runnable()
			{
				@Override
				public void run() {
					Toast.makeText(d.k().e(), "so加载异常，缺少libhadeslib.so文件",
							Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	public static void reportPayDetail(String retDetail, String fullurl)
	{
		Map<String, String> map = new HashMap();
		map.put("fullurl", fullurl);
		map.put("retDetail", retDetail);
		HadesLoader.reportEvent("event_PayReport_unsafe",
				0, retDetail, map);
	}
}
