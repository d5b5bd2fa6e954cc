/*
 * Lets the user rate a repair job with text of at most 200 characters, a star rating and up to
 * three pictures, then posts the rating to the server. Pictures come back through onActivityResult
 * from the gallery (request 1004) or the camera (request 1005). They are saved as compressed
 * copies, and their paths go into bigPicPaths in the same order as the three thumbnails. Tapping a
 * thumbnail opens BigPicActivity, and a position it returns makes deletePic drop that picture and
 * shift the later ones left. On submit, any pictures are uploaded first; rsHandler then passes the
 * joined file ids to submit2Server, and sumbitHandler handles the server's reply.
 */
package com.meltenex.warmhome.view.wuye.report;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.file.FileUploadUtils;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.MyImageView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.view.common.BigPicActivity;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 报修服务评价
 *
 */
public class ReportEvaluateActivity extends BaseActivity implements View.OnClickListener{
	private Context context;
	
	private Intent intent;
	private EditText et_reportEvaluate_content;
	private RatingBar rb_reportEvaluate_star;
	private Button btn_reportEvaluate_addPic,btn_reportEvaluate_submit;
	private TextView tv_reportEvaluate_charactersNum;
	private MyImageView iv_reportEvaluate_pic1,iv_reportEvaluate_pic2,iv_reportEvaluate_pic3;
	/**
	 * Stays null until the first picture is added. Index i holds the picture shown in thumbnail
	 * i+1, which onClick and deletePic rely on.
	 */
	private ArrayList<String> bigPicPaths;//多张图片本地存储的路径

	private String bigPicPath;//大图本地存储的路径
	private String flowInstanceId;//流程实例id
	/**
	 * Appended to "temp" to name each saved copy. It only grows, so a later picture never reuses
	 * the file name of a deleted one.
	 */
	private int tempPicIndex=0;
	
