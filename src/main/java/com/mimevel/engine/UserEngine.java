package com.mimevel.engine;

public interface UserEngine {
	
	String userRegister(String username,String password,String nickname,String phone);
	
	String userLogin(String username,String password);
	
	String changePassword(String username,String oldPassword,String newPassword);
	
	String searchUserInfo(String username,String password,String condition);
	
	String getUserInfo(String username,String password);
	
	String uploadUserInfo(String username,String password,String nickname,String gender,String born,String email,String phone,String address,String cBreederUnit,String constellation,String companyName,String signature);
	
	String uploadUserContactPortrait(String username,String password,String contactId,String encodeStr);
	
	String editUserContact(String username,String password,String contactId,String contactName,String contactPhone);
	
	String getAllUserContact(String username,String password,String sortType,String pageNumStr,String pageSizeStr);
	
	String deleteUserContact(String username,String password,String contactId);
	
	String addUserContact(String username,String password,String contactName,String contactPhone,String contactPopular,String fkContactNameId);
	
	String getWeatherByLocation(String username,String password,String longitude,String latitude,String addrdistrict);
	
	String getAddressByLocation(String username,String password,String longitude,String latitude);
	
	String getUserContactByPhone(String username,String password,String phone);
	
	String uploadFeedback(String username,String password,String phone,String feedback,String address,String content);
	
	String uploadPortrait(String username,String password,String encodeStr);

	String responseAddFriend(String username,String password,String targetUsername,String isAccept,String eventType,String msgUuid);

    String checkLxtAppUpdate(String username,String password,String currentVersion);

    String getMobKey(String username,String password);
}
