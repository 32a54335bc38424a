/*
 * Holds relative endpoint paths, each with a short note. CommonHttpUtil passes each constant as
 * both the path and the second argument of HttpClient's get or post.
 */
package com.belvero.nccndoctor.common.http;

public class CommonHttpConstants {


    /**
     * Changing a value changes both the request path and that second argument together for every
     * caller using it.
     */
    public static final String GET_FREQUENCY = "/api/common/frequency";//获取频率
    public static final String GET_TUMOR_ALL = "/nccn/info/tumorAll";//肿瘤列表
    public static final String GET_OPERATION_TYPE = "/diagnosis/info/operationType";//部位手术列表
    public static final String SCAN_CODE_LOGIN = "/api/auth/scanCodeLogin";//扫码登录
    public static final String UPDATE_FIELDS = "/api/common/upload";//上传文件
    public static final String SELECT_USER_INFO = "/api/common/selectUserInfo";//获取IM用户信息
    public static final String GET_OPENID = "/doctor/info/bindOpenId";//绑定微信用户信息
    public static final String CONSULTATION_START = "/diagnosis/info/consultationStart";//诊断开始
    public static final String CONSULTATION_END = "/diagnosis/info/consultationEnd";//诊断结束
    public static final String GET_CHARGES_CONFIG = "/api/common/getChargesConfig";//获取收费标准配置

}
