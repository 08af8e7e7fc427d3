// Stand-in for the JCE library's JceStruct (not served): a struct that writes its fields to a
// JceOutputStream by tag and reads them back from a JceInputStream.
package com.qq.taf.jce;

public abstract class JceStruct {

    public abstract void writeTo(JceOutputStream out);

    public abstract void readFrom(JceInputStream in);
}
