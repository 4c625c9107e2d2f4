package app.torvatec;

import app.torvatec.data.TorvaTecData;

public class TorvaTecHelper
{
	public static String getExtraData()
	{
		if (TorvaTecApi.getInstance().service == null)
		{
			return "";
		}
		return TorvaTecApi.getInstance().service.getExtraData();
	}

	public static String getGameUID()
	{
		if (TorvaTecApi.getInstance().service == null)
		{
			return "";
		}
		return TorvaTecApi.getInstance().service.getGameUID();
	}

	public static void sendTorvaTec(TorvaTecData data)
	{
		if (TorvaTecApi.getInstance().service == null)
		{
			return;
		}
		TorvaTecApi.getInstance().service.sendTorvaTec(data);
	}
}
