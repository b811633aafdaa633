/*
 * Plain holder for one recording: the audio file path, its length in seconds as reported by the
 * recorder's finish callback, and a per-item played flag.
 */
package com.zz.audior;

/**
 * 描述 音频实体类
 */

public class Tb_AudioRecorder {
    private String audioFilePath;
    /**
     * Whole seconds; the list adapter turns this into the bar width and the label text.
     */
    private int audioLength;
    /**
     * Both constructors start this as false. The list screen tracks playing rows in its own
     * Boolean list instead.
     */
    private boolean isPlayer;//每个条目是否点击

    public Tb_AudioRecorder() {
        isPlayer = false;
    }

    public Tb_AudioRecorder(String audioFilePath, int audioLength) {
        isPlayer = false;
        this.audioFilePath = audioFilePath;
        this.audioLength = audioLength;
    }

    public boolean isPlayer() {
        return isPlayer;
    }

    public void setPlayer(boolean player) {
        isPlayer = player;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }
}
