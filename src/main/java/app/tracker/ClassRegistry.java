/*
 * Collects type information for methods in a map keyed by the method's signature string. A
 * ClassBuilder fixes the owning class name. Its addFunction creates a FunctionBuilder, runs the
 * caller's block on it to set the return type and parameters, and then builds a signature through
 * NameResolver. The resulting TypeInfo is stored under that signature. Each qualifier list becomes
 * an Annotations map from position index to FieldState.
 */
package app.tracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;

final class ClassRegistry {
	/**
	 * Insertion order is kept. Adding a signature that already exists overwrites its TypeInfo but
	 * leaves its original position in the order.
	 */
	private final Map<String, TypeInfo> classes = new LinkedHashMap<>();

	/**
	 * Returns the live map, so callers see later additions and can change it directly.
	 */
	public final Map<String, TypeInfo> getClasses() {
		return classes;
	}

	public final class ClassBuilder {
		private final String className;

		public ClassBuilder(String className) {
			this.className = className;
		}

		public final String getClassName() {
			return this.className;
		}

		public final void addFunction(String name, SingleArgFunction block) {
			Map<String, TypeInfo> classes = ClassRegistry.this.getClasses();
			FunctionBuilder builder = new FunctionBuilder(name);
			// The block must finish all setReturnType and addParameter calls before it returns,
			// because build reads parameters and returnType only at this point.
			block.invoke(builder);
			Pair<String, TypeInfo> build = builder.build();
			classes.put(build.getFirst(), build.getSecond());
		}

		public final class FunctionBuilder {
			private final String functionName;
			private final List<Pair<String, Annotations>> parameters;
			private Pair<String, Annotations> returnType;

			public FunctionBuilder(String functionName) {
				this.functionName = functionName;
				this.parameters = new ArrayList<>();
				// The return type defaults to "V" with no annotations until a setter replaces it.
				this.returnType = TuplesKt.to("V", null);
			}

			/**
			 * Unlike addParameter, this always creates an Annotations object, even an empty one
			 * when no qualifiers are given. Three qualifiers produce the map {0=q0, 1=q1, 2=q2},
			 * with the capacity derived from the count and raised to at least 16.
			 */
			public final void setReturnType(String type, FieldState... qualifiers) {
				// qualifiers are keyed by their position
				Iterable indexed = ArrayExtensions.withIndex(qualifiers);
				int capacity = RangeUtils.coerceAtLeast(MapUtils.mapCapacity(CollectionUtils.collectionSizeOrDefault(indexed, 10)), 16);
				Map map = new LinkedHashMap<>(capacity);
				for (IndexedEntry entry : (Iterable<IndexedEntry>) indexed) {
					map.put(entry.getIndex(), (FieldState) entry.getValue());
				}
				this.returnType = TuplesKt.to(type, new Annotations(map));
			}

			/**
			 * Replaces the return type with the descriptor string and drops any return annotations
			 * set earlier.
			 */
			public final void setReturnTypeDescriptor(TypeDescriptor typeDescriptor) {
				String desc = typeDescriptor.getDesc();
				this.returnType = TuplesKt.to(desc, null);
			}

			/**
			 * A parameter with no qualifiers gets null instead of an empty Annotations object.
			 */
			public final void addParameter(String type, FieldState... qualifiers) {
				List<Pair<String, Annotations>> list = this.parameters;
				Annotations annotations = null;
				if (!(qualifiers.length == 0)) {
					Iterable indexed = ArrayExtensions.withIndex(qualifiers);
					int capacity = RangeUtils.coerceAtLeast(MapUtils.mapCapacity(CollectionUtils.collectionSizeOrDefault(indexed, 10)), 16);
					Map map = new LinkedHashMap<>(capacity);
					for (IndexedEntry entry : (Iterable<IndexedEntry>) indexed) {
						map.put(entry.getIndex(), (FieldState) entry.getValue());
					}
					annotations = new Annotations(map);
				}
				list.add(TuplesKt.to(type, annotations));
			}

			/**
			 * The signature is built from the class name, function name, parameter types in order
			 * and return type. The TypeInfo parameter list stays aligned with the parameters index
			 * by index, with null for parameters that have no annotations.
			 */
			public final Pair<String, TypeInfo> build() {
				NameResolver resolver = NameResolver.INSTANCE;
				String className = ClassBuilder.this.getClassName();
				String name = this.functionName;
				Iterable<Pair<String, Annotations>> list = this.parameters;
				List<String> parameterTypes = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(list, 10));
				for (Pair<String, Annotations> pair : list) {
					parameterTypes.add(pair.getFirst());
				}
				String signature = resolver.signature(className, resolver.jvmDescriptor(name, parameterTypes, returnType.getFirst()));
				Annotations returnInfo = returnType.getSecond();
				List<Annotations> parameterInfos = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(list, 10));
				for (Pair<String, Annotations> pair : list) {
					parameterInfos.add(pair.getSecond());
				}
				return TuplesKt.to(signature, new TypeInfo(returnInfo, parameterInfos));
			}
		}
	}
}
