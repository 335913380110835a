package com.quaroren.zzxj;

public final class R {

    // Attribute index constants and attribute arrays for the custom views.
    public static final class styleable {
        public static final int AlphabetNavigator_alphaspace = 3;
        public static final int AlphabetNavigator_alphatoptextlinelen = 6;
        public static final int AlphabetNavigator_android_textColor = 1;
        public static final int AlphabetNavigator_android_textSize = 0;
        public static final int AutofitTextView_minTextSize = 0;
        public static final int AutofitTextView_precision = 1;
        public static final int AutofitTextView_sizeToFit = 2;
        public static final int Badge_badgeColor = 5;
        public static final int Badge_badgeMargin = 2;
        public static final int Badge_badgePadding = 3;
        public static final int Badge_badgePaddingTopAdd = 6;
        public static final int Badge_badgePaddingTopSub = 7;
        public static final int Badge_badgePosition = 0;
        public static final int Badge_badgeRadius = 4;
        public static final int Badge_badgeResource = 1;
        public static final int BorderableViews_borderBottom = 7;
        public static final int BorderableViews_borderBottomColor = 8;
        public static final int BorderableViews_borderBottomPaddingLeft = 12;
        public static final int BorderableViews_borderBottomPaddingRight = 13;
        public static final int BorderableViews_borderBottomSize = 9;
        public static final int BorderableViews_borderColor = 3;
        public static final int BorderableViews_borderInsidePadding = 1;
        public static final int BorderableViews_borderLeft = 18;
        public static final int BorderableViews_borderLeftColor = 19;
        public static final int BorderableViews_borderLeftPaddingBottom = 17;
        public static final int BorderableViews_borderLeftPaddingTop = 16;
        public static final int BorderableViews_borderLeftSize = 20;
        public static final int BorderableViews_borderRight = 4;
        public static final int BorderableViews_borderRightColor = 5;
        public static final int BorderableViews_borderRightPaddingBottom = 15;
        public static final int BorderableViews_borderRightPaddingTop = 14;
        public static final int BorderableViews_borderRightSize = 6;
        public static final int BorderableViews_borderTop = 21;
        public static final int BorderableViews_borderTopColor = 22;
        public static final int BorderableViews_borderTopPaddingLeft = 10;
        public static final int BorderableViews_borderTopPaddingRight = 11;
        public static final int BorderableViews_borderTopSize = 23;
        public static final int BorderableViews_borderWidth = 2;
        public static final int BorderableViews_borders = 0;
        public static final int CameraBridgeViewBase_camera_id = 1;
        public static final int CameraBridgeViewBase_show_fps = 0;
        public static final int CircleImageView_border__color = 1;
        public static final int CircleImageView_border__width = 0;
        public static final int CredEvaluateViewer_android_background = 0;
        public static final int CredEvaluateViewer_mattingAnimDuration1 = 4;
        public static final int CredEvaluateViewer_mattingAnimDuration2 = 5;
        public static final int CredEvaluateViewer_mattingBackgroundColor = 6;
        public static final int CredEvaluateViewer_showTemplate = 3;
        public static final int CredEvaluateViewer_standardMaskOutColor = 7;
        public static final int CredEvaluateViewer_templeteOffsetY = 2;
        public static final int CredEvaluateViewer_templeteToggleHiden = 1;
        public static final int ExpandableHListView_hlv_childDivider = 2;
        public static final int ExpandableHListView_hlv_childIndicator = 4;
        public static final int ExpandableHListView_hlv_childIndicatorGravity = 1;
        public static final int ExpandableHListView_hlv_childIndicatorPaddingLeft = 7;
        public static final int ExpandableHListView_hlv_childIndicatorPaddingTop = 8;
        public static final int ExpandableHListView_hlv_groupIndicator = 3;
        public static final int ExpandableHListView_hlv_indicatorGravity = 0;
        public static final int ExpandableHListView_hlv_indicatorPaddingLeft = 5;
        public static final int ExpandableHListView_hlv_indicatorPaddingTop = 6;
        public static final int FlowLayout_LayoutParams_android_layout_weight = 0;
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 2;
        public static final int FlowLayout_LayoutParams_layout_newLine = 1;
        public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 3;
        public static final int FlowLayout_android_gravity = 0;
        public static final int FlowLayout_android_weightSum = 1;
        public static final int FlowLayout_debugDraw = 5;
        public static final int FlowLayout_divider_color = 7;
        public static final int FlowLayout_divider_size = 6;
        public static final int FlowLayout_floworientation = 4;
        public static final int FlowLayout_horizontalSpacing = 2;
        public static final int FlowLayout_maxCountInRow = 8;
        public static final int FlowLayout_verticalSpacing = 3;
        public static final int FocusIndicator_drawableFocusFailed = 2;
        public static final int FocusIndicator_drawableFocused = 1;
        public static final int FocusIndicator_drawableFocusing = 0;
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int GifView_freezesAnimation = 0;
        public static final int GridLayout_Layout_android_layout_column = 1;
        public static final int GridLayout_Layout_android_layout_gravity = 0;
        public static final int GridLayout_Layout_layout_columnSpan = 4;
        public static final int GridLayout_Layout_layout_row = 2;
        public static final int GridLayout_Layout_layout_rowSpan = 3;
        public static final int GridLayout_alignmentMode = 6;
        public static final int GridLayout_android_orientation = 0;
        public static final int GridLayout_columnCount = 2;
        public static final int GridLayout_columnOrderPreserved = 5;
        public static final int GridLayout_rowCount = 1;
        public static final int GridLayout_rowOrderPreserved = 4;
        public static final int GridLayout_useDefaultMargins = 3;
        public static final int HListView_android_divider = 1;
        public static final int HListView_android_entries = 0;
        public static final int HListView_hlv_dividerWidth = 2;
        public static final int HListView_hlv_footerDividersEnabled = 4;
        public static final int HListView_hlv_headerDividersEnabled = 3;
        public static final int HListView_hlv_measureWithChild = 7;
        public static final int HListView_hlv_overScrollFooter = 6;
        public static final int HListView_hlv_overScrollHeader = 5;
        public static final int Hint_hintColor = 5;
        public static final int Hint_hintMargin = 2;
        public static final int Hint_hintPadding = 3;
        public static final int Hint_hintPosition = 0;
        public static final int Hint_hintRadius = 4;
        public static final int Hint_hintResource = 1;
        public static final int Hint_hintText = 6;
        public static final int Hint_hintTextSize = 7;
        public static final int Hint_hintWidth = 8;
        public static final int HoloCircularProgressBar_android_gravity = 0;
        public static final int HoloCircularProgressBar_marker_progress = 3;
        public static final int HoloCircularProgressBar_marker_visible = 7;
        public static final int HoloCircularProgressBar_progress = 2;
        public static final int HoloCircularProgressBar_progress_background_color = 5;
        public static final int HoloCircularProgressBar_progress_color = 4;
        public static final int HoloCircularProgressBar_stroke_width = 1;
        public static final int HoloCircularProgressBar_thumb_visible = 6;
        public static final int PageIndicator_android_gravity = 0;
        public static final int PageIndicator_itemradius = 2;
        public static final int PageIndicator_itemspace = 1;
        public static final int Passwordcell_android_maxLength = 0;
        public static final int Passwordcell_passwordBorderColor = 1;
        public static final int Passwordcell_passwordBorderRadius = 3;
        public static final int Passwordcell_passwordBorderWidth = 2;
        public static final int Passwordcell_passwordChar = 5;
        public static final int Passwordcell_passwordHeight = 7;
        public static final int Passwordcell_passwordResource = 4;
        public static final int Passwordcell_passwordSeperatorColor = 9;
        public static final int Passwordcell_passwordSeperatorWidth = 8;
        public static final int Passwordcell_passwordWidth = 6;
        public static final int ProgressCloudAnimate_android_background = 0;
        public static final int ProgressCloudAnimate_angle = 4;
        public static final int ProgressCloudAnimate_bigger = 1;
        public static final int ProgressCloudAnimate_broken = 3;
        public static final int ProgressCloudAnimate_distance = 5;
        public static final int ProgressCloudAnimate_farsize = 6;
        public static final int ProgressCloudAnimate_smaller = 2;
        public static final int ProgressCloudAnimate_speed = 7;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int RadioBadgeView_badgebackground = 0;
        public static final int RadioBadgeView_badgemargin = 1;
        public static final int RadioBadgeView_badgetextcolor = 3;
        public static final int RadioBadgeView_badgetextsize = 2;
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_border_color = 3;
        public static final int RoundedImageView_border_width = 2;
        public static final int RoundedImageView_corner_radius = 1;
        public static final int RoundedImageView_mutate_background = 4;
        public static final int RoundedImageView_oval = 5;
        public static final int SVGImageView_svg = 0;
        public static final int SliderBar_text = 3;
        public static final int SliderBar_text_normal_color = 1;
        public static final int SliderBar_text_press_color = 0;
        public static final int SliderBar_text_size = 2;
        public static final int StaggeredGridView_drawSelectorOnTop = 0;
        public static final int StaggeredGridView_itemMargin = 2;
        public static final int StaggeredGridView_numColumns = 1;
        public static final int TileListView_animatedTransitionDuration = 7;
        public static final int TileListView_clipCol = 13;
        public static final int TileListView_clipCount = 15;
        public static final int TileListView_clipPosition = 12;
        public static final int TileListView_clipRow = 14;
        public static final int TileListView_col = 10;
        public static final int TileListView_decileAnimationCacheEnabled = 4;
        public static final int TileListView_decileGap = 3;
        public static final int TileListView_decileOrientation = 5;
        public static final int TileListView_enableAnimation = 6;
        public static final int TileListView_entries = 0;
        public static final int TileListView_row = 11;
        public static final int TileListView_scaleType = 2;
        public static final int TileListView_tileInAnimation = 8;
        public static final int TileListView_tileItem = 1;
        public static final int TileListView_tileOutAnimation = 9;
        public static final int TwoWayView_android_alpha = 51;
        public static final int TwoWayView_android_background = 13;
        public static final int TwoWayView_android_choiceMode = 37;
        public static final int TwoWayView_android_clickable = 30;
        public static final int TwoWayView_android_contentDescription = 45;
        public static final int TwoWayView_android_drawSelectorOnTop = 36;
        public static final int TwoWayView_android_drawingCacheQuality = 33;
        public static final int TwoWayView_android_duplicateParentState = 34;
        public static final int TwoWayView_android_fadeScrollbars = 48;
        public static final int TwoWayView_android_fadingEdge = 24;
        public static final int TwoWayView_android_fadingEdgeLength = 25;
        public static final int TwoWayView_android_filterTouchesWhenObscured = 50;
        public static final int TwoWayView_android_fitsSystemWindows = 22;
        public static final int TwoWayView_android_focusable = 19;
        public static final int TwoWayView_android_focusableInTouchMode = 20;
        public static final int TwoWayView_android_hapticFeedbackEnabled = 43;
        public static final int TwoWayView_android_id = 9;
        public static final int TwoWayView_android_isScrollContainer = 42;
        public static final int TwoWayView_android_keepScreenOn = 41;
        public static final int TwoWayView_android_layerType = 63;
        public static final int TwoWayView_android_layoutDirection = 66;
        public static final int TwoWayView_android_listSelector = 35;
        public static final int TwoWayView_android_longClickable = 31;
        public static final int TwoWayView_android_minHeight = 39;
        public static final int TwoWayView_android_minWidth = 38;
        public static final int TwoWayView_android_nextFocusDown = 29;
        public static final int TwoWayView_android_nextFocusForward = 62;
        public static final int TwoWayView_android_nextFocusLeft = 26;
        public static final int TwoWayView_android_nextFocusRight = 27;
        public static final int TwoWayView_android_nextFocusUp = 28;
        public static final int TwoWayView_android_onClick = 44;
        public static final int TwoWayView_android_orientation = 8;
        public static final int TwoWayView_android_overScrollMode = 49;
        public static final int TwoWayView_android_padding = 14;
        public static final int TwoWayView_android_paddingBottom = 18;
        public static final int TwoWayView_android_paddingEnd = 68;
        public static final int TwoWayView_android_paddingLeft = 15;
        public static final int TwoWayView_android_paddingRight = 17;
        public static final int TwoWayView_android_paddingStart = 67;
        public static final int TwoWayView_android_paddingTop = 16;
        public static final int TwoWayView_android_requiresFadingEdge = 64;
        public static final int TwoWayView_android_rotation = 58;
        public static final int TwoWayView_android_rotationX = 59;
        public static final int TwoWayView_android_rotationY = 60;
        public static final int TwoWayView_android_saveEnabled = 32;
        public static final int TwoWayView_android_scaleX = 56;
        public static final int TwoWayView_android_scaleY = 57;
        public static final int TwoWayView_android_scrollX = 11;
        public static final int TwoWayView_android_scrollY = 12;
        public static final int TwoWayView_android_scrollbarAlwaysDrawHorizontalTrack = 5;
        public static final int TwoWayView_android_scrollbarAlwaysDrawVerticalTrack = 6;
        public static final int TwoWayView_android_scrollbarDefaultDelayBeforeFade = 47;
        public static final int TwoWayView_android_scrollbarFadeDuration = 46;
        public static final int TwoWayView_android_scrollbarSize = 0;
        public static final int TwoWayView_android_scrollbarStyle = 7;
        public static final int TwoWayView_android_scrollbarThumbHorizontal = 1;
        public static final int TwoWayView_android_scrollbarThumbVertical = 2;
        public static final int TwoWayView_android_scrollbarTrackHorizontal = 3;
        public static final int TwoWayView_android_scrollbarTrackVertical = 4;
        public static final int TwoWayView_android_scrollbars = 23;
        public static final int TwoWayView_android_soundEffectsEnabled = 40;
        public static final int TwoWayView_android_tag = 10;
        public static final int TwoWayView_android_textDirection = 65;
        public static final int TwoWayView_android_transformPivotX = 52;
        public static final int TwoWayView_android_transformPivotY = 53;
        public static final int TwoWayView_android_translationX = 54;
        public static final int TwoWayView_android_translationY = 55;
        public static final int TwoWayView_android_verticalScrollbarPosition = 61;
        public static final int TwoWayView_android_visibility = 21;
        public static final int ViewGroup_MarginLayout_android_layout_margin = 0;
        public static final int ViewGroup_MarginLayout_android_layout_marginBottom = 4;
        public static final int ViewGroup_MarginLayout_android_layout_marginLeft = 1;
        public static final int ViewGroup_MarginLayout_android_layout_marginRight = 3;
        public static final int ViewGroup_MarginLayout_android_layout_marginTop = 2;
        public static final int Wheelview_background_value = 0;
        public static final int Wheelview_background_wheel = 1;
        public static final int ringRotateGradientStyle_ringgradientcolors = 0;
        public static final int ringRotateGradientStyle_ringpathdashintervals = 1;
        public static final int ringRotateGradientStyle_ringradius = 3;
        public static final int ringRotateGradientStyle_ringwidth = 2;

