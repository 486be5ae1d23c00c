/*
 * Acts as a test counterpart for XTA transport web-service calls. It checks incoming requests
 * through the validator and returns made-up responses built from generated IDs, fixed metadata and
 * image files read from the classpath. IDs pass between calls through protocolService:
 * createMessageId, sendMessageSync, getStatusList and getMessage record a message ID or a
 * message-box request ID, and later calls such as close, getTransportReport and getMessage compare
 * request values with what is stored. Call order therefore matters: a comparison runs only when an
 * earlier call has stored the value, and otherwise only presence checks run. createMessageMetaData
 * and createPartyType supply the fixed metadata skeleton that several responses share.
 */
package de.ixnotec.xta.test.app.webservice.axis2;

import static de.ixnotec.xta.test.app.service.XtaParameter.MESSAGE_ID;
import static de.ixnotec.xta.test.app.service.XtaParameter.MESSAGE_META_DATA;
import static de.ixnotec.xta.test.app.service.XtaParameter.MSG_BOX_REQUEST_ID;
import static de.ixnotec.xta.test.app.service.XtaParameter.MSG_SELECTOR;

import de.ixnotec.xta.test.app.service.ParameterValidatorService;
import de.ixnotec.xta.test.app.service.ProtocolService;
import de.ixnotec.xta.test.app.util.XtaIdGenerator;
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

import gen.de.xoev.transport.xta.x211.ContentType;
import gen.de.xoev.transport.xta.x211.GenericContentContainerDocument;
import gen.de.xoev.transport.xta.x211.IsServiceAvailableValueType;
import gen.de.xoev.transport.xta.x211.LookupServiceRequestDocument;
import gen.de.xoev.transport.xta.x211.LookupServiceResponseDocument;
import gen.de.xoev.transport.xta.x211.LookupServiceResultType;
import gen.de.xoev.transport.xta.x211.TransportReportDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgBoxCloseRequestDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgBoxCloseRequestType;
import gen.eu.osci.ws.x2008.x05.transport.MsgBoxFetchRequestDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgBoxGetNextRequestDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgBoxResponseDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgBoxResponseType;
import gen.eu.osci.ws.x2008.x05.transport.MsgBoxStatusListRequestDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgBoxStatusListRequestType;
import gen.eu.osci.ws.x2008.x05.transport.MsgSelectorDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgStatusListDocument;
import gen.eu.osci.ws.x2008.x05.transport.MsgStatusListType;
import gen.eu.osci.ws.x2008.x05.transport.X509TokenContainerDocument;
import gen.eu.osci.ws.x2014.x10.transport.AuthorDocument;
import gen.eu.osci.ws.x2014.x10.transport.DeliveryAttributesType;
import gen.eu.osci.ws.x2014.x10.transport.DestinationsType;
import gen.eu.osci.ws.x2014.x10.transport.MessageMetaDataDocument;
import gen.eu.osci.ws.x2014.x10.transport.MsgIdentificationType;
import gen.eu.osci.ws.x2014.x10.transport.OriginatorsType;
import gen.eu.osci.ws.x2014.x10.transport.PartyIdentifierType;
import gen.eu.osci.ws.x2014.x10.transport.PartyType;
import gen.eu.osci.ws.x2014.x10.transport.QualifierType;
import gen.org.w3.x2005.x08.addressing.MessageIDDocument;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Optional;

import org.apache.axis2.context.MessageContext;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;

/**
 * {@link XTAServiceSkeleton} Java skeleton for the axisService
 */
@Component
public class XTAServiceSkeleton implements XTAServiceSkeletonInterface {

    /**
     * Shared class logger; it also receives failures to read the classpath images in
     * createGenericContentContainer.
     */
    private static final Logger log = LogManager.getLogger(XTAServiceSkeleton.class);

    /**
     * Format string with a single %s placeholder, filled with the name of the missing header
     * parameter, e.g. MESSAGE_META_DATA when a send call arrives without message metadata.
     */
    protected static final String HEADER_VALUE_NOT_FOUND = "Die erforderliche Header Variable '%s' wurde nicht gefunden";


