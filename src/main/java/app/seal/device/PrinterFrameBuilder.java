/*
 * Builds byte frames for the terminal, each laid out as 0x68, a four-byte length, the command byte
 * and payload, a one-byte checksum and the end byte 0x16, which is the layout SocketThread's
 * reader checks. Most builders assemble a hex string, take ErrorHandler.checksumHex over the
 * command-through-payload span, then decode it with hexToBytes. The firmware frame and the upgrade
 * data frame are filled into byte arrays directly. The length value counts the command plus the
 * payload, and the fixed lengths work out for ids of 20 UTF-8 bytes. Any exception makes a builder
 * return null.
 */
package app.seal.device;

import android.util.Log;

import java.util.Date;

import util.ErrorHandler;

/**
 * 终端通信帧构建器。
 * 负责生成各种通信帧的字节数据。
 */
public class PrinterFrameBuilder {

    /**
     * String.getBytes(String) declares UnsupportedEncodingException, and the builders' catch
     * blocks turn it into null.
     */
    private static final String BYTE_CHARSET = "utf-8";

    /**
     * 生成0x13帧
     */
    public static byte[] buildFrame13(String cloudId) {
        try {
            String cloudIdHex = ErrorHandler.bytesToHex(cloudId.getBytes(BYTE_CHARSET));
            // The length is 0x1D = 29: command 0x13 (1) + cloud id (20) + eight zero bytes (8).
            String b1Hex = ErrorHandler.bytesToHex(ErrorHandler.intToBytes(0x1D));
            StringBuffer sh = new StringBuffer();
            sh.append("13").append(cloudIdHex).append("0000000000000000");
            // The checksum covers only the command and the payload. The 68 and length prefix is
            // inserted afterwards, then the checksum and 16 are appended.
            String checksumHex = ErrorHandler.checksumHex(sh.toString());
            sh.insert(0, "68" + b1Hex);
            sh.append(checksumHex).append("16");
            return ErrorHandler.hexToBytes(sh.toString());
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 生成0x02帧
     */
    public static byte[] buildFrame02(String userId, String encryptedData) {
        try {
            String userIdHex = ErrorHandler.bytesToHex(userId.getBytes(BYTE_CHARSET));
            String b1Hex = ErrorHandler.bytesToHex(ErrorHandler.intToBytes(0x29));
            // The length is 0x29 = 41: command 02 plus 40 bytes of user id and encryptedData,
            // which is already hex. The trailing 0016 is a 00 checksum placeholder followed by the
            // end byte.
            StringBuffer sh = new StringBuffer("68" + b1Hex + "02" + userIdHex + encryptedData + "0016");
            // Hex chars 10 to 92 are the 41 payload bytes after the 2-char start and the 8-char
            // length, and chars 92 to 94 hold the placeholder. So userIdHex plus encryptedData
            // must total exactly 80 hex chars, or these offsets hit the wrong bytes.
            String checksumHex = ErrorHandler.checksumHex(sh.substring(0x0A, 0x5C));
            sh.replace(0x5C, 0x5E, checksumHex);
            return ErrorHandler.hexToBytes(sh.toString());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 生成0x04帧
     */
    public static byte[] buildFrame00(String cloudId, boolean isLongId) {
        try {
            String cloudIdHex = ErrorHandler.bytesToHex(cloudId.getBytes(BYTE_CHARSET));
            String lenHex = isLongId ? "01" : "00";
            // The header is 68, then length 16000000 (22, little-endian), then command 04. After
            // that come the 20-byte cloud id, a flag byte (01 when isLongId, else 00), the 00
            // checksum placeholder and 16.
            StringBuffer sh = new StringBuffer("6816" + "00000004" + cloudIdHex + lenHex + "0016");
            // Chars 10 to 54 are the 22 payload bytes, and chars 54 to 56 are the placeholder that
            // the checksum replaces.
            String checksumHex = ErrorHandler.checksumHex(sh.substring(0x0A, 0x36));
            sh.replace(0x36, 0x38, checksumHex);
            return ErrorHandler.hexToBytes(sh.toString());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 生成0x00帧
     */
    public static byte[] buildFrame1d00(String cloudId) {
        try {
            String cloudIdHex = ErrorHandler.bytesToHex(cloudId.getBytes(BYTE_CHARSET));
            // Length 1d000000 is 29 and the command is 00. After the 20-byte cloud id come eight
            // zero bytes, the 00 checksum placeholder and 16.
            StringBuffer sh = new StringBuffer("681d00000000" + cloudIdHex + "00000000000000000016");
            // Chars 10 to 68 are the 29 payload bytes, and chars 68 to 70 take the checksum.
            String checksumHex = ErrorHandler.checksumHex(sh.substring(0x0A, 0x44));
            sh.replace(0x44, 0x46, checksumHex);
            return ErrorHandler.hexToBytes(sh.toString());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 生成固件数据帧(0x40)。
     * 格式: 68 + 长度 + 0x40 + sealCid + 0x06 0x46 + 数据 + 校验 + 16
     */
    public static byte[] buildFirmwareFrame(String sealCid, byte[] hwVersion) {
        try {
            // 23 = command (1) + seal id (20) + the bytes 06 46 (2). The array adds 7 for the
            // start byte, four length bytes, checksum and end byte. For example, a 100-byte
            // hwVersion gives dataLen 123 and a 130-byte frame.
            int dataLen = 23 + hwVersion.length;
            byte[] bytes = new byte[dataLen + 7];
            bytes[0] = 0x68;

            // The command byte is written at index 5, so this length field must fill indices 1 to
            // 4.
            byte[] b1 = ErrorHandler.intToBytes(dataLen);
            System.arraycopy(b1, 0, bytes, 1, b1.length);
            Log.d("generateFirmwareBytes", "长度字段长度：" + b1.length);

            bytes[5] = 0x40;

            // The offsets that follow use the actual encoded length of the seal id, while dataLen
            // assumes it is 20 bytes.
            byte[] sealCidBytes = sealCid.getBytes("utf-8");
            System.arraycopy(sealCidBytes, 0, bytes, 6, sealCidBytes.length);

            bytes[sealCidBytes.length + 6] = 0x06;
            bytes[sealCidBytes.length + 6 + 1] = 0x46;

            System.arraycopy(hwVersion, 0, bytes, sealCidBytes.length + 6 + 1 + 1, hwVersion.length);

            // The checksum covers indices 5 to 5+dataLen-1, from the command through hwVersion,
            // which is the span SocketThread sums on receipt. The checksum goes at dataLen+5 and
            // the end byte at dataLen+6.
            byte[] sh = new byte[dataLen];
            System.arraycopy(bytes, 5, sh, 0, dataLen);
            int checksum = ErrorHandler.checksum(sh);
            bytes[dataLen + 5] = (byte) checksum;
            bytes[dataLen + 6] = 0x16;

            // At most the first 100 bytes are logged; the whole array is returned.
            byte[] temp = new byte[Math.min(100, bytes.length)];
            System.arraycopy(bytes, 0, temp, 0, temp.length);
            Log.d("generateFirmwareBytes", ErrorHandler.bytesToHex(temp));
            return bytes;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 生成0x07帧
     */
    public static byte[] buildFrame1d07(String cloudId) {
        try {
            String cloudIdHex = ErrorHandler.bytesToHex(cloudId.getBytes(BYTE_CHARSET));
            // Same layout as buildFrame1d00, with command 07.
            StringBuffer sh = new StringBuffer("681d00000007" + cloudIdHex + "00000000000000000016");
            String checksumHex = ErrorHandler.checksumHex(sh.substring(0x0A, 0x44));
            sh.replace(0x44, 0x46, checksumHex);
            return ErrorHandler.hexToBytes(sh.toString());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 生成0x23帧
     */
    public static byte[] buildFrame23(String cloudId, String sizeHex) {
        try {
            String cloudIdHex = ErrorHandler.bytesToHex(cloudId.getBytes(BYTE_CHARSET));
            // The length is 0x16 = 22: command 0x23 + 20-byte cloud id + one byte, so sizeHex must
            // be exactly two hex chars.
            String b1Hex = ErrorHandler.bytesToHex(ErrorHandler.intToBytes(0x16));
            StringBuffer sh = new StringBuffer();
            sh.append("23").append(cloudIdHex).append(sizeHex);
            String checksumHex = ErrorHandler.checksumHex(sh.toString());
            sh.insert(0, "68" + b1Hex);
            sh.append(checksumHex).append("16");
            return ErrorHandler.hexToBytes(sh.toString());
        } catch (Exception ex) {
            return null;
        }

    }

    /**
     * 生成0x31帧
     */
    public static byte[] buildFrame31(String cloudId, boolean isQueryLen, String dataHex) {
        try {
            String cloudIdHex = ErrorHandler.bytesToHex(cloudId.getBytes(BYTE_CHARSET));
            // The length is 0x2A = 42: command 0x31, the 20-byte cloud id, a flag byte (01 when
            // isQueryLen, else 00) and 20 bytes of dataHex, which must therefore be 40 hex chars.
            String b1Hex = ErrorHandler.bytesToHex(ErrorHandler.intToBytes(0x2A));
            StringBuffer sh = new StringBuffer();
            if (isQueryLen) {
                sh.append("31").append(cloudIdHex).append("01");
            } else {
                sh.append("31").append(cloudIdHex).append("00");
            }
            sh.append(dataHex);
            String checksumHex = ErrorHandler.checksumHex(sh.toString());
            sh.insert(0, "68" + b1Hex);
            sh.append(checksumHex).append("16");
            return ErrorHandler.hexToBytes(sh.toString());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 生成0x41帧
     */
    public static byte[] buildFrame41(String cloudId, String indexHex) {
        try {
            String cloudIdHex = ErrorHandler.bytesToHex(cloudId.getBytes(BYTE_CHARSET));
            // The length of 22 leaves one byte after the cloud id, so indexHex must be two hex
            // chars.
            String b1Hex = ErrorHandler.bytesToHex(ErrorHandler.intToBytes(0x16));
            StringBuffer sh = new StringBuffer();
            sh.append("41").append(cloudIdHex).append(indexHex);
            String checksumHex = ErrorHandler.checksumHex(sh.toString());
            sh.insert(0, "68" + b1Hex);
            sh.append(checksumHex).append("16");
            return ErrorHandler.hexToBytes(sh.toString());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 生成0x03帧
     */
    public static byte[] buildFrame1d03(String cloudId) {
        try {
            String cloudIdHex = ErrorHandler.bytesToHex(cloudId.getBytes(BYTE_CHARSET));
            // Same layout as buildFrame1d00, with command 03.
            StringBuffer sh = new StringBuffer("681d00000003" + cloudIdHex + "00000000000000000016");
            String checksumHex = ErrorHandler.checksumHex(sh.substring(0x0A, 0x44));
            sh.replace(0x44, 0x46, checksumHex);
            return ErrorHandler.hexToBytes(sh.toString());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 生成F2报文
     */
    public static byte[] buildFrameF2(String cloudId, boolean areaType) {
        try {
            String cloudIdHex = ErrorHandler.bytesToHex(cloudId.getBytes(BYTE_CHARSET));
            // The length is 22: command f2, the cloud id, then one byte that is 00 when areaType
            // is true and 01 when it is false.
            String b1Hex = ErrorHandler.bytesToHex(ErrorHandler.intToBytes(0x16));
            StringBuffer sh = new StringBuffer();
            sh.append("f2").append(cloudIdHex);
            if (areaType) {
                sh.append("00");
            } else {
                sh.append("01");
            }
            String checksumHex = ErrorHandler.checksumHex(sh.toString());
            sh.insert(0, "68" + b1Hex);
            sh.append(checksumHex).append("16");
            return ErrorHandler.hexToBytes(sh.toString());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 生成系统升级帧(0x44)。
     * 步骤1、2为不带数据的指令帧，步骤3携带分帧数据；其他步骤返回null。
     */
    public static byte[] buildUpgradeFrame(String cloudId, int step, byte[] data, int totalFrames, int frameIndex) {
        try {
            String cloudIdHex = ErrorHandler.bytesToHex(cloudId.getBytes(BYTE_CHARSET));
            // Steps 1 and 2 build the same 22-byte payload: command 44, the cloud id and the step
            // number as one byte. Here data, totalFrames and frameIndex are ignored.
            if (step == 1) {
                String b1Hex = ErrorHandler.bytesToHex(ErrorHandler.intToBytes(0x16));
                StringBuffer sh = new StringBuffer();
                sh.append("44").append(cloudIdHex).append("01");
                String checksumHex = ErrorHandler.checksumHex(sh.toString());
                sh.insert(0, "68" + b1Hex);
                sh.append(checksumHex).append("16");
                Log.d("系统升级", "发送：" + sh);
                return ErrorHandler.hexToBytes(sh.toString());
            } else if (step == 2) {
                String b1Hex = ErrorHandler.bytesToHex(ErrorHandler.intToBytes(0x16));
                StringBuffer sh = new StringBuffer();
                sh.append("44").append(cloudIdHex).append("02");
                String checksumHex = ErrorHandler.checksumHex(sh.toString());
                sh.insert(0, "68" + b1Hex);
                sh.append(checksumHex).append("16");
                Log.d("系统升级", "发送：" + sh);
                return ErrorHandler.hexToBytes(sh.toString());
            } else if (step == 3) {
                // 写入数据帧
                int len = 24 + data.length;
                // 24 = command 44 (1) + cloud id (20) + 03 (1) + total count (1) + index (1). For
                // example, a 512-byte chunk gives len 536 and a 543-byte frame.
                byte[] b1 = ErrorHandler.intToBytes(len);
                byte[] bytes = new byte[len + 7];
                bytes[0] = 0x68;
                System.arraycopy(b1, 0, bytes, 1, b1.length);
                // The payload starts after the start byte and the length field, which is index 5
                // when the field is four bytes.
                int index = 1 + b1.length;
                StringBuffer sh = new StringBuffer();
                sh.append("44").append(cloudIdHex);
                sh.append("03");
                // Both counts are cast to one byte, so only 0 to 255 go through unchanged. For
                // example, 300 is sent as 300 mod 256 = 44 (0x2C).
                sh.append(ErrorHandler.byteToHex((byte) totalFrames));
                sh.append(ErrorHandler.byteToHex((byte) frameIndex));
                byte[] sBytes = new byte[len];
                // The decoded header goes at the front of sBytes with data after it. sBytes is
                // both copied into the frame and checksummed, so the sum covers the command
                // through the data.
                byte[] shBytes = ErrorHandler.hexToBytes(sh.toString());
                System.arraycopy(shBytes, 0, sBytes, 0, shBytes.length);
                System.arraycopy(data, 0, sBytes, shBytes.length, data.length);
                System.arraycopy(sBytes, 0, bytes, index, len);
                index += len;
                int checksum = ErrorHandler.checksum(sBytes);
                bytes[index] = (byte) checksum;
                index += 1;
                bytes[index] = 0x16;
                Log.d("系统升级", "发送：第" + frameIndex + "/" + totalFrames + "帧，长度：" + data.length);
                return bytes;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for any step other than 1 to 3, or after an exception.
        return null;
    }

    /**
     * 生成对时帧
     */
    public static byte[] buildTimeSyncFrame(String cloudId) {
        try {
            String cloudIdHex = ErrorHandler.bytesToHex(cloudId.getBytes(BYTE_CHARSET));
            Date nowTime = new Date();
            // The template holds 68, length 1c000000 (28), command 10 and the cloud id. Then come
            // placeholders for second, minute, hour, day and month (one byte each), a two-byte
            // year, a 00 checksum and 16. The replaces below overwrite these by hex-char position.
            StringBuffer sh = new StringBuffer("681c00000010" + cloudIdHex + "010203040537430016");
            sh.length();
            // Chars 52 to 62 hold the five one-byte fields, starting right after the 40 hex chars
            // of a 20-byte cloud id. Date's getters give local time, and getMonth is 0-based,
            // hence the +1 (March becomes 3).
            sh.replace(0x34, 0x36, ErrorHandler.byteToHex((byte) nowTime.getSeconds()));
            sh.replace(0x36, 0x38, ErrorHandler.byteToHex((byte) nowTime.getMinutes()));
            sh.replace(0x38, 0x3A, ErrorHandler.byteToHex((byte) nowTime.getHours()));
            sh.replace(0x3A, 0x3C, ErrorHandler.byteToHex((byte) nowTime.getDate()));
            sh.replace(0x3C, 0x3E, ErrorHandler.byteToHex((byte) (nowTime.getMonth() + 1)));
            // The first two bytes from intToBytes(year) fill chars 62 to 66. The result is padded
            // with a 0 if it comes out shorter than four hex chars.
            byte[] hby = ErrorHandler.intToBytes(nowTime.getYear() + 1900);
            String yearBy = ErrorHandler.byteToHex(hby[0]) + ErrorHandler.byteToHex(hby[1]);
            if (yearBy.length() < 4) {
                sh.replace(0x3E, 0x42, "0" + yearBy);
            } else {
                sh.replace(0x3E, 0x42, yearBy);
            }
            // Chars 10 to 66 are the 28 payload bytes, and the checksum replaces the placeholder
            // at 66 to 68.
            String checksumHex = ErrorHandler.checksumHex(sh.substring(0x0A, 0x42));
            sh.replace(0x42, 0x44, checksumHex);
            return ErrorHandler.hexToBytes(sh.toString());
        } catch (Exception e) {
            Log.d("getReqCorrectTime", e.toString());
            return null;
        }
    }
}
