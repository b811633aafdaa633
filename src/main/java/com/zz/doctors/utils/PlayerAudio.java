/*
 * Plays a single audio clip through one shared MediaPlayer, routing it to the speakerphone when no
 * wired headset is plugged in. getInstance hands out a lazily created shared instance. startPlayer
 * (for a Uri or a file path) sets the audio mode, then prepares and starts the player on a new
 * thread, reporting completion as 1 and errors as -1 through PlayListener. The isPlay flag and the
 * path field record what is playing. stopPlayer and release clear them on background threads, and
 * release also drops the shared instance so the next getInstance builds a new one.
 */
package com.zz.doctors.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PlayerAudio {

    /**
     * Replaced on every start; null before the first start and after release.
     */
    private MediaPlayer mMediaPlayer;
    private AudioManager audioManager;
    private static PlayerAudio instance;
    /**
     * Set when a start is requested and cleared only by stopPlayer, release or the path overload;
     * finishing playback leaves it true.
     */
    private boolean isPlay = false;
    /**
     * Path of the clip playing, set once the player is prepared and returned by isPlayingPath;
     * empty when nothing is playing.
     */
    private String path = "";

    /**
     * Stopping runs on a new thread, so the player may still be playing when this returns; the
     * stopped player object stays until the next start replaces it.
     */
    public void stopPlayer() {
        new Thread() {
            @Override
            public void run() {
                try {
                    if (mMediaPlayer != null) {
                        path = "";
                        mMediaPlayer.stop();
                        isPlay = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isPlay = false;
                }
            }
        }.start();
    }

    /**
     * Even when release throws, the player and the shared instance are cleared, so getInstance
     * builds a new object next time.
     */
    public void release() {
        new Thread() {
            @Override
            public void run() {
                try {
                    if (mMediaPlayer != null) {
                        path = "";
                        mMediaPlayer.release();
                        isPlay = false;
                        mMediaPlayer = null;
                        instance = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isPlay = false;
                    mMediaPlayer = null;
                    instance = null;
                }
            }
        }.start();
    }

    public static PlayerAudio getInstance() {
        if (instance == null) {
            instance = new PlayerAudio();
        }
        return instance;
    }

    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * Any exception here is printed and playback still goes ahead.
     */
    private void openSpeaker(Context context) {
        try {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return isPlay;
    }

    public String isPlayingPath() {
        return path;
    }

    /**
     * Checks only a wired headset; with one plugged in, startPlayer leaves the speakerphone as it
     * is.
     */
    public static boolean isHeadsetExists(Context context) {
        AudioManager localAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return localAudioManager.isWiredHeadsetOn();

    }

    /**
     * Position in milliseconds from MediaPlayer, or 0 when no player exists.
     */
    public int getCurrentPosition() {
        int position = 0;
        if (mMediaPlayer != null) {
            position = mMediaPlayer.getCurrentPosition();
        }
        return position;

    }

    public void startPlayer(Context context, Uri uri, boolean isLoop, PlayListener listener) {
        // This overload ignores the call while isPlay is true, so a second Uri can start only
        // after stopPlayer, release or the path overload has cleared the flag.
        if (!isPlay) {
            isPlay = true;
            boolean shouldOpenSpeaker = !isHeadsetExists(context);
            if (shouldOpenSpeaker) {
                openSpeaker(context);
            } else {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
            new Thread() {
                @Override
                public void run() {
                    try {
                        mMediaPlayer = MediaPlayer.create(context, uri);
                        mMediaPlayer = new MediaPlayer();
                        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder().build());
                        context.getSystemService(Context.AUDIO_SERVICE);
                        int sessionId = audioManager.generateAudioSessionId();
                        // A negative id from generateAudioSessionId is clamped to 0.
                        mMediaPlayer.setAudioSessionId(Math.max(sessionId, 0));
                        mMediaPlayer.setDataSource(context, uri);
                        mMediaPlayer.prepare();
                        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                listener.state(1);

                            }
                        });
                        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                listener.state(-1);
                                return false;
                            }
                        });
                        // The Uri's path part becomes what isPlayingPath returns.
                        path = uri.getPath();
                        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        int cur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        // A muted music stream is raised to a third of its maximum before
                        // starting, e.g. max 15 gives 5 by integer division.
                        if (cur == 0) {
                            AudioManager mAudio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 3, 0);
                        }
                        if (mMediaPlayer != null) {
                            mMediaPlayer.setLooping(isLoop);
                            mMediaPlayer.start();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while setting up or starting is reported as -1, and isPlay
                        // stays true.
                        listener.state(-1);
                    }
                }

            }.start();

        }
    }

    /**
     * Unlike the Uri overload, this one always replaces any current playback.
     */
    public void startPlayer(Context context, String path, boolean isLoop, PlayListener listener) {
        // The sound that is playing is stopped here, not on a stop thread, so isPlay is clear
        // before the check below and no stop reaches the new player.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        this.path = "";
        isPlay = false;
        if (!isPlay) {
            isPlay = true;
            boolean shouldOpenSpeaker = !isHeadsetExists(context);
            if (shouldOpenSpeaker) {
                openSpeaker(context);
            } else {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
            // Listeners are set before the background thread begins, so errors raised once
            // playback runs reach the listener.
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    listener.state(1);

                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    listener.state(-1);
                    return false;
                }
            });
            new Thread() {
                @Override
                public void run() {
                    try {
                        File file = new File(path);
                        FileInputStream fis = new FileInputStream(file);
                        // The data source is set from a file descriptor opened on the path; the
                        // player keeps its own copy, so the stream is closed after.
                        mMediaPlayer.setDataSource(fis.getFD());
                        fis.close();
                        mMediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Nothing is prepared, so nothing is started; the caller hears of the failure.
                        listener.state(-1);
                        return;
                    }
                    // path is recorded only after prepare succeeded, so a failed start leaves it
                    // empty.
                    PlayerAudio.this.path = path;
                    mMediaPlayer.setLooping(isLoop);
                    mMediaPlayer.start();
                    // Unlike the Uri overload, the volume is checked after start; a muted stream
                    // goes to max / 3.
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int cur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (cur == 0) {
                        AudioManager mAudio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 3, 0);
                    }

                }

            }.start();

        }
    }

    /**
     * state is 1 when playback completes and -1 on any error.
     */
    public interface PlayListener {
        void state(int state);
    }
}
