/*
 * play routes each request by kind: music goes to a single MediaPlayer, effects to a shared
 * SoundPool, and voices to one MediaPlayer per key, read from the voice cache. Effects load
 * lazily: the first play of a key only starts the load, and onLoadComplete plays it once it is
 * ready. Stream ids and players are kept by key, so stop and the volume setters can reach what is
 * still playing. The public methods synchronize on the player, and the enabled flag turns play
 * into a no-op.
 */
package sound;

import cache.MediaCache;
import debug.DebugLogger;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the game's sounds by kind: 0 music (a raw resource, one at a time), 1 effects (raw
 * resources, several at once) and 2 voices (files in the voice cache). A key names the resource
 * or the cached file.
 */
public class SoundPlayer implements SoundPool.OnLoadCompleteListener {
    private final Context context;
    /**
     * At most eight effect streams play at the same time.
     */
    private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(8).build();
    /**
     * Key to SoundPool sound id, stored as soon as loading starts so that later plays reuse the
     * same load.
     */
    private final Map<String, Integer> effectSounds = new HashMap<>();
    /**
     * Key to the stream of its latest play; a new play replaces the entry, so stop reaches only
     * that newest stream.
     */
    private final Map<String, Integer> effectStreams = new HashMap<>();
    private final Map<String, MediaPlayer> voices = new HashMap<>();
    private MediaPlayer music;
    private float soundVolume = 1f;
    private float effectVolume = 1f;
    private float voiceVolume = 1f;
    private boolean enabled = true;

    public SoundPlayer(Context context) {
        this.context = context;
        soundPool.setOnLoadCompleteListener(this);
    }

    public void play(int type, String key) {
        play(type, key, false);
    }

    public synchronized void play(int type, String key, boolean loop) {
        if (!enabled) {
            return;
        }
        if (type == 2) {
            playVoice(key);
            return;
        }
        // getIdentifier returns 0 when res/raw holds no resource named exactly as the key.
        int resId = context.getResources().getIdentifier(key, "raw", context.getPackageName());
        if (resId == 0) {
            DebugLogger.log("No sound: " + key);
        } else if (type == 0) {
            // Releases the previous music first, so only one track ever plays.
            stop(0, null);
            music = MediaPlayer.create(context, resId);
            music.setLooping(loop);
            music.setVolume(soundVolume, soundVolume);
            music.start();
        } else if (effectSounds.containsKey(key)) {
            // Arguments are left and right volume, priority 1, loop 0 (play once) and normal rate
            // 1.
            effectStreams.put(key, soundPool.play(effectSounds.get(key), effectVolume, effectVolume, 1, 0, 1f));
        } else {
            // Played once loaded, in onLoadComplete
            effectSounds.put(key, soundPool.load(context, resId, 1));
        }
    }

    private void playVoice(String key) {
        // Any voice still playing under the same key is released first, keeping one player per
        // key.
        stop(2, key);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(MediaCache.getVoiceFile(context, key).getPath());
            // prepare reads the cached file synchronously; if the file is missing or unreadable
            // the IOException path releases the player and stores nothing.
            player.prepare();
        } catch (IOException e) {
            DebugLogger.log("No voice: " + key + " " + e);
            player.release();
            return;
        }
        player.setVolume(voiceVolume, voiceVolume);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer done) {
                // Once the voice ends its player is released and dropped from voices.
                stop(2, key);
            }
        });
        player.start();
        voices.put(key, player);
    }

    @Override
    public synchronized void onLoadComplete(SoundPool pool, int soundId, int status) {
        for (Map.Entry<String, Integer> sound : effectSounds.entrySet()) {
            // Status 0 means the load succeeded; the whole map is scanned because it is indexed by
            // key, not by sound id.
            if (sound.getValue() == soundId && status == 0) {
                // Re-enters the synchronized play on the same lock; this time the key is in
                // effectSounds, so the sound plays instead of loading again.
                play(1, sound.getKey());
            }
        }
    }

    /** Stops the sound of this kind with this key, or all of the kind when the key is null. */
    public synchronized void stop(int type, String key) {
        // Music ignores the key, since there is only one track.
        if (type == 0 && music != null) {
            music.release();
            music = null;
        } else if (type == 1) {
            for (String playing : keys(effectStreams, key)) {
                // remove hands back the stream id, so the entry is cleared and the stream is
                // stopped in one step.
                soundPool.stop(effectStreams.remove(playing));
            }
        } else if (type == 2) {
            for (String playing : keys(voices, key)) {
                voices.remove(playing).release();
            }
        }
    }

    private static List<String> keys(Map<String, ?> playing, String key) {
        if (key == null) {
            // Returns a copy so that entries can be removed while the loop walks the keys.
            return new ArrayList<>(playing.keySet());
        }
        return playing.containsKey(key) ? Collections.singletonList(key) : Collections.emptyList();
    }

    public void stopAll() {
        stop(0, null);
        stop(1, null);
        stop(2, null);
    }

    /** Sound off stops all that plays and plays nothing until it is on again. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            stopAll();
        }
    }

    public synchronized void setSoundVolume(float volume) {
        soundVolume = volume;
        if (music != null) {
            music.setVolume(volume, volume);
        }
    }

    public synchronized void setEffectVolume(float volume) {
        effectVolume = volume;
        // Adjusts only the streams still recorded; new plays pick up effectVolume.
        for (int stream : effectStreams.values()) {
            soundPool.setVolume(stream, volume, volume);
        }
    }

    public synchronized void setVoiceVolume(float volume) {
        voiceVolume = volume;
        for (MediaPlayer voice : voices.values()) {
            voice.setVolume(volume, volume);
        }
    }
}
