/*
 * Serializing runs the pre-serialization hooks, then puts each annotated field's value, converted
 * by toStored, under its key and leaves nulls out. Deserializing builds the object through its
 * no-argument constructor, sets each stored value as converted by toField, checks the required
 * keys, then runs the post-deserialization hooks. Both paths walk from the topmost superclass
 * down, so a subclass field with the same key is handled later and wins. Nested NwDataEnabled
 * values recurse through the same two methods. Reflective failures become MAPPING_FAILED, except
 * runtime causes, which pass through unchanged.
 */
package net.sysaza.utilities.data;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sysaza.exceptions.NwAppValidationException;
import net.sysaza.utilities.exceptions.NwException;
import net.sysaza.utilities.exceptions.sys.NwSysDataUtilsException;
import net.sysaza.utilities.exceptions.sys.NwSysDataUtilsRuntimeException;

import org.apache.commons.lang3.ClassUtils;
import org.bson.Document;

/**
 * Maps NwDataEnabled objects to documents and back through their NwDataField keys, the fields of
 * their superclasses included. Enums are stored as text, nested objects as documents and subtables
 * as lists of documents. The trailing arguments are accepted as callers pass them and not read.
 */
public final class NwDataUtils {

	private NwDataUtils() {
	}

	public static Document objectToDocument(Object obj, Object... args) throws NwSysDataUtilsException {
		try {
			runHooks(obj, NwDataPreSerialization.class);
			Document doc = new Document();
			for (Field field : dataFields(obj.getClass())) {
				NwDataField data = field.getAnnotation(NwDataField.class);
				// unknownType fields bypass toStored, so an enum or nested object held in one is
				// put into the document unchanged.
				Object value = data.unknownType() ? field.get(obj) : toStored(field.get(obj));
				// A null value omits the key, so reading the document back treats that field as
				// missing.
				if (value != null) {
					doc.put(data.key(), value);
				}
			}
			return doc;
		} catch (ReflectiveOperationException ex) {
			// mappingFailed throws runtime causes itself and only returns the checked exception
			// that is thrown here.
			throw mappingFailed(ex, obj.getClass());
		}
	}

	public static Document objectToDocumentUnchecked(Object obj) {
		try {
			return objectToDocument(obj);
		} catch (NwSysDataUtilsException ex) {
			throw new NwSysDataUtilsRuntimeException(ex);
		}
	}

	/**
	 * Required fields that are missing or empty are reported together, before the
	 * post-deserialization hooks run.
	 */
	public static <T> T documentToObject(Class<T> clazz, Document doc, Object... args) throws NwException {
		try {
			// The class needs a no-argument constructor of any visibility; without one,
			// NoSuchMethodException is reported as MAPPING_FAILED.
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			T obj = constructor.newInstance();
			List<String> missing = new ArrayList<>();
			for (Field field : dataFields(clazz)) {
				NwDataField data = field.getAnnotation(NwDataField.class);
				Object stored = doc.get(data.key());
				// An empty string counts as missing but an empty list does not; for example {name:
				// ""} with name required adds name to missing, yet "" is still set on the field.
				if (data.required() && (stored == null || "".equals(stored))) {
					missing.add(data.key());
				}
				// An absent key leaves the field at whatever value the constructor gave it.
				if (stored != null) {
					field.set(obj, data.unknownType() ? stored : toField(clazz, field, data, stored));
				}
			}
			if (!missing.isEmpty()) {
				// All fields are processed first, so every missing key is reported in one
				// exception, and the hooks do not run.
				throw NwAppValidationException.forMissingOrEmptyFields(clazz.getSimpleName(), missing);
			}
			runHooks(obj, NwDataPostDeserialization.class);
			return obj;
		} catch (ReflectiveOperationException ex) {
			throw mappingFailed(ex, clazz);
		}
	}

	public static <T> T documentToObjectUnchecked(Class<T> clazz, Document doc) {
		try {
			return documentToObject(clazz, doc);
		} catch (NwException ex) {
			throw new NwSysDataUtilsRuntimeException(ex);
		}
	}

	/**
	 * A key repeated in a subclass keeps its first position in this map but takes the subclass's
	 * type.
	 */
	public static Map<String, NwDataFieldType> getFieldsTypeMap(Class<?> clazz) {
		Map<String, NwDataFieldType> types = new LinkedHashMap<>();
		for (Field field : dataFields(clazz)) {
			NwDataField data = field.getAnnotation(NwDataField.class);
			types.put(data.key(), data.type());
		}
		return types;
	}

	public static String getPersistenceTable(Class<?> clazz) throws NwSysDataUtilsException {
		NwDataEnabled enabled = clazz.getAnnotation(NwDataEnabled.class);
		// An annotation that keeps the default empty table is treated as if it were absent.
		if (enabled == null || enabled.table().isEmpty()) {
			throw new NwSysDataUtilsException(NwSysDataUtilsException.ErrorCode.MISSING_PERSISTENCE_TABLE, clazz.getName());
		}
		return enabled.table();
	}

	public static String getPersistenceUniqueKey(Class<?> clazz) throws NwSysDataUtilsException {
		NwDataEnabled enabled = clazz.getAnnotation(NwDataEnabled.class);
		if (enabled == null || enabled.uniqueKey().isEmpty()) {
			throw new NwSysDataUtilsException(NwSysDataUtilsException.ErrorCode.MISSING_PERSISTENCE_UNIQUE_KEY, clazz.getName());
		}
		return enabled.uniqueKey();
	}

