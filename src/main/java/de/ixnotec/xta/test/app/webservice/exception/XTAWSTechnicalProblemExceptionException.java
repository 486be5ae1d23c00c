/*
 * Empty checked exception declared by every operation of the service interface.
 */
package de.ixnotec.xta.test.app.webservice.exception;

public class XTAWSTechnicalProblemExceptionException extends Exception {
}
