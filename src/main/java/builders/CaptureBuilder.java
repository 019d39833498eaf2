package builders;

import android.content.Context;

import capture.CaptureTask;

/** Builds a camera capture for a context (an activity); source 0 is the camera. */
public class CaptureBuilder {
    public final Context context;
    public final int source;

    public CaptureBuilder(Context context, int source) {
        this.context = context;
        this.source = source;
    }

    public CaptureTask build() {
        return new CaptureTask(context);
    }
}
