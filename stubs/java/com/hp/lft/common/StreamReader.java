// Stand-in for the UI-testing SDK's StreamReader, written from this project's calls.
package com.hp.lft.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * A thread that reads a stream to its end; after join, getResult holds everything read ("" when
 * the stream was empty). The stream is decoded with the platform charset, as process output is.
 */
public class StreamReader extends Thread {
    private final InputStream inputStream;
    private final ByteArrayOutputStream collected = new ByteArrayOutputStream();

    public StreamReader(InputStream inputStream) {
        this.inputStream = inputStream;
        setDaemon(true);
    }

    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        try {
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                synchronized (collected) {
                    collected.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignore) {
            }
        }
    }

    public String getResult() {
        synchronized (collected) {
            return new String(collected.toByteArray(), Charset.defaultCharset());
        }
    }
}
