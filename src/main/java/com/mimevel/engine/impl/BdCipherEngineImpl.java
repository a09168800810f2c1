/*
 * Sends location and content fields to a remote endpoint to create a record, and fetches a record
 * back by its code, returning the server's text reply unparsed. Both calls are URL-encoded form
 * posts that follow the same sequence: build a fresh client, add username and password plus the
 * call's own fields, execute, read the body on status 200, and shut the client down in finally. No
 * state or connection is kept between calls. A null result means either a non-200 status or a
 * caught exception, and callers cannot tell which.
 */
package com.mimevel.engine.impl;

import com.mimevel.util.ServerAddress;

import com.mimevel.engine.BdCipherEngine;
import com.valledex.util.TimeUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class BdCipherEngineImpl implements BdCipherEngine {

	@Override
	public String createdBdCipher(String username, String password,
			String sendName, String longitude, String latitude,
			String altitude,String speed,String direction,String content,String boxSerialNumber,String validTimeStr) {
		HttpClient httpClient = new DefaultHttpClient();  
		try{  
			HttpPost httpPost = new HttpPost(ServerAddress.of("http://203.0.113.10:80/mimevel/appCreatedBdCipher.do"));  
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();  
			parameters.add(new BasicNameValuePair("username", username));
			parameters.add(new BasicNameValuePair("password", password));
			parameters.add(new BasicNameValuePair("sendName", sendName));
			parameters.add(new BasicNameValuePair("longitude", longitude));  
			parameters.add(new BasicNameValuePair("latitude", latitude));
			parameters.add(new BasicNameValuePair("altitude", altitude));
			parameters.add(new BasicNameValuePair("speed", speed));
			parameters.add(new BasicNameValuePair("direction", direction));
			parameters.add(new BasicNameValuePair("content", content));
			parameters.add(new BasicNameValuePair("boxSerialNumber", boxSerialNumber));
			parameters.add(new BasicNameValuePair("validTimeStr", validTimeStr));
			// Form values are percent-encoded as UTF-8, so non-ASCII text in fields such as
			// content or sendName is preserved.
			httpPost.setEntity(new UrlEncodedFormEntity(parameters, "utf8"));  
			HttpResponse httpresponse = httpClient.execute(httpPost);  
			if(httpresponse.getStatusLine().getStatusCode()==200){  
				HttpEntity entity = httpresponse.getEntity(); 
				// The reply is decoded with the platform default charset, not UTF-8, and readLine
				// drops line breaks, so a two-line reply "a\nb" comes back as "ab".
				BufferedReader in = new BufferedReader(new InputStreamReader(entity.getContent()));  
				StringBuffer sb = new StringBuffer();  
				String data = "";  
				while ((data = in.readLine()) != null) {  
					sb.append(data);  
				}  
				System.out.println(sb.toString());
				return sb.toString();
			}else{  
				// Only the status code is printed; any status other than 200, including other 2xx
				// codes such as 204, yields null.
				System.out.println(httpresponse.getStatusLine().getStatusCode());
				return null;
			}  
		}catch (Exception e) {  
			e.printStackTrace();  
			return null;
		}finally {
			// Runs after either return value is computed, so the connection is released even when
			// reading the body failed.
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	public String getBdCipher(String username, String password,
			String bdCipherCode) {
		HttpClient httpClient = new DefaultHttpClient();  
		try{  
			HttpPost httpPost = new HttpPost(ServerAddress.of("http://203.0.113.10:80/mimevel/getBdCipher.do"));  
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();  
			parameters.add(new BasicNameValuePair("username", username));
			parameters.add(new BasicNameValuePair("password", password));
			parameters.add(new BasicNameValuePair("bdCipherCode", bdCipherCode));
			httpPost.setEntity(new UrlEncodedFormEntity(parameters, "utf8"));  
			HttpResponse httpresponse = httpClient.execute(httpPost);  
			if(httpresponse.getStatusLine().getStatusCode()==200){  
				HttpEntity entity = httpresponse.getEntity(); 
				BufferedReader in = new BufferedReader(new InputStreamReader(entity.getContent()));  
				StringBuffer sb = new StringBuffer();  
				String data = "";  
				while ((data = in.readLine()) != null) {  
					sb.append(data);  
				}  
				System.out.println(sb.toString());
				return sb.toString();
			}else{  
				System.out.println(httpresponse.getStatusLine().getStatusCode());
			}  
		}catch (Exception e) {  
			// Unlike createdBdCipher, the trace is turned into text by TimeUtil.stackTraceToString
			// and printed to standard output rather than standard error.
			System.out.println(TimeUtil.stackTraceToString(e));
		}finally {
			httpClient.getConnectionManager().shutdown();
		}
		// Reached for a non-200 status and after a caught exception, since only the 200 branch
		// returns early.
		return null;
	}
}
