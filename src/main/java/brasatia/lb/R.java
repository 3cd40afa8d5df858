package brasatia.lb;

public final class R {
    public static final class anim {
        public static final int alpha0to100=0x7f040000;
        public static final int alpha100to0=0x7f040001;
        public static final int alpha40=0x7f040002;
        public static final int alpha50=0x7f040003;
        public static final int alpha60=0x7f040004;
        public static final int alpha60to100=0x7f040005;
        public static final int alpha70=0x7f040006;
        public static final int alphatab=0x7f040007;
        public static final int anim_listgame_alpha=0x7f040008;
        public static final int anim_listgame_scale1=0x7f040009;
        public static final int anim_listgame_translate=0x7f04000a;
        public static final int anima_alpha_validate=0x7f04000b;
        public static final int anima_scale_validate=0x7f04000c;
        public static final int anima_transcale_10pc=0x7f04000d;
        public static final int anima_transcale_15pc=0x7f04000e;
        public static final int anima_transcale_20pc=0x7f04000f;
        public static final int anima_transcale_bottomtotop=0x7f040010;
        public static final int anima_transcale_validate=0x7f040011;
        public static final int cp_anim_alphahide=0x7f040014;
        public static final int cp_anim_alphashow=0x7f040015;
        public static final int cp_tabalphahide=0x7f040016;
        public static final int cp_tabalphashow=0x7f040017;
        public static final int cp_tabdown_bottom=0x7f040018;
        public static final int cp_tabdown_top=0x7f040019;
        public static final int cp_tabup_bottom=0x7f04001a;
        public static final int cp_tabup_top=0x7f04001b;
        public static final int degrees90=0x7f04001c;
        public static final int dialog_hide=0x7f04001d;
        public static final int dialog_show=0x7f04001e;
        public static final int disappear=0x7f04001f;
        public static final int downtop_in_animation_left=0x7f040020;
        public static final int downtop_in_animation_right=0x7f040021;
        public static final int downtop_out_animation_left=0x7f040022;
        public static final int downtop_out_animation_right=0x7f040023;
        public static final int etorehandrobo_toast_right2=0x7f040024;
        public static final int fade_in=0x7f040025;
        public static final int fadein=0x7f040026;
        public static final int fadeout=0x7f040027;
        public static final int grow_from_bottom=0x7f040028;
        public static final int grow_from_bottomleft_to_topright=0x7f040029;
        public static final int grow_from_bottomright_to_topleft=0x7f04002a;
        public static final int grow_from_top=0x7f04002b;
        public static final int grow_from_topleft_to_bottomright=0x7f04002c;
        public static final int grow_from_topright_to_bottomleft=0x7f04002d;
        public static final int pump_bottom=0x7f040030;
        public static final int pump_top=0x7f040031;
        public static final int rail=0x7f040032;
        public static final int retorehandrobo_toast_left2=0x7f040033;
        public static final int retorehandrobo_toast_right2=0x7f040034;
        public static final int scale10=0x7f040035;
        public static final int scale10noloop=0x7f040036;
        public static final int scale30=0x7f040037;
        public static final int scale_validate=0x7f04003b;
        public static final int scale_voice_recover=0x7f04003c;
        public static final int scalein10=0x7f04003e;
        public static final int scalein10noloop=0x7f04003f;
        public static final int shrink_from_bottom=0x7f040040;
        public static final int shrink_from_bottomleft_to_topright=0x7f040041;
        public static final int shrink_from_bottomright_to_topleft=0x7f040042;
        public static final int shrink_from_top=0x7f040043;
        public static final int shrink_from_topleft_to_bottomright=0x7f040044;
        public static final int shrink_from_topright_to_bottomleft=0x7f040045;
        public static final int tabdown=0x7f040046;
        public static final int tabup=0x7f040047;
        public static final int trans2_in_animation_left=0x7f040049;
        public static final int trans2_in_animation_right=0x7f04004a;
        public static final int trans2_out_animation_left=0x7f04004b;
        public static final int trans2_out_animation_right=0x7f04004c;
        public static final int trans_in_animation_left=0x7f04004d;
        public static final int trans_in_animation_right=0x7f04004e;
        public static final int trans_out_animation_left=0x7f04004f;
        public static final int trans_out_animation_right=0x7f040050;
        public static final int transcale10_down=0x7f040051;
        public static final int transcale15_down=0x7f040052;
        public static final int transcale20_down=0x7f040053;
        public static final int transcale_bottomtotop=0x7f040054;
        public static final int transcale_validate=0x7f040055;
    }
    public static final class attr {
        public static final int activeAnim=0x7f01000c;
        public static final int activeSeparator=0x7f01000e;
        public static final int animation=0x7f010021;
        public static final int banner_type=0x7f010020;
        public static final int canShowMR=0x7f010023;
        public static final int placementType=0x7f010022;
        public static final int bgB=0x7f010005;
        public static final int itemHeight=0x7f010006;
        public static final int idTable=0x7f010007;
        public static final int idAction=0x7f010008;
        public static final int bgTB=0x7f010009;
        public static final int column=0x7f01000a;
        public static final int typeAnim=0x7f01000b;
        public static final int colorSeparator=0x7f01000d;
        public static final int touchModeBehind=0x7f010017;
        public static final int tabIndicatorHeight=0x7f010002;
        public static final int shadowWidth=0x7f010019;
        public static final int bottomBarColor=0x7f010000;
        public static final int behindScrollScale=0x7f010015;
        public static final int viewAbove=0x7f010011;
        public static final int viewBehind=0x7f010012;
        public static final int mode=0x7f010010;
        public static final int behindWidth=0x7f010014;
        public static final int behindOffset=0x7f010013;
        public static final int shadowDrawable=0x7f010018;
        public static final int fadeDegree=0x7f01001b;
        public static final int fadeEnabled=0x7f01001a;
        public static final int touchModeAbove=0x7f010016;
        public static final int selectorDrawable=0x7f01001d;
        public static final int selectorEnabled=0x7f01001c;
        public static final int refresh_time=0x7f01001e;
        public static final int test_mode=0x7f01001f;
        public static final int textcolor=0x7f010003;
        public static final int textcolorSelected=0x7f010004;
        public static final int bottomBarHeight=0x7f010001;
        public static final int listtextcolor=0x7f01000f;
    }
    public static final class color {
        public static final int TabSecTextColorThemeBlack_selected=0x7f070006;
        public static final int TabSecTextColorThemeBlack_unselected=0x7f070007;
        public static final int TabSecTextColorThemeWhite_selected=0x7f070004;
        public static final int TabSecTextColorThemeWhite_unselected=0x7f070005;
        public static final int app_background_black=0x7f070001;
        public static final int app_background_white=0x7f070000;
        public static final int black=0x7f07000f;
        public static final int black2=0x7f070010;
        public static final int blackgray=0x7f070011;
        public static final int blue=0x7f07000e;
        public static final int bluedam=0x7f070029;
        public static final int bluenhat1=0x7f070026;
        public static final int bluenhat2=0x7f070027;
        public static final int bluenhat3=0x7f07001c;
        public static final int bluepanel=0x7f07002b;
        public static final int cam=0x7f07001a;
        public static final int cell_empty=0x7f07001e;
        public static final int cell_empty_hover=0x7f070020;
        public static final int cell_filled=0x7f07001f;
        public static final int cell_filled_hover=0x7f070021;
        public static final int dark_blue=0x7f070003;
        public static final int drop_target_color1=0x7f070022;
        public static final int drop_target_color2=0x7f070023;
        public static final int drop_target_disabled=0x7f070025;
        public static final int drop_target_enabled=0x7f070024;
        public static final int graydark=0x7f070028;
        public static final int green=0x7f07000b;
        public static final int green2=0x7f07000c;
        public static final int green3=0x7f07000d;
        public static final int grey=0x7f070016;
        public static final int greywhite=0x7f070017;
        public static final int grid_background=0x7f07001d;
        public static final int light_blue=0x7f070002;
        public static final int nau=0x7f07002a;
        public static final int nocolor=0x7f070019;
        public static final int red=0x7f070008;
        public static final int red2=0x7f070009;
        public static final int red3=0x7f07000a;
        public static final int thiscolor=0x7f07002d;
        public static final int transparent_color=0x7f07002c;
        public static final int vangcam=0x7f07001b;
        public static final int white=0x7f070012;
        public static final int white2=0x7f070013;
        public static final int white3=0x7f070014;
        public static final int white5=0x7f070015;
        public static final int yellow=0x7f070018;
    }
    public static final class drawable {
        public static final int action_item_btn=0x7f020000;
        public static final int action_item_selected=0x7f020001;
        public static final int androidrobo_hand=0x7f020002;
        public static final int androidrobo_l2=0x7f020003;
        public static final int androidrobo_r2=0x7f020004;
        public static final int arrow1=0x7f020005;
        public static final int arrow2=0x7f020006;
        public static final int arrow_down=0x7f020007;
        public static final int arrow_up=0x7f020008;
        public static final int bg_voice=0x7f02000c;
        public static final int bgaction_panel=0x7f02000d;
        public static final int bgapp_row=0x7f02000e;
        public static final int bgavata=0x7f02000f;
        public static final int bgavata_noshadow=0x7f020010;
        public static final int bgbtn_default=0x7f020012;
        public static final int bgbtn_disable=0x7f020013;
        public static final int bgbtn_press=0x7f020014;
        public static final int bgcolor_discusstab=0x7f020016;
        public static final int bgpanel_contentreply=0x7f02001d;
        public static final int bgpanel_radius=0x7f02001e;
        public static final int bgpanelchat=0x7f02001f;
        public static final int bgtexttitle=0x7f020020;
        public static final int bgtitle=0x7f020021;
        public static final int bgtoast=0x7f020022;
        public static final int bgtop=0x7f020023;
        public static final int bottom2=0x7f020026;
        public static final int btnback=0x7f020033;
        public static final int btnback_disable=0x7f020034;
        public static final int btnback_press=0x7f020035;
        public static final int btnnext=0x7f02003c;
        public static final int btnnext_disable=0x7f02003d;
        public static final int btnnext_pes=0x7f02003e;
        public static final int btnprev=0x7f02003f;
        public static final int btnprev_disable=0x7f020040;
        public static final int btnprev_pes=0x7f020041;
        public static final int button_action1=0x7f020049;
        public static final int button_arrow=0x7f02004a;
        public static final int button_arrow2=0x7f02004b;
        public static final int button_back=0x7f02004c;
        public static final int button_bl=0x7f02004d;
        public static final int button_bl_default=0x7f02004e;
        public static final int button_bl_disable=0x7f02004f;
        public static final int button_bl_press=0x7f020050;
        public static final int button_close=0x7f020051;
        public static final int button_delete=0x7f020052;
        public static final int button_dialog=0x7f020053;
        public static final int button_gr=0x7f020054;
        public static final int button_gr_default=0x7f020055;
        public static final int button_gr_press=0x7f020056;
        public static final int button_logout=0x7f020057;
        public static final int button_next=0x7f020058;
        public static final int button_openbigmess=0x7f020059;
        public static final int button_prev=0x7f02005a;
        public static final int button_refresh=0x7f02005b;
        public static final int button_reply=0x7f02005c;
        public static final int button_setup=0x7f02005d;
        public static final int button_setup_default=0x7f02005e;
        public static final int button_setup_press=0x7f02005f;
        public static final int button_shape1=0x7f020060;
        public static final int button_shape1_default=0x7f020061;
        public static final int button_shape1_press=0x7f020062;
        public static final int button_userupdate=0x7f020063;
        public static final int button_voice=0x7f020064;
        public static final int button_voice2=0x7f020065;
        public static final int button_voice_inblack=0x7f020066;
        public static final int button_voice_inblack2=0x7f020067;
        public static final int button_voice_play=0x7f020068;
        public static final int button_voice_stop=0x7f020069;
        public static final int button_wh=0x7f02006a;
        public static final int button_wh_default=0x7f02006b;
        public static final int button_wh_disable=0x7f02006c;
        public static final int button_wh_press=0x7f02006d;
        public static final int ccb_bg_check=0x7f02006e;
        public static final int ccb_bg_uncheck=0x7f02006f;
        public static final int checkbox=0x7f020070;
        public static final int cp_ico_button=0x7f020074;
        public static final int cp_ico_button_pres=0x7f020075;
        public static final int cp_ico_install=0x7f020076;
        public static final int dialogclose_default=0x7f020077;
        public static final int dialogclose_press=0x7f020078;
        public static final int discuss_indicator=0x7f020079;
        public static final int edittext2=0x7f02007a;
        public static final int edittext2_disable=0x7f02007b;
        public static final int edittext_default=0x7f02007c;
        public static final int edittext_disable=0x7f02007d;
        public static final int edittext_press=0x7f02007e;
        public static final int edittext_white=0x7f02007f;
        public static final int edittext_white2=0x7f020080;
        public static final int group_indicator=0x7f020083;
        public static final int gulu=0x7f020084;
        public static final int ic_action_search=0x7f020085;
        public static final int ico_acc=0x7f020089;
        public static final int ico_action1=0x7f02008a;
        public static final int ico_action1_pres=0x7f02008b;
        public static final int ico_app=0x7f02008c;
        public static final int ico_app_pres=0x7f02008d;
        public static final int ico_arrow=0x7f02008f;
        public static final int ico_arrow2=0x7f020090;
        public static final int ico_arrow2_pres=0x7f020091;
        public static final int ico_arrow_pres=0x7f020092;
        public static final int ico_bigmess=0x7f020093;
        public static final int ico_bigmess_pres=0x7f020094;
        public static final int ico_box=0x7f020095;
        public static final int ico_camera=0x7f020096;
        public static final int ico_choice=0x7f020097;
        public static final int ico_discuss=0x7f020098;
        public static final int ico_displaytrans=0x7f020099;
        public static final int ico_doc=0x7f02009a;
        public static final int ico_download_statusbar=0x7f02009b;
        public static final int ico_downloadmusic=0x7f02009c;
        public static final int ico_edit=0x7f02009d;
        public static final int ico_favo=0x7f02009e;
        public static final int ico_friends=0x7f02009f;
        public static final int ico_logout=0x7f0200a2;
        public static final int ico_logout_press=0x7f0200a3;
        public static final int ico_logoutaction=0x7f0200a4;
        public static final int ico_mail=0x7f0200a7;
        public static final int ico_mess_tiny=0x7f0200a8;
        public static final int ico_open_bigmedia_down=0x7f0200ad;
        public static final int ico_open_bigmedia_up=0x7f0200ae;
        public static final int ico_pass=0x7f0200af;
        public static final int ico_passhide=0x7f0200b0;
        public static final int ico_passshow=0x7f0200b1;
        public static final int ico_phone=0x7f0200b3;
        public static final int ico_question=0x7f0200b4;
        public static final int ico_reply=0x7f0200b5;
        public static final int ico_reply_press=0x7f0200b6;
        public static final int ico_setting=0x7f0200b7;
        public static final int ico_setup_tini=0x7f0200b8;
        public static final int ico_share_default=0x7f0200ba;
        public static final int ico_share_press=0x7f0200bb;
        public static final int ico_soundmen_default=0x7f0200bc;
        public static final int ico_soundmen_disable=0x7f0200bd;
        public static final int ico_soundmen_press=0x7f0200be;
        public static final int ico_tumoi_qa=0x7f0200bf;
        public static final int ico_update=0x7f0200c0;
        public static final int ico_user=0x7f0200c1;
        public static final int ico_user_press=0x7f0200c2;
        public static final int ico_video=0x7f0200c3;
        public static final int ico_video_white=0x7f0200c4;
        public static final int ico_wifi=0x7f0200c5;
        public static final int ico_youtube=0x7f0200c6;
        public static final int icodelete_default=0x7f0200c7;
        public static final int icodelete_press=0x7f0200c8;
        public static final int icon=0x7f0200c9;
        public static final int icon_advertiser=0x7f0200ca;
        public static final int icorefresh_default=0x7f0200cb;
        public static final int icorefresh_press=0x7f0200cc;
        public static final int icovoice_default=0x7f0200cd;
        public static final int icovoice_disable=0x7f0200ce;
        public static final int icovoice_inback2_default=0x7f0200cf;
        public static final int icovoice_inback2_disable=0x7f0200d0;
        public static final int icovoice_inback_default=0x7f0200d1;
        public static final int icovoice_inback_disable=0x7f0200d2;
        public static final int icovoice_inback_press=0x7f0200d3;
        public static final int icovoice_play_default=0x7f0200d4;
        public static final int icovoice_play_press=0x7f0200d5;
        public static final int icovoice_press=0x7f0200d6;
        public static final int icovoice_press2=0x7f0200d7;
        public static final int icovoice_stop_default=0x7f0200d8;
        public static final int icovoice_stop_press=0x7f0200d9;
        public static final int imgloader_load=0x7f0200da;
        public static final int imgloader_noimg=0x7f0200db;
        public static final int imgvalidate=0x7f0200de;
        public static final int like_facebook=0x7f0200e0;
        public static final int list_divider_bluedark=0x7f0200e1;
        public static final int list_divider_wh=0x7f0200e2;
        public static final int list_divider_wh2=0x7f0200e3;
        public static final int listitem=0x7f0200e4;
        public static final int listitem_pressed=0x7f0200e5;
        public static final int listitemapp=0x7f0200e6;
        public static final int listitemapp_default=0x7f0200e7;
        public static final int listitemapp_pressed=0x7f0200e8;
        public static final int listrowodd=0x7f0200e9;
        public static final int listrowpress=0x7f0200ea;
        public static final int logo=0x7f0200ec;
        public static final int mutibutton=0x7f0200ee;
        public static final int mutitoggle=0x7f0200ef;
        public static final int notfound=0x7f0200f2;
        public static final int notfound1=0x7f0200f3;
        public static final int notfound2=0x7f0200f4;
        public static final int notfound3=0x7f0200f5;
        public static final int notfound4=0x7f0200f6;
        public static final int panel1_wh=0x7f0200f7;
        public static final int panel_dialogcontent=0x7f0200f8;
        public static final int panelmess=0x7f0200f9;
        public static final int panelmess2=0x7f0200fa;
        public static final int panelname=0x7f0200fb;
        public static final int popup=0x7f0200fc;
        public static final int popuplistbg=0x7f0200fd;
        public static final int prb_black=0x7f0200fe;
        public static final int prb_blue=0x7f0200ff;
        public static final int prb_white=0x7f020100;
        public static final int progress_bg_holo_light=0x7f020101;
        public static final int progress_horizontal_holo_light=0x7f020102;
        public static final int progress_indeterminate_horizontal_holo_light=0x7f020103;
        public static final int progress_primary_holo_light=0x7f020104;
        public static final int progress_secondary_holo_light=0x7f020105;
        public static final int progressbar_black=0x7f020106;
        public static final int progressbar_blue=0x7f020107;
        public static final int progressbar_indeterminate_holo1=0x7f020108;
        public static final int progressbar_indeterminate_holo2=0x7f020109;
        public static final int progressbar_indeterminate_holo3=0x7f02010a;
        public static final int progressbar_indeterminate_holo4=0x7f02010b;
        public static final int progressbar_indeterminate_holo5=0x7f02010c;
        public static final int progressbar_indeterminate_holo6=0x7f02010d;
        public static final int progressbar_indeterminate_holo7=0x7f02010e;
        public static final int progressbar_indeterminate_holo8=0x7f02010f;
        public static final int progressbar_white=0x7f020110;
        public static final int spect=0x7f020115;
        public static final int spect2=0x7f020116;
        public static final int spect3=0x7f020117;
        public static final int spinner=0x7f020118;
        public static final int spinnerbg=0x7f020119;
        public static final int spinnerbg_press=0x7f02011a;
        public static final int successful=0x7f02011b;
        public static final int tbaction1=0x7f02011c;
        public static final int tbshowpass=0x7f02011f;
        public static final int tbsoundmen=0x7f020120;
        public static final int text_black_white=0x7f020121;
        public static final int white_container_wh=0x7f020122;
    }
    public static final class id {
        public static final int ImageView01=0x7f080160;
        public static final int StartButton=0x7f080118;
        public static final int StatusTextView=0x7f08011a;
        public static final int StopButton=0x7f080119;
        public static final int arrow_down=0x7f08013e;
        public static final int arrow_up=0x7f08013d;
        public static final int btnAccountPay_ActivityAccount=0x7f08000c;
        public static final int btnAction=0x7f080055;
        public static final int btnBack_Apps=0x7f08005d;
        public static final int btnBack_BuyPhoneCard=0x7f08000e;
        public static final int btnBack_CPassActivity=0x7f08006a;
        public static final int btnBack_DiscussTabsMain=0x7f0800b3;
        public static final int btnBack_LoginActivity=0x7f0800f2;
        public static final int btnBack_MsgMain=0x7f08011b;
        public static final int btnBack_Payment=0x7f08003f;
        public static final int btnBack_PaymentAccount=0x7f080036;
        public static final int btnBack_RegisterActivity=0x7f080143;
        public static final int btnBack_UpdateActivity=0x7f08015b;
        public static final int btnBuyCard_BuyPhoneCard=0x7f080013;
        public static final int btnCameraAvata_AvataCamera=0x7f080061;
        public static final int btnCancel_Discuss=0x7f0800cf;
        public static final int btnCancel_FullContent=0x7f08001e;
        public static final int btnChangeAvata_UpdateActivity=0x7f08015c;
        public static final int btnChangePass_UpdateActivity=0x7f080165;
        public static final int btnChoiceAvata_AvataCamera=0x7f080063;
        public static final int btnClose_AddDetailDialog=0x7f08005c;
        public static final int btnClose_AvataCamera=0x7f08005f;
        public static final int btnClose_Chat=0x7f0800c4;
        public static final int btnClose_DialogAppExit=0x7f08009b;
        public static final int btnClose_DialogReview=0x7f0800ae;
        public static final int btnClose_MsgActivity=0x7f080034;
        public static final int btnClose_dialogDownload=0x7f08009f;
        public static final int btnDeleteVoice_FullContent=0x7f08001a;
        public static final int btnExit_DialogAppExit=0x7f080099;
        public static final int btnFreeApp_DialogAppExit=0x7f08009a;
        public static final int btnFullContent_Chat=0x7f0800bd;
        public static final int btnFullContent_Discuss=0x7f0800cb;
        public static final int btnFullContent_MsgActivity=0x7f08002d;
        public static final int btnInstall_DialogReview=0x7f0800ac;
        public static final int btnInstall_LsvApp_RowItem=0x7f080104;
        public static final int btnItemButtonWithText=0x7f0800e3;
        public static final int btnLogin_DiscussTabsMain=0x7f0800b5;
        public static final int btnLogin_LoginActivity=0x7f0800fa;
        public static final int btnLogin_MsgMain=0x7f08011d;
        public static final int btnLogoutAccount_ActivityAccount=0x7f08000a;
        public static final int btnMua=0x7f080046;
        public static final int btnMuaThe_ActivityAccount=0x7f08000d;
        public static final int btnOk_AvataCamera=0x7f080068;
        public static final int btnPayment_PaymentAccount=0x7f08003d;
        public static final int btnReaded_AvataCamera=0x7f080066;
        public static final int btnRefesh_Discuss=0x7f0800c8;
        public static final int btnRefesh_User=0x7f0800d2;
        public static final int btnRegister_LoginActivity=0x7f0800fc;
        public static final int btnRegister_RegisterActivity=0x7f080150;
        public static final int btnReply_LsvDiscussRowItem=0x7f080109;
        public static final int btnSdcardAvata_AvataCamera=0x7f080062;
        public static final int btnSend_Chat=0x7f0800c0;
        public static final int btnSend_Discuss=0x7f0800ce;
        public static final int btnSend_FullContent=0x7f08001c;
        public static final int btnSend_MsgActivity=0x7f080030;
        public static final int btnSetup_AddDetailDialog=0x7f08005b;
        public static final int btnStart_SoundRecorder=0x7f08004b;
        public static final int btnStop_SoundRecorder=0x7f08004d;
        public static final int btnSubmit_CPassActivity=0x7f080075;
        public static final int btnSubmit_UpdateActivity=0x7f080163;
        public static final int btnUpdateAccount_ActivityAccount=0x7f08000b;
        public static final int btnUserInfo_DiscussTabsMain=0x7f0800b6;
        public static final int btnUserInfo_MsgMain=0x7f08011e;
        public static final int btnVoice_FullContent=0x7f080018;
        public static final int btnYouTube_DialogVideo=0x7f0800b1;
        public static final int cbRemember_LoginActivity=0x7f0800f8;
        public static final int ckShowPass_CPassActivity=0x7f080073;
        public static final int ckbReaded_AvataCamera=0x7f080065;
        public static final int dialog_close=0x7f08008b;
        public static final int dialog_content=0x7f080088;
        public static final int dialog_icon=0x7f080086;
        public static final int dialog_negative=0x7f08008a;
        public static final int dialog_positive=0x7f080089;
        public static final int dialog_title=0x7f080087;
        public static final int edtAccount_LoginActivity=0x7f0800f3;
        public static final int edtAccount_RegisterActivity=0x7f080144;
        public static final int edtContent_Chat=0x7f0800be;
        public static final int edtContent_Discuss=0x7f0800cc;
        public static final int edtContent_FullContent=0x7f08001b;
        public static final int edtContent_MsgActivity=0x7f08002e;
        public static final int edtEmail_RegisterActivity=0x7f08014d;
        public static final int edtEmail_UpdateActivity=0x7f08015f;
        public static final int edtPasswordNew_CPassActivity=0x7f08006e;
        public static final int edtPasswordOld_CPassActivity=0x7f08006c;
        public static final int edtPassword_LoginActivity=0x7f0800f5;
        public static final int edtPassword_RegisterActivity=0x7f080147;
        public static final int edtPhoneNumber_BuyPhoneCard=0x7f080011;
        public static final int edtPhoneNumber_Payment=0x7f080041;
        public static final int edtPhoneNumber_PaymentAccount=0x7f080038;
        public static final int edtPhone_RegisterActivity=0x7f08014e;
        public static final int edtPhone_UpdateActivity=0x7f080161;
        public static final int edtPin=0x7f080043;
        public static final int edtPin_PaymentAccount=0x7f08003a;
        public static final int edtRePassword_CPassActivity=0x7f080071;
        public static final int edtRePassword_RegisterActivity=0x7f08014b;
        public static final int edtSerial=0x7f080044;
        public static final int edtSerial_PaymentAccount=0x7f08003b;
        public static final int fltFrame_AboutDialog=0x7f08008c;
        public static final int fltPanelRePass_CPassActivity=0x7f080070;
        public static final int fltPanelRePass_RegisterActivity=0x7f08014a;
        public static final int flvFrame_CustomToast=0x7f080157;
        public static final int frameLayout1=0x7f08006b;
        public static final int frameLayout2=0x7f08007b;
        public static final int frlRoot_DialogAppExit=0x7f080090;
        public static final int fullscreen=0x7f080003;
        public static final int grdUser_TabUsers=0x7f0800d0;
        public static final int gridview=0x7f080152;
        public static final int icoItemButtonWithText=0x7f0800e4;
        public static final int icoItemToggleWithText=0x7f0800f0;
        public static final int image=0x7f080153;
        public static final int imageView=0x7f080050;
        public static final int imageView1=0x7f080020;
        public static final int imgAvata_Chat=0x7f0800c2;
        public static final int imgAvata_LsvDiscussRowItem=0x7f080106;
        public static final int imgAvata_LsvMsgGroupRowItem=0x7f08010c;
        public static final int imgAvata_MsgActivity=0x7f080032;
        public static final int imgAvatar_ActivityAccount=0x7f080007;
        public static final int imgAvatar_AvataCamera=0x7f080060;
        public static final int imgAvatar_LsvUserRowItem=0x7f080116;
        public static final int imgAvatar_UpdateActivity=0x7f08015d;
        public static final int imgGuluShop_DialogAppExit=0x7f080095;
        public static final int imgIcon_DialogAppExit=0x7f080092;
        public static final int imgIcon_DialogReview=0x7f0800a8;
        public static final int imgIcon_PopupSpinnerItem=0x7f080140;
        public static final int imgImage_AddDetailDialog=0x7f080058;
        public static final int imgInfo_DialogReview=0x7f0800ad;
        public static final int imgItem_ReviewDIalog=0x7f0800ed;
        public static final int imgLike_DialogAppExit=0x7f080097;
        public static final int imgRoboHand_CustomToast=0x7f080159;
        public static final int imgRobo_CustomToast=0x7f080158;
        public static final int imgValidateAcc_LoginActivity=0x7f0800f4;
        public static final int imgValidateAcc_RegisterActivity=0x7f080146;
        public static final int imgValidatePassNew_CPassActivity=0x7f08006f;
        public static final int imgValidatePassOld_CPassActivity=0x7f08006d;
        public static final int imgValidatePass_LoginActivity=0x7f0800f6;
        public static final int imgValidatePass_RegisterActivity=0x7f080148;
        public static final int imgValidateRePass_CPassActivity=0x7f080072;
        public static final int imgValidateRePass_RegisterActivity=0x7f08014c;
        public static final int imgb=0x7f080054;
        public static final int imvIcon_SoundRecorder=0x7f080049;
        public static final int iv_icon=0x7f080005;
        public static final int layout=0x7f0800af;
        public static final int left=0x7f080001;
        public static final int linearLayout1=0x7f08004a;
        public static final int linearLayout2=0x7f080017;
        public static final int linearLayout3=0x7f08005a;
        public static final int linearLayout4=0x7f080064;
        public static final int lltImages_DialogReview=0x7f0800aa;
        public static final int lltLoading_DialogAbout=0x7f08008f;
        public static final int lnlMenu_Chat=0x7f0800c1;
        public static final int lnlMenu_MsgActivity=0x7f080031;
        public static final int lnlRootChatRowItem=0x7f0800fd;
        public static final int lsvApp_Apps=0x7f08005e;
        public static final int lsvConversion_Chat=0x7f0800c5;
        public static final int lsvConversion_Discuss=0x7f0800c6;
        public static final int lsvConversion_MsgActivity=0x7f080035;
        public static final int lsvMsgGroup_MsgGroupActivity=0x7f080156;
        public static final int margin=0x7f080004;
        public static final int myprogress=0x7f080167;
        public static final int notification_title=0x7f0800b9;
        public static final int prbBuyCard_BuyPhoneCard=0x7f080014;
        public static final int prbCheckUser_RegisterActivityy=0x7f080145;
        public static final int prbDownload_dialogDownload=0x7f08009d;
        public static final int prbItem_ReviewDIalog=0x7f0800ee;
        public static final int prbLoad_CPassActivity=0x7f080076;
        public static final int prbLoader_AvataCamera=0x7f080069;
        public static final int prbLoader_UpdateActivityy=0x7f080164;
        public static final int prbProgressBar_Chat=0x7f0800bb;
        public static final int prbProgressBar_Discuss=0x7f0800c7;
        public static final int prbProgressBar_User=0x7f0800d1;
        public static final int prbProgressBar_MsgActivity=0x7f08002b;
        public static final int prbProgress_MsgGroupActivity=0x7f080155;
        public static final int prbSendMess_Chat=0x7f0800bf;
        public static final int prbSendMess_Discuss=0x7f0800cd;
        public static final int prbSendMess_MsgActivity=0x7f08002f;
        public static final int progressBar1=0x7f0800a6;
        public static final int progressBar_FullContent=0x7f08001d;
        public static final int progressBar_LoginActivity=0x7f0800fb;
        public static final int progressBar_RegisterActivityy=0x7f080151;
        public static final int right=0x7f080002;
        public static final int rllBottom_Chat=0x7f0800bc;
        public static final int rllBottom_MsgActivity=0x7f08002c;
        public static final int rllTranslate_ListenSpotLight=0x7f080047;
        public static final int scrollView1=0x7f080057;
        public static final int scroller=0x7f08013b;
        public static final int selected_view=0x7f080000;
        public static final int slvPanelContetnReply_Discuss=0x7f0800c9;
        public static final int spnCardId=0x7f080042;
        public static final int spnCardId_PaymentAccount=0x7f080039;
        public static final int spnMoney_BuyPhoneCard=0x7f080010;
        public static final int spnNetWork_BuyPhoneCard=0x7f08000f;
        public static final int srvRoot_DialogAppExit=0x7f080091;
        public static final int status_progress=0x7f0800ba;
        public static final int swipey_tab=0x7f0800b2;
        public static final int swipeytabs_MsgMain=0x7f08011f;
        public static final int swtTitleTabs_DiscussTabsMain=0x7f0800b7;
        public static final int tbAudio_LsvDiscussRowItem=0x7f080108;
        public static final int tbItemToggleWithText=0x7f0800ef;
        public static final int tbShowPass_LoginActivity=0x7f0800f7;
        public static final int tbShowPass_RegisterActivity=0x7f080149;
        public static final int textView=0x7f08004f;
        public static final int textView1=0x7f080053;
        public static final int textView2=0x7f08008d;
        public static final int textView3=0x7f08008e;
        public static final int tgbAudio_ChatRowItem=0x7f080100;
        public static final int tgbAudio_LsvMsgGroupRowItem=0x7f08010e;
        public static final int title=0x7f080052;
        public static final int tlayout=0x7f080051;
        public static final int tracks=0x7f08013c;
        public static final int tv_title=0x7f080006;
        public static final int tvwAccount_UpdateActivity=0x7f08015e;
        public static final int tvwContentReply_Discuss=0x7f0800ca;
        public static final int tvwContent_ChatRowItem=0x7f0800fe;
        public static final int tvwContent_DialogReview=0x7f0800ab;
        public static final int tvwContent_LsvDiscussRowItem=0x7f08010a;
        public static final int tvwContent_LsvMsgGroupRowItem=0x7f08010f;
        public static final int tvwContent_PopupSpinnerItem=0x7f080142;
        public static final int tvwCurSize_dialogDownload=0x7f08009e;
        public static final int tvwDate_ChatRowItem=0x7f0800ff;
        public static final int tvwDecrip_AddDetailDialog=0x7f080059;
        public static final int tvwDecrip_LsvApp_RowItem=0x7f080103;
        public static final int tvwExtraInfo_LsvDiscussRowItem=0x7f08010b;
        public static final int tvwExtraInfo_LsvMsgGroupRowItem=0x7f080110;
        public static final int tvwFace_DialogAppExit=0x7f080096;
        public static final int tvwGuluSite_DialogAppExit=0x7f080094;
        public static final int tvwInfo_BuyPhoneCard=0x7f080012;
        public static final int tvwItemButtonWithText=0x7f0800e5;
        public static final int tvwItemToggleWithText=0x7f0800f1;
        public static final int tvwLike_DialogAppExit=0x7f080098;
        public static final int tvwMes_AvataCamera=0x7f080067;
        public static final int tvwMes_CPassActivity=0x7f080074;
        public static final int tvwMes_LoginActivity=0x7f0800f9;
        public static final int tvwMes_RegisterActivity=0x7f08014f;
        public static final int tvwMes_UpdateActivity=0x7f080162;
        public static final int tvwMess_DialogProgress=0x7f0800a7;
        public static final int tvwMessageView=0x7f08013f;
        public static final int tvwMoney_ActivityAccount=0x7f080009;
        public static final int tvwName_Chat=0x7f0800c3;
        public static final int tvwName_LsvApp_RowItem=0x7f080102;
        public static final int tvwName_MsgActivity=0x7f080033;
        public static final int tvwText_CustomToast=0x7f08015a;
        public static final int tvwTime_SoundRecorder=0x7f08004c;
        public static final int tvwTitle_AddDetailDialog=0x7f080056;
        public static final int tvwTitle_DialogAppExit=0x7f080093;
        public static final int tvwTitle_DialogReview=0x7f0800a9;
        public static final int tvwTitle_PopupSpinnerItem=0x7f080141;
        public static final int tvwTitle_dialogDownload=0x7f08009c;
        public static final int tvwTutorial_SoundRecorder=0x7f08004e;
        public static final int tvwUserName_ActivityAccount=0x7f080008;
        public static final int tvwUserName_LsvDiscussRowItem=0x7f080107;
        public static final int tvwUserName_LsvMsgGroupRowItem=0x7f08010d;
        public static final int tvwUserName_LsvUserRowItem=0x7f080117;
        public static final int tvwVoiceName_FullContent=0x7f080019;
        public static final int txtPaymentDescription=0x7f080040;
        public static final int txtPaymentDescription_PaymentAccount=0x7f080037;
        public static final int txtPaymentInfo=0x7f080045;
        public static final int txtPaymentInfo_PaymentAccount=0x7f08003c;
        public static final int txtPriceInfo=0x7f080048;
        public static final int txtPriceInfo_PaymentAccount=0x7f08003e;
        public static final int vfMain_DiscussTabsMain=0x7f0800b4;
        public static final int vfMain_MsgMain=0x7f08011c;
        public static final int view1=0x7f080101;
        public static final int view2=0x7f080105;
        public static final int viewpager_MsgMain=0x7f080120;
        public static final int vvwPlayer_VideoPlayer=0x7f080166;
        public static final int vwpViewPager_DiscussTabsMain=0x7f0800b8;
        public static final int wvwContent_GuluActivity=0x7f08001f;
        public static final int ypvPlayer_DialogVideo=0x7f0800b0;
    }
    public static final class integer {
        public static final int cpnt_TYPE_ALPHA=0x7f090002;
        public static final int cpnt_TYPE_DROP_BOTTOM=0x7f090000;
        public static final int cpnt_TYPE_DROP_TOP=0x7f090001;
    }
    public static final class layout {
        public static final int action_item_horizontal=0x7f030000;
        public static final int action_item_vertical=0x7f030001;
        public static final int activity_account=0x7f030002;
        public static final int activity_buyphonecard=0x7f030003;
        public static final int activity_fullcontent=0x7f030005;
        public static final int activity_gulu=0x7f030006;
        public static final int activity_msg=0x7f030008;
        public static final int activity_paymentaccount=0x7f030009;
        public static final int activity_paymentapp=0x7f03000a;
        public static final int activity_soundrecorder=0x7f03000b;
        public static final int airpush_notify=0x7f03000c;
        public static final int appdetail_dialog=0x7f03000d;
        public static final int apps=0x7f03000e;
        public static final int avatacamera=0x7f03000f;
        public static final int changepass=0x7f030010;
        public static final int confirmdialog=0x7f030013;
        public static final int dialog_about=0x7f030014;
        public static final int dialog_app_exit=0x7f030015;
        public static final int dialog_download=0x7f030016;
        public static final int dialog_progress=0x7f030019;
        public static final int dialog_review=0x7f03001a;
        public static final int dialog_video=0x7f03001b;
        public static final int discuss_indicator=0x7f03001c;
        public static final int discussmain=0x7f03001d;
        public static final int download_progress=0x7f03001e;
        public static final int fragment_chat=0x7f03001f;
        public static final int fragment_discuss=0x7f030020;
        public static final int fragment_users=0x7f030021;
        public static final int item_button_muti=0x7f030023;
        public static final int item_reviewdialog_image=0x7f030028;
        public static final int item_toggle_muti=0x7f030029;
        public static final int login=0x7f03002a;
        public static final int lsv_chat_rowitem=0x7f03002b;
        public static final int lsvapp_rowitem=0x7f03002c;
        public static final int lsvdiscuss_rowitem=0x7f03002d;
        public static final int lsvmsg_group_rowitem=0x7f03002e;
        public static final int lsvuser_rowitem=0x7f030030;
        public static final int main=0x7f030031;
        public static final int msgmain=0x7f030032;
        public static final int popup_horizontal=0x7f030035;
        public static final int popup_message=0x7f030036;
        public static final int popup_spinner_item=0x7f030037;
        public static final int popup_vertical=0x7f030038;
        public static final int register=0x7f030039;
        public static final int selectavata_dialog=0x7f03003a;
        public static final int selectavata_dialog_item=0x7f03003b;
        public static final int slidingmenumain=0x7f03003c;
        public static final int tab_msg_group=0x7f03003d;
        public static final int tabdiscuss_chat=0x7f03003e;
        public static final int tabdiscuss_gen=0x7f03003f;
        public static final int tabdiscuss_users=0x7f030040;
        public static final int toast_left=0x7f030042;
        public static final int toast_right=0x7f030043;
        public static final int update=0x7f030044;
        public static final int videoplayer_activity=0x7f030045;
    }
    public static final class string {
        public static final int about=0x7f060089;
        public static final int acc=0x7f06001f;
        public static final int accexisted=0x7f060031;
        public static final int addword=0x7f060018;
        public static final int allDate=0x7f060015;
        public static final int allLever=0x7f060014;
        public static final int allow=0x7f060075;
        public static final int apk=0x7f06009d;
        public static final int apk_downloading=0x7f060091;
        public static final int app=0x7f060084;
        public static final int app_exit=0x7f0600a6;
        public static final int app_name=0x7f060000;
        public static final int application_error=0x7f060076;
        public static final int avatadisplay=0x7f060028;
        public static final int baihattienganh=0x7f0600a5;
        public static final int buy_acc=0x7f06000b;
        public static final int buy_acc_button=0x7f06007b;
        public static final int buy_app=0x7f06000c;
        public static final int buy_app_button=0x7f06007a;
        public static final int buycard=0x7f060096;
        public static final int caidat=0x7f06009f;
        public static final int camketbutton=0x7f06002b;
        public static final int camketnoidung=0x7f06002a;
        public static final int cancel=0x7f060037;
        public static final int cant_download=0x7f060092;
        public static final int changeavata=0x7f060066;
        public static final int changepass=0x7f06000e;
        public static final int check_license=0x7f060072;
        public static final int checking_license=0x7f060073;
        public static final int choice_avatar_default=0x7f060065;
        public static final int chuamua=0x7f060042;
        public static final int close=0x7f060027;
        public static final int comingsoon=0x7f060002;
        public static final int company_name=0x7f06008a;
        public static final int connect=0x7f060023;
        public static final int copyright=0x7f06008b;
        public static final int dangxuly=0x7f060044;
        public static final int danhgia5sao=0x7f0600a4;
        public static final int database_error=0x7f06005b;
        public static final int discuss=0x7f06004b;
        public static final int done=0x7f06000f;
        public static final int dont_allow=0x7f060074;
        public static final int dont_connect_internet=0x7f060070;
        public static final int dont_have_sdcard=0x7f060056;
        public static final int dont_have_video=0x7f06008d;
        public static final int dont_install_chplay=0x7f0600a1;
        public static final int dont_send_discuss=0x7f060055;
        public static final int dontenoughcapacity=0x7f06003f;
        public static final int dontenoughcapacity_external=0x7f06007f;
        public static final int dontenoughcapacity_internal=0x7f06007e;
        public static final int dontenoughmoney=0x7f060097;
        public static final int download=0x7f060081;
        public static final int download_success=0x7f060057;
        public static final int download_unsuccess=0x7f060058;
        public static final int downloading=0x7f060080;
        public static final int downloading_warning=0x7f060059;
        public static final int enter_content_discuss=0x7f06004e;
        public static final int enter_phone_number=0x7f06009a;
        public static final int exit=0x7f06001b;
        public static final int file_downloading=0x7f06003e;
        public static final int file_unziping=0x7f060040;
        public static final int finish=0x7f060029;
        public static final int friends=0x7f06001e;
        public static final int gameluyentu=0x7f0600a3;
        public static final int hansudung=0x7f060043;
        public static final int hit10char=0x7f060061;
        public static final int hit1char=0x7f060063;
        public static final int hoctienganh=0x7f0600a2;
        public static final int internet=0x7f060022;
        public static final int introductaboutus=0x7f06003b;
        public static final int like_help_developer=0x7f0600a7;
        public static final int login=0x7f060030;
        public static final int loginsuccess=0x7f060032;
        public static final int loginunsuccess=0x7f060033;
        public static final int logout=0x7f060020;
        public static final int mail=0x7f060010;
        public static final int mathe=0x7f060049;
        public static final int menu_settings=0x7f060001;
        public static final int mes10char=0x7f060062;
        public static final int mes1char=0x7f060064;
        public static final int mes_repass_incorrect=0x7f060004;
        public static final int message=0x7f06004d;
        public static final int minutes=0x7f06008e;
        public static final int mobile_website=0x7f060011;
        public static final int money=0x7f060094;
        public static final int network=0x7f060095;
        public static final int newword=0x7f060019;
        public static final int nhapmathe=0x7f060047;
        public static final int nhapserial=0x7f060048;
        public static final int no=0x7f06001c;
        public static final int no_space=0x7f06009e;
        public static final int nopthe=0x7f060088;
        public static final int normal_website=0x7f060012;
        public static final int not_connect_internet=0x7f06006e;
        public static final int not_connected_network=0x7f06000d;
        public static final int notwifi=0x7f06004f;
        public static final int ok=0x7f06001a;
        public static final int option=0x7f060016;
        public static final int passoldsai=0x7f060045;
        public static final int password=0x7f060006;
        public static final int passwordnew=0x7f060008;
        public static final int passwordold=0x7f060009;
        public static final int payment_acc_guide=0x7f060054;
        public static final int payment_acc_title=0x7f060052;
        public static final int payment_app_guide=0x7f060053;
        public static final int payment_app_title=0x7f060051;
        public static final int phone=0x7f06002e;
        public static final int phone_number=0x7f060093;
        public static final int photo_memory=0x7f060060;
        public static final int price=0x7f060067;
        public static final int pricetime=0x7f060068;
        public static final int privacy=0x7f060069;
        public static final int progressyourrequire=0x7f060098;
        public static final int quit_button=0x7f06007d;
        public static final int register=0x7f060036;
        public static final int registercomment=0x7f060071;
        public static final int regunsuccess=0x7f060026;
        public static final int relogin=0x7f06002f;
        public static final int removeads=0x7f060017;
        public static final int repassword=0x7f060007;
        public static final int responsive_ui=0x7f06008f;
        public static final int retry=0x7f06005c;
        public static final int retry_button=0x7f06007c;
        public static final int say=0x7f06006a;
        public static final int send=0x7f06001d;
        public static final int serial=0x7f06004a;
        public static final int setup=0x7f06002d;
        public static final int share=0x7f060013;
        public static final int showpass=0x7f06003c;
        public static final int smsshare=0x7f060086;
        public static final int smstitle=0x7f060085;
        public static final int sound=0x7f06000a;
        public static final int soundRecorderTutorial1=0x7f06006b;
        public static final int soundRecorderTutorial2=0x7f06006c;
        public static final int split_space=0x7f06009c;
        public static final int split_url=0x7f06009b;
        public static final int take_photo=0x7f06005f;
        public static final int thanhtoankothanhcong=0x7f060046;
        public static final int time_out=0x7f060082;
        public static final int time_out_mes=0x7f060083;
        public static final int title_activity_main=0x7f060003;
        public static final int title_buycard=0x7f060099;
        public static final int toidadoc=0x7f06002c;
        public static final int traloi=0x7f06006d;
        public static final int unlicensed_dialog_body=0x7f060078;
        public static final int unlicensed_dialog_retry_body=0x7f060079;
        public static final int unlicensed_dialog_title=0x7f060077;
        public static final int unziping=0x7f060041;
        public static final int update=0x7f060038;
        public static final int update_data=0x7f06003a;
        public static final int updateacc=0x7f060039;
        public static final int updatesuccess=0x7f060034;
        public static final int updateunsuccess=0x7f060035;
        public static final int upload=0x7f06005e;
        public static final int upload_error=0x7f06005a;
        public static final int uploading=0x7f06005d;
        public static final int useful=0x7f060087;
        public static final int user=0x7f06004c;
        public static final int username=0x7f060005;
        public static final int waitting=0x7f0600a0;
        public static final int website=0x7f06008c;
        public static final int whylogin=0x7f06003d;
        public static final int wifi=0x7f060021;
        public static final int wifibuttonok=0x7f060024;
        public static final int wificontent=0x7f060025;
        public static final int wifitomoney=0x7f060050;
        public static final int your_phone_dont_support=0x7f06006f;
        public static final int youtubenotinstall=0x7f060090;
    }
    public static final class style {
        public static final int Animations=0x7f0a001e;
        public static final int Animations_PopDownMenu=0x7f0a001f;
        public static final int Animations_PopDownMenu_Center=0x7f0a0020;
        public static final int Animations_PopDownMenu_Left=0x7f0a0021;
        public static final int Animations_PopDownMenu_Reflect=0x7f0a0023;
        public static final int Animations_PopDownMenu_Right=0x7f0a0022;
        public static final int Animations_PopUpMenu=0x7f0a0024;
        public static final int Animations_PopUpMenu_Center=0x7f0a0025;
        public static final int Animations_PopUpMenu_Left=0x7f0a0026;
        public static final int Animations_PopUpMenu_Reflect=0x7f0a0028;
        public static final int Animations_PopUpMenu_Right=0x7f0a0027;
        public static final int AppTheme=0x7f0a002c;
        public static final int BToggle_ShowHide=0x7f0a001d;
        public static final int DialogTheme=0x7f0a0000;
        public static final int DialogThemeNoTitle=0x7f0a0001;
        public static final int EdittextWhite=0x7f0a0017;
        public static final int EdittextWhite2=0x7f0a0019;
        public static final int EdittextWhiteTB=0x7f0a0018;
        public static final int IcoValidate=0x7f0a001b;
        public static final int IcoValidateTB=0x7f0a001c;
        public static final int ImgValidate=0x7f0a001a;
        public static final int PauseDialogAnimation=0x7f0a0002;
        public static final int ProgressBarAppTheme=0x7f0a0029;
        public static final int Theme=0x7f0a002a;
        public static final int Theme_White=0x7f0a002b;
        public static final int button_bl=0x7f0a0009;
        public static final int button_dialog=0x7f0a0004;
        public static final int button_gr=0x7f0a000a;
        public static final int button_wh=0x7f0a0008;
        public static final int khoangcach=0x7f0a000e;
        public static final int khoangcachblack=0x7f0a000f;
        public static final int list_divider_wh=0x7f0a0015;
        public static final int list_divider_wh2=0x7f0a0016;
        public static final int listitem=0x7f0a0014;
        public static final int panel1=0x7f0a0006;
        public static final int panelTitleBule=0x7f0a0013;
        public static final int progressbar_black_style=0x7f0a000c;
        public static final int progressbar_blue_style=0x7f0a000b;
        public static final int progressbar_white_style=0x7f0a000d;
        public static final int text_large_wh=0x7f0a0007;
        public static final int text_regular_wh=0x7f0a0012;
        public static final int text_subheader_wh=0x7f0a0011;
        public static final int title_button_back=0x7f0a0003;
        public static final int title_textview=0x7f0a0010;
        public static final int white_frame_wh=0x7f0a0005;
    }
    public static final class styleable {
        public static final int[] AdView={
            0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
            0x7f010022, 0x7f010023
        };
        /**
           <p>This symbol is the offset where the <code>{@link #AdView_animation}</code>
           attribute's value can be found in the <code>AdView</code> array.
        */
        public static final int AdView_animation=3;
        /**
           <p>This symbol is the offset where the <code>{@link #AdView_banner_type}</code>
           attribute's value can be found in the <code>AdView</code> array.
        */
        public static final int AdView_banner_type=2;
        /**
           <p>This symbol is the offset where the <code>{@link #AdView_canShowMR}</code>
           attribute's value can be found in the <code>AdView</code> array.
        */
        public static final int AdView_canShowMR=5;
        /**
           <p>This symbol is the offset where the <code>{@link #AdView_placementType}</code>
           attribute's value can be found in the <code>AdView</code> array.
        */
        public static final int AdView_placementType=4;
        /**
           <p>This symbol is the offset where the <code>{@link #AdView_refresh_time}</code>
           attribute's value can be found in the <code>AdView</code> array.
        */
        public static final int AdView_refresh_time=0;
        /**
           <p>This symbol is the offset where the <code>{@link #AdView_test_mode}</code>
           attribute's value can be found in the <code>AdView</code> array.
        */
        public static final int AdView_test_mode=1;
        public static final int[] ControlPanel={
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d, 0x7f01000e
        };
        /**
           <p>This symbol is the offset where the <code>{@link #ControlPanel_activeAnim}</code>
           attribute's value can be found in the <code>ControlPanel</code> array.
        */
        public static final int ControlPanel_activeAnim=7;
        /**
           <p>This symbol is the offset where the <code>{@link #ControlPanel_activeSeparator}</code>
           attribute's value can be found in the <code>ControlPanel</code> array.
        */
        public static final int ControlPanel_activeSeparator=9;
        /**
           <p>This symbol is the offset where the <code>{@link #ControlPanel_bgB}</code>
           attribute's value can be found in the <code>ControlPanel</code> array.
        */
        public static final int ControlPanel_bgB=0;
        /**
           <p>This symbol is the offset where the <code>{@link #ControlPanel_bgTB}</code>
           attribute's value can be found in the <code>ControlPanel</code> array.
        */
        public static final int ControlPanel_bgTB=4;
        /**
           <p>This symbol is the offset where the <code>{@link #ControlPanel_colorSeparator}</code>
           attribute's value can be found in the <code>ControlPanel</code> array.
        */
        public static final int ControlPanel_colorSeparator=8;
        /**
           <p>This symbol is the offset where the <code>{@link #ControlPanel_column}</code>
           attribute's value can be found in the <code>ControlPanel</code> array.
        */
        public static final int ControlPanel_column=5;
        /**
           <p>This symbol is the offset where the <code>{@link #ControlPanel_idAction}</code>
           attribute's value can be found in the <code>ControlPanel</code> array.
        */
        public static final int ControlPanel_idAction=3;
        /**
           <p>This symbol is the offset where the <code>{@link #ControlPanel_idTable}</code>
           attribute's value can be found in the <code>ControlPanel</code> array.
        */
        public static final int ControlPanel_idTable=2;
        /**
           <p>This symbol is the offset where the <code>{@link #ControlPanel_itemHeight}</code>
           attribute's value can be found in the <code>ControlPanel</code> array.
        */
        public static final int ControlPanel_itemHeight=1;
        /**
           <p>This symbol is the offset where the <code>{@link #ControlPanel_typeAnim}</code>
           attribute's value can be found in the <code>ControlPanel</code> array.
        */
        public static final int ControlPanel_typeAnim=6;
        public static final int[] PopupSpinner={
            0x7f01000f
        };
        /**
           <p>This symbol is the offset where the <code>{@link #PopupSpinner_listtextcolor}</code>
           attribute's value can be found in the <code>PopupSpinner</code> array.
        */
        public static final int PopupSpinner_listtextcolor=0;
        public static final int[] SlidingMenu={
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
            0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
            0x7f01001c, 0x7f01001d
        };
        /**
           <p>This symbol is the offset where the <code>{@link #SlidingMenu_behindOffset}</code>
           attribute's value can be found in the <code>SlidingMenu</code> array.
        */
        public static final int SlidingMenu_behindOffset=3;
        /**
           <p>This symbol is the offset where the <code>{@link #SlidingMenu_behindScrollScale}</code>
           attribute's value can be found in the <code>SlidingMenu</code> array.
        */
        public static final int SlidingMenu_behindScrollScale=5;
        /**
           <p>This symbol is the offset where the <code>{@link #SlidingMenu_behindWidth}</code>
           attribute's value can be found in the <code>SlidingMenu</code> array.
        */
        public static final int SlidingMenu_behindWidth=4;
        /**
           <p>This symbol is the offset where the <code>{@link #SlidingMenu_fadeDegree}</code>
           attribute's value can be found in the <code>SlidingMenu</code> array.
        */
        public static final int SlidingMenu_fadeDegree=11;
        /**
           <p>This symbol is the offset where the <code>{@link #SlidingMenu_fadeEnabled}</code>
           attribute's value can be found in the <code>SlidingMenu</code> array.
        */
        public static final int SlidingMenu_fadeEnabled=10;
        /**
           <p>This symbol is the offset where the <code>{@link #SlidingMenu_mode}</code>
           attribute's value can be found in the <code>SlidingMenu</code> array.
        */
        public static final int SlidingMenu_mode=0;
        /**
           <p>This symbol is the offset where the <code>{@link #SlidingMenu_selectorDrawable}</code>
           attribute's value can be found in the <code>SlidingMenu</code> array.
        */
        public static final int SlidingMenu_selectorDrawable=13;
        /**
           <p>This symbol is the offset where the <code>{@link #SlidingMenu_selectorEnabled}</code>
           attribute's value can be found in the <code>SlidingMenu</code> array.
        */
        public static final int SlidingMenu_selectorEnabled=12;
        /**
           <p>This symbol is the offset where the <code>{@link #SlidingMenu_shadowDrawable}</code>
           attribute's value can be found in the <code>SlidingMenu</code> array.
        */
        public static final int SlidingMenu_shadowDrawable=8;
        /**
           <p>This symbol is the offset where the <code>{@link #SlidingMenu_shadowWidth}</code>
           attribute's value can be found in the <code>SlidingMenu</code> array.
        */
        public static final int SlidingMenu_shadowWidth=9;
        /**
           <p>This symbol is the offset where the <code>{@link #SlidingMenu_touchModeAbove}</code>
           attribute's value can be found in the <code>SlidingMenu</code> array.
        */
        public static final int SlidingMenu_touchModeAbove=6;
        /**
           <p>This symbol is the offset where the <code>{@link #SlidingMenu_touchModeBehind}</code>
           attribute's value can be found in the <code>SlidingMenu</code> array.
        */
        public static final int SlidingMenu_touchModeBehind=7;
        /**
           <p>This symbol is the offset where the <code>{@link #SlidingMenu_viewAbove}</code>
           attribute's value can be found in the <code>SlidingMenu</code> array.
        */
        public static final int SlidingMenu_viewAbove=1;
        /**
           <p>This symbol is the offset where the <code>{@link #SlidingMenu_viewBehind}</code>
           attribute's value can be found in the <code>SlidingMenu</code> array.
        */
        public static final int SlidingMenu_viewBehind=2;
        public static final int[] SwipeyTabs={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
           <p>This symbol is the offset where the <code>{@link #SwipeyTabs_bottomBarColor}</code>
           attribute's value can be found in the <code>SwipeyTabs</code> array.
        */
        public static final int SwipeyTabs_bottomBarColor=0;
        /**
           <p>This symbol is the offset where the <code>{@link #SwipeyTabs_bottomBarHeight}</code>
           attribute's value can be found in the <code>SwipeyTabs</code> array.
        */
        public static final int SwipeyTabs_bottomBarHeight=1;
        /**
           <p>This symbol is the offset where the <code>{@link #SwipeyTabs_tabIndicatorHeight}</code>
           attribute's value can be found in the <code>SwipeyTabs</code> array.
        */
        public static final int SwipeyTabs_tabIndicatorHeight=2;
        /**
           <p>This symbol is the offset where the <code>{@link #SwipeyTabs_textcolor}</code>
           attribute's value can be found in the <code>SwipeyTabs</code> array.
        */
        public static final int SwipeyTabs_textcolor=3;
        /**
           <p>This symbol is the offset where the <code>{@link #SwipeyTabs_textcolorSelected}</code>
           attribute's value can be found in the <code>SwipeyTabs</code> array.
        */
        public static final int SwipeyTabs_textcolorSelected=4;
    };
}
