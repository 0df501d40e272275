/*
 * Checks how SparseContext steps from its starting tenant and lifecycle down to the base level. It
 * steps the lifecycle before the tenant, and skips levels that collapse into others. Once
 * canIncrementFurther is false, incrementSparse throws.
 */
package net.sysaza.metadata.sparse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SparseTraversalTest {

	/**
	 * Collects each key that incrementSparse returns; the starting level itself is never among
	 * them.
	 */
	private static List<String> walk(SparseContext context) {
		List<String> keys = new ArrayList<>();
		while (context.canIncrementFurther()) {
			SparseKey key = context.incrementSparse();
			keys.add(key.getTenant() + "/" + key.getLifecycle());
		}
		return keys;
	}

	@Test
	void walksLifecycleFastestDownToBase() {
		SparseContext context = new SparseContext("dev", "base", "T", "P", "B");
		// From T/dev, T/base comes first, then each lower tenant at dev and then at base.
		assertEquals(List.of("T/base", "P/dev", "P/base", "B/dev", "B/base"), walk(context));
		assertThrows(IllegalStateException.class, context::incrementSparse);
	}

	@Test
	void skipsLevelsThatAreAlreadyBase() {
		// Starting at base, there is no lifecycle step, so only the tenant steps remain.
		assertEquals(List.of("P/base", "B/base"), walk(new SparseContext("base", "base", "T", "P", "B")));
		// A parent equal to the base tenant is not visited as a separate level.
		assertEquals(List.of("T/base", "B/dev", "B/base"), walk(new SparseContext("dev", "base", "T", "B", "B")));
		assertEquals(List.of("B/base"), walk(new SparseContext("dev", "base", "B", "", "B")));
		// Already at base with no parent, there is nowhere left to go.
		SparseContext atBase = new SparseContext("base", "base", "B", null, "B");
		assertFalse(atBase.canIncrementFurther());
		assertThrows(IllegalStateException.class, atBase::incrementSparse);
	}
}
