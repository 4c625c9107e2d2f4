package com.lannevel.adx.sdk.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.TestExchange;
import com.lannevel.adx.sdk.ad.video.DrawVideoPlayer;
import com.lannevel.adx.sdk.impl.LiquidAdManagerImpl;

import cn.jzvd.Jzvd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.LocalBackend;

/** A draw ad from the exchange renders its video card once; its action button is a click on the ad. */
@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdImplTest {
    @After
    public void stop() {
        LocalBackend.stop();
    }

    private static LiquidDrawVideoAd load(LiquidAdManagerImpl adx) throws Exception {
        List<LiquidDrawVideoAd> loaded = new ArrayList<>();
        adx.loadDrawVideoAd(new LiquidAdSlot.Builder().setSlotId(4001).build(), new LiquidDrawVideoAd.DrawVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }

            @Override
            public void onLoad(List<LiquidDrawVideoAd> ads) {
                loaded.addAll(ads);
            }
        });
        TestExchange.await(() -> !loaded.isEmpty());
        return loaded.get(0);
    }

    @Test
    public void drawAdRendersItsCardAndReportsClicks() throws Exception {
        LiquidDrawVideoAd ad = load(TestExchange.start(RuntimeEnvironment.getApplication()));
        List<String> events = new ArrayList<>();
        ad.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onAdClicked(View view, int type) {
                events.add("click " + type);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                events.add("rendered");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }
        });
        ad.render();
        ad.render();
        View view = ad.getView();
        assertNotNull(view);
        assertEquals(ad.getTitle(), ((TextView) view.findViewById(R.id.adx_draw_title)).getText().toString());
        TextView action = view.findViewById(R.id.adx_draw_action_detail);
        assertEquals("立即查看 >", action.getText().toString());
        assertTrue(action.isSelected());
        action.performClick();

        assertEquals(List.of("rendered", "click 1"), events);
    }

    @Test
    public void drawVideoReplaysCompletesAndGivesWayToASecondAd() throws Exception {
        LiquidAdManagerImpl adx = TestExchange.start(RuntimeEnvironment.getApplication());
        LiquidDrawVideoAd first = load(adx);
        LiquidDrawVideoAd second = load(adx);
        first.render();
        second.render();
        DrawVideoPlayer player = first.getView().findViewById(R.id.adx_draw_player);
        first.startVideo();
        shadowOf(Looper.getMainLooper()).idle();
        first.getView().findViewById(R.id.adx_draw_replay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        player.onCompletion();
        assertEquals(Jzvd.STATE_AUTO_COMPLETE, player.state);

        second.startVideo();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Jzvd.STATE_NORMAL, player.state);
        assertSame(second.getView().findViewById(R.id.adx_draw_player), Jzvd.CURRENT_JZVD);
    }

    @Test
    public void destroyWhileTheVideoPlaysReleasesThePlayer() throws Exception {
        LiquidDrawVideoAd ad = load(TestExchange.start(RuntimeEnvironment.getApplication()));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad.getVideoUrl()),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        ad.render();
        DrawVideoPlayer player = ad.getView().findViewById(R.id.adx_draw_player);
        ad.startVideo();
        shadowOf(Looper.getMainLooper()).idle();
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        TestExchange.await(() -> player.state == Jzvd.STATE_PREPARED);
        ad.getView().findViewById(R.id.adx_draw_open_detail).performClick();
        ad.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(Jzvd.CURRENT_JZVD);
    }
}
