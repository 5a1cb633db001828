/*
 * Gamepad button and stick mappings kept by name in a map, with one shared static default for
 * names that have no entry.
 */
package com.ixtarix.NaturalSoccer;

import com.ixtarix.games.ballsports.base.JsonBean;

import java.util.HashMap;

@JsonBean
public class ControllerMappings {

  /**
   * The same instance is returned for every unmapped name, so changing it affects all of those
   * lookups.
   */
  private static final transient PadInput DEFAULT = new PadInput();

  private static final transient MappingLoader<ControllerMappings> serializer;

  static {
    DEFAULT.A = 0;
    DEFAULT.B = 1;
    DEFAULT.X = 2;
    DEFAULT.Y = 3;
    DEFAULT.STICK_X = 1;
    DEFAULT.STICK_Y = 0;
    serializer = new MappingLoader<>();
  }

  final HashMap<String, PadInput> mappings = new HashMap<>();

  public PadInput getDefault() {
    return DEFAULT;
  }

  public void put(String name, PadInput mapping) {
    this.mappings.put(name, mapping);
  }

  /**
   * Returns the stored mapping, or the shared DEFAULT when the name has none or maps to null.
   */
  public PadInput getOrDefault(String name) {
    PadInput mapping = this.mappings.get(name);
    return mapping == null ? this.getDefault() : mapping;
  }

  public static MappingLoader<ControllerMappings> getSerializer() {
    return serializer;
  }
}
