/*
 * Wire form of a response with a required int code at tag 0 and an optional list of ServerInfo
 * entries at tag 1. The list is decoded through a shared one-element prototype.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class NACResponse extends JceStruct {
    /**
     * Prototype list passed to read so the stream knows the element type of tag 1. It is built on
     * the first decode and then shared by all instances.
     */
    static ArrayList<ServerInfo> cache_serverInfos;
    public int code;
    public ArrayList<ServerInfo> serverInfos;

    public NACResponse() {
        this.code = 0;
        this.serverInfos = null;
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.code = jceInputStream.read(this.code, 0, true);
        if (cache_serverInfos == null) {
            cache_serverInfos = new ArrayList<ServerInfo>();
            cache_serverInfos.add(new ServerInfo());
        }
        this.serverInfos = jceInputStream.read(cache_serverInfos, 1, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.code, 0);
        if (this.serverInfos != null) {
            jceOutputStream.write(this.serverInfos, 1);
        }
    }
}
