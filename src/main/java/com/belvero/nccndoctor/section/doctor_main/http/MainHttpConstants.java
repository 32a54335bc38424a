/*
 * Holds the request paths that the doctor app's HTTP calls use, as public static final strings
 * grouped by service prefix such as /api/common, /api/sms, /api/recruit, /doctor/info,
 * /patient/info, /im/info, /nccn/plan, /diagnosis/info, /prescription/info and /wallet/info, plus
 * one int constant. Every value is a literal, so each is a compile-time constant that the compiler
 * copies into every class reading it; after editing a value, those callers must be recompiled too.
 * Each path except ANALYSIS_AI starts with a slash and has no scheme or host, so it must be joined
 * to a base address. ANALYSIS_AI is already a full https address and must be used as is, not
 * prefixed.
 */
package com.belvero.nccndoctor.section.doctor_main.http;

/**
 * Has no instance state and nothing to construct; callers only read the static fields. The numbers
 * in the doc comments repeat (several 4, 16, 21, 22 and 24 entries) and are neither an order nor a
 * key; constants are found by name alone. Names mix upper-case and camelCase styles, so search for
 * both forms when looking for an endpoint.
 */
public class MainHttpConstants {

    /**
     * The only non-string constant here and not a path. As an int compile-time constant it is
     * inlined into readers, so a changed value only reaches classes that are recompiled.
     */
    public static final int versionNumber = 20211210;

    /**1.获取验证码*/
    public final static String GET_LOGIN_CODE = "/api/sms/loginCode";
    /**2.用户登录 */
    public final static String LOGIN = "/api/auth/login";
    /**3.获取最新版本*/
    public final static String GET_VERSION = "/api/common/version";
    /**4.获取药品更新*/
    public final static String GET_DRUGS_LIST = "/api/common/drugsList";
    /**4.获取全部更新*/
    public static final String GET_DRUGS_ALL_LIST ="/api/common/drugsAll" ;
    /**5.获取科室*/
    public final static String GET_DEPARTMENT = "/api/common/getDepartment";
    /**6.获取职位*/
    public final static String GET_POSITION = "/api/common/getPosition";
    /**7.首页接口 */
    public final static String GET_DOCTOR_HOME = "/doctor/info/newHome";
    /**8.获取建议 */
    public final static String COMMON_ADVICE = "/api/common/advice";
    /**15.推荐医生、在线问诊*/
    public final static String GET_RECOMMEND_DOCTOR = "/patient/info/recommendDoctor";
    /**16.在线问诊预览*/
    public final static String GET_TO_TREAT = "/patient/info/toTreat";
    /**17.在线问诊医生确认治疗*/
    public final static String CONFIRM_TO_TREAT = "/patient/info/confirmToTreat";
    /**18.同意处理 */
    public final static String agreeHandle = "/doctor/order/agreeHandle";
    /**19.同意进展 */
    public final static String agreeProgress = "/doctor/order/agreeProgress";
    /**结束咨询*/
    public final static String END_CONSULT = "/doctor/order/endConsult";
    /**20.获取用户账号信息*/
    public final static String HX_ACCOUNT = "/im/info/getHxAccount";
    /**21.用户信息认证记录*/
    public final static String SELECT_FILE_TYPE = "/patient/info/selectFileType";
    /***22.自动问卷*/
    public final static String autoQuestionnaire = "/nccn/plan/autoQuestionnaire";
    /**21.查看我的随访策略的全部方案，并可以进行选择或者修改*/
    public final static String FOLLOW_TEMPLATE_MORE = "/nccn/plan/getFollowTemplateMore";
    /**22.查看我的随访策略的全部方案，只返回模板名称*/
    public final static String GET_FOLLOW_TEMPLATE = "/nccn/plan/getFollowTemplate";
    /**24.自选模板*/
    public final static String SAVE_PATIENT_FOLLOW = "/nccn/plan/savePatientFollow";
    /**29.患者问卷提交回复*/
    public static final String FOLLOW_RESEND ="/nccn/plan/resend";
    /**31.上传病历资料*/
    public static final String UPLOAD_MEDICAL_RECORDS_DOCTOR = "/patient/info/uploadMedicalRecordsDoctor";
    /**32.患者-医生交互信息记录(包括上传)*/
    public static final String SAVE_MSG_LOG = "/im/info/saveMsgLog";
    /**33.患者端接收通知记录*/
    public static final String NOTICE_LOG = "/im/info/noticeLog";
    /**34.消息确认回执*/
    public static final String CONFIRM_LOG = "/im/info/confirmLog";

