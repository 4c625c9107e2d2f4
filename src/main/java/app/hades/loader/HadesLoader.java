package app.hades.loader;

import app.hades.crypto.FileDecryptor;
import app.log.Logger2;
import app.util.download.Downloader;
import app.util.download.Downloader.DownloadListener;
import app.util.download.Downloader.DownloadTask;

import android.app.Activity;
import android.content.Context;

import com.tencent.ysdk.hadeslib.HadesManager;
import com.tencent.ysdk.shell.framework.d;

import java.io.File;
import java.net.URL;
import java.util.Map;

public class HadesLoader
{
	public HadesLoader(final String address, final String fileName, final String orderNum)
	{
		startDownload(address, fileName, orderNum);
	}

	// Writes the decrypted copy next to the original, with a "D" suffix
	private File decryptFile(File file, String orderNum)
	{
		FileDecryptor decryptor = new FileDecryptor();

		File file2 = new File(file.getAbsolutePath() + "D");
		if (file2.exists())
		{
			file2.delete();
		}

		if (decryptor.crypt(2, file, file2, orderNum))
		{
			return file2;
		}
		
		return null;
	}

	private void loadLibrary(final File file, String orderNum)
	{
		HadesManager.getInstance().setContext(getActivity());
		
		File file2 = decryptFile(file, orderNum);
		if (file2 != null)
		{
			HadesManager.getInstance().load(file2.getAbsolutePath(), orderNum);
		}
	}

	public Activity getActivity()
	{
		return d.k().b();
	}

	public Context getContext()
	{
		return d.k().e();
	}

	public static void reportEvent(String eventName, int code,
			String detail, Map<String, String> params)
	{
		Logger2.info("Hades", eventName + ":" + detail);
		ReportHelper.report(eventName, code, detail, params);
	}

	private void startDownload(final String address, final String fileName, final String orderNum)
	{
		Logger2.info("Hades","init");
		try
		{
			String savePath = this.getContext().getApplicationInfo().dataDir + "/" + fileName;
			final File file = new File(savePath);
			
			if (!file.exists())
			{
				URL url = new URL(address);
				final Downloader downloader = Downloader.getInstance();
				
				downloader.addListener(new DownloadListener(){
					@Override
					public void onDownloadStart(DownloadTask task) {}
					
					@Override
					public void onDownloadComplete(DownloadTask task) {
						if (task.savePath.equals(savePath) || file.exists()){
							loadLibrary(file, orderNum);
							downloader.removeListener(this);
						}
					}
				});

				downloader.download(url, savePath, fileName);
			}
			else
			{
				loadLibrary(file, orderNum);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
