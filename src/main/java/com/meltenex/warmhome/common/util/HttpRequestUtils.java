/*
 * Sends form-encoded and multipart POST requests and downloads images and an update package,
 * reporting results to a caller-supplied Handler. Every method except getFileFromServer does its
 * network work on a new Thread. By convention a message whose obj is set carries the success
 * result, and an empty message with what 1 reports a network or login failure. Uploads also use
 * what 0 to report a file the server rejected. postRequest and postRequestNoDialog may auto-login
 * first, then hand off to postRequest4TimeOut, which reads WarmhomeContants.token and Cookie for
 * its headers, saves new cookies there, and clears the token on a 502 so a retry handler can log
 * in again.
 */
package com.meltenex.warmhome.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.file.FileUploadUtils;
import com.meltenex.warmhome.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.parser.MyParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestUtils {
	/**
	 * Each postRequest4TimeOut thread overwrites these with the client and request it built, so
	 * with overlapping requests they refer to whichever thread assigned last.
	 */
	public static HttpClient httpClient;
	public static HttpPost postMethod;//POST
	
	/**
	 * 提交到后台POST比传数据
	 * */
	public static void postRequest(final String uri ,final Map<String,String> data,final MyParser parser,final Handler handler,final Context context){
		// Uses 30000 ms for both the connection timeout and the socket timeout.
		postRequest(uri, data, parser, handler,context,30000);
	}
	/**
	 * The request is sent from exactly one of three places: the initial login callback, the direct
	 * call in the else branch, or autoHandler after a 502.
	 */
	public static void postRequest(final String uri ,final Map<String,String> data,final MyParser parser,final Handler handler,final Context context,final int timeOut){
		//自动登陆回调
		Handler autoHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// The incoming message's content is ignored. On a successful login the request is
				// resent with a null retry handler, so a second 502 reaches the caller as what 1
				// instead of starting another login.
				WarmhomeUtils.autoLogin(context, new AutoLoginReturnListener() {
					
					@Override
					public void back(boolean flag) {
						if(flag)	//自动登陆成功，重新连接
							postRequest4TimeOut(uri, data, parser, handler, timeOut,null);
						else 		//自动登陆失败，重新登录			
							handler.sendEmptyMessage(1);
					}
				});
			}
		};
		// Login runs before the request only when a context is available and no token is held.
		// When context is null, the request goes out even without a token.
		if(context!=null && WarmhomeUtils.isEmpty(WarmhomeContants.token)){
			//自动登录
			WarmhomeUtils.autoLogin(context, new AutoLoginReturnListener() {
				
				@Override
				public void back(boolean flag) {
					if(flag)	//自动登陆成功，重新连接
						postRequest4TimeOut(uri, data, parser, handler, timeOut,null);
					else 		//自动登陆失败，重新登录			
						handler.sendEmptyMessage(1);
				}
			});
		}else{	//不需要登陆的接口
			Handler passHandler = autoHandler;
			// A null context gives no retry handler, because the retry path needs the context to
			// log in.
			if(context==null) 	//不在自动登陆
				passHandler = null;
			postRequest4TimeOut(uri, data, parser, handler, timeOut, passHandler);
		}
		
	}
	
	/**
	 * 超时重连
	 * @param uri
	 * @param data
	 * @param parser
	 * @param handler
	 */
	public static void postRequest4TimeOut(final String uri ,final Map<String,String> data,final MyParser parser,final Handler handler,final int timeOut,final Handler timeOutHandler){
		// An empty uri fails at once on the calling thread and no worker thread is started.
		if(WarmhomeUtils.isEmpty(uri)){ //访问地址为空直接返回"网络错误"
			handler.sendEmptyMessage(1);
		}else{
			new Thread(){	//发起请求
				public void run() {
					// These are read from the caller's data and copied into the parsed result, so
					// the receiver can match a response to its request.
					String position = null;	//文字箴言／便民服务分类 位置
					String voteOption = null; //投票项
					try {
						//自定义HttpClient
						HttpClient thttpClient = new DefaultHttpClient();
						
						//线程安全
				        ClientConnectionManager mgr = thttpClient.getConnectionManager();
				        HttpParams params = thttpClient.getParams();
						// Builds the client actually used: a ThreadSafeClientConnManager that
						// reuses the default client's params and scheme registry.
						thttpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
						
						//防止连接超时
						HttpPost tpostMethod = new HttpPost(uri);
						httpClient = thttpClient;
						postMethod = tpostMethod;
						// Both values are in milliseconds and use the same timeOut, e.g. 30000
						// from the short overload.
						thttpClient.getParams().setParameter("http.connection.timeout", timeOut);// 连接超时
			            thttpClient.getParams().setParameter("http.socket.timeout", timeOut); // 请求超时
						//param（放入头文件传）
						tpostMethod.addHeader("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");		
						//连接请求监控
						LogUtil.i("conect", "请求网络:" + uri.toString());
						//token(放在<head>中传)
						if(null != WarmhomeContants.token){
							// Sent whenever token is non-null, including when it is an empty
							// string.
							tpostMethod.addHeader("token",WarmhomeContants.token);
						}
						//手机安装的App包名
						tpostMethod.addHeader("appCode",WarmhomeContants.packageName);
						//获得Cookie
						tpostMethod.addHeader("Cookie", WarmhomeContants.Cookie);
						List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
						if(data!=null){
							position = data.get("position");
							// Works on a copy, so removing "position" leaves the caller's map
							// untouched. "voteOption" is read but stays in the sent form.
							Map<String,String> sendData = new HashMap<String, String>(data);
							sendData.remove("position");
							voteOption = data.get("voteOption");
							for (Map.Entry<String, String> entry : sendData.entrySet()) {
								postData.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
							}
						}
						// postData is empty when data is null, so the body is an empty form.
						LogUtil.i("conParams", postData.toString());
						HttpEntity entity = new UrlEncodedFormEntity(postData, "UTF-8");
						tpostMethod.setEntity(entity);
						// Blocks this worker thread until the response headers arrive or a timeout
						// fires.
						HttpResponse response = thttpClient.execute(tpostMethod);
						//Cookie获取与保存
						Header[] hds = response.getHeaders("Set-Cookie");
						StringBuilder cookies = new StringBuilder();
						// Joins every Set-Cookie value with "; ". For example, "a=1; Path=/" and
						// "b=2" become "a=1; Path=/; b=2".
						for (Header header : hds) {
							if(cookies.length() > 0)
								cookies.append("; ");
							cookies.append(header.getValue());
						}
						// The saved cookie is replaced only when the response sets at least one
						// cookie; otherwise the previous value is kept for later requests.
						if(cookies.length() > 0)
							WarmhomeContants.Cookie = cookies.toString();
						// The body is read before the status is checked, so error responses are
						// logged as well.
						String ret = EntityUtils.toString(response.getEntity(),"utf-8");
						LogUtil.i("return", uri.toString()+"-----"+ret);
						int status = response.getStatusLine().getStatusCode();
						LogUtil.i("response-status", status+"");
						if(status==200){//返回成功
							LogUtil.i("conResult","连上了.....");
							// With a null parser, a 200 response sends nothing to the handler.
							if(parser!=null){ //需解析
								Map<String, Object> rMap = parser.parser(new JSONObject(ret));
								// If the parser returns null, the message is still sent, with obj
								// null.
								if(rMap!=null){
									rMap.put("position",position);
									rMap.put("voteOption", voteOption);
								}
								Message msg = new Message();
								msg.obj = rMap;
								handler.sendMessage(msg);
							}
						}else if(status == 502 && timeOutHandler!=null){//连接超时(自动登陆后，重新连接)
							WarmhomeContants.token = null;
							timeOutHandler.sendEmptyMessage(0);
						}else{//其它错误情况
							//网络错误
							handler.sendEmptyMessage(1);
						}
					} catch (UnsupportedEncodingException e) {
						//网络错误
						handler.sendEmptyMessage(1);
						// Each caught exception becomes the same what 1 message, so callers cannot
						// tell encoding, protocol, JSON and I/O failures apart.
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						//网络错误
						handler.sendEmptyMessage(1);
						e.printStackTrace();
					} catch (JSONException e) {
						//网络错误
						handler.sendEmptyMessage(1);
						e.printStackTrace();
					} catch (IOException e) {
						//网络错误
						handler.sendEmptyMessage(1);
						e.printStackTrace();
					}
				};
			}.start();
		}
	}
	
	/**
	 * POST提交数据(不显示对话框)
	 * @param uri
	 * @param data
	 * @param parser
	 * @param handler
	 */
	@SuppressWarnings("deprecation")
	public static void postRequestNoDialog(final String uri ,final Map<String,String> data,final MyParser parser,final Handler handler,final Context context){
		//自动登陆回调
		Handler autoHandler = new Handler(){
			// Same resend logic as postRequest's autoHandler, fixed at 30000 ms. The re-login here
			// goes through WarmhomeUtils.autoLogin.
			@Override
			public void handleMessage(Message msg) {
				WarmhomeUtils.autoLogin(context, new AutoLoginReturnListener() {
					
					@Override
					public void back(boolean flag) {
						if(flag)	//自动登陆成功，重新连接
							postRequest4TimeOut(uri, data, parser, handler, 30000,null);
						else 		//自动登陆失败，重新登录			
							handler.sendEmptyMessage(1);
					}
				});
			}
		};
		// The initial login uses WarmhomeNoDialogUtils.autoLoginNoDialog. Unlike postRequest,
		// autoHandler is passed as the retry handler even when context is null.
		if(context!=null && WarmhomeUtils.isEmpty(WarmhomeContants.token)){
			//自动登录
			WarmhomeNoDialogUtils.autoLoginNoDialog(context, new AutoLoginReturnListener() {
				
				@Override
				public void back(boolean flag) { 
					if(flag)	//自动登陆成功，重新连接
						postRequest4TimeOut(uri, data, parser, handler, 30000,null);
					else 		//自动登陆失败，重新登录			
						handler.sendEmptyMessage(1);
				}
			});
		}else
			postRequest4TimeOut(uri, data, parser, handler, 30000, autoHandler);
	}
	
	/**
	 *  图片/文件上传POST比传数据
	 * */
	public static void postFile2Server(final String uri ,final ArrayList<String> filePaths,final String fileType,final MyParser parser,final Handler handler){
		//存储返回的文件id
		final ArrayList<String> fileidList = new ArrayList<String>();
		// Uploads the files one at a time, each in its own POST, on a single client, and stops at
		// the first failure. Ids collected from earlier files are discarded when a later file
		// fails.
		new Thread(){
			public void run() {
				HttpClient httpclient = new DefaultHttpClient();
				httpclient.getParams().setParameter("http.connection.timeout", 30000);// 连接超时
	            httpclient.getParams().setParameter("http.socket.timeout", 30000); // 请求超时
				try {
					// An empty filePaths skips the loop and immediately sends an empty id list.
					for (int i = 0; i < filePaths.size(); i++) {
						LogUtil.i("conParams","开始上传第"+(i+1)+"张图片");
						HttpPost httppost = new HttpPost(uri);
						FileBody file = new FileBody(new File(filePaths.get(i)));
						// The token is checked before every file. A failing check sends what 1 and
						// ends the upload even if some files were already sent.
						if(WarmhomeUtils.isStringRule(WarmhomeContants.token)){
							//放token
							httppost.addHeader("token", WarmhomeContants.token);
						}else{
							handler.sendEmptyMessage(1);
							return;
						}
						MultipartEntity reqEntity = new MultipartEntity();
						reqEntity.addPart("file", file);
						// The same fileType is sent with every file.
						reqEntity.addPart("fileType",new StringBody(fileType));
						httppost.setEntity(reqEntity);
						HttpResponse response = httpclient.execute(httppost);
						if (response.getStatusLine().getStatusCode() == 200) {
							LogUtil.i("conResult","连上了.....");
							HttpEntity resEntity = response.getEntity();
							String ret = EntityUtils.toString(resEntity);
							LogUtil.i("return", ret);
							// Without a parser the thread returns after the first successful
							// response and sends no message at all.
							if(parser!=null){
								Map<String, Object> rMap = parser.parser(new JSONObject(ret));
								if(null != rMap){
									// Success requires an Integer uploadResult of 0 in the parsed
									// map. The fileId is then appended, so ids keep the order of
									// filePaths.
									if(((Integer)rMap.get("uploadResult")).intValue()==0){//文件上传成功
										fileidList.add((String) rMap.get("fileId"));
										LogUtil.i("uploadPic", "第"+(i+1)+"张图片上传成功！");
									}else{//文件上传失败
										//文件上传失败
										LogUtil.i("uploadPic", "第"+(i+1)+"张图片上传失败！");
										// Rejection by the server is what 0, unlike the what 1
										// used for network and token failures.
										handler.sendEmptyMessage(0);
										return;
									}
								}else{//其它错误情况
									//网络错误
									LogUtil.i("uploadPic", "第"+(i+1)+"张图片上传失败！");
									handler.sendEmptyMessage(0);
									return;
								}
							}else{
								//无解析器时不回传结果
								return;
							}
						}else{//其它错误情况
							//网络错误
							LogUtil.i("uploadPic", "第"+(i+1)+"张图片上传失败！");
							handler.sendEmptyMessage(0);
							return;
						}
					}
					// Reached only when every file succeeded; obj is the id list, one entry per
					// file.
					Message msg = new Message();
					msg.obj = fileidList;
					handler.sendMessage(msg);
				} catch (ParseException e) {
					//网络错误
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				} catch (IOException e) {
					//网络错误
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				} catch (JSONException e) {
					//网络错误
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}finally{
					try {
						// Runs on every exit path, including the early returns, and ignores any
						// error from the shutdown.
						httpclient.getConnectionManager().shutdown();
					} catch (Exception ignore) {
					}
				}
			};
		}.start();
	}
	
	/**
	 * Same flow as the single-type overload, but fileTypes is indexed in step with filePaths, so
	 * it needs at least as many entries.
	 */
	public static void postFile2Server(final String uri ,final ArrayList<String> filePaths,final ArrayList<String> fileTypes,final MyParser parser,final Handler handler){
		//存储返回的文件id
		final ArrayList<String> fileidList = new ArrayList<String>();
		new Thread(){
			public void run() {
				HttpClient httpclient = new DefaultHttpClient();
				httpclient.getParams().setParameter("http.connection.timeout", 30000);// 连接超时
	            httpclient.getParams().setParameter("http.socket.timeout", 30000); // 请求超时
				try {
					for (int i = 0; i < filePaths.size(); i++) {
						LogUtil.i("conParams","开始上传第"+(i+1)+"张图片");
						HttpPost httppost = new HttpPost(uri);
						FileBody file = new FileBody(new File(filePaths.get(i)));
						if(WarmhomeUtils.isStringRule(WarmhomeContants.token)){
							//放token
							httppost.addHeader("token", WarmhomeContants.token);
						}else{
							handler.sendEmptyMessage(1);
							return;
						}
						MultipartEntity reqEntity = new MultipartEntity();
						reqEntity.addPart("file", file);
						reqEntity.addPart("fileType",new StringBody(fileTypes.get(i)));
						httppost.setEntity(reqEntity);
						HttpResponse response = httpclient.execute(httppost);
						if (response.getStatusLine().getStatusCode() == 200) {
							LogUtil.i("conResult","连上了.....");
							HttpEntity resEntity = response.getEntity();
							String ret = EntityUtils.toString(resEntity);
							LogUtil.i("return", ret);
							if(parser!=null){
								Map<String, Object> rMap = parser.parser(new JSONObject(ret));
								if(null != rMap){
									if(((Integer)rMap.get("uploadResult")).intValue()==0){//文件上传成功
										fileidList.add((String) rMap.get("fileId"));
										LogUtil.i("uploadPic", "第"+(i+1)+"张图片上传成功！");
									}else{//文件上传失败
										//文件上传失败
										LogUtil.i("uploadPic", "第"+(i+1)+"张图片上传失败！");
										handler.sendEmptyMessage(0);
										return;
									}
								}else{//其它错误情况
									//网络错误
									LogUtil.i("uploadPic", "第"+(i+1)+"张图片上传失败！");
									handler.sendEmptyMessage(0);
									return;
								}
							}else{
								//无解析器时不回传结果
								return;
							}
						}else{//其它错误情况
							//网络错误
							LogUtil.i("uploadPic", "第"+(i+1)+"张图片上传失败！");
							handler.sendEmptyMessage(0);
							return;
						}
					}
					Message msg = new Message();
					msg.obj = fileidList;
					handler.sendMessage(msg);
				} catch (ParseException e) {
					//网络错误
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				} catch (IOException e) {
					//网络错误
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				} catch (JSONException e) {
					//网络错误
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}finally{
					try {
						httpclient.getConnectionManager().shutdown();
					} catch (Exception ignore) {
					}
				}
			};
		}.start();
	}
	
	/**
	 *  图片/文件上传POST比传数据(服务功能,成功failed)
	 * */
	public static void postFile2Server4FW(final String uri ,final ArrayList<String> filePaths,final MyParser parser,final Handler handler){
		//存储返回的文件id
		final ArrayList<String> fileidList = new ArrayList<String>();
		// Same loop as postFile2Server, but the file goes in a part named "attFile", no fileType
		// part is sent, and success is judged by a "code" field.
		new Thread(){
			public void run() {
				HttpClient httpclient = new DefaultHttpClient();
				httpclient.getParams().setParameter("http.connection.timeout", 30000);// 连接超时
	            httpclient.getParams().setParameter("http.socket.timeout", 30000); // 请求超时
	            //连接请求监控
				LogUtil.i("conect", "请求网络:" + uri.toString());
				LogUtil.i("conParams", filePaths.toString());
				try {
					for (int i = 0; i < filePaths.size(); i++) {
						LogUtil.i("conParams","开始上传第"+(i+1)+"张图片");
						HttpPost httppost = new HttpPost(uri);
						FileBody file = new FileBody(new File(filePaths.get(i)));
						if(WarmhomeUtils.isStringRule(WarmhomeContants.token)){
							//放token
							httppost.addHeader("token", WarmhomeContants.token);
						}else{
							handler.sendEmptyMessage(1);
							return;
						}
						MultipartEntity reqEntity = new MultipartEntity();
						reqEntity.addPart("attFile", file);
						httppost.setEntity(reqEntity);
						HttpResponse response = httpclient.execute(httppost);
						if (response.getStatusLine().getStatusCode() == 200) {
							LogUtil.i("conResult","连上了.....");
							HttpEntity resEntity = response.getEntity();
							String ret = EntityUtils.toString(resEntity);
							LogUtil.i("return", ret);
							if(parser!=null){
								Map<String, Object> rMap = parser.parser(new JSONObject(ret));
								if(null != rMap){
									// The code is compared as text, so only a value whose toString
									// is exactly "001" counts. A numeric 1 would not match. The
									// new id is taken from "id".
									if(rMap.get("code").toString().equals("001")){//文件上传成功
										fileidList.add((String) rMap.get("id"));
										LogUtil.i("uploadPic", "第"+(i+1)+"张图片上传成功！");
									}else{//文件上传失败
										//文件上传失败
										LogUtil.i("uploadPic", "第"+(i+1)+"张图片上传失败！");
										handler.sendEmptyMessage(0);
										return;
									}
								}else{//其它错误情况
									//网络错误
									LogUtil.i("uploadPic", "第"+(i+1)+"张图片上传失败！");
									handler.sendEmptyMessage(0);
									return;
								}
							}else{
								//无解析器时不回传结果
								return;
							}
						}else{//其它错误情况
							//网络错误
							LogUtil.i("uploadPic", "第"+(i+1)+"张图片上传失败！");
							handler.sendEmptyMessage(0);
							return;
						}
					}
					Message msg = new Message();
					msg.obj = fileidList;
					handler.sendMessage(msg);
				} catch (ParseException e) {
					//网络错误
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				} catch (IOException e) {
					//网络错误
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				} catch (JSONException e) {
					//网络错误
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}finally{
					try {
						httpclient.getConnectionManager().shutdown();
					} catch (Exception ignore) {
					}
				}
			};
		}.start();
	}
	
	/**
	 * 单个互联网图片下载
	 */
	public static void getNetBitmap(final String strUrl,final String strUrl2,final String tablename,final Handler handler,final String iv,final String fileName) {
		LogUtil.i("d","getBitmap from net");
		// Fetches one image, decodes it and saves it locally, then echoes the caller's identifying
		// values back together with the saved path.
		new Thread(){
			public void run() {
				HttpURLConnection con = null;
				try {
					LogUtil.i("picUrl", URLDecoder.decode(strUrl, "utf-8"));
					// The URL is percent-decoded before it is opened. For example, "a%20b.jpg"
					// becomes "a b.jpg".
					URL url = new URL(URLDecoder.decode(strUrl, "utf-8"));
					con = (HttpURLConnection) url.openConnection();
					con.setDoInput(true);
					// The current token is sent as a request property on the image request.
					con.setRequestProperty("token", WarmhomeContants.token);
					con.connect();
					InputStream in = con.getInputStream();
					// decodeStream returns null for data it cannot decode, which leads to what 1.
					Bitmap bm = BitmapFactory.decodeStream(in);
					String picPath = null;
					if(null != bm){
						// Saving happens only for a decoded bitmap. It uses
						// FileUploadUtils.savPic2Local with the "Download" folder name and the
						// caller's fileName.
						picPath = FileUploadUtils.savPic2Local(null, bm,2048, "Download", fileName);
					}
					// A null path, whether from a failed decode or a failed save, is reported as
					// what 1.
					if(picPath != null){
						Message msg = new Message();
						Map<String,String> map = new HashMap<String, String>();
						// "picurl" holds the undecoded strUrl exactly as passed in, so the
						// receiver can match it against its own copy.
						map.put("picurl", strUrl);
						map.put("local", picPath);
						map.put("picurl2", strUrl2);
						map.put("tablename", tablename);
						map.put("iv", iv);
						msg.obj = map;
						handler.sendMessage(msg);
					}else
						handler.sendEmptyMessage(1);
				} catch (MalformedURLException e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				} catch (IOException e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				} finally {
					// Disconnects on every path, whether the download succeeded or failed.
					if (con != null) {
						con.disconnect();
					}
				}
			};
		}.start();
	}
	
	public static void getNetBitmap(final String strUrl,final String strUrl2,final String tablename,final Handler handler,final String iv) {
		// Delegates with a null fileName and otherwise behaves the same.
		getNetBitmap(strUrl, strUrl2, tablename, handler, iv, null);
	}
	
	/**
	 * 单个互联网图片下载
	 */
	public static void getNetBitmap(final String strUrl,final Handler handler,final String fileName) {
		LogUtil.i("d","getBitmap from net");
		// Variant that returns only the saved path, under the key "picPath".
		new Thread(){
			public void run() {
				HttpURLConnection con = null;
				try {
					LogUtil.i("getNetBitmap", URLDecoder.decode(strUrl, "utf-8"));
					URL url = new URL(URLDecoder.decode(strUrl, "utf-8"));
					con = (HttpURLConnection) url.openConnection();
					con.setDoInput(true);
					con.setRequestProperty("token", WarmhomeContants.token);
					con.connect();
					InputStream in = con.getInputStream();
					Bitmap bm = BitmapFactory.decodeStream(in);
					if(null != bm){
						// Unlike the other overload, a null path from savPic2Local is still sent
						// as a success map.
						String picPath = FileUploadUtils.savPic2Local(null, bm,2048, "Download", fileName);
						Message msg = new Message();
						Map<String,String> map = new HashMap<String, String>();
						map.put("picPath", picPath);
						msg.obj = map;
						handler.sendMessage(msg);
					}else
						handler.sendEmptyMessage(1);
				} catch (MalformedURLException e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				} catch (IOException e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				} finally {
					if (con != null) {
						con.disconnect();
					}
				}
			};
		}.start();
	}
	
	/**
	 * 	下载更新包
	 * @param path 下载地址
	 * @param handler
	 * @param newVersionNo 新版本编号
	 * @return
	 * @throws Exception
	 */
	public static File getFileFromServer(String path, Handler handler, String newVersionNo) throws Exception {
        // Runs synchronously on the caller's thread and throws on failure, so it must not be
        // called from the main thread.
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(15000);
        DecimalFormat df = new DecimalFormat("0.0");
        // Total size in megabytes with one decimal place. For example, 5242880 bytes gives "5.0M".
        String total = df.format(conn.getContentLength() / 1024F / 1024F) + "M";
        Message ms = new Message();
        ms.obj = "0M/"+total;
        // The first message carries the total byte count in arg2. Later progress messages carry
        // the downloaded bytes in arg1.
        ms.arg2 = conn.getContentLength();//total length
        handler.sendMessage(ms);
        InputStream is = conn.getInputStream();
        String sdk = Environment.getExternalStorageDirectory().toString();
        // Compares against the literal state string "mounted". Any other state appends "-ext" to
        // the storage path.
        if(!Environment.getExternalStorageState().equals("mounted")){
        	sdk = sdk+"-ext";
        }
        String ALBUM_PATH = sdk + "/" + WarmhomeContants.baseFileName + "/download/";
        File dirFile = new File(ALBUM_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // Downloads into a fixed temp.apk and renames it afterwards, so a previous partial
        // download is overwritten on each run.
        File file = new File(ALBUM_PATH, "temp.apk");
        if (!file.exists()) {
            try {
                // A failure here is only printed. FileOutputStream below still tries to open the
                // path and throws if it cannot.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        BufferedInputStream bis = new BufferedInputStream(is);
        try {
            fos = new FileOutputStream(file);
            // Reads into a 1 KB buffer and sends one message per read. For example, reads of 1024
            // and 500 bytes send arg1 values of 1024 and 1524.
            byte[] buffer = new byte[1024];
            int len;
            int downloaded = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                downloaded +=len;
                Message mstemp = new Message();
        		mstemp.arg1 = downloaded;
        		mstemp.obj = df.format(downloaded/1024F/1024F)+"M/"+total;
        		handler.sendMessage(mstemp);
            }
        } finally {
            // Closes the output first, then the buffered and raw input, then disconnects, even
            // when the copy throws.
            if (fos != null) {
                fos.close();
            }
            bis.close();
            is.close();
            conn.disconnect();
        }
        // The final name embeds newVersionNo. The versioned File is returned whatever renameTo
        // reports.
        File newFile = new File(ALBUM_PATH,"WarmHomeAndroidClient"+newVersionNo+".apk");
        file.renameTo(newFile);
		return newFile;
    }
}