    /**
     * Keeps parameters that outlive a single call, namely the message ID and the message-box
     * request ID, and collects error result messages; every cross-call comparison in this class
     * reads from it.
     */
    @Autowired
    private ProtocolService protocolService;

    /**
     * Performs the request checks; several of its methods return a boolean that this class uses to
     * decide whether a follow-up comparison should run.
     */
    @Autowired
    private ParameterValidatorService validator;



    /**
     * Auto generated method signature
     *
     * @param authorDocument
     * @return messageIDDocument
     * @throws XTAWSTechnicalProblemExceptionException
     * @throws PermissionDeniedExceptionException
     */
    @Override
    public MessageIDDocument createMessageId(final AuthorDocument authorDocument)
        throws XTAWSTechnicalProblemExceptionException, PermissionDeniedExceptionException {

        // A fresh response document per call; its ID is newly generated and does not depend on the
        // author.
        MessageIDDocument messageIDDocument = MessageIDDocument.Factory.newInstance();

        // The generator's value is stored as its string form, the same form the later calls
        // compare against.
        messageIDDocument.addNewMessageID()
                         .setStringValue(
                             XtaIdGenerator.generateMessageId().toString());

            // Storing the ID lets later send, fetch, close and transport-report calls check the
            // IDs they receive against this one.
            protocolService.addParameter(MESSAGE_ID, messageIDDocument.getMessageID()
                                                                      .getStringValue());
        return messageIDDocument;
    }


    /**
     * Auto generated method signature
     *
     * @param lookupServiceRequest
     * @param authorDocument
     * @return lookupServiceResponseDocument
     * @throws XTAWSTechnicalProblemExceptionException
     * @throws PermissionDeniedExceptionException
     * @throws ParameterIsNotValidExceptionException
     */

    @Override
    public LookupServiceResponseDocument lookupService(
        final LookupServiceRequestDocument lookupServiceRequest,
        final AuthorDocument authorDocument)
        throws XTAWSTechnicalProblemExceptionException, PermissionDeniedExceptionException,
        ParameterIsNotValidExceptionException {

        // The result list is created up front, so a request with no entries still gets a response
        // containing an empty result list.
        LookupServiceResponseDocument document = LookupServiceResponseDocument.Factory.newInstance();
        final LookupServiceResponseDocument.LookupServiceResponse.LookupServiceResultList resultlist =
            document.addNewLookupServiceResponse().addNewLookupServiceResultList();

        // One result is appended per request entry, in request order; two entries produce two
        // results.
        for (final LookupServiceRequestDocument.LookupServiceRequest.LookupServiceRequestList lookupServiceRequestList : lookupServiceRequest.getLookupServiceRequest()
                                                                                                                            .getLookupServiceRequestListList()) {
            final LookupServiceResultType lookupServiceResult = resultlist.addNewLookupServiceResult();
            final IsServiceAvailableValueType serviceAvailable =
                lookupServiceResult.addNewIsServiceAvailableValue();
            // Every service looked up is reported as available, with a known state, whatever
            // reader or service type is asked for.
            serviceAvailable.setServiceIsAvailable(true);
            serviceAvailable.setServiceIsAvailableUnknown(false);

            final PartyType requestReader = lookupServiceRequestList.getLookupService()
                                                                    .getReader();

            // The result's reader mirrors the request's reader: its identifier and security tokens
            // are copied over, and the service type is echoed just below.
            final PartyType reader = lookupServiceResult.addNewReader();
            reader.setIdentifier(requestReader.getIdentifier());
            reader.setSecurityTokenArray(requestReader.getSecurityTokenArray());
            lookupServiceResult.setServiceType(lookupServiceRequestList.getLookupService()
                                                                       .getServiceType());
        }

        return document;
    }


