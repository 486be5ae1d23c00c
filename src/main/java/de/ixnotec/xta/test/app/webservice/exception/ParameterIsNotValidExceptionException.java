/*
 * Empty checked exception declared by lookupService, cancelMessage and both send operations.
 */
package de.ixnotec.xta.test.app.webservice.exception;

public class ParameterIsNotValidExceptionException extends Exception {
}
