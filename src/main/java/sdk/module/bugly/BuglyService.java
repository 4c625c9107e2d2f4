/*
 * Contract through which BuglyApi hands a crash listener to the crash module.
 */
package sdk.module.bugly;

import com.tencent.ysdk.module.bugly.BuglyListener;

public interface BuglyService {
    void setBuglyListener(BuglyListener listener);
}
