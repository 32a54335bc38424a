/*
 * Each doctor-side server call is wrapped in a static method that builds one request through the
 * HttpClient singleton and hands the caller's callback to execute. Requests take one of three
 * shapes: a GET with query parameters added one by one, a POST whose body ParamUtil builds from
 * parallel name and value lists, or a POST whose JSON body fastjson builds from a bean or a
 * HashMap, wrapped as an OkHttp RequestBody of type ParamUtil.JSON. The class holds only one
 * constant, so calls share no state through it. The only method that handles a response itself is
 * getUserBaseInfo, which caches the parsed profile in CommonAppConfig and SpUtil before calling
 * back. Paged list calls here send a fixed limit of 10 or 100, and the caller chooses the page
 * number.
 */
package com.belvero.nccndoctor.section.doctor_main.http;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvero.nccndoctor.CommonAppConfig;
import com.belvero.nccndoctor.common.http.AiHttpCallBack;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.http.HttpClient;
import com.belvero.nccndoctor.common.interfaces.CommonCallback;
import com.belvero.nccndoctor.common.model.UserBean;
import com.belvero.nccndoctor.common.utils.DeviceUtils;
import com.belvero.nccndoctor.common.utils.ParamUtil;
import com.belvero.nccndoctor.common.utils.SpUtil;
import com.belvero.nccndoctor.section.doctor_main.bean.AddHospitalRecords;
import com.belvero.nccndoctor.section.doctor_main.bean.AddPatient;
import com.belvero.nccndoctor.section.doctor_main.bean.CommonAdvice;
import com.belvero.nccndoctor.section.doctor_main.bean.CreateConsultation;
import com.belvero.nccndoctor.section.doctor_main.bean.CreatePrescription;
import com.belvero.nccndoctor.section.doctor_main.bean.DoctorConfigBean;
import com.belvero.nccndoctor.section.doctor_main.bean.DoctorHomeBean;
import com.belvero.nccndoctor.section.doctor_main.bean.DrugTemplateBean;
import com.belvero.nccndoctor.section.doctor_main.bean.PatientByDoctor;
import com.belvero.nccndoctor.section.doctor_main.bean.UpdateInformation;
import com.belvero.nccndoctor.section.doctor_main.bean.UploadMedicalRecords;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Holds only static helpers and one constant, so it is used without an instance. Results reach the
 * caller only through the callback passed in, or through the CommonCallback in getUserBaseInfo.
 */
public class MainHttpUtil {

    /**
     * Platform tag sent as the source field of the login form.
     */
    private static final String DEVICE = "android";

    /**
     * Delegates to the HttpClient singleton, so which pending requests stop depends on how
     * HttpClient matches the given tag.
     */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * Posts the phone number and SMS code as a ParamUtil body. The caller's device brand and
     * device id travel in the same body.
     */
    public static void login(String phone, String code, String brand,String deviceId,HttpCallback callback) {
        ParamUtil paramUtil = new ParamUtil("mobile", "code","type","source","brand","deviceId");
        // ParamUtil pairs names and values by position, so this value list must keep the order of
        // the six names above: mobile gets phone, code gets code, type is fixed at 1 and source
        // gets DEVICE, followed by brand and deviceId. Reordering either list silently sends
        // values under the wrong keys.
        paramUtil.setValues(phone, code,1,DEVICE,brand, deviceId);
        HttpClient.getInstance().post("/api/auth/login", "/api/auth/login")
                .upRequestBody(paramUtil.getParamBody()).execute(callback);
    }

    //获取验证码
    public static void getLoginCode(String phone, HttpCallback callback) {
        // The phone number is the only query parameter. This call and the other SMS code requests
        // below share the key phone and differ only in path.
        HttpClient.getInstance().get("/api/sms/loginCode", "/api/sms/loginCode")
                .params("phone", phone)
                .execute(callback);
    }
    //发送信息提醒——患者
    public static void sendMsgForPatient(String consultationId,String doctorId,String patientId, HttpCallback callback) {
        // All three ids go as query parameters. Null values are handed to the builder as they are,
        // so how they are handled rests with HttpClient.
        HttpClient.getInstance().get("/patient/info/sendMsgForPatient", "/patient/info/sendMsgForPatient")
                .params("consultationId", consultationId)
                .params("doctorId", doctorId)
                .params("patientId", patientId)
                .execute(callback);
    }

    //群详情
    public static void getGroupDetails(HttpCallback callback) {
        // Plain GET with no parameters; the reply goes straight to the caller's callback.
        HttpClient.getInstance().get("/doctor/group/groupDetails", "/doctor/group/groupDetails")
                .execute(callback);
    }
    //获取最新版本
    public static void getVersion(HttpCallback callback) {
        HttpClient.getInstance().get("/api/common/version", "/api/common/version")
                .execute(callback);
    }

    //获取院内二维码
    public static void getHospitalCode(HttpCallback callback) {
        HttpClient.getInstance().get("/api/sms/hospitalTmpPublicQrCode", "/api/sms/hospitalTmpPublicQrCode")
                .execute(callback);
    }

    //文章——查看数量等
    //insertBrowseCount
    public static void insertBrowseCount(String id,HttpCallback callback) {
        // The article id is sent as the id query parameter.
        HttpClient.getInstance().get("/api/common/insertBrowseCount", "/api/common/insertBrowseCount")
                .params("id", id)
                .execute(callback);
    }

    //cancellation
    //注销
    public static void cancellation(HttpCallback callback) {
        // POST without an upRequestBody call, so this method adds nothing beyond the path.
        HttpClient.getInstance().post("/doctor/info/cancellation", "/doctor/info/cancellation")
                .execute(callback);
    }
    //getRoomToken
    public static void getRoomToken(String uuid,HttpCallback callback) {
        // The uuid is sent under the query key of the same name.
        HttpClient.getInstance().get("/diagnosis/info/getRoomToken", "/diagnosis/info/getRoomToken")
                .params("uuid", uuid)
                .execute(callback);
    }

    //deletePatient
    public static void deletePatient(String id,HttpCallback callback) {
        // The patient id goes as the id query parameter.
        HttpClient.getInstance().get("/doctor/info/deletePatient", "/doctor/info/deletePatient")
                .params("id", id)
                .execute(callback);
    }
    //getWithdrawalPhoneCode
    public static void getWithdrawalPhoneCode(String phone, HttpCallback callback) {
        // Same shape as getLoginCode and getUpdatePhoneCode; only the path differs.
        HttpClient.getInstance().get("/api/sms/withdrawalPhoneCode", "/api/sms/withdrawalPhoneCode")
                .params("phone", phone)
                .execute(callback);
    }



    //申请提现
    public static void withdrawal(String price, String type, String phone, String code, HttpCallback callback) {
        // The name list has four entries and the value list below must match it one to one.
        ParamUtil paramUtil = new ParamUtil("phone", "code","price","name");
        // Pairing by position means the type argument is sent under the key name, not type, and
        // price goes under price. Keep both lists in step when adding a field.
        paramUtil.setValues(phone, code,price,type);
        HttpClient.getInstance().post("/wallet/info/withdrawal", "/wallet/info/withdrawal")
                .upRequestBody(paramUtil.getParamBody())
                .execute(callback);
    }


    public static void getUpdatePhoneCode(String phone, HttpCallback callback) {
        // Phone number as the only query parameter, as in the other SMS code calls.
        HttpClient.getInstance().get("/api/sms/updatePhoneCode", "/api/sms/updatePhoneCode")
                .params("phone", phone)
                .execute(callback);
    }

