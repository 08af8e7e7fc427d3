// Stand-in for the wlogin SDK's WloginSimpleInfo (not served): an account's basic info; the app reads the nickname bytes.
package oicq.wlogin_sdk.sharemem;

public class WloginSimpleInfo {

    public byte[] _nick = new byte[0];
}
