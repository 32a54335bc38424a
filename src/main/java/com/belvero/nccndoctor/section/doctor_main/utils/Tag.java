/*
 * Holds three string constants used as tag values.
 */
package com.belvero.nccndoctor.section.doctor_main.utils;

public final class Tag {

    public static final String SEAMLESS = "seamless";//无缝切换

    public static final String LIST = "list";

    public static final String PIP = "pip";
}
