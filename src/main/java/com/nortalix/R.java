package com.nortalix;

/**
 * Wrapper class for all resource identifiers.
 */
public final class R {

    /**
     * Animation resources.
     */
    public static final class anim {
        public static final int animator=0x7f040000;
        public static final int car_anim=0x7f040001;
        public static final int carbg_anim=0x7f040002;
        public static final int fade_out=0x7f040003;
        public static final int layout_anim=0x7f040004;
        public static final int wheel_transition=0x7f040005;
        public static final int worningsanim=0x7f040006;
    }

    /**
     * Attribute resources.
     */
    public static final class attr {
    }

    /**
     * Color resources.
     */
    public static final class color {
        public static final int analog_speed_normal=0x7f050003;
        public static final int audio_slider_blue=0x7f050001;
        public static final int blue=0x7f050000;
        public static final int control_bt_not_sel=0x7f050005;
        public static final int control_bt_sel=0x7f050004;
        public static final int red=0x7f050002;
    }

    /**
     * Drawable resources.
     */
    public static final class drawable {
        public static final int about_info_icon=0x7f020000;
        public static final int about_page_bg=0x7f020001;
        public static final int ac_bg=0x7f020002;
        public static final int alert_status_icon=0x7f020003;
        public static final int all_door_close_car=0x7f020004;
        public static final int all_door_close_car1=0x7f020005;
        public static final int app_icon=0x7f020006;
        public static final int audio_btn=0x7f020007;
        public static final int audio_btn_sel=0x7f020008;
        public static final int audio_slider_bg=0x7f020009;
        public static final int audio_slider_knob_bg=0x7f02000a;
        public static final int audio_usb_logo=0x7f02000b;
        public static final int auto_bg=0x7f02000c;
        public static final int auto_lamp_icon=0x7f02000d;
        public static final int aux_icon=0x7f02000e;
        public static final int back_btn=0x7f02000f;
        public static final int back_btn_odd=0x7f020010;
        public static final int back_btn_sel=0x7f020011;
        public static final int back_btn_sel_odd=0x7f020012;
        public static final int back_door_open=0x7f020013;
        public static final int back_door_open1=0x7f020014;
        public static final int back_left_door_close=0x7f020015;
        public static final int back_left_door_close1=0x7f020016;
        public static final int back_left_door_open=0x7f020017;
        public static final int back_left_door_open1=0x7f020018;
        public static final int back_right_door_close=0x7f020019;
        public static final int back_right_door_close1=0x7f02001a;
        public static final int back_right_door_open=0x7f02001b;
        public static final int back_right_door_open1=0x7f02001c;
        public static final int backward_button=0x7f02001d;
        public static final int backward_button_sel=0x7f02001e;
        public static final int backwordselector=0x7f02001f;
        public static final int blue_sense_logo=0x7f020020;
        public static final int bluethoot_hdpi=0x7f020021;
        public static final int bluethoot_hdpi_sel=0x7f020022;
        public static final int bluethoot_offline_hdpi=0x7f020023;
        public static final int bluethoot_offline_sel_hdpi=0x7f020024;
        public static final int bluetooth_icon=0x7f020025;
        public static final int bluetooth_icon_blue=0x7f020026;
        public static final int bluetooth_icon_blue_sel=0x7f020027;
        public static final int bluetooth_icon_gray=0x7f020028;
        public static final int bluetooth_icon_gray_sel=0x7f020029;
        public static final int bonet_close=0x7f02002a;
        public static final int bonet_open=0x7f02002b;
        public static final int button_bg=0x7f02002c;
        public static final int button_border=0x7f02002d;
        public static final int button_border_sel=0x7f02002e;
        public static final int call_button=0x7f02002f;
        public static final int call_button_sel=0x7f020030;
        public static final int callbuttonselector=0x7f020031;
        public static final int car_bg=0x7f020032;
        public static final int car_bg_odd=0x7f020033;
        public static final int car_bg_small=0x7f020034;
        public static final int car_bg_tpms=0x7f020035;
        public static final int car_glow=0x7f020036;
        public static final int car_icon=0x7f020037;
        public static final int car_icon_personal=0x7f020038;
        public static final int car_inside=0x7f020039;
        public static final int car_outside=0x7f02003a;
        public static final int car_pic=0x7f02003b;
        public static final int car_sel=0x7f02003c;
        public static final int car_shadow=0x7f02003d;
        public static final int car_side_view=0x7f02003e;
        public static final int car_without_doors=0x7f02003f;
        public static final int car_without_doors1=0x7f020040;
        public static final int climate_icon=0x7f020041;
        public static final int climate_icon_left=0x7f020042;
        public static final int climate_logo=0x7f020043;
        public static final int control_btn=0x7f020044;
        public static final int control_btn_odd=0x7f020045;
        public static final int control_btn_sel=0x7f020046;
        public static final int control_btn_sel_odd=0x7f020047;
        public static final int control_icon=0x7f020048;
        public static final int control_icon_odd=0x7f020049;
        public static final int controlbt_selector=0x7f02004a;
        public static final int controlbt_textselector=0x7f02004b;
        public static final int digital_meter=0x7f02004c;
        public static final int digital_meter_car_icon=0x7f02004d;
        public static final int digital_meter_fuel_icon=0x7f02004e;
        public static final int disc_icon=0x7f02004f;
        public static final int door_open_logo=0x7f020050;
        public static final int dte_liit_icon=0x7f020051;
        public static final int dte_progress_bar=0x7f020052;
        public static final int dte_silder_bar=0x7f020053;
        public static final int econ_off_bg=0x7f020054;
        public static final int fan_dot_dark=0x7f020055;
        public static final int fan_dot_light=0x7f020056;
        public static final int fan_icon=0x7f020057;
        public static final int final_red_glow=0x7f020058;
        public static final int forward_button=0x7f020059;
        public static final int forward_button_sel=0x7f02005a;
        public static final int forwardselector=0x7f02005b;
        public static final int front_left_door_close=0x7f02005c;
        public static final int front_left_door_close1=0x7f02005d;
        public static final int front_left_door_open=0x7f02005e;
        public static final int front_left_door_open1=0x7f02005f;
        public static final int front_right_door_close=0x7f020060;
        public static final int front_right_door_close1=0x7f020061;
        public static final int front_right_door_open=0x7f020062;
        public static final int front_right_door_open1=0x7f020063;
        public static final int fuel_icon=0x7f020064;
        public static final int fuel_level_icon_left=0x7f020065;
        public static final int green_status_icon=0x7f020066;
        public static final int home_icon=0x7f020067;
        public static final int home_icon_odd=0x7f020068;
        public static final int home_icon_sel=0x7f020069;
        public static final int home_icon_sel_odd=0x7f02006a;
        public static final int ic_launcher=0x7f02006b;
        public static final int icon_0=0x7f02006c;
        public static final int icon_1=0x7f02006d;
        public static final int icon_2=0x7f02006e;
        public static final int icon_3=0x7f02006f;
        public static final int icon_4=0x7f020070;
        public static final int icon_5=0x7f020071;
        public static final int ipod_icon=0x7f020072;
        public static final int list_selector=0x7f020073;
        public static final int mahindra_logo=0x7f020074;
        public static final int mahindra_logo_odd=0x7f020075;
        public static final int main_page_bg=0x7f020076;
        public static final int middel_line=0x7f020077;
        public static final int mute_btn=0x7f020078;
        public static final int mute_btn_sel=0x7f020079;
        public static final int muteselector=0x7f02007a;
        public static final int next_btn=0x7f02007b;
        public static final int next_btn_odd=0x7f02007c;
        public static final int next_btn_sel=0x7f02007d;
        public static final int next_btn_sel_odd=0x7f02007e;
        public static final int off_status=0x7f02007f;
        public static final int offlineselector=0x7f020080;
        public static final int on_status=0x7f020081;
        public static final int onlineselector=0x7f020082;
        public static final int out_temp_bg=0x7f020083;
        public static final int park_lamp_icon=0x7f020084;
        public static final int pause_button=0x7f020085;
        public static final int pause_button_sel=0x7f020086;
        public static final int pauseselector=0x7f020087;
        public static final int personal_btn=0x7f020088;
        public static final int personal_btn_odd=0x7f020089;
        public static final int personal_btn_sel=0x7f02008a;
        public static final int personal_btn_sel_odd=0x7f02008b;
        public static final int personal_icon=0x7f02008c;
        public static final int personal_icon_odd=0x7f02008d;
        public static final int personal_icon_title=0x7f02008e;
        public static final int personal_info_icon=0x7f02008f;
        public static final int personal_info_photo_bg=0x7f020090;
        public static final int photo_border=0x7f020091;
        public static final int play_button=0x7f020092;
        public static final int play_button_sel=0x7f020093;
        public static final int playselector=0x7f020094;
        public static final int popup_bottom_patch=0x7f020095;
        public static final int popup_cancel_btn=0x7f020096;
        public static final int popup_details_btn=0x7f020097;
        public static final int popup_header=0x7f020098;
        public static final int popup_middle=0x7f020099;
        public static final int popup_middle_reminder=0x7f02009a;
        public static final int progressbar_selector=0x7f02009b;
        public static final int radio_icon=0x7f02009c;
        public static final int reminder_icon=0x7f02009d;
        public static final int reminder_icon_left=0x7f02009e;
        public static final int reminders_btn=0x7f02009f;
        public static final int reminders_btn_odd=0x7f0200a0;
        public static final int reminders_btn_sel=0x7f0200a1;
        public static final int reminders_btn_sel_odd=0x7f0200a2;
        public static final int reminders_icon=0x7f0200a3;
        public static final int reminders_icon_odd=0x7f0200a4;
        public static final int set_temp_bg=0x7f0200a5;
        public static final int setting_icon=0x7f0200a6;
        public static final int setting_screen_icon=0x7f0200a7;
        public static final int tone_icon=0x7f0200a8;
        public static final int top_header=0x7f0200a9;
        public static final int top_header_hdpi=0x7f0200aa;
        public static final int tpms_car_bg=0x7f0200ab;
        public static final int tpms_icon=0x7f0200ac;
        public static final int tpms_icon_left=0x7f0200ad;
        public static final int tpms_popup=0x7f0200ae;
        public static final int unit_icon=0x7f0200af;
        public static final int unmute_button=0x7f0200b0;
        public static final int unmute_button_sel=0x7f0200b1;
        public static final int unmuteselector=0x7f0200b2;
        public static final int user_pic=0x7f0200b3;
        public static final int value_status_bg=0x7f0200b4;
        public static final int vehicle_icon=0x7f0200b5;
        public static final int vehicle_icon_odd=0x7f0200b6;
        public static final int vehicle_info_btn=0x7f0200b7;
        public static final int vehicle_info_btn_odd=0x7f0200b8;
        public static final int vehicle_info_btn_sel=0x7f0200b9;
        public static final int vehicle_info_btn_sel_odd=0x7f0200ba;
        public static final int vibration_icon=0x7f0200bb;
        public static final int nortalix_logo=0x7f0200bc;
        public static final int nortalix_logo_odd=0x7f0200bd;
        public static final int vol_icon=0x7f0200be;
        public static final int volume_icon=0x7f0200bf;
        public static final int warnings_blue_icon=0x7f0200c0;
        public static final int warnings_btn=0x7f0200c1;
        public static final int warnings_btn_odd=0x7f0200c2;
        public static final int warnings_btn_sel=0x7f0200c3;
        public static final int warnings_btn_sel_odd=0x7f0200c4;
        public static final int warnings_icon=0x7f0200c5;
        public static final int warnings_icon_odd=0x7f0200c6;
        public static final int warnings_icon_red=0x7f0200c7;
        public static final int warnings_icon_red_gif=0x7f0200c8;
        public static final int warnings_tab_icon=0x7f0200c9;
        public static final int wdte_liit_icon=0x7f0200ca;
        public static final int wipe_icon=0x7f0200cb;
        public static final int wiper_lamp_icon=0x7f0200cc;
        public static final int wiper_lamp_icon_left=0x7f0200cd;
        public static final int wspeed_limit=0x7f0200ce;
        public static final int wunit_icon=0x7f0200cf;
        public static final int wvibration_icon=0x7f0200d0;
        public static final int wvolume_icon=0x7f0200d1;
        public static final int xuv_logo=0x7f0200d2;
        public static final int xuv_logo_about=0x7f0200d3;
    }