    //日志确认接口
    public static void confirmLog(String id, HttpCallback callback) {
        // The log entry id goes as the id query parameter.
        HttpClient.getInstance().get("/im/info/confirmLog", "/im/info/confirmLog")
                .params("id", id)
                .execute(callback);
    }
    //一键已读接口
    public static void setAllReadLog( HttpCallback callback) {
        // Hits the same confirmLog path as confirmLog but with no id at all. From this side,
        // marking one entry differs from marking all entries only in whether id is present.
        HttpClient.getInstance().get("/im/info/confirmLog", "/im/info/confirmLog")
                .execute(callback);
    }

    //验证验证码
    public static void getValidationPhoneCode(String phone, String codeFromEt, HttpCallback callback){
        // Both the phone and the code typed by the user go as query parameters. The verdict comes
        // back through the callback.
        HttpClient.getInstance().get("/api/sms/validationPhoneCode", "/api/sms/validationPhoneCode")
                .params("phone", phone)
                .params("code", codeFromEt)
                .execute(callback);
    }


    //获取认证地址
    public static void getAuthUrl(String tag,HttpCallback callback){
        // The tag argument is sent under the key name, idNumber is sent with no content, and type
        // is fixed at the string "1".
        HttpClient.getInstance().get("/api/common/indivAuthUrl", "/api/common/indivAuthUrl")
                .params("idNumber", "")
                .params("name", tag)
                .params("type", "1")
                .execute(callback);
    }



    //获取首页数据
    public static void getDoctorHome(HttpCallback callback) {
        // No parameters; the server picks the data for the home screen.
        HttpClient.getInstance().get("/doctor/info/newHome", "/doctor/info/newHome")
                .execute(callback);
    }
    //获取我的数据
    public static void getMyHome(String id,HttpCallback callback) {
        // The doctor id is sent as the id query parameter.
        HttpClient.getInstance().get("/doctor/info/myHome", "/doctor/info/myHome")
                .params("id", id)
                .execute(callback);
    }
    //获取设置数据
    public static void getDoctorConfig(HttpCallback callback) {
        HttpClient.getInstance().get("/doctor/info/config", "/doctor/info/config")
                .execute(callback);
    }
    //我的处方
    public static void getPrescriptionByDoctor(int page,HttpCallback callback) {
        // Only page varies between calls: limit stays 10 and both date bounds are sent blank.
        HttpClient.getInstance().get("/prescription/info/prescriptionByDoctor", "/prescription/info/prescriptionByDoctor")
                .params("page", page)
                .params("limit", 10)
                .params("endDate", "")
                .params("startDate", "")
                .execute(callback);
    }

    //我的处方
    public static void getAllPage(int page,String tag ,HttpCallback callback) {
        // The JSON body is built from a HashMap, so key order in the JSON is not fixed. For page 2
        // and type "x", fastjson writes one object with page 2, limit 10 and type "x".
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("limit", 10);
        params.put("type", tag);
        String jsonString = JSONObject.toJSONString(params);
        // ParamUtil.JSON is the media type passed to OkHttp's RequestBody.create, which turns the
        // JSON string into the POST body.
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/prescription/info/allPage", "/prescription/info/allPage")
                .upRequestBody(requestBody)
                .execute(callback);
    }

    /**
     * Goes through postAI with a full URL instead of a relative path, and takes an AiHttpCallBack
     * instead of an HttpCallback. It is the only method here that uses either.
     */
    public static void getAi(String unionId,AiHttpCallBack callback) {
        Map<String, Object> params = new HashMap<>();
        // The key is union_id, written with an underscore, unlike the camelCase keys used
        // elsewhere in this class.
        params.put("union_id", unionId);
        String jsonString = JSONObject.toJSONString(params);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().postAI("https://analysis-service.example/analysis/app_treatment_plan_data",
                "https://analysis-service.example/analysis/app_treatment_plan_data")
                .upRequestBody(requestBody)
                .execute(callback);
    }
    //我的出诊费
    public static void getPrescriptionMoneyByDoctor(HttpCallback callback) {
        // Both date bounds are sent blank, as in getPrescriptionByDoctor.
        HttpClient.getInstance().get("/prescription/info/prescriptionMoneyByDoctor", "/prescription/info/prescriptionMoneyByDoctor")
                .params("endDate", "")
                .params("startDate", "")
                .execute(callback);
    }

    //保存设置数据
    public static void SaveConfig(DoctorConfigBean doctorConfigBean,HttpCallback callback) {
        // fastjson serialises every readable property of DoctorConfigBean, and by default it
        // leaves out properties that are null, so unset fields are not sent.
        String jsonString = JSONObject.toJSONString(doctorConfigBean);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/doctor/info/saveConfig", "/doctor/info/saveConfig")
                .upRequestBody(requestBody)
                .execute(callback);
    }
    //保存备注信息
    public static void SaveRemark(DoctorHomeBean doctorHomeBean,HttpCallback callback) {
        // The whole DoctorHomeBean is posted, so any of its populated fields go along with the
        // remark.
        String jsonString = JSONObject.toJSONString(doctorHomeBean);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/doctor/info/saveRemark", "/doctor/info/saveRemark")
                .upRequestBody(requestBody)
                .execute(callback);
    }
    //添加就诊记录
    public static void addHospitalRecords(AddHospitalRecords addHospitalRecords, HttpCallback callback) {
        // Same bean-to-JSON pattern as SaveConfig. The request carries exactly what
        // AddHospitalRecords exposes.
        String jsonString = JSONObject.toJSONString(addHospitalRecords);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/patient/info/addHospitalRecords", "/patient/info/addHospitalRecords")
                .upRequestBody(requestBody)
                .execute(callback);
    }

    //添加患者
    public static void addPat(AddPatient addPatient, HttpCallback callback) {
        // AddPatient is serialised whole. Null properties are dropped under fastjson's default
        // settings.
        String jsonString = JSONObject.toJSONString(addPatient);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/patient/info/addPat", "/patient/info/addPat")
                .upRequestBody(requestBody)
                .execute(callback);
    }

    //uploadMedicalRecordsDoctor
    public static void uploadMedicalRecordsDoctor(UploadMedicalRecords uploadMedicalRecords, HttpCallback callback) {
        // Same bean-to-JSON pattern; the path ends in Doctor, and the body is the full
        // UploadMedicalRecords.
        String jsonString = JSONObject.toJSONString(uploadMedicalRecords);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/patient/info/uploadMedicalRecordsDoctor", "/patient/info/uploadMedicalRecordsDoctor")
                .upRequestBody(requestBody)
                .execute(callback);
    }

