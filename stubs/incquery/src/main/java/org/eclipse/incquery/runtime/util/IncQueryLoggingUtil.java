// Stand-in for EMF-IncQuery's IncQueryLoggingUtil, written from this project's calls.
package org.eclipse.incquery.runtime.util;

import org.apache.log4j.Logger;

public final class IncQueryLoggingUtil {
    private IncQueryLoggingUtil() {
    }

    public static Logger getLogger(Class<?> clazz) {
        return Logger.getLogger(clazz);
    }
}
