package stubs.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.shadows.ShadowDownloadManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone's download provider (the system service behind DownloadManager): under
 * Robolectric the app's enqueued requests only sit in ShadowDownloadManager. {@link #completeAll}
 * does the provider's work for each one not yet done: it fetches the URL with the request's
 * headers into the request's destination file, marks the download successful with its size, and
 * sends ACTION_DOWNLOAD_COMPLETE with the download id, as the provider does.
 */
public class DownloadProvider {

    /** Completes every pending download; returns how many were completed. */
    public static int completeAll(Context context) throws Exception {
        ShadowDownloadManager manager = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        int done = 0;
        for (long id = 0, seen = 0; seen < manager.getRequestCount(); id++) {
            DownloadManager.Request request = manager.getRequest(id);
            if (request == null) {
                continue;
            }
            seen++;
            ShadowDownloadManager.ShadowRequest r = shadowOf(request);
            if (r.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                continue;
            }
            HttpURLConnection c = (HttpURLConnection) new URL(r.getUri().toString()).openConnection();
            for (Pair<String, String> h : r.getRequestHeaders()) {
                c.setRequestProperty(h.first, h.second);
            }
            if (responseCode(c) != 200) {
                r.setStatus(DownloadManager.STATUS_FAILED);
                continue;
            }
            File file = new File(r.getDestination().getPath());
            file.getParentFile().mkdirs();
            try (InputStream in = c.getInputStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            r.setTotalSize(file.length());
            r.setBytesSoFar(file.length());
            r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .setPackage(context.getPackageName())
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            done++;
        }
        return done;
    }

    /** The server's answer; -1 when it cannot be reached (the download fails). */
    private static int responseCode(HttpURLConnection c) {
        try {
            return c.getResponseCode();
        } catch (java.io.IOException e) {
            return -1;
        }
    }
}
