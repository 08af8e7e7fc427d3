/*
 * A Point plus a targetId string, held in a Vpoint's links.
 */
package com.tencent.street.data;

public class Link extends Point
{
    public String targetId;
}
