/*
 * Singleton front end to the SIP service: it starts and stops DPSipService, logs in, places,
 * answers and ends calls, and sends control messages. App calls and callbacks from the service,
 * the broadcast receiver and the message helper all go through dispatchEvent, which updates a bit
 * set of state flags and forwards (category, event, detail) to the app's Handler. Login, logout,
 * relogin, callout and accept first pass a 2-second throttle, and every dispatched event resets
 * it. init_sip must run before the methods that read contextRef; callout or accept installs a
 * CallConfig, and it is removed when the call ends.
 */
package com.welvorix.dpsiplib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import com.welvorix.dpsiplib.callback.CallEventManager;
import com.welvorix.dpsiplib.callback.CallStateListener;
import com.welvorix.dpsiplib.message.DefaultMessageFactory;
import com.welvorix.dpsiplib.message.MessageHelper;
import com.welvorix.dpsiplib.message.MessageListener;
import com.welvorix.dpsiplib.message.SipMessage;
import com.welvorix.dpsiplib.receiver.CallReceiver;
import com.welvorix.dpsiplib.receiver.IntentListener;
import com.welvorix.dpsiplib.service.DPSipService;
import com.welvorix.dpsiplib.utils.MyFunction;
import com.welvorix.dpsiplib.utils.PjLog;
import com.welvorix.dpsiplib.utils.WakeLockHelper;

import java.io.File;
import java.lang.ref.WeakReference;

public class SipClient implements IntentListener ,CallStateListener ,MessageListener{
	 /**
	  * Categories, sent as Message.what by dispatchEvent; the 200x values below are the events
	  * sent as arg1.
	  */
	 public static final int FLAG_INIT_STATE = 1001;
	 public static final int FLAG_STATE_DEVICE = 1002;
	 public static final int FLAG_STATE_ACCOUNT = 1003;
	 public static final int FLAG_STATE_CALL = 1004;
	 public static final int FLAG_RECEIVE_CAPTURE = 1005;
	 public static final int FLAG_RESULT_UNLOCK = 1006;
	 public static final String INTENT_CALL_REMOTEUSER = "remote_user";
	 public static final String INTENT_CALL_VIDEOMODE = "video_mode";
	 public static final int ACCOUNT_LOGIN_FAIL = 2007;
	 public static final int ACCOUNT_LOGIN_START = 2005;
	 public static final int ACCOUNT_LOGIN_SUCCESS = 2006;
	 public static final int ACCOUNT_LOGOUT = 2008;
	 public static final int CALL_BUSY = 2012;
	 public static final int CALL_FINISH = 2013;
	 public static final int CALL_RING_CALLIN = 2010;
	 public static final int CALL_RING_CALLOUT = 2009;
	 public static final int CALL_START = 2011;
	 public static final int CALL_UNKNOW = 2014;
	 public static final int DEVICE_NO_CONNECTED = 2004;
	 public static final int INIT_FINISH = 2002;
	 public static final int INIT_START = 2001;
	 public static final int UNINIT_FINISH = 2003;
	 /**
	  * Single-bit masks combined in stateFlags; a call moves from RINGING (plus CALLOUT when
	  * outgoing) to INCALL, and BUSY or FINISH clears all three.
	  */
	 static final int FLAG_STATE_INIT = 1;
	 static final int FLAG_STATE_READY = 2;
	 static final int FLAG_STATE_LOGIN = 4;
	 static final int FLAG_STATE_RINGING = 8;
	 static final int FLAG_STATE_CALLOUT = 16;
	 static final int FLAG_STATE_INCALL = 32;
	 static final int FLAG_STATE_SPEAKER = 64;
	 static final int FLAG_STATE_MIC = 128;
	 static final int FLAG_STATE_VIDEO = 256;
	 private static SipClient instance = null;
	private final CallObserver callObserver;
	private SipUser loginUser;
	private SipUser incomingUser = null;
	private final MessageHelper messageMediator;
	private WeakReference contextRef = null;
	private final  NetworkHelper networkHelper;
	private Handler handler = null;
	private CallReceiver systemReceiver = null;
	private AudioManager audioManager=null;
	private int stateFlags;
	/**
	 * Time of the last operation that passed AcquireOperationLock; a value of 0 lets the next
	 * request through at once.
	 */
	private long lastOperationTime;
	