    /**
     * Unlike the other methods, this one consumes the response itself. It parses the profile,
     * caches it, and then reports to commonCallback with the bean, or with null on error.
     */
    public static void getUserBaseInfo(final CommonCallback<UserBean> commonCallback) {
        HttpClient.getInstance().get("/doctor/info/information", "/doctor/info/information")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // An empty info string skips every step, including commonCallback, so a
                        // caller waiting on the callback gets no call in that case.
                        if (!TextUtils.isEmpty(info)) {
                            // fastjson maps the info JSON onto UserBean. The lines below call
                            // getters on the result straight away.
                            UserBean userBean = JSON.parseObject(info, UserBean.class);
                            CommonAppConfig.getInstance().setUserBean(userBean);
                            // Latitude and longitude are set to 0.0, and the city name is passed
                            // for both of the last two arguments.
                            CommonAppConfig.getInstance().setLocationInfo(0.0, 0.0, userBean.getProvinceName(), userBean.getCityName(), userBean.getCityName());
                            // The phone and the raw JSON are stored separately in SpUtil under
                            // phone and userInfo, so later reads of either need no reparsing.
                            SpUtil.getInstance().setStringValue("phone", userBean.getPhone());
                            SpUtil.getInstance().setStringValue("userInfo", info);
                            // The cache writes above happen before this call, so code inside the
                            // callback can already read the new UserBean from CommonAppConfig.
                            if (commonCallback != null) {
                                commonCallback.callback(userBean);
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        // Failure is reported as a null bean, so every CommonCallback passed here
                        // must null-check its argument.
                        if (commonCallback != null) {
                            commonCallback.callback(null);
                        }
                    }
                });
    }

    //getDepartment
    public static void getDepartment(HttpCallback callback) {
        // Lookup list with no parameters.
        HttpClient.getInstance().get("/api/common/getDepartment", "/api/common/getDepartment")
                .execute(callback);
    }

    //getPosition
    public static void getPosition(HttpCallback callback) {
        // Lookup list with no parameters, like getDepartment.
        HttpClient.getInstance().get("/api/common/getPosition", "/api/common/getPosition")
                .execute(callback);
    }

    //hospitalLevel
    public static void hospitalLevel(HttpCallback callback) {
        // Lookup list with no parameters, like getPosition.
        HttpClient.getInstance().get("/api/common/hospitalLevel", "/api/common/hospitalLevel")
                .execute(callback);
    }

    //bookingAgree
    public static void setBookingAgree(String id,String agree ,String date,HttpCallback callback) {
        // The query keys are agree, date and id, while the method takes them in the order id,
        // agree, date.
        HttpClient.getInstance().get("/diagnosis/info/bookingAgree", "/diagnosis/info/bookingAgree")
                .params("agree", agree)
                .params("date", date)
                .params("id", id)
                .execute(callback);
    }

    //platform
    public static void getPlatformList(int page,HttpCallback callback) {
        // Pages of 10; only the page number comes from the caller.
        HttpClient.getInstance().get("/api/common/platform", "/api/common/platform")
                .params("page", page)
                .params("limit", 10)
                .execute(callback);
    }
    //im/info/noticeLog
    public static void getNoticeLogList(int page,HttpCallback callback) {
        // Pages of 10, same shape as getPlatformList.
        HttpClient.getInstance().get("/im/info/noticeLog", "/im/info/noticeLog")
                .params("page", page)
                .params("limit", 10)
                .execute(callback);
    }



    //loadLearningField
    public static void getLearningField(int page, String type, String keyWords, String tumor, HttpCallback callback) {
        // Five query parameters: keyWords, tumor and type come straight from the arguments, and
        // page pairs with a fixed limit of 10.
        HttpClient.getInstance().get("/doctor/info/loadLearningField", "/doctor/info/loadLearningField")
                .params("keyWords", keyWords)
                .params("tumor", tumor)
                .params("page", page)
                .params("limit", 10)
                .params("type", type)
                .execute(callback);
    }

    //platformInfo
    public static void getPlatformInfo(String id,HttpCallback callback) {
        // The platform entry id is sent as the id query parameter.
        HttpClient.getInstance().get("/api/common/platformInfo", "/api/common/platformInfo")
                .params("id", id)
                .execute(callback);
    }

    //patientMedicalRecordsByDoctor
    public static void getPatientMedicalRecordsByDoctor(String id,HttpCallback callback) {
        // The patient id is sent as the id query parameter.
        HttpClient.getInstance().get("/patient/info/patientMedicalRecordsByDoctor", "/patient/info/patientMedicalRecordsByDoctor")
                .params("id", id)
                .execute(callback);
    }
    //selectFileType
    public static void selectFileType(String id,String type,HttpCallback callback) {
        // This overload also filters by type. The two-argument form below sends only id.
        HttpClient.getInstance().get("/patient/info/selectFileType", "/patient/info/selectFileType")
                .params("id", id)
                .params("type", type)
                .execute(callback);
    }
    //selectFileType
    public static void selectFileType(String id,HttpCallback callback) {
        // Same endpoint without a type, so the request carries no type key at all rather than an
        // empty one.
        HttpClient.getInstance().get("/patient/info/selectFileType", "/patient/info/selectFileType")
                .params("id", id)
                .execute(callback);
    }
    //prescriptionByPatient
    public static void getPrescriptionByPatient(String id,HttpCallback callback) {
        // The patient id is sent as the id query parameter.
        HttpClient.getInstance().get("/prescription/info/prescriptionByPatient", "/prescription/info/prescriptionByPatient")
                .params("id", id)
                .execute(callback);
    }
    //productClassList
    public static void getProductClassList(HttpCallback callback) {
        // Lookup list with no parameters.
        HttpClient.getInstance().get("/api/common/productClass", "/api/common/productClass")
                .execute(callback);
    }
    //alreadyPatient
    public static void alreadyPatient(HttpCallback callback) {
        // POST with no body, so only the path is sent.
        HttpClient.getInstance().post("/doctor/info/alreadyPatient", "/doctor/info/alreadyPatient")
                .execute(callback);
    }
    //waitPatient
    public static void waitPatient(HttpCallback callback) {
        // POST with no body, like alreadyPatient.
        HttpClient.getInstance().post("/diagnosis/info/waitPatient", "/diagnosis/info/waitPatient")
                .execute(callback);
    }

    //drugsList
    public static void getDrugsList(String code, int page, HttpCallback callback) {
        // The code argument is sent under the key id, not code, with pages of 10.
        HttpClient.getInstance().get("/api/common/drugsList", "/api/common/drugsList")
                .params("id", code)
                .params("page", page)
                .params("limit", 10)
                .execute(callback);
    }

    //allDrugsList
    public static void getAllDrugsList(HttpCallback callback) {
        // Unpaged counterpart of getDrugsList; no parameters are sent.
        HttpClient.getInstance().get("/api/common/drugsAll", "/api/common/drugsAll")
                .execute(callback);
    }

    //getTemplateList
    public static void getTemplateList(HttpCallback callback) {
        // No paging parameters are sent here, even though the path names a page.
        HttpClient.getInstance().get("/prescription/info/preTemplatePage", "/prescription/info/preTemplatePage")
                .execute(callback);
    }

    //deleteTemplate
    public static void deleteTemplate(String id,HttpCallback callback) {
        // The template id is sent as the id query parameter.
        HttpClient.getInstance().get("/prescription/info/deleteTemplateDetails", "/prescription/info/deleteTemplateDetails")
                .params("id", id)
                .execute(callback);
    }


    //getDoctorGood
    public static void getDoctorGood(HttpCallback callback) {
        // No parameters; the reply is the doctor's list of specialities in text form.
        HttpClient.getInstance().get("/doctor/info/doctorGood", "/doctor/info/doctorGood")
                .execute(callback);
    }

    //getImgDoctorGood
    public static void getImgDoctorGood(HttpCallback callback) {
        // Image-side counterpart of getDoctorGood, with no parameters.
        HttpClient.getInstance().get("/doctor/info/doctorImgGood", "/doctor/info/doctorImgGood")
                .execute(callback);
    }
    //saveDoctorGood
    public static void saveDoctorGood(List<String> list,HttpCallback callback) {
        // The body comes from ParamUtil's list overload of getParamBody rather than from a map,
        // unlike createDoctorTeam, which nests its list under doctorList.
        HttpClient.getInstance().post("/doctor/info/saveDoctorGood", "/doctor/info/saveDoctorGood")
                .upRequestBody(ParamUtil.getParamBody(list))
                .execute(callback);
    }

    //添加常用药模板
    public static void addTemplateDetails(DrugTemplateBean drugTemplateBean,HttpCallback callback) {
        // The template bean is serialised whole by fastjson.
        String jsonString = JSONObject.toJSONString(drugTemplateBean);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/prescription/info/addTemplateDetails", "/prescription/info/addTemplateDetails")
                .upRequestBody(requestBody)
                .execute(callback);
    }

    //saveImgDoctorGood
    public static void saveImgDoctorGood(List<String> list,HttpCallback callback) {
        // Same list body as saveDoctorGood, posted to the image path.
        HttpClient.getInstance().post("/doctor/info/saveDoctorImgGood", "/doctor/info/saveDoctorImgGood")
                .upRequestBody(ParamUtil.getParamBody(list))
                .execute(callback);
    }

    //updateInformation
    public static void updateInformation(UpdateInformation updateInformation, HttpCallback callback) {
        // The whole UpdateInformation bean becomes the JSON body.
        String jsonString = JSONObject.toJSONString(updateInformation);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/doctor/info/updateInformation", "/doctor/info/updateInformation")
                .upRequestBody(requestBody)
                .execute(callback);
    }

    //patientByDoctor
    public static void patientByDoctor(PatientByDoctor patientByDoctor,HttpCallback callback) {
        // The search criteria travel as a JSON bean instead of query parameters.
        String jsonString = JSONObject.toJSONString(patientByDoctor);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/patient/info/patientByDoctor", "/patient/info/patientByDoctor")
                .upRequestBody(requestBody)
                .execute(callback);
    }
    //createPrescriptionByDoctor
    public static void createPrescriptionByDoctor(CreatePrescription createPrescription,HttpCallback callback) {
        // The prescription bean is serialised whole and posted as JSON.
        String jsonString = JSONObject.toJSONString(createPrescription);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/prescription/info/createPrescriptionByDoctor", "/prescription/info/createPrescriptionByDoctor")
                .upRequestBody(requestBody)
                .execute(callback);
    }


    //myEval
    public static void getMyEval(HttpCallback callback) {
        // No parameters.
        HttpClient.getInstance().get("/doctor/info/myEval", "/doctor/info/myEval")
                .execute(callback);
    }

    //deleteEval
    public static void deleteEval(String id,HttpCallback callback) {
        // The evaluation id is sent as the id query parameter.
        HttpClient.getInstance().get("/doctor/info/deleteEval", "/doctor/info/deleteEval")
                .params("id", id)
                .execute(callback);
    }


    //selectHosptail
    public static void getHospital(HttpCallback callback, String province, String city, String county, String name) {
        // The callback comes first in this signature, the reverse of the other methods. The query
        // keys are province, city, county and name.
        HttpClient.getInstance().get("/api/common/selectHosptail", "/api/common/selectHosptail")
                .params("province", province)
                .params("city", city)
                .params("county", county)
                .params("name", name)
                .execute(callback);
    }

    //myHeat
    public static void getMyHeat(HttpCallback callback) {
        // No parameters.
        HttpClient.getInstance().get("/doctor/info/myHeat", "/doctor/info/myHeat")
                .execute(callback);
    }

    //toTreat
    public static void getToTreat(HttpCallback callback) {
        // No parameters.
        HttpClient.getInstance().get("/patient/info/toTreat", "/patient/info/toTreat")
                .execute(callback);
    }

    //confirmToTreat
    public static void getConfirmToTreat(String id, HttpCallback callback) {
        // The record id is sent as the id query parameter.
        HttpClient.getInstance().get("/patient/info/confirmToTreat", "/patient/info/confirmToTreat")
                .params("id", id)
                .execute(callback);
    }

    //drugsRemindList
    public static void drugsRemindList(int page,HttpCallback callback) {
        // Pages of 10.
        HttpClient.getInstance().get("/doctor/info/drugsRemindList", "/doctor/info/drugsRemindList")
                .params("page", page)
                .params("limit", 10)
                .execute(callback);
    }

    //drugsRemindInfo
    public static void drugsRemindInfo(String patientId,HttpCallback callback) {
        // The patient id is sent under patientId.
        HttpClient.getInstance().get("/doctor/info/drugsRemindInfo", "/doctor/info/drugsRemindInfo")
                .params("patientId", patientId)
                .execute(callback);
    }

    //backlogList
    public static void getBacklog( HttpCallback callback) {
        // No parameters.
        HttpClient.getInstance().get("/im/info/backlog", "/im/info/backlog")
                .execute(callback);
    }


    //handlAgent
    public static void handLAgent(String agencyId,HttpCallback callback) {
        // agencyId is sent under the key id.
        HttpClient.getInstance().get("/doctor/info/handlAgent", "/doctor/info/handlAgent")
                .params("id", agencyId)
                .execute(callback);
    }
    //outPatientPage
    public static void getOutPatientPage(int page,HttpCallback callback) {
        // Pages of 10.
        HttpClient.getInstance().get("/patient/info/outPatientPage", "/patient/info/outPatientPage")
                .params("page", page)
                .params("limit", 10)
                .execute(callback);
    }

    //imInitiateConsultation
    public static void getImInitiateConsultation(int page,int type,HttpCallback callback) {
        // The type argument is an int sent as a query value next to page and a limit of 10.
        HttpClient.getInstance().get("/diagnosis/info/imInitiateConsultation", "/diagnosis/info/imInitiateConsultation")
                .params("page", page)
                .params("type",type)
                .params("limit", 10)
                .execute(callback);
    }

    //imParticipateConsultation
    public static void getImParticipateConsultation(int page,int type,HttpCallback callback) {
        // Same parameters as getImInitiateConsultation; only the path differs.
        HttpClient.getInstance().get("/diagnosis/info/imParticipateConsultation", "/diagnosis/info/imParticipateConsultation")
                .params("page", page)
                .params("type",type)
                .params("limit", 10)
                .execute(callback);
    }
    //recommendDoctor
    public static void getRecommendDoctor(int page, String docId,HttpCallback callback) {
        // The docId argument is sent under the key type, not as a doctor id key.
        HttpClient.getInstance().get("/patient/info/recommendDoctor", "/patient/info/recommendDoctor")
                .params("type", docId)
                .params("page", page)
                .params("limit", 10)
                .execute(callback);
    }

    //loadImage 工圈最新图
    public static void getBanner(HttpCallback callback) {
        // Shares the loadImage path with getDialogAD and getOpenBanner. Only type differs (1 here,
        // 2 in getDialogAD, 0 in getOpenBanner), and versionNo is the same constant in all three,
        // so changing it means editing all three.
        HttpClient.getInstance().get("/api/common/loadImage", "/api/common/loadImage")
                .params("type", 1)
                .params("versionNo", 20211210)
                .execute(callback);
    }
    //广告弹窗
    public static void getDialogAD(HttpCallback callback) {
        // Same request as getBanner except for type 2.
        HttpClient.getInstance().get("/api/common/loadImage", "/api/common/loadImage")
                .params("type", 2)
                .params("versionNo", 20211210)
                .execute(callback);
    }


    //开屏
    public static void getOpenBanner(HttpCallback callback) {
        // Same request as getBanner except for type 0.
        HttpClient.getInstance().get("/api/common/loadImage", "/api/common/loadImage")
                .params("type", 0)
                .params("versionNo", 20211210)
                .execute(callback);
    }

    //bookingPage
    public static void getBooking(int page,HttpCallback callback) {
        // Pages of 10.
        HttpClient.getInstance().get("/diagnosis/info/bookingPage", "/diagnosis/info/bookingPage")
                .params("page", page)
                .params("limit", 10)
                .execute(callback);
    }

    //operationType
    public static void getOperationType(HttpCallback callback) {
        // No parameters.
        HttpClient.getInstance().get("/diagnosis/info/operationType", "/diagnosis/info/operationType")
                .execute(callback);
    }


    //createTeamPatientList
    public static void createTeamPatientList(String name,int page,HttpCallback callback) {
        // Name filter plus pages of 10, all as query parameters.
        HttpClient.getInstance().get("/doctor/info/createTeamPatientList", "/doctor/info/createTeamPatientList")
                .params("name", name)
                .params("page", page)
                .params("limit", 10)
                .execute(callback);
    }

    //patientByDoctorList
    public static void getPatientByDoctorList(String name,int page,HttpCallback callback) {
        // ParamUtil pairs by position, so the values are name, page and a fixed limit of 10. They
        // go in a POST body, not in the query as in createTeamPatientList.
        ParamUtil paramUtil = new ParamUtil("name", "page","limit");
        paramUtil.setValues(name, page,10);
        HttpClient.getInstance().post("/patient/info/patientByDoctorList", "/patient/info/patientByDoctorList")
                .upRequestBody(paramUtil.getParamBody())
                .execute(callback);
    }

    //doctorPage
    public static void getDoctorPage(String type,String name,String tumorId,String provinceId,String cditId, String countyId,String level, String departmentId,int page,HttpCallback callback) {
        // The cditId argument is sent under the key cityId. Keys are set by name, so the order of
        // the params calls does not need to follow the signature.
        HttpClient.getInstance().get("/doctor/info/doctorPage", "/doctor/info/doctorPage")
                .params("type",type)
                .params("tumorId", tumorId)
                .params("departmentId",departmentId)
                .params("provinceId", provinceId)
                .params("cityId", cditId)
                .params("countyId",countyId)
                .params("level",level)
                .params("name", name)
                .params("page", page)
                .params("limit", 10)
                .execute(callback);
    }

    //createTeamDoctorList
    public static void createTeamDoctorList(String name,int page,HttpCallback callback){
        // Name filter plus pages of 10, like createTeamPatientList.
        HttpClient.getInstance().get("/doctor/info/createTeamDoctorList", "/doctor/info/createTeamDoctorList")
                .params("name", name)
                .params("page", page)
                .params("limit", 10)
                .execute(callback);
    }

    //doctorList
    public static void getDoctorList(String name,int page,HttpCallback callback) {
        // Name filter plus pages of 10.
        HttpClient.getInstance().get("/doctor/info/doctorList", "/doctor/info/doctorList")
                .params("name",name)
                .params("page", page)
                .params("limit", 10)
                .execute(callback);
    }

    //informationNew
    public static void getDoctorDetails(String userId,HttpCallback callback) {
        // The doctor's user id is sent under userId.
        HttpClient.getInstance().get("/doctor/info/informationNew", "/doctor/info/informationNew")
                .params("userId",userId)
                .execute(callback);
    }

    //createConsultation
    public static void createConsultation(CreateConsultation createConsultation,HttpCallback callback) {
        // The consultation bean is serialised whole and posted as JSON.
        String jsonString = JSONObject.toJSONString(createConsultation);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/diagnosis/info/createConsultation", "/diagnosis/info/createConsultation")
                .upRequestBody(requestBody)
                .execute(callback);
    }
    //createDoctorTeam
    public static void createDoctorTeam( List<String> doctorList,HttpCallback callback){
        // The list is nested under doctorList, giving one JSON object whose doctorList field is an
        // array of the given ids.
        Map<String,Object> map = new HashMap<>();
        map.put("doctorList",doctorList);
        String jsonString = JSONObject.toJSONString(map);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/doctor/info/createDoctorTeam", "/doctor/info/createDoctorTeam")
                .upRequestBody(requestBody)
                .execute(callback);
    }

    //inviteTeamDoctorPatient
    public static void inviteTeamDoctorOrPatient(String teamId,String doctorId,String patientId,HttpCallback callback){
        // The three ids are posted as one object. A null id is left out of the JSON under
        // fastjson's default map serialisation, so a caller can send only the ids it has.
        Map<String,Object> map = new HashMap<>();
        map.put("teamId",teamId);
        map.put("doctorId",doctorId);
        map.put("patientId",patientId);
        String jsonString = JSONObject.toJSONString(map);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/doctor/info/inviteTeamDoctorPatient", "/doctor/info/inviteTeamDoctorPatient")
                .upRequestBody(requestBody)
                .execute(callback);
    }
    //removeTeamDoctorPatient
    public static void removeTeamDoctorPatient(String teamId,String doctorId,String patientId,HttpCallback callback){
        // Same body shape as inviteTeamDoctorOrPatient, posted to the removal path.
        Map<String,Object> map = new HashMap<>();
        map.put("teamId",teamId);
        map.put("doctorId",doctorId);
        map.put("patientId",patientId);
        String jsonString = JSONObject.toJSONString(map);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/doctor/info/removeTeamDoctorPatient", "/doctor/info/removeTeamDoctorPatient")
                .upRequestBody(requestBody)
                .execute(callback);
    }
    //commonAdvice 提交常用语
    public static void commonAdvice(CommonAdvice commonAdvice,HttpCallback callback){
        // The CommonAdvice bean is serialised whole and posted as JSON.
        String jsonString = JSONObject.toJSONString(commonAdvice);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/api/common/advice", "/api/common/advice")
                .upRequestBody(requestBody)
                .execute(callback);
    }
    //adviceList 获取常用语列表
    public static void getAdviceList(HttpCallback callback){
        // POST with no body.
        HttpClient.getInstance().post("/api/common/adviceList", "/api/common/adviceList")
                .execute(callback);
    }
    //timeline
    public static void getTimeline(String conId,HttpCallback callback) {
        // The consultation id is sent under conId.
        HttpClient.getInstance().get("/diagnosis/info/timeline", "/diagnosis/info/timeline")
                .params("conId", conId)
                .execute(callback);
    }

    //consultationDetails
    public static void getConsultationDetails(String id,HttpCallback callback) {
        // The consultation id is sent under id, not conId as in getTimeline.
        HttpClient.getInstance().get("/diagnosis/info/consultationDetails", "/diagnosis/info/consultationDetails")
                .params("id", id)
                .execute(callback);
    }

    //imgConsultationDetails
    public static void getImgConsultationDetails(String id,HttpCallback callback) {
        // The id is sent as the only query parameter.
        HttpClient.getInstance().get("/diagnosis/info/imgConsultationDetails", "/diagnosis/info/imgConsultationDetails")
                .params("id", id)
                .execute(callback);
    }

    //surgeryConsultationDetails
    public static void getSurgeryConsultationDetails(String id,HttpCallback callback) {
        // The id is sent as the only query parameter.
        HttpClient.getInstance().get("/diagnosis/info/surgeryConsultationDetails", "/diagnosis/info/surgeryConsultationDetails")
                .params("id", id)
                .execute(callback);
    }

    //cloudOperationConsultationDetails
    public static void cloudOperationConsultationDetails(String id,HttpCallback callback) {
        // The id is sent as the only query parameter.
        HttpClient.getInstance().get("/diagnosis/info/cloudOperationConsultationDetails", "/diagnosis/info/cloudOperationConsultationDetails")
                .params("id", id)
                .execute(callback);
    }

    //cancel
    public static void ConsultationCancel(String conId, HttpCallback callback) {
        // The consultation id is sent under conId.
        HttpClient.getInstance().get("/diagnosis/info/cancel", "/diagnosis/info/cancel")
                .params("conId", conId)
                .execute(callback);
    }

    //confirmConsultation
    public static void confirmConsultation(String conId, HttpCallback callback) {
        // The consultation id is sent under conId.
        HttpClient.getInstance().get("/diagnosis/info/confirmConsultation", "/diagnosis/info/confirmConsultation")
                .params("conId", conId)
                .execute(callback);
    }

    //moneyLogInfo
    public static void getMoneyInfo(String id,HttpCallback callback) {
        // The money log entry id is sent as the id query parameter.
        HttpClient.getInstance().get("/wallet/info/moneyLogInfo", "/wallet/info/moneyLogInfo")
                .params("id", id)
                .execute(callback);
    }

    /**
     * The tag argument is sent under the key type, next to conId.
     */
    public static void ConsultationDecision(String conId, String tag, HttpCallback callback) {
        HttpClient.getInstance().get("/diagnosis/info/decision", "/diagnosis/info/decision")
                .params("conId", conId)
                .params("type",tag)
                .execute(callback);
    }

    /**
     * Same keys as ConsultationDecision, on the decisionCancel path.
     */
    public static void decisionCancel(String conId, String tag, HttpCallback callback) {
        HttpClient.getInstance().get("/diagnosis/info/decisionCancel", "/diagnosis/info/decisionCancel")
                .params("conId", conId)
                .params("type",tag)
                .execute(callback);
    }

    /**
     * The record id goes under id and tag under type.
     */
    public static void acceptsChoice(String id, String tag, HttpCallback callback) {
        HttpClient.getInstance().get("/patient/info/acceptsChoice", "/patient/info/acceptsChoice")
                .params("id", id)
                .params("type",tag)
                .execute(callback);
    }

    /**
     * type is an int here, unlike the String type in selectFileType.
     */
    public static void selectFileTypeImg(String id,int type, HttpCallback callback) {
        HttpClient.getInstance().get("/patient/info/selectFileTypeImgs", "/patient/info/selectFileTypeImgs")
                .params("id", id)
                .params("type",type)
                .execute(callback);
    }

    /**
     * No parameters.
     */
    public static void getBalance(HttpCallback callback) {
        HttpClient.getInstance().get("/wallet/info/balance", "/wallet/info/balance")
                .execute(callback);
    }

    /**
     * Pages of 10.
     */
    public static void getMoneyLog(int page,HttpCallback callback) {
        HttpClient.getInstance().get("/wallet/info/moneyLog", "/wallet/info/moneyLog")
                .params("page", page)
                .params("limit", 10)
                .execute(callback);
    }
    //givingTime
    public static void givingTime(String id,HttpCallback callback) {
        // The record id is sent as the id query parameter.
        HttpClient.getInstance().get("/patient/info/givingTime", "/patient/info/givingTime")
                .params("id", id)
                .execute(callback);
    }

    //selectUserInfo
    public static void selectUserInfo(String patientId,HttpCallback callback){
        // The patientId argument is sent under the key id.
        HttpClient.getInstance().get("/api/common/selectUserInfo", "/api/common/selectUserInfo")
                .params("id", patientId)
                .execute(callback);
    }

    //endConsult
    public static void endConsult(String id,HttpCallback callback) {
        // The id argument is posted under the key patId.
        Map<String,Object> map = new HashMap<>();
        map.put("patId",id);
        String jsonString = JSONObject.toJSONString(map);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/doctor/order/endConsult", "/doctor/order/endConsult")
                .upRequestBody(requestBody)
                .execute(callback);
    }

    //saveMsgLog
    public static void saveMsgLog(String id,String type,String content,HttpCallback callback) {
        // The id argument is posted under patientId, with type and content as given.
        Map<String,Object> map = new HashMap<>();
        map.put("patientId",id);
        map.put("type",type);
        map.put("content",content);
        String jsonString = JSONObject.toJSONString(map);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/im/info/saveMsgLog", "/im/info/saveMsgLog")
                .upRequestBody(requestBody)
                .execute(callback);
    }

    //saveGroupMsgLogDoctor
    public static void saveGroupMsgLog(String id,String content, String type,HttpCallback callback) {
        // The id argument becomes hxGroupId. Note the argument order content, type, which differs
        // from saveMsgLog's type, content.
        Map<String,Object> map = new HashMap<>();
        map.put("hxGroupId",id);
        map.put("content",content);
        map.put("type",type);
        String jsonString = JSONObject.toJSONString(map);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/im/info/saveGroupMsgLogDoctor", "/im/info/saveGroupMsgLogDoctor")
                .upRequestBody(requestBody)
                .execute(callback);
    }

    //clearMsgLogPat
    public static void saveReceiveLog(String patientId, HttpCallback callback) {
        // The patient id is posted as the only JSON field.
        Map<String,Object> map = new HashMap<>();
        map.put("patientId",patientId);
        String jsonString = JSONObject.toJSONString(map);
        // Writes the outgoing body to the error log on every call before sending.
        Log.e("jsonString=",jsonString);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, jsonString);
        HttpClient.getInstance().post("/im/info/clearMsgLogPat", "/im/info/clearMsgLogPat")
                .upRequestBody(requestBody)
                .execute(callback);
    }
    //prescriptionInfo
    public static void prescriptionInfo(String id, HttpCallback callback) {
        // The prescription id is sent as the id query parameter.
        HttpClient.getInstance().get("/prescription/info/prescriptionInfo", "/prescription/info/prescriptionInfo")
                .params("id", id)
                .execute(callback);
    }


    //getHxAccount
    public static void getHxAccount(HttpCallback callback) {
        // No parameters.
        HttpClient.getInstance().get("/im/info/getHxAccount", "/im/info/getHxAccount")
                .execute(callback);
    }

    //cloudLookConsultationDetails
    public static void cloudLookConsultationDetails(String id, HttpCallback callback) {
        // The id is sent as the only query parameter.
        HttpClient.getInstance().get("/diagnosis/info/cloudLookConsultationDetails", "/diagnosis/info/cloudLookConsultationDetails")
                .params("id", id)
                .execute(callback);
    }


    //招募列表
    public static void getRecruitList(int page, String key,List<String> tumor,String city,String province,HttpCallback callback) {

        // limit is put as the string "10" here, while the other maps use the number 10, so this
        // JSON carries it in quotes. The tumor list becomes an array under tumorLevelList.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", "10");
        map.put("keyword", key);
        map.put("tumorLevelList", tumor);
        map.put("cityCode", city);
        map.put("provinceCode", province);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, JSONObject.toJSONString(map));
        HttpClient.getInstance().post("/api/recruit/recruitList", "/api/recruit/recruitList")
                .upRequestBody(requestBody)
                .execute(callback);
    }

    //肿瘤标签
    public static void getTumorLabel( HttpCallback callback) {
        // createDate is read from SpUtil at call time, so whatever SpUtil returns for that key,
        // stored or not, is what gets sent.
        HttpClient.getInstance().get("/api/recruit/recruitTumorLabel", "/api/recruit/recruitTumorLabel")
                .params("createDate", SpUtil.getInstance().getStringValue("createDate"))
                .execute(callback);
    }

    //意向招募列表接口
    public static void getRecruitPatientLis( int page, String tag, HttpCallback callback) {
        // The tag argument is sent under status, with pages of 10.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("status", tag);
        map.put("limit", 10);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, JSONObject.toJSONString(map));
        HttpClient.getInstance().post("/api/recruit/recruitPatientList", "/api/recruit/recruitPatientList")
                .upRequestBody(requestBody)
                .execute(callback);
    }

    //招募——患者列表
    public static void getRecommendPatient(String tumor, String ceritifer, HttpCallback callback) {
        // This unpaged overload fixes page 1 and limit 100. tumor goes under isRecommend and
        // ceritifer under recruitId.
        Map<String, Object> map = new HashMap<>();
        map.put("isRecommend", tumor);
        map.put("recruitId", ceritifer);
        map.put("page", 1);
        map.put("limit", 100);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, JSONObject.toJSONString(map));
        HttpClient.getInstance().post("/api/recruit/doctorRecommendPatientList", "/api/recruit/doctorRecommendPatientList")
                .upRequestBody(requestBody)
                .execute(callback);
    }


    //招募——患者列表（分页）
    public static void getRecommendPatient(String tumor, String ceritifer, int page, HttpCallback callback) {
        // Same keys as the overload above, but the caller picks the page and the limit is 10.
        Map<String, Object> map = new HashMap<>();
        map.put("isRecommend", tumor);
        map.put("recruitId", ceritifer);
        map.put("page", page);
        map.put("limit", 10);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, JSONObject.toJSONString(map));
        HttpClient.getInstance().post("/api/recruit/doctorRecommendPatientList", "/api/recruit/doctorRecommendPatientList")
                .upRequestBody(requestBody)
                .execute(callback);
    }

    //招募——推荐
    public static void doctorRecommendPatient(String tumor, String ceritifer, HttpCallback callback) {
        // Here tumor is posted as recruitId and ceritifer as patientId, so the same argument names
        // map to different keys than in getRecommendPatient.
        Map<String, Object> map = new HashMap<>();
        map.put("recruitId", tumor);
        map.put("patientId", ceritifer);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, JSONObject.toJSONString(map));
        HttpClient.getInstance().post("/api/recruit/doctorRecommendPatient", "/api/recruit/doctorRecommendPatient")
                .upRequestBody(requestBody)
                .execute(callback);
    }

    //collectionData  取消招募 或者招募
    public static void collectionData(String type,String ceType,HttpCallback callback) {
        // The ceType argument is sent under the key oid, next to type.
        HttpClient.getInstance().get("/api/common/collectionData", "/api/common/collectionData")
                .params("type",type)
                .params("oid", ceType)
                .execute(callback);
    }

    /**
     * Pages of 10, with page taken from the caller.
     */
    public static void recruitStarList(String tumor, int page, HttpCallback callback) {
        HttpClient.getInstance().get("/api/recruit/recruitStarList", "/api/recruit/recruitStarList")
                .params("limit",10)
                .params("page", page)
                .execute(callback);
    }

    /**
     * The tumor argument is sent as recruitId.
     */
    public static void recruitDoctorInfo(String tumor,  HttpCallback callback) {
        HttpClient.getInstance().get("/api/recruit/recruitDoctorInfo", "/api/recruit/recruitDoctorInfo")
                .params("recruitId", tumor)
                .execute(callback);
    }

    /**
     * The tumor argument is posted as recruitId in a one-field JSON object.
     */
    public static void recruitStarAdd(String tumor,  HttpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("recruitId", tumor);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, JSONObject.toJSONString(map));
        HttpClient.getInstance().post("/api/recruit/recruitStarAdd", "/api/recruit/recruitStarAdd")
                .upRequestBody(requestBody)
                .execute(callback);
    }


    /**
     * No parameters.
     */
    public static void recruitSubscribeList( HttpCallback callback) {
        HttpClient.getInstance().get("/api/recruit/recruitSubscribeList", "/api/recruit/recruitSubscribeList")
                .execute(callback);
    }

    /**
     * The tumor argument is sent under the key id.
     */
    public static void deleteRecruitSubscribe(String tumor,  HttpCallback callback) {
        HttpClient.getInstance().get("/api/recruit/deleteRecruitSubscribe", "/api/recruit/deleteRecruitSubscribe")
                .params("id", tumor)
                .execute(callback);
    }

    /**
     * Argument order and key order differ: s is provinceName, certifier is provinceCode, tag is
     * cityName, tumor is cityCode and list is tumorLevelList. Callers must therefore pass the city
     * code before the city name.
     */
    public static void recruitSubscribeAdd(String s, String certifier, String tumor, String tag , List<String> list, HttpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("provinceName", s);
        map.put("provinceCode", certifier);
        map.put("cityName", tag);
        map.put("cityCode", tumor);
        map.put("tumorLevelList", list);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, JSONObject.toJSONString(map));
        HttpClient.getInstance().post("/api/recruit/recruitSubscribeAdd", "/api/recruit/recruitSubscribeAdd")
                .upRequestBody(requestBody)
                .execute(callback);
    }


    //deleteRecruitStar
    public static void deleteRecruitStar(String tumor,  HttpCallback callback) {
        // The tumor argument is sent under the key id.
        HttpClient.getInstance().get("/api/recruit/deleteRecruitStar", "/api/recruit/deleteRecruitStar")
                .params("id", tumor)
                .execute(callback);
    }
    //patientInfoByHxId
    public static void patientInfoByHxId(String tumor,  HttpCallback callback) {
        // The tumor argument is sent under the key id.
        HttpClient.getInstance().get("/doctor/info/patientInfoByHxId", "/doctor/info/patientInfoByHxId")
                .params("id", tumor)
                .execute(callback);
    }

    /**
     * The mapping is s to projectName, certifier to hosptailId, tumor to drugType, tag to
     * indications and click to normal. The hosptailId key is spelled as the server path spells it.
     */
    public static void doctorCreateRecruit(String s, String certifier, String tumor, String tag, String click,  HttpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("hosptailId", certifier);
        map.put("projectName", s);
        map.put("drugType", tumor);
        map.put("indications", tag);
        map.put("normal", click);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, JSONObject.toJSONString(map));
        HttpClient.getInstance().post("/api/recruit/doctorCreateRecruit", "/api/recruit/doctorCreateRecruit")
                .upRequestBody(requestBody)
                .execute(callback);
    }

