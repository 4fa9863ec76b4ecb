/*
 * Declares, as signatures only, the operations that outcome-event code calls on its store. They
 * read saved event params, send a measure request whose result arrives through a response handler,
 * and read and save a set of strings for unattributed unique outcomes.
 */
package com.onesignal.outcomes.domain;

import com.onesignal.OneSignalApiResponseHandler;
import com.onesignal.influence.domain.OSInfluence;

import java.util.List;
import java.util.Set;

public interface OSOutcomeEventsRepository {
    List<OSInfluence> getNotCachedUniqueOutcome(String name, List<OSInfluence> influences);

    List<OSOutcomeEventParams> getSavedOutcomeEvents();

    void saveUnattributedUniqueOutcomeEventsSent(Set<String> unattributedUniqueOutcomeEvents);

    void requestMeasureOutcomeEvent(String appId, int deviceType, OSOutcomeEventParams event, OneSignalApiResponseHandler responseHandler);

    void e(OSOutcomeEventParams event);

    void cleanCachedUniqueOutcomeEventNotifications(String notificationId, String influenceId);

    Set<String> getUnattributedUniqueOutcomeEventsSent();

    void h(OSOutcomeEventParams event);

    void i(OSOutcomeEventParams event);
}