	/**
	 * Active call's settings; package-visible so that CallObserver reads it directly.
	 */
	CallConfig callConfig = null;
	
	 private SipClient(){
		loginUser = null;
		new WakeLockHelper();
		callObserver = new CallObserver(this);
		networkHelper = new NetworkHelper(this);
		messageMediator = new MessageHelper(networkHelper);
		stateFlags = 0;
		lastOperationTime = 0L;
		// Makes this client the listener for call-state callbacks.
		CallEventManager.getInstance().setCallStateListener(this);
		setMessageFactory(new DefaultMessageFactory());
		messageMediator.setListener(this);	
	}
	 private void dispatchEvent(int category, int event, Object detail)
	  {
	    // Every event clears the throttle, so after any result, such as a failed login, the app
	    // may retry immediately.
	    lastOperationTime = 0L;
	    switch (category)
	    {
	    default: 
	      break;
	    case FLAG_STATE_CALL:
	      switch (event)
	      {
	      case CALL_RING_CALLOUT:
	    	  setStateFlag(FLAG_STATE_CALLOUT, true);
	    	  setStateFlag(FLAG_STATE_RINGING, true);
	        break;
	      case CALL_RING_CALLIN:
	    	  setStateFlag(FLAG_STATE_RINGING, true);
	        break;
	      case CALL_START:
	    	  setStateFlag(FLAG_STATE_RINGING, false);
	    	  setStateFlag(FLAG_STATE_INCALL, true);
	        break;
	      case CALL_BUSY:
	      case CALL_FINISH:
	    	  setStateFlag(FLAG_STATE_CALLOUT, false);
	    	  setStateFlag(FLAG_STATE_RINGING, false);
	    	  setStateFlag(FLAG_STATE_INCALL, false);
	        break;
	      }
	      break;
	    case FLAG_STATE_ACCOUNT:
	    switch (event)
	      {
	      case ACCOUNT_LOGIN_START:
	      case ACCOUNT_LOGIN_FAIL:
	      case ACCOUNT_LOGOUT:
	    	  setStateFlag(FLAG_STATE_LOGIN, false);
	        break;
	      case ACCOUNT_LOGIN_SUCCESS:
	    	  setStateFlag(FLAG_STATE_LOGIN, true);
	        break;
	      }
	    	break;
	    case FLAG_INIT_STATE:
	      switch (event)
	      {
	      case INIT_START:
	    	  setStateFlag(FLAG_STATE_INIT, true);
	        break;
	      case INIT_FINISH:
	    	  setStateFlag(FLAG_STATE_READY, true);
	        break;
	      case UNINIT_FINISH:
	    	  setStateFlag(FLAG_STATE_READY, false);
	    	  setStateFlag(FLAG_STATE_INIT, false);
	        break;
	      }
	      break;
	        
	    }
	    
	    // Flags are updated even when no handler is set; only the notification is skipped.
	    if (handler == null) {
	      return;
	    }
	    Message localMessage = handler.obtainMessage();
	    localMessage.what = category;
	    localMessage.arg1 = event;
	    localMessage.obj = detail;
	    handler.sendMessage(localMessage);
	  }
	 final void setStateFlag(int mask, boolean on)
	  {
	    if (on)
	    {
	      stateFlags |= mask;
	      return;
	    }
	    // XOR with all ones equals ~mask; clearing LOGIN (4) from 6 leaves 2, which is READY.
	    stateFlags &= (0xFFFFFFFF ^ mask);
	  }
	 /**
	  * Moves the single CallObserver from the old config to the new one, so only the active config
	  * can notify; passing null detaches it.
	  */
	 private void setCallConfig(CallConfig config) {
		    if (config != null)
		    {
		      if (callConfig != null) {
		    	  callConfig.unregisterDataSetObserver(callObserver);
		      }
		      config.registerDataSetObserver(callObserver);
		    }
		    else if (callConfig != null) {
		    	callConfig.unregisterDataSetObserver(callObserver);
		    }
		    callConfig = config;
		  }
	 final boolean AcquireOperationLock() {
		    boolean	b=true;
		    long l = System.currentTimeMillis();
		    // Example: with the last pass at 10000 ms, a call at 11500 is refused (1500 ms later),
		    // and one at 12001 passes and becomes the new start.
		    if (l - lastOperationTime > 2000L) {
		      lastOperationTime = l;
		    } else{
		    	 PjLog.log(3, "requestOperationLock fail, wait after " + (l - lastOperationTime) + " millis.");
		    	 b=false;
		    }
		    return b;
		  }

