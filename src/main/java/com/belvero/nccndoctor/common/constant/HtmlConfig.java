/*
 * Holds the web page addresses the app opens, mostly as routes appended to one shared test host.
 * The static constants are fixed when the class loads. The methods rebuild their address on every
 * call from the current token and user id in the CommonAppConfig singleton, so they only give a
 * usable address after login. Addresses ending in "id=" or "plan_id=" expect the caller to append
 * the id.
 */
package com.belvero.nccndoctor.common.constant;

import com.belvero.nccndoctor.CommonAppConfig;

public class HtmlConfig {
    /**
     * The base ends in "#", so each devHost + "/route" becomes a hash-route address such as
     * ".../#/home". Changing this value moves every devHost-based constant and method at once.
     */
    public static final String devHost = "https://test.clinic-portal.example/#";

    /**
     * NCCN
     */
    public static final String NCCN = devHost + "/home";
    /**
     * 分析
     */
    public static final String analysis_plan = "https://www.analysis-vendor.example/analysis/treatment_plan_page?source=1&plan_id=";
    /**
     * 专家主页
     */
    public static final String director = devHost + "/director";
    /**
     * 关于我们链接
     */
    public static final String about = devHost + "/about";
    /**
     * 码链接
     */
    public static final String CODE = devHost + "/code";
    /**
     * 邮箱
     */
    public static String mailbox() {
        // The token is read on each call, so the link follows the current session. A null token
        // would appear as the literal text "null" in the query.
        return devHost + "/mailbox?token=" + CommonAppConfig.getInstance().getToken();
    }
    /**
     * 消息
     */
    public static final String messaging = devHost + "/messaging";
    /**
     * 我的热门
     */
    public static String myHot() {
        // Both the token and the id come from CommonAppConfig. A missing user bean would make
        // getId() throw NullPointerException.
        return devHost + "/myHot?token=" + CommonAppConfig.getInstance().getToken() + "&id=" + CommonAppConfig.getInstance().getUserBean().getId();
    }
    /**
     * 关注
     */
    public static final String follow = devHost + "/follow?id=";

    /**
     * 主页
     */
    public static String doctorsHomepage() {
        return devHost + "/doctorsHomepage?token=" + CommonAppConfig.getInstance().getToken() + "&id=" + CommonAppConfig.getInstance().getUserBean().getId();
    }
    /**
     * 处方
     */
    public static String prescription() {
        // Only the token is filled in; the trailing "&id=" is left open for the caller's
        // prescription id.
        return devHost + "/prescription?token=" + CommonAppConfig.getInstance().getToken() + "&id=";
    }
    /**
     * 动态
     */
    public static final String dynamic = devHost + "/dynamic?id=";


    /**
     * 文章
     */
    public static final String article = devHost + "/article?id=";


    /**
     * 服务协议
     */
    public static final String service_agreement = devHost + "/agreement?key=h5_service_agreement";

    /**
     * 隐私策略
     */
    public static final String privacy_doctor = devHost + "/agreement?key=h5_privacy_doctor";

    /**
     * 用户服务协议
     */
    public static final String terms_service = devHost + "/agreement?key=h5_terms_service";

    /**
     * 图文公益诊疗协议
     */
    public static final String h5_img_agreement = devHost + "/agreement?key=h5_img_agreement";


    /**
     * 电话公益问诊服务协议
     */
    public static final String h5_phone_agreement = devHost + "/agreement?key=h5_phone_agreement";


    /**
     * 公益诊疗及健康挂号知情同意书
     */
    public static final String h5_public_welfare = devHost + "/agreement?key=h5_public_welfare";

    /**
     * 提现说明
     */
    public static final String withdrawal_nstructions = devHost + "/agreement?key=h5_withdrawal_nstructions";


    /***
     * 招募信息
     */

    public static final String recruiting_details = "https://www.clinic-portal.example/patient/#/recruitmentDetails?id=";


    /**
     * 预览问卷
     */
    public static String preview() {
        // Uses its own host rather than devHost and carries no token. The user id and type=1 are
        // preset, and the questionnaire id is appended by the caller.
        return "https://www.clinic-portal.example/questionnaire/#/preview?userId=" + CommonAppConfig.getInstance().getUserBean().getId() + "&type=1&id=";
    }

    /**
     * 药品详情
     */
    public static final String drugDetails = devHost + "/drugDetails?id=";

    /**
     * DICOM上传
     */
    public static final String dicom = devHost + "/dicom";

    /**
     * 报告上传
     */
    public static final String report = devHost + "/report";
    /**
     * 文章详情
     */
    public static final String articleDetail = devHost + "/articleDetail?id=";
    /**
     * 常用工具
     */
    public static final String common_tools = "https://www.clinic-portal.example/tools/indexTabB.html";
}
