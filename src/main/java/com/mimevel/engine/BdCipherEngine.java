package com.mimevel.engine;

public interface BdCipherEngine {

	String createdBdCipher(String username,String password,String nikename,String longitude,String latitude,String locationTitle,String speed,String LocationSystemType,String targetname,String contoolnum,String timelimit);

	String getBdCipher(String username,String password,String fkBdcipherCode);
}
