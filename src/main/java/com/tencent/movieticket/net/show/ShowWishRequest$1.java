/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tencent.movieticket.net.show;

class ShowWishRequest$1 {
}
