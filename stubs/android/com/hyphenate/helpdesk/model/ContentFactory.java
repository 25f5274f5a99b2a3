/* Stand-in for the Easemob customer-service SDK's ContentFactory: makes message contents such as visitor info. */
package com.hyphenate.helpdesk.model;

public class ContentFactory {
    public static VisitorInfo createVisitorInfo(VisitorInfo info) {
        return info != null ? info : new VisitorInfo();
    }
}
