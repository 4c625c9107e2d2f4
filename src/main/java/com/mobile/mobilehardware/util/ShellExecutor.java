package com.mobile.mobilehardware.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 执行linux下命令
 */

public class ShellExecutor {


    private ShellExecutor() {
    }


    /**
     * The holder class is loaded only on the first call, and the JVM makes that initialization
     * thread-safe.
     */
    public static final ShellExecutor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ShellExecutor INSTANCE = new ShellExecutor();
    }


    /**
     * Runs the command in one "sh" process and returns its standard output, or null if starting or
     * running it throws. Its error output is discarded, and its output is read before waiting for
     * it, so neither pipe can fill up and stall the command.
     */
    public String execute(String command) {
        Process process = null;
        BufferedOutputStream os = null;
        BufferedInputStream is = null;
        String result = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            os = new BufferedOutputStream(process.getOutputStream());
            is = new BufferedInputStream(process.getInputStream());

            os.write("exec 2>/dev/null\n".getBytes());
            os.write(command.getBytes());
            os.write('\n');
            os.flush();
            // Closing stdin makes the shell exit after this single command, so waitFor can return.
            os.close();

            result = readStream(is);

            process.waitFor();

        } catch (Exception e) {
            // on failure the result stays null
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    /**
     * Reads in 512-byte chunks to the end of the stream, then decodes the bytes with the platform
     * charset. A null stream gives "".
     */
    private static String readStream(BufferedInputStream stream) {
        if (stream == null) {
            return "";
        }

        byte[] buffer = new byte[512];
        int len;
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            do {
                len = stream.read(buffer);
                if (len > 0)
                    out.write(buffer, 0, len);

            } while (len != -1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return out.toString();
    }

}
