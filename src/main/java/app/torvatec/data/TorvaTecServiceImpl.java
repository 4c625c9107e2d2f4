package app.torvatec.data;

import sdk.module.BaseModule;
import app.belvenix.BelveNixManager;
import app.torvatec.TorvaTecService;
import app.log.Logger2;

import android.text.TextUtils;

import com.tencent.ysdk.module.launchgift.OnLaunchGiftListener;

public class TorvaTecServiceImpl extends BaseModule implements TorvaTecService
{
	private String gameUID = "";
	private String extraData = "";
	private boolean launchFromYYB = false;
	private OnLaunchGiftListener giftListener;

	public TorvaTecServiceImpl()
	{
		name = "torvaTec";
	}

	@Override
	public String getExtraData()
	{
		return extraData;
	}

	@Override
	public String getGameUID()
	{
		return gameUID;
	}

	@Override
	public boolean checkTorvaTec() {
		Logger2.info("YSDK_LAUNCH_GIFT",
				"checkTorvaTec isLaunchFromYYB:" + launchFromYYB);
		return launchFromYYB;
	}

	@Override
	public void initialize() {
		super.initialize();
	}

	@Override
	public void sendTorvaTec(final TorvaTecData torvaTecData) {
		if (torvaTecData != null) {
			launchFromYYB = true;
			extraData = torvaTecData.extraData;
		}
		try {
			if (giftListener != null && torvaTecData != null) {
				Logger2.info("YSDK_LAUNCH_GIFT",
						"TorvaTec send to game success: onTorvaTecListener is calling ");
				giftListener
						.notifyTorvaTec(torvaTecData.giftType,
								torvaTecData.timestamp,
								torvaTecData.extraData);
				Logger2.info("YSDK_LAUNCH_GIFT",
						"TorvaTec send to game success: onTorvaTecListener is called ");
			} else {
				Logger2.error(
						"YSDK_LAUNCH_GIFT",
						"TorvaTec send to game has Exception: onTorvaTecListener is Null or torvaTecData is Null");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger2.error("YSDK_LAUNCH_GIFT",
					"TorvaTec send to game has Exception:"
							+ e.getMessage());
		}
	}

	@Override
	public void regListener(OnLaunchGiftListener listener) {
		this.giftListener = listener;
		Logger2.info("YSDK_LAUNCH_GIFT",
				"regOnTorvaTecListener success :" + listener.toString());
	}

	@Override
	public void setGameUID(String uid) {
		gameUID = uid;
	}

	@Override
	public void showView()
	{
		if (TextUtils.isEmpty(getGameUID()))
		{
			Logger2.error("YSDK_DOCTOR",
					"showTorvaTecView send to sdk with extraData uid is null");
		} else {
			Logger2.info("YSDK_LAUNCH_GIFT",
					"showTorvaTecView send to sdk with extraData uid:"
							+ getGameUID());
		}

		BelveNixManager.getInstance().performFeature("torvaTec");

		launchFromYYB = false;
	}
}
