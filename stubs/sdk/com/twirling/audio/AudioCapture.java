// Stand-in for Twirling's AudioCapture (com.twirling.audio), a native microphone-array library. Plain versions
// of its three stages on interleaved float samples: voice activity (out[5] = 1 when the frame's level is over
// -40 dBFS; direction out[0] is always 0, the front, as the array geometry is unknown), beamforming (the
// channels' mean, written to both output channels) and resampling (each output frame the mean of its input frames).
// Handles are indexes of the channel counts kept per instance.
package com.twirling.audio;

import java.util.ArrayList;
import java.util.List;

public class AudioCapture {
    /** Per handle: the channels in. */
    private final List<Integer> handles = new ArrayList<>();

    private long handle(int channels) {
        handles.add(channels);
        return handles.size();
    }

    public long doaInit(int mode, int frameSize, int channels, int sampleRate, float micDistance, boolean debug) {
        return handle(channels);
    }

    public long beamformingInit(int mode, int frameSize, int channels, int sampleRate, float micDistance, boolean debug) {
        return handle(channels);
    }

    public long resamplerInit(int channels, int outFrameSize, int outSampleRate) {
        return handle(channels);
    }

    public void doaSet(long handle, int channels) {
    }

    public void resamplerSet(long handle) {
    }

    public void beamformingSet(long handle, int a, float b, float direction, float c, float d, float e, int f) {
    }

    public void doaProcess(long handle, float[] in, float[] out) {
        double sum = 0;
        for (float v : in) sum += v * v;
        out[0] = 0;
        out[5] = Math.sqrt(sum / Math.max(1, in.length)) > 0.01 ? 1 : 0;
    }

    public void beamformingProcess(long handle, float[] in, float[] out) {
        int ch = handles.get((int) handle - 1);
        for (int f = 0; f < in.length / ch && 2 * f + 1 < out.length; f++) {
            float sum = 0;
            for (int c = 0; c < ch; c++) sum += in[f * ch + c];
            out[2 * f] = out[2 * f + 1] = sum / ch;
        }
    }

    public void resamplerProcess(long handle, float[] in, float[] out, int channels, int inFrames, int outSampleRate) {
        int outFrames = out.length / channels;
        for (int k = 0; k < outFrames; k++) {
            int from = k * inFrames / outFrames, to = Math.max(from + 1, (k + 1) * inFrames / outFrames);
            for (int c = 0; c < channels; c++) {
                float sum = 0;
                for (int f = from; f < to; f++) sum += in[f * channels + c];
                out[k * channels + c] = sum / (to - from);
            }
        }
    }

    public void doaRelease(long handle) {
    }

    public void beamformingRelease(long handle) {
    }

    public void resamplerRelease(long handle) {
    }
}
