/*
 * Collects stateless helpers for hex-text data: converting between hex strings, bytes, numbers and
 * GBK text, decoding coordinates packed as hex bytes, and appending an XOR checksum.
 * Character-level parsing goes through hexDigitValue, which both hexToBytes and appendXorChecksum
 * use. Numeric encoding runs longToHex and toHexDigit underneath toPaddedHex, which TimeUtil uses
 * to build location packets.
 */
package com.valledex.util;

/**
 * 十六进制转换工具类
 * 提供十六进制编码转换、GBK字符串转换、坐标解码、异或校验等功能
 */
public final class HexCodec {

	/**
	 * 将十六进制字符转换为字节值
	 * @param poss 十六进制字符（'0'-'9', 'A'-'F', 'a'-'f'）
	 * @return 对应的字节值（'0'-'9'返回字符本身的编码，使用时只取低4位）
	 */
	public static final byte hexDigitValue(char poss) {
		
		// Any character outside the three accepted ranges leaves this -1.
		byte result = (byte) -1;
	    if (poss >= '0' && poss <= '9')
	    	result = (byte) poss;
	    else if (poss >= 'A' && poss <= 'F')
	    	result = (byte) (poss - 'A' + 10);
	    else if (poss >= 'a' && poss <= 'f')
	    	result = (byte) (poss - 'a' + 10);
	        
	    return result;
	}
	
	/**
	 * 将十进制值转换为十六进制字符串表示（0-15 → "0"-"F"）
	 * @param num 十进制值（0-15）
	 * @return 十六进制字符串
	 */
	private static final String toHexDigit(int num) {
		
		String hexValue = "";
	    
		switch (num) {
			case 10:
			{
				hexValue = "A";
				break;
			}
			case 11:
			{
				hexValue = "B";
				break;
			}
			case 12:
			{
				hexValue = "C";
				break;
			}
			case 13:
			{
				hexValue = "D";
				break;
			}
			case 14:
			{
				hexValue = "E";
				break;
			}
			case 15:
			{
				hexValue = "F";
				break;
			}
			default:
			{
				// Values 0 to 9 fall through to here and become their single decimal digit.
				hexValue = "" + num;
				break;
			}
		}
	    
		return hexValue;
	}

	/**
	 * 将长整型数字转换为十六进制字符串
	 * @param number 要转换的十进制数字
	 * @return 十六进制字符串
	 */
	public static final String longToHex(long number) {
		// The lowest digit is taken before the loop, so 0 still yields "0"; digits are then
		// prepended, e.g. 255 gives "F", then 15 gives "FF".
		String result = "" + toHexDigit((int) (number % 16));
		number = number / 16;
		
		while (number > 0) {
			result = toHexDigit((int) (number % 16)) + result;
			number = number / 16;
		}
		
		return result;
	}
	
	
	/**
	 * 十六进制转十进制
	 * @param hexNumb 十六进制字符串
	 * @return 十进制字符串
	 */
	public static final String hexToDecimal(String hexNumb) {
		
		// Long.parseLong throws NumberFormatException when the text is not valid hex.
		Long theLong = Long.parseLong(hexNumb, 16);
		return String.valueOf(theLong);
	}
	
	/**
	 * 十六进制转换为带小数位的十进制（如：00006BA7，保留2位 → 275.59）
	 * @param hexNumb 十六进制字符串
	 * @param decimalPlaces 小数位数（保留的小数位数）
	 * @return 带小数的十进制字符串
	 */
	public static final String hexToScaledDecimal(String hexNumb, int decimalPlaces) {
		
		Long theLong = Long.parseLong(hexNumb, 16);
		String result = null;
		
		// 如果结果为0，直接返回"0"
		if (theLong == 0) {
			return "0";
		}
		
		// 转换为字符串并分割整数和小数部分；补足前导零，使整数部分至少一位（如 500000，保留7位 → 0.0500000）
		String str = String.format("%0" + (decimalPlaces + 1) + "d", theLong);
		// E.g. 0x05 with 2 places is padded by the format above to "005" and split into "0" and
		// "05", giving "0.05".
		result = str.substring(0, str.length() - decimalPlaces) + "." + 
				 str.substring(str.length() - decimalPlaces);
		return result;
	}
	
