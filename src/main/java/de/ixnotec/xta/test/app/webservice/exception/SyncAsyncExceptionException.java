/*
 * Empty checked exception declared by sendMessage and sendMessageSync in the interface.
 */
package de.ixnotec.xta.test.app.webservice.exception;

public class SyncAsyncExceptionException extends Exception {
}