    /**
     * View ID resources.
     */
    public static final class id {
        public static final int AudioLayoutCentreviewHolder=0x7f090018;
        public static final int AudioSliderControl=0x7f090060;
        public static final int Back_open=0x7f090031;
        public static final int GenericAlertParentLayout=0x7f09007d;
        public static final int Hood_door_open=0x7f090032;
        public static final int afe=0x7f090076;
        public static final int backLeftDoorClose=0x7f09002f;
        public static final int backLeftDoorOpen=0x7f090036;
        public static final int backRightDoorClose=0x7f09002e;
        public static final int backRightDoorOpen=0x7f090037;
        public static final int blower_level_eight=0x7f090054;
        public static final int blower_level_five=0x7f090051;
        public static final int blower_level_four=0x7f090050;
        public static final int blower_level_one=0x7f09004d;
        public static final int blower_level_seven=0x7f090053;
        public static final int blower_level_six=0x7f090052;
        public static final int blower_level_three=0x7f09004f;
        public static final int blower_level_two=0x7f09004e;
        public static final int bottomBarLayout=0x7f0900a3;
        public static final int bt_audioaux=0x7f090021;
        public static final int bt_audiobtaudio=0x7f090022;
        public static final int bt_audiocd=0x7f09001f;
        public static final int bt_audioipod=0x7f090024;
        public static final int bt_audiotuner=0x7f090023;
        public static final int bt_audiousb=0x7f090020;
        public static final int bt_cancel_reminder=0x7f090006;
        public static final int bt_popup_cancel=0x7f090084;
        public static final int bt_popup_details=0x7f090083;
        public static final int bt_save_reminder=0x7f090007;
        public static final int btn_AC_ON_OFF=0x7f09003e;
        public static final int btn_Auto_ON_OFF=0x7f090047;
        public static final int btn_Econ_ON_OFF=0x7f090043;
        public static final int buttonBackward=0x7f09005a;
        public static final int buttonForward=0x7f09005c;
        public static final int buttonPlay=0x7f09005b;
        public static final int carClimatelayout=0x7f090056;
        public static final int carDoorsCloseLayout=0x7f090025;
        public static final int carLayout=0x7f090048;
        public static final int carpicBorder=0x7f0900b1;
        public static final int custom_layout=0x7f090066;
        public static final int datepicker=0x7f090002;
        public static final int digit_four=0x7f090074;
        public static final int digit_one=0x7f090070;
        public static final int digital_meter=0x7f09006e;
        public static final int digital_meter_layout=0x7f09006d;
        public static final int digital_speed_dte_value=0x7f09007a;
        public static final int doorOpenTitle=0x7f090028;
        public static final int dte=0x7f090079;
        public static final int dtelimit_km_txt=0x7f09008a;
        public static final int dtelimit_seek_bar=0x7f090087;
        public static final int dtelimit_txt=0x7f090086;
        public static final int dtelimit_txt_value=0x7f090089;
        public static final int et_reminder_notes=0x7f090005;
        public static final int et_reminder_title=0x7f090001;
        public static final int fanLayout=0x7f09004c;
        public static final int front=0x7f090033;
        public static final int frontLeftDoorClose=0x7f09002c;
        public static final int frontLeftDoorOpen=0x7f090034;
        public static final int frontRightDoorClose=0x7f09002d;
        public static final int frontRightDoorOpen=0x7f090035;
        public static final int iconsLayout=0x7f090055;
        public static final int imageAllDoorsClose=0x7f090027;
        public static final int imageBluetooth=0x7f090094;
        public static final int imageBlutoothIcon=0x7f090067;
        public static final int imageCarInsert=0x7f090038;
        public static final int imageFortyre=0x7f0900c3;
        public static final int imageHalfCircle=0x7f0900a0;
        public static final int imageHome=0x7f09006b;
        public static final int imageLeftIcon=0x7f0900d1;
        public static final int imageLeftIcon2=0x7f09008d;
        public static final int imageMahindraLogo=0x7f090095;
        public static final int imageRightIcon=0x7f0900d5;
        public static final int imageRightIcon2=0x7f090092;
        public static final int imageShadow=0x7f090026;
        public static final int imageTitleIcon=0x7f090069;
        public static final int imageUserInsert=0x7f0900cd;
        public static final int imageView1=0x7f09002b;
        public static final int imageView2=0x7f0900b0;
        public static final int imageanimIcon=0x7f0900e1;
        public static final int imageonoff=0x7f090093;
        public static final int iv_next=0x7f090058;
        public static final int iv_prev=0x7f090008;
        public static final int iv_recirculate_freshair=0x7f09004b;
        public static final int iv_sparetyre=0x7f0900be;
        public static final int iv_xuvcar=0x7f0900bd;
        public static final int km_hr_txt=0x7f0900c8;
        public static final int kmph=0x7f090071;
        public static final int kmpl=0x7f090077;
        public static final int kmpldte=0x7f09007c;
        public static final int l1=0x7f0900d6;
        public static final int lampWiperListView=0x7f09008b;
        public static final int lay_pi_headerin=0x7f0900ae;
        public static final int layout1=0x7f0900c6;
        public static final int layoutAC=0x7f09003c;
        public static final int layoutAuto=0x7f090044;
        public static final int layoutAutoinner=0x7f090045;
        public static final int layoutCarDoorOpen=0x7f090029;
        public static final int layoutClimate=0x7f09003b;
        public static final int layoutClimateOuter=0x7f09003a;
        public static final int layoutControl=0x7f090099;
        public static final int layoutDisplayTextInfo=0x7f0900d2;
        public static final int layoutDisplayTextInfo2=0x7f09008e;
        public static final int layoutECON=0x7f090041;
        public static final int layoutInTemp=0x7f090049;
        public static final int layoutPersonal=0x7f09009e;
        public static final int layoutRemainder=0x7f09009c;
        public static final int layoutScreen=0x7f0900b8;
        public static final int layoutVehicalInfo=0x7f090097;
        public static final int layoutWarning=0x7f09009b;
        public static final int layout_pi=0x7f0900a9;
        public static final int layout_titleheader=0x7f090068;
        public static final int layout_nortalix_lo=0x7f0900a1;
        public static final int linearArtistName=0x7f090010;
        public static final int linearAudioCtrs=0x7f090059;
        public static final int linearBottomBar=0x7f09000c;
        public static final int linearCustomTitle=0x7f090009;
        public static final int linearLayout1=0x7f090096;
        public static final int linearRadioStations=0x7f090012;
        public static final int linearRadioTuner=0x7f090013;
        public static final int linearRelativeInner=0x7f09001e;
        public static final int linearRelativeInnerAM=0x7f09000d;
        public static final int linearSlidingBar=0x7f09005d;
        public static final int linearSongName=0x7f09000e;
        public static final int linear_layout=0x7f090085;
        public static final int linear_layout1=0x7f0900c5;
        public static final int linear_layout_txt=0x7f090088;
        public static final int linearstationNo=0x7f090019;
        public static final int linlayimagerighticon=0x7f0900d4;
        public static final int listItemLayout=0x7f0900d0;
        public static final int listItemLayout2=0x7f09008c;
        public static final int ll=0x7f09003f;
        public static final int menu_item_about=0x7f0900e2;
        public static final int menu_item_speed=0x7f0900e3;
        public static final int menu_item_warnings=0x7f0900e4;
        public static final int miles_hr_txt=0x7f0900c7;
        public static final int mode_one=0x7f090057;
        public static final int notification_volume_seek_bar=0x7f0900dd;
        public static final int notification_volume_value_txt=0x7f0900de;
        public static final int off_txt=0x7f0900d8;
        public static final int on_txt=0x7f0900d7;
        public static final int personalInfoListView=0x7f0900ab;
        public static final int personalInfo_title=0x7f09000a;
        public static final int personal_info_li=0x7f0900b2;
        public static final int personalinfo_header=0x7f0900ad;
        public static final int personalinfo_innerlayout=0x7f0900aa;
        public static final int pitextDisplay2=0x7f0900b3;
        public static final int progressbardte=0x7f09007b;
        public static final int radio_Volume=0x7f090015;
        public static final int radio_buttons=0x7f090014;
        public static final int radio_km_option=0x7f0900cc;
        public static final int radio_miles_option=0x7f0900cb;
        public static final int radio_off_option=0x7f0900db;
        public static final int radio_on_option=0x7f0900da;
        public static final int relativeInnerForAudioControllers=0x7f090017;
        public static final int relativeInnerRadioAM=0x7f09000b;
        public static final int relativeLayout1=0x7f090030;
        public static final int relativeRadioOuter=0x7f090016;
        public static final int remainderListView=0x7f0900b5;
        public static final int remainder_title=0x7f0900b4;
        public static final int rl1=0x7f09006f;
        public static final int rl2=0x7f090072;
        public static final int rl3=0x7f090073;
        public static final int rl4=0x7f090075;
        public static final int rl5=0x7f090078;
        public static final int rlHeader=0x7f09007f;
        public static final int rlMessage=0x7f090081;
        public static final int rlOuter=0x7f09007e;
        public static final int root_lay_piheader=0x7f0900ac;
        public static final int settingsListView=0x7f0900b7;
        public static final int settings_title=0x7f0900b6;
        public static final int songHolder=0x7f09001c;
        public static final int sp_remind_before=0x7f090004;
        public static final int speed_txt=0x7f0900a8;
        public static final int speedlimit_seek_bar=0x7f0900a6;
        public static final int speedlimit_txt=0x7f0900a5;
        public static final int speedlimit_txt_value=0x7f0900a7;
        public static final int srollView=0x7f090039;
        public static final int subtextDisplay2=0x7f090090;
        public static final int subtextEditDisplay2=0x7f090091;
        public static final int table_layout=0x7f0900c9;
        public static final int texdtForTyrePressure=0x7f0900c2;
        public static final int texdtForTyreTemp=0x7f0900c4;
        public static final int textAudioMaxLevel=0x7f09005f;
        public static final int textAudioMinLevel=0x7f090061;
        public static final int textAudioVolume=0x7f09005e;
        public static final int textControl=0x7f09009a;
        public static final int textDate=0x7f090064;
        public static final int textDisplay=0x7f0900d3;
        public static final int textDisplay2=0x7f09008f;
        public static final int textDistance=0x7f090063;
        public static final int textFM_OR_AM=0x7f09001a;
        public static final int textMhz_Or_Khz=0x7f09001b;
        public static final int textNameOfSong=0x7f090011;
        public static final int textPersonal=0x7f09009f;
        public static final int textRemainder=0x7f09009d;
        public static final int textStationNo=0x7f09000f;
        public static final int textTime=0x7f090065;
        public static final int textTitle=0x7f09006a;
        public static final int textVehicleInfo=0x7f090098;
        public static final int textView1=0x7f090082;
        public static final int textViewSong=0x7f09001d;
        public static final int textWarning=0x7f090062;
        public static final int text_optimum_front_tire=0x7f0900bf;
        public static final int text_optimum_rear_tire=0x7f0900c0;
        public static final int text_optimum_temp=0x7f0900c1;
        public static final int timepicker=0x7f090003;
        public static final int top_bar=0x7f090000;
        public static final int topbar=0x7f09006c;
        public static final int topviewCarDoorOpen=0x7f09002a;
        public static final int tv_ac=0x7f09003d;
        public static final int tv_auto=0x7f090046;
        public static final int tv_econ=0x7f090042;
        public static final int tv_in_degree_celcius=0x7f09004a;
        public static final int tv_out_degree_celcius=0x7f090040;
        public static final int tv_warning=0x7f090080;
        public static final int unit_setting_radio_group=0x7f0900ca;
        public static final int userpicBorder=0x7f0900af;
        public static final int vehicleListView1=0x7f0900cf;
        public static final int vehicle_title=0x7f0900ce;
        public static final int vibrate_radioGroup=0x7f0900d9;
        public static final int videoLayout=0x7f0900a4;
        public static final int videoView2=0x7f0900dc;
        public static final int view_front_left_tyre=0x7f0900b9;
        public static final int view_front_right_tyre=0x7f0900ba;
        public static final int view_rear_left_tyre=0x7f0900bb;
        public static final int view_rear_right_tyre=0x7f0900bc;
        public static final int nortalix_lo=0x7f0900a2;
        public static final int warning_title=0x7f0900df;
        public static final int warningsListView=0x7f0900e0;
    }

