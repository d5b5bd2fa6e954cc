/*
 * Network helpers: they classify the active connection, parse a server address and probe it with a
 * TCP connect, and send a SIP text message through the service once SipClient's throttle and login
 * checks pass. The static methods need no SipClient; only sendMessage uses the client held by the
 * instance.
 */
package com.welvorix.dpsiplib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welvorix.dpsiplib.service.DPSipService;
import com.welvorix.dpsiplib.utils.ServerAddress;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public  final class NetworkHelper {
	 public static final int NETTYPE_WIFI = 2;
	 public static final int NETTYPE_CMWAP = 1;
	 public static final int NETTYPE_NON = 0;
	private SipClient sipClient;
	
	NetworkHelper(SipClient sipClient){
		this.sipClient =sipClient;
	}
	/**
	 * Mobile is checked before Wi-Fi, so a device with both returns NETTYPE_CMWAP; a connecting
	 * link counts as up, and anything else gives NETTYPE_NON.
	 */
	public static int getNetworkType(Context context) {
		int   netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (networkInfo!=null) {
			NetworkInfo.State state = networkInfo.getState();
			if(state==NetworkInfo.State.CONNECTED||state==NetworkInfo.State.CONNECTING){
				netType=NETTYPE_CMWAP;
				return netType;
			}
		}
		networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo!=null) {
			NetworkInfo.State state = networkInfo.getState();
			if(state==NetworkInfo.State.CONNECTED||state==NetworkInfo.State.CONNECTING){
				netType=NETTYPE_WIFI;
				return netType;
			}
		}
		return netType;
	}

   public static ServerAddress parseHostInfo(String address)
  {
   String str="([\\w]*://)?([^:|^/]+)(:([\\d]+))?[^\\s]*";

    Pattern localPattern = Pattern.compile(str);
    Matcher matcher = localPattern.matcher(address);
    ServerAddress address_info = new ServerAddress();
   if (matcher.find())
    {
     address_info.host = matcher.group(2);
      String str2 = matcher.group(4);
     if (str2 == null)
     str2 = "80";
     try
        {
         address_info.port = Integer.valueOf(Integer.parseInt(str2));
          // isReachable replaces host with the resolved IP; if resolution fails, the port is
          // already set but host and enabled keep their earlier values.
          address_info.enabled = isReachable(address_info);
       }
      catch (NumberFormatException localNumberFormatException)
        {
         localNumberFormatException.printStackTrace();
        }
     catch (UnknownHostException localUnknownHostException)
        {
         localUnknownHostException.printStackTrace();
       }
    }
   return address_info;
 }
   private static boolean isReachable(ServerAddress server_address) throws UnknownHostException {
	    boolean reachable =true;
	   InetAddress addr=InetAddress.getByName(server_address.host);
	    Socket socket= null;
	    server_address.host = addr.getHostAddress();
	    	try{
		     socket=new Socket(); 
		     SocketAddress socketAddress = new InetSocketAddress(addr,server_address.port);
		     // Blocks the calling thread for up to 3000 ms; any connect failure marks the server
		     // unreachable.
		     socket.connect(socketAddress, 3000);
	    }catch(IOException e) {
			e.printStackTrace();
			reachable=false;
		} finally {		
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	    return reachable;
	   }
	 public final boolean sendMessage(String target, String body) 
	 {
		 boolean b=true;
		    // AcquireOperationLock runs first and starts a new 2-second window even when the login
		    // or target check then fails; true only means the message was handed to the service.
		    if ((!sipClient.AcquireOperationLock()) || (!sipClient.hasStateFlag(SipClient.FLAG_STATE_LOGIN)) || (target == null))
			b=false;
		    else{
		    	DPSipService.getInstance().sendMessage(body, target);
		    	b= true;
		    }
		    return b;
		  }
}
