package com.quaroren.sysskin;

public final class R {

    public static final class array {
        public static final int ringgradientrotateview_gradientcolores=0x7f070004;
        public static final int ringgradientrotateview_dash_intervals=0x7f070005;
        public static final int default_ringgradientrotateview_gradientcolores=0x7f070002;
        public static final int default_ringgradientrotateview_dash_intervals=0x7f070003;
        public static final int idprovince=0x7f070000;
        public static final int idprovincecode=0x7f070001;
    }
    public static final class attr {
        /** Drawable to use as the background value of the wheel */
        public static final int background_value=0x7f01004c;
        /** Drawable to use as the background wheel of the wheel */
        public static final int background_wheel=0x7f01004d;
        public static final int alignmentMode=0x7f010080;
        /** alphabet index value setting*/
        public static final int alphabet=0x7f010031;
        /** show dialog with alphabet id when scroll*/
        public static final int alphadialog=0x7f010032;
        /**alphabet index list switch*/
        public static final int alphalist=0x7f01002f;
        /**the space between alphabetIndex bar and listview */
        public static final int alphaspace=0x7f010030;
        /**top text line length*/
        public static final int alphatoptextlinelen=0x7f010033;
        /**  Defines the duration in milliseconds of the transitions for
           any layout changes that occur because of child visibility
           changes, layout parameter changes, or view size changes.
           */
        public static final int animatedTransitionDuration=0x7f010088;
        public static final int border__color=0x7f01004b;
        /**  set the border width. */
        public static final int border__width=0x7f01004a;
        /**  set the border color. */
        public static final int border_color=0x7f010047;
        /**  set the border width. */
        public static final int border_width=0x7f010046;
        public static final int borders=0x7f010011;
        /**  set the border insidepadding. */
        public static final int borderInsidePadding=0x7f010012;
        /**  set the border color. */
        public static final int borderColor=0x7f010014;
        public static final int borderRight=0x7f010015;
        public static final int borderRightColor=0x7f010016;
        public static final int borderRightSize=0x7f010017;
        /**  set the border bottom. */
        public static final int borderBottom=0x7f010018;
        public static final int borderBottomColor=0x7f010019;
        public static final int borderBottomSize=0x7f01001a;
        public static final int borderBottomPaddingLeft=0x7f01001d;
        public static final int borderBottomPaddingRight=0x7f01001e;
        /**  set the border's padding of right object. */
        public static final int borderRightPaddingTop=0x7f01001f;
        /**  set the border's padding of right object. */
        public static final int borderRightPaddingBottom=0x7f010020;
        /**  set the border's padding of left object. */
        public static final int borderLeftPaddingTop=0x7f010021;
        /**  set the border's padding of left object. */
        public static final int borderLeftPaddingBottom=0x7f010022;
        public static final int borderLeft=0x7f010023;
        public static final int borderLeftColor=0x7f010024;
        public static final int borderLeftSize=0x7f010025;
        public static final int borderTop=0x7f010026;
        public static final int borderTopColor=0x7f010027;
        public static final int borderTopSize=0x7f010028;
        public static final int borderTopPaddingLeft=0x7f01001b;
        public static final int borderTopPaddingRight=0x7f01001c;
        public static final int badgebackground=0x7f010029;
        public static final int badgemargin=0x7f01002a;
        public static final int badgetextsize=0x7f01002b;
        public static final int badgetextcolor=0x7f01002c;
        /**selection index item radius*/
        public static final int itemradius=0x7f01002e;
        /**selection index item space*/
        public static final int itemspace=0x7f01002d;
        public static final int drawSelectorOnTop=0x7f010074;
        public static final int numColumns=0x7f010075;
        /**item spacing*/
        public static final int itemMargin=0x7f010076;
        /**the row number of this item*/
        public static final int layout_row=0x7f010077;
        /**the row span of this item*/
        public static final int layout_rowSpan=0x7f010078;
        /**the column span of the item*/
        public static final int layout_columnSpan=0x7f010079;
        /**
          The number of rows that the GridLayout should use.
                 */
        public static final int rowCount=0x7f01007a;
        /**
          The number of columns that the GridLayout should use.
                 */
        public static final int columnCount=0x7f01007b;
        /**
          When set to "true", a GridLayout will attempt to use sensible default
          values for any margins that are explicitly set to UNDEFINED.
                    */
        public static final int useDefaultMargins=0x7f01007c;
        public static final int rowOrderPreserved=0x7f01007d;
        public static final int columnOrderPreserved=0x7f01007e;
        public static final int tileAdapterViewStyle=0x7f01007f;
        public static final int entries=0x7f010081;
        public static final int tileItem=0x7f010082;
        public static final int scaleType=0x7f010083;
        public static final int decileGap=0x7f010084;
        public static final int decileAnimationCacheEnabled=0x7f010085;
        public static final int decileOrientation=0x7f010086;
        public static final int enableAnimation=0x7f010087;
        public static final int tileInAnimation=0x7f010089;
        public static final int tileOutAnimation=0x7f01008a;
        public static final int col=0x7f01008b;
        public static final int row=0x7f01008c;
        public static final int clipPosition=0x7f01008d;
        public static final int clipCol=0x7f01008e;
        public static final int clipRow=0x7f01008f;
        public static final int clipCount=0x7f010090;
        public static final int svg=0x7f010091;
        public static final int text_press_color=0x7f010092;
        public static final int text_normal_color=0x7f010093;
        public static final int text_size=0x7f010094;
        public static final int text=0x7f010095;
        /**  Indicates how to expand or collapse the indicator when collapsing
           or expanding groups.
                */
        public static final int hlv_indicatorGravity=0x7f01006b;
        /**  Indicates how to expand or collapse the child indicator when
           collapsing or expanding children.
                */
        public static final int hlv_childIndicatorGravity=0x7f01006c;
        /**  Drawable or color to draw between list items. */
        public static final int hlv_childDivider=0x7f01006d;
        /**  Indicator shown beside a group. */
        public static final int hlv_groupIndicator=0x7f01006e;
        /**  Indicator shown beside a child. */
        public static final int hlv_childIndicator=0x7f01006f;
        /**  Left padding of the indicator shown beside a group. */
        public static final int hlv_indicatorPaddingLeft=0x7f010070;
        /**  Top padding of the indicator shown beside a group. */
        public static final int hlv_indicatorPaddingTop=0x7f010071;
        /**  Left padding of the indicator shown beside a child. */
        public static final int hlv_childIndicatorPaddingLeft=0x7f010072;
        /**  Top padding of the indicator shown beside a child. */
        public static final int hlv_childIndicatorPaddingTop=0x7f010073;
        public static final int horizontalSpacing=0x7f010007;
        public static final int verticalSpacing=0x7f010008;
        public static final int debugDraw=0x7f01000a;
        public static final int divider_size=0x7f01000b;
        public static final int divider_color=0x7f01000c;
        public static final int maxCountInRow=0x7f01000d;
        public static final int hlv_listPreferredItemWidth=0x7f010061;
        public static final int hlv_dividerWidth=0x7f010063;
        public static final int hlv_headerDividersEnabled=0x7f010064;
        public static final int hlv_footerDividersEnabled=0x7f010065;
        public static final int hlv_overScrollHeader=0x7f010066;
        public static final int hlv_overScrollFooter=0x7f010067;
        public static final int hlv_measureWithChild=0x7f010068;
        public static final int hlv_stackFromRight=0x7f010069;
        public static final int hlv_transcriptMode=0x7f01006a;
        public static final int hlv_absHListViewStyle=0x7f010060;
        public static final int hlv_expandableListViewStyle=0x7f010062;
        /**   The position of the badge.   */
        public static final int badgePosition = 0x7f010034;
        /**   the res used of the badge background.    */
        public static final int badgeResource = 0x7f010035;
        /**   margin between the badge and target view.           */
        public static final int badgeMargin = 0x7f010036;
        /**   padding between the badge rectangle and badge text.           */
        public static final int badgePadding = 0x7f010037;
        /**   radius of the badge.              */
        public static final int badgeRadius = 0x7f010038;
        /**   color of the badge.              */
        public static final int badgeColor = 0x7f010039;
        /**   padding top add of the badge text.              */
        public static final int badgePaddingTopAdd = 0x7f01003a;
        /**   padding top sub of the badge text.              */
        public static final int badgePaddingTopSub = 0x7f01003b;
        /** 图标id */
        public static final int hintResource = 0x7f01003d;
        /** 相对TagetView位置 */
        public static final int hintPosition = 0x7f01003c;
        /** hintLand的拐角宽度 */
        public static final int hintWidth = 0x7f010044;
        /** 背景色 */
        public static final int hintColor = 0x7f010041;
        /** 背景圆角角度 */
        public static final int hintRadius = 0x7f010040;
        /** 膨胀大小 */
        public static final int hintPadding = 0x7f01003f;
        /** 与目标组件的间隔 */
        public static final int hintMargin = 0x7f01003e;
        /** 提示文字 */
        public static final int hintText = 0x7f010042;
        /** 提示文字大小 */
        public static final int hintTextSize = 0x7f010043;
        public static final int borderWidth=0x7f010013;
        public static final int circularProgressBarStyle=0x7f01005e;
        public static final int corner_radius=0x7f010045;
        public static final int floworientation=0x7f010009;
        public static final int hlv_listViewStyle=0x7f01005f;
        public static final int layout_horizontalSpacing=0x7f01000f;
        public static final int layout_newLine=0x7f01000e;
        public static final int layout_verticalSpacing=0x7f010010;
        public static final int marker_progress=0x7f010059;
        public static final int marker_visible=0x7f01005d;
        public static final int minTextSize=0x7f010000;
        public static final int mutate_background=0x7f010048;
        public static final int oval=0x7f010049;
        public static final int passwordBorderColor=0x7f01004e;
        public static final int passwordBorderRadius=0x7f010050;
        public static final int passwordBorderWidth=0x7f01004f;
        public static final int passwordChar=0x7f010052;
        public static final int passwordHeight=0x7f010054;
        public static final int passwordResource=0x7f010051;
        public static final int passwordSeperatorColor=0x7f010056;
        public static final int passwordSeperatorWidth=0x7f010055;
        public static final int passwordWidth=0x7f010053;
        public static final int precision=0x7f010001;
        public static final int progress=0x7f010058;
        public static final int progress_background_color=0x7f01005b;
        public static final int progress_color=0x7f01005a;
        public static final int ringgradientcolors=0x7f010003;
        public static final int ringpathdashintervals=0x7f010004;
        public static final int ringradius=0x7f010006;
        public static final int ringwidth=0x7f010005;
        public static final int sizeToFit=0x7f010002;
        public static final int stroke_width=0x7f010057;
        public static final int thumb_visible=0x7f01005c;
    }
    public static final class color {
        public static final int circle_background=0x7f090003;
        public static final int date_picker_text_normal=0x7f090004;
        public static final int default_ringgradientrotateview_gradientcolor1=0x7f090005;
        public static final int default_ringgradientrotateview_gradientcolor2=0x7f090006;
        public static final int default_ringgradientrotateview_gradientcolor3=0x7f090007;
        public static final int default_ringgradientrotateview_gradientcolor4=0x7f090008;
        public static final int default_ringgradientrotateview_gradientcolor5=0x7f090009;
        public static final int default_ringgradientrotateview_gradientcolor6=0x7f09000a;
        public static final int ringgradientrotateview_gradientcolor1=0x7f09000b;
        public static final int ringgradientrotateview_gradientcolor2=0x7f09000c;
        public static final int ringgradientrotateview_gradientcolor3=0x7f09000d;
        public static final int ringgradientrotateview_gradientcolor4=0x7f09000e;
        public static final int ringgradientrotateview_gradientcolor5=0x7f09000f;
        public static final int ringgradientrotateview_gradientcolor6=0x7f090010;
        public static final int ringgradientrotateview_gradientcolor7=0x7f090011;
        public static final int ringgradientrotateview_gradientcolor8=0x7f090012;
        public static final int ringgradientrotateview_gradientcolor9=0x7f090013;
        public static final int ringgradientrotateview_gradientcolor10=0x7f090014;
        public static final int white=0x7f090000;
        public static final int blue=0x7f090001;
        public static final int darker_blue=0x7f090002;
        public static final int normal_gray=0x7f09001e;
        public static final int t_huise=0x7f09001a;
        public static final int wffffff=0x7f090018;
        public static final int wf5=0x7f090019;
        public static final int huise=0x7f090017;
        public static final int impression=0x7f09001f;
        public static final int textColor3=0x7f090022;
        public static final int bordersColor=0x7f090021;
        public static final int backColor=0x7f090023;
        public static final int banner_title_color=0x7f09001b;
        public static final int xf_content_back=0x7f09001c;
        public static final int huise_text_color=0x7f090020;
        public static final int txt_gray=0x7f090024;
        public static final int normal_background=0x7f090025;
        public static final int normal_blue=0x7f09001d;
        public static final int aliceblue=0x7f090051;
        public static final int antiquewhite=0x7f090047;
        public static final int aqua=0x7f0900a6;
        public static final int aquamarine=0x7f090087;
        public static final int azure=0x7f09004f;
        public static final int beige=0x7f09004c;
        public static final int bisque=0x7f090032;
        public static final int black=0x7f0900b4;
        public static final int blanchedalmond=0x7f090030;
        public static final int blueviolet=0x7f090080;
        public static final int brown=0x7f090075;
        public static final int burlywood=0x7f090059;
        public static final int cadetblue=0x7f090095;
        public static final int chartreuse=0x7f090088;
        public static final int chocolate=0x7f090064;
        public static final int coral=0x7f09003c;
        public static final int cornflowerblue=0x7f090094;
        public static final int cornsilk=0x7f09002c;
        public static final int crimson=0x7f09005c;
        public static final int cyan=0x7f0900a7;
        public static final int darkblue=0x7f0900b2;
        public static final int darkcyan=0x7f0900ad;
        public static final int darkgoldenrod=0x7f09006c;
        public static final int darkgray=0x7f090073;
        public static final int darkgreen=0x7f0900b0;
        public static final int darkgrey=0x7f090074;
        public static final int darkkhaki=0x7f090069;
        public static final int darkmagenta=0x7f09007e;
        public static final int darkolivegreen=0x7f090096;
        public static final int darkorange=0x7f09003b;
        public static final int darkorchid=0x7f090077;
        public static final int darkred=0x7f09007f;
        public static final int darksalmon=0x7f090056;
        public static final int darkseagreen=0x7f09007c;
        public static final int darkslateblue=0x7f090099;
        public static final int darkslategray=0x7f09009f;
        public static final int darkslategrey=0x7f0900a0;
        public static final int darkturquoise=0x7f0900ab;
        public static final int darkviolet=0x7f090079;
        public static final int deeppink=0x7f090040;
        public static final int deepskyblue=0x7f0900ac;
        public static final int dimgray=0x7f090091;
        public static final int dimgrey=0x7f090092;
        public static final int dodgerblue=0x7f0900a4;
        public static final int firebrick=0x7f09006d;
        public static final int floralwhite=0x7f09002a;
        public static final int forestgreen=0x7f0900a2;
        public static final int fuchsia=0x7f090041;
        public static final int gainsboro=0x7f09005b;
        public static final int ghostwhite=0x7f090049;
        public static final int gold=0x7f090036;
        public static final int goldenrod=0x7f09005e;
        public static final int gray=0x7f090083;
        public static final int green=0x7f0900af;
        public static final int greenyellow=0x7f090071;
        public static final int honeydew=0x7f090050;
        public static final int hotpink=0x7f09003d;
        public static final int indianred=0x7f090066;
        public static final int indigo=0x7f090097;
        public static final int ivory=0x7f090026;
        public static final int khaki=0x7f090052;
        public static final int lavender=0x7f090057;
        public static final int lavenderblush=0x7f09002e;
        public static final int lawngreen=0x7f090089;
        public static final int lemonchiffon=0x7f09002b;
        public static final int lightblue=0x7f090072;
        public static final int lightcoral=0x7f090053;
        public static final int lightcyan=0x7f090058;
        public static final int lightgoldenrodyellow=0x7f090045;
        public static final int lightgray=0x7f090061;
        public static final int lightgreen=0x7f09007b;
        public static final int lightgrey=0x7f090062;
        public static final int lightpink=0x7f090038;
        public static final int lightsalmon=0x7f09003a;
        public static final int lightseagreen=0x7f0900a3;
        public static final int lightskyblue=0x7f090081;
        public static final int lightslategray=0x7f09008b;
        public static final int lightslategrey=0x7f09008c;
        public static final int lightsteelblue=0x7f09006f;
        public static final int lightyellow=0x7f090027;
        public static final int lime=0x7f0900a9;
        public static final int limegreen=0x7f09009e;
        public static final int linen=0x7f090046;
        public static final int magenta=0x7f090042;
        public static final int maroon=0x7f090086;
        public static final int mediumaquamarine=0x7f090093;
        public static final int mediumblue=0x7f0900b1;
        public static final int mediumorchid=0x7f09006b;
        public static final int mediumpurple=0x7f09007a;
        public static final int mediumseagreen=0x7f09009d;
        public static final int mediumslateblue=0x7f09008a;
        public static final int mediumspringgreen=0x7f0900aa;
        public static final int mediumturquoise=0x7f090098;
        public static final int mediumvioletred=0x7f090067;
        public static final int midnightblue=0x7f0900a5;
        public static final int mintcream=0x7f09004a;
        public static final int mistyrose=0x7f090031;
        public static final int moccasin=0x7f090033;
        public static final int navajowhite=0x7f090034;
        public static final int navy=0x7f0900b3;
        public static final int oldlace=0x7f090044;
        public static final int olive=0x7f090084;
        public static final int olivedrab=0x7f09008f;
        public static final int orange=0x7f090039;
        public static final int orangered=0x7f09003f;
        public static final int orchid=0x7f09005f;
        public static final int palegoldenrod=0x7f090054;
        public static final int palegreen=0x7f090078;
        public static final int paleturquoise=0x7f090070;
        public static final int palevioletred=0x7f09005d;
        public static final int papayawhip=0x7f09002f;
        public static final int peachpuff=0x7f090035;
        public static final int peru=0x7f090065;
        public static final int pink=0x7f090037;
        public static final int plum=0x7f09005a;
        public static final int powderblue=0x7f09006e;
        public static final int purple=0x7f090085;
        public static final int red=0x7f090043;
        public static final int rosybrown=0x7f09006a;
        public static final int royalblue=0x7f09009b;
        public static final int saddlebrown=0x7f09007d;
        public static final int salmon=0x7f090048;
        public static final int sandybrown=0x7f09004e;
        public static final int seagreen=0x7f0900a1;
        public static final int seashell=0x7f09002d;
        public static final int sienna=0x7f090076;
        public static final int silver=0x7f090068;
        public static final int skyblue=0x7f090082;
        public static final int slateblue=0x7f090090;
        public static final int slategray=0x7f09008d;
        public static final int slategrey=0x7f09008e;
        public static final int snow=0x7f090029;
        public static final int springgreen=0x7f0900a8;
        public static final int steelblue=0x7f09009a;
        public static final int tan=0x7f090063;
        public static final int teal=0x7f0900ae;
        public static final int thistle=0x7f090060;
        public static final int tomato=0x7f09003e;
        public static final int turquoise=0x7f09009c;
        public static final int violet=0x7f090055;
        public static final int wheat=0x7f09004d;
        public static final int whitesmoke=0x7f09004b;
        public static final int yellow=0x7f090028;
        public static final int h888888_rff5654=0x7f090109;
        public static final int black_3333333=0x7f090015;
        public static final int black_666666=0x7f090016;
    }
    public static final class dimen {
        public static final int day_number_size=0x7f0a0006;
        /** 日历大小 */
        public static final int day_number_select_circle_radius=0x7f0a0003;
        public static final int year_label_height=0x7f0a0007;
        public static final int size_33_sp=0x7f0a0024;
        public static final int default_gap=0x7f0a0008;
        public static final int month_label_size=0x7f0a0005;
        public static final int default_ringgradientrotateview_dash_interval1=0x7f0a0009;
        public static final int default_ringgradientrotateview_dash_interval2=0x7f0a000a;
        public static final int default_ringgradientrotateview_radius=0x7f0a000b;
        public static final int ringgradientrotateview_dash_interval1=0x7f0a000c;
        public static final int ringgradientrotateview_dash_interval2=0x7f0a000d;
        public static final int credcam_titlebar_height=0x7f0a000e;
        public static final int credcam_titlebar_textsize=0x7f0a000f;
        public static final int credcam_btn_takepic=0x7f0a0010;
        public static final int credcam_btn_takepic_ring_inner=0x7f0a0011;
        /** 自定义的字体大小, 以了解每个字体大小, 方便统一字体大小 */
        public static final int size_7_sp=0x7f0a0012;
        public static final int size_8_sp=0x7f0a0013;
        public static final int size_9_sp=0x7f0a0014;
        public static final int size_10_sp=0x7f0a0015;
        public static final int size_11_sp=0x7f0a0016;
        public static final int size_12_sp=0x7f0a0017;
        public static final int size_13_sp=0x7f0a0018;
        public static final int size_14_sp=0x7f0a0019;
        public static final int size_15_sp=0x7f0a001a;
        public static final int size_16_sp=0x7f0a001b;
        public static final int size_17_sp=0x7f0a001c;
        public static final int size_18_sp=0x7f0a001d;
        public static final int size_19_sp=0x7f0a001e;
        public static final int size_20_sp=0x7f0a001f;
        public static final int size_21_sp=0x7f0a0020;
        public static final int size_22_sp=0x7f0a0021;
        public static final int size_23_sp=0x7f0a0022;
        public static final int size_30_sp=0x7f0a0023;
        public static final int size_50_sp=0x7f0a0025;
        public static final int size_30_dp=0x7f0a0026;
        public static final int size_48_dp=0x7f0a0027;
        public static final int size_61_dp=0x7f0a0028;
        public static final int size_62_dp=0x7f0a0029;
        public static final int date_picker_view_animator_height=0x7f0a0000;
        public static final int month_day_label_text_size=0x7f0a0002;
        public static final int month_list_item_header_height=0x7f0a0001;
        public static final int month_select_circle_radius=0x7f0a0004;
    }
    public static final class drawable {
        public static final int box_bg=0x7f020013;
        public static final int ic_launcher=0x7f020098;
        public static final int u_about_bg=0x7f020158;
        public static final int u_btn2_normal=0x7f02015e;
        public static final int u_btn2_pressed=0x7f02015f;
        public static final int u_btn3_normal=0x7f020160;
        public static final int u_btn3_pressed=0x7f020161;
        public static final int u_btn4_normal_01=0x7f020162;
        public static final int u_btn_2=0x7f020163;
        public static final int u_btn_3=0x7f020164;
        public static final int u_btn_graybox=0x7f020167;
        public static final int u_btn_grey_normal_01=0x7f020168;
        public static final int u_btn_pressed_01=0x7f020169;
        public static final int u_ic_news=0x7f02016f;
        public static final int u_icon_03=0x7f020170;
        public static final int app_update_bg=0x7f020006;
        public static final int black_bg_net=0x7f020009;
        public static final int black_bg_unusual=0x7f02000a;
        public static final int black_bg_usual=0x7f02000b;
        public static final int grzx_jt=0x7f02008f;
        public static final int home=0x7f020093;
        public static final int icon_jt=0x7f02009d;
        public static final int loading01=0x7f0200c0;
        public static final int m_01=0x7f0200c1;
        public static final int m_02=0x7f0200c2;
        public static final int m_03=0x7f0200c3;
        public static final int m_nav=0x7f0200c4;
        public static final int p_check=0x7f0200d9;
        public static final int p_check_new=0x7f0200da;
        public static final int p_house_check=0x7f0200dd;
        public static final int p_shopping=0x7f0200e6;
        public static final int p_uncheck=0x7f0200e9;
        public static final int p_uncheck_new=0x7f0200ea;
        public static final int s_check=0x7f020128;
        public static final int s_color_item=0x7f02012a;
        public static final int s_select_check=0x7f020134;
        public static final int s_uncheck=0x7f020135;
        public static final int shape5=0x7f02013e;
        public static final int step_bg=0x7f020143;
    }
    public static final class id {
        public static final int name=0x7f0b018e;
        public static final int progressbar=0x7f0b0190;
        public static final int tv_progress=0x7f0b018f;
        public static final int btnBannerBack=0x7f0b006f;
        public static final int btnBannerFunc=0x7f0b0074;
        public static final int btnBannerRight=0x7f0b007c;
        public static final int txtTopBannerTitle=0x7f0b0070;
        public static final int share=0x7f0b0079;
        public static final int contackET=0x7f0b02bb;
        public static final int feedbackET=0x7f0b02ba;
        public static final int llBtn=0x7f0b0046;
        public static final int cancle=0x7f0b0047;
        public static final int sure=0x7f0b0048;
        public static final int alert_text_content=0x7f0b0045;
        public static final int textView=0x7f0b004a;
        public static final int round_btn=0x7f0b0223;
        public static final int round_text=0x7f0b0224;
        public static final int lbs_city_tv=0x7f0b0072;
        public static final int ll_right=0x7f0b0073;
        public static final int lbs_city_layout_=0x7f0b0071;
        public static final int center=0x7f0b001a;
        public static final int alignBounds=0x7f0b0024;
        public static final int alignMargins=0x7f0b0025;
        public static final int top=0x7f0b0012;
        public static final int bottom=0x7f0b000f;
        public static final int left=0x7f0b0010;
        public static final int right=0x7f0b0011;
        public static final int topleft=0x7f0b0015;
        public static final int bottomright=0x7f0b0014;
        public static final int topright=0x7f0b0016;
        public static final int bottomleft=0x7f0b0013;
        public static final int fill=0x7f0b0020;
        public static final int fill_vertical=0x7f0b0022;
        public static final int fill_horizontal=0x7f0b0021;
        public static final int center_vertical=0x7f0b001c;
        public static final int center_horizontal=0x7f0b001b;
        public static final int start=0x7f0b0023;
        public static final int end=0x7f0b001f;
        public static final int clip_vertical=0x7f0b001e;
        public static final int clip_horizontal=0x7f0b001d;
        public static final int disabled=0x7f0b0018;
        public static final int alwaysScroll=0x7f0b0017;
        public static final int normal=0x7f0b0019;
        public static final int matrix=0x7f0b002c;
        public static final int fitXY=0x7f0b002b;
        public static final int fitStart=0x7f0b002a;
        public static final int fitCenter=0x7f0b0028;
        public static final int fitEnd=0x7f0b0029;
        public static final int centerCrop=0x7f0b0026;
        public static final int centerInside=0x7f0b0027;
        public static final int vertical=0x7f0b000e;
        public static final int horizontal=0x7f0b000d;
        public static final int landscape=0x7f0b002e;
        public static final int portrait=0x7f0b0030;
        public static final int ll_content=0x7f0b0167;
        public static final int tv_title=0x7f0b0166;
        public static final int credcam_cancel=0x7f0b0165;
        public static final int btn_sure=0x7f0b0169;
        public static final int blueV=0x7f0b016b;
        public static final int borderRelativeLayout1=0x7f0b016a;
        public static final int llContent=0x7f0b016c;
        public static final int tvContent1=0x7f0b016d;
        public static final int tvContent2=0x7f0b016e;
        public static final int emptyContent=0x7f0b0198;
        public static final int image=0x7f0b018d;
        public static final int o_gifview=0x7f0b0049;
        public static final int xusw_tv_we=0x7f0b02e6;
        public static final int xusw_ll_refer_to=0x7f0b02e7;
        public static final int webView1=0x7f0b02c6;
        public static final int idt_vs_textview=0x7f0b0000;
        public static final int idt_img_icon=0x7f0b0001;
        public static final int fpo_titlebar=0x7f0b00e2;
        public static final int fpo_content=0x7f0b00e3;
        public static final int dpsc_btn_password_showhide=0x7f0b0003;
        public static final int dpsc_et_password=0x7f0b0002;
        public static final int tv1=0x7f0b0075;
        public static final int tv2=0x7f0b0076;
        public static final int tv3=0x7f0b0077;
        public static final int tv4=0x7f0b0078;
        public static final int textView1=0x7f0b007e;
        public static final int viewStub=0x7f0b01e8;
        public static final int o_textview=0x7f0b01e7;
        public static final int o_linearlayout=0x7f0b01e6;
        public static final int credcam_lb_title=0x7f0b0164;
        public static final int credcam_lb_delete_hint=0x7f0b00e9;
        public static final int credcam_stubfragment=0x7f0b00fc;
        public static final int credcam_ok=0x7f0b010f;
        public static final int credcam_weixin_author_parentview=0x7f0b00e8;
        public static final int imgEditorMoreIcon=0x7f0b022c;
        public static final int land=0x7f0b002d;
        public static final int port=0x7f0b002f;
        public static final int tv_content=0x7f0b0168;
        public static final int txtEditorLabel=0x7f0b022b;
        public static final int viewStub1=0x7f0b007a;
        public static final int viewStub2=0x7f0b007b;
        public static final int vsEditor=0x7f0b022d;
    }
    public static final class layout {
        public static final int simple_list_item_1=0x7f0300b7;
        public static final int simple_list_item_2=0x7f0300b8;
        public static final int autocomplete_layout=0x7f030005;
        public static final int c_banner_onlyback=0x7f03000d;
        public static final int c_banner_sub=0x7f030010;
        public static final int c_banner_three=0x7f030011;
        public static final int c_banner_center=0x7f03000b;
        public static final int credcam_bannerfragment=0x7f03002e;
        public static final int asynctask_gifview=0x7f030004;
        public static final int c_banner_normal=0x7f03000c;
        public static final int c_banner_onlybackright=0x7f03000e;
        public static final int c_banner_second=0x7f03000f;
        public static final int c_banner_two_viewstub=0x7f030012;
        public static final int c_banner_twobtn=0x7f030013;
        public static final int credcam_emptycontent=0x7f030035;
        public static final int credcam_update=0x7f030055;
        public static final int d_deleteorder_dialog=0x7f030056;
        public static final int d_dlgutils_dialog=0x7f030057;
        public static final int d_notify_dialog=0x7f030058;
        public static final int download_notification_layout=0x7f03005e;
        public static final int f_emptycontent=0x7f030061;
        public static final int o_borderedittext=0x7f030077;
        public static final int o_gifview=0x7f03007a;
        public static final int o_linearlayout=0x7f03007b;
        public static final int o_listview=0x7f03007d;
        public static final int o_textview=0x7f030081;
        public static final int o_textview_48_left=0x7f030082;
        public static final int o_viewstub=0x7f030084;
        public static final int progress_dialog=0x7f030099;
        public static final int round_btn_lable=0x7f03009c;
        public static final int s_editor_item=0x7f03009f;
        public static final int u_appfeedback_fragment=0x7f0300bd;
        public static final int webview=0x7f0300c2;
        public static final int xf_user_set_we=0x7f0300c9;
    }
    public static final class string {
        public static final int app_name=0x7f06000f;
        public static final int hour_picker_description=0x7f06001c;
        public static final int minute_picker_description=0x7f06001d;
        public static final int select_hours=0x7f06001e;
        public static final int select_minutes=0x7f06001f;
        public static final int year_picker_description=0x7f060021;
        public static final int day_picker_description=0x7f060020;
        public static final int select_day=0x7f060022;
        public static final int select_year=0x7f060023;
        public static final int item_is_selected=0x7f060024;
        public static final int deleted_key=0x7f060025;
        public static final int libary_name=0x7f060026;
        public static final int connection_server=0x7f060041;
        public static final int pleaseWait=0x7f060042;
        public static final int ioexcetion=0x7f060040;
        public static final int exit=0x7f060048;
        public static final int no_data=0x7f060049;
        public static final int hint=0x7f06004a;
        public static final int email_not_not_null=0x7f06004b;
        public static final int email_not_true=0x7f06004c;
        public static final int mobile_not_true=0x7f06004d;
        public static final int mobile_not_null=0x7f06004e;
        public static final int idtype_not_null=0x7f06004f;
        public static final int idnumber_not_null=0x7f060050;
        public static final int country_not_null=0x7f060054;
        public static final int districtcode_not_null=0x7f060053;
        public static final int nativecode_not_null=0x7f060055;
        public static final int size_not_null=0x7f060052;
        public static final int bgcolor_not_null=0x7f060051;
        public static final int email_uncorrected=0x7f060058;
        public static final int idnumber_not_true=0x7f060056;
        public static final int submit=0x7f060057;
        public static final int get_electric_method=0x7f060060;
        public static final int select_all=0x7f06005d;
        public static final int select_rev=0x7f06005c;
        public static final int delete_hint=0x7f06005b;
        public static final int select=0x7f06005e;
        public static final int select_nodata=0x7f06005f;
        public static final int common_error_title=0x7f060004;
        public static final int common_error_network=0x7f060005;
        public static final int common_error_nothandle=0x7f060006;
        public static final int idcard_err_all_digital=0x7f060007;
        public static final int idcard_err_len_not_match=0x7f060008;
        public static final int idcard_err_illegal_birthday=0x7f060009;
        public static final int idcard_err_illegal_province=0x7f06000a;
        public static final int idcard_err_illegal_validatecode=0x7f06000b;
        public static final int err_serviceexception=0x7f06000c;
        public static final int err_networkexception=0x7f06000d;
        public static final int err_jsonexception=0x7f06000e;
        public static final int contentDescription=0x7f060010;
        public static final int Ensure=0x7f060011;
        public static final int Cancel=0x7f060012;
        public static final int button_common_confirm=0x7f060001;
        public static final int button_reset=0x7f060002;
        public static final int button_more=0x7f060003;
        public static final int button_common_close=0x7f060013;
        public static final int comm_progress_message=0x7f060014;
        public static final int comm_progress_title=0x7f060015;
        public static final int comm_internal_error=0x7f060016;
        public static final int comm_progress_btn_cancel=0x7f060017;
        public static final int comm_progress_task_network_err=0x7f060018;
        public static final int at_err_network_abnormal=0x7f060028;
        public static final int at_err_connection_server=0x7f060027;
        public static final int at_err_as_protocol_illegalentity=0x7f060029;
        public static final int at_err_as_protocol_illegal400=0x7f06002a;
        public static final int at_err_as_protocol_illegal401=0x7f06002b;
        public static final int at_err_as_protocol_illegal404=0x7f06002c;
        public static final int at_err_as_internal=0x7f06002d;
        public static final int at_btn_cancel=0x7f06002e;
        public static final int capture=0x7f060031;
        public static final int paramsubmit=0x7f060030;
        public static final int registration_guide=0x7f060032;
        public static final int handle=0x7f060033;
        public static final int createOrder=0x7f060034;
        public static final int cancle=0x7f060035;
        public static final int sure=0x7f060036;
        public static final int ERROR_CODE=0x7f060037;
        public static final int ERROR_CODE_COREFAILURE=0x7f060038;
        public static final int ERROR_CODE_SQLFAILURE=0x7f060039;
        public static final int ERROR_CODE_PARAMFAILURE=0x7f06003a;
        public static final int ERROR_CODE_NETWORKFAILURE=0x7f06003b;
        public static final int ERROR_CODE_PRINCIPALFAILURE=0x7f06003c;
        public static final int ERROR_CODE_SERVERRESPONSEFAILURE=0x7f06003d;
        public static final int dlg_title_error=0x7f060044;
        public static final int c_dlg_title=0x7f060043;
        public static final int crashTips=0x7f06005a;
        public static final int delete=0x7f060045;
        public static final int edit=0x7f060046;
        public static final int dataError=0x7f060047;

