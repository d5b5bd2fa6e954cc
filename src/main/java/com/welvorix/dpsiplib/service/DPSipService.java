/*
 * Runs the SIP stack as an Android service. It builds the engine one second after creation,
 * registers a user account on a background thread, and places, answers, tracks and ends a single
 * current call. Call and registration events go to the listener held by CallEventManager and out
 * as app-wide broadcasts. The static instance, the engine, the account and the notReady flag are
 * shared with the task classes in this package, and connectAndRegister refuses work until
 * ServiceInitTask clears notReady. While the screen is off the service holds a wake lock, and a
 * repeating alarm targets it every two minutes.
 */
package com.welvorix.dpsiplib.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;

import com.welvorix.dpsiplib.NetworkHelper;
import com.welvorix.dpsiplib.callback.CallEventManager;
import com.welvorix.dpsiplib.receiver.CallReceiver;
import com.welvorix.dpsiplib.receiver.IntentListener;
import com.welvorix.dpsiplib.utils.MyFunction;
import com.welvorix.dpsiplib.utils.PjLog;

import java.io.File;
import java.util.Date;

import org.pjsip.pjsua2.AccountInfo;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSetting;
import org.pjsip.pjsua2.CallVidSetStreamParam;
import org.pjsip.pjsua2.SendInstantMessageParam;
import org.pjsip.pjsua2.VideoWindowHandle;
import org.pjsip.pjsua2.pjmedia_dir;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_role_e;
import org.pjsip.pjsua2.pjsip_status_code;

public class DPSipService extends Service implements IntentListener, CallEventListener {

	/**
	 * Set in onCreate and cleared in onDestroy; getFilePath dereferences it, so calling that
	 * outside the service's lifetime throws NullPointerException.
	 */
	private static DPSipService instance = null;

	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Assigned by ServiceInitTask and stays null until that task has run; package-visible so the
	 * tasks can reach it.
	 */
	SipController sipEngine = null;
	/**
	 * Replaced by AccountRegisterTask on each registration and null until the first one.
	 */
	SipAccount account = null;

	/**
	 * Reassigned to a newly added buddy for the recipient on every sendMessage.
	 */
	private PresenceBuddy buddy = null;;
	/**
	 * Read from the account once and then cached; sendMessage and enableRegistration fill it only
	 * while it is null.
	 */
	private AccountInfo accountInfo = null;

	private AlarmManager alarmManager;
	private PendingIntent pendingIntent;

	private SipCall currentCall = null;

	private CallReceiver screenReceiver;

	/**
	 * The surface from the last makeCall or answerCall; onMediaUpdated attaches the call's video
	 * to it.
	 */
	private SurfaceHolder surfaceHolder = null;

	public static DPSipService getInstance() {
		return instance;
	}

	/**
	 * Appends infile to the files directory path, which ends in a separator, so a null infile
	 * returns the directory itself and "rec" gives ".../files/rec". The resulting path is created
	 * as directories if missing, so a name passed here ends up as a directory.
	 */
	public static String getFilePath(String infile) {

		String filePath = instance.getFilesDir().getAbsolutePath() + File.separator;

		PjLog.println("file path: " + filePath);

		if (infile != null) {
			filePath += infile;
		}

		File f = new File(filePath);
		PjLog.println("get file path " + filePath + ", f.path= " + f.getAbsolutePath() + ", f.name=" + f.getName());

		if (!f.exists()) {
			f.mkdirs();
		}

		return filePath;
	}

	/**
	 * Points the current call's video window at the surface, or at null when the surface is gone.
	 * It does nothing when there is no call or the call has no video window yet, and errors from
	 * the window are swallowed.
	 */
	void updateVideoWindow(final SurfaceHolder surface) {
		if (currentCall != null && currentCall.videoWindow != null) {
			VideoWindowHandle vwh = new VideoWindowHandle();
			CallVidSetStreamParam vidParam = null;

			if (surface == null) {
				vwh.getHandle().setWindow(null);
			} else {
				vwh.getHandle().setWindow(surface.getSurface());
				vidParam = new CallVidSetStreamParam();
				vidParam.setDir(pjmedia_dir.d);
			}

			try {
				currentCall.videoWindow.setWindow(vwh);

			} catch (Exception e) {
			}
		}
	}

	private SurfaceHolder.Callback surfaceCallback = null;

