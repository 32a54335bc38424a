/*
 * Carries a prescription's id, patient id and list of Products, with plain accessors and no
 * checks.
 */
package com.belvero.nccndoctor.section.doctor_main.bean;

import java.util.ArrayList;
import java.util.List;

// 开处方
public class CreatePrescription {
    private String id;
    private String patientId;
    /**
     * Starts empty so getProducts can be added to before any setter call; setProducts may still
     * store null.
     */
    private List<Products> products = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public List<Products> getProducts() {
        return products;
    }

    public void setProducts(List<Products> products) {
        this.products = products;
    }
}
