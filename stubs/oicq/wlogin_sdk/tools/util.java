// Stand-in for the wlogin SDK's util (not served): printException prints the exception's stack trace.
package oicq.wlogin_sdk.tools;

public class util {

    public static void printException(Exception e) {
        e.printStackTrace();
    }
}
