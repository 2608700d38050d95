/*
 * Names the three recording speeds: normal, fast and slow.
 */
package com.garlenia.jper.model;

public enum  RecordType {
    RECORD_TYPE_NORMAL,
    RECORD_TYPE_FAST,
    RECORD_TYPE_SLOW
}
