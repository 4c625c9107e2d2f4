/*
 * Receives identifier results, records oaid and udid in the shared DeviceIdState, and forwards
 * each result through EventDispatcher under its own event index together with the application
 * context.
 */
package app.device.info;

import android.content.Context;
import android.text.TextUtils;

public final class DeviceIdCallback implements IdFetcher.IdResultListener {
    private final DeviceIdState idState;
    private final Context context;
    private final long requestId;

    DeviceIdCallback(DeviceIdState state, Context context, long requestId) {
        if (context == null) {
            throw new NullPointerException("context could not be null");
        } else {
            this.idState = state;
            // Holds the application context instead of the caller's, and a null context fails here
            // rather than at dispatch.
            this.context = context.getApplicationContext();
            this.requestId = requestId;
        }
    }

    @Override
    public void onOaidLoaded(String oaid) {
        this.idState.oaid = oaid;
        // A request id of -1 means the state is still updated but nothing is dispatched.
        if (this.requestId != -1L) {
            EventDispatcher.dispatch(0x02000003, 0, this.requestId, oaid, this.context);
        }

    }

    @Override
    public void onUdidLoaded(String udid) {
        this.idState.udid = udid;
        if (this.requestId != -1L) {
            EventDispatcher.dispatch(0x02000005, 0, this.requestId, udid, this.context);
        }

    }

    @Override
    public void onAaidLoaded(String adid) {
        // The aaid is not stored, and null or empty values are not dispatched, unlike oaid and
        // udid.
        if (this.requestId != -1L && !TextUtils.isEmpty(adid)) {
            EventDispatcher.dispatch(0x02000001, 0, this.requestId, adid, this.context);
        }

    }
}
