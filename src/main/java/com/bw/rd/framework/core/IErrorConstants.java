/*
 * Accessor contract for enum-based error constants: numeric code, message and description.
 */
package com.bw.rd.framework.core;

public interface IErrorConstants<T extends Enum<?>>
{
    int code();
    String message();
    String comment();
}
