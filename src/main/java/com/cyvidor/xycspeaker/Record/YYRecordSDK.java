/*
 * Captures microphone PCM on a background thread straight into a file, leaving 44 zero bytes at
 * its start that stopRecord later overwrites with the WAV header once the data length is known.
 * The thread and stopRecord share mRecording, mThread and mFile, so stopRecord must follow
 * startRecord on the same file. Playback uses a MediaPlayer whose life is tied to a dialog.
 */
package com.cyvidor.xycspeaker.Record;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the microphone into WAV files (16 kHz, mono, 16-bit) and plays them back in a dialog.
 */
public class YYRecordSDK {

    private static final int RATE = 16000;
    private static final int HEADER = 44;
    private static final YYRecordSDK sInstance = new YYRecordSDK();
    private Thread mThread;
    /**
     * Volatile so the recording thread sees stopRecord clear it.
     */
    private volatile boolean mRecording;
    private File mFile;

    public static YYRecordSDK getInstance() {
        return sInstance;
    }

    public void startRecord(final File file, final OnRecordListener listener) {
        // The smallest buffer the device accepts; each read fills at most this many bytes.
        final int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        mFile = file;
        mRecording = true;
        audioRecord.startRecording();
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[size];
                try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    out.setLength(0);
                    out.write(new byte[HEADER]);
                    // Reads returning 0 or an error code write nothing, and the loop keeps polling
                    // until mRecording drops.
                    while (mRecording) {
                        int read = audioRecord.read(buffer, 0, size);
                        if (read > 0) {
                            out.write(buffer, 0, read);
                            int max = 0;
                            for (int i = 0; i + 1 < read; i += 2) {
                                // Joins two little-endian bytes into a signed 16-bit sample: the
                                // low byte is masked to 0..255, the high byte keeps its sign.
                                // Bytes 1 and 2 give 1 | 512 = 513.
                                max = Math.max(max, Math.abs(buffer[i] & 0xff | buffer[i + 1] << 8));
                            }
                            // Scales the loudest sample to 0..100: 513 * 100 / 32768 = 1, and a
                            // full-scale -32768 gives 100.
                            listener.onVolumeChange(max * 100 / 32768);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                audioRecord.stop();
                audioRecord.release();
            }
        });
        mThread.start();
    }

    /** Waits for the samples to be written, then fills in the WAV header. */
    public void stopRecord() {
        if (mThread == null) {
            return;
        }
        mRecording = false;
        try {
            // Waits until the thread has written its last buffer and closed the file, so the
            // length read below is final.
            mThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mThread = null;
        try (RandomAccessFile out = new RandomAccessFile(mFile, "rw")) {
            // Everything past the placeholder is sample data; two sample bytes give dataSize 2 and
            // a RIFF size of 36 + 2 = 38.
            int dataSize = (int) out.length() - HEADER;
            ByteBuffer header = ByteBuffer.allocate(HEADER).order(ByteOrder.LITTLE_ENDIAN);
            // Fields follow the PCM layout: format 1, one channel, 16000 Hz, byte rate 16000 * 2 =
            // 32000, block align 2, 16 bits.
            header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVEfmt ".getBytes())
                    .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                    .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataSize);
            out.write(header.array());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void playMusicByDialog(Context context, File file) {
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog shows even if preparing failed; dismissing it in any way releases the player.
        new AlertDialog.Builder(context).setTitle(file.getName()).setMessage("正在播放")
                .setPositiveButton("关闭", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        player.release();
                    }
                }).show();
    }

    public interface OnRecordListener {
        void onVolumeChange(int volume);
    }
}
