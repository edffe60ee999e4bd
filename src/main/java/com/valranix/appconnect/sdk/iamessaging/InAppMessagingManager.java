/*
 * Fetches the in-app messages for the started session, turns each into an evaluator, and listens
 * on the core event stream for their trigger events. A matching trigger schedules a delayed task
 * that either shows the message through one of three displayers or, for messages handled outside
 * the SDK, adds it to the inbox and hands its content to message subscribers. Alongside each
 * fetch, and on every device language change, it deletes cached custom-content files that no
 * current message references and downloads missing HTML content. Fetches run on session start and
 * when the client config becomes enabled, and disabling drops the evaluators and the event
 * subscription.
 */
package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.analytics.session.AppConnectSessionStateController;
import com.valranix.appconnect.sdk.analytics.session.SessionStateSubscriber;
import com.valranix.appconnect.sdk.core.AppConnectCore;
import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.goal.GoalPayloadItem;
import com.valranix.appconnect.sdk.network.callbacks.AppConnectCallBack;
import com.valranix.appconnect.sdk.network.callbacks.AppConnectStoreFileCallBack;
import com.valranix.appconnect.sdk.network.callbacks.InputStreamRecord;
import com.valranix.appconnect.sdk.network.error.AppConnectError;
import com.valranix.appconnect.sdk.network.error.AppConnectRetrofitError;
import com.valranix.appconnect.sdk.network.iamessaging.InAppMessagingResponseModel;
import com.valranix.appconnect.sdk.network.models.ClientSession;
import com.valranix.appconnect.sdk.network.models.InAppMessage;
import com.valranix.appconnect.sdk.network.models.InAppMessageContent;
import com.valranix.appconnect.sdk.network.models.InAppMessageCustomContent;
import com.valranix.appconnect.sdk.network.models.InAppMessageTrigger;
import com.valranix.appconnect.sdk.util.Callback;
import com.valranix.appconnect.sdk.util.CollectionUtil;
import com.valranix.appconnect.sdk.util.Converter;
import com.valranix.appconnect.sdk.util.TextUtils;
import com.valranix.appconnect.sdk.util.UrlUtils;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManagerProvider;
import com.valranix.appconnect.sdk.util.subscription.Subscriber;
import com.valranix.appconnect.sdk.util.subscription.SubscriptionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Contract;

/**
 * Acts as a session subscriber, where each session start fetches messages. It is also the client
 * for broadcast and content subscriptions, a MessageIdProvider whose id is the started session's
 * id, and a Callback whose onComplete refreshes the inbox.
 */
