/*
 * Converts between the hex-string payload of a CardMessageDto and UserMessage or WeatherDailyDto
 * objects. In every payload, byte 0 is a message id and byte 1 (hex characters 2–4) is a type
 * code. getCardMessageType maps that code to a kind, and each parse method checks the same code
 * before reading fields at fixed byte offsets. The encoders fill a 1024-byte scratch array, copy
 * out only the bytes they used, and hex them into a new dto. parseReceipt and buildHzCard also
 * read UserMessageDao, and buildHzCard writes pending rows back through it.
 */
package com.mimevel.util;

import com.mimevel.AppState;
import com.mimevel.MainApp;
import com.mimevel.dao.UserMessageDao;
import com.mimevel.dto.result.WeatherDailyDto;
import com.mimevel.entity.UserMessage;
import com.mimevel.model.Direction;
import com.mimevel.model.MessageStatus;
import com.mimevel.model.MessageType;
import com.mimevel.model.UserMessageType;
import com.mimevel.model.WeatherType;
import com.mimevel.model.WindScale;
import com.valledex.dto.CardMessageDto;
import com.valledex.util.HexCodec;
import com.valledex.util.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.List;

/**
 * CardMessageCodec
 * 卡消息的编码与解码
 */

public class CardMessageCodec {

    private static  CardMessageCodec instance;

    /**
     * Creates the single instance lazily on the first call, and only then asks the database to
     * check that the UserMessage table exists, so later calls skip that check.
     */
    public static CardMessageCodec getInstance(){
        if(instance == null){
            instance = new CardMessageCodec();
            MainApp.getInstance().getDatabase().checkTableExist(UserMessage.class);
        }

        return  instance;
    }

