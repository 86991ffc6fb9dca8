/*
 * Buffers written characters until a newline, then sends the buffered text as one debug log entry
 * under the tag. flush and close emit any pending partial line.
 */
package app.tracker;

import android.util.Log;

import java.io.Writer;

/**
 * A Writer that prints each line to the Android log.
 */
public class LogWriter extends Writer {
    private final String tag;
    private StringBuilder buffer = new StringBuilder(128);


    public LogWriter(String tag) {
        this.tag = tag;
    }

    private void flushLine() {
        // An empty buffer logs nothing, so consecutive newlines produce no blank entries.
        if (buffer.length() > 0) {
            Log.d(tag, buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }

    @Override
    public void close() {
        flushLine();
    }

    @Override
    public void flush() {
        flushLine();
    }

    @Override
    public void write(char[] cBuf, int off, int len) {
        for (int i = 0; i < len; i++) {
            char ch = cBuf[off + i];
            // The newline ends the entry and is not logged. Other characters, including '\r', are
            // kept.
            if (ch == '\n') {
                flushLine();
            } else {
                buffer.append(ch);
            }
        }
    }
}
