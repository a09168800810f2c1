/*
 * Converts between hex-string frames, two hex characters per byte, and card DTOs, using only
 * static methods with no shared state. parseMessage and parseLocation compare the first five bytes
 * against a fixed header and read the local card number from characters 14–20 before handing off
 * to private frame parsers. parseCardInfo and parseGlzk read fixed offsets directly. Each build
 * method assembles the same header fields (length, source, category, destination, bit length,
 * type) around a payload and finishes by appending an XOR checksum through HexCodec.
 */
package com.valledex.protocol2;

import com.valledex.dto.CardGlzkDto;
import com.valledex.dto.CardInfoDto;
import com.valledex.dto.CardLocationDto;
import com.valledex.dto.CardMessageDto;
import com.valledex.enums.CardLevel;
import com.valledex.util.HexCodec;
import com.valledex.util.TimeUtil;

import java.util.Calendar;

public class CardProtocol {
    /**
     * 解析定位帧内容
     *
     * @param kapm        原始协议
     * @param localCardId 本机卡号
     */
    private static CardLocationDto parseLocationFrame(String kapm, String localCardId) throws Exception {

        kapm.substring(28, 36);
        // Longitude and latitude occupy four bytes each at characters 36–52; the altitude follows
        // as two sign/value byte pairs at characters 52–60.
        String cml_jd = kapm.substring(36, 44);
        String cml_wd = kapm.substring(44, 52);
        String cml_gz_psign = kapm.substring(52, 54);
        String cml_gz_ps = kapm.substring(54, 56);
        String cml_gz_xsign = kapm.substring(56, 58);
        String cml_gz_xs = kapm.substring(58, 60);

        //经度
        String jd = HexCodec.decodeCoordinate(cml_jd);
        //纬度
        String wd = HexCodec.decodeCoordinate(cml_wd);
        // A sign byte of "01" makes its value negative and anything else leaves it positive;
        // altitude is the sum of both signed parts, e.g. 01/0A and 00/05 give -10 + 5 = -5.
        String gz1_sign = cml_gz_psign.equals("01") ? "-" : "";
        String gz1 = gz1_sign + HexCodec.hexToDecimal(cml_gz_ps);
        String gz2_sign = cml_gz_xsign.equals("01") ? "-" : "";
        String gz2 = gz2_sign + HexCodec.hexToDecimal(cml_gz_xs);
        String high = String.valueOf(Integer.parseInt(gz1) + Integer.parseInt(gz2));
        // Speed and direction are not read from the frame; both are decoded from the fixed hex
        // "0000".
        String speedAh1 = "0000";
        String sd = HexCodec.hexToDecimal(speedAh1);
        String zxjh1 = "0000";
        String zxjh = HexCodec.hexToDecimal(zxjh1);

        CardLocationDto card = new CardLocationDto();
        card.setAltitude(Double.valueOf(high));
        card.setCreatedTime(Calendar.getInstance());
        // The sender is set to the local card number that parseLocation read from the header.
        card.setFromCardNumber(localCardId);
        card.setLatitude(Double.valueOf(wd));
        card.setLongitude(Double.valueOf(jd));
        card.setSpeed(Double.valueOf(sd));
        card.setDirection(Double.valueOf(zxjh));
        // A card number that fails HexCodec's length check aborts the parse with an exception
        // quoting the raw frame.
        if(!HexCodec.isLengthUnderEight(card.getFromCardNumber())){
            throw new Exception("遇到错误的北斗卡号：" + card.getFromCardNumber() + " 原始协议:" + kapm);
        }
        return card;
    }

    /**
     * 监听本机的消息
     *
     * @param kapm       kapm
     */
    public static CardMessageDto parseMessage(String kapm) throws Exception {

        // Any frame shorter than 20 characters throws StringIndexOutOfBoundsException here, before
        // the header is checked.
        String prefix = kapm.substring(0, 10);

        // 本机卡id
        String __local = kapm.substring(14, 20);
        String localCardId = HexCodec.hexToDecimal(__local);

        // Frames with any other header return null instead of throwing.
        if (prefix.equals("2454585858")) {
            // 收到了消息
            return parseMessageFrame(kapm, localCardId);

        }
        return null;
    }

