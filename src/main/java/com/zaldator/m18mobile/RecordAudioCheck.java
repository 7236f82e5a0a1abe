/*
 * Probes microphone access by building a small recorder, starting it and checking whether it
 * really entered the recording state.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Permission probe: records from the microphone and stops at once; a refused one never records.
 */
public final class RecordAudioCheck {
    private final Context context;

    public RecordAudioCheck(Context context) {
        this.context = context;
    }

    public boolean test() throws Throwable {
        int rate = 8000;
        // 8000 Hz mono 16-bit uses the smallest buffer AudioRecord reports as valid for that
        // format.
        int size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        try {
            record.startRecording();
            // The state is read right after the start, since a recorder that was refused stays
            // stopped even though startRecording returned.
            boolean recording = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            record.stop();
            return recording;
        } finally {
            // release runs in finally, so the recorder is freed even when starting or stopping
            // throws.
            record.release();
        }
    }
}
