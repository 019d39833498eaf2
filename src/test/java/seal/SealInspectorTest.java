package seal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import java.io.File;

/** SealInspector on small synthetic frames: a still seal passes, light under a lifted seal fails. */
public class SealInspectorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void natives() {
        nu.pattern.OpenCV.loadLocally();
    }

    @Test
    public void stillSealPassesAndMovedSealFails() throws Exception {
        assertTrue(SealInspector.checkSealImage(frames("still", false), mask()));
        assertFalse(SealInspector.checkSealImage(frames("moved", true), mask()));
    }

    /** Terminal mask: six round shapes (the largest is the seal face) on white, right of centre. */
    private String mask() throws Exception {
        Mat m = new Mat(400, 600, CvType.CV_8UC3, new Scalar(255, 255, 255));
        Imgproc.circle(m, new Point(430, 170), 90, new Scalar(0, 0, 0), -1);
        for (int i = 0; i < 5; i++) {
            Imgproc.circle(m, new Point(260 + i * 70, 340), 25 + 2 * i, new Scalar(0, 0, 0), -1);
        }
        String path = new File(tmp.getRoot(), "mask.png").getPath();
        Imgcodecs.imwrite(path, m);
        return path;
    }

    /** Ten pressed frames: paper (green) left, the seal's shadow right; a moved seal lets light in. */
    private String frames(String name, boolean moved) throws Exception {
        File dir = tmp.newFolder(name);
        for (int i = 0; i < 10; i++) {
            Mat f = new Mat(400, 600, CvType.CV_8UC3, new Scalar(0, 0, 0));
            Imgproc.rectangle(f, new Point(0, 0), new Point(80, 400), new Scalar(0, 200, 0), -1);
            if (moved) {
                Imgproc.rectangle(f, new Point(0, 0), new Point(60, 60), new Scalar(0, 200, 200), -1);
            }
            Imgcodecs.imwrite(new File(dir, String.format("img%04d.png", i)).getPath(), f);
        }
        return dir.getPath();
    }
}