	/**
	 * 将字节数组转换为大写十六进制字符串
	 * @param b 字节数组
	 * @return 大写十六进制字符串
	 */
	public static final String bytesToHex(byte[] b) {
	       
		String result = null;
		
		for (int i = 0, len = b.length; i < len; i++) {
			// Integer.toHexString sign-extends a negative byte, e.g. (byte) 0xAB gives "ffffffab",
			// and only the last two characters are kept.
			String hex = Integer.toHexString(b[i]);
			
			// 处理负字节（转换为无符号表示）
			if (hex.length() > 2) {
				hex = hex.substring(hex.length() - 2);
			}
			// 不足2位补0
			else if (hex.length() < 2) {
				hex = "0" + hex;
			}
				
			// 拼接结果
			result = (i == 0) ? hex : result + hex;
		}
		// 返回大写形式
		return result.toUpperCase();
	}

	/**
	 * 将十六进制字符串（如"2A4D4A"）按GBK编码解码为字符串
	 * @param hexString 十六进制字符串
	 * @return 解码后的字符串，失败时返回null
	 */
	public static final String hexToGbkString(String hexString) {
		// A null argument makes hexToBytes return null; the String constructor then throws, the
		// exception is swallowed, and null is returned.
		byte[] bytes = hexToBytes(hexString);
		String result = null;
		
		try {
			result = new String(bytes, "gbk");
		} 
		catch (Exception e) { }
		return result;
	}
	
	public static final String toPaddedHex(String value, int numberOfBytes) {
		// The value is read as a decimal string and converted to hex, then left-padded with zeros
		// to two characters per byte, e.g. "255" with 2 bytes gives "00FF".
		String hexValue = longToHex(Long.parseLong(value, 10));
		String result = null;
		// When the hex text is already longer than the width, this is negative, the loop never
		// runs and the text is returned untrimmed.
		int numberOfZeros = (numberOfBytes * 2) - hexValue.length();
		
		for (int i = 0; i < numberOfZeros; i++) {
			if (result == null) {
				result = "0";
			}
			else {
				result += "0";
			}
		}
		
		if (result == null) {
			return hexValue;
		}
		else {
			return result + hexValue; 
		}
	}

	/**
	 * 将字符串转换成用十六进制表示的字符串,英文字符串的话就能得到ASCII码
	 * GPRS通信中汉字用GBK编码,有可能用到这种转换
	 * @param val 要转换的字符串
	 * @return 用十六进制表示的字符串
	 */
	public static final String gbkStringToHex(String val) {
		String hexString = "";
		
		try {
			// If the encoding fails, the empty string set above is returned.
			hexString = bytesToHex(val.getBytes("GBK"));
		} 
		catch (Exception e){ }
		
		return hexString;
	}
	
	/**
	 * 字符串转换成byte[]数组，与bytesToHex相反
	 * 如将字符串"2A4D4A"转换成"byte[]{0x2A, 0x4D, 0x4A}"这样的byte数组
	 * @param s 十六进制字符串
	 * @return byte[]数组
	 */
	public static final byte[] hexToBytes(String s) {
		byte[] ret = null;
		if (s != null) {
	        // Two hex characters make one byte, so the array is half the string length.
	        ret = new byte[s.length()/2];
	        for (int i=0 ; i*2 < s.length() ; i++) {
	            // The high nibble comes from the first character shifted left by four and
	            // truncated to a byte, and the low nibble is masked so that digit character codes
	            // work. E.g. "2A": '2' is 0x32, shifted and truncated it gives 0x20, plus 10 from
	            // 'A', which gives 0x2A.
	            ret[i] = (byte) ((byte) (hexDigitValue((char) (byte) s.charAt(i*2)) << 4) + 
	            				(byte) (hexDigitValue((char) (byte) s.charAt(i*2+1)) & 0x0F));
	        }
		}
		return ret;
	}
	
