/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package com.pribero.super8.net.response;

public class ProblemSetReq {
}
