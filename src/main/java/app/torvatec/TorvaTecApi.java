package app.torvatec;

import sdk.module.BaseModule;
import sdk.module.ModuleManager;

import com.tencent.ysdk.module.launchgift.ILaunchGiftApi;
import com.tencent.ysdk.module.launchgift.OnLaunchGiftListener;

public class TorvaTecApi implements ILaunchGiftApi
{
	protected TorvaTecService service = null;
	private volatile static TorvaTecApi instance;
	
	TorvaTecService getService() {
		if (service != null)
			return service;
		ModuleManager mm = ModuleManager.getInstance();
		if (mm != null) {
			BaseModule module = mm.getModule("torvaTec");
			if (module instanceof TorvaTecService)
				service = (TorvaTecService) module;
		}
		return service;
	}
	
	public static TorvaTecApi getInstance() {
		if (instance == null) {
			synchronized (TorvaTecApi.class) {
				if (instance == null)
					instance = new TorvaTecApi();
			}
		}
		return instance;
	}

	@Override
	public boolean checkTorvaTec() {
		TorvaTecService svc = getService();
		if (svc != null)
			return svc.checkTorvaTec();
		return false;
	}

	@Override
	public void regOnTorvaTecListener(OnLaunchGiftListener listener) {
		TorvaTecService svc = getService();
		if (svc != null)
			svc.regListener(listener);
	}
	
	@Override
	public void setGameUID(String uid) {
		TorvaTecService svc = getService();
		if (svc != null)
			svc.setGameUID(uid);
	}
	
	@Override
	public void showTorvaTecView() {
		TorvaTecService svc = getService();
		if (svc != null)
			svc.showView();
	}
}
