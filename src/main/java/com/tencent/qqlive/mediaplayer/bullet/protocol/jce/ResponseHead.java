/*
 * Reply header with four fields, all required on read: retCode, seqNo and status ints at tags 0 to
 * 2, and a message string at tag 3. writeTo emits every field without null checks. The
 * constructor's empty message means a fresh instance has no null field to write.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ResponseHead extends JceStruct {
    public String message;
    public int retCode;
    public int seqNo;
    public int status;

    public ResponseHead() {
        this.retCode = 0;
        this.seqNo = 0;
        this.status = 0;
        this.message = "";
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.retCode = jceInputStream.read(this.retCode, 0, true);
        this.seqNo = jceInputStream.read(this.seqNo, 1, true);
        this.status = jceInputStream.read(this.status, 2, true);
        this.message = jceInputStream.readString(3, true);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.retCode, 0);
        jceOutputStream.write(this.seqNo, 1);
        jceOutputStream.write(this.status, 2);
        jceOutputStream.write(this.message, 3);
    }
}
