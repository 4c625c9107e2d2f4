/*
 * Bridges share requests from web pages to ShareApiProxy and sends the outcome back to the page.
 * Each public share method passes the bridge, the request URI and the callback identifiers to
 * prepareShare. prepareShare stores them, copies the share fields from the URI query and registers
 * the result forwarder before the proxy call. On cancel, error or success, handleShareResult
 * builds a JSON payload, hands it once to the stored bridge, then clears the pending callback.
 * Only one request is tracked at a time, so a new request overwrites the callback data of the
 * previous one.
 */
package app.share.jsbridge;

import app.log.Logger2;
import app.share.ShareApiProxy;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.shell.framework.web.jsbridge.a_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与js进行交互。
 */
public class ShareJsbManager {

    private static ShareJsbManager instance;

    /**
     * Set once in the constructor. When it is false, shareApi and callback stay null and every
     * share call stops in checkEnabled before using them.
     */
    public boolean enabled;

    /**
     * Name, id and type of the pending request. They are cleared after a result is delivered.
     */
    private String callbackName;
    private String callbackId;
    private int shareType;
    private a_2 jsBridge;
    private ShareApiProxy shareApi;
    /**
     * Share content from the latest request's URI. Any query parameter that is absent leaves its
     * field null.
     */
    private String thumbUrl;
    private String pageUrl;
    private String title;
    private String description;
    private String extInfo;

    private ShareCallbackForwarder callback;

    private ShareJsbManager() {

        enabled = com.tencent.ysdk.shell.framework.g.a_2.a("", true);

        if (enabled) {
            Logger2.i("ShareJSBManager", "ShareJSBManager is enable");
            shareApi = ShareApiProxy.getInstance();
            callback = new ShareCallbackForwarder();
        } else {
            Logger2.i("ShareJSBManager", "ShareJSBManager is closed");
        }
    }

    private boolean checkEnabled() {
        if (!enabled) {
            Logger2.w("ShareJSBManager is closed ,set Config Enable first.");
        }
        return enabled;
    }

    /**
     * The whole method is synchronized, so lazy creation needs no volatile field.
     */
    public synchronized static ShareJsbManager getInstance() {
        if (instance == null) {
            instance = new ShareJsbManager();
        }
        return instance;
    }

    /**
     * All three outcomes reach the same handler, so the page can tell them apart only from the
     * ShareRet fields in the payload.
     */
    private class ShareCallbackForwarder implements ShareCallBack {

        @Override
        public void onCancel(ShareRet ret) {
            handleShareResult(ret);
        }

        @Override
        public void onError(ShareRet ret) {
            handleShareResult(ret);
        }

        @Override
        public void onSuccess(ShareRet ret) {
            handleShareResult(ret);
        }
    }

    private synchronized void handleShareResult(ShareRet ret) {
        // Without a bridge, or with an empty name or id, no page is waiting and the result is
        // dropped. This also drops any further result once one has been delivered and the fields
        // cleared.
        if (jsBridge != null && !TextUtils.isEmpty(callbackName) && !TextUtils.isEmpty(callbackId)) {

            JSONObject json = new JSONObject();
            try {

                json.put("shareType", ret.shareType.name());
                json.put("isFromCap", ret.isFromCap);

                json.put("", ret.retCode);
                json.put("", ret.extInfo);
                json.put("", ret.retMsg);

            } catch (JSONException e) {
                // If a put fails, the partly filled JSON is still sent, so the waiting page gets a
                // reply.
                e.printStackTrace();
            }
            jsBridge.a(callbackName, shareType, callbackId, json.toString());

            // 重置
            callbackName = null;
            shareType = 0;
            callbackId = null;
        }
    }

    /**
     * The argument order differs from the public methods: name comes before id, and the bridge
     * comes last. Both ids are strings, so a swapped pair still compiles.
     */
    private boolean prepareShare(String callbackName, String callbackId,
                              int shareType, Uri uri, a_2 jsBridge) {
        if (!checkEnabled()) {
            return false;
        }

        // Stored before the share call, so a result that arrives during that call is routed to
        // this request.
        this.callbackName = callbackName;
        this.shareType = shareType;
        this.callbackId = callbackId;
        this.jsBridge = jsBridge;

        // 设置分享信息，供分享功能使用
        this.thumbUrl = uri.getQueryParameter("thumbURL");
        // getQueryParameter returns null for a missing key. For example, a query holding only
        // title=Hi gives title "Hi" and leaves thumbUrl, pageUrl and description null.
        this.pageUrl = uri.getQueryParameter("pageURL");
        this.title = uri.getQueryParameter("title");
        this.description = uri.getQueryParameter("description");
        this.extInfo = uri.getQueryParameter("");

        // 注册分享结果回调
        shareApi.regShareCallBack(callback);
        return true;
    }


    /**
     * Synchronized on the same lock as handleShareResult, so setting up a new request cannot
     * interleave with delivering a result.
     */
    public synchronized void shareUrlToWXTimeline(a_2 jsBridge, Uri data,
                                                  int shareType, String callbackId, String callbackName) {
        // A false return means the manager is disabled: nothing is stored, nothing is shared and
        // the page gets no reply.
        if (!prepareShare(callbackName, callbackId, shareType, data, jsBridge)) {
            return;
        }

        // 给朋友圈发送Url分享
        shareApi.shareURLToWXTimeline(thumbUrl, pageUrl, title, description,
                extInfo);
    }

    public synchronized void shareUrlToWXFriend(a_2 jsBridge, Uri data,
                                                int shareType, String callbackId, String callbackName) {
        if (!prepareShare(callbackName, callbackId, shareType, data, jsBridge)) {
            return;
        }

        // 给微信好友发送Url分享
        shareApi.shareURLToWXFriend(thumbUrl, pageUrl, title, description,
                extInfo);

    }

    public synchronized void shareUrlToQZone(a_2 jsBridge, Uri data,
                                             int shareType, String callbackId, String callbackName) {
        if (!prepareShare(callbackName, callbackId, shareType, data, jsBridge)) {
            return;
        }

        // 发布Qzone分享
        shareApi.shareURLToQZone(thumbUrl, pageUrl, title, description,
                extInfo);

    }

    public synchronized void shareUrlToQQFriend(a_2 jsBridge, Uri data,
                                                int shareType, String callbackId, String callbackName) {
        if (!prepareShare(callbackName, callbackId, shareType, data, jsBridge)) {
            return;
        }

        // 给手Q好友发送Url分享
        shareApi.shareURLToQQFriend(thumbUrl, pageUrl, title, description,
                extInfo);
    }

}
