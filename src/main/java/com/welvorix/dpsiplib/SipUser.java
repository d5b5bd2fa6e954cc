/*
 * Wraps a SIP user name; the public constructor adds a two-digit prefix for known area names.
 */
package com.welvorix.dpsiplib;

public class SipUser {
	public static final int TYPE_PHONE = 0;
	public static final int TYPE_ACCESSCONTROL = 1;
	private String userName = null;
	SipUser(String name)
	{
		if(name==null){
			throw new NullPointerException("username is null");
		}
		userName = name;
	}
	public SipUser(String uiusername,String area,int usertype){
		
		if(uiusername==null){
			throw new NullPointerException("username is null");
		}
		// Unknown or null areas add no prefix; area "stlx" with "1001" gives "001001".
		String areaString="";
		if("stlx".equals(area))areaString="00";
		else if("hzllkj".equals(area))areaString="01";
		else if("qk600".equals(area))areaString="06";
		// Any usertype other than 0 or 1 leaves userName null.
		switch (usertype) {
		case 0:
		   userName = areaString+uiusername ;//用户名
		   break;
        case 1://用户名
        	 userName = areaString+uiusername;
        	    break;
		}
	}
	public String getRemoteUserName(){
		return userName;
	}

}
