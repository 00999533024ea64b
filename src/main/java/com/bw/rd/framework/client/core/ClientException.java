/*
 * Checked Throwable that carries a FrameErrorConstants reason for a failed exchange. BWRDFRQuerior
 * throws it on a non-200 status and turns getErrorReason into the error response.
 */
package com.bw.rd.framework.client.core;

import com.bw.rd.framework.core.FrameErrorConstants;

/**
 * 客户端异常，无论是报文处理还是解析异常，该异常均标志交易失败，统一抛出改异常进行后续处理
 * 
 * */
public class ClientException extends Throwable {

	private static final long serialVersionUID = -1178513309693816147L;

	private FrameErrorConstants errorReason;

	public ClientException(Throwable cause, FrameErrorConstants errorReason) {
		super(cause);
		this.errorReason = errorReason;
	}

	public ClientException(FrameErrorConstants errorReason) {
		this.errorReason = errorReason;
	}

	public FrameErrorConstants getErrorReason() {
		return errorReason;
	}

}
