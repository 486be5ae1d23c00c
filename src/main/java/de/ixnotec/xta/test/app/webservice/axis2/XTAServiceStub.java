/*
 * Client side of the same protocol: each start method packs its documents into a SOAP 1.2 envelope
 * using the receiver's header rule, sends it with the operation name as action, and returns at
 * once. When the answer arrives, the callback looks up receiveResult or receiveError plus the
 * operation name on the handler and invokes it by reflection. Result documents are read with the
 * receiver's readDocument. Handler methods must therefore exist under exactly these names, taking
 * nothing or one document for results and one exception for errors.
 */
package de.ixnotec.xta.test.app.webservice.axis2;

import static de.ixnotec.xta.test.app.webservice.axis2.XTAServiceMessageReceiverInOut.createEnvelope;
import static de.ixnotec.xta.test.app.webservice.axis2.XTAServiceMessageReceiverInOut.findMethod;
import static de.ixnotec.xta.test.app.webservice.axis2.XTAServiceMessageReceiverInOut.readDocument;

import gen.de.xoev.transport.xta.x211.GenericContentContainerDocument;
import gen.de.xoev.transport.xta.x211.LookupServiceRequestDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgBoxCloseRequestDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgBoxFetchRequestDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgBoxGetNextRequestDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgBoxStatusListRequestDocument;
import gen.eu.osci.ws.x2008.x05.transport.X509TokenContainerDocument;
import gen.eu.osci.ws.x2014.x10.transport.AuthorDocument;
import gen.eu.osci.ws.x2014.x10.transport.MessageMetaDataDocument;
import gen.org.w3.x2005.x08.addressing.MessageIDDocument;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Objects;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.soap.SOAP12Constants;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.OperationClient;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.client.async.AxisCallback;
import org.apache.axis2.context.MessageContext;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

/**
 * Client of the XTAService: each start method sends its operation's request non-blocking, in SOAP
 * 1.2, and hands the answer to the receiveResult or receiveError method of the
 * {@link XTAServiceCallbackHandler} for that operation.
 */
public class XTAServiceStub {

    /**
     * One client serves all calls; its options hold the endpoint, the SOAP version and the
     * transport cleanup.
     */
    private final ServiceClient serviceClient;

    /**
     * SOAP 1.2 set here must match the SOAP 1.2 factory used in start; cleanup lets Axis2 release
     * the transport after each call.
     */
    public XTAServiceStub(final String targetEndpoint) throws AxisFault {
        serviceClient = new ServiceClient();
        serviceClient.getOptions().setTo(new EndpointReference(targetEndpoint));
        serviceClient.getOptions().setSoapVersionURI(SOAP12Constants.SOAP_ENVELOPE_NAMESPACE_URI);
        serviceClient.getOptions().setCallTransportCleanup(true);
    }

    public void startcreateMessageId(final AuthorDocument authorDocument,
        final XTAServiceCallbackHandler callback) throws AxisFault {
        // The operation string must equal the interface method name and the suffix of the
        // handler's methods.
        start("createMessageId", callback, authorDocument);
    }

    public void startlookupService(final LookupServiceRequestDocument lookupServiceRequest,
        final AuthorDocument authorDocument, final XTAServiceCallbackHandler callback) throws AxisFault {
        start("lookupService", callback, lookupServiceRequest, authorDocument);
    }

    public void startsendMessageSync(final GenericContentContainerDocument genericContentContainer,
        final MessageMetaDataDocument messageMetaDataDocument,
        final X509TokenContainerDocument x509TokenContainerDocument,
        final XTAServiceCallbackHandler callback) throws AxisFault {
        // The metadata and token become headers, and the container becomes the body.
        start("sendMessageSync", callback, genericContentContainer, messageMetaDataDocument,
            x509TokenContainerDocument);
    }

    public void startcheckAccountActive(final AuthorDocument authorDocument,
        final XTAServiceCallbackHandler callback) throws AxisFault {
        start("checkAccountActive", callback, authorDocument);
    }

    public void startclose(final MsgBoxCloseRequestDocument msgBoxCloseRequest, final AuthorDocument author,
        final XTAServiceCallbackHandler callback) throws AxisFault {
        start("close", callback, msgBoxCloseRequest, author);
    }

    public void startgetStatusList(final MsgBoxStatusListRequestDocument msgBoxStatusListRequest,
        final AuthorDocument author, final XTAServiceCallbackHandler callback) throws AxisFault {
        start("getStatusList", callback, msgBoxStatusListRequest, author);
    }

    public void startcancelMessage(final MessageIDDocument messageIDDocument, final AuthorDocument author,
        final XTAServiceCallbackHandler callback) throws AxisFault {
        start("cancelMessage", callback, messageIDDocument, author);
    }

