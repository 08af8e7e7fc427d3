// Stand-in for the wlogin SDK's ErrMsg (not served): the error detail handed to a listener; the app reads none of it.
package oicq.wlogin_sdk.tools;

public class ErrMsg {
}