        public static final int[] AbsHListView = new int[] {
                16843003, 16843004, 16843006, 16843009, 16843051, 16843313,
                2130772073, 2130772074
        };

        public static final int[] AimToHeadIndicatorView = new int[] {
                16842904, 2130772145, 2130772146, 2130772147, 2130772148,
                2130772149, 2130772150, 2130772151, 2130772152, 2130772153, 2130772154, 2130772155, 2130772156,
                2130772157, 2130772158, 2130772159, 2130772160, 2130772161, 2130772162
        };

        public static final int[] AlphabetNavigator = new int[] {
                16842901, 16842904, 2130772015, 2130772016, 2130772017,
                2130772018, 2130772019
        };

        public static final int[] AutofitTextView = new int[] {
                2130771968, 2130771969, 2130771970
        };

        public static final int[] Badge = new int[] {
                2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025,
                2130772026, 2130772027
        };

        public static final int[] BorderableViews = new int[] {
                2130771985, 2130771986, 2130771987, 2130771988, 2130771989,
                2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997,
                2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005,
                2130772006, 2130772007, 2130772008
        };

        public static final int[] CameraBridgeViewBase = new int[] {
                2130772140, 2130772141
        };

        public static final int[] CircleImageView = new int[] {
                2130772042, 2130772043
        };