		  boolean hasStateFlag(int mask)
		  {
			  boolean	b=true;
		    // True when any bit of mask is set; callers pass single flags.
		    if ((stateFlags & mask) <=0) 
		    	 b=false;
		    return b;
		  }

		  boolean setSpeakerphone(boolean on)
		  {
			  boolean	b=true;
		    PjLog.log(2, "setSpeakerphoneOn " + on);
		    Activity localActivity;
		    if (callConfig != null) {
		    	localActivity =callConfig.getActivity();
		    }
		    else {
		    	  localActivity = null;
		    }
		    // Without an activity from the active config, nothing changes and false is returned,
		    // so callers must adjust audio before they clear callConfig.
		    if (localActivity == null) {
		    	b=false;
		    }
		    else if (on) {
		    	if (audioManager == null) {
		        // AudioManager is fetched lazily, from the context saved by init_sip, the first
		        // time the speaker is turned on.
		        Context localContext = (Context)contextRef.get();
		        if (localContext == null) {
		        	return false;
		        }
		        audioManager = ((AudioManager)localContext.getSystemService(Context.AUDIO_SERVICE));
		      }
		    	audioManager.setSpeakerphoneOn(on);
		    }
		    else if (audioManager != null) {
		    	audioManager.setSpeakerphoneOn(on);
		    	audioManager.setRouting(0, 1, -1);
		      if (localActivity != null) {
		    	  localActivity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		      }
		      audioManager.setMode(AudioManager.MODE_IN_CALL);
		    }
		    return b;
		  }
	/**
	 * Created on first use; the constructor wires up the observer, network and message helpers.
	 */
	public static SipClient getInstance() {
		if (instance == null) {
			instance = new SipClient();
		}
		return instance;
	}

	//监听来电事件
	@Override
	public void IncomingCall(String userName) {
		PjLog.log(2, "IncomingCall call " + userName);
		// Kept until accept copies it into the config; getRemoteAccount reports it in the
		// meantime.
		incomingUser = new SipUser(userName);
		// Needs the contextRef set by init_sip.
		Context localContext=(Context)contextRef.get();
		if (localContext != null)
		   WakeLockHelper.acquireLocks(localContext);
		
		dispatchEvent(FLAG_STATE_CALL,CALL_RING_CALLIN,"new call in");
		
	}

	public boolean accept(CallConfig config) {
		boolean b=false;
	    if (AcquireOperationLock()) {
	        if (hasStateFlag(FLAG_STATE_LOGIN))
	          if ((hasStateFlag(FLAG_STATE_RINGING) && !hasStateFlag(FLAG_STATE_CALLOUT)) && !hasStateFlag(FLAG_STATE_INCALL))
	          {
	        	  config.mRemoteUser=incomingUser;
	        	  setCallConfig(config); 
	              incomingUser = null;
	              // The config must carry a surface view, because its holder is passed to the
	              // service together with the video switch.
	              DPSipService.getInstance().answerCall(callConfig.getSurfaceView().getHolder(),callConfig.isVideoOn);
	              b = true;
	          } 
	      }
		return b;
	}

