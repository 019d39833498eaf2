package app.ui;

import cn.valrera.view.user.HomeFragment;

import common.AppState;
import app.util.FileUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * run() blocks until the download finishes, so it belongs on a background thread.
 */
public class MaskGenerator implements  Runnable {
    public final HomeFragment fragment;

    public MaskGenerator(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            com.bumptech.glide.h_2 builder = com.bumptech.glide.b_2.e(fragment).c(File.class).a(com.bumptech.glide.i_2.l).y(AppState.terminal.getTerminalShadeUrl());
            // 同步等待图片文件下载完成
            a3.e_2 target = new a3.e_2<>(Integer.MIN_VALUE, Integer.MIN_VALUE);
            builder.w(target, target, builder, e3.e_2.b);
            File file = (File) target.get();

            //生成存储
            File maskFile = new File(fragment.j().getFilesDir(), "mask" + File.separator + AppState.terminal.getTerminalId() + ".png");
            // A null result writes nothing and leaves any earlier mask in place.
            if (file != null) {
                if (file.isDirectory()) {
                    FileUtils.copyDirectory(file, maskFile, null, false);
                } else {
                    FileUtils.copyFile(file, maskFile, null, false);
                }
            }
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }
}