    /**
     * Auto generated method signature
     *
     * @param genericContentContainer
     * @param messageMetaDataDocument
     * @param x509TokenContainerDocument
     * @param newMsgContext
     * @return sendMessageResponse
     * @throws SyncAsyncExceptionException
     * @throws XTAWSTechnicalProblemExceptionException
     * @throws MessageVirusDetectionExceptionException
     * @throws MessageSchemaViolationExceptionException
     * @throws PermissionDeniedExceptionException
     * @throws ParameterIsNotValidExceptionException
     */
    @Override
    public SendMessageResponse sendMessageSync(
        final GenericContentContainerDocument genericContentContainer,
        final MessageMetaDataDocument messageMetaDataDocument,
        final X509TokenContainerDocument x509TokenContainerDocument,
        final MessageContext newMsgContext)
        throws SyncAsyncExceptionException, XTAWSTechnicalProblemExceptionException,
        MessageVirusDetectionExceptionException, MessageSchemaViolationExceptionException,
        PermissionDeniedExceptionException, ParameterIsNotValidExceptionException {

        // Reads any ID stored earlier, e.g. by createMessageId, before the metadata is examined,
        // so the validator can compare the header's ID with it.
        Optional<String> messageId = protocolService.getParameter(MESSAGE_ID, String.class);
        if(messageMetaDataDocument != null) {
            validator.checkMessageMetaData(messageMetaDataDocument.getMessageMetaData(), messageId);
            // messageId changes to the header's MessageID only when nothing was stored before; see
            // extractAndSaveMessageID.
            messageId = extractAndSaveMessageID(messageMetaDataDocument.getMessageMetaData(), messageId);
        }else{
            // Missing metadata is recorded as an error result instead of being thrown, so the call
            // goes on and still returns a response.
            protocolService.addErrorResultMessage(String.format(HEADER_VALUE_NOT_FOUND, MESSAGE_META_DATA));
        }

        // Message Prüfen
        validator.checkMessage(genericContentContainer.getGenericContentContainer());


        // The returned content is the fixed classpath content, not an echo of the request's
        // container.
        final GenericContentContainerDocument genericContentContainerReturn = createGenericContentContainer(newMsgContext);
        final MessageMetaDataDocument messageMetadataReturn = MessageMetaDataDocument.Factory.newInstance();
        final MessageMetaDataDocument.MessageMetaData messageMetaData = messageMetadataReturn.addNewMessageMetaData();

        String messageIdReturn = null;
        // Empty here means no ID was stored earlier and the header carried none, so a new ID is
        // generated and stored for later calls; otherwise the known ID is echoed. Example: after
        // createMessageId returned X, the response metadata carries X.
        if (messageId.isEmpty()) {
            // Wir haben keine MessageId, also einfach eine zurückgeben
            messageIdReturn = XtaIdGenerator.generateMessageId().toString();
            // Storing the generated ID lets a following getTransportReport or getMessage compare
            // against the ID returned here.
            protocolService.addParameter(MESSAGE_ID, messageIdReturn);
        }
        else {
            messageIdReturn = messageId.get();
        }

        // Fills the response metadata with fixed parties, timestamps and qualifier around the
        // chosen ID.
        createMessageMetaData(messageMetaData, messageIdReturn);

        return SendMessageResponse.builder()
                                  .genericContentContainerDocument(genericContentContainerReturn)
                                  .messageMetaDataDocument(messageMetadataReturn)
                                  .build();
    }


    /**
     * Returns the stored ID when present. Otherwise it returns the MessageID from
     * MsgIdentification, which it stores under MESSAGE_ID, or empty when MsgIdentification or its
     * MessageID is absent.
     */
    private Optional<String> extractAndSaveMessageID(final MessageMetaDataDocument.MessageMetaData messageMetaData,
        final Optional<String> savedMessageId) {
        // A stored ID takes precedence even when the header's MessageID differs; in that case the
        // header's ID is neither returned nor stored.
        if (savedMessageId.isPresent()) {
            return savedMessageId;
        }

        // Both MsgIdentification and its MessageID are optional in the header, so each is checked
        // before it is dereferenced.
        if (messageMetaData.getMsgIdentification() != null
            && messageMetaData.getMsgIdentification()
                              .getMessageID() != null) {
            // ofNullable covers a MessageID element without a string value: the result is then
            // empty and nothing is stored.
            final Optional<String> messageId = Optional.ofNullable(messageMetaData.getMsgIdentification()
                                                      .getMessageID()
                                                      .getStringValue());
            // Stores the header's ID so that later calls such as close or getTransportReport
            // compare against it.
            messageId.ifPresent(id -> protocolService.addParameter(MESSAGE_ID, id));
            return messageId;
        }
        return Optional.empty();
    }

