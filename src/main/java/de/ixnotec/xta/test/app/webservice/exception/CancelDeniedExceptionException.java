/*
 * Empty checked exception declared by cancelMessage in the service interface.
 */
package de.ixnotec.xta.test.app.webservice.exception;

public class CancelDeniedExceptionException extends Exception {
}