//nccn/plan/getFollowTemplateMore
    public static void getFollowTemplateMore(String content,int page, String tag,HttpCallback callback) {
        // The content argument goes under name and tag under type, with pages of 10.
        HttpClient.getInstance().get("/nccn/plan/getFollowTemplateMore", "/nccn/plan/getFollowTemplateMore")
                .params("limit", 10)
                .params("name",content)
                .params("page",page)
                .params("type",tag)
                .execute(callback);
    }

    ///doctor/info/doctorCustomLabelInsert
    public static void doctorCustomLabelInsert(String docInfoId, HttpCallback callback) {
        // The docInfoId argument carries the label text, posted as labelText.
        Map<String, Object> map = new HashMap<>();
        map.put("labelText", docInfoId);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, JSONObject.toJSONString(map));
        HttpClient.getInstance().post("/doctor/info/doctorCustomLabelInsert", "/doctor/info/doctorCustomLabelInsert")
                .upRequestBody(requestBody)
                .execute(callback);
    }

    ///doctor/info/insertPatientLabelRelation
    public static void insertPatientLabelRelation(String docInfoId, String phone, HttpCallback callback) {
        // The docInfoId argument is posted as labelId and phone as patientId.
        Map<String, Object> map = new HashMap<>();
        map.put("labelId", docInfoId);
        map.put("patientId", phone);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, JSONObject.toJSONString(map));
        HttpClient.getInstance().post("/doctor/info/insertPatientLabelRelation", "/doctor/info/insertPatientLabelRelation")
                .upRequestBody(requestBody)
                .execute(callback);
    }

    ///doctor/info/loadDoctorLabelList
    public static void loadDoctorLabelList( HttpCallback callback) {
        // No parameters.
        HttpClient.getInstance().get("/doctor/info/loadDoctorLabelList", "/doctor/info/loadDoctorLabelList")
                .execute(callback);
    }

    //团队详情
    // /doctor/info/teamInfo
    public static void teamInfo(String docInfoId, HttpCallback callback) {
        // The docInfoId argument is sent as teamId.
        HttpClient.getInstance().get("/doctor/info/teamInfo", "/doctor/info/teamInfo")
                .params("teamId", docInfoId)
                .execute(callback);
    }

    //deleteTeam医生删除自己创建的患者组
