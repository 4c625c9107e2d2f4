package app.torvatec;

import app.torvatec.data.TorvaTecData;

public class TorvaTecHelper
{
	public static String getExtraData()
	{
		if (TorvaTecApi.getInstance().getService() == null)
		{
			return "";
		}
		return TorvaTecApi.getInstance().getService().getExtraData();
	}

	public static String getGameUID()
	{
		if (TorvaTecApi.getInstance().getService() == null)
		{
			return "";
		}
		return TorvaTecApi.getInstance().getService().getGameUID();
	}

	public static void sendTorvaTec(TorvaTecData data)
	{
		if (TorvaTecApi.getInstance().getService() == null)
		{
			return;
		}
		TorvaTecApi.getInstance().getService().sendTorvaTec(data);
	}
}