    public void startgetTransportReport(final MessageIDDocument messageIDDocument,
        final AuthorDocument author, final XTAServiceCallbackHandler callback) throws AxisFault {
        start("getTransportReport", callback, messageIDDocument, author);
    }

    public void startsendMessage(final GenericContentContainerDocument genericContentContainer,
        final MessageMetaDataDocument messageMetaData,
        final X509TokenContainerDocument x509TokenContainerDocument,
        final XTAServiceCallbackHandler callback) throws AxisFault {
        // A null token is dropped in start, so the envelope then holds only metadata and
        // container.
        start("sendMessage", callback, genericContentContainer, messageMetaData, x509TokenContainerDocument);
    }

    public void startgetMessage(final MsgBoxFetchRequestDocument msgBoxFetchRequestDocument,
        final AuthorDocument author, final XTAServiceCallbackHandler callback) throws AxisFault {
        start("getMessage", callback, msgBoxFetchRequestDocument, author);
    }

    public void startgetNextMessage(final MsgBoxGetNextRequestDocument msgBoxGetNextRequestDocument,
        final AuthorDocument author, final XTAServiceCallbackHandler callback) throws AxisFault {
        start("getNextMessage", callback, msgBoxGetNextRequestDocument, author);
    }

    public void startgetNextStatusList(final MsgBoxGetNextRequestDocument msgBoxGetNextRequestDocument,
        final XTAServiceCallbackHandler callback) throws AxisFault {
        // Only the GetNext request is sent, with no author header.
        start("getNextStatusList", callback, msgBoxGetNextRequestDocument);
    }

    /**
     * Sends the documents, the absent ones left out, with the operation's name as the action.
     */
    private void start(final String operation, final XTAServiceCallbackHandler callback,
        final XmlObject... documents) throws AxisFault {
        // Each call gets its own message context and operation client, so concurrent starts share
        // no per-call state.
        final MessageContext messageContext = new MessageContext();
        // Null documents are filtered out before the envelope is built, so optional parameters may
        // be passed as null.
        messageContext.setEnvelope(createEnvelope(OMAbstractFactory.getSOAP12Factory(),
            Arrays.stream(documents).filter(Objects::nonNull).toList()));
        // ANON_OUT_IN_OP is the anonymous request-response operation; the action set next names
        // the real operation for the server.
        final OperationClient operationClient = serviceClient.createClient(ServiceClient.ANON_OUT_IN_OP);
        // The server matches this action against the operation names registered from the interface
        // methods.
        operationClient.getOptions().setAction(operation);
        operationClient.addMessageContext(messageContext);
        operationClient.setCallback(new AxisCallback() {

            @Override
            public void onMessage(final MessageContext response) {
                // For operation getMessage this looks up receiveResultgetMessage; a missing method
                // throws NoSuchElementException, which the catch below does not cover.
                final Method receiveResult = findMethod(XTAServiceCallbackHandler.class, "receiveResult" + operation);
                try {
                    // A void operation's handler takes no argument; otherwise its first parameter
                    // type decides which document is read from the response, from header or body
                    // by the server's rule.
                    receiveResult.invoke(callback, receiveResult.getParameterCount() == 0
                        ? new Object[0]
                        : new Object[] {readDocument(response.getEnvelope(), receiveResult.getParameterTypes()[0])});
                }
                catch (final ReflectiveOperationException | XmlException e) {
                    // Parsing failures, and exceptions thrown inside receiveResult (wrapped as
                    // InvocationTargetException), go to the same receiveError as transport errors.
                    onError(e);
                }
            }

            @Override
            public void onFault(final MessageContext fault) {
                // The SOAP fault is wrapped into an AxisFault with its context, so the handler
                // always receives one exception object.
                onError(new AxisFault(fault.getEnvelope().getBody().getFault(), fault));
            }

            @Override
            public void onError(final Exception e) {
                try {
                    // The receiveError methods take the exception as their only argument.
                    findMethod(XTAServiceCallbackHandler.class, "receiveError" + operation).invoke(callback, e);
                }
                catch (final ReflectiveOperationException reflectiveOperationException) {
                    // No handler is left to report to, so the reflection failure is rethrown
                    // unchecked.
                    throw new IllegalStateException(reflectiveOperationException);
                }
            }

            // Nothing remains to do when the exchange ends; results and errors are handled above.
            @Override
            public void onComplete() {
            }
        });
        // false makes the call non-blocking: it returns at once, and the callback fires when the
        // answer arrives.
        operationClient.execute(false);
    }
}
