/*
 * Records which of three process kinds the app is running in by matching the process name, so that
 * later code can test it through the static flags. checkProcess must run first; until then every
 * flag reads false. The flags are set but never cleared.
 */
package com.tencent.movieticket.utils.system;

public class RuntimeCheck {

    private static Thread  initThread        = null;

    private static boolean isXgServiceProcess = false;
    private static boolean isMainProcess      = false;
    private static boolean isPatchProcess     = false;

    /**
     * Checks ":xg_service_v3" first, then ":patch", and treats any other name as the main process.
     * A null name throws NullPointerException.
     */
    public static void checkProcess(String currentProcessName) {
        initThread = Thread.currentThread();

        if (currentProcessName.contains(":xg_service_v3")) {
            isXgServiceProcess = true;
        } else if (currentProcessName.contains(":patch")) {
            isPatchProcess = true;
        } else {
            isMainProcess = true;
        }
    }

    public static boolean isPatchProcessRunning() {
        return isPatchProcess;
    }

    public static boolean isMainProcessRunning() {
        return isMainProcess;
    }
}
