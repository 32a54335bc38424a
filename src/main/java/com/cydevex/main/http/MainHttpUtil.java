/*
 * Static helpers for the app's backend calls. Each method builds one GET or POST through the
 * HttpClient singleton and passes the caller's callback to execute, so a response reaches the
 * caller only through that callback. Inputs are sent in one of three ways: as query parameters
 * through params, as bodies built by ParamUtil, or as beans and maps that fastjson turns into JSON
 * and that are then wrapped in an okhttp RequestBody. getUserBaseInfo is the only method that
 * handles a response itself: it stores the profile in app config, preferences and the chat cache
 * before calling back. No call here depends on another having run first.
 */
package com.cydevex.main.http;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydevex.common.CommonAppConfig;
import com.cydevex.common.bean.UserBean;
import com.cydevex.common.http.AiHttpCallBack;
import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.http.HttpClient;
import com.cydevex.common.interfaces.CommonCallback;
import com.cydevex.common.utils.ParamUtil;
import com.cydevex.common.utils.SpUtil;
import com.cydevex.main.bean.AddHospitalRecords;
import com.cydevex.main.bean.AddPatient;
import com.cydevex.main.bean.CommonAdvice;
import com.cydevex.main.bean.CreateConsultation;
import com.cydevex.main.bean.CreatePrescription;
import com.cydevex.main.bean.DoctorConfigBean;
import com.cydevex.main.bean.DoctorHomeBean;
import com.cydevex.main.bean.PatientByDoctor;
import com.cydevex.main.bean.UpdateInformation;
import com.cydevex.main.bean.UploadMedicalRecords;
import com.hyphenate.easeim.section.cache.UserCacheManager;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class MainHttpUtil {

    private static final String DEVICE = "android";

    /**
     * Passes the string straight to HttpClient. Every request below gives its path as both the
     * first and the second argument of get, post or postAI.
     */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 登录
     */
    public static void login(String mobile, String code, HttpCallback callback) {
        // Only mobile and code come from the caller. type and source are fixed values sent with
        // every login.
        int type=1;
        String  source="android";
        // The names given to ParamUtil and the values given to setValues are listed in the same
        // order. Keep both lists aligned when you add or remove a field.
        HttpClient.getInstance().post("/api/auth/login", "/api/auth/login")
        .upRequestBody(new ParamUtil("mobile","code","type","source")
                .setValues(mobile,code,type, source).getParamBody())
                .execute(callback);
    }

    /**
     * 登录code
     */
    public static void getLoginCode(String phone, HttpCallback callback) {
        // A GET whose only query parameter is the phone. The code is not returned as a value here;
        // any response arrives through the callback.
        HttpClient.getInstance().get("/api/sms/loginCode", "/api/sms/loginCode")
                .params("phone", phone)
                .execute(callback);
    }


    /**
     * 给患者发送消息
     */
    public static void sendMsgForPatient(String consultationId, String doctorId,String patientId, HttpCallback callback) {
        // All three ids go as query parameters on a GET. None of them is checked here, so whatever
        // the caller passes, null included, is handed to HttpClient unchanged.
        HttpClient.getInstance().get("/patient/info/sendMsgForPatient", "/patient/info/sendMsgForPatient")
                .params("consultationId", consultationId)
                .params("doctorId", doctorId)
                .params("patientId", patientId)
                .execute(callback);
    }

    /**
     * 升级
     */
    public static void getVersion(HttpCallback callback) {
        HttpClient.getInstance().get("/api/common/version","/api/common/version")
                .execute(callback);
    }

    /**
     * 生成二维码
     */
    public static void getHospitalCode(HttpCallback callback) {
        // No parameters are sent. The server decides which code to return, and the result is
        // delivered raw to the callback.
        HttpClient.getInstance().get("/api/sms/hospitalTmpPublicQrCode","/api/sms/hospitalTmpPublicQrCode")
                .execute(callback);
    }



    /**
     * 删除患者
     */
    public static void deletePatient(String id, HttpCallback callback) {
        // The delete is sent as a GET with the id as a query parameter, not as a POST.
        HttpClient.getInstance().get("/doctor/info/deletePatient","/doctor/info/deletePatient")
                .params("id",id)
                .execute(callback);
    }
    /**
     * 发送提现验证code
     */
    public static void getWithdrawalPhoneCode(String phone, HttpCallback callback) {
        HttpClient.getInstance().get("/api/sms/withdrawalPhoneCode","/api/sms/withdrawalPhoneCode")
                .params("phone", phone)
                .execute(callback);
    }

    /**
     * 提现申请
     */
    public static void withdrawal(String price,String name,String phone,String code, HttpCallback callback) {
        // The method takes price first, but setValues lists phone and code first so that each
        // value stays in the slot of its name in the ParamUtil list.
        HttpClient.getInstance().post("/wallet/info/withdrawal","/wallet/info/withdrawal")
                .upRequestBody(new ParamUtil("phone","code","price","name")
                .setValues(phone,code, price,name).getParamBody()).execute(callback);
    }


    /**
     * 发送更新手机号码验证code
     */
    public static void getUpdatePhoneCode(String phone, HttpCallback callback) {
        HttpClient.getInstance().get("/api/sms/updatePhoneCode","/api/sms/updatePhoneCode")
                .params("phone", phone)
                .execute(callback);
    }

    /**
     * 确认消息已阅读
     */
    public static void confirmLog(String id, HttpCallback callback) {
        // Marks a single log entry as read by sending its id as the only parameter.
        HttpClient.getInstance().get("/im/info/confirmLog","/im/info/confirmLog")
                .params("id",id)
                .execute(callback);
    }

    /**
     * 全部消息设为已读
     */
    public static void setAllReadLog(HttpCallback callback) {
        // Same endpoint as confirmLog, but with no id parameter at all. The two methods differ
        // only in whether an id is sent.
        HttpClient.getInstance().get("/im/info/confirmLog","/im/info/confirmLog")
                .execute(callback);
    }

    /**
     * 验证修改手机号码验证code是否正确
     */
    public static void getValidationPhoneCode(String phone,String code, HttpCallback callback) {
        HttpClient.getInstance().get("/api/sms/validationPhoneCode","/api/sms/validationPhoneCode")
                .params("phone", phone)
                .params("code", code)
                .execute(callback);
    }
    /**
     * 医生认证认证URL
     */
    public static void getAuthUrl(String name, HttpCallback callback) {
        // Only name comes from the caller. idNumber is always sent as an empty string and type as
        // the fixed string "1".
        HttpClient.getInstance().get("/api/common/indivAuthUrl","/api/common/indivAuthUrl")
                .params("idNumber", "")
                .params("name", name)
                .params("type", "1")
                .execute(callback);
    }

    /**
     * 获取医生首页信息
     */
    public static void getDoctorHome(HttpCallback callback) {
        HttpClient.getInstance().get("/doctor/info/home","/doctor/info/home")
                .execute(callback);
    }

    /**
     * 获取我的页面首页信息
     */
    public static void getMyHome(String id, HttpCallback callback) {
        // The id is passed in by the caller and is not read from the stored user.
        HttpClient.getInstance().get("/doctor/info/myHome","/doctor/info/myHome")
                .params("id", id)
                .execute(callback);
    }

    /**
     * 获取医生配置信息
     */
    public static void getDoctorConfig(HttpCallback callback) {
        HttpClient.getInstance().get("/doctor/info/config","/doctor/info/config")
                .execute(callback);
    }


    /**
     * 获取开药信息列表
     */
    public static void getPrescriptionByDoctor(int page,  HttpCallback callback) {
        // Paging is fixed at 10 rows, so callers move through the list by changing only page. Both
        // dates go as empty strings, so no date range is sent from this side.
        HttpClient.getInstance().get("/prescription/info/prescriptionByDoctor","/prescription/info/prescriptionByDoctor")
                .params("page", page)
                .params("limit", 10)
                .params("endDate", "")
                .params("startDate", "")
                .execute(callback);
    }


    /**
     * 开药信息列表
     */
    public static void getAllPage(int page,String type,HttpCallback callback) {
        // A raw HashMap is enough here because fastjson only needs the keys and values to build a
        // JSON object.
        HashMap map = new HashMap();
        map.put("page", page);
        map.put("limit", 10);
        // type is a String, so it is serialised as a quoted JSON value; page and limit are written
        // as numbers. For page 2 and type "1" the body carries page 2, limit 10 and type "1".
        map.put("type", type);

        String jsonString = JSONObject.toJSONString(map);
        // ParamUtil.JSON is the media type given to okhttp. Unlike getPrescriptionByDoctor, this
        // list request sends its filters in a JSON POST body rather than in the query string.
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);

        //获取开药历史记录列表
        HttpClient.getInstance().post("/prescription/info/allPage", "/prescription/info/allPage")
                .upRequestBody(requestBody).execute(callback);
    }

    //ai 治疗方案数据
    public static void getAi(String unionId,AiHttpCallBack callback) {
        HashMap map = new HashMap();
        // The key is snake_case, unlike the camelCase keys used everywhere else in this class.
        map.put("union_id", unionId);
        String jsonString = JSONObject.toJSONString(map);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        // Goes to an absolute address through postAI rather than a relative path through post, and
        // reports to an AiHttpCallBack instead of an HttpCallback.
        HttpClient.getInstance().postAI("https://ai.example/analysis/app_treatment_plan_data",
                "https://ai.example/analysis/app_treatment_plan_data")
                .upRequestBody(requestBody).execute(callback);
    }


    public static void getPrescriptionMoneyByDoctor(HttpCallback callback) {
        // Sends the same empty date pair as getPrescriptionByDoctor but no paging fields, so there
        // is no page argument to advance.
        HttpClient.getInstance().get("/prescription/info/prescriptionMoneyByDoctor","/prescription/info/prescriptionMoneyByDoctor")
                .params("endDate","")
                .params("startDate","")
                .execute(callback);
    }



    public static void SaveConfig(DoctorConfigBean bean, HttpCallback callback) {
        // fastjson serialises the whole bean from its getters. Any property added to
        // DoctorConfigBean is therefore sent as well, with no change needed here.
        String jsonString = JSONObject.toJSONString(bean);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/doctor/info/saveConfig", "/doctor/info/saveConfig")
                .upRequestBody(requestBody).execute(callback);
    }

    public static void SaveRemark(DoctorHomeBean bean, HttpCallback callback) {
        // Sends the same kind of bean-to-JSON body as SaveConfig, but the source is a
        // DoctorHomeBean and it posts to the saveRemark endpoint.
        String jsonString = JSONObject.toJSONString(bean);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/doctor/info/saveRemark", "/doctor/info/saveRemark")
                .upRequestBody(requestBody).execute(callback);
    }

    public static void addHospitalRecords(AddHospitalRecords r, HttpCallback callback) {
        // The record object is serialised as it is, so every field the caller filled in on
        // AddHospitalRecords goes into the body.
        String jsonString = JSONObject.toJSONString(r);
        RequestBody body = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/patient/info/addHospitalRecords", "/patient/info/addHospitalRecords")
                .upRequestBody(body).execute(callback);
    }

    public static void addPat(AddPatient p, HttpCallback callback) {
        // Like addHospitalRecords, the AddPatient object is serialised whole into the JSON body.
        String jsonString = JSONObject.toJSONString(p);
        RequestBody body = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/patient/info/addPat", "/patient/info/addPat")
                .upRequestBody(body).execute(callback);
    }

    public static void uploadMedicalRecordsDoctor(UploadMedicalRecords records, HttpCallback callback) {
        // Posts the serialised UploadMedicalRecords as JSON. No file bytes are attached by this
        // method itself.
        String jsonString = JSONObject.toJSONString(records);
        RequestBody body = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/patient/info/uploadMedicalRecordsDoctor", "/patient/info/uploadMedicalRecordsDoctor")
                .upRequestBody(body).execute(callback);
    }


    /**
     * 获取用户基本信息
     */
    public static void getUserBaseInfo(CommonCallback<UserBean> commonCallback) {
        // Wraps its own HttpCallback so that the profile is stored before the caller's
        // CommonCallback receives the parsed UserBean.
        HttpClient.getInstance().get("/doctor/info/information", "/doctor/info/information")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // When info is empty, nothing is stored and commonCallback is not called
                        // at all, so a caller waiting on it gets no call in that case.
                        if (!TextUtils.isEmpty(info)) {
                            UserBean u = JSON.parseObject(info, UserBean.class);
                            // Set before the callback runs, so code inside the callback that reads
                            // CommonAppConfig already sees the new user.
                            CommonAppConfig.getInstance().setUserBean(u);
                            // Location is filled from the profile's province and city names, with
                            // zeros for the two numeric arguments.
                            CommonAppConfig.getInstance().setLocationInfo(0, 0,u.getProvinceName(),
                                    u.getCityName(), u.getCityName());
                            // The phone and the raw info string are kept under the keys "phone"
                            // and "userInfo". The unparsed server text is stored, not a
                            // re-serialised UserBean.
                            SpUtil.getInstance().setStringValue("phone", u.getPhone());
                            SpUtil.getInstance().setStringValue("userInfo", info);
                            // This runs before the caller's callback, so chat screens opened from
                            // that callback can find the cached name and header.
                            UserCacheManager.save(u.getHxAccount(), u.getRealName(), u.getHeader()); //保存环信昵称和头像
                            // A null commonCallback is allowed; the profile is still stored.
                            if (commonCallback != null) {
                                commonCallback.callback(u);
                            }
                        }
                    }
                    @Override
                    public void onError() {
                        // Failure is reported as a null user, so callers must treat null as an
                        // error rather than as an empty profile.
                        if (commonCallback != null) {
                            commonCallback.callback(null);
                        }
                    }
                });



    }

    public static void getDepartment(HttpCallback callback) {
        //获取科室
        HttpClient.getInstance().get("/api/common/getDepartment","/api/common/getDepartment").execute(callback);
    }

    public static void getPosition(HttpCallback callback) {
        //获取职称
        HttpClient.getInstance().get("/api/common/getPosition","/api/common/getPosition").execute(callback);
    }

    public static void hospitalLevel(HttpCallback callback) {
        //获取医院等级
        HttpClient.getInstance().get("/api/common/hospitalLevel","/api/common/hospitalLevel").execute(callback);
    }

    /**
     * Every paged list in this class fixes limit at 10; only page comes from the caller.
     */
    public static void getPlatformList(int page ,HttpCallback callback) {
        //获取新闻公告列表
        HttpClient.getInstance().get("/api/common/platform","/api/common/platform").params("page",page).params("limit",10)
                .execute(callback);

    }

    public static void getNoticeLogList(int page ,HttpCallback callback) {
        //获取消息列表
        HttpClient.getInstance().get("/im/info/noticeLog","/im/info/noticeLog").params("page",page).params("limit",10)
                .execute(callback);

    }


    public static void getPlatformInfo(String id, HttpCallback callback) {
        //获取公告详情
        HttpClient.getInstance().get("/api/common/platformInfo","/api/common/platformInfo").params("id",id)
                .execute(callback);
    }
    /**
     * The id is passed through unchanged as the single query parameter.
     */
    public static void getPatientMedicalRecordsByDoctor(String id, HttpCallback callback) {
        //获取档案列表
        HttpClient.getInstance().get("/patient/info/patientMedicalRecordsByDoctor","/patient/info/patientMedicalRecordsByDoctor").params("id",id)
                .execute(callback);
    }

    /**
     * The same endpoint as the two-argument overload below, which leaves out the type parameter
     * entirely.
     */
    public static void selectFileType(String id, String type, HttpCallback callback) {
        //获取诊断文件
        HttpClient.getInstance().get("/patient/info/selectFileType","/patient/info/selectFileType")
                .params("id",id)
                .params("type",type)
                .execute(callback);

    }

    //档案详情
    public static void selectFileType(String id, HttpCallback callback) {
        //获取诊断文件
        HttpClient.getInstance().get("/patient/info/selectFileType","/patient/info/selectFileType")
                .params("id",id).execute(callback);

    }

    public static void getPrescriptionByPatient(String id, HttpCallback callback) {
        //获取档案里面的开药
        HttpClient.getInstance().get("/prescription/info/prescriptionByPatient","/prescription/info/prescriptionByPatient").params("id",id).execute(callback);
    }

    public static void getProductClassList(HttpCallback callback) {
        //获取商品分类
        HttpClient.getInstance().get("/api/common/productClass","/api/common/productClass").execute(callback);
    }

    /**
     * A POST that sends no request body. All input is implied by the current session on the server
     * side.
     */
    public static void alreadyPatient(HttpCallback callback) {
        //获取首页已接诊患者
        HttpClient.getInstance().post("/doctor/info/alreadyPatient","/doctor/info/alreadyPatient").execute(callback);
    }

    /**
     * Like alreadyPatient, this is a bodyless POST to a different endpoint.
     */
    public static void waitPatient(HttpCallback callback) {
        //获取首页待接诊患者
        HttpClient.getInstance().post("/diagnosis/info/waitPatient","/diagnosis/info/waitPatient").execute(callback);
    }



    /**
     * Paged by page with limit 10 and filtered by id. getAllDrugsList fetches the full list with
     * no paging.
     */
    public static void getDrugsList(String id, int page,HttpCallback callback) {
        //获取商品
        HttpClient.getInstance().get("/api/common/drugsList","/api/common/drugsList").params("id",id).params("page",page).params("limit",10)
                .execute(callback);
    }

    public static void getAllDrugsList(HttpCallback callback) {
        //获取商品
        HttpClient.getInstance().get("/api/common/drugsAll","/api/common/drugsAll")
                .execute(callback);
    }

    public static void getDoctorGood(HttpCallback callback) {
        //医生擅长
        HttpClient.getInstance().get("/doctor/info/doctorGood","/doctor/info/doctorGood").execute(callback);
    }

    public static void getImgDoctorGood(HttpCallback callback) {
        //医生擅长
        HttpClient.getInstance().get("/doctor/info/doctorImgGood","/doctor/info/doctorImgGood").execute(callback);
    }

    /**
     * The list is turned into a body by ParamUtil's static getParamBody(list), not by the
     * name/value builder used elsewhere.
     */
    public static void saveDoctorGood(List<String> list, HttpCallback callback) {
        //保存医生擅长
        HttpClient.getInstance().post("/doctor/info/saveDoctorGood","/doctor/info/saveDoctorGood")
                .upRequestBody(ParamUtil.getParamBody(list))
                .execute(callback);
    }

    /**
     * Differs from saveDoctorGood only in its endpoint path.
     */
    public static void saveImgDoctorGood(List<String> list, HttpCallback callback) {
        //保存医生擅长
        HttpClient.getInstance().post("/doctor/info/saveDoctorImgGood","/doctor/info/saveDoctorImgGood")
                .upRequestBody(ParamUtil.getParamBody(list))
                .execute(callback);
    }

    //修改基本信息
    public static void updateInformation(UpdateInformation information, HttpCallback callback) {
        // Same bean-to-JSON POST pattern as SaveConfig. The whole UpdateInformation object is
        // sent.
        String jsonString = JSONObject.toJSONString(information);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/doctor/info/updateInformation", "/doctor/info/updateInformation")
                .upRequestBody(requestBody).execute(callback);
    }

    //查询患者列表
    public static void patientByDoctor(PatientByDoctor doctor, HttpCallback callback) {
        // The search criteria travel as a JSON body built from PatientByDoctor, not as query
        // parameters.
        String jsonString = JSONObject.toJSONString(doctor);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/patient/info/patientByDoctor", "/patient/info/patientByDoctor")
                .upRequestBody(requestBody).execute(callback);
    }


    //医生开处方
    public static void createPrescriptionByDoctor(CreatePrescription prescription, HttpCallback callback) {
        // The prescription is sent in a single POST. Nothing here checks its contents before
        // sending.
        String jsonString = JSONObject.toJSONString(prescription);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/prescription/info/createPrescriptionByDoctor", "/prescription/info/createPrescriptionByDoctor")
                .upRequestBody(requestBody).execute(callback);

    }

    public static void getMyEval(HttpCallback callback) {
        //接诊评价
        HttpClient.getInstance().get("/doctor/info/myEval","/doctor/info/myEval").execute(callback);
    }
    /**
     * The callback comes first in this signature, unlike the other methods. The four filters are
     * passed on unchanged and none is checked for null or empty.
     */
    public static void getHospital(HttpCallback callback,String province,String city,String county,String name) {
        //查询医院
        HttpClient.getInstance().get("/api/common/selectHosptail","/api/common/selectHosptail")
                .params("province", province)
                .params("city", city)
                .params("county", county)
                .params("name",name)
                .execute(callback);
    }

    public static void getMyHeat(HttpCallback callback) {
        HttpClient.getInstance().get("/doctor/info/myHeat","/doctor/info/myHeat").execute(callback);
    }

    public static void getToTreat(HttpCallback callback) {
        //查询待约患者数量
        HttpClient.getInstance().get("/patient/info/toTreat","/patient/info/toTreat").execute(callback);
    }


    /**
     * Confirms one waiting patient by id using a GET.
     */
    public static void getConfirmToTreat(String id, HttpCallback callback) {
        //确认待约患者
        HttpClient.getInstance().get("/patient/info/confirmToTreat","/patient/info/confirmToTreat")
                .params("id", id)
                .execute(callback);
    }

    public static void getBacklog(HttpCallback callback) {
        //查询待办事项
        HttpClient.getInstance().get("/im/info/backlog","/im/info/backlog").execute(callback);
    }


    /**
     * Paged at 10 rows per call, with no other filter.
     */
    public static void getOutPatientPage(int page, HttpCallback callback) {
        //查询院外患者
        HttpClient.getInstance().get("/patient/info/outPatientPage","/patient/info/outPatientPage")
                .params("page", page)
                .params("limit", 10)
                .execute(callback);
    }

    /**
     * type is an int here and is sent as a query parameter together with page and the fixed limit
     * of 10.
     */
    public static void getImInitiateConsultation(int page, int type, HttpCallback callback) {
        //查询图文对话列表
        HttpClient.getInstance().get("/diagnosis/info/imInitiateConsultation","/diagnosis/info/imInitiateConsultation")
                .params("page", page)
                .params("type", type)
                .params("limit", 10)
                .execute(callback);
    }

    /**
     * Takes the same parameters as getImInitiateConsultation but calls the participation endpoint.
     */
    public static void getImParticipateConsultation(int page, int type, HttpCallback callback) {
        //查询允许参与图文对话列表
        HttpClient.getInstance().get("/diagnosis/info/imParticipateConsultation","/diagnosis/info/imParticipateConsultation")
                .params("page", page)
                .params("type", type)
                .params("limit", 10)
                .execute(callback);
    }


    /**
     * Unlike the two consultation lists above, type here is a String.
     */
    public static void getRecommendDoctor(int page, String type ,HttpCallback callback) {
        //查询推荐列表
        HttpClient.getInstance().get("/patient/info/recommendDoctor", "/patient/info/recommendDoctor").params("type",type).params("page",page).params("limit",10)
        .execute(callback);
    }

    public static void getOperationType(HttpCallback callback) {
        //查询手术类型
        HttpClient.getInstance().get("/diagnosis/info/operationType","/diagnosis/info/operationType")
                .execute(callback);
    }

    /**
     * Sends name, page and a fixed limit of 10 in a ParamUtil body, with the values in the same
     * order as the names.
     */
    public static void getPatientByDoctorList(String name, int page, HttpCallback callback) {
        //获取所有患者列表
        HttpClient.getInstance().post("/patient/info/patientByDoctorList","/patient/info/patientByDoctorList")
                .upRequestBody(new ParamUtil("name","page","limit").setValues(name, page,10).getParamBody())
                .execute(callback);
    }



    /**
     * All eight filters and page are added as query parameters whatever their values. The
     * parameter order in the signature differs from the order in which they are added.
     */
    public static void getDoctorPage(String  type, String name, String tumorId, String provinceId, String cityId,
                                     String countyId, String level, String departmentId, int page, HttpCallback callback) {
        //查询医生列表
        HttpClient.getInstance().get("/doctor/info/doctorPage","/doctor/info/doctorPage")
                .params("type", type)
                .params("tumorId", tumorId)
                .params("departmentId", departmentId)
                .params("provinceId", provinceId)
                .params("cityId", cityId)
                .params("countyId", countyId)
                .params("level", level)
                .params("name", name)
                .params("page", page)
                .params("limit", 10)
                .execute(callback);
    }

    public static void createConsultation(CreateConsultation consultation, HttpCallback callback) {
        // The consultation request is serialised whole and sent as a single JSON POST.
        String jsonString = JSONObject.toJSONString(consultation);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/diagnosis/info/createConsultation","/diagnosis/info/createConsultation")
                .upRequestBody(requestBody)
                .execute(callback);
    }

    public static void commonAdvice(CommonAdvice advice, HttpCallback callback){
        // Serialises the CommonAdvice object and posts it as JSON.
        String jsonString = JSONObject.toJSONString(advice);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/api/common/advice", "/api/common/advice")
                .upRequestBody(requestBody).execute(callback);
    }


    public static void getAdviceList(HttpCallback callback) {

        // A POST with no body, like alreadyPatient.
        HttpClient.getInstance().post("/api/common/adviceList","/api/common/adviceList")
                .execute(callback);
    }

    /**
     * The consultation id goes under the key conId, not id.
     */
    public static void getTimeline(String conId,HttpCallback callback) {

        //查询重要事件列表
        HttpClient.getInstance().get("/diagnosis/info/timeline","/diagnosis/info/timeline")
                .params("conId",conId)
                .execute(callback);
    }


    /**
     * The four detail lookups below each take an id and differ only in their endpoint.
     */
    public static void getConsultationDetails(String id,HttpCallback callback) {
        //查询文字电话服务信息
        HttpClient.getInstance().get("/diagnosis/info/consultationDetails","/diagnosis/info/consultationDetails")
                .params("id", id)
                .execute(callback);
    }

    public static void getImgConsultationDetails(String id,HttpCallback callback) {
        //查询影像会诊服务信息
        HttpClient.getInstance().get("/diagnosis/info/imgConsultationDetails","/diagnosis/info/imgConsultationDetails")
                .params("id", id)
                .execute(callback);
    }

    public static void getSurgeryConsultationDetails(String id,HttpCallback callback) {
        //查询手术服务信息
        HttpClient.getInstance().get("/diagnosis/info/surgeryConsultationDetails","/diagnosis/info/surgeryConsultationDetails")
                .params("id", id)
                .execute(callback);
    }

    public static void cloudOperationConsultationDetails(String id,HttpCallback callback) {
        //查询手术服务信息  云手术
        HttpClient.getInstance().get("/diagnosis/info/cloudOperationConsultationDetails","/diagnosis/info/cloudOperationConsultationDetails")
                .params("id", id)
                .execute(callback);
    }



    /**
     * 取消会诊
     */
    public static void ConsultationCancel(String conId, HttpCallback callback) {
        // Uses the key conId for the consultation, like confirmConsultation and the decision
        // calls.
        HttpClient.getInstance().get("/diagnosis/info/cancel","/diagnosis/info/cancel")
                .params("conId", conId)
                .execute(callback);
    }

    public static void confirmConsultation(String conId, HttpCallback callback) {
        //确认会诊订单
        HttpClient.getInstance().get("/diagnosis/info/confirmConsultation","/diagnosis/info/confirmConsultation")
                .params("conId", conId)
                .execute(callback);
    }

    /**
     * decisionCancel takes the same conId and type pair, so the two calls can be given identical
     * arguments.
     */
    public static void ConsultationDecision(String conId, String type,HttpCallback callback) {
        //会诊决策
        HttpClient.getInstance().get("/diagnosis/info/decision","/diagnosis/info/decision")
                .params("conId", conId)
                .params("type", type)
                .execute(callback);
    }

    public static void decisionCancel(String conId, String type,HttpCallback callback) {
        //取消决策
        HttpClient.getInstance().get("/diagnosis/info/decisionCancel","/diagnosis/info/decisionCancel")
                .params("conId", conId)
                .params("type", type)
                .execute(callback);

    }

    public static void    acceptsChoice(String id ,String type,HttpCallback callback) {
        //提交接诊选择
        HttpClient.getInstance().get("/patient/info/acceptsChoice","/patient/info/acceptsChoice")
                .params("id", id)
                .params("type", type)
                .execute(callback);
    }


    /**
     * type is an int here, while selectFileType takes its type as a String.
     */
    public static void selectFileTypeImg(String id , int type,HttpCallback callback) {
        //获取诊断文件图片
        HttpClient.getInstance().get("/patient/info/selectFileTypeImgs","/patient/info/selectFileTypeImgs")
                .params("id", id)
                .params("type", type)
                .execute(callback);
    }


    public static void getBalance(HttpCallback callback) {
        //查询钱包
        HttpClient.getInstance().get("/wallet/info/balance", "/wallet/info/balance")
                .execute(callback);
    }



    /**
     * Paged account history, 10 rows per call.
     */
    public static void getMoneyLog(int page,HttpCallback callback) {
        //查询账户明细
        HttpClient.getInstance().get("/wallet/info/moneyLog", "/wallet/info/moneyLog")
                    .params("page", page)
                    .params("limit", 10)
                .execute(callback);
    }


    public static void givingTime(String id,HttpCallback callback) {
        //更新沟通时间
        HttpClient.getInstance().get("/patient/info/givingTime", "/patient/info/givingTime")
                .params("id", id)
                .execute(callback);
    }



    public  static void endConsult(String patId ,HttpCallback callback) {
        // Builds a one-key JSON object, with patId as the key.
        HashMap map = new HashMap();
        map.put("patId", patId);
        String jsonString = JSONObject.toJSONString(map);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/doctor/order/endConsult","/doctor/order/endConsult")
                .upRequestBody(requestBody).execute(callback);
    }


    public  static void saveMsgLog(String patientId ,HttpCallback callback) {
        // Uses the key patientId, unlike endConsult's patId.
        HashMap map = new HashMap();
        map.put("patientId", patientId);
        String jsonString = JSONObject.toJSONString(map);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/im/info/saveMsgLog","/im/info/saveMsgLog")
                .upRequestBody(requestBody).execute(callback);
    }


    /**
     * Posts to the clearMsgLogPat endpoint, not to saveMsgLog's endpoint, with the same single-key
     * body shape.
     */
    public  static void saveReceiveLog(String patientId ,HttpCallback callback) {
        HashMap map = new HashMap();
        map.put("patientId", patientId);
        String jsonString = JSONObject.toJSONString(map);

        // Writes the request JSON to the Android log at error level before sending.
        Log.e("jsonString=",jsonString);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/im/info/clearMsgLogPat","/im/info/clearMsgLogPat")
                .upRequestBody(requestBody).execute(callback);
    }

    /**
     * Prescription details are looked up by id.
     */
    public static void prescriptionInfo(String id ,HttpCallback callback) {
            //处方详情
        HttpClient.getInstance().get("/prescription/info/prescriptionInfo","/prescription/info/prescriptionInfo").params("id",id)
                .execute(callback);
    }


    /**
     * No parameters are sent. The alias is returned only through the callback.
     */
    public static void getHxAccount(HttpCallback callback) {
        //获取环信的别名
        HttpClient.getInstance().get("/im/info/getHxAccount","/im/info/getHxAccount").execute(callback);
    }

    //查询云会诊订单
    public static void cloudLookConsultationDetails(String id, HttpCallback callback) {
        // Takes the same id-only query as the other consultation detail lookups.
        HttpClient.getInstance().get("/diagnosis/info/cloudLookConsultationDetails","/diagnosis/info/cloudLookConsultationDetails")
                .params("id", id).execute(callback);
    }

}
