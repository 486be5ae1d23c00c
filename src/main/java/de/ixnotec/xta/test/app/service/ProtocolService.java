/*
 * Holds the test run's protocol in one singleton bean shared by the validator and its callers. It
 * keeps a map with one current value per parameter and an append-only list of error texts.
 * Concurrent collections let request threads write while others read.
 */
package de.ixnotec.xta.test.app.service;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

/**
 * The protocol of the test run, kept in memory: the latest value of each parameter and the error
 * results found in what the client sent.
 */
@Service
public class ProtocolService {

    private static final Logger log = LogManager.getLogger(ProtocolService.class);

    /**
     * A second addParameter for the same key replaces the first value; ConcurrentHashMap rejects
     * null keys and values.
     */
    private final Map<XtaParameter, Object> parameters = new ConcurrentHashMap<>();

    private final List<String> errorResultMessages = new CopyOnWriteArrayList<>();

    public void addParameter(final XtaParameter parameter, final Object value) {
        parameters.put(parameter, value);
    }

    /**
     * Returns the stored value, empty when none of the given type is stored.
     */
    public <T> Optional<T> getParameter(final XtaParameter parameter, final Class<T> type) {
        // A value stored under another type yields empty instead of a ClassCastException, for
        // example a URI stored for MESSAGE_ID but asked for as String.
        return Optional.ofNullable(parameters.get(parameter))
                       .filter(type::isInstance)
                       .map(type::cast);
    }

    /**
     * Returns the stored value, or the supplier's value when none of the given type is stored.
     */
    public <T> T getParameter(final XtaParameter parameter, final Class<T> type,
        final Supplier<T> supplier) {
        return getParameter(parameter, type).orElseGet(supplier);
    }

    public void addErrorResultMessage(final String message) {
        log.warn("error result: {}", message);
        errorResultMessages.add(message);
    }

    public List<String> getErrorResultMessages() {
        // Returns an immutable snapshot, so callers can take subList views without seeing later
        // additions.
        return List.copyOf(errorResultMessages);
    }
}
