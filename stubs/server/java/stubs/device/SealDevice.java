package stubs.device;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Stand-in for the seal device: the Wi-Fi Direct group owner that the phone reaches over TCP. It
 * listens on 127.0.0.1 and speaks the frame protocol of the app's PrinterFrameBuilder/SocketThread:
 * 0x68, payload length (u32 LE), payload = command, 20-byte terminal code, arguments; checksum
 * (low byte of the payload sum), 0x16. It sends heartbeats (battery, material code), answers the
 * app's frames with frames built from what it received, and logs every frame it received. Its camera
 * sees the seal's face (a ring seal, drawn here) through a window under the seal; the terminal's shade
 * is that face on a transparent picture of the camera's size.
 */
public class SealDevice {
    /** Stamping frames a press gives. */
    public static final int FRAMES = 12;
    /** Camera pictures (and the shade) are WIDTH × HEIGHT; the face lies at (FACE_X, FACE_Y). */
    private static final int WIDTH = 1280, HEIGHT = 720, FACE_X = 1000, FACE_Y = 360;
    public final String terminalCode;
    /** Battery in 10 % units (0-10), sent in every heartbeat. */
    public volatile int battery = 8;
    /** Material (ink) code sent in the heartbeat; null = no material fitted. */
    public volatile String materialCode;
    /** Versions reported to 0x41 01; the defaults equal the backend seed's sysConfig (no update). A written
     *  firmware (0x40) or system file (0x44) sets them to the image's last word, its version. */
    public volatile String systemVersion = "S1.2";
    public volatile String firmwareVersion = "V2.1";
    public volatile long heartbeatMillis = 5000;
    /** Protection lock state toggled by F2 frames: true = locked. */
    public volatile boolean locked = true;

