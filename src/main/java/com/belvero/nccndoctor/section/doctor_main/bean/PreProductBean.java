package com.belvero.nccndoctor.section.doctor_main.bean;

public class PreProductBean {
}
