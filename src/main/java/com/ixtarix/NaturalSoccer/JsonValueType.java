package com.ixtarix.NaturalSoccer;

/**
 * The kinds of value a JSON node can hold, with whole and fractional numbers kept apart.
 */
public enum JsonValueType{object,array,stringValue,doubleValue,longValue,booleanValue,nullValue}