    /** System file chunks (0x44 step 3) received since the last step 1. */
    public final ByteArrayOutputStream systemImage = new ByteArrayOutputStream();
    private final List<byte[]> received = new ArrayList<>();
    private ServerSocket server;
    private volatile Socket peer;
    private volatile boolean heartbeat = true;
    private volatile boolean previewing;
    /** Transaction code of the last 0x31 01 (enable) frame; null until then and after a 0x31 00 (end). */
    private volatile byte[] transaction;
    private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "seal-device");
        t.setDaemon(true);
        return t;
    });

    public SealDevice(String terminalCode, String materialCode) {
        this.terminalCode = terminalCode;
        this.materialCode = materialCode;
    }

    /** Listens on 127.0.0.1:port (0 = any free port) and returns the port. */
    public int start(int port) throws IOException {
        server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    closePeer();
                    peer = s;
                    heartbeat = true;
                    new Thread(() -> read(s), "seal-device-reader").start();
                    timer.schedule(() -> beat(s), 200, TimeUnit.MILLISECONDS);
                } catch (IOException e) {
                    return;
                }
            }
        }, "seal-device-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return server.getLocalPort();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Stops sending heartbeats; the connection stays open. */
    public void stopHeartbeat() {
        heartbeat = false;
    }

    /** Sends a 0x01 state frame with the given state code. */
    public void sendState(int code) {
        send(frame(0x01, new byte[]{(byte) code}));
    }

    /** Sends a 0x06 frame: the device refuses this phone. */
    public void refuse() {
        send(frame(0x06, new byte[0]));
    }

    /**
     * The user presses the seal, held still or moved while pressing. It stamps only while enabled (from a
     * 0x31 01 frame until a 0x31 00): the stamping video frames (0x05, closed by 05 00), then the UV
     * (type 1) and the white (type 3) affix images (0x02) with the transaction code of that 0x31 01 frame.
     */
    public void stamp(boolean moved) {
        byte[] txn = transaction;
        if (txn == null) {
            return;
        }
        previewing = false;
        for (int k = 0; k < FRAMES; k++) {
            byte[] img = pressFrame(k, moved);
            send(frame(0x05, concat(new byte[]{1}, le(img.length), img)));
        }
        send(frame(0x05, new byte[]{0}));
        send(frame(0x02, affixImage(txn, 1, jpeg(new Color(0x6A1B9A), 0))));
        send(frame(0x02, affixImage(txn, 3, jpeg(Color.WHITE, 0))));
    }

    /** All frames received so far (whole frames, 0x68 … 0x16). */
    public List<byte[]> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Waits up to timeoutMillis for a received frame with this command, or returns null. */
    public byte[] await(int command, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received) {
            while (true) {
                for (byte[] f : received) {
                    if ((f[5] & 0xFF) == command) {
                        return f;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    public void stop() {
        heartbeat = false;
        timer.shutdownNow();
        closePeer();
        try {
            server.close();
        } catch (IOException | NullPointerException ignored) {
        }
    }

    private void closePeer() {
        Socket s = peer;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void beat(Socket s) {
        if (s != peer || s.isClosed()) {
            return;
        }
        if (heartbeat) {
            String m = materialCode;
            byte[] args = m == null ? new byte[]{(byte) battery}
                    : concat(new byte[]{(byte) battery, 1, 0}, m.getBytes(StandardCharsets.UTF_8));
            send(frame(0x00, args));
        }
        timer.schedule(() -> beat(s), heartbeatMillis, TimeUnit.MILLISECONDS);
    }

    private void read(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                if (b != 0x68) {
                    continue;
                }
                byte[] lenBytes = new byte[4];
                in.readFully(lenBytes);
                int len = (lenBytes[0] & 0xFF) | (lenBytes[1] & 0xFF) << 8 | (lenBytes[2] & 0xFF) << 16 | (lenBytes[3] & 0xFF) << 24;
                if (len < 21 || len > 16 * 1024 * 1024) {
                    continue;
                }
                byte[] frame = new byte[len + 7];
                frame[0] = 0x68;
                System.arraycopy(lenBytes, 0, frame, 1, 4);
                in.readFully(frame, 5, len + 2);
                if (frame[5 + len] != checksum(frame, 5, len) || frame[6 + len] != 0x16) {
                    continue;
                }
                synchronized (received) {
                    received.add(frame);
                    received.notifyAll();
                }
                answer(frame, len);
            }
        } catch (IOException e) {
            // peer closed
        }
    }

    /** Answers one received frame; args start at offset 26. */
    private void answer(byte[] f, int len) {
        int cmd = f[5] & 0xFF;
        byte a0 = len > 21 ? f[26] : 0;
        switch (cmd) {
            case 0x10: // time sync: 10 … 01 = ok
                send(frame(0x10, new byte[]{1}));
                break;
            case 0x41:
                if (a0 == 1) { // version list: sub 1, then 00-terminated fields; 1st system, 4th firmware
                    send(frame(0x41, concat(new byte[]{1}, ascii(systemVersion + "\0" + "HW-A\0" + "BOOT-1\0" + firmwareVersion + "\0"))));
                } else if (a0 == 2) { // AP link status: sub 2, ok, -, linked
                    send(frame(0x41, new byte[]{2, 1, 0, 1}));
                }
                break;
            case 0x12: // Wi-Fi AP settings accepted
                send(frame(0x12, new byte[]{1}));
                break;
            case 0x31: // authorize: op (1 enable / 0 end) + transaction code[20] -> op, result 1
                byte[] txn = null;
                if (a0 == 1) {
                    txn = new byte[20];
                    System.arraycopy(f, 27, txn, 0, 20);
                }
                transaction = txn;
                send(frame(0x31, new byte[]{a0, 1}));
                if (a0 == 1) {
                    startPreview();
                } else {
                    previewing = false;
                }
                break;
            case 0x23: // preview 01 start / 02 stop
                if (a0 == 1) {
                    startPreview();
                } else {
                    previewing = false;
                }
                break;
            case 0x24: // check: UV image (format 1) then white image (format 3)
                previewing = false;
                send(frame(0x24, checkImage(1, jpeg(new Color(0x6A1B9A), 1))));
                send(frame(0x24, checkImage(3, jpeg(Color.WHITE, 1))));
                break;
            case 0x40: // firmware written: [26] echo of 0x06, [27] 1 = ok; the image (from [28]) ends with its version
                firmwareVersion = lastWord(f, 28, 5 + len);
                send(frame(0x40, new byte[]{a0, 1}));
                break;
            case 0x44: // system file: step 1 accept; step 3 chunk ack, and done after the last one
                if (a0 == 1) {
                    systemImage.reset();
                    send(frame(0x44, new byte[]{1}));
                } else if (a0 == 3) {
                    byte total = f[27];
                    byte index = f[28];
                    systemImage.write(f, 29, 5 + len - 29);
                    send(frame(0x44, new byte[]{3, index, 1}));
                    if (index == total) { // the written system image ends with its version
                        byte[] image = systemImage.toByteArray();
                        systemVersion = lastWord(image, 0, image.length);
                        send(frame(0x44, new byte[]{4}));
                    }
                }
                break;
            case 0xF2: // protection lock: 00 unlock, 01 lock
                locked = a0 == 1;
                send(frame(0xF2, new byte[]{1}));
                break;
            default: // 00, 02, 03, 04, 07 acknowledgements: logged only
                break;
        }
    }

    private void startPreview() {
        if (previewing) {
            return;
        }
        previewing = true;
        Socket s = peer;
        timer.schedule(new Runnable() {
            int n;

            public void run() {
                if (!previewing || s != peer || s.isClosed()) {
                    return;
                }
                byte[] img = jpeg(Color.LIGHT_GRAY, n++);
                send(frame(0x23, concat(new byte[]{1}, le(img.length), img)));
                timer.schedule(this, 300, TimeUnit.MILLISECONDS);
            }
        }, 100, TimeUnit.MILLISECONDS);
    }

    private static byte[] affixImage(byte[] txn, int type, byte[] img) {
        return concat(txn, new byte[]{(byte) type, 1}, le(img.length), img);
    }

    private byte[] checkImage(int format, byte[] img) {
        return concat(new byte[14], new byte[]{(byte) format}, le(img.length), img);
    }

    private synchronized void send(byte[] frame) {
        Socket s = peer;
        if (s == null || s.isClosed()) {
            return;
        }
        try {
            OutputStream out = s.getOutputStream();
            out.write(frame);
            out.flush();
        } catch (IOException ignored) {
        }
    }

    /** Builds a whole frame with this device's terminal code. */
    public byte[] frame(int command, byte[] args) {
        byte[] payload = concat(new byte[]{(byte) command}, ascii(terminalCode), args);
        byte[] f = concat(new byte[]{0x68}, le(payload.length), payload, new byte[]{0, 0x16});
        f[5 + payload.length] = checksum(f, 5, payload.length);
        return f;
    }

    /** The last space-separated word of b[from..to) as text. */
    private static String lastWord(byte[] b, int from, int to) {
        String text = new String(b, from, to - from, StandardCharsets.UTF_8).trim();
        return text.substring(text.lastIndexOf(' ') + 1);
    }

    private static byte checksum(byte[] b, int off, int len) {
        int sum = 0;
        for (int i = off; i < off + len; i++) {
            sum += b[i] & 0xFF;
        }
        return (byte) sum;
    }

    private static byte[] le(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    /** A small camera picture: a seal-coloured disc, shifted by n so frames differ. */
    private static byte[] jpeg(Color color, int n) {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.DARK_GRAY);
        g.fillRect(0, 0, 160, 120);
        g.setColor(color);
        g.fillOval(40 + (n % 5) * 4, 20, 80, 80);
        g.dispose();
        return encode(img, "jpg");
    }

    /** The terminal's shade: the seal's face in red on a transparent picture of the camera's size (PNG). */
    public static byte[] shade() {
        BufferedImage img = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        face(g, FACE_X, FACE_Y, 0, new Color(0xC62828));
        g.dispose();
        return encode(img, "png");
    }

    /**
     * Stamping frame k of a press as the camera sees it under green light: the housing dark, paper at the
     * left and in the window under the seal, and the printed face in place, or k steps slid and turned when
     * the seal moved (JPEG).
     */
    public static byte[] pressFrame(int k, boolean moved) {
        BufferedImage img = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(20, 40, 20));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setColor(new Color(30, 200, 30));
        g.fillRect(0, 0, WIDTH / 2, HEIGHT);
        g.fill(new Ellipse2D.Double(FACE_X - 270, FACE_Y - 270, 540, 540));
        int step = moved ? k : 0;
        face(g, FACE_X + 24 * step, FACE_Y + 10 * step, Math.toRadians(12 * step), new Color(30, 60, 30));
        g.dispose();
        return encode(img, "jpg");
    }

    /** A ring seal 510 px across centred at (x, y), turned by angle: outer ring, inner ring, star, nine characters along the top. */
    private static void face(Graphics2D g, double x, double y, double angle, Color ink) {
        AffineTransform saved = g.getTransform();
        g.translate(x, y);
        g.rotate(angle);
        g.setColor(ink);
        g.setStroke(new BasicStroke(20));
        g.draw(new Ellipse2D.Double(-245, -245, 490, 490));
        g.setStroke(new BasicStroke(5));
        g.draw(new Ellipse2D.Double(-212, -212, 424, 424));
        Path2D star = new Path2D.Double();
        for (int i = 0; i < 10; i++) {
            double r = i % 2 == 0 ? 71 : 29, a = -Math.PI / 2 + i * Math.PI / 5;
            if (i == 0) {
                star.moveTo(r * Math.cos(a), r * Math.sin(a));
            } else {
                star.lineTo(r * Math.cos(a), r * Math.sin(a));
            }
        }
        star.closePath();
        g.fill(star);
        for (int i = 0; i < 9; i++) {
            AffineTransform t = g.getTransform();
            g.rotate(Math.toRadians(-70 + i * 17.5));
            g.translate(0, -161);
            g.fillRect(-17, -17, 34, 7);
            g.fillRect(-3, -17, 7, 34);
            g.fillRect(-17, 10, 34, 7);
            g.setTransform(t);
        }
        g.setTransform(saved);
    }

    private static byte[] encode(BufferedImage img, String format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
