/*
 * Adds a hex digest of the app's first signing certificate to the collector's JSON. collect reads
 * the package's signatures through PackageManager, hashes the bytes of the first one with
 * MessageDigest and hex-encodes the result with HexUtils. A missing package is reported through
 * ExceptionReporter. A missing signature, empty bytes or a digest failure simply leave the key
 * out, and collect still returns true.
 */
package app.device.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.bytedance.bdinstall.ExceptionReporter;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

class SignatureHashProvider extends BaseInfoCollector {
    private final Context context;

    @Override
    protected boolean collect(JSONObject json) throws JSONException {
        PackageManager pm = context.getPackageManager();
        PackageInfo pInfo = null;

        try {
            // GET_SIGNATURES fills the signatures array; only index 0 is hashed, so other signers
            // of a multi-signer package are ignored.
            pInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionReporter.report(e);
        }

        String signatureHash = null;
        if (pInfo != null && pInfo.signatures != null && pInfo.signatures.length > 0) {
            Signature first = pInfo.signatures[0];
            if (first != null) {
                byte[] bytes = first.toByteArray();
                if (bytes != null && bytes.length != 0) {
                    try {
                        // An unsupported algorithm name makes getInstance throw; the catch
                        // swallows it and signatureHash stays null.
                        MessageDigest digest = MessageDigest.getInstance("");
                        digest.update(bytes);
                        signatureHash = HexUtils.toHex(digest.digest());
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        if (signatureHash != null) {
            json.put("", signatureHash);
        }
        return true;
    }

    SignatureHashProvider(Context context) {
        super(true, false);
        this.context = context;
    }
}
