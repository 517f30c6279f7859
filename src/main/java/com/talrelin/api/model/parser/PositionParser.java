package com.talrelin.api.model.parser;

import app.json.JsonNode;

import com.talrelin.api.model.Coordinate;

import java.util.ArrayList;
import java.util.Collection;

public final class PositionParser {
	/**
	 * Never returns null; a missing node yields 0, 0. Altitude is not read here.
	 */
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
				int templateIndex = index * 3;

				Coordinate portion = new Coordinate();
				portion.latitude = XmlUtils.getDoubleAt(node, templateIndex + 0);
				portion.longitude = XmlUtils.getDoubleAt(node, templateIndex + 1);
				portion.altitude = XmlUtils.getDoubleAt(node, templateIndex + 2);
				positions.add(portion);
			}
		}

		return positions;
	}
}