        public static final int[] CredEvaluateViewer = new int[] {
                16842964, 2130772163, 2130772164, 2130772165, 2130772166,
                2130772167, 2130772168, 2130772169
        };

        public static final int[] ExpandableHListView = new int[] {
                2130772075, 2130772076, 2130772077, 2130772078, 2130772079,
                2130772080, 2130772081, 2130772082, 2130772083
        };

        public static final int[] FlowLayout = new int[] {
                16842927, 16843048, 2130771975, 2130771976, 2130771977, 2130771978,
                2130771979, 2130771980, 2130771981
        };

        public static final int[] FlowLayout_LayoutParams = new int[] {
                16843137, 2130771982, 2130771983, 2130771984
        };

        public static final int[] FocusIndicator = new int[] {
                2130772142, 2130772143, 2130772144
        };

        public static final int[] GifTextureView = new int[] {
                2130772137, 2130772138
        };

        public static final int[] GifView = new int[] {
                2130772139
        };

        public static final int[] GridLayout = new int[] {
                16842948, 2130772090, 2130772091, 2130772092, 2130772093, 2130772094,
                2130772096
        };

        public static final int[] GridLayout_Layout = new int[] {
                16842931, 16843084, 2130772087, 2130772088, 2130772089
        };

        public static final int[] HListView = new int[] {
                16842930, 16843049, 2130772067, 2130772068, 2130772069, 2130772070,
                2130772071, 2130772072
        };

