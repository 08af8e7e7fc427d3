/*
 * Enumerates three share types: URINE_TOO, TITLE_SHARE and EGG.
 */
package com.tencent.movieticket.business.urinepoint;

public enum UrineShareType {
    URINE_TOO,
    TITLE_SHARE,
    EGG
}
