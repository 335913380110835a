package com.quaroren.asynctask;

public final class R {
    public static final class string {
        public static final int at_err_as_internal = 0x7f06002d;
        public static final int at_err_as_protocol_illegal400 = 0x7f06002a;
        public static final int at_err_as_protocol_illegal401 = 0x7f06002b;
        public static final int at_err_as_protocol_illegal404 = 0x7f06002c;
        public static final int at_err_network_abnormal = 0x7f060028;
        public static final int err_serviceexception = 0x7f06000c;
    }
}
