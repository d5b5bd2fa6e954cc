/*
 * Tracks outgoing SipMessages by name, sends them through the transport and matches incoming
 * replies back to them. sendMessage stores the message, sends the adapter's request text and
 * schedules a timeout task on the Handler. dispatchMessage runs the adapter on a reply, marks it
 * timed out if its deadline passed, cancels the pending task and forwards the result to the
 * listener. setMessageFactory has to be called before sending or dispatching, because the adapter
 * starts null.
 */
package com.welvorix.dpsiplib.message;

import android.os.Handler;
import android.util.Log;

import com.welvorix.dpsiplib.MessageFactoryImpl;
import com.welvorix.dpsiplib.NetworkHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class MessageHelper {

    // instances
    private HashMap messages = new HashMap<String, SipMessage>();
    private MessageListener listener = null;
    private NetworkHelper transport = null;
    private MessageAdapter messageAdapter = null;
	private MessageSender messageSender = null;
	/**
	 * Bound to the constructing thread's Looper, so timeout callbacks run on that thread.
	 */
	private final Handler mHandler = new Handler();
	
	public MessageHelper(NetworkHelper transport) {
        this.transport = transport;
    }

	/**
	 * Package-private so the timeout task can deliver results; with no listener set, results are
	 * dropped.
	 */
	void dispatchResult(Result result) {
		if (listener != null) {
			listener.onSipMessageReceived(result);
		}
	}

	public SipMessage getSipMessage(String flag) {
		Log.d("aa", "getSipMessage "+ messages.get(flag));
		return (SipMessage) messages.get(flag);
	}

	public void setListener(MessageListener listener) {
		this.listener = listener;
	}
    
	public boolean sendMessage(String address, SipMessage msg) {
		boolean result = false;
		if (msg.messageName == null) {
			Log.d("aa", "sendMessage msg.messageName == null ");
		} else {
			long millis = System.currentTimeMillis();
			// While the previous message of this name is unexpired, nothing is sent and the new
			// one inherits the old deadline adjusted for its own timeout, e.g. old expiry 10000,
			// old timeout 3000, new timeout 5000 gives 12000.
			SipMessage m = (SipMessage) messages.put(msg.messageName, msg);
			Log.d("aa", "sendMessage SipMessage.messageName "+ (m == null ? "null" : m.messageName +" "+ m.flag +" "+ m.expireMillis) );
			Log.d("aa", "sendMessage millis "+ millis);
			if (m != null && m.expireMillis != 0 && millis < m.expireMillis) {
				Log.d("aa", "sendMessage else");
				msg.expireMillis = m.expireMillis - m.timeoutMillis + msg.timeoutMillis;
			} else {
				result = transport.sendMessage(address, messageAdapter.buildRequest(msg));
				Log.d("aa", "sendMessage m == null || m.timeoutMillis < millis result "+result);
				if(result) {
					// Only a successful send with a positive timeout arms the timer; expireMillis
					// 0 means no deadline is tracked.
					if (mHandler != null && this != null && msg.timeoutMillis > 0) {
						msg.helperRef = new WeakReference<MessageHelper>(this);
						msg.handlerRef = new WeakReference<Handler>(mHandler);
						msg.expireMillis = System.currentTimeMillis() + msg.timeoutMillis;
						mHandler.postDelayed(msg.runnable, msg.timeoutMillis);
					} else {
						msg.expireMillis = 0;
					}
				}
			}
		}
		return result;
	}

	/**
	 * If the adapter returns null or throws, result stays null and nothing is dispatched.
	 */
	public void dispatchMessage(final String data) {
		Result result = null;
		try {
			result = messageAdapter.dispatch(this, data);
			if (result == null) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(null != result){
				Log.i("aa", "dispatchMsg resultCode " + result.resultCode);
				Log.i("aa", "dispatchMsg messagename " + (result.sipMessage == null ? "null": result.sipMessage.messageName));
				Log.i("aa", "dispatchMsg flag " + (result.sipMessage == null ? "null": result.sipMessage.flag) );
				if (result != null) {
					if (result.sipMessage != null) {
						SipMessage m = getSipMessage(result.sipMessage.messageName);
						if (m != null) {
							Log.i("aa", "dispatchMsg timeoutMillis "+ m.expireMillis +" "+ System.currentTimeMillis());
							// A reply arriving after its deadline is reported as RESULT_TIMEOUT
							// even if the timer has not fired yet.
							if (m.expireMillis != 0 && m.expireMillis < System.currentTimeMillis()) {
								result.resultCode = MessageHelper.Result.RESULT_TIMEOUT;
							}
							// Clearing expireMillis and removing the runnable stops a later
							// timeout callback for an answered message.
							Handler handler = m.handlerRef == null ? null : (Handler) m.handlerRef.get();
							if (handler != null) {
								m.expireMillis = 0;
								handler.removeCallbacks(m.runnable);
							}
						}
					}
					dispatchResult(result);
				}
			}
		}
	}
	
	public void setMessageFactory(MessageFactoryImpl messageFactory) {
		messageAdapter = messageFactory.getMessageAdapter();
		messageSender = messageFactory.getMessageSender();
	}

	/**
	 * Codes are 1 success, 2 pending (default) and 3 timeout; obj carries extra data such as the
	 * saved capture path.
	 */
	public static class Result {
        private static int RESULT_PENDING = 2;
        public static int RESULT_SUCCESS = 1;
        public static int RESULT_TIMEOUT = 3;
        public int resultCode = RESULT_PENDING;
        public SipMessage sipMessage = null;
        public Object obj = null; // 返回数据
    }

}