        public static final int[] Hint = new int[] {
                2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033,
                2130772034, 2130772035, 2130772036
        };

        public static final int[] HoloCircularProgressBar = new int[] {
                16842927, 2130772055, 2130772056, 2130772057, 2130772058,
                2130772059, 2130772060, 2130772061
        };

        public static final int[] PageIndicator = new int[] {
                16842927, 2130772013, 2130772014
        };

        public static final int[] Passwordcell = new int[] {
                16843104, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050,
                2130772051, 2130772052, 2130772053, 2130772054
        };

        public static final int[] ProgressCloudAnimate = new int[] {
                16842964, 2130772170, 2130772171, 2130772172, 2130772173,
                2130772174, 2130772175, 2130772176
        };

        public static final int[] PullToRefresh = new int[] {
                2130772118, 2130772119, 2130772120, 2130772121, 2130772122,
                2130772123, 2130772124, 2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130,
                2130772131, 2130772132, 2130772133, 2130772134, 2130772135, 2130772136
        };

        public static final int[] RadioBadgeView = new int[] {
                2130772009, 2130772010, 2130772011, 2130772012
        };

        public static final int[] RoundedImageView = new int[] {
                16843037, 2130772037, 2130772038, 2130772039, 2130772040,
                2130772041
        };

        public static final int[] SVGImageView = new int[] {
                2130772113
        };

