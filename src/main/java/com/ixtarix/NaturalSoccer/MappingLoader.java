package com.ixtarix.NaturalSoccer;

public final class MappingLoader {

	/**
	 * A missing mappings node gives empty mappings. Each child becomes one entry keyed by its
	 * name.
	 */
	public static Object load(Deserializer from, Node value) {
		ControllerMappings obtained = new ControllerMappings();

		Node mappings = value.getChild("mappings");
		for (Node elem = mappings == null ? null : mappings.firstChild; elem != null; elem = elem.next) {
			obtained.mappings.put(elem.name, from.read(PadInput.class, null, elem));
		}

		return obtained;
	}

}