	/**
	 * The first eight hex characters after removing spaces are read as degrees, minutes, whole
	 * seconds and tenths of a second. E.g. "1E1E1E05" is 30 + 30/60 + 30.5/3600, returned as
	 * "30.5084722".
	 */
	public static final String decodeCoordinate(String coordinate) {
		coordinate = coordinate.replace(" ", "");
		String degrees, minutes, seconds, decimalSeconds;
		
		// Split the string into its respective parts
		degrees = coordinate.substring(0, 2);
		minutes = coordinate.substring(2, 4);
		seconds = coordinate.substring(4, 6);
		decimalSeconds = coordinate.substring(6, 8);
		
		// Change to decimal from hexadecimal values
		degrees = hexToDecimal(degrees);
		minutes = hexToDecimal(minutes);
		seconds = hexToDecimal(seconds);
		decimalSeconds = hexToDecimal(decimalSeconds);
		
		double decimalDegrees = 0;
		double decimalMinutes = 0;
		double totalSeconds = 0;
		double finalSeconds = 0;
		double decimalValue = 0;
		
		decimalDegrees = Double.parseDouble(degrees);
		decimalMinutes = Double.parseDouble(minutes);
		totalSeconds = Double.parseDouble(seconds); 
		// The fourth byte counts tenths, so it is scaled by 0.1 before being added to the seconds.
		totalSeconds += (Double.parseDouble(decimalSeconds)*.1);
		finalSeconds = (totalSeconds)/3600;
		decimalValue = decimalDegrees + (decimalMinutes/60) + finalSeconds;
		
		return String.format("%.7f", decimalValue);
	}
	
	/**
	 * Spaces are removed, every two characters are read as a byte, all the bytes are XORed, and
	 * the result is appended as two uppercase hex digits. E.g. "01 02" gives 0x01 ^ 0x02 = 0x03
	 * and returns "010203".
	 */
	public static final String appendXorChecksum(String s){
		s = s.replace(" ", "");
		byte xor = 0;
		for (int i = 0; i < s.length(); i +=2){
			char poss = s.charAt(i);
			if(poss != ' '){
				byte theByte = (byte) ((byte) (hexDigitValue(poss) << 4) + (byte) (hexDigitValue(s.charAt(i+1)) & 0x0F));
				if (i == 0){
					xor = theByte;
				}
				else{
					xor ^= theByte;
				}
				
			}
		}
		String checksum = String.format("%x", xor).toUpperCase();
		// 校验值固定为2位
		if (checksum.length() != 2) {
			if (checksum.length() > 2) {
				checksum = checksum.substring(checksum.length() - 2);
			}
			else if (checksum.length() < 2 && checksum.length() > 0) {
				// Single-digit results get a leading zero, e.g. 0x03 formats as "3" and becomes
				// "03".
				checksum = "0" + checksum;
			}
		}
		s += checksum;
		
		return s;
	}
	
	public static Boolean isLengthUnderEight(String string) {
		if (string.length() >= 8)
			return false;
		else
			return true;
	}
	
	/**
	 * Each hex digit expands to four bits, e.g. "a5" gives "10100101". Input is upper-cased first,
	 * and any other character is dropped without output.
	 */
	public static String hexToBinaryString(String string) {
		String input = string.toUpperCase();
		int len = input.length();
		String result = "";
		
		for (int i = 0; i < len; i++) {
			switch (input.charAt(i)) {
			case '0':
				result += "0000";
				break;
			case '1':
				result += "0001";
				break;
			case '2':  
				result += "0010";
				break;
			case '3':
				result += "0011";
				break;
			case '4':
				result += "0100";
				break;
			case '5':
				result += "0101";
				break;
			case '6':
				result += "0110";
				break;
			case '7':
				result += "0111";
				break;
			case '8':
				result += "1000";
				break;
			case '9':
				result += "1001";
				break;
			case 'A':
				result += "1010";
				break;
			case 'B':
				result += "1011";
				break;
			case 'C':
				result += "1100";
				break;
			case 'D':
				result += "1101";
				break;
			case 'E':
				result += "1110";
				break;
			case 'F':
				result += "1111";
				break;
			}
		}
		
		return result;
	}

}
