/*
 * Reads a stream to its end in 10 KB chunks. An empty stream gives an empty array, and the call
 * blocks until read reports -1.
 */
package welbebex.cord.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileIoUtils {

    // reads all the contents of an input stream into an array of bytes; the stream is not closed.
    public static byte[] convertStreamToByteArray(InputStream stream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] data = new byte[10 * 1024];
        int numRead;
        while ((numRead = stream.read(data, 0, data.length)) != -1) {
            buffer.write(data, 0, numRead);
        }
        return buffer.toByteArray();
    }
}
