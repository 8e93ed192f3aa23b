/*
 * Robolectric tests of the app's sound calls on bridge: music and voices through MediaPlayer,
 * effects through a SoundPool, volume updates and the sound on/off dialog. Before each test, every
 * MediaPlayer the code creates is recorded in players in creation order, so state(i) reads the
 * shadow state of the i-th player made, and END there means that player was released.
 */
package com.alnovo.bunal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import cache.MediaCache;

public class SoundTest extends AppTest {
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void listenToPlayers() {
        // Robolectric rejects a data source it has no media info for, so every source gets a 60000
        // ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private State state(int player) {
        return shadowOf(players.get(player)).getState();
    }

    @Test
    public void musicPlaysRawSoundOneAtATime() {
        // The upper-case name still resolves to R.raw.tone, so the sound name is matched without
        // regard to case.
        bridge.playSound("TONE", true);
        assertEquals(R.raw.tone, shadowOf(players.get(0)).getSourceResId());
        assertEquals(State.STARTED, state(0));
        assertTrue(players.get(0).isLooping());

        // The first player is not reused: player 0 is released and a new player 1 starts, not
        // looping.
        bridge.playSound("tone", false);
        assertEquals(State.END, state(0));
        assertEquals(State.STARTED, state(1));
        assertEquals(false, players.get(1).isLooping());
    }

    @Test
    public void effectsPlayOnceLoadedAtEffectVolume() {
        // The pool is reached through the private fields soundPlayer and soundPool, so renaming
        // either field breaks this test.
        Object soundPlayer = ReflectionHelpers.getField(bridge, "soundPlayer");
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(soundPlayer, "soundPool"));
        // This request comes before the load is reported, yet two playbacks result, the first at
        // volume 1.
        bridge.playEffect("TONE");
        pool.notifyResourceLoaded(R.raw.tone, true);
        bridge.updateEffectVolume("0.5");
        bridge.playEffect("tone");

        List<ShadowSoundPool.Playback> plays = pool.getResourcePlaybacks(R.raw.tone);
        assertEquals(2, plays.size());
        assertEquals(1f, plays.get(0).leftVolume, 0f);
        assertEquals(0.5f, plays.get(1).leftVolume, 0f);
    }

    @Test
    public void voicesPlayCachedFilesAndStopByKey() throws Exception {
        serve();
        // Loading the voice URL in the web client makes the app cache the file, and the test waits
        // until that file exists.
        client.onLoadResource(null, activity.getBaseUrl() + "voice/v.mp3");
        await(MediaCache.getVoiceFile(activity, "voice/v.mp3")::exists);

        bridge.playVoice("voice/v.mp3");
        // w.mp3 was never loaded, yet it still gets player 1, which starts.
        bridge.playVoice("voice/w.mp3");
        assertEquals(DataSource.toDataSource(MediaCache.getVoiceFile(activity, "voice/v.mp3").getPath()),
                shadowOf(players.get(0)).getDataSource());
        bridge.stopVoice("voice/v.mp3");
        assertEquals(State.END, state(0));
        assertEquals(State.STARTED, state(1));
        bridge.stopVoiceAll();
        assertEquals(State.END, state(1));
    }

    @Test
    public void volumesApplyNowAndLater() {
        bridge.playSound("tone", true);
        bridge.playVoice("voice/v.mp3");
        // The new volumes reach players already running (music 0.3, voice 0.4) and also the voice
        // player made afterwards.
        bridge.updateSoundVolume("0.3");
        bridge.updateVoiceVolume("0.4");
        bridge.playVoice("voice/w.mp3");
        assertEquals(0.3f, shadowOf(players.get(0)).getLeftVolume(), 0f);
        assertEquals(0.4f, shadowOf(players.get(1)).getLeftVolume(), 0f);
        assertEquals(0.4f, shadowOf(players.get(2)).getLeftVolume(), 0f);

        // stopSound also releases voice player 2, not only the music.
        bridge.stopSound();
        assertEquals(State.END, state(0));
        assertEquals(State.END, state(2));
    }

    @Test
    public void soundDialogTurnsSoundOffAndOn() {
        bridge.playSound("tone", true);
        // The negative button turns sound off: the music is released and the next playSound
        // creates no player.
        bridge.changeSound();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(State.END, state(0));
        bridge.playSound("tone", true);
        assertEquals(1, players.size());

        bridge.changeSound();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        bridge.playSound("tone", true);
        assertEquals(State.STARTED, state(1));
    }
}
