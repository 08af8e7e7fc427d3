/*
 * Holds one public integer, fid, and no other state or behaviour.
 */
package com.pribero.super8.net.response;

public class FriendFightResponse {


    /**
     * fid : 9
     */

    public int fid;


}
