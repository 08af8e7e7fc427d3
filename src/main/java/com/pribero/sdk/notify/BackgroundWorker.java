package com.pribero.sdk.notify;

/**
 * One background run of a {@link PollingService}: does the work, schedules the next run (the normal
 * interval after a success, the retry interval after a failure), then releases the wake lock and
 * the working flag.
 */
class BackgroundWorker implements Runnable {

    private final PollingService service;

    BackgroundWorker(PollingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            boolean ok = service.shouldWork();
            PollingService.log("shouldWork: return " + ok);
            if (ok) {
                service.setLastSuccTime(System.currentTimeMillis());
                service.setNextRequest(service.getInterval());
            } else {
                service.setNextRequest(service.getRetryInterval());
            }
        } catch (Exception e) {
            PollingService.log(e.toString());
            try {
                service.setNextRequest(service.getRetryInterval());
            } catch (Exception e2) {
                PollingService.log(e2.toString());
            }
        }
        try {
            if (service.wakeLock != null && service.wakeLock.isHeld()) {
                service.wakeLock.release();
            }
        } catch (Exception e) {
            PollingService.log(e.toString());
        }
        service.working = false;
    }
}
