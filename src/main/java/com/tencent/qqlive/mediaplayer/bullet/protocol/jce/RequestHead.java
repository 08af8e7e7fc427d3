/*
 * Header sent with a request. App id and platform are required ints at tags 0 and 1, followed by
 * an optional QUA, guid, userId, login token list and LogReport at tags 2 to 6. readFrom decodes
 * in tag order and creates static prototypes for the struct and list fields on first use. writeTo
 * mirrors that order and omits any optional field left null.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RequestHead extends JceStruct {
    public int appId;
    public QUA qua;
    public String guid;
    public LogReport logReport;
    public ArrayList<LoginToken> loginTokens;
    public int platform;
    public String userId;
    
    /**
     * Shared prototypes passed to the stream's read calls to select the decoded type. Each is
     * created on the first readFrom and reused afterwards by every instance.
     */
    static QUA cache_qua;
    static ArrayList<LoginToken> cache_loginTokens;
    static LogReport cache_logReport;
    
    public RequestHead() {
        this.appId = 0;
        this.platform = 0;
        this.qua = null;
        this.guid = "";
        this.userId = "";
        this.loginTokens = null;
        this.logReport = null;
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.appId = jceInputStream.read(this.appId, 0, true);
        this.platform = jceInputStream.read(this.platform, 1, true);
        if (cache_qua == null) {
            cache_qua = new QUA();
        }
        this.qua = (QUA) jceInputStream.read(cache_qua, 2, false);
        this.guid = jceInputStream.readString(3, false);
        this.userId = jceInputStream.readString(4, false);
        if (cache_loginTokens == null) {
            // The list prototype holds one empty LoginToken so the stream can tell the element
            // type of tag 5.
            cache_loginTokens = new ArrayList<LoginToken>();
            cache_loginTokens.add(new LoginToken());
        }
        this.loginTokens = jceInputStream.read(cache_loginTokens, 5, false);
        if (cache_logReport == null) {
            cache_logReport = new LogReport();
        }
        this.logReport = (LogReport) jceInputStream.read(cache_logReport, 6, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.appId, 0);
        jceOutputStream.write(this.platform, 1);
        if (this.qua != null) {
            jceOutputStream.write(this.qua, 2);
        }
        if (this.guid != null) {
            jceOutputStream.write(this.guid, 3);
        }
        if (this.userId != null) {
            jceOutputStream.write(this.userId, 4);
        }
        if (this.loginTokens != null) {
            jceOutputStream.write(this.loginTokens, 5);
        }
        if (this.logReport != null) {
            jceOutputStream.write(this.logReport, 6);
        }
    }
}
