/*
 * Runs one streaming recognition session and turns its results into a transcript labelled by
 * speaker side. startRecognizing builds a request, starts an NlsClient and starts a
 * MicAudioRecorder that feeds it audio. Recognition callbacks store each sentence's latest text in
 * displayMap by sentence id and label it with the side that processAsrResult reports. Each
 * callback then rebuilds the whole transcript for the registered OnNlsListener. stopRecognizing,
 * or the client's own stop callback, tears down the recorder, and the working flag limits that to
 * once per session.
 */
package com.drabenor;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.idst.nls.realtime.NlsClient;
import com.alibaba.idst.nls.realtime.NlsListener;
import com.alibaba.idst.nls.realtime.StageListener;
import com.alibaba.idst.nls.realtime.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.realtime.internal.protocol.NlsResponse;

import java.util.LinkedHashMap;
import java.util.Map;

public class NlsUtil {

    public static final String APPKEY = "YOUR_APPKEY";

    private NlsClient mNlsClient;

    private Context context;

    private MicAudioRecorder micAudioRecorder;

    /**
     * LinkedHashMap keeps sentences in the order they first arrived, while later results for the
     * same id replace the text in place.
     */
    private Map<Integer, DisplayItem> displayMap = new LinkedHashMap<Integer, DisplayItem>();
    private int sentenceId = 0;

    private boolean working = false;

    private OnNlsListener onNlsListener;

    /**
     * The client's log switch and configure call run once here, before any session creates a
     * client in startRecognizing.
     */
    public NlsUtil(Context context){
        this.context = context;
        NlsClient.openLog(true);
        NlsClient.configure(context);
    }

    /**
     * Start the speech recognition and init NlsClient.
     */
    public void startRecognizing(){
        // Each session starts with an empty transcript.
        displayMap.clear();
        NlsRequest mNlsRequest = new NlsRequest();
        mNlsRequest.setAppkey(APPKEY);
        mNlsRequest.setResponseMode("streaming");
        mNlsRequest.setExtParams("maxEndSilence",400); // 断句
        mNlsRequest.authorize("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");

        mNlsClient = NlsClient.newInstance(context, mRecognizeListener, mStageListener, mNlsRequest);
        // With false passed here, the audio this client receives comes from the recorder's
        // sendUserVoice calls.
        mNlsClient.useDefaultAudioRecord(false);
        mNlsClient.start();

        // The relative path names the dump after the session's start second, and the two-argument
        // recorder constructor turns that dump on.
        String pcmFilePath = String.format("sdcard/%s.pcm", System.currentTimeMillis() / 1000);
        micAudioRecorder = new MicAudioRecorder(mNlsClient, pcmFilePath);
        micAudioRecorder.init();
        micAudioRecorder.startRec();
        working = true;

    }

    /**
     * Stop the speech recognition.
     */
    public void stopRecognizing(){
        // The working guard makes a stop after the session has already ended do nothing; the
        // recorder is stopped before the client.
        if(working == true) {
            tearDown();
            mNlsClient.stop();
        }
    }

    /**
     * working is cleared before stopRec, so if onStopRecognizing fires during or after a stop, it
     * does not stop the recorder a second time.
     */
    private void tearDown() {
        working = false;
        micAudioRecorder.stopRec();
    }


