package app.device.info;

/** Fetches the vendor advertising and device ids; the results come through the listener. */
final class IdFetcher {

    interface IdResultListener {
        void onOaidLoaded(String oaid);

        void onUdidLoaded(String udid);

        void onAaidLoaded(String aaid);
    }
}
