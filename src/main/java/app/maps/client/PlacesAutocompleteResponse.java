/*
 * Holds autocomplete predictions and status; toString shows the first prediction's description.
 */
package app.maps.client;

import java.util.List;

public final class PlacesAutocompleteResponse {
	public List predictions;
	public PlacesStatus status;

	@Override
	public final String toString() {
		return predictions == null || predictions.isEmpty() ? super.toString() : ((Prediction) predictions.get(0)).description;
	}
}
