/*
 * Provides two stateless helpers that POST a map of fields to a URL, one as a URL-encoded form and
 * one as multipart, and return the reply body as one string with line breaks removed. On any
 * status other than 200 they return the status code as text instead, for example "404", which a
 * caller cannot tell apart from a body that happens to be a number. I/O failures are not caught
 * and propagate as IOException.
 */
package com.mimevel.engine.impl;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

public class HttpPostRequester {
	
	/**
	 * 常规http post请求(纯消息体请求)
	 * @param url 请求地址
	 * @param param 消息体
	 * @throws IOException
	 */
	public static String basicHttpPost(String url,Map<String,String> param) throws IOException{
		HttpClient client=new DefaultHttpClient();
		HttpPost request=new HttpPost(url);
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// Fields go out in the map's own key iteration order.
		for(String key : param.keySet()){
			parameters.add(new BasicNameValuePair(key,param.get(key)));
		}
		request.setEntity(new UrlEncodedFormEntity(parameters, "utf8"));
		HttpResponse response=client.execute(request);
		if(response.getStatusLine().getStatusCode()==200){
			BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		}else{
			return Integer.toString( response.getStatusLine().getStatusCode()) ;
		}	
	}
	
	/**
	 * MIME格式http post请求(多媒体请求)
	 * @param url 请求地址
	 * @param param 消息体
	 * @throws IOException
	 */
	public static String mimeHttpPost(String url,Map<String,Object> param) throws IOException{
		HttpClient client=new DefaultHttpClient();
		HttpPost request=new HttpPost(url);
		MultipartEntity reqEntity=new MultipartEntity();
		for(String key : param.keySet()){
			// The test is exact class equality, so only plain java.io.File instances become file
			// parts; a File subclass falls to the text branch and is sent as its toString() path,
			// and a null value throws NullPointerException here.
			if(param.get(key).getClass().equals(File.class)){
				 FileBody val = new FileBody((File)param.get(key));
				 reqEntity.addPart(key, val);
			}else{
				// Any other value is sent as its toString() text in UTF-8; for example, Integer 5
				// becomes the part "5".
				StringBody val = new StringBody(param.get(key).toString(),Charset.forName("UTF-8"));
				reqEntity.addPart(key, val);
			}	
		}
		request.setEntity(reqEntity);
		HttpResponse response=client.execute(request);
		if(response.getStatusLine().getStatusCode()==200){
			BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		}else{
			return Integer.toString( response.getStatusLine().getStatusCode()) ;
		}
	}
}
