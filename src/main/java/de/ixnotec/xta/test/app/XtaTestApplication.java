/*
 * Boots the Spring application; scanning from this package picks up the validator, the protocol
 * and the Axis2 configuration beans in its subpackages.
 */
package de.ixnotec.xta.test.app;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the XTA test service.
 */
@SpringBootApplication
public class XtaTestApplication {

    public static void main(final String[] args) {
        SpringApplication.run(XtaTestApplication.class, args);
    }
}
