/*
 * Converts JSON nodes into Coordinate objects and never returns null: a null node yields a zero
 * coordinate or an empty list.
 */
package com.talrelin.api.model.parser;

import app.json.JsonNode;

import com.talrelin.api.model.Coordinate;

import java.util.ArrayList;
import java.util.Collection;

public final class PositionParser {
	public static Coordinate parseCoordinate(JsonNode node) {
		Coordinate position = new Coordinate();
		if (node != null) {
			position.latitude = XmlUtils.getDouble(node, "latitude");
			position.longitude = XmlUtils.getDouble(node, "longitude");
		}

		return position;
	}

	public static Collection<Coordinate> parseCoordinates(JsonNode node) {
		Collection<Coordinate> positions = new ArrayList<Coordinate>();
		if (node != null) {
			// values come as a flat list of latitude, longitude, altitude triples
			int count = (int) Math.ceil(node.size() / 3.0);
			for (int index = 0; index < count; index++) {
				int offset = index * 3;

				Coordinate coordinate = new Coordinate();
				coordinate.latitude = XmlUtils.getDoubleAt(node, offset + 0);
				coordinate.longitude = XmlUtils.getDoubleAt(node, offset + 1);
				coordinate.altitude = XmlUtils.getDoubleAt(node, offset + 2);
				positions.add(coordinate);
			}
		}

		return positions;
	}
}
