/*
 * Decides whether a series of captured frames of a stamp impression matches a reference seal
 * image. It returns false on the first failed check and true when the data are too thin to judge.
 * From the reference, getContourMask builds a mask of the main contours and a mask of the largest
 * contour with a centre disc removed; checkSealImage halves both and derives sample rectangles
 * around the contours' bounding box. It then reads the name-sorted frames of a folder at the same
 * half size, collects per-frame pixel counts, and groups the frames by how strongly the bottom box
 * is covered. Next it runs, in order, a light-leak check, red and brightness checks, and a
 * text-overlap check. The static kernelSize keeps the dilation size chosen by the last text check.
 */
package seal;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class SealInspector {
    /**
     * checkSealImage sets this to 23 when no centred circle is found, and back to 9 when one is
     * found.
     */
    public static int kernelSize = 9; // 形态学运算核大小

    static {
        try {
            System.loadLibrary("opencv_java4");
        } catch (UnsatisfiedLinkError e) {
            // Off Android (the JVM the tests run on) the natives come from the served
            // org.openpnp:opencv jar, which carries them for x86_64 and ARMv8.
            nu.pattern.OpenCV.loadLocally();
        }
    }

    /**
     * imgPath is the reference image and outPath the folder of frames. The method throws when the
     * folder is missing or empty. With 9 files, frames 3 to 6 are read, which is four frames, just
     * enough to pass the later size check.
     */
    public static boolean checkSealImage(String outPath, String imgPath) throws Exception {
        // IMREAD_UNCHANGED keeps an alpha channel, so getContourMask can take its 4-channel path.
        Mat image = Imgcodecs.imread(imgPath, Imgcodecs.IMREAD_UNCHANGED);
        Mat[] rm = getContourMask(image);
        Mat contourMask = rm[0];
        Mat largestContourMask = rm[1];

        // 获取文件夹下的所有文件
        File folder = new File(outPath);
        if (!folder.exists()) {
            throw new Exception("文件路径异常，读取不到图片！");
        }
        File[] files = folder.listFiles();
        if (files.length == 0) {
            throw new Exception("空文件夹，读取不到图片！");
        }
        System.out.println("files length " + files.length);
        if (files.length <= 5) {
            return true; // 图片数量不足
        }
        // 按文件名排序
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                return file1.getName().compareTo(file2.getName());
            }
        });

        ArrayList<Mat> images = new ArrayList<>();

        ArrayList<Integer> listBlue = new ArrayList<>();
        ArrayList<Integer> listBright = new ArrayList<>();
        ArrayList<Integer> listRed = new ArrayList<>();

        ArrayList<Integer> listBottom = new ArrayList<>(); // 压底图计数
        ArrayList<Double> listMiddle = new ArrayList<>();
        ArrayList<Integer> listRight = new ArrayList<>();

        ArrayList<Mat> listMRed = new ArrayList<>();
        ArrayList<Mat> listMaskedRed = new ArrayList<>();
        ArrayList<Mat> listGreen = new ArrayList<>();
        // 掩膜缩小一半
        double wantedWidth = contourMask.cols() * 0.5;
        double wantedHeight = contourMask.rows() * 0.5;
        // Resized in place; every rectangle and mask after this point is in half-size coordinates.
        Imgproc.resize(contourMask, contourMask, new Size(wantedWidth, wantedHeight));
        Imgproc.resize(largestContourMask, largestContourMask, new Size(wantedWidth, wantedHeight));


        // boundingRect of a mask covers all its non-zero pixels, so rect spans every contour drawn
        // into contourMask.
        Rect rect = Imgproc.boundingRect(contourMask);
        int rH = (int) (rect.y + rect.height);
        // Example: a 1000-pixel-high reference gives wantedHeight 500 and dTopY 150.
        int dTopY = (int) ((int) wantedHeight * 0.3); // 顶部单位高度
        int dBottomY = (int) wantedHeight - rH;
        int cX = (int) (rect.x + rect.width / 2);
        int cY = (int) (rect.y + rect.height / 2);
        // A strip left of the contour box, dTopY high and centred on the box's vertical middle,
        // running from x 0 to 80 pixels before rect.x.
        Rect stampRect = new Rect(new Point(0, cY - dTopY / 2), new Size(rect.x - 80, dTopY));

        // By default middleRect (the left quarter of the box width) and rightRect (the centre
        // half) sample the band above the box, from the image top down to rect.y.
        Rect middleRect = new Rect(new Point(rect.x, 0), new Size(rect.width * 0.25, rect.y));
        Rect rightRect = new Rect(new Point(cX - rect.width / 4, 0), new Size(rect.width / 2, rect.y));

        // When the margin below the box is larger than the one above, both strips move below it
        // and end 5 pixels short of the image bottom.
        if (dBottomY > rect.y) { // 底部有空间
            middleRect = new Rect(new Point(rect.x, rH), new Size(rect.width * 0.25, dBottomY - 5));
            rightRect = new Rect(new Point(cX - rect.width / 4, rH), new Size(rect.width / 2, dBottomY - 5));
        }
        // A narrow box just left of the contour box: 8% of its width wide, starting 30% of its
        // height above its bottom edge and 25% of its height tall.
        Rect bottomRect = new Rect(new Point(rect.x - rect.width * 0.08, rH - rect.height * 0.3), new Size(rect.width * 0.08, rect.height * 0.25));

        // 跳过前3张和最后2张
        for (int i = 3; i < files.length - 2; i++) {

            File file = files[i];
            String filePath = file.getAbsolutePath();
            // 读取图片
            Mat image2 = Imgcodecs.imread(filePath);
            // Each frame is forced to the halved reference size whatever its own size, so the
            // masks and rectangles line up with it pixel for pixel.
            Imgproc.resize(image2, image2, new Size(wantedWidth, wantedHeight));
            images.add(image2);
            // 蓝色区域
            Mat bc = new Mat();
            Scalar blueLower = new Scalar(0, 120, 80);
            Scalar blueUpper = new Scalar(230, 255, 255);
            // Frames are read as 3-channel BGR, so these bounds apply to B, G and R in that order;
            // the count feeds the light-leak check.
            Core.inRange(image2, blueLower, blueUpper, bc);
            listBlue.add(Core.countNonZero(bc));

            ArrayList<Mat> gs = new ArrayList<>();
            Core.split(image2, gs);
            Mat bgB = gs.get(0);
            Mat bgG = gs.get(1);
            Mat bgR = gs.get(2);

            Mat mGreen = new Mat();
            // Green above 120 becomes 255; since each region below is inverted in place, its count
            // is of pixels with green at or below 120.
            Imgproc.threshold(bgG, mGreen, 120, 255, Imgproc.THRESH_BINARY);
            // 子区域原地取反，会修改mGreen
            Mat sg = new Mat(mGreen, stampRect);
            Core.bitwise_not(sg, sg);
            // Example: 1000 dark pixels in a 150 by 200 strip give about 0.033, so processing goes
            // on.
            if (Core.countNonZero(sg) * 1.0 / (dTopY * (rect.x - 80)) > 0.1) {
                break;
            }

            Mat mm = new Mat(mGreen, middleRect);
            Core.bitwise_not(mm, mm);
            // A ratio, not a count: a value under 0.3 later puts the frame in both exclusion
            // lists.
            listMiddle.add(Core.countNonZero(mm) * 1.0 / (middleRect.height * middleRect.width));

            Mat mr = new Mat(mGreen, rightRect);
            Core.bitwise_not(mr, mr);
            listRight.add(Core.countNonZero(mr));

            Mat sb = new Mat(mGreen, bottomRect);
            Core.bitwise_not(sb, sb);
            int countBtm = Core.countNonZero(sb);
            listBottom.add(countBtm);


            Mat redt = new Mat();
            // Red above 80, kept only inside the largest contour minus its centre disc; this is
            // the per-frame shell mask for the red check.
            Imgproc.threshold(bgR.clone(), redt, 80, 255, Imgproc.THRESH_BINARY);
            Core.bitwise_and(redt, largestContourMask, redt); //只保留最大轮廓
            listMaskedRed.add(redt);

            // Masking the split channels in place zeroes everything outside the contour mask, so
            // the stored green channel and the bright and red counts cover only the contour area;
            // the text histogram skips those zeros.
            Core.bitwise_and(bgB, contourMask, bgB);
            Core.bitwise_and(bgR, contourMask, bgR);
            Core.bitwise_and(bgG, contourMask, bgG);
            listGreen.add(bgG);
            Mat maskBright = new Mat();
            Imgproc.threshold(bgB, maskBright, 230, 255, Imgproc.THRESH_BINARY);
            int countBright = Core.countNonZero(maskBright);
            listBright.add(countBright); // 亮色区域数量

            Mat maskR = new Mat();
            Imgproc.threshold(bgR, maskR, 80, 255, Imgproc.THRESH_BINARY);
            int countR = Core.countNonZero(maskR);
            listRed.add(countR); // red色区域数量
            listMRed.add(maskR);
        }
        // Fewer than four usable frames, including after an early break, count as a pass.
        if (listBottom.size() < 4) {
            return true;
        }
        int[] arrCountBtmSorted = new int[listBottom.size()];
        ArrayList<Integer> noBottomPressedList = new ArrayList<>();
        ArrayList<Integer> noBlueList = new ArrayList<>();
        for (int i = 0; i < listBottom.size(); i++) {
            arrCountBtmSorted[i] = listBottom.get(i);
        }
        // 升序排序
        Arrays.sort(arrCountBtmSorted);
        int maxCountBottom = arrCountBtmSorted[arrCountBtmSorted.length - 1];
        // When no bottom box holds any dark pixels, the bottom ratios below would divide by zero;
        // the run counts as a pass instead.
        if (maxCountBottom == 0) {
            System.out.println("-------------------------------没有压底图");
            return true;
        }
        int countText = 100000;
        Mat textImage = null; // 右侧区域计数最少的图片
        // Each frame with a middle ratio under 0.3 or a bottom count under 5% of the maximum goes
        // into both lists; one from 5% to under 85% goes only into noBlueList. The rest count as
        // fully pressed, and among them the one with the fewest dark pixels in rightRect becomes
        // textImage. Example: with a maximum of 400, a count of 300 (0.75) lands only in
        // noBlueList, while 10 (0.025) lands in both.
        for (int i = 0; i < listBottom.size(); i++) {
            if (listMiddle.get(i) < 0.3) {
                noBlueList.add(i);
                noBottomPressedList.add(i);
            } else {
                double rateBottom = listBottom.get(i) * 1.0 / maxCountBottom;
                if (rateBottom < 0.85) {
                    noBlueList.add(i);
                    if (rateBottom < 0.05) {
                        noBottomPressedList.add(i);
                    }
                } else {
                    if (listRight.get(i) < countText) {
                        countText = listRight.get(i);
                        textImage = images.get(i);
                    }
                }
            }
        }
        ArrayList<Mat> gs = new ArrayList<>();
        ArrayList<Integer> realListBright = new ArrayList<>();
        ArrayList<Integer> realListRed = new ArrayList<>();
        ArrayList<Integer> realListBlue = new ArrayList<>();
        Mat mRed = null;
        Mat mREdShellArea = null;
        // noBottomPressedList is a subset of noBlueList, so every frame feeding gs and mRed also
        // feeds the real lists, and those lists are non-empty whenever mRed is set.
        for (int i = 0; i < listBottom.size(); i++) {
            if (!noBlueList.contains(i)) {

                if (mRed == null) {
                    mRed = listMRed.get(i);
                    mREdShellArea = listMaskedRed.get(i);
                }
                gs.add(listGreen.get(i));
            }
            if (!noBottomPressedList.contains(i)) {
                realListBright.add(listBright.get(i));
                realListRed.add(listRed.get(i));
                realListBlue.add(listBlue.get(i));
            }
        }

        // 蓝色区域检测 ----------------------------------------------------------------------
        for (int blueCount : realListBlue) {
            if (blueCount > 100) {
                System.out.println("漏光");
                return false;
            }
        }

        // Reached when no frame was fully pressed.
        if (mRed == null) {
            System.out.println("没有压底图");
            return true;
        }


        // 红色区域检测 ----------------------------------------------------------------------
        if (Core.countNonZero(mRed) < 20) {
            Collections.sort(realListRed);
            int areaRedMax = realListRed.get(realListRed.size() - 1);
            int area_shell = Core.countNonZero(mREdShellArea);
            // Fails when some pressed frame shows more than 20 red pixels in the contour area
            // while the first fully pressed frame has fewer than 20 in the shell.
            if (areaRedMax > 20 && area_shell < 20) {
                System.out.println("四角红色异常" + areaRedMax + " area_shell" + area_shell);
                return false;
            }


            // 内容区域亮度监测 -----------------------------------------------------------------------
            Collections.sort(realListBright);
            int maxBright = realListBright.get(realListBright.size() - 1);
            // Smallest bright count over the largest: 480 and 500 give 0.96, which passes, while
            // 470 gives 0.94 and fails. If every count is 0, the ratio is NaN, the comparison is
            // false and the check passes.
            double rateBright = realListBright.get(0) * 1.0 / maxBright;
            if (rateBright < 0.96) {
                System.out.println("四角内容蓝色异常：" + rateBright);
                return false;
            }
        }

        // 文字内容检测 ----------------------------------------------------------------------
        if (gs.size() > 1) {
            Mat af = new Mat(contourMask.size(), contourMask.type(), new Scalar(255));

            ArrayList<Mat> gs1 = new ArrayList<>();
            Core.split(textImage, gs1);
            Mat bgG = gs1.get(1);
            Mat mBlur3 = new Mat();
            // With Otsu the threshold is chosen from the image and the 0 passed in is ignored;
            // after inversion, dark strokes are white for the circle search.
            Imgproc.threshold(bgG, mBlur3, 0, 255, Imgproc.THRESH_OTSU);
            Mat mAw = new Mat();
            Core.bitwise_not(mBlur3, mAw);
            Mat circles = new Mat();
            double minDist = textImage.rows() / 3;// 圆心之间最小距离
            int minRadius = textImage.rows() / 3;
            int maxRadius = textImage.rows() / 2;
            int r = 0;
            // The accumulator threshold of 6 accepts weak circles, radii are limited to a third up
            // to half of the image height, and only the first returned circle is used.
            Imgproc.HoughCircles(mAw, circles, Imgproc.HOUGH_GRADIENT, 1, minDist, 100, 6, minRadius, maxRadius);
            if (circles.rows() > 0) {
                double[] c = circles.get(0, 0);//取其中一个圆
                int cx = (int) c[0];
                int cy = (int) c[1];
                int radius = (int) c[2];
                Point centPs = new Point(cx, cy);
                r = radius + 10; // 半径多10像素
                // A 200 by 200 box around the image centre; a circle centred outside it is ignored
                // and r goes back to 0.
                Rect centRoi = new Rect(new Point(textImage.cols() / 2 - 100, textImage.rows() / 2 - 100), new Point(textImage.cols() / 2 + 100, textImage.rows() / 2 + 100));
                boolean inRange = centRoi.contains(centPs);
                if (inRange) { // 圆心位于图片中心附近
                    // af gets a filled black disc 10 pixels wider than the circle; when ANDed into
                    // contourMask below, it removes the circle's interior from the text area.
                    Imgproc.circle(af, centPs, radius + 10, new Scalar(0), -1, Imgproc.LINE_AA); // 前景色黑色 用于掩膜
                    Imgproc.circle(mAw, centPs, radius + 10, new Scalar(0), 3, Imgproc.LINE_AA); // 画黑色圆环
                } else {
                    r = 0;
                }
            }
            if (r > 0) {
                Core.bitwise_and(contourMask, af, contourMask);
                kernelSize = 9;
            } else {
                // Without a centred circle, the outside region is dilated with a larger cross, 23
                // instead of 9, pushing the excluded border further into the contour area.
                kernelSize = 23;
            }
            Mat im = new Mat();
            // im marks everything outside the contour area (and inside the circle, if one was
            // found), grown by the dilation; those pixels are later painted with the background
            // level.
            Core.bitwise_not(contourMask, im);
            Mat myel = Imgproc.getStructuringElement(Imgproc.MORPH_CROSS, new Size(kernelSize, kernelSize));
            Imgproc.morphologyEx(im, im, Imgproc.MORPH_DILATE, myel); // 膨胀

            ArrayList<Mat> faeList = new ArrayList<>();
            Mat mostFaeMask = null;
            int faeMaxCount = -1;                        // 选出文字总数最多的滤出来文字图
            for (int i = 0; i < gs.size(); i++) {
                Mat img = gs.get(i).clone();

                ArrayList<Mat> plist = new ArrayList<>();
                plist.add(img);

                MatOfInt channels = new MatOfInt(0);
                Mat mask = new Mat();
                Mat hist = new Mat();
                // 255 bins over [1, 255) leave out the zeros from masking, so the peak is the most
                // common grey level in the contour area; the bin index used below sits one below
                // that level, so level 128 falls in bin 127.
                MatOfInt histSize = new MatOfInt(255);
                // 直方图取值范围 [1, 255)
                MatOfFloat ranges = new MatOfFloat();
                float[] c = {1, 255};
                ranges.create(2, 1, CvType.makeType(CvType.CV_32F, 1));
                ranges.put(0, 0, c);


                Imgproc.calcHist(plist, channels, mask, hist, histSize, ranges);

                // 取直方图中出现次数最多的灰度级
                Core.MinMaxLocResult minMaxLocResult = Core.minMaxLoc(hist);
                double maxColor = minMaxLocResult.maxLoc.y;

                // Painted with the background level, outside pixels drop out of the threshold;
                // after the inversion, pixels at or below maxColor - 20 are white, so with
                // maxColor 200 every pixel at 180 or darker counts as text.
                img.setTo(new Scalar(maxColor), im);
                Imgproc.threshold(img, img, maxColor - 20, 255, Imgproc.THRESH_BINARY);
                Core.bitwise_not(img, img);                         // 二值化翻转后滤出来

                int len = img.cols() * img.rows();
                // A frame that is more than half white is zeroed and counts as having no text.
                if (Core.countNonZero(img) > len / 2) {
                    img = Mat.zeros(img.size(), img.type()); // 全黑
                }
                faeList.add(img);
                // The comparison is strictly greater, so on a tie the earlier frame stays the
                // richest.
                if (Core.countNonZero(img) > faeMaxCount) {
                    faeMaxCount = Core.countNonZero(img);
                    mostFaeMask = img;
                }
            }

            // Fewer than 30 text pixels even in the richest frame counts as a pass.
            if (faeMaxCount < 30) {
                System.out.println("所有图片没文字");
                return true;
            }
            for (int i = 0; i < faeList.size(); i++) {
                Mat ifae = faeList.get(i);
                // 文字重合率
                Mat andMask = new Mat();
                Core.bitwise_and(mostFaeMask, ifae, andMask);
                // The share of the richest frame's text that also appears in this frame; the
                // richest frame itself scores 1.
                double faeRate = Core.countNonZero(andMask) * 1.0 / faeMaxCount;
                if (faeRate <= 0.15) {
                    System.out.println("文字重合区域没达到要求！" + faeRate);
                    return false;
                }
                // Between 0.15 and 0.4, the frame must also hold enough text of its own, at least
                // 0.9 minus the overlap; for example, an overlap of 0.3 needs an area ratio of
                // 0.6.
                if (faeRate < 0.4) {
                    double areas = Core.countNonZero(ifae) * 1.0 / faeMaxCount;
                    if (areas < 0.4 - faeRate + 0.5) {
                        System.out.println("文字重合区域没达到要求！" + faeRate + "  面积比：" + areas);
                        return false;
                    }
                }


            }

        }
        return true;
    }

    // 返回轮廓掩膜和最大轮廓掩膜（中心挖去半径300的圆）
    private static Mat[] getContourMask(Mat image) {
        Mat[] masks = new Mat[2];
        Mat binary = new Mat();
        // With an alpha channel, inversion makes values above 1 the pixels with alpha below 254; a
        // 3-channel image uses red the same way (red below 254). Any other channel count passes
        // the image straight in as the binary input.
        if (image.channels() == 4) {
            ArrayList<Mat> channelList = new ArrayList<>();
            Core.split(image, channelList);
            Mat alpha = channelList.get(3);
            Core.bitwise_not(alpha, alpha);
            Imgproc.threshold(alpha, binary, 1.0, 255.0, Imgproc.THRESH_BINARY);
        } else if (image.channels() == 3) {
            ArrayList<Mat> channelList = new ArrayList<>();
            Core.split(image, channelList);
            Mat red = channelList.get(2);
            Core.bitwise_not(red, red);
            Imgproc.threshold(red, binary, 1.0, 255.0, Imgproc.THRESH_BINARY);
        } else {
            binary = image;
        }
        ArrayList<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        // RETR_CCOMP returns outer boundaries and holes alike, and all of them are candidates
        // below.
        Imgproc.findContours(binary, contours, hierarchy, Imgproc.RETR_CCOMP, Imgproc.CHAIN_APPROX_SIMPLE, new Point(0.0, 0.0));
        Mat contourMask = Mat.zeros(image.size(), binary.type());
        Mat largestContourMask = Mat.zeros(image.size(), binary.type());
        // 点数超过50的轮廓
        ArrayList<Integer> contourLengths = new ArrayList<>();
        for (int i = 0; i < contours.size(); i++) {
            Point[] points = contours.get(i).toArray();
            if (points.length > 50) {
                contourLengths.add(points.length);
            }
        }
        Collections.sort(contourLengths);
        // Throws when no contour has more than 50 points, since the list is then empty.
        int maxLength = contourLengths.get(contourLengths.size() - 1);
        // The fifth longest, or the shortest when there are fewer than five.
        int minLength = contourLengths.get(Math.max(0, contourLengths.size() - 5));
        // Contours from the fifth-longest length up to just below the longest fill contourMask,
        // and any contour of exactly the longest length fills largestContourMask. Example: lengths
        // 60, 80, 120, 200, 300 and 900 give minLength 80, so 80 through 300 go to the first mask
        // and 900 to the second.
        for (int i = 0; i < contours.size(); i++) {
            Point[] points = contours.get(i).toArray();
            if (points.length >= minLength && points.length < maxLength) {
                contourLengths.add(points.length);
                Imgproc.drawContours(contourMask, contours, i, new Scalar(255.0), -1);
            } else if (points.length == maxLength) {
                Imgproc.drawContours(largestContourMask, contours, i, new Scalar(255.0), -1);
            }
        }
        Rect largestRect = Imgproc.boundingRect(largestContourMask);
        double centerX = largestRect.width / 2 + largestRect.x;
        double centerY = largestRect.height / 2 + largestRect.y;
        // Clears a filled disc of radius 300 reference-image pixels around the centre of the
        // largest contour's bounding box.
        Imgproc.circle(largestContourMask, new Point(centerX, centerY), 300, new Scalar(0.0), -1);
        masks[0] = contourMask;
        masks[1] = largestContourMask;
        return masks;
    }
}
