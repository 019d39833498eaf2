/*
 * Holds a HandlerThread and a Handler in static fields that start as null and are shared by
 * everything that reads them.
 */
package app.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundThread {

    public static HandlerThread handlerThread;
    public static Handler handler;

}
