/*
 * Receives the FFmpeg result for one TranscodeTask and sets VideoService.ready again so the next
 * queued task can start. On success, a debug video is uploaded at once; any other video first has
 * its affix status set to 1 on the IO scheduler, and UploadTrigger then reopens the gate and
 * uploads.
 */
package cn.valrera.service;

import VideoHandle.OnEditorListener;

import rx.IoScheduler;

import schedulers.AndroidSchedulers;

public class TranscodeListener implements OnEditorListener {

  public final TranscodeTask task;

  public TranscodeListener(TranscodeTask task) {
    this.task = task;
  }

  @Override
  public void onProgress(float progress) {
  }

  @Override
  public void onFailure() {
    VideoService.ready = true;
  }

  @Override
  public void onSuccess() {
    TranscodeTask task = this.task;
    if (task.debug) {
      VideoService.ready = true;
      VideoService.uploadVideo(task.context, task.affixId, true);
    } else {
      // ready stays false until UploadTrigger gets the result of this update.
      VideoService.database.getSealAffixDao().updateStatus(task.affixId, 1)
          .subscribeOn(IoScheduler.scheduler)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new UploadTrigger(this));
    }
  }
}
