/*
 * Keeps built objects of one table in memory. The find forms go through the entry map, while the
 * findUncached forms call read directly. The get forms turn a missing object into
 * OBJECT_NOT_FOUND. To read, the cache builds a filter, streams the query, picks one document and
 * builds it with the config's ObjectBuilder. Cache hits and reads alike report the name to the
 * thread's access tracker in ObjectCacheService.
 */
package net.sysaza.cache;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sysaza.context.NwBasicContext;
import net.sysaza.dataaccess.BdmType;
import net.sysaza.metadata.framework.NwMetadataServiceRuntimeException;
import net.sysaza.metadata.sparse.resultset.SingleSparseResultSetImpl;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.nwdb.NwDbConnection;
import net.sysaza.nwdb.NwDbQueryResultSet;
import net.sysaza.nwdb.nwdbimpl.NwDbQueryStatementLowLevelBuilder;
import net.sysaza.utilities.exceptions.NwException;

import org.bson.Document;

/**
 * Objects read by name from one table. A lookup in a context resolves the best live document
 * across the context's tenants and lifecycles; a lookup at a level takes the document at exactly
 * that tenant and lifecycle. Results are kept per name and level, the least recently used leaving
 * first past the max size; the uncached forms always read the database.
 */
public class ObjectCache<T> {

	/**
	 * The exact flag keeps a context lookup and a level lookup with the same tenant and lifecycle
	 * in separate entries.
	 */
	private record Key(String name, String tenant, String lifecycle, boolean exact) {
	}

	private final ObjectCacheConfig<T> config;
	private final Map<Key, T> entries;

	ObjectCache(ObjectCacheConfig<T> config) {
		this.config = config;
		// The true argument orders entries by access, so each get moves an entry last and
		// removeEldestEntry drops the least recently used one. For example, with max size 2,
		// putting A and B, getting A, then putting C evicts B. With the default Long.MAX_VALUE
		// nothing is ever evicted.
		this.entries = Collections.synchronizedMap(new LinkedHashMap<>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<Key, T> eldest) {
				return size() > config.getMaxSize();
			}
		});
	}

	public T find(NwBasicContext ctx, String name) {
		return cached(ctx, new Key(name, ctx.getTenant(), ctx.getLifecycle(), false));
	}

	/**
	 * The parameters come as lifecycle then tenant, while Key takes tenant then lifecycle.
	 */
	public T find(NwBasicContext ctx, String name, String lifecycle, String tenant) {
		return cached(ctx, new Key(name, tenant, lifecycle, true));
	}

	public T findUncached(NwBasicContext ctx, String name) {
		return read(ctx, new Key(name, ctx.getTenant(), ctx.getLifecycle(), false));
	}

	public T findUncached(NwBasicContext ctx, String name, String lifecycle, String tenant) {
		return read(ctx, new Key(name, tenant, lifecycle, true));
	}

	public T get(NwBasicContext ctx, String name) {
		return found(find(ctx, name), name);
	}

	public T getUncached(NwBasicContext ctx, String name) {
		return found(findUncached(ctx, name), name);
	}

	private T found(T object, String name) {
		if (object == null) {
			throw new NwMetadataServiceRuntimeException(NwMetadataServiceRuntimeException.ErrorCode.OBJECT_NOT_FOUND, config.getTableName(), name);
		}
		return object;
	}

	/**
	 * Only non-null objects are stored, so a name with no document goes back to the database on
	 * every lookup.
	 */
	private T cached(NwBasicContext ctx, Key key) {
		T object = entries.get(key);
		if (object == null) {
			object = read(ctx, key);
			if (object != null) {
				entries.put(key, object);
			}
		} else {
			ObjectCacheService.getService().recordHit(config, key.name());
		}
		return object;
	}

	private T read(NwBasicContext ctx, Key key) {
		NwContext nwContext = NwContext.getNwContext(ctx);
		Document filter = new Document(config.getNameField(), key.name());
		// An exact lookup always filters on tenant stripe, and filters on Lifecycle only for
		// TENANTCORE tables. A context lookup filters only on the name field.
		if (key.exact()) {
			filter.append("nwTenantStripe", key.tenant());
			if (config.getBdmType() == BdmType.TENANTCORE) {
				filter.append("Lifecycle", key.lifecycle());
			}
		}
		// Tenancy is skipped only for exact lookups, whose filter already names the tenant.
		try (NwDbConnection connection = NwDbConnection.getConnection(nwContext, config.getBdmType());
			 NwDbQueryResultSet rows = new NwDbQueryStatementLowLevelBuilder(nwContext,
					 new AbstractMap.SimpleEntry<>(config.getTableName(), config.getBdmType()))
					 .setFilterCriteria(filter)
					 .setSkipTenancy(key.exact())
					 .setStreamMode(true)
					 .build()
					 .execute(connection)) {
			Document doc;
			// An exact lookup takes the first row. A context lookup hands the rows to
			// SingleSparseResultSetImpl, which picks one document for the context.
			if (key.exact()) {
				doc = rows.hasNext() ? rows.next() : null;
			} else {
				SingleSparseResultSetImpl<Document> best = new SingleSparseResultSetImpl<>(ctx, rows, config.getBdmType());
				doc = best.hasNext() ? best.next() : null;
			}
			// Each build gets a fresh DependencyTracker, and nothing reads it afterwards.
			T object = doc == null ? null : config.getObjectBuilder().build(ctx, doc, new DependencyTracker());
			// This records a read as well, so a miss is tracked like a hit, even when no document
			// was found.
			ObjectCacheService.getService().recordHit(config, key.name());
			return object;
		} catch (NwException ex) {
			// Checked NwExceptions from the connection, query or builder are rethrown unchecked.
			throw new NwMetadataServiceRuntimeException(ex, true);
		}
	}
}