    /**35.退诊*/
    public final static String cancellation = "/doctor/info/cancellation";
    /**36.信息补充*/
    public final static String SEND_PERFECT_INFORMATION = "/doctor/info/sendPerfectInformation";
    /**37.随访列表及搜索*/
    public final static String MY_FOLLOW = "/nccn/plan/myFollow";
    /**38.我的随访患者*/
    public final static String FOLLOW_PATIENT = "/nccn/plan/myFollowPatient";
    /**38.我的智能随访满意度*/
    public final static String followAnalysisData = "/nccn/plan/followAnalysisData";
    /**39.随访记录*/
    public final static String PATIENT_FOLLOW_DETAILS = "/nccn/plan/patientFollowDetails";
    /**
     * Unlike every other path it ends with a slash, so it works only as a prefix. The caller must
     * append the final segment; sending it bare requests the /nccn/plan/ directory itself.
     */
    public final static String PLAN_DETAILS = "/nccn/plan/";
    /**41.患者-医生交互信息记录(包括上传)*/
    public final static String sendMsgForPatient = "/patient/info/sendMsgForPatient";

    /**24.组合药品 a、第一步查询医院等级，等级-1*/
    public static final String HOSPITAL_LEVEL =  "/api/common/hospitalLevel";
    /**24.组合药品 b、查询方药*/
    public static final String drugsRemindList ="/doctor/info/drugsRemindList";
    /**24.组合药品 c、查询单味药（传减的方药ID）*/
    public static final String drugsRemindInfo ="/doctor/info/drugsRemindInfo";
    /**24.组合药品 c、查询医生常用单药*/
    public static final String COMMON_ADVICE_LIST = "/api/common/adviceList";

    /**
     * 12.获取修改手机号验证码
     */
    public static final String GET_UPDATE_PHONE_CODE = "/api/sms/updatePhoneCode";
    /**获取验证手机号验证码*/
    public static final String GET_VALIDATION_PHONE_CODE = "/api/sms/validationPhoneCode";

    /***14.获取是否有下载权限*/
    public static final String SELECT_FILE_TYPE_IMG = "/patient/info/selectFileTypeImgs";

    /**16.智能方案**/
    public static final String ANALYSIS_AI ="https://www.treatment-plan.example/analysis/app_treatment_plan_data";
    /**20.数据收藏*/
    public static final String COLLECTION_DATA ="/api/common/collectionData";
    /**查询用户信息*/
    public static final String selectUserInfo = "/api/common/selectUserInfo";


    /**7.获取平台信息*/
    public static final String PLATFORM = "/api/common/platform";
    /**5.省市级联接口*/
    public static final String GET_SELECT_HOSPITAL = "/api/common/selectHosptail";
    /**4.获取平台proclass信息*/
    public static final String GET_PRODUCT_CLASS ="/api/common/productClass" ;
    /**8.获取指定个人权限*/
    public static final String GET_INDIV_AUTH_URL = "/api/common/indivAuthUrl";
    /**3.团队群组列表*/
    public static final String teamList = "/doctor/info/teamList";
    /**4.创建医生团队页面*/
    public static final String informationNew = "/doctor/info/informationNew";
    /**5.医生团队详情*/
    public static final String teamInfo = "/doctor/info/teamInfo";
    /**删除团队*/
    public static final String deleteTeam = "/doctor/info/deleteTeam";
    /**群组详情*/
    public static final String groupDetails = "/doctor/group/groupDetails";
    /**6.即时通讯建群人员获取并查询*/
    public static final String instantMessageList = "/doctor/info/instantMessageList";
    /**7.即时通讯系统定义团队名称*/
    public static final String instantMessageInfo = "/doctor/info/instantMessageInfo";
    /**8 即时通讯创建群成功后增加数据库关系*/
    public static final String GROUP_MSG_LOG_DOCTOR = "/im/info/saveGroupMsgLogDoctor";
    /**根据环信ID查询患者信息*/
    public static final String patientInfoByHxId = "/doctor/info/patientInfoByHxId";
    /**10.获取医疗云端咨询配置*/
    public static final String getDoctorCloudConfig = "/doctor/info/getDoctorCloudConfig";
    /**12.创建医生团队*/
    public static final String createDoctorTeam = "/doctor/info/createDoctorTeam";
    /**13.创建团队医生列表*/
    public static final String createTeamDoctorList = "/doctor/info/createTeamDoctorList";
    /**15.创建会诊患者列表*/
    public static final String createTeamPatientList = "/doctor/info/createTeamPatientList";
    /** 16.医学文献 a、添加/删除唐医标签关系*/
    public static final String insertPatientLabelRelation = "/doctor/info/insertPatientLabelRelation";
    /** 16.医学文献 b、返回首页或者添加标签/删除标签时，先重新查询出 医生未删除的标签*/
    public static final String loadDoctorLabelList = "/doctor/info/loadDoctorLabelList";
    /**添加医生自定义标签*/
    public static final String doctorCustomLabelInsert = "/doctor/info/doctorCustomLabelInsert";

