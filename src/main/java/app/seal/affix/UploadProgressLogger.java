/*
 * Logs upload progress under the PutObject tag, for example currentSize: 512 totalSize: 2048, with
 * TextBuilder building the text before the total is appended.
 */
package app.seal.affix;

import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

public class UploadProgressLogger implements OSSProgressCallback<PutObjectRequest> {

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        StringBuilder text = TextBuilder.concat("currentSize: ", currentSize, " totalSize: ");
        Log.d("PutObject", text.append(totalSize).toString());
    }
}
