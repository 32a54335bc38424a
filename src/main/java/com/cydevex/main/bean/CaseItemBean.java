/*
 * Holds one medical record category for display, where an int type from 1 to 14 selects both the
 * icon resource and the Chinese label. getDrawableId and getName work out their results from type
 * on each call and write them back into the fields. A value passed to setDrawableId or setName
 * therefore lasts only while type is outside 1 to 14. isHave is a plain flag that the class itself
 * does not interpret.
 */
package com.cydevex.main.bean;

import com.cydevex.main.R;

public class CaseItemBean {
    /**
     * Cache of the icon for type; getDrawableId overwrites it whenever type is 1 to 14.
     */
    private int drawableId;
    private boolean isHave;
    private String name;
    private int type;

    /**
     * Maps type to a mipmap resource, stores it and returns it; for example, type 3 yields
     * R.mipmap.icon_operation_records. For type 0 or 15 the switch changes nothing, and the method
     * returns the value last set or derived, which is 0 if neither happened.
     */
    public int getDrawableId() {
        switch (type){
            case 1:
                //病案首页
                drawableId = R.mipmap.icon_case;
                break;
            case 2:
                //出入院记录
                drawableId = R.mipmap.icon_hospital_admission_record;
                break;
            case 3:
                //手术记录
                drawableId = R.mipmap.icon_operation_records;
                break;
            case 4:
                //病理报告
                drawableId = R.mipmap.icon_pathological_report;
                break;
            case 5:
                //影像学报告
                drawableId = R.mipmap.icon_imaging_report;
                break;
            case 6:
                //内窥镜
                drawableId = R.mipmap.icon_endoscopic;
                break;
            case 7:
                //特殊检查单
                drawableId = R.mipmap.icon_special_inspection;
                break;
            case 8:
                //常规检查单
                drawableId = R.mipmap.icon_routine_checklist;
                break;
            case 9:
                //长期医嘱
                drawableId = R.mipmap.icon_doctor_advice;
                break;
            case 10:
                //临时医嘱
                drawableId = R.mipmap.icon_stat_order;
                break;
            case 11:
                //病程记录
                drawableId = R.mipmap.icon_progress_note;
                break;
            case 12:
                //胶片拍照
                drawableId = R.mipmap.icon_film_photograph;
                break;
            case 13:
                //住院花费总单
                drawableId = R.mipmap.icon_hospital_alone;
                break;
            case 14:
                //其他
                drawableId = R.mipmap.icon_other_record;
                break;
                default:
                    break;
        }
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public boolean isHave() {
        return isHave;
    }

    public void setHave(boolean have) {
        isHave = have;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Uses the same mapping as getDrawableId but returns the label text, with the types in the
     * same order, so icon and label match for one type; for example, type 14 yields the label for
     * other records. Outside 1 to 14 it returns the last name set, or null if none was set.
     */
    public String getName() {
        switch (type){
            case 1:
                name = "病案首页";
                break;
            case 2:
                name = "出入院记录";
                break;
            case 3:
                name = "手术记录";
                break;
            case 4:
                name = "病理报告";
                break;
            case 5:
                name = "影像学报告";
                break;
            case 6:
                name = "内窥镜";
                break;
            case 7:
                name = "特殊检查单";
                break;
            case 8:
                name = "常规检查单";
                break;
            case 9:
                name = "长期医嘱";
                break;
            case 10:
                name = "临时医嘱";
                break;
            case 11:
                name = "病程记录";
                break;
            case 12:
                name = "胶片拍照";
                break;
            case 13:
                name = "住院花费总单";
                break;
            case 14:
                name = "其他";
                break;
            default:
                break;
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