    /**19.删除评论*/
    public static final String deleteEval = "/doctor/info/deleteEval";
    /**1.我的患者*/
    public static final String GET_OUT_PATIENT_PAGE = "/patient/info/outPatientPage";
    /***2.建群聊天界面显示医生列表根据关键词*/
    public static final String doctorList = "/doctor/info/doctorList";
    /***4.团队界面邀请医生到群中*/
    public static final String inviteTeamDoctorPatient = "/doctor/info/inviteTeamDoctorPatient";
    /***4.团队患者列表*/
    public static final String teamPatientList = "/doctor/info/teamPatientListNew";
    /***5.移除团队患者*/
    public static final String removeTeamDoctorPatient = "/doctor/info/removeTeamDoctorPatient";
    /***6.阅读量数据埋点*/
    public static final String insertBrowseCount = "/api/common/insertBrowseCount";


    /**保存配置*/
    public final static String GET_SAVE_CONFIG = "/doctor/info/saveConfig";
    /***医生信息填完信息填完资格认证完*/
    public  final static String SEND_PERFECT_CASE = "/doctor/info/sendPerfectCase";
    /***查询余额的api */
    public final static String BALANCE = "/wallet/info/balance";
    /***提现申请记录 */
    public final static String MONEY_LOG = "/wallet/info/moneyLog";
    /***提现申请记录的详情 */
    public final static String MONEY_LOG_INFO = "/wallet/info/moneyLogInfo";
    /***查询提现的常见问题 */
    public final static String PLATFORM_INFO = "/api/common/platformInfo";
    /***查询提现的api */
    public final static String GET_WITHDRAWAL = "/wallet/info/withdrawal";
    /***获取提现验证码 */
    public final static String GET_WITHDRAWAL_CODE = "/api/sms/withdrawalPhoneCode";

    /**查询客户端配置信息有个点击次数*/
    public final static String GET_DOCTOR_CONFIG = "/doctor/info/config";
    /***保存咨询评价给医生*/
    public final static String SAVE_DOCTOR_GOOD = "/doctor/info/saveDoctorGood";
/***保存/修改备注 */
    public final static String SAVE_REMARK = "/doctor/info/saveRemark";
    /***查询咨询评价给医生*/
    public final static String GET_DOCTOR_GOOD = "/doctor/info/doctorGood";

    /***保存影像评价给医生*/
    public final static String SAVE_DOCTOR_IMG_GOOD = "/doctor/info/saveDoctorImgGood";
    /***查询剩下几次影像诊断*/
    public final static String GET_DOCTOR_IMG_GOOD = "/doctor/info/doctorImgGood";

    /***查询图片上传状态 */
    public final static String LOAD_IMAGE = "/api/common/loadImage";

