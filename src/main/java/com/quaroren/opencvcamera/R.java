package com.quaroren.opencvcamera;

/**
 * Resource ids of the camera module (the app's shared id table).
 */
public final class R {
    public static final class drawable {
        public static final int crj = 0x7f02005c;
        public static final int cz_ec = 0x7f020065;
        public static final int cz_ec_dec = 0x7f020067;
        public static final int cz_ec_xec = 0x7f020069;
        public static final int cz_yc = 0x7f02006b;
        public static final int cz_yc_dyc = 0x7f02006d;
        public static final int cz_ycz_xyc = 0x7f02006f;
        public static final int edz = 0x7f020080;
        public static final int jsz = 0x7f0200ac;
        public static final int mg = 0x7f0200c7;
        public static final int oz = 0x7f0200d7;
        public static final int rb = 0x7f020121;
    }

    public static final class string {
        public static final int credcam_crop_aline_rotate_180 = 0x7f0600ef;
        public static final int credcam_crop_aline_rotate_mirror_plane = 0x7f0600f1;
        public static final int credcam_crop_aline_rotate_mirror_verticality = 0x7f0600f0;
        public static final int credcam_crop_aline_rotate_none = 0x7f0600f2;
        public static final int credcam_evaluationitem_background = 0x7f060115;
        public static final int credcam_evaluationitem_border = 0x7f060116;
        public static final int credcam_evaluationitem_brightness = 0x7f06011a;
        public static final int credcam_evaluationitem_color = 0x7f06011b;
        public static final int credcam_evaluationitem_early = 0x7f060110;
        public static final int credcam_evaluationitem_focus = 0x7f060117;
        public static final int credcam_evaluationitem_headposition = 0x7f06011d;
        public static final int credcam_evaluationitem_jpgcompress = 0x7f060112;
        public static final int credcam_evaluationitem_photocapacity = 0x7f060113;
        public static final int credcam_evaluationitem_photowidthheight = 0x7f060114;
        public static final int credcam_evaluationitem_pose = 0x7f06011c;
        public static final int credcam_evaluationitem_rgb = 0x7f060111;
        public static final int credcam_evaluationitem_sharpness = 0x7f060118;
        public static final int credcam_evaluationitem_skew = 0x7f060119;
        public static final int credcam_profile_key_background_complexity = 0x7f0600d1;
        public static final int credcam_profile_key_background_hist_offset = 0x7f0600d0;
        public static final int credcam_profile_key_brightness = 0x7f0600da;
        public static final int credcam_profile_key_colorexception = 0x7f0600d9;
        public static final int credcam_profile_key_contrast = 0x7f0600db;
        public static final int credcam_profile_key_credpic_size_max = 0x7f0600d3;
        public static final int credcam_profile_key_enablecfixscale = 0x7f0600e9;
        public static final int credcam_profile_key_enablecfixzoomer = 0x7f0600ea;
        public static final int credcam_profile_key_enablecframingzoom = 0x7f0600e8;
        public static final int credcam_profile_key_enablecutoff = 0x7f0600e5;
        public static final int credcam_profile_key_eyecenter_x_olerance = 0x7f0600d5;
        public static final int credcam_profile_key_eyecenter_y_olerance = 0x7f0600d6;
        public static final int credcam_profile_key_eyescenterarealine = 0x7f0600de;
        public static final int credcam_profile_key_eyesline_degree = 0x7f0600d7;
        public static final int credcam_profile_key_framing_accelerometerthreshold = 0x7f0600e3;
        public static final int credcam_profile_key_framing_intrinsic_scale = 0x7f0600cb;
        public static final int credcam_profile_key_framing_lum_max = 0x7f0600cc;
        public static final int credcam_profile_key_framing_lum_min = 0x7f0600cd;
        public static final int credcam_profile_key_framing_plane_calibration = 0x7f0600ce;
        public static final int credcam_profile_key_framing_verticality_calibration = 0x7f0600cf;
        public static final int credcam_profile_key_pic_minwidht = 0x7f0600c8;
        public static final int credcam_profile_key_pic_rotate = 0x7f0600d4;
        public static final int credcam_profile_key_sharpness = 0x7f0600d8;
        public static final int credcam_profile_key_sharpness2max = 0x7f0600e1;
        public static final int credcam_profile_key_sharpness2min = 0x7f0600e2;
        public static final int credcam_profile_key_single_point_facescale = 0x7f0600ec;
        public static final int credcam_profile_key_single_point_facewidth = 0x7f0600eb;
        public static final int credcam_profile_key_skewfardistance = 0x7f0600df;
        public static final int credcam_profile_key_skewneardistance = 0x7f0600e0;
        public static final int credcam_profile_key_takenpicsizefactor = 0x7f0600dc;
        public static final int framing_unittest_devgravity = 0x7f060097;
        public static final int framing_unittest_devshake = 0x7f060098;
        public static final int framing_unittest_distance = 0x7f06009b;
        public static final int framing_unittest_envbackground = 0x7f060096;
        public static final int framing_unittest_envbrightness = 0x7f060092;
        public static final int framing_unittest_face = 0x7f060099;
        public static final int framing_unittest_full = 0x7f060091;
        public static final int framing_unittest_picbrightness = 0x7f060093;
        public static final int framing_unittest_piccolorbalance = 0x7f060095;
        public static final int framing_unittest_picsharpness = 0x7f060094;
        public static final int framing_unittest_pose = 0x7f06009c;
        public static final int framing_unittest_position = 0x7f06009a;
    }
}
