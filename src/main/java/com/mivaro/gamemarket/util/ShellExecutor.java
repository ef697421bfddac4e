/*
 * Runs shell commands through a su process and packs the exit code and the collected output into
 * an InstallResult.
 */
package com.mivaro.gamemarket.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 脚本执行器.
 */
public final class ShellExecutor
{
	/**
	 * 以root权限执行脚本.
	 * @param commands 将要运行的脚本
	 * @return 脚本运行的结果
	 */
	public static InstallResult execRootCommands(String[] commands)
	{
		InstallResult installResult = null;
		int result = -1;
		// Null or empty input returns exit code -1 with null messages and starts no process.
		if (commands == null || commands.length == 0)
		{
			return new InstallResult(result, null, null);
		}

		Process process = null;
		DataOutputStream os = null;
		BufferedReader successResult = null;
		BufferedReader errorResult = null;
		StringBuilder successMsg = null;
		StringBuilder errorMsg = null;
		try
		{
			// If su cannot be started, the exception is caught and the result keeps code -1 with
			// null messages.
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			for (String command : commands)
			{
				// Null entries are skipped; each command is written as its own line, and a final
				// exit line ends the shell.
				if (command == null)
				{
					continue;
				}
				os.write(command.getBytes());
				os.writeBytes("\n");
				os.flush();
			}
			os.writeBytes("exit\n");
			os.flush();

			// Blocks until the shell exits, and only then reads stdout and stderr.
			result = process.waitFor();

			successMsg = new StringBuilder();
			errorMsg = new StringBuilder();

			successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
			errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
			String s;
			while ((s = successResult.readLine()) != null)
			{
				// Lines are joined without separators, so multi-line output arrives as one run-on
				// string.
				successMsg.append(s);
			}
			while ((s = errorResult.readLine()) != null)
			{
				errorMsg.append(s);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (os != null)
				{
					os.close();
				}
				if (successResult != null)
				{
					successResult.close();
				}
				if (errorResult != null)
				{
					errorResult.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			// destroy() also runs after a normal exit, so the process is released on every path
			// that started it.
			if (process != null)
			{
				process.destroy();
			}
		}
		// The message fields are null when a failure came before the builders were created;
		// otherwise they hold the captured text, possibly empty.
		installResult =
				new InstallResult(result, successMsg == null ? null : successMsg.toString(),
						errorMsg == null ? null : errorMsg.toString());
		return installResult;
	}
}
