// Stand-in for the app's own HTTP server (CommonAppConfig.HOST, manifest meta-data SERVER_HOST): the real one is not
// reachable from here. One in-memory store of collections seeded from stubs/server/seed.json, and one table that maps
// each endpoint path to an operation on a collection (or to one of the few special handlers). Loopback only.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Specs used by the table.
 * Filters (row against request): "f" (= param f), "f=p", "f=@me", "f=:text"; prefix "~" contains, ">" / "<" at least /
 * at most, "!" not equal; suffix "!" = the value must be sent. An absent value does not filter; a list value (JSON
 * array or "[a, b]") matches any of its items; a list in the row matches when any item does; "a.b" reads each b.
 * Assignments (into the stored row): "f!" (f must be sent), "f" (= param f), "f=src", "f+=src" (append to list f),
 * "a.b=src" (b of each item of a), "f?=src" (only when src has a value), "f=+n" (add n), "f-=src" (take src's items
 * off list f), "*=#coll.p" (that row's fields), "*" (every param, set() only).
 * Sources: "p" / "$p" (param, may be "a.0.b"), ":text", "@me", "@me.f" (the doctor's field), "@now", "#coll.p" (row
 * of coll whose id is param p; rows for a list) and "#coll.p.f" (its field; p itself when no row has that id);
 * "a|b": a, or b when a is empty.
 * A path ".../*" in the table stands for any last segment, given as param "pathId".
 */
public final class StandInServer {

    public static final int DEFAULT_PORT = 6001;
    /** The app's "token expired" code (HttpCallback). */
    public static final int TOKEN_EXPIRED = 100005001;
    private static final int REFUSED = 1;
    private static final String SEED = "stubs/server/seed.json";
    /** Seeded files served under /files/ besides the uploaded ones. */
    private static final String SEED_FILES = "stubs/server/files";
    private static final long EXPIRE_MS = 7L * 24 * 3600 * 1000;

    interface Handler {
        Object handle(Call call);
    }

    /** One request: query, form, multipart text and JSON body merged into params (a JSON array body as "list"). */
    static final class Call {
        final JSONObject params = new JSONObject();
        final Map<String, byte[]> files = new HashMap<>();
        JSONObject me;
        /** The answer's "msg" on success (what the app shows after some requests). */
        String msg = "";

        String param(String key) {
            return params.getString(key);
        }

        String myId() {
            return me == null ? null : me.getString("id");
        }
    }

    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ---- the table: path -> operation; open(...) needs no login, on(...) needs the "token" header ----
    private static final Map<String, Handler> TABLE = new HashMap<>();
    private static final Set<String> OPEN = new HashSet<>();

    static {
        // start, login, the current doctor
        open("/api/sms/loginCode", StandInServer::sendCode);
        open("/api/auth/login", StandInServer::login);
        on("/api/auth/scanCodeLogin", c -> { // confirms only a computer's login that waits for the scanned code
            if (select("scanLogins", new String[]{"code=params!", "status=:0"}, c).isEmpty()) {
                throw new Refused(REFUSED, "二维码已失效，请刷新后重新扫码");
            }
            return set("scanLogins", "code=params status=:0", "status=:1", "doctorId=@me", "date=@now").handle(c);
        });
        on("/doctor/info/information", c -> { // with the counts of the lists they open (an imaging doctor's two tabs)
            boolean img = "img".equals(c.me.getString("home"));
            Object patients = img ? ((List<?>) imagingPatients("status=:1").handle(c)).size()
                    : count("patients", "doctorId=@me").handle(c);
            Object prescriptions = img ? ((List<?>) imagingPatients("!status=:1").handle(c)).size()
                    : count("prescriptions+consultations", "doctorIds=@me").handle(c);
            return ((JSONObject) copy(c.me)).fluentPut("patientNumber", patients)
                    .fluentPut("prescriptionNumber", prescriptions);
        });
        on("/doctor/info/newHome", obj("patientList", list("patients", null, "doctorId=@me"),
                "patientListTeam", list("patients", null, "doctorId=@me", "isTeam=:1"),
                "agentList", names("backlog", "title", "doctorId=@me"),
                "toDoDoctorSize", count("backlog", "doctorId=@me"), "platform", names("platform", "title"),
                "systemLogSize", count("noticeLog", "doctorId=@me", "isRead=:0"),
                "isGroup", mine("isGroup"), "isPhoneExplain", mine("isPhoneExplain")));
        on("/doctor/info/updateInformation", said("保存成功", set("doctors", "id=@me", "*", "name=$realName",
                "hospitalName?=#hospitals.hosptail.name|$hosptailName", "hosName?=#hospitals.hosptail.name|$hosptailName",
                "hosptailName?=#hospitals.hosptail.name", "hosptailId=$hosptail",
                "departmentName=#departments.department.name", "position?=#positions.position.name",
                "provinceName=#regions.province.name", "cityName=#regions.city.name",
                "countyName=#regions.county.name", "next=:1")));
        on("/doctor/info/cancellation", delete("doctors", "id=@me"));
        on("/api/sms/updatePhoneCode", StandInServer::sendCode);
        on("/api/sms/validationPhoneCode", coded(c -> null));
        on("/api/sms/hospitalTmpPublicQrCode", c -> "https://clinic-portal.example/#/doctor?id=" + c.myId());
        on("/api/common/upload", StandInServer::upload);
        open("/api/common/selectUserInfo", first("doctors+patients", "hxAccount=id!"));
        // reference data
        open("/nccn/info/tumorAll", list("tumors", null));
        open("/api/common/getChargesConfig", first("chargesConfig"));
        open("/api/common/version", first("version"));
        open("/api/common/frequency", first("frequency"));
        open("/api/common/loadImage", list("images", null, "type"));
        open("/api/common/getDepartment", list("departments", null));
        open("/api/common/getPosition", list("positions", null));
        open("/api/common/hospitalLevel", names("hospitalLevels", "name"));
        open("/api/common/selectHosptail", list("hospitals", null, "province", "city", "county", "~name"));
        open("/api/common/productClass", list("productClasses", null));
        open("/api/common/drugsAll", list("drugs", null));
        open("/diagnosis/info/operationType", list("operationTypes", null));
        open("/api/common/collectionData", add("collectionData", "type!", "doctorId=@me", "date=@now"));
        // notices, messages, to-do, feedback
        open("/api/common/platform", list("platform", null));
        open("/api/common/platformInfo", get("platform", "id"));
        on("/im/info/noticeLog", list("noticeLog", null, "doctorId=@me"));
        on("/im/info/confirmLog", set("noticeLog", "doctorId=@me id", "isRead=:1"));
        on("/im/info/backlog", list("backlog", null, "doctorId=@me"));
        on("/doctor/info/handlAgent", delete("backlog", "id!", "doctorId=@me"));
        on("/im/info/getHxAccount", mine("glassesAccount"));
        on("/im/info/saveMsgLog", add("imLogs", "patientId!", "type", "content", "doctorId=@me", "date=@now"));
        on("/im/info/saveGroupMsgLogDoctor", add("imLogs", "hxGroupId!", "type", "content", "doctorId=@me",
                "date=@now"));
        on("/im/info/clearMsgLogPat", delete("imLogs", "patientId!", "doctorId=@me"));
        on("/api/common/advice", add("advice", "content!", "doctorId=@me", "imgs=$files", "date=@now"));
        on("/api/common/adviceList", list("advice", null, "doctorId=@me"));
        // learning garden
        open("/doctor/info/loadLearningField", list("learning", "data", "type", "~mainTitle=keyWords", "tumor"));
        open("/api/common/insertBrowseCount", set("learning", "id!", "readNum=+1"));
        // own profile, home page, services
        on("/doctor/info/config", save("configs"));
        on("/doctor/info/saveConfig", save("configs"));
        on("/doctor/info/getDoctorCloudConfig", names("tools", "name"));
        on("/doctor/info/myHome", get("doctors", "id"));
        on("/doctor/info/saveRemark", set("doctors", "id=@me", "remark", "hosRemark"));
        on("/doctor/info/myEval", list("evals", null, "doctorId=@me"));
        on("/doctor/info/deleteEval", delete("evals", "evalId=id!", "doctorId=@me"));
        on("/doctor/info/myHeat", mine("heat"));
        on("/doctor/info/doctorGood", join(mine("goods")));
        on("/doctor/info/saveDoctorGood", set("doctors", "id=@me", "goods=#tumors.list.name"));
        on("/doctor/info/doctorImgGood", join(mine("imgGoods")));
        on("/doctor/info/saveDoctorImgGood", set("doctors", "id=@me", "imgGoods=#operationTypes.list.name"));
        // patients, labels, records
        on("/patient/info/patientByDoctor", grouped(list("patients", null, "doctorId=@me", "~name=keyWords", "sex",
                ">age=startAge", "<age=endAge", "tumorId=tumor", "patientLabel.id=labelList"),
                "letter", "title", "lists"));
        on("/patient/info/patientByDoctorList", list("patients", "data", "doctorId=@me", "~name"));
        on("/patient/info/addPat", add("patients", "name!", "sex!", "tumorId!", "doctorId=@me",
                "tumName=#tumors.tumorId.name", "tumor=$tumName", "date=@now", "patientId=id"));
        on("/doctor/info/deletePatient", delete("patients", "id!", "doctorId=@me"));
        on("/doctor/info/loadDoctorLabelList", list("labels", null, "doctorId=@me"));
        on("/doctor/info/doctorCustomLabelInsert", pluck(add("labels", "labelText!", "labelName=$labelText",
                "doctorId=@me"), "id"));
        on("/doctor/info/insertPatientLabelRelation", StandInServer::toggleLabel);
        open("/analysis/app_treatment_plan_data", c -> { // the AI analysis service: a plan from the patient's records
            c.params.put("patientId", ((JSONObject) first("patients", "unionid=union_id!").handle(c)).get("id"));
            c.params.put("records", names("records", "id", "patientId").handle(c));
            return strings(c.params.get("records")).isEmpty() ? new JSONObject().fluentPut("is_success", "0")
                    : add("aiPlans", "unionId=union_id", "is_success=:1").handle(c);
        });
        on("/patient/info/patientMedicalRecordsByDoctor", newestFirst(list("records", null, "patientId=id!")));
        on("/patient/info/addHospitalRecords", pluck(add("records", "patientId!", "type!", "doctorId=@me",
                "name=#hospitals.hosptailId.name|$hosptailName", "date=$startDate", "files=#fileTypes.type.files"), "id"));
        on("/patient/info/selectFileType", pluck(get("records", "id"), "files"));
        on("/patient/info/selectFileTypeImgs", pluck(entry("records", "id", "files", "type", "type"), "urls"));
        on("/patient/info/uploadMedicalRecordsDoctor", setEntry("records", "id", "files", "type", "type",
                "urls=$files", "have=:true"));
        on("/doctor/info/sendPerfectCase", add("reminders", "patientId!", "doctorId=@me", "type=:case", "date=@now"));
        on("/doctor/info/sendPerfectInformation", add("reminders", "patientId!", "doctorId=@me", "type=:info",
                "date=@now"));
        // paid consultations with patients, instant messenger, medication reminders
        on("/patient/info/outPatientPage", list("patients", "data", "doctorId=@me", "consult=:1"));
        on("/patient/info/toTreat", list("patients", null, "doctorId=@me", "wait=:1"));
        on("/patient/info/acceptsChoice", set("patients", "id! doctorId=@me", "wait=:0", "consult=$type"));
        on("/patient/info/confirmToTreat", set("patients", "id! doctorId=@me", "wait=:0"));
        on("/patient/info/givingTime", set("patients", "id! doctorId=@me", "giftHours=+24"));
        on("/doctor/order/endConsult", set("patients", "id=patId! doctorId=@me", "consult=:0"));
        on("/diagnosis/info/waitPatient", imagingPatients("!status=:1")); // the imaging doctor's: not yet ended
        on("/doctor/info/alreadyPatient", imagingPatients("status=:1")); // ended
        on("/doctor/info/instantMessageList", list("patients", null, "doctorId=@me", "im=:1", "~name"));
        on("/doctor/info/instantMessageInfo", obj("info", get("patients", "patientId"),
                "msglog", list("msgLogs", null, "patientId")));
        on("/doctor/info/drugsRemindList", list("reminds", null, "doctorId=@me"));
        on("/doctor/info/drugsRemindInfo", obj("patient", get("patients", "patientId"),
                "pre", list("prescriptions", null, "patientId", "remind=:1")));
        // prescriptions and templates
        on("/prescription/info/createPrescriptionByDoctor", StandInServer::prescribe);
        on("/prescription/info/prescriptionByPatient", list("prescriptions", null, "patientId=id!"));
        on("/prescription/info/prescriptionInfo", get("prescriptions", "id"));
        on("/prescription/info/allPage", list("prescriptions+consultations", null, "doctorIds=@me", "type"));
        on("/prescription/info/preTemplatePage", list("templates", null, "doctorId=@me"));
        on("/prescription/info/addTemplateDetails", add("templates", "templateName!", "doctorId=@me"));
        on("/prescription/info/deleteTemplateDetails", delete("templates", "id!", "doctorId=@me"));
        // doctors
        on("/doctor/info/doctorPage", c -> list("doctors", "data", "!id=@me", "services=type", // imaging: a body part
                "2".equals(c.param("type")) ? "imgGoods=#operationTypes.tumorId.name" : "tumorIds=tumorId",
                "department=departmentId", "province=provinceId", "city=cityId", "county=countyId", "level", "~name")
                .handle(c));
        on("/patient/info/recommendDoctor", list("doctors", "data", "!id=@me", "services=type", "recommend=:1"));
        on("/doctor/info/doctorList", list("doctors", null, "!id=@me", "~name"));
        on("/doctor/info/informationNew", get("doctors", "userId"));
        on("/doctor/group/groupDetails", first("groups", "doctorIds=@me"));
        // consultations (types 1-5); status changes follow the seed's "rules"
        on("/diagnosis/info/imInitiateConsultation", list("consultations", "data", "docId=@me", "type"));
        on("/diagnosis/info/imParticipateConsultation", list("consultations", "data", "invIds=@me", "type"));
        on("/diagnosis/info/createConsultation", seq(add("consultations", "type!", "docId=@me", "isCre=:1",
                "date=@now", "createDate=@now", "docName=@me.realName", "docHeader=@me.header",
                "docHosName=@me.hospitalName", "crePhone=@me.phone", "docHxAccount=@me.hxAccount",
                "creDocName=@me.realName", "creDocImg=@me.header", "creDocHos=@me.hospitalName",
                "invIds=$doctorIds.id", "invIds-=@me", "inv=#doctors.invIds", "inv.consentState=:-1", "invs=$inv",
                "invName=$inv.0.name", "invHeader=$inv.0.header", "invHosName=$inv.0.hosName", "invPhone=$inv.0.phone",
                "doctorIds=$invIds", "doctorIds+=@me", "patId=$patientId", "patName=#patients.patientId.name",
                "patientName=$patName", "patSex=#patients.patientId.sex", "sex=$patSex",
                "patAge=#patients.patientId.age", "age=$patAge", "patHeader=#patients.patientId.header",
                "patUnionid=#patients.patientId.unionid", "unionid=$patUnionid", "hosName=@me.hospitalName",
                "count=$price", "startDate=$dateInterval.0", "endDate=$dateInterval.1", "startTime=$timeInterval.0",
                "endTime=$timeInterval.1", "uuid=$id", "roomToken=:standin-room-token",
                "address?=#operationTypes.imgType.name"), // an imaging consultation's body part
                transition("create", "consultations", "newId", null, "status"), StandInServer::planDays));
        on("/diagnosis/info/imgConsultationDetails", get("consultations", "id"));
        on("/diagnosis/info/surgeryConsultationDetails", get("consultations", "id"));
        on("/diagnosis/info/consultationDetails", get("consultations", "id"));
        on("/diagnosis/info/cloudLookConsultationDetails", get("consultations", "id"));
        on("/diagnosis/info/cloudOperationConsultationDetails", get("consultations", "id"));
        on("/diagnosis/info/timeline", list("timeline", null, "conId!"));
        on("/diagnosis/info/decision", seq(transition("decision", "consultations", "conId", "type", "status"),
                setEntry("consultations", "conId", "inv", "id", "@me", "consentState=$type")));
        on("/diagnosis/info/decisionCancel", transition("decisionCancel", "consultations", "conId", "type", "status"));
        on("/diagnosis/info/cancel", transition("cancel", "consultations", "conId", null, "status"));
        Handler ended = set("doctors", "id=#consultations.conId.doctorIds", "num=+1"); // one more for its doctors
        on("/diagnosis/info/confirmConsultation", seq(transition("confirm", "consultations", "conId", null, "status"),
                ended));
        on("/diagnosis/info/consultationStart", transition("start", "consultations", "conId", null, "status"));
        on("/diagnosis/info/consultationEnd", seq(transition("end", "consultations", "conId", null, "status"), ended));
        on("/diagnosis/info/getRoomToken", pluck(first("consultations", "uuid!"), "roomToken"));
        // audio/video channels: a token and an Agora uid per IM account joining, and the accounts of a channel's uids
        on("/api/common/rtcToken", seq(add("rtcUsers", "channelName!", "userAccount!", "token=:standin-rtc-token"),
                StandInServer::startByGlasses));
        on("/api/common/rtcUsers", list("rtcUsers", null, "channelName!"));
        // video consultation bookings
        on("/diagnosis/info/bookingPage", list("bookings", "list", "doctorId=@me"));
        on("/diagnosis/info/bookingAgree", seq(transition("bookingAgree", "bookings", "id", "agree", "type"),
                StandInServer::rebook));
        // follow-up plans and questionnaires
        on("/nccn/plan/myFollowPatient", list("patients", "list", "doctorId=@me", "followStatus=status", "~name"));
        on("/nccn/plan/resend", set("patients", "doctorId=@me status=:0 !followStatus=:3", "status=:1"));
        on("/nccn/plan/autoQuestionnaire", list("questionnaires", "list"));
        on("/nccn/plan/getFollowTemplate", obj("custom", list("plans", null, "type=:1"),
                "system", list("plans", null, "type=:2")));
        on("/nccn/plan/getFollowTemplateMore", list("plans", "list", "~name", "type"));
        on("/nccn/plan/*", get("plans", "pathId"));
        on("/nccn/plan/patientFollowDetails", list("follows", null, "patientId!"));
        on("/nccn/plan/savePatientFollow", seq(add("follows", "patientId!", "planId!", "id=$planId", "doctorId=@me",
                "name=#plans.planId.name", "details=#plans.planId.details", "details.patientId=$patientId",
                "details.status=:0", "details.statusText=:未发送", "date=$remindDate"),
                c -> { // the template's first item on the reminder date, each other one as many days later as there
                    JSONArray items = rows("follows").get(rows("follows").size() - 1).getJSONArray("details");
                    LocalDate remind = LocalDate.parse(c.param("remindDate").substring(0, 10));
                    for (int i = items.size() - 1; i >= 0; i--) { // the first item last: the others count from it
                        long days = LocalDate.parse(items.getJSONObject(i).getString("dateText")).toEpochDay()
                                - LocalDate.parse(items.getJSONObject(0).getString("dateText")).toEpochDay();
                        items.getJSONObject(i).put("dateText", remind.plusDays(days).toString());
                    }
                    return null;
                },
                set("patients", "id=patientId!", "followStatus=:1", "planText=#plans.planId.name"),
                set("plans", "id=planId!", "useNum=+1")));
        on("/nccn/plan/deletePatientFollow", delete("follows", "patientId!", "id=planIds!"));
        on("/nccn/plan/followAnalysisData", obj("sexCount", obj("man", count("patients", "doctorId=@me", "sex=:1"),
                "woman", count("patients", "doctorId=@me", "sex=:2")),
                "questionnaireRate", (Handler) c -> { // per questionnaire, its items in the doctor's plans
                    JSONArray out = new JSONArray();
                    for (JSONObject questionnaire : rows("questionnaires")) {
                        int[] counts = new int[2];
                        for (JSONObject follow : select("follows", new String[]{"doctorId=@me"}, c)) {
                            for (Object o : follow.getJSONArray("details")) {
                                JSONObject item = (JSONObject) o;
                                if (questionnaire.getString("id").equals(item.getString("questionnaireId"))) {
                                    counts["2".equals(item.getString("status")) ? 0 : 1]++; // 2 = 已填写
                                }
                            }
                        }
                        out.add(new JSONObject().fluentPut("name", questionnaire.get("name"))
                                .fluentPut("fillCount", counts[0]).fluentPut("noFillCount", counts[1]));
                    }
                    return out;
                },
                "patientCountData", groupCount("follows", "date:7", "date", "count", "doctorId=@me"),
                "ageCount", groupCount("patients", "age/10", "key", "value", "doctorId=@me"),
                "tumorCount", groupCount("patients", "tumName", "name", "count", "doctorId=@me")));
        // doctor teams
        on("/doctor/info/teamList", list("teams", null, "doctorIds=@me"));
        on("/doctor/info/teamInfo", get("teams", "teamId"));
        on("/doctor/info/createTeamDoctorList", list("doctors", null, "!id=@me", "~name"));
        on("/doctor/info/createTeamPatientList", list("patients", null, "doctorId=@me", "~name"));
        on("/doctor/info/createDoctorTeam", pluck(add("teams", "doctorList!", "doctorId=@me", "isSelf=:1",
                "createDate=@now", "doctorIds=$doctorList", "doctorIds+=@me", "doctorList=#doctors.doctorIds",
                "hxGroupId=$id"), "id")); // each team its own IM group
        on("/doctor/info/inviteTeamDoctorPatient", seq(either("patientId", set("patients", "id=patientId! doctorId=@me",
                "isTeam=:1", "hxGroupId=#teams.teamId.hxGroupId"), c -> null), set("teams", "id=teamId!",
                "doctorIds+=$doctorId", "doctorList+=#doctors.doctorId", "patientList+=#patients.patientId")));
        on("/doctor/info/deleteTeam", seq(set("patients", "doctorId=@me isTeam=:1 hxGroupId=#teams.teamId.hxGroupId",
                "isTeam=:0", "hxGroupId=:"), delete("teams", "id=teamId!", "doctorId=@me"))); // its patients leave it
        on("/doctor/info/teamPatientListNew", list("patients", "data", "doctorId=@me", "isTeam=:1", "~name=keyWords",
                "patientLabel.id=labelList"));
        // clinical-trial recruitment
        on("/api/recruit/recruitTumorLabel", first("tumorLabels"));
        on("/api/recruit/recruitList", list("recruits", null, "~projectName=keyword", "tumorLevelList",
                "cityCode", "provinceCode"));
        on("/api/recruit/recruitDoctorInfo", get("recruits", "recruitId"));
        on("/api/recruit/recruitStarAdd", set("recruits", "id=recruitId!", "isStar=:1"));
        on("/api/recruit/deleteRecruitStar", set("recruits", "id!", "isStar=:0"));
        on("/api/recruit/recruitStarList", list("recruits", null, "isStar=:1"));
        on("/api/recruit/doctorCreateRecruit", add("recruits", "projectName!", "doctorId=@me", "isStar=:0",
                "caption=$indications", "endDate=@now"));
        on("/api/recruit/recruitSubscribeAdd", seq(c -> "订阅成功", // the app shows the answer as its message
                add("subscribes", "tumorLevelList!", "doctorId=@me", "status=:1")));
        on("/api/recruit/recruitSubscribeList", list("subscribes", null, "doctorId=@me"));
        on("/api/recruit/deleteRecruitSubscribe", delete("subscribes", "id!", "doctorId=@me"));
        on("/api/recruit/doctorRecommendPatient", add("recommends", "recruitId!", "patientId!", "doctorId=@me",
                "date=@now", "patName=#patients.patientId.name", "projectName=#recruits.recruitId.projectName",
                "*=#patients.patientId", "status=:1"));
        on("/api/recruit/doctorRecommendPatientList", either("isRecommend",
                list("recommends", null, "doctorId=@me", "recruitId"), list("patients", null, "doctorId=@me")));
        on("/api/recruit/recruitPatientList", c -> { // the state list names the trial in "name"
            JSONArray out = new JSONArray();
            for (Object row : (List<?>) list("recommends", null, "doctorId=@me", "status").handle(c)) {
                out.add(((JSONObject) copy(row)).fluentPut("name", ((JSONObject) row).get("projectName")));
            }
            return out;
        });
        // wallet
        on("/wallet/info/balance", mine(null));
        on("/wallet/info/moneyLog", list("moneyLogs", "data", "doctorId=@me"));
        on("/wallet/info/moneyLogInfo", get("moneyLogs", "id"));
        on("/api/sms/withdrawalPhoneCode", StandInServer::sendCode);
        on("/wallet/info/withdrawal", coded(StandInServer::withdraw));
    }

    private static void on(String path, Handler handler) {
        TABLE.put(path, handler);
    }

    private static void open(String path, Handler handler) {
        TABLE.put(path, handler);
        OPEN.add(path);
    }

    // ---- state ----
    private static HttpServer sServer;
    private static int sPort;
    private static Map<String, List<JSONObject>> sStore;
    private static long sNextId;
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Object LOCK = new Object();

    private StandInServer() {
    }

    /** Starts on 127.0.0.1:port with a fresh store read from stubs/server/seed.json (relative to the working dir). */
    public static synchronized void start(int port) throws IOException {
        stop();
        sStore = new HashMap<>();
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        for (String name : seed.keySet()) {
            sStore.put(name, seed.getJSONArray(name).toJavaList(JSONObject.class));
        }
        sNextId = 1000;
        CODES.clear();
        TOKENS.clear();
        FILES.clear();
        sPort = port;
        sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        sServer.createContext("/", StandInServer::serve);
        sServer.start();
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    /** The last code "sent" to this mobile (the SMS gateway's stand-in), null if none is pending. */
    public static String lastCode(String mobile) {
        return CODES.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("[stand-in] listening on http://localhost:" + sPort);
    }

    // ---- generic operations ----

    /** Matching rows (collections joined by "+"), paged by "page" (from 1) and "limit"; shape: {shape: [..], total}. */
    static Handler list(String collection, String shape, String... filters) {
        return c -> {
            List<JSONObject> rows = select(collection, filters, c);
            int total = rows.size();
            if (!isEmpty(c.param("page")) && !isEmpty(c.param("limit"))) {
                int size = Integer.parseInt(c.param("limit"));
                int from = Math.max(Integer.parseInt(c.param("page")) - 1, 0) * size;
                rows = rows.subList(Math.min(from, total), Math.min(from + size, total));
            }
            if (shape == null) {
                return rows;
            }
            JSONObject out = new JSONObject();
            out.put(shape, rows);
            out.put("total", total);
            return out;
        };
    }

    /** The first matching row; refused when there is none. */
    static Handler first(String collection, String... filters) {
        return c -> {
            List<JSONObject> rows = select(collection, filters, c);
            if (rows.isEmpty()) {
                throw new Refused(REFUSED, "记录不存在");
            }
            return rows.get(0);
        };
    }

    /** The row whose "id" is the param idParam. */
    static Handler get(String collection, String idParam) {
        return first(collection, "id=" + idParam + "!");
    }

    /** The current doctor, or one of its fields. */
    static Handler mine(String field) {
        return c -> field == null ? c.me : c.me.get(field);
    }

    /** Stores the params, the seed's defaults for the collection and the assignments as a new row with a new id. */
    static Handler add(String collection, String... specs) {
        return c -> {
            JSONObject row = (JSONObject) copy(c.params);
            row.remove("id");
            String id = String.valueOf(++sNextId);
            row.put("id", id);
            assign(row, row, specs, c);
            for (JSONObject defaults : rows("defaults")) {
                if (collection.equals(defaults.getString("of"))) {
                    defaults.forEach((k, v) -> row.putIfAbsent(k, copy(v)));
                }
            }
            row.remove("of");
            rows(collection).add(row);
            c.params.put("newId", row.getString("id"));
            return row;
        };
    }

    /** Applies the assignments to every row that matches the filters (space-separated); returns the first. */
    static Handler set(String collection, String filters, String... specs) {
        return c -> {
            List<JSONObject> rows = matching(collection, filters, c);
            for (JSONObject row : rows) {
                assign(row, c.params, specs, c);
            }
            return rows.isEmpty() ? null : rows.get(0);
        };
    }

    /** The current doctor's row of the collection, made from the defaults when missing, with the params merged in. */
    static Handler save(String collection) {
        return c -> {
            List<JSONObject> rows = select(collection, new String[]{"doctorId=@me"}, c);
            JSONObject row = rows.isEmpty() ? (JSONObject) add(collection).handle(new Call()) : rows.get(0);
            String id = row.getString("id");
            row.putAll(c.params);
            return row.fluentPut("id", id).fluentPut("doctorId", c.myId());
        };
    }

    /** Removes every row that matches the filters. */
    static Handler delete(String collection, String... filters) {
        return c -> {
            rows(collection).removeAll(matching(collection, String.join(" ", filters), c));
            return null;
        };
    }

    /** The item of list field listField of a row whose keyField equals the source keyParam; null if none. */
    static Handler entry(String collection, String idParam, String listField, String keyField, String keyParam) {
        return c -> {
            JSONArray items = ((JSONObject) get(collection, idParam).handle(c)).getJSONArray(listField);
            String key = String.valueOf(value(keyParam, c.params, c));
            for (Object item : items == null ? Collections.emptyList() : items) {
                if (item instanceof JSONObject && key.equals(((JSONObject) item).getString(keyField))) {
                    return item;
                }
            }
            return null;
        };
    }

    /** Applies the assignments to the item that entry(...) finds, if any. */
    static Handler setEntry(String collection, String idParam, String listField, String keyField, String keyParam,
                            String... specs) {
        Handler entry = entry(collection, idParam, listField, keyField, keyParam);
        return c -> {
            Object item = entry.handle(c);
            return item == null ? null : assign((JSONObject) item, c.params, specs, c);
        };
    }

    /**
     * Moves the row's stateField along the seed's "rules" for op (matched on kind = the row's "type", arg = the param
     * argParam, from = the current state; no "to" keeps it); a rule with "text" also adds that line to the timeline.
     */
    static Handler transition(String op, String collection, String idParam, String argParam, String stateField) {
        return c -> {
            JSONObject row = (JSONObject) get(collection, idParam).handle(c);
            String arg = argParam == null ? null : c.param(argParam);
            for (JSONObject rule : rows("rules")) {
                if (op.equals(rule.getString("op")) && fits(rule, "kind", row.getString("type"))
                        && fits(rule, "arg", arg) && fits(rule, "from", row.getString(stateField))) {
                    if (rule.containsKey("to")) {
                        row.put(stateField, rule.get("to"));
                    }
                    if (rule.containsKey("text")) {
                        JSONObject line = new JSONObject();
                        line.put("id", String.valueOf(++sNextId));
                        line.put("conId", row.getString("id"));
                        line.put("message", rule.getString("text"));
                        line.put("createDate", now());
                        rows("timeline").add(line);
                    }
                    return row;
                }
            }
            throw new Refused(REFUSED, "当前状态不能进行此操作");
        };
    }

    /** One field of what the handler answers. */
    static Handler pluck(Handler handler, String field) {
        return c -> {
            Object out = handler.handle(c);
            return out instanceof JSONObject ? ((JSONObject) out).get(field) : null;
        };
    }

    /** A list answer joined with ","; "" when empty. */
    static Handler join(Handler handler) {
        return c -> {
            Object out = handler.handle(c);
            return out instanceof List ? String.join(",", strings(out)) : out;
        };
    }

    /** One field of every matching row, as a plain array. */
    static Handler names(String collection, String field, String... filters) {
        return c -> {
            JSONArray out = new JSONArray();
            select(collection, filters, c).forEach(row -> out.add(row.get(field)));
            return out;
        };
    }

    /** How many rows match, as a numeric string. */
    static Handler count(String collection, String... filters) {
        return c -> String.valueOf(select(collection, filters, c).size());
    }

    /**
     * [{keyName: value, countName: n}] per value of field ("field:n" = its first n characters, "field/n" = its band of
     * n, as "50-59", leaving 0 out) of matching rows, in the order of the values (months by date).
     */
    static Handler groupCount(String collection, String field, String keyName, String countName, String... filters) {
        String[] parts = field.split("[:/]");
        int width = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        return c -> {
            Map<String, Integer> counts = new TreeMap<>();
            for (JSONObject row : select(collection, filters, c)) {
                String key = row.getString(parts[0]);
                if (field.contains("/")) {
                    int from = num(key).intValue() / width * width;
                    key = num(key).signum() > 0 ? from + "-" + (from + width - 1) : null;
                } else if (width > 0 && key != null) {
                    key = key.substring(0, Math.min(key.length(), width));
                }
                if (!isEmpty(key)) {
                    counts.merge(key, 1, Integer::sum);
                }
            }
            JSONArray out = new JSONArray();
            counts.forEach((k, n) -> out.add(new JSONObject().fluentPut(keyName, k).fluentPut(countName, "" + n)));
            return out;
        };
    }

    /** An object whose members ("key", handler, ...) are the handlers' answers. */
    static Handler obj(Object... members) {
        return c -> {
            JSONObject out = new JSONObject(true);
            for (int i = 0; i < members.length; i += 2) {
                out.put((String) members[i], ((Handler) members[i + 1]).handle(c));
            }
            return out;
        };
    }

    /** Runs the handlers in order; answers what the first answers. */
    static Handler seq(Handler... handlers) {
        return c -> {
            Object out = handlers[0].handle(c);
            for (int i = 1; i < handlers.length; i++) {
                handlers[i].handle(c);
            }
            return out;
        };
    }

    /** Runs the handler; on success the answer's "msg" is this message. */
    static Handler said(String msg, Handler handler) {
        return c -> {
            Object out = handler.handle(c);
            c.msg = msg;
            return out;
        };
    }

    /** ifSent when the param is sent and not empty, else otherwise. */
    static Handler either(String param, Handler ifSent, Handler otherwise) {
        return c -> (isEmpty(c.param(param)) ? otherwise : ifSent).handle(c);
    }

    /** A list answer grouped by a field: [{titleKey: value, itemsKey: [rows]}] in order of first appearance. */
    @SuppressWarnings("unchecked")
    static Handler grouped(Handler listHandler, String field, String titleKey, String itemsKey) {
        return c -> {
            Map<String, JSONArray> groups = new LinkedHashMap<>();
            for (JSONObject row : (List<JSONObject>) listHandler.handle(c)) {
                groups.computeIfAbsent(String.valueOf(row.get(field)), k -> new JSONArray()).add(row);
            }
            JSONArray out = new JSONArray();
            groups.forEach((k, rows) -> out.add(new JSONObject(true).fluentPut(titleKey, k).fluentPut(itemsKey, rows)));
            return out;
        };
    }

    /** A list answer with the rows added last first. */
    static Handler newestFirst(Handler listHandler) {
        return c -> {
            List<Object> rows = new ArrayList<>((List<?>) listHandler.handle(c));
            Collections.reverse(rows);
            return rows;
        };
    }

    /** The patient of each imaging consultation that invites the doctor and matches: with its conId, status, creName. */
    static Handler imagingPatients(String filter) {
        return c -> {
            JSONArray out = new JSONArray();
            for (JSONObject row : select("consultations", new String[]{"type=:1", "invIds=@me", filter}, c)) {
                out.add(((JSONObject) copy(lookup("patients", row.get("patId")))).fluentPut("conId", row.get("id"))
                        .fluentPut("status", row.get("status")).fluentPut("creName", row.get("creDocName")));
            }
            return out;
        };
    }

    /** Checks "phone" + "code" against the last code sent to that phone, then runs next. */
    static Handler coded(Handler next) {
        return c -> {
            String code = CODES.get(String.valueOf(c.param("phone")));
            if (code == null || !code.equals(c.param("code"))) {
                throw new Refused(REFUSED, "验证码错误");
            }
            CODES.remove(c.param("phone"));
            return next.handle(c);
        };
    }

    // ---- store, filters, assignments ----

    static List<JSONObject> rows(String collection) {
        return sStore.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    private static List<JSONObject> select(String collections, String[] filters, Call c) {
        List<JSONObject> out = new ArrayList<>();
        for (String name : collections.split("\\+")) {
            for (JSONObject row : rows(name)) {
                if (matches(row, filters, c)) {
                    out.add(row);
                }
            }
        }
        return out;
    }

    /** select() for space-separated filters; refused when a required filter value matches nothing. */
    private static List<JSONObject> matching(String collection, String filters, Call c) {
        List<JSONObject> rows = select(collection, filters.split(" "), c);
        if (rows.isEmpty() && (filters + " ").contains("! ")) {
            throw new Refused(REFUSED, "记录不存在");
        }
        return rows;
    }

    private static boolean matches(JSONObject row, String[] filters, Call c) {
        for (String spec : filters) {
            if (spec.isEmpty()) {
                continue;
            }
            char op = "~<>!".indexOf(spec.charAt(0)) >= 0 ? spec.charAt(0) : '=';
            String s = op == '=' ? spec : spec.substring(1);
            boolean required = s.endsWith("!");
            String[] parts = (required ? s.substring(0, s.length() - 1) : s).split("=", 2);
            List<String> wanted = strings(value(parts[parts.length - 1], c.params, c));
            if (wanted.isEmpty()) {
                if (required) {
                    throw new Refused(REFUSED, parts[parts.length - 1] + "不能为空");
                }
                continue;
            }
            boolean hit = false;
            for (String have : strings(path(row, parts[0]))) {
                for (String w : wanted) {
                    hit |= op == '~' ? have.contains(w) : op == '>' ? num(have).compareTo(num(w)) >= 0
                            : op == '<' ? num(have).compareTo(num(w)) <= 0 : have.equals(w);
                }
            }
            if (hit == (op == '!')) {
                return false;
            }
        }
        return true;
    }

    private static JSONObject assign(JSONObject target, JSONObject src, String[] specs, Call c) {
        for (String spec : specs) {
            if (spec.equals("*")) {
                src.forEach((k, v) -> target.put(k, k.equals("id") ? target.get(k) : copy(v)));
            } else if (spec.endsWith("!")) {
                if (strings(src.get(spec.substring(0, spec.length() - 1))).isEmpty()) {
                    throw new Refused(REFUSED, spec.substring(0, spec.length() - 1) + "不能为空");
                }
            } else if (spec.startsWith("*=")) {
                Object found = copy(value(spec.substring(2), src, c));
                if (found instanceof JSONObject) {
                    ((JSONObject) found).forEach((k, v) -> target.putIfAbsent(k, v));
                }
            } else {
                int eq = spec.indexOf('=');
                boolean append = eq > 0 && spec.charAt(eq - 1) == '+';
                boolean remove = eq > 0 && spec.charAt(eq - 1) == '-';
                String field = eq < 0 ? spec : spec.substring(0, append || remove ? eq - 1 : eq);
                String source = eq < 0 ? spec : spec.substring(eq + 1);
                Object v = source.startsWith("+") ? num(target.getString(field)).add(num(source)).toPlainString()
                        : value(source, src, c);
                if (field.endsWith("?")) {
                    if (v == null) {
                        continue;
                    }
                    field = field.substring(0, field.length() - 1);
                }
                int dot = field.indexOf('.');
                if (append) {
                    JSONArray items = target.getJSONArray(field) == null ? new JSONArray() : target.getJSONArray(field);
                    if (!strings(v).isEmpty() || v instanceof JSONObject) {
                        items.add(copy(v));
                    }
                    target.put(field, items);
                } else if (remove) {
                    List<String> gone = strings(v);
                    JSONArray items = target.getJSONArray(field);
                    if (items != null) {
                        items.removeIf(item -> gone.contains(String.valueOf(item)));
                    }
                } else if (dot > 0) {
                    Object holder = target.get(field.substring(0, dot));
                    for (Object item : holder instanceof List ? (List<?>) holder : Collections.singletonList(holder)) {
                        if (item instanceof JSONObject) {
                            ((JSONObject) item).put(field.substring(dot + 1), copy(v));
                        }
                    }
                } else {
                    target.put(field, copy(v));
                }
            }
        }
        return target;
    }

    /** A filter or assignment source (see the class comment), read from src. */
    private static Object value(String source, JSONObject src, Call c) {
        int bar = source.indexOf('|');
        if (bar > 0) {
            Object first = value(source.substring(0, bar), src, c);
            return strings(first).isEmpty() ? value(source.substring(bar + 1), src, c) : first;
        }
        if (source.startsWith(":")) {
            return source.substring(1);
        } else if (source.equals("@now")) {
            return now();
        } else if (source.startsWith("@me")) {
            return source.length() == 3 ? c.myId() : c.me == null ? null : c.me.get(source.substring(4));
        } else if (source.startsWith("#")) {
            String[] p = source.substring(1).split("\\.");
            Object key = path(src, p[1]);
            Object found = key instanceof List ? lookupAll(p[0], (List<?>) key) : lookup(p[0], key);
            return p.length < 3 ? found : found == null ? key : path(found, p[2]);
        }
        return path(src, source.startsWith("$") ? source.substring(1) : source);
    }

    /** "a.b.0.c": members by name, list items by index, and the member of every item of a list. */
    private static Object path(Object from, String path) {
        Object at = from;
        for (String key : path.split("\\.")) {
            if (at instanceof List && key.matches("\\d+")) {
                List<?> items = (List<?>) at;
                at = Integer.parseInt(key) < items.size() ? items.get(Integer.parseInt(key)) : null;
            } else if (at instanceof List) {
                JSONArray out = new JSONArray();
                for (Object item : (List<?>) at) {
                    out.add(item instanceof JSONObject ? ((JSONObject) item).get(key) : null);
                }
                at = out;
            } else {
                at = at instanceof JSONObject ? ((JSONObject) at).get(key) : null;
            }
        }
        return at;
    }

    private static JSONObject lookup(String collection, Object id) {
        for (JSONObject row : rows(collection)) {
            if (id != null && String.valueOf(id).equals(row.getString("id"))) {
                return row;
            }
        }
        return null;
    }

    private static JSONArray lookupAll(String collection, List<?> ids) {
        JSONArray out = new JSONArray();
        for (Object id : ids) {
            JSONObject row = lookup(collection, id);
            if (row != null) {
                out.add(row);
            }
        }
        return out;
    }

    /** The non-empty string items of a value: a list, a "[a, b]" text, or a single value. */
    private static List<String> strings(Object v) {
        List<String> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object item : (List<?>) v) {
                out.addAll(strings(item));
            }
        } else if (v instanceof String && ((String) v).startsWith("[") && ((String) v).endsWith("]")) {
            String inner = ((String) v).substring(1, ((String) v).length() - 1);
            out.addAll(strings(Arrays.asList(inner.split(","))));
        } else if (v != null && !String.valueOf(v).trim().isEmpty()) {
            out.add(String.valueOf(v).trim());
        }
        return out;
    }

    private static boolean fits(JSONObject rule, String key, String value) {
        return !rule.containsKey(key) || Arrays.asList(rule.getString(key).split(",")).contains(value);
    }

    private static BigDecimal num(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static Object copy(Object v) {
        return v == null ? null : JSON.parse(JSON.toJSONString(v));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- special endpoints ----

    /** Stands in for the SMS gateway: a random code per mobile, written to the log. */
    private static Object sendCode(Call c) {
        String phone = c.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Refused(REFUSED, "请输入正确的手机号");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, code);
        System.out.println("[stand-in SMS] " + phone + " 验证码 " + code);
        return null;
    }

    /** Mobile + code; an unknown mobile becomes a new doctor account. */
    private static Object login(Call c) {
        String mobile = c.param("mobile");
        String code = c.param("code");
        if (isEmpty(mobile) || isEmpty(code)) {
            throw new Refused(REFUSED, "请输入手机号和验证码");
        }
        if (!code.equals(CODES.get(mobile))) {
            throw new Refused(REFUSED, "验证码错误");
        }
        CODES.remove(mobile);
        List<JSONObject> known = select("doctors", new String[]{"phone=mobile"}, c);
        Call blank = new Call();
        blank.params.put("phone", mobile);
        JSONObject doctor = known.isEmpty() ? (JSONObject) add("doctors", "doctorId=$id").handle(blank) : known.get(0);
        doctor.putIfAbsent("hxAccount", "doctor" + doctor.getString("id"));
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, doctor.getString("id"));
        JSONObject out = new JSONObject();
        out.put("user", doctor.getString("id"));
        out.put("token", token);
        out.put("expire", System.currentTimeMillis() + EXPIRE_MS);
        out.put("hxAccount", doctor.getString("hxAccount"));
        return out;
    }

    /** Gives the patient the label, or takes it off when the patient has it already. */
    private static Object toggleLabel(Call c) {
        JSONObject patient = (JSONObject) first("patients", "id=patientId!").handle(c);
        JSONArray labels = patient.getJSONArray("patientLabel") == null ? new JSONArray() : patient.getJSONArray("patientLabel");
        if (!labels.removeIf(l -> ((JSONObject) l).getString("id").equals(c.param("labelId")))) {
            labels.add(copy(get("labels", "labelId").handle(c)));
        }
        patient.put("patientLabel", labels);
        return null;
    }

    /** Keeps the multipart "file" and answers {"url": ...}, a URL this server serves back. */
    private static Object upload(Call c) {
        byte[] bytes = c.files.get("file");
        if (bytes == null) {
            throw new Refused(REFUSED, "请选择文件");
        }
        String name = c.param("file");
        int dot = name.lastIndexOf('.');
        String key = (++sNextId) + (dot >= 0 ? name.substring(dot) : "");
        FILES.put(key, bytes);
        JSONObject out = new JSONObject();
        out.put("url", "http://localhost:" + sPort + "/files/" + key);
        return out;
    }

    /**
     * Stores the prescription for the patient ("id" sent = edit that one): each product becomes its drug with the
     * product's settings, the total is price x quantity; answers the prescription id.
     */
    private static Object prescribe(Call c) {
        JSONObject patient = (JSONObject) get("patients", "patientId").handle(c);
        JSONArray pro = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (Object product : strings(c.params.get("products")).isEmpty() ? pro : c.params.getJSONArray("products")) {
            JSONObject drug = (JSONObject) copy(lookup("drugs", ((JSONObject) product).get("id")));
            if (drug == null) {
                throw new Refused(REFUSED, "药品不存在");
            }
            pro.add(drug.fluentPut("products", product));
            total = total.add(num(drug.getString("price")).multiply(num(((JSONObject) product).getString("num"))));
        }
        if (pro.isEmpty()) {
            throw new Refused(REFUSED, "请选择药品");
        }
        JSONObject row = lookup("prescriptions", c.param("id"));
        if (row == null) {
            row = new JSONObject().fluentPut("id", String.valueOf(++sNextId)).fluentPut("createDate", now());
            rows("prescriptions").add(row.fluentPut("date", now()));
        }
        row.fluentPut("doctorId", c.myId()).fluentPut("doctorIds", Collections.singletonList(c.myId()))
                .fluentPut("patientId", patient.getString("id")).fluentPut("patientName", patient.getString("name"))
                .fluentPut("tumName", patient.getString("tumName")).fluentPut("type", 0).fluentPut("isCre", 1)
                .fluentPut("creDocName", c.me.getString("realName")).fluentPut("status", "0").fluentPut("remind", "1")
                .fluentPut("products", c.params.get("products")).fluentPut("pro", pro).fluentPut("drugs", pro)
                .fluentPut("product", pro).fluentPut("img", pro.getJSONObject(0).getString("img"))
                .fluentPut("absPrice", total.toPlainString()).fluentPut("count", total);
        return row.getString("id");
    }

    /** A new cloud ward round's plan: a day not started yet for each date of the sent "dateInterval", at its times. */
    private static Object planDays(Call c) {
        List<String> dates = strings(c.params.get("dateInterval"));
        JSONObject row = lookup("consultations", c.param("newId"));
        for (LocalDate day = dates.size() < 2 ? null : LocalDate.parse(dates.get(0));
             day != null && !day.isAfter(LocalDate.parse(dates.get(1))); day = day.plusDays(1)) {
            row.getJSONArray("cloudLook").add(new JSONObject(true).fluentPut("id", String.valueOf(++sNextId))
                    .fluentPut("date", day.toString()).fluentPut("startTime", row.get("startTime"))
                    .fluentPut("endTime", row.get("endTime")).fluentPut("status", 0).fluentPut("hxAccount", ""));
        }
        return null;
    }

    /**
     * The initiator's glasses join the channel of the QR code they read: a cloud knife (channel = its id) or a ward
     * round day (the day's id) not started yet starts, and the invited doctor's marks go to the glasses' account.
     */
    private static Object startByGlasses(Call c) {
        set("consultations", "id=channelName type=:5 isStart=:0", "isStart=:1", "hxAccount=$userAccount").handle(c);
        for (JSONObject row : select("consultations", new String[]{"cloudLook.id=channelName"}, c)) {
            for (Object day : row.getJSONArray("cloudLook")) {
                if (c.param("channelName").equals(((JSONObject) day).getString("id"))
                        && ((JSONObject) day).getIntValue("status") == 0) {
                    ((JSONObject) day).fluentPut("status", 2).fluentPut("hxAccount", c.param("userAccount"));
                }
            }
        }
        return null;
    }

    /** The booking moved to the sent "date" (yyyy-MM-dd HH:mm:ss): that day, and "length" minutes from that time. */
    private static Object rebook(Call c) {
        JSONObject row = (JSONObject) get("bookings", "id").handle(c);
        LocalTime start = LocalTime.parse(c.param("date").substring(11, 16));
        return row.fluentPut("createDate", c.param("date")).fluentPut("startTime", start.toString())
                .fluentPut("endTime", start.plusMinutes(num(row.getString("length")).longValue()).toString());
    }

    /** Lowers the doctor's balance (money less freeze must cover "price") and adds the money log. */
    private static Object withdraw(Call c) {
        BigDecimal price = num(String.valueOf(c.param("price"))).setScale(2, RoundingMode.HALF_UP);
        BigDecimal money = num(c.me.getString("money"));
        if (price.signum() <= 0 || price.compareTo(money.subtract(num(c.me.getString("freeze")))) > 0) {
            throw new Refused(REFUSED, "可提现余额不足");
        }
        c.me.put("money", money.subtract(price).setScale(2, RoundingMode.HALF_UP).toPlainString());
        JSONObject log = new JSONObject().fluentPut("id", String.valueOf(++sNextId)).fluentPut("doctorId", c.myId())
                .fluentPut("title", "提现").fluentPut("type", "0").fluentPut("price", price.toPlainString())
                .fluentPut("balance", c.me.getString("money")).fluentPut("date", now()).fluentPut("isFreeze", "0")
                .fluentPut("statusText", "审核中").fluentPut("source", "提现到微信").fluentPut("userName", c.param("name"))
                .fluentPut("patient_name", c.param("name")).fluentPut("header", c.me.get("header"));
        rows("moneyLogs").add(0, log);
        return log;
    }

    // ---- HTTP ----

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                byte[] bytes = FILES.get(name);
                if (bytes == null && name.matches("[\\w-]+\\.\\w+") && Files.exists(Paths.get(SEED_FILES, name))) {
                    bytes = Files.readAllBytes(Paths.get(SEED_FILES, name));
                }
                String type = URLConnection.guessContentTypeFromName(path);
                send(exchange, bytes == null ? 404 : 200, type != null ? type : "application/octet-stream",
                        bytes == null ? new byte[0] : bytes);
                return;
            }
            String key = TABLE.containsKey(path) ? path : path.substring(0, path.lastIndexOf('/') + 1) + "*";
            Handler handler = TABLE.get(key);
            if (handler == null) {
                System.out.println("[stand-in] no endpoint " + exchange.getRequestMethod() + " " + path);
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject answer = new JSONObject();
            try {
                Call call = read(exchange);
                if (key.endsWith("*")) {
                    call.params.put("pathId", path.substring(path.lastIndexOf('/') + 1));
                }
                if (call.me == null && !OPEN.contains(key)) {
                    throw new Refused(TOKEN_EXPIRED, "登录已过期，请重新登录");
                }
                synchronized (LOCK) {
                    answer.put("data", handler.handle(call));
                }
                answer.put("code", 0);
                answer.put("msg", call.msg);
                answer.put("status", 1); // the AI analysis service's success flag
            } catch (Refused e) {
                answer.put("code", e.code);
                answer.put("msg", e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer.put("code", REFUSED);
                answer.put("msg", "参数错误: " + e.getMessage());
            }
            System.out.println("[stand-in] " + exchange.getRequestMethod() + " " + path + " -> " + answer.get("code"));
            byte[] json = JSON.toJSONBytes(answer, SerializerFeature.DisableCircularReferenceDetect);
            send(exchange, 200, "application/json; charset=utf-8", json);
        } finally {
            exchange.close();
        }
    }

    private static Call read(HttpExchange exchange) throws IOException {
        Call call = new Call();
        putPairs(call.params, exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json") && body.length > 0) {
            Object json = JSON.parse(new String(body, StandardCharsets.UTF_8));
            if (json instanceof JSONObject) {
                call.params.putAll((JSONObject) json);
            } else if (json instanceof JSONArray) {
                call.params.put("list", json);
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            putPairs(call.params, new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            readMultipart(call, body, type.substring(type.indexOf("boundary=") + 9));
        }
        String doctorId = TOKENS.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
        call.me = doctorId == null ? null : lookup("doctors", doctorId);
        return call;
    }

    private static void putPairs(JSONObject params, String pairs) throws IOException {
        if (isEmpty(pairs)) {
            return;
        }
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts go to params; a file part puts its file name in params and its bytes in files. */
    private static void readMultipart(Call call, byte[] body, String boundary) {
        byte[] separator = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, separator, 0);
        while (pos >= 0) {
            int start = pos + separator.length + 2;
            int next = indexOf(body, separator, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                return;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + blank.length, next - 2);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                call.params.put(name, fileName);
                call.files.put(name, content);
            } else if (name != null) {
                call.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
