// Stand-in for the wlogin SDK's Ticket (not served): a stored sign-in ticket's signature bytes.
package oicq.wlogin_sdk.request;

public class Ticket {

    public byte[] _sig;
}
