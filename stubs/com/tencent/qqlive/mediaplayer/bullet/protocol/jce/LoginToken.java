// Stand-in for the qqlive player SDK's LoginToken (not served; not in the tree).
package com.tencent.qqlive.mediaplayer.bullet.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A sign-in token in a request head's list (tag 5). No caller sets any of it, so it carries no fields.
 */
public final class LoginToken extends JceStruct {
    public LoginToken() {
    }

    public void readFrom(JceInputStream jceInputStream) {
    }

    public void writeTo(JceOutputStream jceOutputStream) {
    }
}
