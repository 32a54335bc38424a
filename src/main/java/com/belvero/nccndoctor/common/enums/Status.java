/*
 * Three constants for an operation's state: succeeded, failed, or still loading.
 */
package com.belvero.nccndoctor.common.enums;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
