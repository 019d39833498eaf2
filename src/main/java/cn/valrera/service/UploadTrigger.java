package cn.valrera.service;

import app.observer.ObserverBase;

/**
 * Starts the upload once the local status update has finished.
 */
public class UploadTrigger extends ObserverBase<Integer> {

  public final TranscodeListener listener;

  public UploadTrigger(TranscodeListener listener) {
    this.listener = listener;
  }

  @Override
  public void onSuccess(Integer integer) {
    // The next transcode may start only after status 1 is stored; the video is then uploaded under
    // app/.
    VideoService.ready = true;
    TranscodeTask task = this.listener.task;
    VideoService.uploadVideo(task.context, task.affixId, false);
  }
}
