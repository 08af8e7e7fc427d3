/*
 * Turns each patch and load step into a text label and sends it as a statistics event under one
 * fixed id through ExternalReport. Each public method builds its label from a fixed prefix plus
 * the code, flag, duration or exception class name it is given, then passes it to report. report
 * swallows any exception from the statistics call. The class keeps no state and can't be
 * instantiated.
 */
package com.tencent.movieticket.tinker.reporter;

import com.tencent.movieticket.utils.report.ExternalReport;

/**
 * Reports what happens to patches (received, applied, loaded, failed) as statistics events under
 * the id "tinker", the label naming the step and its code.
 */
public class TinkerReport {

    private static final String EVENT_ID = "tinker";

    private TinkerReport() {
    }

    private static void report(String step) {
        try {
            ExternalReport.onEventWithLabel(EVENT_ID, step);
        } catch (Exception e) {
            // Statistics never stop patch handling.
        }
    }

    private static String name(Throwable throwable) {
        // Only the simple class name goes into the label, one label per exception type: an
        // IOException gives "patch_exception_IOException", and a null throwable gives "null".
        return throwable == null ? "null" : throwable.getClass().getSimpleName();
    }

    public static void reportPatchReceived(boolean ok) {
        report("patch_received_" + (ok ? "ok" : "rejected"));
    }

    public static void reportPatchIntent() {
        report("patch_intent");
    }

    public static void reportPatchFileStatus(int state) {
        report("patch_file_status_" + state);
    }

    public static void reportPatchInfoLoaded() {
        report("patch_info_loaded");
    }

    public static void reportPatchCopyFinished(int status) {
        report("patch_copy_" + status);
    }

    public static void reportPatchStarted() {
        report("patch_started");
    }

    public static void reportPatchException(Throwable throwable) {
        report("patch_exception_" + name(throwable));
    }

    public static void reportPatchFailed(Throwable throwable) {
        report("patch_failed_" + name(throwable));
    }

    public static void reportPatchResult(long cost, boolean success) {
        // The cost goes into the label as it is, so each distinct duration is its own label:
        // success after 1200 gives "patch_result_ok_1200ms".
        report("patch_result_" + (success ? "ok" : "fail") + "_" + cost + "ms");
    }

    public static void reportLoadSuccess() {
        report("load_ok");
    }

    public static void reportLoadTime(long cost) {
        report("load_time_" + cost + "ms");
    }

    public static void reportLoadException(Throwable throwable, int errorCode) {
        // Error code -3 with an IOException gives "load_exception_-3_IOException".
        report("load_exception_" + errorCode + "_" + name(throwable));
    }

    public static void reportFileNotFound(int fileType) {
        report("file_not_found_" + fileType);
    }

    public static void reportFileChecked(int fileType) {
        report("file_checked_" + fileType);
    }

    public static void reportFileCheckFailed(int fileType) {
        report("file_check_failed_" + fileType);
    }

    public static void reportFileLoaded(int fileType) {
        report("file_loaded_" + fileType);
    }
}
