/*
 * One server endpoint: a required host string at tag 0 and an optional int port at tag 1. The port
 * is read with its current value, 0 by default, passed as the fallback.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ServerInfo extends JceStruct {
    public String host;
    public int port;

    public ServerInfo() {
        this.host = "";
        this.port = 0;
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.host = jceInputStream.readString(0, true);
        this.port = jceInputStream.read(this.port, 1, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.host, 0);
        jceOutputStream.write(this.port, 1);
    }
}
