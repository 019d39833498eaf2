/*
 * Last step after an upload report: when the feature flag check passes, deletes the affix's image
 * folder and the uploaded file, both read from parent.parent, the UploadCompletedCallback that
 * starts the chain.
 */
package app.seal.affix;

import android.content.Context;

import app.observer.ObserverBase;
import com.blankj.utilcode.util.FileUtils;
import feature.FeatureFlags;

import java.io.File;

public class AffixCleanupObserver extends ObserverBase<Integer> {

    public final AffixStatusCallback parent;

    public AffixCleanupObserver(AffixStatusCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(final Integer integer) {
        if (FeatureFlags.checkFlag(4, 4)) {
            Context context = parent.parent.context;

            StringBuilder path = new StringBuilder("affixing");
            path.append(File.separator).append("image").append(File.separator);
            // For affix 42 this resolves affixing/image/42 under the app's external files
            // directory.
            File folder = context.getExternalFilesDir(path.append(parent.parent.affixId).toString());

            FileUtils.delete(folder);
            FileUtils.delete(parent.parent.file);
        }
    }
}
