package com.mivaro.gamemarket.util;

/**
 * 以root权限执行脚本的结果（ShellExecutor.execRootCommands）.
 */
public final class InstallResult
{
	/**
	 * Exit code of su, -1 when it did not run.
	 */
	public int result;

	/**
	 * Standard output, lines joined ("Success" after pm install); null when su did not run.
	 */
	public String message;

	/**
	 * Standard error, lines joined; null when su did not run.
	 */
	public String errorMessage;

	public InstallResult(int result, String message, String errorMessage)
	{
		this.result = result;
		this.message = message;
		this.errorMessage = errorMessage;
	}
}
