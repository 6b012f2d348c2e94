package com.ec.report.core.engine;

/**
 * Raised when a formula or a function cannot be evaluated.
 */
public class EngineException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public EngineException(String message) {
		super(message);
	}
}
