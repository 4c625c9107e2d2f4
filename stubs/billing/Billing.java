// Stand-in for the billing service that takes the SDK's orders (a payment service, not rebuilt). It answers each
// order on the main looper: unpaid, or invalid when the order names no goods or no signed-in user. Only a test's own
// call to setAnswer gives another answer; nothing in the SDK or the example calls it.
package billing;

import android.os.Handler;
import android.os.Looper;

public final class Billing {
    public static final int PAID = 0;
    /** The user did not pay. */
    public static final int UNPAID = 2;
    /** The order lacks its goods or its user. */
    public static final int INVALID = 3;

    /** Hears the answer to one order. */
    public interface Callback {
        void onResult(int code, String msg);
    }

    private static volatile int answer = UNPAID;

    private Billing() {
    }

    /** Tests only: the answer to the next valid orders (UNPAID again to undo). */
    public static void setAnswer(int code) {
        answer = code;
    }

    /** Takes an order of the given kind (buyGoods, recharge) for goods in a game zone, for a user. */
    public static void pay(String kind, String zoneId, String goods, String openId, final Callback callback) {
        final int code;
        final String msg;
        if (goods == null || goods.isEmpty() || openId == null || openId.isEmpty()) {
            code = INVALID;
            msg = kind + ": no goods or no user";
        } else {
            code = answer;
            msg = kind + " " + goods + " zone " + zoneId + (code == PAID ? ": paid" : ": not paid");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, msg);
            }
        });
    }
}
