/*
 * Translates between listener callbacks and the hex-string frames exchanged with a card device.
 * The outgoing methods build a hex command (through CardProtocol, HexCodec helpers or fixed
 * literals), turn it into bytes for the subclass's sendBytes, and return the hex so callers can
 * log it. handleReceived takes one received hex string, picks the first known five-byte marker it
 * contains, slices fields at fixed character offsets and passes typed results to the listener. Any
 * parsing failure in it is caught and reported through onProtocolError, so the listener sees
 * either one typed callback or one error per received string.
 */
package com.valledex.protocol;

import com.valledex.dto.CardFkxxDto;
import com.valledex.dto.CardGlzkDto;
import com.valledex.dto.CardInfoDto;
import com.valledex.dto.CardLocationDto;
import com.valledex.dto.CardMessageDto;
import com.valledex.dto.CardZdxxDto;
import com.valledex.dto.CardZdxxDto2;
import com.valledex.enums.PowerStatus;
import com.valledex.enums.SendResult;
import com.valledex.listener.CardListener;
import com.valledex.protocol2.CardProtocol;
import com.valledex.util.HexCodec;
import com.valledex.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Subclasses supply the transport through sendBytes and may override closeConnection; every other
 * method in this class only builds or parses hex text.
 */
public abstract class CardProtocolHandler {
    /**
     * Receives every decoded frame and error; set once in the constructor and used without a null
     * check.
     */
    protected CardListener listener;
    protected boolean connected = false;
    /**
     * Replaced with a fresh instance at the start of every handleReceived call, so readers see the
     * time of the latest received string.
     */
    public Calendar calendar = Calendar.getInstance();

    public CardProtocolHandler(CardListener listener) {
        this.listener = listener;
    }

    /**
     * Gets raw bytes that are already framed; any checksum has been added by the caller.
     */
    protected abstract void sendBytes(byte[] data);

    /**
     * Does nothing here; subclasses that hold a connection override it.
     */
    public void closeConnection() {
    }

    // ===== Outgoing message builders =====

    public String sendCardMessage(CardMessageDto messageDto) {
        // CardProtocol builds the full frame as hex; it is converted to bytes only for sending,
        // and the hex is returned unchanged.
        String command = CardProtocol.buildMessage(messageDto);
        sendBytes(HexCodec.hexToBytes(command));
        return command;
    }

    /**
     * Like sendCardMessage, the sendX methods below differ only in which CardProtocol builder
     * makes the hex frame.
     */
    public String sendPositionMessage(String gatherFlag, String cardNo, double longitude, double latitude, double altitude, float speed, float angle) {
        String command = CardProtocol.buildLocationFrame(gatherFlag, cardNo, longitude, latitude, altitude, speed, angle);
        sendBytes(HexCodec.hexToBytes(command));
        return command;
    }

    public String sendShortMessage(String gatherFlag, String cardNo, String message) {
        String command = CardProtocol.buildCommandFrame(gatherFlag, cardNo, message);
        sendBytes(HexCodec.hexToBytes(command));
        return command;
    }

    public String sendReportMessage(String gatherFlag, String cardNo, String authCode, double longitude, double latitude, double altitude, float speed, float angle) {
        String command = CardProtocol.buildLocationReport(gatherFlag, cardNo, authCode, longitude, latitude, altitude, speed, angle);
        sendBytes(HexCodec.hexToBytes(command));
        return command;
    }

    /**
     * Passes the caller's text straight to the listener without touching the connection.
     */
    public void reportError(String errorMessage, String errorData) {
        listener.onProtocolError(errorMessage, errorData);
    }

    // ===== Incoming message handler =====

