/*
 * Envelope that pairs a required RequestHead at tag 0 with an optional opaque byte body at tag 1.
 * Lazily created static prototypes tell the stream which types to decode.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RequestCommand extends JceStruct {
    static byte[] cache_body;
    static RequestHead cache_head;
    public byte[] body;
    public RequestHead head;

    public RequestCommand() {
        this.head = null;
        this.body = null;
    }

    public void readFrom(JceInputStream jceInputStream) {
        if (cache_head == null) {
            cache_head = new RequestHead();
        }
        this.head = (RequestHead) jceInputStream.read(cache_head, 0, true);
        if (cache_body == null) {
            cache_body = new byte[1];
            cache_body[0] = (byte) 0;
        }
        this.body = jceInputStream.read(cache_body, 1, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // head is written with no null check, unlike body, and readFrom marks it required. Set it
        // before serialising.
        jceOutputStream.write(this.head, 0);
        if (this.body != null) {
            jceOutputStream.write(this.body, 1);
        }
    }
}
