/*
 * Keeps a shared list of Dialog references behind one static instance; removing entries only drops
 * references and never dismisses a dialog.
 */
package com.meltenex.warmhome.view.home;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

public class DialogTask {
	public static DialogTask task = new DialogTask();
	public List<Dialog> dialogs = new ArrayList<Dialog>();
	
	public static DialogTask getInstance(){
		return task;
	}
	public void addTask(Dialog dialog){
		dialogs.add(dialog);
	}
	
	public void removeTask(Dialog dialog){
		dialogs.remove(dialog);
	}
	
	/**
	 * 移除与传入参数不相同的task
	 * @param dialog
	 */
	public void removeOthersTask(Dialog dialog){
		int size = dialogs.size();
		// Walks backwards so each removal leaves unvisited indexes unchanged; entries equal to the
		// kept dialog all survive.
		for(int i = size;i>0;i--){
			if(!dialog.equals(dialogs.get(i-1))){
				dialogs.remove(i-1);
			}
		}
	}
	
	/**
	 * 移除所有弹出框
	 */
	public void removeAllTask(){
		int size = dialogs.size();
		if(size>0){
			dialogs.clear();
		}
	}
}