    /**
     * Layout resources.
     */
    public static final class layout {
        public static final int about_screen=0x7f030000;
        public static final int add_reminder=0x7f030001;
        public static final int add_reminder_bottom_bar=0x7f030002;
        public static final int audio_tuner_am=0x7f030003;
        public static final int audio_tuner_fm=0x7f030004;
        public static final int audio_tuner_fm_new=0x7f030005;
        public static final int audio_tuner_fm_small=0x7f030006;
        public static final int audio_usb=0x7f030007;
        public static final int bottom_bar=0x7f030008;
        public static final int car_alldoors_close=0x7f030009;
        public static final int car_door_open=0x7f03000a;
        public static final int car_doors_close=0x7f03000b;
        public static final int car_side_view=0x7f03000c;
        public static final int car_sideview_doors_open=0x7f03000d;
        public static final int car_top_view=0x7f03000e;
        public static final int carpic_layout=0x7f03000f;
        public static final int climate_screen=0x7f030010;
        public static final int custom_audio_button_control=0x7f030011;
        public static final int custom_audio_volume_control=0x7f030012;
        public static final int custom_audio_volume_control_small=0x7f030013;
        public static final int custom_layout_item=0x7f030014;
        public static final int custom_title=0x7f030015;
        public static final int custom_title_new=0x7f030016;
        public static final int digital_speed=0x7f030017;
        public static final int digital_speed_new=0x7f030018;
        public static final int door_open_screen=0x7f030019;
        public static final int dtelimit=0x7f03001a;
        public static final int lamp_wiper=0x7f03001b;
        public static final int list_item=0x7f03001c;
        public static final int list_item_xhdpi=0x7f03001d;
        public static final int main=0x7f03001e;
        public static final int main_odd=0x7f03001f;
        public static final int main_small=0x7f030020;
        public static final int overspeedlimit=0x7f030021;
        public static final int personal_info=0x7f030022;
        public static final int personal_info_header=0x7f030023;
        public static final int personal_info_list_item=0x7f030024;
        public static final int reminders=0x7f030025;
        public static final int settings=0x7f030026;
        public static final int tpms_screen=0x7f030027;
        public static final int tpms_text=0x7f030028;
        public static final int tpms_view=0x7f030029;
        public static final int unitsetting=0x7f03002a;
        public static final int userpic_layout=0x7f03002b;
        public static final int vehicle_info=0x7f03002c;
        public static final int vehicle_list_item=0x7f03002d;
        public static final int vibrate=0x7f03002e;
        public static final int videoplay=0x7f03002f;
        public static final int volumesetting=0x7f030030;
        public static final int warnings=0x7f030031;
        public static final int warningslistitem=0x7f030032;
    }

