package cn.valrera.service;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/** Picks the track of a media source whose duration VideoService reads. */
public class TrackSelector {

    /** Index of the first video track, -1 when there is none. */
    public static int selectTrack(MediaExtractor extractor) {
        return firstTrack(extractor, "video/");
    }

    /** Index of the first audio track, -1 when there is none. */
    public static int selectFallbackTrack(MediaExtractor extractor) {
        return firstTrack(extractor, "audio/");
    }

    private static int firstTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }
}
