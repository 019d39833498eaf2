/*
 * Streams the input through an MD5 digest in 8 KB chunks and returns the 16-byte result as 32
 * lower-case hex chars; the stream is read to its end but not closed, so the caller closes it.
 */
package seal;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of a stream as lower-case hex, to compare downloads with the MD5 the server gives. */
public class FileDigest {

    public static String compute(InputStream in) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        byte[] buffer = new byte[8192];
        int n;
        try {
            // read returns -1 at end of stream, which ends the loop; a read error is rethrown as
            // UncheckedIOException.
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md5.digest()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
