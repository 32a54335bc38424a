/*
 * Declares four constants used to tag a search by its kind.
 */
package com.belvero.nccndoctor.common.enums;

public enum SearchType {
    CHAT,
    GROUP_CHAT,
    CHAT_ROOM,
    OTHER
}