    /***病历信息获取检验/影像与检查记录 */
    public final static String PATIENT_MEDICAL_RECORDS_BY_DOCTOR = "/patient/info/patientMedicalRecordsByDoctor";
     /***1.1病历信息获取诊断接口 */
    public final static String POST_PATIENT_BY_DOCTOR = "/patient/info/patientByDoctor";
    /***1.1获取历史诊断 */
    public final static String POST_PATIENT_BY_DOCTOR_LIST = "/patient/info/patientByDoctorList";
    /***1.2病历信息获取影像诊断接口 */
    public final static String CONSULTATION_DETAILS = "/diagnosis/info/consultationDetails";
    /***图文会诊详情 */
    public final static String IMG_CONSULTATION_DETAILS = "/diagnosis/info/imgConsultationDetails";
    /***1.3病历信息麻醉会诊详情 */
    public final static String SURGERY_CONSULTATION_DETAILS = "/diagnosis/info/surgeryConsultationDetails";
    /***1.4病历信息获取视频会诊详情 */
    public final static String CLOUD_LOOK_CONSULTATION_DETAILS = "/diagnosis/info/cloudLookConsultationDetails";
    /**
     * Sibling of CLOUD_LOOK_CONSULTATION_DETAILS under the same /diagnosis/info prefix. The two
     * differ only in their last segment (cloudOperation versus cloudLook), so check the segment
     * when wiring a details screen.
     */
    public final static String CLOUD_OPERATION_CONSULTATION_DETAILS = "/diagnosis/info/cloudOperationConsultationDetails";
    /**
     * A separate path from DECISION_CANCEL just below, which is documented as the refusal. A
     * refusal therefore goes to its own URL rather than to this one with a different body.
     */
    public final static String CONSULTATION_DECISION = "/diagnosis/info/decision";
     /***1.5会诊拒绝*/
    public final static String DECISION_CANCEL = "/diagnosis/info/decisionCancel";
    /**
     * Also under /diagnosis/info and placed between the refusal and booking-agreement entries; its
     * role is known here only by its name and path, so confirm the server's expected fields before
     * reusing it.
     */
    public final static String WAIT_PATIENT = "/diagnosis/info/waitPatient";
    /***1.7诊断预约  */
    public final static String BOOKING_AGREE = "/diagnosis/info/bookingAgree";
    /**影像向医生发起图文会诊接口*/
    public final static String POST_CREATE_CONSULTATION = "/diagnosis/info/createConsultation";
    /**
     * Shares the /diagnosis/info prefix with BOOKING_AGREE above; this one ends in bookingPage,
     * the other in bookingAgree, so the two are separate endpoints.
     */
    public final static String BOOKING_PAGE= "/diagnosis/info/bookingPage";
    /**
     * Not the same as DECISION_CANCEL: this path ends in /cancel while that one ends in
     * /decisionCancel, and the server tells them apart only by that segment.
     */
    public final static String CONSULTATION_CANCEL= "/diagnosis/info/cancel";
    /***给患者提供查询处方记录的接口 */
    public final static String PRESCRIPTION_BY_PATIENT = "/prescription/info/prescriptionByPatient";

    /***IM参与/发起的会诊 */
    public final static String GET_IM_PARTICIPATE_CONSULTATION= "/diagnosis/info/imParticipateConsultation";
    /**
     * Counterpart of GET_IM_PARTICIPATE_CONSULTATION above, whose doc comment covers both the
     * participated and the initiated lists. Only the last segment differs (imInitiateConsultation
     * versus imParticipateConsultation).
     */
    public final static String GET_INITIATE_CONSULTATION= "/diagnosis/info/imInitiateConsultation";
    /**
     * Although it sits among the consultation paths, its prefix is /patient/info, not
     * /diagnosis/info, so it goes to the patient service.
     */
    public final static String ADD_PAT= "/patient/info/addPat";

    /***医生分页列表*/
    public final static String POST_DOCTOR_PAGE = "/doctor/info/doctorPage";

    /***获取token*/
    public static final String GET_ROOM_TOKEN = "/diagnosis/info/getRoomToken";

    /***确认会诊 */
    public final static String CONFIRM_CONSULTATION = "/diagnosis/info/confirmConsultation";
    /***给医生提供查询处方记录的接口 */
    public final static String PRESCRIPTION_BY_DOCTOR = "/prescription/info/prescriptionByDoctor";
    /**
     * Shares the /prescription/info prefix with PRESCRIPTION_BY_DOCTOR above; only the last
     * segment differs (prescriptionMoneyByDoctor versus prescriptionByDoctor), so a one-word slip
     * silently calls the other endpoint.
     */
    public final static String PRESCRIPTION_MONEY_BY_DOCTOR = "/prescription/info/prescriptionMoneyByDoctor";

    /*** 查询处方单 */
    public final static String PRESCRIPTION_INFO = "/prescription/info/prescriptionInfo";
    /**修改添加开方*/
    public  static final String CREATE_PRESCRIPTION = "/prescription/info/createPrescriptionByDoctor";

