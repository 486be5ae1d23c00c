/*
 * Empty checked exception declared by both send operations of the interface.
 */
package de.ixnotec.xta.test.app.webservice.exception;

public class MessageVirusDetectionExceptionException extends Exception {
}