    /**
     * Auto generated method signature
     *
     * @param authorDocument
     * @throws XTAWSTechnicalProblemExceptionException
     * @throws PermissionDeniedExceptionException
     */
    @Override
    public void checkAccountActive(final AuthorDocument authorDocument)
        throws XTAWSTechnicalProblemExceptionException, PermissionDeniedExceptionException {

        // Only logs the author; no protocol parameter is read or written.
        log.info("checkAccountActive called, author: {}", authorDocument);
    }


    /**
     * Auto generated method signature
     *
     * @param msgBoxCloseRequest
     * @param author
     * @throws XTAWSTechnicalProblemExceptionException
     * @throws PermissionDeniedExceptionException
     * @throws InvalidMessageIDExceptionException
     */
    @Override
    public void close(final MsgBoxCloseRequestDocument msgBoxCloseRequest, final AuthorDocument author)
        throws XTAWSTechnicalProblemExceptionException, PermissionDeniedExceptionException,
        InvalidMessageIDExceptionException {

        final MsgBoxCloseRequestType request = msgBoxCloseRequest.getMsgBoxCloseRequest();

        // The request ID is always checked for blankness. It is compared only when it is not blank
        // and an earlier getStatusList or getMessage stored one, so a close with no earlier box
        // call runs just the blank check.
        if (validator.isNotBlank(request.getMsgBoxRequestID(), MSG_BOX_REQUEST_ID)) {
            Optional<String> requestId = protocolService.getParameter(MSG_BOX_REQUEST_ID, String.class);
            // Ein Wert war bekannt?
            if (requestId.isPresent()) {
                // Vergleichen mit dem Wert aus dem Request
                validator.isEquals(requestId.get(), request.getMsgBoxRequestID(), MSG_BOX_REQUEST_ID);
            }
        }
        // LastMsgReceived hat genau ein Element
        if (validator.isListSizeEquals(request.getLastMsgReceivedList(), 1, "LastMsgReceived")) {
            // Reached only when the list has exactly one entry. That entry is checked for
            // blankness and, when a message ID was stored, compared with it. Lists with zero or
            // several entries skip both checks.
            validator.isNotBlank(request.getLastMsgReceivedList()
                                        .get(0)
                                        .getStringValue(), MESSAGE_ID);
            Optional<String> messageId = protocolService.getParameter(MESSAGE_ID, String.class);
            if (messageId.isPresent()) {
                validator.isEquals(messageId.get(), request.getLastMsgReceivedList()
                                                           .get(0)
                                                           .getStringValue(), MESSAGE_ID);
            }
        }

    }

