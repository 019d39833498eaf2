/*
 * Handles the result of putting an affix's file into OSS storage. On success, an upload flagged
 * fromMove only deletes the local image folder and file when the feature flag check passes. Any
 * other upload is reported to the server, starting the chain AffixStatusCallback then
 * AffixCleanupObserver, which read context, affixId and file back from this object. Failures are
 * only logged.
 */
package app.seal.affix;

import android.content.Context;
import android.util.Log;

import rx.IoScheduler;
import cn.valrera.CloudSeal;
import cn.valrera.service.VideoService;
import com.blankj.utilcode.util.FileUtils;
import schedulers.AndroidSchedulers;
import feature.FeatureFlags;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;

public class UploadCompletedCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    public final boolean fromMove;
    public final Context context;
    public final long affixId;
    public final File file;
    /**
     * Joined with the file name to form the object key sent to the server; prefix videos/ and file
     * 42.mp4 give videos/42.mp4.
     */
    public final String prefix;

    public UploadCompletedCallback(boolean fromMove, Context context, long affixId, File file, String prefix) {
        this.fromMove = fromMove;
        this.context = context;
        this.affixId = affixId;
        this.file = file;
        this.prefix = prefix;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        Log.d("PutObject", "UploadSuccess");
        Log.d("ETag", result.getETag());
        Log.d("RequestId", result.getRequestId());
        if (fromMove) {
            if (FeatureFlags.checkFlag(4, 4)) {
                StringBuilder path = new StringBuilder("affixing");
                path.append(File.separator).append("image").append(File.separator);
                File folder = context.getExternalFilesDir(path.append(affixId).toString());

                FileUtils.delete(folder);
                FileUtils.delete(file);
            }
        } else {
            // The report carries the current user's code, the bucket name, the object key and the
            // file size in bytes; local files stay until AffixCleanupObserver runs after a reply
            // with result code 1.
            VideoService.remoteService.updateCallBack(CloudSeal.instance.getCurrentUser().getUserCode(), affixId,
                    CloudSeal.bucketName, prefix + file.getName(), file.length())
                    .subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AffixStatusCallback(this));
        }
    }

    /**
     * Nothing is repeated or cleaned up on failure; either exception may be null, so each is
     * checked before logging.
     */
    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        if (clientException != null) {
            clientException.printStackTrace();
        }
        if (serviceException != null) {
            Log.e("ErrorCode", serviceException.getErrorCode());
            Log.e("RequestId", serviceException.getRequestId());
            Log.e("HostId", serviceException.getHostId());
            Log.e("RawMessage", serviceException.getRawMessage());
        }
    }
}
