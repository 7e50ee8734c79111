package cyvodex.log;

import mobtools.log.Logger;

/**
 * 日志记录类
 *
 */
public class LogHolder {

	/**
	 * Set from the start, since callers use the result without a null check.
	 */
	public static Logger logger = new Logger();

	public static Logger getLogger() {
		return logger;
	}

}
