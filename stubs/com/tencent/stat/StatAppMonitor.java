// Stand-in for the MTA statistics SDK's StatAppMonitor (not served): one interface call's figures for
// StatService.reportAppMonitorStat, which sends nothing, so the figures are not kept.
package com.tencent.stat;

public class StatAppMonitor {

    public static final int SUCCESS_RESULT_TYPE = 0;
    public static final int FAILURE_RESULT_TYPE = 1;

    public StatAppMonitor(String interfaceName) {
    }

    public void setMillisecondsConsume(long milliseconds) {
    }

    public void setRespSize(long bytes) {
    }

    public void setResultType(int resultType) {
    }

    public void setReturnCode(int returnCode) {
    }
}
