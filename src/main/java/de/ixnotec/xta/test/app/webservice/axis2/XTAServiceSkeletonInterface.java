/*
 * Lists the operations the service serves; the configuration registers one Axis2 operation per
 * method, and the receiver invokes them by name. Parameters are XMLBeans documents read from a
 * header or the body, or the request's MessageContext. Results are a document, a response model
 * whose document getters are split into header and body parts, or nothing. Method names must stay
 * unique, since lookup is by name alone, and each must match the names the stub sends as actions.
 */
package de.ixnotec.xta.test.app.webservice.axis2;

import de.ixnotec.xta.test.app.webservice.exception.CancelDeniedExceptionException;
import de.ixnotec.xta.test.app.webservice.exception.InvalidMessageIDExceptionException;
import de.ixnotec.xta.test.app.webservice.exception.MessageSchemaViolationExceptionException;
import de.ixnotec.xta.test.app.webservice.exception.MessageVirusDetectionExceptionException;
import de.ixnotec.xta.test.app.webservice.exception.ParameterIsNotValidExceptionException;
import de.ixnotec.xta.test.app.webservice.exception.PermissionDeniedExceptionException;
import de.ixnotec.xta.test.app.webservice.exception.SyncAsyncExceptionException;
import de.ixnotec.xta.test.app.webservice.exception.XTAWSTechnicalProblemExceptionException;
import de.ixnotec.xta.test.app.webservice.model.GetMessageResponse;
import de.ixnotec.xta.test.app.webservice.model.SendMessageResponse;
import de.ixnotec.xta.test.app.webservice.model.StatusListResponse;

import gen.de.xoev.transport.xta.x211.GenericContentContainerDocument;
import gen.de.xoev.transport.xta.x211.LookupServiceRequestDocument;
import gen.de.xoev.transport.xta.x211.LookupServiceResponseDocument;
import gen.de.xoev.transport.xta.x211.TransportReportDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgBoxCloseRequestDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgBoxFetchRequestDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgBoxGetNextRequestDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgBoxStatusListRequestDocument;
import gen.eu.osci.ws.x2008.x05.transport.X509TokenContainerDocument;
import gen.eu.osci.ws.x2014.x10.transport.AuthorDocument;
import gen.eu.osci.ws.x2014.x10.transport.MessageMetaDataDocument;
import gen.org.w3.x2005.x08.addressing.MessageIDDocument;

import org.apache.axis2.context.MessageContext;

/**
 * The operations of the XTAService, one method each.
 */
public interface XTAServiceSkeletonInterface {

    /**
     * The author arrives as a SOAP header; the returned MessageID document is written into the
     * body.
     */
    MessageIDDocument createMessageId(AuthorDocument authorDocument)
        throws XTAWSTechnicalProblemExceptionException, PermissionDeniedExceptionException;

    /**
     * The lookup request is the body document and the author a header; the response goes into the
     * body.
     */
    LookupServiceResponseDocument lookupService(LookupServiceRequestDocument lookupServiceRequest,
        AuthorDocument authorDocument)
        throws XTAWSTechnicalProblemExceptionException, PermissionDeniedExceptionException,
        ParameterIsNotValidExceptionException;

    /**
     * The container comes from the body and the metadata and token from headers; the request
     * context is passed through. In the answer, the model's metadata becomes a header and its
     * container the body.
     */
    SendMessageResponse sendMessageSync(GenericContentContainerDocument genericContentContainer,
        MessageMetaDataDocument messageMetaDataDocument,
        X509TokenContainerDocument x509TokenContainerDocument, MessageContext newMsgContext)
        throws SyncAsyncExceptionException, XTAWSTechnicalProblemExceptionException,
        MessageVirusDetectionExceptionException, MessageSchemaViolationExceptionException,
        PermissionDeniedExceptionException, ParameterIsNotValidExceptionException;

    /**
     * Only the author header is read; the void result yields an answer with an empty body.
     */
    void checkAccountActive(AuthorDocument authorDocument)
        throws XTAWSTechnicalProblemExceptionException, PermissionDeniedExceptionException;

    /**
     * The close request is read from the body and the author from its header.
     */
    void close(MsgBoxCloseRequestDocument msgBoxCloseRequest, AuthorDocument author)
        throws XTAWSTechnicalProblemExceptionException, PermissionDeniedExceptionException,
        InvalidMessageIDExceptionException;

    /**
     * The model's MsgBoxResponse goes into the header and its status list into the body.
     */
    StatusListResponse getStatusList(MsgBoxStatusListRequestDocument msgBoxStatusListRequest,
        AuthorDocument author)
        throws XTAWSTechnicalProblemExceptionException, PermissionDeniedExceptionException;

    /**
     * The MessageID document is read as the body's first element; void gives an empty answer.
     */
    void cancelMessage(MessageIDDocument messageIDDocument, AuthorDocument author)
        throws CancelDeniedExceptionException, XTAWSTechnicalProblemExceptionException,
        PermissionDeniedExceptionException, ParameterIsNotValidExceptionException;

    /**
     * The transport report becomes the single body document of the answer.
     */
    TransportReportDocument getTransportReport(MessageIDDocument messageIDDocument,
        AuthorDocument author)
        throws XTAWSTechnicalProblemExceptionException, PermissionDeniedExceptionException,
        InvalidMessageIDExceptionException;

    /**
     * Takes the same inputs as sendMessageSync but returns nothing, so the answer carries no
     * documents.
     */
    void sendMessage(GenericContentContainerDocument genericContentContainer,
        MessageMetaDataDocument messageMetaData, X509TokenContainerDocument x509TokenContainerDocument,
        MessageContext msgContext)
        throws SyncAsyncExceptionException, XTAWSTechnicalProblemExceptionException,
        MessageVirusDetectionExceptionException, MessageSchemaViolationExceptionException,
        PermissionDeniedExceptionException, ParameterIsNotValidExceptionException;

    /**
     * The fetch request is the body; the model splits into the container in the body plus metadata
     * and MsgBoxResponse as headers.
     */
    GetMessageResponse getMessage(MsgBoxFetchRequestDocument msgBoxFetchRequestDocument,
        AuthorDocument author, MessageContext msgContext)
        throws XTAWSTechnicalProblemExceptionException, PermissionDeniedExceptionException,
        InvalidMessageIDExceptionException;

    /**
     * Works like getMessage, but the GetNext request is the body document.
     */
    GetMessageResponse getNextMessage(MsgBoxGetNextRequestDocument msgBoxGetNextRequestDocument,
        AuthorDocument author, MessageContext msgContext)
        throws XTAWSTechnicalProblemExceptionException, PermissionDeniedExceptionException,
        InvalidMessageIDExceptionException;

    /**
     * There is no author parameter, so the client sends only the GetNext request, in the body.
     */
    StatusListResponse getNextStatusList(MsgBoxGetNextRequestDocument msgBoxGetNextRequestDocument)
        throws XTAWSTechnicalProblemExceptionException, PermissionDeniedExceptionException;
}
