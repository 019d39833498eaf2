/*
 * Uploads stored affix videos to OSS and builds them from captured JPEG frames when missing.
 * uploadVideo sends a non-empty MP4; when the file is missing or empty, it calls generateVideo
 * instead. generateVideo starts a TranscodeTask whose listener calls uploadVideo again once FFmpeg
 * succeeds. The static ready flag lets only one transcode run at a time: TranscodeTask waits for
 * it and clears it, and TranscodeListener or UploadTrigger sets it again. onStartCommand runs
 * count and move-state queries and, once per instance, starts a Timer that polls pending affixes
 * and renews the login token.
 */
package cn.valrera.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.IBinder;


import cn.valrera.CloudSeal;
import cn.valrera.proxy.base.RestResult;
import cn.valrera.room.AppDatabase;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import rx.IoScheduler;

import common.AppState;

import app.api.ApiClient;
import app.api.AuthService;
import app.api.SealService;
import app.api.SmsService;

import net.RequestObserver;

import app.seal.affix.AffixMoveStateObserver;
import app.seal.affix.PendingAffixObserver;
import app.seal.affix.UploadCompletedCallback;
import app.seal.affix.UploadProgressLogger;
import app.seal.affix.VideoServiceIntObserver;

import seal.PrefUtils;
import seal.StringUtils;

import schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class VideoService extends Service {
    public static SealService remoteService = ApiClient.getInstance().getSealService();
    public static SmsService localService = ApiClient.getInstance().getSmsService();
    public static AppDatabase database = CloudSeal.instance.getDatabase();
    /**
     * Volatile so the task waiting in TranscodeTask sees the writes made by the listener threads.
     */
    public static volatile boolean ready = true;

    public AppState session = CloudSeal.instance.getAppState();
    public AuthService authService = ApiClient.getInstance().getAuthService();
    /**
     * Created on the first start command and cancelled in onDestroy, which stops both timer tasks.
     */
    public Timer timer;

    public static void uploadVideo(Context context, long affixId, boolean debug) {
        // getExternalFilesDir returns null when external storage is unavailable; nothing is
        // uploaded then.
        File directory = context.getExternalFilesDir("affixing" + File.separator + "video");
        if (directory == null) {
            return;
        }
        File videoFile = new File(directory, affixId + ".mp4");
        // An empty file counts as missing, since generateVideo creates the file empty before
        // FFmpeg writes it.
        if (!videoFile.exists() || videoFile.length() == 0) {
            generateVideo(context, affixId, debug);
            return;
        }

        // Object key example: affix 42 in debug mode becomes debug/42.mp4.
        String path = debug ? "debug/" : "app/";
        PutObjectRequest request = new PutObjectRequest(CloudSeal.bucketName, path + videoFile.getName(), Uri.fromFile(videoFile));
        request.setProgressCallback(new UploadProgressLogger());
        // Asynchronous; UploadCompletedCallback gets the same id, file, mode and prefix.
        CloudSeal.instance.getOssClient().asyncPutObject(request, new UploadCompletedCallback(debug, context, affixId, videoFile, path));
    }

    public static void generateVideo(Context context, long affixId, boolean debug) {
        String imageFormat = "affixing" + File.separator + "image" + File.separator;
        File imageFiles = context.getExternalFilesDir(imageFormat + affixId);
        // listFiles is null when the path is not a readable directory; an empty directory still
        // goes on to transcoding.
        if (imageFiles.listFiles() == null) {
            return;
        }
        try {
            File dir = context.getExternalFilesDir("affixing" + File.separator + "video");
            if (dir == null) {
                return;
            }
            File file = new File(dir, affixId + ".mp4");
            // The file is created empty in advance; -y lets FFmpeg overwrite it.
            if (!file.exists() && !file.createNewFile()) {
                return;
            }
            // FFmpeg image2 pattern with four-digit, zero-padded numbers, for example img0007.jpg.
            String str = imageFiles.getAbsolutePath() + File.separator + "img%04d.jpg";
            // Input read at 5 frames per second, so 50 images make a 10 s H.264 video at
            // 1600x1200.
            String cmd = "-y -r 5 -f image2 -i " + str + " -vcodec libx264 -s 1600x1200 -pix_fmt yuv420p " + file.getAbsolutePath();

            long videoDuration = 0;
            MediaExtractor extractor = null;
            try {
                int trackIndex;
                extractor = new MediaExtractor();
                extractor.setDataSource(str);
                trackIndex = TrackSelector.selectTrack(extractor);
                if (trackIndex == -1) {
                    // Used only when selectTrack finds no track.
                    trackIndex = TrackSelector.selectFallbackTrack(extractor);
                }
                if (trackIndex != -1) {
                    MediaFormat mediaFormat = extractor.getTrackFormat(trackIndex);
                    if (mediaFormat.containsKey(MediaFormat.KEY_DURATION)) {
                        // KEY_DURATION is in microseconds, matching TranscodeTask.durationUs.
                        videoDuration = mediaFormat.getLong(MediaFormat.KEY_DURATION);
                    }
                }
            } catch (Exception e) {
                // the duration stays 0 when it cannot be read
            } finally {
                if (extractor != null) {
                    extractor.release();
                }
            }

            // One thread per video. Inside TranscodeTask each thread waits on the ready flag while
            // holding the VideoService.class lock, so transcodes run one after another.
            new Thread(new TranscodeTask(cmd, videoDuration, debug, context, affixId)).start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both queries run on the IO scheduler; their observers get results on the main thread.
        database.getSealAffixDao().queryCount()
                .subscribeOn(IoScheduler.scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VideoServiceIntObserver(this));

        database.getSealAffixDao().queryMoveStates()
                .subscribeOn(IoScheduler.scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AffixMoveStateObserver(this));

        // A later start command reuses the existing timer, so tasks are not scheduled twice.
        if (timer == null) {
            timer = new Timer();
            TimerTask fromLocalTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs at once, then every 30 s. The timer thread only subscribes; the query
                    // itself runs on the IO scheduler.
                    database.getSealAffixDao().queryPending()
                            .subscribeOn(IoScheduler.scheduler)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new PendingAffixObserver(VideoService.this));
                }
            };
            timer.schedule(fromLocalTask, 0, 30000);

            // logs in again when the token expires within two minutes
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (StringUtils.isEmpty(session.token)) {
                        return;
                    }
                    // timestamp is compared to the current time in ms. Expiry at now+90,000 gives
                    // 90,000 ≤ 120,000, so it logs in; at now+300,000 it returns. A past expiry
                    // gives a negative delay and also logs in.
                    long delay = session.timestamp - new Date().getTime();
                    if (delay > 120000) {
                        return;
                    }
                    SharedPreferences sp = PrefUtils.getPreferences(VideoService.this);
                    String userCode = sp.getString("userCode", null);
                    String userPassword = sp.getString("userPassword", null);
                    authService.login(userCode, userPassword)
                            .subscribeOn(IoScheduler.scheduler)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RequestObserver<RestResult>() {
                                @Override
                                public void onSuccess(RestResult result) {
                                    // Only result code 1 updates the session; any other result
                                    // leaves the old token.
                                    if (result.getResultCode() == 1) {
                                        session.token = result.getData();
                                        session.timestamp = result.getTimestamp();
                                        // Saved to preferences as well as the session object.
                                        PrefUtils.put(sp, "token", result.getData());
                                        PrefUtils.put(sp, "timestamp", result.getTimestamp());
                                    }
                                }
                            });
                }
            };

            // First run after 2 minutes, then every 2 minutes, matching the 2-minute window
            // checked above.
            timer.schedule(timerTask, 120000, 120000);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
