// Stand-in for the qqlive player SDK's QUA (not served; not in the tree).
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The client's identity in a request head (tag 2). No caller sets any of it, so it carries no fields.
 */
public final class QUA extends JceStruct {
    public QUA() {
    }

    public void readFrom(JceInputStream jceInputStream) {
    }

    public void writeTo(JceOutputStream jceOutputStream) {
    }
}
