package com.meltenex.warmhome;

public final class R {

    public static final class string {
		
		public static final int string_main_home = 2131231126;
		public static final int string_main_merchant = 2131231128;
		public static final int string_main_me = 2131231127;
		
		
		public static final int string_home_group_hot = 2131230988;
		public static final int string_home_group_more = 2131230989;
		
		public static final int string_home_shop_hot = 2131230992;
		public static final int string_home_shop_more = 2131230993;
		public static final int string_home_skus_hot = 2131230994;
		
		public static final int string_minute = 2131231148;
		public static final int string_home_shop_deliveryamount = 2131230990;
		public static final int string_home_shop_deliveryfee = 2131230991;
		
		
		public static final int string_setting_exit = 2131231253;
		public static final int string_setting_name = 2131231260;
		public static final int string_setting_mobileNumNotUpdate =  2131231259;
		public static final int string_setting_checkCodeAndMobileNotNull= 2131231250;
		public static final int string_setting_updateSucceed =  2131231266;
		public static final int string_setting_updateFail =  2131231263;
		public static final int string_setting_checkNewVersion =  2131231251;
		public static final int string_setting_about =  2131231248;
		public static final int string_setting_push = 2131231262;
		public static final int string_setting_floatWindow =  2131231255;
		public static final int string_setting_changePassword =  2131231249;
		public static final int string_setting_mobileNumNew =  2131231258;
		public static final int string_setting_updateMobileNum =  2131231264;
		public static final int string_setting_newOldPasswordNotNull =  2131231261;
		public static final int string_setting_doulePasswordNotSame =  2131231252;
		public static final int string_setting_updatePassword =  2131231265;
		public static final int string_setting_failGetCheckCode =  2131231254;
		public static final int string_setting_mobileNum =  2131231257;
		public static final int string_setting_lightScreen =  2131231256;
		
		public static final int string_myInfo_name =  2131231159;
		
		public static final int string_order_submit =  2131231181;
		public static final int string_reportNew_stayTime =  2131231193;
		public static final int string_reportNew_desc =  2131231191;
		public static final int string_order_title =  2131231182;
		public static final int string_reportNew_time =  2131231194;
		public static final int string_order_refund_refundamount =  2131231177;
		public static final int string_order_refund_amount =  2131231174;
		public static final int string_order_refund_success =  2131231180;
		public static final int string_order_refund_des =  2131231175;
		public static final int string_order_refund_remark =  2131231178;
		public static final int string_order_refund_hint =  2131231176;
		public static final int string_order_refund_remark_count =  2131231179;
		public static final int string_registe_phoneError =  2131231187;
		public static final int string_registe_checkCodeGetFail =  2131231183;
		public static final int string_registe_fail =  2131231184;
		public static final int string_registe_infoRemind =  2131231185;
		public static final int string_registe_name =  2131231186;
		public static final int string_registe_registing =  2131231188;
		public static final int string_registe_succeed =  2131231189;
		public static final int string_hint_evaluateContent =  2131230981;
		public static final int string_hint_explainInfo =  2131230982;
		public static final int string_report_evaluateContent =  2131231206;
		public static final int string_report_evaluateFailure =  2131231207;
		public static final int string_report_evaluateSucceed =  2131231208;
		
		public static final int string_shopping_notConponsUse =  2131231318;
		public static final int string_shopping_conponsDeduction =  2131231286;
		public static final int string_shopping_notUse =  2131231324;
		public static final int string_shopping_in =  2131231307;
		public static final int string_shopping_contentNotNull =  2131231288;
		public static final int string_shopping_back =  2131231277;
		public static final int string_shopping_nextDayTo =  2131231316;
		public static final int string_shopping_deliverGoodsTime =  2131231291;
		public static final int string_shopping_notConponsUses =  2131231319;
		public static final int string_shopping_conponsDeduction2 =  2131231287;
		public static final int string_shopping_orderRemarkss =  2131231330;
		public static final int string_shopping_finishTime =  2131231297;
		public static final int string_shopping_orderNums =  2131231327;
		public static final int string_shopping_orderNum =  2131231326;
		public static final int string_shopping_allRefunded =  2131231275;
		public static final int string_shopping_paalyPerson =  2131231331;
		public static final int string_shopping_diliveryMan =  2131231294;
		public static final int string_shopping_deleteOrder =  2131231290;
		public static final int string_shopping_evaluateService =  2131231296;
		public static final int string_shopping_attitude =  2131231276;
		public static final int string_shopping_cancelOrder =  2131231283;
		
		
		public static final int string_shopping_notShoppingProduct =  2131231323;
		public static final int string_shopping_enter =  2131231295;
		public static final int string_shopping_goGetIt =  2131231300;
		public static final int string_shopping_aliPay =  2131231273;
		public static final int string_shopping_callAgent =  2131231280;
		public static final int string_shopping_myCoupons =  2131231313;
		public static final int string_shopping_myOrder =  2131231314;
		public static final int string_shopping_clearAll =  2131231285;
		public static final int string_shopping_group =  2131231301;
		public static final int string_shopping_neighborhoodMarket =  2131231315;
		public static final int string_shopping_notAgentPnone =  2131231317;
		
