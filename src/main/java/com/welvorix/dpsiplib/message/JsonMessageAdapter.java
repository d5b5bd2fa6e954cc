/*
 * Translates between SipMessage names and JSON text: buildRequest turns "msg_unlock" or
 * "msg_capture" into a request keyed "c", and dispatch parses a reply's "c" and routes it to
 * handleReply. Unlock replies map straight to a success result for the stored "msg_unlock"
 * message. Capture replies arrive as many messages, each carrying a numbered Base64 chunk or the
 * total length, and accumulate in static state shared by all instances until enough bytes arrive.
 * The chunks are then written in index order to capture.jpg, and a success result carrying the
 * file path is returned.
 */
package com.welvorix.dpsiplib.message;

import android.util.Log;

import com.welvorix.dpsiplib.message.MessageHelper.Result;
import com.welvorix.dpsiplib.service.DPSipService;
import com.welvorix.dpsiplib.utils.MyFunction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMessageAdapter extends MessageAdapter{
	private final String TAG = JsonMessageAdapter.class.getSimpleName();
	/**
	 * Sum of decoded bytes held in captureChunks; a replaced chunk is subtracted so a resent index
	 * is not counted twice.
	 */
	private static long receivedLength = 0;
	/**
	 * Total byte count announced by the device; -1 means no length seen yet, which keeps the
	 * capture incomplete.
	 */
	private static long captureLength = -1;
	private static String sessionId = null;
	
	/**
	 * Chunks keyed by their 1-based index as a decimal string such as "1" or "2"; the save step
	 * looks them up in that order.
	 */
	private static final Map captureChunks = new HashMap<String, CaptureChunk>();
	
	/**
	 * The returned Result stays RESULT_PENDING with no message unless a capture completes or an
	 * unlock reply arrives.
	 */
	private MessageHelper.Result handleReply(MessageHelper helper, String cmd, JSONObject msg) throws JSONException {
		final Result result = new Result();
		
		String r = null;
		// A missing or unreadable "r" leaves r null, which sends a capture reply down the clean()
		// branch.
		try {
			if(msg.has("r")) {
				r = msg.getString("r");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		if ("gspa".equals(cmd)) {
			if(sessionId == null)
				sessionId = System.currentTimeMillis() + "";
			if(r != null && r.equals("ok")) {
				String ct = msg.getString("ct");
				// Content looks like "<index>##*%@$##<payload>": "3##*%@$##<base64>" is chunk 3,
				// and "a##*%@$##2048" announces a 2048-byte total.
				final String head = "##*%@$##";
				int index = ct.indexOf(head);
				Log.i(TAG, "recv msg " + ct.substring(0, index + 2) + "...");
				if(index == -1) {
					Log.e(TAG, "recv msg invalid ");
					clean();
				} else {
					String num = ct.substring(0, index);
					int i = -1;
					// Any prefix other than "a" must parse as an integer; otherwise the
					// NumberFormatException is caught in dispatch, which then returns null.
					if("a".equals(num)) {
						i = -1;
					} else {
						i = Integer.valueOf(num);
					}
					String str2 = ct.substring(index + head.length());
					if(i == -1) {
						Log.i(TAG, "mCaptureLength " + str2);
						captureLength = Integer.valueOf(str2);
					} else if(i > 0) {
						CaptureChunk chunk = new CaptureChunk();
						chunk.data = MyFunction.Base64Decode(str2, str2.length());
						if(chunk.data != null) {
							receivedLength += chunk.data.length;
							// A resent index replaces its chunk: chunk 2 arriving first with 100
							// bytes, then with 120, raises receivedLength by 120, not 220.
							CaptureChunk previous = (CaptureChunk) captureChunks.put(i + "", chunk);
							if(previous != null && previous.data != null) {
								receivedLength -= previous.data.length;
							}
							// Hex dump of the chunk for the log only; the stored bytes are
							// unchanged.
							StringBuilder s = new StringBuilder(chunk.data.length * 2);
							for(int j=0;j<chunk.data.length;j++) {
								String hex = Integer.toHexString(0xff & chunk.data[j]);
								if(hex.length() == 1) {
									hex = '0' + hex;
								}
								s.append(hex.toUpperCase(Locale.getDefault()));
							}
							Log.i(TAG, s.toString());
						}
						
					}
					Log.i(TAG, "mCurrentCaptureLength " + receivedLength + " mCaptureLength " + captureLength + " num" + i);
					int l = captureChunks.size();
					// Completion needs a known length and at least that many bytes, e.g. 2048
					// announced and 2048 received; until then a pending result is returned.
					if(captureLength == -1 || receivedLength < captureLength) {
						return result;
					} else {
						Log.e("aa", "come in");
						// Indices 1 through size must all be present; a gap returns pending and
						// keeps the chunks for later replies.
						for(int k=0;k<l;k++) {
							CaptureChunk c = (CaptureChunk) captureChunks.get((k+1) + "");
							if(c == null) {
								Log.e(TAG, "str == null i" + k);
								return result;
							}
						}
						
						Log.i(TAG, "@@@@@@@save to " + DPSipService.getFilePath("capture") + File.separator + "capture.jpg");
						File file = new File(DPSipService.getFilePath("capture") + File.separator + "capture.jpg");
						file.getParentFile().mkdirs();
						if(!file.exists()) {
							try {
								file.createNewFile();
							} catch (IOException e) {
								Log.e(TAG, "create file fail!");
								return result;
							}
						}
						
						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(file);
							for(int fi=0;fi<captureChunks.size();fi++) {
								CaptureChunk chunk = (CaptureChunk) captureChunks.get((fi+1) + "");
								if(chunk.data != null) {
									fos.write(chunk.data);
									fos.flush();
								} else {
									file.delete();
									return result;
								}
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							return result;
						} catch (IOException e) {
							e.printStackTrace();
							file.delete();
							return result;
						} finally {
							// clean() runs on every exit from the write step, so the chunk map is
							// empty afterwards whether or not the save worked.
							clean();
							if(fos != null) {
								try {
									fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							} else {
								file.delete();
							}
						}
						// Success reuses the SipMessage stored under "msg_capture" so
						// MessageHelper can match it and cancel its timer; a new message is made
						// when none is stored.
						result.resultCode = Result.RESULT_SUCCESS;
						result.sipMessage = helper.getSipMessage("msg_capture");
						if (result.sipMessage == null) {
							result.sipMessage = new SipMessage(1005, "msg_capture");
						}
						result.obj = file.getAbsolutePath();
						clean();
					}
				}
			} else {
				clean();
			}
		} else if ("ola".equals(cmd)) {
			result.resultCode = Result.RESULT_SUCCESS;
			result.sipMessage = helper.getSipMessage("msg_unlock");
		} else if("ol".equals(cmd)) {
			result.resultCode = Result.RESULT_SUCCESS;
			result.sipMessage = helper.getSipMessage("msg_unlock");
		}
		
		return result;
	}
	
	private static void clean() {
		receivedLength = 0;
		captureLength = -1;
		captureChunks.clear();
		sessionId = null;
	}
	
	@Override
	public MessageHelper.Result dispatch(MessageHelper helper, String data) throws JSONException {
		Result result = null;
		JSONObject obj = new JSONObject(data);
		final String cmd = obj.getString("c");
		if(cmd == null) {
			Log.e(TAG, "cannot dispatch msg " + data);
		} else {
			try {
				result = handleReply(helper, cmd, obj);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

	@Override
	public String buildRequest(SipMessage m) {
		String s = null;
		if("msg_unlock".equals(m.messageName)) {
			s = "{\"c\": \"ol\"}";
		} else if("msg_capture".equals(m.messageName)) {
			s = "{\"c\": \"gsp\"}";
		}
		
		return s;
	}
}
