/*
 * Maps each source choice to its MediaRecorder audio source constant, and any value other than
 * CAMCORDER falls back to the microphone.
 */
package com.lordetor.common.audiorecorder.model;

import android.media.MediaRecorder;

/**
 * 音源设置
 */
public enum AudioSource {

    MIC, CAMCORDER;

    public int getSource() {
        switch (this) {
            case CAMCORDER:
                return MediaRecorder.AudioSource.CAMCORDER;
            default:
                return MediaRecorder.AudioSource.MIC;
        }
    }
}
