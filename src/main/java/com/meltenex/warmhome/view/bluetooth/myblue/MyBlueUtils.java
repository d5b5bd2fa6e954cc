/*
 * Two static helpers for the Bluetooth door-open flow. One broadcasts an open result under the
 * BlueToothService.TAG action; the other records how long the failing stage took. totalTime reads
 * the failure code from the shared OpenDoor4BlueToothMain.blueOpenDoorData and the start times
 * kept in SaveBlueToothData, so each start time must be set when its stage begins.
 */
package com.meltenex.warmhome.view.bluetooth.myblue;

import android.content.Context;
import android.content.Intent;

import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.view.bluetooth.OpenDoor4BlueToothMain;
import com.meltenex.warmhome.view.bluetooth.SaveBlueToothData;

import java.util.Date;

public class MyBlueUtils {

	/**
	 * 发送蓝牙开门结果
	 * @param context
	 * @param result 结果 0-成功 1-失败
	 * @param openFailInformation 更细化的信息
	 * @param openFail 更细化的信息Index
	 * @param position
	 */
	public static void sendBroadcast4OpenResult(Context context,int result,String openFailInformation,String openFail,int position) {
		// The Intent names no component, only the action, so every receiver registered for
		// BlueToothService.TAG gets it.
		Intent it = new Intent();
		it.putExtra("result", result);
		
		// Each optional extra is added only when non-empty, so receivers must handle it being
		// absent.
		if(!WarmhomeUtils.isEmpty(openFail))
			it.putExtra("openFail", openFail);
		
		if(!WarmhomeUtils.isEmpty(openFailInformation))
			it.putExtra("openFailInformation", openFailInformation);
		
		if(!WarmhomeUtils.isEmpty(position))
			it.putExtra("position", position);
		it.setAction(BlueToothService.TAG);
		context.sendBroadcast(it);
	}
	
	public static void totalTime(){
		// Nothing happens when no open attempt data exists.
		if(OpenDoor4BlueToothMain.blueOpenDoorData != null){
			String openFail = OpenDoor4BlueToothMain.blueOpenDoorData.getOpenFail();
			if(!WarmhomeUtils.isEmpty(openFail)){
				// Each failure code picks the stage whose elapsed time is stored. "04" is connect,
				// "05" is service discovery, "06" is getting the signature and "07" is sending the
				// open command; other codes store nothing. For example, a connect started at 1000
				// ms and failing at 3500 ms stores 2500.
				if(openFail.equals("04")){
					OpenDoor4BlueToothMain.blueOpenDoorData.setConnectTime(new Date().getTime() - SaveBlueToothData.bt_connect_starttime);
				}else if(openFail.equals("05")){
					OpenDoor4BlueToothMain.blueOpenDoorData.setServiceTime(new Date().getTime() - SaveBlueToothData.bt_getservices_starttime);
				}else if(openFail.equals("06")){
					OpenDoor4BlueToothMain.blueOpenDoorData.setGetSignatureTime(new Date().getTime() - SaveBlueToothData.bt_getctx_starttime);
				}else if(openFail.equals("07")){
					OpenDoor4BlueToothMain.blueOpenDoorData.setOpenDoorTime(new Date().getTime() - SaveBlueToothData.bt_setcmd_starttime);
				}
			}
		}
		
	}
}