        public static final int aboutUs=0x7f060133;
        public static final int deleteFileError=0x7f060134;
        public static final int feedback_tips=0x7f06012c;
        public static final int latestversion=0x7f06012a;
        public static final int update_alert=0x7f06011e;
        public static final int download_now=0x7f060120;
        public static final int credcam_updating=0x7f060127;
        public static final int credcam_download=0x7f060128;
        public static final int credcam_alert_update=0x7f06011f;
        public static final int downloading=0x7f060121;
        public static final int credcam_is_downloading=0x7f060123;
        public static final int download_err=0x7f060122;
        public static final int start_download=0x7f060125;
        public static final int percent=0x7f060124;
        public static final int download_finish=0x7f060126;
        public static final int redownload=0x7f060129;
        public static final int m_center_menu_feedback=0x7f06012d;
        public static final int xf_self_center_we=0x7f060130;
        public static final int xf_self_center_user_service=0x7f060131;
        public static final int describe_cannot_be_null=0x7f06012f;
        public static final int contack_cannot_be_null=0x7f06012e;
        public static final int contack_tips=0x7f06012b;
        public static final int feedback_Success=0x7f060059;
        public static final int button_common_cancle=0x7f060000;
        public static final int day_of_week_label_typeface=0x7f06001a;
        public static final int done_label=0x7f06001b;
        public static final int guangzhou=0x7f06002f;
        public static final int hide=0x7f060132;
        public static final int network_abnormal=0x7f06003f;
        public static final int network_err=0x7f06003e;
        public static final int sans_serif=0x7f060019;
    }
    public static final class style {
        /**
            Circular Progress Bar
         */
        public static final int CircularProgressBar=0x7f080002;
        public static final int CircularProgressBarLight=0x7f080003;
        public static final int dialogTransparent=0x7f080004;
        public static final int dialogHalfTransparent=0x7f080005;
        public static final int at_dialog=0x7f080007;
        public static final int Button=0x7f080008;
        public static final int Button_1=0x7f080009;
        public static final int Button_2=0x7f08000a;
        public static final int Button_Cancel=0x7f08000b;
        public static final int dialog=0x7f080006;
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class styleable {
        public static final int AbsHListView_android_cacheColorHint=3;
        public static final int AbsHListView_android_choiceMode=4;
        public static final int AbsHListView_android_drawSelectorOnTop=1;
        public static final int AbsHListView_android_listSelector=0;
        public static final int AbsHListView_android_scrollingCache=2;
        public static final int AbsHListView_android_smoothScrollbar=5;
        public static final int AbsHListView_hlv_stackFromRight=6;
        public static final int AbsHListView_hlv_transcriptMode=7;
        public static final int AlphabetNavigator_alphabet=4;
        public static final int AlphabetNavigator_alphadialog=5;
        public static final int AlphabetNavigator_alphalist=2;
        public static final int AlphabetNavigator_alphaspace=3;
        public static final int AlphabetNavigator_alphatoptextlinelen=6;
        public static final int AlphabetNavigator_android_textColor=1;
        public static final int AlphabetNavigator_android_textSize=0;
        public static final int AutofitTextView_minTextSize=0;
        public static final int AutofitTextView_precision=1;
        public static final int AutofitTextView_sizeToFit=2;
        public static final int Badge_badgeColor=5;
        public static final int Badge_badgeMargin=2;
        public static final int Badge_badgePadding=3;
        public static final int Badge_badgePaddingTopAdd=6;
        public static final int Badge_badgePaddingTopSub=7;
        public static final int Badge_badgePosition=0;
        public static final int Badge_badgeRadius=4;
        public static final int Badge_badgeResource=1;
        public static final int BorderableViews_borderBottom=7;
        public static final int BorderableViews_borderBottomColor=8;
        public static final int BorderableViews_borderBottomPaddingLeft=12;
        public static final int BorderableViews_borderBottomPaddingRight=13;
        public static final int BorderableViews_borderBottomSize=9;
        public static final int BorderableViews_borderColor=3;
        public static final int BorderableViews_borderInsidePadding=1;
        public static final int BorderableViews_borderLeft=18;
        public static final int BorderableViews_borderLeftColor=19;
        public static final int BorderableViews_borderLeftPaddingBottom=17;
        public static final int BorderableViews_borderLeftPaddingTop=16;
        public static final int BorderableViews_borderLeftSize=20;
        public static final int BorderableViews_borderRight=4;
        public static final int BorderableViews_borderRightColor=5;
        public static final int BorderableViews_borderRightPaddingBottom=15;
        public static final int BorderableViews_borderRightPaddingTop=14;
        public static final int BorderableViews_borderRightSize=6;
        public static final int BorderableViews_borderTop=21;
        public static final int BorderableViews_borderTopColor=22;
        public static final int BorderableViews_borderTopPaddingLeft=10;
        public static final int BorderableViews_borderTopPaddingRight=11;
        public static final int BorderableViews_borderTopSize=23;
        public static final int BorderableViews_borderWidth=2;
        public static final int BorderableViews_borders=0;
        public static final int CircleImageView_border__color=1;
        public static final int CircleImageView_border__width=0;
        public static final int ExpandableHListView_hlv_childDivider=2;
        public static final int ExpandableHListView_hlv_childIndicator=4;
        public static final int ExpandableHListView_hlv_childIndicatorGravity=1;
        public static final int ExpandableHListView_hlv_childIndicatorPaddingLeft=7;
        public static final int ExpandableHListView_hlv_childIndicatorPaddingTop=8;
        public static final int ExpandableHListView_hlv_groupIndicator=3;
        public static final int ExpandableHListView_hlv_indicatorGravity=0;
        public static final int ExpandableHListView_hlv_indicatorPaddingLeft=5;
        public static final int ExpandableHListView_hlv_indicatorPaddingTop=6;
        public static final int FlowLayout_LayoutParams_android_layout_weight=0;
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing=2;
        public static final int FlowLayout_LayoutParams_layout_newLine=1;
        public static final int FlowLayout_LayoutParams_layout_verticalSpacing=3;
        public static final int FlowLayout_android_gravity=0;
        public static final int FlowLayout_android_weightSum=1;
        public static final int FlowLayout_debugDraw=5;
        public static final int FlowLayout_divider_color=7;
        public static final int FlowLayout_divider_size=6;
        public static final int FlowLayout_floworientation=4;
        public static final int FlowLayout_horizontalSpacing=2;
        public static final int FlowLayout_maxCountInRow=8;
        public static final int FlowLayout_verticalSpacing=3;
        public static final int GridLayout_Layout_android_layout_column=1;
        public static final int GridLayout_Layout_android_layout_gravity=0;
        public static final int GridLayout_Layout_layout_columnSpan=4;
        public static final int GridLayout_Layout_layout_row=2;
        public static final int GridLayout_Layout_layout_rowSpan=3;
        public static final int GridLayout_alignmentMode=6;
        public static final int GridLayout_android_orientation=0;
        public static final int GridLayout_columnCount=2;
        public static final int GridLayout_columnOrderPreserved=5;
        public static final int GridLayout_rowCount=1;
        public static final int GridLayout_rowOrderPreserved=4;
        public static final int GridLayout_useDefaultMargins=3;
        public static final int HListView_android_divider=1;
        public static final int HListView_android_entries=0;
        public static final int HListView_hlv_dividerWidth=2;
        public static final int HListView_hlv_footerDividersEnabled=4;
        public static final int HListView_hlv_headerDividersEnabled=3;
        public static final int HListView_hlv_measureWithChild=7;
        public static final int HListView_hlv_overScrollFooter=6;
        public static final int HListView_hlv_overScrollHeader=5;
        public static final int Hint_hintColor=5;
        public static final int Hint_hintMargin=2;
        public static final int Hint_hintPadding=3;
        public static final int Hint_hintPosition=0;
        public static final int Hint_hintRadius=4;
        public static final int Hint_hintResource=1;
        public static final int Hint_hintText=6;
        public static final int Hint_hintTextSize=7;
        public static final int Hint_hintWidth=8;
        public static final int HoloCircularProgressBar_android_gravity=0;
        public static final int HoloCircularProgressBar_marker_progress=3;
        public static final int HoloCircularProgressBar_marker_visible=7;
        public static final int HoloCircularProgressBar_progress=2;
        public static final int HoloCircularProgressBar_progress_background_color=5;
        public static final int HoloCircularProgressBar_progress_color=4;
        public static final int HoloCircularProgressBar_stroke_width=1;
        public static final int HoloCircularProgressBar_thumb_visible=6;
        public static final int PageIndicator_android_gravity=0;
        public static final int PageIndicator_itemradius=2;
        public static final int PageIndicator_itemspace=1;
        public static final int Passwordcell_android_maxLength=0;
        public static final int Passwordcell_passwordBorderColor=1;
        public static final int Passwordcell_passwordBorderRadius=3;
        public static final int Passwordcell_passwordBorderWidth=2;
        public static final int Passwordcell_passwordChar=5;
        public static final int Passwordcell_passwordHeight=7;
        public static final int Passwordcell_passwordResource=4;
        public static final int Passwordcell_passwordSeperatorColor=9;
        public static final int Passwordcell_passwordSeperatorWidth=8;
        public static final int Passwordcell_passwordWidth=6;
        public static final int RadioBadgeView_badgebackground=0;
        public static final int RadioBadgeView_badgemargin=1;
        public static final int RadioBadgeView_badgetextcolor=3;
        public static final int RadioBadgeView_badgetextsize=2;
        public static final int RoundedImageView_android_scaleType=0;
        public static final int RoundedImageView_border_color=3;
        public static final int RoundedImageView_border_width=2;
        public static final int RoundedImageView_corner_radius=1;
        public static final int RoundedImageView_mutate_background=4;
        public static final int RoundedImageView_oval=5;
        public static final int SVGImageView_svg=0;
        public static final int SliderBar_text=3;
        public static final int SliderBar_text_normal_color=1;
        public static final int SliderBar_text_press_color=0;
        public static final int SliderBar_text_size=2;
        public static final int StaggeredGridView_drawSelectorOnTop=0;
        public static final int StaggeredGridView_itemMargin=2;
        public static final int StaggeredGridView_numColumns=1;
        public static final int TileListView_animatedTransitionDuration=7;
        public static final int TileListView_clipCol=13;
        public static final int TileListView_clipCount=15;
        public static final int TileListView_clipPosition=12;
        public static final int TileListView_clipRow=14;
        public static final int TileListView_col=10;
        public static final int TileListView_decileAnimationCacheEnabled=4;
        public static final int TileListView_decileGap=3;
        public static final int TileListView_decileOrientation=5;
        public static final int TileListView_enableAnimation=6;
        public static final int TileListView_entries=0;
        public static final int TileListView_row=11;
        public static final int TileListView_scaleType=2;
        public static final int TileListView_tileInAnimation=8;
        public static final int TileListView_tileItem=1;
        public static final int TileListView_tileOutAnimation=9;
        public static final int TwoWayView_android_alpha=51;
        public static final int TwoWayView_android_background=13;
        public static final int TwoWayView_android_choiceMode=37;
        public static final int TwoWayView_android_clickable=30;
        public static final int TwoWayView_android_contentDescription=45;
        public static final int TwoWayView_android_drawSelectorOnTop=36;
        public static final int TwoWayView_android_drawingCacheQuality=33;
        public static final int TwoWayView_android_duplicateParentState=34;
        public static final int TwoWayView_android_fadeScrollbars=48;
        public static final int TwoWayView_android_fadingEdge=24;
        public static final int TwoWayView_android_fadingEdgeLength=25;
        public static final int TwoWayView_android_filterTouchesWhenObscured=50;
        public static final int TwoWayView_android_fitsSystemWindows=22;
        public static final int TwoWayView_android_focusable=19;
        public static final int TwoWayView_android_focusableInTouchMode=20;
        public static final int TwoWayView_android_hapticFeedbackEnabled=43;
        public static final int TwoWayView_android_id=9;
        public static final int TwoWayView_android_isScrollContainer=42;
        public static final int TwoWayView_android_keepScreenOn=41;
        public static final int TwoWayView_android_layerType=63;
        public static final int TwoWayView_android_layoutDirection=66;
        public static final int TwoWayView_android_listSelector=35;
        public static final int TwoWayView_android_longClickable=31;
        public static final int TwoWayView_android_minHeight=39;
        public static final int TwoWayView_android_minWidth=38;
        public static final int TwoWayView_android_nextFocusDown=29;
        public static final int TwoWayView_android_nextFocusForward=62;
        public static final int TwoWayView_android_nextFocusLeft=26;
        public static final int TwoWayView_android_nextFocusRight=27;
        public static final int TwoWayView_android_nextFocusUp=28;
        public static final int TwoWayView_android_onClick=44;
        public static final int TwoWayView_android_orientation=8;
        public static final int TwoWayView_android_overScrollMode=49;
        public static final int TwoWayView_android_padding=14;
        public static final int TwoWayView_android_paddingBottom=18;
        public static final int TwoWayView_android_paddingEnd=68;
        public static final int TwoWayView_android_paddingLeft=15;
        public static final int TwoWayView_android_paddingRight=17;
        public static final int TwoWayView_android_paddingStart=67;
        public static final int TwoWayView_android_paddingTop=16;
        public static final int TwoWayView_android_requiresFadingEdge=64;
        public static final int TwoWayView_android_rotation=58;
        public static final int TwoWayView_android_rotationX=59;
        public static final int TwoWayView_android_rotationY=60;
        public static final int TwoWayView_android_saveEnabled=32;
        public static final int TwoWayView_android_scaleX=56;
        public static final int TwoWayView_android_scaleY=57;
        public static final int TwoWayView_android_scrollX=11;
        public static final int TwoWayView_android_scrollY=12;
        public static final int TwoWayView_android_scrollbarAlwaysDrawHorizontalTrack=5;
        public static final int TwoWayView_android_scrollbarAlwaysDrawVerticalTrack=6;
        public static final int TwoWayView_android_scrollbarDefaultDelayBeforeFade=47;
        public static final int TwoWayView_android_scrollbarFadeDuration=46;
        public static final int TwoWayView_android_scrollbarSize=0;
        public static final int TwoWayView_android_scrollbarStyle=7;
        public static final int TwoWayView_android_scrollbarThumbHorizontal=1;
        public static final int TwoWayView_android_scrollbarThumbVertical=2;
        public static final int TwoWayView_android_scrollbarTrackHorizontal=3;
        public static final int TwoWayView_android_scrollbarTrackVertical=4;
        public static final int TwoWayView_android_scrollbars=23;
        public static final int TwoWayView_android_soundEffectsEnabled=40;
        public static final int TwoWayView_android_tag=10;
        public static final int TwoWayView_android_textDirection=65;
        public static final int TwoWayView_android_transformPivotX=52;
        public static final int TwoWayView_android_transformPivotY=53;
        public static final int TwoWayView_android_translationX=54;
        public static final int TwoWayView_android_translationY=55;
        public static final int TwoWayView_android_verticalScrollbarPosition=61;
        public static final int TwoWayView_android_visibility=21;
        public static final int ViewGroup_MarginLayout_android_layout_margin=0;
        public static final int ViewGroup_MarginLayout_android_layout_marginBottom=4;
        public static final int ViewGroup_MarginLayout_android_layout_marginLeft=1;
        public static final int ViewGroup_MarginLayout_android_layout_marginRight=3;
        public static final int ViewGroup_MarginLayout_android_layout_marginTop=2;
        public static final int Wheelview_background_value=0;
        public static final int Wheelview_background_wheel=1;
        public static final int ringRotateGradientStyle_ringgradientcolors=0;
        public static final int ringRotateGradientStyle_ringpathdashintervals=1;
        public static final int ringRotateGradientStyle_ringradius=3;
        public static final int ringRotateGradientStyle_ringwidth=2;
        public static final int[] AbsHListView = {
                0x010100fb, 0x010100fc, 0x010100fe, 0x01010101,
            0x0101012b, 0x01010231, 0x7f010069, 0x7f01006a
        };
        public static final int[] AlphabetNavigator = {
                0x01010095, 0x01010098, 0x7f01002f, 0x7f010030,
            0x7f010031, 0x7f010032, 0x7f010033
        };
        public static final int[] AutofitTextView = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /** 徽章 */
        public static final int[] Badge = {
                0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037,
            0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b
        };
        public static final int[] BorderableViews = {
                0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
            0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
            0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
            0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
            0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028
        };
        public static final int[] CircleImageView = {
                0x7f01004a, 0x7f01004b
        };
        public static final int[] ExpandableHListView = {
                0x7f01006b, 0x7f01006c, 0x7f01006d, 0x7f01006e,
            0x7f01006f, 0x7f010070, 0x7f010071, 0x7f010072,
            0x7f010073
        };
        public static final int[] FlowLayout = {
                0x010100af, 0x01010128, 0x7f010007, 0x7f010008,
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d
        };
        public static final int[] FlowLayout_LayoutParams = {
                0x01010181, 0x7f01000e, 0x7f01000f, 0x7f010010
        };
        public static final int[] GridLayout = {
                0x010100c4, 0x7f01007a, 0x7f01007b, 0x7f01007c,
            0x7f01007d, 0x7f01007e, 0x7f010080
        };
        public static final int[] GridLayout_Layout = {
                0x010100b3, 0x0101014c, 0x7f010077, 0x7f010078,
            0x7f010079
        };
        public static final int[] HListView = {
            0x010100b2, 0x01010129, 0x7f010063, 0x7f010064,
            0x7f010065, 0x7f010066, 0x7f010067, 0x7f010068
        };

        /** Hints */
        public static final int[] Hint = {
                0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f,
            0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043,
            0x7f010044
        };
        public static final int[] RoundedImageView = {
                0x0101011d, 0x7f010045, 0x7f010046, 0x7f010047,
            0x7f010048, 0x7f010049
        };
        public static final int[] SVGImageView = {
            0x7f010091,
        };
        public static final int[] SliderBar = {
                0x7f010092, 0x7f010093, 0x7f010094, 0x7f010095
        };
        public static final int[] TileListView = {
                0x7f010081, 0x7f010082, 0x7f010083, 0x7f010084,
            0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088,
            0x7f010089, 0x7f01008a, 0x7f01008b,
            0x7f01008c, 0x7f01008d, 0x7f01008e, 0x7f01008f,
            0x7f010090
        };
        public static final int[] TwoWayView = {
                0x01010063, 0x01010064, 0x01010065, 0x01010066,
            0x01010067, 0x01010068, 0x01010069, 0x0101007f,
            0x010100c4, 0x010100d0, 0x010100d1, 0x010100d2,
            0x010100d3, 0x010100d4, 0x010100d5, 0x010100d6,
            0x010100d7, 0x010100d8, 0x010100d9, 0x010100da,
            0x010100db, 0x010100dc, 0x010100dd, 0x010100de,
            0x010100df, 0x010100e0, 0x010100e1, 0x010100e2,
            0x010100e3, 0x010100e4, 0x010100e5, 0x010100e6,
            0x010100e7, 0x010100e8, 0x010100e9, 0x010100fb,
            0x010100fc, 0x0101012b, 0x0101013f, 0x01010140,
            0x01010215, 0x01010216, 0x0101024e, 0x0101025e,
            0x0101026f, 0x01010273, 0x010102a8, 0x010102a9,
            0x010102aa, 0x010102c1, 0x010102c4, 0x0101031f,
            0x01010320, 0x01010321, 0x01010322, 0x01010323,
            0x01010324, 0x01010325, 0x01010326, 0x01010327,
            0x01010328, 0x01010334, 0x0101033c, 0x01010354,
            0x010103a5, 0x010103b0, 0x010103b2, 0x010103b3,
            0x010103b4
        };
        public static final int[] ViewGroup_MarginLayout = {
                0x010100f6, 0x010100f7, 0x010100f8, 0x010100f9,
            0x010100fa
        };
        public static final int[] Wheelview = {
            0x7f01004c, 0x7f01004d
        };
        public static final int[] ringRotateGradientStyle = {
                0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006
            };
        public static final int[] HoloCircularProgressBar = {
                0x010100af, 0x7f010057, 0x7f010058, 0x7f010059,
            0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d
        };
        public static final int[] PageIndicator = {
                0x010100af, 0x7f01002d, 0x7f01002e
        };
        public static final int[] Passwordcell = {
                0x01010160, 0x7f01004e, 0x7f01004f, 0x7f010050,
            0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054,
            0x7f010055, 0x7f010056
        };
        public static final int[] RadioBadgeView = {
                0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c
        };
        public static final int[] StaggeredGridView = {
                0x7f010074, 0x7f010075, 0x7f010076
        };
    }
}
