package com.quaroren.appas.restentities.certphoto;

/**
 * 照片处理结果状态; travels by name in JSON and as a Serializable in a Parcel.
 */
public enum ResultType {
    Processing, Success, Failure, Unqualified;
}
