// Stand-in for the SDK's own back end (a server that is not rebuilt): the config paths, served by LocalBackend.
package backend;

import app.device.info.HexUtils;
import app.util.codec.HexCodec;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The config paths of the SDK's back end. The server keeps, per app id, an sdk_conf and a payload
 * (setConfig, setPayload).
 * /conf/get_conf: the sdk_conf of the app named by openappid.
 * /conf/get_ysdk_update_conf: the app's sdk_conf as text and, when the app has a payload that the
 * SDK's soMd5 does not name yet, dex_info {url, md5, main}: the payload encrypted with AES/CFB (zero
 * IV, each 1024-byte piece on its own) under the key main (hex, derived from app id and SDK version),
 * md5 being the encrypted file's MD5 and url its place under /conf/files/.
 */
public final class ConfigRoutes {
    private static final Map<String, JSONObject> CONFIGS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> PAYLOADS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private ConfigRoutes() {
    }

    public static void register() {
        LocalBackend.register("/conf/get_conf", ConfigRoutes::getConf);
        LocalBackend.register("/conf/get_ysdk_update_conf", ConfigRoutes::updateConf);
        LocalBackend.register("/conf/files/", request -> {
            byte[] file = FILES.get(request.path.substring(request.path.lastIndexOf('/') + 1));
            if (file == null) {
                throw new FileNotFoundException(request.path);
            }
            return new LocalBackend.Download(file);
        });
    }

    public static void setConfig(String appId, JSONObject sdkConf) {
        CONFIGS.put(appId, sdkConf);
    }

    public static void setPayload(String appId, byte[] payload) {
        PAYLOADS.put(appId, payload);
    }

    static JSONObject getConf(LocalBackend.Request request) throws Exception {
        String appId = request.param("openappid");
        if (appId.isEmpty()) {
            return new JSONObject().put("ret", 1).put("msg", "no openappid");
        }
        JSONObject conf = CONFIGS.get(appId);
        return new JSONObject().put("ret", 0).put("msg", "success")
                .put("data", new JSONObject().put("sdk_conf", conf == null ? new JSONObject() : conf));
    }

    static JSONObject updateConf(LocalBackend.Request request) throws Exception {
        String appId = request.param("appid");
        if (appId.isEmpty()) {
            return new JSONObject().put("ret", 1).put("msg", "no appid");
        }
        JSONObject conf = CONFIGS.get(appId);
        JSONObject data = new JSONObject().put("patch_info", "").put("sdk_conf", conf == null ? "" : conf.toString());
        byte[] payload = PAYLOADS.get(appId);
        if (payload != null) {
            String main = HexUtils.toHex(md5((appId + "|" + request.param("sdk_version")).getBytes("UTF-8")));
            byte[] file = encrypt(payload, main);
            String name = HexUtils.toHex(md5(file));
            if (!name.equals(request.param("soMd5"))) {
                FILES.put(name, file);
                data.put("dex_info", new JSONObject().put("main", main).put("md5", name)
                        .put("url", request.base() + "/conf/files/" + name).toString());
            }
        }
        return new JSONObject().put("ret", 0).put("msg", "success")
                .put("time", String.valueOf(System.currentTimeMillis() / 1000)).put("data", data);
    }

    private static byte[] encrypt(byte[] plain, String hexKey) throws Exception {
        byte[] key = HexCodec.toBytes(hexKey);
        Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int at = 0; at < plain.length; at += 1024) {
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            out.write(cipher.doFinal(Arrays.copyOfRange(plain, at, Math.min(plain.length, at + 1024))));
        }
        return out.toByteArray();
    }

    private static byte[] md5(byte[] data) throws Exception {
        return MessageDigest.getInstance("MD5").digest(data);
    }
}