///doctor/info/deleteTeam
    public static void deleteTeam(String docInfoId, HttpCallback callback) {
        // The docInfoId argument is sent as teamId, as in teamInfo.
        HttpClient.getInstance().get("/doctor/info/deleteTeam", "/doctor/info/deleteTeam")
                .params("teamId", docInfoId)
                .execute(callback);
    }

    ///doctor/info/teamList
    public static void teamList(int page, HttpCallback callback) {
        // Pages of 10.
        HttpClient.getInstance().get("/doctor/info/teamList", "/doctor/info/teamList")
                .params("limit", 10)
                .params("page",page)
                .execute(callback);
    }
///doctor/info/teamPatientListNew 标签
    public static void teamPatientList(String tag,List<String> tumor,int page, HttpCallback callback){
        // tag goes under keyWords and the tumor list under labelList. A JSON POST lets the list
        // travel as an array.
        Map<String, Object> map = new HashMap<>();
        map.put("limit", 10);
        map.put("page", page);
        map.put("keyWords", tag);
        map.put("labelList", tumor);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, JSONObject.toJSONString(map));
        HttpClient.getInstance().post("/doctor/info/teamPatientListNew", "/doctor/info/teamPatientListNew")
                .upRequestBody(requestBody)
                .execute(callback);
    }

    ///nccn/plan/myFollowPatient
    public static void getFollowPatient( String tag,int page,String content, HttpCallback callback) {
        // tag is sent as status and content as name, with pages of 10.
        HttpClient.getInstance().get("/nccn/plan/myFollowPatient", "/nccn/plan/myFollowPatient")
                .params("limit", 10)
                .params("status",tag)
                .params("name",content)
                .params("page",page)
                .execute(callback);
    }


    //nccn/plan/autoQuestionnaire
    public static void getAutoQuestionnaire(int page, HttpCallback callback) {
        // Pages of 10.
        HttpClient.getInstance().get("/nccn/plan/autoQuestionnaire", "/nccn/plan/autoQuestionnaire")
                .params("limit", 10)
                .params("page",page)
                .execute(callback);
    }
