/*
 * Collects a rental listing form (rent, layout, floors, contact details, dictionary choices,
 * appliances and up to three photos) and posts it to the server, either as a new listing or, when
 * a RoomDetailModel extra is present, as an edit prefilled from it. On start, initView fills the
 * form and initAppliances loads the appliance dictionary; its response goes through
 * dicRequestHandler, loadFromLocal and then requestRestDescription, whose handler closes the
 * progress dialog. The picker buttons share one dialog through comDialog, and the single dicType
 * field tells each load and each click which dictionary is current. Submitting validates the
 * fields, uploads any newly picked photos through picSubmit and picHandler, then sends everything
 * in submit2Server, whose result is handled by requestHandler. Photo state is kept in fileIds (ids
 * already on the server), bigPicPaths (new local files) and fileIdIndex (slots shown), and these
 * three must stay in step.
 */
package com.meltenex.warmhome.view.wuye.zufang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.ZFDicDataCommonAdapter;
import com.meltenex.warmhome.adapter.ZFPublishAppliancesAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.db.services.impl.DicServicesImpl;
import com.meltenex.warmhome.common.file.FileUploadUtils;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.PictureShowUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.DicModel;
import com.meltenex.warmhome.model.PicModel;
import com.meltenex.warmhome.model.RoomDetailModel;
import com.meltenex.warmhome.parser.impl.Common4ContentParser;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.parser.impl.DicListParser;
import com.meltenex.warmhome.view.common.BigPicActivity;
import com.meltenex.warmhome.view.usercenter.MyhouseListActivity;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TabActivity extends BaseActivity implements View.OnClickListener{
	private Button bt_choose_rent,bt_choosesex,bt_orientation,bt_housetype,bt_decorationtype,bt_surepush,bt_choosehouse;
	private EditText et_rent,et_room,et_hall,et_toilet,et_area,et_floor_no,et_floor_all,et_remark,et_contactperson,et_contactphone,et_description_house;
	private Context context;
	/**
	 * Filled from the EditTexts by submit and read by submit2Server, so submit must run before any
	 * send; the four *Type fields instead hold dictionary codes chosen in the dialog or taken from
	 * the edited listing.
	 */
	private String rentFree,layoutRooms,layoutHalls,layoutToilets,area,floor,totalFloor,remark,contactPerson,contactPhone,classType,guarantyType,houseType,decorationType;
	private String faceDirection;//朝向
	private ImageView pic1,pic2,pic3;
	private Button pic4;
	private GridView gv_appliances;
	/**
	 * Built once on the first picker click and reused for every dictionary type.
	 */
	private Dialog comDialog;
	ListView listView;
	ZFDicDataCommonAdapter dicListAdapter;
	ZFPublishAppliancesAdapter appliancesAdapter;
	/**
	 * Entries of the dictionary last loaded; replaced on each load, and the dialog's click
	 * listener indexes into it by row position.
	 */
	ArrayList<DicModel> list;
	/**
	 * Kept apart from list so grid clicks still find appliance codes after the dialog has loaded
	 * another dictionary into list.
	 */
	ArrayList<DicModel> appList;
	DicServicesImpl dicServices;
	private RelativeLayout rl_hezu;
	
	/**
	 * Set only in edit mode when the listing already has pictures, so it stays null for a new
	 * listing; deletePic removes entries from it.
	 */
	private ArrayList<String> fileIds = null;//上传的图片id
	private TextView tv_hint_uploadfile,tv_rentdescription;//上传文件提醒
	private String houseId = "";
	//限定男女
	String[] values;
	/**
	 * Parallel to values by index: "00" pairs with no limit, "01" with male and "02" with female,
	 * the same codes initView maps back to labels.
	 */
	final String[] codes = {"00", "01", "02"};
	private String coRentDesc, coRentSex;//描述、合租男女
	/**
	 * Suffix for temp copies ("temp0", "temp1", ...); it only grows, so a deleted and re-added
	 * photo never reuses a name.
	 */
	int tempPicIndex = 0;
	/**
	 * Created lazily on the first pick or capture; holds the local copies that picSubmit uploads,
	 * in the order they were added.
	 */
	private ArrayList<String> bigPicPaths;//上传的大图照片信息
	private String bigPicPath;
	
	/**
	 * Non-null means an existing listing is being edited; this changes the context used, the
	 * button text, the result sent back and the rentInfoId parameter.
	 */
	RoomDetailModel roomDetailModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_zufang_publish_tab);
		super.onCreate(savedInstanceState);
		// A restored instance does not rebuild the form; control goes to startMain instead.
		if(savedInstanceState != null){//程序被回收了
			startMain();
		}else{
			initView();
		}
	}
	
	void initView(){
		dicServices = new DicServicesImpl();
		classType = getIntent().getStringExtra("classType");
		roomDetailModel = (RoomDetailModel) getIntent().getSerializableExtra("roomDetailModel");
		rl_hezu = (RelativeLayout) findViewById(R.id.rl_hezu);
		tv_rentdescription = (TextView) findViewById(R.id.tv_rentdescription);
		// Stays hidden unless requestRestDescriptionHandler receives non-empty content.
		tv_rentdescription.setVisibility(View.GONE);
		bt_choosehouse = (Button) findViewById(R.id.bt_choosehouse);
		bt_choosesex = (Button) findViewById(R.id.bt_choosesex);
		bt_choose_rent = (Button) findViewById(R.id.bt_choose_rent);
		bt_orientation = (Button) findViewById(R.id.bt_orientation);
		bt_housetype = (Button) findViewById(R.id.bt_housetype);
		bt_decorationtype = (Button) findViewById(R.id.bt_decorationtype);
		bt_surepush = (Button) findViewById(R.id.bt_surepush);
		bt_surepush.setOnClickListener(this);
		et_description_house = (EditText) findViewById(R.id.et_description_house);
		et_rent = (EditText) findViewById(R.id.et_rent);
		et_room = (EditText) findViewById(R.id.et_room);
		et_hall = (EditText) findViewById(R.id.et_hall);
		et_toilet = (EditText) findViewById(R.id.et_toilet);
		et_area = (EditText) findViewById(R.id.et_area);
		et_floor_no = (EditText) findViewById(R.id.et_floor_no);
		et_floor_all = (EditText) findViewById(R.id.et_floor_all);
		et_remark = (EditText) findViewById(R.id.et_remark);
		et_contactperson = (EditText) findViewById(R.id.et_contactperson);
		et_contactphone = (EditText) findViewById(R.id.et_contactphone);
		tv_hint_uploadfile = (TextView) findViewById(R.id.tv_hint_uploadfile);
		
		bt_choosehouse.setOnClickListener(this);
		bt_choose_rent.setOnClickListener(this);
		bt_orientation.setOnClickListener(this);
		bt_housetype.setOnClickListener(this);
		bt_decorationtype.setOnClickListener(this);
		bt_choosesex.setOnClickListener(this);
		
		pic1 = (ImageView) findViewById(R.id.pic1);
		pic2 = (ImageView) findViewById(R.id.pic2);
		pic3 = (ImageView) findViewById(R.id.pic3);
		pic4 = (Button) findViewById(R.id.pic4);
		pic4.setOnClickListener(this);
		pic1.setOnClickListener(this);
		pic2.setOnClickListener(this);
		pic3.setOnClickListener(this);
		
		// Edit mode uses this activity as context, while a new listing uses the parent activity,
		// so in that case dialogs, child activities and the final setResult all go through the
		// parent.
		if (roomDetailModel != null) {//来自房源编辑
			classType = roomDetailModel.getRentType();
			findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
			context = this;
			bt_surepush.setText(WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_saveUpdate));
			// title is inherited from BaseActivity.
			title.setText(roomDetailModel.getCommunityName());
			et_rent.setText(roomDetailModel.getRentFee());
			et_room.setText(roomDetailModel.getLayoutRooms());
			et_hall.setText(roomDetailModel.getLayoutHalls());
			et_toilet.setText(roomDetailModel.getLayoutToilets());
			et_area.setText(roomDetailModel.getArea());
			et_floor_no.setText(roomDetailModel.getFloor());
			et_floor_all.setText(roomDetailModel.getTotalFloor());
			et_remark.setText(roomDetailModel.getRemark());
			et_contactperson.setText(roomDetailModel.getContactPerson());
			et_contactphone.setText(roomDetailModel.getContactPhone());
			et_description_house.setText(roomDetailModel.getCoRentDesc());
			coRentSex = roomDetailModel.getCoRentSex();
			// "01" and "02" get the male and female labels; any other value, null included, shows
			// no limit.
			if ("01".equals(coRentSex)) {
				bt_choosesex.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_male));
			} else if ("02".equals(coRentSex)) {
				bt_choosesex.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_female));
			} else {
				bt_choosesex.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_noLimit));
			}
			houseId = roomDetailModel.getHouseId();
			bt_choosehouse.setText(roomDetailModel.getHouseName());
			bt_choose_rent.setText(roomDetailModel.getGuarantyValue());
			guarantyType = roomDetailModel.getGuarantyType();
			bt_orientation.setText(roomDetailModel.getFaceDirectionValue());
			faceDirection = roomDetailModel.getFaceDirection();
			bt_housetype.setText(roomDetailModel.getHouseValue());
			houseType = roomDetailModel.getHouseType();
			bt_decorationtype.setText(roomDetailModel.getDecorationValue());
			decorationType = roomDetailModel.getDecorationType();
			// Seeds the selected appliances from the stored comma list, e.g. "01,03" gives ["01",
			// "03"], so the grid can draw them as already selected.
			String[] appliances = roomDetailModel.getElectricIds().split(",");
			for (String code : appliances) {
				appliancesList.add(code);
			}
			PicModel[] picModels = roomDetailModel.getPicModels();
			if (picModels != null && picModels.length > 0) {
				// The next picked photo goes into the slot after the existing ones; e.g. two
				// server pictures set this to 2 and the next pick fills pic3.
				fileIdIndex = picModels.length;
				tv_hint_uploadfile.setVisibility(View.GONE);
				int i = 1;
				fileIds = new ArrayList<String>();
				for (PicModel pm : picModels) {
					// i walks 1, 2, 3 over the slots; a fourth or later picture is not shown, but
					// its id is still added to fileIds.
					switch (i) {
					case 1:
						pic1.setVisibility(View.VISIBLE);
						PictureShowUtils.showCanClickPicture(context, pic1, pm.getSmallPicUrl(), pm.getSmallPicUrl());
						break;
					case 2:
						pic2.setVisibility(View.VISIBLE);
						PictureShowUtils.showCanClickPicture(context, pic2, pm.getSmallPicUrl(), pm.getSmallPicUrl());
						break;
					case 3:
						pic3.setVisibility(View.VISIBLE);
						PictureShowUtils.showCanClickPicture(context, pic3, pm.getSmallPicUrl(), pm.getSmallPicUrl());
						// With the third slot filled the add button is hidden, which caps the form
						// at three photos.
						pic4.setVisibility(View.INVISIBLE);
						break;
					default:
						break;
					}
					fileIds.add(pm.getId());
					i++;
				}
			}
		} else {
			context = getParent();
		}
		// Built only now because context is assigned in the branch above; the order must match
		// codes.
		values = new String[]{
			WarmhomeUtils.getResourcesString(context, R.string.string_text_noLimit), 
			WarmhomeUtils.getResourcesString(context, R.string.string_text_male), 
			WarmhomeUtils.getResourcesString(context, R.string.string_text_female)
		};
		
		// The co-rent section (description and sex limit) is shown only for rent type "02".
		if ("02".equals(classType)) {
			rl_hezu.setVisibility(View.VISIBLE);
		}
		// Must come after context is set, since the appliance adapter is created with it.
		initAppliances();
	}
	/**
	 * Selected appliance codes in the order they were picked; submit joins them into electricIds.
	 */
	ArrayList<String> appliancesList = new ArrayList<String>();
	void initAppliances(){
		gv_appliances = (GridView) findViewById(R.id.gv_appliances);
		// Sets the shared dicType before loading, so the request and dicRequestHandler treat this
		// load as the appliance list.
		dicType = "10010";
		appliancesAdapter = new ZFPublishAppliancesAdapter(context);
		gv_appliances.setAdapter(appliancesAdapter);
		loadFromServer();
		// appList is filled only by loadFromLocal, so the grid has no items to click until the
		// dictionary has loaded.
		gv_appliances.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String code = appList.get(arg2).getCode();
				LinearLayout ll_appliance = (LinearLayout)arg1.findViewById(R.id.ll_appliance);
				// Each click toggles the code in appliancesList and recolors the item to show its
				// new state.
				if (appliancesList.contains(code)) {//取消选择
					appliancesList.remove(code);
					ll_appliance.setBackgroundColor(getResources().getColor(R.color.huise2));
				}else {
					appliancesList.add(code);
					ll_appliance.setBackgroundColor(getResources().getColor(R.color.juhuangse));
				}
				
			}
		});
	}
	
	
	/**
	 * Request code for BigPicActivity, whose result returns the slot to delete.
	 */
	private int requestCodeBigPic = 111111;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pic1://图片1
			{
				Intent intent1 = new Intent(context,BigPicActivity.class);
				intent1.putExtra("localpath", bigPicPaths.get(0 - (fileIds == null ? 0 : fileIds.size())));
				// The 1-based slot number; BigPicActivity sends it back in the result as the photo
				// to delete.
				intent1.putExtra("position", 1);
				((Activity) context).startActivityForResult(intent1, requestCodeBigPic);
			}
			break;
		case R.id.pic2://图片2
			{
				Intent intent2 = new Intent(context,BigPicActivity.class);
				intent2.putExtra("localpath", bigPicPaths.get(1 - (fileIds == null ? 0 : fileIds.size())));
				intent2.putExtra("position", 2);
				((Activity) context).startActivityForResult(intent2, requestCodeBigPic);
			}
			break;
		case R.id.pic3://图片3
			{
				Intent intent3 = new Intent(context,BigPicActivity.class);
				intent3.putExtra("localpath", bigPicPaths.get(2 - (fileIds == null ? 0 : fileIds.size())));
				intent3.putExtra("position", 3);
				((Activity) context).startActivityForResult(intent3, requestCodeBigPic);
			}
			break;
		case R.id.pic4://添加图片按钮
			WarmhomeUtils.choosePic(context);
			break;
		case R.id.bt_choosehouse://选择房屋
			// Choosing a house needs the user's house list; otherwise only a toast is shown. The
			// result comes back under 1016 and sets houseId.
			if (WarmhomeContants.userInfo.getHouseModels() == null) {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_userCheck));
			} else {
				Intent it6 = new Intent(this, MyhouseListActivity.class);
				((Activity) context).startActivityForResult(it6, 1016);
			}
			break;
		case R.id.bt_choosesex://按钮，选择男女
			// "110000" is built locally from codes and values; the other four types are fetched as
			// dictionaries.
			comDialog("110000");
			break;
		case R.id.bt_choose_rent://按钮，选择租金方式
			comDialog("10005");
			break;
		case R.id.bt_orientation://按钮，选择朝向
			comDialog("10006");
			break;
		case R.id.bt_housetype://户型
			comDialog("10008");
			break;
		case R.id.bt_decorationtype://装修
			comDialog("10009");
			break;
		case R.id.bt_surepush://确定发布
			submit();
			break;
		default:
			break;
		}
	}
	
	int fileIdIndex = 0;
	/**
	 * index is the 1-based slot, and slots list server pictures first, then new local ones.
	 * Removes the matching entry, then shifts the later bitmaps left so the shown slots stay
	 * packed.
	 */
	void deletePic(int index){
		int filesIdSize = 0;
		if (fileIds != null) {
			filesIdSize = fileIds.size();
		}
		// E.g. with one server picture and two new ones, deleting slot 3 skips this branch and
		// removes bigPicPaths entry 3 - 1 - 1 = 1.
		if(index < filesIdSize + 1){//删除的是上传过图片id
			fileIds.remove(index - 1);
		}else{//删除的是未上传的图片
			bigPicPaths.remove(index - filesIdSize - 1);
		}
		
		switch(index){
		case 1:
			// fileIdIndex counts the pictures shown, so index < fileIdIndex means a later slot is
			// filled. E.g. with 3 shown, deleting slot 1 moves pic2 into pic1 and pic3 into pic2,
			// then hides pic3.
			if(index < fileIdIndex){//有下个图片
				// The cast needs the next slot's drawable to be a BitmapDrawable, which is what
				// setImageBitmap gives it.
				pic1.setImageBitmap(((BitmapDrawable)pic2.getDrawable()).getBitmap());
				if(index < fileIdIndex - 1){//有下下个图片
					pic2.setImageBitmap(((BitmapDrawable)pic3.getDrawable()).getBitmap());
					pic3.setImageBitmap(null);
					pic3.setVisibility(View.GONE);
				}else{//没有下下个图片
					pic2.setImageBitmap(null);
					pic2.setVisibility(View.GONE);
				}
			}else{//没有下个图片
				pic1.setImageBitmap(null);
				pic1.setVisibility(View.GONE);
			}
			break;
		case 2:
			if(index < fileIdIndex){
				pic2.setImageBitmap(((BitmapDrawable)pic3.getDrawable()).getBitmap());
				pic3.setImageBitmap(null);
				pic3.setVisibility(View.GONE);
			}else{
				pic2.setImageBitmap(null);
				pic2.setVisibility(View.GONE);
			}
			break;
		case 3:
			pic3.setImageBitmap(null);
			pic3.setVisibility(View.GONE);
			break;
		}
		// One picture fewer is shown, so the add button comes back.
		fileIdIndex--;
		pic4.setVisibility(View.VISIBLE);
	}
	
	private void submit(){
		contactPerson = et_contactperson.getText().toString();
		contactPhone = et_contactphone.getText().toString();
		rentFree = et_rent.getText().toString();
		layoutRooms = et_room.getText().toString();
		layoutHalls = et_hall.getText().toString();
		layoutToilets = et_toilet.getText().toString();
		area = et_area.getText().toString();
		floor = et_floor_no.getText().toString();
		totalFloor = et_floor_all.getText().toString();
		remark = et_remark.getText().toString();
		coRentDesc = et_description_house.getText().toString();
		// The phone is checked first, so its message wins; it must pass isStringRule and be
		// exactly 11 characters long.
		if (!WarmhomeUtils.isStringRule(contactPhone) || contactPhone.length() != 11) {
			WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_pleaseInputPhoneNum));
		} else if (!WarmhomeUtils.isStringRule(houseId) || !WarmhomeUtils.isStringRule(rentFree) 
				|| !WarmhomeUtils.isStringRule(contactPerson) || !WarmhomeUtils.isStringRule(guarantyType)
				|| !WarmhomeUtils.isStringRule(layoutRooms) || !WarmhomeUtils.isStringRule(layoutHalls)
				|| !WarmhomeUtils.isStringRule(layoutToilets) || !WarmhomeUtils.isStringRule(floor)
				|| !WarmhomeUtils.isStringRule(totalFloor) || WarmhomeUtils.isEmpty(contactPerson)) {
			// Area, remark, the co-rent description and the orientation, house-type, decoration
			// and sex codes are not required by this check.
			WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_infoRemind));
		} else {
			if (appliancesList.size() > 0) {//有添加电器
				StringBuilder appCodes = new StringBuilder();
				for (String code : appliancesList) {
					appCodes.append(code + ",");
				}
				String temp = appCodes.toString();
				// Drops the trailing comma, so ["01", "03"] becomes "01,03". If nothing is
				// selected, electricIds is sent empty.
				electricIds = temp.substring(0, temp.length() - 1);
			} else {
				electricIds = "";
			}
			// Non-cancelable progress dialog; requestHandler closes it, or picHandler if the
			// upload fails.
			WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_submiting), context);
			WarmhomeUtils.setCancelable(false);
			// Without new photos the existing server ids (possibly null) are sent directly;
			// otherwise the upload must finish first so its ids can be added.
			if (bigPicPaths == null || bigPicPaths.size() == 0) {// 没有新增图片
				submit2Server(fileIds);
			} else {// 有新增图片，先上传图片
				picSubmit();
			}
		}
	}
	private void picSubmit() {
		HttpRequestUtils.postFile2Server(WarmhomeContants.url_uploadPicture_property, bigPicPaths, "1005", new CommonParser(), picHandler);
	}
	Handler picHandler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The ids of the uploaded files, or null when the upload failed.
			ArrayList<String> fileidList = (ArrayList<String>) msg.obj;
			if(fileidList != null){
				ArrayList<String> allIds = new ArrayList<String>();
				// Server ids go first and new ids after, matching the slot order used by
				// deletePic.
				if (fileIds != null) {//有服务器上已有的图片
					allIds.addAll(fileIds);
					allIds.addAll(fileidList);
				}else {//没有上传到服务器的图片
					allIds = fileidList;
				}
				submit2Server(allIds);
			}else{
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_failPictureUpload));
				LogUtil.i("uploadPic", "提交图片失败！");
				// Only the failure path closes the dialog here; on success it stays open until
				// requestHandler runs.
				WarmhomeUtils.cancelDialog();
			}
			
		}
		
	};
	
	/**
	 * Shared by the appliance load and all picker dialogs; each handler and click listener reads
	 * its current value, not the value when the request was made.
	 */
	private String dicType;
	
	 /**
	  * dicType is set first because both the click listener and loadFromServer read it. The dialog
	  * and its listener are created once; the listener checks dicType at click time, so one
	  * listener serves all five pickers.
	  */
	 void comDialog(String dictype) {
		 dicType = dictype;
		if (comDialog == null) {
			comDialog = new Dialog(context, R.style.MyDialog);
			comDialog.setContentView(R.layout.layout_dialog_zufang_publish_common);
			listView = (ListView) comDialog.findViewById(R.id.lv_tab);
			dicListAdapter = new ZFDicDataCommonAdapter(context);
			listView.setAdapter(dicListAdapter);
			WarmhomeUtils.setDialogWidthAndHeight(comDialog, context);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					if (dicType.equals("10005")) {//出租方式
						bt_choose_rent.setText(list.get(arg2).getValue());
						guarantyType = list.get(arg2).getCode();
					} else if (dicType.equals("10006")) {//朝向
						bt_orientation.setText(list.get(arg2).getValue());
						faceDirection = list.get(arg2).getCode();
					} else if (dicType.equals("10008")) {//户型
						bt_housetype.setText(list.get(arg2).getValue());
						houseType = list.get(arg2).getCode();
					} else if (dicType.equals("110000")){//合租 男 女
						bt_choosesex.setText(list.get(arg2).getValue());
						coRentSex = list.get(arg2).getCode();
					} else if (dicType.equals("10009")){//装修
						bt_decorationtype.setText(list.get(arg2).getValue());
						decorationType = list.get(arg2).getCode();
					}
					// Cancelling only hides the dialog; the next comDialog call shows it again.
					comDialog.cancel();
				}
			});
		}
		comDialog.show();
		// Loading starts after show, so the list shows the previous entries until the new data
		// arrives.
		loadFromServer();
	}
	void loadFromServer() {
		// The sex choices come from codes and values, with no request or progress dialog.
		if(dicType.equals("110000")){//直接从编码设置
			list = new ArrayList<DicModel>();
			DicModel dm = new DicModel();
			for(int i = 0;i < codes.length;i++){
				dm = new DicModel();
				dm.setCode(codes[i]);
				dm.setValue(values[i]);
				list.add(dm);
			}
			dicListAdapter.setDatas(list);
			dicListAdapter.notifyDataSetChanged();
		}else{
			SharedPreferences warmHome = getSharedPreferences("warmHome", MODE_PRIVATE);
			// Cached version key "dic_<type>_<communityId>", e.g. "dic_10006_7"; the version is
			// sent only if it passes isStringRule, otherwise the request has no versionNo.
			String versionNo = warmHome.getString("dic_" + dicType + "_" + WarmhomeContants.userInfo.getCommunityId(), "");
			HashMap<String, String> pMap = new HashMap<String, String>();
			pMap.put("dataType", dicType);
			if (WarmhomeUtils.isStringRule(versionNo)) {
				pMap.put("versionNo", versionNo);
			}
			// Closed by dicRequestHandler, or for the appliance type by
			// requestRestDescriptionHandler.
			WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_requesting), context);
			WarmhomeUtils.setCancelable(false);
			HttpRequestUtils.postRequest(WarmhomeContants.updateDicList, pMap, new DicListParser(), dicRequestHandler, context);
		}
		
	}
	
	Handler dicRequestHandler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// For the appliance type the loading dialog stays open when the list arrives, because
			// loadFromLocal goes on to requestRestDescription and that handler closes it.
			if (!dicType.equals("10010") || msg.obj == null) {
				WarmhomeUtils.cancelDialog();
			}
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				// isNew 1 means a fresh list came back, so it is saved to the local database
				// first; in both cases the list shown is then read from the database.
				if ((Integer) rMap.get("isNew") == 1) {
					ArrayList<DicModel> dicList = (ArrayList<DicModel>) rMap.get("dicList");
					dicServices.saveDicList(context, "warmhome_01.db", null, 3, dicList, dicType, WarmhomeContants.userInfo.getCommunityId());
				}
				loadFromLocal();
				// Stores the returned version under the same key loadFromServer reads next time.
				saveDicVersion(dicType, String.valueOf(rMap.get("versionNo")));
			} else {
				// On a failed request the picker is closed so no stale list stays open.
				if (comDialog != null) {
					comDialog.cancel();
				}
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
			}
		}
		
	};
	/**
	 * 保存SharedPreferences版本号
	 * @param name
	 * @param version
	 */
	private void saveDicVersion(String name, String version){
		SharedPreferences warmHome = getSharedPreferences("warmHome", MODE_PRIVATE);
		// commit writes at once, so the version is in place before the next load reads it.
		warmHome.edit().putString("dic_" + name + "_" + WarmhomeContants.userInfo.getCommunityId(), version).commit();
	}
	void loadFromLocal(){
		// Reads the current dicType for the user's community from the same database file and
		// version that saveDicList wrote.
		list = dicServices.loadFromLocal(this, "warmhome_01.db", null, 3, dicType, null, WarmhomeContants.userInfo.getCommunityId());
		if (dicType.equals("10010")) {//家电
			appList = list;
			appliancesAdapter.setDatas(appList);
			// In edit mode the preselected codes go to the adapter so those items are drawn as
			// selected.
			if (appliancesList.size() > 0) {
				appliancesAdapter.setAppliancesList(appliancesList);
			}
			appliancesAdapter.notifyDataSetChanged();
			
			// Only the appliance load goes on to this request, which is why its progress dialog
			// stays open until then.
			requestRestDescription();
		} else {
			dicListAdapter.setDatas(list);
			dicListAdapter.notifyDataSetChanged();
		}
		
	}
	/**
	 * 请求剩余描述
	 */
	private void requestRestDescription(){
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("commissionType", "01");
		HttpRequestUtils.postRequest(WarmhomeContants.getRentCommissionSetting, pMap, new Common4ContentParser(), requestRestDescriptionHandler, context);
	}
	
	Handler requestRestDescriptionHandler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				// The description is shown only if the content is non-empty; otherwise the view
				// stays hidden.
				String content = rMap.get("content").toString();
				if (!WarmhomeUtils.isEmpty(content)) {
					tv_rentdescription.setText(content);
					tv_rentdescription.setVisibility(View.VISIBLE);
				}
			}
		}
		
	};

	private String electricIds;
	
	/**
	 * 发送数据
	 * @param fileIds
	 */
	void submit2Server(ArrayList<String> fileIds) {
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("rentType", classType);
		pMap.put("houseId", houseId);
		pMap.put("rentFree", rentFree);
		pMap.put("layoutRooms", layoutRooms);
		pMap.put("layoutHalls", layoutHalls);
		pMap.put("layoutToilets", layoutToilets);
		pMap.put("area", area);
		pMap.put("floor", floor);
		pMap.put("totalFloor", totalFloor);
		pMap.put("remark", remark);
		pMap.put("contactPerson", contactPerson);
		pMap.put("contactPhone", contactPhone);
		pMap.put("coRentDesc", coRentDesc);
		pMap.put("electricIds", electricIds);
		pMap.put("guarantyType", guarantyType);
		pMap.put("faceDirection", faceDirection);
		pMap.put("houseType", houseType);
		pMap.put("decorationType", decorationType);
		pMap.put("coRentSex", coRentSex);
		if (fileIds != null && fileIds.size() > 0) {
			StringBuilder fileIds1 = new StringBuilder();
			for (int i = 0; i < fileIds.size(); i++) {
				if (i == 0) {
					fileIds1.append(fileIds.get(i));
				} else {
					fileIds1.append("," + fileIds.get(i));
				}
			}
			pMap.put("fileIds", fileIds1.toString());
		}
		
		// rentInfoId is added only when editing; creating and updating use the same endpoint.
		if (roomDetailModel != null){//修改
			pMap.put("rentInfoId", roomDetailModel.getRentInfoId());
		}
		
		HttpRequestUtils.postRequest(WarmhomeContants.createRentHouseInfo, pMap, new CommonParser(), requestHandler, context);
	}
	
	Handler requestHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if(rMap != null){
				// createResult 0 is success; any other value shows the server's createDescript.
				if((Integer)rMap.get("createResult") == 0){
					String message = WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_createSucceed);
					Intent it = new Intent();
					if (roomDetailModel != null) {
						message = WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_updateSucceed);
						// When editing, the chosen house text is returned as "houseDetail".
						it.putExtra("houseDetail", bt_choosehouse.getText().toString());
					}
					WarmhomeUtils.toast(context, message);
					((Activity) context).setResult(0, it);
					TabActivity.this.finish();
				}else {
					WarmhomeUtils.toast(context, rMap.get("createDescript").toString());
				}
			}else{
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_createFailure));
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A decoded path containing ":" gives a media id after the first colon (e.g.
		// "/document/image:42" gives "42"), which is looked up in MediaStore by _id. Otherwise the
		// DATA column is queried, and without a cursor the Uri path is used directly.
		if (requestCode == 1004) {//请求选择图片
			if(data != null){
				if (bigPicPaths == null) {
					bigPicPaths = new ArrayList<String>();
				}
				Uri uri = data.getData();  
				try {
					String b = URLDecoder.decode(uri.getEncodedPath(), "utf-8");
					if (b.contains(":")) {
						String id = b.split(":")[1];
						Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						String selection = "_id=?";
						String[] selectionArgs = new String[] { id };
						bigPicPath = WarmhomeUtils.getDataColumn(context, contentUri, selection, selectionArgs);
					} else {
						String[] pojo = { MediaStore.Images.Media.DATA };
						Cursor cursor = managedQuery(uri, pojo, null, null, null); 
						if(cursor != null ){
							int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							bigPicPath = cursor.getString(colunm_index);
							// Only jpg or png endings are accepted on these two routes.
							if (!(bigPicPath.endsWith("jpg") || bigPicPath.endsWith("png"))) {
								WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_fileFontError));
								return;
							}
							File pic = new File(bigPicPath);
							// Integer division: 10.9 MB gives 10 and passes, while 11,534,336
							// bytes gives 11 and is rejected.
							if (pic.length() / 1024 / 1024 > 10) {
								WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_pictureSizeRemind));
								return;
							}
						}else{
							bigPicPath = uri.getPath();
							if (!(bigPicPath.endsWith("jpg") || bigPicPath.endsWith("png"))) {
								WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_fileFontError));
								return;
							}
							File pic = new File(bigPicPath);
							if (pic.length() / 1024 / 1024 > 10) {
								WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_pictureSizeRemind));
								return;
							}
						}
					}
					// The photo is copied to a temp file named after tempPicIndex, and that copy's
					// path is what gets shown and uploaded.
					bigPicPath = FileUploadUtils.savPic2Local(bigPicPath, null, 100, "Upload", "temp" + tempPicIndex);
					// fileIdIndex picks the next free slot; filling the third slot hides the add
					// button.
					switch (fileIdIndex) {
					case 0:
						pic1.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
						pic1.setVisibility(View.VISIBLE);
						break;
					case 1:
						pic2.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
						pic2.setVisibility(View.VISIBLE);
						break;
					case 2:
						pic3.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
						pic3.setVisibility(View.VISIBLE);
						pic4.setVisibility(View.INVISIBLE);
						break;
					}
					// Counters and the path list change only once the copy succeeded; any
					// exception above goes to the catch block and leaves them as they were.
					fileIdIndex++;
					tempPicIndex++;
					tv_hint_uploadfile.setVisibility(View.GONE);
					bigPicPaths.add(bigPicPath);
				} catch (Exception e) {
					e.printStackTrace();
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_fileFontError));
				}
			}
		} else if (requestCode == 1005) {//照相
			// The captured file is always cleared in finally; if the copy fails, nothing is added.
			if (bigPicPaths == null) {
				bigPicPaths = new ArrayList<String>();
			}
			try {
				bigPicPath = FileUploadUtils.savPic2Local(WarmhomeUtils.myCaptureFile.getPath(), null, 200, "Upload", "temp" + tempPicIndex);
			} catch (Exception e) {
				return;
			} finally {
				WarmhomeUtils.myCaptureFile = null;
			}
			switch (fileIdIndex) {
			case 0:
				pic1.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
				pic1.setVisibility(View.VISIBLE);
				break;
			case 1:
				pic2.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
				pic2.setVisibility(View.VISIBLE);
				break;
			case 2:
				pic3.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
				pic3.setVisibility(View.VISIBLE);
				pic4.setVisibility(View.INVISIBLE);
				break;
			}
			fileIdIndex++;
			tempPicIndex++;
			tv_hint_uploadfile.setVisibility(View.GONE);
			bigPicPaths.add(bigPicPath);
		} else if (requestCode == 1016) {//选择房屋
			if (data != null) {
				bt_choosehouse.setText(data.getStringExtra("houseDetail"));
				houseId = data.getStringExtra("houseId");
			}
		} else if (requestCode == requestCodeBigPic) {//大图请求
			if (data != null) {
				// Position 1 to 3 deletes that slot; 0 or a missing extra leaves the photos
				// unchanged.
				int position = data.getIntExtra("position", 0);
				if (position != 0) {
					if (position == 1) {//删除第一个图片
						deletePic(1);
					} else if (position == 2) {//删除第二个图片
						deletePic(2);
					} else if (position == 3) {//删除第三个图片
						deletePic(3);
					}
				}
			}
		}

	}
	
}