	/**
	 * Request code for the big-picture screen, kept apart from 1004 and 1005 so onActivityResult
	 * can tell the results apart.
	 */
	private int requestCodeBigPic=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_report_evaluate);
		super.onCreate(savedInstanceState);
		// When restoring from saved state, initView is skipped, so the view fields and
		// flowInstanceId stay unset in that case.
		if(savedInstanceState!=null){//主句！！可以防止应用被回收时重新初始化些view
			startMain();//跳转至主页面
		} else {
			initView();
		}
	}

	/**
	 * flowInstanceId is null when the starting Intent lacks the extra. The submit checks in
	 * onClick catch this before anything is sent.
	 */
	private void initView() {
		context = this;
		//设置标题
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_report_evaluate));
		
		
		//获取传过来的流程实例id
	    flowInstanceId = getIntent().getStringExtra("flowInstanceId");
		//初始化控件
		et_reportEvaluate_content = (EditText) findViewById(R.id.et_reportEvaluate_content);
		iv_reportEvaluate_pic1 = (MyImageView) findViewById(R.id.iv_reportEvaluate_pic1);
		iv_reportEvaluate_pic2 = (MyImageView) findViewById(R.id.iv_reportEvaluate_pic2);
		iv_reportEvaluate_pic3 = (MyImageView) findViewById(R.id.iv_reportEvaluate_pic3);
		btn_reportEvaluate_addPic = (Button) findViewById(R.id.btn_reportEvaluate_addPic);
		tv_reportEvaluate_charactersNum = (TextView) findViewById(R.id.tv_reportEvaluate_charactersNum);
		rb_reportEvaluate_star = (RatingBar) findViewById(R.id.rb_reportEvaluate_star);
		btn_reportEvaluate_submit = (Button) findViewById(R.id.btn_reportEvaluate_submit);
		
		//给控件设置监听
		et_reportEvaluate_content.addTextChangedListener(myWatcher);//设置输入监听
		iv_reportEvaluate_pic1.setOnClickListener(this);
		iv_reportEvaluate_pic2.setOnClickListener(this);
		iv_reportEvaluate_pic3.setOnClickListener(this);
		btn_reportEvaluate_addPic.setOnClickListener(this);
		btn_reportEvaluate_submit.setOnClickListener(this);
		
		//允许用户打分
		rb_reportEvaluate_star.setIsIndicator(false); 
		
		//设置txt内容
		tv_reportEvaluate_charactersNum.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_wordNum));
	}
	
	/**
	 * Each thumbnail case passes the path at index n-1 together with the 1-based position n.
	 * Thumbnails are made visible only as pictures are added, so a visible one has a path at that
	 * index.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_reportEvaluate_pic1:
			intent = new Intent(this, BigPicActivity.class);
			intent.putExtra("localpath", bigPicPaths.get(0));
			intent.putExtra("position", 1);
			startActivityForResult(intent, requestCodeBigPic);
			break;
		case R.id.iv_reportEvaluate_pic2:
			intent = new Intent(this, BigPicActivity.class);
			intent.putExtra("localpath", bigPicPaths.get(1));
			intent.putExtra("position", 2);
			startActivityForResult(intent, requestCodeBigPic);
			break;
		case R.id.iv_reportEvaluate_pic3:
			intent = new Intent(this, BigPicActivity.class);
			intent.putExtra("localpath", bigPicPaths.get(2));
			intent.putExtra("position", 3);
			startActivityForResult(intent, requestCodeBigPic);
			break;
		case R.id.btn_reportEvaluate_addPic:
			//添加图片
			WarmhomeUtils.choosePic(this);
			break;
		case R.id.btn_reportEvaluate_submit:
			//提交评价内容
			String content = et_reportEvaluate_content.getText().toString();
			// The cast drops any fraction, so a rating of 3.5 is sent as 3, and an unrated bar
			// gives 0.
			int starNum = (int) rb_reportEvaluate_star.getRating();
			// The checks run in the order text, rating, flowInstanceId. The first failure shows
			// its message and leaves without sending.
			if(WarmhomeUtils.isEmpty(content)){
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_report_evaluateContent));
				break;
			}
			if(starNum==0){
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_report_pleaseGrade));
				break;
			}
			if(WarmhomeUtils.isEmpty(flowInstanceId)){
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_submitFail));
				break;
			}
			
			sendData();
			break;

		default:
			break;
		}
	}
	
	/**发送评论数据、图片路径到服务器**/
	private void sendData() {
		//显示进度条
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_submiting),context);
		//设置进度条为非cancel状态
		WarmhomeUtils.setCancelable(false);
		//将路径列表封装为String,然后提交到服务器中
		if(bigPicPaths==null || bigPicPaths.size()==0){//无图片
			// With no pictures, the fileIds parameter is left out of the request.
			submit2Server(null);
		} else {//有图片
			// The text is posted later by rsHandler, only after the upload returns file ids. The
			// progress dialog stays open until then.
			picSubmit();
		}
	}
	
	/**删除图片并关于相应图片的操作**/
	void deletePic(int position){
		// count is the number of pictures before removal, and it decides which later thumbnails
		// must shift. For example, deleting position 1 of three pictures: 1<3 moves pic2 into
		// pic1, then 1<2 moves pic3 into pic2 and hides pic3. With two pictures, 1<1 fails, so
		// pic2 is hidden instead. With one picture, pic1 itself is hidden.
		int count = bigPicPaths.size();
		
		// Positions are 1-based, while list indexes are 0-based.
		bigPicPaths.remove(position-1);
		
		//根据个数确定删除了哪里的图片
		switch (position) {
		case 1:
			//如果有三张图片，那么图片不连续
			if(position<count){
				// The neighbour's bitmap is reused instead of reloading the file, which keeps the
				// views in step with the shifted list.
				iv_reportEvaluate_pic1.setImageBitmap(((BitmapDrawable)iv_reportEvaluate_pic2.getDrawable()).getBitmap());
				
				//如果原有图片3张
				if(position<count-1){
					iv_reportEvaluate_pic2.setImageBitmap(((BitmapDrawable)iv_reportEvaluate_pic3.getDrawable()).getBitmap());
					iv_reportEvaluate_pic3.setImageBitmap(null);
					iv_reportEvaluate_pic3.setVisibility(View.GONE);
				} else {//如果原有图片两张
					iv_reportEvaluate_pic2.setImageBitmap(null);
					iv_reportEvaluate_pic2.setVisibility(View.GONE);

				}
			} else {
			//连续
				iv_reportEvaluate_pic1.setImageBitmap(null);
				iv_reportEvaluate_pic1.setVisibility(View.GONE);
			}
			break;
		case 2:
			//不连续
			if(position<count){
				// Case 2 with three pictures moves pic3 into pic2. With two pictures, pic2 was the
				// last one and is simply hidden.
				iv_reportEvaluate_pic2.setImageBitmap(((BitmapDrawable)iv_reportEvaluate_pic3.getDrawable()).getBitmap());
				iv_reportEvaluate_pic3.setImageBitmap(null);
				iv_reportEvaluate_pic3.setVisibility(View.GONE);
			} else {
			//连续
				iv_reportEvaluate_pic2.setImageBitmap(null);
				iv_reportEvaluate_pic2.setVisibility(View.GONE);
			}
			break;
		case 3:
			//连续
			iv_reportEvaluate_pic3.setImageBitmap(null);
			iv_reportEvaluate_pic3.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
		//回复按钮显示
		btn_reportEvaluate_addPic.setVisibility(View.VISIBLE);
	}
	
	/**提交图片**/
	private void picSubmit() {
		// All stored paths are uploaded in one call, and rsHandler receives the result.
		HttpRequestUtils.postFile2Server(WarmhomeContants.url_uploadPicture_property, bigPicPaths, "1001", new CommonParser(), rsHandler);
	}
	
	Handler rsHandler = new Handler(){
		public void handleMessage(Message msg) {
			// msg.obj is expected to be the list of uploaded file ids, or null when the upload
			// failed.
			ArrayList<String> fileidList = (ArrayList<String>) msg.obj;
			if(fileidList!=null){
				StringBuilder fileIds = new StringBuilder();
				for (int i = 0; i < fileidList.size(); i++) {
					fileIds.append(fileidList.get(i)+",");
				}
				String temp = fileIds.toString();
				// The ids are joined with commas and the trailing comma is cut. For example, ids
				// 12 and 34 give "12,34," and then "12,34".
				submit2Server(temp.substring(0, temp.length()-1));
			} else {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_failPictureUpload));
				LogUtil.i("uploadPic", "提交图片失败！");
				// The dialog is closed here because no submit request follows on this path.
				WarmhomeUtils.cancelDialog();
			}
		};
	};

	/**
	 * Handles the reply to the rating request. The map is read for resCode and resMsg, and resCode
	 * 0 means success.
	 */
	Handler sumbitHandler = new Handler(){
		public void handleMessage(Message msg) {
			Map<String, Object>  rMap = (Map<String, Object>) msg.obj;
			if(rMap!=null && rMap.size()>0){
				int resCode = (Integer) rMap.get("resCode");
				String resMsg = rMap.get("resMsg").toString();
				//提交成功：提示并关闭页面
				if(resCode==0){
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_report_evaluateSucceed));
					// Result code 1 tells the starting activity that the rating went through.
					setResult(1);
					finish();
				} else {
				//提交失败：显示失败信息
					WarmhomeUtils.toast(context, resMsg);
				}
			} else {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_report_evaluateFailure));
			}
			// Runs on every branch, closing the dialog opened in sendData.
			WarmhomeUtils.cancelDialog();
		};
	};

	/**提交评论数据到服务器**/
	private void submit2Server(String urlStr) {
		// The text and rating are read again at send time rather than passed on from the checks in
		// onClick.
		String content = et_reportEvaluate_content.getText().toString();
		int starNum = (int) rb_reportEvaluate_star.getRating();
		
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("flowInstanceId", flowInstanceId);
		pMap.put("appriaseDetail", content);
		pMap.put("appraiseResult", starLevel(starNum));
		// A null or empty id string, as on the no-picture path, leaves fileIds out of the request.
		if (!WarmhomeUtils.isEmpty(urlStr)) {
			pMap.put("fileIds", urlStr);
		}
		
		HttpRequestUtils.postRequest(WarmhomeContants.url_reportEvaluate,pMap,new CommonParser(),sumbitHandler,context);
	}
	
	/**星星数到级别的转换**/
	private String starLevel(int starNum){
		// Levels run opposite to stars: 5 stars give "01" and 1 star gives "05", so 4 stars give
		// "02". Any other count keeps the "01" set here.
		String starLevel = "01";
		
		switch (starNum) {
		case 1:
			starLevel = "05";
			break;
		case 2:
			starLevel = "04";
			break;
		case 3:
			starLevel = "03";
			break;
		case 4:
			starLevel = "02";
			break;
		case 5:
			starLevel = "01";
			break;
		default:
			break;
		}
		
		return starLevel;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data_Key) {
		super.onActivityResult(requestCode, resultCode, data_Key);
		if (requestCode == 1004) {// 从相册取照片
			if (data_Key != null) {
				//初始化
				if(null==bigPicPaths){
					bigPicPaths = new ArrayList<String>();
				}
				// 选择的照片的Uri
				Uri uri= data_Key.getData();
				try {
					//解码路径
					String propertyStr =URLDecoder.decode(uri.getEncodedPath(),"utf-8");
					//根据路径类型区分
					if(propertyStr.contains(":")){
						// For a path such as ".../image:42", the part after the first colon (42)
						// is used as the MediaStore _ID to look up the file path. This branch goes
						// straight to saving, without the type and size checks below.
						String wholeID = propertyStr.split(":")[1]; 
						String selection = MediaStore.Images.Media._ID + "=?"; 
						String[] selectionArgs = {wholeID}; 
						bigPicPath =WarmhomeUtils.getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs); 
					} else {
						String[] proj = { MediaStore.Images.Media.DATA};
						@SuppressWarnings("deprecation")
						Cursor cursor = managedQuery(uri, proj, null, null, null);
						//有数据，证明上面方法有效
						if(cursor!=null){
							// Without a colon, the Uri is queried for its DATA column, and the
							// first row gives the file path.
							int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							bigPicPath =cursor.getString(column_index);
							// Only names ending in jpg or png are accepted. Anything else shows a
							// format message and adds nothing.
							if(bigPicPath.endsWith("jpg") || bigPicPath.endsWith("png")){
								//检查图片是否超过10M
								File datapic = new File(bigPicPath);
								long length = datapic.length();
								// Integer division gives whole megabytes, so a 10.9 MB file counts
								// as 10 and passes. A file is refused only from 11 MB up.
								if((length/1024/1024)>10){
									Toast.makeText(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_pictureSizeRemind),
											Toast.LENGTH_SHORT).show();
									return;
								}
								
							} else {
								Toast.makeText(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_fileFontError),
										Toast.LENGTH_SHORT).show();
								return;
							}
						} else {
							// With no cursor, the Uri's own path is taken as the file path and
							// checked the same way.
							bigPicPath =uri.getPath();
							if(bigPicPath.endsWith("jpg") || bigPicPath.endsWith("png")){
								//检查图片是否超过10M
								File pic = new File(bigPicPath);
								long length = pic.length();
								if((length/1024/1024)>10){
									WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_pictureSizeRemind));
									return;
								}
							} else {
								WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_fileFontError));
								return;
							}
						}
					}
					
					/**
					 * 保存图片、压缩
					 */
					bigPicPath = FileUploadUtils.savPic2Local(bigPicPath, null, 100, "Upload", "temp"+tempPicIndex);
					// The list size before adding is the index of the new picture, so the first
					// picture goes to pic1. The third also hides the add button, which caps the
					// count at three.
					switch (bigPicPaths.size()) {
					case 0:
						//显示到控件上
						iv_reportEvaluate_pic1.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
						iv_reportEvaluate_pic1.setVisibility(View.VISIBLE);
						break;
					case 1:
						//显示到控件上
						iv_reportEvaluate_pic2.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
						iv_reportEvaluate_pic2.setVisibility(View.VISIBLE);
						break;
					case 2:
						//显示到控件上
						iv_reportEvaluate_pic3.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
						iv_reportEvaluate_pic3.setVisibility(View.VISIBLE);
						btn_reportEvaluate_addPic.setVisibility(View.INVISIBLE);
						break;
					default:
						break;
					}
					
					tempPicIndex++;
					
					// The path is added after the thumbnail is set, which keeps the switch index
					// correct.
					bigPicPaths.add(bigPicPath);
				} catch (Exception e) {
					// Any failure in decoding, lookup or saving shows the format message and adds
					// no path.
					e.printStackTrace();
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_fileFontError));
				}
			}
		} else if (requestCode == 1005) {// 拍照
			//初始化
			if(null==bigPicPaths){
				// This branch does not read the returned Intent; the shot is taken from
				// WarmhomeUtils.myCaptureFile instead.
				bigPicPaths = new ArrayList<String>();
			}
			try {
				/**
				 * 1.拍照默认保存在根目录下了，需要转移
				 * 		设置缩放
				 * 		把处理好的图片保存在Uplaod
				 * 2.删除源文件，记录保存修改后的路径
				 */
				bigPicPath = FileUploadUtils.savPic2Local(WarmhomeUtils.myCaptureFile.getPath(), null, 200, "Upload", "temp"+tempPicIndex);
			} catch (Exception e) {
				// If saving fails, the method returns and nothing is added.
				return;
			} finally{
				// This runs even on that return, so the shared capture file reference is cleared
				// for the next shot.
				WarmhomeUtils.myCaptureFile =null;
			}
			// Uses the same placement rule as the gallery branch.
			switch (bigPicPaths.size()) {
			case 0:
				//显示到控件上
				iv_reportEvaluate_pic1.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
				iv_reportEvaluate_pic1.setVisibility(View.VISIBLE);
				break;
			case 1:
				//显示到控件上
				iv_reportEvaluate_pic2.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
				iv_reportEvaluate_pic2.setVisibility(View.VISIBLE);
				break;
			case 2:
				//显示到控件上
				iv_reportEvaluate_pic3.setImageBitmap(FileUploadUtils.getImage(bigPicPath, 30));
				iv_reportEvaluate_pic3.setVisibility(View.VISIBLE);
				btn_reportEvaluate_addPic.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			tempPicIndex++;
			bigPicPaths.add(bigPicPath);
		} else if(requestCode ==requestCodeBigPic){
			if(data_Key!=null){
				// A missing position reads as 0 and changes nothing. Positions 1 to 3 remove that
				// picture.
				int position = data_Key.getIntExtra("position",0);
				if(position ==0){
					//不处理
				} else if(position ==1){
					deletePic(1);
				} else if(position ==2){
					deletePic(2);
				} else if(position ==3){
					deletePic(3);
				}
			}
		}
	}
	
	/**
	 * Recycles the thumbnail bitmaps. A view without a BitmapDrawable throws, which skips the rest
	 * of the try; the exception is printed, and super.onDestroy still runs.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		/** 销毁bitmap */
		try {
			((BitmapDrawable) iv_reportEvaluate_pic1.getDrawable()).getBitmap().recycle();
			((BitmapDrawable) iv_reportEvaluate_pic2.getDrawable()).getBitmap().recycle();
			((BitmapDrawable) iv_reportEvaluate_pic3.getDrawable()).getBitmap().recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	TextWatcher myWatcher = new TextWatcher() {
        // temp holds the latest text from onTextChanged for use in afterTextChanged.
        private CharSequence temp; 
        private int editStart ; 
        private int editEnd ;
        
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			//显示剩余字数
			tv_reportEvaluate_charactersNum.setText((temp.length()) +WarmhomeUtils.getResourcesString(context, R.string.string_text_wordNums));  
            // The counter shows the current length followed by a resource string. The selection is
            // saved before any trimming.
            editStart = et_reportEvaluate_content.getSelectionStart();
            editEnd = et_reportEvaluate_content.getSelectionEnd();
            //判断字数
            if (temp.length() > 200) {
                // Past 200 characters, the character before the cursor is deleted and the text is
                // set back into the field. For example, typing a 201st character at the end with
                // the cursor at 201 removes the range 200 to 201.
                WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_wordNumIsOut));
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                et_reportEvaluate_content.setText(s);
                et_reportEvaluate_content.setSelection(tempSelection);
            }
		}  
	};
}
