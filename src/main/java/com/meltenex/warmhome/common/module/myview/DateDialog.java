/*
 * Month calendar dialog. The days list is the only model for the grid: seven negative entries for
 * the weekday headers, zeros for blank cells before the 1st, then the day numbers. showMonth
 * rebuilds that list for month and notifies DayAdapter. The arrow buttons move month by one and
 * rebuild it. Tapping a positive cell reports the date as yyyy-MM-dd to the listener and then
 * dismisses the dialog.
 */
package com.meltenex.warmhome.common.module.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.meltenex.warmhome.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框（layout_dialog_choosedate）：按月显示日历，左右切换月份，
 * 点击某天回调 "yyyy-MM-dd" 并关闭。
 */
public class DateDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context context;
	private TextView calendarCenter;
	// 当前显示月份的1号
	private Calendar month;
	// 日历格子：前7个是星期，之后0为空白，其余为日期
	private ArrayList<Integer> days = new ArrayList<Integer>();
	private String[] weekdays;
	private DayAdapter dayAdapter;
	private ReturnOnItemClickListener returnOnItemClickListener;

	public DateDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.layout_dialog_choosedate);
		calendarCenter = (TextView) findViewById(R.id.calendarCenter);
		findViewById(R.id.calendarLeft).setOnClickListener(this);
		findViewById(R.id.calendarRight).setOnClickListener(this);
		GridView calendar = (GridView) findViewById(R.id.calendar);
		calendar.setNumColumns(7);
		dayAdapter = new DayAdapter();
		calendar.setAdapter(dayAdapter);
		calendar.setOnItemClickListener(this);
		// The short weekday names are indexed from Calendar.SUNDAY (1) to Calendar.SATURDAY (7),
		// which is why DayAdapter turns header codes back into that range.
		weekdays = new DateFormatSymbols().getShortWeekdays();
		month = Calendar.getInstance();
		// Keeping month on day 1 makes DAY_OF_WEEK in showMonth give the weekday of the 1st, and
		// adding or subtracting months never shifts the day.
		month.set(Calendar.DAY_OF_MONTH, 1);
		showMonth();
	}

	private void showMonth() {
		calendarCenter.setText(String.format(Locale.US, "%d-%02d", month.get(Calendar.YEAR),
				month.get(Calendar.MONTH) + 1));
		days.clear();
		for (int i = 0; i < 7; i++) {
			// Adds the header codes -1 to -7, Sunday first, to match the seven grid columns.
			days.add(-(i + 1));
		}
		// 1号之前的空白（星期日为第一列）
		for (int i = Calendar.SUNDAY; i < month.get(Calendar.DAY_OF_WEEK); i++) {
			// Runs DAY_OF_WEEK minus SUNDAY times; for example, a month whose 1st falls on a
			// Wednesday (4) gets three blanks, for Sunday to Tuesday.
			days.add(0);
		}
		// getActualMaximum gives the real length of this month, such as 28 or 29 for February
		// depending on the year.
		int maxDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int day = 1; day <= maxDay; day++) {
			days.add(day);
		}
		// The adapter reads days directly, so notifying after the rebuild is what makes the grid
		// show the new month.
		dayAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calendarLeft:// 上个月
			month.add(Calendar.MONTH, -1);
			showMonth();
			break;
		case R.id.calendarRight:// 下个月
			month.add(Calendar.MONTH, 1);
			showMonth();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header cells and blank cells are already disabled through isEnabled, and this check
		// ignores them here as well.
		int day = days.get(position);
		if (day <= 0) {
			return;
		}
		// Calendar.MONTH is zero-based, so 1 is added. For example, day 3 of month index 0 gives
		// "yyyy-01-03" with the year filled in.
		String date = String.format(Locale.US, "%04d-%02d-%02d", month.get(Calendar.YEAR),
				month.get(Calendar.MONTH) + 1, day);
		if (returnOnItemClickListener != null) {
			returnOnItemClickListener.returnOnItemClick(date);
		}
		// The dialog closes after a valid day even when no listener has been set.
		dismiss();
	}

	public void setReturnOnItemClickListener(ReturnOnItemClickListener listener) {
		returnOnItemClickListener = listener;
	}

	public interface ReturnOnItemClickListener {
		void returnOnItemClick(String date);
	}

	private class DayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return days.size();
		}

		@Override
		public Object getItem(int position) {
			return days.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every cell view is a TextView created below, so the recycled view can be cast
			// directly.
			TextView textView = (TextView) convertView;
			if (textView == null) {
				textView = new TextView(context);
				textView.setGravity(Gravity.CENTER);
				int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
				textView.setPadding(0, padding, 0, padding);
			}
			int day = days.get(position);
			// Header codes map back to weekday indexes: -1 gives weekdays[1 - (-1) - 1] =
			// weekdays[1] (Sunday), and -7 gives weekdays[7] (Saturday).
			if (day < 0) {
				// 星期
				textView.setText(weekdays[Calendar.SUNDAY - day - 1]);
			} else {
				textView.setText(day == 0 ? "" : String.valueOf(day));
			}
			return textView;
		}

		@Override
		public boolean isEnabled(int position) {
			// Only real days are enabled, so header and blank cells are not clickable.
			return days.get(position) > 0;
		}
	}
}
