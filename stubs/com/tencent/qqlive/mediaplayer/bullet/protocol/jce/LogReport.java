// Stand-in for the qqlive player SDK's LogReport (not served; not in the tree).
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The log report of a request head (tag 6). No caller sets any of it, so it carries no fields.
 */
public final class LogReport extends JceStruct {
    public LogReport() {
    }

    public void readFrom(JceInputStream jceInputStream) {
    }

    public void writeTo(JceOutputStream jceOutputStream) {
    }
}
