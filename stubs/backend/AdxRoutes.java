// Stand-in for the ad exchange's server (an ad service that is not rebuilt): the paths of com.lannevel.adx.sdk, each
// answered from the request's own fields.
package backend;

import com.lannevel.adx.sdk.base.AesParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Iterator;
import java.util.UUID;

public final class AdxRoutes {
    private static final String[] SOURCES = {"tt", "gdt", "ks", "ssp", "vv", "op", "hw", "pdd"};

    private AdxRoutes() {
    }

    public static void register() {
        // The config of the requesting app: an app id per network, made from its package; a debug ("dev") app
        // gives no device ids to the networks; its slots as the console sets them (stubs/adnet/exchange-slots.json).
        LocalBackend.register("/adx/config", req -> {
            JSONObject body = req.json();
            String pkg = body.optString("pkg");
            JSONObject ids = new JSONObject();
            for (String source : SOURCES) {
                String id = source + "-" + Integer.toHexString(pkg.hashCode());
                ids.put(source, "pdd".equals(source) ? id + "&" + pkg : id);
            }
            JSONObject data = new JSONObject().put("app_ids", ids).put("forbid_perm", body.optBoolean("dev"));
            File settings = new File("stubs/adnet/exchange-slots.json");
            JSONObject console = settings.exists() ? new JSONObject(new String(Files.readAllBytes(settings.toPath()),
                    StandardCharsets.UTF_8)).optJSONObject(pkg) : null;
            for (Iterator<String> keys = console == null ? Collections.emptyIterator() : console.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, console.get(key));
            }
            return new JSONObject().put("code", 1).put("data", data);
        });
        // Bids for the slot: "count" of the exchange's own ads, each with an image and a video under this server.
        LocalBackend.register("/adx/ad", req -> {
            JSONObject body = req.json();
            long slotId = body.optLong("slot_id");
            String base = req.base();
            JSONArray bids = new JSONArray();
            for (int i = 0; i < Math.max(0, body.optInt("count", 1)); i++) {
                String uuid = UUID.randomUUID().toString().replace("-", "");
                long adId = Math.abs((uuid + slotId).hashCode());
                JSONObject asset = new JSONObject()
                        .put("img", new JSONObject().put("url", base + "/adx/creative/" + adId + ".png"))
                        .put("title", body.optString("ad_type") + " ad " + adId)
                        .put("data", "slot " + slotId)
                        .put("duration", 15)
                        .put("logo_url", base + "/adx/creative/" + adId + "-logo.png")
                        .put("video_url", base + "/adx/creative/" + adId + ".mp4");
                bids.put(new JSONObject().put("uuid", uuid).put("slot_id", slotId).put("action", 1)
                        .put("slot_wait_time", body.optLong("wait_time"))
                        .put("ad_system", "ownflow")
                        .put("extra_info", body.optString("source"))
                        .put("click_url", base + "/adx/landing/" + adId)
                        .put("admnative", new JSONObject().put("ad_id", adId).put("assets", new JSONArray().put(asset))));
            }
            return new JSONObject().put("code", bids.length() > 0 ? 1 : 0).put("bids", bids);
        });
        // The pictures the bids name, each a placeholder of one solid shape: the creative a blue disc, its logo an
        // orange square, the landing page a green bar. A video is not served.
        LocalBackend.register("/adx/creative/", req -> {
            if (!req.path.endsWith(".png")) throw new FileNotFoundException(req.path);
            return req.path.endsWith("-logo.png") ? LocalBackend.picture(96, 96, 0xFFFF8800, 8, 8, 80, 80, false)
                    : LocalBackend.picture(360, 640, 0xFF2255CC, 30, 170, 300, 300, true);
        });
        LocalBackend.register("/adx/landing/", req -> LocalBackend.picture(360, 640, 0xFF22AA44, 0, 0, 360, 120, false));
        // An app control is open for a named key.
        LocalBackend.register("/adx/control", req -> new JSONObject().put("code", 1)
                .put("open", !req.json().optString("key").isEmpty()));
        // Log-service credentials of the requested type, valid for an hour, wrapped as the request was.
        LocalBackend.register("/adx/confme", req -> {
            String plain = AesParser.decrypt(req.json().optString("data"));
            if (plain.isEmpty()) return new JSONObject().put("code", 0).put("msg", "bad data");
            String type = new JSONObject(plain).optString("sls_type");
            long now = System.currentTimeMillis() / 1000;
            JSONObject creds = new JSONObject().put("access_key_id", type + "-" + Long.toHexString(now))
                    .put("access_key_secret", UUID.randomUUID().toString().replace("-", ""))
                    .put("token", UUID.randomUUID().toString())
                    .put("current_time", now).put("token_expire_time", 3600);
            return new JSONObject().put("code", 1).put("data", AesParser.encrypt(creds.toString()));
        });
    }
}
