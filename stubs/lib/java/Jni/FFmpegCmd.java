/*
 * Stand-in for the FFmpeg Android library's Jni.FFmpegCmd (native FFmpeg, not served by Maven
 * Central). It runs the one kind of command the app gives: numbered JPEG frames
 * ("-r FPS -f image2 -i DIR/img%04d.jpg ... -s WxH ... OUT.mp4") into an H.264 MP4, with the pure
 * Java encoder of org.jcodec. Other options are ignored.
 */
package Jni;

import org.jcodec.api.awt.AWTSequenceEncoder;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import VideoHandle.OnEditorListener;

public class FFmpegCmd {

    /** Runs the command on the calling thread and reports to the listener. */
    public static void exec(String[] cmds, long duration, OnEditorListener listener) {
        int fps = 25;
        String input = null;
        int width = 0;
        int height = 0;
        for (int i = 0; i < cmds.length - 1; i++) {
            if ("-r".equals(cmds[i])) {
                fps = Integer.parseInt(cmds[i + 1]);
            } else if ("-i".equals(cmds[i])) {
                input = cmds[i + 1];
            } else if ("-s".equals(cmds[i])) {
                String[] size = cmds[i + 1].split("x");
                width = Integer.parseInt(size[0]);
                height = Integer.parseInt(size[1]);
            }
        }
        File output = new File(cmds[cmds.length - 1]);
        try {
            List<File> frames = new ArrayList<>();
            for (int n = 0; input != null; n++) {
                File frame = new File(String.format(input, n));
                if (!frame.exists()) {
                    break;
                }
                frames.add(frame);
            }
            if (frames.isEmpty()) {
                listener.onFailure();
                return;
            }
            AWTSequenceEncoder encoder = AWTSequenceEncoder.createSequenceEncoder(output, fps);
            for (int n = 0; n < frames.size(); n++) {
                BufferedImage image = ImageIO.read(frames.get(n));
                if (image == null) {
                    listener.onFailure();
                    return;
                }
                encoder.encodeImage(scale(image, width, height));
                listener.onProgress((n + 1) / (float) frames.size());
            }
            encoder.finish();
            listener.onSuccess();
        } catch (Exception e) {
            listener.onFailure();
        }
    }

    private static BufferedImage scale(BufferedImage image, int width, int height) {
        if (width <= 0 || height <= 0 || (image.getWidth() == width && image.getHeight() == height)
                && image.getType() == BufferedImage.TYPE_3BYTE_BGR) {
            return image;
        }
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        return scaled;
    }
}
