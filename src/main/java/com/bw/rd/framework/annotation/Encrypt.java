/*
 * Runtime-visible marker for types and fields that are to be encrypted. encryptType picks the
 * kind, and the nested Type enum holds only DEFAULT, which is also the default.
 */
package com.bw.rd.framework.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE, ElementType.FIELD })
public @interface Encrypt {
	public enum Type {
		/**
		 * 默认类型
		 */
		DEFAULT;
	}

	/**
	 * 加密类型
	 * 
	 * */
	Type encryptType() default Type.DEFAULT;
}
