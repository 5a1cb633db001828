/*
 * A Json serializer for ControllerMappings. write emits an object with a single "mappings" field.
 * load reads each named child of that field back as a PadInput stored under its name. A missing
 * "mappings" field gives empty mappings.
 */
package com.ixtarix.NaturalSoccer;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

public final class MappingLoader<T> implements Json.Serializer<T> {

	@Override
	public void write(Json json, T object, Class knownType) {
		json.writeObjectStart();
		json.writeValue("mappings", ((ControllerMappings) object).mappings, HashMap.class, PadInput.class);
		json.writeObjectEnd();
	}

	@Override
	public T read(Json json, JsonValue jsonData, Class type) {
		return (T) load(json, jsonData);
	}

	public static Object load(Json from, JsonValue value) {
		ControllerMappings obtained = new ControllerMappings();

		JsonValue mappings = value.get("mappings");
		for (JsonValue elem = mappings == null ? null : mappings.child; elem != null; elem = elem.next) {
			obtained.mappings.put(elem.name, from.readValue(PadInput.class, null, elem));
		}

		return obtained;
	}

}
