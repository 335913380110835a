package com.quaroren.zzxj;

/**
 * Nested resource-ID classes for strings, styles and styleable attributes, which map resource
 * names to integer constants.
 */
public final class R {

	public static final class string {
		public static final int get_tailorablePhoto_title=2131100100;
		public static final int giveUp=2131100107;
		public static final int goonPay=2131100168;
		public static final int gotoPay=2131100169;
		public static final int gotoPay_1=2131100172;
		public static final int gotoShoot=2131100198;
		public static final int gotoshopp=2131100186;
		public static final int guangzhou=2131099695;
		public static final int guide_animat_four_text_1=2131099788;
		public static final int guide_animat_four_text_2=2131099789;
		public static final int guide_animat_four_voice_text=2131099790;
		public static final int guide_animat_one_text_1=2131099779;
		public static final int guide_animat_one_text_2=2131099780;
		public static final int guide_animat_ont_voice_text=2131099781;
		public static final int guide_animat_three_text_1=2131099785;
		public static final int guide_animat_three_text_2=2131099786;
		public static final int guide_animat_three_voice_text=2131099787;
		public static final int guide_animat_two_text_1=2131099782;
		public static final int guide_animat_two_text_2=2131099783;
		public static final int guide_animat_two_voice_text=2131099784;
		public static final int guide_know=2131099792;
		public static final int guide_next=2131099791;
		public static final int handle=2131099699;
		public static final int handlerFailed=2131100104;
		public static final int hide=2131099954;
		public static final int hint=2131099722;
		public static final int hint_oom=2131100516;
		public static final int home_page_important_hint_content=2131100531;
		public static final int home_page_important_hint_title=2131100530;
		public static final int home_page_top_one_title1=2131100524;
		public static final int home_page_top_one_title2=2131100525;
		public static final int home_page_top_three_title1=2131100528;
		public static final int home_page_top_three_title2=2131100529;
		public static final int home_page_top_two_title1=2131100526;
		public static final int home_page_top_two_title2=2131100527;
		public static final int hour_picker_description=2131099676;
		public static final int iAgreeItem=2131100056;
		public static final int idcard_err_all_digital=2131099655;
		public static final int idcard_err_illegal_birthday=2131099657;
		public static final int idcard_err_illegal_province=2131099658;
		public static final int idcard_err_illegal_validatecode=2131099659;
		public static final int idcard_err_len_not_match=2131099656;
		public static final int idnumber_not_null=2131099728;
		public static final int idnumber_not_true=2131099734;
		public static final int idtype_not_null=2131099727;
		public static final int image_file_name_format=2131100345;
		public static final int ioexcetion=2131099712;
		public static final int item_is_selected=2131099684;
		public static final int know=2131100452;
		public static final int latestversion=2131099946;
		public static final int lb_receiver=2131100199;
		public static final int leakOneStep=2131100176;
		public static final int leftBracket=2131100170;
		public static final int libary_name=2131099686;
		public static final int login_error=2131099987;
		public static final int login_error_network=2131099994;
		public static final int login_user_is_not_exit=2131099988;
		public static final int m_center_menu_feedback=2131099949;
		public static final int m_center_menu_mys_order=2131100207;
		public static final int m_center_shoppingTrolley=2131100194;
		public static final int matters_needing_attention=2131100051;
		public static final int matters_needing_attention2=2131100052;
		public static final int matters_needing_attention3=2131100053;
		public static final int matters_needing_attention4=2131100054;
		public static final int matters_needing_attention5=2131100055;
		public static final int matters_needing_attention_title=2131100049;
		public static final int minute_picker_description=2131099677;
		public static final int mobile_exit=2131099979;
		public static final int mobile_not_null=2131099726;
		public static final int mobile_not_true=2131099725;
		public static final int mobile_uncorrected=2131099967;
		public static final int moneyBalance=2131100213;
		public static final int more_title=2131100540;
		public static final int myorder_nopay_item_test=2131100209;
		public static final int n1=2131100206;
		public static final int nativecode_not_null=2131099733;
		public static final int network_abnormal=2131099711;
		public static final int network_err=2131099710;
		public static final int new_pwd=2131100025;
		public static final int no_address=2131099969;
		public static final int no_data=2131099721;
		public static final int noshipments=2131100235;
		public static final int not_login=2131100502;
		public static final int now_pwd=2131100024;
		public static final int ok=2131100449;
		public static final int order_HasPay=2131100192;
		public static final int order_delete_hint=2131100195;
		public static final int order_details=2131100227;
		public static final int order_details_certInfo_pay_title=2131100154;
		public static final int order_details_certInfo_picNo=2131100242;
		public static final int order_details_certInfo_printCharge=2131100162;
		public static final int order_details_certInfo_printNums=2131100244;
		public static final int order_details_certInfo_receiptTime=2131100243;
		public static final int order_details_certInfo_serviceCharge=2131100238;
		public static final int order_details_get_electric_pic_description=2131099769;
		public static final int order_details_get_electric_pic_description_step1=2131099773;
		public static final int order_details_get_electric_pic_description_step2=2131099774;
		public static final int order_details_get_electric_pic_description_step3=2131099775;
		public static final int order_details_get_electric_pic_description_tittle=2131099776;
		public static final int order_details_get_electric_pic_has_no_billno=2131100251;
		public static final int order_details_get_electric_pic_label=2131099766;
		public static final int order_details_get_electric_pic_scan_btn_name=2131099768;
		public static final int order_details_get_electric_pic_url=2131099767;
		public static final int order_gotoPay=2131100222;
		public static final int order_item_no=2131100228;
		public static final int order_item_style=2131100229;
		public static final int order_item_time=2131100230;
		public static final int order_item_total=2131100231;
		public static final int order_noPay=2131100193;
		public static final int order_noPayNumsIsZeroHint=2131100211;
		public static final int order_noPay_item_orderNo=2131100208;
		public static final int order_noPay_item_total=2131100210;
		public static final int order_total=2131100221;
		public static final int paramsubmit=2131099696;
		public static final int payEd=2131100236;
		public static final int paySuccess=2131100212;
		public static final int paySuccess_5=2131100216;
		public static final int paySuccess_6=2131100217;
		public static final int paySuccess_7=2131100218;
		public static final int paySuccess_8=2131100220;
		public static final int pay_code_balance_notenought=2131100129;
		public static final int pay_code_cancel_in_half=2131100128;
		public static final int pay_code_failed=2131100127;
		public static final int pay_code_tranfailure=2131100130;
		public static final int pay_order=2131100164;
		public static final int pay_success_experss_hint=2131100188;
		public static final int pay_success_self_print_hint=2131100187;
		public static final int percent=2131099940;
		public static final int period_of_validity=2131100240;
		public static final int pgoto_guidelines=2131100050;
		public static final int phone_acc_lice_titel=2131100440;
		public static final int phone_orientation_backwardgrievous=2131100392;
		public static final int phone_orientation_backwardslight=2131100391;
		public static final int phone_orientation_forerakegrievous=2131100390;
		public static final int phone_orientation_forerakeslight=2131100389;
		public static final int phone_orientation_inclinedleftgrievous=2131100396;
		public static final int phone_orientation_inclinedleftslight=2131100395;
		public static final int phone_orientation_inclinedrightgrievous=2131100394;
		public static final int phone_orientation_inclinedrightslight=2131100393;
		public static final int phont_acc_line_set=2131100447;
		public static final int phont_reset_defout=2131100446;
		public static final int photo_processing=2131100241;
		public static final int pleaseWait=2131099714;
		public static final int please_input_district=2131099963;
		public static final int please_input_eleven_phone=2131099961;
		public static final int please_input_ensure_secret=2131100031;
		public static final int please_input_present_secret=2131100030;
		public static final int please_input_receiver_name=2131099959;
		public static final int please_input_street=2131099965;
		public static final int please_select_household=2131100063;
		public static final int please_select_photo_to_rotate=2131100450;
		public static final int pull_to_refresh_from_bottom_pull_label=2131099751;
		public static final int pull_to_refresh_from_bottom_refreshing_label=2131099753;
		public static final int pull_to_refresh_from_bottom_release_label=2131099752;
		public static final int pull_to_refresh_pull_label=2131099748;
		public static final int pull_to_refresh_refreshing_label=2131099750;
		public static final int pull_to_refresh_release_label=2131099749;
		public static final int punchNowFirstTemplateFree__=2131100190;
		public static final int qrcode_saomiao=2131099746;
		public static final int receive_district=2131099962;
		public static final int receiver=2131099958;
		public static final int redownload=2131099945;
		public static final int registration_guide=2131099698;
		public static final int revise_secret=2131100028;
		public static final int revise_success=2131100032;
		public static final int rightBracket=2131100171;
		public static final int right_to_left_hint=2131100444;
		public static final int right_to_left_title=2131100442;
		public static final int rmbfh=2131100250;
		public static final int s_alert_content_commit1=2131100109;
		public static final int s_alert_content_commit2=2131100110;
		public static final int s_no_native=2131100061;
		public static final int s_select_country=2131100088;
		public static final int s_select_identityType=2131100064;
		public static final int s_select_size_cn_1=2131100072;
		public static final int s_select_size_cn_2=2131100079;
		public static final int s_select_size_img_b=2131100087;
		public static final int s_select_size_img_s=2131100086;
		public static final int s_select_size_number_1=2131100073;
		public static final int s_select_size_number_2=2131100080;
		public static final int s_select_size_number_b1=2131100077;
		public static final int s_select_size_number_b2=2131100084;
		public static final int s_select_size_number_s1=2131100075;
		public static final int s_select_size_number_s2=2131100082;
		public static final int s_select_size_use_1=2131100074;
		public static final int s_select_size_use_2=2131100081;
		public static final int s_select_size_use_b1=2131100078;
		public static final int s_select_size_use_b2=2131100085;
		public static final int s_select_size_use_s1=2131100076;
		public static final int s_select_size_use_s2=2131100083;
		public static final int s_shoot_city=2131100058;
		public static final int s_shoot_select_certColor=2131100067;
		public static final int s_shoot_select_color=2131100065;
		public static final int s_shoot_select_color_blue=2131100070;
		public static final int s_shoot_select_color_red=2131100071;
		public static final int s_shoot_select_color_white=2131100069;
		public static final int s_shoot_select_size=2131100068;
		public static final int s_shoot_select_sizeColor=2131100066;
		public static final int s_shoot_select_type=2131100062;
		public static final int s_submit_backcolor_lable=2131100040;
		public static final int s_submit_email_hint=2131100044;
		public static final int s_submit_email_lable=2131100043;
		public static final int s_submit_household=2131100059;
		public static final int s_submit_identityNumber_lable=2131100041;
		public static final int s_submit_identityType_lable=2131100039;
		public static final int s_submit_input_hint=2131100042;
		public static final int s_submit_selectInput=2131100060;
		public static final int s_submit_tel_hint=2131100045;
		public static final int s_submit_tel_lable=2131100089;
		public static final int s_submit_txtTop=2131100091;
		public static final int sans_serif=2131099673;
		public static final int save=2131099957;
		public static final int save_to_native_success=2131099764;
		public static final int scan_success=2131099747;
		public static final int scan_tips=2131099745;
		public static final int second=2131099978;
		public static final int secret_require=2131100027;
		public static final int secret_unmatch=2131100019;
		public static final int select=2131099742;
		public static final int selectAll=2131100167;
		public static final int selectGetMethod=2131100191;
		public static final int select_all=2131099741;
		public static final int select_cert=2131100090;
		public static final int select_certype_title=2131100037;
		public static final int select_day=2131099682;
		public static final int select_express=2131100151;
		public static final int select_hours=2131099678;
		public static final int select_minutes=2131099679;
		public static final int select_nodata=2131099743;
		public static final int select_print=2131100152;
		public static final int select_rev=2131099740;
		public static final int select_title=2131100038;
		public static final int select_year=2131099683;
		public static final int selfHelp=2131100233;
		public static final int selfprint=2131100232;
		public static final int send_verify_success=2131099976;
		public static final int service_aggrement=2131100523;
		public static final int service_agreement=2131099998;
		public static final int set_cente_gotoPay=2131100155;
		public static final int set_center=2131100150;
		public static final int set_default=2131099973;
		public static final int set_paymethod_pic_alipay_name=2131100133;
		public static final int set_paymethod_pic_alipay_remark=2131100134;
		public static final int set_paymethod_pic_unionpay_name=2131100135;
		public static final int set_paymethod_pic_unionpay_remark=2131100136;
		public static final int set_paymethod_pic_wxpay_name=2131100137;
		public static final int set_paymethod_pic_wxpay_remark=2131100138;
		public static final int set_paymethod_pic_xfxg_name=2131100139;
		public static final int set_paymethod_pic_xfxg_remark=2131100140;
		public static final int set_paymethod_xfxg_1=2131100143;
		public static final int set_paymethod_xfxg_2=2131100144;
		public static final int set_select_pay=2131100131;
		public static final int settle_bottom_hint=2131100200;
		public static final int settle_choose_consignee=2131100203;
		public static final int settle_choose_express=2131100204;
		public static final int shipments=2131100166;
		public static final int shipmentsed=2131100234;
		public static final int singlepoint_notice_detail_text=2131100483;
		public static final int singlepoint_notice_voice_text=2131100482;
		public static final int singlepoint_success_for_take_hint=2131100481;
		public static final int sinplepoint_illustation_camera=2131100480;
		public static final int size_not_null=2131099730;
		public static final int sj_vertity_hint=2131099981;
		public static final int sj_vertity_title=2131099983;
		public static final int space=2131100132;
		public static final int start_acc=2131100539;
		public static final int start_acc_camera=2131100460;
		public static final int start_download=2131099941;
		public static final int submit=2131099735;
		public static final int sumPay=2131100173;
		public static final int sure=2131099702;
		public static final int surePay=2131100145;
		public static final int sure_delete=2131100196;
		public static final int symbol=2131100214;
		public static final int sys_no_express_target=2131100202;
		public static final int tellNotRegister=2131100018;
		public static final int tellRegistered=2131100008;
		public static final int title_timeout_operate=2131100113;
		public static final int two_passwords_do_not_match=2131100029;
		public static final int txt_anylize_error=2131100114;
		public static final int txt_handle_descript=2131100146;
		public static final int txt_paied_receipt1=2131100147;
		public static final int txt_paied_receipt2=2131100148;
		public static final int txt_paied_receipt3=2131100149;
		public static final int u_user_account_hint=2131099991;
		public static final int u_user_email=2131100020;
		public static final int u_user_find_pwd=2131099997;
		public static final int u_user_find_pwd_email_hint_1=2131100021;
		public static final int u_user_find_pwd_email_hint_2=2131100010;
		public static final int u_user_find_pwd_for_email=2131099996;
		public static final int u_user_find_pwd_for_msg=2131099995;
		public static final int u_user_get_vertity=2131099985;
		public static final int u_user_get_vertity_second=2131100011;
		public static final int u_user_immediately_login=2131100015;
		public static final int u_user_immediately_register=2131099999;
		public static final int u_user_login=2131099989;
		public static final int u_user_miss_pwd=2131099990;
		public static final int u_user_password_hint=2131099992;
		public static final int u_user_register=2131099993;
		public static final int u_user_register_clause_1=2131100001;
		public static final int u_user_register_clause_2=2131100000;
		public static final int u_user_register_clause_3=2131100002;
		public static final int u_user_register_success=2131100014;
		public static final int u_user_setpwd=2131100003;
		public static final int u_user_setpwd_hint1=2131100004;
		public static final int u_user_tell=2131100005;
		public static final int u_user_tell_hint=2131099982;
		public static final int u_user_update_pwd_success=2131100016;
		public static final int u_user_vertity=2131100007;
		public static final int u_user_vertity_hint=2131099984;
		public static final int up_need_upgrade=2131100125;
		public static final int up_not_installed=2131100126;
		public static final int update_alert=2131099934;
		public static final int update_error_solution=2131100112;
		public static final int update_link_timeout=2131100111;
		public static final int veri_code_has_send=2131100012;
		public static final int verify=2131100006;
		public static final int view_order=2131100215;
		public static final int warn=2131100219;
		public static final int xf_print_step1_label=2131099770;
		public static final int xf_print_step2_label=2131099771;
		public static final int xf_print_step3_label=2131099772;
		public static final int xf_progress_logistics_item_time=2131100515;
		public static final int xf_self_center_adjustsetting=2131100508;
		public static final int xf_self_center_certlib=2131100507;
		public static final int xf_self_center_help=2131100512;
		public static final int xf_self_center_indent=2131100506;
		public static final int xf_self_center_login=2131100498;
		public static final int xf_self_center_logout1=2131100503;
		public static final int xf_self_center_message_center=2131100517;
		public static final int xf_self_center_message_name=2131100514;
		public static final int xf_self_center_mobile_directsetting=2131100510;
		public static final int xf_self_center_more=2131100500;
		public static final int xf_self_center_person=2131100513;
		public static final int xf_self_center_pic_directsetting=2131100511;
		public static final int xf_self_center_shopping=2131100499;
		public static final int xf_self_center_singlePointsetting=2131100509;
		public static final int xf_self_center_user_clean=2131100505;
		public static final int xf_self_center_user_exit=2131100501;
		public static final int xf_self_center_user_name=2131100518;
		public static final int xf_self_center_user_pw=2131100519;
		public static final int xf_self_center_user_remind=2131100521;
		public static final int xf_self_center_user_service=2131099953;
		public static final int xf_self_center_user_set=2131100504;
		public static final int xf_self_center_user_site=2131100520;
		public static final int xf_self_center_we=2131099952;
		public static final int xf_todo=2131099778;
		public static final int xxx_1=2131100248;
		public static final int xxx_2=2131100247;
		public static final int year_picker_description=2131099681;
	}

