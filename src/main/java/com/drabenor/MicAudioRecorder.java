/*
 * Reads 10 ms blocks of 1920 16-bit samples from a stereo 96 kHz AudioRecord and treats each block
 * as four channels at 48 kHz. For each block it estimates the talker's direction, beamforms toward
 * the front or the back, resamples to 16 kHz and streams the result as 16-bit PCM into an
 * NlsClient. Callers run init, then startRec, which starts recording and a worker thread running
 * run; stopRec ends that loop, waits for the thread and frees the native handles run created. The
 * worker counts voiced frames per side in frontCount and backCount, and processAsrResult reads
 * those counts when a recognition result arrives.
 */
package com.drabenor;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.alibaba.idst.nls.realtime.NlsClient;
import com.alibaba.idst.nls.realtime.internal.protocol.NlsResponse;
import com.twirling.audio.AudioCapture;

import java.io.FileOutputStream;

public class MicAudioRecorder implements Runnable {

    private AudioCapture audioCapture_asr;
    private AudioRecord audioRecord;
    private NlsClient client;

    static final int SAMPLE_RATE_ASR = 16000;
    static final int CAPTURE_CH = 4;
    static final int FRAME_LENGTH_IN_MS = 10;
    static final int SAMPLE_RATE_MIC = 48000;
    static final float TARGET_DIRECTION_FRONT = 0;
    static final float TARGET_DIRECTION_BACK = 180.0f;
    public static final boolean FRONT_SIDE = true;
    public static final boolean BACK_SIDE = false;
    /**
     * 480 samples per channel for 10 ms at 48 kHz; asrFrameSize below works out to 160 at 16 kHz.
     */
    int micFrameSize = SAMPLE_RATE_MIC * FRAME_LENGTH_IN_MS / 1000;
    int asrFrameSize = SAMPLE_RATE_ASR * FRAME_LENGTH_IN_MS / 1000;
    private long doa_ptr, beam_ptr, resample_ptr;


    /**
     * Sized from micFrameSize = 480: sounddata and audioInput hold 1920 values (480 frames of four
     * channels), reaudioOutput holds 960, and audioOutputput and sounddataFrame hold 320 (480 / 3
     * * 2).
     */
    short[] sounddata = new short[micFrameSize * 4];
    float[] audioInput = new float[micFrameSize * 4];
    float[] reaudioOutput = new float[micFrameSize * 2];
    float[] audioOutputput = new float[micFrameSize / 3 * 2];

    short[] sounddataFrame = new short[micFrameSize / 3 *2];

    private long startTime;

    private FileOutputStream beamfileStream;
    private boolean enablePcmDebug = false;
    private String filePath;

    /**
     * Written by startRec and stopRec and polled by the worker loop; volatile makes the false set
     * in stopRec visible to the worker so its loop ends.
     */
    private volatile boolean recording = false;
    private Thread workerThread;

    // voiced frame counts per side, used to decide where the speaker is
    public float frontCount = 0;
    public float backCount = 0;
    /**
     * currentSide is the side from the latest counts and lastSide is the side being held; isFirst
     * makes the next processAsrResult call seed lastSide from currentSide.
     */
    private boolean currentSide = true;
    private boolean lastSide = true;
    public final static float DIGITAL_GAIN = 1.0f;
    private boolean isFirst = true;
    private long bytesReceived = 0;

    public MicAudioRecorder(NlsClient nlsClient){
        this.client = nlsClient;
    }

    /**
     * Turns on the PCM dump, so run opens filePath and writes each 320-byte output frame to it.
     */
    public MicAudioRecorder(NlsClient nlsClient, String filePath){
        this(nlsClient);
        this.filePath = filePath;
        enablePcmDebug = true;
    }

    /**
     * Create the audio recorder and the audio processing library.
     */
    public void init(){
        // This is twice the 48 kHz processing rate, in stereo, so one read of 1920 samples covers
        // 10 ms and is split as four channels of 480 samples.
        int sampleRateInHz           = SAMPLE_RATE_MIC * 2;    // 96000Hz
        int channelConfig            = AudioFormat.CHANNEL_IN_LEFT | AudioFormat.CHANNEL_IN_RIGHT;
        int audioFormat              = AudioFormat.ENCODING_PCM_16BIT;
        int bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        audioRecord  = new AudioRecord (MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, audioFormat, bufferSize);
        audioCapture_asr = new AudioCapture();
    }

