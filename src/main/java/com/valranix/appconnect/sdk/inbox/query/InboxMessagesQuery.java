/*
 * Looks up inbox rows in the database and returns them as InboxMessage objects, newest received
 * first. The two static factories differ only in the WhereCondition they build, which filters
 * either on inbox ids or on row ids. The private constructor passes the provider and callback to
 * QueryRunnable and keeps the filter and converter for query. In query each row that the converter
 * keeps is written back through the DAO and then turned into a message with
 * InboxConverters.toInboxMessage.
 */
package com.valranix.appconnect.sdk.inbox.query;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.dao.InboxSchemaDBObject;
import com.valranix.appconnect.dao.InboxSchemaDBObjectDao;
import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.QueryRunnable;
import com.valranix.appconnect.sdk.inbox.InboxMessage;
import com.valranix.appconnect.sdk.util.Callback;
import com.valranix.appconnect.sdk.util.Converter;
import com.valranix.greendao.AbstractDao;
import com.valranix.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

final class InboxMessagesQuery extends QueryRunnable {

	private final WhereCondition condition;

	/**
	 * Rows for which this returns null are neither written back nor returned.
	 */
	@NonNull
	private final Converter<InboxSchemaDBObject, InboxSchemaDBObject> converter;

	/**
	 * Matches rows whose InboxId is one of inboxIds; the callback may be null.
	 */
	@NonNull
	static InboxMessagesQuery queryByInboxIds(
		AppConnectDaoProvider daoProvider,
		List<String> inboxIds,
		@NonNull
			Converter<InboxSchemaDBObject, InboxSchemaDBObject> converter,
		@Nullable
			Callback<List<InboxMessage>> callback) {
		return new InboxMessagesQuery(
			daoProvider,
			InboxSchemaDBObjectDao.Properties.InboxId.in(inboxIds),
			converter,
			callback);
	}

	/**
	 * Matches rows whose primary key Id is one of ids.
	 */
	@NonNull
	static InboxMessagesQuery queryByIds(
		@NonNull
			AppConnectDaoProvider daoProvider,
		@NonNull
			List<Long> ids,
		@NonNull
			Converter<InboxSchemaDBObject, InboxSchemaDBObject> converter,
		@Nullable
			Callback<List<InboxMessage>> callback) {
		return new InboxMessagesQuery(
			daoProvider,
			InboxSchemaDBObjectDao.Properties.Id.in(ids),
			converter,
			callback);
	}

	@NonNull
	@Override
	protected Object query(@NonNull AppConnectDaoProvider daoProvider) {
		final AbstractDao<InboxSchemaDBObject, Long> dbObjectDao =
			daoProvider.getInboxSchemaDbObjectDao();

		// Sorting ReceivedDate in descending order puts the newest message first, and the loop
		// keeps that order in the returned list.
		final List<InboxSchemaDBObject> pushMessageEntities =
			dbObjectDao.queryBuilder()
						.where(condition)
						.orderDesc(InboxSchemaDBObjectDao.Properties.ReceivedDate)
						.list();

		final List<InboxMessage> messages = new ArrayList<>();

		// A null result from list() counts as no rows, which gives an empty message list.
		for (InboxSchemaDBObject dbObject : pushMessageEntities == null ? new
			ArrayList<InboxSchemaDBObject>() : pushMessageEntities) {

			final InboxSchemaDBObject convert = converter.convert(dbObject);

			if (convert == null) {
				continue;
			}

			dbObjectDao.update(dbObject);

			messages.add(InboxConverters.toInboxMessage.convert(dbObject));
		}

		return messages;
	}

	private InboxMessagesQuery(
		@NonNull
			AppConnectDaoProvider daoProvider,
		WhereCondition condition,
		@NonNull
			Converter<InboxSchemaDBObject, InboxSchemaDBObject> converter,
		@Nullable
			Callback<List<InboxMessage>> callback) {
		super(daoProvider, callback);
		this.condition = condition;
		this.converter = converter;
	}
}
