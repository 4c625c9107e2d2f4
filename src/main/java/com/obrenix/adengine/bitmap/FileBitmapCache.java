/*
 * Keeps whole file contents in memory, one entry per path, until clear empties the map. getBytes
 * finds or creates the entry under the cache lock but reads the file outside it, so different
 * paths load in parallel while the entry's own lock stops two threads reading the same file twice.
 */
package com.obrenix.adengine.bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 文件内容缓存类, 按路径缓存文件的字节数据
 */
class FileBitmapCache {
    HashMap<String, FileEntry> entries = new HashMap<String, FileEntry>();

    public void clear() {
        synchronized (this) {
            entries.clear();
        }
    }

    public byte[] getBytes(String path) {
        FileEntry e;
        synchronized (this) {
            e = entries.get(path);
            // A failed read leaves the entry with null bytes, so a later call for that path tries
            // the file again.
            if (e == null) {
                e = new FileEntry(path);
                entries.put(path, e);
            }
        }
        return e.load();
    }

    class FileEntry {
        byte[] bytes;
        String path;

        FileEntry(String path) {
            this.path = path;
        }

        public byte[] load() {
            synchronized (this) {
                if (this.bytes == null) {
                    FileInputStream in = null;
                    try {
                        File f = new File(path);
                        in = new FileInputStream(f);
                        int length = (int) f.length();
                        this.bytes = new byte[length];
                        for (int idx = 0; idx < length;) {
                            int ret = in.read(bytes, idx, length - idx);
                            // A stream that ends early stops the loop; bytes not reached stay
                            // zero.
                            if (ret == -1)
                                break;
                            idx += ret;
                        }
                    } catch (Exception e) {
                        // Any failure drops the partly filled array, so callers get null.
                        this.bytes = null;
                    } finally {
                        if (in != null)
                            try {
                                in.close();
                            } catch (IOException e) {
                            }
                    }
                }
                // An empty file yields a zero-length array rather than null.
                return this.bytes;
            }
        }
    }
}