	public static final class style {
		public static final int AppBaseTheme=2131230720;
		public static final int AppTheme=2131230721;
		public static final int Button=2131230728;
		public static final int Button_1=2131230729;
		public static final int Button_2=2131230730;
		public static final int Button_Cancel=2131230731;
		public static final int CircularProgressBar=2131230722;
		public static final int CircularProgressBarLight=2131230723;
		public static final int RadioButtonRegister=2131230732;
		public static final int Theme_popupmenustyle=2131230744;
		public static final int at_dialog=2131230727;
		public static final int credcam_btn_last=2131230740;
		public static final int credcam_btn_next=2131230741;
		public static final int credcam_dialogAnimShowFromBottom=2131230736;
		public static final int credcam_dialogAnimShowFromTop=2131230737;
		public static final int credcam_myself_item_left=2131230733;
		public static final int credcam_photo_evaluate_icon=2131230738;
		public static final int credcam_photo_evalute_text=2131230739;
		public static final int credcam_tv_bottom_button=2131230735;
		public static final int dialog=2131230726;
		public static final int dialogHalfTransparent=2131230725;
		public static final int dialogTransparent=2131230724;
		public static final int dialog_1=2131230734;
		public static final int dialog_scale_from_center=2131230743;
		public static final int selfItemdialogWindowAnimForxhdpi=2131230742;
	}

