// Stand-in for the wlogin SDK's WUserSigInfo (not served): a sign-in's signatures; the app reads its uin.
package oicq.wlogin_sdk.request;

public class WUserSigInfo {

    public String uin;
}
