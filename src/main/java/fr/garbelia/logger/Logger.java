/*
 * Thin wrapper over java.util.logging that gives each record the logger's name, which is the class
 * passed to getLogger, as its source class. It leaves the source method null.
 */
package fr.garbelia.logger;

import java.util.logging.Level;

/**
 * Logs the plug-in's messages through java.util.logging.
 */
public class Logger {

	private final java.util.logging.Logger logger;

	private Logger(java.util.logging.Logger _logger) {
		this.logger = _logger;
	}

	public static Logger getLogger(Class<?> _class) {
		return new Logger(java.util.logging.Logger.getLogger(_class.getName()));
	}

	public void info(String _message) {
		this.logger.logp(Level.INFO, this.logger.getName(), null, _message);
	}

	public void error(String _message, Throwable _throwable) {
		this.logger.logp(Level.SEVERE, this.logger.getName(), null, _message, _throwable);
	}
}
