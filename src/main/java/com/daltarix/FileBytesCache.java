/*
 * Caches whole-file contents per path. load finds or creates a FileEntry while holding the cache
 * lock, then reads outside it. Each entry locks itself, so a file is read once while other callers
 * for the same path wait. A failed read leaves bytes null, so the next load tries again; clear
 * drops every entry.
 */
package com.daltarix;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

class FileBytesCache {
	HashMap<String, FileEntry> entries = new HashMap<String, FileEntry>();

	public synchronized void clear() {
		entries.clear();
	}

	public byte[] load(String path) {
		FileEntry e;
		synchronized (this) {
			e = entries.get(path);
			if (e == null) {
				e = new FileEntry(path);
				entries.put(path, e);
			}
		}
		return e.read();
	}

	class FileEntry {
		String path;
		byte[] bytes;

		FileEntry(String path) {
			this.path = path;
		}

		public synchronized byte[] read() {
			if (bytes != null)
				return bytes;
			FileInputStream fs = null;
			try {
				File f = new File(path);
				fs = new FileInputStream(f);
				// The buffer is sized from the file length before reading; if the stream ends
				// early, the rest of the buffer stays zero-filled.
				int len = (int) f.length();
				bytes = new byte[len];
				int pos = 0;
				while (pos < len) {
					int addLen = fs.read(bytes, pos, len - pos);
					if (addLen == -1)
						break;
					pos += addLen;
				}
			} catch (Exception e) {
				// Clearing here means a later read retries instead of returning a partial buffer.
				bytes = null;
			} finally {
				if (fs != null) {
					try {
						fs.close();
					} catch (IOException e) {

					}
				}
			}
			return bytes;
		}
	}
}
