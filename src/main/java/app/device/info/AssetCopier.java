/*
 * Copies each top-level asset whose name ends with a given extension into a new temporary file and
 * returns an array of those file paths. The third handler argument supplies the suffix, and a
 * prefix string is prepended unless the suffix already starts with it. An IOException on one asset
 * is printed and that asset is skipped, while its temp file stays on disk.
 */
package app.device.info;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

final class AssetCopier extends EventDispatcher.EventHandler {
    @Override
    protected Object invoke(int res0, long res0Long, String suffix, Object newObjectRef) throws Throwable {
        AssetManager assetManager = AppContextHolder.getInstance().getContext().getAssets();
        String ext = suffix;
        // suffix must be non-null; startsWith on null throws NullPointerException.
        if (!suffix.startsWith((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))) {
            ext = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}) + suffix;
        }
        // list("") returns only the names at the root of the assets folder, not nested entries.
        String[] assets = assetManager.list("");
        ArrayList<String> filePaths = new ArrayList<>();
        for (int i = 0; i < assets.length; i++) {
            if (assets[i].endsWith(ext)) {
                String assetName = assets[i];
                // createTempFile creates the empty file in the default temp directory right away,
                // before any copying.
                String filePath = File.createTempFile((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), "").getAbsolutePath();
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    try {
                        is = assetManager.open(assetName);
                        fos = new FileOutputStream(filePath);
                        long copied = StreamUtils.copy(is, fos);
                        // An empty asset copies zero bytes and is left out of the result, though
                        // its temp file remains.
                        if (copied > 0) {
                            filePaths.add(filePath);
                        }
                    } finally {
                        StreamUtils.closeQuietly(is);
                        StreamUtils.closeQuietly(fos);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] paths = new String[filePaths.size()];
        return filePaths.toArray(paths);
    }
}