		public static final int string_shopping_activityNotStart =  2131231267;
		public static final int string_shopping_activityShoped =  2131231268;
		public static final int string_shopping_all =  2131231274;
		public static final int string_shopping_finished =  2131231298;
		public static final int string_shopping_canceled =  2131231284;
		
		public static final int string_shopping_notItemData =  2131231320;
		public static final int string_shopping_orderDetails =  2131231325;
		public static final int string_shopping_deliveringOrder =  2131231292;
		public static final int string_shopping_detail_unopen =  2131231293;
		public static final int string_shopping_business =  2131231278;
		public static final int string_shopping_call =  2131231279;
		public static final int string_shopping_mobile =  2131231311;
		public static final int string_shopping_mobileNum =  2131231312;
		public static final int string_shopping_orderRemark =  2131231328;
		
		public static final int string_shopping_couponsName =  2131231289;
		public static final int string_shopping_addressReceive =  2131231271;
		public static final int string_shopping_orderRemarks =  2131231329;
		public static final int string_shopping_callSendPerson =  2131231282;
		
		public static final int string_shopping_hintApplyPerson =  2131231302;
		public static final int string_shopping_getSucceed =  2131231299;
		public static final int string_shopping_callBusiness =  2131231281;
		public static final int string_shopping_isCallBusiness =  2131231309;
		
		public static final int string_shopping_hintPayItem =  2131231303;
		public static final int string_shopping_hintPhone =  2131231304;
		public static final int string_shopping_addAddress =  2131231269;
		
		public static final int string_shopping_addressAdd =  2131231270;
		public static final int string_shopping_addressUpdate =  2131231272;
		
		public static final int string_shopping_hintShopType =  2131231306;
		public static final int string_shopping_notShopType =  2131231322;
		public static final int string_shopping_hintShopName =  2131231305;
		public static final int string_shopping_inoutPhoneRemind =  2131231308;	

		public static final int string_shopping_notProductRemind =  2131231321;	
		
		public static final int string_shopping_isMindRemind =  2131231310;
		
		public static final int string_notice_eajActivity =  2131231168;
		public static final int string_notice_eajConsult =  2131231169;
		public static final int string_notice_choiceness =  2131231167;
		public static final int string_notice_noticeDetails =  2131231170;
		
		public static final int string_myIntegral_name =  2131231162;
		public static final int string_myIntegral_integralDetails =  2131231160;
		public static final int string_myIntegral_signSucceed =  2131231165;
		public static final int string_myIntegral_loadDetailsFail =  2131231161;
		public static final int string_myIntegral_signFail =  2131231163;
		public static final int string_myIntegral_signGetIntegral =  2131231164;
		public static final int string_myIntegral_signing =  2131231166;
		
		public static final int string_report_family =  2131231210;
		public static final int string_report_evaluate =  2131231205;
		
		
		public static final int string_me_myOrders =  2131231133;
		public static final int string_me_lookAllOrders =  2131231131;
		public static final int string_me_openLimitHouseHost =  2131231134;
		
		public static final int string_roomAuthentication_name =  2131231243;
		
