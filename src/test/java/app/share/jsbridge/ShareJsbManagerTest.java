package app.share.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import app.share.ShareApiProxy;

import com.huix.game.ExampleActivity;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.shell.framework.web.jsbridge.a_2;

import org.joor.Reflect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareJsbManagerTest {

    @Test
    public void aPageShareReadsTheUriAndItsResultGoesBackToThePageOnce() {
        ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // The share module stands as written: it takes the calls and answers none.
        assertFalse(ShareApiProxy.getInstance().checkWXCallBack(new Intent()));

        WebView page = new WebView(game);
        game.addContentView(page, new android.view.ViewGroup.LayoutParams(100, 100));
        ShareJsbManager jsb = ShareJsbManager.getInstance();
        jsb.shareUrlToWXFriend(new a_2(page),
                Uri.parse("ysdk://share?thumbURL=http%3A%2F%2Fh%2Ft.png&pageURL=http%3A%2F%2Fh%2Fp&title=Hi&description=Come"),
                3, "cb-9", "onShareResult");
        assertEquals("http://h/p", Reflect.on(jsb).get("pageUrl"));
        assertEquals("http://h/t.png", Reflect.on(jsb).get("thumbUrl"));
        assertEquals("Come", Reflect.on(jsb).get("description"));

        ShareCallBack callback = Reflect.on(jsb).get("callback");
        ShareRet ret = new ShareRet();
        ret.shareType = ShareRet.ShareType.WXFriend;
        ret.retMsg = "ok";
        callback.onSuccess(ret);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onShareResult(3,'cb-9',{\"shareType\":\"WXFriend\",\"isFromCap\":false,\"\":\"ok\"})",
                shadowOf(page).getLastLoadedUrl());

        // The call is answered once: a second result finds no page waiting.
        page.loadUrl("about:blank");
        callback.onError(ret);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());
    }
}
