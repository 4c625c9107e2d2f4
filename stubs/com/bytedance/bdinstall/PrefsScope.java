// Stand-in for ByteDance device register "bdinstall" (not served by any registry): which scopes a stored setting is kept per.
package com.bytedance.bdinstall;

public interface PrefsScope {
    boolean isUserScoped();

    boolean isProcessScoped();

    boolean isChannelScoped();
}