    public void handleReceived(String receiveMessage) {
        // Every field below is read by substring and number parsing, so a short or malformed frame
        // throws, and the catch at the end turns it into one onProtocolError call.
        try {
            calendar = Calendar.getInstance();

            // Each marker is searched anywhere in the string and parsing starts at its first
            // match, so bytes before it are skipped; the order of these checks decides which frame
            // wins when several markers appear.
            if (receiveMessage.indexOf("2449435858") != -1) {
                CardInfoDto infoDto = CardProtocol.parseCardInfo(receiveMessage.substring(receiveMessage.indexOf("2449435858")));
                listener.handleCardInfo(infoDto);
                return;
            }

            if (receiveMessage.indexOf("24474C5A4B") != -1) {
                CardGlzkDto glzkDto = CardProtocol.parseGlzk(receiveMessage.substring(receiveMessage.indexOf("24474C5A4B")));
                listener.handleGlzk(glzkDto);
                return;
            }

            // A frame with this marker whose length is neither 0x17 nor 0x19 does not return here
            // and falls through to the later marker checks.
            if (receiveMessage.indexOf("245A445858") != -1) {
                String command = receiveMessage.substring(receiveMessage.indexOf("245A445858"));
                // Characters 10 to 14 are the two-byte length field; offsets below count hex
                // characters, two per byte, from the marker's first character.
                int length = Integer.valueOf(HexCodec.hexToDecimal(command.substring(10, 14)));

                // In this layout the last field read, chars 44 to 46, is the 23rd byte, so the
                // whole 46-character frame is consumed.
                if (length == 0x17) { // 23 字节类型
                    String cardNo = HexCodec.hexToDecimal(command.substring(14, 20));

                    // Characters 7 down to 1 of the binary string each give one flag and character
                    // 0 is never read; most flags are true when their bit is 0.
                    String mzbbLoad = HexCodec.hexToBinaryString(command.substring(20, 22));
                    boolean mzbbLoadFlag1 = Integer.valueOf(mzbbLoad.substring(7, 8)) == 0;
                    boolean mzbbLoadFlag2 = Integer.valueOf(mzbbLoad.substring(6, 7)) == 0;
                    boolean mzbbLoadFlag3 = Integer.valueOf(mzbbLoad.substring(5, 6)) == 0;
                    boolean mzbbLoadFlag4 = Integer.valueOf(mzbbLoad.substring(4, 5)) == 0;
                    // Unlike its neighbours, flag 5 keeps the raw digit as an int, 0 or 1.
                    int mzbbLoadFlag5 = Integer.valueOf(mzbbLoad.substring(3, 4));
                    boolean mzbbLoadFlag6 = Integer.valueOf(mzbbLoad.substring(2, 3)) == 0;
                    boolean mzbbLoadFlag7 = Integer.valueOf(mzbbLoad.substring(1, 2)) == 0;

                    String mzbbHum = HexCodec.hexToBinaryString(command.substring(22, 24));
                    boolean mzbbHumFlag1 = Integer.valueOf(mzbbHum.substring(7, 8)) == 0;
                    boolean mzbbHumFlag2 = Integer.valueOf(mzbbHum.substring(6, 7)) == 0;
                    boolean mzbbHumFlag3 = Integer.valueOf(mzbbHum.substring(5, 6)) == 0;

                    int mfzDr = Integer.valueOf(HexCodec.hexToDecimal(command.substring(24, 26)));

                    String mfzDrHum = HexCodec.hexToBinaryString(command.substring(26, 28));
                    // This flag has the opposite sense to the others: true when its bit is 1.
                    boolean mfzDrHumFlag1 = Integer.valueOf(mfzDrHum.substring(7, 8)) != 0;
                    boolean mfzDrHumFlag2 = Integer.valueOf(mfzDrHum.substring(6, 7)) == 0;

                    int bs1 = Integer.valueOf(HexCodec.hexToDecimal(command.substring(28, 30)));
                    int bs2 = Integer.valueOf(HexCodec.hexToDecimal(command.substring(30, 32)));
                    int bs3 = Integer.valueOf(HexCodec.hexToDecimal(command.substring(32, 34)));
                    int bs4 = Integer.valueOf(HexCodec.hexToDecimal(command.substring(34, 36)));
                    int bs5 = Integer.valueOf(HexCodec.hexToDecimal(command.substring(36, 38)));
                    int bs6 = Integer.valueOf(HexCodec.hexToDecimal(command.substring(38, 40)));

                    CardGlzkDto glzkDto = new CardGlzkDto();
                    glzkDto.setCardNumber(cardNo);
                    glzkDto.setBs1(bs1);
                    glzkDto.setBs2(bs2);
                    glzkDto.setBs3(bs3);
                    glzkDto.setBs4(bs4);
                    glzkDto.setBs5(bs5);
                    glzkDto.setBs6(bs6);

                    // A power value unknown to PowerStatus.fromValue gives null, and the thrown
                    // exception carries both the field and the whole frame into the catch below.
                    String powerParam = command.substring(40, 42);
                    PowerStatus powerStatus = PowerStatus.fromValue(Integer.valueOf(HexCodec.hexToDecimal(powerParam)));
                    if (powerStatus == null) {
                        throw new Exception("读取电源状态参数失败，电源状态参数断：" + powerParam + ",完整数据段：" + command);
                    }

                    // Only the exact value 1 counts as true; 0 or any other byte gives false.
                    boolean lowVoltage = Integer.valueOf(HexCodec.hexToDecimal(command.substring(42, 44))) == 1;
                    boolean shortCircuit = Integer.valueOf(HexCodec.hexToDecimal(command.substring(44, 46))) == 1;

                    // Flag 2 of mfzDrHum is passed before flag 1, matching the constructor's
                    // parameter order; swapping them silently exchanges the two values.
                    CardZdxxDto zdxxDto = new CardZdxxDto(cardNo, mzbbLoadFlag1, mzbbLoadFlag2, mzbbLoadFlag3, mzbbLoadFlag4, mzbbLoadFlag5, mzbbLoadFlag6, mzbbLoadFlag7,
                            mzbbHumFlag1, mzbbHumFlag2, mzbbHumFlag3, mfzDrHumFlag2, mfzDrHumFlag1, mfzDr, glzkDto, powerStatus, lowVoltage, shortCircuit);
                    listener.handleZdxx(zdxxDto);
                    return;
                }

                // The same fields as the 0x17 layout shifted eight characters right, after a UTC
                // offset byte, a two-byte gather time and the power byte; it reads up to char 48,
                // the 24th of the 25 bytes.
                if (length == 0x19) { // 25 字节类型
                    String cardNo = HexCodec.hexToDecimal(command.substring(14, 20));
                    // The gather time stays a decimal string while the offset becomes an int.
                    int utcOffset = Integer.valueOf(HexCodec.hexToDecimal(command.substring(20, 22)));
                    String gatherTime = HexCodec.hexToDecimal(command.substring(22, 26));

                    String powerParam = command.substring(26, 28);
                    PowerStatus powerStatus = PowerStatus.fromValue(Integer.valueOf(HexCodec.hexToDecimal(powerParam)));
                    if (powerStatus == null) {
                        throw new Exception("读取电源状态参数失败，电源状态参数断：" + powerParam + ",完整数据段：" + command);
                    }

                    String mzbbLoad = HexCodec.hexToBinaryString(command.substring(28, 30));
                    boolean mzbbLoadFlag1 = Integer.valueOf(mzbbLoad.substring(7, 8)) == 0;
                    boolean mzbbLoadFlag2 = Integer.valueOf(mzbbLoad.substring(6, 7)) == 0;
                    boolean mzbbLoadFlag3 = Integer.valueOf(mzbbLoad.substring(5, 6)) == 0;
                    boolean mzbbLoadFlag4 = Integer.valueOf(mzbbLoad.substring(4, 5)) == 0;
                    int mzbbLoadFlag5 = Integer.valueOf(mzbbLoad.substring(3, 4));
                    boolean mzbbLoadFlag6 = Integer.valueOf(mzbbLoad.substring(2, 3)) == 0;
                    boolean mzbbLoadFlag7 = Integer.valueOf(mzbbLoad.substring(1, 2)) == 0;

                    String mzbbHum = HexCodec.hexToBinaryString(command.substring(30, 32));
                    boolean mzbbHumFlag1 = Integer.valueOf(mzbbHum.substring(7, 8)) == 0;
                    boolean mzbbHumFlag2 = Integer.valueOf(mzbbHum.substring(6, 7)) == 0;
                    boolean mzbbHumFlag3 = Integer.valueOf(mzbbHum.substring(5, 6)) == 0;

                    int mfzDr = Integer.valueOf(HexCodec.hexToDecimal(command.substring(32, 34)));

                    String mfzDrHum = HexCodec.hexToBinaryString(command.substring(34, 36));
                    boolean mfzDrHumFlag1 = Integer.valueOf(mfzDrHum.substring(7, 8)) != 0;
                    boolean mfzDrHumFlag2 = Integer.valueOf(mfzDrHum.substring(6, 7)) == 0;

                    int bs1 = Integer.valueOf(HexCodec.hexToDecimal(command.substring(36, 38)));
                    int bs2 = Integer.valueOf(HexCodec.hexToDecimal(command.substring(38, 40)));
                    int bs3 = Integer.valueOf(HexCodec.hexToDecimal(command.substring(40, 42)));
                    int bs4 = Integer.valueOf(HexCodec.hexToDecimal(command.substring(42, 44)));
                    int bs5 = Integer.valueOf(HexCodec.hexToDecimal(command.substring(44, 46)));
                    int bs6 = Integer.valueOf(HexCodec.hexToDecimal(command.substring(46, 48)));

                    CardGlzkDto glzkDto = new CardGlzkDto();
                    glzkDto.setCardNumber(cardNo);
                    glzkDto.setBs1(bs1);
                    glzkDto.setBs2(bs2);
                    glzkDto.setBs3(bs3);
                    glzkDto.setBs4(bs4);
                    glzkDto.setBs5(bs5);
                    glzkDto.setBs6(bs6);

                    CardZdxxDto2 zdxxDto = new CardZdxxDto2(cardNo, mzbbLoadFlag1, mzbbLoadFlag2, mzbbLoadFlag3, mzbbLoadFlag4, mzbbLoadFlag5, mzbbLoadFlag6, mzbbLoadFlag7,
                            mzbbHumFlag1, mzbbHumFlag2, mzbbHumFlag3, mfzDrHumFlag2, mfzDrHumFlag1, mfzDr, glzkDto, powerStatus, utcOffset, gatherTime);
                    listener.handleZdxx2(zdxxDto);
                    return;
                }
            }

            if (receiveMessage.indexOf("2454585858") != -1) {
                CardMessageDto messageDto = CardProtocol.parseMessage(receiveMessage.substring(receiveMessage.indexOf("2454585858")));
                listener.handleMessage(messageDto);
                return;
            }

            if (receiveMessage.indexOf("2444575858") != -1) {
                CardLocationDto locationDto = CardProtocol.parseLocation(receiveMessage.substring(receiveMessage.indexOf("2444575858")));
                listener.handleLocation(locationDto);
                return;
            }

            // Byte 10 is not read; open is true only when byte 11 is zero.
            if (receiveMessage.indexOf("2442545858") != -1) {
                String command = receiveMessage.substring(receiveMessage.indexOf("2442545858"));
                boolean open = Integer.valueOf(HexCodec.hexToDecimal(command.substring(22, 24))) == 0;
                listener.onBluetoothInfo(open);
                return;
            }

            if (receiveMessage.indexOf("2449445858") != -1) {
                String command = receiveMessage.substring(receiveMessage.indexOf("2449445858"));
                String content = HexCodec.hexToDecimal(command.substring(20, 30));
                listener.onUserId(content);
                return;
            }

            // Main value is bytes 10 to 12 and sub value bytes 13 to 14, both handed on as decimal
            // strings; the next branch uses the same layout under another marker.
            if (receiveMessage.indexOf("24484D5858") != -1) {
                String command = receiveMessage.substring(receiveMessage.indexOf("24484D5858"));
                String mainContent = command.substring(20, 26);
                String subContent = command.substring(26, 30);

                String mainDecimal = HexCodec.hexToDecimal(mainContent);
                String subDecimal = HexCodec.hexToDecimal(subContent);
                listener.onSosParams(mainDecimal, subDecimal);
                return;
            }

            if (receiveMessage.indexOf("24575A4353") != -1) {
                String command = receiveMessage.substring(receiveMessage.indexOf("24575A4353"));
                String mainContent = command.substring(20, 26);
                String subContent = command.substring(26, 30);

                String mainDecimal = HexCodec.hexToDecimal(mainContent);
                String subDecimal = HexCodec.hexToDecimal(subContent);
                listener.onReportParams(mainDecimal, subDecimal);
                return;
            }

            if (receiveMessage.indexOf("2451445858") != -1) {
                String command = receiveMessage.substring(receiveMessage.indexOf("2451445858"));
                boolean toggled = Integer.valueOf(HexCodec.hexToDecimal(command.substring(20, 22))) == 0;
                listener.onSosStarted(toggled);
                return;
            }

            // Nothing past the marker is read, so any frame containing it reports shutdown.
            if (receiveMessage.indexOf("245A585A54") != -1) {
                listener.onShutdown(true);
                return;
            }

            // Text runs from byte 10 up to, not including, the last byte the length field counts:
            // a length of 16 gives substring(20, 30), five bytes decoded as GBK.
            if (receiveMessage.indexOf("2456455258") != -1) {
                String command = receiveMessage.substring(receiveMessage.indexOf("2456455258"));
                int length = Integer.valueOf(HexCodec.hexToDecimal(command.substring(10, 14)));
                String errorText = HexCodec.hexToGbkString(command.substring(20, (length - 1) * 2));
                listener.onHardwareVersion(errorText);
                return;
            }

            if (receiveMessage.indexOf("24464B5858") != -1) {
                String command = receiveMessage.substring(receiveMessage.indexOf("24464B5858"));
                String lengthHex = command.substring(10, 14);
                int statusCode = Integer.valueOf(HexCodec.hexToDecimal(command.substring(20, 22)));
                // Same bounds rule as the branch above but starting at byte 11, after the status
                // byte; for a length of 16 this is substring(22, 30), four bytes.
                String description = HexCodec.hexToGbkString(command.substring(22, (Integer.valueOf(HexCodec.hexToDecimal(lengthHex)) - 1) * 2));

                // The status number is handed to SendResult.fromValue without a check, so the DTO
                // gets whatever that lookup returns.
                SendResult sendResult = SendResult.fromValue(Integer.valueOf(statusCode));
                CardFkxxDto fkxxDto = new CardFkxxDto();
                fkxxDto.setDescrition(description);
                fkxxDto.setFkxxType(sendResult);
                listener.handleFkxx(fkxxDto);
                return;
            }

            if (receiveMessage.indexOf("2443575858") != -1) {
                String command = receiveMessage.substring(receiveMessage.indexOf("2443575858"));
                int length = Integer.valueOf(HexCodec.hexToDecimal(command.substring(10, 14)));
                // Same bounds as the GBK branches, but the content is passed on as raw hex, not
                // decoded.
                String content = command.substring(20, (length - 1) * 2);
                listener.onNoticeText(content);
                return;
            }

            if (receiveMessage.indexOf("244C5A5858") != -1) {
                String command = receiveMessage.substring(receiveMessage.indexOf("244C5A5858"));
                String orderId = HexCodec.hexToDecimal(command.substring(20, 28));
                listener.onCodeText(orderId);
                return;
            }

            if (receiveMessage.indexOf("24444C5858") != -1) {
                String command = receiveMessage.substring(receiveMessage.indexOf("24444C5858"));
                String header = HexCodec.hexToBinaryString(command.substring(20, 22));
                // Success is read from the last character of byte 10's binary string being 0; byte
                // 11 is passed on as the error code either way.
                boolean success = Integer.valueOf(header.substring(7, 8)) == 0;
                int errorCode = Integer.valueOf(HexCodec.hexToDecimal(command.substring(22, 24)));
                listener.onLoginResult(success, errorCode);
                return;
            }

            if (receiveMessage.indexOf("244A535858") != -1) {
                String command = receiveMessage.substring(receiveMessage.indexOf("244A535858"));
                String mode;
                // Values 1 and 2 pick their own labels; any other value, including 0, falls to the
                // default.
                switch (Integer.valueOf(HexCodec.hexToDecimal(command.substring(20, 22)))) {
                    case 1:
                        mode = "SOS定位";
                        break;
                    case 2:
                        mode = "SOS上报";
                        break;
                    default:
                        mode = "SOS休眠";
                        break;
                }

                int year = Integer.valueOf(HexCodec.hexToDecimal(command.substring(22, 26)));
                int month = Integer.valueOf(HexCodec.hexToDecimal(command.substring(26, 28)));
                String rdssStatus = null;
                // Only 0 and 1 set a label; any other value leaves rdssStatus null when it reaches
                // the listener.
                switch (Integer.valueOf(HexCodec.hexToDecimal(command.substring(28, 30)))) {
                    case 0:
                        rdssStatus = "RDSS已经关闭";
                        break;
                    case 1:
                        rdssStatus = "RDSS正在运行";
                        break;
                }

                listener.onSosTimer(mode, year, month, rdssStatus);
            }
        } catch (Exception exception) {
            LogUtil.logError("接收到错误协议:" + receiveMessage);
            LogUtil.logError(exception.toString());
            listener.onProtocolError("收到错误的协议", receiveMessage);
        }
    }