	@Override
	public void callingEnd(String reason) {
		PjLog.log(2, "callingEnd reason " +reason);
	    // The speaker is reset while callConfig can still supply an activity; setSpeakerphone does
	    // nothing once callConfig is null.
	    setSpeakerphone(false);
	    setCallConfig(null);
	    incomingUser = null;

	    WakeLockHelper.release();
	    // The reason text decides between CALL_BUSY and CALL_FINISH; both clear the call flags.
	    if("Busy Here".equals(reason))
	    	dispatchEvent(FLAG_STATE_CALL, CALL_BUSY, reason);
	    else
	        dispatchEvent(FLAG_STATE_CALL, CALL_FINISH, reason);
		
	}

	@Override
	public void callingStart() {
		PjLog.log(2, "callingStart");
		// Requires the config installed by callout or accept; without a surface, the device
		// settings and flags are skipped, but CALL_START still fires.
		SurfaceView localSurfaceView=callConfig.getSurfaceView();
		if (localSurfaceView != null) {
			setSpeakerphone(callConfig.isSpeakerOn);
			// Seeding the flags from the config lets CallObserver later act only on real changes.
			setStateFlag(FLAG_STATE_SPEAKER, callConfig.isSpeakerOn);
			DPSipService.getInstance().setMicVolume(callConfig.isMicrophoneOn ? 1 : 0);
			setStateFlag(FLAG_STATE_MIC, callConfig.isMicrophoneOn);
	        setStateFlag(FLAG_STATE_VIDEO, callConfig.isVideoOn);
	        localSurfaceView.getHolder().addCallback(DPSipService.getInstance().getSurfaceCallback());
	        localSurfaceView.setRotation(0.0F);

		}
		dispatchEvent(FLAG_STATE_CALL, CALL_START, "start call");
	}

	@Override
	public void callingstate(String state) {
		PjLog.log(2, "callingstate " +state);
		// EARLY and CONNECTING are ignored; any other state goes out as CALL_UNKNOW, which changes
		// no flag but still reaches the handler.
		if("CALLING".equals(state)){
			dispatchEvent(FLAG_STATE_CALL, CALL_RING_CALLOUT, state);
		}else if("EARLY".equals(state)||"CONNECTING".equals(state)){
			
		}else {
			dispatchEvent(FLAG_STATE_CALL, CALL_UNKNOW, state);
		}
		
	}

	public boolean callout(CallConfig config){
		boolean	b =true;
		// Refused while ringing or in a call; config.mRemoteUser must be set.
		if (AcquireOperationLock() && hasStateFlag(FLAG_STATE_LOGIN) && !hasStateFlag(FLAG_STATE_RINGING) && !hasStateFlag(FLAG_STATE_INCALL)) {
			String uri = config.mRemoteUser.getRemoteUserName();
			// An empty name returns false after the throttle window has already started.
			if(uri==null||uri.length()==0)
		      {
		        b=false ;
		      }
			else
			{
				setCallConfig(config);
				// If the saved context is gone, the activity's application context replaces it.
				Context localContext = (Context)contextRef.get();
				if (localContext == null) {
				        localContext = callConfig.getActivity().getApplicationContext();
				        contextRef = new WeakReference(localContext);
			    }
				DPSipService.getInstance().makeCall(uri, callConfig.getSurfaceView().getHolder());
			    WakeLockHelper.acquireLocks(localContext);
			}
		}else b=false;
		return b;
	}

	public boolean close() {
		
		// Ends the whole app process, not just the SIP stack.
		Runtime.getRuntime().gc();
    	android.os.Process.killProcess(android.os.Process.myPid());
		return true;
	}

	public String getCaptureFilePath() {
		  return DPSipService.getFilePath("capture") + File.separator + "capture.jpg";
	}

	public Handler getHandler() {
		return handler;
	}

	public MessageHelper getMessageMediator() {
		return messageMediator;
	}