    /***
     * 实时语音识别监听接口
     */
    private NlsListener mRecognizeListener = new NlsListener() {

        /***
         * 识别结果回调
         * @param status 状态码 {@link NlsListener}
         * @param result 识别结果 {@link NlsResponse}
         */
        @Override
        public void onRecognizingResult(int status, NlsResponse result) {
            // Status 0 carries text, or marks the end of recognition when the result is null;
            // statuses 1, 2 and 4 show a toast, and any other status is ignored.
            switch (status) {
                case 0:
                    if(result != null){
                        if(result.getResult() != null){
                            String sentence = result.getText();
                            if(sentence != null && sentence.length() > 0) {

                                // The latest result's sentence id becomes current and keys the
                                // entry below.
                                if(sentenceId != result.getSentenceId()) {
                                    sentenceId = result.getSentenceId();
                                }
                                // A sentence-status code of 0 adds a closing 。 unless the text
                                // already ends in 。 or ？.
                                if(result.getSentenceStatusCode() == 0 && needPeriod(sentence)) {
                                    sentence += "。";
                                }
                                DisplayItem item;
                                // A repeated id reuses its entry, so each streaming update
                                // overwrites the sentence instead of adding a new one.
                                if(displayMap.containsKey(sentenceId)) {
                                    item = displayMap.get(sentenceId);
                                } else {
                                    item = new DisplayItem();
                                    displayMap.put(sentenceId, item);
                                }
                                item.setText(sentence);

                                // The side is decided for every result, so a sentence's label can
                                // change between updates; front maps to the first label and back
                                // to the second.
                                boolean isFront = micAudioRecorder.processAsrResult(result);
                                Log.d("DOA", isFront + " " + result.getText());
                                if (isFront) {
                                    item.setName("记者");
                                    item.setColor("#666667");
                                } else {
                                    item.setName("嘉宾");
                                    item.setColor("#000000");
                                }

                                Log.i("asr", "[demo] callback onRecognizResult :" + result.getResult().getText());
                                display();
                            }
                        }


                    } else {
                        Log.i("asr", "[demo] callback onRecognizResult finish!");
                    }
                    break;

                case 1:
                    Toast.makeText(context, "recognizer error", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(context, "recording error", Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    Toast.makeText(context, "nothing", Toast.LENGTH_LONG).show();
                    break;
            }
        }

        private boolean needPeriod(String sentence) {
            return !(sentence.endsWith("。") || sentence.endsWith("？"));
        }
    };

    private StageListener mStageListener = new StageListener(){

        /**
         * 开始识别调用
         * @param asr handler
         */
        @Override
        public void onStartRecognizing(NlsClient asr) {
            super.onStartRecognizing(asr);
        }

        /**
         * 识别结束调用
         * @param asr handler
         */
        @Override
        public void onStopRecognizing(NlsClient asr) {
            super.onStopRecognizing(asr);
            Log.e("mStageListener", "onStopRecognizing");
            // Tears down only if stopRecognizing has not already done so.
            if(working == true) {
                tearDown();
            }
        }

        /**
         * 开始录音时调用
         * @param asr handler
         */
        @Override
        public void onStartRecording(NlsClient asr) {
            super.onStartRecording(asr);
        }

        /**
         * 录音结束时调用
         * @param asr handler
         */
        @Override
        public void onStopRecording(NlsClient asr) {
            super.onStopRecording(asr);
        }

        /**
         * 语音音量值
         * @param volume voice volume
         */
        @Override
        public void onVoiceVolume(int volume) {
            super.onVoiceVolume(volume);
        }
    };

    private void display() {
        // Rebuilds the full transcript from every entry on each call.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String speaker = null;
        for(DisplayItem item : displayMap.values()) {
            Log.i("nlsdemo", item.toString());
            // A speaker prefix is written for the first entry and wherever the label differs from
            // the previous entry's, so consecutive sentences from one side run together.
            if(speaker == null) {
                SpannableStringBuilder sb = new SpannableStringBuilder(String.format("%s: ", item.getName()));
                ssb.append(sb);
                speaker = item.getName();
            } else if(!item.getName().equals(speaker)) {
                SpannableStringBuilder sb = new SpannableStringBuilder(String.format("\n\n%s: ", item.getName()));
                // The size span covers only index 1, the second newline of the separator.
                sb.setSpan(new AbsoluteSizeSpan(20), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(sb);
                speaker = item.getName();
            }
            SpannableStringBuilder sb = new SpannableStringBuilder(item.getText());
            // Only text carrying the front label is coloured grey.
            if("记者".equals(item.getName())) {
                sb.setSpan(new ForegroundColorSpan(Color.GRAY), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ssb.append(sb);
            Log.i("spannable", ssb.toString());
        }

        // If no listener is registered, the rebuilt text is discarded.
        if(onNlsListener != null) {
            onNlsListener.onNlsListener(ssb);
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void addOnNlsListener(OnNlsListener onNlsListener) {
        this.onNlsListener = onNlsListener;
    }
}
