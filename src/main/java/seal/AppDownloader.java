/*
 * Queues an APK download through the system DownloadManager into the app's external Downloads
 * directory, under the file name taken from the shared system config. It then shows a
 * non-cancelable horizontal progress dialog and polls the download once a second on the caller's
 * thread. downloadLatestApp builds the request URL from the server download endpoint plus the
 * configured file name. It sets the static AppState.downloading flag when downloadApk reports the
 * request as queued, and the poller clears that flag on failure.
 */
package seal;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import cn.valrera.CloudSeal;
import cn.valrera.MainActivity;
import cn.valrera.R;
import common.AppState;
import common.ToastUtils2;
import config.ServerConfig;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;

public class AppDownloader {
    /**
     * Initialized when the class loads, so CloudSeal.instance must already be set by then; its
     * sysConfig supplies the destination file name and the version text.
     */
    public static AppState cloudSeal = CloudSeal.instance.getAppState();
    /**
     * Returns true once the request is enqueued and the poller is scheduled, which does not mean
     * the download finished; returns false when external storage is not mounted or any step
     * throws.
     */
    public static boolean downloadApk(final Context context, String url, final String fileName, String title, String description) {
        try {
            Uri uri = Uri.parse(url);
            Log.d("downloadApp", String.valueOf(uri));

            File file;
            //获取系统DownloadManager
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            //创建下载请求
            DownloadManager.Request request = new DownloadManager.Request(uri);
            //在下载管理界面中显示
            request.setVisibleInDownloadsUi(true);
            request.setTitle(title);
            request.setDescription(description);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);


            //sd卡是否存在
            boolean isExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
            // Without mounted external storage nothing is enqueued and false is returned, so
            // downloadLatestApp leaves the downloading flag unset.
            if (isExist) {
                FileUtils.createOrExistsDir(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
                //下载到sd卡
                file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                String filePaths = "file://" + new File(file, cloudSeal.sysConfig.getCurrentAppFile()).getAbsolutePath();
                request.setDestinationUri(Uri.parse(filePaths));
            } else {
                Log.e("downloadApp", "没有SD卡" + "filePath:" + context.getFilesDir().getAbsolutePath());
                return false;
            }




            //进行下载
            long downloadId = downloadManager.enqueue(request);
            // 创建进度条对话框
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(context.getString(R.string.msg_downloading_apk));
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.show();

            // 每秒检查一次下载进度
            Handler handler;
            (handler = new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Negative values from MainActivity.getDownloadProgress are handled as
                    // sentinels: -1 ends polling with a failure toast, and -2 closes the dialog
                    // and starts the whole download over with the same arguments, which enqueues a
                    // new request and opens a new dialog. Any other value is taken as a percentage
                    // of the dialog maximum of 100.
                    int progress = MainActivity.getDownloadProgress(context, downloadId);
                    if (progress == -1) {
                        ToastUtils2.show(R.string.msg_download_failed);
                        handler.removeMessages(0);
                        progressDialog.dismiss();
                        AppState.downloading = false; // 失败标记 未下载到apk包
                    } else if (progress == -2) {
                        handler.removeMessages(0);
                        progressDialog.dismiss();
                        downloadApk(context,url,fileName,title,description);
                    } else {
                        progressDialog.setProgress(progress);
                        if (progress < 100) {
                            // Reposting the same Runnable keeps one poll per second until progress
                            // reaches 100; for example, 40 sets the bar to 40 and polls again a
                            // second later.
                            handler.postDelayed(this, 1000);
                        } else {
                            handler.removeMessages(0);
                            // The dialog is dismissed after 100 ms, leaving the full bar visible
                            // for that time.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                }
                            }, 100);

                        }
                    }
                }
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    public static void downloadLatestApp(Context context) {
        String latestver = cloudSeal.sysConfig.getCurrentAppVersion();
        String file = cloudSeal.sysConfig.getCurrentAppFile();
        String downloadUrl = ServerConfig.appDownloadUrl + "?fileName=" + file;

        // The flag is set only when the request was queued; a failure reported later by the poller
        // sets it back to false.
        if (downloadApk(context, downloadUrl, file, "示例应用", "版本" + latestver)) {
            AppState.downloading = true;
        }

    }


}