        public static final int[] SliderBar = new int[] {
                2130772114, 2130772115, 2130772116, 2130772117
        };

        public static final int[] StaggeredGridView = new int[] {
                2130772084, 2130772085, 2130772086
        };

        public static final int[] TileListView = new int[] {
                2130772097, 2130772098, 2130772099, 2130772100, 2130772101,
                2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109,
                2130772110, 2130772111, 2130772112
        };

        public static final int[] TwoWayView = new int[] {
                16842851, 16842852, 16842853, 16842854, 16842855, 16842856, 16842857,
                16842879, 16842948, 16842960, 16842961, 16842962, 16842963, 16842964, 16842965, 16842966, 16842967,
                16842968, 16842969, 16842970, 16842971, 16842972, 16842973, 16842974, 16842975, 16842976, 16842977,
                16842978, 16842979, 16842980, 16842981, 16842982, 16842983, 16842984, 16842985, 16843003, 16843004,
                16843051, 16843071, 16843072, 16843285, 16843286, 16843342, 16843358, 16843375, 16843379, 16843432,
                16843433, 16843434, 16843457, 16843460, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843572, 16843580, 16843604, 16843685, 16843696, 16843698,
                16843699, 16843700
        };

        public static final int[] ViewGroup_MarginLayout = new int[] {
                16842998, 16842999, 16843000, 16843001, 16843002
        };

        public static final int[] Wheelview = new int[] {
                2130772044, 2130772045
        };

        public static final int[] ringRotateGradientStyle = new int[] {
                2130771971, 2130771972, 2130771973, 2130771974
        };
    }
}
