/*
 * Builds a form that carries only an online id. The constructor fills it, and getFormsObject hands
 * it out for sending.
 */
package com.tencent.movieticket.net.show;

public class ShowItemsPubOnRequest extends BaseShowCacheRequest {
    /**
     * The form is transient, so Java serialization of the request leaves it out. It is created
     * with the object, so the constructor can write into it directly.
     */
    private transient Forms forms = new Forms();

    public ShowItemsPubOnRequest(String onlineId) {
        this.forms.onlineId = onlineId;
    }

    public Object getFormsObject() {
        return this.forms;
    }

    private class Forms {
        String onlineId;

        private Forms() {
        }
    }
}
