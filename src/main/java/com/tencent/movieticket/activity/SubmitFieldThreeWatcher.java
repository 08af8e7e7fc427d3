package com.tencent.movieticket.activity;

/**
 * Field three of the ticket information form: the submit button is enabled while all three fields
 * hold text, as for field one.
 */
class SubmitFieldThreeWatcher extends SubmitFieldOneWatcher {

    SubmitFieldThreeWatcher(SubmitInfoActivity activity) {
        super(activity);
    }
}
