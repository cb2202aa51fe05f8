/*
 * Checks that cmd 124 from the peer starts a looping ring together with a vibration, and that cmd
 * 125 stops both. The program is connected to itself through LoopBack, and Robolectric's create
 * listener captures the MediaPlayer the handler makes. Each check waits on the shadow vibrator,
 * because the handler's work runs on the main looper and is not finished when the arrive call
 * returns.
 */
package com.tencent.tws.commonbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.tencent.tws.proto.InternalRespondHead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FindMyDevHandlerTest {

    @Test
    public void findStartsRingAndVibrationAndStopEndsThem() throws Exception {
        // connect must come before arrive so sendCmd has a connected device to route to, and the
        // vibrator comes from the same application the handler uses.
        Vibrator vibrator = (Vibrator) LoopBack.connect().getSystemService(Context.VIBRATOR_SERVICE);
        // Robolectric plays no sound file: any data source is taken as a sound of default length.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // A one-element array lets the lambda hand back the player, since a lambda may only
        // capture effectively final locals.
        final MediaPlayer[] created = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> created[0] = mediaPlayer);

        LoopBack.arrive(124, new InternalRespondHead());
        LoopBack.await(() -> shadowOf(vibrator).isVibrating());
        // A repeat index of 0 makes the vibration pattern loop from its start until it is
        // cancelled.
        assertEquals(0, shadowOf(vibrator).getRepeat());
        assertTrue(created[0].isLooping());
        ShadowMediaPlayer player = shadowOf(created[0]);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        LoopBack.arrive(125, new InternalRespondHead());
        LoopBack.await(() -> !shadowOf(vibrator).isVibrating());
        // END rather than STOPPED means the handler released the player.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }
}
