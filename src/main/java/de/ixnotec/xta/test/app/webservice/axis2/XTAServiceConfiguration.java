package de.ixnotec.xta.test.app.webservice.axis2;

import java.lang.reflect.Method;

import javax.xml.namespace.QName;

import jakarta.servlet.ServletConfig;

import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.description.InOutAxisOperation;
import org.apache.axis2.engine.MessageReceiver;
import org.apache.axis2.transport.http.AxisServlet;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Serves the XTAService at /services/XTAService through Axis2's servlet. Each method of
 * {@link XTAServiceSkeletonInterface} is an in-out operation, named by the SOAP action.
 */
@Configuration
public class XTAServiceConfiguration {

    @Autowired
    private XTAServiceSkeleton skeleton;

    @Bean
    public ServletRegistrationBean<AxisServlet> axisServlet() throws Exception {
        // Neither a repository path nor a configuration file is passed; the service is added
        // programmatically below.
        final ConfigurationContext configurationContext =
            ConfigurationContextFactory.createConfigurationContextFromFileSystem(null, null);
        final AxisService service = new AxisService("XTAService");
        final MessageReceiver messageReceiver = new XTAServiceMessageReceiverInOut(skeleton);
        // For an interface, getMethods lists only the declared and inherited interface methods,
        // none from Object, so adding a method to the interface adds an operation automatically.
        for (final Method method : XTAServiceSkeletonInterface.class.getMethods()) {
            // The QName is the bare method name, which is the action the stub sends and the name
            // the receiver looks up.
            final AxisOperation operation = new InOutAxisOperation(new QName(method.getName()));
            operation.setMessageReceiver(messageReceiver);
            service.addOperation(operation);
        }
        configurationContext.getAxisConfiguration().addService(service);

        // Overriding initConfigContext hands the servlet the prepared context instead of letting
        // it build its own, so the service added above is the one served.
        return new ServletRegistrationBean<>(new AxisServlet() {
            @Override
            protected ConfigurationContext initConfigContext(final ServletConfig config) {
                return configurationContext;
            }
        }, "/services/*");
    }
}
