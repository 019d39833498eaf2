/*
 * Cuts the centred square out of a bitmap and, if an overlay is given, stretches the overlay to
 * the main bitmap's size, cuts the same square from it and draws it on top of the crop.
 */
package app.seal.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 位图处理工具类。
 * 负责截取和叠加图片。
 */
public class BitmapUtils {

    /**
     * 截取位图中央正方形区域，并将叠加图缩放到主位图尺寸后截取同一区域覆盖在上方。
     *
     * @param mainBmp  主位图
     * @param overlayBmp 叠加位图（可为null）
     * @return 处理后的新位图
     */
    public static Bitmap cropAndOverlay(Bitmap mainBmp, Bitmap overlayBmp) {
        // The side of the square is the height and the x offset is (width - height) / 2. For
        // example, 1920x1080 gives x 420 and a 1080 square. Width must be at least the height, or
        // the negative x throws. The copy is mutable so that the Canvas can draw on it.
        Bitmap rBMP = Bitmap.createBitmap(mainBmp,
                (mainBmp.getWidth() - mainBmp.getHeight()) / 2, 0,
                mainBmp.getHeight(), mainBmp.getHeight()).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(rBMP);
        if (overlayBmp != null) {
            Bitmap bkg1 = overlayBmp;
            // The overlay is scaled to the main bitmap's full size so the same crop offsets apply
            // to it. For example, a 960x540 overlay on a 1920x1080 bitmap scales by 2.0 both ways.
            float scaleWidth = mainBmp.getWidth() * 1.0F / bkg1.getWidth();
            float scaleHeight = mainBmp.getHeight() * 1.0F / bkg1.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap newbkg = Bitmap.createBitmap(bkg1, 0, 0,
                    bkg1.getWidth(), bkg1.getHeight(), matrix, true);
            bkg1 = Bitmap.createBitmap(newbkg,
                    (mainBmp.getWidth() - mainBmp.getHeight()) / 2, 0,
                    mainBmp.getHeight(), mainBmp.getHeight());
            Rect rect = new Rect(0, 0, mainBmp.getHeight(), mainBmp.getHeight());
            Paint paint = new Paint();
            paint.setAlpha(255);
            // The source and destination rectangles are the same full square, so the overlay is
            // drawn 1:1 over the crop.
            canvas.drawBitmap(bkg1, rect, rect, paint);
        }
        return rBMP;
    }
}
