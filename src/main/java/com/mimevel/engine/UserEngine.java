/*
 * Declares the user account, profile, contact, location, feedback, update-check and
 * verification-key operations as one contract in which every argument and every result is a
 * String, including numeric values such as coordinates and page sizes. Every operation except
 * getMobKey takes a username together with either a password or, for changePassword, a mobKey.
 * Identity therefore travels with each call instead of being held in a session.
 */
package com.mimevel.engine;

public interface UserEngine {
	
	String userRegister(String username,String password,String mobKey,String area);
	
	String userLogin(String username,String password);
	
	String changePassword(String username,String newPassword,String mobKey);
	
	String searchUserInfo(String username,String password,String condition);
	
	String getUserInfo(String username,String password);
	
	String uploadUserInfo(String username,String password,String nickname,String sex,String area,String height,String weight,String birthDate,String bloodType,String name,String job,String signature);
	
	String uploadUserContactPortrait(String username,String password,String contactId,String path);
	
	String editUserContact(String username,String password,String contactId,String remarkName,String remarkDescription);
	
	/**
	 * pageNum and pageSize arrive as text, so any numeric parsing and range checking falls to the
	 * implementation.
	 */
	String getAllUserContact(String username,String password,String pageNum,String pageSize,String subscription);
	
	String deleteUserContact(String username,String password,String contactId);
	
	String addUserContact(String username,String password,String remarkName,String nickname,String contactUsername,String reason);
	
	String getWeatherByLocation(String username,String password,String longitude,String latitude,String days);
	
	String getAddressByLocation(String username,String password,String longitude,String latitude);
	
	String getUserContactByPhone(String username,String password,String phone);
	
	String uploadFeedback(String username,String password,String content,String name,String phone,String qq);
	
	String uploadPortrait(String username,String password,String path);

	String responseAddFriend(String username,String password,String targetUsername,String isAccept,String eventType,String msgUuid);

    String checkLxtAppUpdate(String username,String password,String platform);

    String getMobKey(String phone,String type);
}
