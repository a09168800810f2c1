/*
 * Declares two string-returning calls that take credentials: one takes a position, content, box
 * serial number and valid-time text, the other takes one code string.
 */
package com.mimevel.engine;

public interface BdCipherEngine {

	String createdBdCipher(String username,String password,String sendName,String longitude,String latitude,String altitude,String speed,String direction,String content,String boxSerialNumber,String validTimeStr);

	String getBdCipher(String username,String password,String bdCipherCode);
}
