/*
 * Sends each UserEngine call to the server as one blocking HTTP POST and returns the reply body as
 * a string for the caller to parse. Every public method gets its endpoint through ServerAddress.of
 * and hands fixed form names with the caller's values to post, or to postFile for the two portrait
 * uploads. Both helpers build the request body and pass it to execute, which runs it on a fresh
 * DefaultHttpClient. Nothing is kept between calls.
 */
package com.mimevel.engine.impl;

import com.mimevel.util.ServerAddress;

import com.mimevel.engine.UserEngine;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Posts each call as a UTF-8 form to the server and gives back the body of a 200 answer, or null
 * on any other status or error. Values are sent in the order the callers pass them, under the
 * names the server reads.
 */
public class UserEngineImpl implements UserEngine {

	/**
	 * The mobKey goes along with the new account's username, password and area.
	 */
	@Override
	public String userRegister(String username, String password, String mobKey, String area) {
		return post(ServerAddress.of("http://203.0.113.10:80/mimevel/userRegister.do"),
				"username", username, "password", password, "mobKey", mobKey, "area", area);
	}

	@Override
	public String userLogin(String username, String password) {
		return post(ServerAddress.of("http://203.0.113.10:80/mimevel/userLogin.do"),
				"username", username, "password", password);
	}

	/**
	 * Only the username, the new password and the mobKey are sent; no current password is
	 * included.
	 */
	@Override
	public String changePassword(String username, String newPassword, String mobKey) {
		return post(ServerAddress.of("http://203.0.113.10:80/mimevel/changePassword.do"),
				"username", username, "newPassword", newPassword, "mobKey", mobKey);
	}

	@Override
	public String searchUserInfo(String username, String password, String condition) {
		return post(ServerAddress.of("http://203.0.113.10:80/mimevel/searchUserInfo.do"),
				"username", username, "password", password, "condition", condition);
	}

	@Override
	public String getUserInfo(String username, String password) {
		return post(ServerAddress.of("http://203.0.113.10:80/mimevel/getUserInfo.do"),
				"username", username, "password", password);
	}

	/**
	 * nickname and weight go out under the form names nikename and wight, so renaming the Java
	 * parameters does not change the request.
	 */
	@Override
	public String uploadUserInfo(String username, String password, String nickname, String sex, String area, String height, String weight, String birthDate, String bloodType, String name, String job, String signature) {
		return post(ServerAddress.of("http://203.0.113.10:80/mimevel/uploadUserInfo.do"),
				"username", username, "password", password, "nikename", nickname, "sex", sex,
				"area", area, "height", height, "wight", weight, "birthDate", birthDate,
				"bloodType", bloodType, "name", name, "job", job, "signature", signature);
	}

	@Override
	public String uploadUserContactPortrait(String username, String password, String contactId, String path) {
		// contactId goes out as contactPhone, as in editUserContact and deleteUserContact, and the
		// image becomes the multipart part added in postFile.
		return postFile(ServerAddress.of("http://203.0.113.10:80/mimevel/uploadUserContactPortrait.do"),
				path, "username", username, "password", password, "contactPhone", contactId);
	}

	@Override
	public String editUserContact(String username, String password, String contactId, String remarkName, String remarkDescription) {
		return post(ServerAddress.of("http://203.0.113.10:80/mimevel/editUserContact.do"),
				"username", username, "password", password, "contactPhone", contactId,
				"remarkName", remarkName, "remarkDescription", remarkDescription);
	}

	@Override
	public String getAllUserContact(String username, String password, String pageNum, String pageSize, String subscription) {
		// The paging values are passed as text without checks, so the server receives whatever the
		// caller formatted.
		return post(ServerAddress.of("http://203.0.113.10:80/mimevel/getAllUserContact.do"),
				"username", username, "password", password, "pageNum", pageNum,
				"pageSize", pageSize, "subscription", subscription);
	}

	@Override
	public String deleteUserContact(String username, String password, String contactId) {
		return post(ServerAddress.of("http://203.0.113.10:80/mimevel/deleteUserContact.do"),
				"username", username, "password", password, "contactPhone", contactId);
	}

	@Override
	public String addUserContact(String username, String password, String remarkName, String nickname, String contactUsername, String reason) {
		return post(ServerAddress.of("http://203.0.113.10:80/mimevel/addUserContact.do"),
				"username", username, "password", password, "remarkName", remarkName,
				"nickname", nickname, "contactUsername", contactUsername, "reason", reason);
	}

