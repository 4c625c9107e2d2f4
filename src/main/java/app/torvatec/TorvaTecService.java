package app.torvatec;

import app.torvatec.data.TorvaTecData;

import com.tencent.ysdk.module.launchgift.OnLaunchGiftListener;

public interface TorvaTecService
{
	String getExtraData();

	String getGameUID();

	boolean checkTorvaTec();

	void sendTorvaTec(TorvaTecData data);

	void regListener(OnLaunchGiftListener listener);

	void setGameUID(String uid);

	void showView();

}
