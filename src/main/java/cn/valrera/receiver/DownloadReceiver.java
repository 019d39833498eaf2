/*
 * Handles the system download-complete broadcast, looks up the finished download and routes it by
 * file name against the shared app state's configuration. The configured app package is
 * checksum-checked when a checksum is set and then passed to the installer; the configured
 * firmware file is checked the same way and then reported by an upgrade frame carrying the
 * terminal code. Other files open in a document viewer when the MIME type contains pdf, ppt, doc
 * or xls, otherwise through a generic view intent.
 */
package cn.valrera.receiver;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import cn.valrera.CloudSeal;
import cn.valrera.R;
import cn.valrera.model.basic.TerminalInfo;

import com.blankj.utilcode.util.Utils;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.seal.device.PrinterFrameBuilder;

import common.ToastUtils2;
import common.AppState;

import seal.FileDigest;
import seal.StringUtils;

public class DownloadReceiver extends BroadcastReceiver {
    /**
     * Taken from CloudSeal.instance when the receiver is constructed, so that instance must
     * already exist or construction fails with NullPointerException.
     */
    public AppState          updateManager = CloudSeal.instance.getAppState();

    /**
     * Launches the system installer for the given APK; FLAG_ACTIVITY_NEW_TASK is required because
     * the caller's context need not be an activity.
     */
    public static void installApk(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            //参数2:清单文件中provider节点里面的authorities ; 参数3:共享的文件
            apkUri = FileProvider.getUriForFile(context, "cloud_seal.provider", file);
        } else {
            apkUri = Uri.fromFile(file);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Does nothing until AppState.terminalInfo is set; otherwise sends an upgrade frame built from
     * the terminal code with the other builder arguments fixed.
     */
    public static void reportTerminalCode() {
        TerminalInfo pterminal = AppState.terminalInfo;
        if (pterminal == null) {
            return;
        }
        ToastUtils2.send(PrinterFrameBuilder.buildUpgradeFrame(pterminal.getTerminalCode(), 1, null, 0, 0));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            long downLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downLoadId);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = manager.query(query);
            if (cursor.moveToNext()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // 判断是下载完成的状态 下载完成了会有一个下载的apk的地址
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    String fileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    // Closed here, before any early return below, so the checksum and read-error
                    // exits do not leave the cursor open; the later close runs only when this
                    // branch was skipped.
                    cursor.close();
                    File file = new File(Uri.parse(fileUri).getPath());
                    // 检验固件或者文件正确性并处理
                    if (file.getName().equals(updateManager.sysConfig.getCurrentAppFile())) {
                        // 应用安装包
                        AppState.downloading = false;
                        // The downloading flag is already cleared above, so a checksum mismatch or
                        // read error still ends the download state; an empty configured checksum
                        // skips verification and installs directly.
                        if (!StringUtils.isEmpty(updateManager.sysConfig.getCurrentAppMd5())) {
                            try (InputStream inputStream = new FileInputStream(file)) {
                                String md5 = FileDigest.compute(inputStream);
                                if (!updateManager.sysConfig.getCurrentAppMd5().equals(md5)) {
                                    ToastUtils2.showMessage(R.string.msg_download_file_error);
                                    return;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A read error aborts quietly: no message is shown and nothing is
                                // installed.
                                return;
                            }
                        }
                        // 调用方法进行安装
                        ToastUtils2.showMessage(R.string.msg_install_apk);
                        DownloadReceiver.installApk(file, context);
                    } else if (file.getName().equals(updateManager.sysConfig.currentSystemBinFile)) {
                        // 系统固件
                        if (!StringUtils.isEmpty(updateManager.sysConfig.currentSystemBinMd5)) {
                            // Unlike the package branch, this path leaves AppState.downloading
                            // unchanged, and the terminal is reported only after the checksum
                            // passes or when none is configured.
                            try (InputStream inputStream = new FileInputStream(file)) {
                                String md5 = FileDigest.compute(inputStream);
                                if (!updateManager.sysConfig.currentSystemBinMd5.equals(md5)) {
                                    ToastUtils2.showMessage(R.string.msg_download_file_error);
                                    return;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        // 调用方法上报数据
                        DownloadReceiver.reportTerminalCode();
                    } else {
                        String mimeTypeForDownloadedFile = manager.getMimeTypeForDownloadedFile(downLoadId);
                        //文档类文件打开
                        if (mimeTypeForDownloadedFile != null && (mimeTypeForDownloadedFile.contains("pdf")
                                || mimeTypeForDownloadedFile.contains("ppt")
                                || mimeTypeForDownloadedFile.contains("doc")
                                || mimeTypeForDownloadedFile.contains("xls"))) {
                            // Plain substring tests on the MIME type, for example application/pdf
                            // containing pdf, select the in-app viewer, which is started with the
                            // application context instead of the receiver context.
                            QbSdk.startMiniQBToLoadUrl(Utils.getApp(), file.getPath(), null, null);
                        } else {
                            //其他文件打开
                            try {
                                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                                intent2.setDataAndType(manager.getUriForDownloadedFile(downLoadId),
                                        mimeTypeForDownloadedFile);
                                if (!(context instanceof Activity)) {
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                context.startActivity(intent2);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Closes the cursor on the paths that skipped the early close: no matching row or a
            // status other than successful.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }


    }
}
