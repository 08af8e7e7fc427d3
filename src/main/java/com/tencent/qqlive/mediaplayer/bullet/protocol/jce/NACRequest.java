/*
 * Wire form of a request that carries one string payload under JCE tag 0. The payload is optional
 * when reading, and writeTo leaves it out when it is null.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NACRequest extends JceStruct {
    public String payload;

    public NACRequest() {
        this.payload = "";
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.payload = jceInputStream.readString(0, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.payload != null) {
            jceOutputStream.write(this.payload, 0);
        }
    }
}