    /**
     *  通信指令
     * @param msg   对象
     */
    public static String buildMessage(CardMessageDto msg) {
        // 组合协议
        int x = msg.getContent().length()/2;

        String p = "2454585351"; // 协议头
        // The 18 is 17 bytes of fields written here (5 header, 2 length, 3 source, 1 category, 3
        // destination, 2 bit length, 1 type) plus the trailing checksum byte; e.g. 3 content bytes
        // give a length of 21 and a bit length of 24.
        p += HexCodec.toPaddedHex(String.valueOf(x + 18), 2);// 协议长度
        p += HexCodec.toPaddedHex(msg.getFromCardNumber(), 3); // 发送消息的源地址
        p += "46"; // 通信类别
        p += HexCodec.toPaddedHex(msg.getToCardNumber(), 3); // 接收方卡号
        p += HexCodec.toPaddedHex(String.valueOf(x * 8), 2); // 数据长度（比特）
        p += "00"; // 协议类型
        p += msg.getContent(); // 消息内容
        // 校验
        return HexCodec.appendXorChecksum(p);
    }

    /**
     *  定位指令
     * @param type 定位模式
     * @param localCardId   localCardId
     * @param longitude     longitude
     * @param latitude      latitude
     * @param altitude      altitude
     * @param speed         speed
     * @param direction     direction
     */
    public static String buildLocationFrame(String type, String localCardId, double longitude, double latitude,
                                      double altitude, float speed, float direction) {

        // The payload is the mode byte, the "14" kind byte, the local card number as five bytes,
        // then the position bytes from TimeUtil; its byte count sizes the header below.
        String d = HexCodec.toPaddedHex(type,1)
                +"14"
                +HexCodec.toPaddedHex(localCardId,5)
                +HexCodec.bytesToHex(TimeUtil.buildLocationHex(longitude, latitude, altitude, speed, direction));
        // 组合协议
        int x = d.length()/2;

        String p = "2454585351"; // 协议头
        p += HexCodec.toPaddedHex(String.valueOf(x + 18), 2);// 协议长度
        // Source is zero and destination is the fixed card 306327, whereas buildMessage takes both
        // from the DTO.
        p += HexCodec.toPaddedHex("0", 3); // 发送消息的源地址
        p += "46"; // 通信类别
        p += HexCodec.toPaddedHex("306327", 3); // 接收方卡号，固定
        p += HexCodec.toPaddedHex(String.valueOf(x * 8), 2); // 数据长度（比特）
        p += "00"; // 协议类型
        p += d; // 消息内容
        // 校验
        return HexCodec.appendXorChecksum(p);
    }

    /**
     *  文本指令
     *
     * @param type 定位模式
     * @param localCardId   localCardId
     * @param msg           文本内容
     */
    public static String buildCommandFrame(String type, String localCardId,String msg) {


        // Same layout as the location frame but with the "11" kind byte and the text encoded as
        // GBK, so each Chinese character adds two bytes to x.
        String d = HexCodec.toPaddedHex(type,1)
                +"11"
                +HexCodec.toPaddedHex(localCardId,5)
                + HexCodec.gbkStringToHex(msg);
        // 组合协议
        int x = d.length()/2;
        String p = "2454585351"; // 协议头
        p += HexCodec.toPaddedHex(String.valueOf(x + 18), 2);// 协议长度
        p += HexCodec.toPaddedHex("0", 3); // 发送消息的源地址
        p += "46"; // 通信类别
        p += HexCodec.toPaddedHex("306327", 3); // 接收方卡号，固定
        p += HexCodec.toPaddedHex(String.valueOf(x * 8), 2); // 数据长度（比特）
        p += "00"; // 协议类型
        p += d; // 消息内容
        // 校验
        return HexCodec.appendXorChecksum(p);
    }

    /**
     * 定位指令，卡号后附加数据
     *
     * @param type 定位模式
     * @param localCardId   localCardId
     * @param extraHex      附加在卡号之后的十六进制数据
     * @param longitude     longitude
     * @param latitude      latitude
     * @param altitude      altitude
     * @param speed         speed
     * @param direction     direction
     */
    public static String buildLocationReport(String type, String localCardId, String extraHex, double longitude, double latitude,
                                      double altitude, float speed, float direction) {

        // extraHex is spliced in unchanged between the card number and the position bytes, so it
        // must be whole bytes of hex; an odd length shifts everything after it and miscounts x.
        String d = HexCodec.toPaddedHex(type,1)
                +"14"
                +HexCodec.toPaddedHex(localCardId,5)
                +extraHex
                +HexCodec.bytesToHex(TimeUtil.buildLocationHex(longitude, latitude, altitude, speed, direction));
        // 组合协议
        int x = d.length()/2;

        String p = "2454585351"; // 协议头
        p += HexCodec.toPaddedHex(String.valueOf(x + 18), 2);// 协议长度
        p += HexCodec.toPaddedHex("0", 3); // 发送消息的源地址
        p += "46"; // 通信类别
        p += HexCodec.toPaddedHex("306327", 3); // 接收方卡号，固定
        p += HexCodec.toPaddedHex(String.valueOf(x * 8), 2); // 数据长度（比特）
        p += "00"; // 协议类型
        p += d; // 消息内容
        // 校验
        return HexCodec.appendXorChecksum(p);
    }

