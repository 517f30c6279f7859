/*
 * Named placemark whose coordinates come from a flat list of triples.
 */
package com.talrelin.api.model;

import java.util.Collection;

public final class Placemark {
	public String name;
	public Collection<Coordinate> coordinates;
}
