/*
 * Maps each channel choice to its Android AudioFormat input mask, and any value other than MONO
 * yields the stereo mask.
 */
package com.lordetor.common.audiorecorder.model;

import android.media.AudioFormat;

public enum AudioChannel {

    STEREO, MONO;

    public int getChannel() {
        switch (this) {
            case MONO:
                return AudioFormat.CHANNEL_IN_MONO;
            default:
                return AudioFormat.CHANNEL_IN_STEREO;
        }
    }
}
