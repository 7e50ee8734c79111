package cyvodex.log;

import mobtools.log.Logger;

/**
 * 日志记录类
 *
 */
public class LogHolder {

	/**
	 * Must be assigned before any getLogger call, since callers use the result without a null
	 * check.
	 */
	public static Logger logger;

	public static Logger getLogger() {
		return logger;
	}

}
