/*
 * Shared SDK constants: the version, account and password length limits with their error messages,
 * Handler message codes, and codes for registration type, verification-code purpose and FCM tip
 * type.
 */
package com.ht.sdk.util;

public class Constants {
    public static final String SdkVersion = "1.2.1";
    // 输入账号个数
    public static final int HISTORY_ACCOUNT_NUM = 5;
    /**
     * The 3 to 18 limits match the ranges stated in the two error messages; change both together.
     */
    public static final int ACCOUNT_MAX_LENGTH = 18;
    public static final int ACCOUNT_MIN_LENGTH = 3;
    public static final int PWD_MIN_LENGTH = 3;
    public static final int PWD_MAX_LENGTH = 18;
    public static final String ACCOUNT_ERROR_MSG = "账号必须是3~18位数字、字母或下划线";
    public static final String PWD_ERROR_MSG = "密码必须是3~18位数字加字母组合";

    /**
     * The four codes are distinct, so one Handler can tell these messages apart.
     */
    public static final int HANDLER_FLOAT_SMALL = 1001;
    public static final int HANDLER_POSITION_RIGHT = 1002;
    public static final int HANDLER_POSITION_LEFT = 1003;
    public static final int HANDLER_FLOAT_MOVE = 1004;

    /**
     * String codes sent as-is: account "1", random "2", phone "3".
     */
    public class REG_TYPE {
        public static final String REG_BY_ACCOUNT = "1";
        public static final String REG_BY_PHONE = "3";
        public static final String REG_BY_RANDOM = "2";
    }

    public class CODE_TYPE {
        public static final String LOGIN_PHONE_CODE = "1";
        public static final String BIND_PHONE_CODE = "2";
        public static final String FORGET_PHONE_CODE = "3";
    }

    /**
     * Integer tip-type codes 0 to 2, accessed statically through the inner class.
     */
    public class FCM_TYPE {
        public static final int TIPS_TYPE_NO_NEED_FCM = 0;
        public static final int TIPS_TYPE_FOUCE_FCM = 1;
        public static final int TIPS_TYPE_FCM = 2;
    }


}
