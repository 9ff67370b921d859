/*
 * Status codes compared with ResultDto and ResultPagerDto status values in RetrofitKit. subscribe
 * treats SUCCESS and AIMO_SUCCESS as success, while subscribePager accepts only SUCCESS;
 * SHOW_ERROR_MESSAGE triggers a centred toast of the server message, and every other code is
 * passed to onFailed.
 */
package com.landarix.basiclib.http;

public class UniStatus {
    //成功
    public static final int SUCCESS = 2000;
    //Aimo成功
    public static final int AIMO_SUCCESS = 0;
    //搜索为空
    public static final int DEEP_SEARCH_EMPTY = 5000;
    //主题已存在
    public static final int ERROR_SUBJECT_EXIST = 5002;
    //token过期
    public static final int TOKEN_ERROR_EXPIRE = 5005;
    //无效账号
    public static final int INVALID_ACCOUNT = 5013;
    //手机号无效
    public static final int PHONE_INVALID = 5011;
    //错误次数过多
    public static final int ERROR_COUNT_LIMIT = 5021;
    //账户封禁
    public static final int ACCOUNT_DEACTIVATE = 5026;
    //第三方注册失败
    public static final int THIRD_PART_REGISTER_FAIL = 5027;
    //登录失败
    public static final int AUTH_LOGIN_FAIL = 5025;
    //已绑定
    public static final int AUTH_ALREADY_BINDING = 5028;
    //参数缺失
    public static final int AUTH_ARGUMENT_MISSING = 5024;
    //验证码无效
    public static final int INVALID_CODE_MSG = 5029;
    //验证码发送频繁
    public static final int SEND_CODE_MSG_FREQUENT = 5031;
    //显示错误信息
    public static final int SHOW_ERROR_MESSAGE = 5039;
}
