/*
 * Shows a rating form for one order, in which the user picks a one-to-five star score, checks
 * problem reasons when the score is below four, types a remark and attaches up to three pictures.
 * Pictures come back through onActivityResult from the gallery or the camera, are saved as local
 * copies and listed in bigPicPaths, whose order matches the three thumbnail slots. On submit,
 * checkSubmit validates and builds the problem codes; if pictures exist, they are uploaded first
 * and rsHandler forwards the returned ids to submit2Server, otherwise submit2Server runs at once.
 * sumbitHandler closes the progress dialog and finishes the page on the success code.
 */
package com.meltenex.warmhome.view.shequgou.order;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.OrderCommentProblemListAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.file.FileUploadUtils;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.MyImageView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.FWCommonParser;
import com.meltenex.warmhome.view.common.BigPicActivity;
import com.meltenex.warmhome.view.main.WarmhomeApp;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 订单评价页面
 *
 */
public class OrderCommentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private final String TAG = "OrderCommentActivity";
	
	private Context context;
	
	/**
	 * Holds the three problem resource strings, each to be split on "|" into a code and a display
	 * value by initData.
	 */
	private String[] problemData;
	
	private LinearLayout ll_problems;
	private ListView lv_problem;
	/**
	 * The adapter is handed problemList itself, so toggling a map's "checked" entry and calling
	 * notifyDataSetChanged is enough to redraw it.
	 */
	private OrderCommentProblemListAdapter problemListAdapter;
	
	private EditText et_remark;
	private MyImageView iv_new_pic1;
	private MyImageView iv_new_pic2;
	private MyImageView iv_new_pic3;
	/**
	 * 临时文件索引，防止缓存图片名字重复
	 */
	private int tempPicIndex = 0;
	/**
	 * Button that starts picture selection; hidden once the third slot is filled and shown again
	 * after any deletion.
	 */
	private Button iv_new;
	private TextView tv_remark_count;
	
	private ImageView iv_score1;
	private ImageView iv_score2;
	private ImageView iv_score3;
	private ImageView iv_score4;
	private ImageView iv_score5;
	
	private Button bt_submit;
	
	/**
	 * 订单ID
	 */
	private String orderId;
	/**
	 * 评分
	 */
	private int score = 5;
	/**
	 * 问题字符串
	 */
	private String problems = "";
	/**
	 * 图片地址
	 */
	private ArrayList<String> bigPicPaths;
	private String bigPicPath;
	/**
	 * One map per problem with keys "code", "value" and "checked", where "checked" is always "0"
	 * or "1"; list positions match the ListView rows.
	 */
	private final List<HashMap<String,String>> problemList = new ArrayList<HashMap<String,String>>();
	private Intent intent;
	/**
	 * Request code for BigPicActivity, which returns the 1-based slot of a picture to delete.
	 */
	private int requestCodeBigPic = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shequgou2_ordercomment);
		// The layout is set before super.onCreate, and initView later uses the inherited title
		// view.
		super.onCreate(savedInstanceState);
		// A recreated activity with saved state goes to startMain instead of building this form,
		// since no form state is kept across recreation.
		if (savedInstanceState != null) {
			startMain();
		} else {
			initView();
			initData();
		}
	}
	
	private void initView() {
		WarmhomeApp.getInstance().addActivity(this);
		context = this;
		problemData = new String[]{
				WarmhomeUtils.getResourcesString(context, R.string.string_shopping_speed),
				WarmhomeUtils.getResourcesString(context, R.string.string_shopping_attitude),
				WarmhomeUtils.getResourcesString(context, R.string.string_shopping_quality)};
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_seviceEvaluate));
		orderId = getIntent().getStringExtra("orderId");
		et_remark = (EditText)findViewById(R.id.et_remark);
		iv_new_pic1 = (MyImageView)findViewById(R.id.iv_new_pic1);
		iv_new_pic2 = (MyImageView)findViewById(R.id.iv_new_pic2);
		iv_new_pic3 = (MyImageView)findViewById(R.id.iv_new_pic3);
		iv_new = (Button)findViewById(R.id.iv_new);
		tv_remark_count = (TextView)findViewById(R.id.tv_remark_count);
		
		iv_score1 = (ImageView)findViewById(R.id.iv_score1);
		iv_score2 = (ImageView)findViewById(R.id.iv_score2);
		iv_score3 = (ImageView)findViewById(R.id.iv_score3);
		iv_score4 = (ImageView)findViewById(R.id.iv_score4);
		iv_score5 = (ImageView)findViewById(R.id.iv_score5);
		
		bt_submit = (Button)findViewById(R.id.bt_submit);
		
		ll_problems = (LinearLayout)findViewById(R.id.ll_problems);
		// Hidden at start because the initial score is 5, and the panel is only shown for scores
		// below 4.
		ll_problems.setVisibility(View.GONE);
		
		lv_problem = (ListView)findViewById(R.id.lv_problem);
		
		problemListAdapter = new OrderCommentProblemListAdapter(context);
		lv_problem.setAdapter(problemListAdapter);
		lv_problem.setOnItemClickListener(this);
		
		iv_new_pic1.setOnClickListener(this);
		iv_new_pic2.setOnClickListener(this);
		iv_new_pic3.setOnClickListener(this);
		iv_new.setOnClickListener(this);
		iv_score1.setOnClickListener(this);
		iv_score2.setOnClickListener(this);
		iv_score3.setOnClickListener(this);
		iv_score4.setOnClickListener(this);
		iv_score5.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		tv_remark_count.setHint(WarmhomeUtils.getResourcesString(context, R.string.string_text_wordNum));
		et_remark.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the current remark length followed by a resource suffix, e.g. 12 typed
				// characters give "12" plus that suffix.
				tv_remark_count.setHint(s.length()+WarmhomeUtils.getResourcesString(context, R.string.string_text_wordNums));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	private void initData() {
		HashMap<String,String> hm;
		for (int i = 0; i < problemData.length; i++) {
			hm = new HashMap<String,String>();
			// Each resource string must contain a "|", otherwise index 1 throws; for a string
			// "A|B" the code is "A" and the value "B". All problems start unchecked.
			hm.put("code", problemData[i].split("\\|")[0]);
			hm.put("value", problemData[i].split("\\|")[1]);
			hm.put("checked", "0");
			problemList.add(hm);
		}
		problemListAdapter.setDatas(problemList);
		problemListAdapter.notifyDataSetChanged();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_new_pic1:
			// Each thumbnail opens BigPicActivity with its path and 1-based slot, so bigPicPaths
			// must hold at least that many entries for the slot to be visible.
			intent = new Intent(this, BigPicActivity.class);
			intent.putExtra("localpath", bigPicPaths.get(0));
			intent.putExtra("position", 1);
			startActivityForResult(intent, requestCodeBigPic);
			break;
		case R.id.iv_new_pic2:
			intent = new Intent(this, BigPicActivity.class);
			intent.putExtra("localpath", bigPicPaths.get(1));
			intent.putExtra("position", 2);
			startActivityForResult(intent, requestCodeBigPic);
			break;
		case R.id.iv_new_pic3:
			intent = new Intent(this, BigPicActivity.class);
			intent.putExtra("localpath", bigPicPaths.get(2));
			intent.putExtra("position", 3);
			startActivityForResult(intent, requestCodeBigPic);
			break;
		case R.id.iv_new:
			WarmhomeUtils.choosePic(this);
			break;
		case R.id.iv_score1:
			// Each star fills the stars up to and including itself and sets the score to its own
			// number; e.g. the third star fills stars 1 to 3 and gives score 3.
			setScorePic(R.drawable.wujiaoh_icon,R.drawable.wujiao_icon,
					R.drawable.wujiao_icon, R.drawable.wujiao_icon, R.drawable.wujiao_icon, 1);
			break;
		case R.id.iv_score2:
			setScorePic(R.drawable.wujiaoh_icon,R.drawable.wujiaoh_icon,
					R.drawable.wujiao_icon, R.drawable.wujiao_icon, R.drawable.wujiao_icon, 2);
			break;
		case R.id.iv_score3:
			setScorePic(R.drawable.wujiaoh_icon,R.drawable.wujiaoh_icon,
					R.drawable.wujiaoh_icon, R.drawable.wujiao_icon, R.drawable.wujiao_icon, 3);
			break;
		case R.id.iv_score4:
			setScorePic(R.drawable.wujiaoh_icon,R.drawable.wujiaoh_icon,
					R.drawable.wujiaoh_icon, R.drawable.wujiaoh_icon, R.drawable.wujiao_icon, 4);
			break;
		case R.id.iv_score5:
			setScorePic(R.drawable.wujiaoh_icon,R.drawable.wujiaoh_icon,
					R.drawable.wujiaoh_icon, R.drawable.wujiaoh_icon, R.drawable.wujiaoh_icon, 5);
			break;
		case R.id.bt_submit:
			// The dialog is shown before validation and made non-cancelable; every path that does
			// not reach a network call, and both response handlers, must cancel it.
			WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_submiting), context);
			WarmhomeUtils.setCancelable(false);
			if (checkSubmit()) {
				// Pictures must be uploaded first because the comment request carries their server
				// ids; without pictures the comment goes out with no imgIds.
				if (null != bigPicPaths && bigPicPaths.size() != 0) {
					picSubmit();
				} else {
					submit2Server(null);
				}
			} else {
				WarmhomeUtils.cancelDialog();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 检查提交数据是否合法；
	 * @return boolean
	 */
	private boolean checkSubmit() {
		boolean canSubmit = true;
		// Reset on each attempt so codes from an earlier try do not pile up.
		problems = "";
		
		if (score < 4) {
			String isChecked;
			for (HashMap<String, String> hm : problemList) {
				isChecked = hm.get("checked");
				if ("1".equals(isChecked)) {
					// Builds a leading comma before each checked code, e.g. checked codes "2" and
					// "3" give ",2,3", trimmed below to "2,3".
					problems += "," + hm.get("code");
				}
			}
			// A score below 4 without any checked reason blocks the submit; scores 4 and 5 never
			// need reasons and leave problems empty.
			if (WarmhomeUtils.isEmpty(problems)) {
				canSubmit = false;
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_shopping_selectReason));
			} else {
				problems = problems.substring(1, problems.length());
			}
		}
		return canSubmit;
	}
	
	/**
	 * 评分
	 */
	private void setScorePic(int iv1,int iv2,int iv3,int iv4,int iv5,int score) {
		// Clicking the star matching the current score does nothing, so images and panel
		// visibility change only on a real change.
		if (this.score != score) {
			iv_score1.setImageResource(iv1);
			iv_score2.setImageResource(iv2);
			iv_score3.setImageResource(iv3);
			iv_score4.setImageResource(iv4);
			iv_score5.setImageResource(iv5);
			this.score = score;
			if (score < 4) {
				ll_problems.setVisibility(View.VISIBLE);
			} else {
				ll_problems.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 删除图片
	 * @param position 删除图片的位置
	 */
	private void deletePic(int position) {
		// temp is the picture count before removal; it decides whether later slots hold bitmaps to
		// shift down into the freed slot.
		int temp = bigPicPaths.size();
		bigPicPaths.remove(position - 1);
		switch (position) {
		case 1:
			// Example with three pictures and position 1: 1 < 3 moves slot 2 into slot 1, and 1 <
			// 2 moves slot 3 into slot 2 and hides slot 3. With two pictures only slot 2 moves up
			// and slot 2 is hidden; with one, slot 1 is simply cleared.
			if (position < temp) {
				iv_new_pic1.setImageBitmap(((BitmapDrawable) iv_new_pic2.getDrawable()).getBitmap());
				if (position < (temp - 1)) {
					iv_new_pic2.setImageBitmap(((BitmapDrawable) iv_new_pic3.getDrawable()).getBitmap());
					iv_new_pic3.setImageBitmap(null);
					iv_new_pic3.setVisibility(View.GONE);
				} else {
					iv_new_pic2.setImageBitmap(null);
					iv_new_pic2.setVisibility(View.GONE);
				}
			} else {
				iv_new_pic1.setImageBitmap(null);
				iv_new_pic1.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (position < temp) {
				iv_new_pic2.setImageBitmap(((BitmapDrawable) iv_new_pic3.getDrawable()).getBitmap());
				iv_new_pic3.setImageBitmap(null);
				iv_new_pic3.setVisibility(View.GONE);
			} else {
				iv_new_pic2.setImageBitmap(null);
				iv_new_pic2.setVisibility(View.GONE);
			}
			break;
		case 3:
			iv_new_pic3.setImageBitmap(null);
			iv_new_pic3.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// After any removal fewer than three pictures remain, so the add button is always shown
		// again.
		iv_new.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 上传图片
	 */
	private void picSubmit() {
		// Uploads every local copy in bigPicPaths; the result arrives on rsHandler.
		HttpRequestUtils.postFile2Server4FW(WarmhomeContants.url_uploadPicture_service, bigPicPaths, new FWCommonParser(), rsHandler);
	}
	/**
	 * 上传完图片回调
	 */
	Handler rsHandler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.obj holds the uploaded picture ids, or null when the upload failed.
			ArrayList<String> temp1 = (ArrayList<String>)msg.obj;
			if (temp1 != null) {
				StringBuilder stringBuilder = new StringBuilder();
				for (int i = 0; i < temp1.size(); i++) {
					// Joins the ids with commas and drops the trailing one, e.g. ids "a" and "b"
					// give "a,b," and then "a,b".
					stringBuilder.append(temp1.get(i)+",");
				}
				String temp2 = stringBuilder.toString();
				submit2Server(temp2.substring(0, temp2.length() - 1));
			} else {
				// On failure the comment is not sent and the dialog is closed, so the user can try
				// again.
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_failPictureUpload));
				LogUtil.i("uploadPic", "提交图片失败！");
				WarmhomeUtils.cancelDialog();
			}
		};
	};
	/**
	 * 提交到服务器
	 * @param fileIds 图片ID列表
	 */
	private void submit2Server(String fileIds) {
		HashMap<String,String> pMap = new HashMap<String,String>();
		pMap.put("orderId", orderId);
		// The score is always sent; problems only when checkSubmit built some, and imgIds only
		// after an upload.
		pMap.put("score", score+"");
		if (!WarmhomeUtils.isEmpty(problems)) {
			pMap.put("problems",problems);
		}
		if (null != fileIds) {
			pMap.put("imgIds", fileIds);
		}
		pMap.put("content", et_remark.getText().toString());
		
		// The reply is handled on sumbitHandler, which also closes the progress dialog.
		HttpRequestUtils.postRequest(WarmhomeContants.submitComment, pMap, new FWCommonParser(), sumbitHandler, context);
	}
	
	Handler sumbitHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is closed first, so it goes away on success, error and no-response alike.
			WarmhomeUtils.cancelDialog();
			Map<String,Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				if (rMap.get("code") != null) {
					String code = (String) rMap.get("code");
					// Only the code "001" counts as success; the page then returns result code 0
					// with an empty intent and closes.
					if ("001".equals(code)) {
						setResult(0, new Intent());
						finish();
					} else {
						// Any other code shows the server's "msg" text to the user.
						LogUtil.w(TAG, rMap.get("msg").toString());
						WarmhomeUtils.toast(context, rMap.get("msg").toString());
					}
				} else {
					LogUtil.w(TAG, "服务器返回code为空");
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
				}
			} else {
				LogUtil.w(TAG, "服务器无响应");
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
			}
		};
	};
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择图片返回结果
		if (requestCode == 1004) {
			if (data != null) {
				if (bigPicPaths == null) {
					bigPicPaths = new ArrayList<String>();
				}
				// The picked content URI is decoded before inspection; a path with ":" carries an
				// image id after the colon, looked up by _ID among external images.
				Uri uri = data.getData();
				try {
					String wholeID;
					String encodedPath = URLDecoder.decode(uri.getEncodedPath(),"utf-8");
					if (encodedPath.contains(":")) {
						wholeID = encodedPath.split(":")[1];
						bigPicPath = WarmhomeUtils.getDataColumn(context,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										MediaStore.Images.ImageColumns._ID + "=?",
										new String[] { wholeID });
					} else {
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						// Otherwise the file path is read from the DATA column of the picked URI;
						// when no cursor comes back, the URI's own path is used instead.
						Cursor actualimagecursor = managedQuery(uri, filePathColumn, null, null, null);
						if (actualimagecursor != null) {
							int actual_image_column_index = actualimagecursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							actualimagecursor.moveToFirst();
							bigPicPath = actualimagecursor.getString(actual_image_column_index);
							// In these branches only names ending in "jpg" or "png" are accepted,
							// and the picture is dropped without being added.
							if (!(bigPicPath.endsWith("jpg") || bigPicPath.endsWith("png"))) {
								WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_fileFontError));
								return;
							}
							File tempFile = new File(bigPicPath);
							// The size check uses integer megabytes, so a 10.9 MB file rounds down
							// to 10 and passes, while an 11 MB file gives 11 and is rejected.
							if ((tempFile.length() / 1024 / 1024) > 10) {
								WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_pictureSizeRemind));
								return;
							}
						} else {
							bigPicPath = uri.getPath();
							if (!(bigPicPath.endsWith("jpg") || bigPicPath.endsWith("png"))) {
								WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_fileFontError));
								return;
							}
							File tempFile = new File(bigPicPath);
							if ((tempFile.length() / 1024 / 1024) > 10) {
								WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_pictureSizeRemind));
								return;
							}
						}
					}
					// A local copy named with tempPicIndex is made, so each picture gets its own
					// file even after deletions free a slot.
					bigPicPath = FileUploadUtils.savPic2Local(bigPicPath, null, 100,"Upload", "temp" + tempPicIndex + ".jpg");
					// The count before adding picks the slot: 0 fills slot 1, 1 fills slot 2, and
					// 2 fills slot 3 and hides the add button.
					switch (bigPicPaths.size()) {
					case 0:
						iv_new_pic1.setImageBitmap(FileUploadUtils.getImage(
								bigPicPath, 30));
						iv_new_pic1.setVisibility(View.VISIBLE);
						break;
					case 1:
						iv_new_pic2.setImageBitmap(FileUploadUtils.getImage(
								bigPicPath, 30));
						iv_new_pic2.setVisibility(View.VISIBLE);
						break;
					case 2:
						iv_new_pic3.setImageBitmap(FileUploadUtils.getImage(
								bigPicPath, 30));
						iv_new_pic3.setVisibility(View.VISIBLE);
						iv_new.setVisibility(View.INVISIBLE);
						break;
					default:
						break;
					}
					// The index and list are updated only after the thumbnail is set, so the size
					// read by the switch above is the pre-add count.
					tempPicIndex++;
					bigPicPaths.add(bigPicPath);
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure while resolving or copying the picture is reported with the
					// file-format message, and no picture is added.
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_fileFontError));
				}
			}
		} else if (requestCode == 1005) {
			// 拍照返回结果
			if (bigPicPaths == null) {
				bigPicPaths = new ArrayList<String>();
			}
			try {
				// The camera picture is read from the shared capture file, and a failed copy
				// returns without adding anything.
				bigPicPath = FileUploadUtils.savPic2Local(WarmhomeUtils.myCaptureFile.getPath(), null, 200,"Upload", "temp" + tempPicIndex + ".jpg");
			} catch (Exception e) {
				return;
			} finally {
				// Runs on success and failure alike, so a capture file is never reused by a later
				// result.
				WarmhomeUtils.myCaptureFile = null;
			}

			// Same slot choice as for a gallery pick: the pre-add count picks the thumbnail, and
			// the third picture hides the add button.
			switch (bigPicPaths.size()) {
			case 0:
				iv_new_pic1.setImageBitmap(FileUploadUtils.getImage(
						bigPicPath, 30));
				iv_new_pic1.setVisibility(View.VISIBLE);
				break;
			case 1:
				iv_new_pic2.setImageBitmap(FileUploadUtils.getImage(
						bigPicPath, 30));
				iv_new_pic2.setVisibility(View.VISIBLE);
				break;
			case 2:
				iv_new_pic3.setImageBitmap(FileUploadUtils.getImage(
						bigPicPath, 30));
				iv_new_pic3.setVisibility(View.VISIBLE);
				iv_new.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			tempPicIndex++;
			bigPicPaths.add(bigPicPath);
		} else if (requestCode == requestCodeBigPic) {
			if (data == null) {
				return;
			}
			// BigPicActivity reports the slot to delete; a missing extra gives 0 and nothing is
			// removed.
			int position = data.getIntExtra("position", 0);
			if (position == 0) {
				return;
			}
			if (position == 1) {
				deletePic(1);
			} else if (position == 2) {
				deletePic(2);
			} else if (position == 3) {
				deletePic(3);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Bitmaps are released before the activity goes away; an empty slot throws when cast or
		// read, so the exception is caught and later slots are skipped.
		try {
			// 释放图片占用的内存
			((BitmapDrawable) iv_new_pic1.getDrawable()).getBitmap().recycle();
			((BitmapDrawable) iv_new_pic2.getDrawable()).getBitmap().recycle();
			((BitmapDrawable) iv_new_pic3.getDrawable()).getBitmap().recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		// Toggles the tapped problem between "0" and "1", which checkSubmit reads when building
		// the problem codes.
		String isChecked = problemList.get(position).get("checked");
		if ("1".equals(isChecked)) {
			problemList.get(position).put("checked", "0");
		} else {
			problemList.get(position).put("checked", "1");
		}
		problemListAdapter.notifyDataSetChanged();
	}
	
}
