/*
 * Walks the user through two lists of the current community: first its buildings, then the rooms
 * of the chosen building. The chosen ids and names go back to the caller as a RegisterModel with
 * RESULT_OK. The type field switches the screen between building mode (0) and room mode (1), and
 * the grid click, back button, back key and text watcher all branch on it. Both lists share one
 * adapter and one FloorAndRoomParser, whose type is set before each request. Text typed in
 * complete_afrname filters the list already loaded, on the device, by substring of each row's
 * "name".
 */
package com.meltenex.warmhome.view.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.FloorAndRoomInfoListAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.RegisterModel;
import com.meltenex.warmhome.parser.impl.FloorAndRoomParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择楼栋和房间
 * 
 */
public class CompleteFindFloorAndRoom extends BaseActivity {

	private Context context;
	private EditText complete_afrname;
	private GridView complete_afr_gridView;
	private RegisterModel registerModel;
	/**
	 * Room mode is entered only once the room list has loaded, in roomHandler. Back moves from
	 * room mode to building mode.
	 */
	private int type = 0;// 0 楼栋列表，1房间列表

	private FloorAndRoomInfoListAdapter floorAndRoomInfoListAdapter;
	/**
	 * Filtered results go into the Search lists when they exist. While a field is null, each
	 * search builds a new list for that call.
	 */
	ArrayList<HashMap<String, String>> floorListAll,floorListSearch;// 楼栋全部数据
	ArrayList<HashMap<String, String>> roomListAll,roomListSearch;// 房间全部数据
	