	private static Object toStored(Object value) throws NwSysDataUtilsException, ReflectiveOperationException {
		// getDeclaringClass finds the enum even for constants with their own bodies. A method
		// marked NwDataEnumValueFrom is called on the constant with no arguments; without such a
		// method, toString gives the text.
		if (value instanceof Enum<?> constant) {
			for (Method method : constant.getDeclaringClass().getDeclaredMethods()) {
				if (method.isAnnotationPresent(NwDataEnumValueFrom.class)) {
					return invoke(method, constant);
				}
			}
			return constant.toString();
		}
		// Any collection, a set included, is stored as a list, with each element converted, so a
		// set of enums becomes a list of texts.
		if (value instanceof Collection<?> collection) {
			List<Object> list = new ArrayList<>();
			for (Object element : collection) {
				list.add(toStored(element));
			}
			return list;
		}
		// Nested objects become documents through objectToDocument, which runs their
		// pre-serialization hooks as well.
		if (value != null && value.getClass().isAnnotationPresent(NwDataEnabled.class)) {
			return objectToDocument(value);
		}
		return value;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object toField(Class<?> owner, Field field, NwDataField data, Object stored)
			throws NwException, ReflectiveOperationException {
		// Primitive field types are widened to their wrappers, so an int field accepts a stored
		// Integer through isInstance below.
		Class<?> type = ClassUtils.primitiveToWrapper(field.getType());
		// A static method marked NwDataEnumValueOf is called with the text; otherwise Enum.valueOf
		// is used, and its IllegalArgumentException for an unknown name reaches the caller.
		if (type.isEnum() && stored instanceof String text) {
			for (Method method : type.getDeclaredMethods()) {
				if (method.isAnnotationPresent(NwDataEnumValueOf.class)) {
					return invoke(method, null, text);
				}
			}
			return Enum.valueOf((Class) type, text);
		}
		if (List.class.isAssignableFrom(type) && stored instanceof List<?> list) {
			// The field must be declared as a List with a class type argument. Documents become
			// objects only when that class is NwDataEnabled; other elements are kept as stored.
			Class<?> elementType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
			List<Object> values = new ArrayList<>();
			for (Object element : list) {
				values.add(element instanceof Document doc && elementType.isAnnotationPresent(NwDataEnabled.class)
						? documentToObject(elementType, doc) : element);
			}
			return values;
		}
		if (stored instanceof Document doc && type.isAnnotationPresent(NwDataEnabled.class)) {
			return documentToObject(type, doc);
		}
		// A stored value already of the field's class is kept as it is.
		if (type.isInstance(stored)) {
			return stored;
		}
		// Converts through the text form: stored "42" into a Long field gives 42, while stored 2.5
		// into an Integer field fails intValueExact and falls through to the mismatch. Double
		// takes the nearest double, and other field classes also fall through.
		if (data.mismatch() == NwDataField.MismatchMode.ATTEMPT_CONVERSION
				&& (stored instanceof Number || stored instanceof String)) {
			try {
				BigDecimal number = new BigDecimal(stored.toString());
				if (type == Long.class) {
					return number.longValueExact();
				} else if (type == Integer.class) {
					return number.intValueExact();
				} else if (type == BigDecimal.class) {
					return number;
				} else if (type == Double.class) {
					return number.doubleValue();
				}
			} catch (ArithmeticException | NumberFormatException ex) {
				// not a number of the field's class: a mismatch
			}
		}
		// The mismatch names the owning class, the key and the class of the stored value.
		throw new NwSysDataUtilsException(NwSysDataUtilsException.ErrorCode.FIELD_TYPE_MISMATCH,
				owner.getName(), data.key(), stored.getClass().getName());
	}

	/**
	 * The annotated fields of the class and its superclasses, superclass fields first.
	 */
	private static List<Field> dataFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<>();
		for (Class<?> current : hierarchy(clazz)) {
			for (Field field : current.getDeclaredFields()) {
				if (field.isAnnotationPresent(NwDataField.class)) {
					// Private fields need access switched on before they can be read or set
					// reflectively.
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	/**
	 * Hooks are called with no arguments, in each class of the hierarchy in turn, the superclass
	 * first.
	 */
	private static void runHooks(Object obj, Class<? extends Annotation> hook) throws ReflectiveOperationException {
		for (Class<?> current : hierarchy(obj.getClass())) {
			for (Method method : current.getDeclaredMethods()) {
				if (method.isAnnotationPresent(hook)) {
					invoke(method, obj);
				}
			}
		}
	}

	/**
	 * The class and its superclasses below Object, the topmost first.
	 */
	private static List<Class<?>> hierarchy(Class<?> clazz) {
		LinkedList<Class<?>> classes = new LinkedList<>();
		for (Class<?> current = clazz; current != null && current != Object.class; current = current.getSuperclass()) {
			// Walking upward and inserting at the front reverses the order, so C extends B extends
			// A gives [A, B, C].
			classes.addFirst(current);
		}
		return classes;
	}

	private static Object invoke(Method method, Object target, Object... args) throws ReflectiveOperationException {
		method.setAccessible(true);
		return method.invoke(target, args);
	}

	/**
	 * Runtime failures of an invoked method or constructor, such as a hook's validation, reach the
	 * caller as they were thrown.
	 */
	private static NwSysDataUtilsException mappingFailed(ReflectiveOperationException ex, Class<?> clazz) {
		// The target of an invoked method or constructor is unwrapped so that its own failure, not
		// the reflective wrapper, is examined.
		Throwable cause = ex instanceof InvocationTargetException ? ex.getCause() : ex;
		if (cause instanceof RuntimeException runtime) {
			throw runtime;
		}
		return new NwSysDataUtilsException(cause, NwSysDataUtilsException.ErrorCode.MAPPING_FAILED, clazz.getName());
	}
}