		public static final int string_houseAccount_userType =  2131231036;
		public static final int string_houseAccount_thisProperty =  2131231027;
		public static final int string_houseAccount_thisUser =  2131231028;
		public static final int string_houseAccount_account =  2131230995;
		public static final int string_houseAccount_name =  2131231009;
		public static final int string_houseAccount_inputHouseHostName =  2131231002;
		public static final int string_houseAccount_selectHouseNum =  2131231019;
		public static final int string_houseAccount_pleaseProvideInfo =  2131231016;
		public static final int string_houseAccount_inputHouseHostPhone =  2131231003;
		public static final int string_houseAccount_roomNum =  2131231017;
		public static final int string_houseAccount_user1 =  2131231031;
		public static final int string_houseAccount_user2 =  2131231032;
		public static final int string_houseAccount_user3 =  2131231033;
		public static final int string_houseAccount_user4 =  2131231034;
		public static final int string_houseAccount_user5 =  2131231035;
		public static final int string_houseAccount_mobileNumberRemind1 =  2131231004;
		public static final int string_houseAccount_mobileNumberRemind2 =  2131231005;
		public static final int string_houseAccount_explain =  2131231001;
		public static final int string_houseAccount_notBuilding =  2131231010;
		public static final int string_houseAccount_notHouse =  2131231011;
		public static final int string_houseAccount_checkSucceed =  2131230999;
		public static final int string_houseAccount_checkFail =  2131230998;
		public static final int string_houseAccount_checkExplain =  2131230997;
		public static final int string_houseAccount_waittingCheck =  2131231039;
		public static final int string_houseAccount_sureDelete =  2131231026;
		
		public static final int string_houseAccount_waitPermit = 2131231038;
		public static final int string_houseAccount_deleteRemind = 2131231000;
		public static final int string_houseAccount_addAccount = 2131230996;
		public static final int string_houseAccount_mobileRemind = 2131231006;
		public static final int string_houseAccount_mobileRemindRent = 2131231008;
		public static final int string_houseAccount_mobileRemindInput = 2131231007;
		
		
		
		public static final int string_houseAccount_step1 = 2131231020;
		public static final int string_houseAccount_step2_1 = 2131231021;
		public static final int string_houseAccount_step2_2 =  2131231022;
		public static final int string_houseAccount_step3_1 =  2131231023;
		public static final int string_houseAccount_step3_2 =  2131231024;
		public static final int string_houseAccount_step3_3 =  2131231025;
		
		public static final int string_houseAccount_scanningInvatingCode =  2131231018;
		
		
		public static final int string_houseAccount_passwordRemind = 2131231015;
		public static final int string_houseAccount_unpass =  2131231029;
		public static final int string_houseAccount_pass =  2131231013;
		public static final int string_houseAccount_waitExamine =  2131231037;
		
		
		public static final int string_houseAccount_passed =  2131231014;
		public static final int string_houseAccount_notPass =  2131231012;
		public static final int string_houseAccount_unpassReason =  2131231030;
		
		
		public static final int string_houseLease_houseType =  2131231064;
		public static final int string_houseLease_proportion =  2131231081;
		public static final int string_houseLease_rentingHouse =  2131231095;
		public static final int string_houseLease_apartmentLayout =  2131231043;
		public static final int string_houseLease_pleaseSelect =  2131231079;
		public static final int string_houseLease_area =  2131231044;
		public static final int string_houseLease_roomType =  2131231101;
		public static final int string_houseLease_orientation =  2131231073;
		public static final int string_houseLease_floorNum =  2131231058;
		public static final int string_houseLease_renovation =  2131231092;
		public static final int string_houseLease_depositStyle =  2131231053;
		public static final int string_houseLease_facilities =  2131231056;
		public static final int string_houseLease_rent =  2131231094;
		public static final int string_houseLease_mobile =  2131231070;
		public static final int string_houseLease_mobiles =  2131231071;
		public static final int string_houseLease_contacts =  2131231049;
		public static final int string_houseLease_room =  2131231097;
		public static final int string_houseLease_cancel =  2131231046;
		public static final int string_houseLease_saveUpdate =  2131231103;
		public static final int string_houseLease_publishLeaseHouseRemind =  2131231083;
		public static final int string_houseLease_recall =  2131231084;
		public static final int string_houseLease_leaseHouseRemind =  2131231068;
		public static final int string_houseLease_compile =  2131231048;
		public static final int string_houseLease_goPublish =  2131231061;
		public static final int string_houseLease_goPublishLeaseHouse =  2131231062;
		
		
		public static final int string_houseLease_myPublish =  2131231072;
		public static final int string_houseLease_waitExamine =  2131231114;
		
		
		public static final int string_houseLease_passExamine =  2131231075;
		public static final int string_houseLease_unpassExamine =  2131231112;
		public static final int string_houseLease_goLeaseHouse =  2131231060;
		public static final int string_houseLease_explain =  2131231055;
		