    /**
     * Auto generated method signature
     *
     * @param msgBoxStatusListRequest
     * @param author
     * @throws XTAWSTechnicalProblemExceptionException
     * @throws PermissionDeniedExceptionException
     */
    @Override
    public StatusListResponse getStatusList(
        final MsgBoxStatusListRequestDocument msgBoxStatusListRequest, final AuthorDocument author)
        throws XTAWSTechnicalProblemExceptionException, PermissionDeniedExceptionException {

        final MsgBoxStatusListRequestType request =
            msgBoxStatusListRequest.getMsgBoxStatusListRequest();
        // A new message ID is generated and recorded under MESSAGE_ID before any check runs, so it
        // is stored even if the request's checks report problems.
        final String messageId = XtaIdGenerator.generateMessageId().toString();
        protocolService.addParameter(MESSAGE_ID, messageId);

        // Passing empty means the selector's MessageID list is never compared here; only the
        // presence of the selector fields is checked.
        checkMsgSelector(msgBoxStatusListRequest.getMsgBoxStatusListRequest()
                                                .getMsgSelector(), Optional.empty());
        // listForm and maxListItems must be present, but their values do not shape the response,
        // which holds a single metadata entry.
        validator.isNotNull(request.getListForm(), "listForm");
        validator.isNotNull(request.getMaxListItems(), "maxListItems");


        final MsgStatusListDocument msgStatusListDocument = MsgStatusListDocument.Factory.newInstance();
        final MsgStatusListType response = msgStatusListDocument.addNewMsgStatusList();
        final MessageMetaDataDocument.MessageMetaData messageMetaData = response.addNewMessageMetaData();
        // The status entry carries the freshly generated message ID, matching the value just
        // stored.
        createMessageMetaData(messageMetaData, messageId);


        final MsgBoxResponseDocument msgBoxResponseDocument = MsgBoxResponseDocument.Factory.newInstance();
        final MsgBoxResponseType msgBoxResponse = msgBoxResponseDocument.addNewMsgBoxResponse();
        // A new request ID is created on each call and stored, so a following close can compare
        // against it and getMessage can reuse it.
        final String msgBoxRequestId = XtaIdGenerator.generateRequestId().toString();
        msgBoxResponse.setMsgBoxRequestID(msgBoxRequestId);
        // ItemsPending is fixed at one whatever the request asks for.
        msgBoxResponse.setItemsPending(BigInteger.ONE);
        protocolService.addParameter(MSG_BOX_REQUEST_ID, msgBoxRequestId);

        return StatusListResponse.builder()
                                 .msgStatusListDocument(msgStatusListDocument)
                                 .msgBoxResponseDocument(msgBoxResponseDocument)
                                 .build();
    }

    /**
     * Auto generated method signature
     *
     * @param messageIDDocument
     * @param author
     * @throws CancelDeniedExceptionException
     * @throws XTAWSTechnicalProblemExceptionException
     * @throws PermissionDeniedExceptionException
     * @throws ParameterIsNotValidExceptionException
     */
    @Override
    public void cancelMessage(final MessageIDDocument messageIDDocument,
        final AuthorDocument author)
        throws CancelDeniedExceptionException, XTAWSTechnicalProblemExceptionException,
        PermissionDeniedExceptionException, ParameterIsNotValidExceptionException {

        log.info("cancelMessage called, author: {}", author);
    }

    /**
     * Auto generated method signature
     *
     * @param messageIDDocument
     * @param author
     * @return transportReportDocument
     * @throws XTAWSTechnicalProblemExceptionException
     * @throws PermissionDeniedExceptionException
     * @throws InvalidMessageIDExceptionException
     */
    @Override
    public TransportReportDocument getTransportReport(final MessageIDDocument messageIDDocument,
        final AuthorDocument author)
        throws XTAWSTechnicalProblemExceptionException, PermissionDeniedExceptionException,
        InvalidMessageIDExceptionException {

        // Read without null checks, so the request must contain a MessageID element.
        String messageId = messageIDDocument.getMessageID().getStringValue();
        Optional<String> expectedMessageId = protocolService.getParameter(MESSAGE_ID, String.class);
        // isNotBlank runs first on every call; the equality check follows only when the ID is
        // non-blank and an earlier call stored one.
        if(validator.isNotBlank(messageId, MESSAGE_ID) && expectedMessageId.isPresent()){
            validator.isEquals(expectedMessageId.get(), messageId, MESSAGE_ID);
        }


        final TransportReportDocument transportReportDocument = TransportReportDocument.Factory.newInstance();


        final TransportReportDocument.TransportReport transportReport =
            transportReportDocument.addNewTransportReport();

        // The report time is the moment of this call.
        transportReport.setReportTime(new GregorianCalendar());
        // Fixed server identity string reported in every transport report.
        transportReport.setXTAServerIdentity("xta-tester");
        final MessageMetaDataDocument.MessageMetaData messageMetaData = transportReport.addNewMessageMetaData();
        // The metadata echoes the requested ID rather than the stored one, so a non-matching ID
        // still appears in the report.
        createMessageMetaData(messageMetaData, messageId);
        // Additional reports and signature are added as empty elements.
        transportReport.addNewAdditionalReports();
        transportReport.addNewSignature();
        // The message status is fixed at one for every report.
        transportReport.addNewMessageStatus()
                       .setStatus(BigInteger.ONE);

        return transportReportDocument;
    }


