package app.torvatec.data;

public class TorvaTecData
{
	public String giftType;
	public long timestamp;
	public String extraData;
}