    /**
     * Menu resources.
     */
    public static final class menu {
        public static final int allscreenmenu=0x7f080000;
        public static final int home2=0x7f080001;
    }

    /**
     * String value resources.
     */
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int local_service_started=0x7f060001;
        public static final int local_service_stopped=0x7f060002;
        public static final int send=0x7f060003;
        public static final int not_connected=0x7f060004;
        public static final int bt_not_enabled_leaving=0x7f060005;
        public static final int title_connecting=0x7f060006;
        public static final int title_connected_to=0x7f060007;
        public static final int title_not_connected=0x7f060008;
        public static final int scanning=0x7f060009;
        public static final int select_device=0x7f06000a;
        public static final int none_paired=0x7f06000b;
        public static final int none_found=0x7f06000c;
        public static final int title_paired_devices=0x7f06000d;
        public static final int title_other_devices=0x7f06000e;
        public static final int button_scan=0x7f06000f;
        public static final int connect=0x7f060010;
        public static final int discoverable=0x7f060011;
        public static final int text_outdegree_celcius=0x7f060012;
        public static final int text_indegree_celcius=0x7f060013;
        public static final int text_optimum_rear_tire=0x7f060014;
        public static final int text_optimum_front_tire=0x7f060015;
        public static final int text_optimum_temp=0x7f060016;
        public static final int str_checksum=0x7f060017;
        public static final int str_Feature_Not_Supported=0x7f060018;
        public static final int str_Function_Not_Supported=0x7f060019;
        public static final int str_App_ID_mismatch=0x7f06001a;
        public static final int str_Network_Issue=0x7f06001b;
        public static final int copyright_text=0x7f06001c;
    }

    /**
     * Style resources.
     */
    public static final class style {
        public static final int styleDialog=0x7f070000;
    }

    /**
     * Attributes (set of <declare-styleable>) resources.
     */
    public static final class styleable {
        public static final int[] Gallery1={
                android.R.attr.galleryItemBackground
        };
        public static final int[] ProgressBar={
                android.R.attr.maxWidth,
                android.R.attr.maxHeight,
                android.R.attr.max,
                android.R.attr.progress,
                android.R.attr.secondaryProgress,
                android.R.attr.progressDrawable,
                android.R.attr.minWidth,
                android.R.attr.minHeight
        };
        public static final int[] SeekBar={
                android.R.attr.thumb,
                android.R.attr.thumbOffset
        };
        public static final int[] Theme={
                android.R.attr.disabledAlpha
        };
        public static final int Gallery1_android_galleryItemBackground=0;
        public static final int ProgressBar_android_max=2;
        public static final int ProgressBar_android_maxHeight=1;
        public static final int ProgressBar_android_maxWidth=0;
        public static final int ProgressBar_android_minHeight=7;
        public static final int ProgressBar_android_minWidth=6;
        public static final int ProgressBar_android_progress=3;
        public static final int ProgressBar_android_progressDrawable=5;
        public static final int ProgressBar_android_secondaryProgress=4;
        public static final int SeekBar_android_thumb=0;
        public static final int SeekBar_android_thumbOffset=1;
        public static final int Theme_android_disabledAlpha=0;
    }
}