	private FloorAndRoomParser floorAndRoomParser;
	TextWatcher myWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Also runs when the code itself calls setText(""), which is how roomHandler and the
			// back handlers make the full list of the new mode appear.
			if(type==0)
				searchLocalFloorOrRoom(floorListAll,floorListSearch);
			else
				searchLocalFloorOrRoom(roomListAll,roomListSearch);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_complete_find_floor_room);
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null){
			startMain();
		}else{
			context=this;
			
			initView();
		}
		
	}

	private void initView() {
		
		// A new model that collects the building pick and then the room pick. It is returned whole
		// when a room is tapped.
		registerModel = new RegisterModel();

		floorAndRoomParser = new FloorAndRoomParser();
		floorAndRoomParser.setType(type);
		complete_afrname=(EditText)findViewById(R.id.complete_afrname);
		complete_afrname.addTextChangedListener(myWatcher);

		complete_afr_gridView = (GridView)findViewById(R.id.complete_afr_gridView);
		floorAndRoomInfoListAdapter = new FloorAndRoomInfoListAdapter(this);
		complete_afr_gridView.setAdapter(floorAndRoomInfoListAdapter);
		complete_afr_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						// A building tap records the building and fetches its rooms, but type
						// stays 0 until roomHandler succeeds. If the fetch fails, the grid keeps
						// showing buildings.
						if (type == 0) {
							registerModel.setFloorId(((TextView) view
									.findViewById(R.id.afr_id)).getText()
									.toString());
							registerModel.setFloorName(((TextView) view
									.findViewById(R.id.afr_name)).getText()
									.toString());
							searchRoom();
						} else {
							// A room tap completes the model with the room and returns it,
							// together with the building chosen earlier, to the caller.
							Bundle bundle = new Bundle();
							registerModel.setRoomId(((TextView) view
									.findViewById(R.id.afr_id)).getText()
									.toString());
							registerModel.setRoomName(((TextView) view
									.findViewById(R.id.afr_name)).getText()
									.toString());
							bundle.putParcelable("registerModel", registerModel);
							Intent intent = new Intent();
							intent.putExtras(bundle);
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back from room mode does not leave the screen. setText("") runs the watcher with
				// type 0, which puts floorListAll back in the grid.
				switch (type) {
				case 0:
					finish();
					break;
				case 1:
					type = 0;
					complete_afrname.setText("");
					title.setText(R.string.floor_search);
					break;
				}
			}
		});
		title.setText(R.string.floor_search);
		searchFloor();
	}

	/**
	 * 从网络加载当前社区的所有楼栋
	 * 
	 */
	private void searchFloor() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("communityId", WarmhomeContants.userInfo.getCommunityId());
		// The shared parser is set to building mode before the request, because searchRoom
		// switches it to 1.
		floorAndRoomParser.setType(0); 
		HttpRequestUtils.postRequest(WarmhomeContants.floorlistparam, map , floorAndRoomParser, floorHandler,this);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
				R.string.string_text_quering), this);
		// The loading dialog cannot be cancelled until floorHandler closes it.
		WarmhomeUtils.setCancelable(false);
		}

	Handler floorHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			WarmhomeUtils.cancelDialog();
			if (map != null) {
				// A reply without "data" means the community has no buildings. The user gets a
				// toast and the grid stays empty.
				if (map.get("data") == null) {
					WarmhomeUtils.toast(CompleteFindFloorAndRoom.this, WarmhomeUtils.getResourcesString(context,R.string.string_houseAccount_notBuilding));
				} else {

					floorListAll = (ArrayList<HashMap<String, String>>) map.get("data");
					floorAndRoomInfoListAdapter.update(floorListAll);
				}
			} else {
				WarmhomeUtils.toast(CompleteFindFloorAndRoom.this, WarmhomeUtils.getResourcesString(context,R.string.string_text_toast_failRequest));
			}
		}

	};

	private void searchRoom() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("communityId", WarmhomeContants.userInfo.getCommunityId());
		// Rooms are requested for the building picked in the grid, whose id the click listener
		// stored in registerModel.
		map.put("buildingId", registerModel.getFloorId());
		floorAndRoomParser.setType(1);
		HttpRequestUtils.postRequest(WarmhomeContants.roomlistparam, map , floorAndRoomParser, roomHandler,this);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
				R.string.string_text_quering), this);
	}

	Handler roomHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			WarmhomeUtils.cancelDialog();
			if (map != null) {
				if (map.get("data") == null) {
					WarmhomeUtils.toast(CompleteFindFloorAndRoom.this, WarmhomeUtils.getResourcesString(context,R.string.string_houseAccount_notHouse));
				} else {

					roomListAll = (ArrayList<HashMap<String, String>>) map.get("data");
					// 清空输入框时触发本地查询，显示房间列表
					type = 1;
					complete_afrname.setText("");
					title.setText(R.string.room_search);
				}
			} else {
				WarmhomeUtils.toast(CompleteFindFloorAndRoom.this, WarmhomeUtils.getResourcesString(context,R.string.string_text_toast_failRequest));
			}
		}

	};

	/**
	 * 该方法是在本地查询楼栋或房间信息
	 */
	private void searchLocalFloorOrRoom(ArrayList<HashMap<String, String>> datasAll, ArrayList<HashMap<String, String>> datasAllrRef) {
			// The typed text is the filter. Reading it here means the watcher's own arguments are
			// not needed.
			String afrName=complete_afrname.getText().toString();
			// When the list for this mode has not loaded yet, typing does nothing.
			if (datasAll != null) {
				// Empty text shows the full list instead of a filtered copy.
				if(afrName==null || "".equals(afrName)){
					floorAndRoomInfoListAdapter.update(datasAll);
					return;
				}
				if(datasAllrRef==null){
					datasAllrRef=new ArrayList<HashMap<String,String>>();
				}else{
					datasAllrRef.clear();
				}
				for (HashMap<String, String> data : datasAll) {
					// Matching is a case-sensitive substring test on "name". For example, typing
					// "2" keeps "Block 12" and "2A" but drops "Block 3".
					if (data.get("name").contains(afrName)) {
						datasAllrRef.add(data);
					}
				}
				floorAndRoomInfoListAdapter.update(datasAllrRef);
			}
		}

	
	
	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (type) {
			case 0:
				finish();
				break;
			case 1:
				type = 0;
				complete_afrname.setText("");
				title.setText(R.string.floor_search);
				break;
			}
			// Returns true for back, so the system never handles back itself on this screen.
			return true;
		}
		// Keys other than back keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

}