    /**
     * 解析定位帧
     *
     * @param kapm kapm
     */
    public static CardLocationDto parseLocation(String kapm) throws Exception {

        String prefix = kapm.substring(0, 10);
        // 本机卡id
        String zhanghsi = kapm.substring(14, 20);
        String localCardId = HexCodec.hexToDecimal(zhanghsi);

        if (prefix.equals("2444575858")) {
            // 收到定位数据
            return parseLocationFrame(kapm, localCardId);

        }
        return null;
    }

    /**
     * 解析通信消息帧
     *
     * @param kapm        kapm
     * @param localCardId localCardId
     */
    private static CardMessageDto parseMessageFrame(String kapm, String localCardId) throws Exception {
        // The source card number sits at characters 22–28 and the content length in bits at 32–36;
        // content starts at 36.
        String szAh = kapm.substring(22, 28);
        String shulzqds = kapm.substring(32, 36);
        int shuju = Integer.valueOf(HexCodec.hexToDecimal(shulzqds));
        // Bits become hex characters by dividing by 8 and doubling, e.g. 64 bits gives 8 bytes and
        // substring(36, 52); a remainder under 8 bits is dropped.
        String zhiya = kapm.substring(36, 36 + shuju / 8 * 2);

        // 源卡id
        String fromCardId = HexCodec.hexToDecimal(szAh);
        CardMessageDto lt = new CardMessageDto();
        lt.setContent(zhiya);
        lt.setCreatedTime(Calendar.getInstance());
        lt.setFromCardNumber(fromCardId);
        lt.setToCardNumber(localCardId);
        // The message id is the first content byte, so a frame with fewer than 8 content bits
        // throws here.
        lt.setMsgId(Integer.valueOf(HexCodec.hexToDecimal(zhiya.substring(0, 2))));
        if(!HexCodec.isLengthUnderEight(lt.getFromCardNumber())){
            throw new Exception("遇到错误的北斗卡号：" + lt.getFromCardNumber() + " 原始协议:" + kapm);
        }
        return lt;
    }

    /**
     * 解析卡信息帧
     *
     * @param hexStr hexStr
     */
    public static CardInfoDto parseCardInfo(String hexStr) {
        // Card number at characters 14–20, send frequency as two bytes at 30–34 and card level as
        // one byte at 34–36.
        String dt = hexStr.substring(14, 20);
        String cardNumber = HexCodec.hexToDecimal(dt);

        String dt7 = hexStr.substring(30, 34);
        String sendFreq = HexCodec.hexToDecimal(dt7);

        String dt8 = hexStr.substring(34, 36);
        String cardType = HexCodec.hexToDecimal(dt8);

        CardInfoDto info = new CardInfoDto();
        info.setCardNumber(cardNumber);
        info.setSendFreq(Integer.valueOf(sendFreq));
        // An unrecognised level byte leaves cardType null, since CardLevel.fromValue returns null
        // for codes outside 1–4.
        info.setCardType(CardLevel.fromValue(Integer.valueOf(cardType)));
        return info;
    }

    /**
     * 解析功率状况帧
     *
     * @param hexStr hexStr
     */
    public static CardGlzkDto parseGlzk(String hexStr) {
        // Six consecutive single-byte readings follow the card number at characters 20–32 and are
        // stored as bs1 through bs6 in that order.
        String dt = hexStr.substring(14, 20);
        String cardNumber = HexCodec.hexToDecimal(dt);

        String dt2 = hexStr.substring(20, 22);
        int bs1 = Integer.valueOf(HexCodec.hexToDecimal(dt2));

        dt2 = hexStr.substring(22, 24);

        int bs2 = Integer.valueOf(HexCodec.hexToDecimal(dt2));

        dt2 = hexStr.substring(24, 26);
        int bs3 = Integer.valueOf(HexCodec.hexToDecimal(dt2));

        dt2 = hexStr.substring(26, 28);
        int bs4 = Integer.valueOf(HexCodec.hexToDecimal(dt2));

        dt2 = hexStr.substring(28, 30);
        int bs5 = Integer.valueOf(HexCodec.hexToDecimal(dt2));

        dt2 = hexStr.substring(30, 32);
        int bs6 = Integer.valueOf(HexCodec.hexToDecimal(dt2));
        CardGlzkDto glzk = new CardGlzkDto();
        glzk.setCardNumber(cardNumber);
        glzk.setBs1(bs1);
        glzk.setBs2(bs2);
        glzk.setBs3(bs3);
        glzk.setBs4(bs4);
        glzk.setBs5(bs5);
        glzk.setBs6(bs6);
        return glzk;
    }

}
