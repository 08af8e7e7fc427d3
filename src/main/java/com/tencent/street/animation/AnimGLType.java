/*
 * Declares an empty marker interface with no methods or constants.
 */
package com.tencent.street.animation;

public interface AnimGLType
{
}
