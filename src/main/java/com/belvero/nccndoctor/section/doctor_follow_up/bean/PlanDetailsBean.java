/*
 * Holds one follow-up plan: its name, its explanation text, and lists of questionnaire, entrust
 * and knowledge items. Each field is exposed through a plain getter and setter with no checks, and
 * the lists are stored and returned as given.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.bean;

import java.util.List;

public class PlanDetailsBean {
    private String name;
    private String explain;
    /**
     * The three lists stay null until they are set.
     */
    private List<QuestionnairesBean> questionnaires;
    private List<EntrustsBean> entrusts;
    private List<KnowLedgesBean> knowLedges;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public List<QuestionnairesBean> getQuestionnaires() {
        return questionnaires;
    }

    public void setQuestionnaires(List<QuestionnairesBean> questionnaires) {
        this.questionnaires = questionnaires;
    }

    public List<EntrustsBean> getEntrusts() {
        return entrusts;
    }

    public void setEntrusts(List<EntrustsBean> entrusts) {
        this.entrusts = entrusts;
    }

    public List<KnowLedgesBean> getKnowLedges() {
        return knowLedges;
    }

    public void setKnowLedges(List<KnowLedgesBean> knowLedges) {
        this.knowLedges = knowLedges;
    }
}
