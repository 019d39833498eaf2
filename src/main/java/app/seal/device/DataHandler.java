/*
 * Decodes binary frames from a seal terminal and turns them into app state, UI updates, replies to
 * the terminal and server calls. handleMessage runs on this handler's looper: what 1 carries an
 * incoming frame whose byte 5 picks an inline branch or one of the handle methods, and what 2
 * carries an outgoing frame that is only logged. As read here, most frames hold a little-endian
 * length at bytes 1–4, the function code at byte 5, a 20-byte terminal code at bytes 6–25 and a
 * result or sub-code byte at 26. Shared state lives in static AppState fields and the main
 * activity, and many branches answer through ToastUtils2.sendFrame with a frame built by
 * PrinterFrameBuilder. The heartbeat branch fills AppState.terminalInfo, which later branches read
 * for seals and the terminal code.
 */
package app.seal.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.api.ApiClient;
import app.api.SealService;
import app.api.SmsService;

import cn.valrera.CloudSeal;
import cn.valrera.MainActivity;
import cn.valrera.R;
import cn.valrera.WebActivity;
import cn.valrera.model.basic.SealInfo;
import cn.valrera.model.basic.TerminalInfo;
import cn.valrera.model.msg.TemplateParam;
import cn.valrera.model.run.SealAffix;
import cn.valrera.model.run.SealCheck;
import cn.valrera.model.run.TerminalRun;
import cn.valrera.model.run.TerminalState;
import cn.valrera.model.user.UserInfo;
import cn.valrera.proxy.base.RestResult;
import cn.valrera.receiver.DownloadReceiver;
import cn.valrera.room.AppDatabase;
import cn.valrera.view.affix.AffixEnterFragment;
import cn.valrera.view.check.CheckPreviewFragment;

import com.blankj.utilcode.util.Utils;

import org.greenrobot.eventbus.EventBus;

import callback.TerminalLookupCallback;

import common.AppState;
import common.ToastUtils2;

import config.ServerConfig;

import event.ConnectApEvent;
import event.CheckSysFirmwareEvent;
import event.ConnectFailureEvent;
import event.ConnectSuccessEvent;
import event.FileSendResultEvent;
import event.LockSwitchEvent;
import event.MaterialEvent;
import event.Ox31ResultEvent;
import event.PreviewFinishedEvent;
import event.ResetEvent;
import event.TerminalStateEvent;

import log.LogUtils;

import app.observer.ObserverBase;
import net.RequestObserver;

import seal.JsonUtils;
import seal.StringUtils;

import util.ErrorHandler;

import androidx.navigation.Navigation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;

/**
 * 设备数据处理器
 */
public class DataHandler extends Handler {
    /**
     * Created once, on the main looper, by handleSealImage and then reused; its message 0 shows a
     * failure toast six seconds after a UV image arrives unless the white-light image removes the
     * message first.
     */
    public Handler timeoutHandler;
    /**
     * Time of the previous heartbeat, used only to log the gap between beats; it stays null until
     * the first heartbeat arrives.
     */
    public Date lastBeatTime;
    /**
     * Set true by handleDeviceNotice on a sub-code 2 notice and reset to false when
     * handlePreviewConfirm starts a round; the polling task stops as soon as it wakes and sees
     * true.
     */
    public boolean previewConfirmed;
    /**
     * Number of query frames the handlePreviewConfirm task has counted in the current round; reset
     * to 0 when a new round starts.
     */
    public int retryCount;
    /**
     * Supplies the logged-in user and location that the notification branches put into message
     * templates.
     */
    public AppState sealRepository = CloudSeal.instance.getAppState();
    /**
     * Index of the next image file for function code 05 transfers; it advances only after a file
     * has been created and written, and returns to 0 when the terminal reports the end of a
     * transfer.
     */
    public int imageFrameIndex = 0;
    /**
     * Service and database handles are taken once when the handler is built and shared by every
     * branch that sends messages, calls the server or touches the local affix table.
     */
    public SmsService messageSender = ApiClient.getInstance().getSmsService();
    public SealService sealApi = ApiClient.getInstance().getSealService();
    public AppDatabase database = CloudSeal.instance.getDatabase();

    /**
     * 解析出终端设备编码信息。
     *
     * @param rawData 原始二进制数据。
     * @return 终端编码字符串。
     */
    public static String parseTerminalCode(byte[] rawData) {
        // Returns null unless the result byte at 26 is 1; then the 20 bytes at 6–25 are decoded as
        // UTF-8, and zero bytes in that field stay in the string as characters.
        String terminalCode = null;
        int resultCode = rawData[26];
        if (resultCode == 1) {
            byte[] codeRaw = new byte[20];
            //get termnal code
            System.arraycopy(rawData, 6, codeRaw, 0, 20);
            try {
                terminalCode = new String(codeRaw, "utf-8");
            } catch (UnsupportedEncodingException uee) {
                uee.printStackTrace();
            }
        }
        return terminalCode;
    }

    /**
     * Checks that length bytes starting at offset lie inside data. Comparing length with
     * data.length - offset instead of adding offset + length keeps a huge length read from a frame
     * from wrapping to a negative sum. Example: for a 100-byte frame and offset 52, lengths 0 to
     * 48 pass, while 49 or -1 fail.
     */
    private static boolean fitsInFrame(byte[] data, int offset, int length) {
        return length >= 0 && offset >= 0 && offset <= data.length && length <= data.length - offset;
    }

    /**
     * 设置当前设备的业务信息，即查找与当前终端相关的印章信息。
     */
    public void updateSealUsers() {
        // Both ids are cleared first, so when there is no terminal, or the seal lacks an id, no id
        // from an earlier terminal survives.
        AppState.sealOwnerUserId = null;
        AppState.manageUserId = null;
        TerminalInfo terminalInfo = AppState.terminalInfo;

        if (terminalInfo != null) {
            // The terminal's first seal, else the user's seal on this terminal.
            SealInfo seal = MainActivity.findSealForTerminal(sealRepository.user, terminalInfo);
            // Each id is copied only when the seal carries it; a missing one stays null, which
            // makes loadUserMobiles and the notification branches skip that person.
            if (seal.getSealOwnerUserId() != null) {
                AppState.sealOwnerUserId = seal.getSealOwnerUserId();
            }
            if (seal.getManageUserId() != null) {
                AppState.manageUserId = seal.getManageUserId();
            }
        }
    }

    /**
     * 获取管理人和印章所有人的手机号信息，为后续发送信息通知做好准备。
     */
    public void loadUserMobiles() {
        //read current seal owner and manage info
        AppState.sealOwnerMobile = null;
        // Mobiles are cleared at once but filled only when the server replies on the main thread,
        // so code running right after this call, such as the low-material SMS branch, still sees
        // null until the replies arrive. A result code other than 1 leaves the mobile null.
        if (AppState.sealOwnerUserId != null) {
            sealApi.getUserById(AppState.sealOwnerUserId).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<RestResult>() {
                @Override
                public void onNext(RestResult result) {
                    if (result.getResultCode() == 1) {
                        UserInfo owner = (UserInfo) JsonUtils.fromJson(result.getData(), UserInfo.class);
                        String ownerMobile = owner.getUserMobile();
                        AppState.sealOwnerMobile = ownerMobile;
                    }
                }
            });
        }