		public static final int string_houseLease_refresh =  2131231085;
		public static final int string_houseLease_refreshing =  2131231088;
		public static final int string_houseLease_refreshSucceed =  2131231087;
		public static final int string_houseLease_refreshFailure =  2131231086;
		
		public static final int string_houseLease_facilitiess =  2131231057;
		public static final int string_houseLease_jointTenancy =  2131231065;
		
		public static final int string_houseLease_sexRequirements =  2131231107;
		public static final int string_houseLease_roomExplain =  2131231098;
		public static final int string_houseLease_roomExplains =  2131231099;
		public static final int string_houseLease_roomExplainsRemind =  2131231100;
		public static final int string_houseLease_personInfo =  2131231076;
		public static final int string_houseLease_contactss =  2131231050;
		
		public static final int string_houseLease_remarks =  2131231089;
		public static final int string_houseLease_remarkss =  2131231090;
		public static final int string_houseLease_remarkssRemind =  2131231091;
		public static final int string_houseLease_houseInfos =  2131231063;
		public static final int string_houseLease_pleaseInput1 =  2131231078;
		public static final int string_houseLease_price =  2131231080;
		public static final int string_houseLease_rmb_month =  2131231096;
		
		public static final int string_houseLease_entireTenancy =  2131231054;
		
		public static final int string_houseLease_createSucceed =  2131231052;
		public static final int string_houseLease_sure =  2131231108;
		public static final int string_houseLease_createFailure =  2131231051;
		
		public static final int string_houseLease_selectProperty =  2131231104;
		public static final int string_houseLease_selectPropertyRemind =  2131231105;
		
		public static final int string_houseLease_surePublish =  2131231109;
		
		public static final int string_houseLease_updateSucceed =  2131231113;
		
		public static final int string_houseLease_toilet =  2131231110;
		public static final int string_houseLease_transactioned =  2131231111;
		
		public static final int string_houseLease_canceled =  2131231047;
		
		
		public static final int string_houseLease_orientations =  2131231074;
		public static final int string_houseLease_renovations =  2131231093;
		public static final int string_houseLease_livingRoom =  2131231069;
		public static final int string_houseLease_floorNums =  2131231059;
		public static final int string_houseLease_addImageRemind =  2131231041;
		public static final int string_houseLease_roomTypes =  2131231102;
		public static final int string_houseLease_all =  2131231042;
		public static final int string_houseLease_pleaseInput =  2131231077;
		public static final int string_houseLease_NO =  2131231040;
		public static final int string_houseLease_call =  2131231045;
		public static final int string_houseLease_layer1 =  2131231066;
		public static final int string_houseLease_layer2 =  2131231067;
		public static final int string_houseLease_proportionSize =  2131231082;
		
		
		public static final int string_houseLease_sexRequirement =  2131231106;
		
		public static final int string_myHouse_name =  2131231158;
		
		public static final int string_resetPassword_name =  2131231242;
		
		public static final int string_reportNew_type =  2131231195;
		public static final int string_reportNew_roomNum = 2131231192;
		
