/*
 * Carries a name, header and hospital string for one doctor, with plain accessors; nothing is
 * validated or derived.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

public class PreDoctorDto {
    private String name;
    private String header;
    /**
     * Free text; may be null until setHospital runs.
     */
    private String hospital;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }
}