    /**
     * Reads a chat payload laid out as follows: byte 0 id, byte 1 strategy, bytes 2–6 sender,
     * bytes 7–11 receiver, bytes 12–15 send time. Byte 16 is either a 0xFF "no location" marker or
     * the start of 14 location bytes. GBK text follows. Returns null when the payload is too short
     * for these fields.
     */
    public UserMessage toUserMessage(CardMessageDto dto) {
        final String hexString = dto.getContent();
        byte[] hex = HexCodec.hexToBytes(hexString);
        // Seventeen bytes are the least that still contains the byte at offset 16, which the
        // location check below reads.
        if(hex.length < 17){
            return null;
        }
        byte[] m_1 = new byte[1];
        m_1[0] = hex[0];
        String message_id = HexCodec.hexToDecimal(HexCodec.bytesToHex(m_1));
        Integer msgId=Integer.valueOf(message_id);//消息ID
        byte[] sendStrategy = new byte[1];
        sendStrategy[0] = hex[1];
        int index = 2;
        byte[] sender = new byte[5];
        for (int i = 0; i < sender.length; i++) {
            sender[i] = hex[index];
            index++;
        }
        String senderStr = HexCodec.bytesToHex(sender);
        // The first hex digit of the sender field is a source flag: "0" gives "chat" and any other
        // digit gives "short". The remaining nine hex digits form the sender number.
        String messageFrom = Integer.valueOf(senderStr.substring(0,1))==0?"chat":"short";//消息来源
        String senderNumber = HexCodec.hexToDecimal(senderStr.substring(1));//发送者

        byte[] receiver = new byte[5];
        for (int i = 0; i < receiver.length; i++) {
            receiver[i] = hex[index];
            index++;
        }
        String receiverNumber = HexCodec.hexToDecimal(HexCodec.bytesToHex(receiver));//接收者

        byte[] time = new byte[4];
        for (int i = 0; i < time.length; i++) {
            time[i] = hex[index];
            index++;
        }
        String unixTime = HexCodec.hexToDecimal(HexCodec.bytesToHex(time));//发送时间

        String longitude;//经度
        String latitude ;//纬度
        String altitude;//海拔
        String speed ;//行驶速度
        String direction;//行驶方位角
        String messageContent;//通信内容

        // Java bytes are signed, so -1 here is 0xFF. In that case all location fields become "0",
        // and index moves past the marker so the text starts at byte 17.
        if(hex[index] == -1){
            longitude="0";
            latitude = "0";
            altitude = "0";
            speed = "0";
            direction = "0";
            index++;
            messageContent = HexCodec.hexToGbkString(hexString.substring((index)*2));
        }else{
            // The location needs 28 hex characters, which is 14 bytes: 4 for longitude, 4 for
            // latitude, 2 for altitude, 2 for speed and 2 for direction. It has no marker of its
            // own and starts at byte 16, so its first byte must not be 0xFF or it would be taken
            // for the marker.
            if(hexString.length() < index * 2 + 28){
                return null;
            }
            String location= null;
            try {
                location = hexString.substring(index * 2, index * 2 + 28);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String longStr = location.substring(0, 8);
            String latiStr = location.substring(8, 16);
            String altiStr = location.substring(16, 20);
            String speedStr = location.substring(20, 24);
            String directionStr = location.substring(24, 28);

            longitude = HexCodec.hexToScaledDecimal(longStr,7);
            latitude = HexCodec.hexToScaledDecimal(latiStr,7);
            StringBuilder builder = new StringBuilder();
            builder.append("+");
			// Altitude is sign-and-magnitude in hex text. "FFFF" becomes "+" with "0000". Any
			// other value starting with "F", such as "F01A", drops the F and gets "-", giving "-"
			// with the conversion of "01A". All other values keep "+".
			if(altiStr.substring(0,1).equals("F")){
				if(altiStr.equals("FFFF"))
					altiStr = "0000";
				else {
					altiStr = altiStr.substring(1);
					builder = new StringBuilder();
					builder.append("-");
				}
			}
            altitude = builder.append(HexCodec.hexToDecimal(altiStr)).toString();
            // 0xFFFF in speed or direction is read as zero, the same way as altitude.
            if(speedStr.equals("FFFF"))
                speedStr = "0000";
            speed = HexCodec.hexToDecimal(speedStr);
            if(directionStr.equals("FFFF"))
                directionStr = "0000";
            direction = HexCodec.hexToDecimal(directionStr);
            // The text starts after the 14 location bytes, that is at byte 30, or hex character
            // 60.
            messageContent = HexCodec.hexToGbkString(hexString.substring(index*2+28));
        }

        UserMessage userMessage = new UserMessage();
        userMessage.setMsgId(msgId);
        // Every message decoded here gets type MSG_SAFE and status RECEIVE, whichever source flag
        // it carried.
        userMessage.setMsgType(MessageType.MSG_SAFE);
        userMessage.setMessageFrom(messageFrom);
        userMessage.setSenderNumber(senderNumber);
        userMessage.setReceiverNumber(receiverNumber);
        // createdTime is the local moment of decoding; sendTime is the four-byte time field from
        // the payload, kept as decimal text.
        userMessage.setCreatedTime(TimeUtil.formatCalendar(Calendar.getInstance(),null));
        userMessage.setSendTime(unixTime);
        userMessage.setAltitude(altitude);
        userMessage.setLatitude(latitude);
        userMessage.setLongitude(longitude);
        // The speed field is in hundredths: a decoded "1250" is stored as 12.5.
        userMessage.setSpeed(Float.valueOf(speed)/100);
        userMessage.setDirection(Float.valueOf(direction));
        userMessage.setContent(messageContent);
        userMessage.setIoType(Direction.IN);
        userMessage.setStringDataStatusType(MessageStatus.RECEIVE);
        userMessage.setIsRead(false);
        return userMessage;
    }


    /**
     * Builds an outgoing chat payload: id byte, a fixed strategy byte, 5-byte sender, 5-byte
     * receiver and 1-byte receiver media. Then come either the 14 location bytes or a single 0xFF,
     * and finally the GBK content. No send-time field is written.
     */
    public CardMessageDto toCardMessage(UserMessage userMessage) {


        // Fields are written into this scratch array at a running index, and only the first index
        // bytes are copied out at the end.
        byte[] hex = new byte[1024];
        int index = 0;

        String msgIdStr = String.valueOf(userMessage.getMsgId());
        // The id is padded to one byte, so it is expected to fit in 0–255.
        String paddedMsgId = HexCodec.toPaddedHex(msgIdStr,1);
        byte[] msgId = HexCodec.hexToBytes(paddedMsgId);//hex换成字节
        hex[index] = msgId[0];
        index++; // 自动递增(自加1)
        byte[] sendStrategy = HexCodec.hexToBytes("12");
        hex[index] = sendStrategy[0];
        index++;

        String paddedSenderNumber = HexCodec.toPaddedHex(userMessage.getSenderNumber(),5);
        byte[] sender = HexCodec.hexToBytes(paddedSenderNumber);
        for (int i = 0; i < sender.length; i++) {
            hex[index] = sender[i];
            index++;
        }

        String paddedReceiverNumber = HexCodec.toPaddedHex(userMessage.getReceiverNumber(),5);
        byte[] receiver = HexCodec.hexToBytes(paddedReceiverNumber);
        for (int i = 0; i < receiver.length; i++) {
            hex[index] = receiver[i];
            index++;
        }
        String paddedReceiverMedia = HexCodec.toPaddedHex(userMessage.getReceiverMedia(),1);
        byte[] receiverMedia = HexCodec.hexToBytes(paddedReceiverMedia);
        hex[index] = receiverMedia[0];
        index++;

        // 没有位置时写入一个 0xFF 字节
        if(userMessage.getLatitude()!=null && userMessage.getLongitude()!=null){
            // Only latitude and longitude decide this branch, but altitude, speed and direction
            // are converted as well, so they must also hold numeric values whenever a position is
            // present.
            byte[] location = TimeUtil.buildLocationHex(Double.valueOf(userMessage.getLongitude()),
                    Double.valueOf(userMessage.getLatitude()), Double.valueOf(userMessage.getAltitude()), Float.valueOf(userMessage.getSpeed()),
                    Float.valueOf(userMessage.getDirection()));
            for (int i = 0; i < location.length; i++) {
                hex[index] = location[i];
                index++;
            }
        }else{
            hex[index] = -1;
            index++;
        }

        byte[] content = null;
        try {
            // If GBK is not available, the exception is printed and no content bytes are written,
            // so the payload ends after the location field.
            content = userMessage.getContent().getBytes("gbk");
            for (int i = 0; i < content.length; i++) {
                hex[index] = content[i];
                index++;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Trims the payload to exactly the bytes written. For example, 13 header bytes plus the
        // 0xFF marker plus 4 content bytes give an 18-byte payload.
        byte[] payload = new byte[index];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = hex[i];
        }

        String payloadHex = HexCodec.bytesToHex(payload);
        CardMessageDto CardDto = new CardMessageDto();
        CardDto.setContent(payloadHex);

        // The from and to card numbers are fixed values here, whatever numbers the message itself
        // carries.
        CardDto.setFromCardNumber("0");
        CardDto.setToCardNumber("306327");
        return CardDto;
    }




    /**
     * Handles an E1 receipt: byte 0 id, byte 1 type, bytes 2–6 number, byte 7 network code, then
     * GBK text. Returns null for any other type code or for fewer than 8 bytes.
     */
    public UserMessage parseReceipt(CardMessageDto cardMessage) {
        String hexString = cardMessage.getContent();
        UserMessage userMessage = null;
        // The type check compares text case-sensitively, so it matches only the upper-case form
        // "E1".
        if(hexString.length() >= 4 && hexString.substring(2,4).equals("E1")) {
            byte[] hex = HexCodec.hexToBytes(hexString);
            if(hex.length < 8){
                return userMessage;
            }
            byte[] m_1 = new byte[1];
            m_1[0] = hex[0];
            String message_id = HexCodec.hexToDecimal(HexCodec.bytesToHex(m_1));
            Integer msgId = Integer.valueOf(message_id);//消息ID
            byte[] sendStrategy = new byte[1];
            sendStrategy[0] = hex[1];
            int index = 2;
            byte[] number = new byte[5];
            for (int i = 0; i < number.length; i++) {
                number[i] = hex[index];
                index++;
            }
            String receiverNumber = HexCodec.hexToDecimal(HexCodec.bytesToHex(number));//接收者
            byte[] netCode = new byte[1];
            netCode[0] = hex[index];
            // The network code byte is stored in decimal as the status text of the parsed receipt.
            // It is replaced if a stored message is found below.
            int netcode = Integer.valueOf(HexCodec.hexToDecimal(HexCodec.bytesToHex(netCode)));
            String  messageContent = HexCodec.hexToGbkString(hexString.substring((index + 1)*2));//通信内容
            userMessage = new UserMessage();
            userMessage.setMsgId(msgId);
            userMessage.setReceiverNumber(receiverNumber);

            userMessage.setStringDataStatusType(netcode + "");
            userMessage.setContent(messageContent);

            // Id 0 skips the lookup, and the freshly parsed receipt is returned.
            if(msgId != 0) {
                UserMessage  storedMessage  = UserMessageDao.getInstance().findByMsgId(msgId);
                if(storedMessage!=null){
                    // Only the texts "送达" and "已发射" change the stored status. With any other text
                    // the stored message is still returned unchanged. The change is made only on
                    // the returned object; this method does not save it.
                    if(userMessage.getContent().equals("送达")){
                        storedMessage.setStringDataStatusType(MessageStatus.REACH);
                    }else if(userMessage.getContent().equals("已发射")){
                        storedMessage.setStringDataStatusType(MessageStatus.LAUNCH);
                    }
                    userMessage = storedMessage;
                }
            }
        }
        return userMessage;
    }



    /**
     * Builds an acknowledgement payload. It holds the id byte, a type byte picked from the message
     * type, a constant 0x04 byte and six time bytes. An optional 5-byte own card number follows,
     * then the location or 0xFF, a count byte and the HZIDs of all pending messages.
     */
    public CardMessageDto buildHzCard(UserMessage userMessage) {

        byte[] hex = new byte[1024];
        int index = 0;

        String msgIdStr = String.valueOf(userMessage.getMsgId());
        String paddedMsgId = HexCodec.toPaddedHex(msgIdStr,1);
        byte[] msgId = HexCodec.hexToBytes(paddedMsgId);//hex换成字节
        hex[index] = msgId[0];
        index++; // 自动递增(自加1)

        // For any other message type, byte 1 stays 0 from the fresh array, but index still moves
        // past it.
        if(userMessage.getMsgType() == MessageType.MSG_RECEIVE_HZ){
            hex[index] = (byte) 0xB2;
        }else if(userMessage.getMsgType() == MessageType.MSG_READ_HZ){
            hex[index] = (byte) 0xB3;
        }

        index++;

        hex[index] = (byte) 0x04;
        index++;

        // The twelve decimal digits of "yyMMddHHmmss" are read as hex, so each of the six bytes
        // holds two decimal digits.
        String time = TimeUtil.formatCalendar(Calendar.getInstance(), "yyMMddHHmmss");
        byte[] utcTime = HexCodec.hexToBytes(time);
        for (int i = 0; i < utcTime.length; i++) {
            hex[index] = utcTime[i];
            index++;
        }


        // When AppState.cardNumber is null, these 5 bytes are left out and every later field moves
        // 5 bytes earlier.
        if(AppState.cardNumber != null){
            byte[] sender = HexCodec.hexToBytes(HexCodec.toPaddedHex(AppState.cardNumber,5));
            for (int i = 0; i < sender.length; i++) {
                hex[index] = sender[i];
                index++;
            }
        }

        if(userMessage.getLatitude()!=null && userMessage.getLongitude()!=null){
            byte[] location = TimeUtil.buildLocationHex(Double.valueOf(userMessage.getLongitude()),
                    Double.valueOf(userMessage.getLatitude()), Double.valueOf(userMessage.getAltitude()), Float.valueOf(userMessage.getSpeed()),
                    Float.valueOf(userMessage.getDirection()));
            for (int i = 0; i < location.length; i++) {
                hex[index] = location[i];
                index++;
            }
        }else{
            hex[index] = -1;
            index++;
        }

        List<UserMessage> userMessages = null;
        if(userMessage.getMsgType() == MessageType.MSG_RECEIVE_HZ){
            // Each pending row is flagged "01" and written to the database while the payload is
            // still being built, before the card is returned to the caller.
            userMessages = UserMessageDao.getInstance().findPendingHz();
            for (UserMessage um : userMessages) {
                um.setReceiverSend("01");
                UserMessageDao.getInstance().update(um);
            }
        }else if(userMessage.getMsgType() == MessageType.MSG_READ_HZ){
            userMessages = UserMessageDao.getInstance().findPendingRead();
            for (UserMessage um : userMessages) {
                um.setReadSend("01");
                UserMessageDao.getInstance().update(um);
            }
        }

        // The count is written as one byte, and only when the list is non-empty. An empty list
        // adds neither a count nor any ids.
        if(userMessages != null && userMessages.size() > 0){
            byte[] hzNum = HexCodec.hexToBytes(HexCodec.toPaddedHex(String.valueOf(userMessages.size()),1));
            for (int i = 0; i < hzNum.length; i++) {
                hex[index] = hzNum[i];
                index++;
            }
        }

        for (int i = 0; i < userMessages.size(); i++) {
            String hzid = userMessages.get(i).getHZID();
            // Each pass overwrites the caller's HZID, so afterwards it holds the id of the last
            // pending message.
            userMessage.setHZID(hzid);
            byte[] b = HexCodec.hexToBytes(hzid);
            for (int j = 0; j < b.length; j++) {
                hex[index] = b[j];
                index++;
            }
        }

        byte[] payload = new byte[index];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = hex[i];
        }

        String payloadHex = HexCodec.bytesToHex(payload);
        CardMessageDto CardDto = new CardMessageDto();
        CardDto.setFromCardNumber("0");
        CardDto.setContent(payloadHex);
        CardDto.setToCardNumber("306327");
        // Unlike toCardMessage, this dto also gets a creation time and the message id.
        CardDto.setCreatedTime(Calendar.getInstance());
        CardDto.setMsgId(userMessage.getMsgId());
        return CardDto;
    }

    /**
     * Handles a type 15 payload: byte 0 id, bytes 2–6 receiver number, then GBK text from byte 7.
     * Returns null for another type or for fewer than 7 bytes.
     */
    public UserMessage parseAddress(CardMessageDto cardMessage){
        String hexString = cardMessage.getContent();
        UserMessage userMessage = null;
        if(hexString.length() >= 4 && hexString.substring(2,4).equals("15")){

            byte[] hex = HexCodec.hexToBytes(hexString);
            // Exactly 7 bytes is accepted and gives empty content.
            if(hex.length < 7){
                return userMessage;
            }
            byte[] m_1 = new byte[1];
            m_1[0] = hex[0];
            String message_id = HexCodec.hexToDecimal(HexCodec.bytesToHex(m_1));
            Integer msgId=Integer.valueOf(message_id);//消息ID
            byte[] sendStrategy = new byte[1];
            sendStrategy[0] = hex[1];
            int index = 2;
            byte[] number = new byte[5];
            for (int i = 0; i < number.length; i++) {
                number[i] = hex[index];
                index++;
            }
            String receiverNumber = HexCodec.hexToDecimal(HexCodec.bytesToHex(number));//接收者
            String  messageContent =HexCodec.hexToGbkString(hexString.substring(index*2));//通信内容

            userMessage = new UserMessage();
            userMessage.setMsgId(msgId);
            userMessage.setReceiverNumber(receiverNumber);
            userMessage.setContent(messageContent);
        }
        return userMessage;
    }


    /**
     * Handles a type 18 weather payload: bytes 2–6 number, 7–9 date, 10 day code, 11 night code,
     * 12–13 high, 14–15 low, 16–17 wind direction and 18 wind scale. Returns null for another type
     * or for fewer than 19 bytes.
     */
    public WeatherDailyDto parseWeather(CardMessageDto cardMessage){
        String hexString = cardMessage.getContent();
        System.out.println(hexString);
        WeatherDailyDto weather = null;
        if(hexString.length() >= 4 && hexString.substring(2, 4).equals("18")){

            byte[] hex = HexCodec.hexToBytes(hexString);
            if(hex.length < 19){
                return weather;
            }
            byte[] m_1 = new byte[1];
            m_1[0] = hex[0];
            String message_id = HexCodec.hexToDecimal(HexCodec.bytesToHex(m_1));
            Integer msgId=Integer.valueOf(message_id);//消息ID
            byte[] sendStrategy = new byte[1];
            sendStrategy[0] = hex[1];
            int index = 2;
            byte[] number = new byte[5];
            for (int i = 0; i < number.length; i++) {
                number[i] = hex[index];
                index++;
            }
            String receiverNumber = HexCodec.hexToDecimal(HexCodec.bytesToHex(number));//接收者

            byte[] time = new byte[3];
            for (int i = 0; i < time.length; i++) {
                time[i] = hex[index];
                index++;
            }

            String dateHex = HexCodec.bytesToHex(time);

            // The three date bytes are used as hex text: "20" is put in front and the parts are
            // joined with dashes. Each byte must therefore hold two decimal digits.
            String preTime = "20"+dateHex.substring(0,2)+"-"+dateHex.substring(2,4)+"-"+dateHex.substring(4,6);

            byte[] codeDay = new byte[1];
            codeDay[0] = hex[index];
            String code_day = HexCodec.bytesToHex(codeDay); //白天天气代码
            index++;
            byte[] codeNight = new byte[1];
            codeNight[0] = hex[index];
            String code_night = HexCodec.bytesToHex(codeNight);//夜晚天气代码
            index++;
            byte[] range = new byte[2];
            for (int i = 0; i < range.length; i++) {
                range[i] = hex[index];
                index++;
            }
            String rangeTime = HexCodec.bytesToHex(range);
            // Each temperature uses two bytes. The first is a sign flag and the second holds two
            // decimal digits, read as decimal text. For example, 00 28 gives "28", and 01 15 gives
            // "-15" because any non-zero flag means minus.
            int high0 = Integer.valueOf(rangeTime.substring(0,2));
            int high1 = Integer.valueOf(rangeTime.substring(2,4));
            String high = "";

            if(high0 == 0){
                high +=high1+"";
            }else{
                high +="-"+high1;
            }

            byte[] range2 = new byte[2];
            for (int i = 0; i < range2.length; i++) {
                range2[i] = hex[index];
                index++;
            }
            String rangeTime2 = HexCodec.bytesToHex(range2);
            int low0 = Integer.valueOf(rangeTime2.substring(0,2));
            int low1 = Integer.valueOf(rangeTime2.substring(2,4));

            String low = "";
            if(low0 == 0){
                low +=low1+"";
            }else{
                low +="-"+low1;
            }

            byte[] windDd = new byte[2];
            for (int i = 0; i < windDd.length; i++) {
                windDd[i] = hex[index];
                index++;
            }
            // The four hex digits are read as a decimal number, so bytes 02 70 give 270. Every hex
            // digit here, and in the temperature and scale bytes, must be 0–9, or Integer.valueOf
            // throws.
            String wind_direction_degree = String.valueOf(Integer.valueOf(HexCodec.bytesToHex(windDd)));//风向
            byte[] windScale = new byte[1];
            windScale[0] = hex[index];
            int wind_scale_level =  Integer.valueOf(HexCodec.bytesToHex(windScale))	; //风速等级
            index++;
            String  windScale2 = HexCodec.hexToGbkString(hexString.substring(index*2));

            weather = new WeatherDailyDto();
            weather.setDate(preTime);//日期
            weather.setCode_day(code_day);//白天天气代码
            // The day and night codes are two-digit hex text, read as decimal before the lookup,
            // so "07" looks up code 7.
            weather.setText_day(WeatherType.fromCode(Integer.valueOf(code_day)).getDescription());//白天天气
            weather.setCode_night(code_night);//夜晚天气代码
            weather.setText_night(WeatherType.fromCode(Integer.valueOf(code_night)).getDescription());//夜晚天气
            weather.setHigh(high);//最高温度
            weather.setLow(low);//最低温度
            weather.setWind_direction_degree(wind_direction_degree);//风向角度
            weather.setWind_scale(WindScale.fromLevel(Integer.valueOf(wind_scale_level)).getDescription());
        }
        return weather;
    }


    /**
     * Handles a B1 notice: byte 0 id, bytes 2–6 sender, bytes 7–13 HZID, byte 14 and byte 15 two
     * acknowledgement flags, then GBK text from byte 16. Returns null for another type, for fewer
     * than 16 bytes, or when the id is 0.
     */
    public UserMessage parseSos(CardMessageDto cardMessage){
        String hexString = cardMessage.getContent();
        UserMessage userMessage = null;
        if(hexString.length() >= 4 && hexString.substring(2,4).equals("B1")) {
            byte[] hex = HexCodec.hexToBytes(hexString);
            if(hex.length < 16){
                return userMessage;
            }
            byte msgIdByte = hex[0];
            if(msgIdByte == 0){
                return userMessage;
            }
            userMessage = new UserMessage();

            int index = 2;
            byte[] number = new byte[5];
            for (int i = 0; i < number.length; i++) {
                number[i] = hex[index];
                index++;
            }

            String sender = HexCodec.bytesToHex(number);
            sender = HexCodec.hexToDecimal(sender);
            // The seven HZID bytes are kept as hex text. buildHzCard later turns this text back
            // into bytes for its acknowledgement payload.
            byte[] hz = new byte[7];
            for (int i = 0; i < hz.length; i++) {
                hz[i] = hex[index];
                index++;
            }

            String hzid = HexCodec.bytesToHex(hz);

            byte[] isNeedHz = new byte[1];
            for (int i = 0; i < isNeedHz.length; i++) {
                isNeedHz[i] = hex[index];
                index++;
            }

            String isNeedHz2 = HexCodec.bytesToHex(isNeedHz);

            byte[] isNeedReadHz = new byte[1];
            for (int i = 0; i < isNeedReadHz.length; i++) {
                isNeedReadHz[i] = hex[index];
                index++;
            }

            String isNeedReadHz2 = HexCodec.bytesToHex(isNeedReadHz);

            String  messageContent =HexCodec.bytesToHex(hex);
            String  content = HexCodec.hexToGbkString(messageContent.substring(index*2));

            // Masking turns the signed byte into 0–255, so 0xC8, which Java reads as -56, becomes
            // 200.
            userMessage.setMsgId(msgIdByte & 0xFF);
            userMessage.setMsgType(MessageType.MSG_SOS);
            userMessage.setCreatedTime(TimeUtil.formatCalendar(Calendar.getInstance(), null));
            // The send time is the local time of decoding in seconds, not a value taken from the
            // payload.
            userMessage.setSendTime(String.valueOf(Calendar.getInstance().getTimeInMillis()/1000));
            userMessage.setIoType(Direction.IN);
            userMessage.setSenderNumber("通告");
            userMessage.setReceiverNumber(MainApp.getInstance().getUsername());
            userMessage.setAdmin(MainApp.getInstance().getUsername());
            userMessage.setContent(content);
            userMessage.setHZID(hzid);
            // Both acknowledgement states start as "00". buildHzCard sets them to "01" when it
            // lists the message.
            userMessage.setReceiverSend("00");
            userMessage.setReadSend("00");
            userMessage.setIsNeedHZ(isNeedHz2);
            userMessage.setIsNeedReadHZ(isNeedReadHz2);
            userMessage.setStringDataStatusType(MessageStatus.RECEIVE);
        }
        return userMessage;
    }


    /**
     * Maps the type code in hex characters 2–4 to a message kind. Returns null when the content is
     * null, has fewer than 4 characters, or carries a code not listed here. The comparison is
     * case-sensitive.
     */
    public UserMessageType getCardMessageType(CardMessageDto cardMessage) {
        String content = cardMessage.getContent();
        if(content == null || content.length() < 4)
            return null;
        String type = content.substring(2,4);
        if(type.equals("13"))
            return UserMessageType.USERMESSAGE;
        else if(type.equals("E1"))
            return UserMessageType.USERMESSAGE_RECEIPT;
        else if(type.equals("15"))
            return UserMessageType.USERMESSAGE_ADDRESS;
        else if(type.equals("18"))
            return UserMessageType.USERMESSAGE_WEATHER;
        else if(type.equals("B1"))
            return UserMessageType.USERMESSAGE_RECEIPT_PT;

        return null;
    }
}