	public static final class styleable {
	 
		public static final int AbsHListView_android_listSelector = 0x00000000;
	 
		public static final int AbsHListView_android_drawSelectorOnTop = 0x00000001;
	 
		public static final int AbsHListView_android_scrollingCache = 0x00000002;
	 
		public static final int AbsHListView_android_cacheColorHint = 0x00000003;
	 
		public static final int AbsHListView_android_choiceMode = 0x00000004;
	 
		public static final int AbsHListView_android_smoothScrollbar = 0x00000005;
	 
		public static final int AbsHListView_hlv_stackFromRight = 0x00000006;
	 
		public static final int AbsHListView_hlv_transcriptMode = 0x00000007;
	 

		public static final int AimToHeadIndicatorView_android_textColor = 0x00000000;

		public static final int AimToHeadIndicatorView_stripDrawable = 0x00000001;

		public static final int AimToHeadIndicatorView_outlineDrawable = 0x00000002;

		public static final int AimToHeadIndicatorView_headlineDrawable = 0x00000003;

		public static final int AimToHeadIndicatorView_aimDrawable = 0x00000004;

		public static final int AimToHeadIndicatorView_outlineRectTLX = 0x00000005;

		public static final int AimToHeadIndicatorView_outlineRectTLY = 0x00000006;

