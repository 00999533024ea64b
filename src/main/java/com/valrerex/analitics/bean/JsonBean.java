package com.valrerex.analitics.bean;

/**
 * This interface is designed for tag.
 *
 */
public interface JsonBean {
}