		public static final int string_report_typeName1 =  2131231237;
		public static final int string_report_typeName2 =  2131231238;
		public static final int string_report_typeName3 =  2131231239;
		public static final int string_report_type1 =  2131231234;
		public static final int string_report_type2 =  2131231235;
		public static final int string_report_type3 =  2131231236;
		public static final int string_report_selectType1 =  2131231229;
		public static final int string_report_selectType2 =  2131231230;
		public static final int string_report_selectType3 =  2131231231;
		public static final int string_report_selectContent1 =  2131231226;
		public static final int string_report_selectContent2 =  2131231227;
		public static final int string_report_selectContent3 =  2131231228;
		public static final int string_report_notType1 =  2131231215;
		public static final int string_report_notType2 =  2131231216;
		public static final int string_report_notType3 =  2131231217;
		public static final int string_report_pleaseGrade =  2131231219;
		public static final int string_report_yourAdvise =  2131231241;
		public static final int string_report_details =  2131231203;
		public static final int string_report_detailsTailAfter =  2131231204;
		public static final int string_report_reportTime =  2131231222;
		public static final int string_report_userCheck =  2131231240;
		public static final int string_report_customerSignatures =  2131231202;
		public static final int string_report_payType =  2131231218;
		public static final int string_report_new =  2131231214;
		public static final int string_report_time =  2131231233;
		public static final int string_report_reserveTime =  2131231223;
		public static final int string_report_findQuestion =  2131231212;
		public static final int string_report_callOut =  2131231200;
		public static final int string_report_selectBuildingAndArea =  2131231225;
		public static final int string_report_comeOnTime =  2131231201;
		public static final int string_report_feedback =  2131231211;
		public static final int string_report_explain =  2131231209;
		public static final int string_report_residentExplain =  2131231224;
		public static final int string_report_record =  2131231221;
		public static final int string_report_selectUnit =  2131231232;
		public static final int string_report_area =  2131231196;
		public static final int string_report_public =  2131231220;
		public static final int string_report_billsNum =  2131231197;
		public static final int string_report_billsNumber =  2131231198;
		public static final int string_report_houseNum =  2131231213;
		public static final int string_report_callEstate =  2131231199;

		public static final int string_maCoupons_ruleCoupons =  2131231125;
		
		
	
		public static final int string_inviteFriend_name =  2131231115;
		public static final int string_messageCenter_name =  2131231146;
		public static final int string_messageCenter_noticeDetails =  2131231147;
		
		
		public static final int string_myActivity_name =  2131231150;
		public static final int string_myCoupons_name =  2131231157;
		public static final int string_myConpons_name =  2131231156;
		public static final int string_myConpons_exchange =  2131231151;
		public static final int string_myConpons_inputExchangeCode =  2131231153;
		public static final int string_myConpons_invalidationExchangeCode =  2131231155;
		public static final int string_myConpons_goShopUse =  2131231152;
		public static final int string_myConpons_inputExchangeCodeGet =  2131231154;
		
		public static final int string_serviceCenter_name =  2131231247;
		public static final int string_serviceCenter_desc =  2131231245;
		public static final int string_serviceCenter_address =  2131231244;
		public static final int string_serviceCenter_mobile =  2131231246;
		
		public static final int string_login_inputIPRemind = 2131231118;
		public static final int string_login_ip = 2131231119;
		public static final int string_login_password = 2131231120;
		public static final int string_login_phone = 2131231121;
		public static final int string_login_pushEixtApp = 2131231122;
		public static final int string_login_selectVillage = 2131231123;
		public static final int string_login_version = 2131231124;
		
		public static final int string_morePage_more =  2131231149;
		public static final int string_homePage_applyForAccount = 2131230983;
		public static final int string_homePage_applyForAccounts = 2131230984;
		
		public static final int string_homePage_checkNow = 2131230985;

		public static final int string_homePage_pleaseCheck = 2131230987;
		
		public static final int string_homePage_eajUser = 2131230986;
		
		public static final int string_register_inputPassword = 2131231190;

        public static final int string_group_submit_sure = 2131230980;

		public static final int string_lockcar_unlocked =  2131231117;

		public static final int string_lockcar_locked =  2131231116;
		
		public static final int string_opendoor_tip =  2131231173;
		
		public static final int string_opendoor_setnow =  2131231171;
		
		public static final int string_opendoor_settip =  2131231172;
		
		

		
		public static final int string_me_me =  2131231132;
	
		public static final int string_me_scanJoin =  2131231135;
		public static final int string_me_eajScanJoin =  2131231129;
		
		public static final int string_me_invitePass =  2131231130;
		public static final int string_merchants_searchProduct =  2131231145;
		public static final int string_merchants_couponAmount2 =  2131231136;
		public static final int string_merchants_deliveryCost =  2131231137;
		public static final int string_merchants_deliveryCost2 =  2131231138;
		public static final int string_merchants_deliveryCost3 =  2131231139;
		public static final int string_merchants_deliveryCosts =  2131231140;
		public static final int string_merchants_deliveryFee =  2131231141;
		public static final int string_merchants_deliveryPrice =  2131231142;
		public static final int string_merchants_freeShipping =  2131231143;
		public static final int string_merchants_name =  2131231144;
	
	}
}