	public String getRemoteAccount() {
		String str = null;
		// A pending incoming caller takes precedence over the active config's remote user.
		if (incomingUser != null){
			str = incomingUser.getRemoteUserName();
		}
		else if ((callConfig != null) && (callConfig.mRemoteUser != null))
			str = callConfig.mRemoteUser.getRemoteUserName();
		return str;
	}

	public boolean hangup() {
	    boolean	b=true;
		// Not throttled; needs login and either a ring or an active call. The flags are cleared
		// only by a later CALL_BUSY or CALL_FINISH event.
		if ((!hasStateFlag(FLAG_STATE_LOGIN)) || (!hasStateFlag(FLAG_STATE_RINGING) && !hasStateFlag(FLAG_STATE_INCALL)) ){ 
			b=false;
		}else {
			setSpeakerphone(false);
			setCallConfig(null);
			DPSipService.getInstance().hangup();
			
		}
		return b;
	}

	public boolean init_sip(Context context,String address) {
		  boolean	b=true;
		  Context localContext = context.getApplicationContext(); 
		  // contextRef is replaced even when init is then refused.
		  contextRef = new WeakReference(localContext);
		  // A second init is refused while INIT is set; UNINIT_FINISH clears it.
		  if ((localContext == null) || (hasStateFlag(FLAG_STATE_INIT))){ 
		        b=false;
		      }
		  else {
		    // If the service already exists, nothing is started and true is returned without
		    // INIT_START.
		    if (DPSipService.getInstance() == null)
		    {
		    	MyFunction.serverAddress = address;
		      systemReceiver = new CallReceiver(this);
		      systemReceiver.addFilterAction("android.intent.action.SCREEN_ON");
		      systemReceiver.addFilterAction("android.intent.action.SCREEN_OFF");
		      systemReceiver.addFilterAction("android.intent.action.USER_PRESENT");
		      systemReceiver.addFilterAction("android.net.conn.CONNECTIVITY_CHANGE");
		      // READY is set later, by the startService broadcast handled in onReceive, not here.
		      localContext.registerReceiver(systemReceiver, systemReceiver.getFilter());
		      Intent localIntent = new Intent();
		      localIntent = localIntent.setAction("android.intent.action.MAIN");
		      localIntent = localIntent.setClass(localContext, DPSipService.class);
		      localContext.startService(localIntent);
		      dispatchEvent(FLAG_INIT_STATE, INIT_START, "start init");
		    }
		  } 
		  return b;
	}

	public boolean isLogin() {
		return hasStateFlag(FLAG_STATE_LOGIN);
	}

	public boolean isOnCall() {
		return hasStateFlag(FLAG_STATE_INCALL);
	}

	public boolean isOnRing() {
		return hasStateFlag(FLAG_STATE_RINGING);
	}

	public boolean isReady() {
		// A service that has gone away is reported as UNINIT_FINISH, which clears READY and INIT
		// so that init_sip can run again.
		if (DPSipService.getInstance() == null)
			dispatchEvent(FLAG_INIT_STATE, UNINIT_FINISH, "service killed");
		return hasStateFlag(FLAG_STATE_READY);
	}

	public boolean login(SipUser login_user) {
		boolean	b=true;
		// A null user is rejected before the throttle is touched.
		if(login_user==null)return false;
		if(!AcquireOperationLock())return false;
		Context localContext = (Context)contextRef.get();
		if (localContext == null) {
			dispatchEvent(FLAG_STATE_ACCOUNT, ACCOUNT_LOGIN_FAIL, "no context");
			return false;
		}else if (DPSipService.getInstance() == null) {
			dispatchEvent(FLAG_STATE_ACCOUNT, ACCOUNT_LOGIN_FAIL, "no service");
			return false;
		}else if (NetworkHelper.getNetworkType(localContext) == 0) {
			dispatchEvent(FLAG_STATE_ACCOUNT, ACCOUNT_LOGIN_FAIL, "no connected");
		    dispatchEvent(FLAG_STATE_DEVICE, DEVICE_NO_CONNECTED, "");
		    b = false;	
		}else {
			if (hasStateFlag(FLAG_STATE_LOGIN)){
			        b=true;
			}else {
			 // LOGIN_START clears LOGIN; the result arrives later as an online or noInternet
			 // broadcast, so true only means that registration began.
			 dispatchEvent(FLAG_STATE_ACCOUNT, ACCOUNT_LOGIN_START, "method start login");
		     loginUser = login_user;
		     DPSipService.getInstance().connectAndRegister(login_user.getRemoteUserName());
			}
		}
		
		return b;
	}

