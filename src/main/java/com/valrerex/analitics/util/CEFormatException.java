/*
 * IOException that carries only a caller-supplied message and adds no fields.
 */
package com.valrerex.analitics.util;

import java.io.IOException;

public class CEFormatException extends IOException{
	public CEFormatException(String message){
		super(message);
	}
}
