package com.lannevel.adx.sdk.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.TestExchange;
import com.lannevel.adx.sdk.impl.LiquidAdManagerImpl;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.ad.KsSplashAdWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.LocalBackend;

/** A splash from the exchange counts down from its wait time; the skip button ends it. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdImplTest {
    @After
    public void stop() {
        LocalBackend.stop();
    }

    private static LiquidSplashAd load() throws Exception {
        LiquidAdManagerImpl adx = TestExchange.start(RuntimeEnvironment.getApplication());
        List<LiquidSplashAd> loaded = new ArrayList<>();
        adx.loadSplashAd(new LiquidAdSlot.Builder().setSlotId(3001).build(), new LiquidSplashAd.SplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }

            @Override
            public void onLoad(LiquidSplashAd ad) {
                loaded.add(ad);
            }
        }, 0);
        TestExchange.await(() -> !loaded.isEmpty());
        return loaded.get(0);
    }

    /** Records the splash's events by name. */
    private static void listen(LiquidSplashAd ad, List<String> events) {
        ad.setInteractionListener(new LiquidSplashAd.InteractionListener() {
            @Override
            public void onAdClick(View view) {
                events.add("click");
            }

            @Override
            public void onAdShow(View view) {
                events.add("show");
            }

            @Override
            public void onAdSkip() {
                events.add("skip");
            }

            @Override
            public void onAdTimeOver() {
                events.add("timeover");
            }
        });
    }

    @Test
    public void splashCountsDownAndSkips() throws Exception {
        List<String> events = new ArrayList<>();
        LiquidSplashAd ad = load();
        listen(ad, events);
        View view = ad.getView();
        TextView jump = view.findViewById(R.id.splash_jump_button);
        assertEquals("跳过 5", jump.getText().toString());
        assertNotNull(ad.getUuid());
        jump.performClick();

        assertEquals(List.of("show", "skip"), events);
        assertTrue(ShadowLog.getLogsForTag(ReportHandler.TAG).stream().anyMatch(l -> l.msg.startsWith("adx_skip")));
    }

    @Test
    public void anExchangeSplashRendersThroughTheUnionWrapper() throws Exception {
        KsSplashAdWrapper wrapper = new KsSplashAdWrapper("adx");
        wrapper.setLiquidSplashAd(load());
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        assertTrue(wrapper.render(container));
        assertNotNull(container.getChildAt(0).findViewById(R.id.splash_jump_button));
    }

    @Test
    public void aSkipTapInTheLastSecondSkipsOnce() throws Exception {
        List<String> events = new ArrayList<>();
        LiquidSplashAd ad = load();
        listen(ad, events);
        TextView jump = ad.getView().findViewById(R.id.splash_jump_button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals("跳过 1", jump.getText().toString());
        jump.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(List.of("show", "skip"), events);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void splashShowsTheExchangesPicture() throws Exception {
        View view = load().getView();
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        ImageView image = view.findViewById(R.id.splash_image);
        // the exchange's creative: a blue disc in the middle of the picture
        TestExchange.await(() -> image.getDrawable() instanceof BitmapDrawable
                && middle(((BitmapDrawable) image.getDrawable()).getBitmap()) == 0xFF2255CC);
    }

    private static int middle(Bitmap picture) {
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }
}
