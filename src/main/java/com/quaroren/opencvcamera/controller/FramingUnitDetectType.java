/*
 * Lists detection kinds, each bound to a string resource id; type() returns the id and typeOf maps
 * an id back to its constant.
 */
package com.quaroren.opencvcamera.controller;

import com.quaroren.opencvcamera.R;

public enum FramingUnitDetectType {

    FACE(R.string.framing_unittest_face),
    DISTANCE(R.string.framing_unittest_distance),
    ENV_BACKGROUND(R.string.framing_unittest_envbackground),
    DEV_GRAVITY(R.string.framing_unittest_devgravity),
    POSITION(R.string.framing_unittest_position),
    POSE(R.string.framing_unittest_pose),
    FULL(R.string.framing_unittest_full),
    ENV_BRIGHTNESS(R.string.framing_unittest_envbrightness),
    PIC_BRIGHTNESS(R.string.framing_unittest_picbrightness),
    PIC_SHARPNESS(R.string.framing_unittest_picsharpness),
    PIC_COLORBALANCE(R.string.framing_unittest_piccolorbalance),
    DEV_SHAKE(R.string.framing_unittest_devshake);

    private int type;

    FramingUnitDetectType(int type){
        this.type = type;
    }

    public int type(){
        return type;
    }

    /**
     * Linear scan over values(); an id that matches no constant throws IllegalArgumentException
     * rather than returning null.
     */
    public static FramingUnitDetectType typeOf(int type){
        for(FramingUnitDetectType val: FramingUnitDetectType.values()){
            if(val.type == type)
                return val;
        }

        throw new IllegalArgumentException("type not define: " + type);
    }
}