	@Override
	public String getWeatherByLocation(String username, String password, String longitude, String latitude, String days) {
		return post(ServerAddress.of("http://203.0.113.10:80/mimevel/getWeatherByLocation.do"),
				"username", username, "password", password, "longitude", longitude,
				"latitude", latitude, "days", days);
	}

	@Override
	public String getAddressByLocation(String username, String password, String longitude, String latitude) {
		return post(ServerAddress.of("http://203.0.113.10:80/mimevel/getAddressByLocation.do"),
				"username", username, "password", password, "longitude", longitude, "latitude", latitude);
	}

	@Override
	public String getUserContactByPhone(String username, String password, String phone) {
		return post(ServerAddress.of("http://203.0.113.10:80/mimevel/getUserContactByPhone.do"),
				"username", username, "password", password, "contactPhone", phone);
	}

	@Override
	public String uploadFeedback(String username, String password, String content, String name, String phone, String qq) {
		return post(ServerAddress.of("http://203.0.113.10:80/mimevel/uploadFeedback.do"),
				"username", username, "password", password, "content", content,
				"name", name, "phone", phone, "qq", qq);
	}

	@Override
	public String uploadPortrait(String username, String password, String path) {
		return postFile(ServerAddress.of("http://203.0.113.10:80/mimevel/uploadPortrait.do"),
				path, "username", username, "password", password);
	}

	@Override
	public String responseAddFriend(String username, String password, String targetUsername, String isAccept, String eventType, String msgUuid) {
		return post(ServerAddress.of("http://203.0.113.10:80/mimevel/responseAddFriend.do"),
				"username", username, "password", password, "targetUsername", targetUsername,
				"isAccept", isAccept, "eventType", eventType, "msgUuid", msgUuid);
	}

	@Override
	public String checkLxtAppUpdate(String username, String password, String platform) {
		return post(ServerAddress.of("http://203.0.113.10:80/mimevel/checkLxtAppUpdate.do"),
				"username", username, "password", password, "platform", platform);
	}

	@Override
	public String getMobKey(String phone, String type) {
		// The one call that sends no username or password.
		return post(ServerAddress.of("http://203.0.113.10:80/mimevel/getMobKey.do"),
				"phone", phone, "type", type);
	}

	/** Sends the name/value pairs as a UTF-8 form. */
	private String post(String url, String... namesAndValues) {
		try {
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			// The arguments are read in pairs: index i is a name and i+1 its value, so
			// ("username", "a", "password", "b") gives two form fields. An odd count makes i+1 run
			// past the end, and the resulting exception lands in the catch, which returns null.
			for (int i = 0; i < namesAndValues.length; i += 2) {
				parameters.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
			}
			httpPost.setEntity(new UrlEncodedFormEntity(parameters, "utf8"));
			return execute(httpPost);
		} catch (Exception e) {
			// Any failure, from bad input to a network error inside execute, is printed and turned
			// into null, so callers cannot tell it apart from a non-200 answer.
			e.printStackTrace();
			return null;
		}
	}

	/** Sends the file at path as the multipart part "portrait", with the name/value pairs. */
	private String postFile(String url, String path, String... namesAndValues) {
		try {
			HttpPost httpPost = new HttpPost(url);
			MultipartEntity entity = new MultipartEntity();
			for (int i = 0; i < namesAndValues.length; i += 2) {
				// The value's static type is String, so String.valueOf(Object) is used and turns a
				// null value into the text null instead of failing.
				entity.addPart(namesAndValues[i], new StringBody(String.valueOf(namesAndValues[i + 1]), Charset.forName("UTF-8")));
			}
			// A null path makes new File throw NullPointerException, which is caught below; a path
			// to a missing file fails only when the body is written inside execute, which also
			// ends in null.
			entity.addPart("portrait", new FileBody(new File(path)));
			httpPost.setEntity(entity);
			return execute(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private String execute(HttpPost httpPost) throws Exception {
		// Each request gets its own client, so no cookies or pooled connections carry over between
		// calls.
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpresponse = httpClient.execute(httpPost);
		// Only status 200 counts as success; any other code, 201 or 204 included, is printed and
		// gives null.
		if (httpresponse.getStatusLine().getStatusCode() == 200) {
			HttpEntity entity = httpresponse.getEntity();
			// UTF-8 applies only when the response declares no charset of its own.
			return EntityUtils.toString(entity, "UTF-8");
		} else {
			System.out.println(httpresponse.getStatusLine().getStatusCode());
			return null;
		}
	}
}
