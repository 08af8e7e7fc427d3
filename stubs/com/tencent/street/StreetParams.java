// Stand-in for the street-view engine's request parameters (not served): what a street request is made
// with; the tree reads none of its fields.
package com.tencent.street;

public class StreetParams {
}