final class InAppMessagingManager implements SessionStateSubscriber,
		InAppMessagingBroadcastSubscriber,
		InAppMessagingClient,
		MessageIdProvider,
		Callback {
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built manager
	 * to other threads.
	 */
	private static volatile InAppMessagingManager instance;
	private final File cacheDirectory;
	/**
	 * Holds downloaded custom-content files under the cache directory, looked up by the file name
	 * taken from each content URL.
	 */
	final FileRecordDatabase contentCache;
	AppConnectInAppDependencies dependencies;
	/**
	 * One evaluator per message from the latest successful fetch; replaced wholesale on each fetch
	 * and set to null by clearScheduledMessages.
	 */
	List<InAppMessageEvaluator> scheduledMessages;
	InboxManager broadcastInbox;
	/**
	 * Registered with the core for every trigger event name of the fetched messages, and removed
	 * again by clearScheduledMessages.
	 */
	Subscriber<Event> eventSubscriber = new Subscriber<Event>() {
		@Override
		public final void onNext(@NonNull final Event event) {

			for (InAppMessageEvaluator evaluator : scheduledMessages) {
				// Each trigger the evaluator returns for this event schedules its own task,
				// delayed by that trigger's delay in milliseconds.
				for (final InAppMessageTrigger trigger : evaluator.getTriggersForEvent(event)) {
					final InAppMessage message = evaluator.getMessage();
					dependencies.getLogger().debug("In App Message with id " +
							message.getInappMessageId() +
							" is triggered. Scheduled to be delivered in " +
							trigger.getDelay() + "ms.");
					dependencies.getTaskExecutor().run(new Runnable() {
						@Override
						public final void run() {
							// Messages handled outside the SDK are never displayed. If the device
							// language has matching content, it goes to the inbox under the
							// triggering event name and to every content subscriber; otherwise the
							// message is dropped.
							if (evaluator.getMessage().isHandledOutsideSDK()) {
								InAppMessageContent content = InAppMessageActivityWrapper.findContent(dependencies.getDeviceManager().
										getLanguage(), message);
								if (content == null) {
									return;
								}

								// A null conversion-rule array stays null rather than becoming an
								// empty list.
								List<GoalPayloadItem> conversionRules = message.getConversionRules() != null ? Arrays.asList(message.getConversionRules()) : null;
								broadcastInbox.addInboxMessage(message.getInappMessageId(),
										event.getEventName(),
										content, message.getInboxConfig(), conversionRules);
								messageSubscriptions.notifySubscribers(content);
								return;

							}
							// Standard contents take precedence over custom contents, and a
							// message with neither is silently dropped.
							if (!CollectionUtil.isEmpty(message.getContents())) {
								dependencies.getDefaultDisplayer().display(message,
										event.getEventName());
							} else if (!CollectionUtil.isEmpty(message.getCustomContents())) {

								// Custom content is shown only when its localized file was already
								// downloaded into the cache. A URL with no file name, or a file
								// not yet cached, skips the message.
								boolean hasLocalizedContent = false;
								final InAppMessageCustomContent localizedContent = InAppMessageActivityWrapper.findCustomContent(
										AppConnectDeviceManagerProvider.getDeviceManager().getLanguage(),
										message);

								if (localizedContent != null) {
									String fileName = UrlUtils.getFileNameFromUrl
											(localizedContent.getUrl());
									if (!com.valranix.appconnect.sdk.util.TextUtils.isEmpty(fileName)) {
										hasLocalizedContent = contentCache.hasFile(fileName);
									}
								}

								if (!hasLocalizedContent) {
									dependencies.getLogger().error("Localized custom content not found. skipping to display inapp");
									return;
								}

								final InAppMessageCustomContent content = InAppMessageActivityWrapper.findCustomContent(
										AppConnectDeviceManagerProvider.getDeviceManager().getLanguage(),
										message);
								final String location = content == null ? null : content.getLocation();

								// The location picks the displayer: FULLSCREEN goes to the
								// full-screen displayer, and TOP or BOTTOM to the banner
								// displayer. Matching is exact and case-sensitive, and a null or
								// any other value is logged and skipped.
								if ("FULLSCREEN".equals(location)) {
									dependencies.getFullScreenDisplayer().display(message,
											event.getEventName());
								} else if ("TOP".equals(location) || "BOTTOM".equals(location)) {
									dependencies.getBannerDisplayer().display(message,
											event.getEventName());
								} else {
									dependencies.getLogger().error("Unknown location type. Inapp skipped.");
								}

							}
						}
					}, trigger.getDelay());
				}
			}
		}
	};
	/**
	 * Receives the localized content of each triggered message that is handled outside the SDK.
	 */
	SubscriptionManager<InAppMessageContent> messageSubscriptions;
	private InAppMessageButtonClickListener buttonClickListener;
	/**
	 * On a device language change, re-resolves the custom content of the scheduled messages for
	 * the new language. It then prunes cache files those messages no longer reference and
	 * downloads the HTML files that are now missing.
	 */
	private Subscriber<String> languageSubscriber = new Subscriber<String>() {

		@Override
		public final void onNext(final String language) {

			List<InAppMessage> messages = CollectionUtil.convert(scheduledMessages,
					new Converter<InAppMessageEvaluator, InAppMessage>() {
						@Nullable
						@Override
						public final InAppMessage convert(@NonNull InAppMessageEvaluator input) {
							return input.getMessage();
						}
					});


			// Pruning deletes every returned record whose file name matches none of the current
			// contents' file names. Example: the cache holds a.html and b.html and the contents
			// reference only a.html, so b.html is deleted and logged.
			contentCache.getTopRecords(new Callback<List<InputStreamRecord>>() {

				@Override
				public final void onComplete(List<InputStreamRecord> records) {

					//// CLEANUP:
					final List<InAppMessageCustomContent> allInboxMessages = toCustomContents(messages);
					final List<String> urls =
							CollectionUtil.convert(allInboxMessages,
									new Converter<InAppMessageCustomContent, String>() {
										@Nullable
										@Override
										public final String convert(@NonNull
																			InAppMessageCustomContent
																			input) {
											return UrlUtils.getFileNameFromUrl(input.getUrl());
										}
									});


					final List<InputStreamRecord> toBeDeleted = new ArrayList<>();

					for (InputStreamRecord record : records) {
						// Matching is by file name only, so two URLs ending in the same file name
						// share one cached record.
						if (!urls.contains(record.getFileName())) {
							toBeDeleted.add(record);
						}
					}

					final List<String> deletedUrls = CollectionUtil
							.convert(toBeDeleted, new Converter<InputStreamRecord, String>() {
								@Nullable
								@Override
								public final String convert(@NonNull InputStreamRecord input) {
									return input.getFileName();
								}
							});


					contentCache.deleteRecords(toBeDeleted, new Callback() {

						@Override
						public final void onComplete(Object response) {
							dependencies.getLogger().verbose("Custom inapp cache directory " +
									"cleaned. deleted items:" + deletedUrls);
						}
					});
				}

			}, -1);

			// a language change only refreshes the cached contents, the inbox is not refreshed
			final boolean countDownCallbackOnComplete = false;
			final List<InAppMessageCustomContent> allInboxMessages = toCustomContents(messages);

			if (allInboxMessages.isEmpty()) {

				dependencies.getLogger().verbose("Custom inapp content not found");

				if (countDownCallbackOnComplete) {
					broadcastInbox.refreshInbox(dependencies.isInboxEnabled(),
							dependencies.getUserId(),
							dependencies.getAppKey());
				}
				return;
			}

			final CountdownCallback countdownCallback = new CountdownCallback(InAppMessagingManager.this, allInboxMessages.size());

			for (final InAppMessageCustomContent content : allInboxMessages) {

				if (content == null) {
					continue;
				}

				final String url = content.getUrl();
				final boolean isHtml = UrlUtils.isHtml(url);
				final String fileName = UrlUtils.getFileNameFromUrl(url);
				// A URL without a file name counts as not cached.
				final boolean hasRecord = fileName != null && contentCache.hasFile(fileName);

				// Only HTML URLs missing from the cache are downloaded; the response goes to a
				// store callback built on contentCache with an InAppFileValidationRule.
				if (isHtml && !hasRecord) {

					dependencies.getInAppMessageService().getInAppMessageContent(url).enqueue(
							new AppConnectStoreFileCallBack(contentCache,
									countDownCallbackOnComplete ? countdownCallback.getSelfCallback()
											: null, new InAppFileValidationRule()));
					dependencies.getLogger().verbose(String.format("Custom inapp content should be download. Request sent" +
							"isHtml:%s hasRecord:%s %s", isHtml, false, url));
				} else {
					// nothing to download for this content, count it as handled
					if (countDownCallbackOnComplete) {
						countdownCallback.increment();
					}
					dependencies.getLogger().verbose(String.format("Custom inapp content found " +
							"but wont download. isHtml:%s hasRecord:%s %s", isHtml, hasRecord, url));

				}
			}

		}
	};

	/**
	 * The inbox and the cache are set up before any subscription is made, because the session,
	 * availability and language callbacks all use them. Session changes are subscribed here only
	 * if the config is already enabled; later availability changes subscribe or unsubscribe.
	 */
	private InAppMessagingManager(AppConnectInAppDependencies appConnectInAppDependencies) {

		this.dependencies = appConnectInAppDependencies;

		messageSubscriptions = new SubscriptionManager<>();
		broadcastInbox = dependencies.getInboxManager();
		cacheDirectory = dependencies.getCacheDirectory2();

		contentCache = new FileRecordDatabase(cacheDirectory);

		if (appConnectInAppDependencies.getClientConfig().isEnabled()) {
			appConnectInAppDependencies.getSessionStateController().subscribeSessionStateChanges(this);
		}

		appConnectInAppDependencies.getClientConfig().subscribeOnAvailability(new Subscriber<Boolean>() {

			@Override
			public final void onNext(Boolean isEnabled) {

				final AppConnectSessionStateController sessionStateController = dependencies.getSessionStateController();
				// When the config turns enabled while a session is already started, that session's
				// start has already passed, so messages are fetched at once instead of waiting for
				// onSessionStart.
				if (isEnabled) {
					sessionStateController.subscribeSessionStateChanges(instance);

					if (sessionStateController.getStartedClientSession() != null) {
						fetchInAppMessages();
					}

				} else {
					// Disabling drops the evaluators and the core event subscription before
					// detaching from session changes, so new events no longer match any trigger.
					clearScheduledMessages();
					sessionStateController.unsubscribeSessionStateChanges(instance);
				}
			}
		});

		appConnectInAppDependencies.getDeviceManager().subscribeLanguageChanges(languageSubscriber);

	}

	@Nullable
	@Contract(pure = true)
	@Override
	public final InAppMessageButtonClickListener getOnInAppMessageButtonClickListener() {
		return buttonClickListener;
	}

	@Override
	public final void setOnInAppMessageButtonClickListener(InAppMessageButtonClickListener
																	   buttonClickListener) {
		this.buttonClickListener = buttonClickListener;
	}

	@Override
	public final void subscribe(Subscriber<InAppMessageBroadcastModel> subscriber) {
		broadcastInbox.subscribe(subscriber);
	}

	@Override
	public final void subscribeToMessages(Subscriber<InAppMessageContent> subscriber) {
		messageSubscriptions.subscribe(subscriber);
	}

	@Override
	public final void unsubscribe(Subscriber<InAppMessageBroadcastModel> subscriber) {
		broadcastInbox.unsubscribe(subscriber);
	}

	@Override
	public final void unsubscribeFromMessages(Subscriber<InAppMessageContent> subscriber) {
		messageSubscriptions.unSubscribe(subscriber);
	}

	/**
	 * This is the callback handed to CountdownCallback after a fetch. It reloads the inbox for the
	 * current user and app key with the current inbox setting.
	 */
	@Override
	public final void onComplete(Object response) {
		broadcastInbox.refreshInbox(dependencies.isInboxEnabled(),
				dependencies.getUserId(),
				dependencies.getAppKey());
	}

	/**
	 * Fetches only while the client config is enabled; session expiry does nothing.
	 */
	@Override
	public final void onSessionStart(ClientSession session) {
		if (dependencies.getClientConfig().isEnabled()) {
			fetchInAppMessages();
		}
	}

	@Override
	public final void onSessionExpired(ClientSession session) {
	}

	/**
	 * Lazily builds the single manager from AppConnectDependencyProvider. The second null check
	 * inside the lock keeps two racing threads from building two managers.
	 */
	protected static InAppMessagingManager getInstance() {

		if (instance == null) {
			synchronized (InAppMessagingManager.class) {
				if (instance == null) {
					instance = new InAppMessagingManager(new AppConnectDependencyProvider());
				}
			}
		}

		return instance;
	}

	private void fetchInAppMessages() {

		// The session id is sent as null when no session has started.
		final ClientSession startedSession = dependencies.getSessionStateController()
				.getStartedClientSession();
		AppConnectInAppMessageService inAppMessageService = dependencies.getInAppMessageService();
		inAppMessageService.
				getInAppMessages(dependencies.getDeviceManager().getDevice().getDeviceId(),
						startedSession == null ? null : startedSession.getSessionId(),
						2500, 0).enqueue(new AppConnectCallBack<InAppMessagingResponseModel>() {

			@Override
			protected final void onResponse(InAppMessagingResponseModel response) {
				final List<InAppMessage> messages = response.getMessages();
				// A null or empty list clears the evaluators and the event subscription. The
				// pruning below still runs, and with no contents to reference them, every returned
				// record is deleted.
				if (CollectionUtil.isEmpty(messages)) {
					clearScheduledMessages();
				} else {
					// The new evaluators replace the old list. The event subscriber is then
					// registered for the trigger event names of all messages, with duplicates
					// kept.
					scheduledMessages = InAppMessageEvaluator.createForMessages(messages,
							dependencies.getPreferencesProvider(),
							InAppMessagingManager.this,
							dependencies.getUserManager(),
							dependencies.getDeviceManager(),
							dependencies.getLogger());
					AppConnectCore core = dependencies.getCore();

					List<String> eventsToSubscribe = new ArrayList<>(messages.size());
					for (InAppMessage message : messages) {

						for (InAppMessageTrigger trigger : message.getTriggers()) {
							eventsToSubscribe.add(trigger.getEventName());
						}
					}
					core.subscribeToEvents(eventsToSubscribe, eventSubscriber);
				}

				contentCache.getTopRecords(new Callback<List<InputStreamRecord>>() {

					@Override
					public final void onComplete(List<InputStreamRecord> records) {

						//// CLEANUP:
						final List<InAppMessageCustomContent> allInboxMessages = toCustomContents(messages);
						final List<String> urls =
								CollectionUtil.convert(allInboxMessages,
										new Converter<InAppMessageCustomContent, String>() {
											@Nullable
											@Override
											public final String convert(@NonNull
																				InAppMessageCustomContent
																				input) {
												return UrlUtils.getFileNameFromUrl(input.getUrl());
											}
										});


						final List<InputStreamRecord> toBeDeleted = new ArrayList<>();

						for (InputStreamRecord record : records) {
							if (!urls.contains(record.getFileName())) {
								toBeDeleted.add(record);
							}
						}

						final List<String> deletedUrls = CollectionUtil
								.convert(toBeDeleted, new Converter<InputStreamRecord, String>() {
									@Nullable
									@Override
									public final String convert(@NonNull InputStreamRecord input) {
										return input.getFileName();
									}
								});


						contentCache.deleteRecords(toBeDeleted, new Callback() {

							@Override
							public final void onComplete(Object response) {
								dependencies.getLogger().verbose
										("Custom inapp cache directory " +
												"cleaned. deleted items:" + deletedUrls);
							}
						});
					}

				}, -1);

				// the inbox is refreshed once all custom contents are handled, only when messages were received
				final boolean countDownCallbackOnComplete = !CollectionUtil.isEmpty(messages);
				final List<InAppMessageCustomContent> allInboxMessages = toCustomContents(messages);

				// When messages arrived but none has localized custom content, the inbox is
				// refreshed at once; when no messages arrived, it is not refreshed at all.
				if (allInboxMessages.isEmpty()) {

					dependencies.getLogger().verbose("Custom inapp content not found");

					if (countDownCallbackOnComplete) {
						broadcastInbox.refreshInbox(dependencies.isInboxEnabled(),
								dependencies.getUserId(),
								dependencies.getAppKey());
					}
					return;
				}

				// Each content is meant to count once toward the list size: through increment()
				// when nothing is downloaded, or through the self callback given to its download.
				// Example: with three contents and one HTML file missing, two increments happen
				// here and the third count depends on that download's callback.
				final CountdownCallback countdownCallback = new CountdownCallback(InAppMessagingManager.this, allInboxMessages.size());

				for (final InAppMessageCustomContent content : allInboxMessages) {

					if (content == null) {
						continue;
					}

					final String url = content.getUrl();
					final boolean isHtml = UrlUtils.isHtml(url);
					final String fileName = UrlUtils.getFileNameFromUrl(url);
					final boolean hasRecord = fileName != null && contentCache.hasFile(fileName);

					if (isHtml && !hasRecord) {

						dependencies.getInAppMessageService().getInAppMessageContent(url).enqueue(
								new AppConnectStoreFileCallBack(contentCache,
										countDownCallbackOnComplete ? countdownCallback.getSelfCallback() :
												null, new InAppFileValidationRule()));
						dependencies.getLogger().verbose(String.format("Custom inapp content should be download. Request sent" +
								"isHtml:%s hasRecord:%s %s", isHtml, false, url));
					} else {
						// nothing to download for this content, count it as handled
						if (countDownCallbackOnComplete) {
							countdownCallback.increment();
						}
						dependencies.getLogger().verbose(String.format("Custom inapp content found " +
								"but wont download. isHtml:%s hasRecord:%s %s", isHtml, hasRecord, url));
					}
				}
			}

			// Either failure is ignored, so the previous evaluators and event subscription stay as
			// they were.
			@Override
			protected final void onErrorResponse(AppConnectRetrofitError error) {
			}

			@Override
			protected final void onErrorResponse(AppConnectError error) {
			}
		});
	}

	/**
	 * Leaves scheduledMessages null until the next non-empty fetch.
	 */
	final void clearScheduledMessages() {
		scheduledMessages = null;
		dependencies.getCore().unsubscribeFromEvents(eventSubscriber);
	}

	/**
	 * The message id is the started session's id, or null before any session starts.
	 */
	@Nullable
	@Override
	public final String getId() {
		final ClientSession sessionStartedEvent = dependencies.getSessionStateController().getStartedClientSession();
		return sessionStartedEvent != null ? sessionStartedEvent.getSessionId() : null;
	}

	/**
	 * Returns one custom content per message, chosen for the current device language. Messages
	 * without one are skipped, and a null list yields an empty list.
	 */
	final List<InAppMessageCustomContent> toCustomContents(@Nullable final List<InAppMessage>
																	   messages) {

		final List<InAppMessageCustomContent> customContents = new ArrayList<>();
		if (messages != null) {
			for (InAppMessage message : messages) {
				final InAppMessageCustomContent content = InAppMessageActivityWrapper.
						findCustomContent(
								dependencies.getDeviceManager().getLanguage(),
								message);

				if (content != null) {
					customContents.add(content);
				}
			}
		}

		return customContents;
	}
}
