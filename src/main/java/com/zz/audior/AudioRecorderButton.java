/*
 * Drives the shared AudioManage recorder from touch events on this button and decides what becomes
 * of each recording. A press resets state, installs a prepared callback and calls prepareAudio,
 * and mRecording and the start time are set only when that callback fires. Moves update the cancel
 * intent. An up or cancel event releases the recorder and hands the result to finishRecording,
 * which deletes cancelled or short files and reports the rest in whole seconds.
 */
package com.zz.audior;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import java.io.File;

/**
 * Press-to-talk button: holding it records a voice message, releasing it finishes the message,
 * and sliding the finger up off the button before releasing cancels it. A finished message of at
 * least two seconds is handed to the {@link AudioFinishRecorderListener}.
 */
public class AudioRecorderButton extends AppCompatButton {

    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";
    private static final String TEXT_WANT_CANCEL = "松开手指，取消发送";
    /**
     * Minimum length in milliseconds: a recording of 1999 ms is deleted, while one of 2000 ms or
     * more is kept and reported.
     */
    private static final long MIN_TIME = 2000;

    private final AudioManage mAudioManage;
    private AudioFinishRecorderListener mListener;
    /**
     * Set only by the prepared callback, so it stays false if prepareAudio fails to start the
     * recorder; moves are then ignored and the up event skips finishRecording.
     */
    private boolean mRecording;
    private boolean mWantToCancel;
    /**
     * Taken in the prepared callback, after the recorder has started, rather than at touch-down.
     */
    private long mStartTime;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is the fallback.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // AudioManage is a single shared instance, and each button's construction points it at
        // this VoiceCache folder.
        mAudioManage = AudioManage.getInstance(new File(dir, "VoiceCache").getPath());
        setText(TEXT_NORMAL);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mRecording = false;
                mWantToCancel = false;
                // Clears any level listener left by another user of the shared recorder, because
                // this button does not use levels.
                mAudioManage.setOnAudioStatusUpdateListener(null);
                mAudioManage.setOnAudioStateListener(() -> {
                    mRecording = true;
                    mStartTime = SystemClock.elapsedRealtime();
                    setText(TEXT_RECORDING);
                });
                mAudioManage.prepareAudio();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRecording) {
                    // Recomputed on every move, so sliding back onto the button before lifting the
                    // finger restores sending.
                    mWantToCancel = isOutside(event.getX(), event.getY());
                    setText(mWantToCancel ? TEXT_WANT_CANCEL : TEXT_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The recorder is stopped before finishRecording reads the file path, so the file
                // is complete by then.
                mAudioManage.release();
                if (mRecording) {
                    // ACTION_CANCEL, sent when the system takes the gesture away, always counts as
                    // a cancel whatever the finger position.
                    finishRecording(event.getAction() == MotionEvent.ACTION_CANCEL || mWantToCancel);
                }
                mRecording = false;
                setText(TEXT_NORMAL);
                break;
            default:
                break;
        }
        return true;
    }

    private void finishRecording(boolean cancel) {
        // Example: ready at 10000 ms and up at 13700 ms gives 3700 ms, which passes MIN_TIME and
        // is reported as 3 seconds by integer division.
        long time = SystemClock.elapsedRealtime() - mStartTime;
        String path = mAudioManage.getCurrentFilePath();
        if (cancel || time < MIN_TIME) {
            new File(path).delete();
            if (!cancel) {
                Toast.makeText(getContext(), "录音时间过短", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (mListener != null) {
            mListener.onFinish((int) (time / 1000), path);
        }
    }

    /** Off the button sideways, or more than 50 dp above it. */
    private boolean isOutside(float x, float y) {
        // 50 dp converted to pixels for the screen density, for example 150 px at density 3.
        float cancelDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        // y is measured from the button's top edge and only its upper bound is checked, so a
        // finger below the button still counts as inside.
        return x < 0 || x > getWidth() || y < -cancelDistance;
    }

    public interface AudioFinishRecorderListener {
        void onFinish(int seconds, String filePath);
    }
}
