// Stand-in for Cleveroad's DbmHandler (an audio visualization feed, not served): only the members this app calls.
package com.cleveroad.audiovisualization;

public abstract class DbmHandler<T> {

    /** Fills the visualizer's dB and FFT buffers from one piece of audio data. */
    protected abstract void onDataReceivedImpl(T data, int layersCount, float[] dbLevelsBuffer, float[] fftDataBuffer);

    /** No renderer is attached in this stand-in, so there is nothing to calm down or stop. */
    protected void calmDownAndStopRendering() {
    }
}
