package com.solrevex.gui.renderer;

import com.solrevex.operator.IOObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Knows the reportable types by name, the class of objects of each type, and the renderers that
 * can report them.
 * 
 */
public class RendererService {

	private static final Map<String, Class<? extends IOObject>> CLASSES = new LinkedHashMap<String, Class<? extends IOObject>>();

	private static final Map<String, List<Renderer>> RENDERERS = new LinkedHashMap<String, List<Renderer>>();

	/** Registers a reportable type: its name, the class of its objects and its renderers. */
	public static void registerRenderers(String reportableName, Class<? extends IOObject> objectClass,
			List<Renderer> renderers) {
		CLASSES.put(reportableName, objectClass);
		RENDERERS.put(reportableName, renderers);
	}

	/**
	 * Returns the name of the first registered type whose class is the given class or one of its
	 * super types, or null.
	 */
	public static String getName(Class<?> objectClass) {
		for (Map.Entry<String, Class<? extends IOObject>> entry : CLASSES.entrySet()) {
			if (entry.getValue().isAssignableFrom(objectClass)) {
				return entry.getKey();
			}
		}
		return null;
	}

	/** Returns the class of the named type, or null. */
	public static Class<? extends IOObject> getClass(String reportableName) {
		return CLASSES.get(reportableName);
	}

	/** Returns the renderers of the named type; none for an unknown name. */
	public static List<Renderer> getRenderers(String reportableName) {
		return RENDERERS.getOrDefault(reportableName, Collections.<Renderer> emptyList());
	}

	public static Set<String> getAllReportableObjectNames() {
		return CLASSES.keySet();
	}
}
