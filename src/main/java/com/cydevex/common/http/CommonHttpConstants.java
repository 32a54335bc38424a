/*
 * Holds the relative endpoint paths for the shared HTTP calls. CommonHttpUtil passes each constant
 * as both arguments of HttpClient's get or post.
 */
package com.cydevex.common.http;

public class CommonHttpConstants {


    /**
     * Paths use several prefixes (/api/common, /nccn/info, /diagnosis/info, /doctor/info), and
     * each value is used exactly as written, with no base joined here.
     */
    public static final String GET_CHARGES_CONFIG = "/api/common/getChargesConfig";//获取收费配置
    public static final String GET_FREQUENCY = "/api/common/frequency";//获取频率信息
    public static final String GET_TUMOR_ALL = "/nccn/info/tumorAll";//获得肿瘤类型和分期
    public static final String GET_OPERATION_TYPE = "/diagnosis/info/operationType";//获得手术部位信息
    public static final String UPDATE_FIELDS = "/api/common/upload";//上传文件
    public static final String GET_OPENID = "/doctor/info/bindOpenId";//获取微信openId
    public static final String SELECT_USER_INFO = "/api/common/selectUserInfo";//获取im用户信息
    public static final String CONSULTATION_START = "/diagnosis/info/consultationStart";//会诊开始
    public static final String CONSULTATION_END = "/diagnosis/info/consultationEnd";//会诊结束
}
