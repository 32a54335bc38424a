/*
 * Holds the follow-up statistics payload: one sex count and lists of questionnaire fill rates,
 * patient counts, age counts and tumor counts, each with a plain getter and setter. No field has a
 * default, so any getter returns null until its setter runs.
 */
package com.belvero.nccndoctor.section.doctor_follow_up.bean;

import java.util.List;

public class DataStatisticsBean {

    /**
     * The only field that is not a list. All five fields are package-private, so code in the same
     * package can reach them without the accessors.
     */
    SexCount sexCount;
    List<QuestionnaireRate> questionnaireRate;
    List<PatientCountData> patientCountData;
    List<AgeCount> ageCount;
    List<TumorCount> tumorCount;

    public List<QuestionnaireRate> getQuestionnaireRate() {
        return questionnaireRate;
    }

    public void setQuestionnaireRate(List<QuestionnaireRate> questionnaireRate) {
        this.questionnaireRate = questionnaireRate;
    }

    public List<PatientCountData> getPatientCountData() {
        return patientCountData;
    }

    public void setPatientCountData(List<PatientCountData> patientCountData) {
        this.patientCountData = patientCountData;
    }

    public List<AgeCount> getAgeCount() {
        return ageCount;
    }

    public void setAgeCount(List<AgeCount> ageCount) {
        this.ageCount = ageCount;
    }

    public List<TumorCount> getTumorCount() {
        return tumorCount;
    }

    public void setTumorCount(List<TumorCount> tumorCount) {
        this.tumorCount = tumorCount;
    }

    public SexCount getSexCount() {
        return sexCount;
    }

    public void setSexCount(SexCount sexCount) {
        this.sexCount = sexCount;
    }
}
