package com.galrero.mhdcx.tools;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files in the application's private files directory.
 */
public final class FileStorage {
    public Context context;

    public FileStorage(Context context) {
        this.context = context;
    }

    // -1 when the file does not exist.
    public final int fileSize(String name) {
        File file = context.getFileStreamPath(name);
        return file.exists() ? (int) file.length() : -1;
    }

    /**
     * Reads the file into buffer, at most buffer.length bytes; returns the bytes read, or -1 on
     * error.
     */
    public final int readFile(String name, byte[] buffer) {
        FileInputStream in = null;
        try {
            in = context.openFileInput(name);
            int total = 0;
            while (total < buffer.length) {
                int n = in.read(buffer, total, buffer.length - total);
                if (n < 0) {
                    break;
                }
                total += n;
            }
            return total;
        } catch (IOException e) {
            return -1;
        } finally {
            closeQuietly(in);
        }
    }

    // Replaces the file with the first length bytes of data.
    public final void writeFile(String name, byte[] data, int length) throws IOException {
        FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
        try {
            out.write(data, 0, length);
        } finally {
            out.close();
        }
    }

    // Replaces the file with everything in.
    public final void copyFrom(InputStream in, String name) throws IOException {
        FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }

    public final void deleteFile(String name) {
        context.deleteFile(name);
    }

    /**
     * An unbuffered stream appending to the file, or null when it cannot be opened. Each write
     * reaches the file at once, so callers need not flush.
     */
    public final DataOutputStream openOutput(String name) {
        try {
            return new DataOutputStream(context.openFileOutput(name, Context.MODE_APPEND));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }
}
