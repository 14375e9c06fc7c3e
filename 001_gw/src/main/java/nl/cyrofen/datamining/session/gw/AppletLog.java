package nl.cyrofen.datamining.session.gw;

import nl.cyrofen.cea.logging.LogSink;

/**
 * Log sink of GWAHandler: error, message and printStackTrace.
 */
public interface AppletLog extends LogSink {
}
