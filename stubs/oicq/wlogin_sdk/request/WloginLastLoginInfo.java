// Stand-in for the wlogin SDK's WloginLastLoginInfo (not served): the last signed-in account, empty when none.
package oicq.wlogin_sdk.request;

public class WloginLastLoginInfo {

    public String mAccount = "";
}