		public static final int AimToHeadIndicatorView_outlineRectBRX = 0x00000007;

		public static final int AimToHeadIndicatorView_outlineRectBRY = 0x00000008;

		public static final int AimToHeadIndicatorView_outlineFaceTop = 0x00000009;

		public static final int AimToHeadIndicatorView_outlineFaceBottom = 0x0000000a;

		public static final int AimToHeadIndicatorView_outlineFaceWidth = 0x0000000b;

		public static final int AimToHeadIndicatorView_scanStep = 0x0000000c;

		public static final int AimToHeadIndicatorView_scanningExtend = 0x0000000d;

		public static final int AimToHeadIndicatorView_distanceDrawable = 0x0000000e;

		public static final int AimToHeadIndicatorView_distanceHintFar = 0x0000000f;

		public static final int AimToHeadIndicatorView_distanceHintClose = 0x00000010;

		public static final int AimToHeadIndicatorView_distanceSpecialSign = 0x00000011;

		public static final int AimToHeadIndicatorView_distanceOfoutlineBottomToMaskBottom = 0x00000012;




		public static final int AlphabetNavigator_alphabet = 0x00000004;

		public static final int AlphabetNavigator_alphadialog = 0x00000005;

		public static final int AlphabetNavigator_alphalist = 0x00000002;



	}




}
