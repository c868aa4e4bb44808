/*
 * Reads an entire file into one String through a buffered reader over a FileInputStream, decoding
 * with the platform default charset. Any IOException from opening or reading is printed and turned
 * into a null result rather than thrown.
 */
package welbebex.cord.io;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads a whole text file, such as the cached dialer JSON that MessageManager.onPairReceived
 * writes with the default charset.
 */
public class FileReader {

    /**
     * Returns the file's contents, or null when it cannot be read.
     */
    public static String readFile(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
            StringBuilder builder = new StringBuilder();
            // Reads in 4096-char chunks and appends only the first read chars of each, since the
            // final chunk is usually partial.
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, read);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // reader stays null when the stream cannot be opened, so close is tried only on a
            // reader that was built; a failed close is printed and does not change the value
            // already returned.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
