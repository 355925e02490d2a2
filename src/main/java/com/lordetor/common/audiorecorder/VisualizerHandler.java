/*
 * Turns an amplitude into one of four visualizer levels (0, 0.2, 0.6 or 1) after dividing it by
 * 100, and writes that level into the first slot of both buffers the DbmHandler base supplies;
 * stop ends rendering and swallows any exception.
 */
package com.lordetor.common.audiorecorder;

import com.cleveroad.audiovisualization.DbmHandler;

public class VisualizerHandler extends DbmHandler<Float> {

    // 音频动态

    @Override
    protected void onDataReceivedImpl(Float amplitude, int layersCount,
                                      float[] dbLevelsBuffer, float[] fftDataBuffer) {

        Float baseLevel = amplitude.floatValue() / (float) 100;

        // Example: an amplitude of 65 gives 0.65, which falls in (0.6, 0.7] and becomes 0.6.
        if(baseLevel <= 0.5){
            baseLevel = 0f;
        }else {
            if(baseLevel > 0.5 && baseLevel <= 0.6){
                baseLevel = 0.2f;
            }else if(baseLevel > 0.6 && baseLevel <= 0.7){
                baseLevel = 0.6f;
            }else if(baseLevel > 0.7){
                baseLevel = 1f;
            }
        }

        try {
            dbLevelsBuffer[0] = baseLevel;
            fftDataBuffer[0] = baseLevel;

        }catch (Exception e){

        }
    }

    public void stop(){
        try{
            calmDownAndStopRendering();
        }catch (Exception e){

        }

    }

}
