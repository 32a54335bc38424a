/*
 * Holds the request addresses the main module uses, as public static final String constants.
 * Almost every value is a path that starts with a slash and names no host. They fall into groups
 * by leading segment, such as /api/common, /api/sms, /doctor/info, /patient/info, /diagnosis/info,
 * /prescription/info, /im/info and /wallet/info. ANALYSIS_AI is the one complete https address.
 * Some values are also passed to MainHttpUtil.cancel, so they serve as request identifiers as well
 * as paths.
 */
package com.cydevex.main.http;

public class MainHttpConstants {

    /**
     * Login path, the only constant under /api/auth.
     */
    public static final String LOGIN = "/api/auth/login";

    /**
     * Version query under /api/common, the same prefix as the department, position, hospital and
     * drug lookups below.
     */
    public static final String GET_VERSION = "/api/common/version";
    //获取验证码
    public static final String GET_LOGIN_CODE = "/api/sms/loginCode";
    //更换手机号获取验证码
    public static final String GET_UPDATE_PHONE_CODE = "/api/sms/updatePhoneCode";
    //验证原手机号获取验码
    public static final String GET_VALIDATION_PHONE_CODE = "/api/sms/validationPhoneCode";
    //提现获取验证码
    public static final String GET_WITHDRAWAL_CODE = "/api/sms/withdrawalPhoneCode";

    /**
     * These two share /doctor/info with most doctor-profile calls; END_CONSULT is the only path
     * under /doctor/order.
     */
    public static final String GET_DOCTOR_HOME = "/doctor/info/home";
    public static final String POST_DOCTOR_PAGE = "/doctor/info/doctorPage";

    /**
     * Doctor-keyed prescription queries; PRESCRIPTION_BY_PATIENT further down is the patient-keyed
     * query on the same prefix.
     */
    public static final String PRESCRIPTION_BY_DOCTOR = "/prescription/info/prescriptionByDoctor";
    public static final String PRESCRIPTION_MONEY_BY_DOCTOR = "/prescription/info/prescriptionMoneyByDoctor";


    //科室获取
    public static final String GET_DEPARTMENT = "/api/common/getDepartment";

    //    职称获取
    public static final String GET_POSITION = "/api/common/getPosition";

    //    工作模式入住接口
    public static final String GET_SAVE_CONFIG = "/doctor/info/saveConfig";

    //医师配置
    public static final String GET_DOCTOR_CONFIG = "/doctor/info/config";

    //医师基本信息
    public static final String GET_DOCTOR_INFO = "/doctor/info/information";

    //确认受理
    public static final String CONFIRM_CONSULTATION = "/diagnosis/info/confirmConsultation";
    //确认接诊
    public static final String CONFIRM_TO_TREAT = "/patient/info/confirmToTreat";

    //获取就诊人信息
    public static final String GET_TO_TREAT = "/patient/info/toTreat";

    //添加就诊人
    public static final String ADD_PAT = "/patient/info/addPat";

    //修改接班时间
    public static final String GIVING_TIME = "/patient/info/givingTime";

    /**
     * Prescription detail path, sharing /prescription/info with ALL_PAGE and CREATE_PRESCRIPTION.
     */
    public static final String PRESCRIPTION_INFO = "/prescription/info/prescriptionInfo";

    //获取 消息未读数量
    public static final String GET_BACKLOG = "/im/info/backlog";

    /**
     * HX_ACCOUNT through NOTICE_LOG, together with GET_BACKLOG above and SAVE_MSG_LOG and
     * CLEAR_MSG_LOG below, make up the /im/info group.
     */
    public static final String HX_ACCOUNT = "/im/info/getHxAccount";

    public static final String CONFIRM_LOG = "/im/info/confirmLog";

    public static final String NOTICE_LOG = "/im/info/noticeLog";

    public static final String END_CONSULT = "/doctor/order/endConsult";

    //历史就诊记录医生患者列表
    public static final String POST_PATIENT_BY_DOCTOR = "/patient/info/patientByDoctor";

    /**
     * The path differs from POST_PATIENT_BY_DOCTOR only by the trailing List, so check which of
     * the two a caller needs.
     */
    public static final String POST_PATIENT_BY_DOCTOR_LIST = "/patient/info/patientByDoctorList";

    //疑难会诊详情
    public static final String CONSULTATION_DETAILS = "/diagnosis/info/consultationDetails";

    //影像会诊详情
    public static final String IMG_CONSULTATION_DETAILS = "/diagnosis/info/imgConsultationDetails";

    //手术会诊详情
    public static final String SURGERY_CONSULTATION_DETAILS = "/diagnosis/info/surgeryConsultationDetails";

    //医生端-云会诊
    public static final String CLOUD_LOOK_CONSULTATION_DETAILS = "/diagnosis/info/cloudLookConsultationDetails";

    //医生端- 云手术
    public static final String CLOUD_OPERATION_CONSULTATION_DETAILS = "/diagnosis/info/cloudOperationConsultationDetails";


    public static final String ALL_PAGE = "/prescription/info/allPage";

    //添加医嘱
    public static final String SAVE_REMARK = "/doctor/info/saveRemark";

    //上传病例记录（只有医生）
    public static final String UPLOAD_MEDICAL_RECORDS_DOCTOR = "/patient/info/uploadMedicalRecordsDoctor";

