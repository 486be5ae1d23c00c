/*
 * Empty checked exception declared by close, getTransportReport, getMessage and getNextMessage.
 */
package de.ixnotec.xta.test.app.webservice.exception;

public class InvalidMessageIDExceptionException extends Exception {
}