    /**
     * Frame size is 5 marker bytes + 2 length bytes + 4 fixed bytes + 12 secret bytes + 1 appended
     * checksum byte = 24, matching the length field.
     */
    public String sendKeyExchange(String key) {
        String content = buildSecretData(key);
        String messageLength = HexCodec.toPaddedHex(String.valueOf(24), 2);
        // appendXorChecksum is applied to the whole hex frame after the length and secret are in
        // place, so nothing may be appended after this call.
        String messageContent = HexCodec.appendXorChecksum("24444C5050" + messageLength + "00000001" + content);
        sendBytes(HexCodec.hexToBytes(messageContent));
        return messageContent;
    }

    // Mixes the first six bytes of the code with the current time stamp into 12 bytes of secret data.
    public String buildSecretData(String thirdPartyCode) {
        // The twelve-digit yyMMddHHmmss stamp is passed to hexToBytes, giving the six time bytes
        // the loops below index 0 to 5.
        Date date = new Date();
        String timeStamp = new SimpleDateFormat("yyMMddHHmmss").format(date);

        // Uses the platform default charset and needs at least six bytes, otherwise the first loop
        // throws ArrayIndexOutOfBoundsException.
        byte[] codeBytes = thirdPartyCode.getBytes();
        byte[] timeBytes = HexCodec.hexToBytes(timeStamp);
        byte[] xkey = new byte[6];

        // Example: code byte 0x41 with time byte 0x12 gives 0x53.
        for (int i = 0; i < 6; i++) {
            xkey[i] = (byte) (codeBytes[i] ^ timeBytes[i]);
        }
        System.out.println(HexCodec.bytesToHex(xkey));

        for (int i = 0; i < 6; i++) {
            // Swaps the nibbles of each byte; the masks drop the sign bits that shifting a
            // negative byte brings in, so 0xA7 becomes 0x7A and the 0x53 above becomes 0x35.
            int high = xkey[i] << 4 & 240;
            int low = xkey[i] >> 4 & 15;
            xkey[i] = (byte) (high + low);
        }
        System.out.println("Xkey:" + HexCodec.bytesToHex(xkey));

        // Bitwise complement of each time byte, for example 0x12 becomes 0xED.
        byte[] xa = new byte[6];
        for (int i = 0; i < 6; i++) {
            xa[i] = (byte) ~timeBytes[i];
        }
        System.out.println("XA:" + HexCodec.bytesToHex(xa));

        byte[] secretData = new byte[12];
        // Even positions take xkey in order while odd positions take xa in reverse, so slot 1
        // holds xa[5] and slot 11 holds xa[0].
        for (int i = 0; i < 6; i++) {
            secretData[i * 2] = xkey[i];
            secretData[i * 2 + 1] = xa[5 - i];
        }
        System.out.println("SecretData:" + HexCodec.bytesToHex(secretData));

        return HexCodec.bytesToHex(secretData);
    }