    //就诊人病理来源
    public static final String SELECT_FILE_TYPE = "/patient/info/selectFileType";
    /**
     * The path differs from SELECT_FILE_TYPE only by the trailing Imgs.
     */
    public static final String SELECT_FILE_TYPE_IMG = "/patient/info/selectFileTypeImgs";

    //会诊操作日志
    public static final String GET_TIME_LINE = "/diagnosis/info/timeline";

    //创建门诊
    public static final String CREATE_PRESCRIPTION = "/prescription/info/createPrescriptionByDoctor";

    //        转诊推荐医生
    public static final String GET_RECOMMEND_DOCTOR = "/patient/info/recommendDoctor";

    /**
     * Sits under /api/sms with the verification-code paths, although its value names a QR code.
     */
    public static final String HOSPITAL_TMP_PUBLIC_QR_CODE = "/api/sms/hospitalTmpPublicQrCode";

    //佣金提现
    public static final String GET_WITHDRAWAL = "/wallet/info/withdrawal";

    //    资金流向
    public static final String MONEY_LOG = "/wallet/info/moneyLog";

    //查询账户余额
    public static final String BALANCE = "/wallet/info/balance";

    public static final String HOSPITAL_LEVEL = "/api/common/hospitalLevel";

    /**
     * The participate and initiate paths differ by one word and both sit under /diagnosis/info
     * with the consultation detail calls.
     */
    public static final String GET_IM_PARTICIPATE_CONSULTATION = "/diagnosis/info/imParticipateConsultation";

    public static final String GET_INITIATE_CONSULTATION = "/diagnosis/info/imInitiateConsultation";


    //智能审方
    public static final String ANALYSIS_AI = "https://analysis.example/analysis/app_treatment_plan_data";

    /**
     * The drug lookups use the relative /api/common form again, unlike the complete address in
     * ANALYSIS_AI just above.
     */
    public static final String GET_DRUGS_ALL_LIST = "/api/common/drugsAll";

    public static final String GET_DRUGS_LIST = "/api/common/drugsList";

    public static final String ADD_HOSPITAL_RECORDS = "/patient/info/addHospitalRecords";
    public static final String SAVE_MSG_LOG = "/im/info/saveMsgLog";
    public static final String PATIENT_MEDICAL_RECORDS_BY_DOCTOR = "/patient/info/patientMedicalRecordsByDoctor";
    public static final String GET_INDIV_AUTH_URL = "/api/common/indivAuthUrl";
    /**
     * Named in camel case, unlike its neighbours; callers must use this exact identifier.
     */
    public static final String sendMsgForPatient = "/patient/info/sendMsgForPatient";
    public static final String CLEAR_MSG_LOG = "/im/info/clearMsgLogPat";

    public static final String PRESCRIPTION_BY_PATIENT = "/prescription/info/prescriptionByPatient";

    public static final String ACCEPTS_CHOICE = "/patient/info/acceptsChoice";


    /**
     * Patient-management paths that sit under /doctor/info, not /patient/info.
     */
    public static final String DELETE_PATIENT = "/doctor/info/deletePatient";
    public static final String ALREADY_PATIENT = "/doctor/info/alreadyPatient";

    public static final String GET_OUT_PATIENT_PAGE = "/patient/info/outPatientPage";

    public static final String GET_SELECT_HOSPITAL = "/api/common/selectHosptail";

    //平台信息查询
    public static final String PLATFORM_INFO = "/api/common/platformInfo";
    public static final String CONSULTATION_DECISION = "/diagnosis/info/decision";

    public static final String PLATFORM = "/api/common/platform";
    public static final String WAIT_PATIENT = "/diagnosis/info/waitPatient";

    public static final String GET_OPERATION_TYPE = "/diagnosis/info/operationType";

    /**
     * SurgeryConsultationPresenter.cancel passes this value to MainHttpUtil.cancel, so changing it
     * also changes what that call receives.
     */
    public static final String CONSULTATION_CANCEL = "/diagnosis/info/cancel";
    /**
     * Also passed to MainHttpUtil.cancel by the same presenter method.
     */
    public static final String DECISION_CANCEL = "/diagnosis/info/decisionCancel";
    public static final String GET_MY_HEAT = "/doctor/info/myHeat";
    public static final String GET_MY_EVAL = "/doctor/info/myEval";
    public static final String GET_MY_HOME = "/doctor/info/myHome";
    /**
     * Save and fetch pairs: SAVE_DOCTOR_GOOD matches GET_DOCTOR_GOOD and SAVE_DOCTOR_IMG_GOOD
     * matches GET_DOCTOR_IMG_GOOD, and each pair shares one path suffix.
     */
    public static final String SAVE_DOCTOR_GOOD = "/doctor/info/saveDoctorGood";
    public static final String SAVE_DOCTOR_IMG_GOOD = "/doctor/info/saveDoctorImgGood";
    public static final String GET_DOCTOR_GOOD = "/doctor/info/doctorGood";
    public static final String GET_DOCTOR_IMG_GOOD = "/doctor/info/doctorImgGood";

    public static final String GET_PRODUCT_CLASS = "/api/common/productClass";

    /**
     * Single advice path beside its adviceList variant, both under /api/common.
     */
    public static final String COMMON_ADVICE = "/api/common/advice";
    public static final String COMMON_ADVICE_LIST = "/api/common/adviceList";
}
