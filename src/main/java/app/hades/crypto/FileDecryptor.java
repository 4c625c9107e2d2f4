package app.hades.crypto;

import app.util.codec.HexCodec;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileDecryptor
{
	private byte[] deriveKey(String hex)
	{
		return HexCodec.toBytes(hex);
	}

	public boolean crypt(int mode, File input, File output, String orderNum)
	{
		if (mode == Cipher.ENCRYPT_MODE || mode == Cipher.DECRYPT_MODE)
		{
			FileChannel inChannel = null;
			FileChannel outChannel = null;
			try
			{
				Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
				byte[] aesKey = deriveKey(orderNum);
				inChannel = new RandomAccessFile(input, "r").getChannel();
				outChannel = new RandomAccessFile(output, "rw").getChannel();
				AlgorithmParameterSpec params = new IvParameterSpec(new byte[cipher.getBlockSize()]);
				cipher.init(mode, new SecretKeySpec(aesKey, "AES"), params);
				ByteBuffer buffer = ByteBuffer.allocate(1024);
				
				// Every 1024-byte chunk is finished separately, so each starts again from the zero IV
				while (inChannel.read(buffer) != -1)
				{
					buffer.flip();
					int length = buffer.remaining();
					byte[] chunk = new byte[length];
					buffer.get(chunk, 0, length);
					
					ByteBuffer byteBuffer = ByteBuffer.wrap(cipher.doFinal(chunk));
					outChannel.write(byteBuffer);
					buffer.clear();
				}
				return true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
			finally
			{
				try
				{
					if (inChannel != null)
						inChannel.close();
					if (outChannel != null)
						outChannel.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		return false;
	}
}