    /**
     * Sent as is with no appendXorChecksum call; the length field 000C matches the literal's
     * twelve bytes.
     */
    public String sendStatusQuery() {
        String command = "2449434A43000C000000002B";
        sendBytes(HexCodec.hexToBytes(command));
        return command;
    }

    /**
     * Shares its marker with sendReset but has a length field of 000B for eleven bytes and is sent
     * without an appended checksum.
     */
    public String sendSignalQuery() {
        String command = "245A445A4A000B00000021";
        sendBytes(HexCodec.hexToBytes(command));
        return command;
    }

    public String sendReset() {
        // Twelve bytes before the checksum plus the appended one make 13, the 000D in its length
        // field.
        String command = HexCodec.appendXorChecksum("245A445A4A000D0000000000");
        sendBytes(HexCodec.hexToBytes(command));
        return command;
    }

    public String sendIdentifyRequest() {
        // 5 marker bytes + 2 length bytes + 4 zero bytes + 1 checksum byte = 12, the value written
        // here as a padded two-byte hex length.
        String messageLength = HexCodec.toPaddedHex(String.valueOf(12), 2);
        String messageContent = HexCodec.appendXorChecksum("244944535A" + messageLength + "00000000");
        sendBytes(HexCodec.hexToBytes(messageContent));
        return messageContent;
    }
    /**
     * These forward connection changes to the listener; the connected field is not updated by
     * them.
     */
    public void notifyConnected() { listener.onConnected(); }
    public void notifyDisconnected() { listener.onDisconnected(); }
}
