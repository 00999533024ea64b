/*
 * Logging callbacks at info, error and debug levels, each with and without a Throwable, that the
 * client reports through.
 */
package com.bw.rd.framework.client.core;

/**
 * 此日志汇报需要实现的代理方法，用于在客户端需要定制的输出/日志记录中使用
 * */
public interface ILogger {
	public void info(String message);

	public void info(String message, Throwable t);

	public void error(String message);

	public void error(String message, Throwable t);

	public void debug(String message);

	public void debug(String message, Throwable t);
}