    /**
     * Auto generated method signature
     *
     * @param genericContentContainer
     * @param messageMetaData
     * @param x509TokenContainerDocument
     * @param msgContext
     * @throws SyncAsyncExceptionException
     * @throws XTAWSTechnicalProblemExceptionException
     * @throws MessageVirusDetectionExceptionException
     * @throws MessageSchemaViolationExceptionException
     * @throws PermissionDeniedExceptionException
     * @throws ParameterIsNotValidExceptionException
     */
    @Override
    public void sendMessage(final GenericContentContainerDocument genericContentContainer,
        final MessageMetaDataDocument messageMetaData,
        final X509TokenContainerDocument x509TokenContainerDocument,
        final MessageContext msgContext)
        throws SyncAsyncExceptionException, XTAWSTechnicalProblemExceptionException,
        MessageVirusDetectionExceptionException, MessageSchemaViolationExceptionException,
        PermissionDeniedExceptionException, ParameterIsNotValidExceptionException {

        // Unlike sendMessageSync, this variant neither extracts nor stores the header's MessageID;
        // it only hands the stored ID to the validator.
        if(messageMetaData != null){
            Optional<String> messageId = protocolService.getParameter(MESSAGE_ID, String.class);
            validator.checkMessageMetaData(messageMetaData.getMessageMetaData(), messageId);
        }else{
            // As in sendMessageSync, absent metadata is recorded as an error result and the
            // content check still runs.
            protocolService.addErrorResultMessage(String.format(HEADER_VALUE_NOT_FOUND, MESSAGE_META_DATA));
        }

        // Message Prüfen
        validator.checkMessage(genericContentContainer.getGenericContentContainer());
    }


    /**
     * Auto generated method signature
     *
     * @param msgBoxFetchRequestDocument
     * @param author
     * @param msgContext
     * @return getMessageResponse
     * @throws XTAWSTechnicalProblemExceptionException
     * @throws PermissionDeniedExceptionException
     * @throws InvalidMessageIDExceptionException
     */
    @Override
    public GetMessageResponse getMessage(final MsgBoxFetchRequestDocument msgBoxFetchRequestDocument,
        final AuthorDocument author, final MessageContext msgContext)
        throws XTAWSTechnicalProblemExceptionException, PermissionDeniedExceptionException,
        InvalidMessageIDExceptionException {

        final MsgBoxFetchRequestDocument.MsgBoxFetchRequest request =  msgBoxFetchRequestDocument.getMsgBoxFetchRequest();
        // The selector's first MessageID is compared with the stored message ID when one exists;
        // without a stored ID only presence checks apply.
        checkMsgSelector(request.getMsgSelector(), protocolService.getParameter(MESSAGE_ID, String.class));
        // MsgPart must be present, but which part is requested does not change the response.
        validator.isNotNull(request.getMsgPart(), "MsgPart");

        final MessageMetaDataDocument messageMetaDataDocument = MessageMetaDataDocument.Factory.newInstance();
        final MessageMetaDataDocument.MessageMetaData messageMetaData = messageMetaDataDocument.addNewMessageMetaData();
        // Uses the stored message ID, or a newly generated one when none exists; the supplier runs
        // only in the absent case.
        createMessageMetaData(messageMetaData, protocolService.getParameter(MESSAGE_ID, String.class, () -> XtaIdGenerator.generateMessageId().toString()));

        final MsgBoxResponseDocument msgBoxResponseDocument = MsgBoxResponseDocument.Factory.newInstance();
        final MsgBoxResponseType msgBoxResponse = msgBoxResponseDocument.addNewMsgBoxResponse();
        // Reuses the request ID from an earlier getStatusList or getMessage, or generates one.
        // Storing it again just below lets a later close compare against the value returned here.
        msgBoxResponse.setMsgBoxRequestID(protocolService.getParameter(MSG_BOX_REQUEST_ID, String.class, () -> XtaIdGenerator.generateRequestId().toString()));
        protocolService.addParameter(MSG_BOX_REQUEST_ID, msgBoxResponse.getMsgBoxRequestID());


        // The content container is rebuilt from the classpath images on every call.
        return GetMessageResponse.builder()
                                 .genericContentContainerDocument(createGenericContentContainer(msgContext))
                                 .messageMetaDataDocument(messageMetaDataDocument)
                                 .msgBoxResponseDocument(msgBoxResponseDocument)
                                 .build();
    }


