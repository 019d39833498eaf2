package cn.valrera.service;

import Jni.FFmpegCmd;

import android.content.Context;


/**
 * Runs FFmpeg to turn the captured images into a video.
 */
public class TranscodeTask implements Runnable {
  /**
   * Video duration in microseconds
   */
  public final long durationUs;

  /**
   * Affix id
   */
  public final long affixId;

  /**
   * FFmpeg arguments
   */
  public final String command;

  /**
   * Whether the video goes to the debug folder
   */
  public final boolean debug;

  public final Context context;

  public TranscodeTask(String command, long duration, boolean debug, Context context, long id) {
    this.command = command;
    this.durationUs = duration;
    this.debug = debug;
    this.context = context;
    this.affixId = id;
  }

  @Override
  public void run() {
    // Locking the class lets only one task run at a time; the lock holder spins until the previous
    // transcode frees the ready flag.
    synchronized (VideoService.class) {
      while (!VideoService.ready) {
        // waits until the previous transcoding has finished
      }
      // The ready flag is claimed before exec, and the callbacks release it.
      VideoService.ready = false;

      String cmd = this.command;
      long duration = this.durationUs;
      // The command is split on single spaces, so no path in it may contain a space; "ffmpeg"
      // becomes the first argument.
      String[] commands = ("ffmpeg " + cmd).split(" ");
      FFmpegCmd.exec(commands, duration, new TranscodeListener(this));
    }
  }
}
