// Stand-in for the ad engine's resource loader (it fetched a page's resources for the script
// runtime). Here the resources are local files: a load counts the readable ones and hands the count
// to the page as the variable named by the listener id, at once when active, else on resume().
package com.ads.sdk.loader;

import android.content.Context;

import com.ads.sdk.script.ScriptViewManager;

import java.io.File;
import java.util.ArrayList;

public class ResourceLoader {
    private final ScriptViewManager manager;
    private final ArrayList<Runnable> pending = new ArrayList<>();
    private boolean paused;
    private boolean stopped;

    public ResourceLoader(Context context, ScriptViewManager manager) {
        this.manager = manager;
    }

    public void load(String listenerId, String[] paths, boolean active) {
        if (active && !paused && !stopped) {
            run(listenerId, paths);
        } else {
            pending.add(() -> run(listenerId, paths));
        }
    }

    private void run(String listenerId, String[] paths) {
        int found = 0;
        for (String p : paths) {
            if (new File(p).canRead()) {
                found++;
            }
        }
        manager.callJs(listenerId, String.valueOf(found));
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        stopped = false;
        while (!pending.isEmpty()) {
            pending.remove(0).run();
        }
    }

    public void stop() {
        stopped = true;
        pending.clear();
    }
}
