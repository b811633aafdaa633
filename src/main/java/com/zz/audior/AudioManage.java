package com.zz.audior;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Records voice messages from the microphone into AAC files in one folder. prepareAudio() starts
 * a new file, release() ends it; while recording, the status listener gets the level and the
 * elapsed time every 100 ms.
 */
public class AudioManage {

    private static final String TAG = "AudioManage";
    private static final long UPDATE_INTERVAL = 100;

    private static AudioManage sInstance;

    private String mDir;
    private MediaRecorder mRecorder;
    private String mCurrentFilePath;
    private long mStartTime;
    private AudioStateListener mStateListener;
    private OnAudioStatusUpdateListener mStatusListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mUpdateStatus = new Runnable() {
        @Override
        public void run() {
            if (mRecorder == null) {
                return;
            }
            if (mStatusListener != null) {
                int amplitude = mRecorder.getMaxAmplitude();
                double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
                mStatusListener.onUpdate(db, SystemClock.elapsedRealtime() - mStartTime);
            }
            mHandler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    private AudioManage(String dir) {
        mDir = dir;
    }

    /** The recorder, writing into dir (made if missing). */
    public static synchronized AudioManage getInstance(String dir) {
        if (sInstance == null) {
            sInstance = new AudioManage(dir);
        } else {
            sInstance.mDir = dir;
        }
        return sInstance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        mStateListener = listener;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        mStatusListener = listener;
    }

    /** Starts recording into a new file; the state listener is told once recording runs. */
    public void prepareAudio() {
        release();
        try {
            File dir = new File(mDir);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            mCurrentFilePath = new File(dir, UUID.randomUUID() + ".aac").getAbsolutePath();
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mCurrentFilePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "recording could not start", e);
            release();
            return;
        }
        mStartTime = SystemClock.elapsedRealtime();
        if (mStateListener != null) {
            mStateListener.wellPrepared();
        }
        mHandler.postDelayed(mUpdateStatus, UPDATE_INTERVAL);
    }

    /** Ends the recording; the file stays at getCurrentFilePath(). */
    public void release() {
        mHandler.removeCallbacks(mUpdateStatus);
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stopped right after starting: no audio was written
            Log.w(TAG, "recording stopped before any audio", e);
        }
        mRecorder.release();
        mRecorder = null;
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }

    public interface AudioStateListener {
        void wellPrepared();
    }

    public interface OnAudioStatusUpdateListener {
        /** db: the input level; time: milliseconds recorded so far. */
        void onUpdate(double db, long time);
    }
}