    /**
     * Auto generated method signature
     *
     * @param msgBoxGetNextRequestDocument
     * @param author
     * @param msgContext
     * @return never returns, not implemented
     * @throws XTAWSTechnicalProblemExceptionException
     * @throws PermissionDeniedExceptionException
     * @throws InvalidMessageIDExceptionException
     */
    @Override
    public GetMessageResponse getNextMessage(
        final MsgBoxGetNextRequestDocument msgBoxGetNextRequestDocument, final AuthorDocument author,
        final MessageContext msgContext)
        throws XTAWSTechnicalProblemExceptionException, PermissionDeniedExceptionException,
        InvalidMessageIDExceptionException {

        throw new UnsupportedOperationException(
            "Please implement " + this.getClass()
                                      .getName() + "#getNextMessage");
    }


    /**
     * Auto generated method signature
     *
     * @param msgBoxGetNextRequestDocument
     * @return never returns, not implemented
     * @throws XTAWSTechnicalProblemExceptionException
     * @throws PermissionDeniedExceptionException
     */
    @Override
    public StatusListResponse getNextStatusList(
        final MsgBoxGetNextRequestDocument msgBoxGetNextRequestDocument)
        throws XTAWSTechnicalProblemExceptionException, PermissionDeniedExceptionException {
        throw new UnsupportedOperationException(
            "Please implement " + this.getClass()
                                      .getName() + "#getNextStatusList");
    }


    /**
     * Builds a content container with one message and one attachment, each filled from an image
     * file on the classpath; the message context is not read. A resource that cannot be read is
     * logged, and its part is left without content, size or name, so the response is still
     * produced.
     */
    private GenericContentContainerDocument createGenericContentContainer(final MessageContext newMsgContext) {
        final GenericContentContainerDocument genericContentContainerDocument = GenericContentContainerDocument.Factory.newInstance();
        final GenericContentContainerDocument.GenericContentContainer genericContentContainer = genericContentContainerDocument.addNewGenericContentContainer();
        final GenericContentContainerDocument.GenericContentContainer.ContentContainer contentContainer = genericContentContainer.addNewContentContainer();
        final ContentType message = contentContainer.addNewMessage();

        // try-with-resources closes the stream even when reading fails.
        try (InputStream inputstream =
                 new ClassPathResource("/static/kosit_logo.gif").getInputStream()) {
            final byte[] content = inputstream.readAllBytes();
            message.setByteArrayValue(content);

            // Content type and filename are each assigned twice in this block; the later
            // assignments take effect, so the message keeps the second filename.
            message.setContentType(MediaType.APPLICATION_OCTET_STREAM_VALUE);
            message.setFilename("kosit_logo.gif");
            // The size is the number of bytes read, e.g. a 1024-byte file gives size 1024.
            message.setSize(BigInteger.valueOf(content.length));
            message.setId("test");
            message.setContentType(MediaType.APPLICATION_OCTET_STREAM_VALUE);
            message.setFilename("kosit.gif");
        }
        catch (IOException e) {
            log.error("unable to add message attachment", e);
        }

        // Set outside the try, so the message carries UTF-8 as its encoding even when its content
        // could not be read.
        message.setEncoding(StandardCharsets.UTF_8.name());

        // Unlike the message, the attachment gets no id and no encoding.
        final ContentType attachment = contentContainer.addNewAttachment();
        try (InputStream inputstream =
                 new ClassPathResource("/static/nortal_logo_16x16.png").getInputStream()) {
            final byte[] content = inputstream.readAllBytes();
            attachment.setByteArrayValue(content);
            attachment.setContentType(MediaType.APPLICATION_OCTET_STREAM_VALUE);
            attachment.setFilename("kosit2.gif");
            // Size again equals the byte count actually read from the resource.
            attachment.setSize(BigInteger.valueOf(content.length));
        }
        catch (final IOException e) {
            log.error("could not attach file", e);
        }
        return genericContentContainerDocument;
    }