    /***添加医生退诊的记录*/
    public final static String HANDL_AGENT = "/doctor/info/handlAgent";
    /***获取基本资料*/
    public final static String GET_DOCTOR_INFO = "/doctor/info/information";
    /***修改基本资料*/
    public final static String UPDATE_INFORMATION = "/doctor/info/updateInformation";
    /***查询已经医生签约的api*/
    public final static String ALREADY_PATIENT = "/doctor/info/alreadyPatient";
    /**我的*/
    public final static String GET_MY_HOME = "/doctor/info/myHome";
    /**我的设置*/
    public final static String GET_MY_HEAT = "/doctor/info/myHeat";
    /***修改新增的学习领域/评论标签/擅长领域*/
    public final static String LEARNING_FIELD = "/doctor/info/loadLearningField";
    /****修改新增的职称职务*/
    public final static String LOAD_LEARNING_TITLE = "/doctor/info/loadLearningTitle";
    /***我的评价api*/
    public final static String GET_MY_EVAL = "/doctor/info/myEval";
    /***删除患者*/
    public final static String DELETE_PATIENT = "/doctor/info/deletePatient";
    /***通知设置*/
    public final static String GET_OPERATION_TYPE = "/diagnosis/info/operationType";
    /**
     * The path segment is the single lower-case word "timeline" even though the constant name
     * splits it. URL paths are case-sensitive after the host, so the literal must be kept exactly
     * as written.
     */
    public final static String GET_TIME_LINE = "/diagnosis/info/timeline";
    /**
     * Listed after the /diagnosis/info notification entries but addressed to /patient/info, so it
     * reaches the patient service.
     */
    public final static String GIVING_TIME= "/patient/info/givingTime";
    /**
     * Like GIVING_TIME, under /patient/info despite its place in this block.
     */
    public final static String ACCEPTS_CHOICE = "/patient/info/acceptsChoice";

    /** 2.模板1分页*/
    public static final String TEMPLATE_PAGE ="/prescription/info/preTemplatePage" ;
    /** 3.模板0分页*/
    public static final String ALL_PAGE ="/prescription/info/allPage" ;
    /** 3.新增或修改处方模板*/
    public static final String ADD_TEMPLATE_DETAILS ="/prescription/info/addTemplateDetails" ;
    /** 4.删除处方模板*/
    public static final String DELETE_TEMPLATE_DETAILS ="/prescription/info/deleteTemplateDetails" ;
    /***删除数据*/
    public static final String DELETE_PATIENT_FOLLOW ="/nccn/plan/deletePatientFollow" ;
    /**
     * 15.添加就诊记录
     */
    public static final String ADD_HOSPITAL_RECORDS = "/patient/info/addHospitalRecords";
    /**
     * 16.分享给个人
     */
    public static final String HOSPITAL_TMP_PUBLIC_QR_CODE = "/api/sms/hospitalTmpPublicQrCode";

    /**读取消息未回执列表/获取消息回执*/
    public final static String GET_BACKLOG = "/im/info/backlog";
    /**清除消息记录*/
    public final static String CLEAR_MSG_LOG = "/im/info/clearMsgLogPat";

     /***获取被科室邀请的list*/
    public static final String RECRUIT_LIST ="/api/recruit/recruitList" ;
    /***招募医生信息*/
    public static final String RECRUIT_DOCTOR_INFO ="/api/recruit/recruitDoctorInfo" ;
    /***招募患者列表*/
    public static final String RECRUIT_PATIENT_LIST ="/api/recruit/recruitPatientList" ;
    /***执行添加到收藏列表*/
    public static final String RECRUIT_STAR_ADD ="/api/recruit/recruitStarAdd" ;
    /***收藏列表*/
    public static final String RECRUIT_STAR_LIST ="/api/recruit/recruitStarList" ;
    /***执行删除到收藏列表*/
    public static final String DELETE_RECRUIT_STAR ="/api/recruit/deleteRecruitStar" ;
    /***主动招募新增列表*/
    public static final String RECRUIT_SUBSCRIBE_ADD ="/api/recruit/recruitSubscribeAdd" ;
    /***执行查询列表 (主动招募查询列表)*/
    public static final String RECRUIT_SUBSCRIBE_LIST ="/api/recruit/recruitSubscribeList" ;
    /**删除主动招募的列表*/
    public static final String DELETE_RECRUIT_SUBSCRIBE ="/api/recruit/deleteRecruitSubscribe" ;
    /**获取标签*/
    public static final String RECRUIT_TUMOR_LABEL ="/api/recruit/recruitTumorLabel" ;
    /**1.医生推荐患者（被邀列表）*/
    public static final String DOCTOR_RECOMMEND_PATIENT ="/api/recruit/doctorRecommendPatient" ;
    /**2.医生推荐患者列表（主动招募列表）*/
    public static final String RECOMMEND_PATIENT_LIST ="/api/recruit/doctorRecommendPatientList" ;
    /**医生创建招募*/
    public static final String DOCTOR_CREATE_RECRUIT ="/api/recruit/doctorCreateRecruit" ;
}