        // Same lookup for the manager; the two requests run independently and may complete in
        // either order.
        AppState.manageUserMobile = null;
        if (AppState.manageUserId != null) {
            sealApi.getUserById(AppState.manageUserId).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<RestResult>() {
                @Override
                public void onNext(RestResult result) {
                    if (result.getResultCode() == 1) {
                        UserInfo manage = (UserInfo) JsonUtils.fromJson(result.getData(), UserInfo.class);
                        String manageMobile = manage.getUserMobile();
                        AppState.manageUserMobile = manageMobile;
                    }
                }
            });
        }
    }

    /**
     * 处理盖章数据帧。
     *
     * @param data 帧数据字节数组
     */
    public final void handleSealImage(byte[] data) {
        // Handles function code 02: a stamp image pair, a UV image and then a white-light image,
        // with the second one completing the stamp record.
        Log.d("DataHandler", "收到盖章数据帧:" + data.length);

        // In this frame the transaction code follows the terminal code directly at bytes 26–45,
        // with no result byte in front; if conversion throws, an empty string is stored and echoed
        // back instead.
        byte[] codeRaw = new byte[20];
        System.arraycopy(data, 26, codeRaw, 0, 20);
        String txnCode = "";
        try {
            txnCode = ErrorHandler.bytesToHex(codeRaw);
        } catch (Exception e) {
            Log.d("获取交易码失败", e.toString());
        }
        // Byte 46 picks the image kind (1 is treated as UV, 3 as white light) and byte 47 must be
        // 1, or the whole frame is ignored.
        byte fileType = data[46];
        byte thumbnailFormat = data[47];

        if (thumbnailFormat == 1) {
            byte[] imageSizeRaw = new byte[4];
            //image length
            System.arraycopy(data, 48, imageSizeRaw, 0, 4);
            // The image length is a little-endian int at 48–51 and the image follows from 52; a
            // length running past the frame end drops the frame before anything is stored.
            int imgLen = ErrorHandler.bytesToInt(imageSizeRaw, ByteOrder.LITTLE_ENDIAN);
            if (!fitsInFrame(data, 52, imgLen)) {
                Log.d("DataHandler", "图像长度无效:" + imgLen);
                return;
            }
            byte[] thumbnailContent = new byte[imgLen];
            System.arraycopy(data, 52, thumbnailContent, 0, imgLen);
            // Each kind is accepted once: a second UV or white image returns early while AppState
            // still holds the first. For a repeated UV image this return comes before the timer,
            // so the original six-second window is not restarted.
            if (fileType == 1) {
                //传输和获取UV图像,只接收第一张
                if (AppState.uvImage != null) {
                    return;
                }
                //开启接收超时（6秒）
                if (timeoutHandler == null) {
                    timeoutHandler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            Log.d("DataHandler", AppState.mainActivity.getString(R.string.msg_receive_picture_failure));
                            ToastUtils2.showToast(AppState.mainActivity, AppState.mainActivity.getString(R.string.msg_receive_picture_failure));
                        }
                    };
                }
                // Arms the six-second failure toast before storing the UV image and its
                // transaction code; the white-light branch removes message 0, so the toast shows
                // only if no white image follows in time.
                timeoutHandler.sendEmptyMessageDelayed(0, 6 * 1000);

                AppState.transactionCode = txnCode;
                AppState.uvImage = thumbnailContent;
            } else if (fileType == 3) {
                //传输和获取白光图像,只接收第一张
                if (AppState.whiteImage != null) {
                    return;
                }
                AppState.whiteImage = thumbnailContent;
                // timeoutHandler is still null if no UV image has ever arrived, hence the check
                // before cancelling.
                if (timeoutHandler != null) {
                    timeoutHandler.removeMessages(0);
                }
                Log.d("DataHandler", "盖章图像接收成功!");

                // Acknowledges the pair with a 02 frame carrying the terminal code from bytes 6–25
                // and the hex transaction code taken from this frame.
                try {
                    byte[] rawData = new byte[20];
                    //get termnal code
                    System.arraycopy(data, 6, rawData, 0, 20);
                    ToastUtils2.sendFrame(PrinterFrameBuilder.buildFrame02(new String(rawData, "utf-8"), txnCode));
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                }

                // With continueOnSubmit set, the record is saved with true and, if the
                // authorization asks for an after-use photo (isFileShotAfter above 0), photoState
                // is set before takePhoto so the capture is tagged as taken after. Otherwise the
                // record is saved with false and no photo is taken.
                if (AffixEnterFragment.continueOnSubmit) {
                    //保存盖章记录，包括盖章图片在内
                    AppState.mainActivity.saveAffixRecord(AppState.whiteImage, AppState.uvImage, true);
                    //判断抓拍计划
                    if (AppState.sealAuthorize != null && AppState.sealAuthorize.getIsFileShotAfter() != null && AppState.sealAuthorize.getIsFileShotAfter() > 0) {
                        MainActivity.photoState = "takeAfter";
                        AppState.mainActivity.takePhoto();
                    }
                } else {
                    AppState.mainActivity.saveAffixRecord(AppState.whiteImage, AppState.uvImage, false);
                }
            }
        }
    }

    /**
     * 处理12帧：成功时定时重发查询帧，直到收到确认或超过重试次数。
     *
     * @param data 帧数据
     */
    public void handlePreviewConfirm(byte[] data) {
        // Handles function code 12. The hex dump is logged before any byte is read.
        Log.d("DataHandler", ErrorHandler.bytesToHex(data));
        int resultCode = data[26];
        // Result 1 starts a polling round; any other result posts ConnectApEvent(false) at once.
        if (resultCode == 1) {
            previewConfirmed = false;
            retryCount = 0;
            // new Handler() binds to the looper of the calling thread, which is the thread running
            // handleMessage, so the retry task runs there too.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // previewConfirmed is checked only when the task wakes, so a confirmation that
                    // arrives between runs takes effect at the next wake-up.
                    if (previewConfirmed) {
                        return;
                    }
                    TerminalInfo terminalInfo = AppState.terminalInfo;
                    if (terminalInfo != null) {
                        ToastUtils2.sendFrame(PrinterFrameBuilder.buildFrame41(terminalInfo.getTerminalCode(), "02"));
                    }

                    // Trace: runs at 5, 10, 15 and 20 seconds bring retryCount to 1, 2, 3 and 4;
                    // the first three reschedule, and the fourth posts ConnectApEvent(false)
                    // instead. A run with no terminalInfo sends nothing but still counts.
                    retryCount++;
                    if (retryCount < 4) {
                        handler.postDelayed(this, 5 * 1000);
                    } else {
                        EventBus.getDefault().post(new ConnectApEvent(false));
                    }
                }
            }, 5 * 1000);
        } else {
            EventBus.getDefault().post(new ConnectApEvent(false));
        }
    }

    /**
     * 处理核验图像
     */
    public final void handleCheckImage(byte[] data) {
        int imgDataLen;
        // Check images use their own layout: the format byte at 40, a little-endian length at
        // 41–44, and the image from 45.
        byte[] imageSizeRaw = new byte[4];
        System.arraycopy(data, 41, imageSizeRaw, 0, 4); //获取图片长度
        imgDataLen = ErrorHandler.bytesToInt(imageSizeRaw, ByteOrder.LITTLE_ENDIAN);
        if (!fitsInFrame(data, 45, imgDataLen)) {
            Log.d("DataHandler", "图像长度无效:" + imgDataLen);
            return;
        }
        byte fmt = data[40];

        // Format 1 stores the UV image and stops; format 3 stores the white-light image and starts
        // the check; any other format shows an error toast.
        if (fmt == 1) {
            byte[] imgDataRaw = new byte[imgDataLen];
            System.arraycopy(data, 45, imgDataRaw, 0, imgDataLen);
            AppState.uvImage = imgDataRaw;
        } else if (fmt == 3) {
            byte[] imgDataRaw = new byte[imgDataLen];
            System.arraycopy(data, 45, imgDataRaw, 0, imgDataLen);
            AppState.whiteImage = imgDataRaw;

            // In the "所有" check mode the server identifies the seal from the white image.
            // Otherwise the terminal's first seal is assumed and whatever UV image AppState holds
            // at that moment is submitted.
            if (AppState.checkMode.equals("所有")) {
                //识别是什么章
                AppState.mainActivity.showWaiting();

                //处理白光图像
                Bitmap bitmap = BitmapFactory.decodeByteArray(imgDataRaw, 0, imgDataRaw.length);
                // An image that cannot be decoded closes the waiting dialog opened just above
                // before returning, so the screen is not left blocked.
                if (bitmap == null) {
                    AppState.mainActivity.waitingDialog.dismiss();
                    ToastUtils2.showError("生成核验图像失败");
                    return;
                }
                Matrix matrix = new Matrix();
                // Both sides are scaled to a quarter before upload: a 2000×1600 image becomes
                // 500×400, one sixteenth of the pixels. It is then JPEG-encoded at quality 85 and
                // sent as Base64 text.
                matrix.postScale(0.25f, 0.25f);

                //按缩放矩阵创建新的位图
                Bitmap newb = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                newb.compress(Bitmap.CompressFormat.JPEG, 85, baos);// 把压缩后的数据存放到baos中
                byte[] imageBytes = baos.toByteArray();
                //释放资源
                newb.recycle();

                String imageUrl = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                SealCheck check = new SealCheck();
                check.setImageWhiteBase64(imageUrl);

                // The request carries the current formatted date; both the error and the success
                // callback close the waiting dialog.
                sealApi.getSimilarSealsByOcr(StringUtils.formatDate(new Date()), check).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<RestResult>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppState.mainActivity.waitingDialog.dismiss();
                    }

                    @Override
                    public void onNext(RestResult rest) {
                        AppState.mainActivity.waitingDialog.dismiss();

                        String sealInfoList = rest.getData();
                        // Empty data means no match: a toast is shown and, if the check preview
                        // fragment is on screen, its onResume is called again directly.
                        if (StringUtils.isEmpty(sealInfoList)) {
                            ToastUtils2.showToast(AppState.mainActivity, AppState.mainActivity.getString(R.string.msg_seal_not_found));
                            Fragment currentFragment = AppState.mainActivity.getCurrentFragment();
                            if (currentFragment instanceof CheckPreviewFragment) {
                                currentFragment.onResume();
                            }
                        } else {
                            // Only the first match is named in the confirmation dialog; the
                            // positive button gets that seal, while the neutral button gets the
                            // whole array.
                            SealInfo[] sealList = (SealInfo[]) JsonUtils.fromJson(sealInfoList, SealInfo[].class);
                            final SealInfo sealInfo = sealList[0];
                            AlertDialog.Builder dialogBuilder = ToastUtils2.createAlertDialog(AppState.mainActivity, AppState.mainActivity.getString(R.string.msg_sure_to_check_this_seal, sealInfo.getSealName()));

                            dialogBuilder.setPositiveButton(R.string.text_dialog_positive_btn, new SealSelectClickListener(this, sealInfo));
                            dialogBuilder.setNeutralButton(R.string.msg_look_more, new SealNavigateClickListener(this, sealList));

                            dialogBuilder.show();
                        }
                    }
                });
            } else if (AppState.terminalInfo != null && AppState.terminalInfo.getSealInfos() != null && AppState.terminalInfo.getSealInfos().length > 0) {
                // Needs at least one seal on the terminal; with none, the white image is stored
                // and nothing is submitted.
                AppState.currentSeal = AppState.terminalInfo.getSealInfos()[0];
                //执行盖章核验提交并等待结果
                AppState.mainActivity.submitSealCheck(AppState.uvImage);
            }
        } else {
            ToastUtils2.showError("生成核验图像失败");
        }

        // Logged for every format, including the error branch, but not when the length check
        // returned early.
        LogUtils.logWithValue("图像长度:", imgDataLen, "核验信息");
    }

    /**
     * 校时返回，出错时重发校时帧
     */
    public final void handleCalibrationError(byte[] data) {
        int resultCode = data[26];

        // Result 1 only decodes the terminal code, and nothing else follows. Any other result
        // sends a fresh time-sync frame built for the known terminal and shows an error toast; the
        // toast also shows when no terminal is known and no frame was sent.
        if (resultCode == 1) {
            byte[] codeRaw = new byte[20];
            //get termnal code
            System.arraycopy(data, 6, codeRaw, 0, 20);
            try {
                String terminalCode = new String(codeRaw, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            TerminalInfo info = AppState.terminalInfo;
            if (info != null) {
                try {
                    //立即发送当前时间同步帧
                    byte[] frame = PrinterFrameBuilder.buildTimeSyncFrame(info.getTerminalCode());
                    ToastUtils2.sendFrame(frame);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ToastUtils2.showError("收到错误校时返回，重发");
        }
    }

    /**
     * 重新请求盖章照片
     */
    public final void handleSealPhotoRequest(byte[] data) {
        Log.d("DataHandler", "收到重新请求盖章照片:" + data.length);

        byte[] codeRaw;
        int resultCode = (int) data[26];

        // Unlike frame 02, this reply has a result byte at 26, so the transaction code shifts to
        // 27–46 and the file type to 47; the length stays at 48–51 and the image at 52.
        if (resultCode == 1) {
            codeRaw = new byte[20];
            System.arraycopy(data, 27, codeRaw, 0, 20);
            String transactionCode = "";
            try {
                transactionCode = ErrorHandler.bytesToHex(codeRaw);
            } catch (Exception e) {
                Log.d("获取交易码失败", e.toString());
            }
            byte fileType = data[47];

            byte[] imageSizeRaw = new byte[4];
            System.arraycopy(data, 48, imageSizeRaw, 0, 4);
            int imgLen = ErrorHandler.bytesToInt(imageSizeRaw, ByteOrder.LITTLE_ENDIAN);

            if (!fitsInFrame(data, 52, imgLen)) {
                Log.d("DataHandler", "图像长度无效:" + imgLen);
                return;
            }
            byte[] imageContent = new byte[imgLen];
            System.arraycopy(data, 52, imageContent, 0, imgLen);

            // A resent photo patches the pending affix in MainActivity.currentAffix. A UV image is
            // only stored there, while a white image completes the resend: local update, reply to
            // the terminal and upload.
            if (fileType == 1) {
                AppState.mainActivity.currentAffix.setImageUvBase64(Base64.encodeToString(imageContent, Base64.DEFAULT));
            } else if (fileType == 3) {
                SealAffix pendingAffix = AppState.mainActivity.currentAffix;
                pendingAffix.setImageWhiteBase64(Base64.encodeToString(imageContent, Base64.DEFAULT));
                // The local row is updated on the IO scheduler with an empty result handler; this
                // runs alongside the upload below, so the two are not ordered.
                database.getSealAffixDao().updateAffix(pendingAffix).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new ObserverBase<Integer>() {
                    @Override
                    public void onNext(Integer rowCount) {
                    }
                });

                try {
                    byte[] rawData = new byte[20];
                    //get termnal code
                    System.arraycopy(data, 6, rawData, 0, 20);
                    // Replies with a 00 frame flagged true and clears imageSendFailed, the flag
                    // that the 04 branch of handleMessage sets when a photo send fails.
                    ToastUtils2.sendFrame(PrinterFrameBuilder.buildFrame00(new String(rawData, "utf-8"), true));
                    AppState.imageSendFailed = false;
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                }
                // moveState is cleared before the upload; once the server answers, the local
                // record is read back by its id and handed to IntegerResultCallback.
                pendingAffix.setMoveState(null);
                sealApi.saveSealAffix(pendingAffix).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<RestResult>() {
                    @Override
                    public void onNext(RestResult rest) {
                        //查询本地记录，核对影像信息
                        database.getSealAffixDao().findBySealAffixId(pendingAffix.getSealAffixId()).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new IntegerResultCallback(this));
                    }
                });
            }
        } else {
            // Without a photo the terminal still gets the same true acknowledgement, and the
            // failure flag is cleared as well.
            Log.d("DataHandler", "无图片");
            try {
                byte[] rawData = new byte[20];
                //get termnal code
                System.arraycopy(data, 6, rawData, 0, 20);
                ToastUtils2.sendFrame(PrinterFrameBuilder.buildFrame00(new String(rawData, "utf-8"), true));
                AppState.imageSendFailed = false;
            } catch (UnsupportedEncodingException uee) {
                uee.printStackTrace();
            }
        }
    }

    /**
     * 处理预览帧
     *
     * @param data 预览帧数据
     */
    public final void handlePreviewFrame(byte[] data) {
        // Frames under 200 bytes are preview confirmations with no image and are only logged.
        // Image frames hold a little-endian length at 27–30 and the image from 31.
        if (data.length < 200) {
            Log.d("预览确认帧", ErrorHandler.bytesToHex(data));
            return;
        }
        byte[] imageSizeRaw = new byte[4];
        System.arraycopy(data, 27, imageSizeRaw, 0, 4);
        int imgLen = ErrorHandler.bytesToInt(imageSizeRaw, ByteOrder.LITTLE_ENDIAN);
        if (!fitsInFrame(data, 31, imgLen)) {
            Log.d("DataHandler", "图像长度无效:" + imgLen);
            return;
        }
        byte[] imageContent = new byte[imgLen];
        System.arraycopy(data, 31, imageContent, 0, imgLen);
        byte[] codeRaw = new byte[20];
        //get termnal code
        System.arraycopy(data, 6, codeRaw, 0, 20);
        try {
            new String(codeRaw, "utf-8");
            Fragment fragment = AppState.mainActivity.getCurrentFragment();
            if (fragment instanceof AffixEnterFragment) {
                // A previewFrameIndex of 0 marks a new session and replaces the five-slot buffer;
                // frames then fill slot index % 5, so frame 7 overwrites slot 2 and the buffer
                // holds the latest five frames.
                if (AppState.previewFrameIndex == 0) {
                    AppState.mainActivity.chunkBuffers = new byte[5][];
                }
                //保留最近5帧
                AppState.mainActivity.chunkBuffers[AppState.previewFrameIndex % 5] = imageContent;
                ((AffixEnterFragment) fragment).offerPreviewFrame(imageContent);
            } else if (fragment instanceof CheckPreviewFragment) {
                CheckPreviewFragment checkFragment = (CheckPreviewFragment) fragment;
                // For the check preview an empty image only shows a toast. Otherwise the bytes
                // become the white image, and a decodable one is queued for display while an
                // undecodable one is stored but not shown.
                if (imgLen <= 0) {
                    ToastUtils2.showError("图像已经丢失!");
                } else {
                    AppState.whiteImage = imageContent;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageContent, 0, imgLen);
                    if (bitmap != null) {
                        checkFragment.frameQueue.offer(bitmap);
                        Log.d("showSealPreview", "设置核验预览成功!");
                    }
                }
            }
            // The index advances inside this log call, so it counts every image frame that gets
            // this far, whatever fragment is shown; changing this line would also stop the count
            // that picks the buffer slots above. A null fragment throws here and lands in the
            // catch.
            Log.d("收到预览", fragment.getClass().toString() + ":" + AppState.previewFrameIndex++ + ";" + imgLen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理终端数据（1）与APP发送数据日志（2）
     *
     * @param msg 消息
     */
    @Override
    public void handleMessage(Message msg) {
        String msgData;

        super.handleMessage(msg);
        // what 1 is a frame received from the terminal and what 2 an outgoing frame logged for
        // tracing; any other value shows an error toast.
        switch (msg.what) {
            case 1:
                byte[] data = (byte[]) msg.obj;
                String code;
                // Byte 5 is the function code as two hex characters; frames shorter than six bytes
                // get an empty code and fall through to the unrecognised-data log at the end.
                if (data.length < 6) {
                    code = "";
                } else {
                    //功能码
                    code = ErrorHandler.byteToHexString(data[5]);
                }

                // Connection response: the terminal code is decoded from bytes 6–25 before the
                // subsystem result is examined.
                if (code.equals("11")) {
                    Log.d("parseSelfCheck", "------------------收到终端连接响应帧:" + ErrorHandler.bytesToHex(data));
                    try {
                        //数据域长度
                        byte[] dataLengthRaw = new byte[4];
                        // The declared length at 1–4, minus 1 + 20 + 1 + 20, gives the number of
                        // subsystem result bytes from 27; a declared length of 50 yields 8 bytes.
                        // The terminal is looked up only when such bytes exist and fit in the
                        // frame, and the lookup result is not kept here.
                        System.arraycopy(data, 1, dataLengthRaw, 0, 4);
                        int dataLength = ErrorHandler.bytesToInt(dataLengthRaw, ByteOrder.LITTLE_ENDIAN);

                        //获取终端设备编码信息，确认连接的是哪个终端设备
                        String terminalCode;
                        byte[] codeRaw = new byte[20];
                        System.arraycopy(data, 6, codeRaw, 0, 20);
                        terminalCode = new String(codeRaw, "utf-8");

                        int resultCode = data[26];

                        //当前设备子系统结果标识
                        int deviceResultCodeLengt = dataLength - 1 - 20 - 1 - 20;
                        if (deviceResultCodeLengt > 0 && fitsInFrame(data, 27, deviceResultCodeLengt)) {
                            byte[] deviceResultCode = new byte[deviceResultCodeLengt];
                            System.arraycopy(data, 27, deviceResultCode, 0, deviceResultCodeLengt);
                            String deviceResultCodeMsg = new String(deviceResultCode, "utf-8");

                            Log.d("parseConnectResponse", "terminalCode:" + terminalCode);
                            //find terminal info
                            ServerConfig.findTerminal(sealRepository.user, terminalCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        //解析异常
                        Log.d("parseConnectResponse2", e.toString());
                    }
                } else if (code.equals("00")) {
                    // Heartbeat: counts the beat and logs the whole seconds since the previous
                    // one, so beats 12.4 s apart log 12.
                    AppState.heartbeatCount++;
                    //calc beat span
                    Date currentTime = new Date();
                    if (lastBeatTime != null) {
                        long span = (currentTime.getTime() - lastBeatTime.getTime()) / 1000;
                        Log.d("parse", "beat span:" + span + " seconds");
                    }
                    lastBeatTime = currentTime;
                    byte[] codeRaw = new byte[20];
                    //get termnal code
                    System.arraycopy(data, 6, codeRaw, 0, 20);
                    try {
                        code = new String(codeRaw, "utf-8");

                        //获取终端设备的全部信息
                        if (AppState.terminalInfo == null && AppState.mainActivity.socketThread.running) {
                            // The terminal is looked up only until it is known and only while the
                            // socket thread runs. An unknown terminal returns at once, so this
                            // beat gets no reply and no battery or material update; the next beat
                            // tries again.
                            AppState.terminalInfo = ServerConfig.findTerminal(sealRepository.user, code);
                            if (AppState.terminalInfo == null) {
                                //未知终端，下一次心跳重试
                                return;
                            }
                            //更新业务信息和印章信息
                            updateSealUsers();

                            // loadUserMobiles must follow updateSealUsers because it reads the ids
                            // that call has just set; ConnectSuccessEvent and the 41 frame with
                            // "01" follow once both lookups have been started.
                            loadUserMobiles();

                            //发送终端信息事件
                            EventBus.getDefault().post(new ConnectSuccessEvent(AppState.terminalInfo));
                            ToastUtils2.sendFrame(PrinterFrameBuilder.buildFrame41(AppState.terminalInfo.getTerminalCode(), "01"));
                        }

                        //电池电量
                        int batteryUnit10 = data[26];
                        // The battery byte is read signed, and negatives get 256 added: 0xC8 is
                        // read as -56, becomes 200, and setBattery receives 20.0.
                        if (batteryUnit10 < 0) {
                            batteryUnit10 = 256 + batteryUnit10;
                        }

                        //更新终端状态到ui
                        TerminalState stateInfo = AppState.mainActivity.viewModel.stateHolder.getCurrentState();
                        stateInfo.setBattery(batteryUnit10 / 10.0);

                        String beatInfo = StringUtils.formatDate(new Date()) + ':' + code + "电量:" + batteryUnit10 * 10 + "%";
                        Log.d("DataHandler", "收到心跳:" + beatInfo);

                        //更新UI
                        AppState.mainActivity.viewModel.updateState(stateInfo);

                        //发送响应
                        ToastUtils2.sendFrame(PrinterFrameBuilder.buildFrame1d00(code));

                        //获取耗材编号信息
                        byte[] msgRaw;
                        // A 29-byte frame has no material field and means no material is fitted.
                        // Longer frames carry the code from byte 27 up to the last two bytes, so a
                        // 40-byte frame gives 11 bytes. The text starts after the first zero byte,
                        // or at 0 if there is none, and trim strips surrounding characters up to
                        // the space, zero bytes included.
                        if (28 == data.length - 1) {
                            //未装耗材
                            AppState.materialCode = "";
                            AppState.homeFragment.updateMaterialCount(-1);
                            Log.d("DataHandler", "未装耗材");
                            ToastUtils2.showWarning(R.string.msg_material_not_detected);
                        } else {
                            int dataLength = data.length - 27 - 2;
                            msgRaw = new byte[dataLength];
                            System.arraycopy(data, 27, msgRaw, 0, dataLength);
                            int startIndex = 0;
                            for (int i = 0; i < dataLength; i++) {
                                if (msgRaw[i] == 0) {
                                    startIndex = i + 1; // 跳过第一个0
                                    break;
                                }
                            }
                            try {
                                String materialCode = new String(msgRaw, startIndex, dataLength - startIndex, "utf-8").trim();//去掉前后可能存在的空字符;
                                Log.d("DataHandler", "收到耗材编号:" + materialCode);
                                // Posted sticky, so a subscriber that registers later still
                                // receives the latest code; AppState.materialCode is not set in
                                // this branch.
                                EventBus.getDefault().postSticky(new MaterialEvent(materialCode));
                            } catch (Exception e) {
                                AppState.materialCode = "";
                                AppState.homeFragment.updateMaterialCount(-1);
                                Log.d("DataHandler", "请求耗材编码失败:" + e.toString());
                            }
                        }
                    } catch (Exception e) {
                        Log.d("DataHandler", "心跳解析错误:" + e.toString());
                    }

                } else if (code.equals("01")) {
                    handleTerminalState(data);
                } else if (code.equals("04")) {
                    // Photo-send failure: the flag is set, the terminal gets a 00 frame flagged
                    // false, then the affix id is read as a little-endian long at 26–33 and that
                    // affix is fetched from the server for TerminalLookupCallback.
                    AppState.imageSendFailed = true;
                    Log.d("DataHandler", "收到盖章照片发送失败:" + data.length);
                    try {
                        byte[] rawData = new byte[20];
                        //real code
                        System.arraycopy(data, 6, rawData, 0, 20);
                        String realCode = new String(rawData, "utf-8");

                        byte[] frame = PrinterFrameBuilder.buildFrame00(realCode, false);
                        ToastUtils2.sendFrame(frame);

                        //获取用章信息
                        byte[] affixIdBytes = new byte[8];
                        System.arraycopy(data, 26, affixIdBytes, 0, 8);
                        long affixId = ByteBuffer.wrap(affixIdBytes).order(ByteOrder.LITTLE_ENDIAN).getLong();

                        MainActivity mainActivity = AppState.mainActivity;
                        mainActivity.apiService.getSealAffix(affixId).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new TerminalLookupCallback(mainActivity, realCode));
                    } catch (Exception e) {
                        Log.d("DataHandler", "解析错误:" + e.toString());
                    }

                } else if (code.equals("05")) {
                    Log.d("DataHandler", "收到防劫持图像传输:" + data.length);
                    int resultCode;

                    byte[] rawData = new byte[20];
                    //real code
                    System.arraycopy(data, 6, rawData, 0, 20);
                    // Result 1 carries one image (length at 27–30, data from 31); any other result
                    // ends the transfer and resets the file index.
                    try {
                        String realCode = new String(rawData, "utf-8");
                        resultCode = data[26];
                        if (resultCode == 1) {
                            //图像长度
                            byte[] imgLenBytes = new byte[4];
                            System.arraycopy(data, 27, imgLenBytes, 0, 4);
                            int imgLen = ErrorHandler.bytesToInt(imgLenBytes, ByteOrder.LITTLE_ENDIAN);

                            if (!fitsInFrame(data, 31, imgLen)) {
                                Log.d("DataHandler", "图像长度无效:" + imgLen);
                                return;
                            }
                            byte[] imgBytes = new byte[imgLen];
                            System.arraycopy(data, 31, imgBytes, 0, imgLen);

                            // The first image of a transfer replaces the five-slot backup buffer
                            // and posts PreviewFinishedEvent. Only images 0–4 are kept in memory,
                            // while every image is written to disk.
                            if (imageFrameIndex == 0) {
                                //初始化
                                AppState.mainActivity.backupChunkBuffers = new byte[5][];
                                EventBus.getDefault().post(new PreviewFinishedEvent());
                            }
                            if (imageFrameIndex < 5) {
                                AppState.mainActivity.backupChunkBuffers[imageFrameIndex] = imgBytes;
                            }

                            //文件存储根位置
                            Context rootContext = AppState.mainActivity;

                            // The folder key is the first 16 hex characters of
                            // AppState.transactionCode, 8 bytes read as a little-endian long. With
                            // no stored code, or a shorter one, this throws, and the outer catch
                            // logs the error and drops the image.
                            long signToken = ByteBuffer.wrap(ErrorHandler.hexToBytes(AppState.transactionCode.substring(0, 16))).order(ByteOrder.LITTLE_ENDIAN).getLong();
                            String storageKey = "affixing" + File.separator + "image" + File.separator + signToken;
                            File dir = rootContext.getExternalFilesDir(storageKey);

                            FileOutputStream fos = null;

                            try {
                                // Files are named by index with four digits, so index 3 gives
                                // img0003.jpg. createNewFile returns false for an existing file;
                                // then nothing is written and the index does not advance.
                                String fileName = String.format(Locale.getDefault(), "img%04d.jpg", imageFrameIndex);
                                File file = new File(dir, fileName);
                                if (file.createNewFile()) {//如果创建成功就为true
                                    fos = new FileOutputStream(file);
                                    fos.write(imgBytes);
                                    //确保数据全部写入到文件中
                                    fos.flush();

                                    imageFrameIndex++;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // The stream is closed whether or not the write succeeded; a
                                // failure while closing is only printed.
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            //传输结束，清理索引
                            imageFrameIndex = 0;
                        }
                    } catch (Exception e) {
                        Log.d("DataHandler", "解析错误:" + e.toString());
                    }
                } else if (code.equals("07")) {
                    //耗材不足通知消息
                    byte[] rawData = new byte[20];
                    //real code
                    System.arraycopy(data, 6, rawData, 0, 20);
                    try {
                        String realCode = new String(rawData, "utf-8");

                        // Level 1 warns and schedules SmsSendTask two seconds later. Level 2 warns
                        // and sends the template SMS at once to the owner, and to the manager
                        // unless both share a mobile. For every level the terminal then gets a
                        // 1d07 acknowledgement.
                        if (data[26] == 1) {
                            ToastUtils2.showWarning(R.string.msg_material_warning1);
                            Handler handler = new Handler();
                            Runnable task = new SmsSendTask(DataHandler.this);
                            handler.postDelayed(task, 2 * 1000);
                        } else if (data[26] == 2) {
                            ToastUtils2.showWarning(R.string.msg_material_warning2);

                            //将消息信息发送给物主和管理人
                            TemplateParam tp = new TemplateParam();
                            // Reads the name of the terminal's first seal, so it needs
                            // terminalInfo with at least one seal; otherwise the catch is reached
                            // and the 1d07 acknowledgement is skipped.
                            tp.sealName = AppState.terminalInfo.getSealInfos()[0].getSealName();
                            tp.userName = sealRepository.user.getUserName();
                            tp.time = StringUtils.formatDate(new Date(), "yyyy年M月d日 HH:mm:ss");
                            tp.address = sealRepository.location != null ? sealRepository.location.getAddress() : null;

                            //发送物主
                            if (AppState.sealOwnerMobile != null) {
                                messageSender.sendSms("SMS_234407968", JsonUtils.toJson(tp), null, AppState.sealOwnerMobile, 1, 2).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new RestResultCallback(this));
                            }
                            //发送管理人
                            if (AppState.manageUserMobile != null && !AppState.manageUserMobile.equals(AppState.sealOwnerMobile)) {
                                messageSender.sendSms("SMS_234407968", JsonUtils.toJson(tp), null, AppState.manageUserMobile, 1, 2).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new RestResultSecondCallback(this));
                            }
                        }
                        ToastUtils2.sendFrame(PrinterFrameBuilder.buildFrame1d07(realCode));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (code.equals("03")) {
                    Log.d("parseSelfCheck", "------------------收到终端自检帧----------------------");
                    byte[] codeRaw = new byte[20];
                    //real code
                    System.arraycopy(data, 6, codeRaw, 0, 20);
                    try {
                        String realCode = new String(codeRaw, "utf-8");
                        // The self-check result is read unsigned: 0 is normal, 1, 2 and 4 show
                        // their own messages, and any other value is only acknowledged with a 1d03
                        // frame.
                        int resultCode = (int) data[26];
                        if (resultCode < 0) resultCode += 256;

                        if (resultCode == 0) {
                            Log.d("parseSelfCheck", "------------------自检正常----------------------");
                        } else if (resultCode == 1) {
                            Log.d("parseSelfCheck", "------------------摄像头故障----------------------");
                            ToastUtils2.showToast(AppState.mainActivity, AppState.mainActivity.getString(R.string.msg_self_check_error01));
                        } else if (resultCode == 2) {
                            Log.d("parseSelfCheck", "------------------加密模块故障----------------------");
                            ToastUtils2.showToast(AppState.mainActivity, AppState.mainActivity.getString(R.string.msg_self_check_error02));
                        } else if (resultCode == 4) {
                            Log.d("parseSelfCheck", "------------------加密模块处于Boot模式----------------------");
                            ToastUtils2.showToast(AppState.mainActivity, AppState.mainActivity.getString(R.string.msg_self_check_error04));
                        }
                        ToastUtils2.sendFrame(PrinterFrameBuilder.buildFrame1d03(realCode));
                    } catch (Exception e) {
                        Log.d("DataHandler", "终端自检异常:" + e.toString());
                    }
                } else if (code.equals("31")) {
                    // Authorization result: byte 26 is the operation (1 enable, 0 cancel) and byte
                    // 27 the outcome, with 1 meaning success.
                    byte opCode = data[26];
                    byte resultCode = data[27];
                    if (opCode == 1) {
                        if (resultCode == 1) {
                            EventBus.getDefault().post(new Ox31ResultEvent(opCode, true));

                            //判断抓拍信息
                            if (AffixEnterFragment.continueOnSubmit) {
                                // The before-use photo follows the same rule as the after-use
                                // photo in handleSealImage, keyed on isFileShotBefore and tagged
                                // "takeBefore".
                                if (AppState.sealAuthorize != null && AppState.sealAuthorize.getIsFileShotBefore() != null && AppState.sealAuthorize.getIsFileShotBefore() > 0) {
                                    MainActivity.photoState = "takeBefore";//控制在哪里拍照的操作
                                    AppState.mainActivity.takePhoto();
                                }
                            }

                            // If the user has already left the affix screen when enabling
                            // succeeds, the authorization is withdrawn at once with a 31 frame
                            // flagged false for the current transaction code.
                            Fragment curFragment = AppState.mainActivity.getCurrentFragment();
                            if (!(curFragment instanceof AffixEnterFragment)) {
                                Log.d("DataHandler", "当前Fragment不是AffixEnterFragment，发送取消授权帧");
                                byte[] frame = PrinterFrameBuilder.buildFrame31(AppState.terminalInfo.getTerminalCode(), false, AppState.transactionCode);
                                ToastUtils2.sendFrame(frame);
                            }
                        } else {
                            // Failed enable: authorizing is cleared, the error code is shown in
                            // hex, the authorization is deleted, the affix screen is left, the
                            // transaction code is dropped, and a fixed terminal-state message is
                            // recorded and submitted to the server.
                            LogUtils.logWithValue("错误码：", resultCode, "授权");
                            AppState.authorizing = false;
                            ToastUtils2.showToast(AppState.mainActivity, AppState.mainActivity.getString(R.string.msg_enable_authorize_failure, ErrorHandler.byteToHexString(resultCode)));
                            AppState.mainActivity.deleteSealAuthorize();
                            Fragment currentFragment = AppState.mainActivity.getCurrentFragment();
                            if (currentFragment instanceof AffixEnterFragment) {
                                Navigation.findNavController(AppState.mainActivity, R.id.main_fragment_navigation).navigateUp();
                            }
                            AppState.transactionCode = null;
                            TerminalState ts = AppState.mainActivity.viewModel.stateHolder.getCurrentState();
                            ts.setTerminalState("摄像头图像卡死（自动恢复失败）");
                            AppState.mainActivity.submitTerminalRun();
                        }
                    } else if (opCode == 0) {
                        if (resultCode == 1) {
                            AppState.authorizing = false;
                            Log.d("DataHandler", "parsePriv() 取消授权成功!");
                            // After a successful cancel, a sealId above 0 triggers a look for its
                            // image folder; if no folder is found, the affix record is read and
                            // handed to SealAffixCallback.
                            if (AppState.sealId > 0) {
                                Activity activity = AppState.mainActivity;
                                //文件存储根位置
                                File rootContext = activity.getExternalFilesDir(null);
                                File imageDir = new File(rootContext, "affixing" + File.separator + "image" + File.separator + AppState.sealId);

                                //是否采集到了影像资料
                                boolean recordExist = false;
                                // The directory is checked first. If it is missing, its absolute
                                // path is checked again as a File and, on Android 10 (API 29) and
                                // later, opened as a content Uri. Any descriptor that opens counts
                                // as a record, while FileNotFoundException leaves it missing.
                                if (!imageDir.exists()) {
                                    String absolutePath = imageDir.getAbsolutePath();
                                    File pathFile = null;
                                    if (!com.blankj.utilcode.util.StringUtils.isSpace(absolutePath)) {
                                        pathFile = new File(absolutePath);
                                    }
                                    if (pathFile != null) {
                                        if (!pathFile.exists()) {
                                            //Android 10及以上尝试按内容Uri打开
                                            if (Build.VERSION.SDK_INT >= 29) {
                                                try {
                                                    Uri uri = Uri.parse(absolutePath);
                                                    AssetFileDescriptor descriptor = Utils.getApp().getContentResolver().openAssetFileDescriptor(uri, "r");
                                                    if (descriptor != null) {
                                                        try {
                                                            descriptor.close();
                                                        } catch (IOException ignored) {
                                                        }
                                                        recordExist = true;
                                                    }
                                                } catch (FileNotFoundException ignored) {
                                                }
                                            }
                                        } else {
                                            recordExist = true;
                                        }
                                    }
                                } else {
                                    recordExist = true;
                                }

                                if (!recordExist) {
                                    //更新业务状态
                                    database.getSealAffixDao().findBySealAffixId(AppState.sealId)
                                            .subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new SealAffixCallback(this));
                                }
                            }

                            // The success event is posted whether or not the image check ran.
                            EventBus.getDefault().post(new Ox31ResultEvent(opCode, true));
                        } else {
                            EventBus.getDefault().post(new Ox31ResultEvent(opCode, false));

                            Log.d("DataHandler", "parsePriv() 取消授权失败!");
                        }
                    }
                } else if (code.equals("23")) {
                    handlePreviewFrame(data);
                } else if (code.equals("02")) {
                    handleSealImage(data);
                } else if (code.equals("42")) {
                    handleSealPhotoRequest(data);
                } else if (code.equals("24")) {
                    handleCheckImage(data);
                } else if (code.equals("10")) {
                    handleCalibrationError(data);
                } else if (code.equals("40")) {
                    // Byte 27 equal to 1 schedules FirmwareUpdateSuccessTask four seconds later
                    // with the terminal's first seal; any other value does nothing.
                    int result = data[26];
                    if (data[27] == 1) {
                        SealInfo seal = AppState.terminalInfo.getSealInfos()[0];
                        Handler handler = new Handler();
                        Runnable task = new FirmwareUpdateSuccessTask(DataHandler.this, seal);
                        handler.postDelayed(task, 4 * 1000);
                    }
                } else if (code.equals("41")) {
                    handleDeviceNotice(data);
                } else if (code.equals("12")) {
                    handlePreviewConfirm(data);
                } else if (code.equals("44")) {
                    handleSystemUpgrade(data);
                } else if (code.equals("06")) {
                    handleConnectRefused(data);
                } else if (code.equals("f2")) {
                    handleOperationResult(data);
                } else {
                    // Unknown codes log the byte count (hex length divided by 2) and at most the
                    // first 50 hex characters, which is 25 bytes.
                    msgData = ErrorHandler.bytesToHex(data);
                    Log.e("DataHandler", "未识别数据:" + msgData.length() / 2 + "," + msgData.substring(0, Math.min(50, msgData.length())));
                }
                break;
            case 2:
                data = (byte[]) msg.obj;
                // Outgoing frames of 200 bytes or more are logged by their first 200 bytes only,
                // with a marker that more follows.
                if (data.length < 200) {
                    msgData = ErrorHandler.bytesToHex(data);
                    Log.d("APP发送数据", msgData);
                } else {
                    byte[] dataTemp = new byte[200];
                    System.arraycopy(data, 0, dataTemp, 0, 200);
                    msgData = ErrorHandler.bytesToHex(dataTemp);
                    Log.d("APP发送数据", msgData + "后面还有");
                }
                break;
            default:
                ToastUtils2.showError("收到未知信息");
                break;
        }
    }

    /**
     * 处理设备上报的通知信息，包括电量和耗材编码等信息。
     *
     * @param data 输入数据字节
     */
    public void handleDeviceNotice(byte[] data) {
        //功能码
        int subCode = data[26];
        // Sub-code 8 is a material read: byte 27 is the read result and byte 28 set to zero means
        // nothing is fitted. Either failure clears materialCode and the shown count.
        if (subCode == 8) {
            //耗材读取结果
            final int resultCode = data[27];
            if (resultCode != 1) {
                // 耗材读取错误
                AppState.materialCode = "";
                AppState.homeFragment.updateMaterialCount(-1);
                Log.d("DataHandler", "耗材读取错误");

            } else {
                if (data[28] == 0) {
                    //未装耗材
                    AppState.materialCode = "";
                    AppState.homeFragment.updateMaterialCount(-1);
                    Log.d("DataHandler", "未装耗材");
                    ToastUtils2.showWarning(R.string.msg_material_not_detected);
                    return;
                }

                byte[] msgRaw;
                // The payload starts at 29, and the code lies between the first zero byte and the
                // next one. For payload x 0 a b 0, startIndex is 2 and endIndex 3, so the two
                // bytes a and b are decoded.
                int dataLength = data.length - 29;
                msgRaw = new byte[dataLength];
                System.arraycopy(data, 29, msgRaw, 0, dataLength);
                //编号位于第一个0与下一个0之间
                int startIndex = 0;
                for (int i = 0; i < dataLength; i++) {
                    if (msgRaw[i] == 0) {
                        startIndex = i + 1;
                        break;
                    }
                }
                int endIndex = 0;
                for (int j = startIndex; j < dataLength; j++) {
                    if (msgRaw[j] == 0) {
                        endIndex = j - 1;
                        break;
                    }
                }
                try {
                    String materialCode = new String(msgRaw, startIndex, endIndex - startIndex + 1, "utf-8").trim();//去掉前后可能存在的空字符;
                    Log.d("DataHandler", "收到耗材编号:" + materialCode);
                    // Posted as a plain event here, while the heartbeat path posts the same event
                    // type sticky.
                    EventBus.getDefault().post(new MaterialEvent(materialCode));
                } catch (Exception e) {
                    AppState.materialCode = "";
                    AppState.homeFragment.updateMaterialCount(-1);
                    Log.d("DataHandler", "请求耗材编码失败:" + e.toString());
                }
            }
        } else if (subCode == 9) {
            //电量变化
            byte batteryUnit10 = data[28];
            // The battery byte at 28 is divided by 10, so 85 gives 8.5 in the shown state.
            TerminalState stateInfo = AppState.mainActivity.viewModel.stateHolder.getCurrentState();
            stateInfo.setBattery(batteryUnit10 / 10.0);
            //update ui
            AppState.mainActivity.viewModel.updateState(stateInfo);

        } else if (subCode == 1) {
            //以0分隔的版本信息：第1段为系统版本号，第4段为固件版本号
            byte[] msgRaw;
            // The declared length at 1–4 minus 1 + 20 gives the number of bytes copied from 26;
            // msgRaw[0] is the sub-code itself, so field parsing starts at 1.
            byte[] dataLengthRaw = new byte[4];
            System.arraycopy(data, 1, dataLengthRaw, 0, 4);
            int dataLength = ErrorHandler.bytesToInt(dataLengthRaw, ByteOrder.LITTLE_ENDIAN) - 1 - 20;
            if (!fitsInFrame(data, 26, dataLength)) {
                Log.d("DataHandler", "版本信息长度无效:" + dataLength);
                return;
            }
            msgRaw = new byte[dataLength];
            System.arraycopy(data, 26, msgRaw, 0, dataLength);

            int count = 0;  //发现一个x00加1
            int startIndex = 1; // msgRaw[0] is the sub-code byte
            try {
                // Each zero byte ends a field that is read as ASCII. For payload [sub, s, 0, a, 0,
                // b, 0, f, 0], s is field 1 (system version), a and b are fields 2–3 and only
                // logged, and f is field 4 (firmware version, which posts CheckSysFirmwareEvent).
                // Bytes after the last zero are not read.
                for (int i = 0; i < dataLength; i++) {
                    if (msgRaw[i] == 0) {
                        String value = new String(msgRaw, startIndex, i - startIndex, StandardCharsets.US_ASCII);
                        startIndex = i + 1;
                        count++;
                        if (count == 1) {
                            // The success toast needs a stored version that is smaller than the
                            // new one under String.compareTo, which orders "1.10" below "1.9", and
                            // the same terminal as lastTerminal. The new value is stored trimmed
                            // either way.
                            if (!StringUtils.isEmpty(AppState.mainActivity.localSystemVersion) && AppState.mainActivity.localSystemVersion.compareTo(value) < 0 && AppState.terminalInfo.equals(AppState.mainActivity.lastTerminal)) {
                                ToastUtils2.showInfo(R.string.msg_update_system_success);
                            }

                            AppState.mainActivity.localSystemVersion = value.trim();
                            Log.d("DataHandler", "系统版本号:" + AppState.mainActivity.localSystemVersion);
                        } else if (count == 4) {
                            AppState.latestBinVersion = value;
                            Log.d("DataHandler", "固件版本号:" + AppState.latestBinVersion);
                            EventBus.getDefault().post(new CheckSysFirmwareEvent());
                        } else {
                            Log.d("DataHandler", value);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (subCode == 6) {
            //固件升级结果
            ToastUtils2.showToast(AppState.mainActivity, "固件升级成功!");
        } else if (subCode == 2) {
            // Bytes 27 and 29 must both be 1; then previewConfirmed stops the handlePreviewConfirm
            // polling and ConnectApEvent(true) is posted.
            byte resultCode = data[27];
            if (resultCode == 1 && data[29] == 1) {
                previewConfirmed = true;

                //发送连接AP热点消息
                EventBus.getDefault().post(new ConnectApEvent(true));
            }
        }
    }

    /**
     * 处理连接被拒绝通知。
     *
     * @param data 采集字节数据。
     */
    public final void handleConnectRefused(byte[] data) {
        Log.d("DataHandler", "接收：" + ErrorHandler.bytesToHex(data));
        byte[] rawData = new byte[20];

        //real code
        System.arraycopy(data, 6, rawData, 0, 20);
        try {
            String terminalCode = new String(rawData, "utf-8");

            // The refusing terminal's code, including any padding bytes of the 20-byte field, is
            // added to ignoredTerminalCodes before the failure event and the disconnect.
            AppState.mainActivity.ignoredTerminalCodes.add(terminalCode);
            //抛出连接失败异常
            EventBus.getDefault().post(new ConnectFailureEvent(tools.ResourceUtils.getString(R.string.msg_connect_terminal_refused)));
            //断开连接
            AppState.mainActivity.disconnectTerminal(true);
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
        }
    }

    /**
     * 处理操作结果。
     *
     * @param data 采集字节数据。
     */
    public final void handleOperationResult(byte[] data) {
        Log.d("DataHandler", "接收：" + ErrorHandler.bytesToHex(data));
        int result;
        try {
            // Byte 26 equal to 1 reports success; any other value, or a frame too short to hold
            // byte 26, posts LockSwitchEvent(false).
            result = data[26];

            if (result == 1) {
                EventBus.getDefault().post(new LockSwitchEvent(true));
            } else {
                EventBus.getDefault().post(new LockSwitchEvent(false));
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new LockSwitchEvent(false));
        }
    }

    /**
     * 处理终端状态。
     *
     * @param data 采集字节数据。
     */
    public final String handleTerminalState(byte[] data) {
        // Returns the decoded terminal code, or an empty string if anything in the handling
        // throws.
        byte[] codeRaw = new byte[20];
        String terminalCode;
        System.arraycopy(data, 6, codeRaw, 0, 20);
        try {
            terminalCode = new String(codeRaw, "utf-8");
            int resultCode = data[26];
            //从byte到无符号int
            resultCode = ErrorHandler.unsignedByteToInt((byte) resultCode);

            // The unsigned code is looked up in the run-state map. TerminalStateEvent is posted
            // for every code, but only codes with a non-empty state name get messages, the state
            // report and the actions below.
            String state = (String) TerminalRun.getRunStateMap().get(resultCode);
            EventBus.getDefault().post(new TerminalStateEvent(resultCode));

            if (!StringUtils.isEmpty(state)) {
                //反馈终端状态下的错误信息
                Log.d("DataHandler", "终端设备错误:" + resultCode);
                String msg = (String) TerminalRun.getRunStateMsgMap().get(resultCode);
                // Code 16 clears the material code and count, leaves the affix screen and shows
                // the mapped message.
                if (resultCode == 16) {
                    AppState.materialCode = "";
                    AppState.homeFragment.updateMaterialCount(-1);
                    //返回到主界面
                    Fragment fragment = AppState.mainActivity.getCurrentFragment();
                    if (fragment instanceof AffixEnterFragment) {
                        Navigation.findNavController(AppState.mainActivity, R.id.main_fragment_navigation).navigateUp();
                    }

                    ToastUtils2.showToast(AppState.mainActivity, msg);
                } else if (resultCode == 19) {
                    // Code 19 notifies the owner and the manager, by app message and by SMS; each
                    // is skipped when absent, and the manager is skipped when the same as the
                    // owner. The affix screen is then left and ResetEvent posted.
                    TemplateParam tp = new TemplateParam();
                    tp.sealName = AppState.terminalInfo.getSealInfos()[0].getSealName();
                    tp.userName = sealRepository.user.getUserName();
                    tp.time = StringUtils.formatDate(new Date(), "yyyy年M月d日 HH:mm:ss");
                    tp.address = sealRepository.location != null ? sealRepository.location.getAddress() : null;

                    //发送物主
                    if (AppState.sealOwnerUserId != null) {
                        String userId = AppState.sealOwnerUserId.toString();
                        messageSender.sendAppMsg("T210926132829355", JsonUtils.toJson(tp), null, userId, 3, -1, 1, 1, null).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<RestResult>() {
                            @Override
                            public void onNext(RestResult rest) {
                            }
                        });
                    }
                    //发送管理人,如果和物主一样，跳过
                    if (AppState.manageUserId != null && !AppState.manageUserId.equals(AppState.sealOwnerUserId)) {
                        String userId = AppState.manageUserId.toString();
                        messageSender.sendAppMsg("T210926132829355", JsonUtils.toJson(tp), null, userId, 3, -1, 1, 1, null).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<RestResult>() {
                            @Override
                            public void onNext(RestResult rest) {
                            }
                        });
                    }
                    //短信通知物主
                    if (AppState.sealOwnerMobile != null) {
                        messageSender.sendSms("SMS_227745068", JsonUtils.toJson(tp), null, AppState.sealOwnerMobile, 1, 2).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<RestResult>() {
                            @Override
                            public void onNext(RestResult rest) {

                            }
                        });
                    }
                    //发送管理人
                    if (AppState.manageUserMobile != null && !AppState.manageUserMobile.equals(AppState.sealOwnerMobile)) {
                        messageSender.sendSms("SMS_227745068", JsonUtils.toJson(tp), null, AppState.manageUserMobile, 1, 2).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<RestResult>() {
                            @Override
                            public void onNext(RestResult rest) {

                            }
                        });
                    }

                    if (AppState.mainActivity.getCurrentFragment() instanceof AffixEnterFragment) {
                        Navigation.findNavController(AppState.mainActivity, R.id.main_fragment_navigation).navigateUp();
                    }

                    EventBus.getDefault().post(new ResetEvent());
                    ToastUtils2.showToast(AppState.mainActivity, msg);
                } else if (resultCode == 20) {
                    // Code 20 leaves the affix screen and resets without sending notifications.
                    if (AppState.mainActivity.getCurrentFragment() instanceof AffixEnterFragment) {
                        Navigation.findNavController(AppState.mainActivity, R.id.main_fragment_navigation).navigateUp();
                    }

                    EventBus.getDefault().post(new ResetEvent());
                    ToastUtils2.showToast(AppState.mainActivity, msg);
                } else if (resultCode == 21) {
                    TemplateParam tp = new TemplateParam();
                    tp.sealName = AppState.terminalInfo.getSealInfos()[0].getSealName();
                    tp.userName = sealRepository.user.getUserName();
                    tp.time = StringUtils.formatDate(new Date(), "yyyy年M月d日 HH:mm:ss");
                    tp.address = sealRepository.location != null ? sealRepository.location.getAddress() : null;
                    // errorCode reports the status code plus 256, so code 21 gives "277".
                    tp.errorCode = String.valueOf(resultCode + 256);

                    // The app message goes to the manager, or to the owner when there is no
                    // manager; the current user gets a second template only if they are neither
                    // owner nor manager.
                    String user = AppState.manageUserId != null ? AppState.manageUserId.toString() : (AppState.sealOwnerUserId != null ? AppState.sealOwnerUserId.toString() : null);
                    if (user != null) {
                        messageSender.sendAppMsg("T211108141017843", JsonUtils.toJson(tp), null, user, 3, -1, 1, 1, null).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<RestResult>() {
                            @Override
                            public void onNext(RestResult rest) {

                            }
                        });
                    }

                    if (!sealRepository.user.getUserId().equals(AppState.sealOwnerUserId) && !sealRepository.user.getUserId().equals(AppState.manageUserId)) {
                        user = sealRepository.user.getUserId().toString();
                        messageSender.sendAppMsg("T211108140834031", JsonUtils.toJson(tp), null, user, 3, -1, 1, 1, null).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<RestResult>() {
                            @Override
                            public void onNext(RestResult rest) {

                            }
                        });
                    }

                    ToastUtils2.showToast(AppState.mainActivity, msg);
                } else if (resultCode == 22) {
                    TemplateParam tp = new TemplateParam();
                    tp.sealName = AppState.terminalInfo.getSealInfos()[0].getSealName();
                    tp.userName = sealRepository.user.getUserName();
                    tp.time = StringUtils.formatDate(new Date(), "yyyy年M月d日 HH:mm:ss");
                    tp.address = sealRepository.location != null ? sealRepository.location.getAddress() : null;
                    tp.errorCode = String.valueOf(resultCode + 256);

                    String user = AppState.manageUserId != null ? AppState.manageUserId.toString() : (AppState.sealOwnerUserId != null ? AppState.sealOwnerUserId.toString() : null);
                    if (user != null) {
                        messageSender.sendAppMsg("T211108141017843", JsonUtils.toJson(tp), null, user, 3, -1, 1, 1, null).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<RestResult>() {
                            @Override
                            public void onNext(RestResult rest) {

                            }
                        });
                    }

                    if (!sealRepository.user.getUserId().equals(AppState.sealOwnerUserId) && !sealRepository.user.getUserId().equals(AppState.manageUserId)) {
                        user = sealRepository.user.getUserId().toString();
                        messageSender.sendAppMsg("T211108140834031", JsonUtils.toJson(tp), null, user, 3, -1, 1, 1, null).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<RestResult>() {
                            @Override
                            public void onNext(RestResult rest) {

                            }
                        });
                    }

                    ToastUtils2.showToast(AppState.mainActivity, msg);
                } else if (resultCode == 33) {
                    TemplateParam tp = new TemplateParam();
                    tp.sealName = AppState.terminalInfo.getSealInfos()[0].getSealName();
                    tp.userName = sealRepository.user.getUserName();
                    tp.time = StringUtils.formatDate(new Date(), "yyyy年M月d日 HH:mm:ss");
                    tp.address = sealRepository.location != null ? sealRepository.location.getAddress() : null;
                    // Code 33 also sends AppState.sealId as the affix id; the same template goes
                    // to the manager or owner and to an unrelated current user, and the SMS goes
                    // to owner and manager.
                    tp.affixId = "" + AppState.sealId;

                    //发送管理人
                    String user = AppState.manageUserId != null ? AppState.manageUserId.toString() : (AppState.sealOwnerUserId != null ? AppState.sealOwnerUserId.toString() : null);
                    if (user != null) {
                        messageSender.sendAppMsg("T210928152248942", JsonUtils.toJson(tp), null, user, 3, -1, 1, 1, null).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<RestResult>() {
                            @Override
                            public void onNext(RestResult rest) {

                            }
                        });
                    }
                    //发送来章人
                    if (!sealRepository.user.getUserId().equals(AppState.sealOwnerUserId) && !sealRepository.user.getUserId().equals(AppState.manageUserId)) {
                        user = sealRepository.user.getUserId().toString();
                        messageSender.sendAppMsg("T210928152248942", JsonUtils.toJson(tp), null, user, 3, -1, 1, 1, null).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<RestResult>() {
                            @Override
                            public void onNext(RestResult rest) {

                            }
                        });
                    }

                    //将消息信息发送给物主和管理人
                    if (AppState.sealOwnerMobile != null) {
                        messageSender.sendSms("SMS_227740223", JsonUtils.toJson(tp), null, AppState.sealOwnerMobile, 1, 2).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<RestResult>() {
                            @Override
                            public void onNext(RestResult rest) {

                            }
                        });
                    }
                    //发送管理人
                    if (AppState.manageUserMobile != null && !AppState.manageUserMobile.equals(AppState.sealOwnerMobile)) {
                        messageSender.sendSms("SMS_227740223", JsonUtils.toJson(tp), null, AppState.manageUserMobile, 1, 2).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<RestResult>() {
                            @Override
                            public void onNext(RestResult rest) {

                            }
                        });
                    }
                    ToastUtils2.showToast(AppState.mainActivity, msg);
                } else if (resultCode == 34) {
                    //不提示
                } else if (resultCode == 65) {
                    ToastUtils2.showToast(AppState.mainActivity, msg);
                } else if (resultCode == 66) {
                    // Code 66 ends the connection after the message, while code 34 shows nothing
                    // and 65 only shows its message.
                    Log.d("parseTerminalState", "检测到终端放回底座,关闭连接");
                    ToastUtils2.showToast(AppState.mainActivity, msg);
                    AppState.mainActivity.disconnectTerminal(true);
                } else if (resultCode == 32) {
                    // Shown only while continueOnSubmit is set: link text is appended and the
                    // clickable span runs from the first 《 to the end, opening a help video in
                    // WebActivity.
                    if (AffixEnterFragment.continueOnSubmit) {
                        //加入帮助视频链接
                        String target = "《查看操作规范视频》";
                        msg = msg + target;
                        SpannableString span = new SpannableString(msg);
                        span.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                WebActivity.open(AppState.mainActivity, "https://video.example/stream-help/demo_button.mp4");
                            }
                        }, msg.indexOf("《"), msg.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        ToastUtils2.showToast(AppState.mainActivity, span);
                    }
                } else {
                    ToastUtils2.showToast(AppState.mainActivity, msg);
                }

                //反馈终端状态
                TerminalState ts = (TerminalState) AppState.mainActivity.getViewModel().getStateLive().getValue();
                // Every code with a state name reaches this point, whatever branch ran, and
                // updates the live terminal state before reporting it with submitTerminalRun.
                ts.setTerminalState(state);
                //向服务端报告终端信息
                AppState.mainActivity.submitTerminalRun();

                Log.d("状态变化", terminalCode + ",状态码:" + resultCode + ",状态:" + state);

                //取消当前的授权和提交流程
                if (resultCode == 17 || resultCode == 18) {
                    // Codes 17 and 18 also abort authorization and leave the affix screen, after
                    // the message shown by the final else branch.
                    AppState.authorizing = false;
                    AppState.mainActivity.deleteSealAuthorize();
                    //返回到主界面
                    Fragment fragment = AppState.mainActivity.getCurrentFragment();
                    if (fragment instanceof AffixEnterFragment) {
                        Navigation.findNavController(AppState.mainActivity, R.id.main_fragment_navigation).navigateUp();
                    }
                }
            }
        } catch (Exception e) {
            // An exception, such as a missing terminal or seal in the branches above, makes the
            // method return an empty code.
            e.printStackTrace();
            Log.d("DataHandler", "解析终端状态错误:" + e.toString());
            terminalCode = "";
        }

        return terminalCode;
    }

    /**
     * 系统升级
     */
    public final void handleSystemUpgrade(byte[] data) {
        Log.d("系统升级", "接收：" + ErrorHandler.bytesToHex(data));

        //请求升级系统的结果
        int resultCode = data[26];

        // Result 1 means the terminal accepts the upgrade: the system file is opened and split
        // into 409600-byte (400 KB) packets, rounded up. A 1,000,000-byte file gives 2 full
        // packets plus a remainder, so 3; the count is stored as a byte.
        if (resultCode == 1) {
            MainActivity activity = AppState.mainActivity;
            try {
                File file = new File(activity.getExternalFilesDir("system"), activity.appState.sysConfig.currentSystemBinFile);
                activity.updateFileStream = new FileInputStream(file);
                long length = file.length();
                //每包400KB
                long packetSize = 409600;
                activity.updateTotalChunks = (byte) (int) (length / packetSize);
                if (file.length() % packetSize > 0L) {
                    activity.updateTotalChunks++;
                }
                activity.updateProgressDialog = new ProgressDialog(activity);
                activity.updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                activity.updateProgressDialog.setMessage(activity.getString(R.string.msg_send_system_file));
                activity.updateProgressDialog.setMax(100);
                activity.updateProgressDialog.setCancelable(false);
                activity.updateProgressDialog.show();
                activity.updateBuffer = new byte[409600];
                activity.updateChunkIndex = 0;
                // Sending starts by passing sysFileSendResult a result built here for packet 0
                // with result 1, the same event type that result 3 posts below.
                activity.sysFileSendResult(new FileSendResultEvent((byte) 0, (byte) 1));
            } catch (FileNotFoundException e) {
                // A missing system file shows the failure message and disconnects the terminal.
                e.printStackTrace();
                ToastUtils2.showInfo(R.string.msg_update_system_failure);
                activity.disconnectTerminal(true);
            }
        } else if (resultCode == 2) {
            //发送数据包
        } else if (resultCode == 3) {
            //分包数据发送结果
            int packetOrder = data[27];
            // Result 3: byte 27 is the packet order and byte 28 its result, both forwarded to
            // subscribers; result 2 needs no action.
            final int resultType = data[28];
            //推送到UI上
            EventBus.getDefault().post(new FileSendResultEvent((byte) packetOrder, (byte) resultType));
        } else if (resultCode == 4) {
            //终端设备系统升级完成
            AppState.mainActivity.updateProgressDialog.setProgress(100);
            // Result 4 fills the bar, then six seconds later closes the dialog, shows the updating
            // message and disconnects.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    AppState.mainActivity.updateProgressDialog.dismiss();
                    ToastUtils2.showInfo(R.string.msg_updating_system);
                    AppState.mainActivity.disconnectTerminal(true);
                }
            };
            handler.postDelayed(runnable, 6000);
        } else if (resultCode == 5) {
            //终端设备系统升级失败
            AppState.mainActivity.updateProgressDialog.dismiss();
            // Result 5 closes the dialog, shows the failure and calls
            // DownloadReceiver.reportTerminalCode.
            ToastUtils2.showInfo(R.string.msg_update_system_failure);
            DownloadReceiver.reportTerminalCode();
        }
    }
}
