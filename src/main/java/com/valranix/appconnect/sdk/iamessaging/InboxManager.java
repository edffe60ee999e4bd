/*
 * Contract for the message inbox. Subscribers receive InAppMessageBroadcastModel updates. Messages
 * are added with standard or custom content plus the triggering event name, an optional inbox
 * config and optional conversion rules, and can be removed by id alone or by event and id.
 */
package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.goal.GoalPayloadItem;
import com.valranix.appconnect.sdk.network.models.InAppMessageContent;
import com.valranix.appconnect.sdk.network.models.InAppMessageCustomContent;
import com.valranix.appconnect.sdk.network.models.InAppMessageInboxConfig;
import com.valranix.appconnect.sdk.util.subscription.Subscriber;

import java.util.List;
import java.util.Map;

interface InboxManager {

	void subscribe(Subscriber<InAppMessageBroadcastModel> subscriber);

	void deleteInboxMessage(@NonNull String messageID);

	void removeInboxMessageByEvent(@NonNull String eventName, @NonNull String messageID);

	void addInboxMessage(@NonNull String messageID,
						 @NonNull String eventName,
						 @NonNull InAppMessageContent imageContent,
						 @Nullable InAppMessageInboxConfig inboxConfig,
						 @Nullable List<GoalPayloadItem> conversionRules);

	void addInboxCustomMessage(@NonNull String messageID,
							   @NonNull String eventName,
							   @NonNull InAppMessageCustomContent imageContent,
							   @Nullable InAppMessageInboxConfig inboxConfig,
							   @Nullable List<GoalPayloadItem> conversionRules);

	void trackInboxEvent(@NonNull String event,
						 @NonNull String inboxID,
						 @Nullable Map<String, Object> params);

	/**
	 * The manager calls this with its inbox flag, user id and app key once the custom contents of
	 * a fetch are handled.
	 */
	void refreshInbox(boolean isInboxEnabled, String userId, String appKey);

	void unsubscribe(Subscriber<InAppMessageBroadcastModel> subscriber);

}
