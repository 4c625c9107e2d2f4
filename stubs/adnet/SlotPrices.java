/* Stand-in part shared by the ad network stand-ins (ad services, not rebuilt): the price each network's ad slot bids. */
package adnet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What a network's ad slot (the unit id a request names) bids, in cents of cpm, as the network's own
 * console sets it. A stand-in builds each ad of a request with the price of the request's slot; a slot
 * with no price set bids 0.
 */
public final class SlotPrices {
    private static final Map<String, Integer> CENTS = new ConcurrentHashMap<>();

    private SlotPrices() {
    }

    /** Sets the slot's bid, in cents of cpm. */
    public static void set(String unitId, int cents) {
        CENTS.put(unitId, cents);
    }

    public static int cents(String unitId) {
        Integer cents = unitId == null ? null : CENTS.get(unitId);
        return cents == null ? 0 : cents;
    }
}
