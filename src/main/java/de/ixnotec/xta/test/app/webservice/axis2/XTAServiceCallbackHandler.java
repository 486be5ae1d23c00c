package de.ixnotec.xta.test.app.webservice.axis2;

import gen.de.xoev.transport.xta.x211.GenericContentContainerDocument;
import gen.de.xoev.transport.xta.x211.LookupServiceResponseDocument;
import gen.de.xoev.transport.xta.x211.TransportReportDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgStatusListDocument;
import gen.org.w3.x2005.x08.addressing.MessageIDDocument;

/**
 *  XTAServiceCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class XTAServiceCallbackHandler{
    /**
     * Every receiveResult and receiveError method here is an empty no-op, so an operation whose
     * methods a subclass does not override silently drops its response or exception. The result
     * callbacks for checkAccountActive, close, cancelMessage and sendMessage take no argument and
     * only signal completion.
     */
    protected Object clientData;

    /**
     * User can pass in any object that needs to be accessed once the NonBlocking
     * Web service call is finished and appropriate method of this CallBack is called.
     * @param clientData Object mechanism by which the user can pass in user data
     * that will be avilable at the time this callback is called.
     */
    public XTAServiceCallbackHandler(Object clientData){
        // The reference is stored as given, with no copy and no null check, so later changes to a
        // mutable clientData object are visible when a callback runs.
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public XTAServiceCallbackHandler(){
        // Setting null explicitly matches the field's default value, so getClientData returns null
        // for handlers built this way unless a subclass assigns the field.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

    public Object getClientData() {
        // This returns the same reference that was stored, or null, so callers must handle a
        // missing value and cast it to the type they passed in.
        return clientData;
    }


    /**
     * auto generated Axis2 call back method for createMessageId method
     * override this method for handling normal response from createMessageId operation
     */
    public void receiveResultcreateMessageId(
        MessageIDDocument result
    ) {
    }

    /**
     * auto generated Axis2 Error handler
     * override this method for handling error response from createMessageId operation
     */
    public void receiveErrorcreateMessageId(Exception e) {
    }

    /**
     * auto generated Axis2 call back method for lookupService method
     * override this method for handling normal response from lookupService operation
     */
    public void receiveResultlookupService(
        LookupServiceResponseDocument result
    ) {
    }

    /**
     * auto generated Axis2 Error handler
     * override this method for handling error response from lookupService operation
     */
    public void receiveErrorlookupService(Exception e) {
    }

    /**
     * auto generated Axis2 call back method for sendMessageSync method
     * override this method for handling normal response from sendMessageSync operation
     */
    public void receiveResultsendMessageSync(
        GenericContentContainerDocument result
    ) {
    }

    /**
     * auto generated Axis2 Error handler
     * override this method for handling error response from sendMessageSync operation
     */
    public void receiveErrorsendMessageSync(Exception e) {
    }

    /**
     * auto generated Axis2 call back method for checkAccountActive method
     * override this method for handling normal response from checkAccountActive operation
     */
    public void receiveResultcheckAccountActive(
    ) {
    }

    /**
     * auto generated Axis2 Error handler
     * override this method for handling error response from checkAccountActive operation
     */
    public void receiveErrorcheckAccountActive(Exception e) {
    }

    /**
     * auto generated Axis2 call back method for close method
     * override this method for handling normal response from close operation
     */
    public void receiveResultclose(
    ) {
    }

    /**
     * auto generated Axis2 Error handler
     * override this method for handling error response from close operation
     */
    public void receiveErrorclose(Exception e) {
    }

    /**
     * auto generated Axis2 call back method for getStatusList method
     * override this method for handling normal response from getStatusList operation
     */
    public void receiveResultgetStatusList(
        MsgStatusListDocument result
    ) {
    }

    /**
     * auto generated Axis2 Error handler
     * override this method for handling error response from getStatusList operation
     */
    public void receiveErrorgetStatusList(Exception e) {
    }

    /**
     * auto generated Axis2 call back method for cancelMessage method
     * override this method for handling normal response from cancelMessage operation
     */
    public void receiveResultcancelMessage(
    ) {
    }

    /**
     * auto generated Axis2 Error handler
     * override this method for handling error response from cancelMessage operation
     */
    public void receiveErrorcancelMessage(Exception e) {
    }

    /**
     * auto generated Axis2 call back method for getTransportReport method
     * override this method for handling normal response from getTransportReport operation
     */
    public void receiveResultgetTransportReport(
        TransportReportDocument result
    ) {
    }

    /**
     * auto generated Axis2 Error handler
     * override this method for handling error response from getTransportReport operation
     */
    public void receiveErrorgetTransportReport(Exception e) {
    }

    /**
     * auto generated Axis2 call back method for sendMessage method
     * override this method for handling normal response from sendMessage operation
     */
    public void receiveResultsendMessage(
    ) {
    }

    /**
     * auto generated Axis2 Error handler
     * override this method for handling error response from sendMessage operation
     */
    public void receiveErrorsendMessage(Exception e) {
    }

    /**
     * auto generated Axis2 call back method for getMessage method
     * override this method for handling normal response from getMessage operation
     */
    public void receiveResultgetMessage(
        GenericContentContainerDocument result
    ) {
    }

    /**
     * auto generated Axis2 Error handler
     * override this method for handling error response from getMessage operation
     */
    public void receiveErrorgetMessage(Exception e) {
    }

    /**
     * auto generated Axis2 call back method for getNextMessage method
     * override this method for handling normal response from getNextMessage operation
     */
    public void receiveResultgetNextMessage(
        GenericContentContainerDocument result
    ) {
    }

    /**
     * auto generated Axis2 Error handler
     * override this method for handling error response from getNextMessage operation
     */
    public void receiveErrorgetNextMessage(Exception e) {
    }

    /**
     * auto generated Axis2 call back method for getNextStatusList method
     * override this method for handling normal response from getNextStatusList operation
     */
    public void receiveResultgetNextStatusList(
        MsgStatusListDocument result
    ) {
    }

    /**
     * auto generated Axis2 Error handler
     * override this method for handling error response from getNextStatusList operation
     */
    public void receiveErrorgetNextStatusList(Exception e) {
    }


}
