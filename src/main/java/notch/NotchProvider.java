/*
 * Single lookup contract: given a Context, return the device's notch description as a NotchInfo.
 */
package notch;

import android.content.Context;

public interface NotchProvider {
    NotchInfo getNotchInfo(Context context);
}