    /**
     * Checks a message-box selector only when one is present: newEntry and both entry-time bounds
     * must be non-null. The MessageID list is compared only when an expected ID is given and the
     * list is non-empty, and then only its first entry; further entries are ignored.
     */
    private void checkMsgSelector(final MsgSelectorDocument.MsgSelector msgSelector,
        final Optional<String> expectedMessageId) {
        if (validator.isNotNull(msgSelector, MSG_SELECTOR)) {
            validator.isNotNull(msgSelector.getNewEntry(), MSG_SELECTOR.join("newEntry"));
            validator.isNotNull(msgSelector.getMsgBoxEntryTimeFrom(), MSG_SELECTOR.join("MsgBoxEntryTimeFrom"));
            validator.isNotNull(msgSelector.getMsgBoxEntryTimeTo(), MSG_SELECTOR.join("MsgBoxEntryTimeTo"));
            if(expectedMessageId.isPresent() && validator.isListNotEmpty(msgSelector.getMessageIDList(), MSG_SELECTOR.join(MESSAGE_ID))){
                validator.isEquals(expectedMessageId.get(), msgSelector.getMessageIDList().get(0).getStringValue(), MSG_SELECTOR.join(MESSAGE_ID));
            }
        }
    }

    /**
     * Fills the given metadata with fixed test values around the given ID, adding every child
     * element anew; callers pass a freshly created MessageMetaData.
     */
    private void createMessageMetaData(final MessageMetaDataDocument.MessageMetaData messageMetaData,
        final String messageId) {
        // One Calendar instance serves all four delivery timestamps, so they are identical and
        // equal the time of this call.
        final Calendar calendarNow = new GregorianCalendar();
        final DeliveryAttributesType deliveryAttributes = messageMetaData.addNewDeliveryAttributes();
        deliveryAttributes.setDelivery(calendarNow);
        deliveryAttributes.setInitialFetch(calendarNow);
        deliveryAttributes.setInitialSend(calendarNow);
        deliveryAttributes.setOrigin(calendarNow);

        // Author, sender and reader each get a separate party from createPartyType, all with the
        // same placeholder category and type.
        final OriginatorsType originators = messageMetaData.addNewOriginators();
        originators.setAuthor(createPartyType());
        originators.setSender(createPartyType());
        final DestinationsType destination = messageMetaData.addNewDestinations();
        destination.setReader(createPartyType());

        // The only value here that comes from the caller; everything else in the metadata is
        // constant or the current time.
        final MsgIdentificationType msgIdentification = messageMetaData.addNewMsgIdentification();
        msgIdentification.addNewMessageID()
                         .setStringValue(messageId);

        // Service, business scenario and message type are fixed placeholders that do not depend on
        // the request.
        final QualifierType qualifier = messageMetaData.addNewQualifier();
        qualifier.setService("urn:service");
        qualifier.addNewBusinessScenario()
                 .addNewDefined()
                 .setName("test");
        qualifier.addNewMessageType()
                 .setName("mytype");

        // The size is fixed at ten and does not reflect the size of any content.
        messageMetaData.setMsgSize(BigInteger.TEN);
    }

    /**
     * Public helper producing a party whose identifier has placeholder category and type values,
     * with no identifier value and no security tokens.
     */
    public PartyType createPartyType() {
        final PartyType partyType = PartyType.Factory.newInstance();
        final PartyIdentifierType partyIdentifier = partyType.addNewIdentifier();
        partyIdentifier.setCategory("category");
        partyIdentifier.setType("type");
        partyType.setIdentifier(partyIdentifier);
        return partyType;
    }


}
