/*
 * Runtime-visible annotation for types and fields, giving a required meaning in value and a short
 * name that falls back to a fixed default label.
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
public @interface Comment {
	/**
	 * name标注属性的简称
	 * 
	 * */
	String name() default "未知";

	/**
	 * value<br>
	 * 标注属性意义
	 */
	String value();
}
