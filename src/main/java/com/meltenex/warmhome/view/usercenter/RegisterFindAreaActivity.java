/*
 * Lets the user pick a residential area from a list and returns it to the caller. The full list is
 * downloaded once and then filtered locally as the user types in the search field. A tapped row's
 * id and name go back in a RegisterModel stored under "registerModel" with RESULT_OK. When the
 * activity is recreated from saved state, it calls startMain instead of building its views.
 */
package com.meltenex.warmhome.view.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.AreaInfoListAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.RegisterModel;
import com.meltenex.warmhome.parser.impl.AreaParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RegisterFindAreaActivity extends BaseActivity {
    /**
     * Holds the full server list. It stays null until the response arrives, so typing before then
     * filters nothing.
     */
    ArrayList<HashMap<String,String>>  areaListAll;
    /**
     * Reused buffer for filter results, cleared on each search rather than reallocated.
     */
    ArrayList<HashMap<String,String>>  areaListSearch;
    private ListView register_afr_listView;
    private EditText area_afrname;
    private AreaInfoListAdapter areaInfoListAdapter;
    private Context context;
    private RegisterModel registerModel;
    private AreaParser areaParser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_find_area);
        super.onCreate(savedInstanceState);
        if(savedInstanceState!=null){
            // No view setup happens on this path, so the list, field and adapter stay null.
            this.startMain();
        }else{
            this.context = this;
            this.initView();
        }
    }
    private void initView() {
        //对象实例化
        this.registerModel = new RegisterModel();
        this.areaParser = new AreaParser();
        this.area_afrname = (EditText) findViewById(R.id.houseinfo_afrname);
        this.area_afrname.addTextChangedListener(myWatcher);
        this.register_afr_listView = (ListView) findViewById(R.id.register_afr_listView);
        areaInfoListAdapter = new AreaInfoListAdapter(this);
        register_afr_listView.setAdapter(areaInfoListAdapter);
        //设置控件单击
        register_afr_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Id and name are read from the row's text views, so the row layout must contain
                // afr_id and afr_name.
                registerModel.setAreaId(((TextView) view.findViewById(R.id.afr_id)).getText().toString());
                registerModel.setAreaName(((TextView) view.findViewById(R.id.afr_name)).getText().toString());
                //返回选中的区域
                Bundle bundle = new Bundle();
                // The caller must read the result under the key "registerModel".
                bundle.putParcelable("registerModel", registerModel);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        title.setText(R.string.area_search);
        searchArea();
    }
    /**
     * 小区搜索
     */
    private void searchArea(){
        // Passes no parameters and no context. The reply arrives in handler, which dismisses this
        // loading dialog on every branch.
        HttpRequestUtils.postRequest(WarmhomeContants.arealistparam, null, areaParser, handler, null);
        WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), this);
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            if (map != null) {
                // A map with no "data" means no areas were found. A null map means the request
                // itself failed, and each case gets its own toast.
                if(map.get("data")==null){
                    WarmhomeUtils.toast(RegisterFindAreaActivity.this,WarmhomeUtils.getResourcesString(context,R.string.string_text_notData3));
                }else{
                    areaListAll = (ArrayList<HashMap<String, String>>) map.get("data");
                    areaInfoListAdapter.update(areaListAll);

                }
            }else{
                WarmhomeUtils.toast(RegisterFindAreaActivity.this,WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
            }
            WarmhomeUtils.cancelDialog();
        }
    };

    TextWatcher myWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Filters on every keystroke, using the field's current full text.
            searchLocalArea();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void searchLocalArea(){
        String company = area_afrname.getText().toString();
        if (areaListAll!=null){
            // Empty text restores the full list instead of matching every row.
            if(company==null||"".equals(company)){
                //加载全部区域
                areaInfoListAdapter.update(areaListAll);
            }
            else {
                //先判断是否存在
                if(areaListSearch==null){
                    areaListSearch=new ArrayList<>();
                }else{
                    areaListSearch.clear();
                }
                // Carries the city forward, so a row with an empty or missing cityName inherits
                // the last non-empty one above it. For rows A("X"), B(""), C(none), a match on B
                // or C is shown with "X".
                String cityName="";
                for(HashMap<String,String> temp:areaListAll){
                    String tempcityName = temp.get("cityName");

                    if(tempcityName!=null && !"".equals(tempcityName)){
                        cityName = tempcityName;
                    }
                    // A plain, case-sensitive substring match on each row's "name".
                    if(temp.get("name").contains(company)) {
                        // Copies the row so that filling in cityName does not change areaListAll.
                        HashMap<String,String> tempMap = new HashMap<>(temp);
                        tempMap.put("cityName",cityName);
                        areaListSearch.add(tempMap);
                    }
                }
                areaInfoListAdapter.update(areaListSearch);
            }
        }
    }
}
