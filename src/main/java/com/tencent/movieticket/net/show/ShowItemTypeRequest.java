/*
 * Builds an unsigned query for show types by pid and subPid; its holder field is named form rather
 * than forms.
 */
package com.tencent.movieticket.net.show;

/**
 *
 * 演出类型请求
 *
 */
public class ShowItemTypeRequest extends BaseShowCacheRequest{

    private transient Forms form;

    public ShowItemTypeRequest(String pid, String subPid){
        this.form = new Forms();
        this.form.pid = pid;
        this.form.subPid = subPid;
    }

    @Override
    public Object getFormsObject(){
        return this.form;
    }

    private class Forms{
        String subPid;
        String pid;
    }

}