    /**
     * Start the doa & noise reduce.
     */
    public void startRec() {
        // recording is set before the thread starts so that the first check in run's loop passes.
        recording = true;
        audioRecord.startRecording();
        startTime = System.currentTimeMillis();
        workerThread = new Thread(this);
        workerThread.start();
    }

    /**
     * Stop the doa & noise reduce.
     */
    public void stopRec() {
        recording = false;
        audioRecord.stop();
        // The join is skipped when stopRec runs on the worker itself, because a thread joining
        // itself would wait forever; an interrupt during the wait restores the interrupt flag and
        // continues to the releases.
        if (workerThread != null && workerThread != Thread.currentThread()) {
            try {
                workerThread.join();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }

        // The debug stream is opened in run, so it stays null if the worker never got that far; a
        // failed close is rethrown unchecked.
        if (enablePcmDebug && beamfileStream != null) {
            try {
                beamfileStream.close();
            } catch (Exception ex) {
                throw new RuntimeException("close file failed!", ex);
            }
        }

        // The native handles are created on the worker thread in run(); the wait above lets that
        // loop exit before these releases.
        audioCapture_asr.doaRelease(doa_ptr);
        audioCapture_asr.beamformingRelease(beam_ptr);
        audioCapture_asr.resamplerRelease(resample_ptr);
    }

    /**
     * Process the asr result and judge whether the user give his voice come from front.
     * @param result recognition result
     * @return true if the voice is taken as coming from the front side
     */
    public boolean processAsrResult(NlsResponse result) {
        boolean tempResult = false;
        // The side with more voiced frames wins and a tie counts as back, so with both counts at
        // zero the result is back.
        if(frontCount > backCount){
            currentSide = FRONT_SIDE;
        } else {
            currentSide = BACK_SIDE;
        }
        // After a reset, the first call takes the current side as the held side, so it cannot be
        // overruled on that call.
        if (isFirst) {
            lastSide = currentSide;
            isFirst = false;
        }

        // Only an end time of -1 keeps the counts running; any other value falls through to the
        // last branch, which resets them.
        if(result.getEndTime() == -1) {
            tempResult = true;
        }
        // Example: front 12 and back 15 give back, but 27 is below 30, so with an end time of -1
        // and a held side of front, front is returned and kept.
        if(frontCount + backCount < 30 && currentSide != lastSide
                && tempResult) {
            // doa错误切换
            currentSide = lastSide;
        } else if (tempResult) {
            lastSide = currentSide;
        }
        else {
            // Returns the held side, then clears both counts and sets isFirst so the next result
            // starts counting from zero.
            currentSide = lastSide;
            frontCount = backCount = 0;
            isFirst = true;
        }
        return currentSide;
    }

    @Override
    public void run() {
        if (enablePcmDebug) {
            try {
                beamfileStream = new FileOutputStream(filePath);
            } catch (Exception ex) {
                throw new RuntimeException("Failed to write file!", ex);
            }
        }

        // The native handles are created here on the worker thread once per run, after the debug
        // file is opened; doaSet and resamplerSet follow their inits.
        doa_ptr = audioCapture_asr.doaInit(0, micFrameSize, CAPTURE_CH, SAMPLE_RATE_MIC, 0.058f, false);
        beam_ptr = audioCapture_asr.beamformingInit(0, micFrameSize, CAPTURE_CH, SAMPLE_RATE_MIC, 0.058f, false);
        resample_ptr = audioCapture_asr.resamplerInit(2, asrFrameSize, SAMPLE_RATE_ASR);
        audioCapture_asr.doaSet(doa_ptr, CAPTURE_CH);
        audioCapture_asr.resamplerSet(resample_ptr);

        // Gathers output bytes so the client receives 640-byte chunks, two 320-byte frames each,
        // which is one send per 20 ms.
        byte[] voiceBuffer = new byte[640];
        int voiceOffset = 0;
        while (recording) {
            audioRecord.read(sounddata, 0, micFrameSize * 4);
            byte[] bytestosend = new byte[asrFrameSize * 2];

            // Divides each 16-bit sample by 32768 to get a float in [-1, 1), keeping the
            // interleaved layout.
            for (int i = 0; i < micFrameSize * 4; i = i + 4) {
                audioInput[i] = sounddata[i + 0] / 32768.0f;
                audioInput[i + 1] = sounddata[i + 1] / 32768.0f;
                audioInput[i + 2] = sounddata[i + 2] / 32768.0f;
                audioInput[i + 3] = sounddata[i + 3] / 32768.0f;
            }

            float doa;
            float vadflag;
            float[] qtm_location = new float[30];
            // The library fills qtm_location; slot 0 is read as the direction in degrees and slot
            // 5 as the voice flag.
            audioCapture_asr.doaProcess(doa_ptr, audioInput, qtm_location);
            doa = qtm_location[0];
            vadflag = qtm_location[5];
            float targetDirection = TARGET_DIRECTION_FRONT;
            // Only voiced frames change the counts and the beam target; unvoiced frames steer to
            // the front.
            if (vadflag > 0) {
                // Example: a doa of 45 counts as front and steers to 0, while 120 or -90 counts as
                // back and steers to 180.
                if (doa > -90 && doa < 90) { // front half
                    targetDirection = TARGET_DIRECTION_FRONT; // 波束期望位置
                    frontCount += 1.0f;
                } else {
                    targetDirection = TARGET_DIRECTION_BACK;
                    backCount += 1.0f;
                }

                Log.v("direction", "" + targetDirection);
            }

            // The target is set again on every frame, so the beam follows that frame's decision.
            audioCapture_asr.beamformingSet(beam_ptr, 5, -10f, targetDirection, 10f, 0.5f, 15f, 0);
            audioCapture_asr.beamformingProcess(beam_ptr, audioInput, reaudioOutput);
            audioCapture_asr.resamplerProcess(resample_ptr, reaudioOutput, audioOutputput, 2, micFrameSize, SAMPLE_RATE_ASR);
            // Converts to 16-bit with clamping, so an input of 1.0f (32768) becomes 32767 instead
            // of wrapping to -32768 in the short cast.
            for (int i = 0; i < asrFrameSize * 2; i++) {
                int tmp32 = (int) (audioOutputput[i] * 32768.0f * DIGITAL_GAIN);
                if (tmp32 > 32767) {
                    tmp32 = 32767;
                } else if (tmp32 < -32768) {
                    tmp32 = -32768;
                }

                sounddataFrame[i] = (short) tmp32;
            }
            // take every second sample as little-endian 16-bit PCM
            int j = 0;
            // Takes the even-indexed samples 0, 2, … 318 (160 samples) and writes the low byte and
            // then the high byte of each, filling the 320-byte bytestosend.
            for (int i = 0; i < asrFrameSize * 2; ) {
                bytestosend[i++] = (byte) (sounddataFrame[j * 2]);
                bytestosend[i++] = (byte) (sounddataFrame[j * 2] >> 8);
                j++;
            }
            // Dumps the same bytes the client receives; a write error is printed and recording
            // continues.
            if (enablePcmDebug) {
                int offset = 0;
                try {
                    beamfileStream.write(bytestosend, offset, bytestosend.length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                offset += bytestosend.length;
            }
            // left buffer
            int emptyLength = voiceBuffer.length - voiceOffset;
            // Example with 640 bytes: the first frame fits (320 < 640) and sets voiceOffset to
            // 320; the second frame exactly fills the remaining 320, the buffer is sent and
            // voiceOffset returns to 0 with nothing carried over.
            if (bytestosend.length < emptyLength) {
                System.arraycopy(bytestosend, 0, voiceBuffer, voiceOffset, bytestosend.length);
                voiceOffset += bytestosend.length;
            } else {
                System.arraycopy(bytestosend, 0, voiceBuffer, voiceOffset, emptyLength);

                // sdk send
                client.sendUserVoice(voiceBuffer);

                // Any bytes beyond the full buffer start the next chunk at offset 0.
                voiceOffset = 0;
                int restToSend = bytestosend.length - emptyLength;
                if (restToSend > 0) {
                    System.arraycopy(bytestosend, emptyLength, voiceBuffer, 0, restToSend);
                    voiceOffset += restToSend;
                }
            }
        }
    }

    public boolean isRecording(){
        return recording;
    }

}
