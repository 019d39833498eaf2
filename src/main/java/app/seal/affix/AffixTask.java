/*
 * Checks the images captured during one affix against the seal terminal's mask and records whether
 * the terminal moved. run finds the image folder, the terminal and its mask file, and returns
 * before writing anything if the terminal or the mask is absent. An anomaly stores moved 1,
 * generates the video once that write lands, messages the seal's owner, manager and affixing user,
 * sends SMS to the owner and manager, and shows a warning. Otherwise it stores moved 0 and either
 * generates the video or deletes the images.
 */
package app.seal.affix;

import android.app.Activity;
import android.content.Context;

import app.observer.ObserverBase;
import net.RequestObserver;
import rx.IoScheduler;
import cn.valrera.CloudSeal;
import cn.valrera.MainActivity;
import cn.valrera.R;
import cn.valrera.model.basic.SealInfo;
import cn.valrera.model.basic.TerminalInfo;
import cn.valrera.model.msg.TemplateParam;
import cn.valrera.model.run.SealAffix;
import cn.valrera.proxy.base.RestResult;
import cn.valrera.service.VideoService;
import app.rx.Observable;
import app.support.Errors;
import com.blankj.utilcode.util.FileUtils;
import config.ServerConfig;
import schedulers.AndroidSchedulers;
import app.rx.operators.ObserveOnObservable;
import feature.FeatureFlags;
import app.rx.Scheduler;
import seal.JsonUtils;
import seal.SealInspector;
import seal.StringUtils;
import templates.SmsTemplateSource;
import common.ToastUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AffixTask implements Runnable {

    public final SealAffix affix;
    public final Context context;
    /**
     * Only affects a clean check: true goes on to video generation, false deletes the images when
     * the feature flag check passes.
     */
    public final boolean notifyOwner;

    public AffixTask(SealAffix affix, Context context, boolean notifyOwner) {
        this.affix = affix;
        this.context = context;
        this.notifyOwner = notifyOwner;
    }

    @Override
    public void run() {
        final long affixId = affix.getSealAffixId();

        StringBuilder path = new StringBuilder("affixing");
        path.append(File.separator).append("image").append(File.separator);
        // For affix 42 this is affixing/image/42 under the app's external files directory, which
        // the inspector reads.
        File folder = context.getExternalFilesDir(path.append(affixId).toString());

        TerminalInfo terminalInfo = ServerConfig.findTerminal(CloudSeal.instance.getAppState().user, affix.getSealId());
        // Without a terminal for the seal under the current user there is no mask, so no moved
        // flag is written.
        if (terminalInfo == null) {
            return;
        }
        // For terminal id 7 the mask is mask/7.png under the internal files directory; a missing
        // mask also returns early.
        String maskPath = context.getFilesDir() + File.separator + "mask" + File.separator + terminalInfo.getTerminalId() + ".png";
        if (!new File(maskPath).exists()) {
            return;
        }

        // Compare the captured images against the terminal's mask.
        boolean anomaly = false;
        // An exception during the check returns without writing the moved flag, and the images
        // are kept.
        try {
            // A false result from checkSealImage counts as an anomaly.
            anomaly = !SealInspector.checkSealImage(folder.getAbsolutePath(), maskPath);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (anomaly) {
            // Video generation waits in onSuccess, so it starts only after moved 1 is stored.
            Observable<Integer> moveUpdate = VideoService.database.sealAffixDao().updateMoved(affixId, 1)
                    .subscribeOn(IoScheduler.IO);
            Scheduler mainScheduler = AndroidSchedulers.mainThread();
            ObserverBase<Integer> observer = new ObserverBase<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    VideoService.generateVideo(context, affixId, false);
                }
            };
            // Subscribe and deliver the result on the main thread.
            Objects.requireNonNull(observer, "observer is null");
            // A NullPointerException from subscribe passes through unchanged; any other Throwable
            // first goes to Errors.throwIfFatal and, if that returns, becomes the cause of a new
            // NullPointerException.
            try {
                moveUpdate.subscribe(new ObserveOnObservable.ObserveOnObserver<>(observer, mainScheduler));
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Errors.throwIfFatal(e);
                NullPointerException npe = new NullPointerException("subscribeActual failed");
                npe.initCause(e);
                throw npe;
            }

            SealInfo sealInfo = MainActivity.findSealForTerminal(CloudSeal.instance.getAppState().user, terminalInfo);
            TemplateParam param = new TemplateParam();
            param.sealName = sealInfo.getSealName();
            param.userName = affix.getAffixUserName();
            param.time = StringUtils.format(affix.getAffixTime(), "yyyy年M月d日 HH:mm:ss");
            param.address = affix.getAffixAddress();
            param.affixId = String.valueOf(affixId);

            // Owner and manager ids may be null and are checked; the manager is messaged only when
            // different from the owner, so an owner who also manages gets one message.
            Long sealOwnerUserId = sealInfo.getSealOwnerUserId();
            Long manageUserId = sealInfo.getManageUserId();
            Long affixUserId = affix.getAffixUserId();

            if (sealOwnerUserId != null) {
                // The reply is received and ignored, so a failed send is not repeated.
                VideoService.localService.sendAppMsg("T210926133056243", JsonUtils.toJson(param), null, sealOwnerUserId.toString(), 3, -1, 1, 1, null)
                        .subscribeOn(IoScheduler.IO)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RequestObserver<RestResult>() {
                            @Override
                            public void onNext(RestResult restResult) {

                            }
                        });
            }

            if (manageUserId != null && !manageUserId.equals(sealOwnerUserId)) {
                VideoService.localService.sendAppMsg("T210926133056243", JsonUtils.toJson(param), null, manageUserId.toString(), 3, -1, 1, 1, null)
                        .subscribeOn(IoScheduler.IO)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RequestObserver<RestResult>() {
                            @Override
                            public void onNext(RestResult restResult) {

                            }
                        });
            }

            // The affixing user gets the second template only when neither owner nor manager: for
            // owner 5, manager 5 and affix user 9, user 5 gets one message and user 9 the other.
            if (!affixUserId.equals(sealOwnerUserId) && !affixUserId.equals(manageUserId)) {
                VideoService.localService.sendAppMsg("T210926133951988", JsonUtils.toJson(param), null, affixUserId.toString(), 3, -1, 1, 1, null)
                        .subscribeOn(IoScheduler.IO)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RequestObserver<RestResult>() {
                            @Override
                            public void onNext(RestResult restResult) {

                            }
                        });
            }

            // Each present owner or distinct manager id adds one user lookup, so the list holds
            // zero to two requests.
            List users = new ArrayList<>();
            if (sealOwnerUserId != null) {
                users.add(VideoService.remoteService.getUserById(sealOwnerUserId));
            }
            if (manageUserId != null && !manageUserId.equals(sealOwnerUserId)) {
                users.add(VideoService.remoteService.getUserById(manageUserId));
            }
            // zip combines the lookups with SmsTemplateSource.INSTANCE into a list of strings, and
            // each string is the recipient of its own SMS with the same parameters.
            Observable.zip((List<Observable<?>>) users,
                    SmsTemplateSource.INSTANCE)
                    .subscribeOn(IoScheduler.IO)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestObserver<List<String>>() {
                        @Override
                        public void onNext(List<String> strings) {
                            for (String phone : strings) {
                                VideoService.localService.sendSms("SMS_227745068", JsonUtils.toJson(param), null, phone, 1, 2)
                                        .subscribeOn(IoScheduler.IO)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new AffixNotifyCallback(this));
                            }
                        }
                    });

            // The toast is posted to the UI thread because run may execute on a worker thread, as
            // AffixMoveStateObserver starts it; a non-Activity context shows nothing.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.show(context, context.getString(R.string.do_not_move_terminal_while_affixing));
                    }
                });
            }
        } else {
            // Moved 0 is written the same way as moved 1, with an observer that takes no action.
            Observable<Integer> moveUpdate = VideoService.database.sealAffixDao().updateMoved(affixId, 0)
                    .subscribeOn(IoScheduler.IO);
            Scheduler mainScheduler = AndroidSchedulers.mainThread();
            ObserverBase<Integer> observer = new ObserverBase<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                }
            };
            Objects.requireNonNull(observer, "observer is null");
            try {
                moveUpdate.subscribe(new ObserveOnObservable.ObserveOnObserver<>(observer, mainScheduler));
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Errors.throwIfFatal(e);
                NullPointerException npe = new NullPointerException("subscribeActual failed");
                npe.initCause(e);
                throw npe;
            }
            // Otherwise no video is made, and the images are deleted only when the feature flag
            // check passes.
            if (notifyOwner) {
                VideoService.generateVideo(context, affixId, true);
            } else {
                if (FeatureFlags.checkFlag(4, 4)) {
                    FileUtils.delete(folder);
                }
            }
        }

    }
}
