/*
 * Bridges Axis2 and the skeleton by reflection: the incoming operation name selects the interface
 * method, each parameter is filled from the envelope by its XMLBeans type, and the return value is
 * split into documents and written back. The static helpers for finding methods and for reading
 * and building envelopes are also used by the client stub, so both sides agree on which documents
 * travel as headers. Exceptions thrown by the skeleton become AxisFaults built from their cause.
 */
package de.ixnotec.xta.test.app.webservice.axis2;

import gen.eu.osci.ws.x2008.x05.transport.MsgBoxResponseDocument;
import gen.eu.osci.ws.x2008.x05.transport.X509TokenContainerDocument;
import gen.eu.osci.ws.x2014.x10.transport.AuthorDocument;
import gen.eu.osci.ws.x2014.x10.transport.MessageMetaDataDocument;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMXMLBuilderFactory;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axis2.AxisFault;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.receivers.AbstractInOutMessageReceiver;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Hands each SOAP request to the method of the {@link XTAServiceSkeletonInterface} that the
 * operation names and writes its answer in the request's SOAP version.
 */
public class XTAServiceMessageReceiverInOut extends AbstractInOutMessageReceiver {

    /**
     * Documents of these types travel as SOAP headers, all others in the SOAP body.
     */
    static final List<SchemaType> HEADER_TYPES = List.of(AuthorDocument.type, MessageMetaDataDocument.type,
        X509TokenContainerDocument.type, MsgBoxResponseDocument.type);

    private final XTAServiceSkeletonInterface skeleton;

    public XTAServiceMessageReceiverInOut(final XTAServiceSkeletonInterface skeleton) {
        this.skeleton = skeleton;
    }

    @Override
    public void invokeBusinessLogic(final MessageContext inMessageContext,
        final MessageContext outMessageContext) throws AxisFault {
        // Lookup is by name alone, so operation names must be unique in the interface; an unknown
        // name throws NoSuchElementException.
        final Method operation = findMethod(XTAServiceSkeletonInterface.class,
            inMessageContext.getAxisOperation().getName().getLocalPart());
        try {
            final Object[] arguments = new Object[operation.getParameterCount()];
            for (int i = 0; i < arguments.length; i++) {
                final Class<?> type = operation.getParameterTypes()[i];
                // A MessageContext parameter receives the request context itself; every other
                // parameter type must be an XMLBeans document class with a static type field.
                arguments[i] = type == MessageContext.class
                    ? inMessageContext
                    : readDocument(inMessageContext.getEnvelope(), type);
            }
            final Object result = operation.invoke(skeleton, arguments);
            // The answer uses the factory of the request's SOAP version, so a SOAP 1.2 request
            // gets a 1.2 envelope; a void method returns null and yields an empty envelope.
            outMessageContext.setEnvelope(createEnvelope(getSOAPFactory(inMessageContext), documents(result)));
        }
        catch (final InvocationTargetException e) {
            // Unwraps the reflection wrapper so the fault carries the skeleton's own exception,
            // for example a PermissionDeniedExceptionException.
            throw AxisFault.makeFault(e.getCause());
        }
        catch (final ReflectiveOperationException | XmlException e) {
            // Reflection or parsing failures while preparing arguments also end as a fault.
            throw AxisFault.makeFault(e);
        }
    }

    /**
     * The documents of an answer: the result itself, those of a response model, or none.
     */
    private static List<XmlObject> documents(final Object result) throws ReflectiveOperationException {
        final List<XmlObject> documents = new ArrayList<>();
        if (result instanceof XmlObject) {
            documents.add((XmlObject) result);
        }
        else if (result != null) {
            // Every public getter whose return type is an XmlObject contributes one document, for
            // example the three of GetMessageResponse; getMethods gives no fixed order, so the
            // order of headers is not fixed either.
            for (final Method getter : result.getClass().getMethods()) {
                if (XmlObject.class.isAssignableFrom(getter.getReturnType())) {
                    documents.add((XmlObject) getter.invoke(result));
                }
            }
        }
        return documents;
    }

    static Method findMethod(final Class<?> type, final String name) {
        // Returns the first public method with that name and throws NoSuchElementException when
        // none exists.
        return Arrays.stream(type.getMethods())
                     .filter(method -> method.getName().equals(name))
                     .findFirst()
                     .orElseThrow();
    }

    /**
     * Builds an envelope with each document as a SOAP header or in the body.
     */
    static SOAPEnvelope createEnvelope(final SOAPFactory factory, final List<XmlObject> documents) {
        final SOAPEnvelope envelope = factory.getDefaultEnvelope();
        for (final XmlObject document : documents) {
            // Each document is re-read into an Axiom element of the target factory through its XML
            // stream.
            final OMElement element = OMXMLBuilderFactory.createStAXOMBuilder(factory,
                document.newXMLStreamReader()).getDocumentElement();
            // Placement follows the document's schema type: MessageMetaData goes into the header,
            // while GenericContentContainer goes into the body.
            if (HEADER_TYPES.contains(document.schemaType())) {
                envelope.getHeader().addChild(element);
            }
            else {
                envelope.getBody().addChild(element);
            }
        }
        return envelope;
    }

    /**
     * Reads the document of the given type from its SOAP header, or from the first element of the
     * body; null when the header is absent.
     */
    static Object readDocument(final SOAPEnvelope envelope, final Class<?> type)
        throws ReflectiveOperationException, XmlException {
        // Every generated document class has a public static type field; passing null to get works
        // because the field is static.
        final SchemaType schemaType = (SchemaType) type.getField("type").get(null);
        // Header documents are found by their element name, and getOrCreateHeader avoids a null
        // header when the request had none. Any other type takes the first body element, so every
        // body parameter is read from that same element.
        final OMElement element = HEADER_TYPES.contains(schemaType)
            ? envelope.getOrCreateHeader().getFirstChildWithName(schemaType.getDocumentElementName())
            : envelope.getBody().getFirstElement();
        // The element is parsed with the given schema type as document type; a header part that is
        // absent becomes a null argument.
        return element == null
            ? null
            : XmlObject.Factory.parse(element.getXMLStreamReader(), new XmlOptions().setDocumentType(schemaType));
    }
}