//nccn/plan/resend
    public static void getFollowResend( HttpCallback callback) {
        // No parameters.
        HttpClient.getInstance().get("/nccn/plan/resend", "/nccn/plan/resend")
                .execute(callback);
    }
// /doctor/info/instantMessageList
    public static void instantMessageList( String tag,int page, HttpCallback callback) {
        // The tag argument is sent under name, with pages of 10.
        HttpClient.getInstance().get("/doctor/info/instantMessageList", "/doctor/info/instantMessageList")
                .params("limit", 10)
                .params("name",tag)
                .params("page",page)
                .execute(callback);
    }

    ///doctor/info/instantMessageInfo
    public static void instantMessageInfo(String agencyId,HttpCallback callback) {
        // The agencyId argument is sent under the key patientId.
        HttpClient.getInstance().get("/doctor/info/instantMessageInfo", "/doctor/info/instantMessageInfo")
                .params("patientId", agencyId)
                .execute(callback);
    }

    /**
     * No parameters.
     */
    public static void getDoctorCloudConfig(HttpCallback callback) {
        HttpClient.getInstance().get("/doctor/info/getDoctorCloudConfig", "/doctor/info/getDoctorCloudConfig")
                .execute(callback);
    }
    ///nccn/plan/myFollow
    public static void getMyFollowPatient( HttpCallback callback) {
        // No parameters.
        HttpClient.getInstance().get("/nccn/plan/myFollow", "/nccn/plan/myFollow")
                .execute(callback);
    }

    ///nccn/plan/followAnalysisData
    public static void getFollowAnalysisData( HttpCallback callback) {
        // No parameters.
        HttpClient.getInstance().get("/nccn/plan/followAnalysisData", "/nccn/plan/followAnalysisData")
                .execute(callback);
    }

    /**
     * No parameters; getFollowTemplateMore is the paged, filtered variant.
     */
    public static void getFollowTemplate(HttpCallback callback) {
        HttpClient.getInstance().get("/nccn/plan/getFollowTemplate", "/nccn/plan/getFollowTemplate")
                .execute(callback);
    }


    public static void getPlanDetails(String patientId,HttpCallback callback) {
        // The patient id is appended to the first path argument, while the second stays the bare
        // prefix. An id of 42 gives /nccn/plan/42, and a null id gives /nccn/plan/null through
        // string concatenation.
        HttpClient.getInstance().get("/nccn/plan/"+patientId, "/nccn/plan/")
                .execute(callback);
    }


    ///nccn/plan/savePatientFollow
    public static void savePatientFollow(String id, String tag, String content, HttpCallback callback) {
        // id goes under patientId, tag under planId and content under remindDate. The date string
        // is sent exactly as the caller formats it.
        Map<String, Object> map = new HashMap<>();
        map.put("patientId", id);
        map.put("planId", tag);
        map.put("remindDate", content);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, JSONObject.toJSONString(map));
        HttpClient.getInstance().post("/nccn/plan/savePatientFollow", "/nccn/plan/savePatientFollow")
                .upRequestBody(requestBody)
                .execute(callback);
    }
