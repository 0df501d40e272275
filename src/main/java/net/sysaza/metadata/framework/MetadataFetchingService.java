/*
 * Declares lookups of metadata objects by class and single name, by a collection of names, and by
 * a MetadataFetchSpecification. The get variants are annotated to return a non-null object. The
 * find variants allow a null result or an empty Optional, and the Uncached variants form a
 * parallel set whose behaviour lives in implementations. The two default methods check their
 * arguments, open a ResultSet from the matching finder and pass each element to the consumer. They
 * close the set through try-with-resources.
 */
package net.sysaza.metadata.framework;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import net.sysaza.context.NwBasicContext;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

public interface MetadataFetchingService
{
  <T extends MetadataObject> @NonNull T getObjectByName(
    @NonNull NwBasicContext context,
    @NonNull Class<T> clazz,
    @NonNull String name
  );

  <T extends MetadataObject> @NonNull T getObjectByNameUncached(
    @NonNull NwBasicContext context,
    @NonNull Class<T> clazz,
    @NonNull String name
  );

  <T extends MetadataObject> @NonNull Optional<T> getObjectByNameOptional(
    @NonNull NwBasicContext context,
    @NonNull Class<T> clazz,
    @NonNull String name
  );

  <T extends MetadataObject> @Nullable T findObjectByName(
    @NonNull NwBasicContext context,
    @NonNull Class<T> clazz,
    @Nullable String name
  );

  <T extends MetadataObject> @Nullable T findObjectByNameUncached(
    @NonNull NwBasicContext context,
    @NonNull Class<T> clazz,
    @Nullable String name
  );

  <T extends MetadataObject> @NonNull Optional<T> findObjectByNameOptional(
    @NonNull NwBasicContext context,
    @NonNull Class<T> clazz,
    @Nullable String name
  );

  <T extends MetadataObject> @NonNull ResultSet<T> findObjectsByName(
    @NonNull NwBasicContext context,
    @NonNull Class<T> clazz,
    @NonNull Iterable<String> names
  );

  <T extends MetadataObject> @NonNull ResultSet<T> findObjectsByNameUncached(
    @NonNull NwBasicContext context,
    @NonNull Class<T> clazz,
    @NonNull Iterable<String> names
  );

  /**
   * Delegates to findObjectsByName, not findObjectsByNameUncached, so it follows that method's
   * behaviour.
   */
  default <T extends MetadataObject> void findObjectsByNameForEach(
    @NonNull NwBasicContext nwBasicContext,
    @NonNull Class<T> clazz,
    @NonNull Iterable<String> names,
    @NonNull Consumer<T> consumer
  )
  {
    // All four checks run before any lookup, so a null argument fails with NullPointerException
    // carrying its message and no result set is opened.
    Objects.requireNonNull(
      nwBasicContext,
      "The NwContext can't be null when using the Metadata Fetching Service."
    );
    Objects.requireNonNull(
      clazz,
      "The Metadata Object Class can't be null when using the Metadata Fetching Service."
    );
    Objects.requireNonNull(
      names,
      "The list of names can't be null when using the Metadata Fetching Service and trying to access objects by name."
    );
    Objects.requireNonNull(
      consumer,
      "The consumer can't be null when trying to use a consumer for finding objects by name."
    );

    // try-with-resources closes the result set even if the consumer throws, so no open set escapes
    // this method.
    try (
      var resultSet = findObjectsByName(nwBasicContext, clazz, names)
    )
    {
      // The set is fresh here, so forEachRemaining hands every element to the consumer in the
      // order the set yields them.
      resultSet.forEachRemaining(consumer);
    }
  }

  <T extends MetadataObject> @NonNull ResultSet<T> findObjectsByFetchCriteria(
    @NonNull NwBasicContext context,
    @NonNull Class<T> clazz,
    @NonNull MetadataFetchSpecification fetchCriteria
  );

  /**
   * Follows the same check, open, consume and close sequence as findObjectsByNameForEach, but the
   * results come from findObjectsByFetchCriteria.
   */
  default <T extends MetadataObject> void findObjectsByNameFetchCriteriaForEach(
    @NonNull NwBasicContext nwBasicContext,
    @NonNull Class<T> clazz,
    @NonNull MetadataFetchSpecification fetchCriteria,
    @NonNull Consumer<T> consumer
  )
  {
    Objects.requireNonNull(
      nwBasicContext,
      "The NwContext can't be null when using the Metadata Fetching Service."
    );
    Objects.requireNonNull(
      clazz,
      "The Metadata Object Class can't be null when using the Metadata Fetching Service."
    );
    Objects.requireNonNull(
      fetchCriteria,
      "The Metadata Fetch Specification can't be null when using the Metadata Fetching Service and trying to fetch with a filter."
    );
    Objects.requireNonNull(
      consumer,
      "The consumer can't be null when trying to use a consumer for finding objects by name."
    );

    // Closing happens on every exit path, including an exception thrown from the consumer or from
    // the iteration.
    try (
      var resultSet = findObjectsByFetchCriteria(nwBasicContext, clazz, fetchCriteria)
    )
    {
      resultSet.forEachRemaining(consumer);
    }
  }
}
