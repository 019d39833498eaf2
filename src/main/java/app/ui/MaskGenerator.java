/*
 * A Runnable that downloads the current terminal's shade image through Glide and copies it into
 * the app's files directory as mask/<terminalId>.png. It blocks on the download, so it must not
 * run on the main thread. The fragment supplies both the Glide scope and the Context.
 */
package app.ui;

import cn.valrera.view.user.HomeFragment;

import common.AppState;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class MaskGenerator implements  Runnable {
    public final HomeFragment fragment;

    public MaskGenerator(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // 同步等待图片文件下载完成
            File file = Glide.with(fragment).downloadOnly().load(AppState.terminalInfo.getTerminalShadeUrl()).submit().get();

            //生成存储
            Context context = fragment.getContext();
            // A fragment that is not attached has no Context; in that case the downloaded file is
            // left uncopied.
            if (context == null) {
                return;
            }
            File maskFile = new File(context.getFilesDir(), "mask" + File.separator + AppState.terminalInfo.getTerminalId() + ".png");
            if (file != null) {
                if (file.isDirectory()) {
                    FileUtils.copy(file, maskFile);
                } else {
                    FileUtils.copy(file, maskFile);
                }
            }
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }
}
