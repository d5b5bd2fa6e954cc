package com.meltenex.warmhome;

public final class R {

    public static final class string {
        public static final int string_wlt_item1image=0x7f0803cf;
        public static final int string_wlt_item2Content=0x7f0803d0;
        public static final int string_wlt_item2image=0x7f0803d1;
        public static final int string_wlt_itemImage=0x7f0803d2;
        public static final int string_wlt_itemText=0x7f0803d3;
        public static final int string_wlt_lookCommentRemind=0x7f0803d4;
        public static final int string_wlt_me=0x7f0803d5;
        public static final int string_wlt_myJoin=0x7f0803d6;
        public static final int string_wlt_myStart=0x7f0803d7;
        public static final int string_wlt_name=0x7f0803d8;
        public static final int string_wlt_pleaseSetNickname=0x7f0803d9;
        public static final int string_wlt_publishTo=0x7f0803da;
        public static final int string_wlt_square=0x7f0803db;
        public static final int string_wlt_startFail=0x7f0803dc;
        public static final int string_wlt_startFailure=0x7f0803dd;
        public static final int string_wlt_startSucceed=0x7f0803de;
        public static final int string_wlt_submitCommentFailure=0x7f0803df;
        public static final int string_wlt_thisVillage=0x7f0803e0;
        public static final int string_wlt_ticket=0x7f0803e1;
        public static final int string_wlt_vote=0x7f0803e2;
        public static final int string_wlt_voteResult=0x7f0803e3;
        public static final int string_wlt_voted=0x7f0803e4;
        public static final int string_yellowPage_call=0x7f0803e5;
        public static final int string_yellowPage_count=0x7f0803e6;
        public static final int string_zf_new=0x7f0803e7;
        public static final int tv_register_userinfo=0x7f0803e8;
        public static final int tx_changemobile_protocol=0x7f0803e9;
        public static final int userAuthentication_hint_building=0x7f0803ea;
        public static final int userAuthentication_hint_explain=0x7f0803eb;
        public static final int userAuthentication_text_add=0x7f0803ec;
        public static final int userAuthentication_text_identity=0x7f0803ed;
        public static final int userinfo_register=0x7f0803ee;
        public static final int visitor=0x7f0803ef;
        public static final int warmhomelistview_header_last_time=0x7f0803f0;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
    }
    public static final class menu {
        public static final int main=0x7f0c0000;
    }
    public static final class layout {
        public static final int activity_activities=0x7f030000;
        /**促销活动页面*/
        public static final int activity_activities_promtion=0x7f030001;
        /**大图显示页面*/
        public static final int activity_bigpic=0x7f030002;
        /**大图显示页面*/
        public static final int activity_bigpic2=0x7f030003;
        /**在线缴费*/
        public static final int activity_bill=0x7f030004;
        /**在线缴费*/
        public static final int activity_bill_main=0x7f030005;
        public static final int activity_bill_payonline=0x7f030006;
        /**缴费详情*/
        public static final int activity_billdetails=0x7f030007;
        public static final int activity_buildingarea_select=0x7f030008;
        public static final int activity_callphonemain=0x7f030009;
        public static final int activity_carmanage_adduser=0x7f03000a;
        public static final int activity_carmanage_autolock=0x7f03000b;
        public static final int activity_carmanage_bind=0x7f03000c;
        public static final int activity_carmanage_caruser=0x7f03000d;
        public static final int activity_carmanage_main=0x7f03000e;
        public static final int activity_carmanage_recharge=0x7f03000f;
        public static final int activity_change_mobileno=0x7f030010;
        public static final int activity_changepasswd=0x7f030011;
        public static final int activity_choose_areas_main=0x7f030012;
        public static final int activity_com_feet=0x7f030013;
        public static final int activity_common_gridview=0x7f030014;
        /**公共页面布局*/
        public static final int activity_common_list=0x7f030015;
        public static final int activity_common_refreshlist=0x7f030016;
        public static final int activity_communityactivities_main=0x7f030017;
        public static final int activity_complete_find_floor_room=0x7f030018;
        /**图片裁剪页面*/
        public static final int activity_croppic=0x7f030019;
        public static final int activity_feedback=0x7f03001a;
        public static final int activity_flowdetail=0x7f03001b;
        public static final int activity_fuwu=0x7f03001c;
        public static final int activity_fuwu_yellowlist=0x7f03001d;
        public static final int activity_group_detail=0x7f03001e;
        public static final int activity_group_list=0x7f03001f;
        /**我的团购*/
        public static final int activity_group_mylist=0x7f030020;
        public static final int activity_group_submit=0x7f030021;
        public static final int activity_home=0x7f030022;
        /**首页*/
        public static final int activity_home2=0x7f030023;
        /**预览图片页面*/
        public static final int activity_imageview=0x7f030024;
        public static final int activity_index=0x7f030025;
        public static final int activity_login=0x7f030026;
        /**首页*/
        public static final int activity_main=0x7f030027;
        /**更多*/
        public static final int activity_moremodule=0x7f030028;
        public static final int activity_mycouponslist=0x7f030029;
        /**&nbsp;&nbsp;&nbsp;&nbsp;我的团购详情*/
        public static final int activity_mygroupbuy_details=0x7f03002a;
        public static final int activity_myhouse=0x7f03002b;
        public static final int activity_myinfoset=0x7f03002c;
        public static final int activity_mymessage_main=0x7f03002d;
        public static final int activity_myredpacket=0x7f03002e;
        public static final int activity_news_detail=0x7f03002f;
        public static final int activity_news_list=0x7f030030;
        public static final int activity_notice_detail=0x7f030031;
        public static final int activity_notice_list=0x7f030032;
        /**空白页*/
        public static final int activity_null=0x7f030033;
        /**开门帮助页面*/
        public static final int activity_opendoorhelp=0x7f030034;
        public static final int activity_orderlist=0x7f030035;
        public static final int activity_pay=0x7f030036;
        /**积分消费的启动activity*/
        public static final int activity_point_main=0x7f030037;
        /**商品详情*/
        public static final int activity_productdetail=0x7f030038;
        public static final int activity_qr_scan=0x7f030039;
        public static final int activity_register=0x7f03003a;
        /**选择用户所在地区*/
        public static final int activity_register_find_area=0x7f03003b;
        /**报事报修首页*/
        public static final int activity_report=0x7f03003c;
        public static final int activity_report_buildingarea=0x7f03003d;
        public static final int activity_report_detail=0x7f03003e;
        /**报事报修评价信息*/
        public static final int activity_report_evaluate=0x7f03003f;
        /**使用指南*/
        public static final int activity_report_instructions=0x7f030040;
        public static final int activity_report_manager_communicate=0x7f030041;
        public static final int activity_report_new=0x7f030042;
        public static final int activity_report_type=0x7f030043;
        public static final int activity_resetpasswd=0x7f030044;
        public static final int activity_room_authentication=0x7f030045;
        public static final int activity_shequgou2_address=0x7f030046;
        public static final int activity_shequgou2_address_update=0x7f030047;
        public static final int activity_shequgou2_ordercomment=0x7f030048;
        public static final int activity_shequgou2_orderdetail=0x7f030049;
        /**商品订单列表*/
        public static final int activity_shequgou2_orderlist=0x7f03004a;
        public static final int activity_shequgou2_search=0x7f03004b;
        /**售后处理*/
        public static final int activity_shequgou_order_refund=0x7f03004c;
        /**商家申请*/
        public static final int activity_shopapply=0x7f03004d;
        public static final int activity_shopping=0x7f03004e;
        public static final int activity_shopping_ordersubmit=0x7f03004f;
        public static final int activity_shopping_shoppingcart=0x7f030050;
        /**显示二维码内容*/
        public static final int activity_showqrcodecontent=0x7f030051;
        public static final int activity_submit_myinfo=0x7f030052;
        public static final int activity_systemset=0x7f030053;
        /**通行密码*/
        public static final int activity_throughpassword=0x7f030054;
        /**通行密码*/
        public static final int activity_throughpassword_share=0x7f030055;
        public static final int activity_user_in_house_add=0x7f030056;
        public static final int activity_user_in_house_check=0x7f030057;
        public static final int activity_visitor_add_qrcode=0x7f030058;
        /**访客历史二维码*/
        public static final int activity_visitor_history_qrcode=0x7f030059;
        public static final int activity_zufang_fbroom=0x7f03005a;
        /**我发布的房间列表*/
        public static final int activity_zufang_fbroomlist=0x7f03005b;
        /**租房主页面布局*/
        public static final int activity_zufang_main=0x7f03005c;
        /**租房信息详情*/
        public static final int activity_zufang_roomdetail=0x7f03005d;
        /**我租的房间列表*/
        public static final int activity_zufang_zfroomlist=0x7f03005e;
        /**悬浮窗大窗口*/
        public static final int float_window_big=0x7f03005f;
        /**悬浮窗小窗口*/
        public static final int float_window_small=0x7f030060;
        /**我模板页面*/
        public static final int fragment_me=0x7f030061;
        /**本地页面*/
        public static final int fragment_wlt_area_local=0x7f030062;
        /**社区活动列表布局模板*/
        public static final int layout_activities=0x7f030063;
        /**首页促销列表布局模版*/
        public static final int layout_activities_promtion=0x7f030064;
        /**账单信息*/
        public static final int layout_bill=0x7f030065;
        /**账单详情*/
        public static final int layout_bill_detail=0x7f030066;
        /**账单详情*/
        public static final int layout_bill_detail2=0x7f030067;
        public static final int layout_bill_payonline=0x7f030068;
        /**支付后的信息*/
        public static final int layout_bill_payrecord=0x7f030069;
        /**缴费详情*/
        public static final int layout_billdetails=0x7f03006a;
        public static final int layout_buildindarea_select_item=0x7f03006b;
        public static final int layout_callphonemain=0x7f03006c;
        public static final int layout_carlock_carnumber=0x7f03006d;
        public static final int layout_carmanage_mainlist=0x7f03006e;
        /**车主信息布局*/
        public static final int layout_carmanage_userinfo=0x7f03006f;
        /**选择小区或者是区域信息*/
        public static final int layout_choose_areas_main=0x7f030070;
        /**线段模板*/
        public static final int layout_common_intervalline=0x7f030071;
        /**线段模板*/
        public static final int layout_common_intervalline2=0x7f030072;
        /**图标模板布局*/
        public static final int layout_common_picture=0x7f030073;
        /**选择按钮布局*/
        public static final int layout_common_select=0x7f030074;
        /**文本通用布局*/
        public static final int layout_common_textitem=0x7f030075;
        public static final int layout_common_top=0x7f030076;
        /**头部状态信息*/
        public static final int layout_common_topstatus=0x7f030077;
        /**头部标签选择*/
        public static final int layout_common_toptab=0x7f030078;
        public static final int layout_communityactivities_main=0x7f030079;
        public static final int layout_completeinfo_floor_room_listview=0x7f03007a;
        /**选择优惠券*/
        public static final int layout_coupons_select=0x7f03007b;
        public static final int layout_dialog_advert=0x7f03007c;
        public static final int layout_dialog_carlock=0x7f03007d;
        /**选择日期*/
        public static final int layout_dialog_choosedate=0x7f03007e;
        /**选择图片模板*/
        public static final int layout_dialog_choosepic=0x7f03007f;
        /**选择性别*/
        public static final int layout_dialog_choosesex=0x7f030080;
        /**选择时间按钮布局*/
        public static final int layout_dialog_choosetime=0x7f030081;
        /**公共单按钮对话框*/
        public static final int layout_dialog_com_single_button=0x7f030082;
        /**公共列表对话框*/
        public static final int layout_dialog_comlist=0x7f030083;
        /**公共对话框*/
        public static final int layout_dialog_common=0x7f030084;
        /**公共对话框2*/
        public static final int layout_dialog_common2=0x7f030085;
        /**公共对话框3*/
        public static final int layout_dialog_common3=0x7f030086;
        /**公共对话框4*/
        public static final int layout_dialog_common4=0x7f030087;
        /**显示温馨提示*/
        public static final int layout_dialog_common_remind=0x7f030088;
        public static final int layout_dialog_coupons_exchange=0x7f030089;
        public static final int layout_dialog_coupons_exchange_result=0x7f03008a;
        public static final int layout_dialog_download=0x7f03008b;
        public static final int layout_dialog_llg_shoppingcart=0x7f03008c;
        /**等待数据加载*/
        public static final int layout_dialog_load=0x7f03008d;
        /**输入别名*/
        public static final int layout_dialog_nickname=0x7f03008e;
        /**注册协议模板布局*/
        public static final int layout_dialog_register_protocol=0x7f03008f;
        /**分享列表*/
        public static final int layout_dialog_share_list=0x7f030090;
        /**租房公共服务选择对话框*/
        public static final int layout_dialog_zufang_publish_common=0x7f030091;
        /**租房公共服务选择对话框ListView列表布局*/
        public static final int layout_dialog_zufang_publish_common_lsitview=0x7f030092;
        public static final int layout_dialog_zufang_zf_choose=0x7f030093;
        /**反馈记录模板布局*/
        public static final int layout_feedback_record=0x7f030094;
        public static final int layout_flowdetail=0x7f030095;
        public static final int layout_fusion_item1=0x7f030096;
        public static final int layout_fusion_item2=0x7f030097;
        public static final int layout_fusion_item3=0x7f030098;
        public static final int layout_fw_type=0x7f030099;
        public static final int layout_fw_type_sub=0x7f03009a;
        public static final int layout_fw_yellowlist=0x7f03009b;
        /**团购详情头部信息属性*/
        public static final int layout_group_detail_header=0x7f03009c;
        /**我的团购列表列表模板布局*/
        public static final int layout_group_mylist=0x7f03009d;
        /**用于间隔的模板布局*/
        public static final int layout_height10=0x7f03009e;
        public static final int layout_home_moremodule=0x7f03009f;
        public static final int layout_home_moremodule_sub=0x7f0300a0;
        /**首页的广告位1布局模版*/
        public static final int layout_homelist_ad1=0x7f0300a1;
        /**首页的广告位2布局模版*/
        public static final int layout_homelist_ad2=0x7f0300a2;
        /**首页的热门团购信息列表模板*/
        public static final int layout_homelist_hotgroup=0x7f0300a3;
        /**首页的热门团购列表item模版*/
        public static final int layout_homelist_hotgroup_item=0x7f0300a4;
        /**首页的热门商家信息列表模版*/
        public static final int layout_homelist_hotshop=0x7f0300a5;
        /**首页的热门商家列表item模版*/
        public static final int layout_homelist_hotshop_item=0x7f0300a6;
        /**首页的热门商品信息列表模版*/
        public static final int layout_homelist_hotskus=0x7f0300a7;
        /**首页的热门商品列表item模版*/
        public static final int layout_homelist_hotskus_item=0x7f0300a8;
        /**首页运营位1信息布局模板*/
        public static final int layout_homelist_operate1=0x7f0300a9;
        /**首页运营位1item信息布局模板*/
        public static final int layout_homelist_operate1_item=0x7f0300aa;
        /**首页运营位2信息布局模板*/
        public static final int layout_homelist_operate2=0x7f0300ab;
        /**首页运营位2item信息布局模板*/
        public static final int layout_homelist_operate2_item=0x7f0300ac;
        /**首页的商家目录信息模版*/
        public static final int layout_homelist_shopcatalogs=0x7f0300ad;
        /**首页的商家目录列表item模版*/
        public static final int layout_homelist_shopcatalogs_item=0x7f0300ae;
        public static final int layout_me_item1=0x7f0300af;
        public static final int layout_me_item2=0x7f0300b0;
        public static final int layout_merchant_infos=0x7f0300b1;
        public static final int layout_merchantsaround=0x7f0300b2;
        public static final int layout_mycouponslist=0x7f0300b3;
        /**我的房屋布局*/
        public static final int layout_myhouse=0x7f0300b4;
        /**消息列表*/
        public static final int layout_mymessage_list=0x7f0300b5;
        /**新的头部布局*/
        public static final int layout_new_top=0x7f0300b6;
        /**新闻列表列表模板布局*/
        public static final int layout_news_list=0x7f0300b7;
        /**提示暂无数据*/
        public static final int layout_notdata=0x7f0300b8;
        /**通知布局*/
        public static final int layout_notice_list=0x7f0300b9;
        public static final int layout_opendoor=0x7f0300ba;
        public static final int layout_opendoor_remote=0x7f0300bb;
        public static final int layout_opendoor_video=0x7f0300bc;
        public static final int layout_point_detail_list=0x7f0300bd;
        public static final int layout_popu_share=0x7f0300be;
        /**商品通用模板*/
        public static final int layout_productdetail_item=0x7f0300bf;
        public static final int layout_quyu_choose_view=0x7f0300c0;
        /**充值卡*/
        public static final int layout_recharge_item=0x7f0300c1;
        /**选择用户所在地区ListView列表布局*/
        public static final int layout_register_area_listview=0x7f0300c2;
        /**报事报修详情布局*/
        public static final int layout_report_detail_communicatelist=0x7f0300c3;
        /**报事报修列表选择布局*/
        public static final int layout_report_item=0x7f0300c4;
        public static final int layout_reporttype_item=0x7f0300c5;
        /**分享通行密码模板布局*/
        public static final int layout_sharethroughpassword=0x7f0300c6;
        public static final int layout_shopping_coupons=0x7f0300c7;
        /**购物车布局模板*/
        public static final int layout_shoppingcart_item=0x7f0300c8;
        public static final int layout_spiner_item=0x7f0300c9;
        public static final int layout_spiner_window=0x7f0300ca;
        /**收货地址列表布局*/
        public static final int layout_sqg_addresslist=0x7f0300cb;
        public static final int layout_sqg_catalog=0x7f0300cc;
        public static final int layout_sqg_category=0x7f0300cd;
        /**问题选择布局*/
        public static final int layout_sqg_ordercommentproblemlist=0x7f0300ce;
        /**商品订单列表模板*/
        public static final int layout_sqg_orderlist=0x7f0300cf;
        /**商品订单列表状态模板*/
        public static final int layout_sqg_orderlist_status=0x7f0300d0;
        /**商品订单列表子项模板*/
        public static final int layout_sqg_orderlist_sub=0x7f0300d1;
        public static final int layout_sqg_orderskus=0x7f0300d2;
        public static final int layout_sqg_orderskus_footerview_refund=0x7f0300d3;
        public static final int layout_sqg_orderskus_refund=0x7f0300d4;
        public static final int layout_sqg_skus=0x7f0300d5;
        /**密码记录的模板布局*/
        public static final int layout_throughpassword_record=0x7f0300d6;
        public static final int layout_user_in_house_main=0x7f0300d7;
        public static final int layout_user_in_house_main2=0x7f0300d8;
        public static final int layout_usercheck_bottom=0x7f0300d9;
        public static final int layout_usercheck_main=0x7f0300da;
        public static final int layout_usercheck_top=0x7f0300db;
        /**访客历史二维码*/
        public static final int layout_visitor_history_qrcode=0x7f0300dc;
        /**租房我发布的房间列表*/
        public static final int layout_zufang_fbroom_list=0x7f0300dd;
        public static final int layout_zufang_fbroom_tabspec=0x7f0300de;
        /**用户发布租房时选择的电器列表布局*/
        public static final int layout_zufang_publish_appliances=0x7f0300df;
        /**租房发布信息的顶部标签页*/
        public static final int layout_zufang_publish_tab=0x7f0300e0;
        public static final int layout_zufang_roomdetail_appliances=0x7f0300e1;
        public static final int layout_zufang_zfroom_list=0x7f0300e2;
        public static final int refresh_footer=0x7f0300e3;
        public static final int refresh_header=0x7f0300e4;
        public static final int slide_view_merge=0x7f0300e5;
    }
    public static final class id {
        public static final int id=0x7f0a0368;
        public static final int CropImageView=0x7f0a009b;
        public static final int FILL=0x7f0a0006;
        public static final int LL_total=0x7f0a01eb;
        public static final int STROKE=0x7f0a0007;
        public static final int account=0x7f0a0282;
        public static final int account1=0x7f0a0281;
        public static final int action_settings=0x7f0a050c;
        public static final int activities_PullToRefreshView=0x7f0a0097;
        public static final int activities_main_listView=0x7f0a0098;
        public static final int addr=0x7f0a03ec;
        public static final int addr1=0x7f0a03eb;
        public static final int afr_id=0x7f0a0386;
        public static final int afr_name=0x7f0a0385;
        public static final int auto_focus=0x7f0a0000;
        public static final int back=0x7f0a036e;
        public static final int bigpic=0x7f0a000f;
        /**账单编号*/
        public static final int billsNo=0x7f0a00a1;
        public static final int bottom_mask=0x7f0a0163;
        public static final int bt1=0x7f0a00a7;
        public static final int bt_addAccount_submit=0x7f0a0280;
        public static final int bt_back=0x7f0a03c7;
        /**在线缴费按钮*/
        public static final int bt_bill_onlinePayFees=0x7f0a0020;
        /**取消按钮*/
        public static final int bt_cancel=0x7f0a03a0;
        public static final int bt_cancle=0x7f0a009e;
        public static final int bt_change=0x7f0a03c6;
        public static final int bt_choose_rent=0x7f0a04e5;
        public static final int bt_choosehouse=0x7f0a04dc;
        public static final int bt_choosesex=0x7f0a04df;
        public static final int bt_com=0x7f0a02e7;
        public static final int bt_common_cancleSelected=0x7f0a0093;
        public static final int bt_createqrcode=0x7f0a0298;
        public static final int bt_decorationtype=0x7f0a04f4;
        public static final int bt_endDate=0x7f0a0295;
        public static final int bt_getvericode=0x7f0a0073;
        public static final int bt_housetype=0x7f0a04f2;
        public static final int bt_left=0x7f0a0375;
        public static final int bt_login=0x7f0a00d8;
        public static final int bt_logout=0x7f0a026e;
        /**签到按钮*/
        public static final int bt_main_sign=0x7f0a036d;
        public static final int bt_nickname_sure=0x7f0a03c8;
        public static final int bt_no=0x7f0a028a;
        public static final int bt_openDoorHelp_call=0x7f0a0138;
        public static final int bt_orientation=0x7f0a04f0;
        public static final int bt_recharge_sure=0x7f0a0070;
        public static final int bt_refresh=0x7f0a02e8;
        public static final int bt_register=0x7f0a00d9;
        public static final int bt_register_areaName=0x7f0a0167;
        public static final int bt_register_getVericode=0x7f0a016a;
        public static final int bt_register_submit=0x7f0a0170;
        public static final int bt_resetPassword_getVericode=0x7f0a01aa;
        public static final int bt_resetPassword_submit=0x7f0a01ae;
        public static final int bt_right=0x7f0a0377;
        public static final int bt_room_roomNum=0x7f0a01b3;
        public static final int bt_room_submit=0x7f0a01bc;
        public static final int bt_search_sure=0x7f0a0225;
        public static final int bt_share=0x7f0a02a5;
        public static final int bt_shopApply_submit=0x7f0a0234;
        public static final int bt_startDate=0x7f0a0293;
        public static final int bt_submit=0x7f0a0079;
        public static final int bt_sure=0x7f0a009d;
        public static final int bt_sure2=0x7f0a03a1;
        public static final int bt_sure4address=0x7f0a01cc;
        public static final int bt_surepush=0x7f0a04f9;
        public static final int bt_visitor=0x7f0a00db;
        public static final int bt_yes=0x7f0a0289;
        /**切换按钮*/
        public static final int btn_cardLock_switch=0x7f0a038c;
        /**返回按钮*/
        public static final int btn_cardLock_back=0x7f0a038d;
        /**取消按钮*/
        public static final int btn_dialog_cancel=0x7f0a03ad;
        /**确定按钮*/
        public static final int btn_dialog_sure=0x7f0a03ac;
        /**左击按钮*/
        public static final int btn_dialog_liftButton=0x7f0a03af;
        /**右击按钮*/
        public static final int btn_dialog_rightButton=0x7f0a03b0;
        public static final int btn_feedback_sure=0x7f0a00a0;
        /**确定按钮*/
        public static final int btn_floatWindow_big_sure=0x7f0a02fa;
        /**取消按钮*/
        public static final int btn_floatWindow_big_cancel=0x7f0a02fb;
        public static final int btn_groupBuy_join=0x7f0a00e9;
        public static final int btn_me_login=0x7f0a0304;
        /**评价按钮*/
        public static final int btn_reportDetail_evaluate=0x7f0a017c;
        /**添加图片按钮id*/
        public static final int btn_reportEvaluate_addPic=0x7f0a0193;
        public static final int btn_reportEvaluate_submit=0x7f0a0198;
        /**提交按钮*/
        public static final int btn_reportNew_submit=0x7f0a01a6;
        /**分享取消按钮的id */
        public static final int btn_share_cancel=0x7f0a0464;
        public static final int btn_shoppingCart_sure=0x7f0a0261;
        public static final int btn_throughPassword_create=0x7f0a0270;
        public static final int btn_throughPassword_record_share=0x7f0a04b4;
        public static final int btn_throughPassword_share=0x7f0a0277;
        public static final int btn_titleBar_right=0x7f0a0373;
        public static final int buyPersonDes=0x7f0a03f3;
        /**日历*/
        public static final int calendar=0x7f0a0392;
        /**日历中间显示年月*/
        public static final int calendarCenter=0x7f0a038f;
        /**前一个月查看图标*/
        public static final int calendarLeft=0x7f0a0390;
        /**后一个月查看图标*/
        public static final int calendarRight=0x7f0a0391;
        /**可使用数量*/
        public static final int canUsedTimes=0x7f0a04cd;
        /**可使用数量*/
        public static final int canUsedTimes2=0x7f0a04cc;
        public static final int capture_containter=0x7f0a015e;
        public static final int capture_crop_layout=0x7f0a0161;
        public static final int capture_preview=0x7f0a015f;
        /**扫描线*/
        public static final int capture_scan_line=0x7f0a0162;
        /**审核类型*/
        public static final int checkType=0x7f0a0286;
        /**审核类型*/
        public static final int checkType1=0x7f0a0285;
        /**城市名称*/
        public static final int cityName=0x7f0a047b;
        public static final int communityId=0x7f0a04b8;
        public static final int communityName=0x7f0a04b6;
        public static final int communityNewsId=0x7f0a043e;
        /**投诉人*/
        public static final int complainPerson=0x7f0a03d8;
        public static final int complete_afr_gridView=0x7f0a009a;
        public static final int complete_afrname=0x7f0a0099;
        public static final int contactPhone=0x7f0a03d9;
        /**电话*/
        public static final int contactPhone1=0x7f0a03ed;
        public static final int content=0x7f0a0262;
        /**数量*/
        public static final int count=0x7f0a04a2;
        /**创建时间*/
        public static final int createTime=0x7f0a04c5;
        public static final int createTime2=0x7f0a04c4;
        public static final int customViewContainer=0x7f0a0130;
        public static final int decode=0x7f0a0001;
        public static final int decode_failed=0x7f0a0002;
        public static final int decode_succeeded=0x7f0a0003;
        public static final int deliveryAmount=0x7f0a040b;
        /**送达时间*/
        public static final int deliveryMinute=0x7f0a040c;
    }
}
