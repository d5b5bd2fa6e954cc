/*
 * Keeps one shared list of activities so that one of them can finish all the others, or all of
 * them; the base activities add themselves in onCreate.
 */
package com.meltenex.warmhome.common.module;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityTask {
	
	public static ActivityTask task = new ActivityTask();
	public List<Activity> taskActivity = new ArrayList<Activity>();
	
	public static ActivityTask getInstance(){
		return task;
	}
	
	public void addTask(Activity activity){
		taskActivity.add(activity);
	}
	
	public void removeTask(Activity activity){
		taskActivity.remove(activity);
	}
	
	public void removeOthersTask(Activity activity){
		// Counts down from the end because finish() in the base activities removes the entry,
		// which shifts only later indices.
		for (int i = taskActivity.size(); i > 0; i--) {
			if (!activity.equals(taskActivity.get(i - 1))) {
				taskActivity.get(i - 1).finish();
			}
		}
	}
	
	public void removeAllTask(){
		for(int i=taskActivity.size();i>0;i--){
			taskActivity.get(i-1).finish();
		}
	}
}
