/*
 * startRecording opens the microphone lazily through openMicrophone, which also sets bufferSize.
 * It then starts a thread that runs sample until the volatile recording flag is cleared.
 * stopRecording clears that flag, interrupts the thread and joins it, and leaves the record open
 * for a later start; release also closes the record. Listeners and views are read on the sampling
 * thread without locking, so link them and set the listener before startRecording.
 */
package com.talvenia.voicerecordingvisualizer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the microphone (mono, 16-bit PCM) on its own thread, once every sampling interval. For each
 * buffer read it reports the mean amplitude as the volume, on that thread, and hands the buffer to
 * each linked VisualizerView as one byte per sample (the sample's high byte).
 */
public class RecordingSampler {

    public interface CalculateVolumeListener {
        void onCalculateVolume(int volume);
    }

    private static final String TAG = "RecordingSampler";
    /**
     * Tried in this order by openMicrophone, and the first rate the device accepts is kept, so
     * 44100 wins whenever it works.
     */
    private static final int[] SAMPLE_RATES = {44100, 22050, 16000, 11025, 8000};

    private final List<VisualizerView> visualizerViews = new ArrayList<>();
    private CalculateVolumeListener volumeListener;
    /**
     * Milliseconds sample sleeps after each read, so reads come roughly every interval plus the
     * time read blocks.
     */
    private int samplingInterval = 100;
    private AudioRecord audioRecord;
    /**
     * Count of shorts per read: half the minimum buffer size in bytes, since each 16-bit sample
     * takes two bytes; e.g. a 3584-byte minimum gives 1792 samples.
     */
    private int bufferSize;
    private Thread samplingThread;
    /**
     * volatile because the caller's thread clears it while the sampling thread polls it in its
     * loop condition.
     */
    private volatile boolean recording;

    public void setVolumeListener(CalculateVolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public void setSamplingInterval(int samplingInterval) {
        this.samplingInterval = samplingInterval;
    }

    public void link(VisualizerView visualizerView) {
        visualizerViews.add(visualizerView);
    }

    public boolean isRecording() {
        return recording;
    }

    /** Starts sampling; if the microphone can't be opened it logs why and stays not recording. */
    public void startRecording() {
        // A second start while sampling would spawn a second thread on the same AudioRecord, so it
        // is ignored.
        if (recording) {
            return;
        }
        try {
            // The record outlives stopRecording, so a restart reuses it and sample rates are only
            // probed on the first start, or on the first start after release.
            if (audioRecord == null) {
                audioRecord = openMicrophone();
            }
            if (audioRecord == null) {
                Log.e(TAG, "no sample rate could open the microphone");
                return;
            }
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            Log.e(TAG, "could not start recording", e);
            return;
        }
        // Set only after the record started, so a failure above leaves isRecording false and no
        // thread running.
        recording = true;
        samplingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                sample();
            }
        }, TAG);
        samplingThread.start();
    }

    private AudioRecord openMicrophone() {
        for (int rate : SAMPLE_RATES) {
            int minSize = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // getMinBufferSize returns zero or a negative error code for an unsupported rate or
            // format, so that rate is skipped.
            if (minSize <= 0) {
                continue;
            }
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minSize);
            if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                bufferSize = minSize / 2;
                return record;
            }
            // A record that failed to initialize still holds native resources, so it is released
            // before the next rate is tried.
            record.release();
        }
        return null;
    }

    private void sample() {
        short[] samples = new short[bufferSize];
        while (recording) {
            int read = audioRecord.read(samples, 0, samples.length);
            // read returns the count of samples actually filled, or a negative error code. Only
            // filled samples are used, so a short read yields a shorter bytes array.
            if (read > 0) {
                byte[] bytes = new byte[read];
                long sum = 0;
                for (int i = 0; i < read; i++) {
                    sum += Math.abs(samples[i]);
                    // Shifting right by 8 keeps the signed high byte; e.g. 16384 becomes 64 and
                    // -32768 becomes -128, which fits VisualizerView's division by 128.
                    bytes[i] = (byte) (samples[i] >> 8);
                }
                if (volumeListener != null) {
                    // Mean absolute amplitude on a 0 to 32768 scale; e.g. samples 100, -300 and
                    // 200 sum to 600, which gives 200.
                    volumeListener.onCalculateVolume((int) (sum / read));
                }
                for (VisualizerView view : visualizerViews) {
                    view.receive(bytes);
                }
            }
            try {
                Thread.sleep(samplingInterval);
            } catch (InterruptedException e) {
                // stopRecording interrupts the sleep, and returning here ends the thread at once
                // instead of waiting out the interval.
                return;
            }
        }
    }

    /** Stops sampling and waits for the sampling thread to end; the microphone stays open. */
    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        // The interrupt wakes the thread from its sleep, so join does not wait a whole interval; a
        // read already in progress still has to finish.
        samplingThread.interrupt();
        try {
            samplingThread.join();
        } catch (InterruptedException e) {
            // Restores this thread's interrupt flag when it is itself interrupted while waiting,
            // so its caller can still see it.
            Thread.currentThread().interrupt();
        }
        samplingThread = null;
        audioRecord.stop();
    }

    /** Stops sampling if needed and closes the microphone. */
    public void release() {
        // stopRecording returns at once when not recording, so release also works after a failed
        // or never-made start.
        stopRecording();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }
}
