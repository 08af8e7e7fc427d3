package com.tencent.movieticket.activity;

/**
 * Field two of the ticket information form: the submit button is enabled while all three fields
 * hold text, as for field one.
 */
class SubmitFieldTwoWatcher extends SubmitFieldOneWatcher {

    SubmitFieldTwoWatcher(SubmitInfoActivity activity) {
        super(activity);
    }
}
