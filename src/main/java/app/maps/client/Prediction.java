/*
 * Holds one autocomplete prediction with matched substrings, terms and types; toString gives its
 * description when set.
 */
package app.maps.client;

import java.util.List;

@SuppressWarnings("rawtypes")
public final class Prediction {
	public String description;
	public String id;
	public String reference;
	public List matchedSubstrings;
	public List terms;
	public List types;

	@Override
	public final String toString() {
		return description != null ? description : super.toString();
	}
}