	/**
	 * Returns -3 when there is no account and -1 if the account is found null before the buddy is
	 * added. Otherwise it returns 0, even when sending throws. The recipient URI uses the same
	 * welvorix prefix and server address that calls use.
	 */
	public final int sendMessage(String message, String userId) {
		int result = 0;
		if (account == null) {
			result = -3;
		} else {
			try {
				// Registers the calling thread with the library so the library calls below can be
				// made from it; a failure is only logged.
				SipController.endpoint.libRegisterThread("thread1");
			} catch (Exception e) {
				PjLog.println("发送消息异常 " + e.toString());
				e.printStackTrace();
			}
			try {
				if (this.accountInfo == null) {
					this.accountInfo = account.getInfo();
				}
			} catch (Exception e) {
				PjLog.log(4, e.toString());
				e.printStackTrace();
			}
			// Both branches add a new buddy for userId; when a buddy already exists, the account's
			// buddies are refreshed first.
			if (this.buddy != null) {
				for (int i = 0; i < account.buddies.size(); i++) {
					account.updateBuddy(i);
				}
				BuddyConfig config = new BuddyConfig();
				config.setUri("sip:welvorix" + userId + "@" + MyFunction.serverAddress);
				if (account == null) {
					PjLog.println("not connect to server");
					return -1;
				} else {
					this.buddy = account.addBuddy(config);
				}
			} else {
				BuddyConfig config = new BuddyConfig();
				config.setUri("sip:welvorix"+userId+"@"+ MyFunction.serverAddress);
				if (account == null) {
					PjLog.println("not connect to server");
					return -1;
				} else {
					this.buddy = account.addBuddy(config);
				}
			}

			SendInstantMessageParam param = new SendInstantMessageParam();
			param.setContent(message);
			try {
				PjLog.log(4,"---------------Now time " + new Date().getTime());
				this.buddy.sendInstantMessage(param);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public final SurfaceHolder.Callback getSurfaceCallback() {
		return surfaceCallback;
	}

	@Override
	public final void onMediaUpdated() {
		PjLog.println("servicecall media state change notifyCallMediaState");

		this.updateVideoWindow(surfaceHolder);
	}

	/**
	 * With no current call or audio media, the NullPointerException is thrown inside the try, then
	 * caught and logged.
	 */
	public final void setMicVolume(int volume) {
		try {
			this.currentCall.audioMedia.adjustTxLevel(volume);
			PjLog.println("设置麦克风： " + volume);
		} catch (Exception e) {
			PjLog.println(e.toString());
			e.printStackTrace();
		}
	}

	public final void answerCall(SurfaceHolder surface, boolean video) {
		// The surface is stored even when no call is pending; the answer then carries one audio
		// stream and one video stream only if video is true.
		this.surfaceHolder = surface;

		if (this.currentCall != null) {
			CallOpParam prm = new CallOpParam(true);
			CallSetting opt = prm.getOpt();
			opt.setAudioCount(1);
			opt.setVideoCount((video == true ? 1 : 0));
			prm.setStatusCode(pjsip_status_code.f);
			try {
				currentCall.answer(prm);
			} catch (Exception e) {
				PjLog.log(4, "exception " + e.toString());
			}
		}

	}

	@Override
	public final void onCallCreated(SipCall call) {
		
		PjLog.println("servicecall media state change notifyIncomingCall");
		PjLog.println("currentCall " + this.currentCall + ", call=" + call);

		if (this.currentCall != null) {
			PjLog.println("hangup old call!!!");
			CallOpParam prm = new CallOpParam();
			prm.setStatusCode(pjsip_status_code.K);
			try {
				call.hangup(prm);
			} catch (Exception e) {
			}
			call.delete();
		} else {
			this.currentCall = call;

			CallOpParam prm = new CallOpParam();
			prm.setStatusCode(pjsip_status_code.b);
			try {
				call.answer(prm);
			} catch (Exception e) {
			}
			CallInfo ci = null;

			try {
				ci = this.currentCall.getInfo();
			} catch (Exception e) {
				PjLog.println(e.toString());
				return;
			}

			// the remote account is the user part between "sip:" and "@"
			int itmp1= ci.getRemoteUri().indexOf(":");	
			int itmp2 = ci.getRemoteUri().indexOf("@");
			String account = null;
			// Both indexes must be positive, so a URI without "@" leaves account null and the
			// listener is not told.
			if(itmp1>0&&itmp2>0){
				account = ci.getRemoteUri().substring(itmp1+1, itmp2);
			}
			PjLog.println("account"+account);

			if (account != null) {
				// Only names longer than 7 characters are stripped, so removing the 8-character
				// prefix never runs past the end; for example, "welvorix1001" becomes "1001".
				if (account.length() > 7) {
					if (CallEventManager.getInstance().getListener() != null) {
						// drop the "welvorix" prefix of the account name
						account = account.substring("welvorix".length());
						CallEventManager.getInstance().getListener().IncomingCall(account);
					}
				}
			}
		}
		
	}

	/**
	 * Lets the first 401 or 407 reply pass without an offline broadcast; it is cleared by the
	 * first status received, whether success or not.
	 */
	private boolean firstRegistration = true;
	/**
	 * Built while the service is constructed on the main thread, so the AccountRegisterTask posted
	 * to it runs there.
	 */
	Handler mHandler = new Handler();

	@Override
	public final void onRegistrationError(pjsip_status_code status, String reason, int expires_sec) {
		if (!notReady) {
			if (expires_sec != 0) {
				try {

					if (status.swigValue() / 100 == 2) {

						if (firstRegistration) {
							firstRegistration = false;
						}

						Log.i("aa", "====>sendBroadcast PJSUA_ACTION_ONLINE_SIP");
						Intent intent = new Intent("com.welvorix.online.pjsua2");
						sendBroadcast(intent);
					} else {
						if ((status.swigValue() == 401 || status.swigValue() == 407) && firstRegistration) {
							PjLog.println("waiting next code " + status.swigValue());
							firstRegistration = false;
							return;
						}
						Intent intent = new Intent("com.welvorix.offline.pjsua2.noInternet");
						intent.putExtra("reason", reason);
						sendBroadcast(intent);
					}

				} catch (Exception e) {
					PjLog.println("setregisteration false " + e.toString());
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * True until ServiceInitTask finishes engine setup, and set again at the start of onDestroy;
	 * while it is set, connectAndRegister and onRegistrationError do nothing.
	 */
	boolean notReady = true;

	/**
	 * Returns true once the connect task is started, not when registration succeeds; the outcome
	 * arrives later as an online or offline broadcast. A null user or network type 0 returns
	 * false.
	 */
	public final boolean connectAndRegister(String user) {
		if (notReady) {
			return false;
		}

		PjLog.println("user " + user);

		if (user == null || NetworkHelper.getNetworkType(this) == 0) {
			return false;
		}

		new Thread(new ServerConnectTask(this, user)).start();

		return true;
	}

	/**
	 * 呼叫接口 返回是否呼叫成功
	 */
	public final boolean makeCall(String account, SurfaceHolder surface) {
		boolean success = true;

		surfaceHolder = surface;

		// The call is created on the current account with id -1. If placing it throws, the native
		// call is deleted and false is returned; otherwise it becomes the current call.
		SipCall call = new SipCall(this.account, -1);
		CallOpParam prm = new CallOpParam(true);
		try {
			call.makeCall("sip:welvorix" + account + "@" + MyFunction.serverAddress, prm);

		} catch (Exception e) {
			call.delete();
			success = false;
			return success;
		}
		this.currentCall = call;
		PjLog.log(4, "callout call vidWin=" + call.videoWindow);

		return success;
	}

	/**
	 * Registration is turned on only after account info has been read; if getInfo fails, the
	 * cached info stays null and nothing is enabled.
	 */
	public final void enableRegistration() {
		if (this.account != null && this.accountInfo == null) {
			try {
				this.accountInfo = this.account.getInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (this.account != null && this.accountInfo != null) {
			try {
				this.account.setRegistration(true);
			} catch (Exception e) {
				PjLog.println(e.toString());
				e.printStackTrace();
			}
		}

	}

	@Override
	public final void onCallStateChanged(SipCall call) {
		PjLog.println("servicecall media state change notifyIncomingCall");
		if (this.currentCall == null || call.getId() != currentCall.getId()) {
			return;
		}

		CallInfo ci = null;
		try {
			ci = call.getInfo();
		} catch (Exception e) {
		}

		// If reading info from the passed object failed, it is read again through currentCall,
		// which has the same id.
		if (ci == null) {
			try {
				ci = this.currentCall.getInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (ci == null) {
			PjLog.println("current call info is null!!");
			return;
		}

		if (ci.getState().swigValue() < pjsip_inv_state.f.swigValue()) {
			if (ci.getRole() == pjsip_role_e.b) {
				PjLog.println("new callin!! " + ci.getRemoteContact() + ",,, " + ci.getRemoteUri());
				return;
			} else {
				PjLog.println("talking state " + ci.getStateText());
				if (CallEventManager.getInstance().getListener() != null) {
					CallEventManager.getInstance().getListener().callingstate(ci.getStateText());
				}
			}
		} else if (ci.getState().swigValue() >= pjsip_inv_state.f.swigValue()) {
			PjLog.println("ci.getState().swigValue() >=pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue");
			if (ci.getState() == pjsip_inv_state.f) {
				PjLog.println("start talking ");

				if (CallEventManager.getInstance().getListener() != null) {
					CallEventManager.getInstance().getListener().callingStart();
				}
			} else if (ci.getState() == pjsip_inv_state.g) {
				PjLog.println("state : " + ci.getStateText() + ", reason:" + ci.getLastReason());

				if (CallEventManager.getInstance().getListener() != null) {
					CallEventManager.getInstance().getListener().callingEnd(ci.getLastReason());
				}

				this.currentCall = null;
			}

		}

	}

	@Override
	public void onCreate() {
		PjLog.println("start pjsip service");

		instance = this;
		this.screenReceiver = new CallReceiver(this);
		this.screenReceiver.addFilterAction(Intent.ACTION_SCREEN_ON);
		this.screenReceiver.addFilterAction(Intent.ACTION_SCREEN_OFF);
		this.screenReceiver.addFilterAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(this.screenReceiver, this.screenReceiver.getFilter());

		// Cancelling before setRepeating leaves a single repeating alarm for this PendingIntent
		// when onCreate runs again.
		if (pendingIntent == null) {
			pendingIntent = PendingIntent.getService(this, 0, new Intent("com.action.ticker"), 0);
		}
		if (alarmManager == null) {
			alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		}
		alarmManager.cancel(pendingIntent);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 120 * 1000, pendingIntent);

		Handler handler = new Handler();
		// The engine is built later by ServiceInitTask, so notReady stays true for about a second
		// and early connect requests are refused.
		handler.postDelayed(new ServiceInitTask(this), 1000);
		surfaceCallback = new SurfaceCallback(this);

		super.onCreate();
	}

	@Override
	public void onDestroy() {

		// Setting notReady first makes registration events that arrive during teardown be ignored.
		this.notReady = true;
		this.instance = null;

		if (sipEngine.accounts != null) {
			// Accounts are removed from last to first so that removing entries does not shift the
			// ones not yet visited.
			for (int i = sipEngine.accounts.size() - 1; i >= 0; i--) {
				sipEngine.removeAccount(sipEngine.accounts.get(i));
			}

		}

		if (this.screenReceiver != null) {
			unregisterReceiver(this.screenReceiver);
		}

		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}

		if (pendingIntent == null) {
			pendingIntent = PendingIntent.getService(this, 0, new Intent("com.action.ticker"), 0);
		}
		if (alarmManager == null) {
			alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		}
		alarmManager.cancel(pendingIntent);

		sipEngine.shutdown();

		Intent intent = new Intent("com.action.welvorix.stopService");
		sendBroadcast(intent);
		PjLog.println("Service destroyed");
		super.onDestroy();
	}

	/**
	 * Returns true when unregistration was requested without an exception, not when the server
	 * confirmed it.
	 */
	public final boolean logout() {
		boolean success = false;
		if (this.account != null) {
			try {
				this.account.setRegistration(false);
				success = true;
			} catch (Exception e) {
				PjLog.log(4, e.toString());
			}
		}
		return success;
	}

	@Override
	public void onReceive(Intent intent) {
		PjLog.println("myservice receive intent " + intent.getAction());
		if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
			if (wakeLock == null) {
				wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(536870913, "PostLocationService");
				if (wakeLock != null)
					wakeLock.acquire();
			}
		} else if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
			if (wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			}

		}
	}

	/**
	 * Ends every call through the endpoint, not only the current one; currentCall is cleared
	 * afterwards by onCallStateChanged when the call reaches state g.
	 */
	public final void hangup() {
		if (this.currentCall != null) {
			CallOpParam prm = new CallOpParam();
			prm.setStatusCode(pjsip_status_code.aa);

			try {
				if (this.sipEngine != null) {
					PjLog.println("hangup call");
					SipController.endpoint.hangupAllCalls();
				}
			} catch (Exception e) {
				PjLog.log(4, e.toString());
			}

		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// The system does not recreate the service after killing it.
		return START_NOT_STICKY;
	}

}