// nccn/plan/patientFollowDetails
    public static void getPatientFollowDetails(String id, HttpCallback callback) {
        // The id argument is sent as patientId.
        HttpClient.getInstance().get("/nccn/plan/patientFollowDetails", "/nccn/plan/patientFollowDetails")
                .params("patientId", id)
                .execute(callback);
    }
//    /doctor/info/sendPerfectInformation
//    /doctor/info/sendPerfectCase
    public static void sendPerfectInformation(String id,HttpCallback callback) {
        // The id argument is sent as patientId.
        HttpClient.getInstance().get("/doctor/info/sendPerfectInformation", "/doctor/info/sendPerfectInformation")
                .params("patientId", id)
                .execute(callback);
    }
    /**
     * Same shape as sendPerfectInformation on the sendPerfectCase path.
     */
    public static void sendPerfectCase(String id,HttpCallback callback) {
        HttpClient.getInstance().get("/doctor/info/sendPerfectCase", "/doctor/info/sendPerfectCase")
                .params("patientId", id)
                .execute(callback);
    }
    /**
     * The plan list goes under planIds as a JSON array, so several plans for one patient can be
     * removed in one call.
     */
    public static void deletePatientFollow( String id, List<String> tag, HttpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("patientId", id);
        map.put("planIds", tag);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, JSONObject.toJSONString(map));
        HttpClient.getInstance().post("/nccn/plan/deletePatientFollow", "/nccn/plan/deletePatientFollow")
                .upRequestBody(requestBody)
                .execute(callback);
    }

    ///doctor/order/agreeProgress
    public static void agreeProgress(String agencyId, HttpCallback callback) {
        // The agencyId argument is posted as id in a one-field JSON object.
        Map<String, Object> map = new HashMap<>();
        map.put("id", agencyId);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, JSONObject.toJSONString(map));
        HttpClient.getInstance().post("/doctor/order/agreeProgress", "/doctor/order/agreeProgress")
                .upRequestBody(requestBody)
                .execute(callback);
    }

    /**
     * agree is an int, so fastjson writes it as a number rather than a string.
     */
    public static void agreeHandle(int tag, String agencyId, HttpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("agree", tag);
        map.put("id", agencyId);
        RequestBody requestBody = RequestBody.create(ParamUtil.JSON, JSONObject.toJSONString(map));
        HttpClient.getInstance().post("/doctor/order/agreeHandle", "/doctor/order/agreeHandle")
                .upRequestBody(requestBody)
                .execute(callback);
    }

    // 华为、荣耀机型传 t=1，其余传 0
 public static void loadLearningTitle(HttpCallback callback) {
   // equals is called on the brand, so getPhoneBrand must not return null. The match is exact and
   // case-sensitive, so a brand of lowercase huawei still sends 0.
   String deviceType = DeviceUtils.getPhoneBrand();
       // Default for every brand that is neither HUAWEI nor HONOR.
       String tag = "0";
       if (deviceType.equals("HUAWEI") || deviceType.equals("HONOR")) {
           tag = "1";
       }
   HttpClient.getInstance().get("/doctor/info/loadLearningTitle", "/doctor/info/loadLearningTitle")
           .params("t", tag)
           .execute(callback);
 }
}
