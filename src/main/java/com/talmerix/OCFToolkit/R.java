package com.talmerix.OCFToolkit;

public final class R {
    public static final class anim {
        public static final int animation_scroll_down=0x7f040000;
        public static final int animation_scroll_down_second=0x7f040001;
        public static final int animation_scroll_up_second=0x7f040002;
        public static final int animation_scroll_up_start=0x7f040003;
        public static final int hold=0x7f040004;
        public static final int slide_from_left=0x7f040005;
        public static final int slide_to_left=0x7f040006;
    }
    public static final class array {
        public static final int aperture_array=0x7f050002;
        public static final int brandArray=0x7f050003;
        public static final int calibrationarray=0x7f050004;
        public static final int cmodelArray=0x7f05000a;
        public static final int cmodelintArray=0x7f05000b;
        public static final int diffuserArray=0x7f050006;
        public static final int diffuserIntArray=0x7f050007;
        public static final int exposure_value=0x7f050008;
        public static final int g_n_int=0x7f050000;
        public static final int intcalibrationarray=0x7f050005;
        public static final int iso=0x7f050009;
        public static final int neutral_density=0x7f05000e;
        public static final int nmodelArray=0x7f05000c;
        public static final int nmodelintArray=0x7f05000d;
        public static final int power=0x7f05000f;
        public static final int shutterArray=0x7f050010;
        public static final int string_aperture_array=0x7f050001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int accentcolor=0x7f07000f;
        public static final int addsub_text=0x7f070003;
        public static final int addsuboverlay=0x7f07000e;
        public static final int bkg=0x7f070000;
        public static final int buttons=0x7f070002;
        public static final int darkaccent=0x7f070006;
        public static final int darker_text=0x7f070005;
        public static final int darkerbutton=0x7f07000c;
        public static final int endingGradientAddSubButtons=0x7f070009;
        public static final int lightaccent=0x7f070007;
        public static final int lighter_text=0x7f070004;
        public static final int lighterbutton=0x7f07000b;
        public static final int midopacitydarkaccent=0x7f07000a;
        public static final int midopacitystroke=0x7f07000d;
        public static final int startingGradientAddSubButtons=0x7f070008;
        public static final int variables=0x7f070001;
    }
    public static final class drawable {
        public static final int arrow_down_lower_opacity=0x7f020000;
        public static final int arrow_lower_opacity=0x7f020001;
        public static final int arrowright=0x7f020002;
        public static final int btn_normal=0x7f020003;
        public static final int btn_normal_calcscroll=0x7f020004;
        public static final int btn_over=0x7f020005;
        public static final int btn_over_calcscroll=0x7f020006;
        public static final int button_back_arrow=0x7f020007;
        public static final int button_basic_nonpressed=0x7f020008;
        public static final int custom_button2=0x7f020009;
        public static final int custom_button_add=0x7f02000a;
        public static final int custom_button_settings=0x7f02000b;
        public static final int custom_button_tabs1=0x7f02000c;
        public static final int custom_button_tabs2=0x7f02000d;
        public static final int custom_spinner=0x7f02000e;
        public static final int gradient_down=0x7f02000f;
        public static final int gradient_up=0x7f020010;
        public static final int header=0x7f020011;
        public static final int ic_launcher=0x7f020012;
        public static final int lock=0x7f020013;
        public static final int right_arrow=0x7f020014;
        public static final int right_arrow_pressed=0x7f020015;
        public static final int settings_button_layered=0x7f020016;
        public static final int settings_button_layered_over=0x7f020017;
        public static final int settings_dash=0x7f020018;
        public static final int spinner=0x7f020019;
        public static final int spinner1=0x7f02001a;
        public static final int tab_selected=0x7f02001b;
        public static final int tab_unselected=0x7f02001c;
        public static final int tv_priority=0x7f02001d;
        public static final int tv_unselected=0x7f02001e;
        public static final int unlocked=0x7f02001f;
        public static final int wheel_background=0x7f020020;
        public static final int wheel_buttons=0x7f020021;
        public static final int wheel_shadow=0x7f020022;
    }
    public static final class id {
        public static final int InnerRelativeLayout=0x7f0a0014;
        public static final int adView=0x7f0a0015;
        public static final int bAmbCalcSettings=0x7f0a0002;
        public static final int bAmbientLaunch=0x7f0a0000;
        public static final int bApertureAdd=0x7f0a000b;
        public static final int bApertureSub=0x7f0a000d;
        public static final int bCalcSettings=0x7f0a001c;
        public static final int bFlashLaunch=0x7f0a0001;
        public static final int bIsoAdd=0x7f0a000e;
        public static final int bIsoSub=0x7f0a0010;
        public static final int bLaunch=0x7f0a001b;
        public static final int bMeterMode=0x7f0a0017;
        public static final int bPowerAdd=0x7f0a0020;
        public static final int bPowerSub=0x7f0a0022;
        public static final int bReturntoCalc=0x7f0a0026;
        public static final int bReturntoMeter=0x7f0a0016;
        public static final int bSensor=0x7f0a0011;
        public static final int bShutterAdd=0x7f0a0008;
        public static final int bShutterSub=0x7f0a000a;
        public static final int bUnitSelector=0x7f0a002b;
        public static final int brand_spinner=0x7f0a0028;
        public static final int diffuser_spinner=0x7f0a002a;
        public static final int disclaimer=0x7f0a002d;
        public static final int emailUs=0x7f0a002c;
        public static final int ll_wheel=0x7f0a0007;
        public static final int llmain=0x7f0a0025;
        public static final int model_spinner=0x7f0a0029;
        public static final int sCalibration=0x7f0a0018;
        public static final int sManualScene=0x7f0a0012;
        public static final int sNeutralDensity=0x7f0a001a;
        public static final int textView1=0x7f0a001d;
        public static final int textView2=0x7f0a001e;
        public static final int textView3=0x7f0a001f;
        public static final int tvAperture=0x7f0a000c;
        public static final int tvApertureHeading=0x7f0a0005;
        public static final int tvCalcName=0x7f0a0003;
        public static final int tvDistance=0x7f0a0023;
        public static final int tvISOHeading=0x7f0a0006;
        public static final int tvInstructions=0x7f0a0027;
        public static final int tvIso=0x7f0a000f;
        public static final int tvND=0x7f0a0019;
        public static final int tvPower=0x7f0a0021;
        public static final int tvShutter=0x7f0a0009;
        public static final int tvShutterHeading=0x7f0a0004;
        public static final int tv_diffuser=0x7f0a0024;
        public static final int tv_nd=0x7f0a0013;
    }
    public static final class layout {
        public static final int ambient_calc_layout=0x7f030000;
        public static final int ambient_calc_settings_layout=0x7f030001;
        public static final int flash_calc_layout=0x7f030002;
        public static final int flash_calc_settings_layout=0x7f030003;
        public static final int learning_layout=0x7f030004;
        public static final int main=0x7f030005;
    }
    public static final class menu {
        public static final int cool_menu=0x7f090000;
    }
    public static final class string {
        public static final int app_name=0x7f060002;
        public static final int brand_picker=0x7f060006;
        public static final int brands=0x7f060000;
        public static final int calibration_info=0x7f06000e;
        public static final int custom_scene=0x7f060008;
        public static final int diffuser_picker=0x7f060007;
        public static final int disclaimer=0x7f06000f;
        public static final int disclaimerTitle=0x7f060010;
        public static final int hello=0x7f060001;
        public static final int launch_Flash_Calc=0x7f06000a;
        public static final int launch_light_meter=0x7f060009;
        public static final int model_picker=0x7f060005;
        public static final int neutralDensity=0x7f06000d;
        public static final int sCalcName=0x7f060003;
        public static final int sTitle=0x7f060004;
        public static final int starting_info=0x7f06000c;
        public static final int welcome=0x7f06000b;
    }
    public static final class style {
        public static final int addbuttons=0x7f080000;
        public static final int arrowback=0x7f080007;
        public static final int custombutton=0x7f080008;
        public static final int custombutton2=0x7f08000b;
        public static final int customspinner=0x7f080009;
        public static final int customspinner2=0x7f08000a;
        public static final int heading=0x7f08000c;
        public static final int headingselectable=0x7f08000d;
        public static final int settingsbuttons=0x7f080006;
        public static final int subbuttons=0x7f080001;
        public static final int tabs=0x7f080004;
        public static final int tabs2=0x7f080005;
        public static final int tv_priority_text=0x7f080003;
        public static final int valuesfield=0x7f080002;
    }
}
