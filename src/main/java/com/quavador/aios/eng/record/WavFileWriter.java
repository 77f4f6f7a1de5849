package com.quavador.aios.eng.record;

import com.quavador.aios.eng.utils.Ulog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes PCM data into a WAV file: a 44-byte PCM header is written on create with the sizes left
 * at 0, the data is appended, and closeWav patches the sizes in. Writes and close may come from
 * different threads; writes after close are dropped.
 */
public class WavFileWriter {
    private static final int HEADER_SIZE = 44;

    private RandomAccessFile mFile;
    private int mDataSize = 0;

    private WavFileWriter(RandomAccessFile file) {
        mFile = file;
    }

    /**
     * Creates or truncates file, making its folder first, and writes the header.
     *
     * @param bytesPerSample 2 for 16-bit samples
     * @return the writer, or null if the file cannot be written
     */
    public static WavFileWriter createWavFileWriter(File file, AISampleRate rate, int channels, int bytesPerSample) {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            raf.setLength(0);
            raf.write(header(rate.getValue(), channels, bytesPerSample));
            Ulog.i("repairman", "createWavFileWriter:" + file);
            return new WavFileWriter(raf);
        } catch (IOException e) {
            e.printStackTrace();
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    private static byte[] header(int sampleRate, int channels, int bytesPerSample) {
        byte[] h = new byte[HEADER_SIZE];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, HEADER_SIZE - 8);
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, channels);
        putInt(h, 24, sampleRate);
        putInt(h, 28, sampleRate * channels * bytesPerSample);
        putShort(h, 32, channels * bytesPerSample);
        putShort(h, 34, 8 * bytesPerSample);
        putAscii(h, 36, "data");
        putInt(h, 40, 0);
        return h;
    }

    private static void putAscii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }

    private static void putInt(byte[] b, int off, int v) {
        putShort(b, off, v);
        putShort(b, off + 2, v >> 16);
    }

    /**
     * Appends all of data; nothing happens after closeWav.
     */
    public synchronized void writeWavData(byte[] data) {
        if (mFile == null || data == null) {
            return;
        }
        try {
            mFile.write(data);
            mDataSize += data.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Patches the RIFF and data sizes and closes the file; a second call does nothing.
     */
    public synchronized void closeWav() {
        if (mFile == null) {
            return;
        }
        try {
            byte[] size = new byte[4];
            putInt(size, 0, HEADER_SIZE - 8 + mDataSize);
            mFile.seek(4);
            mFile.write(size);
            putInt(size, 0, mDataSize);
            mFile.seek(40);
            mFile.write(size);
            mFile.close();
            Ulog.i("repairman", "closeWav dataSize:" + mDataSize);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mFile = null;
        }
    }
}