	public boolean logout() {
		boolean	b=false;
		if ((AcquireOperationLock()) && (hasStateFlag(FLAG_STATE_LOGIN)) && DPSipService.getInstance() != null){
			// The remembered user is dropped before the service answers; LOGIN is cleared only if
			// the service reports success.
			loginUser = null;		   
            b = DPSipService.getInstance().logout();
            if (b)
            	dispatchEvent(FLAG_STATE_ACCOUNT, ACCOUNT_LOGOUT, "method logout");

		    }
		
		return b;
	}

	public void onInstantMessage(String account,String message) {
		// The account argument is not used; only the text goes to MessageHelper.
		messageMediator.dispatchMessage(message);
		
	}

	@Override
	public void onReceive(Intent intent) {
		String str = intent.getAction();
	    PjLog.log(2, "SipClient receive action " + str);
	    // Service, registration and door broadcasts map to events; screen and user-present actions
	    // are received but ignored.
	    if ("com.action.welvorix.startService".equals(str))
	    {
	      dispatchEvent(FLAG_INIT_STATE, INIT_FINISH, "init finish");
	    } else if ("com.action.welvorix.stopService".equals(intent.getAction()))
	      {
	    	dispatchEvent(FLAG_INIT_STATE, UNINIT_FINISH, "uninit finish");
	      }else if ("com.welvorix.offline.pjsua2.noInternet".equals(str))
	      {
	    	  dispatchEvent(FLAG_STATE_ACCOUNT, ACCOUNT_LOGIN_FAIL, intent.getStringExtra("reason"));
	      } else if ("com.welvorix.online.pjsua2".equals(str))
	      {
	    	  dispatchEvent(FLAG_STATE_ACCOUNT, ACCOUNT_LOGIN_SUCCESS, "");
	      }else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(str)) {
	    	  // When connectivity returns, relogin is tried; it does nothing unless a user is
	    	  // logged in or remembered.
	    	  if (NetworkHelper.getNetworkType((Context)contextRef.get())!=0)
	    	  {
	           boolean bool = relogin();
	           PjLog.println("receive CONNECTIVITY_ACTION, start relogin " + bool + " state " +NetworkHelper.getNetworkType((Context)contextRef.get()));
	    	  }
	      }else if ("com.welvorix.receive.capture".equals(str))
	      {
	    	PjLog.log(2, "sendMessage, handler " + handler);
	        if (handler != null)
		    {
	          // Sent directly, not through dispatchEvent, so no flag changes and the throttle is
	          // not reset.
	          handler.sendEmptyMessage(FLAG_RECEIVE_CAPTURE);
	          
	        }
	      }else if ("com.action.welvorix.opendoor.success".equals(str))
	      {
	    	  dispatchEvent(FLAG_RESULT_UNLOCK, 1, "door open");
	      }else if ("com.action.welvorix.opendoor.fail".equals(str))
	      {
	    	  dispatchEvent(FLAG_RESULT_UNLOCK, 0, "unlock fail");
	      }else if ("android.intent.action.USER_PRESENT".equals(intent.getAction()))
	      {
	      
	      }else if ("android.intent.action.SCREEN_ON".equals(intent.getAction()))
	      {
	       
	      }else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction()))
	      {
	       
	      }else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()))
	      {
	       
	        
	      }
		
	}

	@Override
	public void onSipMessageReceived(MessageHelper.Result messageResult) {
		int	i;
		int	result;
		if(messageResult==null){
			PjLog.log(2, "onSipMessageReceived Result==null");
		}
		else{
			// The SipMessage's flag becomes the category, for example FLAG_RESULT_UNLOCK (1006)
			// for an unlock message, with arg1 set to 1 on success and 0 otherwise; a missing
			// message gives -1, which only reaches the handler.
			i=(messageResult.sipMessage == null)? -1: messageResult.sipMessage.flag ;
			result = (messageResult.resultCode ==MessageHelper.Result.RESULT_SUCCESS)? 1:0;
			 dispatchEvent(i, result, messageResult.obj);
		}
		
	}
	public boolean relogin() {
		boolean b;
		// Proceeds if the user is logged in or is still remembered from login.
		if ((!hasStateFlag(FLAG_STATE_LOGIN)) && (loginUser == null)) {
			b=false;
		}
		else if(!AcquireOperationLock()) {
			b=false;
		}
		else {
			Context localContext = (Context)contextRef.get();
			if (localContext == null)
			{
				dispatchEvent(FLAG_STATE_ACCOUNT, ACCOUNT_LOGIN_FAIL, "no context");
				b = false;
			}
			else if (DPSipService.getInstance() == null)
			{
				dispatchEvent(FLAG_STATE_ACCOUNT, ACCOUNT_LOGIN_FAIL, "no service");
				b = false;
			}else if (NetworkHelper.getNetworkType(localContext) == NetworkHelper.NETTYPE_NON) {
				dispatchEvent(FLAG_STATE_ACCOUNT, ACCOUNT_LOGIN_FAIL, "no connected");
				dispatchEvent(FLAG_STATE_DEVICE, DEVICE_NO_CONNECTED, "");
				b = false;
			}else {
					dispatchEvent(FLAG_STATE_ACCOUNT, ACCOUNT_LOGIN_START, "method start relogin");
					// Uses enableRegistration rather than connectAndRegister, so no user name is
					// passed again.
					DPSipService.getInstance().enableRegistration();
					b = true;
			}
		}

		return b;
	}

	public boolean requestCapture(String address) {
		boolean bool;
	    // Allowed only while ringing or in a call; unlock has no such check and no throttle.
	    if ((hasStateFlag(FLAG_STATE_RINGING)) || (hasStateFlag(FLAG_STATE_INCALL)))
	    {
	      SipMessage localSipMessage = new SipMessage(FLAG_RECEIVE_CAPTURE, "msg_capture");
	      bool = messageMediator.sendMessage(address, localSipMessage);
	    }
	    else {
	      bool = false;
	    }
	    return bool;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Replaces how MessageHelper builds and sends messages; the constructor installs
	 * DefaultMessageFactory.
	 */
	public void setMessageFactory(MessageFactoryImpl factory) {
		messageMediator.setMessageFactory(factory);
	}

	public boolean uninit_sip() {
	    boolean	bool=true;
	    // Always returns true; the flags are cleared later by an UNINIT_FINISH event, not here.
	    Context localContext = contextRef == null ? null : (Context)contextRef.get();
	    if (localContext != null)
	    {
	      if (systemReceiver != null)
	      {
			  localContext.unregisterReceiver(systemReceiver);
	        systemReceiver = null;
	      }
	      if (DPSipService.getInstance() != null)
	      {
	        Intent	intent = new Intent();
	        intent = intent.setAction("android.intent.action.MAIN");
	        intent = intent.setClass(localContext, DPSipService.class);
	        localContext.stopService(intent);
	      }
	    }
	    return bool;
	}

	public boolean unlock(String address) {
		// The FLAG_RESULT_UNLOCK flag lets onSipMessageReceived report the result under that
		// category.
		SipMessage localSipMessage = new SipMessage(FLAG_RESULT_UNLOCK, "msg_unlock");
	    return messageMediator.sendMessage(address, localSipMessage);
	}
}
