package app.util.download;

import app.device.info.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files on a background thread and tells the listeners when a download starts and when
 * its file is complete. A failed download leaves no file and is not announced as complete.
 */
public class Downloader {
    private static final Downloader instance = new Downloader();
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static Downloader getInstance() {
        return instance;
    }

    public void addListener(DownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public void download(final URL url, final String savePath, final String name) {
        final DownloadTask task = new DownloadTask(url, savePath, name);
        executor.execute(() -> run(task));
    }

    private void run(DownloadTask task) {
        for (DownloadListener l : listeners) {
            l.onDownloadStart(task);
        }
        File target = new File(task.savePath);
        File tmp = new File(task.savePath + ".tmp");
        try {
            URLConnection conn = task.url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn instanceof HttpURLConnection && ((HttpURLConnection) conn).getResponseCode() / 100 != 2) {
                return;
            }
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                StreamUtils.copy(in, out);
            }
            if (!tmp.renameTo(target)) {
                return;
            }
        } catch (Exception e) {
            tmp.delete();
            return;
        }
        for (DownloadListener l : listeners) {
            l.onDownloadComplete(task);
        }
    }

    public interface DownloadListener {
        void onDownloadStart(DownloadTask task);

        void onDownloadComplete(DownloadTask task);
    }

    public static class DownloadTask {
        public final URL url;
        public final String savePath;
        public final String name;

        DownloadTask(URL url, String savePath, String name) {
            this.url = url;
            this.savePath = savePath;
            this.name = name;
        }
    }
}
